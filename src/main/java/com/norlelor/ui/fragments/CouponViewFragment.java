/*
 * Shows one merchant coupon and lets the user save it, redeem it or remove it from the sleeve.
 * newInstance puts the detail, phone and location key both in fields and in the arguments Bundle.
 * onCreateView wires the views and shows that detail at once, then starts a favorite check, and
 * the reply to that check starts a fresh detail request. Every network reply, including those
 * started by clicks, comes back through onServiceResponse on the shared mNetworkHandler, and is
 * dispatched on msg.arg1. The favorite state in isFavorite and the sleeve-delete guard in
 * isDeleteBtnClicked are changed only by those replies and by the confirm dialog.
 */
package com.norlelor.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.dto.CommonResponse;
import com.norlelor.dto.CouponCheckFavoriteResponse;
import com.norlelor.dto.CouponDetailResponse;
import com.norlelor.dto.MerchantCouponDetail;
import com.norlelor.dto.RedeemCouponResponse;
import com.norlelor.googleplus.GooglePlusMainActivity2;
import com.norlelor.listener.AWSAnalyticsListener;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.twitter.LoginFragment;
import com.norlelor.ui.activities.CouponRedemptionActivity;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.adapters.ArrayAdapterWithIcon;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.VideoAndImageUtil;
import com.norlelor.utils.lazyloader.ImageLoader;
import com.norlelor.webservices.CouponAddFavoriteRequest;
import com.norlelor.webservices.CouponCheckFavoriteRequest;
import com.norlelor.webservices.CouponDeleteFavoriteRequest;
import com.norlelor.webservices.CouponDetailRequest;
import com.norlelor.webservices.DeleteCouponSleeveRequest;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.StatsRedemption;

import java.util.ArrayList;

/**
 * The fragment is its own click listener, so the single onClick switch serves every view that
 * onCreateView wires.
 */
