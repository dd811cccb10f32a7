/*
 * Handles the install-referrer broadcast. It reads this app's own version name, then passes the
 * package, version, homepack id and the raw "referrer" extra to ReferrerSender.
 */
package com.quabevik.homepackutil.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Receives the store's install referrer (com.android.vending.INSTALL_REFERRER) and reports this
 * homepack's installation with it.
 */
public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			new ReferrerSender(context).sendReferrer(context.getPackageName(), versionName,
					new HomepackUtil(context).getHomepackId(), intent.getStringExtra("referrer"));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package manager does not know this package, the stack trace is printed and no
			// referrer is sent.
			e.printStackTrace();
		}
	}
}
