/*
 * JPA entity with discriminator HAFC that passes a homepack id and package name to
 * DeviceHomepackAppEventBase and defines no state of its own.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceHomepackAppEventBase;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("HAFC")
@Entity
public class HomepackAppFakeClickEvent extends DeviceHomepackAppEventBase {
	private static final long serialVersionUID = 1L;
	
	public HomepackAppFakeClickEvent() {
		super();
	}
	
	public HomepackAppFakeClickEvent(Long homepackId, String packageName) {
		super(homepackId, packageName);
	}
}
