/*
 * JPA entity stored with discriminator HAL; both constructors defer to DeviceHomepackAppEventBase,
 * which takes the homepack id and package name this class records.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceHomepackAppEventBase;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("HAL")
@Entity
public class HomepackAppLaunchEvent extends DeviceHomepackAppEventBase {
	private static final long serialVersionUID = 1L;
	
	public HomepackAppLaunchEvent() {
		super();
	}
	
	public HomepackAppLaunchEvent(Long homepackId, String packageName) {
		super(homepackId, packageName);
	}
}
