package com.norlelor.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.dto.CountResponse;
import com.norlelor.listener.SlideMenuInterface;

import java.util.ArrayList;

/**
 * A menu panel that slides in from the left over the screen: its drawer icon, the items of a menu
 * resource with their counts, and a footer of three entries (logout or login, change location,
 * settings). Its child views are built in code.
 */
public class SlideMenu extends LinearLayout {

	public boolean menuIsShown = false;
	private SlideMenuInterface.OnSlideMenuItemClickListener mListener;
	private int mDuration;
	private ArrayList<MenuItem> mItems = new ArrayList<MenuItem>();
	private CountResponse mCount;
	private ListView mListView;
	private TextView[] mFooterEntries = new TextView[3];

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reads the menu's items and builds the panel, hidden until show() is called.
	 * 
	 * @param duration the slide's duration in ms
	 */
	public void init(Activity activity, int menuResource,
			SlideMenuInterface.OnSlideMenuItemClickListener listener, int duration) {
		mListener = listener;
		mDuration = duration;
		PopupMenu popupMenu = new PopupMenu(activity, this);
		popupMenu.inflate(menuResource);
		Menu menu = popupMenu.getMenu();
		mItems.clear();
		for (int i = 0; i < menu.size(); i++) {
			mItems.add(menu.getItem(i));
		}
		int padding = dp(12);
		removeAllViews();
		setOrientation(VERTICAL);
		setBackgroundColor(0xF0303030);
		// Touches on the panel stop here instead of reaching the screen below.
		setClickable(true);
		setVisibility(GONE);

		ImageView icon = new ImageView(activity);
		icon.setImageResource(android.R.drawable.ic_menu_sort_by_size);
		icon.setPadding(padding, padding, padding, padding);
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
				mListener.onSliderMenuIconClick();
			}
		});
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mListView = new ListView(activity);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hide();
				mListener.onSlideMenuItemClick(mItems.get(position).getItemId());
			}
		});
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout footer = new LinearLayout(activity);
		for (int i = 0; i < mFooterEntries.length; i++) {
			final int entry = i;
			mFooterEntries[i] = new TextView(activity);
			mFooterEntries[i].setGravity(Gravity.CENTER);
			mFooterEntries[i].setTextColor(Color.WHITE);
			mFooterEntries[i].setPadding(0, padding, 0, padding);
			mFooterEntries[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					hide();
					if (entry == 0) {
						mListener.onSlideMenuLogoutClick();
					} else if (entry == 1) {
						mListener.onSlideMenuChangeLocationClick();
					} else {
						mListener.onSlideMenuSettingsClick();
					}
				}
			});
			footer.addView(mFooterEntries[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setAdapter();
	}

	/**
	 * Fills the footer's logout-or-login, change location and settings entries.
	 */
	public void setFooterImages(Drawable logout, Drawable location, Drawable settings,
			String logoutLabel, String locationLabel, String settingsLabel) {
		Drawable[] images = { logout, location, settings };
		String[] labels = { logoutLabel, locationLabel, settingsLabel };
		for (int i = 0; i < mFooterEntries.length; i++) {
			mFooterEntries[i].setCompoundDrawablesWithIntrinsicBounds(null, images[i], null, null);
			mFooterEntries[i].setText(labels[i]);
		}
	}

	/**
	 * Keeps the counts that the next setAdapter() shows beside their items.
	 */
	public void setCount(CountResponse count) {
		mCount = count;
	}

	/**
	 * Shows the menu's items, each with its icon and, once counts are set, its count.
	 */
	public void setAdapter() {
		mListView.setAdapter(new ArrayAdapter<MenuItem>(getContext(), 0, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = (LinearLayout) convertView;
				if (row == null) {
					row = new LinearLayout(getContext());
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.setPadding(dp(12), dp(12), dp(12), dp(12));
					for (int i = 0; i < 2; i++) {
						TextView text = new TextView(getContext());
						text.setTextColor(Color.WHITE);
						text.setCompoundDrawablePadding(dp(12));
						row.addView(text, new LayoutParams(i == 0 ? 0 : LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, i == 0 ? 1 : 0));
					}
				}
				MenuItem item = getItem(position);
				TextView title = (TextView) row.getChildAt(0);
				title.setText(item.getTitle());
				title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
				int count = countOf(item.getItemId());
				((TextView) row.getChildAt(1)).setText(count < 0 ? "" : String.valueOf(count));
				return row;
			}
		});
	}

	public void show() {
		menuIsShown = true;
		setVisibility(VISIBLE);
		bringToFront();
		startAnimation(slide(-1f, 0f));
	}

	public void hide() {
		// A view keeps drawing while its animation runs, so it slides out after being gone.
		if (menuIsShown) {
			startAnimation(slide(0f, -1f));
		}
		menuIsShown = false;
		setVisibility(GONE);
	}

	private Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		animation.setDuration(mDuration);
		return animation;
	}

	/**
	 * @return the count shown beside the item, or -1 when it has none
	 */
	private int countOf(int itemId) {
		if (mCount == null) {
			return -1;
		}
		switch (itemId) {
		case R.id.menu_announcement:
			return mCount.getAnnouncementTotal();
		case R.id.menu_coupon_seleve:
			return mCount.getSleeveTotal();
		case R.id.menu_fav_store:
			return mCount.getStoreTotal();
		case R.id.menu_saved_coupon:
			return mCount.getCouponTotal();
		default:
			return -1;
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
