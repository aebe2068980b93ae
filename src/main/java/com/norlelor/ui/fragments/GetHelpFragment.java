/*
 * Help screen whose link, email and call views open the support URL, a support email or a call to
 * the support number, each read from string resources and passed to GlobalUtil.
 */
package com.norlelor.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlelor.R;
import com.norlelor.utils.GlobalUtil;

public class GetHelpFragment extends BaseMainFragment implements View.OnClickListener{

	private TextView mSupportLinkTextView;
	private TextView mSupportEmailTextView;
	private Button mSupportCallButton;
	/**
	 * Captured in onCreateView and used by onClick, so the click handling relies on the view
	 * having been created first.
	 */
	private Activity mActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflator.inflate(R.layout.fragment_get_help, container, false); 
		
		mSupportLinkTextView = (TextView) view.findViewById(R.id.help_link_textview);
		mSupportEmailTextView = (TextView) view.findViewById(R.id.help_email_textview);
		mSupportCallButton = (Button) view.findViewById(R.id.call_norlelor_button);
		mActivity=getActivity();
		
		mSupportLinkTextView.setOnClickListener(this);
		mSupportEmailTextView.setOnClickListener(this);
		mSupportCallButton.setOnClickListener(this);
		
		return view;
	}
	 
	 @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_link_textview:
			GlobalUtil.OpenBrowser(
					getActivity(),
					mActivity.getResources().getString(
							R.string.get_help_support_link));
			break;
		case R.id.help_email_textview:
			
			final String mailSubject = "Norlelor Support";
			// Html.fromHtml parses the markup and toString keeps only its text, so the body passed
			// on is plain text even though the type given is "text/html".
			final Spanned mailBody = Html
					.fromHtml("<html><body>We are here for your Help</body></html>");
			final String filePath = null;
			final String type = "text/html";
			GlobalUtil.sendEmail(
					mActivity,
					mActivity.getResources().getString(
							R.string.get_help_support_email), mailSubject,
					mailBody.toString(), filePath, type);
			break;
		case R.id.call_norlelor_button:
			GlobalUtil.call(
					mActivity,
					mActivity.getResources().getString(
							R.string.norlelor_support_number));
			break;
		default:
			break;
		}
	}

}
