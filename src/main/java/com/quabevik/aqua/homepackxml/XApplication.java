/*
 * One application the homepack lists, read from an <application> element whose package-name, icon
 * and label children map to the tagged fields. The fields have no setters, so only code that reads
 * the @Tag annotations fills them.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

/**
 * An application that the homepack uses.
 */
@Tag(value = "application", version = VERSION.VERSION_1)
public class XApplication extends XItem {

	@Tag(value = "package-name", version = VERSION.VERSION_1)
	private String packageName;
	@Tag(value = "icon", version = VERSION.VERSION_1)
	private String icon;
	@Tag(value = "label", version = VERSION.VERSION_1)
	private String label;

	public String getPackageName() {
		return packageName;
	}

	public String getIcon() {
		return icon;
	}

	public String getLabel() {
		return label;
	}
}
