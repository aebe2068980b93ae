package com.norlelor.dto;

/**
 * Reply of groups/unsubscribe: the ERROR code, or a status and message.
 * Parsed as CommonResponse; its own type lets the screens tell this reply apart.
 */
public class GroupSubscriptionDeleteResponse extends CommonResponse {

	@Override
	public GroupSubscriptionDeleteResponse fromJson(String dataString) {
		super.fromJson(dataString);
		return this;
	}
}
