/*
 * Walks a shopper through the store detail, coupon and announcement screens hosted in Home, and
 * through the coupon sleeve, against the stub server's store data. Screens are reached by tapping
 * list rows or by showing a fragment built in the test, and top returns the fragment of the given
 * class from home. Server state is sometimes set up or read back by sending the app's own request
 * classes directly. Several tests wrap screens with emptyReplies so chosen replies come back with
 * an empty body. Two tests recreate Home through controller while screens are open.
 */
package com.norlelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.R;
import com.norlelor.dto.AnnouncementDetail;
import com.norlelor.dto.MerchantCouponDetail;
import com.norlelor.dto.StoreCheckFavoriteResponse;
import com.norlelor.model.MerchantDetail;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.CouponRedemptionActivity;
import com.norlelor.ui.fragments.AnnouncementFragment;
import com.norlelor.ui.fragments.CouponSleeveFragment;
import com.norlelor.ui.fragments.CouponViewFragment;
import com.norlelor.ui.fragments.MerchantDetailFragment;
import com.norlelor.ui.fragments.OffersFragment;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.webservices.DeleteCouponSleeveRequest;
import com.norlelor.webservices.StoreAddFavoriteRequest;
import com.norlelor.webservices.StoreAddSubscriptionRequest;
import com.norlelor.webservices.StoreCheckFavoriteRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A store's detail, its coupons and announcements, and the coupon sleeve's items. */
public class StoreAndCouponTest extends StoreTestBase {

	/**
	 * Taps the row for a location key such as "L1". rows is called on the store's list only for
	 * its effect, and its result is dropped.
	 */
	private MerchantDetailFragment openStore(StickyListHeadersListView offers, String key) {
		tap(offers, key);
		MerchantDetailFragment store = top(home, MerchantDetailFragment.class);
		rows(store.getView().findViewById(R.id.list));
		return store;
	}

	private CouponViewFragment openCoupon(String store, String title) {
		// Each call opens Home again, opens the store and taps the coupon title in the store's
		// list. Waiting for the title means the coupon's screen has its details.
		tap((StickyListHeadersListView) openStore(openHome(), store).getView().findViewById(R.id.list), title);
		CouponViewFragment coupon = top(home, CouponViewFragment.class);
		waitForText(coupon, title);
		return coupon;
	}

	private void waitForToast(String text) {
		// Matching is by contains, so an older toast with the same text would also pass;
		// confirmRemove resets toasts to guard against that.
		waitFor("toast " + text, () -> lastToastText().contains(text));
	}

	@Test
	public void storeDetailFavouriteSubscribeAndCall() {
		MerchantDetailFragment store = openStore(openHome(), "L1");
		String shown = texts(store.getView());
		// The address and phone come from the stub data for L1; the same number is dialled below
		// as "tel:2155550101".
		assertTrue(shown, shown.contains("1500 Market St PA, Philadelphia-19102 | 2155550101"));
		assertEquals("[Announcements: New Pastry Menu, Coupons: Free Coffee, Half-price Latte]",
				listed(store.getView().findViewById(R.id.list)));
		ImageView fav = store.getView().findViewById(R.id.btn_fav);
		ImageView subscribe = store.getView().findViewById(R.id.btn_subscribe);
		assertEquals(R.drawable.btn_heart, icon(fav));
		click(store, R.id.btn_fav);
		// Each icon is read only after its toast has been waited for, so the check sees the state
		// left by the server's reply.
		waitForToast("Store added to favorites");
		assertEquals(R.drawable.btn_heart_blue, icon(fav));
		click(store, R.id.btn_subscribe);
		waitForToast("Subscription Added");
		assertEquals(R.drawable.btn_subscribe_blue, icon(subscribe));
		click(store, R.id.btn_call);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:2155550101"), call.getData());
	}

