/*
 * Runs the first step of opening an account. It checks whether video-chat help is available,
 * collects an area code, cell number, ID and one-time code, and verifies them with the server
 * before handing off to BChatActivity in video mode. onCreate requests camera or microphone
 * permission and calls getVideoChatHours. A successful reply fills either the OTP form or the
 * not-available panel through handleVideoChatHours, then loads texts through getMessages. The
 * form's link calls getNewOtpCode, and its Next button calls createAccountStep1, whose reply
 * handleCreateAccountStep1 turns into the hand-off or a dialog. Every request shows the red
 * loading dialog, and every callback treats a warning as success.
 */
package com.valvinia.commonbankappservices.openaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.bchat.BChatActivity;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.createaccount.CreateAccountMessages;
import com.valvinia.mobile.bl.entities.createaccount.OtpCode;
import com.valvinia.mobile.bl.entities.createaccount.VerifyOtp;
import com.valvinia.mobile.bl.entities.createaccount.VideoChatHours;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.CreateAccountRestApi.CreateAccountInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.google.inject.Inject;

import retrofit.client.Response;

public class CreateAccountStep1 extends BranotecActivity {

	/**
	 * Not-available panel. handleVideoChatHours shows exactly one of this and mOtpLayoutLayout,
	 * and hides the other.
	 */
	private RelativeLayout mServiceNaLayout;

	private RelativeLayout mOtpLayoutLayout;

	private FontableTextView mTitle;

	private FontableTextView mSubTitle;

	private FontableTextView mAboveInputFieldsTitle;

	/**
	 * Numeric input field built by setCustomNumber, limited to 7 digits; its text is sent with
	 * both server requests.
	 */
	private AutoResizeEditText mCellPhoneNumberValue;

	/**
	 * Numeric ID field, limited to 9 digits. It is sent with both requests and passed on as
	 * CUSTOMER_ID.
	 */
	private AutoResizeEditText mIdValue;

	/**
	 * Numeric one-time-code field, limited to 9 digits. Only createAccountStep1 sends it.
	 */
	private AutoResizeEditText mCodeValue;

	private SpinnerButton mAreaCode;

	private FontableButton mBtnNext;
	/**
	 * Link that requests a fresh code. handleNewOtp makes it unclickable once a code has been
	 * sent; the dialog buttons in handleCreateAccountStep1 still call getNewOtpCode directly.
	 */
	private FontableTextView mTxtGenNewCode;
	private ImageView mShadowSeperator;
	private FontableTextView mServiceNaHours;

	@Inject
	private CreateAccountInvocation mCreateAccountInvocation;

	/**
	 * Values compared with getServiceResponseCode in handleCreateAccountStep1. A code not listed
	 * here falls to that switch's default dialog.
	 */
	private final int SUCCESS = 0;
	private final int EXPIRED = 10;
	private final int INVALID = 11;
	private final int TECHNICAL = 13;
	private final int GENERAL = 18;

	/**
	 * Compared as a string with the error's message code, and only inside the GENERAL case. It is
	 * a different field from the numeric TECHNICAL code, even though the digits match.
	 */
	private final String USED_CODE = "13";

	private FontableTextView mServiceNaSubTitle;

	private FontableTextView mServiceNaBottomText;
	private CloseActivityLayout mCloseActivity;
	private FontableTextView mServiceNaTitle;

	/**
	 * Set only when the help desk is active. It is forwarded as the WIZARD_TITLE extra, so it
	 * stays null if the activity somehow reaches the hand-off without that branch.
	 */
	private String mWizardTitle;

	private boolean mServiceNa = false;

