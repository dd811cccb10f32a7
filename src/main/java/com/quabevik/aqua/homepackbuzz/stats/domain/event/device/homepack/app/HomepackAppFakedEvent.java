/*
 * JPA entity mapped to discriminator HAF, carrying only the homepack id and package name passed to
 * DeviceHomepackAppEventBase; it has no fields or behavior beyond that.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceHomepackAppEventBase;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("HAF")
@Entity
public class HomepackAppFakedEvent extends DeviceHomepackAppEventBase {
	private static final long serialVersionUID = 1L;
	
	public HomepackAppFakedEvent() {
		super();
	}
	
	public HomepackAppFakedEvent(Long homepackId, String packageName) {
		super(homepackId, packageName);
	}
}
