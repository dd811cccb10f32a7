package com.quabevik.aqua.homepackbuzz.stats.domain.event.device;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.MappedSuperclass;

/**
 * An event sent from a device, with the device's id and a description of it.
 */
@MappedSuperclass
public abstract class DeviceEvent extends Event {
	private static final long serialVersionUID = 1L;

	private String deviceId;
	/**
	 * Starts as an empty map rather than null, and the getter hands out this same map.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Map<String, String> getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(Map<String, String> deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