	/**
	 * Keys for the extras that handleCreateAccountStep1 puts on the Intent to BChatActivity.
	 */
	public static final String WIZARD_TITLE = "WizardTitle";
	public static final String PROCESS_ID = "ProcessId";
	public static final String CUSTOMER_ID = "CustomerId";
	public static final String BANK_ID = "BankId";
	public static final String BRANCH_NUMBER = "BranchNumber";
	public static final String BRANCH_CITY_NAME = "BranchCityName";
	public static final String ACCOUNT_NUMBER = "AccountNumber";
	public static final String PARTY_ID = "PartyId";
	public static final String CUSTOMER_FULL_NAME = "CustomerFullName";
	public static final String FOREIGN_CURRENCY = "ForeignAccountIndicator";
	public static final String CUSTOMER_PHONE_NUMBER = "PhoneNumber";
	public static final String CUSTOMER_PHONE_AREA_CODE = "PhoneAreaCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_account_step1);
		mCloseActivity = (CloseActivityLayout) findViewById(R.id.CAS1_close);
		mServiceNaTitle = (FontableTextView) findViewById(R.id.CAS1_service_na);
		mServiceNaSubTitle = (FontableTextView) findViewById(R.id.CAS1_service_na_desc);
		mServiceNaHours = (FontableTextView) findViewById(R.id.CAS1_service_working_hours);
		mServiceNaBottomText = (FontableTextView) findViewById(R.id.CAS1_service_otp_description);
		mServiceNaLayout = (RelativeLayout) findViewById(R.id.CAS1_service_na_layout);
		mOtpLayoutLayout = (RelativeLayout) findViewById(R.id.CAS1_otp_layout);
		mTitle = (FontableTextView) findViewById(R.id.CAS1_title);
		mSubTitle = (FontableTextView) findViewById(R.id.CAS1_sub_title);
		mAboveInputFieldsTitle = (FontableTextView) findViewById(R.id.CAS1_above_input_fields_title);
		mAreaCode = (SpinnerButton) findViewById(R.id.CAS1_are_code);
		mTxtGenNewCode = (FontableTextView) findViewById(R.id.get_new_code);
		mBtnNext = (FontableButton) findViewById(R.id.CAS1_start_video_conversation);
		mShadowSeperator = (ImageView) findViewById(R.id.shadow1);

		// Each call binds one included field layout and fixes its digit limit: 7 for the phone
		// field, 9 for the ID and code fields. The phone field gets an empty hint.
		mCellPhoneNumberValue = setCustomNumber(
				findViewById(R.id.CAS1_phone_value),
				getString(R.string.cre_acc_cell_number), "", 7);

		mIdValue = setCustomNumber(findViewById(R.id.CAS1_id_value),
				getString(R.string.cre_acc_id),
				getString(R.string.cre_acc_id_hint), 9);

		mCodeValue = setCustomNumber(findViewById(R.id.CAS1_code_value),
				getString(R.string.cre_acc_code),
				getString(R.string.cre_acc_code_hint), 9);

