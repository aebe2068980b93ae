package com.norlelor.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One store as the map shows it. Built by the offers and favourite-stores screens, it travels to
 * the map in a parcelable list and comes back to HomeActivity as the "Merchant" extra. busID holds
 * the store's location key.
 */
public class Location implements Parcelable {
	private String name;
	private String address;
	private String busID;
	private String url_Logo;
	private String distance;
	private double latitude;
	private double longitude;
	private int couponCount;

	public Location() {
		super();
	}

	private Location(Parcel in) {
		name = in.readString();
		address = in.readString();
		busID = in.readString();
		url_Logo = in.readString();
		distance = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		couponCount = in.readInt();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusID() {
		return busID;
	}

	public void setBusID(String busID) {
		this.busID = busID;
	}

	public String getUrl_Logo() {
		return url_Logo;
	}

	public void setUrl_Logo(String url_Logo) {
		this.url_Logo = url_Logo;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Written in the order the Parcel constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(busID);
		dest.writeString(url_Logo);
		dest.writeString(distance);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(couponCount);
	}

	public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
		@Override
		public Location createFromParcel(Parcel in) {
			return new Location(in);
		}

		@Override
		public Location[] newArray(int size) {
			return new Location[size];
		}
	};
}
