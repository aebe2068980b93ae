package com.norlelor.dto;

/**
 * Reply of groups/subscribe: the ERROR code (e.g. GROUP_IS_PRIVATE, which asks
 * for the passcode), or a status and message.
 * Parsed as CommonResponse; its own type lets the screens tell this reply apart.
 */
public class GroupoSubscriptionResponse extends CommonResponse {

	@Override
	public GroupoSubscriptionResponse fromJson(String dataString) {
		super.fromJson(dataString);
		return this;
	}
}
