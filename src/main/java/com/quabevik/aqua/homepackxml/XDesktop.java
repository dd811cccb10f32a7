/*
 * Container restricted to XPanel children: addChild throws RuntimeException for anything else, so
 * getChildAt can cast its result to XPanel.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Tag(value = "desktop", version = VERSION.VERSION_1)
@Children(XPanel.class)
public class XDesktop extends XItemContainer {

	@Override
	public void addChild(XItem item) {
		if (item instanceof XPanel) {
			super.addChild(item);
		} else {
			throw new RuntimeException();
		}
	}

	@Override
	public XPanel getChildAt(int index) {
		return (XPanel)super.getChildAt(index);
	}

}
