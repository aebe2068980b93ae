/*
 * Drives the home activity against the stub server's seeded stores: the sectioned offers list with
 * paging and refresh, the no-network refresh, the slide menu, the landscape map, the usage events
 * logged on pause, and a gallery photo passed to the Instagram share. Waits run the main looper
 * until a list or view changes. Tests that end their own controller set it to null afterwards.
 */
package com.norlelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.norlelor.R;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.DemographicActivity;
import com.norlelor.ui.activities.LoginActivity;
import com.norlelor.ui.activities.MapViewActivity;
import com.norlelor.ui.fragments.MerchantDetailFragment;
import com.norlelor.ui.fragments.MyFavoriteStoresFragment;
import com.norlelor.ui.fragments.OffersFragment;
import com.norlelor.ui.widgets.SlideMenu;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.utils.VideoAndImageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** Home: nearby offers, the slide menu, the map, usage events and the Instagram share. */
public class HomeTest extends StoreTestBase {

	@Test
	public void offersListSectionsAndOpensStore() {
		StickyListHeadersListView offers = openHome();
		String shown = texts(offers);
		// Promoted stores come first under their own header, then the rest under Offers for me;
		// each row gives name, offer count and distance in miles.
		assertTrue(shown, shown.startsWith("Promotions | Liberty Bean Cafe | 2 Offers available | 0.0 | mi"));
		assertTrue(shown, shown.contains("Offers for me | Walnut Street Books | 1 Offer available | 0.36 | mi"));
		// Tapping L3 opens its store; the address shows once its request answers, and the bar
		// title becomes the store's name.
		tap(offers, "L3");
		MerchantDetailFragment store = top(home, MerchantDetailFragment.class);
		waitForText(store, "1811 Walnut St PA, Philadelphia-19103");
		assertEquals("Walnut Street Books", ((TextView) home.findViewById(R.id.title)).getText().toString());
	}

	/** Scrolling to the end loads the next page into the sorted sections; a pull reloads page 1. */
	@Test
	public void offersPageOnScrollAndRefreshFromPageOne() {
		StickyListHeadersListView offers = openHome();
		assertEquals(10, offers.getAdapter().getCount());
		// Page 1 holds ten stores, and inside each section they appear in sorted order, not id
		// order.
		assertEquals("[Promotions: L1, L5, Offers for me: L3, L7, L6, L10, L2, L9, L8, L4]", listed(offers));
		View loading = top(home, OffersFragment.class).getView().findViewById(R.id.progressBar1finite);
		// Selecting the last row asks for page 2, whose one store L11 joins the promotions section
		// instead of being appended.
		offers.setSelection(9);
		waitFor("page 2", () -> offers.getAdapter().getCount() == 11);
		assertEquals("[Promotions: L1, L5, L11, Offers for me: L3, L7, L6, L10, L2, L9, L8, L4]", listed(offers));
		offers.setSelection(10);
		// Page 3 is empty: the spinner shows, then hides when the page answers, and the count
		// stays at 11.
		waitFor("page 3 (empty)", () -> loading.getVisibility() == View.VISIBLE);
		waitFor("page 3 answered", () -> loading.getVisibility() != View.VISIBLE);
		assertEquals(11, offers.getAdapter().getCount());
		top(home, OffersFragment.class).onRefresh();
		// A refresh starts again from page 1, so the count falls back to 10.
		waitFor("page 1 again", () -> offers.getAdapter().getCount() == 10);
	}

