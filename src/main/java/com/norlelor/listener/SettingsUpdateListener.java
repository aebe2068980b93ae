/*
 * Callback interface declaring two no-argument settings hooks for implementers.
 */
package com.norlelor.listener;

public interface SettingsUpdateListener {

	public void updateSettings();
	
	void postNorlelorSettings();
}
