/*
 * Converts event objects to and from a compact, Jackson-mapped transport shape. serialize groups
 * events that share country, language, user id and device id into one Item, whose common part
 * holds those values plus a merged device-info map and whose individual parts hold each event's
 * own fields by name and a numeric type code. deserialize reverses this: each individual part
 * builds a fresh event by reflection, then the common part writes the shared values onto it. The
 * type code is an index into a fixed class list, so both ends must use the same list order.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event.transport;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.HomepackApkApplyEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.HomepackApkInstallEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.IconpackApkInstallEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.HomepackDownloadEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppAlreadyInstalledEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppFakeClickEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppFakeInstalledEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppFakedEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppLaunchEvent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.util.ReflectionUtils;

/**
 * Unknown JSON properties are skipped instead of failing the read, here and on every nested class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventsSerializedForm implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("items")
	@JsonDeserialize(contentAs = Item.class)
	@JsonSerialize(contentAs = Item.class)
	private List<Item> items;
	
	public EventsSerializedForm() {
		super();
	}
	private EventsSerializedForm(Collection<Item> items) {
		// Copies into a new list so the result does not hold the grouping HashMap's values view.
		this.items = new ArrayList<Item>(items);
	}
	
	public List<Item> getItems() {
		return this.items;
	}
	
	public void setItems(List<Item> items) {
		this.items = items;
	}
	
	/**
	 * Example: three events with equal country, language, user id and device id, two of them
	 * device events, give one Item with three individual parts in input order and device info
	 * merged from the two; a fourth event differing only in user id starts a second Item. Empty
	 * input gives an empty list, and Item order follows HashMap iteration, not input order.
	 */
	public static EventsSerializedForm serialize(Collection<? extends Event> events) {
		Map<Item.CommonPart.Key, Item> items = new HashMap<Item.CommonPart.Key, Item>();
		for (Event e : events) {
			Item.CommonPart.Key k = new Item.CommonPart.Key(e);
			Item item = items.get(k);
			if (item == null) {
				Item.CommonPart common = new Item.CommonPart(k, new LinkedHashMap<String, String>());
				List<Item.IndividualPart> individuals = new ArrayList<Item.IndividualPart>();
				item = new Item(common, individuals);
				items.put(k, item);
			}
			
			item.individualParts.add(new Item.IndividualPart(e));
			// putAll lets a later event's entry replace an earlier one with the same key; since
			// grouping ignores device info, differing maps inside one group are merged, not kept
			// apart.
			if (e instanceof DeviceEvent)
				item.commonPart.deviceInfo.putAll(((DeviceEvent)e).getDeviceInfo());
		}
		return new EventsSerializedForm(items.values());
	}

	/**
	 * Events come out item by item, each item's events in stored order. Any reflection failure,
	 * including an unknown type code, surfaces as IllegalStateException.
	 */
	public static Collection<Event> deserialize(EventsSerializedForm serialized) {
		Collection<Event> result = new ArrayList<Event>();
		
		for (Item item : serialized.items) {
			for (Item.IndividualPart individual : item.individualParts) {
				Event e;
				try {
					e = individual.createEvent();
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
				// Must follow createEvent: that method also assigns the shared fields from values,
				// which serialize never fills for them, so they are null until this call restores
				// them. Every event built from one item is handed the same deviceInfo map object.
				item.commonPart.copyToEvent(e);
				result.add(e);
			}
		}
		return result;
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Item {
		@JsonProperty("c")
		private CommonPart commonPart;
		@JsonProperty("i")
		@JsonDeserialize(contentAs = IndividualPart.class)
		@JsonSerialize(contentAs = IndividualPart.class)
		private List<IndividualPart> individualParts;
		
		public Item() {
			super();
		}

		private Item(CommonPart commonPart, List<IndividualPart> individualParts) {
			this.commonPart = commonPart;
			this.individualParts = individualParts;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((commonPart == null) ? 0 : commonPart.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof Item))
				return false;
			Item other = (Item)obj;
			if (commonPart == null) {
				if (other.commonPart != null)
					return false;
			} else if (!commonPart.equals(other.commonPart))
				return false;
			return true;
		}

		public CommonPart getCommonPart() {
			return commonPart;
		}

		public void setCommonPart(CommonPart commonPart) {
			this.commonPart = commonPart;
		}

		public List<IndividualPart> getIndividualParts() {
			return individualParts;
		}

		public void setIndividualParts(List<IndividualPart> individualParts) {
			this.individualParts = individualParts;
		}

		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CommonPart implements Serializable {
			private static final long serialVersionUID = 1L;
			
			@JsonProperty("k")
			private Key key;
			@JsonProperty("di")
			@JsonDeserialize(contentAs = String.class, keyAs = String.class)
			@JsonSerialize(contentAs = String.class, keyAs = String.class)
			private Map<String, String> deviceInfo;
			
			public CommonPart() {
				super();
			}

			private CommonPart(Key key, Map<String, String> deviceInfo) {
				super();
				this.key = key;
				this.deviceInfo = deviceInfo;
			}

			private void copyToEvent(Event e) {
				key.copyToEvent(e);
				if (e instanceof DeviceEvent)
					((DeviceEvent)e).setDeviceInfo(deviceInfo);
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + ((key == null) ? 0 : key.hashCode());
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (!(obj instanceof CommonPart))
					return false;
				CommonPart other = (CommonPart)obj;
				if (key == null) {
					if (other.key != null)
						return false;
				} else if (!key.equals(other.key))
					return false;
				return true;
			}

			public Key getKey() {
				return key;
			}

			public void setKey(Key key) {
				this.key = key;
			}

			public Map<String, String> getDeviceInfo() {
				return deviceInfo;
			}

			public void setDeviceInfo(Map<String, String> deviceInfo) {
				this.deviceInfo = deviceInfo;
			}

			@JsonIgnoreProperties(ignoreUnknown = true)
			public static class Key implements Serializable {
				private static final long serialVersionUID = 1L;
				
				@JsonProperty("c")
				private String country;
				@JsonProperty("l")
				private Locale language;
				@JsonProperty("u")
				private Long userId;
				@JsonProperty("d")
				private String deviceId;
				
				public Key() {
					super();
				}

				/**
				 * A non-device event gets a null device id, so it can share an item with a device
				 * event only if that event's device id is also null.
				 */
				public Key(Event e) {
					this.country = e.getCountry();
					this.language = e.getLanguage();
					this.userId = e.getUserId();
					if (e instanceof DeviceEvent)
						this.deviceId = ((DeviceEvent)e).getDeviceId();
					else
						this.deviceId = null;
				}

				/**
				 * The device id is written back only to device events; country, language and user
				 * id go to every event.
				 */
				public void copyToEvent(Event e) {
					e.setCountry(this.country);
					e.setLanguage(this.language);
					e.setUserId(userId);
					if (e instanceof DeviceEvent)
						((DeviceEvent)e).setDeviceId(deviceId);
				}

				public String getCountry() {
					return country;
				}

				public void setCountry(String country) {
					this.country = country;
				}

				public Locale getLanguage() {
					return language;
				}

				public void setLanguage(Locale language) {
					this.language = language;
				}

				public Long getUserId() {
					return userId;
				}

				public void setUserId(Long userId) {
					this.userId = userId;
				}

				public String getDeviceId() {
					return deviceId;
				}

				public void setDeviceId(String deviceId) {
					this.deviceId = deviceId;
				}

				/**
				 * Built from the same four fields as equals, so the two stay consistent as HashMap
				 * keys.
				 */
				@Override
				public int hashCode() {
					final int prime = 31;
					int result = 1;
					result = prime * result + ((country == null) ? 0 : country.hashCode());
					result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
					result = prime * result + ((language == null) ? 0 : language.hashCode());
					result = prime * result + ((userId == null) ? 0 : userId.hashCode());
					return result;
				}

				@Override
				public boolean equals(Object obj) {
					if (this == obj)
						return true;
					if (!(obj instanceof Key))
						return false;
					Key other = (Key)obj;
					if (country == null) {
						if (other.country != null)
							return false;
					} else if (!country.equals(other.country))
						return false;
					if (language == null) {
						if (other.language != null)
							return false;
					} else if (!language.equals(other.language))
						return false;
					if (userId == null) {
						if (other.userId != null)
							return false;
					} else if (!userId.equals(other.userId))
						return false;
					if (deviceId == null) {
						if (other.deviceId != null)
							return false;
					} else if (!deviceId.equals(other.deviceId))
						return false;
					return true;
				}
			}
		}
		
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class IndividualPart implements Serializable {
			private static final long serialVersionUID = 1L;
			
			/**
			 * Position in this list is the wire type code: HomepackApkInstallEvent is 0 and
			 * IconpackApkInstallEvent is 8. Reordering or inserting entries changes how existing
			 * serialized data decodes, so new types go at the end.
			 */
			private static final List<Class<?>> EVENT_TYPES = Arrays.<Class<?>>asList(
					HomepackApkInstallEvent.class,
					HomepackDownloadEvent.class,
					HomepackAppAlreadyInstalledEvent.class,
					HomepackAppFakeClickEvent.class,
					HomepackAppFakedEvent.class,
					HomepackAppFakeInstalledEvent.class,
					HomepackAppLaunchEvent.class,
					HomepackApkApplyEvent.class,
					IconpackApkInstallEvent.class
					);
			
			@JsonProperty("t")
			private int type = -1;
			@JsonProperty("v")
			Map<String, Object> values = new HashMap<String, Object>();
			
			public IndividualPart() {
				super();
			}
			
			/**
			 * Walks the event's class and every superclass, skipping static and final fields
			 * (COPYABLE_FIELDS) and the names the common part carries. Fields with null values are
			 * left out, and a field name that appears at two levels of the hierarchy shares one
			 * key in values.
			 */
			private IndividualPart(final Event e) {
				Class<?> clazz = e.getClass();
				
				// indexOf matches the exact runtime class, so a subclass of a listed type still
				// gets -1.
				this.type = EVENT_TYPES.indexOf(clazz);
				
				ReflectionUtils.doWithFields(clazz, new ReflectionUtils.FieldCallback() {
					public void doWith(Field field) throws IllegalArgumentException, IllegalAccessException {
						if (EXCLUDED_FIELD_NAMES.contains(field.getName()))
							return;
						ReflectionUtils.makeAccessible(field);
						// Object values such as the referer map are stored as references, not
						// copied.
						Object value = field.get(e);
						if (value != null)
							values.put(field.getName(), value);
					}
				}, ReflectionUtils.COPYABLE_FIELDS);
			}
			
			/**
			 * Requires a no-arg constructor, which every listed class declares. Every copyable
			 * field in the hierarchy is assigned, and one absent from values receives null.
			 */
			private Event createEvent() throws InstantiationException, IllegalAccessException {
				// A type of -1 or one past the list end throws IndexOutOfBoundsException here.
				Class<?> clazz = EVENT_TYPES.get(this.type);
				
				final Event e = (Event)clazz.newInstance();
				
				ReflectionUtils.doWithFields(clazz, new ReflectionUtils.FieldCallback() {
					public void doWith(Field field) throws IllegalArgumentException, IllegalAccessException {
						ReflectionUtils.makeAccessible(field);
						Object value = values.get(field.getName());
						
						// deserialized numbers may come back as another numeric type; convert to the field's type
						if (value instanceof Number) {
							Class<?> type = field.getType();
							Number number = (Number)value;
							if (type == Date.class)
								value = new Date(number.longValue());
							else if (type == Long.TYPE || type == Long.class)
								value = number.longValue();
							else if (type == Integer.TYPE || type == Integer.class)
								value = number.intValue();
							else if (type == Double.TYPE || type == Double.class)
								value = number.doubleValue();
							else if (type == Float.TYPE || type == Float.class)
								value = number.floatValue();
						}
						
						field.set(e, value);
					}
				}, ReflectionUtils.COPYABLE_FIELDS);
				
				return e;
			}
			
			/**
			 * Names are matched at any level of the event hierarchy; only the serializing
			 * constructor consults this list, not createEvent.
			 */
			static final Collection<String> EXCLUDED_FIELD_NAMES = Arrays.asList(new String[] {
					"country",
					"language",
					"userId",
					"deviceId",
					"deviceInfo",
			});
			
			public int getType() {
				return type;
			}
			public void setType(int type) {
				this.type = type;
			}
			public Map<String, Object> getValues() {
				return values;
			}
			public void setValues(Map<String, Object> values) {
				this.values = values;
			}
		}
	}
	
	
}
