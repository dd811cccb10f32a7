/*
 * Folder item holding its display attributes as strings and ints, each field paired by @Tag with
 * an element name and a VERSION constant: the base fields carry VERSION_1, scale-mode and preview
 * carry VERSION_2, and the icon-pack and preview-geometry fields carry VERSION_7. The class adds
 * no child handling of its own, so adding and reading children go straight to XItemContainer. The
 * icon-pack accessors implement XDecorableItem; everything else is a getter and setter pair that
 * stores values as given.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Tag(value = "folder", version = VERSION.VERSION_1)
@Children(XShortcut.class)
public class XFolder extends XItemContainer implements XDecorableItem {

	/**
	 * The String fields start null and stay null until set; nothing in this class parses or
	 * validates them.
	 */
	@Tag(value = "cell", version = VERSION.VERSION_1)
	private String cell;
	@Tag(value = "bg-icon", version = VERSION.VERSION_1)
	private String bgIcon;
	@Tag(value = "label-shown", version = VERSION.VERSION_1)
	private String labelShown;
	@Tag(value = "title", version = VERSION.VERSION_1)
	private String title;
	@Tag(value = "scale-mode", version = VERSION.VERSION_2)
	private String scaleMode;
	@Tag(value = "preview", version = VERSION.VERSION_2)
	private String preview;
	/**
	 * Five icon-pack strings, all tagged VERSION_7, read and written through the XDecorableItem
	 * overrides below.
	 */
	@Tag(value = "iconpack-packagename", version = VERSION.VERSION_7)
	private String iconpackPackageName;
	@Tag(value = "iconpack-bg-resname", version = VERSION.VERSION_7)
	private String iconpackBgResName;
	@Tag(value = "iconpack-overlay-resname", version = VERSION.VERSION_7)
	private String iconpackOverlayResName;
	@Tag(value = "iconpack-mask-resname", version = VERSION.VERSION_7)
	private String iconpackMaskResName;
	@Tag(value = "iconpack-version", version = VERSION.VERSION_7)
	private String iconpackVersion;
	/**
	 * Preview geometry is held as ints, so an unset value reads as 0 rather than null and cannot
	 * be told apart from an explicit 0.
	 */
	@Tag(value = "preview-width", version = VERSION.VERSION_7)
	private int previewWidth;
	@Tag(value = "preview-height", version = VERSION.VERSION_7)
	private int previewHeight;
	@Tag(value = "preview-offset-x", version = VERSION.VERSION_7)
	private int previewOffsetX;
	@Tag(value = "preview-offset-y", version = VERSION.VERSION_7)
	private int previewOffsetY;		
	
	/**
	 * A new folder starts with null strings and zero preview geometry.
	 */
	public XFolder() {
	}

	public String getCell() {
		return cell;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public String getBgIcon() {
		return bgIcon;
	}

	public void setBgIcon(String bgIcon) {
		this.bgIcon = bgIcon;
	}

	public String getLabelShown() {
		return labelShown;
	}

	public void setLabelShown(String labelShown) {
		this.labelShown = labelShown;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScaleMode() {
		return scaleMode;
	}

	public void setScaleMode(String scaleMode) {
		this.scaleMode = scaleMode;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	@Override
	public String getIconpackPackageName() {
		return iconpackPackageName;
	}

	@Override
	public void setIconpackPackageName(String iconpackPackageName) {
		this.iconpackPackageName = iconpackPackageName;
	}

	@Override
	public String getIconpackBgResName() {
		return iconpackBgResName;
	}

	@Override
	public void setIconpackBgResName(String iconpackBgResName) {
		this.iconpackBgResName = iconpackBgResName;
	}

	@Override
	public String getIconpackOverlayResName() {
		return iconpackOverlayResName;
	}

	@Override
	public void setIconpackOverlayResName(String iconpackOverlayResName) {
		this.iconpackOverlayResName = iconpackOverlayResName;
	}

	@Override
	public String getIconpackMaskResName() {
		return iconpackMaskResName;
	}

	@Override
	public void setIconpackMaskResName(String iconpackMaskResName) {
		this.iconpackMaskResName = iconpackMaskResName;
	}

	/**
	 * Unlike XDock, this version string sits in a field tagged iconpack-version.
	 */
	@Override
	public String getIconpackVersion() {
		return iconpackVersion;
	}

	@Override
	public void setIconpackVersion(String iconpackVersion) {
		this.iconpackVersion = iconpackVersion;
	}

	public int getPreviewWidth() {
		return previewWidth;
	}

	public void setPreviewWidth(int previewWidth) {
		this.previewWidth = previewWidth;
	}

	public int getPreviewHeight() {
		return previewHeight;
	}

	public void setPreviewHeight(int previewHeight) {
		this.previewHeight = previewHeight;
	}

	public int getPreviewOffsetX() {
		return previewOffsetX;
	}

	public void setPreviewOffsetX(int previewOffsetX) {
		this.previewOffsetX = previewOffsetX;
	}

	public int getPreviewOffsetY() {
		return previewOffsetY;
	}

	public void setPreviewOffsetY(int previewOffsetY) {
		this.previewOffsetY = previewOffsetY;
	}
}
