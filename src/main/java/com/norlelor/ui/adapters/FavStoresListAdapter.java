/*
 * Adapts a list of favorite locations to rows in a sticky-header list, and every row falls under
 * one shared header titled "FAVORITED STORES". Each row shows the business name, a one-line
 * address and a logo loaded lazily by URL through ImageLoader.
 */
package com.norlelor.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.dto.FavoriteLocationDetails;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersAdapter;
import com.norlelor.utils.lazyloader.ImageLoader;

import java.util.ArrayList;

public class FavStoresListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<FavoriteLocationDetails> mLocations;
	public ImageLoader mImageLoader;

	public FavStoresListAdapter(Activity activity,
			ArrayList<FavoriteLocationDetails> locations) {
		mContext = activity;
		// The caller's list is stored as given, so later changes to it show when the list is next
		// redrawn.
		mLocations = locations;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return mLocations.size();
	}

	@Override
	public Object getItem(int position) {
		return mLocations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused, but their child views are looked up again on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_fav_item, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView address = (TextView) convertView.findViewById(R.id.address);
		ImageView logo = (ImageView) convertView.findViewById(R.id.icon);
		FavoriteLocationDetails loc = mLocations.get(position);
		name.setText(loc.getBusinessName());
		// Produces "address1, state, city-postal"; for example "12 Main St", "CA", "Springfield"
		// and "90210" give "12 Main St, CA, Springfield-90210".
		String address1 = loc.getAddress1() + ", " + loc.getState() + ", "
				+ loc.getCity() + "-" + loc.getPostalCode();
		address.setText(address1);
		mImageLoader.displayImage(loc.getLogoUrl(), logo);
		// The tag is replaced with this row's item, so a recycled view never carries the previous
		// row's data.
		convertView.setTag(loc);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		String headerText = "FAVORITED STORES";
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_composer_header, null);
		}
		TextView header = (TextView) convertView.findViewById(R.id.header);
		header.setText(headerText);
		return convertView;

	}

	/**
	 * A constant id puts every row into a single header group.
	 */
	@Override
	public long getHeaderId(int position) {
		return 1;
	}

}
