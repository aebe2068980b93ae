/*
 * End-to-end checks of Home's personal lists: announcements, saved offers, coupon sleeve,
 * favourite stores and subscriptions. Each test starts as a guest. Most put server state in place
 * first with send, then open a slide-menu entry, then follow a row into its detail fragment. The
 * subscription tests also cover scanning a code, a private group's passcode dialog, unsubscribing,
 * and the toast messages shown for codes that are rejected.
 */
package com.norlelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.adapters.ManageSubscriptionAdapter;
import com.norlelor.ui.fragments.AddSubscriptionFragment;
import com.norlelor.ui.fragments.AnnouncementFragment;
import com.norlelor.ui.fragments.CouponSleeveFragment;
import com.norlelor.ui.fragments.CouponViewFragment;
import com.norlelor.ui.fragments.ManageSubscriptionFragment;
import com.norlelor.ui.fragments.MerchantDetailFragment;
import com.norlelor.ui.fragments.MyAnnouncementFragment;
import com.norlelor.ui.fragments.MyFavoriteStoresFragment;
import com.norlelor.ui.fragments.MySavedOffersFragment;
import com.norlelor.webservices.AddGroupSubscriptionRequest;
import com.norlelor.webservices.CouponAddFavoriteRequest;
import com.norlelor.webservices.StoreAddFavoriteRequest;
import com.norlelor.webservices.StoreAddSubscriptionRequest;
import com.norlelor.webservices.TriggerBeaconRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The user's own lists in Home, and the subscription code rules. */
public class MyListsTest extends HomeTestBase {

	@Test
	public void myAnnouncementsShowSubscribedStoresAndOpen() {
		HomeActivity home = guestHome();
		// Subscribing to the group first is what gives the announcements list a row to click.
		send(h -> new AddGroupSubscriptionRequest(app, h, AddGroupSubscriptionRequest.createRequest(uid(), "BEANCLUB", null), "post"));
		home.onSlideMenuItemClick(R.id.menu_announcement);
		clickRow(top(home, MyAnnouncementFragment.class), "New Pastry Menu");
		waitForText(top(home, AnnouncementFragment.class), "Fresh croissants every morning from 7am.");
	}

	@Test
	public void mySavedOffersListAndOpen() {
		HomeActivity home = guestHome();
		send(h -> new CouponAddFavoriteRequest(app, h, uid(), "201", "post"));
		home.onSlideMenuItemClick(R.id.menu_saved_coupon);
		clickRow(top(home, MySavedOffersFragment.class), "$5 Off $25");
		waitForText(top(home, CouponViewFragment.class), "Five dollars off a purchase of 25 dollars or more.");
	}

	@Test
	public void couponSleeveGroupsAnnouncementsAndCoupons() {
		HomeActivity home = guestHome();
		// Triggering the beacon is the server setup that makes items appear in the sleeve for this
		// uid.
		send(h -> new TriggerBeaconRequest(app, h, uid(), "AA:BB:CC:00:00:01", "get"));
		home.onSlideMenuItemClick(R.id.menu_coupon_seleve);
		CouponSleeveFragment sleeve = top(home, CouponSleeveFragment.class);
		waitForText(sleeve, "Half-price Latte");
		String shown = texts(sleeve.getView());
		// The pattern requires the announcements section to come before the coupons section, with
		// Free Coffee listed after the Coupons heading.
		assertTrue(shown, shown.matches(".*Announcement \\| New Pastry Menu.*Coupons \\| .*Free Coffee.*"));
		// every item opened from the sleeve offers "Remove from Sleeve", the second as the first
		clickRow(sleeve, "Free Coffee");
		CouponViewFragment first = top(home, CouponViewFragment.class);
		waitForText(first, "A free small coffee with any pastry.");
		assertEquals(View.VISIBLE, first.getView().findViewById(R.id.btn_delete).getVisibility());
		// Popping returns to the sleeve, so a second item can be opened from the same list.
		home.getFragmentManager().popBackStackImmediate();
		clickRow(top(home, CouponSleeveFragment.class), "Half-price Latte");
		assertEquals(View.VISIBLE, top(home, CouponViewFragment.class).getView().findViewById(R.id.btn_delete).getVisibility());
	}

