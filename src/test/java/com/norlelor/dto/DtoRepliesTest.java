/*
 * Checks the reply classes' fromJson parsing on fixed JSON strings. An ERROR key leaves every
 * other field unset, and the device reply reads its uid under either letter case. A zip reply
 * carries either a new host or a place, and empty, null or partial input leaves fields null
 * instead of failing.
 */
package com.norlelor.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The replies' parsing rules that the screens rest on: error replies, key variants, missing keys. */
public class DtoRepliesTest {

	/**
	 * Status and uid keys sit beside ERROR, so a null status or uid shows that those keys were
	 * skipped, not just missing.
	 */
	private static final String ERROR = "{\"ERROR\":\"USER_NOT_FOUND\",\"status\":\"success\",\"STATUS\":\"SUCCESS\",\"uid\":\"7\"}";

	@Test
	public void errorKeyWinsOverEveryOtherKey() {
		CommonResponse common = new CommonResponse().fromJson(ERROR);
		assertEquals("USER_NOT_FOUND", common.getError());
		assertNull(common.getStatus());
		DeviceLoadingResponse device = new DeviceLoadingResponse().fromJson(ERROR);
		assertEquals("USER_NOT_FOUND", device.getERROR());
		assertNull(device.getUid());
		assertEquals("USER_NOT_FOUND", new LoginResponse().fromJson(ERROR).getError());
		assertEquals("USER_NOT_FOUND", new OffersListResponse().fromJson(ERROR).getError());
		assertNull(new UserDetailResponse().fromJson(ERROR).getUid());
	}

	@Test
	public void deviceUidIsReadUnderEitherKey() {
		assertEquals("12", new DeviceLoadingResponse()
				.fromJson("{\"uid\":\"12\",\"MESSAGE\":\"m\",\"STATUS\":\"SUCCESS\"}").getUid());
		assertEquals("13", new DeviceLoadingResponse()
				.fromJson("{\"UID\":\"13\",\"MESSAGE\":\"m\",\"STATUS\":\"SUCCESS\"}").getUid());
	}

	@Test
	public void zipReplyWithHostIsAMoveToAnotherServer() {
		LocationZipUpdateResponse moved = new LocationZipUpdateResponse().fromJson("{\"host\":\"http://127.0.0.1:9/\"}");
		assertEquals("http://127.0.0.1:9/", moved.getHost());
		assertNull(moved.getLatitude());
		LocationZipUpdateResponse place = new LocationZipUpdateResponse()
				.fromJson("{\"latitude\":\"39.95\",\"longitude\":\"-75.16\",\"city\":\"Philadelphia\"}");
		assertNull(place.getHost());
		assertEquals("Philadelphia", place.getCity());
	}

	@Test
	public void emptyOrPartialRepliesLeaveFieldsUnset() {
		assertNull(new CommonResponse().fromJson("").getStatus());
		assertNull(new CommonResponse().fromJson(null).getError());
		// A missing promoted_locations key gives null, while the next assertion shows that an
		// empty array gives an empty list.
		assertNull(new OffersListResponse().fromJson("{\"locations\":[]}").getPromotedLocations());
		assertEquals(0, new OffersListResponse().fromJson("{\"locations\":[],\"promoted_locations\":[]}")
				.getPromotedLocations().size());
	}
}
