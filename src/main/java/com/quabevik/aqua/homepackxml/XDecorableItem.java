/*
 * Iconpack decoration of one item: the iconpack's package and version, plus resource names for the
 * background, overlay and mask layers. Each is exposed as a getter and setter pair.
 */
package com.quabevik.aqua.homepackxml;

/**
 * An item drawn with an iconpack's background, overlay and mask.
 */
public interface XDecorableItem {
	public String getIconpackPackageName();
	public void setIconpackPackageName(String iconpackPackageName);
	public String getIconpackBgResName();
	public void setIconpackBgResName(String iconpackBgResName);
	public String getIconpackOverlayResName();
	public void setIconpackOverlayResName(String iconpackOverlayResName);
	public String getIconpackMaskResName();
	public void setIconpackMaskResName(String iconpackMaskResName);
	public String getIconpackVersion();
	public void setIconpackVersion(String iconpackVersion);
}