	@Test
	public void favouriteStoresListCountAndOpen() {
		HomeActivity home = guestHome();
		send(h -> new StoreAddFavoriteRequest(app, h, uid(), "L3", "post"));
		home.onSlideMenuItemClick(R.id.menu_fav_store);
		clickRow(top(home, MyFavoriteStoresFragment.class), "Walnut Street Books");
		// The count in preferences is checked after the list has loaded, since loading that list
		// is what stores it.
		assertEquals(1, MySharedPreference.getFavoriteStoreCount(app));
		top(home, MerchantDetailFragment.class);
		assertEquals("Walnut Street Books", ((TextView) home.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void manageSubscriptionsAddScannedCodeThenUnsubscribe() {
		HomeActivity home = guestHome();
		send(h -> new StoreAddSubscriptionRequest(app, h, uid(), "L3", "post"));
		home.onSlideMenuItemClick(R.id.menu_subscription);
		click(top(home, ManageSubscriptionFragment.class), R.id.addSubscription);
		AddSubscriptionFragment add = top(home, AddSubscriptionFragment.class);
		click(add, R.id.scanButton);
		// The scan button launches a for-result activity; the zxing SCAN action is what is
		// asserted, and no scanner app runs.
		Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// The returned SCAN_RESULT is expected to fill the code field, so pressing Add next
		// submits BEANCLUB.
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BEANCLUB"));
		click(add, R.id.addButton);
		ManageSubscriptionFragment manage = top(home, ManageSubscriptionFragment.class);
		assertTrue(lastToastText().endsWith(app.getString(R.string.subscription_added_msg)));
		waitForText(manage, "Walnut Street Books");
		// This removes both the group that was just added and the store subscription from the
		// setup. Each removal needs the confirm dialog's positive button, and the loop waits until
		// the name is gone before moving on.
		for (String name : new String[] { "Bean Club", "Walnut Street Books" }) {
			listItem(manage, name).findViewById(R.id.delete).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor("removal of " + name, () -> !texts(manage.getView()).contains(name));
		}
	}

	/** A null entry in the subscriptions list binds as a row without a delete action. */
	@Test
	public void manageSubscriptionsRowForNullEntry() {
		HomeActivity home = guestHome();
		home.onSlideMenuItemClick(R.id.menu_subscription);
		ManageSubscriptionFragment manage = top(home, ManageSubscriptionFragment.class);
		// The adapter is built directly with a single null entry, so getView's handling of a
		// missing item is exercised without the server.
		View row = new ManageSubscriptionAdapter(home, new ArrayList<>(Collections.singletonList(null)), manage)
				.getView(0, null, (ViewGroup) manage.getView());
		assertFalse(row.findViewById(R.id.delete).hasOnClickListeners());
	}

	@Test
	public void addSubscriptionCodeRules() {
		HomeActivity home = guestHome();
		home.onSlideMenuItemClick(R.id.menu_subscription);
		click(top(home, ManageSubscriptionFragment.class), R.id.addSubscription);
		AddSubscriptionFragment add = top(home, AddSubscriptionFragment.class);
		EditText code = add.getView().findViewById(R.id.edit_text_code);
		click(add, R.id.scanButton);
		// A cancelled scan returns no data intent, and only the scan_canceled toast is expected.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.scan_canceled), lastToastText());
		String invalid = app.getString(R.string.error_add_subscription_msg);
		// An empty code is rejected without contacting the server, so the toast is asserted
		// straight away with no wait.
		click(add, R.id.addButton);
		assertTrue(lastToastText().endsWith(invalid));
		code.setText("NOSUCHGROUP");
		// An unknown code gets the same invalid message, but only after the server replies, hence
		// the reset-and-wait helper.
		addAndWait(add, invalid);
		// a private group asks for its passcode and sends it with the code
		code.setText("FITVIP");
		click(add, R.id.addButton);
		waitFor("passcode dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_passcode) != null);
		Dialog passcode = ShadowDialog.getLatestDialog();
		((EditText) passcode.findViewById(R.id.edit_text_passcode)).setText("4321");
		passcode.findViewById(R.id.submit_button).performClick();
		waitForText(top(home, ManageSubscriptionFragment.class), "Fitness VIP");
		// The add fragment's field still holds FITVIP, so adding again now hits the
		// duplicate-subscription message.
		addAndWait(add, "Already subscribed to this group");
	}

	private static void addAndWait(AddSubscriptionFragment add, String message) {
		// Clearing toasts first matters because the same message may already have been shown.
		// Without the reset, the wait could pass on an older toast.
		ShadowToast.reset();
		click(add, R.id.addButton);
		waitFor(message, () -> lastToastText().endsWith(message));
	}
}
