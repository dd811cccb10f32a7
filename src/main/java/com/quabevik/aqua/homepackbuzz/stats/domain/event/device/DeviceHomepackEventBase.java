/*
 * Device event tied to one homepack by id, and the base that DeviceHomepackAppEventBase extends.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.HomepackEvent;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class DeviceHomepackEventBase extends DeviceEvent implements HomepackEvent {
	private static final long serialVersionUID = 1L;

	private Long homepackId;

	public DeviceHomepackEventBase() {
		super();
	}

	public DeviceHomepackEventBase(Long homepackId) {
		// Calls the overridable setter, so a subclass override of setHomepackId runs here, before
		// that subclass's own fields are assigned.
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
