/*
 * A wizard step that verifies the user a second time, either with a one-time code sent to their
 * phone by SMS or voice call, or with a knowledge question fetched from the server.
 * onCreateViewInit inflates the view, hides every pane and wires the tab picker and buttons, then
 * initNotCa (or onReenterStep later) loads the phone number and strong-auth state. The
 * getCellPhoneNumber callback picks which tab shows from that state and whether a number exists,
 * and may chain getStepUpIndicate into getIdintifyQuestions and setQuestionLayout. The hosting
 * wizard reads the result through isOtpCode, isCodeSent, getOTPCodeValue and getCreditCard, and
 * pushes an auto-read code in through setSmsCode.
 */
package com.valvinia.commonbankappservices.extendedstepup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewPrivacyActivity;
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
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.StrongAuthUtilitySummary;

import java.util.List;

/**
 * Most of its state is shared between click handlers and server callbacks on the same fields, so
 * cellPhoneNumber, isIsraeliNumber, questionToAsk and creditCard only hold real values after the
 * matching request has returned.
 */
public class SecondStepUpStep1 extends AbstractWizardStep {
    /**
     * Holds the one-time code the user types or that setSmsCode fills in; getOTPCodeValue reads it
     * back for the wizard.
     */
    private AutoResizeEditText qvr3_conCodeValue;
    private View qvr3_conCodeView;
    private FontableButton qvr3_btnSendCode, qvr3_sms, qvr3_questionsBtn, qvr3_btnReciveCodeByPhone;
    /**
     * Holds the two tab buttons returned by setCustemPicker: index 0 is the code tab and index 1
     * is the question tab.
     */
    private FontableButton[] FontableButtons;
    private RelativeLayout qvr3_sendSmsLayout, qvr3_questionLayout, qvr3_confirmSmsLayout, qvr3_idPicker;
    private View qvr3_includePicker;
    private FontableTextView qvr3_phoneNumber, qvr3_didntReciveDesc, qvr3_subTitletxt;
    private LoadingDialog loadingDialog;
    private View v;

    /**
     * Kept from onCreateViewInit so setQuestionLayout can inflate the question layout later, after
     * a server reply.
     */
    private LayoutInflater inflater;
    private ViewGroup container;


    private RelativeLayout changeQuestionRL;
    private FontableTextView txtQuestion;
    private View newfp2_AnswerRL;
    private ImageView nfp_quest;
    private AutoResizeEditText editTxtAnswer;

    private ImageView nfp_replaceQuest;
    private FontableTextView nfp_question_replace;
    private RelativeLayout nfp_example_bottom_RL, nfp_replace_bottom_RL;


    /**
     * Filled only by the strong-auth utility reply; while it is empty, the send-code and code-tab
     * handlers show error 250 instead of sending anything.
     */
    private String cellPhoneNumber;
    /**
     * Set to the ID of the last question in the question reply.
     */
    private String selectedQuestionID;

    /**
     * Values of the strong-auth state from the pre-login data. Because they are final with
     * constant initializers, they can be used as switch case labels; a missing state is treated as
     * 2, the same as KBA_AND_OTP.
     */
    private final int OTP_ONLY = 0;
    private final int OTP_PREFERRED = 1;
    private final int KBA_AND_OTP = 2;

    /**
     * Tells the wizard which proof the user chose: true for the phone code, false for the question
     * tab.
     */
    private boolean isOtpCode = true;
    /**
     * Set only when the send-code button is pressed with a known number, and cleared when the user
     * switches to the question tab.
     */
    private boolean isCodeSent = false;
    /**
     * Set from the question reply, and chooses which question layout setQuestionLayout inflates.
     */
    private boolean creditCard = Boolean.FALSE;
    private String questionToAsk = "";


    private boolean isPrivacy = false;
    private boolean isReissue = false;
    private boolean isLayoutVisible = true;
    private boolean isGetCellPhoneNumberAllreadyRun = false;
    /**
     * The initial value is replaced in onCreateViewInit with the session's organization before any
     * request uses it in getStepUpIndicate.
     */
    private String userOrganization = "106402333";
    private String userIdentifier;

