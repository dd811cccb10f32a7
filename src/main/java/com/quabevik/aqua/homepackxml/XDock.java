package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

/**
 * Holds only shortcuts and folders; the iconpack fields exist only from VERSION_7.
 */
@Tag(value = "dock", version = VERSION.VERSION_1)
@Children({XShortcut.class, XFolder.class})
public class XDock extends XItemContainer implements XDecorableContainerItem {

	@Tag(value = "iconpack-versioncode", version = VERSION.VERSION_7)
	private String iconpackVersionCode;
	// The field name is spelled as it stands; the accessors below map it to the interface's
	// iconpack package name.
	@Tag(value = "iconpack-packagename", version = VERSION.VERSION_7)
	private String ioncpackPackageName;

	@Override
	public void addChild(XItem item) {
		if (item instanceof XShortcut || item instanceof XFolder) {
			super.addChild(item);
		} else {
			// Other child types are rejected so the dock never holds unsupported items.
			throw new RuntimeException();
		}
	}

	@Override
	public String getIconpackPackageName() {
		return ioncpackPackageName;
	}

	@Override
	public void setIconpackPackageName(String iconpackPackageName) {
		this.ioncpackPackageName = iconpackPackageName;
	}

	@Override
	public String getIconpackVersion() {
		return iconpackVersionCode;
	}

	@Override
	public void setIconpackVersion(String iconpackVersion) {
		this.iconpackVersionCode = iconpackVersion;
	}
}
