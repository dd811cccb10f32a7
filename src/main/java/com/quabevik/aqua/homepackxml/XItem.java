/*
 * Maps an annotated object tree to and from XML by reflection. marshall writes the class's @Tag
 * name as an element, then one nested element per @Tag field allowed at the target version, then
 * calls marshallChildren. unmarshall matches nested element names to @Tag fields and passes the
 * rest to unmarshallChild. Subclasses override only those two hooks.
 */
package com.quabevik.aqua.homepackxml;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public abstract class XItem {
	
	/**
	 * Set and cleared by containers; a container's addChild rejects an item while this is
	 * non-null.
	 */
	private XItem parent;
	
	public void marshall(XmlSerializer out) throws Exception {
		this.marshall(out, XHomepack.VERSION.CURRENT_VERSION);
	}
	
	public void marshall(XmlSerializer out, int targetVersion) throws Exception {
		Class<?> clazz = this.getClass();
		Tag containerTag = clazz.getAnnotation(Tag.class);
		if (containerTag == null || containerTag.version() > targetVersion) {
			throw new AssertionError();
		}

		out.startTag(null, containerTag.value());

		Iterator<Field> fieldIter = getAllFields(clazz).iterator();
		while (fieldIter.hasNext()) {
			Field f = fieldIter.next();
			Tag tag = f.getAnnotation(Tag.class);
			if (tag != null && tag.version() <= targetVersion) {
				f.setAccessible(true);
				Object value = f.get(this);
				if (value != null) {
					out.startTag(null, tag.value());
					out.text(value.toString());
					out.endTag(null, tag.value());
				}
			}
		}
		
		this.marshallChildren(out, targetVersion);
		
		out.endTag(null, containerTag.value());
	}

	private List<Field> getAllFields(Class<?> clazz) {
		List<Field> result = new ArrayList<Field>();
		while (clazz.getAnnotation(Tag.class) != null) {
			result.addAll(Arrays.asList(clazz.getDeclaredFields()));
			clazz = clazz.getSuperclass();
		}
		return result;
	}

	protected void marshallChildren(XmlSerializer out, int targetVersion) throws Exception {
	}
	
	/**
	 * Expects the parser on this item's start tag, which the first next call moves past. nextText
	 * leaves the parser on the field's end tag, and field versions are not checked when reading.
	 * Any event other than a start tag or text, normally this item's end tag, returns with the
	 * parser still on it.
	 */
	public void unmarshall(XmlPullParser in) throws Exception {
		Class<?> clazz = this.getClass();
		Tag containerTag = clazz.getAnnotation(Tag.class);
		if (containerTag == null) {
			throw new AssertionError();
		}
		
		while (true) {
			int eventType = in.next();
			switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = in.getName();
					boolean found = false;
					
					Iterator<Field> fieldIter = getAllFields(clazz).iterator();
					while (fieldIter.hasNext()) {
						Field f = fieldIter.next();
						Tag tag = f.getAnnotation(Tag.class);
						if (tag == null || !tagName.equals(tag.value())) {
							continue;
						}
						f.setAccessible(true);
						setFieldValueAsString(this, f, in.nextText());
						found = true;
						break;
					}
					
					if (!found) {
						unmarshallChild(in);
					}
					break;
				case XmlPullParser.TEXT:
					break;
				default:
					return;
			}
		}
	}

	/**
	 * For example, "96" sets an int field to 96, while empty or non-numeric text throws
	 * NumberFormatException. A boolean is true only for "true", ignoring case.
	 */
	private void setFieldValueAsString(Object target, Field f, String value) throws Exception {
		Class<?> fieldType = f.getType();
		if (fieldType == String.class) {
			f.set(target, value);
		} else if (fieldType == int.class || fieldType == Integer.class) {
			f.set(target, Integer.parseInt(value));
		} else if (fieldType == long.class || fieldType == Long.class) {
			f.set(target, Long.parseLong(value));
		} else if (fieldType == short.class || fieldType == Short.class) {
			f.set(target, Short.parseShort(value));
		} else if (fieldType == boolean.class || fieldType == Boolean.class) {
			f.set(target, Boolean.parseBoolean(value));
		} else if (fieldType == float.class || fieldType == Float.class) {
			f.set(target, Float.parseFloat(value));
		} else if (fieldType == double.class || fieldType == Double.class) {
			f.set(target, Double.parseDouble(value));
		} else {
			throw new IllegalStateException(fieldType + " type field not supported!");
		}
	}
    
    protected void unmarshallChild(XmlPullParser in) throws Exception {
		
	}
    
    public void setParent(XItem parent) {
    	this.parent = parent;
    }
    
    public XItem getParent() {
    	return this.parent;
    }
}
