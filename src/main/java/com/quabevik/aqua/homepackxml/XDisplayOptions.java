/*
 * Leaf item holding six display settings as plain strings, each field paired by @Tag with an
 * element name and the VERSION_1 constant. Values are stored and returned exactly as given;
 * nothing here parses or checks them.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Tag(value = "display-options", version = VERSION.VERSION_1)
public class XDisplayOptions extends XItem {

	@Tag(value = "statusbar", version = VERSION.VERSION_1)
	private String statusbar;
	@Tag(value = "indicator", version = VERSION.VERSION_1)
	private String indicator;
	@Tag(value = "dock", version = VERSION.VERSION_1)
	private String dock;
	@Tag(value = "label", version = VERSION.VERSION_1)
	private String label;
	@Tag(value = "cycle", version = VERSION.VERSION_1)
	private String cycle;
	@Tag(value = "wallpaper", version = VERSION.VERSION_1)
	private String wallpaper;
	
	/**
	 * A new instance starts with all six fields null until they are set.
	 */
	public XDisplayOptions() {
	}

	public String getStatusbar() {
		return statusbar;
	}

	public void setStatusbar(String statusbar) {
		this.statusbar = statusbar;
	}

	public String getIndicator() {
		return indicator;
	}

	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}

	public String getDock() {
		return dock;
	}

	public void setDock(String dock) {
		this.dock = dock;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getWallpaper() {
		return wallpaper;
	}

	public void setWallpaper(String wallpaper) {
		this.wallpaper = wallpaper;
	}
	
}
