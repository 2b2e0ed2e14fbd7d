package com.qihoo.around._public.session;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Eagerly created singleton. Each getter returns "" in place of null, so callers never receive
 * null from them.
 */
public class AccountSession {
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
	
	public String getCityCode() {
		return cityCode == null ? "" : cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	
	public String getAddress() {
		return address == null ? "" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	private static AccountSession instance = new AccountSession();
	
	private AccountSession() {}
	
	public static AccountSession getInstance() {
		return instance;
	}
	
	public String toJsonString() {
		// Only longitude, latitude and city are written, and cityCode and address stay out of the JSON.
		// The values come from the singleton, not from this object. Nulls become "", so all three
		// keys are always present.
		return new Gson().toJson(new AccountPayload(getInstance().getLongitude(), getInstance().getLatitude(), getInstance().getCity()));
	}

	// JSON 键名为 "a"、"b"、"c"
	public class AccountPayload {
		@SerializedName("a")
		public String longitude;
		@SerializedName("b")
		public String latitude;
		@SerializedName("c")
		public String city;

		public AccountPayload(String longitude, String latitude, String city) {
			this.longitude = longitude;
			this.latitude = latitude;
			this.city = city;
		}
	}
}
