/*
 * Shows the user's coupon sleeve: announcements and coupons from one request, listed under
 * headers, where tapping a row opens its detail screen. When the network is available,
 * onCreateView starts GetCouponSleeveRequest, whose reply reaches onServiceResponse through
 * mNetworkHandler. There each announcement and coupon becomes a MerchantDetailListItem in
 * mMerchantDetailsList, and the list is sorted and handed to a new adapter. The click listener
 * reads the item back from the row's tag and uses its header type to pick the announcement or
 * coupon path. It copies fields into a detail object flagged as a sleeve item and opens it through
 * HomeActivity.showFragment.
 */
package com.norlelor.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norlelor.R;
import com.norlelor.dto.AnnouncementDetail;
import com.norlelor.dto.GetCouponSleeveResponse;
import com.norlelor.dto.MerchantCouponDetail;
import com.norlelor.dto.Sleeve;
import com.norlelor.dto.SleeveAnnouncement;
import com.norlelor.dto.SleeveCoupon;
import com.norlelor.model.MerchantDetailHeader;
import com.norlelor.model.MerchantDetailListItem;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.adapters.MerchantDetailAdapter;
import com.norlelor.ui.widgets.stickylistheaders.StickyListHeadersListView;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.GetCouponSleeveRequest;

import java.util.ArrayList;
import java.util.Collections;

