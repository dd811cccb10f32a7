/*
 * Adds an ordered child list to XItem. marshallChildren writes each child after the container's
 * own fields. unmarshallChild builds a child from a nested element whose name matches the @Tag of
 * a class listed in @Children, using that class's no-argument constructor.
 */
package com.quabevik.aqua.homepackxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public abstract class XItemContainer extends XItem implements Iterable<XItem> {
	
	private List<XItem> children = new ArrayList<XItem>();
	
	public void addChild(final XItem item) {
		if (item == null) {
			return;
		}
		if (item.getParent() != null) {
			throw new IllegalStateException("item already has a parent!");
		}
		item.setParent(this);
		children.add(item);
	}
	
	public void removeChild(final XItem item) {
		if (item == null) {
			return;
		}
		item.setParent(null);
		children.remove(item);
	}
	
	public void removeAllChildren() {
		children.clear();
	}
	
	public int getChildCount() {
		return children.size();
	}
	
	public XItem getChildAt(int position) {
		return children.get(position);
	}
	
	public Iterator<XItem> iterator() {
		return children.iterator();
	}
	
	@Override
	protected final void marshallChildren(XmlSerializer out, int targetVersion) throws Exception {
		
		for (XItem item : this.children) {
			item.marshall(out, targetVersion);
		}
	}
	
	@Override
	protected final void unmarshallChild(XmlPullParser in) throws Exception {
		String tagName = in.getName();
		Class<?> clazz = this.getClass();
		Children c = clazz.getAnnotation(Children.class);
		if (c != null) {
			for (Class<? extends XItem> cl : c.value()) {
				Tag t = cl.getAnnotation(Tag.class);
				if (t == null) {
					throw new AssertionError();
				}
				if (tagName.equals(t.value())) {
					// newInstance needs an accessible no-argument constructor. The new item reads
					// through its own end tag before addChild, which subclasses may override,
					// files it.
					XItem item = cl.newInstance();
					item.unmarshall(in);
					addChild(item);
					return;
				}
			}
			// skip the unknown element, with any elements nested in it, through its own end tag
			int depth = 1;
			// For example, <x><y>1</y></x> counts 1, then 2, back to 1 at </y>, and 0 at </x>,
			// where the loop stops; any other event also stops it. Without @Children nothing is
			// skipped.
			while (true) {
				int eventType = in.next();
				switch (eventType) {
					case XmlPullParser.START_TAG:
						depth++;
						continue;
					case XmlPullParser.TEXT:
						continue;
					case XmlPullParser.END_TAG:
						if (--depth > 0) {
							continue;
						}
				}
				break;
			}
		}
	}
}
