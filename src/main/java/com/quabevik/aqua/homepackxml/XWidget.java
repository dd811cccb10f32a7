/*
 * Holds one widget's settings as tagged fields that the XItem reflection code reads and writes.
 * The preview sizes are int and everything else is text, and the later fields reach output only
 * for VERSION_7 or later targets.
 */
package com.quabevik.aqua.homepackxml;

import com.quabevik.aqua.homepackxml.XHomepack.VERSION;

@Tag(value = "widget", version = VERSION.VERSION_1)
public class XWidget extends XItem {
	
	@Tag(value = "cell", version = VERSION.VERSION_1)
	private String cell;
	
	@Tag(value = "provider", version = VERSION.VERSION_1)
	private String provider;
	
	@Tag(value = "extra", version = VERSION.VERSION_1)
	private String extra;
	
	@Tag(value = "preview", version = VERSION.VERSION_1)
	private String preview;
	
	/**
	 * Tagged VERSION_7, unlike the VERSION_1 fields above, so output for older targets lacks it.
	 */
	@Tag(value = "provider-version", version = VERSION.VERSION_7)
	private String providerVersion;
	
	/**
	 * Always written for VERSION_7 or later targets, as 0 when unset; reading non-numeric text
	 * throws NumberFormatException.
	 */
	@Tag(value = "preview-width", version = VERSION.VERSION_7)
	private int previewWidth;
	
	@Tag(value = "preview-height", version = VERSION.VERSION_7)
	private int previewHeight;
	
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

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * The literal "null" is stored as null, so marshall then omits the extra element. unmarshall
	 * assigns the field by reflection without calling this setter, so <extra>null</extra> read
	 * from XML stays the four-letter string.
	 */
	public void setExtra(String extra) {
		this.extra = "null".equals(extra) ? null : extra;
	}
	
	public String getProviderVersion() {
		return providerVersion;
	}

	public void setProviderVersion(String providerVersion) {
		this.providerVersion = providerVersion;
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
