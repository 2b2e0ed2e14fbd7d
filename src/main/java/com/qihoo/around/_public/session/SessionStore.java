package com.qihoo.around._public.session;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Lazily created singleton with no locking. Getters return "" in place of null.
 */
public class SessionStore {
	private String token;
	private String username;
	private String avatar;
	
	private String phone;
	private String email;

	public String getToken() {
		return token == null ? "" : token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username == null ? "" : username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar == null ? "" : avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * Phone and email can be set but have no getter here, and toJsonString leaves them out.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	private static SessionStore instance;
	
	private SessionStore() {
		
	}
	
	public static SessionStore getInstance() {
		if (instance == null) {
			instance = new SessionStore();
		}
		
		return instance;
	}
	
	public String toJsonString() {
		// Uses the same "a", "b" and "c" keys as AccountSession, and its values come from the
		// singleton.
		return new Gson().toJson(new StorePayload(getInstance().getToken(), getInstance().getUsername(), getInstance().getAvatar()));
	}
	
	// JSON 键名为 "a"、"b"、"c"
	public class StorePayload {
		@SerializedName("a")
		public String token;
		@SerializedName("b")
		public String username;
		@SerializedName("c")
		public String avatar;

		public StorePayload(String token, String username, String avatar) {
			this.token = token;
			this.username = username;
			this.avatar = avatar;
		}
	}
}
