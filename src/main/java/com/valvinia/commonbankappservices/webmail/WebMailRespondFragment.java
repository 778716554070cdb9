/*
 * Shows a reply screen for one web-mail message and sends the typed reply. The factory packs the
 * pre-response data, the mail and the incoming mail into the argument bundle, and onCreateViewInit
 * reads them back to fill in bullet notes and the original message's time, party and shortened
 * text. Tapping send shows the activity's progress dialog, validates the input and builds the
 * outgoing mail in gatherData, then calls sendResponse through the activity's invocation API. The
 * fragment registers itself with the host activity under TAG, and success or a confirmed close
 * removes it again by that key.
 */
package com.valvinia.commonbankappservices.webmail;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.webmail.IncomingMail;
import com.valvinia.mobile.bl.entities.webmail.Mail;
import com.valvinia.mobile.bl.entities.webmail.Messages1;
import com.valvinia.mobile.bl.entities.webmail.OutMail;
import com.valvinia.mobile.bl.entities.webmail.PreResponse;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.BulletTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.WebMailEditText;
import com.valvinia.mobile.ui.customlisteners.EditTextKeyboardListener;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class WebMailRespondFragment extends BranotecFragment {

	/**
	 * Bundle keys shared by newInstance and onCreateViewInit; a key changed in one place but not
	 * the other makes the read return null.
	 */
	private static final String DATA_KEY_PRE_RESPONSE = "data_key_pre_response";
	private static final String DATA_KEY_EMAIL = "data_key_email";
	private static final String DATA_KEY_INFORMATION_ID_CODE = "data_key_information_id_code";
	private static final String DATA_KEY_MAIL_DATA = "data_key_email_data";

	/**
	 * Key under which the host activity stores and later removes this fragment; success also
	 * removes the two-way mail fragment by its own TAG.
	 */
	public final String TAG = WebMailRespondFragment.class.getSimpleName();

	private PreResponse mPreResponse;
	private Mail mEmail;
	private String mInformationAreaCode;
	/**
	 * Built by gatherData and read by the send handler only after gatherData returns.
	 */
	private OutMail mOutMail;
	private IncomingMail mIncomingMail;

	private LinearLayout wmBulletsContainer;
	private FontableTextView wmEmailTime;
	private FontableTextView wmEmailFromTo;
	private FontableTextView wmEmailText;
	private WebMailEditText wmMailContentText;
	private ImageButton wmImgClose;
	private FontableTextView wmTextSend;
	private WebMailActivity mActivity;
	private LinearLayout wmGradient_bg;
	private ScrollView wmScrollableContent;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View v = inflater.inflate(R.layout.web_mail_fragment_response_layout, container, false);

		// Only this application ID gets white backgrounds on the main layout and title bar; other
		// builds keep the layout's colours.
		if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
            v.findViewById(R.id.wmMainLayout).setBackgroundColor(Color.parseColor("#FFFFFF"));
            v.findViewById(R.id.wmRelativeLayoutTitle).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

		// Assumes the fragment was created through newInstance; without arguments getArguments()
		// is null and these reads throw.
		mPreResponse = getArguments().getParcelable(DATA_KEY_PRE_RESPONSE);
        mEmail = getArguments().getParcelable(DATA_KEY_EMAIL);
        mInformationAreaCode = getArguments().getString(DATA_KEY_INFORMATION_ID_CODE);
        mIncomingMail  = getArguments().getParcelable(DATA_KEY_MAIL_DATA);
		
		// The host must be a WebMailActivity, otherwise the cast throws ClassCastException.
		mActivity = (WebMailActivity)getActivity();

		// Registration is needed so removeFragmentFromView(TAG) can find this fragment later.
		mActivity.addFragmentToMap(TAG, this);
		
		wmImgClose = (ImageButton) v.findViewById(R.id.wmImgClose);
		wmImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		wmBulletsContainer = (LinearLayout) v.findViewById(R.id.wmBulletsContainer);
		wmEmailTime = (FontableTextView) v.findViewById(R.id.wmEmailTime);
		wmEmailFromTo = (FontableTextView) v.findViewById(R.id.wmEmailFromTo);
		wmEmailText = (FontableTextView) v.findViewById(R.id.wmEmailText);
		wmGradient_bg = (LinearLayout)v.findViewById(R.id.gradient_bg);
		wmScrollableContent   = (ScrollView)v.findViewById(R.id.scrollableContent);
		
		wmTextSend   = (FontableTextView) v.findViewById(R.id.wmTextSend);
		wmMailContentText = (WebMailEditText) v.findViewById(R.id.wmMailContentText);

		// Adds one bullet view per message in the pre-response; an exception while building one
		// bullet is caught, so the remaining messages still get bullets.
		for (Messages1 msg : mPreResponse.getMessages1()) {
			try {
				BulletTextView bulletView = new BulletTextView(getActivity());
				// The single-argument setTextSize is in scaled pixels, so 16 follows the user's
				// font scale.
				bulletView.setTextSize(16);
				bulletView.setText(msg.getMessageDescription());

				RelativeLayout.LayoutParams rlpv = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				bulletView.setLayoutParams(rlpv);
				bulletView.setTextColor(mActivity.getResources().getColor(
						R.color.webmail_txt_bullet_color));
				bulletView.setBulletColor(mActivity.getResources().getColor(
						R.color.webmail_bullet_color));
				bulletView
				.setTextFont(FontText.nameFromId(FontText.arial_bold
						.getId()));

				wmBulletsContainer.addView(bulletView);
			} catch (Exception e) {
				e.getMessage();
			}
		}
		// Forces a redraw after all bullets have been added.
		wmBulletsContainer.invalidate();

		wmEmailTime.setText(mIncomingMail.getDateAndTime());
		wmEmailFromTo.setText(mIncomingMail.getEmailPartyTypeCode());
		wmEmailText.setText(mIncomingMail.getEmailReducedContent());

		wmTextSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before validation, so both the invalid branch and both
				// callbacks must dismiss it.
				mActivity.showDialog();
				if (gatherData()) {
					mActivity.getInvocationApi()
							.getWebmailInvocation()
							.sendResponse(mEmail.getEntityId(),
									mPreResponse.getOriginalSystemDocumentId(),
									mEmail.getMailFolderSerialNumber(),
									mOutMail,
									new DefaultRestCallback<String>(mActivity, getErrorManager()) {

										@Override
										public void onPostSuccess(String s,
																  Response response) {
											mActivity.dismissDialog();
											// Success closes the underlying two-way mail screen
											// first, then this reply screen.
											mActivity.removeFragmentFromView(WebMailTwoWayMailFragment.TAG);
											mActivity.removeFragmentFromView(TAG);
										}

										@Override
										public void onPostFailure(
												BranotecException error) {
											// On failure the fragment stays open with the typed
											// text intact, so the user can retry.
											mActivity.dismissDialog();
											getErrorManager().openAlertDialog(
													mActivity, error);
										}
									});
				} else
					mActivity.dismissDialog();
			}
		});

		wmImgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showCloseEmail();
			}
		});
		
		wmMailContentText.setOnKeyboardListener(new EditTextKeyboardListener() {

			@Override
			public void onKeyboardShow() {
				// The gradient is hidden while the keyboard is up and restored when it closes.
				wmGradient_bg.setVisibility(View.GONE);
			}

			@Override
			public void onKeyboardHide() {
				wmGradient_bg.setVisibility(View.VISIBLE);
				
			}
		});

		// Called last so the scroll runs once the views above are set up.
		focusOnView();

		return v;
	}

	/**
	 * Stores all four values in a Bundle, so they survive the fragment being recreated by the
	 * framework.
	 */
	public static WebMailRespondFragment newInstance(PreResponse preResponse , String informationIdCode , Mail email , IncomingMail incomingMail){
		Bundle args = new Bundle();
		WebMailRespondFragment fragment = new WebMailRespondFragment();
		args.putParcelable(DATA_KEY_PRE_RESPONSE, preResponse);
		args.putString(DATA_KEY_INFORMATION_ID_CODE , informationIdCode );
		args.putParcelable(DATA_KEY_EMAIL , email );
		args.putParcelable(DATA_KEY_MAIL_DATA , incomingMail );
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Asks for confirmation before closing; "yes" removes this fragment, "no" only dismisses, and
	 * neither the back key nor an outside touch closes the dialog.
	 */
	public void showCloseEmail() {
		String logOutAlertString = getActivity().getString(R.string.webmail_sure_you_want_to_exit);

		AlertDialog.Builder builderDialog = new AlertDialog.Builder(
				getActivity());
		builderDialog.setMessage(logOutAlertString);
		builderDialog.setCancelable(false);
		builderDialog.setPositiveButton(
				getResources().getString(R.string.login_app_not_exist_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						mActivity.removeFragmentFromView(TAG);
						
					}
				});
		builderDialog.setNegativeButton(
				getResources().getString(R.string.login_app_not_exist_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});

		try {
			// runOnUiThread runs the block at once when already on the UI thread, and otherwise
			// posts it.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The centred message view can only be found after show() has created the
					// dialog's views.
					AlertDialog alert = builderDialog.show();
					alert.setCanceledOnTouchOutside(false);
					TextView messageText = (TextView) alert
							.findViewById(android.R.id.message);
					if (messageText != null) {
						messageText.setGravity(Gravity.CENTER);
					}
					alert.show();
				}
			});
		} catch (OutOfMemoryError exp) {
			LogUtils.e(TAG, "OutOfMemoryError", exp);
			getUserSessionData().setShowGeneralException(true);
		}
	}

	/**
	 * Returns true only when the trimmed reply has at least two characters and the pre-response
	 * subject is non-empty; for example " a " trims to "a", length 1, so it is rejected with the
	 * content error.
	 */
	private boolean gatherData() {

		List<String> errors = new ArrayList<String>();
		boolean isValidData = false;

		// Spaces in the selected account number become hyphens, so "12 345" is sent as "12-345".
		String mobileNumber = UserSessionData.getInstance()
				.getSelectedAccountNumber().replace(" ", "-");
		String phoneNumber = mPreResponse.getPhoneNumber();
		String emailContent = wmMailContentText.getText().toString().trim();
		// A fixed "n" is always sent as the internet-bank value.
		String internetBank = "n";
		if (emailContent.length() < 2) {
			errors.add(getString(R.string.webmail_error_field_content));
		}
		String subject = mPreResponse.getEmailSubject().trim();
		// An empty subject fails validation without adding a message, so the dialog then shows
		// only the header text.
		if (!errors.isEmpty() || TextUtils.isEmpty(emailContent) || TextUtils.isEmpty(subject))
			isValidData = false;
		else
			isValidData = true;
		if (!isValidData)
			showErrorFields(errors);
		else
			mOutMail = new OutMail(mobileNumber, emailContent, subject, null, internetBank,
					phoneNumber);
		mOutMail = new OutMail(mobileNumber, emailContent, subject, null, internetBank,
				phoneNumber);
		return isValidData;
	}

	/**
	 * Builds the alert text from the header string followed by each error on its own line; an
	 * empty list shows just the header.
	 */
	public void showErrorFields(List<String> errors) {

		String logOutAlertString = getActivity().getString(
				R.string.webmail_error_fields_message);

		for (String error : errors) {
			logOutAlertString += "\n";
			logOutAlertString += error;
		}

		AlertDialog.Builder builderDialog = new AlertDialog.Builder(
				getActivity());
		builderDialog.setMessage(logOutAlertString);
		builderDialog.setCancelable(false);
		builderDialog.setPositiveButton(
				getResources().getString(R.string.webmail_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});

		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog alert = builderDialog.show();
					alert.setCanceledOnTouchOutside(false);
					TextView messageText = (TextView) alert
							.findViewById(android.R.id.message);
					if (messageText != null) {
						// Right gravity is used here, whereas the close dialog centres its text.
						messageText.setGravity(Gravity.RIGHT);
					}
					alert.show();
				}
			});
		} catch (OutOfMemoryError exp) {
			LogUtils.e(TAG, "OutOfMemoryError", exp);
			getUserSessionData().setShowGeneralException(true);
		}
	}
	/**
	 * Posting to a Handler delays the scroll until after layout, when getTop() of the edit text
	 * holds its real position; it then animates scrollY from 0 to that top over 1000 ms.
	 */
	private final void focusOnView(){
		// new Handler() binds to the calling thread's looper, which is the main thread here
		// because onCreateViewInit calls it.
		Handler handler = new Handler();
		 handler.post(new Runnable() {
		      @Override
		      public void run() {
		    	  int to = wmMailContentText.getTop();
		    	 ObjectAnimator objectAnimator = ObjectAnimator.ofInt(wmScrollableContent, "scrollY", 0,to).setDuration(1000);
		    	 objectAnimator.start();
		      }
		 });
	}
}
