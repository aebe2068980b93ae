/*
 * Loads the user's announcements from the web service once per view creation and shows them in a
 * sticky-header list, or a no-network alert when offline. onCreateView starts the request on
 * mNetworkHandler, and the answer comes back through onServiceResponse. That method turns each
 * AnnouncementDetail into a MerchantDetailListItem and binds the list to a new adapter. Tapping a
 * row reads the item back from the row view's tag and opens that announcement's own screen in
 * HomeActivity.
 */
package com.norlelor.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norlelor.R;
import com.norlelor.dto.AnnouncementDetail;
import com.norlelor.dto.ListAnnouncementResponse;
import com.norlelor.model.MerchantDetailHeader;
import com.norlelor.model.MerchantDetailListItem;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.adapters.MyAnnoucementsAdapter;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.ListAnnouncementsRequest;

import java.util.ArrayList;

public class MyAnnouncementFragment extends BaseMainFragment{

	private MyAnnoucementsAdapter mAdapter;

	private StickyListHeadersListView mListView;
	private ArrayList<MerchantDetailListItem> mAnnoucementsList;
	private View mView;
	private View mEmptyView;
	private View mNoNetworkView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_my_announcement, container,
				false);
		mListView = (StickyListHeadersListView) mView
				.findViewById(R.id.my_announcement_listview);
		mNoNetworkView = mView.findViewById(R.id.noNetworkAlertView);
		// Created empty here and only appended to by onServiceResponse, so an empty or failed
		// reply still binds an adapter over an empty list and the empty view shows.
		mAnnoucementsList = new ArrayList<MerchantDetailListItem>();
		mEmptyView = mView.findViewById(R.id.emptyView);
		
		// Offline, both the list and its empty view are hidden so only the no-network alert shows,
		// and no request is sent from this screen until the view is created again.
		if (GlobalUtil.isNetworkAvailable(mActivity)) {
			mNoNetworkView.setVisibility(View.GONE);
			showProgress();
			ListAnnouncementsRequest request = new ListAnnouncementsRequest(
					getActivity(), mNetworkHandler, MySharedPreference.getUid(getActivity()),
					getString(R.string.get_method));
			request.start();
		} else {
			mNoNetworkView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Expects each row view's tag to be its MerchantDetailListItem, whose original
				// object is an AnnouncementDetail; the item's primary text, the announcement
				// title, becomes the title of the opened screen.
				MerchantDetailListItem merchantItem = (MerchantDetailListItem) arg1.getTag();
				AnnouncementDetail originalAnnouncemnets = (AnnouncementDetail)merchantItem.getOriginalObject();
				((HomeActivity) getActivity()).showFragment(merchantItem.getPrimaryText(), AnnouncementFragment.newInstance(originalAnnouncemnets), true);
				
			}
		});

		return mView;
	}

	@Override
	public void onServiceResponse(Message message) {
		// The progress indicator is hidden before the event type is checked, so it is cleared for
		// any reply, even one this switch ignores.
		hideProgress();
		switch (message.arg1) {
			// Announcement list response
			case EventType.LIST_ANNOUCEMENTS:
			// A reply whose object is not a ListAnnouncementResponse leaves the list untouched and
			// shows no message.
			if(message.obj instanceof ListAnnouncementResponse){
				ListAnnouncementResponse response = (ListAnnouncementResponse)message.obj;
				if(response.getError() == null){
					/*Here we will show the list of announcements*/
					 ArrayList<AnnouncementDetail> status = response.getAnnouncements();
					 
					if(status.size() !=0){
						/*Construct the MerchantDetailListItem*/
						 MerchantDetailHeader sectionNew = new MerchantDetailHeader();
             			 sectionNew.setTitle("Announcement");
						 for(AnnouncementDetail announcement: status){
							 MerchantDetailListItem announcementsDetailListItem = new MerchantDetailListItem();
	           				 announcementsDetailListItem.setHeader(sectionNew);
	           				 announcementsDetailListItem.setImageUrl(announcement.getImageLogoUrl());
	           				 announcementsDetailListItem.setOriginalObject(announcement);
	           				 announcementsDetailListItem.setPrimaryText(announcement.getTitle());
	           				 // The secondary line is the announcement's start date in short form.
	           				 announcementsDetailListItem.setSecondaryText(GlobalUtil.getNorlelorShortDate(announcement.getStartDate()));
	           				 // Items are appended rather than replacing earlier ones, so the list
	           				 // holds everything added since onCreateView created it.
	           				 mAnnoucementsList.add(announcementsDetailListItem);
						 }
						 /*Set the adapter to show all announcements*/
						 mAdapter = new MyAnnoucementsAdapter(getActivity(), mAnnoucementsList);
						 mListView.setAdapter(mAdapter);
						 mListView.setEmptyView(mEmptyView);
					 }
					 else{
						 mAdapter = new MyAnnoucementsAdapter(getActivity(), mAnnoucementsList);
						 mListView.setAdapter(mAdapter);
						 mListView.setEmptyView(mEmptyView);
					 }
				}
				else
				{
					// Only the USER_NOT_FOUND code, matched case-insensitively, gets its own
					// message; any other error text shows the default error.
					if (response.getError().equalsIgnoreCase("USER_NOT_FOUND"))
						showToast(mActivity, getString(R.string.failure),
								getString(R.string.user_not_found),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
					else
						showToast(mActivity, getString(R.string.failure),
								getString(R.string.default_error), R.drawable.alert_close_icon,
								R.drawable.pink_alert);
				

					mAdapter = new MyAnnoucementsAdapter(getActivity(), mAnnoucementsList);
					mListView.setAdapter(mAdapter);
					mListView.setEmptyView(mEmptyView);
				}
			}
				
			break;
			}
	}
}
