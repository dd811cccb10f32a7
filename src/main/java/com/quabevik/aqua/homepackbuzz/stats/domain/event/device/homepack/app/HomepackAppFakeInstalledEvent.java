/*
 * JPA entity under discriminator HAFI; its homepack id and package name live in
 * DeviceHomepackAppEventBase, and the stored discriminator is what marks this event kind.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceHomepackAppEventBase;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("HAFI")
@Entity
public class HomepackAppFakeInstalledEvent extends DeviceHomepackAppEventBase {
	private static final long serialVersionUID = 1L;
	
	public HomepackAppFakeInstalledEvent() {
		super();
	}
	
	public HomepackAppFakeInstalledEvent(Long homepackId, String packageName) {
		super(homepackId, packageName);
	}
}