public class CouponViewFragment extends BaseMainFragment implements
		View.OnClickListener {

	private ImageView mCallButton, mFavButton, mShareButton, mWebsiteButton,
			mSubscribeButton, mCouponImageView, mDeleteButton;
	private TextView mCallText, mFavText, mShareText, mWebsiteText,
			mSubscribeText, mDateText, mDescriptionText, mHeaderText,
			mTitleText, mExclusionText, mDeleteText;
	private CouponDetailRequest mCouponDetailRequest;
	private CouponCheckFavoriteRequest mCouponCheckFavoriteRequest;
	private CouponAddFavoriteRequest mCouponAddFavoriteRequest;
	private CouponDeleteFavoriteRequest mCouponDeleteFavoriteRequest;

	/**
	 * Starts as the detail given to newInstance and is replaced by the first item of a successful
	 * COUPON_DETAIL reply.
	 */
	private MerchantCouponDetail mCouponDetail;
	/**
	 * isDeleteBtnClicked becomes true once a sleeve delete request has been sent, and both onClick
	 * and the dialog's positive button check it, so one fragment instance sends at most one delete
	 * request.
	 */
	private boolean isFavorite = false, isSubscribed = false,
			isDeleteBtnClicked = false, isSleeve = false;
	private String mCouponId, mMerchantPhone, mMerchantWebsite, mCouponImage,
			mLocationKey;

	private ImageLoader mImageLoader;
	private LinearLayout mCouponLayout;
	private Button mRedeemButton;
	/**
	 * Set only by newInstance, so it is null in an instance the system recreates, and onCreateView
	 * then takes the activity. It is cast to HomeActivity, so the hosting activity must be a
	 * HomeActivity.
	 */
	private Context mContex;

	/**
	 * The detail, phone and location key are kept in fields and also go into the arguments
	 * Bundle, from which a fragment that the system recreates reads them back.
	 */
	public static CouponViewFragment newInstance(MerchantCouponDetail detail,
			String phone, String locationKey, Context context) {
		CouponViewFragment couponViewFragment = new CouponViewFragment();
		couponViewFragment.setContex(context);
		Bundle bundle = new Bundle(4);
		bundle.putString("mCouponId", detail.getOfferId());
		bundle.putSerializable("mCouponDetail", detail);
		bundle.putString("mMerchantPhone", phone);
		bundle.putString("mLocationKey", locationKey);
		couponViewFragment.setArguments(bundle);
		couponViewFragment.setCouponDetail(detail, phone, locationKey);
		return couponViewFragment;
	}

	private void setContex(Context context) {
		this.mContex = context;
	}

	private void setCouponDetail(MerchantCouponDetail detail, String phone,
			String locKey) {
		this.mCouponDetail = detail;
		this.mMerchantPhone = phone;
		this.mLocationKey = locKey;
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflator.inflate(R.layout.fragment_coupon_view, container,
				false);
		// getArguments must not be null here, so the fragment has to be created through
		// newInstance or be given a Bundle with the same keys.
		mCouponId = this.getArguments().getString("mCouponId");
		// A null context means the factory's setters did not run on this instance, so the detail,
		// phone and location key are restored from the arguments Bundle instead.
		if (mContex == null) {
			mContex = getActivity();
			setCouponDetail((MerchantCouponDetail) getArguments().getSerializable("mCouponDetail"),
					getArguments().getString("mMerchantPhone"), getArguments().getString("mLocationKey"));
		}
		((HomeActivity) mContex).logEvent(AWSAnalyticsListener.VIEW_COUPON, mCouponId);
		// This loader draws the banner image later, in the COUPON_DETAIL reply, and not in this
		// method.
		mImageLoader = new ImageLoader(mContex.getApplicationContext());

		mCallButton = (ImageView) view.findViewById(R.id.btn_call);
		mCallText = (TextView) view.findViewById(R.id.text_view_call);
		mFavButton = (ImageView) view.findViewById(R.id.btn_fav);
		mFavText = (TextView) view.findViewById(R.id.text_view_fav);
		mShareButton = (ImageView) view.findViewById(R.id.btn_share);
		mShareText = (TextView) view.findViewById(R.id.text_view_share);
		mWebsiteButton = (ImageView) view.findViewById(R.id.btn_website);
		mWebsiteText = (TextView) view.findViewById(R.id.text_view_website);
		mSubscribeButton = (ImageView) view.findViewById(R.id.btn_subscribe);
		mSubscribeText = (TextView) view
				.findViewById(R.id.text_view_subscribe);
		mDeleteButton = (ImageView) view.findViewById(R.id.btn_delete);
		mDeleteText = (TextView) view.findViewById(R.id.text_view_delete);
		mCouponImageView = (ImageView) view
				.findViewById(R.id.image_view_coupon);
		mExclusionText = (TextView) view.findViewById(R.id.text_view_exclusion);
		mRedeemButton = (Button) view.findViewById(R.id.btn_redeem_offer);

		mMerchantWebsite = "http://www.google.com";

		mCallButton.setOnClickListener(this);
		mFavButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mWebsiteButton.setOnClickListener(this);
		mSubscribeButton.setOnClickListener(this);
		mRedeemButton.setOnClickListener(this);
		mExclusionText.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);

		// for call button and text
		isSleeve = mCouponDetail.isSleeve();
		// The call button and its label show only when GlobalUtil.isNull reports a phone value.
		if (GlobalUtil.isNull(mMerchantPhone)) {
			mCallButton.setVisibility(View.GONE);
			mCallText.setVisibility(View.GONE);
		} else {
			mCallButton.setVisibility(View.VISIBLE);
			mCallText.setVisibility(View.VISIBLE);
		}

		// Only coupons whose detail reports isSleeve get the delete button and label.
		if (isSleeve) {
			mDeleteButton.setVisibility(View.VISIBLE);
			mDeleteText.setVisibility(View.VISIBLE);
		} else {
			mDeleteButton.setVisibility(View.GONE);
			mDeleteText.setVisibility(View.GONE);
		}

		// for website button and text
		mWebsiteButton.setVisibility(View.GONE);
		mWebsiteText.setVisibility(View.GONE);

		mSubscribeButton.setVisibility(View.GONE);
		mSubscribeText.setVisibility(View.GONE);

		mShareButton.setVisibility(View.GONE);
		mShareText.setVisibility(View.GONE);

		mCouponLayout = (LinearLayout) view
				.findViewById(R.id.linear_layout_coupon);
		// The coupon layout starts hidden, and showCouponValues below makes it visible again.
		mCouponLayout.setVisibility(View.GONE);

		mHeaderText = (TextView) view.findViewById(R.id.text_view_coupon_header);
		mTitleText = (TextView) view.findViewById(R.id.text_view_coupon_title);
		mDescriptionText = (TextView) view
				.findViewById(R.id.text_view_coupon_desc);
		mDateText = (TextView) view.findViewById(R.id.text_view_expire);

		// Fills the text from the detail passed in, so the coupon shows before any network reply.
		showCouponValues();

		// The progress shown here is not hidden by the favorite-check reply; it stays up until the
		// detail request that the check starts gets its reply.
		showProgress();
		// Starts the request chain: this check runs first, and its COUPON_CHECK_FAVORITE reply
		// starts the detail request.
		mCouponCheckFavoriteRequest = new CouponCheckFavoriteRequest(
				getActivity(), mNetworkHandler,
				MySharedPreference.getUid(getActivity()),
				mCouponDetail.getOfferId(), getString(R.string.post_method));
		mCouponCheckFavoriteRequest.start();

		return view;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// A redeem type of "url", in any case, opens the redeem URL in the browser; any other type
		// passes type and value to CouponRedemptionActivity. Both paths then report the redemption
		// through updateStats. getRedeemType must not be null.
		case R.id.btn_redeem_offer:
			if (mCouponDetail.getRedeemType().equalsIgnoreCase("url"))
				GlobalUtil.OpenBrowser(mContex, mCouponDetail.getRedeemUrl());
			else {
				Intent toRedemtionActivity = new Intent(mContex, CouponRedemptionActivity.class);
				toRedemtionActivity.putExtra("redeemType", mCouponDetail.getRedeemType());
				toRedemtionActivity.putExtra("redeemValue", mCouponDetail.getRedeemValue());
				mContex.startActivity(toRedemtionActivity);
			}
			updateStats();
			break;
		case R.id.btn_delete:
			// The confirm dialog opens only while no delete request has been sent; the request
			// itself is sent from the dialog's positive button.
			if (!isDeleteBtnClicked)
				showConfirmDialog(getActivity().getResources().getString(
						R.string.alert_title_sleeve_delete),
						"It will remove item from sleeve",
						getActivity().getResources().getString(
								R.string.alert_positive_button),
						getActivity().getResources().getString(
								R.string.alert_negative_button));
			break;
		case R.id.btn_call:
			GlobalUtil.call(mContex, MySharedPreference.getMerchantPhone(mContex));
			break;
		case R.id.btn_fav:
			// The request sent depends on the current state. The flag and icon change when the
			// 26/27 reply reports success.
			if (!isFavorite) {
				showProgress();
				((HomeActivity) mContex).logEvent(AWSAnalyticsListener.SAVE_COUPON, mCouponId);
				mCouponAddFavoriteRequest = new CouponAddFavoriteRequest(mContex, mNetworkHandler,
							MySharedPreference.getUid(mContex),
							mCouponId, getString(R.string.post_method));
				mCouponAddFavoriteRequest.start();
			} else {
				showProgress();
				mCouponDeleteFavoriteRequest = new CouponDeleteFavoriteRequest(
						mContex, mNetworkHandler,
						MySharedPreference.getUid(mContex), mCouponId,
						getString(R.string.post_method));
				mCouponDeleteFavoriteRequest.start();
			}
			break;
		case R.id.btn_share:
			showToast("Under Implementation");
			break;
		case R.id.btn_website:
			GlobalUtil.OpenBrowser(mContex, mMerchantWebsite);
			break;
		case R.id.btn_subscribe:
			// Only flips the local flag and icon; no request is sent for it.
			isSubscribed = isSubscribed ? false : true;
			updateSubscribeButton();
			break;
		// Shows the coupon's limitation text in an info toast titled "Exclusion".
		case R.id.text_view_exclusion:
			showToast(mContex, "Exclusion", mCouponDetail.getLimitation(),
					R.drawable.alert_info_icon, R.drawable.blue_alert);
			break;
		}
	}

	/**
	 * Sends the user id, the stored latitude and longitude (turned into strings by appending ""),
	 * the location key and the offer id. The reply comes back as STATS_REDEMPTION, which only
	 * prints its status.
	 */
	private void updateStats() {
		StatsRedemption statsRedemptionWS = new StatsRedemption(
				mContex, mNetworkHandler, StatsRedemption.createRequest(
						MySharedPreference.getUid(mContex),
						MySharedPreference.getLAT(mContex) + "",
						MySharedPreference.getLONG(mContex) + "",
						mLocationKey, mCouponDetail.getOfferId()),
				getString(R.string.post_method));
		statsRedemptionWS.start();
	}

	/**
	 * A blue tag icon marks a favorite coupon and the plain tag icon a coupon that is not one.
	 */
	private void updateFavoriteButton() {
		// Update favorite
		mFavButton.setImageResource(isFavorite ? R.drawable.btn_tag_blue : R.drawable.btn_tag);
	}

	private void updateSubscribeButton() {
		// Update subscribe
		mSubscribeButton
				.setImageResource(isSubscribed ? R.drawable.btn_subscribe_blue
						: R.drawable.btn_subscribe);
	}

	/**
	 * Each branch checks the type of msg.obj before casting it. An arg1 that matches none of the
	 * branches hides the coupon layout.
	 */
	@Override
	public void onServiceResponse(Message msg) {
		// 26-CouponSaveRequest , 27-CouponDeleteRequest,
		// 28-CouponCheckFavoriteRequest, 19-RedeemCouponRequest(Redeem Coupon Api)
		// 8 - coupon detail 
		// 18 - Stats Redemption
		// 6 - CouponDeleteSleeveRequest
		
		if (msg.arg1 == EventType.COUPON_ADD_FAVORITE || msg.arg1 == EventType.COUPON_DELETE_FAVORITE) {
			// Both favorite replies hide progress, even when msg.obj is not a CommonResponse and
			// nothing else changes.
			hideProgress();
			if (msg.obj instanceof CommonResponse) {
				CommonResponse mResponse = (CommonResponse) msg.obj;
				if (mResponse.getStatus().equalsIgnoreCase("success")) {
					// showing success toast
					if (msg.arg1 == EventType.COUPON_ADD_FAVORITE) {
						showToast(mActivity, "Coupon Saved.", "",
								R.drawable.alert_check_icon,
								R.drawable.green_alert);
						// The stored saved-coupon count goes up by one on each successful add, for
						// example from 4 to 5.
						MySharedPreference.setMySavedCouponCount(MySharedPreference
								.getMySavedCouponCount(mContex) + 1, mContex);
					} else if (msg.arg1 == EventType.COUPON_DELETE_FAVORITE) {
						showToast(mActivity,
								getString(R.string.coupon_removed),
								getString(R.string.coupon_removed_msg),
								R.drawable.alert_info_icon,
								R.drawable.blue_alert);
						// The decrement is skipped at zero, so a count of 0 stays 0 while 3
						// becomes 2.
						if (MySharedPreference.getMySavedCouponCount(mContex) != 0)
							MySharedPreference.setMySavedCouponCount(
									MySharedPreference
											.getMySavedCouponCount(mContex) - 1,
									mContex);
					}
					// A successful add sets the flag to true and a successful delete sets it to
					// false, so the icon follows the server's answer rather than the click.
					isFavorite = msg.arg1 == EventType.COUPON_ADD_FAVORITE;
					updateFavoriteButton();
				} else {
					// A failure is mapped by its error code, and any code other than the two named
					// ones gets the default error text.
					switch (mResponse.getError()) {
					case "USER_NOT_FOUND":
						showToast(mActivity,
								getString(R.string.error),
								getString(R.string.user_not_found),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					case "COUPON_NOT_FOUND":
						showToast(mActivity, getString(R.string.error),
								getString(R.string.coupon_not_found),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					default:
						showToast(mActivity, getString(R.string.error),
								getString(R.string.default_error),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					}
				}
			}
		} else if (msg.arg1 == EventType.COUPON_DETAIL) {
			hideProgress();
			if (msg.obj instanceof CouponDetailResponse) {
				CouponDetailResponse response = (CouponDetailResponse) msg.obj;
				// A null error means success, and the list must then hold at least one item, since
				// only the first is read.
				if (response.getError() == null) {
					ArrayList<MerchantCouponDetail> detailList = response
							.getCouponDetail();
					mCouponDetail = detailList.get(0);
					// A non-null detail replaces the one shown: the banner image is loaded and the
					// text is filled again from the new detail.
					if (mCouponDetail != null) {
						mCouponImage = mCouponDetail.getBannerImageUrl();
						mImageLoader.displayImage(mCouponImage,
								mCouponImageView);
						showCouponValues();
					}
				} else {
					//showing error toast
					switch (response.getError()) {
					case "USER_NOT_FOUND":
						showToast(mActivity,
								getString(R.string.error),
								getString(R.string.user_not_found),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					case "COUPON_NOT_FOUND":
						showToast(mActivity, getString(R.string.error),
								getString(R.string.coupon_not_found),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					default:
						showToast(mActivity, getString(R.string.error),
								getString(R.string.default_error),
								R.drawable.alert_close_icon, R.drawable.pink_alert);
						break;
					}
				}
			} else {
				// A reply of an unexpected type hides the whole coupon layout.
				mCouponLayout.setVisibility(View.GONE);
			}

		} else if (msg.arg1 == EventType.COUPON_CHECK_FAVORITE) {
			if (msg.obj instanceof CouponCheckFavoriteResponse) {
				CouponCheckFavoriteResponse mCheckFavResp = (CouponCheckFavoriteResponse) msg.obj;
				if (mCheckFavResp != null) {
					// The status "favorited", in any case, marks the coupon as a favorite; any
					// other status clears the flag. A reply of another type leaves the flag and
					// icon unchanged.
					if (mCheckFavResp.getStatus().equalsIgnoreCase("favorited"))
						isFavorite = true;
					else
						isFavorite = false;
				}
				updateFavoriteButton();
			}
			// The detail fetch is chained here so it starts only after the favorite check replied,
			// whatever the reply.
			mCouponDetailRequest = new CouponDetailRequest(getActivity(),
					mNetworkHandler, mCouponDetail.getOfferId(),
					MySharedPreference.getUid(mContex),
					getString(R.string.get_method));
			mCouponDetailRequest.start();
		}  else if (msg.arg1 == EventType.REDEEM_COUPON) {
			hideProgress();
			// On success the redemption is logged. A redeem type equal to RedeemCouponResponse.URL
			// opens the value in the browser; any other type goes to CouponRedemptionActivity with
			// the type and value. A failure shows the server's message.
			if (msg.obj instanceof RedeemCouponResponse) {
				RedeemCouponResponse mResponse = (RedeemCouponResponse) msg.obj;
				if (mResponse.getStatus().equalsIgnoreCase("success")) {
					((HomeActivity) mContex).logEvent(AWSAnalyticsListener.REDEEM_COUPON, mCouponId);
					// redeem type 3 is a URL, opened in the browser
					if (mResponse.getRedeemType() == RedeemCouponResponse.URL) { 
						GlobalUtil.OpenBrowser(mContex, mResponse.getRedeemValue());
					} else {
						Intent toRedemtionActivity = new Intent(mContex, CouponRedemptionActivity.class);
						toRedemtionActivity.putExtra("redeemType", mResponse.getRedeemType());
						toRedemtionActivity.putExtra("redeemValue", mResponse.getRedeemValue());
						mContex.startActivity(toRedemtionActivity);
					}
				} else
					showToast(mResponse.getMessage());
			}
		} else if (msg.arg1 == EventType.STATS_REDEMPTION) {
			hideProgress();
			// A reply that is not a CommonResponse becomes null and is ignored, as is one carrying
			// an error.
			CommonResponse statsRedemptionResponse = msg.obj instanceof CommonResponse ? (CommonResponse) msg.obj : null;
			if (statsRedemptionResponse != null && statsRedemptionResponse.getError() == null) {
				if (statsRedemptionResponse.getStatus().equalsIgnoreCase("success"))
					System.out.println("inside CouponViewFragment, success statsRedemption " + statsRedemptionResponse.getStatus());
				else
					System.out.println("inside CouponViewFragment, error statsRedemption " + statsRedemptionResponse.getStatus());
			}
		} else if (msg.arg1 == EventType.SLEEVE_DELETE) {
			hideProgress();
			// A reply without a CommonResponse shows the default error.
			CommonResponse response = msg.obj instanceof CommonResponse ? (CommonResponse) msg.obj : null;
			// With no error, only a status of "success" shows the removed toast; a missing
			// response or any other status falls through to the default error toast.
			if (response == null || response.getError() == null) {
				if (response != null && response.getStatus().equalsIgnoreCase("success")) {
					// showing success toast
					showToast(mActivity,
							getString(R.string.sleeve_item_removed),
							"", R.drawable.alert_check_icon,
							R.drawable.green_alert);
				} else {
					//showing error toast
					showToast(mActivity, getString(R.string.error),
							getString(R.string.default_error),
							R.drawable.alert_close_icon, R.drawable.pink_alert);
				}
			} else {
				// error 
				switch (response.getError()) {
				// USER_NOT_FOUND is the only sleeve error code with its own text.
				case "USER_NOT_FOUND":
					showToast(mActivity,
							getString(R.string.error),
							getString(R.string.user_not_found),
							R.drawable.alert_close_icon, R.drawable.pink_alert);
					break;
				default:
					showToast(mActivity, getString(R.string.error),
							getString(R.string.default_error),
							R.drawable.alert_close_icon, R.drawable.pink_alert);
					break;
				}
			}
		} else {
			// Any other event type hides the coupon layout.
			mCouponLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * mCouponDetail must not be null. The expiry is formatted by GlobalUtil.getNorlelorShortDate
	 * and shown after the prefix "EXPIRES ".
	 */
	private void showCouponValues() {
		mCouponLayout.setVisibility(View.VISIBLE);
		mHeaderText.setText(mCouponDetail.getMiniTitle());
		mTitleText.setText(mCouponDetail.getTitle());
		mDescriptionText.setText(mCouponDetail.getDescription());
		mDateText.setText("EXPIRES " + GlobalUtil.getNorlelorShortDate(mCouponDetail.getExpireDate()));

	}

	private void showShareDialog() {
		// dialog to select different share options
		final String[] items = { "Facebook", "Twitter", "Google +", "Instagram" };
		final Integer[] icons = {R.drawable.facebook_icon,
				R.drawable.twitter_icon, R.drawable.google_icon,
				R.drawable.instagram_icon };
		ListAdapter adapter = new ArrayAdapterWithIcon(mContex, items, icons);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContex);
		builder.setTitle("Share via").setAdapter(adapter,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (icons[item]) {
						case R.drawable.facebook_icon:
							// TODO- api not implemented
							showToast("You clicked Facebook");
							break;
						case R.drawable.twitter_icon:
							AlertDialog.Builder alert = new AlertDialog.Builder(mContex);
							alert.setTitle("Title");
							alert.setMessage("Message");

							// Set an EditText view to get user input
							final EditText input = new EditText(mContex);
							alert.setView(input);

							alert.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											String status = input.getText().toString();
											if (status.trim().length() > 0) {
												LoginFragment obj = new LoginFragment(getActivity());
												if (obj != null) 
													obj.new updateTwitterStatus().execute(status);
											} else
												showToast("Please enter status message.");
										}
									});

							alert.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									});

							alert.show();
							break;
						case R.drawable.google_icon:
							if (GlobalUtil.isNetworkAvailable(getActivity())) {
					        	GooglePlusMainActivity2 googleplus = new GooglePlusMainActivity2(getActivity());
					        	googleplus.shareWithGooglePlus();
					        }
							break;
						case R.drawable.instagram_icon:
							// open gallery to pick photo
							VideoAndImageUtil.takePicureFromGallery(getActivity(), VideoAndImageUtil.GALLERY_IMAGE);
							break;
						}
					}
				});
		builder.show();

	}
	
	/**
	 * The positive button sends one DeleteCouponSleeveRequest for the offer, with null as its
	 * third value, and then disables the delete button. The reply comes back as SLEEVE_DELETE, and
	 * the negative button only dismisses the dialog.
	 */
	@Override
	public void showConfirmDialog(String title, String message, String posBtn,
			String negBtn) {
		final AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setMessage(message);
		alertbox.setTitle(title);
		alertbox.setPositiveButton(posBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The flag is checked again here because it is set only on confirm. Two taps can
				// open two dialogs, and this check stops the second confirm from sending a second
				// request.
				if (!isDeleteBtnClicked) {
					showProgress();
					// send request to server
					DeleteCouponSleeveRequest cooponresend = new DeleteCouponSleeveRequest(
							mContex,
							mNetworkHandler,
							DeleteCouponSleeveRequest.createRequest(
									MySharedPreference.getUid(mContex),
									mCouponDetail.getOfferId(), null),
							getString(R.string.post_method));
					cooponresend.start();

					mDeleteButton.setClickable(false);
					isDeleteBtnClicked = true;
				}
				// The dialog closes whether or not a request was sent.
				arg0.cancel();
			}
		});
		alertbox.setNegativeButton(negBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		alertbox.show();
	}

}
