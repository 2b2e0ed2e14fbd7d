/*
 * Holds the display settings for message type 4 (fonts, colors, background, icon URL, picture
 * height, small icon), starting from built-in defaults. loadJsonString overwrites some of them
 * from a JSON string. The rest are only reachable through the setters.
 */
package com.qihoo.around.service.notify.bean;

import android.graphics.Bitmap;

import com.qihoo.around._public.util.JsonUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息类型4的model Bean
 */
public class NotifyModel4Bean {

	/*
	 * 摘要字体
	 * 字体类型，颜色，字号
	 */
	private int snippetFont = 0;
	/**
	 * Holds 13 until loadJsonString runs; that method falls back to 25 when the key is absent, so
	 * the effective default depends on whether it was called.
	 */
	private int snippetFontSize = 13;
	private int snippetFontColor = 0xff717f89;
	
	/*
	 * 右下角字体
	 */
	
	private int subscriptFont = 0;
	private int subscriptFontSize = 13;
	private int subscriptFontColor = 0xff717f89;
	
	/*
	 * 推送消息背景色，默认白色
	 */

	private int templateBgColor = 0Xffffffff;
	private Bitmap smallIcon;
	private Double picHeight;
	private String iconUrl = null;
	
	
	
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


	
	public Double getPicHeight() {
		return picHeight;
	}
	public void setPicHeight(Double picHeight) {
		this.picHeight = picHeight;
	}
	/**
	 * Reads only the font sizes, colors, background color and icon URL; snippetFont,
	 * subscriptFont, smallIcon and picHeight are never touched here. A null string returns with
	 * every field unchanged. Malformed JSON throws in the JSONObject constructor before any
	 * assignment, so it is logged and all fields keep their previous values.
	 */
	public void loadJsonString(String jsonbeanString) {
		if (null == jsonbeanString)
			return;
		try {
			JSONObject json = new JSONObject(jsonbeanString);
			snippetFontSize = json.optInt("snippetfontsize", 25);
			snippetFontColor = JsonUtil.optInt(json,"snippetfontcolor", 0xff717f89);
			subscriptFontSize = json.optInt("subscriptfontsize", 25);
			subscriptFontColor = JsonUtil.optInt(json,"subscriptfontcolor", 0xff717f89);

			
			templateBgColor = JsonUtil.optInt(json,"templatebgcolor", 0Xffeaeef3);


			// The key is matched case-sensitively as "Iconurl"; when it is missing, iconUrl
			// becomes null even if it was set before.
			iconUrl = json.optString("Iconurl", null);

		} catch (JSONException e) {
			Logger.log(e);
		}

	}
	
	
	
}
