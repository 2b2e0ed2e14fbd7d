/*
 * Holds the style for a notification layout with an icon bitmap and icon url, a snippet and a
 * subscript line (each with a font family, size and color), and a template background color.
 * loadJsonString overwrites the url, the sizes and the colors from a JSON string. The font
 * families and the bitmap change only through setters. toString dumps every field for logging.
 */
package com.qihoo.around.service.notify.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.around._public.util.JsonUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyModel2Bean {

	/*主模版样式*/
	/* 图标 */
	private Bitmap bigIcon;                             /* 大图标 */
	private String iconUrl = null;                    /* 图标Url */
	/**
	 * This initializer applies only while no JSON has been parsed; the loader's fallback for a
	 * missing iconbgcolor key differs from it.
	 */
	private int iconbgcolor=0xFFFFFFFF;                /* 图标背景色 */
	/* 摘要 */
	private int snippetFont= 0;                        /* 字体族 */
	private int snippetFontSize =13;                   /* 字体大小 */
	private int snippetFontColor=0xFF717F89;           /* 字体颜色 */
	/* 副标题 */
	private int subscriptFont = 0;                       /* 字体族 */
	private int subscriptFontSize =13;                   /* 字体大小 */
	private int subscriptFontColor=0xFF717F89;           /* 字体颜色 */
	/**
	 * Read from the templatebgcolor key by loadJsonString.
	 */
	private int templateBgColor = 0xFFFFFFFF;

	/** Getter  Setters **/

	public Bitmap getBigIcon() {
		return bigIcon;
	}
	/**
	 * Not filled from JSON; it is set separately from iconUrl.
	 */
	public void setBigIcon(Bitmap bigIcon) {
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

	public int getSubscriptFont() {
		return subscriptFont;
	}

	public void setSubscriptFont(int subscriptFont) {
		this.subscriptFont = subscriptFont;
	}

	public int getSubscriptFontSize() {
		return subscriptFontSize;
	}

	public void setSubscriptFontSize(int subscriptFontSize) {
		this.subscriptFontSize = subscriptFontSize;
	}

	public int getSubscriptFontColor() {
		return subscriptFontColor;
	}

	public void setSubscriptFontColor(int subscriptFontColor) {
		this.subscriptFontColor = subscriptFontColor;
	}

	public int getTemplateBgColor() {
		return templateBgColor;
	}

	public void setTemplateBgColor(int templateBgColor) {
		this.templateBgColor = templateBgColor;
	}

	/**
	 * A null or empty string leaves every field as it was. After a successful parse, each listed
	 * key that is absent resets its field to the fallback, not to the previous value. A malformed
	 * string throws only from the JSONObject constructor, is logged, and changes nothing.
	 */
	public void loadJsonString(String jsonbeanString) {
		if (!TextUtils.isEmpty(jsonbeanString)) {
			try {
				JSONObject json = new JSONObject(jsonbeanString);

				// The key is spelled "Iconurl"; when it is absent, the field becomes null.
				iconUrl = json.optString("Iconurl", null);
				iconbgcolor = JsonUtil.optColor(json, "iconbgcolor", 0xffd5dbe4);

				snippetFontSize = json.optInt("snippetfontsize", 13);
				snippetFontColor = JsonUtil.optColor(json, "snippetfontcolor", 0xff717f89);

				// The subscript size uses the same fallback of 13 as the snippet size; the
				// subscript font family is never read from JSON.
				subscriptFontSize = json.optInt("subscriptfontsize", 13);
				subscriptFontColor = JsonUtil.optColor(json, "subscriptfontcolor", 0xff717f89);

				templateBgColor = JsonUtil.optColor(json, "templatebgcolor", 0xffeaeef3);
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
	}

	@Override
	public String toString() {
		// Prints the colors as signed decimal ints and includes the bitmap's own toString.
		return "Model2Bean [iconUrl=" + iconUrl + ", iconbgcolor=" + iconbgcolor + ", snippetFont=" + snippetFont + ", snippetFontSize="
				+ snippetFontSize + ", snippetFontColor=" + snippetFontColor + ", subscriptFont=" + subscriptFont + ", subscriptFontSize="
				+ subscriptFontSize + ", subscriptFontColor=" + subscriptFontColor + ", templateBgColor=" + templateBgColor + ", bigIcon="
				+ bigIcon + "]";
	}

}
