/*
 * Parses a device-registration reply string into uid, MESSAGE and STATUS, or into the error text
 * when the reply has an "ERROR" key.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLoadingResponse {
	private String STATUS;
	private String ERROR;
	private String uid;
	private String MESSAGE;
	



	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getERROR() {
		return ERROR;
	}

	public void setERROR(String eRROR) {
		ERROR = eRROR;
	}

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	
	

	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	public DeviceLoadingResponse fromJson(String getDeviceResponse) {
		boolean isJsonNull = GlobalUtil.isNull(getDeviceResponse);
		if (!isJsonNull) {
			try {

				JSONObject	jsonObject = new JSONObject(getDeviceResponse);

					if (jsonObject != null) {
						// The uid key is accepted in either case: "uid" is tried first and "UID"
						// otherwise, so {"UID":"x","MESSAGE":"m","STATUS":"s"} takes the last
						// branch. MESSAGE and STATUS are required in both branches; a missing one
						// throws after uid is already set.
						if (jsonObject.has("ERROR")) {
							ERROR = jsonObject.getString("ERROR");
						}else if(jsonObject.has("uid")){
							uid = jsonObject.getString("uid");
							MESSAGE=jsonObject.getString("MESSAGE");
							STATUS=jsonObject.getString("STATUS");

						}else{
							uid = jsonObject.getString("UID");
							MESSAGE=jsonObject.getString("MESSAGE");
							STATUS=jsonObject.getString("STATUS");

						}
					}
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

}
