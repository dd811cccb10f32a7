/*
 * JPA entity, stored under discriminator HAAI, for a homepack app event; it adds no fields, so the
 * discriminator alone separates it from its siblings sharing DeviceHomepackAppEventBase.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceHomepackAppEventBase;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("HAAI")
@Entity
public class HomepackAppAlreadyInstalledEvent extends DeviceHomepackAppEventBase {
	private static final long serialVersionUID = 1L;
	
	public HomepackAppAlreadyInstalledEvent() {
		super();
	}
	
	public HomepackAppAlreadyInstalledEvent(Long homepackId, String packageName) {
		super(homepackId, packageName);
	}
}
