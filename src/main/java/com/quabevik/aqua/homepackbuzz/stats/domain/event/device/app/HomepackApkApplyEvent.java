/*
 * JPA entity, stored under discriminator value HAPKA, that records an APK event by package and
 * version name plus a homepack id in the homepack_id column; it extends ApkEventBase directly
 * rather than ApkInstallEventBase, so it has no referrer map.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("HAPKA")
@Entity
public class HomepackApkApplyEvent extends ApkEventBase implements HomepackApkEvent {
	private static final long serialVersionUID = 2L;
	
	@Column(name = "homepack_id")
	private Long homepackId;
	
	public HomepackApkApplyEvent() {
		super();
	}
	
	public HomepackApkApplyEvent(String packageName, String versionName, Long homepackId) {
		super(packageName, versionName);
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
