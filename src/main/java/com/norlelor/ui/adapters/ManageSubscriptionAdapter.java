/*
 * Shows subscriptions as rows with a name, a logo and a delete icon. Tapping delete asks the
 * owning ManageSubscriptionFragment to show an unsubscribe confirmation that carries that row's
 * item. A null list is treated as empty.
 */
package com.norlelor.ui.adapters;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.dto.SubscribeListDetailDTO;
import com.norlelor.ui.fragments.ManageSubscriptionFragment;
import com.norlelor.utils.lazyloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ManageSubscriptionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<SubscribeListDetailDTO> mSubscriptions;
	public ImageLoader mImageLoader;
	private ManageSubscriptionFragment frag;
	/**
	 * Shared by all rows: it is empty until a non-null row is bound and is read when delete is
	 * tapped.
	 */
	private String alertMessage = "";

	public ManageSubscriptionAdapter(Activity activity,
			ArrayList<SubscribeListDetailDTO> subscriptions, Fragment frag) {
		mContext = activity;
		mSubscriptions = subscriptions;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(activity.getApplicationContext());
		// The Fragment argument must be a ManageSubscriptionFragment; any other type throws
		// ClassCastException here.
		this.frag = (ManageSubscriptionFragment) frag;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is then not asked for any position.
		return mSubscriptions == null ? 0 : mSubscriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return mSubscriptions == null ? null : mSubscriptions
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled, but their views are looked up again on each bind.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.manage_subscription_list_item, null);
		}

		TextView primaryTextView = (TextView) convertView
				.findViewById(R.id.text_view_primary);
		ImageView logo = (ImageView) convertView
				.findViewById(R.id.imageView);
		ImageView delete = (ImageView) convertView.findViewById(R.id.delete);

		if (mSubscriptions != null) {
			final SubscribeListDetailDTO subscriptionData = mSubscriptions
					.get(position);

			if (subscriptionData != null) {
				primaryTextView.setText(subscriptionData.getName());
				mImageLoader.displayImage(subscriptionData.getImageLogo(), logo);
				alertMessage = "Are you sure to unsubscribe Store?";
			}
			convertView.setTag(subscriptionData);

			// Both branches pass the same title, message, buttons and item to the fragment; the
			// location key only decides which branch registers the listener.
			// A null entry gets no delete action.
			if (subscriptionData == null) {
				// Clearing the listener matters because a recycled view may still hold the
				// listener from the row it showed before.
				delete.setOnClickListener(null);
			} else if (subscriptionData.getLocationKey() == null) {
				// The listener captures the final subscriptionData, so a tap acts on the item
				// bound at that moment.
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						frag.showConfirmDialog(
								mContext.getResources().getString(
										R.string.alert_title_unsubscribed_store),
								alertMessage,
								mContext.getResources().getString(
										R.string.alert_positive_button),
								mContext.getResources().getString(
										R.string.alert_negative_button),
								subscriptionData);
					}
				});

			} else {
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						frag.showConfirmDialog(mContext.getResources()
								.getString(R.string.alert_title_unsubscribed_store), alertMessage, mContext.getResources()
								.getString(R.string.alert_positive_button),
								mContext.getResources().getString(R.string.alert_negative_button), subscriptionData);
					}
				});
			}
		}

		return convertView;
	}

}
