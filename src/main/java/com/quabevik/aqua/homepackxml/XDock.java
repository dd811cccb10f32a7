/*
 * Dock container that accepts only XShortcut and XFolder children, throwing RuntimeException for
 * any other item, and carries two icon-pack strings tagged VERSION_7 for XDecorableContainerItem.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Tag(value = "dock", version = VERSION.VERSION_1)
@Children({XShortcut.class, XFolder.class})
public class XDock extends XItemContainer implements XDecorableContainerItem {

	@Tag(value = "iconpack-versioncode", version = VERSION.VERSION_7)
	private String iconpackVersionCode;
	@Tag(value = "iconpack-packagename", version = VERSION.VERSION_7)
	private String iconpackPackageName;

	@Override
	public void addChild(XItem item) {
		if (item instanceof XShortcut || item instanceof XFolder) {
			super.addChild(item);
		} else {
			throw new RuntimeException();
		}
	}

	@Override
	public String getIconpackPackageName() {
		return iconpackPackageName;
	}

	@Override
	public void setIconpackPackageName(String iconpackPackageName) {
		this.iconpackPackageName = iconpackPackageName;
	}

	// The interface's icon-pack version maps onto the iconpackVersionCode field, which @Tag names
	// iconpack-versioncode rather than iconpack-version as XFolder does.
	@Override
	public String getIconpackVersion() {
		return iconpackVersionCode;
	}

	@Override
	public void setIconpackVersion(String iconpackVersion) {
		this.iconpackVersionCode = iconpackVersion;
	}
}
