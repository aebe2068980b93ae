package com.norlelor.dto;

/**
 * Reply of user/update when an account is created: read like user/detail's, the ERROR code or the
 * new profile under "user".
 */
public class SignUpResponse extends UserDetailResponse {

	@Override
	public SignUpResponse fromJson(String dataString) {
		super.fromJson(dataString);
		return this;
	}
}
