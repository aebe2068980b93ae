/*
 * Shows one merchant's detail screen: its image, name, phone and address, call, favorite and
 * subscribe buttons, and a sticky-header list of its coupons and announcements. Opening the view
 * shows progress and starts a fixed chain of requests: favorite check, then subscription check,
 * then merchant details. Each reply handler in onServiceResponse starts the next request. Button
 * taps send add or delete requests chosen by the current flags, and the flags and icons change
 * only when a reply reports success. Tapping a list row opens an announcement or coupon screen
 * through the hosting HomeActivity.
 */
package com.norlelor.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.dto.AnnouncementDetail;
import com.norlelor.dto.CommonResponse;
import com.norlelor.dto.LocationDetailResponse;
import com.norlelor.dto.MerchantCouponDetail;
import com.norlelor.dto.MerchantDetailBusiness;
import com.norlelor.dto.MerchantDetailLocation;
import com.norlelor.dto.StoreCheckFavoriteResponse;
import com.norlelor.dto.StoreCheckSubscriptionResponse;
import com.norlelor.dto.StoreSubscriptionResponse;
import com.norlelor.googleplus.GooglePlusMainActivity2;
import com.norlelor.listener.AWSAnalyticsListener;
import com.norlelor.model.MerchantDetail;
import com.norlelor.model.MerchantDetailHeader;
import com.norlelor.model.MerchantDetailListItem;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.twitter.LoginFragment;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.adapters.ArrayAdapterWithIcon;
import com.norlelor.ui.adapters.MerchantDetailAdapter;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.VideoAndImageUtil;
import com.norlelor.utils.lazyloader.ImageLoader;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.MerchantDetailRequest;
import com.norlelor.webservices.StoreAddFavoriteRequest;
import com.norlelor.webservices.StoreAddSubscriptionRequest;
import com.norlelor.webservices.StoreCheckFavoriteRequest;
import com.norlelor.webservices.StoreCheckSubscriptionRequest;
import com.norlelor.webservices.StoreDeleteFavoriteRequest;
import com.norlelor.webservices.StoreDeleteSubscriptionRequest;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One onClick serves all five header buttons and dispatches on the view id. Network replies for
 * every request arrive in onServiceResponse.
 */
public class MerchantDetailFragment extends BaseMainFragment  implements View.OnClickListener {

	private ImageView mCallButton;
	private ImageView mFavButton;
	private ImageView mShareButton;
	private ImageView mSubscribeButton;
	private ImageView mWebsiteButton;
	private StickyListHeadersListView mListView;

	private TextView mMerchantNameTextView;
	private TextView mMerchantPhoneTextView;
	private TextView mMerchantAddressTextView;

	private TextView mShareText;
	private TextView mWebsiteText;
	private ImageView mMerchantImageView;

	/**
	 * Comes from newInstance, or from the arguments after the system recreates the fragment. The
	 * detail reply overwrites its phone number, so the call button and coupon screens use the
	 * server's phone.
	 */
	private MerchantDetail mMerchantDetail;
	private ImageLoader mImageLoader;
	private String mMerchantId;

	/**
	 * Both flags start from the MerchantDetail, are replaced by the check replies, and decide
	 * whether a tap sends an add or a delete request.
	 */
	private boolean isFavorite = false;
	private boolean isSubscribed = false;
	/**
	 * The detail reply builds the list only while this is false. onCreateView resets it before the
	 * request chain starts.
	 */
	private boolean isUpdated;

	/**
	 * Set only through newInstance. It is null when the system recreates the fragment with the
	 * default constructor, and onCreateView then falls back to the activity. It is cast to
	 * HomeActivity in several places, so the host must be one.
	 */
	private Context mContex;
	private MerchantDetailAdapter mAdapter;
	/**
	 * A new empty list on each onCreateView. The detail reply fills it, sorts it and hands it to a
	 * new adapter.
	 */
	private ArrayList<MerchantDetailListItem> mMerchantDetailsList;
	private MerchantDetailBusiness merchantDetailBusiness;
	private MerchantDetailLocation merchantDetailLocation;

	private View mView;

