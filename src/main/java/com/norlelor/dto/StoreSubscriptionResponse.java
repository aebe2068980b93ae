package com.norlelor.dto;

/**
 * Reply of subscriptions/subscribe/location and subscriptions/unsubscribe/location: the ERROR
 * code, or a status and message.
 * Parsed as CommonResponse; its own type lets the screens tell this reply apart.
 */
public class StoreSubscriptionResponse extends CommonResponse {

	@Override
	public StoreSubscriptionResponse fromJson(String dataString) {
		super.fromJson(dataString);
		return this;
	}
}
