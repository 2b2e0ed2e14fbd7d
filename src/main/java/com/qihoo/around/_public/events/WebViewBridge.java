/*
 * Message types for a WebView screen. Empty classes (close, back, ready, share, scroll, stop,
 * reload, refresh) are told apart by type alone. Data carriers hold flags, messages, URLs, title
 * configuration, string triples, and a WebView bound to content, a URL, a script or an index. All
 * fields are public and mutable except in TripleData, whose values are fixed at construction and
 * read through getters.
 */
package com.qihoo.around._public.events;

import android.webkit.WebView;

public class WebViewBridge {
	
	public static class CloseEvent {		
	}
	
	public static class BackEvent {
		
	}	

	public static class ReadyEvent {
		
	}
	
	public static class ShareEvent {
		
	}
	
	public static class ScrollEvent {
		
	}
	
	public static class StopEvent {
		
	}
	
	public static class FlagData {
		
		public boolean enabled = false;
		
		public FlagData(boolean enabled) {
			this.enabled = enabled;
		}
	}
	
	/**
	 * Same shape as FlagData but a separate type, so the two can be told apart by class.
	 */
	public static class FlagDataM {
		
		public boolean enabled = false;
		
		public FlagDataM(boolean enabled) {
			this.enabled = enabled;
		}
	}
	
	public static class MessageData {
		
		public boolean enabled = false;
		public String message;
		
		public MessageData(boolean enabled, String message) {
			this.enabled = enabled;
			this.message = message;
		}
	}
	
	public static class UrlData {
		public String url;
		
		public UrlData(String url) {
			this.url = url;
		}
	}
	
	public static class ConfigDataL {
		public String title;
		/**
		 * Boxed Booleans allow null, which gives each style flag a third, unset state besides true
		 * and false.
		 */
		public Boolean bold;
		public String subtitle;
		public Boolean subtitleBold;
		
		public ConfigDataL(String title, Boolean bold, String subtitle, Boolean subtitleBold) {
			this.title = title;
			this.bold = bold;
			this.subtitle = subtitle;
			this.subtitleBold = subtitleBold;
		}

	}
	
	public static class ConfigData {
		public String title;
		public Boolean bold;
		public String subtitle;
		public Boolean subtitleBold;
		/**
		 * Stays true when the four-argument constructor is used; the five-argument one can set it
		 * to false or null.
		 */
		public Boolean visible = true;
		
		public ConfigData(String title, Boolean bold, String subtitle, Boolean subtitleBold) {
			this.title = title;
			this.bold = bold;
			this.subtitle = subtitle;
			this.subtitleBold = subtitleBold;
		}
		public ConfigData(String title, Boolean bold, String subtitle, Boolean subtitleBold, Boolean visible) {
			this.title = title;
			this.bold = bold;
			this.subtitle = subtitle;
			this.subtitleBold = subtitleBold;
			this.visible = visible;
		}

	}
	
	public static class TripleData {
		private String first;
		private String second;
		private String third;
		
		public TripleData(String first, String second, String third) {
			this.first = first;
			this.second = second;
			this.third = third;
		}

		public String getFirst() {
			return first;
		}

		public String getSecond() {
			return second;
		}

		public String getThird() {
			return third;
		}
	}
	
	public static class ReloadEvent {
		
	}
	
	public static class RefreshEvent {
		
	}
	
	public static class WebViewContent {
		/**
		 * Each WebView-bound class pairs the target WebView with one value, so a handler knows
		 * which view to act on.
		 */
		public WebView webView;
		public String content;
		public WebViewContent(WebView pWebView, String pContent) {
			this.webView = pWebView;
			this.content = pContent;
		}
	}
	
	public static class WebViewUrl {
		public WebView webView;
		public String url;
		public WebViewUrl(WebView pWebView, String pUrl) {
			this.webView = pWebView;
			this.url = pUrl;
		}
	}
	
	public static class WebViewScript {
		public WebView webView;
		public String script;
		public WebViewScript(WebView pWebView, String pScript) {
			this.webView = pWebView;
			this.script = pScript;
		}
	}
	
	public static class WebViewIndex {
		public WebView webView;
		/**
		 * index is a plain int with no range check here; the caller's value is stored as given.
		 */
		public int index;
		public WebViewIndex(WebView pWebView, int pIndex) {
			this.webView = pWebView;
			this.index = pIndex;
		}
	}
}
