package com.norlelor.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Dialog list adapter that shows each text with its icon on the left. items and images are
 * parallel arrays.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

	private Integer[] mImages;

	public ArrayAdapterWithIcon(Context context, String[] items, Integer[] images) {
		super(context, android.R.layout.select_dialog_item, items);
		mImages = images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		textView.setCompoundDrawablesWithIntrinsicBounds(mImages[position], 0, 0, 0);
		textView.setCompoundDrawablePadding((int) (12 * getContext().getResources()
				.getDisplayMetrics().density));
		return view;
	}
}
