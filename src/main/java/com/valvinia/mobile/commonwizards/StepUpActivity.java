/*
 * Runs a step-up verification screen that must be passed before the user is forwarded to the
 * activity named by the ACTIVITY_NAME extra. onCreate builds the views, dialogs and listeners,
 * then initData does one of three things: it forwards at once, opens privacy registration (whose
 * result returns in onActivityResult), or fetches the phone number and strong-auth state. The
 * phone number and state select an SMS code, a security question, or both behind a two-tab picker.
 * The flags isOTP, isCodeSent, isAutoSms and SmsRecived are shared by the Next button, sendSms,
 * verifySms and the dialog helpers, and decide which check runs and which loading dialog is shown
 * or closed. A verified code, an accepted answer or a successful registration ends in
 * callActivity, which starts the target with copied extras and finishes this screen shortly after.
 */
package com.valvinia.mobile.commonwizards;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalMyselfActivity;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalOtherActivity;
import com.valvinia.mobile.commonwizards.digitalchecks.creationWizard.DigitalCheckCreateActivity;
import com.valvinia.mobile.commonwizards.login.ForgotPasswordCCPerviewDialog;
import com.valvinia.mobile.commonwizards.oneclick.OneClickMainActivity;
import com.valvinia.mobile.commonwizards.transfers.TransferCancelActivity;
import com.valvinia.mobile.commonwizards.transfers.TransferToMyselfActivity;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.NewForgotPasswordStepQuestion;
import com.valvinia.mobile.receivers.SmsReceiver;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.DecimalDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsNoSpacesInputFilter;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.StrongAuthUtilitySummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ISMSListener: onSmsReceived fills the code field and verifies at once, while
 * onSmsRequested is also called directly from the send-code button.
 */
public class StepUpActivity extends BranotecActivity implements SmsReceiver.ISMSListener {

	
	/**
	 * These values share their numbers with the strong-auth state cases 0, 1 and 2 handled in
	 * getCellPhoneNumber.
	 */
	private final int OTP_ONLY = 0;
	private final int OTP_PREFERRED = 1;
	private final int KBA_AND_OTP = 2;

	private boolean isOTP = true; // OTP Sms, False KBA = Questions
	/**
	 * Set only by the send-code button and cleared by showQuestionsTab; the Next button uses it to
	 * tell a missing code apart from a code that was never requested.
	 */
	private boolean isCodeSent = false;
	
	private FontableButton CWTQ_btnNext;
	

	/**
	 * Replaced from the session in getUserDetails, which initData runs before any request reads
	 * this field.
	 */
	private String userOrganization = "106402333";
	private String userIdentifier;

	
	private LoadingDialog loadingDialog;
	private Dialog loadingDialogBlack ;
	private FontableTextView loadingDialogBlackText;

	
	private FontableButton qvr3_sms;
	private FontableButton qvr3_questionsBtn;
	
	/**
	 * Chooses between the two sets of alert codes the Next button shows: one set when the tab
	 * picker is on screen, another when only SMS is offered.
	 */
	boolean mPickerVisibile;
	
	private View qvr3_includePicker;
	private FontableTextView qvr3_subTitletxt;
	private RelativeLayout qvr3_sendSmsLayout;
	private RelativeLayout qvr3_confirmSmsLayout;
	private RelativeLayout qvr3_questionLayout;
	
	private FontableButton qvr3_btnSendCode;
	private FontableButton qvr3_btnReciveCodeByPhone;
	private FontableTextView qvr3_didntReciveDesc;
	private ImageButton CWTQ_imgClose;
	private FontableTextView qvr3_phoneNumber;
	private AutoResizeEditText qvr3_conCodeValue;
	private String cellPhoneNumber;
	private boolean isIsraeliNumber;
	private View qvr3_conCodeView;
	private RelativeLayout nfp_example_bottom_RL;
	private RelativeLayout nfp_replace_bottom_RL;
	private FontableTextView nfp_question_replace;
	private ImageView nfp_replaceQuest;
	
	private AutoResizeEditText editTxtAnswer;
	private View newfp2_AnswerRL;
	
	private FontableTextView txtQuestion;
	/**
	 * Set, together with creditCard, from the last question returned by getIdintifyQuestions, and
	 * sent back unchanged by attemptAnswer.
	 */
	private String selectedQuestionID;
	private boolean creditCard;
	private LayoutInflater inflater;
	//picker
	private FontableButton CPL_btnPicker1;
	private FontableButton CPL_btnPicker2;
	private ImageView CPL_imgArrowLeft;
	private ImageView CPL_imgArrowRight;
	/**
	 * Holds the two picker buttons returned by setCustemPicker: index 0 is the code tab and index
	 * 1 is the question tab.
	 */
	private FontableButton[] FontableButtons;
	
	private ServerConfig serverConfig = ServerConfig.getInstance();
	
	/**
	 * Sent as the question-request target when the calling screen is one of the three withdrawal
	 * activities; every other caller sends an empty target.
	 */
	public static final String TARGET_WITHOUT_CARD = "LeloKartisWithdrawal";
	
