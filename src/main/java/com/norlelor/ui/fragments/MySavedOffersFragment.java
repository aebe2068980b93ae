/*
 * Loads the user's saved coupons once per view creation and lists them, opening a coupon's detail
 * screen on tap. onCreateView sends a MySavedCouponRequest when online. onServiceResponse takes
 * the reply from mNetworkHandler and hands the response's list to a new MySavedOffersAdapter
 * through displayData.
 */
package com.norlelor.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norlelor.R;
import com.norlelor.dto.FavoriteCoupons;
import com.norlelor.dto.MerchantCouponDetail;
import com.norlelor.dto.MySavedCouponResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.adapters.MySavedOffersAdapter;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.MySavedCouponRequest;

import java.util.ArrayList;

public class MySavedOffersFragment extends BaseMainFragment{

	private MySavedOffersAdapter mAdapter;
	
	private StickyListHeadersListView mListView;
	private ArrayList<FavoriteCoupons> mFavorites;
	private View mView;
	private View mEmptyView;
	private View mNoNetworkView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_my_saved_offers, container, false);
		mListView = (StickyListHeadersListView) mView.findViewById(R.id.my_saved_coupons_listview);
		mFavorites = new ArrayList<FavoriteCoupons>();
		mNoNetworkView = mView.findViewById(R.id.noNetworkAlertView);
		mEmptyView = mView.findViewById(R.id.emptyView);
		// Offline, the list and its empty view are both hidden and no request is made, so only the
		// no-network alert shows until the view is created again.
		if(GlobalUtil.isNetworkAvailable(mActivity)){
			mNoNetworkView.setVisibility(View.GONE);
			requestFavoriteStores();
		}else{
			mNoNetworkView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rows carry their FavoriteCoupons as the view tag; tapping one whose coupon
				// detail is null does nothing. The static HomeActivity title is written before the
				// coupon screen is shown, and that screen's title is the saved-offers string
				// rather than the coupon's.
				FavoriteCoupons favoriteCouponsObj = (FavoriteCoupons)arg1.getTag();
				MerchantCouponDetail merchantCouponDetail = favoriteCouponsObj.getFavorites();
				if(merchantCouponDetail != null){
					HomeActivity.mMerchantDetailTitle = merchantCouponDetail.getTitle();
					((HomeActivity) getActivity()).showFragment(getResources().getString(R.string.title_my_saved_offers),
							CouponViewFragment.newInstance(merchantCouponDetail, null, null, getActivity()), true);
				}
			
			}
		});
		
		
		return mView;
	}
	
	private void displayData() {
		//Set the adapter
		mAdapter = new MySavedOffersAdapter(getActivity(), mFavorites);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Sends the saved-coupon request for the stored uid, with the method given as the literal
	 * "get"; the reply arrives later in onServiceResponse.
	 */
	private void requestFavoriteStores() {
		showProgress();
		String uId = MySharedPreference.getUid(mActivity);
		MySavedCouponRequest favoriteStoresRequest = new MySavedCouponRequest(mActivity, mNetworkHandler, uId,"get");
		favoriteStoresRequest.start();
	}

	@Override
	public void onServiceResponse(Message message) {
		hideProgress();
		// The empty view is registered on every reply, before the type check, so it can show even
		// when no adapter gets bound, for example after an error reply.
		mListView.setEmptyView(mEmptyView);
		switch(message.arg1){
			// Saved coupons response
			case 29:
			if (message.obj instanceof MySavedCouponResponse) {
				MySavedCouponResponse favoriteStoreResponse = (MySavedCouponResponse)message.obj;
				
				if (favoriteStoreResponse.getError() == null) {
					// Success, populate the listview
					mFavorites = favoriteStoreResponse.getFavoritesList();
					if(mFavorites != null){
						displayData();	
					}
					
				} else {
					showToast(mActivity, getString(R.string.error), getString(R.string.user_not_found), R.drawable.alert_close_icon, R.drawable.pink_alert);
				}
			}else{
					// A reply object of any other type is reported as an unsuccessful request.
					showToast(mActivity, getString(R.string.error),
							getString(R.string.request_unsuccessful),
							R.drawable.alert_close_icon, R.drawable.pink_alert);
			}
			break;
		}
		
	}

}