	/** A store already favourited and subscribed shows so, and the taps then undo both. */
	@Test
	public void favouriteAndSubscriptionTogglesStartFromServerState() {
		StickyListHeadersListView offers = openHome();
		// The favourite and subscription are made on the server before the store opens, so the
		// blue icons below must come from the store screen's own check of server state.
		send(h -> new StoreAddFavoriteRequest(app, h, uid(), "L3", "post"));
		send(h -> new StoreAddSubscriptionRequest(app, h, uid(), "L3", "post"));
		MerchantDetailFragment store = openStore(offers, "L3");
		ImageView fav = store.getView().findViewById(R.id.btn_fav);
		ImageView subscribe = store.getView().findViewById(R.id.btn_subscribe);
		assertEquals(R.drawable.btn_heart_blue, icon(fav));
		assertEquals(R.drawable.btn_subscribe_blue, icon(subscribe));
		click(store, R.id.btn_fav);
		waitForToast("Store Removed");
		click(store, R.id.btn_subscribe);
		waitForToast("Subscription Removed");
		assertEquals(R.drawable.btn_heart, icon(fav));
		assertEquals(R.drawable.btn_subscribe, icon(subscribe));
		// The server is asked directly, through the reply's obj, to confirm the removal was stored
		// and not just shown.
		StoreCheckFavoriteResponse check = (StoreCheckFavoriteResponse) send(
				h -> new StoreCheckFavoriteRequest(app, h, uid(), "L3", "post")).obj;
		assertEquals("not_favorited", check.getStatus());
	}

	/** Subscribe tapped before the details load; check replies with an empty body still let them load. */
	@Test
	public void storeSubscribedEarlyAndLoadedAfterEmptyCheckReplies() {
		openHome();
		// Only the name and key are set, so every other detail must come from the server. The
		// address appearing later shows the details loaded despite the empty replies.
		MerchantDetail walnut = new MerchantDetail();
		walnut.setName("Walnut Street Books");
		walnut.setLocationKey("L3");
		home.showFragment("", emptyReplies(MerchantDetailFragment.newInstance(walnut, home), 20, 24), true);
		MerchantDetailFragment store = top(home, MerchantDetailFragment.class);
		click(store, R.id.btn_subscribe);
		waitForToast("Subscription Added");
		waitForText(store, "1811 Walnut St PA, Philadelphia-19103");
	}

	private static MerchantCouponDetail freeCoffee() {
		MerchantCouponDetail detail = new MerchantCouponDetail();
		detail.setOfferId("101");
		detail.setTitle("Free Coffee");
		detail.setIsSleeve(true);
		return detail;
	}

	/** Check, stat and sleeve-delete replies with an empty body neither stop the screens nor crash them. */
	@Test
	public void sleeveItemRepliesWithEmptyBody() {
		openHome();
		CouponViewFragment coupon = emptyReplies(CouponViewFragment.newInstance(freeCoffee(), null, null, home), 28, 18, 6);
		home.showFragment("", coupon, true);
		waitForText(top(home, CouponViewFragment.class), "A free small coffee with any pastry.");
		// Redeeming happens before the delete, and the wait below holds until replied has recorded
		// that reply.
		click(coupon, R.id.btn_redeem_offer);
		waitFor("stat reply", () -> replied.contains(18));
		// With an empty delete reply the screen shows the app's default error toast, and
		// confirmRemove still requires the progress dialog to close.
		confirmRemove(coupon, app.getString(R.string.default_error));
		AnnouncementDetail pastry = new AnnouncementDetail();
		// The sleeve flag is the only field set; confirmRemove needs the delete button that sleeve
		// items show.
		pastry.setIsSleeve(true);
		home.showFragment("", emptyReplies(AnnouncementFragment.newInstance(pastry), 6), true);
		confirmRemove(top(home, AnnouncementFragment.class), app.getString(R.string.default_error));
	}

	/** The system recreates Home (process restore) with a store, its announcement and a coupon open. */
	@Test
	public void storeAnnouncementAndCouponRecreated() {
		tap((StickyListHeadersListView) openStore(openHome(), "L1").getView().findViewById(R.id.list), "New Pastry Menu");
		top(home, AnnouncementFragment.class);
		home.showFragment("", CouponViewFragment.newInstance(freeCoffee(), null, null, home), true);
		top(home, CouponViewFragment.class);
		// recreate builds a new Home instance, so home is read again from the controller. The last
		// check only needs Offers to list rows again afterwards.
		controller.recreate();
		home = controller.get();
		rows(top(home, OffersFragment.class).getView().findViewById(R.id.pull_to_refresh_listview));
	}

