/*
 * Carries one theme's id, background image, preview image, clock style and font as handed to the
 * constructor; only background, preview and style can be read back.
 */
package com.velrovan.clock.wallpaper.Bean;

/**
 * One row of theme_master, in its column order.
 */
public class ThemeBean {

	String theme_id, bgimage, preview, font;
	int style;

	public ThemeBean(String theme_id, String bgimage, String preview, int style, String font) {
		this.theme_id = theme_id;
		this.bgimage = bgimage;
		this.preview = preview;
		this.style = style;
		this.font = font;
	}

	public String getBgimage() {
		return bgimage;
	}

	public String getPreview() {
		return preview;
	}

	public int getStyle() {
		return style;
	}
}
