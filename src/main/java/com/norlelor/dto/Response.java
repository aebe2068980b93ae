package com.norlelor.dto;

/**
 * Status string constants. Compare them with equals, not ==.
 */
public class Response {

    // Common for all responses

    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAILED = "failed";

}
