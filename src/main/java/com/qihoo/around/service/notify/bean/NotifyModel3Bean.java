/*
 * Holds the style for a notification layout with title, snippet and time text (each with a font
 * family, size and color), a small icon bitmap, an icon url, a template background color and a
 * picture height. loadJsonString fills the sizes, colors and url from a JSON string. The bitmap,
 * the font families and the picture height change only through setters. It has no toString
 * override.
 */
package com.qihoo.around.service.notify.bean;

import android.graphics.Bitmap;

import com.qihoo.around._public.util.JsonUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyModel3Bean {

	/*主模版样式*/
	/* 标题 */
	private int titleFont = 0;                         /* 字体族 */
	/**
	 * The initializer is 15, but loadJsonString falls back to 25 for a missing titlefontsize, so
	 * loading a string with no size keys gives larger sizes than the initializers do.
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
	 * Set only through setSmallIcon; loadJsonString never touches it.
	 */
	private Bitmap smallIcon;
	private int templateBgColor = 0xFFFFFFFF;
	/**
	 * A boxed Double that stays null until setPicHeight is called; it is not read from JSON.
	 */
	private Double picHeight;
	/**
	 * Read from the "Iconurl" key, with a capital I, and set to null when that key is absent.
	 */
	private String iconUrl = null;                    /* 图标Url */

	/** Getter  Setters **/

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Bitmap getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(Bitmap smallIcon) {
		this.smallIcon = smallIcon;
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

	public Double getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(Double picHeight) {
		this.picHeight = picHeight;
	}

	/**
	 * Only null skips parsing here. An empty string reaches the JSONObject constructor, which
	 * throws a JSONException that is caught and logged, so no field changes. After a successful
	 * parse, every absent key resets its field to the fallback given below.
	 */
	public void loadJsonString(String jsonbeanString) {
		if (jsonbeanString != null) {

			try {
				JSONObject json = new JSONObject(jsonbeanString);

				// All three text sizes fall back to 25 here, while the field initializers are 15
				// and 13.
				titleFontSize = json.optInt("titlefontsize", 25);
				titleFontColor = JsonUtil.optColor(json, "titlefontcolor", 0xff525c63);

				snippetFontSize = json.optInt("snippetfontsize", 25);
				snippetFontColor = JsonUtil.optColor(json, "snippetfontcolor", 0xff717f89);

				timeFontSize = json.optInt("timefontsize", 25);
				timeFontColor = JsonUtil.optColor(json, "timefontcolor", 0xff717f89);

				// The colors use the same JsonUtil.optColor fallbacks as the other style beans.
				templateBgColor = JsonUtil.optColor(json, "templatebgcolor", 0xffeaeef3);

				iconUrl = json.optString("Iconurl", null);

			} catch (JSONException e) {
				Logger.error(e);
			}

		}
	}
}
