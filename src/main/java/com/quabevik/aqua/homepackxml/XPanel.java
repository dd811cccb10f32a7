/*
 * Describes one panel: a container of widgets, shortcuts and folders with string settings. Each
 * setting is written only when the target version is at least the version on its @Tag.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Children({ XWidget.class, XShortcut.class, XFolder.class })
@Tag(value = "panel", version = VERSION.VERSION_1)
public class XPanel extends XItemContainer implements XDecorableContainerItem {
	
	@Tag(value = "background", version = VERSION.VERSION_1)
	private String background;
	
	@Tag(value = "grid", version = VERSION.VERSION_1)
	private String grid;
	
	@Tag(value = "screenshot", version = VERSION.VERSION_1)
	private String screenshot;

	/**
	 * inmargin,outmargin 사용할것
	 */
	@Deprecated
	@Tag(value = "margin", version = VERSION.VERSION_1)
	private String margin;
	
	// Written only from VERSION_3 on, while margin, tagged VERSION_1, is still written at every
	// version when set.
	@Tag(value = "inmargin", version = VERSION.VERSION_3)
	private String inmargin;
	
	@Tag(value = "outmargin", version = VERSION.VERSION_3)
	private String outmargin;
	
	// Shares its element name with XShortcut, but the version below is stored as
	// iconpack-versioncode, not XShortcut's iconpack-version.
	@Tag(value = "iconpack-packagename", version = VERSION.VERSION_7)
	private String iconpackPackageName;
	
	@Tag(value = "iconpack-versioncode", version = VERSION.VERSION_7)
	private String iconpackVersionCode;
	
	// Unlike the base method, this also rejects null, because instanceof is false for null, so
	// null or any other type throws RuntimeException. unmarshallChild only builds the three
	// @Children types, so reading never reaches the throw.
	@Override
	public void addChild(XItem item) {
		if (item instanceof XWidget || item instanceof XShortcut || item instanceof XFolder) {
			super.addChild(item);
		} else {
			throw new RuntimeException();
		}
	}
	
	public String getScreenshot() {
		return screenshot;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}
	
	public String getGrid() {
		return grid;
	}

	public void setGrid(String grid) {
		this.grid = grid;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
	
	public String getInMargin() {
		return inmargin;
	}

	public void setInMargin(String margin) {
		this.inmargin = margin;
	}
	
	public String getOutMargin() {
		return outmargin;
	}

	public void setOutMargin(String margin) {
		this.outmargin = margin;
	}
	
	@Deprecated
	public String getMargin() {
		return margin;
	}

	@Deprecated
	public void setMargin(String margin) {
		this.margin = margin;
	}

	@Override
	public String getIconpackVersion() {
		return iconpackVersionCode;
	}

	@Override
	public void setIconpackVersion(String iconpackVersion) {
		this.iconpackVersionCode = iconpackVersion;
		
	}

	@Override
	public String getIconpackPackageName() {
		return iconpackPackageName;
	}

	@Override
	public void setIconpackPackageName(String packageName) {
		this.iconpackPackageName = packageName;
	}

}
