/*
 * Supplies the Play Store settings for the launcher download dialog: its market kind and the
 * string asking the user to install the launcher.
 */
package com.quabevik.homepack.lib.app;

import com.quabevik.homepack.lib.R;
import com.quabevik.homepackutil.android.HomepackUtil;
import com.quabevik.homepackutil.android.MarketController;

public class PlayStoreMarketController implements MarketController {
	
	@Override
	public HomepackUtil.MarketKind getMarketKind() {
		return HomepackUtil.MarketKind.PLAYSTORE;
	}

	@Override
	public int getDownloadBuzzLauncherMessageResId() {
		return R.string.ask_install_buzzlauncher_playstore;
	}

}
