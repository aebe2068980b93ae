/*
 * Fetches the user's favorite stores each time the fragment resumes with a network, then rebuilds
 * two parallel lists from the reply: store details for the sticky-header list and their Location
 * objects for the map. onResume calls requestFavoriteStores, whose answer reaches
 * onServiceResponse through mNetworkHandler. That method stores the favorite count in shared
 * preferences and rebinds the adapter through displayData. A null mAdapter marks that no list has
 * been bound yet, and that state decides whether the map screen is launched.
 */
package com.norlelor.ui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norlelor.R;
import com.norlelor.dto.FavoriteLocationDetails;
import com.norlelor.dto.FavoriteLocations;
import com.norlelor.dto.FavoriteStoreResponse;
import com.norlelor.dto.Location;
import com.norlelor.model.MerchantDetail;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.activities.MapViewActivity;
import com.norlelor.ui.adapters.FavStoresListAdapter;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.FavoriteStoresRequest;

import java.util.ArrayList;

/**
 * Lists the user's favorite stores and reloads them on every resume. When its first list comes in
 * landscape it also opens the map with the stores' locations.
 */
public class MyFavoriteStoresFragment extends BaseMainFragment {

	private StickyListHeadersListView mListView;
	private FavStoresListAdapter mAdapter;
	private ArrayList<FavoriteLocationDetails> mLocations;
	private View mNoNetworkView;
	private View mEmptyView;
	/**
	 * Holds locations in the same order as mLocations; this is the list passed to the map screen
	 * under the FavoriteStoreList extra.
	 */
	private ArrayList<Location> favLocationList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_favorite, container,
				false);
		mListView = (StickyListHeadersListView) view.findViewById(R.id.list);
		mNoNetworkView = view.findViewById(R.id.noNetworkAlertView);
		mEmptyView  = view.findViewById(R.id.emptyView);
		mLocations = new ArrayList<FavoriteLocationDetails>();
		favLocationList = new ArrayList<Location>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Show the merchant detail screen for the selected store
				FavoriteLocationDetails locationDetail = (FavoriteLocationDetails) arg1
						.getTag();
				// Only the name, logo and location key come from the tapped favorite; the other
				// fields get fixed values: not favorite, not subscribed, empty website.
				MerchantDetail mMerchantDetail = new MerchantDetail();
				mMerchantDetail.setName(locationDetail.getBusinessName());
				mMerchantDetail.setFavorite(false);
				mMerchantDetail.setImageURL(locationDetail.getLogoUrl());
				mMerchantDetail.setSubscribed(false);
				mMerchantDetail.setWebsite("");
				mMerchantDetail.setLocationKey(locationDetail.getLocationKey());

				((HomeActivity) getActivity())
						.setTitle(locationDetail.getBusinessName());
				((HomeActivity) getActivity())
						.showFragment(
								locationDetail.getBusinessName(),
								MerchantDetailFragment.newInstance(
										mMerchantDetail, getActivity()), true);
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen fetches the list again; offline it
		// only shows the alert and keeps whatever list was bound before.
		if (GlobalUtil.isNetworkAvailable(mActivity)) {
			mNoNetworkView.setVisibility(View.GONE);
			requestFavoriteStores();
		} else {
			mNoNetworkView.setVisibility(View.VISIBLE);
		}
	}

	private void displayData() {

		// Set the adapter
		mListView.setEmptyView(mEmptyView);
		// A new adapter is made on each call, and assigning it is what makes mAdapter non-null and
		// ends the first-list state.
		mAdapter = new FavStoresListAdapter(getActivity(), mLocations);
		mListView.setAdapter(mAdapter);

	}

	private void requestFavoriteStores() {
		showProgress();
		FavoriteStoresRequest favoriteStoresRequest = new FavoriteStoresRequest(
				mActivity, mNetworkHandler,MySharedPreference.getUid(mActivity), getString(R.string.get_method));
		favoriteStoresRequest.start();
	}

	@Override
	public void onServiceResponse(Message message) {
		hideProgress();
		switch (message.arg1) {
		// Favorite stores response
		case EventType.FAVORITE_STORES:
			// Read before displayData runs below. For example, the first reply after the fragment
			// is created sees mAdapter null and yields true, and later replies on the same
			// fragment instance yield false, even if that first reply was an error.
			boolean isFirstList = mAdapter == null;
			if (message.obj instanceof FavoriteStoreResponse) {
				FavoriteStoreResponse favoriteStoreResponse = (FavoriteStoreResponse) message.obj;

				if (favoriteStoreResponse.getError() == null) {
					if(favoriteStoreResponse.getFavoritesList() != null){
						// Success, populate the listview
						mLocations = new ArrayList<FavoriteLocationDetails>();
						favLocationList = new ArrayList<Location>();
						for (FavoriteLocations favoriteStoresObj : favoriteStoreResponse
								.getFavoritesList()) {
							mLocations.add(favoriteStoresObj.getFavorites());
							favLocationList.add(favoriteStoresObj.getFavorites().getLocation());
						}
						setFavStoresList(favLocationList);
						// The stored count is the number of favorites in this reply; for example,
						// 3 entries store 3.
						MySharedPreference.setFavoriteStoreCount(mLocations != null ? mLocations.size(): 0,getActivity());
						displayData();
						}
				} else {
					showToast(mActivity, getString(R.string.error),
							getString(R.string.user_not_found),
							R.drawable.alert_close_icon, R.drawable.pink_alert);
				}
			} else {
				hideProgress();
				showToast(
						mActivity,
						getString(R.string.alert_service_unavailable),
						getString(R.string.alert_service_unavailable_desc),
						R.drawable.alert_info_icon, R.drawable.blue_alert);
			}
			// Runs for every reply of this type, including errors and foreign objects, so an
			// adapter is always bound once a reply arrives; on success it binds the same data a
			// second time.
			displayData();
			// A screen that gets its first list in landscape starts the map screen with the favorite
			// locations; a turn to landscape starts it in HomeActivity, and the reload on each resume
			// does not.
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isFirstList) {
				Intent intent = new Intent(getActivity(), MapViewActivity.class);
				intent.putParcelableArrayListExtra("FavoriteStoreList", getFavStoreList());
				startActivity(intent);
			}
			break;
		}

	}

	/**
	 * Returns the field's own list reference; setFavStoresList likewise stores the caller's list
	 * without copying it.
	 */
	public ArrayList<Location> getFavStoreList() {
		return favLocationList;
	}

	public void setFavStoresList(ArrayList<Location> stores) {
		this.favLocationList = stores;
	}

}