	/**
	 * Each field holds the latest request of its kind. Every tap or chain step creates a new
	 * request rather than reusing an old one.
	 */
	private MerchantDetailRequest mMerchantDetailRequest;
	private StoreCheckFavoriteRequest mStoreCheckFavoriteRequest;
	private StoreAddFavoriteRequest mStoreAddFavoriteRequest;
	private StoreDeleteFavoriteRequest mStoreDeleteFavoriteRequest;
	private StoreCheckSubscriptionRequest mStoreCheckSubscriptionRequest;
	private StoreAddSubscriptionRequest mStoreAddSubscriptionRequest;
	private StoreDeleteSubscriptionRequest mStoreDeleteSubscriptionRequest;

	public static MerchantDetailFragment newInstance(MerchantDetail merchantDetail, Context mContext) {
		MerchantDetailFragment merchantDetailFragment = new MerchantDetailFragment();
		merchantDetailFragment.setContex(mContext);
		// The MerchantDetail and Context are kept in plain fields that onCreateView reads. The
		// detail also goes into the arguments, from which a fragment that the system recreates
		// reads it back.
		Bundle bundle = new Bundle(3);
		// The title is read back into HomeActivity's static title field. The id is used as the
		// analytics key for the merchant view.
		bundle.putString("mMerchantDetailTitle", merchantDetail.getName());
		bundle.putString("mMerchantId", merchantDetail.getLocationKey());
		bundle.putSerializable("mMerchantDetail", merchantDetail);
		merchantDetailFragment.setArguments(bundle);
		merchantDetailFragment.setMerchantDetail(merchantDetail);

		return merchantDetailFragment;
	}

	private void setContex(Context context) {
		mContex = context;

	}

