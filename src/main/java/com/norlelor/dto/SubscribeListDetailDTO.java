package com.norlelor.dto;

/**
 * One row of the manage-subscriptions list: a group (groupKey set) or a store location
 * (locationKey set). Rows compare by identity, so the list removes the very row that was deleted.
 */
public class SubscribeListDetailDTO {

    private String name;
    private String imageLogo;
    private String groupKey;
    private String locationKey;

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getImageLogo() {
	return imageLogo;
    }

    public void setImageLogo(String imageLogo) {
	this.imageLogo = imageLogo;
    }

    public String getGroupKey() {
	return groupKey;
    }

    public void setGroupKey(String groupKey) {
	this.groupKey = groupKey;
    }

    public String getLocationKey() {
	return locationKey;
    }

    public void setLocationKey(String locationKey) {
	this.locationKey = locationKey;
    }
}
