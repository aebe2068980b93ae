/*
 * Shows the user's subscriptions as one list that merges groups and store locations, and lets the
 * user remove an entry after confirming. When the network is available, onCreateView starts the
 * list request. Replies to that request and to the delete requests arrive on the shared
 * mNetworkHandler and are handled by onServiceResponse, which branches on message.arg1. Each group
 * and location becomes a SubscribeListDetailDTO row in listDetailDTOs, and displayData renders
 * those rows. showConfirmDialog sends a group or store delete request and records the row in
 * mDeletedSubscription, so the later reply can remove that row.
 */
package com.norlelor.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.norlelor.R;
import com.norlelor.dto.GroupSubscriptionDeleteResponse;
import com.norlelor.dto.StoreSubscriptionResponse;
import com.norlelor.dto.SubscribeListDetailDTO;
import com.norlelor.dto.SubscriptionGroups;
import com.norlelor.dto.SubscriptionListResponse;
import com.norlelor.dto.SubscriptionLocation;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.adapters.ManageSubscriptionAdapter;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.GroupDeleteSubscriptionRequest;
import com.norlelor.webservices.ListAllSubscriptionRequest;
import com.norlelor.webservices.StoreDeleteSubscriptionRequest;

import java.util.ArrayList;

public class ManageSubscriptionFragment extends BaseMainFragment {
	private ArrayList<SubscriptionGroups> mSubscriptions;
	private ArrayList<SubscriptionLocation> mSubscriptionsLocation;
	/**
	 * Holds the rows the adapter renders: group rows first, then location rows, in reply order.
	 */
	private ArrayList<SubscribeListDetailDTO> listDetailDTOs;
	private ListView mListView;
	private View mNoNetworkView;
	private Button mAddSubscriptionButton;
	private View mEmptyView;
	private ManageSubscriptionAdapter mAdapter;
	/**
	 * Only one pending delete is tracked. A second confirmation before the first reply arrives
	 * overwrites it.
	 */
	private SubscribeListDetailDTO mDeletedSubscription;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manage_subscription,
				container, false);

		mListView = (ListView) view.findViewById(R.id.manageSubscriptionList);
		mNoNetworkView = view.findViewById(R.id.noNetworkAlertView);
		mAddSubscriptionButton = (Button) view
				.findViewById(R.id.addSubscription);
		mEmptyView = view
				.findViewById(R.id.emptyView);

		// The lists start empty each time the view is created.
		mSubscriptions = new ArrayList<SubscriptionGroups>();
		mSubscriptionsLocation = new ArrayList<SubscriptionLocation>();
		listDetailDTOs = new ArrayList<SubscribeListDetailDTO>();

		// Check network availability
		if (GlobalUtil.isNetworkAvailable(mActivity)) {
			mNoNetworkView.setVisibility(View.GONE);

			requestSubscribedStores();
		} else {
			mNoNetworkView.setVisibility(View.VISIBLE);
		}
		mAddSubscriptionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				((HomeActivity) getActivity()).showFragment(getResources().getString(R.string.add_subscription),
						new AddSubscriptionFragment(), true);
			}
		});
		return view;
	}

	private void displayData() {
		// The list shows mEmptyView whenever the adapter has zero rows.
		mListView.setEmptyView(mEmptyView);

		if (listDetailDTOs == null) {
			listDetailDTOs = new ArrayList<SubscribeListDetailDTO>();
		}
		// Builds a new adapter over the current rows on every call instead of notifying the old
		// one. The fragment is passed so the adapter can call back into it.
		mAdapter = new ManageSubscriptionAdapter(mActivity,
				listDetailDTOs, this);
		mListView.setAdapter(mAdapter);
	}

	private void requestSubscribedStores() {
		// The progress indicator stays up until onServiceResponse hides it.
		showProgress();
		ListAllSubscriptionRequest favoriteStoresRequest = new ListAllSubscriptionRequest(
				mActivity, mNetworkHandler,
				MySharedPreference.getUid(mActivity), getString(R.string.get_method));
		favoriteStoresRequest.start();
	}

	@Override
	public void onServiceResponse(Message message) {
		// Progress is hidden for every arg1 value, including ones no branch handles.
		hideProgress();
		// Subscription list
		if (30 == message.arg1) {
			// Any other payload type gets the service-unavailable toast instead of rows.
			if (message.obj instanceof SubscriptionListResponse) {
				SubscriptionListResponse subscribedStoreResponse = (SubscriptionListResponse) message.obj;
				if (subscribedStoreResponse.getError() == null
						&& subscribedStoreResponse != null) {
					// Rows are appended without clearing listDetailDTOs, so each list reply adds
					// its rows after any already present.
					mSubscriptions = subscribedStoreResponse
							.getAllSubscriptionList().getGroups();
					if (mSubscriptions != null) {
						for (SubscriptionGroups groups : mSubscriptions) {
							SubscribeListDetailDTO sub = new SubscribeListDetailDTO();
							sub.setName(groups.getName());
							// Only group rows get a group key. showConfirmDialog relies on this to
							// tell them apart: if a reply has 2 groups and 3 locations, rows 0–1
							// carry group keys and rows 2–4 carry only location keys.
							sub.setGroupKey(groups.getGroupKey());
							sub.setImageLogo(groups.getSubscriptionBusiness()
									.getLogoImage());

							listDetailDTOs.add(sub);
						}
					}

					mSubscriptionsLocation = subscribedStoreResponse
							.getAllSubscriptionList().getSubscriptionLocations();
					if (mSubscriptionsLocation != null) {
						for (SubscriptionLocation locations : mSubscriptionsLocation) {
							SubscribeListDetailDTO sub = new SubscribeListDetailDTO();
							// A location row is titled with its business name and shows that
							// business's logo.
							sub.setName(locations.getSubscriptionBusiness()
									.getName());
							sub.setLocationKey(locations.getLocationKey());
							sub.setImageLogo(locations
									.getSubscriptionBusiness().getLogoImage());

							listDetailDTOs.add(sub);
						}
					}

				} else {
					showToast(mActivity, getString(R.string.error), getString(R.string.default_error),
							R.drawable.alert_close_icon, R.drawable.pink_alert);
				}
			} else {
				showToast(
						mActivity,
						getString(R.string.alert_service_unavailable),
						getString(R.string.alert_service_unavailable_desc),
						R.drawable.alert_info_icon, R.drawable.blue_alert);
			}
			// Runs on success and on both failure paths, so the empty view appears even after an
			// error.
			displayData();
		// Store unsubscription
		} else if (23 == message.arg1) {
			if (message.obj instanceof StoreSubscriptionResponse) {
				StoreSubscriptionResponse subscribedStoreResponse = (StoreSubscriptionResponse) message.obj;
				if (subscribedStoreResponse.getError() == null) {
					// The status comparison ignores case, so "SUCCESS" also counts as success.
					if (subscribedStoreResponse.getStatus().equalsIgnoreCase(
							"success")) {

						// contains and remove compare rows with SubscribeListDetailDTO's equals,
						// and remove drops the first matching row.
						if (listDetailDTOs != null
								&& listDetailDTOs.contains(mDeletedSubscription)) {
							listDetailDTOs.remove(mDeletedSubscription);
							displayData();
						}

						showToast(
								mActivity,
								getString(R.string.subscription_removed),
								getString(R.string.subscription_removed_msg),
								R.drawable.alert_info_icon,
								R.drawable.blue_alert);
					} else {
						// The server's own message becomes the toast body.
						showToast(mActivity, getString(R.string.error),
								subscribedStoreResponse.getMessage(),
								R.drawable.alert_close_icon,
								R.drawable.pink_alert);
					}
				}
			} else {
				showToast("Request Unsuccessful");
			}
			// When getError is non-null, no toast is shown and the list is only redrawn.
			displayData();
		// Group unsubscription
		} else if (7 == message.arg1) {
			// Same steps as the store branch, applied to a group delete reply.
			if (message.obj instanceof GroupSubscriptionDeleteResponse) {
				GroupSubscriptionDeleteResponse groupSubscribeResponse = (GroupSubscriptionDeleteResponse) message.obj;
				if (groupSubscribeResponse.getError() == null) {
					if (groupSubscribeResponse.getStatus().equalsIgnoreCase(
							"success")) {
						if (listDetailDTOs != null
								&& listDetailDTOs.contains(mDeletedSubscription)) {
							listDetailDTOs.remove(mDeletedSubscription);
							displayData();
						}
						showToast(
								mActivity,
								getString(R.string.subscription_removed),
								getString(R.string.subscription_removed_msg),
								R.drawable.alert_info_icon,
								R.drawable.blue_alert);
						
					} else {
						showToast(mActivity, getString(R.string.error),
								groupSubscribeResponse.getMessage(),
								R.drawable.alert_close_icon,
								R.drawable.pink_alert);
					}
				}
			} else {
				showToast("Request Unsuccessful");
			}
			displayData();

		}
	}

	public void showConfirmDialog(String title, String message,
			String postitiveButtonText, String negButtonText,
			final SubscribeListDetailDTO DetailDTO) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setMessage(message);
		alertbox.setTitle(title);
		alertbox.setPositiveButton(postitiveButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						showProgress();
						// A non-null group key selects the group delete endpoint. Otherwise the
						// row's location key is sent to the store delete endpoint.
						if (DetailDTO.getGroupKey() != null) {
							GroupDeleteSubscriptionRequest deleteSubscriptionRequest = new GroupDeleteSubscriptionRequest(
									getActivity(), mNetworkHandler,
									MySharedPreference
											.getUid(getActivity()),
									DetailDTO.getGroupKey(),
									getString(R.string.post_method));
							// Stored before start so the reply handler can find the row to remove.
							mDeletedSubscription = DetailDTO;
							deleteSubscriptionRequest.start();
						} else {
							StoreDeleteSubscriptionRequest deleteSubscriptionRequest = new StoreDeleteSubscriptionRequest(
									getActivity(), mNetworkHandler,
									MySharedPreference
											.getUid(getActivity()),
									DetailDTO.getLocationKey(),
									getString(R.string.post_method));
							mDeletedSubscription = DetailDTO;
							deleteSubscriptionRequest.start();
						}
						// Closes the dialog right after the request starts. The request then
						// completes on its own and reports back through mNetworkHandler.
						dialog.cancel();
					}
				});

		alertbox.setNegativeButton(negButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing sends no request and leaves mDeletedSubscription as it was.
						dialog.dismiss();
					}
				});

		alertbox.show();
	}
}
