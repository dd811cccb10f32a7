/*
 * Holds one shortcut's settings as tagged fields, read and written entirely by the XItem
 * reflection code; the getters and setters only store values. Every field is text except the four
 * preview sizes, which are int.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Tag(value = "shortcut", version = VERSION.VERSION_1)
public class XShortcut extends XItem implements XDecorableItem {
	/**
	 * Fields tagged VERSION_1 are written at every target version when non-null. Those tagged
	 * VERSION_7 are written only when the target is VERSION_7 or later.
	 */
	@Tag(value = "cell", version = VERSION.VERSION_1)
	private String cell;
	
	/**
	 * Kept as plain text: unmarshall copies the element text as is, so an empty element yields ""
	 * rather than null.
	 */
	@Tag(value = "component", version = VERSION.VERSION_1)
	private String component;
	
	@Tag(value = "intent", version = VERSION.VERSION_1)
	private String intent;
	
	/**
	 * The original and custom variants are separate elements, and nothing here picks between them.
	 */
	@Tag(value = "original-icon", version = VERSION.VERSION_1)
	private String originalIcon;
	
	@Tag(value = "custom-icon", version = VERSION.VERSION_1)
	private String customIcon;
	
	@Tag(value = "original-title", version = VERSION.VERSION_1)
	private String originalTitle;
	
	@Tag(value = "custom-title", version = VERSION.VERSION_1)
	private String customTitle;
	
	@Tag(value = "scale-mode", version = VERSION.VERSION_1)
	private String scaleMode;
	
	/**
	 * Text, not boolean: unmarshall stores "true" or anything else verbatim, and nothing here
	 * parses it.
	 */
	@Tag(value = "label-shown", version = VERSION.VERSION_1)
	private String labelShown;
	
	/**
	 * Kept as text; no color parsing happens in this class.
	 */
	@Tag(value = "title-color", version = VERSION.VERSION_1)
	private String titleColor;
	
	@Tag(value = "preview", version = VERSION.VERSION_1)
	private String preview;
	
	@Tag(value = "system-app-kind", version = VERSION.VERSION_1)
	private String systemAppKind;
	
	@Tag(value = "custom-intent", version = VERSION.VERSION_1)
	private String customIntent;
	
	@Tag(value = "iconpack-bg-resname", version = VERSION.VERSION_7)
	private String iconpackBgResName;
	
	@Tag(value = "iconpack-mask-resname", version = VERSION.VERSION_7)
	private String iconpackMaskResName;
	
	@Tag(value = "iconpack-overlay-resname", version = VERSION.VERSION_7)
	private String iconpackOverlayResName;
	
	/**
	 * VERSION_7 data like the iconpack fields. Older targets drop it on write, but reading accepts
	 * it at any version, since unmarshall ignores tag versions.
	 */
	@Tag(value = "component-version", version = VERSION.VERSION_7)
	private String componentVersion;
	
	@Tag(value = "iconpack-packagename", version = VERSION.VERSION_7)
	private String iconpackPackageName;
	
	/**
	 * Serialized as iconpack-version, whereas XPanel stores the same getter's value under
	 * iconpack-versioncode.
	 */
	@Tag(value = "iconpack-version", version = VERSION.VERSION_7)
	private String iconpackVersion;
	
	/**
	 * Primitive, so marshall always writes it at VERSION_7 or later, as 0 when never set.
	 * unmarshall runs Integer.parseInt, so text such as "12px" or an empty element throws
	 * NumberFormatException.
	 */
	@Tag(value = "preview-width", version = VERSION.VERSION_7)
	private int previewWidth;
	
	@Tag(value = "preview-height", version = VERSION.VERSION_7)
	private int previewHeight;
	
	/**
	 * Integer.parseInt accepts a sign, so text such as "-4" reads back as -4.
	 */
	@Tag(value = "preview-offset-x", version = VERSION.VERSION_7)
	private int previewOffsetX;
	
	@Tag(value = "preview-offset-y", version = VERSION.VERSION_7)
	private int previewOffsetY;
	
	public String getCell() {
		return cell;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getIntent() {
		return intent;
	}

	public void setIntent(String intent) {
		this.intent = intent;
	}
	
	public String getSystemAppKind() {
		return systemAppKind;
	}

	public void setSystemAppKind(String systemAppKind) {
		this.systemAppKind = systemAppKind;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getOriginalIcon() {
		return originalIcon;
	}

	public void setOriginalIcon(String originalIcon) {
		this.originalIcon = originalIcon;
	}

	public String getCustomIcon() {
		return customIcon;
	}

	public void setCustomIcon(String customIcon) {
		this.customIcon = customIcon;
	}

	public String getOriginalTitle() {
		return originalTitle;
	}

	public void setOriginalTitle(String originalTitle) {
		this.originalTitle = originalTitle;
	}

	public String getCustomTitle() {
		return customTitle;
	}

	public void setCustomTitle(String customTitle) {
		this.customTitle = customTitle;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	
	public String getLabelShown() {
		return labelShown;
	}

	public void setLabelShown(String labelShown) {
		this.labelShown = labelShown;
	}

	public String getScaleMode() {
		return scaleMode;
	}

	public void setScaleMode(String scaleMode) {
		this.scaleMode = scaleMode;
	}
	
	public String getCustomIntent() {
		return customIntent;
	}

	public void setCustomIntent(String customIntent) {
		this.customIntent = customIntent;
	}

	/**
	 * These iconpack accessors satisfy XDecorableItem and map straight to the VERSION_7 fields.
	 */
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

	public String getComponentVersion() {
		return componentVersion;
	}

	public void setComponentVersion(String componentVersion) {
		this.componentVersion = componentVersion;
	}
	
	@Override
	public String getIconpackVersion() {
		return iconpackVersion;
	}

	@Override
	public void setIconpackVersion(String version) {
		this.iconpackVersion = version;
	}

	/**
	 * Plain accessors; a value set here reaches XML only through marshall with a target of
	 * VERSION_7 or later.
	 */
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
