/*
 * Verifies the user during a registration wizard, either by a one-time code sent to the phone by
 * SMS or voice call, or by answering an identification question. onCreateViewInit inflates the
 * layout, hides every panel, wires the picker tabs and buttons, then initNotCa sets a subtitle
 * and, when the session is already after login, starts getCellPhoneNumber (otherwise onReenterStep
 * starts it). The phone-number callback reads the strong auth state (0, 1 or 2, default 2) and
 * device identity to choose the code panel, the question panel or both; a new device first calls
 * getStepUpIndicate, which chains into getIdintifyQuestions to load the question and rebuild its
 * panel. The hosting wizard reads the outcome through isOtpCode, isCodeSent, getOTPCodeValue,
 * getAnswer, getSelectedQuestionID and getCreditCard.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.aid.lib.AID;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.password.ForgotPasswordCCPerviewDialog;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.KBA_IDENTIFY_ERROR_TYPE;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.NewForgotPasswordStepQuestion;
import com.valvinia.mobile.receivers.SmsReceiver;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.StrongAuthUtilitySummary;
import com.branotec.entities.transaction.TransferQuestions;

import java.util.List;
import java.util.StringTokenizer;

public class QuickViewRegistrationStep3  extends AbstractWizardStep{

	private FontableTextView qvr3_phoneNumber;
	private FontableButton FontableButtons[], qvr3_questionsBtn, qvr3_sms, qvr3_btnSendCode;
	/**
	 * isOtpCode is true while the code path is chosen and false on the question path; isCodeSent
	 * is set only by the send-code button and cleared whenever the question tab is shown.
	 */
	private boolean isOtpCode = true, isCodeSent = false;
	private String selectedQuestionID;
	/**
	 * Decides which question layout setQuestionLayout inflates; it is overwritten by the last
	 * question returned from getIdintifyQuestions.
	 */
	private boolean creditCard = Boolean.FALSE;
	/**
	 * Raw question text from the server; setQuestionLayout strips its HTML before showing it.
	 */
	private String questionToAsk = "";
	/**
	 * isLayoutVisible is read only when the view is inflated, so setContentVisible must run before
	 * onCreateViewInit to matter; isGetCellPhoneNumberAllreadyRun stops onReenterStep from
	 * fetching the phone number a second time after initNotCa has already fetched it.
	 */
	private boolean isPrivacy = false, isReissue = false, isLayoutVisible = true, isGetCellPhoneNumberAllreadyRun = false;

	private ImageView nfp_quest;
	private AutoResizeEditText editTxtAnswer, qvr3_conCodeValue;
	
	private View qvr3_includePicker,  newfp2_AnswerRL, qvr3_conCodeView;
	private RelativeLayout changeQuestionRL, nfp_example_bottom_RL, qvr3_confirmSmsLayout, nfp_replace_bottom_RL,
			qvr3_sendSmsLayout, qvr3_questionLayout, qvr3_idPicker;

	View v;
	private ViewGroup container;
	/**
	 * The initial organization value is replaced from session data in onCreateViewInit before
	 * getStepUpIndicate sends it.
	 */
	private String userOrganization = "106402333", userIdentifier;

	private FontableTextView txtQuestion, nfp_question_replace;
	private ImageView nfp_replaceQuest;
	private FontableTextView qvr3_subTitletxt;
	private boolean isPickerVisible = false;
	/**
	 * Filled by the phone-number callback, defaulting to true when the server omits it; it gates
	 * automatic SMS reading and the call-me option.
	 */
	private boolean isIsraeliNumber;
	/**
	 * Chooses between the wizard's black SMS dialog and its plain loading dialog in sendSms; a
	 * voice request always forces it to false.
	 */
	private boolean isAutoSms = false;
	/**
	 * Empty or null means no phone on record: the code tab and send button then show alert 250
	 * instead of proceeding.
	 */
	private String cellPhoneNumber;

	private FontableTextView qvr3_didntReciveDesc;
	private FontableButton qvr3_btnReciveCodeByPhone;
	private ServerConfig serverConfig = ServerConfig.getInstance();
	/**
	 * Injected through setLoadingDialog; while it is null, showLoadingDialog and
	 * closeLoadingDialog do nothing.
	 */
	private LoadingDialog loadingDialog;
	private LayoutInflater inflater;

	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");

		// Without a container nothing is inflated and no field or listener is set up.
		if (container == null) {
			return null;
		}

		this.inflater = inflater;
		this.container = container;
		v = inflater.inflate(R.layout.quick_view_registration_step_3, container,
				false);

		// Visibility is fixed here from isLayoutVisible; later setContentVisible calls do not
		// change an already inflated view.
		v.setVisibility(isLayoutVisible ? View.VISIBLE : View.INVISIBLE);

		qvr3_idPicker = (RelativeLayout) v.findViewById(R.id.qvr3_idPicker);
		qvr3_subTitletxt = (FontableTextView) v.findViewById(R.id.qvr3_subTitletxt);
		qvr3_includePicker = v.findViewById(R.id.qvr3_includePicker);

		qvr3_sendSmsLayout = (RelativeLayout) v.findViewById(R.id.qvr3_sendSmsLayout);
		qvr3_confirmSmsLayout = (RelativeLayout) v.findViewById(R.id.qvr3_confirmSmsLayout);
		Log.d("acc_wow", "QuickView3");
		qvr3_questionLayout = (RelativeLayout) v.findViewById(R.id.qvr3_questionLayout);


		qvr3_didntReciveDesc = (FontableTextView) v.findViewById(R.id.qvr3_didntReciveDesc);
		qvr3_btnSendCode = (FontableButton) v.findViewById(R.id.qvr3_btnSendCode);
        qvr3_btnReciveCodeByPhone = (FontableButton) v.findViewById(R.id.qvr3_btnReciveCodeByPhone);

		qvr3_phoneNumber = (FontableTextView) v.findViewById(R.id.qvr3_phoneNumber);

		newfp2_AnswerRL = v.findViewById(R.id.newfp2_AnswerRL);

		// The picker returns its buttons in order: index 0 is the code tab, index 1 the question
		// tab.
		FontableButtons = setCustemPicker(qvr3_includePicker,
						getResources().getString(R.string.quick_view_step3_tab_get_code),
						getResources().getString(R.string.quick_view_step3_tab_question));

		qvr3_sms = FontableButtons[0];
		qvr3_questionsBtn = FontableButtons[1];

		// All panels start hidden; the phone-number callback decides which one to reveal once the
		// strong auth state is known.
		qvr3_sendSmsLayout.setVisibility(View.GONE);
		qvr3_confirmSmsLayout.setVisibility(View.GONE);
		qvr3_questionLayout.setVisibility(View.GONE);
		qvr3_includePicker.setVisibility(View.GONE);
		
		isPickerVisible = false;
		// Replaces the field defaults with the logged-in user's values used by the step-up
		// request.
		userOrganization = getUserSessionData().getUserOrganization();
		userIdentifier = getUserSessionData().getUserIdentifier();
		qvr3_conCodeView = v.findViewById(R.id.qvr3_conCodeView);
		qvr3_conCodeValue = setCustemEditText(qvr3_conCodeView, getResources()
				.getString(R.string.quick_view_step3_code_lable), InputType.TYPE_CLASS_NUMBER, 20);

		// The code tab cannot be selected without a phone number; alert 250 is shown and the
		// current panel stays as it was.
		qvr3_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(cellPhoneNumber)) {
					getErrorManager().openAlertDialog(getActivity(), 250);
				} else {
					isOtpCode = true;
					qvr3_phoneNumber.setText(cellPhoneNumber);

					setClickPicker1();
					qvr3_sendSmsLayout.setVisibility(View.VISIBLE);
					qvr3_confirmSmsLayout.setVisibility(View.GONE);
					qvr3_questionLayout.setVisibility(View.GONE);
					setCPL_btnPicker1Title(getResources().getString(R.string.quick_view_step3_tab_get_code));
				}
			}
		});

		// Switching to questions clears isCodeSent, so a code requested earlier no longer counts
		// as sent, and makes the picker visible.
		qvr3_questionsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isOtpCode = false;
				isCodeSent = false;
				setClickPicker2();
				qvr3_sendSmsLayout.setVisibility(View.GONE);
				qvr3_confirmSmsLayout.setVisibility(View.GONE);
				qvr3_questionLayout.setVisibility(View.VISIBLE);
				qvr3_includePicker.setVisibility(View.VISIBLE);
				isPickerVisible = true;
			}
		});

		// Clears any previously entered code, marks the code as sent, then either hands off to the
		// activity for automatic SMS reading (enabled key, Israeli number and an activity
		// implementing the listener) or requests a plain SMS.
		qvr3_btnSendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(cellPhoneNumber)) {
					getErrorManager().openAlertDialog(getActivity(), 250);
				} else {
					qvr3_conCodeValue.setText("");
					isOtpCode = true;
					isCodeSent = true;

					// For a non-Israeli number a begin and end transaction pair with the same name
					// is recorded back to back, marking that automatic reading was not used.
					if(!isIsraeliNumber){
						CrittercismManager.beginTransaction("OTP Automatic Sms Not Israel Number");
						CrittercismManager.endTransaction("OTP Automatic Sms Not Israel Number");
					}
					if (UserSessionData.getInstance().getAndroidData().getKeys().isOtpAutoSmsEnable()&& isIsraeliNumber) {
						if (getActivity() instanceof SmsReceiver.ISMSListener) {
							((SmsReceiver.ISMSListener)getActivity()).onSmsRequested();
						}

					} else {
						sendSms("sms");
					}

				}
			}
		});

        // Builds the confirmation message as first string, newline, phone number, newline, second
        // string; confirming it requests the code by voice.
        qvr3_btnReciveCodeByPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openWeCallYou(getString(R.string.quick_view_step3_we_call_you1)+"\n" + cellPhoneNumber + "\n"+ getString(R.string.quick_view_step3_we_call_you2));
            }
        });
		
		// Reissue mode is read from the activity only when it is a QuickViewPrivacyActivity;
		// otherwise the value given to setReissue stands. This must run before initNotCa, which
		// reads isReissue.
		if (getActivity() instanceof QuickViewPrivacyActivity) {
			isReissue = ((QuickViewPrivacyActivity) getActivity()).isReissue();
			if (isReissue) {
				qvr3_subTitletxt.setText(getResources().getString(R.string.quick_view_step3_sub_title_reissue_no_phone));
			}
		}

		initNotCa();

		// The accessibility description goes on the inner text field of the code view, not on the
		// wrapper.
		AutoResizeEditText editTxtCode = (AutoResizeEditText) qvr3_conCodeView.findViewById(R.id.CETTL_txtValue);
		editTxtCode.setContentDescription("\u05d4\u05db\u05e0\u05e1 \u05e7\u05d5\u05d3");

		return v;
	}

	/**
	 * Takes effect only on the next onCreateViewInit, where the inflated view's visibility is
	 * chosen.
	 */
	public void setContentVisible(boolean isVisible) {
		isLayoutVisible = isVisible;
	}

	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	/**
	 * Guarded so repeated calls do not reopen a dialog that is already showing.
	 */
	protected void showLoadingDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}


	public void closeLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	/**
	 * Shows the loading dialog, which the question request's callbacks close.
	 */
	private void changeQuestion(){
			showLoadingDialog();
			getIdintifyQuestions();

	}

	private void showCreditCardExample(){
		Dialog dialog = new ForgotPasswordCCPerviewDialog(getActivity(),R.style.animated_graph_dialog);
		((ForgotPasswordCCPerviewDialog) dialog).setCreditCard(true);
		dialog.show();
	}

	/**
	 * Rebuilds the question panel from the current creditCard and questionToAsk values. The
	 * credit-card layout offers an example button and a replace button, the other layout a replace
	 * text and icon; both replace controls reload a question through changeQuestion.
	 */
	private void setQuestionLayout(){
		View.OnClickListener changeQuestionListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeQuestion();
			}
		};
		View.OnClickListener showCreditCardExampleListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCreditCardExample();
			}
		};
		RelativeLayout securityQuestionLayout;
		if(creditCard){
			securityQuestionLayout = (RelativeLayout) inflater.inflate(R.layout.credit_card_security_question, container
					,false);
			nfp_example_bottom_RL = (RelativeLayout) securityQuestionLayout.findViewById(R.id.nfp_example_bottom_RL);
			nfp_replace_bottom_RL = (RelativeLayout) securityQuestionLayout.findViewById(R.id.nfp_replace_bottom_RL);
			nfp_example_bottom_RL.setOnClickListener(showCreditCardExampleListener);
			nfp_replace_bottom_RL.setOnClickListener(changeQuestionListener);
		}else{
			securityQuestionLayout = (RelativeLayout) inflater.inflate(R.layout.new_forgot_pass_question_layout, container
					,false);
			nfp_question_replace = (FontableTextView) securityQuestionLayout.findViewById(R.id.nfp_question_replace);
			nfp_replaceQuest = (ImageView) securityQuestionLayout.findViewById(R.id.nfp_replaceQuest);
			nfp_question_replace.setOnClickListener(changeQuestionListener);
			nfp_replaceQuest.setOnClickListener(changeQuestionListener);
		}
		// Clearing first matters because this runs twice per question load (once right after the
		// request, once in its callback); without it the layouts would stack.
		qvr3_questionLayout.removeAllViews();
		qvr3_questionLayout.addView(securityQuestionLayout);

		// Lookups go through the root view after the new layout is attached, so they find the
		// views inside the freshly inflated layout.
		changeQuestionRL = (RelativeLayout) v
				.findViewById(R.id.nfp_replace_bottom_RL);
		txtQuestion = (FontableTextView) v.findViewById(R.id.nfp_question);
		// Turns markup into plain text, for example "<b>Q</b>" becomes "Q", and stores it back so
		// the field holds the plain form.
		questionToAsk = Html.fromHtml(questionToAsk).toString();
		txtQuestion.setText(questionToAsk);

		newfp2_AnswerRL = v.findViewById(R.id.newfp2_AnswerRL);
		nfp_quest = (ImageView) v.findViewById(R.id.nfp_quest);

		editTxtAnswer = setCustemEditText(newfp2_AnswerRL, "", InputType.TYPE_CLASS_TEXT, 20);

	}

	/**
	 * The phone number is fetched here only when initNotCa did not already do it, that is when the
	 * session was not after login at creation.
	 */
	public void onReenterStep() {
		log("onReenterStep");
		if (!isGetCellPhoneNumberAllreadyRun) {
			getCellPhoneNumber();
		}
	}

	/**
	 * Always allows leaving the step; answers and codes are read by the wizard through the
	 * getters.
	 */
	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}

	/**
	 * otpchannel is "sms" or "voice"; cached entries of the OTP type are cleared before the
	 * request so a new code is always requested.
	 */
	public void sendSms(String otpchannel) { 

		// A voice call cannot be read from an SMS, so the plain loading dialog is used for it.
		if("voice".equals(otpchannel)){
		      isAutoSms  = false;
		}
		
		if(isAutoSms){
			((AbstractWizard) getActivity()).showBlackSmsDialog();	
		}else{
			((AbstractWizard) getActivity()).showLoadingDialog();	
		}
		getCache().clearAllByType("setpup/otp");
		DefaultCallback<CaResponse> caCallback = new DefaultCallback<CaResponse>(
				getActivity(), getErrorManager()) {
			// On success the send panel is replaced by the confirm panel and the code tab is
			// retitled; isAutoSms tells the wizard which of its dialogs to close.
			@Override
			public void onPostSuccess(CaResponse result) {
				((AbstractWizard) getActivity()).closeAllLoadingDialog(isAutoSms);
				setClickPicker1();
				qvr3_sendSmsLayout.setVisibility(View.GONE);
				// When part B is enabled in the mutual data, the call-me hint and button appear
				// only for Israeli numbers; without that flag (or without mutual data) they always
				// appear.
				if (getUserSessionData().getMutualData() != null
						&& getUserSessionData().getStaticDataObject()
								.getMutualData().isOtpPartBEnable()) {
					if(isIsraeliNumber){
					    qvr3_didntReciveDesc.setVisibility(View.VISIBLE);
						qvr3_btnReciveCodeByPhone.setVisibility(View.VISIBLE);
					}
					else{
						qvr3_didntReciveDesc.setVisibility(View.GONE);
						qvr3_btnReciveCodeByPhone.setVisibility(View.GONE);
					}
				} else {
					qvr3_didntReciveDesc.setVisibility(View.VISIBLE);
					qvr3_btnReciveCodeByPhone.setVisibility(View.VISIBLE);
				}
				qvr3_confirmSmsLayout.setVisibility(View.VISIBLE);
				qvr3_questionLayout.setVisibility(View.GONE);
				setCPL_btnPicker1Title(getResources().getString(R.string.quick_view_step3_tab_confirm_code));
			}

			@Override
			public void onFailure(BranotecException e) {
				((AbstractWizard) getActivity()).closeAllLoadingDialog(isAutoSms);
				getErrorManager().openAlertDialog(getActivity(), e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								logV("onDismiss");
							}
						});
			}

			// A warning is handled as a success so the confirm panel still opens, and then the
			// warning is shown.
			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				((AbstractWizard) getActivity()).closeAllLoadingDialog(isAutoSms);
				onPostSuccess(result);
				getErrorManager().openAlertDialog(getActivity(), e);
			}
		};

		// The product code and the "stepupkba" value go with the channel on every OTP request from
		// this step.
		String productCode = "ImpDevReg";
		getInvocationApi().getCAInvocation().getOtpQuickView(caCallback, otpchannel,
				productCode, "stepupkba");

	}

	private void getIdintifyQuestions() {

		DefaultCallback<CaResponse> caCallback = new DefaultCallback<CaResponse>(
				getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(CaResponse result) {
				closeLoadingDialog();
				if (result.getError() == null) {

					List<NewForgotPasswordStepQuestion> questions = result
							.getResult().getQuestions();

					// Each pass overwrites the same fields, so with questions A then B only B is
					// kept; an empty list leaves the previous question, ID and creditCard
					// untouched.
					for (int i = 0; i < questions.size(); i++) {
						String questionStr = questions.get(i).getQuestion();
						String questionID = questions.get(i).getQuestionID();
						questionToAsk = questionStr;
						selectedQuestionID = questionID;
						creditCard = questions.get(i).getCreditCardQuestion();
					}
				} else {
					// Error codes 9.9, 1.7.1 and 1.7 show an alert and leave the user on the step;
					// any other error code closes the activity when the alert is dismissed.
					if("9.9".equals(result.getError().getErrCode())
							|| "1.7.1".equals(result.getError().getErrCode()) || "1.7".equals(result.getError().getErrCode())){
						getErrorManager().openAlertDialog(getActivity(),
								KBA_IDENTIFY_ERROR_TYPE.getError_number(result.getError()
										.getErrCode(),
										result.getState(),
										result.getFlow()));
					}else{
						getErrorManager().openAlertDialog(getActivity(),
								KBA_IDENTIFY_ERROR_TYPE.getError_number(result.getError()
										.getErrCode(),
										result.getState(),
										result.getFlow()),
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										logV("onDismiss");
										getActivity().finish();
									}
								});
					}
				}

				// Rebuilds the panel with whatever question state the response left, also after an
				// error.
				setQuestionLayout();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// Errors 245, 247 and 284 end the wizard once the alert is dismissed; other errors
				// leave the user on the step.
				final int errorNumber = e.getErrorCode();
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								logV("onDismiss");
								if (errorNumber == 245 || errorNumber == 247  || errorNumber == 284) {
									((AbstractWizard) getActivity()).finishWizard();
								}

							}
						});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};
		
		// Requests the question set for the logged-in user identifier with the same product and
		// step-up values used for OTP.
		String userName = getUserSessionData().getUserIdentifier();
		getInvocationApi().getCAInvocation().getSteupQuestions(caCallback, "0",
				userName, "ImpDevReg", "stepupkba", null);

		// Builds the panel immediately with the current question state so it exists before the
		// response arrives; the success callback rebuilds it.
		setQuestionLayout();
	}

	/**
	 * Same panel switch as the question tab's click handler, without changing the picker's
	 * selected button.
	 */
	private void showQuestionsTab() {
		isOtpCode = false;
		isCodeSent = false;
		qvr3_sendSmsLayout.setVisibility(View.GONE);
		qvr3_confirmSmsLayout.setVisibility(View.GONE);
		qvr3_questionLayout.setVisibility(View.VISIBLE);
		qvr3_includePicker.setVisibility(View.VISIBLE);
		isPickerVisible = true;
	}

	// -----Private methods
	private void getCellPhoneNumber() {
		// The loading dialog opened here is closed by whichever branch of the callback finishes
		// the flow, or by the question request when a new device chains into getStepUpIndicate.
		showLoadingDialog();
		getCache().clearAllByType(
				ConstantsEntitiesUtils.OperationEnum.strongAuthUtility.getCode());
		DefaultCallback<StrongAuthUtilitySummary> fastBalanceCallback = new DefaultCallback<StrongAuthUtilitySummary>(
				getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(StrongAuthUtilitySummary result) {
				LogUtils.d("getCellPhoneNumber", " result: " + result);
				cellPhoneNumber = result.getMisparTelephoneVeEzorLeChizuk();
				// A missing Israeli-number flag is taken as true.
				isIsraeliNumber = result.getIsIsraeliNumber() != null ? result.getIsIsraeliNumber() :true ;
				qvr3_btnSendCode.setContentDescription(getString(R.string.step_up_send_code)
						+ " . " + getString(R.string.step_up_code_explenation) + " . " + cellPhoneNumber);
                // strong auth state defaults to 2 when the pre-login data has none
                int strongAuthState = 2;
                // The stored state must be a decimal integer string for Integer.parseInt; an empty
                // value keeps the default 2.
                if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
                    strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
                }
                // State 0 requires a phone, state 1 prefers a phone and falls back to questions,
                // state 2 offers both tabs; any other value matches no case and goes straight to
                // setSubtitleText.
                switch (strongAuthState){
                    case 0:
                        closeLoadingDialog();
                        // Without a phone in state 0 the flow cannot continue: alert 362 in
                        // reissue mode or 359 otherwise, and the wizard ends on dismiss.
                        if (TextUtils.isEmpty(cellPhoneNumber)) {
                            if (isReissue) {
                                getErrorManager().openAlertDialog(
                                        getActivity(),
                                        362,
                                        new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                ((AbstractWizard) getActivity()).finishWizard();
                                            }
                                        });
                            } else {
                                getErrorManager().openAlertDialog(
                                        getActivity(),
                                        359,
                                        new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                ((AbstractWizard) getActivity()).finishWizard();
                                            }
                                        });
                            }
                        } else {
                            showSmsLayout();
                            setClickPicker1();
                            setCPL_btnPicker1Title(getResources().getString(R.string.quick_view_step3_tab_get_code));
                            qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title_phone_exists_on_regisration));
                        }
                        break;
                    case 1:
                        // Check if this is a new device
                        if (TextUtils.isEmpty(cellPhoneNumber)) {
                            // A device counts as new when the stored GUID is null or differs from
                            // the session GUID, or in reissue mode; for example an equal GUID
                            // outside reissue means the same device.
                            boolean isNewDevice = false;
                            String guid = QuickViewHelper.getGuid(new AID(getActivity()));
                            if (!ValidationUtils.checkNull(guid)
                                    && guid.equals(getUserSessionData().getGuid())) {
                                isNewDevice = false;
                                if (isReissue) {
                                    isNewDevice = true;       //reissue is always treated as a new device
                                }
                            } else {
                                isNewDevice = true;
                            }

                            if (!isNewDevice) {            //same device - continue to questions
                                closeLoadingDialog();
                            } else {                    //new device - request step-up indication first
                                // The loading dialog stays open through the step-up request and
                                // the question request it chains to.
                                getStepUpIndicate();
                            }
                            //no phone number - the customer answers questions
                            showQuestionsTab();
                            setClickPicker2();
                            qvr3_subTitletxt.setText(getString(R.string.quick_view_step3_sub_title_no_phone_otp_prferred));
                        } else {
                            closeLoadingDialog();
                            showSmsLayout();
                            setClickPicker1();
                            setCPL_btnPicker1Title(getResources().getString(R.string.quick_view_step3_tab_get_code));
                            qvr3_subTitletxt.setText(getString(R.string.quick_view_step3_sub_title_phone_exists_on_regisration));

                        }
                        break;

                    case 2:
                        // State 2 always shows the picker so the user can switch between code and
                        // question.
                        qvr3_includePicker.setVisibility(View.VISIBLE);
                        isPickerVisible = true;

                        // Check if this is a new device
                        boolean isNewDevice = false;
                        // Same new-device test as in state 1: a null or differing GUID, or reissue
                        // mode, counts as a new device.
                        String guid = QuickViewHelper.getGuid(new AID(getActivity()));
                        if (!ValidationUtils.checkNull(guid)
                                && guid.equals(getUserSessionData().getGuid())) {
                            isNewDevice = false;
                            if (isReissue) {
                                isNewDevice = true;       //reissue is always treated as a new device
                            }
                        } else {
                            isNewDevice = true;
                        }

                        if (!isNewDevice) {            //same device - continue to questions
                            closeLoadingDialog();
                        } else {                    //new device - request step-up indication first
                            getStepUpIndicate();
                        }

                        // With a phone the code panel opens first, otherwise the question panel.
                        if ((!TextUtils.isEmpty(cellPhoneNumber))) {
                            showSmsLayout();
                            setClickPicker1();
                            setCPL_btnPicker1Title(getResources().getString(R.string.quick_view_step3_tab_get_code));
                        } else {
                            showQuestionsTab();
                            setClickPicker2();
                        }
                        qvr3_subTitletxt.setText(getString(R.string.quick_view_step3_sub_title));
                        break;
                }

                // Runs after every state so reissue mode's subtitle replaces the state's own
                // subtitle.
                setSubtitleText();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Without the phone number summary the step cannot choose a path,
								// so the activity closes when the alert is dismissed.
								getActivity().finish();
							}
						});

			}

			@Override
			public void onWarning(StrongAuthUtilitySummary result, BranotecException e) {
				// A warning still drives the normal success path, then the warning is shown.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}

		};
		getInvocationApi().getFastBalanceInvocation().getStrongAuthUtility(
				fastBalanceCallback);
	}

	/**
	 * Only reissue mode changes the subtitle; with a phone the number is formatted into the
	 * reissue text, otherwise the no-phone text is used.
	 */
	private void setSubtitleText() {
		if (!isReissue)
			return;
		if (TextUtils.isEmpty(cellPhoneNumber)) {
			qvr3_subTitletxt.setText(getString(R.string.quick_view_step3_sub_title_reissue_no_phone));
		} else {
			qvr3_subTitletxt.setText(String.format(getResources().getString(R.string.quick_view_step3_sub_title_reissue), cellPhoneNumber));
		}
	}

	public boolean isOtpCode() {
		return isOtpCode;
	}

	public String getSelectedQuestionID() {
		return selectedQuestionID;
	}

	/**
	 * Returns the flag as the string "true" or "false".
	 */
	public String getCreditCard() {
		return Boolean.valueOf(creditCard).toString();
	}

	/**
	 * Returns an empty string until setQuestionLayout has created the answer field.
	 */
	public String getAnswer() {
		return editTxtAnswer != null ? editTxtAnswer.getText().toString() : "";
	}

    /**
     * The dialog cannot be cancelled by back or outside touch; only the confirm button requests
     * the voice code, the other just dismisses.
     */
    private void openWeCallYou(String message) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(
                getActivity());
        builderDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.quick_view_step3_we_call_you_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                sendSms("voice");
                            }
                        })
                .setNegativeButton(getString(R.string.quick_view_step3_we_call_you_cancel_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builderDialog.show();
        alert.setCanceledOnTouchOutside(false);

        // The message is centered, and from API 17 (where setTextDirection exists) forced to
        // right-to-left.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                messageText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
        alert.show();
    }

	/**
	 * Returns an empty string when the view was never created.
	 */
	public String getOTPCodeValue() {
		return qvr3_conCodeValue != null ? qvr3_conCodeValue.getText()
				.toString() : "";
	}

	/**
	 * After login the phone number is fetched now and the flag set so onReenterStep skips it;
	 * otherwise the fetch waits for onReenterStep.
	 */
	private void initNotCa() {
		if (UserSessionData.getInstance().isAfterLogin()) {
			getCellPhoneNumber();
			isGetCellPhoneNumberAllreadyRun = true;
		}

		// Same default of 2 as in the phone-number callback when the pre-login data has no state.
		int strongAuthState = 2;
		if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
			strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
		}

		// In reissue mode the subtitle set in onCreateViewInit is kept here. The fetch above is
		// asynchronous, so on first creation cellPhoneNumber is still null and state 1 shows the
		// general subtitle until the callback overwrites it.
		if (!isReissue) {
			switch (strongAuthState) {
				case 0:
					qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title_phone_exists_on_regisration));
					break;

				case 1:
					if (!TextUtils.isEmpty(cellPhoneNumber)) {
						qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title_phone_exists_on_regisration));
					} else {
						qvr3_subTitletxt.setText(getString(R.string.quick_view_step3_sub_title));
					}
					break;


				case 2:
					qvr3_subTitletxt.setText(getString(R.string.quick_view_step3_sub_title));
					break;

			}
		}

	}

	/**
	 * Only the text before the first "&" is shown, so "Q1&Q2" displays "Q1"; an empty content
	 * shows nothing. The question view must already exist, which setQuestionLayout provides.
	 */
	public void initTransferQuestions(TransferQuestions questions) {
		StringTokenizer st = new StringTokenizer(
				questions.getQuestionContentItems(), "&");
		if (st.hasMoreTokens()) {
			txtQuestion.setText(st.nextToken());
		}

		// The warning and the content header, when present, each open their own alert, warning
		// first.
		if (!TextUtils.isEmpty(questions.getWarning())) {
			getErrorHandlingManager().openAlertDialog(getActivity() ,
					questions.getWarning());
		}

		if (!TextUtils.isEmpty(questions.getContentHeader())) {
			getErrorHandlingManager().openAlertDialog(getActivity() ,
					questions.getContentHeader());
		}
	}

	public boolean isPrivacy() {
		return isPrivacy;
	}

	public void setPrivacy(boolean isPrivacy) {
		this.isPrivacy = isPrivacy;
	}

	public boolean isPickerVisible() {
		return isPickerVisible;
	}

	public boolean isCodeSent() {
		return isCodeSent;
	}

	public String getPhoneNumber() {
		return cellPhoneNumber;
	}

	public void setReissue(boolean isReissue) {
		this.isReissue = isReissue;
	}
	/**
	 * Marks the code path chosen and shows only the send panel with the current phone number.
	 */
	public void showSmsLayout() {
		isOtpCode = true;
		qvr3_phoneNumber.setText(cellPhoneNumber);
		qvr3_sendSmsLayout.setVisibility(View.VISIBLE);
		qvr3_confirmSmsLayout.setVisibility(View.GONE);
		qvr3_questionLayout.setVisibility(View.GONE);
	}


	/**
	 * Asks the server to start a step-up for this user before questions are loaded; success chains
	 * to getIdintifyQuestions, so that request's callback closes the loading dialog.
	 */
	private void getStepUpIndicate() {
		
		DefaultCallback<CaResponse> caCallback = new DefaultCallback<CaResponse>(
				getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(CaResponse result) {
				getIdintifyQuestions();
			}

			@Override
			public void onFailure(BranotecException e) {

				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								logV("onDismiss");
								// On failure the state is read again: state 1 ends the wizard,
								// state 2 ends it only without a phone and otherwise selects the
								// code tab, and state 0 leaves the user on the step.
								int strongAuthState = 2;
								if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
									strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
								}

								if (strongAuthState == 1) {
									((AbstractWizard) getActivity()).finishWizard();
								}

								if (strongAuthState == 2) {
									if (TextUtils.isEmpty(cellPhoneNumber)) {
										((AbstractWizard) getActivity()).finishWizard();
									} else {
										setClickPicker1();
									}
								}
							}
						});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		// The flow is REISSUE in reissue mode and IMPDEVREG otherwise, always with the START
		// state.
		CaResponse.FLOW flow = CaResponse.FLOW.IMPDEVREG;
		if (isReissue) {
			flow = CaResponse.FLOW.REISSUE;
		}

		getInvocationApi().getCAInvocation().getStepUpIndicate(caCallback,
				userOrganization, userIdentifier, flow, CaResponse.STATE.START);
	}

	/**
	 * Called with the code read from an incoming SMS; it clears the wizard's SMS timeout handler
	 * so its pending timeout no longer fires, fills the code field and closes the automatic input
	 * transaction.
	 */
	public void setSmsCode(String smsMessageStr) {
		LogUtils.d("SMSHandler", "SMS Arrive set !!! remove all callbacks !");
		if (getActivity() instanceof AbstractWizard) {
			((AbstractWizard) getActivity()).mSmsTimeoutHandler.removeCallbacksAndMessages(null);
		}
		qvr3_conCodeValue.setText(smsMessageStr);
		CrittercismManager.endTransaction("OTP Automatic Sms Input");
	}

	public boolean isAutoSms() {
		return isAutoSms;
	}

	/**
	 * Set by the host before sendSms so the matching waiting dialog is shown and later closed.
	 */
	public void setAutoSms(boolean isAutoSms) {
		this.isAutoSms = isAutoSms;
	}
}