	private void setMerchantDetail(MerchantDetail merchantDetail) {
		mMerchantDetail = merchantDetail;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stores the title in a static field on HomeActivity, so it holds whichever merchant
		// screen was created last.
		HomeActivity.mMerchantDetailTitle = getArguments().getString("mMerchantDetailTitle");
		mMerchantId = getArguments().getString("mMerchantId");
		// A null context means the fragment did not come through newInstance on this instance, so
		// both the context and the detail are restored together here. Otherwise the fields set by
		// newInstance are used and the serialized copy is ignored.
		if (mContex == null) {
			mContex = getActivity();
			mMerchantDetail = (MerchantDetail) getArguments().getSerializable("mMerchantDetail");
		}
		((HomeActivity)mContex).logEvent(AWSAnalyticsListener.VIEW_MERCHANT, mMerchantId);

		// Inflates with attachToRoot false, because the fragment manager attaches the returned
		// view itself.
		mView = inflater.inflate(R.layout.fragment_merchant_detail, container, false);

		// Uses the application context, so the loader does not hold on to the activity.
		mImageLoader = new ImageLoader(mContex.getApplicationContext());
		mCallButton = (ImageView) mView.findViewById(R.id.btn_call);
		mFavButton = (ImageView) mView.findViewById(R.id.btn_fav);
		mShareButton = (ImageView) mView.findViewById(R.id.btn_share);
		mSubscribeButton = (ImageView) mView.findViewById(R.id.btn_subscribe);
		mWebsiteButton = (ImageView) mView.findViewById(R.id.btn_website);

		mShareText = (TextView) mView.findViewById(R.id.text_view_share);
		mWebsiteText = (TextView) mView.findViewById(R.id.text_view_website);

		mMerchantImageView = (ImageView) mView.findViewById(R.id.image_view_merchant);
		mMerchantNameTextView = (TextView) mView.findViewById(R.id.text_view_merchant_name);

		mMerchantAddressTextView = (TextView) mView.findViewById(R.id.text_view_merchant_address);

		mMerchantPhoneTextView = (TextView) mView.findViewById(R.id.text_view_merchant_phone);

		// The icons are not refreshed here. They show the layout's default until the check replies
		// call updateFavoriteButton and updateSubscribeButton.
		isFavorite = mMerchantDetail.isFavorite();
		isSubscribed = mMerchantDetail.isSubscribed();

		mMerchantNameTextView.setText(mMerchantDetail.getName());

		mCallButton.setOnClickListener(this);
		mFavButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mWebsiteButton.setOnClickListener(this);
		mSubscribeButton.setOnClickListener(this);

		// Website and share buttons and their labels are hidden each time the view is built,
		// whatever the merchant data holds.
		mWebsiteButton.setVisibility(View.GONE);
		mWebsiteText.setVisibility(View.GONE);
		mShareButton.setVisibility(View.GONE);
		mShareText.setVisibility(View.GONE);


		mListView = (StickyListHeadersListView) mView.findViewById(R.id.list);
		mMerchantDetailsList = new ArrayList<MerchantDetailListItem>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Relies on each row view's tag holding its MerchantDetailListItem. The detail
				// reply gives announcement headers type 0 and coupon headers type 1, so type 0
				// opens an announcement and anything else is treated as a coupon.
				MerchantDetailListItem detail = (MerchantDetailListItem)view.getTag();
			
				if(detail.getHeader().getType() == 0){
					// The original object is the AnnouncementDetail or MerchantCouponDetail that
					// built the row, so the cast matches the header type.
					AnnouncementDetail announcement = (AnnouncementDetail) detail.getOriginalObject();
					((HomeActivity) mContex).showFragment(detail.getPrimaryText(),AnnouncementFragment.newInstance(announcement), true);
					
				}else{
					((HomeActivity) mContex).showFragment(mMerchantDetail.getName(),
							CouponViewFragment.newInstance((MerchantCouponDetail) detail.getOriginalObject(),
									mMerchantDetail.getPhoneNo(),
									mMerchantDetail.getLocationKey(),
									getActivity()), true);
										
				}
				
				

			}
		});

		// Loads the image from the MerchantDetail's URL, independently of the request chain.
		mImageLoader.displayImage(mMerchantDetail.getImageURL(),mMerchantImageView);

		// Progress stays up through both status checks and is hidden only by the merchant detail
		// reply at the end of the chain.
		showProgress();
		isUpdated = false;

		/*-- Check favorite status first; subscription status and merchant details follow */

		mStoreCheckFavoriteRequest = new StoreCheckFavoriteRequest(mContex, mNetworkHandler, MySharedPreference.getUid(mContex), mMerchantDetail.getLocationKey(),getString(R.string.post_method));
		// Starts that chain. Each step starts the next request whatever its reply.
		mStoreCheckFavoriteRequest.start();




		return mView;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_call:
			// The phone is filled in from the detail reply, so before that reply arrives a tap
			// does nothing unless the MerchantDetail already carried a number.
			if(mMerchantDetail.getPhoneNo() != null){
				GlobalUtil.call(mContex, mMerchantDetail.getPhoneNo());
			}
			break;
		case R.id.btn_fav:
			//Store Favorite add and delete API
			if (isFavorite == false) {
				// The reply handler hides progress. Analytics is logged only when adding, keyed by
				// the business id rather than the location key.
				showProgress();

				((HomeActivity) mContex).logEvent(AWSAnalyticsListener.BUSINESS_FAVORITE, mMerchantDetail.getBusId());

				mStoreAddFavoriteRequest = new StoreAddFavoriteRequest(mContex, mNetworkHandler, MySharedPreference.getUid(mContex), mMerchantDetail.getLocationKey(),getString(R.string.post_method));
				mStoreAddFavoriteRequest.start();
			} else {
				showProgress();
				mStoreDeleteFavoriteRequest = new StoreDeleteFavoriteRequest(mContex, mNetworkHandler, MySharedPreference.getUid(mContex), mMerchantDetail.getLocationKey(),getString(R.string.post_method));
				mStoreDeleteFavoriteRequest.start();
			}

			// The flag and icon change when the server confirms, in cases 3 and 4.
			break;
		case R.id.btn_share:
			showToast("Under Implementation");
			break;

		case R.id.btn_website:
			// Opens the merchant's website. The button is hidden in onCreateView.
			GlobalUtil.OpenBrowser(mContex, mMerchantDetail.getWebsite());
			break;
		case R.id.btn_subscribe:
			// Same pattern as favorites: the flag picks add or delete, progress is shown until the
			// reply, and only adding is logged.
			if (isSubscribed == false) {
				showProgress();

				((HomeActivity) mContex).logEvent(AWSAnalyticsListener.SUBSCRIPTION, mMerchantDetail.getBusId());

				mStoreAddSubscriptionRequest = new StoreAddSubscriptionRequest(mContex, mNetworkHandler, MySharedPreference.getUid(mContex), mMerchantDetail.getLocationKey(),getString(R.string.post_method));
				mStoreAddSubscriptionRequest.start();
			} else {
				showProgress();
				mStoreDeleteSubscriptionRequest = new StoreDeleteSubscriptionRequest(mContex, mNetworkHandler, MySharedPreference.getUid(mContex), mMerchantDetail.getLocationKey(),getString(R.string.post_method));
				mStoreDeleteSubscriptionRequest.start();
			}

			// Changed when the server confirms, in cases 22 and 23, as for favorites.
			break;

		default:
			break;
		}
	}


	/**
	 * The blue heart marks a favorite. Called after each server check and each confirmed change.
	 */
	private void updateFavoriteButton() {
		mFavButton.setImageResource(isFavorite ? R.drawable.btn_heart_blue
				: R.drawable.btn_heart);
	}

	/**
	 * Same as updateFavoriteButton, with the blue subscribe icon marking an active subscription.
	 */
	private void updateSubscribeButton() {
		mSubscribeButton.setImageResource(isSubscribed ? R.drawable.btn_subscribe_blue
				: R.drawable.btn_subscribe);
	}

	/**
	 * message.arg1 carries the event type and message.obj the reply. The handlers treat an obj of
	 * any other type than expected as a failed request. An arg1 matching no case is ignored.
	 */
	@Override

	public void onServiceResponse(Message message) {

		switch (message.arg1) {

		case EventType.MERCHANT_DETAILS:

			// Hidden before any checks, so the spinner ends even when the reply is not a
			// LocationDetailResponse.
			hideProgress();
			if (message.obj instanceof LocationDetailResponse) {

				if(!isUpdated) {

					final LocationDetailResponse merchantDetailResponse = (LocationDetailResponse) message.obj;
					// A null error means success. Any error string goes to the switch below
					// instead.
					if (merchantDetailResponse.getError() == null) {
						merchantDetailBusiness = merchantDetailResponse.getSections();
						merchantDetailLocation = merchantDetailBusiness.getMerchantDetailLocation();
						ArrayList<MerchantCouponDetail> couponDetail = merchantDetailLocation.getCoupons();
						ArrayList<AnnouncementDetail> announcementDetails = merchantDetailLocation.getAnnouncements();
						// Joins the parts with fixed separators: "12 Main St", "CA",
						// "Springfield", "12345" give "12 Main St CA, Springfield-12345".
						String address = merchantDetailLocation.getAddress1()+" "+merchantDetailLocation.getState()+", "+merchantDetailLocation.getCity()+"-"+merchantDetailLocation.getPostalCode();

						mMerchantPhoneTextView.setText(merchantDetailLocation.getPhone());
						// Updates the model as well as the label, so the call button and coupon
						// screens get the server's number.
						mMerchantDetail.setPhoneNo(merchantDetailLocation.getPhone());
						mMerchantAddressTextView.setText(address);

						
						// Create Coupons section on view
						if (merchantDetailBusiness != null) {

							if (couponDetail != null) {
								
								// One header object is shared by every coupon row. Type 1 marks
								// coupons for onItemClick.
								MerchantDetailHeader section = new MerchantDetailHeader();
								section.setTitle("Coupons");
								section.setType(1);
								
								for (MerchantCouponDetail merchantDetailSection : couponDetail) {
									
									MerchantDetailListItem merchantDetail=new MerchantDetailListItem();
									merchantDetail.setOriginalObject(merchantDetailSection);
									merchantDetail.setHeader(section);
									merchantDetail.setPrimaryText(merchantDetailSection.getTitle());
									merchantDetail.setImageUrl(merchantDetailSection.getLogoImageUrl());
									merchantDetail.setTitle("Coupons");
									merchantDetail.setType(1);
									// Prefixes the formatted expiry date with "Expires ".
									merchantDetail.setSecondaryText("Expires "+GlobalUtil.getNorlelorShortDate(merchantDetailSection.getExpireDate()));
									
									mMerchantDetailsList.add(merchantDetail);
								}
							}


							if (announcementDetails != null) {
										
								// Type 0 marks announcement rows, which onItemClick opens as
								// AnnouncementFragment.
								MerchantDetailHeader section = new MerchantDetailHeader();
								section.setTitle("Announcements");
								section.setType(0);
								
								for (AnnouncementDetail announcement : announcementDetails) {
									
									MerchantDetailListItem merchantDetail=new MerchantDetailListItem();
									merchantDetail.setOriginalObject(announcement);
									merchantDetail.setHeader(section);
									merchantDetail.setPrimaryText(announcement.getTitle());
									merchantDetail.setImageUrl(announcement.getImageLogoUrl());
									merchantDetail.setTitle("Announcements");
									merchantDetail.setType(0);
									// Announcements show their end date as the expiry.
									merchantDetail.setSecondaryText("Expires "+GlobalUtil.getNorlelorShortDate(announcement.getEndDate()));
									
									
									mMerchantDetailsList.add(merchantDetail);
																	}
							}
						}
						
					} else {
						// Only USER_NOT_FOUND gets its own message. Every other error string shows
						// the default error.
						switch (merchantDetailResponse.getError()) {

						case "USER_NOT_FOUND":

							showToast(mActivity, getString(R.string.error), getString(R.string.user_not_found),R.drawable.alert_close_icon, R.drawable.pink_alert);

							break;

						default:

							showToast(mActivity, getString(R.string.error), getString(R.string.default_error),R.drawable.alert_close_icon, R.drawable.pink_alert);
							break;
						}

					}


					// Runs after an error reply too, giving an empty list. Sorting uses the items'
					// natural ordering, so MerchantDetailListItem must be Comparable.
					Collections.sort(mMerchantDetailsList);
					mAdapter = new MerchantDetailAdapter(mContex, mMerchantDetailsList);
					mListView.setAdapter(mAdapter);


				}

			}
			// Set even when the reply was not a LocationDetailResponse, so with no rows the empty
			// view shows instead of a blank list.
			mListView.setEmptyView(mView.findViewById(R.id.emptyView));
			break;

		case EventType.STORE_ADD_FAVORITE:
			hideProgress();
			if (message.obj instanceof CommonResponse) {
				CommonResponse commonResponse = (CommonResponse) message.obj;
				if (commonResponse.getError() == null) {
					// Only a status equal to "success", ignoring case, counts. Then the flag, the
					// icon and the stored favorite count change, for example a count of 4 becomes
					// 5.
					if (commonResponse.getStatus().equalsIgnoreCase("success")) {
						showToast(mActivity,getString(R.string.store_added_fav), "",R.drawable.alert_check_icon, R.drawable.green_alert);
						isFavorite = true;
						updateFavoriteButton();
						MySharedPreference.setFavoriteStoreCount(MySharedPreference.getFavoriteStoreCount(mContex) +1, mContex);
					} else {

						// A reply with no error but another status is shown as a failed request
						// and leaves the flag unchanged.
						showToast(mActivity,getString(R.string.error), getString(R.string.alert_unable_process_request),R.drawable.alert_close_icon, R.drawable.pink_alert);
					}
				} else {
					switch (commonResponse.getError()) {
					case "USER_NOT_FOUND":

						showToast(mActivity,getString(R.string.error), getString(R.string.user_not_found), R.drawable.alert_close_icon, R.drawable.pink_alert);

						break;
					default:

						showToast(mActivity,getString(R.string.error), getString(R.string.default_error), R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					}
				}
			} else {
				showToast(mActivity,getString(R.string.error), getString(R.string.alert_unable_process_request),R.drawable.alert_close_icon, R.drawable.pink_alert);
			}
			break;

		case EventType.STORE_ADD_SUBSCRIPTION:
			hideProgress();
			// Unlike the favorite handlers, this reads only the status and never the error field.
			if (message.obj instanceof StoreSubscriptionResponse) {
				StoreSubscriptionResponse commonResponse = (StoreSubscriptionResponse) message.obj;

				if (commonResponse.getStatus().equalsIgnoreCase("success")) {
					showToast(mActivity,getString(R.string.subscription_added),getString(R.string.subscription_added_msg) ,R.drawable.alert_check_icon, R.drawable.green_alert);
					isSubscribed = true;
					updateSubscribeButton();

				} else {
					showToast(mActivity,getString(R.string.error),getString(R.string.alert_unable_process_request) ,R.drawable.alert_close_icon, R.drawable.pink_alert);

				}

			} else {

				showToast(mActivity,getString(R.string.error),getString(R.string.alert_unable_process_request) ,R.drawable.alert_close_icon, R.drawable.pink_alert);
			}
			break;
		case EventType.STORE_DELETE_FAVORITE:
			hideProgress();
			if (message.obj instanceof CommonResponse) {
				CommonResponse commonResponse = (CommonResponse) message.obj;

				if (commonResponse.getError() == null) {
					if (commonResponse.getStatus().equalsIgnoreCase("success")) {
						showToast(mActivity,getString(R.string.store_removed),getString(R.string.store_removed_msg) ,R.drawable.alert_info_icon, R.drawable.blue_alert);
						isFavorite = false;
						updateFavoriteButton();
						// The stored count is lowered only while it is non-zero: 3 becomes 2, and
						// 0 stays 0.
						if(MySharedPreference.getFavoriteStoreCount(mContex) != 0){
							MySharedPreference.setFavoriteStoreCount(MySharedPreference.getFavoriteStoreCount(mContex) -1, mContex);	
						}
					} else {
						showToast(mActivity,getString(R.string.error), getString(R.string.alert_unable_process_request),R.drawable.alert_close_icon, R.drawable.pink_alert);
					}
				} else {
					switch (commonResponse.getError()) {
					case "USER_NOT_FOUND":

						showToast(mActivity,getString(R.string.error), getString(R.string.user_not_found), R.drawable.alert_close_icon, R.drawable.pink_alert);

						break;
					// Delete has an extra LOCATION_NOT_FOUND message that add does not have.
					case "LOCATION_NOT_FOUND":

						showToast(mActivity,getString(R.string.error), getString(R.string.location_not_found), R.drawable.alert_close_icon, R.drawable.pink_alert);

						break;
					default:

						showToast(mActivity,getString(R.string.error), getString(R.string.default_error), R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					}
				}


			} else {

				showToast(mActivity,getString(R.string.error),getString(R.string.alert_unable_process_request) ,R.drawable.alert_close_icon, R.drawable.pink_alert);
			}

			break;
		case EventType.STORE_DELETE_SUBSCRIPTION:
			hideProgress();
			if (message.obj instanceof StoreSubscriptionResponse) {
				StoreSubscriptionResponse commonResponse = (StoreSubscriptionResponse) message.obj;

				// Any error string, whatever its value, is reported as not being subscribed.
				if (commonResponse.getError() == null) {
					if (commonResponse.getStatus().equalsIgnoreCase("success")) {
						showToast(mActivity,getString(R.string.subscription_removed),getString(R.string.subscription_removed_msg)  ,R.drawable.alert_info_icon, R.drawable.blue_alert);
						isSubscribed = false;
						updateSubscribeButton();

					} else {

						showToast(mActivity,getString(R.string.error), getString(R.string.alert_unable_process_request),R.drawable.alert_close_icon, R.drawable.pink_alert);
					}

				} else {

					showToast(mActivity,getString(R.string.error), getString(R.string.error_not_subscribed),R.drawable.alert_close_icon, R.drawable.pink_alert);
				}

			} else {

				showToast(mActivity,getString(R.string.error),getString(R.string.alert_unable_process_request) ,R.drawable.alert_close_icon, R.drawable.pink_alert);
			}
			break;

		// No hideProgress here, since the chain goes on to the subscription check.
		case EventType.STORE_CHECK_FAVORITE:
			if (message.obj instanceof StoreCheckFavoriteResponse) {
				StoreCheckFavoriteResponse favoriteResponse = (StoreCheckFavoriteResponse) message.obj;

				if(favoriteResponse != null){
					// "favorited", ignoring case, sets the flag. Any other status clears it.
					if(favoriteResponse.getStatus().equalsIgnoreCase("favorited")){
						isFavorite = true;
					}else{
						isFavorite = false;
					}
				}

				// The icon is refreshed only when the reply had the expected type. Otherwise the
				// flag and icon keep their earlier state.
				updateFavoriteButton();
			}

			//if success then check for subscription
			//if error then check for subscription.

			mStoreCheckSubscriptionRequest = new StoreCheckSubscriptionRequest(mContex, mNetworkHandler, MySharedPreference.getUid(mContex), mMerchantDetail.getLocationKey(),getString(R.string.post_method));
			mStoreCheckSubscriptionRequest.start();
			break;

		case EventType.STORE_CHECK_SUBSCRIPTION:
			if (message.obj instanceof StoreCheckSubscriptionResponse) {
				StoreCheckSubscriptionResponse subscriptionResponse = (StoreCheckSubscriptionResponse) message.obj;

				if(subscriptionResponse != null){
					// "subscribed", ignoring case, sets the flag. Any other status clears it.
					if(subscriptionResponse.getStatus().equalsIgnoreCase("subscribed")){
						isSubscribed = true;
					}else{
						isSubscribed = false;
					}
				}

				updateSubscribeButton();
			}

			//Fetch merchant details, whatever the subscription reply

			mMerchantDetailRequest = new MerchantDetailRequest(mContex,mNetworkHandler, MerchantDetailRequest.createRequest(mMerchantDetail.getLocationKey(), MySharedPreference.getUid(mContex), MySharedPreference.getLAT(mContex), MySharedPreference.getLONG(mContex)), getString(R.string.get_method));
			// Last step of the chain. It sends the location key, user id and stored latitude and
			// longitude with the GET method string. Its reply lands in the MERCHANT_DETAILS case,
			// which hides progress.
			mMerchantDetailRequest.start();
		}

	}

	/**
	 * Builds a list dialog of four share targets, each with an icon.
	 */
	private void showShareDialog() {

		// The icon ids double as keys for the tapped item, so this array and the item names must
		// stay in the same order and hold distinct ids.
		final Integer[] icons = {
				R.drawable.facebook_icon, R.drawable.twitter_icon,
				R.drawable.google_icon, R.drawable.instagram_icon };

		String[] items = { "Facebook", "Twitter", "Google +", "Instagram" };
		ListAdapter adapter = new ArrayAdapterWithIcon(mContex, items, icons);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContex);
		builder.setTitle("Share via").setAdapter(adapter,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int item) {
				// The tapped position indexes the icon array, and its drawable id picks the case.
				// For example, position 2 gives google_icon.
				int type = icons[item];
				switch (type) {

				case R.drawable.facebook_icon:
					if (GlobalUtil.isNetworkAvailable(mContex)) {
					}
					break;
				case R.drawable.google_icon:
					if (GlobalUtil.isNetworkAvailable(mContex)) {
						// Google+ sharing runs only when a network is available.
						GooglePlusMainActivity2 googleplus=new GooglePlusMainActivity2(getActivity());
						googleplus.shareWithGooglePlus();
					}

					break;
				case R.drawable.instagram_icon:

					// Starts a gallery pick with GALLERY_IMAGE as the request code.
					VideoAndImageUtil.takePicureFromGallery(getActivity(),
							VideoAndImageUtil.GALLERY_IMAGE);

					break;
				case R.drawable.twitter_icon:
					// Asks for the status text in a dialog with a single EditText before posting
					// anything.
					AlertDialog.Builder alert = new AlertDialog.Builder(mContex);

					alert.setTitle("Title");
					alert.setMessage("Message");

					// Set an EditText view to get user input 
					final EditText input = new EditText(mContex);
					alert.setView(input);

					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String status = input.getText().toString();
							// Blank or whitespace-only text, such as "   ", trims to length 0 and
							// shows a toast instead of posting.
							if(status.trim().length() > 0){
								LoginFragment twitter = new LoginFragment(getActivity());

								if (twitter != null) {
									// updateTwitterStatus is an inner task class of LoginFragment,
									// so it needs an instance to be created, and the status string
									// is passed to execute.
									twitter.new updateTwitterStatus().execute(status);
								}
							}else{
								showToast("Please enter status message.");
							}


						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
							dialog.cancel();
						}
					});

					alert.show();

					break;
				}

			}

		});
		// Shows the dialog built above.
		builder.show();

	}

}
