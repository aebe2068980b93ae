// Stand-in for the Facebook SDK's GraphResponse: the answer of a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject mJSONObject;

	GraphResponse(JSONObject object) {
		mJSONObject = object;
	}

	public JSONObject getJSONObject() {
		return mJSONObject;
	}
}
