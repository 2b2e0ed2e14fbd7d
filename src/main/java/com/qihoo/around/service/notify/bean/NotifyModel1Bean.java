/*
 * Holds the style for a notification layout: an icon bitmap and icon url, plus a font family, size
 * and color for each of the title, snippet and time, and a template background color. Each field
 * starts from its initializer. loadJsonString can overwrite the url, sizes and colors from a JSON
 * string, while the font families and the bitmap change only through setters. toString dumps every
 * field for logging.
 */
package com.qihoo.around.service.notify.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.around._public.util.JsonUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyModel1Bean {

	/*主模版样式*/
	/* 图标 */
	private Bitmap bigIcon;                             /* 大图标 */
	private String iconUrl = null;                    /* 图标Url */
	/**
	 * This initializer is used only until loadJsonString parses a string; when the key is absent,
	 * the loader uses its own, different fallback instead.
	 */
	private int iconbgcolor=0xFFFFFFFF;                /* 图标背景色 */
	/* 标题 */
	private int titleFont = 0;                         /* 字体族 */
	/**
	 * The initializer is 15, but the loader falls back to 13 when titlefontsize is absent, so a
	 * loaded bean with no size key gets 13.
	 */
	private int titleFontSize=15;                      /* 字体大小 */
	private int titleFontColor=0xFF525C63;             /* 字体颜色 */
	/* 摘要 */
	private int snippetFont= 0;                        /* 字体族 */
	private int snippetFontSize =13;                   /* 字体大小 */
	private int snippetFontColor=0xFF717F89;           /* 字体颜色 */
	/* 时间 */
	private int timeFont = 0;                          /* 字体族 */
	private int timeFontSize =13;                      /* 字体大小 */
	private int timeFontColor=0xFF717F89;              /* 字体颜色 */

	/**
	 * Read from the templatebgcolor key by loadJsonString.
	 */
	private int templateBgColor = 0xFFFFFFFF;
	/** Getter  Setters **/

	public Bitmap getBigIcon() {
		return bigIcon;
	}
	/**
	 * The bitmap is never set from JSON; it must be assigned here, separately from iconUrl.
	 */
	public void setBigIcon( Bitmap bigIcon) {
		this.bigIcon = bigIcon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIconbgcolor() {
		return iconbgcolor;
	}

	public void setIconbgcolor(int iconbgcolor) {
		this.iconbgcolor = iconbgcolor;
	}

	public int getTitleFont() {
		return titleFont;
	}

	public void setTitleFont(int titleFont) {
		this.titleFont = titleFont;
	}

	public int getTitleFontSize() {
		return titleFontSize;
	}

	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}

	public int getTitleFontColor() {
		return titleFontColor;
	}

	public void setTitleFontColor(int titleFontColor) {
		this.titleFontColor = titleFontColor;
	}

	public int getSnippetFont() {
		return snippetFont;
	}

	public void setSnippetFont(int snippetFont) {
		this.snippetFont = snippetFont;
	}

	public int getSnippetFontSize() {
		return snippetFontSize;
	}

	public void setSnippetFontSize(int snippetFontSize) {
		this.snippetFontSize = snippetFontSize;
	}

	public int getSnippetFontColor() {
		return snippetFontColor;
	}

	public void setSnippetFontColor(int snippetFontColor) {
		this.snippetFontColor = snippetFontColor;
	}

	public int getTimeFont() {
		return timeFont;
	}

	public void setTimeFont(int timeFont) {
		this.timeFont = timeFont;
	}

	public int getTimeFontSize() {
		return timeFontSize;
	}

	public void setTimeFontSize(int timeFontSize) {
		this.timeFontSize = timeFontSize;
	}

	public int getTimeFontColor() {
		return timeFontColor;
	}

	public void setTimeFontColor(int timeFontColor) {
		this.timeFontColor = timeFontColor;
	}

	public int getTemplateBgColor() {
		return templateBgColor;
	}

	public void setTemplateBgColor(int templateBgColor) {
		this.templateBgColor = templateBgColor;
	}

	/**
	 * A null or empty string changes nothing. Otherwise every listed key is read with a fallback,
	 * so a key absent from the string resets its field to the fallback rather than keeping the
	 * earlier value. Because the opt calls do not throw, a JSONException can only come from a
	 * malformed string, and in that case no field changes.
	 */
	public void loadJsonString(String jsonbeanString) {
		if (!TextUtils.isEmpty(jsonbeanString)) {
			try {
				JSONObject json = new JSONObject(jsonbeanString);

				// The key is read as "Iconurl" with a capital I; when it is missing, iconUrl
				// becomes null.
				iconUrl = json.optString("Iconurl", null);
				// Colors are parsed by JsonUtil.optColor, which is given the key and a fallback.
				iconbgcolor = JsonUtil.optColor(json, "iconbgcolor", 0xffd5dbe4);

				// optInt returns 13 when the key is missing or cannot be converted to a number.
				// The font family fields are not read here at all.
				titleFontSize = json.optInt("titlefontsize", 13);
				titleFontColor = JsonUtil.optColor(json, "titlefontcolor", 0xff525c63);

				snippetFontSize = json.optInt("snippetfontsize", 13);
				snippetFontColor = JsonUtil.optColor(json, "snippetfontcolor", 0xff717f89);

				timeFontSize = json.optInt("timefontsize", 13);
				timeFontColor = JsonUtil.optColor(json, "timefontcolor", 0xff717f89);

				templateBgColor = JsonUtil.optColor(json, "templatebgcolor", 0xffeaeef3);

			} catch (JSONException e) {
				Logger.error(e);
			}
		}
	}

	@Override
	public String toString() {
		// The bitmap's own toString is included, and the colors are printed as signed decimal
		// ints.
		return "Model1Bean [iconUrl=" + iconUrl + ", iconbgcolor=" + iconbgcolor + ", titleFont=" + titleFont + ", titleFontSize="
				+ titleFontSize + ", titleFontColor=" + titleFontColor + ", snippetFont=" + snippetFont + ", snippetFontSize="
				+ snippetFontSize + ", snippetFontColor=" + snippetFontColor + ", timeFont=" + timeFont + ", timeFontSize=" + timeFontSize
				+ ", timeFontColor=" + timeFontColor + ", templateBgColor=" + templateBgColor + ", bigIcon=" + bigIcon + "]";
	}

}
