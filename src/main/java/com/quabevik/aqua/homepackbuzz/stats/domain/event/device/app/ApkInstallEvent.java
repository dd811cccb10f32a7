package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.AppEvent;

import java.util.Map;

/**
 * An APK install, with the store's install referrer as key/value pairs.
 */
public interface ApkInstallEvent extends AppEvent {
	/**
	 * Values come back URL-decoded: "utm_content=a%20b" gives {utm_content=a b}.
	 */
	Map<String, String> getReferer();

	void setReferer(Map<String, String> referer);

	String getRefererString();

	void setRefererString(String refererString);
}
