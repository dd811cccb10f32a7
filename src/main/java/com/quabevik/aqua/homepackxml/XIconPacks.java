/*
 * Container for the <iconpacks> element that admits only XIconPack children, so getChildAt can
 * cast the result without a check.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

/**
 * Container that accepts only XIconPack children.
 */
@Tag(value = "iconpacks", version = VERSION.VERSION_1)
@Children(XIconPack.class)
public class XIconPacks extends XItemContainer {

	@Override
	public void addChild(XItem item) {
		if (item instanceof XIconPack) {
			super.addChild(item);
		} else {
			// Any other item type, XApplication for example, fails here with an unchecked
			// exception that has no message.
			throw new RuntimeException();
		}
	}

	@Override
	public XIconPack getChildAt(int index) {
		return (XIconPack)super.getChildAt(index);
	}

}