	private String activityName;
	/**
	 * Request code that routes the privacy registration result back to onActivityResult.
	 */
	public static final int CODE_QUICK_VIEW_PRIVACY = 200;
	public static final String IS_DEVICE_REGISTERED_SUCCESSFULLY = "IS_DEVICE_REGISTERED_SUCCESSFULLY";
	public static final String CHANGE_PRIVACY = "CHANGE_PRIVACY";
	public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
	public static final String CASH_WITHDRAWAL_OTHER_ACTIVITY = "CashWithdrawalOtherActivity";
	public static final String CASH_WITHDRAWAL_MYSELF_ACTIVITY = "CashWithdrawalMyselfActivity";
	public static final String BANKAT_WITHDRAWAL_ACTIVITY = "BankatWithdrawalActivity";
	
	
	/**
	 * Resolved by name with Class.forName in openPrivacyRegistration, so this activity holds no
	 * compile-time reference to that class.
	 */
	public static final String ACTIVITY_QUICK_VIEW_PRIVACY = "com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewPrivacyActivity";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application id picks one of two layouts; both must define every view id that
		// initViews and the picker helpers look up.
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID) ){
            setContentView(R.layout.activity_step_up_beonline);
		}else{
			setContentView(R.layout.activity_step_up);
		}
		
		getNavigator().addActivityToStack(this);
		
		Intent intent = getIntent();
		activityName = intent.getStringExtra(ACTIVITY_NAME);
		// Created before any request can run, since onPermissionGranted appends to it and onPause
		// iterates it.
		mReceivers = new ArrayList<BroadcastReceiver>();
		
		// initViews must run before setListeners, which attaches listeners to the views it finds.
		// initLoadingDialogs must run before initData, whose getCellPhoneNumber shows the loading
		// dialog immediately.
		setTitle();
		initViews();
		initLoadingDialogs();
		setListeners();
		
		initData();
		
		
	}
	
	/**
	 * A device counts as registered if it holds exactly one Quateren account or its app id contains
	 * "arnakApp". A session that has already answered a question skips verification and forwards
	 * at once. Unregistered devices must first pass privacy registration.
	 */
	private void initData() {
		// Loads the organisation and identifier from the session before any request below uses
		// them.
		getUserDetails();
		//Check User Device Registration
		if (hasQuaterenId() || ( getUserSessionData().getAppId() != null && getUserSessionData().getAppId().contains("arnakApp")) ) {
		if(getUserSessionData().isQuestionAnswered())
			callActivity();
		else
			getCellPhoneNumber();
		}else {
			openPrivacyRegistration();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the privacy registration result is handled; other request codes are ignored.
		if (requestCode == CODE_QUICK_VIEW_PRIVACY) {

			boolean isDeviceRegisteredSuccessfully = false;
			if (data != null) {

				isDeviceRegisteredSuccessfully = data.getBooleanExtra(IS_DEVICE_REGISTERED_SUCCESSFULLY, false);
				if (isDeviceRegisteredSuccessfully) {
					callActivity();
				}
			}
			// A missing result or a failed registration falls back to the normal verification
			// path, which starts by fetching the phone number.
			if (data == null || !isDeviceRegisteredSuccessfully ) {
				getCellPhoneNumber();
			}
		}
	}
	
	private void openPrivacyRegistration() {

		String className = ACTIVITY_QUICK_VIEW_PRIVACY;
		Class<?> callClass = null;
		try {

			callClass = Class.forName(className);

		} catch (ClassNotFoundException e) {
			logE(e);
		}

		Intent i = new Intent(this, callClass);

		// The registration screen is opened as not proactive and in privacy-change mode.
		i.putExtra("IS_PROACTIVLY", false);

		i.putExtra(CHANGE_PRIVACY, true);

		startActivityForResult(i, CODE_QUICK_VIEW_PRIVACY);
		
	}
	

	private boolean hasQuaterenId() {
		AID aid = new AID(this);
		Account[] accounts = null;
		// An AIDException leaves accounts null, so a failed lookup is treated the same as having
		// no account.
		try {
			accounts = aid.getAllAccounts();
		} catch (AIDException e) {
			e.printStackTrace();
		}
		return !(accounts == null || accounts.length != 1);
	}
	
	
	
	private void setTitle() {
		Intent intent = getIntent();
		if (intent != null) {
			// The title view keeps its layout text unless the caller passed a non-empty Title
			// extra.
			String title = intent.getStringExtra("Title");
			if (!TextUtils.isEmpty(title)) {
				FontableTextView CWTQ_txtTitle = (FontableTextView) findViewById(R.id.CWTQ_txtTitle);
				CWTQ_txtTitle.setText(title);
			}
		}
	}
	
	@Override
	public void onPause() {
		LogUtils.v(TAG, "onPause");
		super.onPause();

		// Every receiver registered by onPermissionGranted is removed here and the list is
		// emptied, so automatic code capture works only while the screen is in the foreground. An
		// exception ends the loop and is logged and reported.
		try {
			for (BroadcastReceiver receiver : mReceivers) {
				if (receiver != null) {
					unregisterReceiver(receiver);
				}
			}
			mReceivers.clear();
		} catch (Exception e) {
			LogUtils.e(getClass().getSimpleName(), "Threw an exception onPause when trying to clear receivers list exception message - " + e.getMessage());
			CrittercismManager.logException(e);

		}

	}
	
	
	private void initViews() {
		inflater = getLayoutInflater();
		CWTQ_btnNext = (FontableButton) findViewById(R.id.CWTQ_btnNext);
		qvr3_includePicker = findViewById(R.id.qvr3_includePicker);
		qvr3_subTitletxt = (FontableTextView) findViewById(R.id.qvr3_subTitletxt);
		qvr3_sendSmsLayout = (RelativeLayout) findViewById(R.id.qvr3_sendSmsLayout);
		qvr3_confirmSmsLayout = (RelativeLayout) findViewById(R.id.qvr3_confirmSmsLayout);
		qvr3_questionLayout = (RelativeLayout) findViewById(R.id.qvr3_questionLayout);
		qvr3_btnSendCode = (FontableButton) findViewById(R.id.qvr3_btnSendCode);
		qvr3_btnReciveCodeByPhone  = (FontableButton) findViewById(R.id.qvr3_btnReciveCodeByPhone);
		qvr3_didntReciveDesc = (FontableTextView) findViewById(R.id.qvr3_didntReciveDesc);
		CWTQ_imgClose = (ImageButton) findViewById(R.id.CWTQ_imgClose);
		// The close button's accessibility description comes from session static data, not from
		// resources.
		CWTQ_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		qvr3_phoneNumber = (FontableTextView) findViewById(R.id.qvr3_phoneNumber);

		qvr3_conCodeView = findViewById(R.id.qvr3_conCodeView);
		// Numeric code field, limited to 20 characters by setCustemEditText.
		qvr3_conCodeValue = setCustemEditText(qvr3_conCodeView, getResources().getString(R.string.step_up_code_lable), InputType.TYPE_CLASS_NUMBER, 20);
		
		FontableButtons = setCustemPicker(qvr3_includePicker, getResources().getString(R.string.step_up_tab_get_code), getResources().getString(R.string.step_up_tab_question));
		qvr3_sms = FontableButtons[0];
		qvr3_questionsBtn = FontableButtons[1];
		
		// All three content panels and the picker start hidden; getCellPhoneNumber reveals the
		// right ones once the strong-auth state is known.
		qvr3_sendSmsLayout.setVisibility(View.GONE);
		qvr3_confirmSmsLayout.setVisibility(View.GONE);
		qvr3_questionLayout.setVisibility(View.GONE);
		qvr3_includePicker.setVisibility(View.GONE);

		mPickerVisibile = false;

	}
	
	//picker
	
		private FontableButton[] setCustemPicker(View view, String picker1, String picker2) {
			log("setCustemPicker");
			// The picker views are looked up inside the included picker view and also kept in
			// fields, because setClickPicker1 and setClickPicker2 restyle them later.
			CPL_btnPicker1 = (FontableButton) view.findViewById(R.id.CPL_btnPicker1);
			CPL_btnPicker2 = (FontableButton) view.findViewById(R.id.CPL_btnPicker2);
			CPL_imgArrowLeft = (ImageView) view.findViewById(R.id.CPL_imgArrowLeft);
			CPL_imgArrowRight = (ImageView) view.findViewById(R.id.CPL_imgArrowRight);

			CPL_btnPicker1.setText(picker1);
			CPL_btnPicker2.setText(picker2);

			FontableButton[] FontableButtons = { CPL_btnPicker1, CPL_btnPicker2 };
			return FontableButtons;
		}

		private void initLoadingDialogs() {

			loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
			// Only a dismissal caused by the back key closes the whole screen with the slide-down
			// animation; a dismissal from code leaves the screen open.
			loadingDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (loadingDialog.isBackPressed()) {
						finish();
						overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
					}
				}

			});

			// Full-screen, bottom-anchored dialog used while waiting for an automatically read
			// SMS. The user cannot cancel it, so it closes only through closeBlackSmsDialog.
			loadingDialogBlack = new Dialog(this, R.style.full_screen_dialog);
			loadingDialogBlack.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			loadingDialogBlack.getWindow().setGravity(Gravity.BOTTOM);
			loadingDialogBlack.setContentView(R.layout.loading_dialog_black_layout);
			loadingDialogBlack.setCancelable(false);

			loadingDialogBlackText = (FontableTextView) loadingDialogBlack.findViewById(R.id.black_dialog_text);
		}
		
		/**
		 * Sets and shows the caption; clearBlackDialogText undoes both.
		 */
		protected void setBlackDialogText(String text) {
			loadingDialogBlackText.setText(text);
			loadingDialogBlackText.setVisibility(View.VISIBLE);
		}

		protected void clearBlackDialogText() {
			loadingDialogBlackText.setText("");
			loadingDialogBlackText.setVisibility(View.GONE);
		}
	
	private void getCellPhoneNumber() {

		showLoadingDialog();
		
		
		// Clearing the cached strong-auth entries forces a fresh server response each time this
		// runs.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.strongAuthUtility.getCode());

		DefaultCallback<StrongAuthUtilitySummary> callback = new DefaultCallback<StrongAuthUtilitySummary>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(StrongAuthUtilitySummary result) {
	
				closeLoadingDialog();
				
				// A null Israeli-number flag is taken as true, which keeps automatic SMS and the
				// voice-call option available.
				isIsraeliNumber = result.getIsIsraeliNumber()!= null ? result.getIsIsraeliNumber() : true;
				
				cellPhoneNumber = result.getMisparTelephoneVeEzorLeChizuk();
				
				// The strong-auth state comes from pre-login data and defaults to 2 when empty.
				// Example: "1" parses to 1 and offers one method, while an empty string keeps 2
				// and shows both tabs.
				int value = 2;
				
				if(!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())){
					value = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
				}
				switch (value) {
				case 1:
					
					// State 1 offers a single method: questions when no phone number is known,
					// otherwise the SMS panel with the picker still hidden.
					if (TextUtils.isEmpty(cellPhoneNumber)) {
						
						// Starts the question chain: the step-up indicator request, which on
						// success loads the questions into the layout.
						getKbaIndicate();
						showQuestionsTab();
						setClickPicker2();
						qvr3_subTitletxt.setText(getResources().getString(R.string.step_up_sub_title));
						
					} else {
		
						closeLoadingDialog();
						
						showSmsLayout();
						setClickPicker1();
						qvr3_subTitletxt.setText(getResources().getString(R.string.step_up_sub_title_phone_exists_on_action));

					}
		
					break;
		
				case 2:
					
					// State 2 shows the picker with both tabs and always starts the question
					// request; the tab opened first depends on whether a phone number exists.
					qvr3_includePicker.setVisibility(View.VISIBLE);
					mPickerVisibile = true;
					
					getKbaIndicate();
					if (TextUtils.isEmpty(cellPhoneNumber)) {
					

						showQuestionsTab();
						setClickPicker2();

					} else {
						showSmsLayout();
						setClickPicker1();
					}
					qvr3_subTitletxt.setText(getResources().getString(R.string.step_up_sub_title));
					break;
					
				case 0:
					//OTP_ONLY
					closeLoadingDialog();
					// State 0 allows only SMS: with no phone number an alert appears, and
					// dismissing it closes the screen.
					if (TextUtils.isEmpty(cellPhoneNumber)) {
						
						getErrorManager().openAlertDialog(StepUpActivity.this, 360, new OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
					} else {
		
						showSmsLayout();
						setClickPicker1();
						qvr3_subTitletxt.setText(getResources().getString(R.string.step_up_sub_title_phone_exists_on_action));

					}
				}

			}

			@Override
			public void onFailure(BranotecException exc) {
				closeLoadingDialog();
				// Any failure to read the phone number ends the screen once the alert is
				// dismissed.
				getErrorManager().openAlertDialog(context, exc, new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});

			}

			@Override
			public void onWarning(StrongAuthUtilitySummary result, BranotecException exc) {
				// A warning still carries a result, so the success path runs first and the warning
				// alert is shown on top; the other callbacks in this class follow the same
				// pattern.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, exc);
			}

		};
		
		getInvocationApi().getFastBalanceInvocation().getStrongAuthUtility(callback);
	}
	
	private void setQuestionLayout(String questionToAsk) {

		RelativeLayout questionsLayout;
		// Both listeners are built on each call, because the inflated layout is replaced for every
		// question.
		OnClickListener ChangeQuestionListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeQuestion();
				
			}
		};
		OnClickListener CreditCardExExample = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCreditCardExample();
			}
		};
		
		// Credit card questions get a layout with an example link and a replace link; other
		// questions get a replace text and an icon, both of which request a new question.
		if (creditCard){
			questionsLayout = (RelativeLayout) inflater.inflate(R.layout.credit_card_security_question, qvr3_questionLayout, false);
			nfp_example_bottom_RL = (RelativeLayout) questionsLayout.findViewById(R.id.nfp_example_bottom_RL);
			nfp_replace_bottom_RL = (RelativeLayout) questionsLayout.findViewById(R.id.nfp_replace_bottom_RL);

			nfp_example_bottom_RL.setOnClickListener(CreditCardExExample);
			nfp_replace_bottom_RL.setOnClickListener(ChangeQuestionListener);

		}else {

			questionsLayout = (RelativeLayout) inflater.inflate(R.layout.step_up_question_layout, qvr3_questionLayout, false);

			nfp_question_replace = (FontableTextView) questionsLayout.findViewById(R.id.nfp_question_replace);
			nfp_replaceQuest = (ImageView) questionsLayout.findViewById(R.id.nfp_replaceQuest);

			nfp_question_replace.setOnClickListener(ChangeQuestionListener);
			nfp_replaceQuest.setOnClickListener(ChangeQuestionListener);

		}

		// The old question views are removed before the new layout is added. The activity-level
		// findViewById calls below can reach the question and answer views only after they have
		// been added.
		qvr3_questionLayout.removeAllViews();
		qvr3_questionLayout.addView(questionsLayout);

		txtQuestion = (FontableTextView) findViewById(R.id.nfp_question);
		// Html.fromHtml turns the server's markup into plain text before it is displayed.
		String questionText = Html.fromHtml(questionToAsk).toString();
		txtQuestion.setText(questionText);

		newfp2_AnswerRL = findViewById(R.id.newfp2_AnswerRL);

		// The empty label centres the answer field vertically; input is plain text of up to 20
		// characters.
		editTxtAnswer = setCustemEditText(newfp2_AnswerRL, "", InputType.TYPE_CLASS_TEXT, 20);
	}

	
	private void changeQuestion() {

		// Requesting the questions again replaces the shown question; the loading dialog closes in
		// that request's success path or in handelException.
		showLoadingDialog();
		getIdintifyQuestions();

	}
	
	private void showCreditCardExample() {
		// Preview dialog shown in credit card mode when the example link is tapped.
		Dialog dialog = new ForgotPasswordCCPerviewDialog(this, R.style.animated_graph_dialog);
		((ForgotPasswordCCPerviewDialog) dialog).setCreditCard(true);
		dialog.show();
	}
	
	private void getKbaIndicate() {

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse resObject) {
				// The indicator result itself is not used; success only moves on to fetching the
				// questions.
				getIdintifyQuestions();
			}

			@Override
			public void onFailure(BranotecException exc) {

				// On failure the question method is dropped. State 1 closes the screen. State 2
				// closes it when no phone number exists and otherwise highlights the code tab.
				// State 0 never calls this method.
				closeLoadingDialog();
				
				int value = 2;

				if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
					value = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
				}
				
				if(value == 1){
					finish();
				}
				
				if (value == 2) {
					if (TextUtils.isEmpty(cellPhoneNumber)) {
						finish();
					} else {
						setClickPicker1();
					}
				}
				

			}

			@Override
			public void onWarning(CaResponse resObject, BranotecException exc) {
				onPostSuccess(resObject);
				getErrorManager().openAlertDialog(context, exc);
			}

		};
		getInvocationApi().getCAInvocation().getStepUpIndicate(callback, userOrganization, userIdentifier, CaResponse.FLOW.STEPUP, CaResponse.STATE.START);
	}
	
	private void getIdintifyQuestions() {

		// Clears the whole response cache, unlike the typed clears elsewhere, so the question list
		// is fetched fresh.
		getCache().clearAll();

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse resObject) {
				LogUtils.d("getIdintifyQuestions", " result: " + resObject);
				closeLoadingDialog();

				if (resObject.getError() == null) {

					List<NewForgotPasswordStepQuestion> questions = resObject.getResult().getQuestions();

					if (questions != null) {
						// Each pass overwrites selectedQuestionID, creditCard and the layout, so
						// with several questions only the last one stays on screen and is
						// answered. Example: for questions A then B, B's id is the one
						// attemptAnswer sends.
						for (int i = 0; i < questions.size(); i++) {
							String questionStr = questions.get(i).getQuestion();
							String questionID = questions.get(i).getQuestionID();
							selectedQuestionID = questionID;
							creditCard = questions.get(i).getCreditCardQuestion();
							setQuestionLayout(questionStr);
						}
					}

				} else {
					// A response error is shown as an alert and the screen stays open.
					getErrorManager().openAlertDialog(StepUpActivity.this, resObject.getError().getErrDesc());
				}
			}

			@Override
			public void onFailure(BranotecException exc) {
				handelException(exc);
			}

			@Override
			public void onWarning(CaResponse resObject, BranotecException exc) {
				onPostSuccess(resObject);
				getErrorManager().openAlertDialog(context, exc);
			}

		};
		
		String target = "";
		// Example: an ACTIVITY_NAME of CashWithdrawalMyselfActivity sends the withdrawal target,
		// while TransferToMyselfActivity sends an empty string.
		if (CASH_WITHDRAWAL_OTHER_ACTIVITY.equals(activityName) || CASH_WITHDRAWAL_MYSELF_ACTIVITY.equals(activityName)
				|| BANKAT_WITHDRAWAL_ACTIVITY.equals(activityName)) {
			target = TARGET_WITHOUT_CARD;
		}
		
		
			getInvocationApi().getCAInvocation().getSteupQuestions(callback, "0", userIdentifier, CaResponse.FLOW.STEPUP.toString(), CaResponse.STATE.STEPUPKBA.toString(), target);
		
	}
	
	private void setListeners() {

		CWTQ_btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In code mode the Next button checks in order: code sent but field empty, then
				// code never sent, and only otherwise verifies. In question mode it goes to
				// attemptAnswer, which does its own empty check.
				if (isOTP) {
					if (isCodeSent && TextUtils.isEmpty(getOTPCodeValue())) {
						if (mPickerVisibile)
							getErrorManager().openAlertDialog(StepUpActivity.this, 265);
						else
							getErrorManager().openAlertDialog(StepUpActivity.this, 351);

					} else if (!isCodeSent) {
						if (mPickerVisibile)
							getErrorManager().openAlertDialog(StepUpActivity.this, 264);
						else
							getErrorManager().openAlertDialog(StepUpActivity.this, 350);

					}

					else {
						verifySms();
					}
				} else {
					attemptAnswer();
				}

			}
		});

		qvr3_sms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Switching to the code tab needs a known phone number. It shows the send panel,
				// not the code entry, and leaves isCodeSent as it was.
				if (TextUtils.isEmpty(cellPhoneNumber)) {

					getErrorManager().openAlertDialog(StepUpActivity.this, 250);

				} else {
					isOTP = true;
					qvr3_phoneNumber.setText(cellPhoneNumber);
					setClickPicker1();
					qvr3_sendSmsLayout.setVisibility(View.VISIBLE);
					qvr3_confirmSmsLayout.setVisibility(View.GONE);
					qvr3_questionLayout.setVisibility(View.GONE);
					CPL_btnPicker1.setText(getResources().getString(R.string.step_up_tab_get_code));
				}
				
			}
		});

		qvr3_questionsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showQuestionsTab resets isCodeSent, so after returning to the code tab, Next
				// reports that no code was sent until Send code is pressed again.
				showQuestionsTab();

			}
		});

		qvr3_btnSendCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(cellPhoneNumber)) {

					getErrorManager().openAlertDialog(StepUpActivity.this, 250);

				} else {
					// Clears any earlier code so the field does not hold a stale value when a new
					// one arrives.
					qvr3_conCodeValue.setText("");
					isOTP = true;
					isCodeSent = true;
					
					// For non-Israeli numbers an empty transaction is logged, and automatic
					// reading is skipped below.
					if(!isIsraeliNumber){
						CrittercismManager.beginTransaction("OTP Automatic Sms Not Israel Number");
						CrittercismManager.endTransaction("OTP Automatic Sms Not Israel Number");
					}
					
					// Automatic reading needs both the session key and an Israeli number. It goes
					// through the permission flow in onSmsRequested, which ends in sendSms;
					// otherwise the code is requested by plain SMS at once.
					if (UserSessionData.getInstance().getAndroidData().getKeys().isOtpAutoSmsEnable() && isIsraeliNumber) {
											
						onSmsRequested();
					} else {
						
						sendSms("sms");
					}
				}

			}
		});

		qvr3_btnReciveCodeByPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation text puts the phone number on its own line between two resource
				// strings.
				openWeCallYou(getString(R.string.step_up_we_call_you1) + '\n' + cellPhoneNumber + '\n' + getString(R.string.step_up_we_call_you2));

			}
		});

		CWTQ_imgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without animation, unlike the back-key close of the loading dialog.
				finish();
				overridePendingTransition(0, 0);
			}
		});


	}
	
	private void showQuestionsTab() {
		
		// Switching to questions turns off code mode, resets isCodeSent and forces the picker
		// visible, even in strong-auth state 1.
		isOTP = false;
		isCodeSent = false;
		setClickPicker2();
		qvr3_sendSmsLayout.setVisibility(View.GONE);
		qvr3_confirmSmsLayout.setVisibility(View.GONE);
		qvr3_questionLayout.setVisibility(View.VISIBLE);
		qvr3_includePicker.setVisibility(View.VISIBLE);
		mPickerVisibile = true;
	}
	
	private void openWeCallYou(String message) {
		AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);

		// Only the positive button requests the code by voice call. The dialog cannot be cancelled
		// by back or by an outside touch, so the user must choose a button.
		builderDialog.setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.step_up_we_call_you_btn), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendSms("voice");
			}
		}).setNegativeButton(getString(R.string.step_up_we_call_you_cancel_btn), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// builderDialog.show() already displays the dialog; the message view exists only after
		// that, so the centring has to follow it.
		AlertDialog alert = builderDialog.show();
		alert.setCanceledOnTouchOutside(false);
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		if (messageText != null) {
			messageText.setGravity(Gravity.CENTER);
		}

		alert.show();
	}
	
	// picker
			public void setClickPicker1() {
				
				// Selects the code tab by styling only; callers set which panel is visible. The
				// selected background depends on the application id.
				if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {

					BitmapUtils.setBackground(CPL_btnPicker1, getResources().getDrawable(R.drawable.deep_blue_round_rect_right));}
				else {

				BitmapUtils.setBackground(CPL_btnPicker1, getResources().getDrawable(R.drawable.picker_button_right_on));
				}
				CPL_btnPicker1.setTextColor(getResources().getColor(R.color.white));
				CPL_imgArrowRight.setVisibility(View.VISIBLE);

				BitmapUtils.setBackground(CPL_btnPicker2, getResources().getDrawable(R.drawable.picker_button_left_off));
				CPL_btnPicker2.setTextColor(getResources().getColor(R.color.grey_light));
				CPL_imgArrowLeft.setVisibility(View.INVISIBLE);
			}

			public void setClickPicker2() {

				// Mirror of setClickPicker1: the question tab is styled as selected and the code
				// tab as unselected.
				BitmapUtils.setBackground(CPL_btnPicker1, getResources().getDrawable(R.drawable.picker_button_right_off));
				CPL_btnPicker1.setTextColor(getResources().getColor(R.color.grey_light));
				CPL_imgArrowRight.setVisibility(View.INVISIBLE);
				if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
				BitmapUtils.setBackground(CPL_btnPicker2, getResources().getDrawable(R.drawable.deep_blue_round_rect_left));}
				else {
				BitmapUtils.setBackground(CPL_btnPicker2, getResources().getDrawable(R.drawable.picker_button_left_on));
				}
				CPL_btnPicker2.setTextColor(getResources().getColor(R.color.white));
				CPL_imgArrowLeft.setVisibility(View.VISIBLE);

			}
		
	
	public AutoResizeEditText setCustemEditText(View view, String lable, int inputType, int maxLength) {
		LogUtils.v(TAG, "setCustemEditText");

		// Finds the label and value views inside the given container, so every container passed
		// here must use the same child ids.
		FontableTextView CETTL_txtLabel = (FontableTextView) view.findViewById(R.id.CETTL_txtLabel);
		CETTL_txtLabel.setText(lable);

		AutoResizeEditText CETTL_txtValue = (AutoResizeEditText) view.findViewById(R.id.CETTL_txtValue);

		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(maxLength);

		// An empty label leaves no text above the value, so the value is centred vertically in its
		// container.
		if (TextUtils.isEmpty(lable)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) CETTL_txtValue.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			CETTL_txtValue.setLayoutParams(params);
		}

		// Text and number types get a single length filter. The decimal type gets a
		// DecimalDigitsInputFilter built from maxLength and 2, with no input type change. The
		// capital-letters type gets an English letters-and-digits filter plus the length filter.
		// Any other type changes nothing apart from the label.
		if (InputType.TYPE_CLASS_TEXT == inputType) {
			LogUtils.v(TAG, "TYPE_CLASS_TEXT");
			CETTL_txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
			CETTL_txtValue.setFilters(fArray);

		} else if (InputType.TYPE_CLASS_NUMBER == inputType) {
			LogUtils.v(TAG, "TYPE_CLASS_NUMBER");
			CETTL_txtValue.setInputType(getInputType());
			CETTL_txtValue.setFilters(fArray);
		}

		else if (InputType.TYPE_NUMBER_FLAG_DECIMAL == inputType) {
			LogUtils.v(TAG, "TYPE_NUMBER_FLAG_DECIMAL");
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new DecimalDigitsInputFilter(maxLength, 2);
			CETTL_txtValue.setFilters(filterArray);
		}

		else if (InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS == inputType) {
			LogUtils.v(TAG, "TYPE_TEXT_FLAG_CAP_CHARACTERS");
			CETTL_txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
			CETTL_txtValue.setFilters(new InputFilter[] { new EnglishLettersAndDigitsNoSpacesInputFilter(maxLength), new InputFilter.LengthFilter(maxLength) });
		}
		return CETTL_txtValue;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private int getInputType() {
		// Returns TYPE_CLASS_NUMBER on every API level.
		int inputType = InputType.TYPE_CLASS_NUMBER;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
		return inputType;
	}
	
	

	private void callActivity() {
			
		// Extras from the calling intent are read once and copied only into the branches that need
		// them.
		Intent oldIntent = getIntent();
		
		String recieverCelularNumber = oldIntent.getStringExtra("RecieverCelularNumber");
		LogUtils.v(TAG, "recieverCelularNumber=" + recieverCelularNumber);
		String recieverName = oldIntent.getStringExtra("RecieverName");
		LogUtils.v(TAG, "recieverName=" + recieverName);
		String idType = oldIntent.getStringExtra("IdType");
		LogUtils.v(TAG, "idType=" + idType);
		String idMutav = oldIntent.getStringExtra("IdMutav");
		LogUtils.v(TAG, "idMutav=" + idMutav);
		String stateName = oldIntent.getStringExtra("StateName");
		LogUtils.v(TAG, "stateName=" + stateName);
		String senderName = oldIntent.getStringExtra("SenderName");
		LogUtils.v(TAG, "senderName=" + senderName);
		String transferAmount = oldIntent.getStringExtra("TransferAmount");
		LogUtils.v(TAG, "TransferAmount" + transferAmount);
		String transferDate = oldIntent.getStringExtra("TransferDate");
		LogUtils.v(TAG, "transferDate=" + transferDate);
		String identifier = oldIntent.getStringExtra("Identifier");
		LogUtils.v(TAG, "identifier=" + identifier);
		
		
		String eventNumber = oldIntent.getStringExtra("eventNumber");
		Intent newIntent = null;

		// Each branch maps activityName to a target: fixed classes for known screens, or the class
		// named by the Class extra for the contact, third-party, account, bankat and mail
		// branches.
		if (activityName.equals(CASH_WITHDRAWAL_OTHER_ACTIVITY)) {

			newIntent = new Intent(this, CashWithdrawalOtherActivity.class);

			newIntent.putExtra("RecieverCelularNumber", recieverCelularNumber);
			newIntent.putExtra("RecieverName", recieverName);
			newIntent.putExtra("IdType", idType);
			newIntent.putExtra("IdMutav", idMutav);
			newIntent.putExtra("StateName", stateName);

		} else if (activityName.equals(CASH_WITHDRAWAL_MYSELF_ACTIVITY)) {

			newIntent = new Intent(this, CashWithdrawalMyselfActivity.class);
			newIntent.putExtra("RecieverCelularNumber", recieverCelularNumber);

		} else if (activityName.equals("TransferToContactActivity")) {

			String className = oldIntent.getStringExtra("Class");
			Class<?> callClass = null;

			try {

				callClass = Class.forName(className);

			} catch (ClassNotFoundException e) {
				LogUtils.d(TAG, activityName + ": " + e.getMessage());
			}

			newIntent = new Intent(this, callClass);

			newIntent.putExtra("RecieverName", recieverName);
			newIntent.putExtra("RecieverCelularNumber", recieverCelularNumber);

		} else if (activityName.equals("TransferTo3rdPartyActivity")) {
			String className = oldIntent.getStringExtra("Class");
			Class<?> callClass = null;
			try {
				callClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				LogUtils.d(TAG, activityName + ": " + e.getMessage());
			}
			newIntent = new Intent(this, callClass);

		} else if (activityName.equals("TransferToAccountActivity")) {
			String className = oldIntent.getStringExtra("Class");
			Class<?> callClass = null;
			try {
				callClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				LogUtils.d(TAG, activityName + ": " + e.getMessage());
			}
			newIntent = new Intent(this, callClass);
		} else if (activityName.equals(BANKAT_WITHDRAWAL_ACTIVITY)) {
			String className = oldIntent.getStringExtra("Class");
			Class<?> callClass = null;
			try {
				callClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				LogUtils.d(TAG, activityName + ": " + e.getMessage());
			}
			// For bankat withdrawals, a class stored in the session takes precedence over the one
			// named in the extra.
			if (getUserSessionData().getBankatWithdrawalCls() != null) {
				callClass = getUserSessionData().getBankatWithdrawalCls();
			}

			newIntent = new Intent(this, callClass);

		} else if (activityName.equals(TransferCancelActivity.class.getSimpleName())) {
			newIntent = new Intent(this, TransferCancelActivity.class);
			if (eventNumber != null) {
				newIntent.putExtra("eventNumber", eventNumber);

			}
		} else if (activityName.equals(OneClickMainActivity.class.getSimpleName())){
			
			newIntent = new Intent(this, OneClickMainActivity.class);
			// The beneficiary parcelable is passed through unchanged.
			newIntent.putExtra("Beneficiary", (Parcelable) getIntent().getParcelableExtra("Beneficiary"));
			
		}else if (activityName.equals(TransferToOthersActivity.class.getSimpleName())) {
			newIntent = new Intent(this, TransferToOthersActivity.class);
		} else if (activityName.equals(TransferToMyselfActivity.class.getSimpleName())) {
			newIntent = new Intent(this, TransferToMyselfActivity.class);
		} else if (activityName.equals(DigitalCheckCreateActivity.class.getSimpleName())) {
			newIntent = new Intent(this, DigitalCheckCreateActivity.class);
		}
		else if (activityName.equals("BranotecBmailRetrievePasswordActivity")) {
			String className = oldIntent.getStringExtra("Class");
			Class<?> callClass = null;
			try {
				callClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				LogUtils.d(TAG, activityName + ": " + e.getMessage());
			}
			newIntent = new Intent(this, callClass);
		}
		
		startActivity(newIntent);

		// The new activity is started first, and this screen finishes 400 ms later through
		// finishActivity.
		finishActivity();
		overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
		
	}


	
	private void verifySms() {

		// Clears cached OTP responses so each verification goes to the server.
		getCache().clearAllByType("setpup/otp");
		// With an automatically received code the black SMS dialog is already on screen, so the
		// regular loading dialog is skipped; the success path closes whichever of the two was
		// used.
		if(!isAutoSms || !SmsRecived)
		showLoadingDialog();

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse resObject) {
				LogUtils.d("verifySms- onPostSuccess", " result: " + resObject);
				if(isAutoSms && SmsRecived)
					closeBlackSmsDialog();
				else
					closeLoadingDialog();
				
				callActivity();

			}

			@Override
			public void onFailure(BranotecException exc) {
				// On failure both dialogs are closed, since either one may be showing.
				closeLoadingDialog();
				closeBlackSmsDialog();
				handelException(exc);

			}

			@Override
			public void onWarning(CaResponse resObject, BranotecException exc) {
				onPostSuccess(resObject);
				getErrorManager().openAlertDialog(StepUpActivity.this, exc);
			}

		};
		
		// Sends the code that was typed or filled into the field; getOTPCodeValue returns an empty
		// string when the field is missing.
		getInvocationApi().getCAInvocation().verifyOtpQuickView(callback, getOTPCodeValue(), "sms", "stepup", "stepupotp");
	}

	/**
	 * 
	 * @return OTP char code from user.
	 */
	public String getOTPCodeValue() {
		String otpPass = "";
		if (qvr3_conCodeValue != null)
			otpPass = qvr3_conCodeValue.getText().toString();
		return otpPass;
	}

	private void attemptAnswer() {

		String questionID = selectedQuestionID;
		String answer = editTxtAnswer.getText().toString();
		// creditCard is sent as the string "true" or "false" alongside the answer.
		String creditCardStr = Boolean.valueOf(creditCard).toString();
		if (TextUtils.isEmpty(answer)) {
			getErrorManager().openAlertDialog(StepUpActivity.this, 266);
		} else {
			verifyForgotPasswordQuestions(questionID, answer, creditCardStr);
		}

	}

	private void verifyForgotPasswordQuestions(String questionID, String answer, String creditCardStr) {

		getCache().clearAll();
		showLoadingDialog();
		

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@SuppressLint("DefaultLocale")
			@Override
			public void onPostSuccess(CaResponse resObject) {

				closeLoadingDialog();

				// Only a state other than CHANGEPASSWORD forwards to the target; on CHANGEPASSWORD
				// the dialog closes and the screen stays as it is.
				if (resObject.getState() != CaResponse.STATE.CHANGEPASSWORD) {

					callActivity();

				} 

			}

			@Override
			public void onFailure(BranotecException exc) {

				closeLoadingDialog();
				handelException(exc);
			}

			@Override
			public void onWarning(CaResponse resObject, BranotecException exc) {
				onPostSuccess(resObject);
				getErrorManager().openAlertDialog(context, exc);
			}

		};

		// The request takes parallel lists; here each list holds one entry, matching the single
		// question on screen.
		List<String> answers = new ArrayList<String>();
		answers.add(answer);
		List<String> questions = new ArrayList<String>();
		questions.add(questionID);
		
		List<String> creditCards = new ArrayList<String>();
		creditCards.add(creditCardStr);
		
		getInvocationApi().getCAInvocation().verifyForgotPasswordQuestions(callback, "0", getUserSessionData().getUserIdentifier(), "stepup",
				"stepupkba", questions, answers, creditCards);
	}
	
	
	/**
	 * Holds the handler that closes the black SMS dialog when the wait for an automatic SMS runs
	 * out.
	 */
	private Handler mSmsTimeoutHandler;
	private List<BroadcastReceiver> mReceivers;
	
	
	public void closeAllLoadingDialog() {
		
		// Default wait of 6000 ms, replaced by the server's dialog time when auto-SMS settings
		// exist.
		int SmsReceiveTimeOut = 6000;
		
		if(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms() != null){
			SmsReceiveTimeOut = UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms().getTimeOtpDialog();
		}
		
		// In manual mode sendSms showed the regular loading dialog, which closes at once. In
		// automatic mode the black dialog stays up to wait for the SMS and closes on verification
		// or when the timer fires.
		if (!isAutoSms) {
			
			closeLoadingDialog();

		} else {

			mSmsTimeoutHandler = new Handler();
			LogUtils.d("SMSHandler", "SMS timeout timer started !!!");
			mSmsTimeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtils.d("SMSHandler", "SMS timeout arrive !!!");
					closeBlackSmsDialog();
				}
			}, SmsReceiveTimeOut);
		}
	}


	private void sendSms(final String otpchannel) {

		// A voice call cannot be read as an SMS, so a voice request uses the regular loading
		// dialog.
		if("voice".equals(otpchannel)){
			isAutoSms = false;
		}
			
		
		if (isAutoSms) {
			showBlackSmsDialog();
		} else {
			showLoadingDialog();
		}
		// clear bl cach
		getCache().clearAllByType("setpup/otp");

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse ResObject) {
				
				closeAllLoadingDialog();
				// Success hides the send panel and shows the code-entry panel, with the code tab
				// highlighted.
				setClickPicker1();
				qvr3_sendSmsLayout.setVisibility(View.GONE);
				
				// When mutual data exists and its part-B flag is on, the voice-call option is
				// offered only for Israeli numbers; otherwise it is always offered.
				if (getUserSessionData().getMutualData() != null && getUserSessionData().getStaticDataObject().getMutualData().isOtpPartBEnable()) {
					
					if(isIsraeliNumber){
						qvr3_btnReciveCodeByPhone.setVisibility(View.VISIBLE);
						qvr3_didntReciveDesc.setVisibility(View.VISIBLE);
					}
					else {
						qvr3_btnReciveCodeByPhone.setVisibility(View.GONE);
						qvr3_didntReciveDesc.setVisibility(View.GONE);
					}
				} else {
					
					qvr3_btnReciveCodeByPhone.setVisibility(View.VISIBLE);
					qvr3_didntReciveDesc.setVisibility(View.VISIBLE);
				}

				qvr3_confirmSmsLayout.setVisibility(View.VISIBLE);
				qvr3_questionLayout.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(BranotecException exc) {

				closeAllLoadingDialog();
				// A failure leaves the screen open so the user can retry; dismissing the alert
				// only logs.
				getErrorManager().openAlertDialog(StepUpActivity.this, exc, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
					}
				});
			}

			@Override
			public void onWarning(CaResponse ResObject, BranotecException exc) {
				onPostSuccess(ResObject);
				getErrorManager().openAlertDialog(StepUpActivity.this, exc);
			}
		};
		
		// otpchannel is "sms" or "voice", as passed by the callers.
		getInvocationApi().getCAInvocation().getOtpQuickView(callback, otpchannel, "ImpDevReg", "stepupkba");
	}


	protected void showLoadingDialog() {
		// Relies on initLoadingDialogs having run.
		loadingDialog.show();

	}

	protected void closeLoadingDialog() {
		// The null and not-showing checks let any path call this without tracking whether the
		// dialog is up.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
	
	private void finishActivity() {
		Handler finishActivityHandler = new Handler();
		// Delay of 400 ms before finish, posted on a handler for the current thread.
		long delayTime = Double.valueOf(400).longValue();
		Runnable finishActivityRunnable = new Runnable() {

			@Override
			public void run() {
				finish();
			}
		};
		finishActivityHandler.postDelayed(finishActivityRunnable, delayTime);

	}
	
	private void getUserDetails() {
		// Overwrites the default organisation with the session value; the indicator request sends
		// it, while the question requests send "0".
		userOrganization = getUserSessionData().getUserOrganization();
		userIdentifier = getUserSessionData().getUserIdentifier();
	}
	
	private void handelException(BranotecException exc) {
		closeLoadingDialog();
		// The code is read before the dialog opens so the dismiss listener can act on it: only
		// codes 245, 247 and 284 close the screen, and other errors let the user retry.
		final int errorNumber = exc.getErrorCode();

		log(exc.getMessage() + " errorNumber:" + errorNumber);
		
		getErrorManager().openAlertDialog(StepUpActivity.this, exc.getMessage(), new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (errorNumber == 245 || errorNumber == 247 || errorNumber == 284) {
					finish();
				}

			}
		});
	}

	

	public void showSmsLayout() {
		// Shows the send panel with the known number and enters code mode; isCodeSent is left
		// unchanged.
		isOTP = true;
		qvr3_phoneNumber.setText(cellPhoneNumber);
		qvr3_sendSmsLayout.setVisibility(View.VISIBLE);
		qvr3_confirmSmsLayout.setVisibility(View.GONE);
		qvr3_questionLayout.setVisibility(View.GONE);
	}
	
	
	/*-------------------------------------------------*/
	/*----------------SMS Auto Fill-----------------*/
	
	private static final int WRITE_SMS_PERMISSION_REQUEST_CODE = 107;
	/**
	 * Set only after the SMS permission is granted in this flow; it picks the black dialog in
	 * sendSms and the timed close in closeAllLoadingDialog. A voice request or a denial turns it
	 * off.
	 */
	private boolean isAutoSms = false;
	/**
	 * Set when onSmsReceived fills the code; together with isAutoSms it tells verifySms which
	 * dialog is in use.
	 */
	public boolean SmsRecived = false;
	
	/**
	 * Preference key for the flag that onSmsRequested reads and writes.
	 */
	String neverAskMeAgainClick = "neverAskMeAgainClick";
	
	@Override
	public void onSmsReceived(String code, String message) {
		
		// The field is filled first so that verifySms reads the code through getOTPCodeValue.
		qvr3_conCodeValue.setText(code);
		SmsRecived = true;
		CrittercismManager.endTransaction("OTP Automatic Sms Input");
		verifySms();

	}
	
	@Override
	public void onSmsRequested() {
		// When the server supplies its text, the explanatory dialog appears before the system
		// prompt in two cases: when the system asks for a rationale, and while the stored flag is
		// still at its default of true, which covers the very first request. After that first case
		// the flag is stored as false. A later request with no rationale then goes straight to the
		// system prompt, and its result is handled in onRequestPermissionsResult.
		if (getUserSessionData().getStaticDataObject().getAndroidData().getOtpAutoSms() != null &&
				!PermissionsUtils.hasPermissions(this, Manifest.permission.RECEIVE_SMS) &&
				(shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS) || 
						PreferencesUtils.loadPreferencesBoolean(StepUpActivity.this, neverAskMeAgainClick, true))) {
			if (!shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS)) {
				//User has pressed "Never ask me again"
				PreferencesUtils.savePreferences(getApplicationContext(), neverAskMeAgainClick, false);

			}
			// Display a dialog with rationale.
			errorManager.openContinuedAlertDialog(StepUpActivity.this, getUserSessionData().getStaticDataObject().getAndroidData().getOtpAutoSms().getTextMsgBeforDialog(), new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					String[] permissions = new String[]{Manifest.permission.RECEIVE_SMS};
					CrittercismManager.beginTransaction("OTP Automatic Sms Permission");
					ActivityCompat.requestPermissions(StepUpActivity.this, permissions, WRITE_SMS_PERMISSION_REQUEST_CODE);

				}
			});
		} else {
			
			// Requests the permission directly; the result reaches onRequestPermissionsResult,
			// which either registers the receiver or falls back to a plain SMS.
			String[] permissions = new String[]{Manifest.permission.RECEIVE_SMS};
			CrittercismManager.beginTransaction("OTP Automatic Sms Permission");
			ActivityCompat.requestPermissions(StepUpActivity.this, permissions, WRITE_SMS_PERMISSION_REQUEST_CODE);
		}

	}
	
	public void onPermissionGranted(int requestCode, String permission) {

		if (requestCode == WRITE_SMS_PERMISSION_REQUEST_CODE) {
		

			// The receiver listens for incoming SMS broadcasts and is tracked in mReceivers so
			// that onPause can remove it.
			SmsReceiver receiver = new SmsReceiver();
			registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
			mReceivers.add(receiver);
			
		}
		CrittercismManager.endTransaction("OTP Automatic Sms Permission");
		CrittercismManager.beginTransaction("OTP Automatic Sms Input");
		// The code is requested after the receiver is in place, so the incoming SMS can be caught.
		isAutoSms = true;
		sendSms("sms");

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == WRITE_SMS_PERMISSION_REQUEST_CODE) {

			// an interrupted request delivers empty results; treat it as denied
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				CrittercismManager.leaveBreadcrumb("StepUpActivity: User DENIED the request for SMS Permission");
				CrittercismManager.failTransaction("OTP Automatic Sms Permission");
				// A denial still sends the code, only without automatic reading.
				isAutoSms = false;
				sendSms("sms");

			} else {
				// Only the first permission is passed on, since the request asked for RECEIVE_SMS
				// alone.
				onPermissionGranted(requestCode, permissions[0]);
			}
		} 
	}
	
	protected void showBlackLoadingDialog() {
		loadingDialogBlack.show();
	}

	protected void hideBlackLoadingDialog() {
		// Hides only the spinner; the dialog stays on screen.
		ProgressBar imge = (ProgressBar) loadingDialogBlack.findViewById(com.valvinia.mobile.ui.R.id.loadingDialogBlackImg);
		imge.setVisibility(View.GONE);
	}

	protected void closeBlackLoadingDialog() {
		if (loadingDialogBlack != null) {
			if (loadingDialogBlack.isShowing()) {
				loadingDialogBlack.dismiss();
			}
		}
	}
	
	public void showBlackSmsDialog() {
		// Server text is used when auto-SMS settings exist, otherwise a resource string.
		if(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms() != null)
			setBlackDialogText(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms().getTextBlackDialog());
		else
			setBlackDialogText(getResources().getString(R.string.auto_sms_msg));
		showBlackLoadingDialog();
	}

	public void hideBlackSmsDialog() {
		// Clears the caption and hides the spinner without dismissing the dialog.
		clearBlackDialogText();
		hideBlackLoadingDialog();
	}
	
	public void closeBlackSmsDialog() {
		// Clears the caption and dismisses the dialog; when the dialog is not showing, only the
		// caption is cleared.
		clearBlackDialogText();
		closeBlackLoadingDialog();
	}
	

	
}
