/*
 * Container that accepts only XApplication children and throws RuntimeException for any other
 * item, which is what makes the cast in getChildAt hold.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Tag(value = "applications", version = VERSION.VERSION_1)
@Children(XApplication.class)
public class XApplications extends XItemContainer {

	@Override
	public void addChild(XItem item) {
		if (item instanceof XApplication) {
			super.addChild(item);
		} else {
			throw new RuntimeException();
		}
	}

	@Override
	public XApplication getChildAt(int index) {
		return (XApplication)super.getChildAt(index);
	}

}
