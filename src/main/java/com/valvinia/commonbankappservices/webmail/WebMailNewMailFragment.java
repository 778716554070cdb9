/*
 * Builds and runs the screen for composing a new web mail message. A factory stores the pre-send
 * data as a fragment argument, and view creation reads it back, binds the views, fills the bullet
 * messages and the account, phone-prefix and subject pickers from it, then wires the listeners.
 * Pressing send shows a progress dialog, validates the fields into an OutMail and passes that to
 * the activity's webmail invocation. A successful send shows a dialog and removes the fragment
 * after a delay. The subject picked in the dropdown is kept in a field so validation can look up
 * its code.
 */
package com.valvinia.commonbankappservices.webmail;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.webmail.uiComponents.WebmailSendMailSuccessDialog;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.webmail.Messages1;
import com.valvinia.mobile.bl.entities.webmail.OutMail;
import com.valvinia.mobile.bl.entities.webmail.PhoneNumber;
import com.valvinia.mobile.bl.entities.webmail.PreMailSend;
import com.valvinia.mobile.bl.entities.webmail.Prefix;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.custom.DropDownDoubleTextButton;
import com.valvinia.mobile.ui.custom.DropDownEditableTextButton;
import com.valvinia.mobile.ui.customfonts.BulletTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.WebMailEditText;
import com.valvinia.mobile.ui.customlisteners.EditTextKeyboardListener;
import com.valvinia.mobile.ui.dialogs.SelectableListDialog;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.OshAccountEntry;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Fragment holding the compose form; it must be hosted by a WebMailActivity, since view creation
 * casts getActivity() to that type.
 */
public class WebMailNewMailFragment extends BranotecFragment {

	private final String TAG = WebMailNewMailFragment.class.getSimpleName();
	/**
	 * Three spaces, used as the blank first entry of the phone-prefix list and compared against in
	 * the picker callback to detect the "no prefix" choice.
	 */
	private final String NULL_STRING = "   ";
	private WebMailActivity mActivity;
	private DropDownDoubleTextButton wmRelatedAccount;
	private DropDownEditableTextButton wmPhoneForInquiry;
	
	private FontableTextView wmIconInfoText;
	private FontableTextView wmTextSend;
	private LinearLayout wmGradient_bg;
	private ImageButton wmImgClose;
	
	private WebMailEditText wmMailSubjectText, wmMailContentText;
	private DropDownDoubleTextButton wmMailSubject;
	private LinearLayout wmBulletsContainer;
	
	/**
	 * Read from the arguments in onCreateViewInit and used by setData and gatherData, so both
	 * depend on newInstance having been used to create the fragment.
	 */
	private PreMailSend mPreMailSendData;

	private static final String PARCEL_KEY_PRE_SEND_EMAIL = "parcel_key_pre_send_mail";
	/**
	 * Built by gatherData only when validation passes, and read by the send handler right after.
	 */
	private OutMail mOutMail;
	
	private SelectableListDialog mAccountsDialog;
	private SelectableListDialog mSubjectsDialog;
	private SelectableListDialog mPhonesDialog;
	private String mLastPhoneText;
	/**
	 * Set only when the subject dropdown exists or holds a single entry; when it stays null,
	 * gatherData looks up the code by the typed subject instead.
	 */
	private String mSelectedSubject;
	
	private WebmailSendMailSuccessDialog wSendSuccessDialog;

	/**
	 * Wraps the pre-send data in an arguments bundle under PARCEL_KEY_PRE_SEND_EMAIL, so the
	 * fragment can read it back in onCreateViewInit.
	 */
	public static WebMailNewMailFragment newInstance(
			PreMailSend preMailSendData) {
		Bundle args = new Bundle();
		WebMailNewMailFragment _newMail = new WebMailNewMailFragment();
		args.putParcelable(PARCEL_KEY_PRE_SEND_EMAIL, preMailSendData);
		_newMail.setArguments(args);
		return _newMail;
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View _view = inflater.inflate(
				R.layout.web_mail_fragment_new_mail_layout, container, false);
		
		// For one application id the main and title layouts get a white background; other builds
		// keep the layout's colors.
		if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline"))
		{
			_view.findViewById(R.id.wmMainLayout).setBackgroundColor(Color.parseColor("#FFFFFF"));
			_view.findViewById(R.id.wmRelativeLayoutTitle).setBackgroundColor(Color.parseColor("#FFFFFF"));
		}


		mPreMailSendData = getArguments()
				.getParcelable(PARCEL_KEY_PRE_SEND_EMAIL);
		mActivity = (WebMailActivity) getActivity();
		wSendSuccessDialog = new WebmailSendMailSuccessDialog(mActivity);
		// Registers the fragment under TAG, the same key that the close and send handlers later
		// pass to removeFragmentFromView.
		mActivity.addFragmentToMap(TAG, this);
		// Order matters: the views must be bound before setData fills them and before
		// setFieldsActions attaches listeners to them.
		setViews(_view);
		setData();
		setFieldsActions();
		return _view;
	}