	@Test
	public void couponSaveExclusionAndRedeemWithTextCode() {
		CouponViewFragment coupon = openCoupon("L1", "Free Coffee");
		waitForText(coupon, "With any pastry");
		click(coupon, R.id.btn_fav);
		waitForToast("Coupon Saved.");
		assertEquals(R.drawable.btn_tag_blue, icon(coupon.getView().findViewById(R.id.btn_fav)));
		// On this fresh user, saving one coupon brings the stored saved-coupon count to 1.
		assertEquals(1, MySharedPreference.getMySavedCouponCount(app));
		click(coupon, R.id.text_view_exclusion);
		assertEquals("Exclusion | One per visit", lastToastText());
		click(coupon, R.id.btn_redeem_offer);
		CouponRedemptionActivity redemption = startNext(home, CouponRedemptionActivity.class);
		// The redemption screen's button text is cut off so only the heading and the code
		// "BEAN101" are compared.
		assertEquals("Show this code at the store | BEAN101", texts(redemption.findViewById(android.R.id.content)).replace(" | Return to Offer", ""));
		// The server records a redemption under "uid/offer id", e.g. "42/101" for uid 42 and offer
		// 101.
		waitFor("redemption stat", () -> server.redemptions().contains(uid() + "/101"));
	}

	@Test
	public void redeemByUrlOpensTheBrowser() {
		CouponViewFragment coupon = openCoupon("L2", "10% Off Beans");
		click(coupon, R.id.btn_redeem_offer);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The URL's path ends with the offer id 103, the same id the stat is recorded under.
		assertEquals(Uri.parse("https://www.example.com/redeem/103"), browser.getData());
		waitFor("redemption stat", () -> server.redemptions().contains(uid() + "/103"));
	}

	@Test
	public void redeemByImageShowsThePicture() {
		click(openCoupon("L1", "Half-price Latte"), R.id.btn_redeem_offer);
		CouponRedemptionActivity redemption = startNext(home, CouponRedemptionActivity.class);
		assertEquals(View.VISIBLE, redemption.findViewById(R.id.imageView).getVisibility());
		assertEquals(View.GONE, redemption.findViewById(R.id.textView).getVisibility());
	}

	private StickyListHeadersListView sleeveAfterVisit() {
		openHome();
		// Visiting a store first fills the sleeve, which the tests below then find holding "Free
		// Coffee" and "New Pastry Menu".
		visitStore("AA:BB:CC:00:00:01");
		home.onSlideMenuItemClick(R.id.menu_coupon_seleve);
		return rows(top(home, CouponSleeveFragment.class).getView().findViewById(R.id.list));
	}

	private void confirmRemove(android.app.Fragment item, String toast) {
		// Toasts are reset first so waitForToast can't be satisfied by an older toast with the
		// same text.
		ShadowToast.reset();
		click(item, R.id.btn_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(toast);
		// The latest dialog is now the progress shown during the delete, and it must be closed
		// once the reply comes in, whether the delete succeeded or failed.
		assertFalse("progress still shown", ShadowDialog.getLatestDialog().isShowing());
	}

	/** The system recreates Home while a sleeve delete is on its way; the reply comes to the old screen. */
	@Test
	public void sleeveDeleteReplyAfterRecreation() {
		tap(sleeveAfterVisit(), "New Pastry Menu");
		AnnouncementFragment announcement = top(home, AnnouncementFragment.class);
		// The confirm click, the posted work and the recreation all run while this thread holds
		// the server object's monitor, so any server code that synchronizes on it waits until the
		// old Home is replaced.
		synchronized (server) {
			click(announcement, R.id.btn_delete);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			controller.recreate();
		}
		// The wait ends once no thread has a DeleteCouponSleeveRequest frame on its stack, i.e.
		// the request call has returned. Idling afterwards delivers its reply on the main looper.
		waitFor("the reply", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals(DeleteCouponSleeveRequest.class.getName()))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void couponRemovedFromSleeve() {
		tap(sleeveAfterVisit(), "Free Coffee");
		CouponViewFragment coupon = top(home, CouponViewFragment.class);
		// Coupons opened from the sleeve show a delete button, which confirmRemove then presses.
		assertEquals(View.VISIBLE, coupon.getView().findViewById(R.id.btn_delete).getVisibility());
		confirmRemove(coupon, "Item removed from sleeve");
	}

	@Test
	public void announcementReadAndRemovedFromSleeve() {
		tap(sleeveAfterVisit(), "New Pastry Menu");
		AnnouncementFragment announcement = top(home, AnnouncementFragment.class);
		// The title appears twice in the announcement's joined texts, before the body and the
		// remove button.
		assertEquals("New Pastry Menu | New Pastry Menu | Fresh croissants every morning from 7am. | Remove from Sleeve",
				texts(announcement.getView()));
		confirmRemove(announcement, "Item removed from sleeve");
	}
}
