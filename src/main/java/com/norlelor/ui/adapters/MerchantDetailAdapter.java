/*
 * Feeds merchant detail items into a sticky-header list. Each item supplies primary and secondary
 * text, an image URL and a header whose id groups rows, whose title labels the group and whose
 * type picks its color. Child views are cached in a ViewHolder under a keyed tag, which leaves the
 * plain tag free for the row's item. setLocations swaps in a new list.
 */
package com.norlelor.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.model.MerchantDetailListItem;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersAdapter;
import com.norlelor.utils.lazyloader.ImageLoader;

import java.util.ArrayList;

public class MerchantDetailAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<MerchantDetailListItem> mMerchantDetail;
	public ImageLoader mImageLoader;

	public MerchantDetailAdapter(Context activity,
			ArrayList<MerchantDetailListItem> locations) {
		mContext = activity;
		mMerchantDetail = locations;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(activity.getApplicationContext());
	}

	/**
	 * Only the reference is replaced; no change notification is sent here, so the list redraws
	 * only when the caller triggers it.
	 */
	public void setLocations(ArrayList<MerchantDetailListItem> locations) {
		mMerchantDetail = locations;
	}

	@Override
	public int getCount() {
		return mMerchantDetail.size();
	}

	@Override
	public Object getItem(int position) {
		return mMerchantDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.merchant_detail_list_item,
					null);

			holder = new ViewHolder();

			holder.primaryTextView = (TextView) convertView
					.findViewById(R.id.text_view_primary);
			holder.secondaryTextView = (TextView) convertView
					.findViewById(R.id.text_view_secondary);
			holder.logo = (ImageView) convertView.findViewById(R.id.imageView);
			// The keyed tag stores the holder apart from the plain tag set at the end of getView;
			// Android requires the key to be an id resource, which R.id.text_view_primary is.
			convertView.setTag(R.id.text_view_primary, holder);
		} else {
			// A recycled view returns the holder stored when it was first inflated, which avoids
			// repeated findViewById calls.
			holder = (ViewHolder) convertView
					.getTag(R.id.text_view_primary);
		}

		MerchantDetailListItem merchantDetail = mMerchantDetail.get(position);

		holder.primaryTextView.setText(merchantDetail.getPrimaryText());
		holder.secondaryTextView.setText(merchantDetail.getSecondaryText());
		mImageLoader.displayImage(merchantDetail.getImageUrl(), holder.logo);

		convertView.setTag(merchantDetail);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		String headerText = mMerchantDetail.get(position).getHeader()
				.getTitle();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.merchant_detail_list_header, null);
		}
		TextView header = (TextView) convertView
				.findViewById(R.id.header_text);
		header.setText(headerText);
		// Header type 0 gives pink; any other value, such as 1 or -1, gives orange.
		header.setBackgroundColor(mContext
				.getResources()
				.getColor(
						mMerchantDetail.get(position).getHeader().getType() == 0 ? R.color.header_pink
								: R.color.header_orange));
		return convertView;

	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose headers return the same id form one sticky group.
		return mMerchantDetail.get(position).getHeader().getHeaderId();
	}

	/**
	 * Caches a row's three child views, found once when the row is inflated.
	 */
	static class ViewHolder {
		TextView primaryTextView;
		TextView secondaryTextView;
		ImageView logo;
	}

}
