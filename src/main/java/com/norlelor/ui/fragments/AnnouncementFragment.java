/*
 * Shows one announcement: its logo, its title (in both the merchant-name and title views) and its
 * body. When the announcement is a sleeve item, a delete control is shown; it leads to a confirm
 * dialog, and confirming sends DeleteCouponSleeveRequest with the announcement key.
 * onServiceResponse turns the reply into a success or error toast. newInstance must be used to
 * create the fragment, because onCreateView needs the announcement from the field or from the
 * arguments. A flag lets at most one delete request go out per fragment instance.
 */
package com.norlelor.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.dto.AnnouncementDetail;
import com.norlelor.dto.CommonResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.lazyloader.ImageLoader;
import com.norlelor.webservices.DeleteCouponSleeveRequest;
import com.norlelor.webservices.EventType;

/**
 * Fragment that appears in HomeActivity with single announcement detailed.
 * <p>
 * Displays announcement detail.
 */
public class AnnouncementFragment extends BaseMainFragment {
	private View mView;
	private AnnouncementDetail mAnnouncement;
	private ImageLoader mImageLoader;
	private ImageView mMerchantImageView;
	private TextView mMerchantNameTextView, mTitleTextView, mBodyTextView;
	/**
	 * isDeleteBtnClicked only ever becomes true in the shown code, so once a delete request is
	 * sent, this instance never sends another.
	 */
	private boolean isSleeve = false,isDeleteBtnClicked=false;
	private TextView mDeleteText;
	private ImageView mDeleteButton;

	public AnnouncementFragment() {
	}

	/**
	 * onCreateView reads mAnnouncement, set here. It also goes into the arguments, from which a
	 * fragment that the system recreates reads it back.
	 */
	public static AnnouncementFragment newInstance(
			AnnouncementDetail winningAnnoucement) {

		AnnouncementFragment announcementFragment = new AnnouncementFragment();
		announcementFragment.setAnnouncement(winningAnnoucement);
		Bundle bundle = new Bundle(1);
		bundle.putSerializable("mAnnouncement", winningAnnoucement);
		announcementFragment.setArguments(bundle);

		return announcementFragment;

	}

	/**
	 * Besides keeping the announcement, this writes its title into the static
	 * HomeActivity.mMerchantDetailTitle when GlobalUtil.isNull reports the title as present. That
	 * state is shared across the app.
	 */
	private void setAnnouncement(AnnouncementDetail winningAnnoucement) {
		this.mAnnouncement = winningAnnoucement;
		
		if (!GlobalUtil.isNull(mAnnouncement.getTitle())){
			HomeActivity.mMerchantDetailTitle = mAnnouncement.getTitle();
		
		}
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_announcement, container,
				false);
		// After the system recreates the fragment, the field is null, and the announcement is read
		// back from the arguments that newInstance stored.
		if (mAnnouncement == null)
			mAnnouncement = (AnnouncementDetail) getArguments().getSerializable("mAnnouncement");

		mImageLoader = new ImageLoader(getActivity().getApplicationContext());
		mMerchantImageView = (ImageView) mView
				.findViewById(R.id.image_view_merchant);
		mMerchantNameTextView = (TextView) mView
				.findViewById(R.id.text_view_merchant_name);
		mTitleTextView = (TextView) mView.findViewById(R.id.text_view_title);
		mBodyTextView = (TextView) mView.findViewById(R.id.text_view_body);
		mDeleteButton=(ImageView)mView.findViewById(R.id.btn_delete);
		mDeleteText=(TextView)mView.findViewById(R.id.text_view_delete);
		// isSleeve alone decides whether the delete button and its label are visible.
		isSleeve=mAnnouncement.isSleeve()? true: false;
		
		if(isSleeve){
			mDeleteButton.setVisibility(View.VISIBLE);
			mDeleteText.setVisibility(View.VISIBLE);
			
		}else{
			mDeleteButton.setVisibility(View.GONE);
			mDeleteText.setVisibility(View.GONE);
			
		}
		
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap shows a new confirm dialog while no request has been sent, so repeated
				// quick taps can stack several dialogs.
				if (!isDeleteBtnClicked) {
					showConfirmDialog(
							getActivity().getResources().getString(
									R.string.alert_title_sleeve_delete),
							"It will remove item from sleeve",
							getActivity().getResources().getString(
									R.string.alert_positive_button),
							getActivity().getResources().getString(
									R.string.alert_negative_button));
				}
				
			}
		});
		mMerchantNameTextView.setText(mAnnouncement.getTitle());
		mTitleTextView.setText(mAnnouncement.getTitle());
		mBodyTextView.setText(mAnnouncement.getBody());
		mImageLoader.displayImage(mAnnouncement.getImageLogoUrl(),
				mMerchantImageView);

		return mView;
	}

	@Override
	public void showConfirmDialog(String title, String message,String positiveBtn,String negativeBtn) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setMessage(message);
		alertbox.setTitle(title);
		alertbox.setPositiveButton(positiveBtn,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						// Checked again because several stacked dialogs can be confirmed; only the
						// first confirmation sends a request.
						if(!isDeleteBtnClicked){
							
							showProgress();
							// The coupon key is null and the announcement key is passed as the
							// third argument, so the request targets this announcement.
							DeleteCouponSleeveRequest deleteCouponSleeveRequest = new DeleteCouponSleeveRequest(
									getActivity(), mNetworkHandler, DeleteCouponSleeveRequest
											.createRequest(MySharedPreference
													.getUid(getActivity()), null, mAnnouncement
													.getAnnouncementKey()),getString(R.string.post_method));
							deleteCouponSleeveRequest.start();
							
							// Disabling the click and setting the flag together stop both new
							// dialogs and further confirmations.
							mDeleteButton.setClickable(false);
							isDeleteBtnClicked=true;
							
						}
						
						
						// The dialog is closed whether or not a request was sent.
						arg0.cancel();
					}
				});

		alertbox.setNegativeButton(negativeBtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						arg0.dismiss();
					}
				});
		
		alertbox.show();

	}

	@Override
	public void onServiceResponse(Message msg) {
		// 6: delete sleeve coupon response
		if (msg.arg1 == EventType.SLEEVE_DELETE) {
			// Progress is hidden only for the sleeve-delete reply; other event types leave it
			// showing.
			hideProgress();
			// A reply object that is not a CommonResponse becomes null, and then takes the
			// no-error branch and shows the default error.
			CommonResponse response = msg.obj instanceof CommonResponse ? (CommonResponse) msg.obj : null;

			if(response == null || response.getError()==null){
				// Success is recognised by the case-sensitive substring "Successfully" in the
				// message. Any other message, or a reply without a CommonResponse, shows the
				// default error.
				if (response != null && response.getMessage().contains("Successfully")) {
					showToast(mActivity, getString(R.string.sleeve_item_removed), "",R.drawable.alert_check_icon,R.drawable.green_alert);
				} else {
					showToast(mActivity, getString(R.string.error),
							getString(R.string.default_error),R.drawable.alert_close_icon,R.drawable.pink_alert);

				}

			}else{
				// Only USER_NOT_FOUND gets its own message; every other error code shows the
				// default error.
				switch (response.getError()) {
				case "USER_NOT_FOUND":
					showToast(mActivity, getString(R.string.error),
							getString(R.string.user_not_found),R.drawable.alert_close_icon,R.drawable.pink_alert);
					
					break;

				default:
					showToast(mActivity, getString(R.string.error),
							getString(R.string.default_error),R.drawable.alert_close_icon,R.drawable.pink_alert);
					
					break;
				}
					
			}
		

		}

	}

}
