/*
 * Parses a coupon redemption reply, reducing the textual redeem type to one of four int constants
 * that callers can switch on.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemCouponResponse {

    private String status, message, redeemValue;
    /**
     * Defaults to 0, which equals BARCODE, so a parse that fails before the type is read reports a
     * barcode.
     */
    private int redeemType;

    public static final int BARCODE = 0;
    public static final int QRCODE = 1;
    public static final int TEXT = 2;
    public static final int URL = 3;

    public String getStatus() {
	return status;
    }

    public void setStatus(String status) {
	this.status = status;
    }

    public String getMessage() {
	return message;
    }

    public void setMessage(String message) {
	this.message = message;
    }



    public int getRedeemType() {
	return redeemType;
    }

    public void setRedeemType(int redeemType) {
	this.redeemType = redeemType;
    }

    public String getRedeemValue() {
	return redeemValue;
    }

    public void setRedeemValue(String redeemValue) {
	this.redeemValue = redeemValue;
    }

    /**
     * Reads the camel-case keys "redeemValue" and "redeemType". The type match ignores case:
     * "QR-Code" gives QRCODE (1), "URL" gives URL (3), and any other string, such as "coupon",
     * falls through to TEXT (2).
     */
    public RedeemCouponResponse fromJson(String dataString) {
	boolean isNull = GlobalUtil.isNull(dataString);
	if (!isNull) {
	    try {
		JSONObject jsonObject = new JSONObject(dataString);
		if (jsonObject != null) {
		    this.status = jsonObject.getString("status");
		    this.message = jsonObject.getString("message");
		    this.redeemValue = jsonObject.getString("redeemValue");
		    String redeemType = jsonObject.getString("redeemType");

		    if (redeemType.equalsIgnoreCase("barcode"))
			this.redeemType = BARCODE;
		    else if (redeemType.equalsIgnoreCase("qr-code"))
			this.redeemType = QRCODE;
		    else if (redeemType.equalsIgnoreCase("url"))
			this.redeemType = URL;
		    else
			this.redeemType = TEXT;
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }
}
