package com.norlelor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.norlelor.R;
import com.norlelor.model.MerchantDetailListItem;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.activities.SplashActivity;
import com.norlelor.ui.fragments.BaseMainFragment;
import com.norlelor.ui.fragments.OffersFragment;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersAdapter;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.webservices.TriggerBeaconRequest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A guest (device registered by the splash) near the seed stores in Philadelphia, on Home's offers. */
public abstract class StoreTestBase extends HomeTestBase {

	protected ActivityController<HomeActivity> controller;
	protected HomeActivity home;

	protected StickyListHeadersListView openHome() {
		SplashActivity splash = start(SplashActivity.class, null);
		waitFor("device registration", () -> shadowOf(splash).peekNextStartedActivity() != null);
		MySharedPreference.setLAT(39.9526f, app);
		MySharedPreference.setLONG(-75.1652f, app);
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		return rows(top(home, OffersFragment.class).getView().findViewById(R.id.pull_to_refresh_listview));
	}

	/** Stops Home's reload timer (its onPause). */
	@After
	public void pauseHome() {
		if (controller != null)
			controller.pause();
	}

	protected static StickyListHeadersListView rows(android.view.View list) {
		StickyListHeadersListView sticky = (StickyListHeadersListView) list;
		waitFor("rows", () -> sticky.getAdapter() != null && sticky.getAdapter().getCount() > 0);
		return sticky;
	}

	/** Taps the first row whose primary text or location key is the given one. */
	protected static void tap(StickyListHeadersListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MerchantDetailListItem item = (MerchantDetailListItem) list.getAdapter().getItem(i);
			if (text.equals(item.getPrimaryText()) || text.equals(item.getLocationKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The list's rows by section: "Header: row, row", a row by its store key or else its text. */
	protected static String listed(android.view.View view) {
		StickyListHeadersListView list = rows(view);
		java.util.List<String> out = new java.util.ArrayList<>();
		StickyListHeadersAdapter adapter = (StickyListHeadersAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			MerchantDetailListItem item = (MerchantDetailListItem) adapter.getItem(i);
			String row = item.getLocationKey() != null ? item.getLocationKey() : item.getPrimaryText();
			boolean starts = i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1);
			out.add(starts ? ((android.widget.TextView) adapter.getHeaderView(i, null, list).findViewById(
					item.getLocationKey() != null ? R.id.header : R.id.header_text)).getText() + ": " + row : row);
		}
		return out.toString();
	}

	/** The user walks into a store: its beacon is reported as the beacon scan reports it. */
	protected void visitStore(String beacon) {
		send(h -> new TriggerBeaconRequest(app, h, uid(), beacon, "get"));
	}

	/** The replies (arg1) the fragment of emptyReplies has handled. */
	protected final List<Integer> replied = new ArrayList<>();

	/** The given replies come with an empty body, which a request sends on as a null object. */
	protected <T extends BaseMainFragment> T emptyReplies(T fragment, Integer... arg1) {
		Handler handler = fragment.mNetworkHandler;
		fragment.mNetworkHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (java.util.Arrays.asList(arg1).contains(msg.arg1))
					msg.obj = null;
				handler.handleMessage(msg);
				replied.add(msg.arg1);
			}
		};
		return fragment;
	}

	protected static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
