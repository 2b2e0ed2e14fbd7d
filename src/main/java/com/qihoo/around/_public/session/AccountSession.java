package com.qihoo.around._public.session;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Eagerly created singleton. Each getter returns "" in place of null, so callers never receive
 * null from them.
 */
public class AccountSession {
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
	
	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getEmail() {
		return email == null ? "" : email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	private static AccountSession instance = new AccountSession();
	
	private AccountSession() {}
	
	public static AccountSession getInstance() {
		return instance;
	}
	
	public String toJsonString() {
		// Only token, username and avatar are written, and phone and email stay out of the JSON.
		// The values come from the singleton, not from this object. Nulls become "", so all three
		// keys are always present.
		return new Gson().toJson(new AccountPayload(getInstance().getToken(), getInstance().getUsername(), getInstance().getAvatar()));
	}

	// JSON 键名为 "a"、"b"、"c"
	public class AccountPayload {
		@SerializedName("a")
		public String token;
		@SerializedName("b")
		public String username;
		@SerializedName("c")
		public String avatar;

		public AccountPayload(String token, String username, String avatar) {
			this.token = token;
			this.username = username;
			this.avatar = avatar;
		}
	}
}