    private boolean isPickerVisible = false;
    boolean mPickerVisibile;
    /**
     * Filled from the strong-auth reply, with null read as true; it decides whether auto-read SMS
     * can be used and whether the voice-call option stays visible.
     */
    private boolean isIsraeliNumber;
    /**
     * When true, sendSms shows the wizard's black SMS dialog instead of the normal loading dialog;
     * a voice request always resets it to false.
     */
    private boolean isAutoSms = false;

    private ServerConfig serverConfig = ServerConfig.getInstance();

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        if (container == null)
            return null;
        this.inflater = inflater;
        this.container = container;
        v = (RelativeLayout) inflater.inflate(R.layout.quick_view_registration_step_3, container, false);
        // isLayoutVisible stays true unless something else changes it, so the root normally shows
        // at once while its inner panes stay hidden below.
        v.setVisibility(isLayoutVisible ? View.VISIBLE : View.INVISIBLE);
        qvr3_idPicker = (RelativeLayout) v.findViewById(R.id.qvr3_idPicker);
        qvr3_subTitletxt = (FontableTextView) v.findViewById(R.id.qvr3_subTitletxt);
        qvr3_includePicker = v.findViewById(R.id.qvr3_includePicker);
        qvr3_sendSmsLayout = (RelativeLayout) v.findViewById(R.id.qvr3_sendSmsLayout);
        qvr3_confirmSmsLayout = (RelativeLayout) v.findViewById(R.id.qvr3_confirmSmsLayout);
        qvr3_questionLayout = (RelativeLayout) v.findViewById(R.id.qvr3_questionLayout);
        qvr3_didntReciveDesc = (FontableTextView) v.findViewById(R.id.qvr3_didntReciveDesc);

        qvr3_btnSendCode = (FontableButton) v.findViewById(R.id.qvr3_btnSendCode);
        qvr3_btnReciveCodeByPhone = (FontableButton) v.findViewById(R.id.qvr3_btnReciveCodeByPhone);
        qvr3_phoneNumber = (FontableTextView) v.findViewById(R.id.qvr3_phoneNumber);
        newfp2_AnswerRL = v.findViewById(R.id.newfp2_AnswerRL);
        FontableButtons = setCustemPicker(qvr3_includePicker,
                getResources().getString(R.string.quick_view_step3_tab_get_code),
                getResources().getString(R.string.quick_view_step3_tab_question));
        qvr3_sms = FontableButtons[0];
        qvr3_questionsBtn = FontableButtons[1];

        // All three panes and the picker start hidden; the strong-auth reply in getCellPhoneNumber
        // decides which one to reveal.
        qvr3_sendSmsLayout.setVisibility(View.GONE);
        qvr3_confirmSmsLayout.setVisibility(View.GONE);
        qvr3_questionLayout.setVisibility(View.GONE);
        qvr3_includePicker.setVisibility(View.GONE);
        this.isPickerVisible = false;
        mPickerVisibile = false;

        // These two values are what getStepUpIndicate later sends, so this step has to run before
        // any question request.
        this.userOrganization = getUserSessionData().getUserOrganization();
        this.userIdentifier = getUserSessionData().getUserIdentifier();

        //CodeZone
        qvr3_conCodeView = v.findViewById(R.id.qvr3_conCodeView);
        qvr3_conCodeValue = setCustemEditText(qvr3_conCodeView, getResources().getString(R.string.quick_view_step3_code_lable), InputType.TYPE_CLASS_NUMBER, 20);

