/*
 * Parses an announcements reply string into an error text or a list of AnnouncementDetail, one per
 * element of the "announcements" array.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAnnouncementResponse {
	private String error;
	private ArrayList<AnnouncementDetail> announcements;

	public ArrayList<AnnouncementDetail> getAnnouncements() {
		return announcements;
	}

	public void setAnnouncements(ArrayList<AnnouncementDetail> announcements) {
		this.announcements = announcements;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public ListAnnouncementResponse fromJson(String getAnnouncementResponse) {
		boolean isJsonNull =GlobalUtil.isNull(getAnnouncementResponse);
		try {
			if (!isJsonNull) {
				// The JSONObject constructor either returns an object or throws, so malformed
				// input lands in the catch with announcements unchanged.
				JSONObject jsonObject = new JSONObject(getAnnouncementResponse);
				
					if (jsonObject.has("ERROR")) {
						error = jsonObject.getString("ERROR");
					} else {
						AnnouncementDetail deviceLoading;
						JSONArray newTaskListJson = jsonObject.getJSONArray("announcements");
						if (newTaskListJson != null) {
							announcements = new ArrayList<AnnouncementDetail>();
							for (int i = 0; i < newTaskListJson.length(); i++) {
								
								// Each element is built by AnnouncementDetail.fromJson, which does
								// not read isSleeve, so isSleeve is false for every parsed
								// announcement.
								deviceLoading = new AnnouncementDetail().fromJson(newTaskListJson.getJSONObject(i));
								announcements.add(deviceLoading);
							}
						}
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
