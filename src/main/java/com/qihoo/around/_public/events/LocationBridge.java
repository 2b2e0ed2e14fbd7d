/*
 * Small value carriers for location messages. It has single-field holders for a count, visibility,
 * title, text, enabled state, location and provider name, a wifi/GPS flag pair, field-less event
 * types and a location info record. Each holder only stores what its constructor is given, and no
 * class here has behavior.
 */
package com.qihoo.around._public.events;

import com.norbelix.mobile.lbs.location.QHLocation;

public class LocationBridge {	
	
	public static class ZoomEvent {
		
	}
	
	public static class CountHolder {
		public int count;
		public CountHolder(int pCount) {
			this.count = pCount;
		}
	}
	
	public static class VisibleHolder {
		public boolean visible;
		public VisibleHolder(boolean pVisible) {
			this.visible = pVisible;
		}
	}
	
	public static class TitleHolder {
		public String title;
		public TitleHolder(String pTitle) {
			this.title = pTitle;
		}
	}
	
	public static class TextHolder {
		public String text;
		public TextHolder(String pText) {
			this.text = pText;
		}
	}
	
	public static class FlagPair {
		public boolean wifiEnabled = false;
		public boolean gpsEnabled = false;
		
		public FlagPair(final boolean wifiEnabled, final boolean gpsEnabled) {
			this.wifiEnabled = wifiEnabled;
			this.gpsEnabled = gpsEnabled;
		}
	}
	
	public static class EnabledHolder {
		public boolean enabled;
		public EnabledHolder(boolean pEnabled) {
			this.enabled = pEnabled;
		}
	}
	
	public static class LocationHolder {
		/**
		 * The null initializer is overwritten by the constructor argument, which may itself be
		 * null.
		 */
		public QHLocation location = null;
		public LocationHolder(QHLocation pLocation) {
			this.location = pLocation;
		}
	}
	
	public static class ProviderHolder {
		public String provider;
		public ProviderHolder(String pProvider) {
			this.provider = pProvider;
		}
	}
	
	public static class LocateEvent {
		
	}
	
	public static class StopLocateEvent {
		
	}
	
	public static class CancelEvent {
		
	}
	
	public static class ResultEvent {
		
	}
	
	public static class LocationInfo {
		
		public String address;
		
		/**
		 * LocationInfo has no constructor, so address starts null and level starts 0 until they
		 * are assigned.
		 */
		public int level;
	}
}
