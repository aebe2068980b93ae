/*
 * Shows a list of saved favorites with one sticky header, "SAVED OFFERS", above every row. Each
 * row shows the title, description and logo of the favorite's coupon detail, and the logo is
 * fetched through the image loader. Row views are recycled: the child lookups are cached once in a
 * ViewHolder. setLocations swaps the backing list but does not call notifyDataSetChanged, so the
 * caller has to call it before the list redraws.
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
import com.norlelor.dto.FavoriteCoupons;
import com.norlelor.dto.MerchantCouponDetail;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersAdapter;
import com.norlelor.utils.lazyloader.ImageLoader;

import java.util.ArrayList;

public class MySavedOffersAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private ArrayList<FavoriteCoupons> mFavorites;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Built from the application context rather than the Activity passed in.
	 */
	public ImageLoader mImageLoader;

	public MySavedOffersAdapter(Activity context,
			ArrayList<FavoriteCoupons> favList) {
		mContext = context;
		mFavorites = favList;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(context.getApplicationContext());
	}

	/**
	 * Replaces the list reference only; the list view keeps showing old rows until
	 * notifyDataSetChanged is called.
	 */
	public void setLocations(ArrayList<FavoriteCoupons> fav) {
		mFavorites = fav;
	}

	@Override
	public int getCount() {
		return mFavorites.size();
	}

	@Override
	public Object getItem(int position) {
		return mFavorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same favorite gets a different id when the list
		// shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.merchant_detail_list_item, null);
			holder = new ViewHolder();
			holder.primaryTextView = (TextView) convertView
					.findViewById(R.id.text_view_primary);
			holder.secondaryTextView = (TextView) convertView
					.findViewById(R.id.text_view_secondary);
			holder.logo=(ImageView)convertView
					.findViewById(R.id.imageView);
			
			// The holder sits under a keyed tag because the plain tag is overwritten with the
			// favorite below; if it were stored with setTag(holder), the cast on reuse would fail.
			convertView.setTag(R.id.text_view_primary, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.text_view_primary);
		}

		FavoriteCoupons favorite = mFavorites.get(position);
		MerchantCouponDetail coupon=favorite.getFavorites();
		
		if(coupon != null){
			holder.primaryTextView.setText(coupon.getTitle());
	
			holder.secondaryTextView.setText(coupon.getDescription());
			mImageLoader.displayImage(coupon.getLogoImageUrl(), holder.logo);
		} else {
			// A recycled row must not keep the previous offer.
			holder.primaryTextView.setText("");
			holder.secondaryTextView.setText("");
			mImageLoader.displayImage(null, holder.logo);
		}
		
		
		
		// The plain tag holds the item this row currently shows, separate from the keyed holder
		// tag.
		convertView.setTag(favorite);
		
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		
		String headerText = "SAVED OFFERS";

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_composer_header,
					null);
		}

		TextView header = (TextView) convertView.findViewById(R.id.header);
		header.setText(headerText);

		return convertView;
	}

	
	@Override
	public long getHeaderId(int position) {
		// Every row returns the same id, so all rows fall under one header section.
		return 1;
	}

	static class ViewHolder {
		ImageView logo;
		TextView primaryTextView;
		TextView secondaryTextView;
		
	}

	
}
