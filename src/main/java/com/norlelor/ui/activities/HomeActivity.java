package com.norlelor.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.norlelor.R;
import com.norlelor.app.NorlelorApplication;
import com.norlelor.dto.CommonResponse;
import com.norlelor.dto.CountResponse;
import com.norlelor.dto.Location;
import com.norlelor.dto.NotificationCountResponse;
import com.norlelor.listener.AWSAnalyticsListener;
import com.norlelor.listener.SettingsUpdateListener;
import com.norlelor.listener.SlideMenuInterface;
import com.norlelor.model.MerchantDetail;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.fragments.AddSubscriptionFragment;
import com.norlelor.ui.fragments.ChangeLocationFragment;
import com.norlelor.ui.fragments.ChangePasswordFragment;
import com.norlelor.ui.fragments.CouponSleeveFragment;
import com.norlelor.ui.fragments.GetHelpFragment;
import com.norlelor.ui.fragments.ManageSubscriptionFragment;
import com.norlelor.ui.fragments.MerchantDetailFragment;
import com.norlelor.ui.fragments.MyAnnouncementFragment;
import com.norlelor.ui.fragments.MyFavoriteStoresFragment;
import com.norlelor.ui.fragments.MySavedOffersFragment;
import com.norlelor.ui.fragments.OffersFragment;
import com.norlelor.ui.fragments.SettingsFragment;
import com.norlelor.ui.widgets.SlideMenu;
import com.norlelor.ui.widgets.pullToRefresh.library.CustomHeaderTransformer;
import com.norlelor.ui.widgets.pullToRefresh.library.PullToRefreshAttacher;
import com.norlelor.utils.InstagramUtil;
import com.norlelor.utils.VideoAndImageUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.LogoutRequest;
import com.norlelor.webservices.NotificationCountsRequest;

import java.util.ArrayList;

/**
 * HomeActivityL contains all the slide menu related operations, it contain all the 
 * fragments.
 * 
 */

