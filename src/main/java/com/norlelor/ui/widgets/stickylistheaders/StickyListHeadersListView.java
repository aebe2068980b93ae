package com.norlelor.ui.widgets.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a StickyListHeadersAdapter. Each row that starts a run of rows with one header id
 * carries the adapter's header view above it, and the header of the first visible row is drawn
 * pinned at the top, pushed up by the next section's header. Positions are the adapter's.
 */
public class StickyListHeadersListView extends ListView {

	private StickyListHeadersAdapter mAdapter;
	private View mPinnedHeader;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A StickyListHeadersAdapter is wrapped so its rows get their section headers; any other
	 * adapter is shown as it is.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
		mPinnedHeader = null;
		super.setAdapter(mAdapter != null ? new WrapperAdapter(mAdapter) : adapter);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter != null ? mAdapter : super.getAdapter();
	}

	/**
	 * The listener gets the adapter's own row view, so view.getTag() is the tag the adapter set.
	 */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view instanceof WrapperView ? ((WrapperView) view).mItem : view,
						position, id);
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		if (mAdapter == null || getChildCount() == 0 || first >= mAdapter.getCount()) {
			return;
		}
		mPinnedHeader = mAdapter.getHeaderView(first, mPinnedHeader, this);
		// A view without a parent needs layout params before its text can change.
		if (mPinnedHeader.getLayoutParams() == null) {
			mPinnedHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPinnedHeader.layout(0, 0, width, mPinnedHeader.getMeasuredHeight());
		// The next section's header pushes the pinned one up as it reaches the top.
		int top = 0;
		View next = getChildAt(1);
		if (next != null && mAdapter.getHeaderId(first + 1) != mAdapter.getHeaderId(first)) {
			top = Math.min(0, next.getTop() - getPaddingTop() - mPinnedHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + top);
		mPinnedHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * A row: the section header (shown when the row starts a section) above the adapter's view.
	 * Its tag is the adapter view's tag.
	 */
	private static class WrapperView extends LinearLayout {
		View mHeader;
		View mItem;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	private class WrapperAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter mDelegate;

		WrapperAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrapperView row = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(getContext());
			View item = mDelegate.getView(position, row.mItem, row);
			if (item != row.mItem) {
				if (row.mItem != null) {
					row.removeView(row.mItem);
				}
				row.mItem = item;
				row.addView(item);
			}
			if (position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1)) {
				View header = mDelegate.getHeaderView(position, row.mHeader, row);
				if (header != row.mHeader) {
					if (row.mHeader != null) {
						row.removeView(row.mHeader);
					}
					row.mHeader = header;
					// A tap on a header opens no row.
					header.setClickable(true);
					row.addView(header, 0);
				}
				header.setVisibility(View.VISIBLE);
			} else if (row.mHeader != null) {
				row.mHeader.setVisibility(View.GONE);
			}
			row.setTag(item.getTag());
			return row;
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mDelegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDelegate.unregisterDataSetObserver(observer);
		}
	}
}
