/*
 * JPA entity, stored under discriminator HD, whose constructor passes only a homepack id to
 * DeviceHomepackEventBase and which adds no fields.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceHomepackEventBase;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@DiscriminatorValue("HD")
@Entity
public class HomepackDownloadEvent extends DeviceHomepackEventBase {
	private static final long serialVersionUID = 1L;
	
	public HomepackDownloadEvent() {
		super();
	}
	
	public HomepackDownloadEvent(Long homepackId) {
		super(homepackId);
	}
}