public class HomeActivity extends BaseMainActivity implements
		SlideMenuInterface.OnSlideMenuItemClickListener,AWSAnalyticsListener{

	/*
	 * mSlidemenu: It is used to add the slide menu
	 */
	
	public SlideMenu mSlidemenu;
	/**
	 * Static, so the merchant title is shared by every instance of this activity. It is read when
	 * no other title matches the fragment class.
	 */
	public static String mMerchantDetailTitle = null;
	public FragmentManager fragmentManager;
	public FragmentTransaction fragmentTransaction;
	public ImageView mSettingsImageView, mDividerImageView;
	
	
	
	/**
	 * initialize the home screen, used to set the pull to refresh options,
	 * the back stack listener and the slide menu.
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		@SuppressWarnings("deprecation")
		PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
		options.headerLayout = R.layout.custom_header;
		options.headerTransformer = new CustomHeaderTransformer();

		mSettingsImageView = (ImageView) findViewById(R.id.settings);
		mDividerImageView = (ImageView) findViewById(R.id.divider);
		mSlidemenu = (SlideMenu) findViewById(R.id.slideMenu);
		mSlidemenu.init(this, R.menu.slide, this, 333);

		final View mParent = findViewById(R.id.relative);

		mParent.post(new Runnable() {
			@Override
			public void run() {
				// Post in the parent's message queue to make sure the parent
				// has been initialized with its correct height
				Rect bounds = new Rect();
				ImageView mDrawerButton = (ImageView) findViewById(R.id.drawer);
				mDrawerButton.setEnabled(true);
				mDrawerButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mSlidemenu.show();
						// Every drawer open requests fresh notification counts. The reply arrives
						// in onServiceResponse with arg1 36.
						NotificationCountsRequest countsRequest = new NotificationCountsRequest(HomeActivity.this, 
								mNetworkHandler,
								MySharedPreference.getUid(HomeActivity.this), getString(R.string.get_method));
						countsRequest.start();
					}
				});
				// Get the hit rect of the drawer button
				mDrawerButton.getHitRect(bounds);
				// Shift and extend the hit rect's bounds
				bounds.right += 50;
				// For a hit rect of left 0, top 0, right 40, bottom 40, the touch area becomes
				// left 50, top 30, right 90, bottom 90 in the parent's coordinates. Left and right
				// both grow by 50, so the area moves sideways rather than widening.
				bounds.left += 50;
				bounds.top += 30;
				bounds.bottom += 50;
				// Instantiate and set the view's touch delegate
				TouchDelegate touchDelegate = new TouchDelegate(bounds,
						mDrawerButton);
				// getParent() returns a ViewParent, which is not always a View. The delegate is
				// only installed when the parent can hold one.
				if (View.class.isInstance(mDrawerButton.getParent())) {
					((View) mDrawerButton.getParent())
							.setTouchDelegate(touchDelegate);
				}

			}
		});
		
		// Registered users get a logout footer and others get a login footer. This matches the two
		// branches of onSlideMenuLogoutClick.
		if(MySharedPreference.getUserRegisterationStatus(HomeActivity.this))
			mSlidemenu.setFooterImages(
							getResources().getDrawable(R.drawable.menu_logout),
							getResources().getDrawable(R.drawable.menu_location),
							getResources().getDrawable(R.drawable.menu_setting),
							getResources().getString(R.string.image_view_logout),
							getResources().getString(R.string.image_view_change_location),
							getResources().getString(R.string.image_view_settings));
		else
		mSlidemenu.setFooterImages(getResources().getDrawable(
				R.drawable.menu_login),
				getResources().getDrawable(R.drawable.menu_location),
				getResources().getDrawable(R.drawable.menu_setting),
				getResources().getString(R.string.image_view_login),
				getResources().getString(R.string.image_view_change_location),
				getResources().getString(R.string.image_view_settings)
				);
		
		
		getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
            	
            	// The fragment found in the data container after a push or pop is the one now on
            	// top. Title, settings icon and orientation are recomputed from it.
            	Fragment f = getFragmentManager().findFragmentById(R.id.data);
                if (f != null)
                {
                    updateTitleAndDrawer(f);
                }
                
                // The hard update dialog appears again each time the stack settles on the offers
                // screen. Only the positive button leaves the app.
                if(f != null && f.getClass().getName().equals(OffersFragment.class.getName())
                		&& MySharedPreference.isHardUpdate(HomeActivity.this))
                	showConfirmDialog(getResources().getString(R.string.app_update),
        					getResources().getString(R.string.app_update_msg) + MySharedPreference.getVersionNumber(HomeActivity.this),
        					getResources().getString(R.string.update_positive_button),
        					getResources().getString(R.string.update_negative_button));
            }
        });
		
		showFragment(getResources().getString(R.string.title_offers),
				new OffersFragment(), false);
	}
	
	/**
	 * These orientation rules must match those in showFragment, or a back navigation would leave a
	 * different orientation than forward navigation. Any class not listed takes
	 * mMerchantDetailTitle, which starts as null.
	 */
	private void updateTitleAndDrawer(Fragment fragment){
		String fragClassName = fragment.getClass().getName();
		
		if (fragClassName.equals(OffersFragment.class.getName()) || fragClassName.equals(MyFavoriteStoresFragment.class.getName())) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
			if (fragClassName.equals(OffersFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_offers), true);
			else if (fragClassName.equals(MyAnnouncementFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_my_annoucements), true);
			else if (fragClassName.equals(MySavedOffersFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_my_saved_offers), true);
			else if (fragClassName.equals(CouponSleeveFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_my_coupon_sleeve), true);
			else if (fragClassName.equals(MyFavoriteStoresFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_my_favorite), true);
			else if (fragClassName.equals(ManageSubscriptionFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_manage_subscription), true);
			else if (fragClassName.equals(SettingsFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_settings), false);
			else if (fragClassName.equals(MyFavoriteStoresFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_my_favorite), true);
			else if (fragClassName.equals(GetHelpFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_get_help), true);
			else if (fragClassName.equals(ChangeLocationFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_location), true);
			else if (fragClassName.equals(AddSubscriptionFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.add_subscription), true);
			else if (fragClassName.equals(ChangePasswordFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_change_password), true);
			else if (fragClassName.equals(MyAnnouncementFragment.class.getName()))
				setAppTitle(getResources().getString(R.string.title_my_annoucements), true);
			else
				setAppTitle(mMerchantDetailTitle, true);
	
	}
	
	
	/**
	 * It will call when user click on Settings button, it navigate the screen 
	 * to Settings fragment.
	 * 
	 * @param view : used to indentify the button view.
	 */

	public void titleSettingsClick(View view) {
		SettingsFragment settingsFragment = SettingsFragment.newInstance(this);
		// The latest settings fragment is kept so that back press and the drawer icon can post its
		// settings. updateSettings relies on this having happened first.
		listener = settingsFragment;
		showFragment(getResources().getString(R.string.title_settings),
				settingsFragment, true);
	}
	
	/**
	 *Checking true or false for show or hide slide menu when user want to click
	 * back button and calling back stack event.
	 * 
	 */
	
	@Override
	public void onBackPressed() {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount()-1);
			// showFragment uses the class name as both the tag and the back stack entry name, so
			// the top entry's name finds its fragment by tag.
			Fragment fragment = getFragmentManager().findFragmentByTag(backEntry.getName());
			// Settings are posted before the settings screen is left by back press.
			if(fragment instanceof SettingsFragment){
				if (listener !=null){
					listener.postNorlelorSettings();
				}
			}
			
			// popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry. The pop
			// is asynchronous, so the count read by this loop does not drop while it runs.
			// fragmentManager is first assigned by the showFragment call in onCreate.
			if(fragment.getClass().getName().equals(OffersFragment.class.getName())){
				for(int i = 0; i < fragmentManager.getBackStackEntryCount(); i++){  
				    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);  
				} 
				super.onBackPressed();
				// The default back handling has run; below, only an open slide menu is hidden.
				if (!mSlidemenu.menuIsShown)
					return;
			}
			
		}
		// An open slide menu takes the back press first. Otherwise the default back handling runs.
		if (mSlidemenu.menuIsShown) {
			mSlidemenu.hide();
			
		} else {
			super.onBackPressed();	
		}
	}
	
	/**
	 * It will call when user click on Settings button of Slide Menu, it navigate the screen 
	 * to Settings fragment.
	 * 
	 */

	
	@Override
	public void onSlideMenuSettingsClick() {
		
		SettingsFragment settingsFragment = SettingsFragment.newInstance(this);
		listener = settingsFragment;
		showFragment(getResources().getString(R.string.title_settings),
				settingsFragment, true);
		
	}

	/**
	 * It will call when user click on slide menu options and navigate to respective fragment.
	 * 
	 * @param mMenuItemId
	 *            menu item id.
	 */

	
	@Override
	public void onSlideMenuItemClick(int mMenuItemId) {
		
		switch (mMenuItemId) {

		case R.id.menu_nearby:
			showFragment(getResources().getString(R.string.title_offers),
					new OffersFragment(), true);
			break;

		case R.id.menu_announcement:
			showFragment(
					getResources().getString(R.string.title_my_annoucements),
					new MyAnnouncementFragment(), true);
			break;

		case R.id.menu_saved_coupon:
			showFragment(
					getResources().getString(R.string.title_my_saved_offers),
					new MySavedOffersFragment(), true);
			break;

		case R.id.menu_coupon_seleve:
			showFragment(
					getResources().getString(R.string.title_my_coupon_sleeve),
					new CouponSleeveFragment(), true);
			break;

		case R.id.menu_fav_store:
			showFragment(
					getResources().getString(R.string.title_my_favorite),
					new MyFavoriteStoresFragment(), true);
			break;

		case R.id.menu_subscription:
			showFragment(
					getResources().getString(R.string.title_manage_subscription),
					new ManageSubscriptionFragment(), true);
			break;

		default:
			break;
		}

	}

	/**
	 * It will call when user click on logout footer. A registered user is
	 * logged out through the logout service, otherwise the screen navigates
	 * to Login Activity.
	 */
	@Override
	public void onSlideMenuLogoutClick() {
		
		((NorlelorApplication) this.getApplication()).terminateBeaconService();
		// The beacon service has already stopped for both kinds of user. Registered users are
		// logged out through the service, whose reply arrives with arg1 1. Guests go straight to
		// login with skip-login cleared.
		if (MySharedPreference.getUserRegisterationStatus(HomeActivity.this)){
			showProgress();
			// The request body is form encoded, for example "uid=42".
			final String data = "uid="
					+ MySharedPreference.getUid(HomeActivity.this);
			LogoutRequest logoutRequest = new LogoutRequest(this, mNetworkHandler,
					data, getString(R.string.post_method));
			logoutRequest.start();
		} else {
			MySharedPreference.setSkipLoginStatus(false, this);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	/**
	 * on Slide Menu Change Location Click
	 * It is used to launch Change Location Fragment.
	 */
	
	@Override
	public void onSlideMenuChangeLocationClick() {
		showFragment(getResources().getString(R.string.title_location),
				new ChangeLocationFragment(), true);
	}

	/**
	 * set title text and visibility for setting image at title bar.
	 */
	
	public void setAppTitle(String title, boolean isSettingsVisible) {
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText(title);

		if (isSettingsVisible) {
			mSettingsImageView.setVisibility(View.VISIBLE);
			mDividerImageView.setVisibility(View.VISIBLE);
		} else {
			mSettingsImageView.setVisibility(View.INVISIBLE);
			mDividerImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Gets the instance of FragmentTransaction class from the FragmentManager
	 * which is obtain by this activity, and performs commit operation to
	 * replace/add the given mFragment
	 * 
	 * @param title
	 *            Title of the fragment which is shown at the title bar
	 * @param mFragment
	 *            The fragment which is supposed to be displayed
	 * @param includeToSlideMenu
	 *            whether the fragment is added on top and put on the back stack
	 *            instead of replacing the current one.
	 */
	
	public void showFragment(String title, final Fragment mFragment, boolean includeToSlideMenu) {
		
		// Only the offers and favorite stores screens may rotate, because turning them to
		// landscape opens the map in onConfigurationChanged. Orientation is requested before the
		// commit so the new screen starts in it.
		if (mFragment instanceof OffersFragment
				|| mFragment instanceof MyFavoriteStoresFragment) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		
		// The settings screen hides the settings icon and divider in the title bar.
		if (mFragment instanceof SettingsFragment) {
			setAppTitle(title, false);
		} else {
			setAppTitle(title, true);
		}
		
		// Slide menu screens are added on top and pushed with the class name as entry name, which
		// onBackPressed depends on. The replace branch adds no back stack entry, so the launch
		// screen stays at the root and back from it reaches the default handler.
		if (includeToSlideMenu) {
			fragmentTransaction.add(R.id.data, mFragment, mFragment.getClass()
					.getName());
			fragmentTransaction.addToBackStack(mFragment.getClass().getName());
		} else
			fragmentTransaction.replace(R.id.data, mFragment,
					mFragment.getClass().getName());
		fragmentTransaction.commit();
	}

	
	/**
	 *  It is called when the orientation of the screen is changed.
	 *  It detects which fragment is visible and new state of the device
	 */
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();

		try {
			Fragment frag = getFragmentManager().findFragmentById(R.id.data);
			// frag is null when the container holds no fragment. The catch covers that as well as
			// any failure while building the map intent.
			if (frag.getClass().getName()
					.equalsIgnoreCase(OffersFragment.class.getName())) {
				if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
					ArrayList<Location> arrayList = ((OffersFragment)frag).getMerchantList();
					Intent intent = new Intent(HomeActivity.this,MapViewActivity.class);
					// The two screens pass their lists under different extra keys, which are
					// spelled as they stand.
					intent.putParcelableArrayListExtra("BussinessList",arrayList);
					startActivity(intent);
				}
			}
			else if(frag.getClass().getName().equalsIgnoreCase(MyFavoriteStoresFragment.class.getName())){
				if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
					ArrayList<Location> arrayList = ((MyFavoriteStoresFragment)frag).getFavStoreList();
					Intent intent = new Intent(HomeActivity.this,MapViewActivity.class);
					intent.putParcelableArrayListExtra("FavoriteStoreList",arrayList);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Shows the detail of the merchant passed in the intent.
	 * 
	 */
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if(intent!=null){
			// A merchant delivered to the running activity is turned into a MerchantDetail. Its
			// bus ID becomes the location key, and it is pushed as a detail screen.
			Location locationDetail = intent.getParcelableExtra("Merchant");
			if(locationDetail!= null){
				MerchantDetail merchantDetail = new MerchantDetail();
				merchantDetail.setAddress(locationDetail.getAddress());
				merchantDetail.setImageURL(locationDetail.getUrl_Logo());
				merchantDetail.setName(locationDetail.getName());
				merchantDetail.setLocationKey(locationDetail.getBusID());
				
				showFragment(merchantDetail.getName(), MerchantDetailFragment.newInstance(merchantDetail, this), true);
			}
		}
		
	}
	
	/**
	 * Response from the webservice will tell service type and response
	 * 
	 * Case 1 :
	 *     Logout service was called.
	 * 1. Success : Remove all user credential contained in shared preference and redirect user to login screen
	 * 2. Error : Show an error message
	 * 
	 * Case 2 :
	 *     Notification count service was called.
	 *1.on success updated counts for slide menu
	 *2.on error no response.
	 */
	
	
	@Override
	public void onServiceResponse(Message message) {
		
		this.hideProgress();
		
		// arg1 tells the services apart: 1 is logout and 36 is notification counts. Any other
		// value is ignored after the progress is hidden.
		if (message.arg1 == EventType.LOGOUT) {
			if (message.obj instanceof CommonResponse) {
			
				CommonResponse logoutResponse = (CommonResponse) message.obj;
				if (logoutResponse.getError() == null) {
					
					// A response with no error is expected to carry a status.
					if (logoutResponse.getStatus().equalsIgnoreCase("success") ) {
						MySharedPreference.setBeaconNotificationStatus(false, this);
						MySharedPreference.setSubscriptionAlertStatus(false, this);
						MySharedPreference.setSkipLoginStatus(false, this);
						// Logout returns every stored user flag, count and profile field to its
						// signed-out value, so the next launch behaves like a fresh one.
						MySharedPreference.setAppLaunchCount(1, this);
						MySharedPreference.setUserRegisterationStatus(false, this);
						MySharedPreference.setUserEmail(getString(R.string.not_provided), this);
						MySharedPreference.setUserName(getString(R.string.not_provided), this);
						MySharedPreference.setUserPhoneNumber(getString(R.string.not_provided), this);
						MySharedPreference.setUid("0",this);
						MySharedPreference.setMySavedCouponCount(0, this);
						MySharedPreference.setFavoriteStoreCount(0, this);
						
						finish();
						startActivity(new Intent(this, LoginActivity.class));
						showToast(getString(R.string.logout_successful), getString(R.string.logout_successful_msg), R.drawable.alert_info_icon, R.drawable.blue_alert);
					} else {
						
						showToast(getString(R.string.error), logoutResponse.getMessage(), R.drawable.alert_close_icon, R.drawable.pink_alert);
					}
				} else{
					
					showToast(getString(R.string.error), "Something went wrong. Please try again later.", R.drawable.alert_close_icon, R.drawable.pink_alert);
				}
				
			} else {
				showToast(getString(R.string.error), getString(R.string.logout_unsuccessful), R.drawable.alert_close_icon, R.drawable.pink_alert);
			}
		}
		else if(message.arg1 == EventType.COUNTS){
			if(message.obj instanceof NotificationCountResponse){
				NotificationCountResponse countResponse = (NotificationCountResponse)message.obj;
				CountResponse count = countResponse.getNotification_counts();
				// Counts are applied and the menu adapter rebuilt only when the reply carries
				// them.
				if(count!= null){
					mSlidemenu.setCount(count);
					mSlidemenu.setAdapter();
				}
			}
		}
	}
	
	/**
	 * It is used to get the result of the camera and barcode activity.
	 * 
	 * @param requestCode : it is used to get the request code.
	 * @param resultCode : it is used to get the response code.
	 * @param data : it is used to get the input data
	 */
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 102 brings back a picture URI, which is resolved to a file path for the
		// Instagram helper. Request code 0 is the barcode scan, whose text goes into the code
		// field.
		if (requestCode == VideoAndImageUtil.GALLERY_IMAGE && resultCode == RESULT_OK) {
			Uri returnData = data.getData();
			String capturedImageFilePath = VideoAndImageUtil
					.getRealImagePathFromURI(this, returnData);

			InstagramUtil.openPhotoFromPath(this, capturedImageFilePath, "test");
		} else if (requestCode == 0) {
			EditText codeEditText = (EditText) findViewById(R.id.edit_text_code);
			if (resultCode == RESULT_OK) {
				codeEditText.setText(data.getStringExtra("SCAN_RESULT"));
			} else if (resultCode == RESULT_CANCELED) {
				
				showToast(getString(R.string.scan_canceled), "", R.drawable.alert_info_icon, R.drawable.blue_alert);
			}
		}
	}
	
	SettingsUpdateListener listener ;

	/**
	 * It is used for updating the user settings.
	 */
	
	public void updateSettings(){
		listener.updateSettings();
	}
	
	/**
	 * It is used to click drawer icon of slide menu.
	 */
	
	@Override
	public void onSliderMenuIconClick() {
		// The settings screen is found by its class-name tag. Its settings are posted only while
		// it is visible, that is, when the drawer is opened from it.
		Fragment fragment = getFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
		if(fragment!= null){
			if(fragment.isVisible()){
				if (listener !=null){
					listener.postNorlelorSettings();
				}
			}
		}
		
	}
	
	
	@Override
	public void logEvent(int eventID, String appDetail) {
		// Event IDs 100 to 105 each map to one analytics event and its ID attribute. Any other ID
		// is dropped without logging.
		switch (eventID) {
		case VIEW_COUPON:
			fireEvent(getString(R.string.view_coupon), "Coupon Id", appDetail);
			break;
		case VIEW_MERCHANT:
			fireEvent(getString(R.string.view_merchant), "Merchant Id", appDetail);
			break;
		case SAVE_COUPON:
			fireEvent(getString(R.string.save_coupon), "Coupon Id", appDetail);
			break;
		case SUBSCRIPTION:
			fireEvent(getString(R.string.subscription), "Business Id", appDetail);
			break;
		case BUSINESS_FAVORITE:
			fireEvent(getString(R.string.business_fav), "Business Id", appDetail);
			break;
		case REDEEM_COUPON:
			fireEvent(getString(R.string.coupon_redemption), "Coupon Id", appDetail);
			break;
		default:
			break;
		}
	}
	
	private void fireEvent(String eventId,String attributeTitle, String attributeValue) {
		// Every event carries the user ID, UUID and device ID in addition to the single
		// caller-supplied attribute.
		AnalyticsEvent event2 = analytics.getEventClient().createEvent(eventId)
				.withAttribute("User Id", MySharedPreference.getUid(this))
				.withAttribute("UUID", MySharedPreference.getUUId(this))
				.withAttribute("Device Id", MySharedPreference.getDeviceId(this))
				.withAttribute(attributeTitle, attributeValue);
		analytics.getEventClient().recordEvent(event2);
	}
	@Override
	public void onDialogPositiveButtonClick() {
		try {
			// The stored update link is opened and this screen is finished. The catch covers a
			// link that no installed app can open.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(MySharedPreference.getUpdateLink(HomeActivity.this)));
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDialogNegativeButtonClick() {
		
	}
}