		// Checks the inputs in order (area code, then phone, then ID) and shows the first missing
		// one as an alert, so at most one alert appears per click. The code field is not required
		// just to request a new code.
		mTxtGenNewCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mAreaCode.getSpinnerItemId())) {
					getErrorManager().openAlertDialog(CreateAccountStep1.this,
							187);
				} else if (TextUtils.isEmpty(mCellPhoneNumberValue.getText())) {
					getErrorManager().openAlertDialog(
							CreateAccountStep1.this,
							1,
							" "+ getResources().getString(
									R.string.cre_acc_cell_number));
				} else if (TextUtils.isEmpty(mIdValue.getText())) {
					getErrorManager().openAlertDialog(
							CreateAccountStep1.this,
							1,
							" " +getResources().getString(R.string.cre_acc_id));
				} else {
					getNewOtpCode();
				}
			}
		});

		mCloseActivity.setOnCloseListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrittercismManager.leaveBreadcrumb("User closed activity");
				CrittercismManager
						.failTransaction("Create Account Activity");
				finish();
			}
		});
		// Runtime permissions exist only from API 23. At most one request is made per onCreate:
		// camera if it is denied, otherwise microphone if that is denied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
				String[] permissions = { "android.permission.CAMERA" };

				requestPermissions(permissions, PermissionsUtils.CAMERA_PERMISSION_REQUEST_CODE);
			} else if (checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
				String[] permissions = { "android.permission.RECORD_AUDIO" };

				requestPermissions(permissions, PermissionsUtils.RECORD_AUDIO_PERMISSION_REQUEST_CODE);
			}
		}
		
		// The transaction starts before the first request, so the failure paths in the callbacks
		// and listeners have a transaction to fail.
		CrittercismManager.beginTransaction("Create Account Activity");
		getVideoChatHours();
	}

	/**
	 * Entry point of the screen's data loading. Success goes on to handleVideoChatHours and then
	 * getMessages, so the two requests run in sequence, not in parallel.
	 */
	public void getVideoChatHours() {
		getRedLoadingDialog().show();
		DefaultRestCallback<VideoChatHours> callback = new DefaultRestCallback<VideoChatHours>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(VideoChatHours videoChatHours,
					Response response) {
				// The loading dialog is not closed here. getMessages shows it again and closes it
				// when its own request finishes.
				handleVideoChatHours(videoChatHours);
				getMessages();
			}

			@Override
			public void onPostFailure(final BranotecException error) {
				closeRedLoadingDialog();
				// Without the hours there is nothing to show, so dismissing the error dialog fails
				// the transaction and closes the activity.
				getErrorManager().openAlertDialog(CreateAccountStep1.this, error, new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						CrittercismManager.leaveBreadcrumb("getVideoChatHours Failure: " + error.getMessage());
						CrittercismManager
								.failTransaction("Create Account Activity");
						finish();
						
					}
				});
				

			}

			@Override
			public void onWarning(VideoChatHours videoChatHours,
					Response response, BranotecException error) {
				// A warning still carries a payload, so it takes the same path as success.
				onPostSuccess(videoChatHours, response);
			}
		};

		mCreateAccountInvocation.getVideoChatHours(callback);
	}

	/**
	 * Picks between the two panels and rewires mBtnNext for the chosen one. In the active case
	 * Next validates and submits; in the inactive case Next just finishes the activity.
	 */
	public void handleVideoChatHours(VideoChatHours videoChatHours) {
		if (videoChatHours.isHelpDeskIsActive()) {
			mWizardTitle = videoChatHours.getWizardTitle();
			mCloseActivity.setText(mWizardTitle);

			mTitle.setText(videoChatHours.getScreenTitle());
			mSubTitle.setText(videoChatHours.getSubTitle());
			mAboveInputFieldsTitle.setText(videoChatHours
					.getAboveInputFieldsTitle());
			// Fills the area-code spinner from the server's list. Until the user picks an item,
			// getSpinnerItemId stays empty and both validation chains stop at the first check.
			mAreaCode.initSpinnerFontable(CreateAccountStep1.this,
					videoChatHours.getAreaCodes(), mAreaCode);

			mBtnNext.setText(getString(R.string.cre_acc_start_video_conversation));
			mShadowSeperator.setVisibility(View.VISIBLE);
			mBtnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same order as the new-code link, with the one-time code added as a last
					// required field.
					if (TextUtils.isEmpty(mAreaCode.getSpinnerItemId())) {
						getErrorManager().openAlertDialog(
								CreateAccountStep1.this,
								187);
					} else if (TextUtils.isEmpty(mCellPhoneNumberValue
							.getText())) {
						getErrorManager().openAlertDialog(
								CreateAccountStep1.this,
								1,
								" " + getResources().getString(
										R.string.cre_acc_cell_number));
					} else if (TextUtils.isEmpty(mIdValue.getText())) {
						getErrorManager().openAlertDialog(
								CreateAccountStep1.this,
								1,
								" " +getResources().getString(R.string.cre_acc_id));
					} else if (TextUtils.isEmpty(mCodeValue.getText())) {
						getErrorManager().openAlertDialog(
								CreateAccountStep1.this,
								351);
					} else {
						createAccountStep1();
					}

				}
			});
			mServiceNaLayout.setVisibility(View.GONE);
			mOtpLayoutLayout.setVisibility(View.VISIBLE);
		} else {

			// Help is inactive. The transaction is failed here, but the activity stays open
			// showing the hours until the user leaves.
			mCloseActivity.setText(videoChatHours.getNaScreenTitle());
			mServiceNaTitle.setText(videoChatHours.getNaCentralTitle());
			mServiceNaSubTitle.setText(videoChatHours.getNaCentralText());

			mServiceNaHours.setText(videoChatHours.getNaCentralHours());
			mServiceNaBottomText.setText(videoChatHours.getNaButtomText());
			
			mBtnNext.setText(getString(R.string.cre_acc_back_to_homepage));
			
			mBtnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					finish();
				}
			});
			
			mServiceNaLayout.setVisibility(View.VISIBLE);
			mOtpLayoutLayout.setVisibility(View.GONE);
			
			CrittercismManager.leaveBreadcrumb("handleVideoChatHours: Help Desk is not active");
			CrittercismManager
					.failTransaction("Create Account Activity");

		}
		// The button becomes visible only after the hours reply, so it cannot be used before a
		// panel has been chosen.
		mBtnNext.setVisibility(View.VISIBLE);

	}

	/**
	 * Asks the server to send a new one-time code for the phone number, area code and ID currently
	 * entered. The emptiness check uses the spinner's item id, but the value is what gets sent.
	 */
	public void getNewOtpCode() {
		getRedLoadingDialog().show();
		DefaultRestCallback<OtpCode> callback = new DefaultRestCallback<OtpCode>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(OtpCode otp, Response response) {
				closeRedLoadingDialog();

				// Successfully sent SMS
				if (otp != null && otp.isSuccess()) {
					handleNewOtp();
				}

			}

			@Override
			public void onPostFailure(BranotecException error) {

				closeRedLoadingDialog();
				getErrorManager().openAlertDialog(CreateAccountStep1.this,
						error);
			}

			@Override
			public void onWarning(OtpCode otp, Response response,
					BranotecException error) {
				// A warning is handled like success, so the code still counts as sent when
				// otp.isSuccess() is true.
				onPostSuccess(otp, response);
			}
		};
		mCreateAccountInvocation.getNewOtpCode(mCellPhoneNumberValue.getText()
				.toString(), mAreaCode.getSpinnerItemValue(), mIdValue.getText()
				.toString(), callback);
	}

	/**
	 * Marks the link green with a sent text and disables further clicks on it. No shown code turns
	 * clicks back on.
	 */
	public void handleNewOtp() {
		mTxtGenNewCode.setText(getString(R.string.cre_acc_new_code_sent));
		mTxtGenNewCode.setTextColor(getResources()
				.getColor(R.color.green));
		mTxtGenNewCode.setClickable(false);
	}

	/**
	 * Submits all four inputs for checking. The reply goes to handleCreateAccountStep1 unless it
	 * is null, in which case it is ignored silently.
	 */
	public void createAccountStep1() {

		getRedLoadingDialog().show();
		DefaultRestCallback<VerifyOtp> callback = new DefaultRestCallback<VerifyOtp>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(VerifyOtp verifyOtp, Response response) {
				closeRedLoadingDialog();

				if (verifyOtp != null) {
					handleCreateAccountStep1(verifyOtp);
				}

			}

			@Override
			public void onPostFailure(BranotecException error) {

				closeRedLoadingDialog();
				getErrorManager().openAlertDialog(CreateAccountStep1.this,
						error);
			}

			@Override
			public void onWarning(VerifyOtp VerifyOtp, Response response,
					BranotecException error) {
				onPostSuccess(VerifyOtp, response);
				
			}
		};

		mCreateAccountInvocation.createAccountStep1(mCellPhoneNumberValue
				.getText().toString(), mAreaCode.getSpinnerItemValue(),
				mIdValue.getText().toString(), mCodeValue.getText().toString(),
				callback);
	}

	/**
	 * A service response code of -1 skips the switch and shows the error's exception message. Any
	 * other code is dispatched to a case.
	 */
	public void handleCreateAccountStep1(VerifyOtp verifyOtp) {

		// Operation successed
		if (verifyOtp.getServiceResponseCode() != -1) {

			// On SUCCESS the screen hands off; each other known code opens its own dialog; an
			// unknown code shows a close-only dialog.
			switch (verifyOtp.getServiceResponseCode()) {
			case SUCCESS:
				try {
                    // Opens the chat screen in video mode as a first-time call. Server fields are
                    // combined with the entered ID, phone and area code.
                    Intent i = new Intent(this, BChatActivity.class);
                    i.putExtra(WIZARD_TITLE, mWizardTitle);
                    i.putExtra("openInVideoMode", true);
                    i.putExtra("isFirstTimeCall", true);
                    i.putExtra(PROCESS_ID, verifyOtp.getProcessId());
                    i.putExtra(CUSTOMER_ID, mIdValue.getText().toString());
                    i.putExtra(BANK_ID, verifyOtp.getBankId());
                    i.putExtra(BRANCH_NUMBER, verifyOtp.getBranchNumber());
                    i.putExtra(BRANCH_CITY_NAME, verifyOtp.getBranchCityName());

                    // Keeps only the part after the first hyphen of the account number. For
                    // example, "12-345678" sends "345678". A value with a second hyphen loses its
                    // tail too: "1-2-3" gives "2". A value with no hyphen is sent whole.
                    String[] accountParts = verifyOtp.getAccountNumber().split("-");
                    i.putExtra(ACCOUNT_NUMBER, accountParts.length > 1 ? accountParts[1] : accountParts[0]);
                    i.putExtra(PARTY_ID, verifyOtp.getPartyId());
                    // Joins the first and last names with one space. A null part becomes the text
                    // "null".
                    i.putExtra(CUSTOMER_FULL_NAME, verifyOtp.getFirstName()+" "+verifyOtp.getLastName());
                    // True for any value other than the three listed, including null. For example,
                    // "12" gives false and "7" gives true.
                    i.putExtra(FOREIGN_CURRENCY, "0".equals(verifyOtp.getMaavirBankId()) || "12".equals(verifyOtp.getMaavirBankId()) || "912".equals(verifyOtp.getMaavirBankId()) ? false : true);
                    i.putExtra(CUSTOMER_PHONE_NUMBER, mCellPhoneNumberValue.getText().toString());
                    i.putExtra(CUSTOMER_PHONE_AREA_CODE, mAreaCode.getSpinnerItemValue());

                    startActivity(i);
                    // Finishing here means Back from the chat screen does not return to this form.
                    finish();
				} catch (Exception e) {
				}
				break;
			// Expired code. The dialog uses the server's title and message and has one button,
			// which requests a new code and then dismisses.
			case EXPIRED:
				getErrorManager().openAlertDialog(CreateAccountStep1.this,
						verifyOtp.getErrorMessage(), verifyOtp.getErrorTitle(),
						getString(R.string.cre_acc_get_new_code),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								getNewOtpCode();
								dialog.dismiss();
							}
						}, null, null, null, null);
				break;
			// Wrong code. The title and message are joined with a newline. One button requests a
			// new code; the other dismisses so the user can retype.
			case INVALID:
				getErrorManager().openAlertDialog(CreateAccountStep1.this,
						verifyOtp.getErrorTitle() +"\n"+ verifyOtp.getErrorMessage(), null,
						getString(R.string.cre_acc_get_new_code),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								getNewOtpCode();
								dialog.dismiss();
							}
						},
						null,
						null,
						getString(R.string.cre_acc_try_again),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				break;
			// Only the used-code message code opens a dialog. For any other message code under
			// GENERAL nothing is shown. getError() must not be null here.
			case GENERAL:
				if (USED_CODE.equals(verifyOtp.getError().getMessageCode())) {
					getErrorManager().openAlertDialog(CreateAccountStep1.this,
							verifyOtp.getErrorMessage(),
							null,
							getString(R.string.cre_acc_close),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							},
							null,
							null,
							getString(R.string.cre_acc_get_new_code),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getNewOtpCode();
									dialog.dismiss();
								}
							});
				}
				break;
			// Same single-button new-code dialog as INVALID, but with no try-again option.
			case TECHNICAL:

				getErrorManager().openAlertDialog(CreateAccountStep1.this,
						verifyOtp.getErrorTitle() +"\n"+ verifyOtp.getErrorMessage(), null,
						getString(R.string.cre_acc_get_new_code),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								getNewOtpCode();
								dialog.dismiss();
							}
						}, null, null, null, null);

				break;
			// Unknown code: the dialog can only be dismissed.
			default:
				getErrorManager().openAlertDialog(CreateAccountStep1.this,
						verifyOtp.getErrorTitle() +"\n"+  verifyOtp.getErrorMessage(), null,
						getString(R.string.cre_acc_close),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, null, null, null, null);
				break;
			}

		} else {

			getErrorManager().openAlertDialog(CreateAccountStep1.this,
					verifyOtp.getError().getMessageException());
		}

	}

	/**
	 * Fetches the account-opening texts and stores them in the user session data. On failure it
	 * shows an alert but leaves the activity open.
	 */
	public void getMessages() {
		getRedLoadingDialog().show();
		DefaultRestCallback<CreateAccountMessages> callback = new DefaultRestCallback<CreateAccountMessages>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(CreateAccountMessages messages,
					Response response) {
				closeRedLoadingDialog();
				getUserSessionData().setCreateAccountMessages(messages);

			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeRedLoadingDialog();
				getErrorManager().openAlertDialog(CreateAccountStep1.this,
						error);

			}

			@Override
			public void onWarning(CreateAccountMessages messages,
					Response response, BranotecException error) {
				onPostSuccess(messages, response);
			}
		};

		mCreateAccountInvocation.getMessages(callback);
	}

	/**
	 * v is the included container; the label, input and hint are looked up by their fixed child
	 * IDs inside it. The returned input accepts digits only, up to maxLength.
	 */
	public AutoResizeEditText setCustomNumber(View v, String promptText,
			String hintText, int maxLength) {
		FontableTextView CETTL_txtLabel = (FontableTextView) v
				.findViewById(R.id.CETTL_txtLabel);
		CETTL_txtLabel.setText(promptText);

		AutoResizeEditText txtValue = (AutoResizeEditText) v
				.findViewById(R.id.CETTL_txtValue);
		// setFilters replaces every filter the input already had with this single length filter.
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(maxLength);
		txtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtValue.setFilters(fArray);

		final AutoResizeTextView CETTL_txtOptional = (AutoResizeTextView) v
				.findViewById(R.id.CETTL_txtOptional);
		CETTL_txtOptional.setText(hintText);

		// Show the hint only while the field is empty
		txtValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				log("onTextChanged");
				if (arg0.length() == 0) {
					CETTL_txtOptional.setVisibility(View.VISIBLE);
				} else {
					CETTL_txtOptional.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// The prompt text doubles as the content description, so accessibility services read the
		// label for the input.
		txtValue.setContentDescription(promptText);
		return txtValue;
	}

	/**
	 * A refused camera or microphone permission opens an explanation dialog, and dismissing it
	 * fails the transaction and closes the activity. A granted permission does nothing further
	 * here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	    switch (requestCode) {
		    case PermissionsUtils.CAMERA_PERMISSION_REQUEST_CODE: {
		        // An empty result array (the request was cancelled) counts as a denial.
		        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

		        	
		            PermissionsUtils.openBnhpPermissionRequest(CreateAccountStep1.this, PermissionsUtils.PermissionType.CAMRERA,
		            		 new DialogInterface.OnDismissListener() {
			 		 			
		 						@Override
		 						public void onDismiss(DialogInterface dialog) {
		 							CrittercismManager.leaveBreadcrumb("No Camera Permission");
		 							CrittercismManager
		 									.failTransaction("Create Account Activity");

		 							finish();							
		 						}
		 					});
		        }
		    } break;
		    
		    // Reached only when the microphone was the permission requested in onCreate, that is
		    // when the camera was already granted.
		    case PermissionsUtils.RECORD_AUDIO_PERMISSION_REQUEST_CODE: {
		        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
		        	PermissionsUtils.openBnhpPermissionRequest(CreateAccountStep1.this, PermissionsUtils.PermissionType.MIC,
		        			new DialogInterface.OnDismissListener() {
		 			
		 						@Override
		 						public void onDismiss(DialogInterface dialog) {
		 							CrittercismManager.leaveBreadcrumb("No Record Audio Permission");
		 							CrittercismManager
		 									.failTransaction("Create Account Activity");

		 							finish();							
		 						}
		 					});
		            
		        }
	    	} break;
 	    
		    default:
			break;
	    }
	}
	
	/**
	 * Fails the transaction before normal back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		CrittercismManager.leaveBreadcrumb("User pressed Back");
				CrittercismManager
						.failTransaction("Create Account Activity");
				
		super.onBackPressed();
	}
	
}
