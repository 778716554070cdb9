/*
 * Runs a three-step wizard that creates one or more digital checks: input on step 1, confirmation
 * on step 2, result on step 3. Before step 1 opens, a legal-terms check and an optional marketing
 * screen must pass; both screens return through onActivityResult. After that the initiate call
 * fills step 1. Next on step 1 validates the input and sends the creation request, then uploads
 * the signature image through connect, publish, disconnect and status polling. Only the end of the
 * progress dialog moves the wizard on. mRequestSerialId and mCurrencyCode carry server values from
 * one call to the next.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.creationWizard;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckConfirmation;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCreateInput;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCreation;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckInitiate;
import com.valvinia.mobile.bl.entities.digitalCheck.LegalTermsStatus;
import com.valvinia.mobile.bl.entities.digitalCheck.SafeTStatus;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.commonwizards.digitalchecks.marketingScreen.DigitalCheckMarketingScreen;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.PercentageLoadingDialog;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public class DigitalCheckCreateActivity extends AbstractWizard {

	// region Constants
	public static final int MIN_MUL_CHECK_QUANTITY = 2;
	private static final String TAG = DigitalCheckCreateActivity.class
			.getSimpleName();
	/**
	 * handleNext needs the telephone to have exactly this many characters, so any other length is
	 * rejected, not just longer ones.
	 */
	public static final int PHONE_NUMBER_MAX_LENGTH = 7;
	/**
	 * Status values read by checkUploadStatus: success lets the progress dialog finish, and retry
	 * polls the status again.
	 */
	public static final int SAFE_T_STATUS_SUCCESS = 0;
	public static final int SAFE_T_STATUS_RETRY = 9;
	/**
	 * Extension ID passed unchanged to each SafeT connect, publish and disconnect call in
	 * uploadFile.
	 */
	public static final String DIGITAL_CHECK_EXTENSION = "<SAFE_T_EXTENSION_ID>";

	/**
	 * Request codes for the marketing and legal screens, matched in onActivityResult.
	 */
	public static final int MARKETING_REQUEST = 30;
	public static final int LEGAL_REQUEST = 40;

	/**
	 * Preferences key counting how many times the marketing screen has been accepted; it is
	 * compared with the configured count in checkLegalAndMarketing.
	 */
	public static final String SHOWN_MARKETING_KEY = "BNHP_SHOWN_MARKETING_KEY";
	// endregion

	// region Members
	private String mRequestSerialId = "";
	/**
	 * Currency code taken from the initiate response and sent back in the creation body, so the
	 * initiate call must run before creation.
	 */
	private int mCurrencyCode;

	/**
	 * Created anew on each creation request; its finish listener is what moves the wizard from
	 * step 1 to step 2.
	 */
	private PercentageLoadingDialog mPercentageLoadingDialog;

	// steps
	@Inject
	DigitalCheckCreateStep1 step1;
	@Inject
	DigitalCheckCreateStep2 step2;
	@Inject
	DigitalCheckCreateStep3 step3;

	// "What's now" dialog messages
	private String mFirstWhatsNowMessage = "";
	/**
	 * Filled from the confirmation response and shown by the step-3 "What's now" dialog; they stay
	 * at their initial values until confirmation succeeds.
	 */
	private String mSecondWhatsNowMessage = "";
	private String mThirdMWhatsNowessage = "";

	// Margins
	private RelativeLayout.LayoutParams paramsBigButton;
	/**
	 * Built in onCreateViewInit; the big button is aligned to the parent's right, and the small
	 * one to the left with no right margin.
	 */
	private RelativeLayout.LayoutParams paramsSmallButton;

	// endregion

	// region - wizard setup
	@Override
	public List<String> provideStepsTitles() {
		// The order here must match provideListOfStepFragments, because index i gives the title
		// for fragment i.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(
				R.string.digital_check_create_step1_title));
		titlesList.add(getResources().getString(
				R.string.digital_check_create_step2_title));
		titlesList.add(getResources().getString(
				R.string.digital_check_create_step3_title));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.digital_check_create_wizard_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {

		// Each size and margin goes through ResolutionUtils.getPixels with these resources, so the
		// layout follows the screen density.
		Resources r = getResources();

		// Margins for the big button
		paramsBigButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(290.0, r),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
		// Margins for the small button
		paramsSmallButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(138.6, r),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
		// initialize comes before setStep1 and the header update, so the step buttons and header
		// exist when they are labelled for step 1.
		initialize();
		setStep1();
		handleHeaderNext(1);
		// set handlers for prev and next buttons - these handlers are common
		// for all steps
		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// One listener serves every step; handleNext chooses the action from the current
				// step index.
				handleNext();
			}
		});
		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// handlePrev only acts on steps 2 and 3, so on step 1 this button does nothing.
				handlePrev();
			}
		});

		// Starts the server chain: legal status, then possibly marketing, then the initiate call
		// that fills step 1.
		checkLegalAndMarketing();
	}


	/**
	 * On the first step, back abandons the wizard and reports a failed transaction. On the last
	 * step it finishes the wizard. In between it moves back one step.
	 */
	@Override
	public void onBackPressed() {
		// The transition is set before the super call so the exit uses the wizard's fade-in and
		// slide-down animations.
		if (getCurrentStepIndex() == 0) {
			CrittercismManager.leaveBreadcrumb(String.format(Locale.US,
					"%s - the user abandoned the wizard on step %01d ", TAG, getCurrentStepIndex() + 1));
			CrittercismManager.failTransaction(TAG);
			overridePendingTransition(com.valvinia.mobile.ui.R.anim.wizard_fadein,
					com.valvinia.mobile.ui.R.anim.wizard_slide_down);
			super.onBackPressed();
		} else if (getCurrentStepIndex() == getNumOfSteps() - 1) {
			onWizardFinished();
		} else {
			prev();
		}
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// The fragments are added in step order; getCurrentStepIndex 0, 1 and 2 map to step1,
		// step2 and step3.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		return res;
	}

	private void setStep1() {
		log("setStep1");
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		log("setStep2");

		// The confirm button label depends on whether step 1 was set for a single check or for
		// several.
		if (step1.isSingleCheck()) {
			setButtons(2, getResources().getString(R.string.digital_check_create_wizard_confirm_single), getResources()
					.getString(R.string.digital_check_create_wizard_back));
		} else {
			setButtons(2,getResources().getString(R.string.digital_check_create_wizard_confirm_multiple), getResources()
					.getString(R.string.digital_check_create_wizard_back));
		}
	}

	private void setStep3() {
		log("setStep3");
		// On the last step, next opens the "What's now" dialog and prev closes the wizard, as
		// handleNext and handlePrev show.
		setButtons(2, getResources().getString(R.string.digital_check_create_wizard_whats_now),
				getResources().getString(R.string.wzd_close));
	}

	@Override
	protected void afterStepChanged() {
		log("STEP_CHANGED");
		// The header is one-based while the index is zero-based; index 1 shows header step 2.
		handleHeaderNext(getCurrentStepIndex() + 1);
		switch (getCurrentStepIndex()) {
		case 0:
			setStep1();
			break;
		case 1:
			setStep2();
			break;
		case 2:
			setStep3();
			break;
		default:

		}
	}

	@Override
	public View getNextClickable() {
		return null;
	}

	// endregion

	// region - handling next, prev
	private void handleNext() {
		// Converted to one-based, so case 1 is the input step, 2 the confirmation and 3 the
		// result.
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		switch (currentStep) {
		case 1:
			String fieldName;
			// Allowed characters come from session data and are used below to check the goal and
			// contact texts.
			String validChars = getUserSessionData().getMutualData().getDigitalCheckData().getValidationsData().getTextInputsData().getValidCharacters();
			// Checks run in a fixed order and the first one that fails opens its alert and breaks
			// out of the switch. For example, an empty telephone with an empty amount reports only
			// the telephone, and no request is sent.
			if  (ValidationUtils.checkNull(step1.getContact())) {
				fieldName = getResources().getString(R.string.digital_check_create_step1_contact_error);
				getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				break;
			}
			if (ValidationUtils.checkNull(step1.getTelephone())) {
				fieldName = getResources().getString(R.string.digital_check_create_step1_phone_error);
				getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				break;
			}

			if (ValidationUtils.checkNull(step1.getAmount())) {
				fieldName = getResources().getString(R.string.digital_check_create_step1_amount_error);
				getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				break;
			}

			if (ValidationUtils.checkNull(step1.getDate())) {
				fieldName = getResources().getString(R.string.digital_check_create_step1_date_error);
				getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				break;
			}

			// The signature is checked for null directly, since it is a bitmap rather than text.
			if (step1.getSignature() == null) {
				fieldName = getResources().getString(R.string.digital_check_create_step1_signature_error);
				getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				break;
			}

			// The number of checks is required only in multiple-check mode; in single mode it is
			// ignored and creation sends 1.
			if (!step1.isSingleCheck()) {
				if (TextUtils.isEmpty(step1.getNumberOfChecks())) {
					fieldName = getResources().getString(R.string.digital_check_create_step1_number_of_checks);
					getErrorManager().openAlertDialog(this, 1, " " + fieldName);
					break;
				}
			}

			// Runs only after the null checks, so getTelephone cannot be null here; a 6- or
			// 8-character number fails.
			if (step1.getTelephone().length() != PHONE_NUMBER_MAX_LENGTH) {
				getErrorManager().openAlertDialog(this, 309); // invalid phone number
				break;
			}
			String errorMessage;

			// The goal is optional, so its characters are checked only when it is not empty.
			if (!TextUtils.isEmpty(step1.getGoal())) {
				if  (!StringUtils.isStringValid(step1.getGoal(), validChars)) {
					fieldName = getResources().getString(R.string.digital_check_create_step1_check_goal);
					// Error message 369 holds the placeholder "XXX", which is replaced with the
					// name of the field that failed.
					errorMessage = getErrorManager().getErrorMessage(369).replace("XXX" , fieldName);
					getErrorManager().openAlertDialog(this, errorMessage);
					break;
				}
			}

			if (!TextUtils.isEmpty(step1.getContact())) {
				if  (!StringUtils.isStringValid(step1.getContact(), validChars)) {
					fieldName = getResources().getString(R.string.digital_check_create_step1_contact_error);
					errorMessage = getErrorManager().getErrorMessage(369).replace("XXX" , fieldName);
					getErrorManager().openAlertDialog(this, errorMessage);
					break;
				}
			}

			// When every check passes, the creation request starts; the step changes later, when
			// the progress dialog finishes.
			initServerDataStep2();
			break;
		case 2:
			// Step 2 confirms the check created under mRequestSerialId; a successful response
			// calls next itself.
			initServerDataStep3();

			break;
		case 3:
			// Shows the three messages saved from the confirmation response.
			DigitalCheckCreateWhatsNow dialog =
					new DigitalCheckCreateWhatsNow(this, R.style.full_screen_dialog_with_animation,
							mFirstWhatsNowMessage, mSecondWhatsNowMessage, mThirdMWhatsNowessage);
			dialog.show();
			break;
		default:
			break;
		}
	}

	private void handlePrev() {
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		switch (currentStep) {
		// From step 2 the initiate call runs again before going back, which refills step 1 with
		// server data; mRequestSerialId now holds the creation serial.
		case 2:
			initServerDataStep1();
			super.prev();
			break;
		// On the last step, prev is the Close button and ends the activity.
		case 3:
			finish();
			break;
		default: break;
		}
	}
	// endregion

	// region - Service API
	private void initServerDataStep1() {
		log("initServerDataStep1");
		// The loading dialog is closed in each callback branch; on a warning it closes before the
		// alert, and onPostSuccess closes it again on dismiss.
		this.showLoadingDialog();
		DefaultRestCallback<BnhpJsonRestResponseEntity> callback = new DefaultRestCallback<BnhpJsonRestResponseEntity>(
				this, this.getErrorManager()) {
			@Override
			public void onPostSuccess(BnhpJsonRestResponseEntity restResponseEntity,
					Response response) {
				closeLoadingDialog();
				// A step-up response opens StepUpActivity with this class's names and title, then
				// finishes this activity rather than filling step 1.
				if (restResponseEntity.isStepup()) {
					Intent i = new Intent(DigitalCheckCreateActivity.this, StepUpActivity.class);
					i.putExtra("ACTIVITY_NAME", DigitalCheckCreateActivity.class.getSimpleName());
					i.putExtra("Class", DigitalCheckCreateActivity.class.getCanonicalName());
					i.putExtra("Title", DigitalCheckCreateActivity.this
							.getString(R.string.digital_check_create_wizard_title));
					startActivity(i);
					finish();
				} else {
					DigitalCheckInitiate result =
							(DigitalCheckInitiate) restResponseEntity.getServiceResponse();
					// The currency code is saved before the fields are filled, because the later
					// creation body depends on it.
					mCurrencyCode = result.getCurrencyCode();
					step1.initFieldsData(result);
				}
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				// A failure on initiate has nothing to fall back to, so closing the alert ends the
				// wizard.
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}

			@Override
			public void onWarning(final BnhpJsonRestResponseEntity restResponseEntity,
					final Response response, BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, error,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								// A warning is shown first; closing it goes on exactly as a
								// success would, including the step-up check.
								onPostSuccess(restResponseEntity, response);
							}
						});
			}
		};
		// Tells the callback to parse the service response as DigitalCheckInitiate, which
		// onPostSuccess then casts to.
		callback.setType(new TypeToken<DigitalCheckInitiate>() {
		}.getType());
		getInvocationApi().getDigitalCheckInvocation().digitalChecksInitiate(
				mRequestSerialId, callback);
	}

	private void initServerDataStep2() {
		log("initServerDataStep2");
		// The progress dialog replaces the normal loading dialog for the whole creation and upload
		// chain.
		mPercentageLoadingDialog = new PercentageLoadingDialog(this, 60);
		mPercentageLoadingDialog.startRunning();
		mPercentageLoadingDialog.setOnFinishLisetner(new PercentageLoadingDialog.OnFinish() {
			@Override
			public void onFinish() {
				// This is the only path from step 1 to step 2, so the step changes only once the
				// dialog has run to its end.
				next();
			}
		});

		DefaultRestCallback<DigitalCheckCreation> callback = new DefaultRestCallback<DigitalCheckCreation>(
				this, this.getErrorManager()) {
			@Override
			public void onPostSuccess(DigitalCheckCreation result, Response response) {
				// Saved as text because it is used both as the confirmation key and as the
				// signature file name.
				mRequestSerialId = String.valueOf(result.getRequestSerialId());
				step2.initFieldsData(result, step1.getSignature());
				// The upload starts only after creation, because the response gives the image ID
				// that SafeT uses as the application GUID.
				sendSignature(result.getSignatureImageId());
			}

			@Override
			public void onPostFailure(BranotecException error) {
				// Each error path dismisses the progress dialog so its finish listener never calls
				// next.
				mPercentageLoadingDialog.dismiss();
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}

			@Override
			public void onWarning(final DigitalCheckCreation result, final Response response,
					BranotecException error) {
				mPercentageLoadingDialog.dismiss();
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, error,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								onPostSuccess(result, response);
							}
						});
			}
		};
		// Defaults to 1; only multiple mode with a non-empty field parses it, so "3" gives 3 and
		// single mode always gives 1.
		int numberOfChecks = 1;
		if (!step1.isSingleCheck() && !TextUtils.isEmpty(step1.getNumberOfChecks())) {
			numberOfChecks = Integer.valueOf(step1.getNumberOfChecks());
		}

		// An empty or missing session user name is sent as an empty string.
		String privateUserName = UserSessionData.getInstance().getUserName();
		if (TextUtils.isEmpty(privateUserName)) {
			privateUserName = "";
		}
		// Contact, area code, telephone, amount, date and goal come straight from step 1, plus the
		// parsed count, user name and saved currency code.
		DigitalCheckCreateInput bodyParams = new DigitalCheckCreateInput(step1.getContact(),step1.getAreaCode(), step1.getTelephone(), step1.getAmount(),
				numberOfChecks, step1.getDate(), step1.getGoal(), privateUserName, mCurrencyCode);

		getInvocationApi().getDigitalCheckInvocation().digitalChecksCreation(bodyParams,
				callback);
	}

	private void initServerDataStep3() {
		log("initServerDataStep3");
		this.showLoadingDialog();

		// Step 3 is filled from the confirmation with the same signature bitmap used on step 2.
		DefaultRestCallback<DigitalCheckConfirmation> callback = new DefaultRestCallback<DigitalCheckConfirmation>(
				this, this.getErrorManager()) {
			@Override
			public void onPostSuccess(DigitalCheckConfirmation result, Response response) {
				closeLoadingDialog();
				step3.initFieldsData(result, step1.getSignature());

				mFirstWhatsNowMessage = result.getWhatsNowMessage1().getMessage();
				mSecondWhatsNowMessage = result.getWhatsNowMessage2().getMessage();
				mThirdMWhatsNowessage = result.getWhatsNowMessage3().getMessage();
				// The messages are saved before next, so the step-3 dialog has them when opened.
				next();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}

			@Override
			public void onWarning(final DigitalCheckConfirmation result, final Response response,
					BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, error,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								onPostSuccess(result, response);
							}
						});
			}
		};

		getInvocationApi().getDigitalCheckInvocation().digitalChecksConfirmation(mRequestSerialId, callback);
	}

	public void sendSignature(String imageId) {
		try {
			// The file is named after the request serial and written to the app cache directory,
			// for example "12345.jpg".
			String fileName = String.format("%s.jpg", mRequestSerialId);
			android.graphics.Bitmap orgSignatureBitmap = step1.getSignature();
			String fileNameWithPath = String.format("%s/%s", getCacheDir().getAbsolutePath(), fileName);

			// Get Signature bitmap
			android.graphics.Bitmap whiteBgBitmap = android.graphics.Bitmap.createBitmap(orgSignatureBitmap.getWidth(), orgSignatureBitmap.getHeight(),
					android.graphics.Bitmap.Config.ARGB_8888);

			// Draw the background
			android.graphics.Canvas canvas = new android.graphics.Canvas(whiteBgBitmap);
			// JPEG keeps no alpha channel, so the signature is drawn over an opaque white bitmap
			// of the same size to get a white background.
			canvas.drawColor(Color.WHITE);

			// Draw the signature
			canvas.drawBitmap(orgSignatureBitmap, 0, 0, null);

			// Convert bitmap to file
			FileOutputStream out = new FileOutputStream(fileNameWithPath);
			// The image is compressed as JPEG at quality 60, and the stream is closed before the
			// file is handed to the upload.
			whiteBgBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 60, out);
			out.close();
			// Only the file name is sent as the published name; the full path is used only to open
			// the file.
			uploadFile(DIGITAL_CHECK_EXTENSION, imageId, fileName, new File(fileNameWithPath));
		}catch (Exception e) {
			// Any exception while building or writing the image ends the chain: the progress
			// dialog is dismissed and error message 160 is shown.
			mPercentageLoadingDialog.dismiss();
			getErrorManager().openAlertDialog(this, getErrorManager().getErrorMessage(Integer.valueOf(160)));
		}
	}

	public void uploadFile(final String extensionID, final String applicationGUID, final String fileName, final File file) {
		// The last upload step; only a successful disconnect moves on to status polling.
		final Callback<String> disconnectCallBack = new Callback<String>() {
			@Override
			public void success(String s, Response response) {
				checkUploadStatus(applicationGUID);
			}

			@Override
			public void failure(RetrofitError error) {
				mPercentageLoadingDialog.dismiss();
				LogUtils.d(TAG, String.format("OnDisconnect Failed with message - %s", String.valueOf(error.getLocalizedMessage())));
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, getErrorManager().getErrorMessage(Integer.valueOf(160)));
			}
		};

		// Disconnect is called whether or not the publish succeeds; only a disconnect or status
		// result can stop the chain.
		final Callback<String> publishDataCallback = new Callback<String>() {
			@Override
			public void success(String s, Response response) {
				getInvocationApi().getSafeTInvocation().onDisconnect(extensionID, applicationGUID, disconnectCallBack);
			}

			@Override
			public void failure(RetrofitError error) {
				LogUtils.d(TAG, String.format("OnDataPublish Failed with message - %s", String.valueOf(error.getLocalizedMessage())));
				getInvocationApi().getSafeTInvocation().onDisconnect(extensionID, applicationGUID, disconnectCallBack);
			}
		};

		// The first upload step; the file is published only after connect succeeds.
		Callback<String> connectCallback = new Callback<String>() {
			@Override
			public void success(String s, Response response) {
				// The file is sent as an octet-stream multipart part named "Upload", with its
				// length and the current time passed twice.
				TypedFile typedFile = new TypedFile("application/octet-stream", file);
				MultipartTypedOutput signatureFile = new MultipartTypedOutput();
				signatureFile.addPart("Upload", typedFile);
				getInvocationApi().getSafeTInvocation().onDataPublish(extensionID, applicationGUID, fileName, typedFile.length(),
						System.currentTimeMillis(), System.currentTimeMillis(), signatureFile, publishDataCallback);
			}

			@Override
			public void failure(RetrofitError error) {
				mPercentageLoadingDialog.dismiss();
				LogUtils.d(TAG, String.format("OnConnect Failed with message - %s", String.valueOf(error.getLocalizedMessage())));
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, getErrorManager().getErrorMessage(Integer.valueOf(160)));
			}
		};

		// Calls run in order connect, publish, disconnect and status, and each one is started from
		// the success callback of the one before.
		getInvocationApi().getSafeTInvocation().onConnect(extensionID, applicationGUID, connectCallback);
	}

	/**
	 * Polls the SafeT status for the image ID. Status 9 sends the same request again right away,
	 * with no delay or limit; status 0 lets the dialog finish and so moves the wizard on.
	 */
	public void checkUploadStatus(final String applicationGUID) {
		DefaultRestCallback<SafeTStatus> callback = new DefaultRestCallback<SafeTStatus>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(SafeTStatus result, Response response) {
				// An exception message in the result counts as a failure even if a status value is
				// also present.
				if (result != null && result.getMessageException() != null) {
					mPercentageLoadingDialog.dismiss();
					getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, getErrorManager().getErrorMessage(Integer.valueOf(160)));
				} else if (result != null && result.getStatus() == SAFE_T_STATUS_SUCCESS) {
					mPercentageLoadingDialog.releaseFaster(50, true);
				} else if (result != null && result.getStatus() == SAFE_T_STATUS_RETRY) {
					// upload still in progress - poll again
					checkUploadStatus(applicationGUID);
				} else {
					// A null result or any other status is treated as a failure.
					mPercentageLoadingDialog.dismiss();
					getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, getErrorManager().getErrorMessage(Integer.valueOf(160)));
				}
			}

			@Override
			public void onPostFailure(BranotecException error) {
				mPercentageLoadingDialog.dismiss();
				getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, getErrorManager().getErrorMessage(Integer.valueOf(160)));
			}

			@Override
			public void onWarning(final SafeTStatus result, final Response response,
					BranotecException error) {

				// Warnings get no alert and are handled like a normal status result.
				onPostSuccess(result, response);
			}
		};

		// This goes through the digital-check invocation, not the SafeT one used for the upload.
		getInvocationApi().getDigitalCheckInvocation().safeTStatus(applicationGUID, callback);
	}
	// endregion

	// region - handle landscape mode
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation is read from the current resources, not from newConfig. Landscape hides
		// the header, shadows and button bar; portrait shows them again.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.MWL_wizardHeaderLayout).setVisibility(View.GONE);
			findViewById(R.id.shadow_container).setVisibility(View.GONE);
			findViewById(R.id.MWL_imgShadow).setVisibility(View.GONE);
			findViewById(R.id.MWL_layoutButton).setVisibility(View.GONE);
			findViewById(R.id.wzdh_bottom_Shadow).setVisibility(View.GONE);
		} else {
			findViewById(R.id.MWL_wizardHeaderLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.shadow_container).setVisibility(View.VISIBLE);
			findViewById(R.id.MWL_imgShadow).setVisibility(View.VISIBLE);
			findViewById(R.id.MWL_layoutButton).setVisibility(View.VISIBLE);
			findViewById(R.id.wzdh_bottom_Shadow).setVisibility(View.VISIBLE);
		}
	}
	// endregion

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Leaving the marketing screen without RESULT_OK ends the wizard.
		if (requestCode == MARKETING_REQUEST) {
			if (resultCode != RESULT_OK) {
				finish();
			} else {
				// Acceptance marks marketing as shown for this session and adds one to the stored
				// count. For example, 1 becomes 2, and then the initiate call runs.
				UserSessionData.getInstance().setMarketingShow(true);
				int marketingShown = PreferencesUtils.loadPreferences(this, SHOWN_MARKETING_KEY, 0);
				marketingShown++;
				PreferencesUtils.savePreferences(this, SHOWN_MARKETING_KEY, marketingShown);
				initServerDataStep1();
			}
		}
		else if (requestCode == LEGAL_REQUEST) {
			// Declining the legal terms ends the wizard; accepting runs the whole check again,
			// marketing decision included.
			if (resultCode != RESULT_OK) {
				finish();
			} else {
				checkLegalAndMarketing();
			}
		}

	}

	/**
	 * Decides what happens before step 1 can be used: the legal screen, the marketing screen, or
	 * the initiate call.
	 */
	private void checkLegalAndMarketing() {
		showLoadingDialog();
		DefaultRestCallback<LegalTermsStatus> callback =
				new DefaultRestCallback<LegalTermsStatus>(this, this
						.getErrorManager()) {
					@Override
					public void onPostSuccess(LegalTermsStatus result, Response response) {

						closeLoadingDialog();
						int timesShown = PreferencesUtils.loadPreferences(DigitalCheckCreateActivity.this, SHOWN_MARKETING_KEY, 0);
						// The required count arrives as text in session settings and is parsed
						// here; a stored count of 2 against a setting of 3 is not yet enough.
						int timesShouldSee = Integer.valueOf(getUserSessionData().getMutualData().getDigitalCheckData().getSettingsData().getMarketingDataCount());

						boolean seenEnough = timesShown >= timesShouldSee;
						boolean seenThisSession = UserSessionData.getInstance().getIsMarketingShow();

						// Any record status other than 1 means the terms must be accepted first,
						// so the legal screen takes priority over marketing.
						if (result.getRecordStatusCode() != 1)  {
							Intent i = new Intent(DigitalCheckCreateActivity.this, DigitalCheckLegalActivity.class);
							startActivityForResult(i, LEGAL_REQUEST);
						} else if (seenEnough || seenThisSession) {
							initServerDataStep1();
						} else {
							// Reached only when the count is still below the setting and marketing
							// has not been shown this session, so the marketing screen opens.
							if (timesShown < timesShouldSee) {
								Intent i = new Intent(DigitalCheckCreateActivity.this, DigitalCheckMarketingScreen.class);
								startActivityForResult(i, MARKETING_REQUEST);
							}
						}

					}

					@Override
					public void onPostFailure(BranotecException error) {
						closeLoadingDialog();
						getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, error, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
					}

					@Override
					public void onWarning(final LegalTermsStatus result, final Response response,
							BranotecException error) {
						// On a warning the loading dialog stays open until the alert closes;
						// onPostSuccess then closes it and decides as usual.
						getErrorManager().openAlertDialog(DigitalCheckCreateActivity.this, error,
								new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialogInterface) {
										onPostSuccess(result, response);
									}
								});
					}
				};

		// Started from onCreateViewInit and again after the legal screen returns RESULT_OK.
		getInvocationApi().getDigitalCheckInvocation().legalTermsStatus(callback);
	}
}