	/** A pull with no network stops the spinner at once; the paging thread ends with the screen. */
	@Test
	public void offersRefreshWithoutNetworkAndPagingThreadEnd() {
		StickyListHeadersListView offers = openHome();
		OffersFragment fragment = top(home, OffersFragment.class);
		offers.setSelection(9);
		Thread[] paging = { null };
		// The paging thread is found by a stack frame whose class contains PagingRequest and is
		// kept so the test can check later that it ends.
		waitFor("paging thread", () -> (paging[0] = Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(
				thread.getStackTrace()).anyMatch(frame -> frame.getClassName().contains("PagingRequest"))).findAny().orElse(null)) != null);
		waitFor("page 2", () -> offers.getAdapter().getCount() == 11);
		// With no active network, the refresh must show the no-network view and stop the spinner
		// that was set just before.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		SwipeRefreshLayout pull = fragment.getView().findViewById(R.id.swipe_container);
		pull.setRefreshing(true);
		fragment.onRefresh();
		waitFor("no network", () -> fragment.getView().findViewById(R.id.noNetworkAlertView).getVisibility() == View.VISIBLE);
		assertFalse(pull.isRefreshing());
		// The screen is ended by hand so the test can check that the paging thread stops with it.
		controller.pause().stop().destroy();
		controller = null;
		waitFor("paging thread end", () -> !paging[0].isAlive());
	}

	@Test
	public void slideMenuShowsCountsItemsAndFooter() {
		openHome();
		// After a visit to the store with this beacon address, the menu's coupon sleeve count
		// reads 3.
		visitStore("AA:BB:CC:00:00:01");
		SlideMenu menu = home.mSlidemenu;
		home.findViewById(R.id.drawer).performClick();
		waitFor("counts", () -> texts(menu).contains("My Coupon Sleeve | 3"));
		ListView items = (ListView) menu.getChildAt(1);
		StringBuilder shown = new StringBuilder();
		// Each row is read from a view the adapter builds fresh, so every row counts whether or
		// not it is laid out.
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			shown.append(texts(items.getAdapter().getView(i, null, items))).append(" | ");
		assertEquals("Nearby Offers | My Announcements | 0 | My Saved Offers | 0 | My Coupon Sleeve | 3 | "
				+ "My Favorite Stores | 0 | Manage Subscriptions | ", shown.toString());
		assertTrue(texts(menu), texts(menu).endsWith("Login | Change Location | Settings"));
		// Position 4 is My Favorite Stores; choosing it shows that screen and closes the menu.
		items.performItemClick(null, 4, 4);
		top(home, MyFavoriteStoresFragment.class);
		assertFalse(menu.menuIsShown);
		home.findViewById(R.id.drawer).performClick();
		((ViewGroup) menu.getChildAt(2)).getChildAt(0).performClick();
		// The footer's first child is the login entry: it starts the login screen and clears the
		// skip-login flag.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MySharedPreference.getSkipLoginStatus(app));
	}

	@Test
	public void landscapeMapMarkerOpensStore() {
		StickyListHeadersListView offers = openHome();
		// a reload first: the map gets the reloaded stores once each
		Object firstLoad = offers.getAdapter();
		top(home, OffersFragment.class).onRefresh();
		waitFor("reload", () -> offers.getAdapter() != firstLoad);
		// The switch to landscape makes Home start the map screen, which the test then starts from
		// that intent.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		Intent toMap = shadowOf(home).getNextStartedActivity();
		MapViewActivity mapScreen = start(MapViewActivity.class, toMap);
		MapView map = (MapView) ((ViewGroup) mapScreen.findViewById(android.R.id.content)).getChildAt(0);
		Marker walnut = null;
		for (Marker marker : map.getMap().getMarkers())
			if (marker.getTitle().equals("Walnut Street Books"))
				walnut = marker;
		// There is one marker per store; the snippet joins street, state, city and zip.
		assertEquals(10, map.getMap().getMarkers().size());
		assertEquals("1811 Walnut St, PA, Philadelphia-19103", walnut.getSnippet());
		map.getMap().performInfoWindowClick(walnut);
		// The info window click starts Home again; delivering that as a new intent opens the
		// store's detail with its phone number.
		controller.newIntent(shadowOf(mapScreen).getNextStartedActivity());
		waitForText(top(home, MerchantDetailFragment.class), "2155550103");
	}

	/** Once open in landscape, neither a reload nor a return to the list opens the map again. */
	@Test
	public void landscapeMapNotReopenedByReloadOrReturn() {
		StickyListHeadersListView offers = openHome();
		shadowOf(home).clearNextStartedActivities();
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertNotNull(shadowOf(home).getNextStartedActivity());
		Object shown = offers.getAdapter();
		top(home, OffersFragment.class).onRefresh();
		waitFor("reload", () -> offers.getAdapter() != shown);
		// The offers reload in landscape starts no further activity.
		assertNull(shadowOf(home).getNextStartedActivity());
		home.onSlideMenuItemClick(R.id.menu_fav_store);
		StickyListHeadersListView stores = top(home, MyFavoriteStoresFragment.class).getView().findViewById(R.id.list);
		waitFor("favourites", () -> stores.getAdapter() != null);
		Object first = stores.getAdapter();
		// Favourites shown for the first time start an activity; the reload after pause and resume
		// below starts none.
		assertNotNull(shadowOf(home).getNextStartedActivity());
		controller.pause().resume();
		waitFor("favourites again", () -> stores.getAdapter() != first);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void usageEventsSubmittedWhenScreenPauses() {
		Intent skip = new Intent(app, DemographicActivity.class).putExtra("fromButton", 3);
		ActivityController<DemographicActivity> demographic = Robolectric.buildActivity(DemographicActivity.class, skip).setup();
		((TextView) demographic.get().findViewById(R.id.edit_text_age)).setText("30");
		demographic.get().findViewById(R.id.male).performClick();
		// Continue registers the device and finishes the screen; its Demographic event reaches the
		// log only when the screen pauses.
		demographic.get().onContinueClick(null);
		waitFor("device registration", demographic.get()::isFinishing);
		demographic.pause();
		assertTrue(analyticsLog(), analyticsLog().contains("Demographic {User Id=" + uid()));
		tap(openHome(), "L1");
		click(top(home, MerchantDetailFragment.class), R.id.btn_fav);
		// Nothing about the store visit is logged before the pause; pausing Home logs the view and
		// the favourite, each with the user id.
		assertFalse(analyticsLog().contains("View Merchant"));
		controller.pause();
		assertTrue(analyticsLog(), analyticsLog().contains("View Merchant {User Id=" + uid()));
		assertTrue(analyticsLog(), analyticsLog().contains("Merchant Id=L1}"));
		assertTrue(analyticsLog(), analyticsLog().contains("Business Favorite {"));
		controller = null;
	}

	/**
	 * Joins every message logged under the MobileAnalytics tag, one per line.
	 */
	private static String analyticsLog() {
		StringBuilder out = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileAnalytics"))
			out.append(item.msg).append('\n');
		return out.toString();
	}

	@Test
	public void galleryPhotoSharedToInstagram() {
		openHome();
		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "p7.jpg");
		Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		// The gallery request is answered with the inserted image; the share then carries a file
		// URI for a jpg under Pictures named from p7, with the caption test.
		VideoAndImageUtil.takePicureFromGallery(home, VideoAndImageUtil.GALLERY_IMAGE);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals("com.instagram.android", share.getPackage());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", stream.getScheme());
		assertTrue(stream.getPath(), stream.getPath().matches(".*/Pictures/p7.*\\.jpg"));
		assertEquals("test", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
