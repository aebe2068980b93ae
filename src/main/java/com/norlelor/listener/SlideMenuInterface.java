/*
 * Nested callback interface for slide-menu events: icon taps, item taps by integer ID, and three
 * fixed actions.
 */
package com.norlelor.listener;

public interface SlideMenuInterface {

	public interface OnSlideMenuItemClickListener {
		void onSliderMenuIconClick();
		void onSlideMenuItemClick(int itemID);
		void onSlideMenuChangeLocationClick();
		void onSlideMenuLogoutClick();
		void onSlideMenuSettingsClick();
	}
}
