/*
 * Single callback that receives a user's id and name as strings.
 */
package com.norlelor.listener;

public interface SocialMediaResultListener {

	public void showUserInfo(String id, String name);

}