        qvr3_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number arrives asynchronously, so a tap before the reply (or when the reply
                // had no number) gets error 250 rather than an empty send pane.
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
        // Switching to questions clears isCodeSent, so an earlier send does not count once the
        // user has picked the question route.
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

        qvr3_btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(cellPhoneNumber)) {
                    getErrorManager().openAlertDialog(getActivity(), 250);
                } else {
                    // Clears any earlier code so an old value cannot be submitted after a new code
                    // is requested.
                    qvr3_conCodeValue.setText("");
                    isOtpCode = true;
                    isCodeSent = true;

                    // CRITTERCISM ANALYTICS
                    if (!isIsraeliNumber) {
                        CrittercismManager.beginTransaction("OTP Automatic Sms Not Israel Number");
                        CrittercismManager.endTransaction("OTP Automatic Sms Not Israel Number");
                    }
                    // END CRITTERCISM

                    if (UserSessionData.getInstance().getAndroidData().getKeys().isOtpAutoSmsEnable() && isIsraeliNumber) {
                        if (getActivity() instanceof SmsReceiver.ISMSListener) {
                            ((SmsReceiver.ISMSListener) getActivity()).onSmsRequested();
                        }
                    } else {
                        sendSms("sms");
                    }
                }
            }
        });

        qvr3_btnReciveCodeByPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog text places the number between the two message strings on
                // separate lines; confirming asks for the code over the voice channel.
                openWeCallYou(getString(R.string.quick_view_step3_we_call_you1)
                        + "\n" + cellPhoneNumber + "\n" + getString(R.string.quick_view_step3_we_call_you2));
            }
        });

        // The reissue flag must be read before initNotCa, which skips setting its subtitle in the
        // reissue case and so keeps the reissue text set here.
        if (getActivity() instanceof QuickViewPrivacyActivity) {
            isReissue = ((QuickViewPrivacyActivity) getActivity()).isReissue();
            if (isReissue) {
                qvr3_subTitletxt.setText(getResources().getString(R.string.quick_view_step3_sub_title_reissue_no_phone));
            }
        }
        // Must run before initNotCa, because getCellPhoneNumber calls showLoadingDialog, which
        // does nothing while loadingDialog is still null.
        initLoadingDialogs();

        initNotCa();

        return v;
    }

    /**
     * Creates the full-screen loading dialog used by this step's own requests (phone number and
     * questions); sendSms uses the wizard's dialogs instead.
     */
    private void initLoadingDialogs() {
        loadingDialog = new LoadingDialog(getActivity(), R.style.full_screen_dialog);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // Only a dismissal caused by the back key leaves the flow: it closes the whole
                // activity with a slide-down exit. A dismiss from closeLoadingDialog keeps the
                // user on the step.
                if (loadingDialog.isBackPressed()) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
                }
            }
        });
    }

    protected void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void closeLoadingDialog() {
        // The isShowing check makes this safe to call from several callbacks in a row, since both
        // getIdintifyQuestions outcomes and getCellPhoneNumber close it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks the server for a new question; the reply replaces questionToAsk and rebuilds the
     * question pane through setQuestionLayout.
     */
    private void changeQuestion() {
        showLoadingDialog();
        getIdintifyQuestions();
    }

    private void showCreditCardExample() {
        Dialog dialog = new ForgotPasswordCCPerviewDialog(getActivity(), R.style.animated_graph_dialog);
        ((ForgotPasswordCCPerviewDialog) dialog).setCreditCard(true);
        dialog.show();
    }

    /**
     * Rebuilds the question pane from the current questionToAsk and creditCard values, and can run
     * more than once per request. The credit-card layout offers an example dialog and a replace
     * area, while the plain layout offers a replace label and icon; both lead to changeQuestion.
     */
    private void setQuestionLayout() {
        View.OnClickListener changeQuestionListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeQuestion();
            }
        };
        View.OnClickListener showCreditCardExampleListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showCreditCardExample();
            }

        };

        RelativeLayout questionsLayout;

        if (creditCard) {
            questionsLayout = (RelativeLayout) inflater.inflate(R.layout.credit_card_security_question, container, false);

            nfp_example_bottom_RL = (RelativeLayout) questionsLayout.findViewById(R.id.nfp_example_bottom_RL);
            nfp_replace_bottom_RL = (RelativeLayout) questionsLayout.findViewById(R.id.nfp_replace_bottom_RL);
            nfp_example_bottom_RL.setOnClickListener(showCreditCardExampleListener);
            nfp_replace_bottom_RL.setOnClickListener(changeQuestionListener);
        } else {
            questionsLayout = (RelativeLayout) inflater.inflate(R.layout.new_forgot_pass_question_layout, container, false);
            nfp_question_replace = (FontableTextView) questionsLayout.findViewById(R.id.nfp_question_replace);
            nfp_replaceQuest = (ImageView) questionsLayout.findViewById(R.id.nfp_replaceQuest);

            nfp_question_replace.setOnClickListener(changeQuestionListener);
            nfp_replaceQuest.setOnClickListener(changeQuestionListener);
        }
        // Removing the old child first means each call replaces the pane instead of stacking a
        // second copy under the first.
        qvr3_questionLayout.removeAllViews();
        qvr3_questionLayout.addView(questionsLayout);
        // These lookups go through the root view, so they only find the new children because the
        // layout was attached just above.
        changeQuestionRL = (RelativeLayout) v.findViewById(R.id.nfp_replace_bottom_RL);
        txtQuestion = (FontableTextView) v.findViewById(R.id.nfp_question);

        // Converts any HTML markup in the question to plain text and stores the result back, so
        // later rebuilds work on the already converted text.
        questionToAsk = Html.fromHtml(questionToAsk).toString();
        txtQuestion.setText(questionToAsk);

        newfp2_AnswerRL = v.findViewById(R.id.newfp2_AnswerRL);
        nfp_quest = (ImageView) v.findViewById(R.id.nfp_quest);
        // Creates a new answer field on each rebuild, so any text typed before a question change
        // is not carried over.
        editTxtAnswer = setCustemEditText(newfp2_AnswerRL, "", InputType.TYPE_CLASS_TEXT, 20);
    }

    @Override
    public void onReenterStep() {
        log("onReenterStep");
        if (!isGetCellPhoneNumberAllreadyRun) {
            getCellPhoneNumber();
        }
    }

    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        return true;
    }


    /**
     * Requests a code over the given channel ("sms" or "voice") for the second step-up flow at its
     * start state. On success the code-entry pane replaces the send pane and the first tab is
     * renamed to the confirm title.
     */
    public void sendSms(String otpchannel) {


        // Voice calls never use the auto-read SMS dialog, so the flag is cleared before the dialog
        // choice and before closeAllLoadingDialog reads it.
        if ("voice".equals(otpchannel)) {
            isAutoSms = false;
        }
        if (isAutoSms) {
            ((AbstractWizard) getActivity()).showBlackSmsDialog();
        } else {
            ((AbstractWizard) getActivity()).showLoadingDialog();
        }
        final DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(getActivity(), getErrorManager()) {

            @Override
            public void onPostSuccess(CaResponse result) {
                ((AbstractWizard) getActivity()).closeAllLoadingDialog(isAutoSms);
                setClickPicker1();
                qvr3_sendSmsLayout.setVisibility(View.GONE);
                // The "didn't receive" text and the call-me button are hidden only when the
                // session has mutual data, the static data's mutual data has OTP part B enabled,
                // and the number is not Israeli; in every other case both stay visible.
                if (getUserSessionData().getMutualData() != null) {
                    if (getUserSessionData().getStaticDataObject().getMutualData().isOtpPartBEnable()) {
                        if (isIsraeliNumber) {
                            qvr3_didntReciveDesc.setVisibility(View.VISIBLE);
                            qvr3_btnReciveCodeByPhone.setVisibility(View.VISIBLE);
                        } else {
                            qvr3_didntReciveDesc.setVisibility(View.GONE);
                            qvr3_btnReciveCodeByPhone.setVisibility(View.GONE);
                        }
                    } else {
                        qvr3_didntReciveDesc.setVisibility(View.VISIBLE);
                        qvr3_btnReciveCodeByPhone.setVisibility(View.VISIBLE);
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
                // On failure the user stays on the send pane; dismissing the alert only writes a
                // log line.
                getErrorManager().openAlertDialog(getActivity(), e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                // A warning still counts as success, so the code pane opens and the warning
                // message is then shown on top of it.
                onPostSuccess(result);
                ((AbstractWizard) getActivity()).closeAllLoadingDialog(isAutoSms);
                getErrorManager().openAlertDialog(getActivity(), e.getMessage());
            }

        };
        getInvocationApi().getCAInvocation().getSecondStepUpOtp(callback, otpchannel, "secondstepup", "start");

    }

    /**
     * Fetches the step-up knowledge question for the current user. The loop overwrites the same
     * fields on each pass, so with three questions only the third one's text, ID and credit-card
     * flag are kept, and an empty list leaves them unchanged.
     */
    private void getIdintifyQuestions() {
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(getActivity(), getErrorManager()) {

            @Override
            public void onPostSuccess(CaResponse result) {
                closeLoadingDialog();
                if (result.getError() == null) {
                    List<NewForgotPasswordStepQuestion> questions = result.getResult().getQuestions();
                    String questionStr;
                    String questionID;
                    for (int i = 0; i < questions.size(); i++) {
                        questionStr = questions.get(i).getQuestion();
                        questionID = questions.get(i).getQuestionID();
                        questionToAsk = questionStr;
                        selectedQuestionID = questionID;
                        creditCard = questions.get(i).getCreditCardQuestion();
                    }
                } else {
                    // These three error codes show the mapped error and leave the user on the
                    // step; any other code is mapped to a number, parsed as an int, and closes the
                    // wizard when its alert is dismissed.
                    if ("9.9".equals(result.getError().getErrCode()) || "1.7.1".equals(result.getError().getErrCode()) || "1.7".equals(result.getError().getErrCode())) {
                        getErrorManager().openAlertDialog(getActivity(), KBA_IDENTIFY_ERROR_TYPE.getError_number(result.getError().getErrCode(), result.getState(), result.getFlow()));
                    } else {
                        int temError = Integer.parseInt(KBA_IDENTIFY_ERROR_TYPE.getError_number(result.getError().getErrCode(), result.getState(), result.getFlow()));
                        getErrorManager().openAlertDialog(getActivity(), temError, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                logV("onDismiss");
                                ((AbstractWizard) getActivity()).finish();
                            }
                        });
                    }
                }
                // Runs whether or not the reply carried an error, so the pane shows whatever
                // question the fields now hold.
                setQuestionLayout();

            }

            @Override
            public void onFailure(final BranotecException e) {
                closeLoadingDialog();
                final int errorNumber = e.getErrorCode();
                // Only error numbers 245, 247 and 284 end the wizard after the alert; other
                // failures leave the step open.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        logV("onDismiss");
                        if (errorNumber == 245 || errorNumber == 247 || errorNumber == 284) {
                            ((AbstractWizard) getActivity()).finishWizard();
                        }

                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                // A warning is handled as a success first, so the question is shown and the
                // warning alert then appears over it.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }

        };

        String userName = getUserSessionData().getUserIdentifier();
        // The request is asynchronous, so the setQuestionLayout call right after it draws the pane
        // with the question already held, possibly empty; the success callback draws it again with
        // the new question.
        getInvocationApi().getCAInvocation().getSteupQuestions(callback, "0", userName, "ImpDevReg", "stepupkba", null);
        setQuestionLayout();

    }

    /**
     * Same pane changes as the question-tab click handler, without touching the picker highlight;
     * callers pair it with setClickPicker2.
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


    /**
     * Loads the phone number and the Israeli-number flag, and from them and the strong-auth state
     * decides which tab the user starts on.
     */
    private void getCellPhoneNumber() {
        showLoadingDialog();
        // clear cache for this operation so we will get most updated data.
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.strongAuthUtility.getCode());

        DefaultCallback<StrongAuthUtilitySummary> callback = new DefaultCallback<StrongAuthUtilitySummary>(getActivity(), getErrorManager()) {

            @Override
            public void onPostSuccess(StrongAuthUtilitySummary result) {
                closeLoadingDialog();
                isIsraeliNumber = result.getIsIsraeliNumber() != null ? result.getIsIsraeliNumber() : true;
                cellPhoneNumber = result.getMisparTelephoneVeEzorLeChizuk();

                // Builds the button's accessibility text from the send label, the explanation and
                // the number, joined by periods.
                qvr3_btnSendCode.setContentDescription(getString(R.string.step_up_send_code) + "." + getString(R.string.step_up_code_explenation) + "." + cellPhoneNumber);

                int strongAuthState;
                // An empty state string becomes 2, so it takes the KBA_AND_OTP branch; a
                // non-numeric string makes Integer.parseInt throw NumberFormatException. States
                // other than 0, 1 and 2 fall to the default case and leave every pane hidden.
                if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
                    strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
                } else {
                    strongAuthState = 2;
                }
                switch (strongAuthState) {
                    case OTP_ONLY:
                        closeLoadingDialog();
                        // With the code as the only allowed route and no number on file, the user
                        // cannot continue, so dismissing error 360 closes the activity.
                        if (TextUtils.isEmpty(cellPhoneNumber)) {
                            getErrorManager().openAlertDialog(getActivity(), 360, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                    getActivity().finish();
                                }
                            });
                        } else {
                            showSmsLayout();
                            setClickPicker1();
                            qvr3_subTitletxt.setText(getResources().getString(R.string.step_up_sub_title_phone_exists_on_action));
                        }
                        break;

                    case OTP_PREFERRED:
                        // With a preferred code but no number, it falls back to questions:
                        // getStepUpIndicate starts the chain that loads a question, while the
                        // question tab opens at once.
                        if (TextUtils.isEmpty(cellPhoneNumber)) {
                            qvr3_subTitletxt.setText(getResources().getString(R.string.step_up_sub_title));
                            getStepUpIndicate();
                            showQuestionsTab();
                            setClickPicker2();
                        } else {
                            qvr3_subTitletxt.setText(getResources().getString(R.string.step_up_sub_title_phone_exists_on_action));
                            closeLoadingDialog();
                            showSmsLayout();
                            setClickPicker1();
                        }
                        break;

                    case KBA_AND_OTP:
                        // Both routes are allowed here, so the picker is shown and the step-up
                        // indicate call, which chains into the question request, is always made.
                        // The number only decides which tab starts selected.
                        qvr3_subTitletxt.setText(getResources().getString(R.string.step_up_sub_title));
                        qvr3_includePicker.setVisibility(View.VISIBLE);
                        mPickerVisibile = true;
                        getStepUpIndicate();
                        if (TextUtils.isEmpty(cellPhoneNumber)) {
                            showQuestionsTab();
                            setClickPicker2();
                        } else {
                            showSmsLayout();
                            setClickPicker1();
                        }
                        break;

                    default:
                        break;
                }
            }


            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // If the phone data cannot be loaded, dismissing the alert closes the
                        // activity, because no tab can be chosen without it.
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onWarning(StrongAuthUtilitySummary result, BranotecException e) {
                // A warning still applies the result, so the tabs are set up before the warning
                // alert opens.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        // The reply comes back through the callback above, which also closes the loading dialog
        // that was shown at the start of this method.
        getInvocationApi().getFastBalanceInvocation().getStrongAuthUtility(callback);
    }



    /*	Getters & Setters	*/

    public boolean isOtpCode() {
        return isOtpCode;
    }


    /**
     * Returns the flag as the string "true" or "false", taken from the latest question reply.
     */
    public String getCreditCard() {
        return Boolean.valueOf(creditCard).toString();
    }


    /**
     * Asks the user to confirm a voice call before requesting the code over the voice channel.
     * Tapping outside or pressing back cannot close it; only the two buttons can.
     */
    private void openWeCallYou(String message) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getActivity());
        builderDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                        getString(R.string.quick_view_step3_we_call_you_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //set OtpChannel to voice
                                sendSms("voice");
                            }
                        })
                .setNegativeButton(
                        getString(R.string.quick_view_step3_we_call_you_cancel_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builderDialog.show();
        alert.setCanceledOnTouchOutside(false);
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
            // Text direction on a view exists from API 17, so older devices keep only the centered
            // gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                messageText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
        alert.show();
    }

    /**
     * Returns an empty string before the view has been created, and the field's current text after
     * that.
     */
    public String getOTPCodeValue() {
        return (qvr3_conCodeValue != null) ? qvr3_conCodeValue.getText().toString() : "";
    }



    /**
     * After login it starts the phone lookup here and marks it as done, so onReenterStep skips it
     * later. It then sets the subtitle from the strong-auth state, using the same empty-means-2
     * default as getCellPhoneNumber.
     */
    private void initNotCa() {
        if (UserSessionData.getInstance().isAfterLogin()) {
            getCellPhoneNumber();
            isGetCellPhoneNumberAllreadyRun = true;
        }

        int strongAuthState;
        if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
            strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
        } else {
            strongAuthState = 2;
        }
        // In reissue mode the subtitle set in onCreateViewInit is kept, so nothing is changed
        // here.
        if (!isReissue) {
            switch (strongAuthState) {
                case OTP_ONLY:
                    qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title_phone_exists_on_regisration));
                    break;

                case OTP_PREFERRED:
                    // The request started above has not answered yet at this point, so this reads
                    // whatever the field already holds; when the reply arrives, its own switch
                    // sets the subtitle again.
                    if (!TextUtils.isEmpty(cellPhoneNumber)) {
                        qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title_phone_exists_on_regisration));
                    } else {
                        qvr3_subTitletxt.setText(getString(R.string.quick_view_step3_sub_title));
                    }
                    break;

                case KBA_AND_OTP:
                    qvr3_subTitletxt.setText(getString(R.string.quick_view_step3_sub_title));
                    break;

            }
        }
    }

    public boolean isCodeSent() {
        return isCodeSent;
    }

    public void setReissue(boolean isReissue) {
        this.isReissue = isReissue;
    }

    /**
     * Opens the send pane with the current number shown; the code-entry pane only appears after
     * sendSms succeeds.
     */
    public void showSmsLayout() {
        isOtpCode = true;
        qvr3_phoneNumber.setText(cellPhoneNumber);
        qvr3_sendSmsLayout.setVisibility(View.VISIBLE);
        qvr3_confirmSmsLayout.setVisibility(View.GONE);
        qvr3_questionLayout.setVisibility(View.GONE);
    }

    /**
     * Tells the server a step-up is starting, in the reissue or device-registration flow, using
     * the organization and identifier loaded in onCreateViewInit; only on success is a question
     * then requested.
     */
    private void getStepUpIndicate() {
        final DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(getActivity(), getErrorManager()) {

            @Override
            public void onPostSuccess(CaResponse result) {
                getIdintifyQuestions();
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        // The state is read again here, with the same empty-means-2 rule, to
                        // decide how far to back out once the failure is acknowledged.
                        int strongAuthState;
                        if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
                            strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
                        } else {
                            strongAuthState = 2;
                        }
                        // OTP_PREFERRED only reaches this call when there is no number, so without
                        // a question there is no route left and the wizard ends.
                        if (strongAuthState == OTP_PREFERRED) {
                            ((AbstractWizard) getActivity()).finishWizard();
                        }
                        // For KBA_AND_OTP the wizard ends only when there is no number; with a
                        // number, the user is moved to the code tab. OTP_ONLY and any other state
                        // leave the step as it is.
                        if (strongAuthState == KBA_AND_OTP) {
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
        // Reissue mode selects the REISSUE flow, and every other case selects IMPDEVREG.
        CaResponse.FLOW flow = isReissue ? CaResponse.FLOW.REISSUE : CaResponse.FLOW.IMPDEVREG;
        getInvocationApi().getCAInvocation().getStepUpIndicate(callback, userOrganization, userIdentifier, flow, CaResponse.STATE.START);
    }


    /**
     * Called when an incoming SMS code has been read. It stops the wizard's pending SMS timeout
     * work, fills the code field and ends the auto-read analytics transaction.
     */
    public void setSmsCode(String code) {

        LogUtils.d("SMSHandler", "SMS Arrive set !!! remove all callbacks !");
        // Removes every pending callback and message on the wizard's SMS timeout handler, so a
        // timeout cannot fire after the code has arrived.
        if (getActivity() instanceof AbstractWizard) {
            ((AbstractWizard) getActivity()).mSmsTimeoutHandler.removeCallbacksAndMessages(null);
        }

        // Needs the view created by onCreateViewInit, because the code field is null before then.
        qvr3_conCodeValue.setText(code);

        //CRITTERCISM Analytics.
        CrittercismManager.endTransaction("OTP Automatic Sms Input");
        //end Crittercism.
    }


    public boolean isAutoSms() {
        return isAutoSms;
    }

    /**
     * Read by sendSms when it chooses the dialog type and when it closes the dialogs, so set it
     * before requesting a code.
     */
    public void setAutoSms(boolean autoSms) {
        isAutoSms = autoSms;
    }
}
