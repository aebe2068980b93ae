package com.norlelor.model;

/**
 * One row of a sticky list: the texts and image it shows, its section header, and the object it
 * stands for (a coupon, an announcement or a business), which a click opens.
 */
public class MerchantDetailListItem implements Comparable<MerchantDetailListItem> {

	private Object originalObject;
	private MerchantDetailHeader header;
	private String primaryText;
	private String secondaryText;
	private String ternaryText;
	private String imageUrl;
	private String title;
	private int type;
	private String phone;
	private String locationKey;

	public Object getOriginalObject() {
		return originalObject;
	}

	public void setOriginalObject(Object originalObject) {
		this.originalObject = originalObject;
	}

	public MerchantDetailHeader getHeader() {
		return header;
	}

	public void setHeader(MerchantDetailHeader header) {
		this.header = header;
	}

	public String getPrimaryText() {
		return primaryText;
	}

	public void setPrimaryText(String primaryText) {
		this.primaryText = primaryText;
	}

	public String getSecondaryText() {
		return secondaryText;
	}

	public void setSecondaryText(String secondaryText) {
		this.secondaryText = secondaryText;
	}

	/**
	 * The distance in the offers list; null hides it.
	 */
	public String getTernaryText() {
		return ternaryText;
	}

	public void setTernaryText(String ternaryText) {
		this.ternaryText = ternaryText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLocationKey() {
		return locationKey;
	}

	public void setLocationKey(String locationKey) {
		this.locationKey = locationKey;
	}

	/**
	 * Orders by header id, ascending. Rows of one header compare equal, and Collections.sort is
	 * stable, so they keep the order they were added in and stay in one run under one sticky
	 * header.
	 */
	@Override
	public int compareTo(MerchantDetailListItem another) {
		long id = header.getHeaderId();
		long anotherId = another.header.getHeaderId();
		return id < anotherId ? -1 : (id == anotherId ? 0 : 1);
	}
}
