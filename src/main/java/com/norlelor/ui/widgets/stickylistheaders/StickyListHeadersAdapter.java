package com.norlelor.ui.widgets.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * This implementation is used to group the items in the list
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * @param position The position of the item within the adapter's data set whose header id we want.
	 * @return The id of the header for the item at the specified position.
	 */
	abstract long getHeaderId(int position);

	/**
	 * @return View specifying the header data
	 */
	abstract View getHeaderView(int position, View convertView, ViewGroup parent);

}
