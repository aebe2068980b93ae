package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile as the server keeps it, the "user" object of user/detail and user/update.
 */
public class UserDetail {
	private int id;
	private String uid;
	private String firstName;
	private String email;
	private String phoneNumber;

	public int getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Keys are read in order and the first missing one stops parsing; the fields after it keep
	 * their old values. A null argument changes nothing.
	 */
	public UserDetail fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				id = jsonObject.getInt("id");
				uid = jsonObject.getString("uid");
				firstName = jsonObject.getString("first_name");
				email = jsonObject.getString("email");
				phoneNumber = jsonObject.getString("phone_number");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
