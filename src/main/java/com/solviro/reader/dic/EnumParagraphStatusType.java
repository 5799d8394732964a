/*
 * Reading themes keyed by an int id, each holding color resource ids for the paragraph cursor,
 * line background and line bottom. getEnum picks a theme by id and never returns null. Every theme
 * uses the same line bottom color resource. Each constant is one shared instance, so a setter call
 * changes the value every caller sees for the rest of the process.
 */
package com.solviro.reader.dic;

import com.solviro.reader.R;

public enum EnumParagraphStatusType {
	
	/**
	 * Night mode uses id -1, outside the numbered themes 0 to 6.
	 */
	THEME_NIGHT(-1, R.color.read_night_line_cursor_color, R.color.read_night_line_bg, R.color.read_font1_line_bottom),

	THEME0(0, R.color.read_font0_line_cursor_color, R.color.read_font0_line_bg, R.color.read_font1_line_bottom),
	
	THEME1(1, R.color.read_font1_line_cursor_color, R.color.read_font1_line_bg, R.color.read_font1_line_bottom),
	
	THEME2(2, R.color.read_font2_line_cursor_color, R.color.read_font2_line_bg, R.color.read_font1_line_bottom),
	
	THEME3(3, R.color.read_font3_line_cursor_color, R.color.read_font3_line_bg, R.color.read_font1_line_bottom),
	
	THEME4(4, R.color.read_font4_line_cursor_color, R.color.read_font4_line_bg, R.color.read_font1_line_bottom),
	
	THEME5(5, R.color.read_font5_line_cursor_color, R.color.read_font5_line_bg, R.color.read_font1_line_bottom),
	
	THEME6(6, R.color.read_font6_line_cursor_color, R.color.read_font6_line_bg, R.color.read_font1_line_bottom);
	

	
	/**
	 * 段落状态
	 */
	private int id;
	
	/**
	 * 光标颜色
	 */
	private int cursorColor;
	
	/**
	 * 段落行 背景
	 */
	private int lineBgColor;
	
	/**
	 * 段落行 底线
	 */
	private int lineBottomColor;

	private EnumParagraphStatusType(int id, int cursorColor, int lineBgColor, int lineBottomColor) {
		this.id = id;
		this.cursorColor = cursorColor;
		this.lineBgColor = lineBgColor;
		this.lineBottomColor = lineBottomColor;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		// A new id also changes which theme getEnum returns for a given value.
		this.id = id;
	}

	/**
	 * @return the cursorColor
	 */
	public int getCursorColor() {
		return cursorColor;
	}

	/**
	 * @param cursorColor the cursorColor to set
	 */
	public void setCursorColor(int cursorColor) {
		// The value is a color resource id, not a resolved color, so callers still resolve it
		// through resources.
		this.cursorColor = cursorColor;
	}

	/**
	 * @return the lineBgColor
	 */
	public int getLineBgColor() {
		return lineBgColor;
	}

	/**
	 * @param lineBgColor the lineBgColor to set
	 */
	public void setLineBgColor(int lineBgColor) {
		this.lineBgColor = lineBgColor;
	}
	

	/**
	 * @return the lineBottomColor
	 */
	public int getLineBottomColor() {
		return lineBottomColor;
	}

	/**
	 * @param lineBottomColor the lineBottomColor to set
	 */
	public void setLineBottomColor(int lineBottomColor) {
		this.lineBottomColor = lineBottomColor;
	}

	/**
	 * An unknown id falls back to THEME1 rather than null: -1 gives THEME_NIGHT, while 7 gives
	 * THEME1.
	 */
	public static EnumParagraphStatusType getEnum(int value) {
		for (EnumParagraphStatusType en : EnumParagraphStatusType.values()) {
			if (en.getId() == value) {
				return en;
			}
		}
		return THEME1;
	}
}
