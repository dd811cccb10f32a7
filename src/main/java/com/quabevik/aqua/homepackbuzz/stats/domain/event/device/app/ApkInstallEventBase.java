/*
 * Shared JPA-mapped base for APK install events that adds a referrer map, persisted as key/value
 * rows in event_install_referrer joined by event_id. The map can be set directly or from a
 * query-string form, and read back in that form. getRefererString and setRefererString both
 * convert through the same map field, so the two views always reflect one state.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.MappedSuperclass;

import org.springframework.util.StringUtils;
import org.springframework.web.util.UriUtils;

@MappedSuperclass
public class ApkInstallEventBase extends ApkEventBase implements ApkInstallEvent {
	private static final long serialVersionUID = 1L;
	
	@CollectionTable(name = "event_install_referrer", joinColumns = @JoinColumn(name = "event_id"))
	@Column(name = "_value")
	@ElementCollection
	@MapKeyColumn(name = "_key")
	private Map<String, String> referer = new LinkedHashMap<String, String>();
	
	public ApkInstallEventBase() {
		super();
	}
	
	public ApkInstallEventBase(String packageName, String versionName, Map<String, String> referer) {
		super(packageName, versionName);
		setReferer(referer);
	}
	
	public ApkInstallEventBase(String packageName, String versionName, String refererString) {
		super(packageName, versionName);
		setRefererString(refererString);
	}
	
	@Override
	public Map<String, String> getReferer() {
		return referer;
	}
	
	@Override
	public void setReferer(Map<String, String> referer) {
		this.referer = referer;
	}
	
	@Override
	public String getRefererString() {
		List<String> kv = new ArrayList<String>();
		for (Map.Entry<String, String> entry : this.getReferer().entrySet()) {
			try {
				String key = entry.getKey();
				String value = entry.getValue();
				kv.add(key + "=" + UriUtils.encodeQueryParam(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		
		return StringUtils.collectionToDelimitedString(kv, "&");
	}
	
	@Override
	public void setRefererString(String refererString) {
		Map<String, String> referer = new LinkedHashMap<String, String>();
		for (String pair : StringUtils.tokenizeToStringArray(refererString, "&")) {
			String[] keyAndValue = StringUtils.delimitedListToStringArray(pair, "=");
			if (keyAndValue.length == 2) {
				try {
					String key = keyAndValue[0];
					String value = UriUtils.decode(keyAndValue[1], "UTF-8");
					referer.put(key, value);
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
		}
		setReferer(referer);
	}
}