public class CouponSleeveFragment extends BaseMainFragment {
    private StickyListHeadersListView mListView;
    private MerchantDetailAdapter mAdapter;
    /**
     * Rows for the adapter; onCreateView creates a new list, and onServiceResponse appends to it.
     */
    private ArrayList<MerchantDetailListItem> mMerchantDetailsList;
    private View mView;
    private GetCouponSleeveRequest mGetCouponSleeveRequest;
    /**
     * When offline, mNoNetworkView is shown in place of both the list and mEmptyView.
     */
    private View mEmptyView, mNoNetworkView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_coupon_sleeves, container, false);
        mListView = (StickyListHeadersListView) mView.findViewById(R.id.list);
        mMerchantDetailsList = new ArrayList<>();
        mNoNetworkView = mView.findViewById(R.id.noNetworkAlertView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header type 0 marks announcement rows built in onServiceResponse; any other
                // type, 2 being the one used for coupons, takes the coupon branch.
                MerchantDetailListItem clickListItem = (MerchantDetailListItem) view.getTag();
                if (clickListItem.getHeader().getType() == 0) {
                    // The cast matches the object stored by setOriginalObject for type-0 rows; a
                    // null original object means nothing opens.
                    SleeveAnnouncement annDetail = (SleeveAnnouncement) clickListItem.getOriginalObject();
                    if (annDetail != null) {
                        // Fields are copied into an AnnouncementDetail because that is the type
                        // AnnouncementFragment.newInstance takes.
                        AnnouncementDetail announcementDetail = new AnnouncementDetail();
                        announcementDetail.setAnnouncementKey(annDetail.getAnnouncement_key());
                        announcementDetail.setBody(annDetail.getBody());
                        announcementDetail.setEndDate(annDetail.getEndDate());
                        announcementDetail.setStartDate(annDetail.getStartDate());
                        announcementDetail.setImageLogoUrl(annDetail.getImageLogoUrl());
                        announcementDetail.setTitle(annDetail.getTitle());

                        announcementDetail.setIsSleeve(true);

                        // The static title is set first and then passed to showFragment as the
                        // title for the new fragment.
                        HomeActivity.mMerchantDetailTitle = annDetail.getTitle();
                        ((HomeActivity) getActivity()).showFragment(HomeActivity.mMerchantDetailTitle,
                                AnnouncementFragment.newInstance(announcementDetail), true);
                    }

                } else {
                    SleeveCoupon sleeveCoup = (SleeveCoupon) clickListItem.getOriginalObject();
                    if (sleeveCoup != null) {
                        MerchantCouponDetail couponDetail = new MerchantCouponDetail();
                        couponDetail.setTitle(sleeveCoup.getTitle());
                        couponDetail.setMiniTitle(sleeveCoup.getMiniTitle());
                        couponDetail.setDescription(sleeveCoup.getDescription());
                        couponDetail.setLimitation(sleeveCoup.getLimitation());
                        couponDetail.setStatus(sleeveCoup.getStatus());
                        couponDetail.setBannerImageUrl(sleeveCoup.getBannerImageUrl());
                        couponDetail.setLogoImageUrl(sleeveCoup.getLogoImageUrl());
                        couponDetail.setRedeemType(sleeveCoup.getRedeem_type());
                        // The coupon's redeem value goes into the detail's redeem URL field.
                        couponDetail.setRedeemUrl(sleeveCoup.getRedeem_value());
                        couponDetail.setOfferId(sleeveCoup.getOfferId());
                        couponDetail.setInStore(sleeveCoup.getIn_store());
                        couponDetail.setIsNational(sleeveCoup.getIs_national());
                        couponDetail.setCreateDate(sleeveCoup.getCreateDate());
                        couponDetail.setExpireDate(sleeveCoup.getExpireDate());

                        couponDetail.setIsSleeve(true);
                        HomeActivity.mMerchantDetailTitle = sleeveCoup.getTitle();
                        ((HomeActivity) getActivity()).showFragment(HomeActivity.mMerchantDetailTitle,
                                CouponViewFragment.newInstance(couponDetail, null, null, getActivity()), true);
                    }

                }

            }
        });

        mEmptyView = mView.findViewById(R.id.emptyView);

        // call get coupon sleeve api; the list is filled in onServiceResponse
        if (GlobalUtil.isNetworkAvailable(mActivity)) {

            mNoNetworkView.setVisibility(View.GONE);
            showProgress();
            // The reply to this request arrives in onServiceResponse as MY_COUPON_SLEEVE.
            mGetCouponSleeveRequest = new GetCouponSleeveRequest(getActivity(), mNetworkHandler,
                    MySharedPreference.getUid(getActivity()), getString(R.string.get_method));
            mGetCouponSleeveRequest.start();
        } else {
            // Offline, no request is made, so the list stays empty and progress is never shown.
            mNoNetworkView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }

        return mView;
    }

    @Override
    public void onServiceResponse(Message msg) {

        // Only MY_COUPON_SLEEVE replies are handled; any other event is ignored here and leaves
        // the progress state as it was.
        if (msg.arg1 == EventType.MY_COUPON_SLEEVE) {
            hideProgress();

            // Coupon sleeve
            if (msg.obj instanceof GetCouponSleeveResponse) {
                GetCouponSleeveResponse getCouponSleeveResponse = (GetCouponSleeveResponse) msg.obj;

                // A null sleeve adds no rows and sets no adapter; only the empty view is attached
                // below.
                Sleeve sleeve = getCouponSleeveResponse.getSleeve();

                // Pump announcement data in adapter
                if (sleeve != null) {

                    if (sleeve.getAnnouncements() != null) {
                        // One header object is shared by every announcement row; its type 0 is
                        // what the click listener checks.
                        MerchantDetailHeader annoucementHeader = new MerchantDetailHeader();
                        annoucementHeader.setTitle("Announcement");
                        annoucementHeader.setType(0);
                        for (SleeveAnnouncement annDetail : sleeve.getAnnouncements()) {
                            MerchantDetailListItem item = new MerchantDetailListItem();
                            item.setOriginalObject(annDetail);
                            item.setHeader(annoucementHeader);
                            item.setPrimaryText(annDetail.getTitle());
                            item.setImageUrl(annDetail.getImageLogoUrl());
                            // Announcement rows show their start date, while coupon rows below
                            // show their expiry date.
                            item.setSecondaryText(GlobalUtil.getNorlelorShortDate(annDetail.getStartDate()));
                            mMerchantDetailsList.add(item);
                        }
                    }

                    // Pump coupon data in adapter
                    if (sleeve.getCoupons() != null) {
                        MerchantDetailHeader couponHeader = new MerchantDetailHeader();
                        couponHeader.setTitle("Coupons");
                        couponHeader.setType(2);
                        for (SleeveCoupon couponDetail : sleeve.getCoupons()) {
                            MerchantDetailListItem item = new MerchantDetailListItem();
                            item.setOriginalObject(couponDetail);
                            item.setHeader(couponHeader);
                            item.setPrimaryText(couponDetail.getTitle());
                            item.setImageUrl(couponDetail.getLogoImageUrl());
                            // The short date is prefixed, so a coupon row reads "Expires "
                            // followed by the value from getNorlelorShortDate.
                            item.setSecondaryText("Expires " + GlobalUtil.getNorlelorShortDate(couponDetail.getExpireDate()));
                            mMerchantDetailsList.add(item);
                        }
                    }

                    // The sort uses MerchantDetailListItem's own ordering.
                    Collections.sort(mMerchantDetailsList);
                    // A new adapter wraps the whole list for each reply instead of the old adapter
                    // being updated.
                    mAdapter = new MerchantDetailAdapter(getActivity(), mMerchantDetailsList);
                    mListView.setAdapter(mAdapter);

                }
            }

            // Attached for every MY_COUPON_SLEEVE reply, including a non-matching object or a null
            // sleeve, so the empty view can take over when no rows were added.
            mListView.setEmptyView(mEmptyView);
        }

    }

}
