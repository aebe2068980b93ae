/*
 * Shows merchant detail items as rows in a list with sticky headers. Each row has primary and
 * secondary text, an optional distance with a fixed "mi" unit, and an icon that the image loader
 * fetches. Headers come from each item's own header object: getHeaderId groups rows by its id, and
 * getHeaderView uses its title and type. Rows are recycled through a ViewHolder kept under a keyed
 * tag. setLocations swaps the list without notifying the view.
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
import com.norlelor.model.MerchantDetailListItem;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersAdapter;
import com.norlelor.utils.lazyloader.ImageLoader;

import java.util.ArrayList;

public class OfferListAdapter2 extends BaseAdapter implements
		StickyListHeadersAdapter {

	private ArrayList<MerchantDetailListItem> mOfferListItem;
	private Context mContext;
	private LayoutInflater mInflater;
	public ImageLoader mImageLoader;

	public OfferListAdapter2(Activity context,
			ArrayList<MerchantDetailListItem> locationArray) {
		mContext = context;
		mOfferListItem = locationArray;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(context.getApplicationContext());
	}

	/**
	 * Swaps the list only; notifyDataSetChanged must still be called for the view to refresh.
	 */
	public void setLocations(ArrayList<MerchantDetailListItem> locations) {
		mOfferListItem = locations;
	}

	@Override
	public int getCount() {
		return mOfferListItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mOfferListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_offer_item, null);
			holder = new ViewHolder();
			holder.offerName = (TextView) convertView
					.findViewById(R.id.offer_name);
			holder.offerNameBelow = (TextView) convertView
					.findViewById(R.id.offer_name_below);

			holder.offerDistance = (TextView) convertView
					.findViewById(R.id.offer_distance);
			
			holder.offerDistanceUnit = (TextView) convertView
					.findViewById(R.id.offer_distance_unit);

			
			
			holder.logo=(ImageView)convertView
					.findViewById(R.id.offer_icon);
			
			// A keyed tag is used because the plain tag is replaced by the item at the end of
			// getView.
			convertView.setTag(R.id.offer_name, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.offer_name);
		}

		MerchantDetailListItem merchantDetail = mOfferListItem.get(position);
		holder.offerName.setText(merchantDetail.getPrimaryText());

		holder.offerNameBelow.setText(merchantDetail.getSecondaryText());
		// The distance views are hidden when there is no ternary text and shown again when there
		// is. This keeps a recycled row from keeping a previous item's distance: ternary "2.4"
		// shows "2.4 mi", and null shows nothing.
		if (merchantDetail.getTernaryText() != null) {
			holder.offerDistance.setVisibility(View.VISIBLE);
			holder.offerDistanceUnit.setVisibility(View.VISIBLE);
			
			holder.offerDistance.setText(merchantDetail.getTernaryText());
			// The unit is always miles, whatever the ternary text holds.
			holder.offerDistanceUnit.setText("mi");

		} else {
			holder.offerDistance.setVisibility(View.GONE);
			holder.offerDistanceUnit.setVisibility(View.GONE);

		}
		
		
		// A null or changed URL is handed to the loader on every bind, so the recycled icon view
		// is rebound each time.
		mImageLoader.displayImage(merchantDetail.getImageUrl(), holder.logo);
		
	
		
		convertView.setTag(merchantDetail);
		
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		
		// Assumes every item has a non-null header object.
		String headerText = mOfferListItem.get(position).getHeader()
				.getTitle();

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_composer_header,
					null);
		}

		TextView header = (TextView) convertView.findViewById(R.id.header);
		// Header type 0 gets the pink background; any other type value gets orange.
		int color = mOfferListItem.get(position).getHeader().getType() == 0 ? mContext
				.getResources().getColor(R.color.header_pink) : mContext
				.getResources().getColor(R.color.header_orange);
		header.setBackgroundColor(color);
		
		// A title equal to "Announcement" in any letter case, such as "ANNOUNCEMENT", is shown as
		// "Promotions"; other titles are shown as they are.
		if(headerText.equalsIgnoreCase("Announcement"))
		{
			header.setText("Promotions");
			
		}else{
			header.setText(headerText);
			
		}
		

		return convertView;
	}

	
	@Override
	public long getHeaderId(int position) {
		// Rows whose headers share an id are drawn under a single sticky header.
		return mOfferListItem.get(position).getHeader().getHeaderId();
	}

	static class ViewHolder {
		ImageView logo;
		TextView offerName;
		TextView offerNameBelow;

		TextView offerDistance;
		

		TextView offerDistanceUnit;

	}

	
}
