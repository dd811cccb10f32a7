/*
 * Reports which MarketKind to download from and a message resource ID.
 */
package com.quabevik.homepackutil.android;

public interface MarketController {
	public HomepackUtil.MarketKind getMarketKind();
	public int getDownloadBuzzLauncherMessageResId();
}
