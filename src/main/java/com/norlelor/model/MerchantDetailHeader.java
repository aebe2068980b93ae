package com.norlelor.model;

/**
 * A section of a sticky list: its title, its type (0 announcements, others coupons or offers,
 * which also picks the colour) and the id the list groups rows by.
 */
public class MerchantDetailHeader {

	private String title;
	private int type;
	private Long headerId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The id given to setHeaderId or, when none was given, the type, so sections of different
	 * types get their own sticky header.
	 */
	public long getHeaderId() {
		return headerId != null ? headerId : type;
	}

	public void setHeaderId(long headerId) {
		this.headerId = headerId;
	}
}
