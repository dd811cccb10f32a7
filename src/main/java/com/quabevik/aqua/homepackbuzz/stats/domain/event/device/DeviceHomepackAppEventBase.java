/*
 * Device event that names both a homepack and an application package. The homepack id goes through
 * the superclass constructor. packageName has no setter, so only the two-argument constructor sets
 * it.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.HomepackAppEvent;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class DeviceHomepackAppEventBase extends DeviceHomepackEventBase implements HomepackAppEvent {
	private static final long serialVersionUID = 1L;

	private String packageName;

	public DeviceHomepackAppEventBase() {
		super();
	}

	public DeviceHomepackAppEventBase(Long homepackId, String packageName) {
		super(homepackId);
		this.packageName = packageName;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}
}
