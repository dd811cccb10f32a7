/*
 * Keeps one child of each of three kinds, with typed references held in step with the inherited
 * child list that marshall and unmarshall use.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Children({ XDesktop.class, XDock.class, XDisplayOptions.class })
@Tag(value = "workspace", version = VERSION.VERSION_1)
public class XWorkspace extends XItemContainer {
	
	private XDesktop desktop;
	private XDock dock;
	private XDisplayOptions displayOptions;
	
	// Adding a second child of a kind removes the first, so a repeated <desktop> element read from
	// XML leaves only the last one. Re-adding the current child moves it to the end of the list,
	// and other types are added untracked.
	@Override
	public void addChild(XItem item) {
		if (item instanceof XDesktop) {
			removeChild(desktop);
			desktop = (XDesktop)item;
		} else if (item instanceof XDock) {
			removeChild(dock);
			dock = (XDock)item;
		} else if (item instanceof XDisplayOptions) {
			removeChild(displayOptions);
			displayOptions = (XDisplayOptions)item;
		}
		super.addChild(item);
	}
	
	@Override
	public void removeChild(XItem item) {
		if (item == desktop) {
			desktop = null;
		} else if (item == dock) {
			dock = null;
		} else if (item == displayOptions) {
			displayOptions = null;
		}
		super.removeChild(item);
	}

	public XDesktop getDesktop() {
		return desktop;
	}

	// Passing null changes nothing, since addChild ignores null.
	public void setDesktop(XDesktop desktop) {
		addChild(desktop);
	}

	public XDock getDock() {
		return dock;
	}

	public void setDock(XDock dock) {
		addChild(dock);
	}

	public XDisplayOptions getDisplayOptions() {
		return displayOptions;
	}

	public void setDisplayOptions(XDisplayOptions displayOptions) {
		addChild(displayOptions);
	}
}
