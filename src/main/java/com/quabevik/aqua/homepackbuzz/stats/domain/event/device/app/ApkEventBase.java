/*
 * Device event carrying the package and version name of an installed APK. Neither field has a
 * setter, so only the two-argument constructor sets them.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.AppEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceEvent;

import javax.persistence.MappedSuperclass;

/**
 * An event about an installed APK: its package and version name.
 */
@MappedSuperclass
public class ApkEventBase extends DeviceEvent implements AppEvent {
	private static final long serialVersionUID = 1L;

	private String packageName;
	private String versionName;

	public ApkEventBase() {
		super();
	}

	/**
	 * The implicit super() still runs DeviceEvent's initializer, so deviceInfo starts as an empty
	 * HashMap here too.
	 */
	public ApkEventBase(String packageName, String versionName) {
		this.packageName = packageName;
		this.versionName = versionName;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	public String getVersionName() {
		return versionName;
	}
}
