/*
 * JPA entity, stored under discriminator IAPKI, for an APK install with package, version and
 * referrer data from ApkInstallEventBase; unlike the homepack variant it adds no homepack id or
 * any field of its own.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app;

import java.util.Map;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("IAPKI")
@Entity
public class IconpackApkInstallEvent extends ApkInstallEventBase implements IconpackApkEvent {
	private static final long serialVersionUID = 1L;
	
	public IconpackApkInstallEvent() {
		super();
	}
	
	public IconpackApkInstallEvent(String packageName, String versionName, Map<String, String> referer) {
		super(packageName, versionName, referer);
	}
	
	public IconpackApkInstallEvent(String packageName, String versionName, String refererString) {
		super(packageName, versionName, refererString);
	}
}
