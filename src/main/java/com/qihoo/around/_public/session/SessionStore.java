/*
 * Singleton that holds the current longitude, latitude and city as strings, with getters that turn
 * null into an empty string. toJsonString writes those three values under the short keys a, b and
 * c.
 */
package com.qihoo.around._public.session;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SessionStore {
	private String longitude;
	private String latitude;
	private String city;
	
	private String cityCode;
	private String address;

	public String getLongitude() {
		return longitude == null ? "" : longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude == null ? "" : latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCity() {
		return city == null ? "" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	
	/**
	 * City code and address can be set but have no getter here, and toJsonString leaves them out.
	 */
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	private static SessionStore instance;
	
	private SessionStore() {
		
	}
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static SessionStore getInstance() {
		if (instance == null) {
			instance = new SessionStore();
		}
		
		return instance;
	}
	
	public String toJsonString() {
		// Reads the singleton rather than this object. For example, longitude "1.5", latitude
		// "2.5" and no city gives {"a":"1.5","b":"2.5","c":""}.
		return new Gson().toJson(new StorePayload(getInstance().getLongitude(), getInstance().getLatitude(), getInstance().getCity()));
	}
	
	// JSON 键名为 "a"、"b"、"c"
	public class StorePayload {
		@SerializedName("a")
		public String longitude;
		@SerializedName("b")
		public String latitude;
		@SerializedName("c")
		public String city;

		public StorePayload(String longitude, String latitude, String city) {
			this.longitude = longitude;
			this.latitude = latitude;
			this.city = city;
		}
	}
}