	private void setViews(View view) {
		wmImgClose = (ImageButton) view.findViewById(R.id.wmImgClose);
		wmImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		wmIconInfoText = (FontableTextView) view
				.findViewById(R.id.wmIconInfoText);
		wmTextSend = (FontableTextView) view.findViewById(R.id.wmTextSend);
		wmMailSubjectText = (WebMailEditText) view
				.findViewById(R.id.wmMailSubjectText);
		wmMailContentText = (WebMailEditText) view
				.findViewById(R.id.wmMailContentText);
		wmGradient_bg = (LinearLayout) view.findViewById(R.id.gradient_bg);

		wmRelatedAccount = (DropDownDoubleTextButton) view
				.findViewById(R.id.wmRelatedAccount);

		wmPhoneForInquiry = (DropDownEditableTextButton) view
				.findViewById(R.id.wmPhoneForInquiry);

		wmMailSubject = (DropDownDoubleTextButton) view
				.findViewById(R.id.wmMailSubject);

		wmBulletsContainer = (LinearLayout) view
				.findViewById(R.id.wmBulletsContainer);
	}

	private void setData() {

		BulletTextView bulletView;

		// One bullet row is added per server message; a row that throws while being built is
		// skipped and the loop carries on.
		for (Messages1 msg : mPreMailSendData.getMessages1()) {
			try {

				bulletView = new BulletTextView(getActivity());
				bulletView.setTextSize(16);
				bulletView.setText(msg.getMessageDescription());
				bulletView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				bulletView.setTextColor(mActivity.getResources().getColor(
						R.color.webmail_txt_bullet_color));
				bulletView.setBulletColor(mActivity.getResources().getColor(
						R.color.webmail_bullet_color));
				bulletView.setTextFont(FontText.nameFromId(FontText.arial_bold
						.getId()));

				wmBulletsContainer.addView(bulletView);
			} catch (Exception e) {
				e.getMessage();
			}
		}

		wmBulletsContainer.invalidate();

		wmRelatedAccount.setLeftText(mActivity
				.getInvocationApi().getWebmailInvocation()
				.getCurrentAccount());
		List<String> oshAccounts = new ArrayList<>();
		// The picker is offered only with two or more accounts, and a leading "all accounts" entry
		// is added first, so three accounts give four choices; with one account the field is made
		// non-selectable.
		if (UserSessionData.getInstance().getAccountsList().size() > 1) {
			oshAccounts.add(getString(R.string.webmail_all_account));
			for (OshAccountEntry account : UserSessionData.getInstance()
					.getAccountsList()) {
				oshAccounts.add(account.getAccountDisplayName());
			}
			mAccountsDialog = new SelectableListDialog.Builder(mActivity)
					.withHeader(getString(R.string.webmail_emails_dialog_header_text))
					.withObjects(oshAccounts)
					.setAction(new SelectableListDialog.OnDialogItemPicked() {

						@Override
						public void onItemPicked(Object object) {
							wmRelatedAccount.setLeftText(object.toString());
							
						}
					}).build();
			wmRelatedAccount.setOnClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if( null!= mAccountsDialog)
						mAccountsDialog.show();
				}
			});
		} else {
			wmRelatedAccount.setIsSelectable(false);
		}

		List<Prefix> prefixes = mPreMailSendData.getPrefixes();
		List<String> phoneNumbers = new ArrayList<>();
		// The blank entry goes first, so the list size is the prefix count plus one and the
		// dropdown branch runs whenever at least one prefix exists.
		phoneNumbers.add(NULL_STRING);
		for (Prefix prefix : prefixes) {
			phoneNumbers.add(prefix.toString());
		}



		// create editable dropdown, manually choose first value
		if (null != phoneNumbers && phoneNumbers.size() > 1) {
			mPhonesDialog = new SelectableListDialog.Builder(mActivity)
					.withHeader(getString(R.string.webmail_emails_dialog_header_text))
					.withObjects(phoneNumbers)
					.setAction(new SelectableListDialog.OnDialogItemPicked() {
						@Override
						public void onItemPicked(Object object) {
							// Picking a prefix clears both the right text and the typed number;
							// picking the blank entry also locks the number field against editing.
							wmPhoneForInquiry.setLeftText(object.toString());
							wmPhoneForInquiry.setRightText("");
							if (object.toString().equals(NULL_STRING )) {
								wmPhoneForInquiry.setEditable(false);
							} else {
								wmPhoneForInquiry.setEditable(true);
							}
							wmPhoneForInquiry.setLeftEditText("");
						}
					}).build();

			// Prefills from the first stored phone number, so this branch expects
			// getPhoneNumbers() to hold at least one entry.
			wmPhoneForInquiry.setLeftText(mPreMailSendData.getPhoneNumbers().get(0).getPhoneNumberPrefix());
			wmPhoneForInquiry.setLeftEditText(mPreMailSendData.getPhoneNumbers().get(0).getPhoneNumber());

			wmPhoneForInquiry.setOnClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPhonesDialog.show();
				}
			});
		}	
		// only the empty entry, no prefixes
		else if (null != phoneNumbers && phoneNumbers.size() == 1) {
			wmPhoneForInquiry.setLeftText(phoneNumbers.get(0).toString());
		}
		// no phone number at all
		else {
			wmPhoneForInquiry.setVisibility(View.GONE);
		}

		List<String> subjects = mPreMailSendData.getSubjects();
		// With several subjects the first one is preselected and the rest are offered in a picker;
		// with one it is simply shown; with none or null the field is hidden.
		if (null != subjects && subjects.size() > 1) {
			mSubjectsDialog = new SelectableListDialog.Builder(mActivity)
					.withHeader(getString(R.string.webmail_emails_dialog_header_text))
					.withObjects(mPreMailSendData.getSubjects())
					.setAction(new SelectableListDialog.OnDialogItemPicked() {

						@Override
						public void onItemPicked(Object object) {
							wmMailSubject.setLeftText(object.toString());
							mSelectedSubject = object.toString();
						}
					}).build();
			wmMailSubject.setLeftText(subjects.get(0));
			mSelectedSubject = subjects.get(0);
			wmMailSubject.setOnClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSubjectsDialog.show();
				}
			});
		}
		else if (null != subjects && subjects.size() == 1) {
			wmMailSubject.setLeftText(subjects.get(0));
			mSelectedSubject = subjects.get(0);
		}
		else {
			wmMailSubject.setVisibility(View.GONE);
		}
	}

	private void setFieldsActions() {

		wmPhoneForInquiry.setOnIconClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The info icon toggles the help text between shown and gone on each tap.
				if (wmIconInfoText.getVisibility() == View.GONE) {
					wmIconInfoText.setVisibility(View.VISIBLE);
				} else {
					wmIconInfoText.setVisibility(View.GONE);
				}
				v.invalidate();
			}
		});

		wmImgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mActivity.removeFragmentFromView(TAG);
					}
				};

				DialogInterface.OnClickListener noneClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				};

				// Asks for confirmation before closing; only the confirm button removes the
				// fragment, and dismiss just closes the alert.
				mActivity
						.getErrorManager()
						.openAlertDialog(
								mActivity,
								349,
								null,
								mActivity.getString(R.string.alert_confirm),
								positiveClickListener,
								mActivity.getString(R.string.alert_dismiss),
								noneClickListener);
			}
		});

		wmTextSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The progress dialog is shown before validation, so the invalid branch below must
				// dismiss it again.
				mActivity.showDialog();
				if (gatherData()) {

					((WebMailActivity) getActivity()).getInvocationApi()
							.getWebmailInvocation()
							.sendMail(mOutMail, new DefaultRestCallback<String>(getContext(), getErrorManager()) {

								@Override
								public void onPostSuccess(String object, Response response) {
									mActivity.dismissDialog();
									wSendSuccessDialog.show();
									// The success dialog stays up for 2500 ms, then it is
									// dismissed and the fragment removed; if the fragment is
									// already gone, the exception is caught and logged.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											try {
												wSendSuccessDialog.dismiss();
												mActivity.removeFragmentFromView(WebMailNewMailFragment.this.TAG);

											} catch (Exception e) {
												LogUtils.e(WebMailNewMailFragment.class.getSimpleName(),"trying to remove a fragment that no longer exists");
											}
										}
									}, 2500);
								}

								@Override
								public void onPostFailure(BranotecException error) {
									// A SERVER_NULL_ERROR failure is handled exactly like success,
									// with null result and response; any other error closes the
									// progress dialog and shows the error.
									if (ExceptionGroups.SERVER_NULL_ERROR.equals(error.getGroup())) {
										onPostSuccess(null, null);
									} else {
										mActivity.dismissDialog();
										WebMailNewMailFragment.this.getErrorManager().openAlertDialog(mActivity,error);
									}
								}
							});

				} else {
					mActivity.dismissDialog();
				}
			}
		});

		wmMailSubjectText
				.setOnKeyboardListener(new EditTextKeyboardListener() {

					@Override
					public void onKeyboardShow() {
						// While either text field has the keyboard open, the bottom gradient is
						// hidden so it does not cover the input.
						wmGradient_bg.setVisibility(View.GONE);
					}

					@Override
					public void onKeyboardHide() {
						wmGradient_bg.setVisibility(View.VISIBLE);
					}
				});

		wmMailContentText
				.setOnKeyboardListener(new EditTextKeyboardListener() {

					@Override
					public void onKeyboardShow() {
						wmGradient_bg.setVisibility(View.GONE);
					}

					@Override
					public void onKeyboardHide() {
						wmGradient_bg.setVisibility(View.VISIBLE);
					}
				});

		wmMailContentText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each edit of the content restarts the session timeout, so typing a long message
				// keeps the session alive.
				Timeout.getInstance().restart(getContext());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				wmGradient_bg.setVisibility(View.GONE);

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Creates an OutMail object with all necessary attributes for sending to
	 * API, after validating their correctness.
	 * 
	 * @return true if the data is valid and the OutMail object was created.
	 */
	private boolean gatherData() {
		boolean isValidData = false;

		List<String> errors = new ArrayList<>();
		// Selected account number
		String account = UserSessionData.getInstance()
				.getSelectedAccountNumber().replace(" ", "-");

		// Phone number
		String phoneNumber = wmPhoneForInquiry.getText().concat(wmPhoneForInquiry.getEditableText());

		// Given the length checks as written, the phone passes only when the typed part has
		// exactly 7 characters or is empty; e.g. 6 typed digits mark it invalid and send a null
		// phone number.
		boolean phoneNumberNotValid = !((wmPhoneForInquiry.getText().length() < 2 && wmPhoneForInquiry.getText().length() > 3) ||
				(wmPhoneForInquiry.getEditableText().length() == 7
						|| wmPhoneForInquiry.getEditableText().length() == 0));

		if (phoneNumberNotValid) {
			errors.add(getString(R.string.webmail_error_field_phone));
			phoneNumber = null;
		}

		// Subject
		String emailSubject = wmMailSubjectText.getText().toString().trim();
		// Each failed check adds its own message, so all problems appear together in one dialog
		// rather than one at a time.
		if (emailSubject.length() < 2) {
			errors.add(getString(R.string.webmail_error_field_subject));
		}

		// Content
		String emailContent = wmMailContentText.getText().toString().trim();
		if (emailContent.length() < 2) {
			errors.add(getString(R.string.webmail_error_field_content));
		}

		// The code is looked up by the dropdown choice, or by the typed subject when no dropdown
		// is shown.
		String informationAreaCode = mPreMailSendData
				.getSubjectCode(mSelectedSubject != null ? mSelectedSubject : emailSubject);
		String isInternetBank = "n"; // Always.
			
		// After trimming, the subject must have at least 2 characters and the content must be
		// non-empty, and the phone number must be valid.
		isValidData = !TextUtils.isEmpty(emailContent)
				&& !TextUtils.isEmpty(emailSubject) && !phoneNumberNotValid
				&& emailSubject.length() > 1
				&& emailContent.length() > 0;

		
		if (!isValidData) {
			// On failure no OutMail is built, so mOutMail keeps its earlier value and the send
			// handler does not call sendMail.
			mActivity.getErrorManager().openCancelableAlertDialog(mActivity, 1, errors);
		} else {
			mOutMail = new OutMail(account, emailContent, emailSubject,
					informationAreaCode, isInternetBank, phoneNumber);
		}
		
		return isValidData;
	}
}
