/*
 * Shows a coupon's redemption value passed in the launching intent, either as text or as an image
 * loaded by ImageLoader, with a button that goes back to the offer.
 */
package com.norlelor.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.utils.lazyloader.ImageLoader;

public class CouponRedemptionActivity extends BaseMainActivity {

    private ImageView imageView;
    private String mRedeemType;
    private String mRedeemValue;
    private TextView textView;
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_redemption);
        mImageLoader = new ImageLoader(this);
        imageView = (ImageView) findViewById(R.id.imageView);
        textView = (TextView) findViewById(R.id.textView);
        // redeemType must be present in the intent, since it is compared below without a null
        // check.
        mRedeemType = getIntent().getStringExtra("redeemType");
        mRedeemValue = getIntent().getStringExtra("redeemValue");
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        // The comparison ignores case, so "TEXT_CODE" also shows as text; any other type treats
        // redeemValue as an image address for ImageLoader.
        if (mRedeemType.equalsIgnoreCase("text_code")) {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setText(mRedeemValue);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(mRedeemValue, imageView);
        }
    }

    /**
     * On return Offer Button click
     * 
     * @param view
     */
    public void onRetunOfferClick(View view) {
        // Finishing returns to the activity that opened this one.
        finish();
    }

}
