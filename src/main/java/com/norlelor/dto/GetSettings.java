package com.norlelor.dto;

/**
 * The user whose settings user/settings/list returns.
 */
public class GetSettings {

	private String userid;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * The whole query after "user/settings/list?", e.g. "uid=7"; the value is appended as given.
	 */
	public String createRequest() {
		return "uid=" + userid;
	}
}
