/*
 * Shows nearby promoted merchant locations as a sticky-header list, built from OffersRequest calls
 * that send the latitude, longitude and user id stored in MySharedPreference and whose replies
 * land in onServiceResponse. A full reload of page 1 runs on start, on a "com.Transaction.result"
 * broadcast, on a swipe refresh and from a Timer every 60 seconds; scrolling to the bottom fetches
 * the next page through PagingRequest on a private thread pool. The shared flag mThreadTime tells
 * the reply handler whether to replace the list and adapter or append to them. Tapping a row stops
 * the timer and opens MerchantDetailFragment, and the first list received in landscape also opens
 * MapViewActivity.
 */
package com.norlelor.ui.fragments;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.norlelor.R;
import com.norlelor.dto.BusinessNew;
import com.norlelor.dto.Location;
import com.norlelor.dto.OffersListResponse;
import com.norlelor.dto.PromotedLocations;
import com.norlelor.model.MerchantDetail;
import com.norlelor.model.MerchantDetailHeader;
import com.norlelor.model.MerchantDetailListItem;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.activities.MapViewActivity;
import com.norlelor.ui.adapters.OfferListAdapter2;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.LocationUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.OffersRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OffersFragment extends BaseMainFragment implements
		LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Last page requested: full reloads reset it to 1 and each scroll-triggered page adds one.
	 */
	private int currentPage = 1;
	/**
	 * True from scheduling a PagingRequest until its onPostExecute, so a burst of onScroll calls
	 * at the bottom asks for only one page.
	 */
	private boolean isLoading;
	/**
	 * False when the last reply held no locations, which stops further paging.
	 */
	private boolean isOffers;
	private Location location;
	private LocationUtil mLocationUtil;
	private OfferListAdapter2 mAdapter;
	private SwipeRefreshLayout refresh;
	private StickyListHeadersListView mListView;
	private View mView;
	private View mNoNetworkView;
	private View mNoNetworkView2;
	private ProgressBar mloading = null;
	private ArrayList<PromotedLocations> mMerchantList;
	private ArrayList<Location> mLocationList;
	private ArrayList<MerchantDetailListItem> mOfferDetailsList;
	private Timer mSchedulerTimer = null;
	/**
	 * True for a page-1 reload, so the reply clears the lists and gets a new adapter; paging sets
	 * it false so results are appended.
	 */
	private boolean mThreadTime = false;
	/**
	 * Set by a row tap so that scrolling does not restart the timer; startScheduleAtFixedRate
	 * clears it.
	 */
	private boolean mItemClicked = false;
	/**
	 * True while a swipe refresh is pending; it blocks paging until a reply arrives or the network
	 * check fails.
	 */
	private boolean mSwipeRefresh = false;
	private OffersRequest mOffersRequest;
	/**
	 * Made for each view in onCreateView and shut down in onDestroyView; PagingRequest tasks run
	 * on it.
	 */
	private ThreadPoolExecutor mThreadPoolExecutor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_offer, container, false);
		refresh = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
		refresh.setOnRefreshListener(this);
		refresh.setColorSchemeResources(R.color.alert_blue,
				R.color.alert_green, R.color.alert_pink, R.color.btn_orange);

		mListView = (StickyListHeadersListView) mView
				.findViewById(R.id.pull_to_refresh_listview);
		mNoNetworkView = mView.findViewById(R.id.noNetworkAlertView);
		mNoNetworkView2 = mView.findViewById(R.id.noNetworkAlertView2);
		mloading = (ProgressBar) mView.findViewById(R.id.progressBar1finite);

		mMerchantList = new ArrayList<PromotedLocations>();
		mLocationList = new ArrayList<Location>();
		mOfferDetailsList = new ArrayList<MerchantDetailListItem>();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's tag is read as its list item.
				MerchantDetailListItem detail = (MerchantDetailListItem) view
						.getTag();

				// Stops the periodic reload while the detail screen is open; mItemClicked keeps
				// onScroll from starting the timer again.
				if (mSchedulerTimer != null) {
					mItemClicked = true;
					mSchedulerTimer.cancel();
				}

				// onServiceResponse stores the section's BusinessNew as the original object, so
				// this cast matches.
				BusinessNew content = (BusinessNew) detail.getOriginalObject();

				MerchantDetail merchantDetail = new MerchantDetail();

				merchantDetail.setName(content.getName());
				merchantDetail.setFavorite(false);
				merchantDetail.setLocationKey(detail.getLocationKey());
				merchantDetail.setImageURL(content.getLogoUrl());
				merchantDetail.setPhoneNo(detail.getPhone());
				// The phone is also kept in preferences, apart from the detail object.
				MySharedPreference.setMerchantPhone(detail.getPhone(),
						getActivity());
				merchantDetail.setSubscribed(false);
				merchantDetail.setWebsite("");

				((HomeActivity) getActivity()).showFragment(
						detail.getPrimaryText(), MerchantDetailFragment
								.newInstance(merchantDetail, getActivity()),
						true);

			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Every scroll callback cancels and recreates the 60-second timer, so an automatic
				// reload fires only after a minute without scrolling.
				if (!mItemClicked) {
					startScheduleAtFixedRate();
				}
				if (mListView.getAdapter() != null) {
					// With no rows there is no bottom to reach, so no page is requested.
					if (mListView.getAdapter().getCount() == 0) {
						return;
					}

					// Load the next page once the end of the list is reached
					int l = visibleItemCount + firstVisibleItem;
					// Example: first visible 10 plus 5 visible gives 15, and with 15 items in
					// total the next page is requested, but not while loading, during a swipe
					// refresh or after an empty reply.
					if (l >= totalItemCount && !isLoading && !mSwipeRefresh
							&& isOffers) {
						// Marks the coming reply as an append, not a replacement.
						mThreadTime = false;
						isLoading = true;
						currentPage++;
						new PagingRequest()
								.executeOnExecutor(mThreadPoolExecutor, currentPage);
					}
				}
			}
		});
		
		int CORE_POOL_SIZE = 60;
		int MAXIMUM_POOL_SIZE = 80;
		int KEEP_ALIVE = 10;
		BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(
				MAXIMUM_POOL_SIZE);
		// The bounded queue holds up to MAXIMUM_POOL_SIZE waiting tasks beyond the core threads.
		mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
				poolWorkQueue);
		
		return mView;
	}

	/**
	 * Restarts the timer first, so the next automatic reload comes a full minute after this fetch.
	 */
	public void restartScheduleTimerNFetchNewData() {

		startScheduleAtFixedRate();
		getOffersList();

	}

	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts only reload while the
	 * fragment is resumed.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			restartScheduleTimerNFetchNewData();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		getActivity()
				.registerReceiver(broadcastReceiver,
						new IntentFilter("com.Transaction.result"));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start reloads page 1 and rearms the timer.
		restartScheduleTimerNFetchNewData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling drops the scheduled reloads; purge removes the cancelled tasks from the
		// timer's queue.
		if (mSchedulerTimer != null) {
			mSchedulerTimer.purge();
			mSchedulerTimer.cancel();
		}
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView makes a new pool for each view.
		mThreadPoolExecutor.shutdown();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mSchedulerTimer != null) {
			mSchedulerTimer.purge();
			mSchedulerTimer.cancel();
		}
	}

	/**
	 * Cancels any earlier timer so only one schedule runs; the first run comes after 60 s and then
	 * one every 60 s.
	 */
	private void startScheduleAtFixedRate() {
		mItemClicked = false;
		if (mSchedulerTimer != null) {
			mSchedulerTimer.purge();
			mSchedulerTimer.cancel();
		}
		mSchedulerTimer = new Timer();
		mSchedulerTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				process();
			}
		}, 60000, 60000);
	}

	/**
	 * Timer tasks run off the UI thread, so the reload is posted to the UI thread because
	 * getOffersList changes views.
	 */
	private void process() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getOffersList();
					}
				});
			}
		}).start();
	}

	// Called repeatedly by the scheduler to reload the first page

	private void getOffersList() {
		// Both branches send the same page-1 request; only the branch where the location is not
		// marked updated also asks LocationUtil for a location first.
		try {
			// If location Id is not set as current location then
			// get data from server based on location with help of Lat & Long
			if (!MySharedPreference.isLocationUpdated(getActivity())) {

				if (GlobalUtil.isNetworkAvailable(mActivity)) {

					mNoNetworkView.setVisibility(View.GONE);
					mNoNetworkView2.setVisibility(View.GONE);

					showProgress();
					// Makes the reply replace the list and restarts paging, so the next scroll
					// asks for page 2.
					mThreadTime = true;
					currentPage = 1;
					// A failed location lookup shows a toast but the request still goes out with
					// the stored coordinates.
					if (!LocationUtil.getLocation(getActivity())) {
						showToast(
								mActivity,
								getString(R.string.error),
								getString(R.string.alert_error_get_location),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
					}
					new OffersRequest(mActivity, mNetworkHandler, "" + MySharedPreference.getLAT(mActivity),
									"" + MySharedPreference.getLONG(mActivity), "10", "?page=1", MySharedPreference.getUid(mActivity),
											getString(R.string.get_method))
							.start();
				} else {
					// Without a network the no-network views are shown and the current list is
					// left as it is.
					mNoNetworkView.setVisibility(View.VISIBLE);
					mNoNetworkView2.setVisibility(View.VISIBLE);
					// No request, so no reply clears a pending swipe refresh.
					mSwipeRefresh = false;
					refresh.setRefreshing(false);
				}
			}

			else {

				if (GlobalUtil.isNetworkAvailable(mActivity)) {

					mNoNetworkView.setVisibility(View.GONE);
					mNoNetworkView2.setVisibility(View.GONE);

					showProgress();
					mThreadTime = true;
					currentPage = 1;

					new OffersRequest(mActivity, mNetworkHandler, "" + MySharedPreference.getLAT(mActivity),
									"" + MySharedPreference.getLONG(mActivity), "10", "?page=" + 1, MySharedPreference.getUid(mActivity),
											getString(R.string.get_method))
							.start();
				} else {
					mNoNetworkView.setVisibility(View.VISIBLE);
					mNoNetworkView2.setVisibility(View.VISIBLE);
					// No request, so no reply clears a pending swipe refresh.
					mSwipeRefresh = false;
					refresh.setRefreshing(false);
				}

			}

		} catch (Exception e) {
			// Any exception is printed and dropped, and the screen keeps its previous list.
			e.printStackTrace();
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The loader callbacks do nothing; no loader is created here.
		return null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {

	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	@Override
	public void onServiceResponse(Message msg) {
		// Only this screen's first list opens the map; a turn to landscape opens it in HomeActivity.
		boolean isFirstList = mAdapter == null;
		// Every reply ends a swipe refresh, whatever its event type.
		mSwipeRefresh = false;
		refresh.setRefreshing(false);
		// Handling the service calls
		if (mThreadTime) {
			mOfferDetailsList.clear();
			mLocationList.clear();
		}
		hideProgress();
		mloading.setVisibility(View.INVISIBLE);
		// Only OFFERS replies change the list; other replies still reach the landscape check
		// below.
		if (msg.arg1 == EventType.OFFERS) {
			hideProgress();
			mloading.setVisibility(View.INVISIBLE);
			Object nearByObject = msg.obj;
			if (nearByObject instanceof OffersListResponse) {
				OffersListResponse nearByResponse = (OffersListResponse) nearByObject;
				// Rebuilt on each reply, so it holds only the current reply's sections.
				mMerchantList = new ArrayList<PromotedLocations>();
				ArrayList<PromotedLocations> nearByLocations = nearByResponse
						.getPromotedLocations();
				// If no offers are there on server we are displaying no offer
				// alert
				if (nearByLocations == null || nearByLocations.size() == 0) {
					isOffers = false;
				} else {
					isOffers = true;

					for (PromotedLocations nearBySection : nearByLocations) {
						MerchantDetailHeader section = new MerchantDetailHeader();
						section.setTitle(nearBySection.getTitle());
						section.setType(nearBySection.getType());
						// Header id: the title without spaces, cut to 8 characters and read in
						// base 36, e.g. "Food Court" becomes "FoodCour"; equal titles give equal
						// ids and so share a sticky header.
						String id = nearBySection.getTitle().replace(" ", "");
						section.setHeaderId(Long.parseLong(id
								.substring(0, Math.min(8, id.length())), 36));
						
						location = new Location();

						// Address is built as "address1, state, city-postalcode".
						location.setAddress(nearBySection.getAddress1() + ", "
								+ nearBySection.getState() + ", "
								+ nearBySection.getCity() + "-"
								+ nearBySection.getPostalCode());
						location.setBusID(nearBySection.getLocationKey());
						location.setLatitude(nearBySection.getLatitude());
						location.setLongitude(nearBySection.getLongitude());
						location.setName(nearBySection.getBusinessNew()
								.getName());
						location.setUrl_Logo(nearBySection.getBusinessNew()
								.getLogoUrl());

						location.setDistance(String.valueOf(nearBySection
								.getDistance()));

						// Coupon count from the server is kept in the model and passed on to the map
						location.setCouponCount(Integer.valueOf(nearBySection.getCouponCount()));
						
						MerchantDetailListItem offerDetail = new MerchantDetailListItem();
						offerDetail.setOriginalObject(nearBySection
								.getBusinessNew());
						offerDetail.setHeader(section);
						offerDetail.setPhone(nearBySection.getPhone());
						offerDetail.setLocationKey(nearBySection.getLocationKey());
						offerDetail.setPrimaryText(nearBySection
								.getBusinessNew().getName());
						offerDetail.setTernaryText(String.valueOf(nearBySection
								.getDistance()));
						offerDetail.setImageUrl(nearBySection.getBusinessNew()
								.getLogoUrl());

						// E.g. 0 gives "No Offer available", 1 gives "1 Offer available", 3 gives
						// "3 Offers available".
						switch (Integer.valueOf(nearBySection.getCouponCount())) {
								case 0: 
									offerDetail.setSecondaryText("No Offer available");
									break;
								case 1: 
									offerDetail.setSecondaryText(nearBySection.getCouponCount()+" Offer available");
									break;
								default : 
									offerDetail.setSecondaryText(nearBySection.getCouponCount()+" Offers available");
									break;
							}
						
						mOfferDetailsList.add(offerDetail);

						mMerchantList.add(nearBySection);

						mLocationList.add(location);

					}
				}

			}
			// Sorts the whole list, so rows appended by paging are merged into the existing order
			// rather than left at the end.
			Collections.sort(mOfferDetailsList);
			setMerchantList(mLocationList);
			mListView.setEmptyView(mView.findViewById(R.id.emptyView));
			// A reload needs a new adapter over the cleared list; a paging reply only notifies,
			// since the adapter was built on this same list object.
			if (mThreadTime) {
				mAdapter = new OfferListAdapter2(mActivity, mOfferDetailsList);

				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else if (currentPage == 1) {
				mAdapter = new OfferListAdapter2(mActivity, mOfferDetailsList);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}

		}

		try {
			// getActivity() returns null once detached; the NullPointerException that follows is
			// caught below.
			int orntn = getActivity().getResources().getConfiguration().orientation;

			// A screen that gets its first list in landscape opens the map with it. Reloads and
			// later pages do not open it again.
			if (orntn == Configuration.ORIENTATION_LANDSCAPE && isFirstList) {

				Intent intent = new Intent(getActivity(), MapViewActivity.class);
				// The map receives the location list gathered so far under the key
				// "BussinessList".
				intent.putParcelableArrayListExtra("BussinessList", getMerchantList());
				startActivity(intent);

			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	public ArrayList<Location> getMerchantList() {
		return mLocationList;
	}

	public void setMerchantList(ArrayList<Location> merchantList) {
		this.mLocationList = merchantList;
	}

	@Override
	public void onRefresh() {
		refreshList();
	}

	/**
	 * Posts to a Handler on the calling thread's looper, then flags the swipe refresh and reloads
	 * page 1 through process.
	 */
	public void refreshList() {
		final Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				mSwipeRefresh = true;
				process();
			}
		});
	}

	/**
	 * Shows the loading bar, waits one second on the pool thread, then requests the given page
	 * with a full reload flagged off.
	 */
	private class PagingRequest extends AsyncTask<Integer, Void, Void> {
		@Override
		protected void onPreExecute() {
			mloading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				// An interrupt only prints its trace, and the request is still made.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mOffersRequest = new OffersRequest(mActivity, mNetworkHandler, ""
					+ MySharedPreference.getLAT(mActivity), ""
							+ MySharedPreference.getLONG(mActivity), "10", "?page="
					+ params[0], MySharedPreference.getUid(mActivity),
					getString(R.string.get_method));
			mOffersRequest.start();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Cleared once doInBackground has returned, which lets the next bottom-of-list scroll
			// request another page.
			isLoading = false;
		}
		
	}
}
