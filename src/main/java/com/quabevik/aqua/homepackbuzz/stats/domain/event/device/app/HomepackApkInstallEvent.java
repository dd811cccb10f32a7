/*
 * JPA entity, stored under discriminator HAPKI, for an APK install that carries the referrer map
 * from ApkInstallEventBase plus a homepack id in the homepack_id column.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app;

import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("HAPKI")
@Entity
public class HomepackApkInstallEvent extends ApkInstallEventBase implements HomepackApkEvent {
	private static final long serialVersionUID = 2L;
	
	@Column(name = "homepack_id")
	private Long homepackId;
	
	public HomepackApkInstallEvent() {
		super();
	}

	public HomepackApkInstallEvent(String packageName, String versionName, Map<String, String> referer, Long homepackId) {
		super(packageName, versionName, referer);
		setHomepackId(homepackId);
	}

	/**
	 * The base constructor parses the referrer string into the map first; the homepack id is set
	 * afterwards and does not depend on it.
	 */
	public HomepackApkInstallEvent(String packageName, String versionName, String refererString, Long homepackId) {
		super(packageName, versionName, refererString);
		setHomepackId(homepackId);
	}
	
	@Override
	public Long getHomepackId() {
		return homepackId;
	}
	
	@Override
	public void setHomepackId(Long homepackId) {
		this.homepackId = homepackId;
	}
}
