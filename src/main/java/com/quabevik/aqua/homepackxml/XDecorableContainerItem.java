package com.quabevik.aqua.homepackxml;

/**
 * A container whose items take their decoration from one iconpack.
 */
public interface XDecorableContainerItem {
	public String getIconpackPackageName();
	public void setIconpackPackageName(String iconpackPackageName);
	/**
	 * The iconpack's version is a String, unlike the int format version in Tag.
	 */
	public String getIconpackVersion();
	public void setIconpackVersion(String iconpackVersion);
}
