/*
 * Identity-check step of a password-recovery wizard: the user either answers up to two security
 * questions or enters a one-time code sent by SMS or voice call. onCreateViewInit inflates the
 * screen and hides every section. The phone setters, initFieldsData and showLayout then fill the
 * screen and choose which sections appear. The SMS tab and the questions tab switch the same
 * shared layouts and set isOtpCode, so the public getters show which path is active and return
 * either the answers or the typed code. Replacing a question and asking for a voice call are
 * passed back to the hosting NewForgotPasswordActivity.
 */
package com.valvinia.commonbankappservices.login.change;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.password.ForgotPasswordCCPerviewDialog;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.NewForgotPasswordStepQuestion;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method that talks to the host casts getActivity() to NewForgotPasswordActivity, so this
 * step only works inside that activity.
 */
public class NewForgotPasswordStep2 extends AbstractWizardStep {

    /**
     * These slots and views are created again by setQuestionLayout each time a question is placed,
     * so references taken before initFieldsData runs become stale.
     */
    public LinearLayout questionLL1;
    public LinearLayout questionLL2;
    public FontableTextView txtQuestion1;
    public FontableTextView txtQuestion2;
    public AutoResizeEditText editTxtAnswer1;
    public AutoResizeEditText editTxtAnswer2;
    public View newfp2_AnswerRL1;
    public View newfp2_AnswerRL2;
    private RelativeLayout qvr3_sendSmsLayout;
    private FontableButton qvr3_btnSendCode;
    private RelativeLayout qvr3_confirmSmsLayout;
    private AutoResizeEditText qvr3_conCodeValue;
    private FontableTextView qvr3_phoneNumber;
    private FontableTextView qvr3_subTitletxt;
    private FontableButton qvr3_btnReciveCodeByPhone;
    private RelativeLayout qvr3_idPicker;
    private View qvr3_includePicker;
    private FontableButton qvr3_sms;
    private FontableButton qvr3_questionsBtn;
    private View qvr3_conCodeView;
    /**
     * Holds the two picker tabs returned by setCustemPicker: index 0 is the SMS tab and index 1 is
     * the questions tab.
     */
    private FontableButton[] FontableButtons;
    private FontableTextView qvr3_didntReciveDesc;
    /**
     * Set by whichever credit-card question layout was built last, so with two such questions they
     * point into slot 2.
     */
    private RelativeLayout nfp_example_bottom_RL;
    private RelativeLayout nfp_replace_bottom_RL;
    private FontableTextView nfp_question_replace;
    private ImageView nfp_replaceQuest;
    LayoutInflater inflater;
    /**
     * These three lists run in parallel: entry i of each describes the i-th question from the
     * server response, in the same order.
     */
    private List<String> questionIDsArr = new ArrayList<String>();
    private List<String> questionsArr = new ArrayList<String>();
    /**
     * Stores String.valueOf of each flag, so the entries are "true" or "false" rather than Boolean
     * values.
     */
    private List<String> isCreditCardQuestions = new ArrayList<String>();
    private int numOfQuestions;

    private LoadingDialog loadingDialog;
    private String cellPhoneNumber;
    private String cellPhoneAddressType;
    private final String ISRAELI_PHONE_ADDRESS_TYPE = "60";
    View convertView;
    /**
     * Starts true, so the code path counts as chosen until showQuestionsTab switches it off.
     */
    private boolean isOtpCode = true;
    private boolean isCodeSent = false;
    /**
     * Mirrors the visibility of qvr3_includePicker and must be updated with every setVisibility
     * call on it, because isPickerVisible() reports this flag and never reads the view itself.
     */
    private boolean isPickerVisible = false;
    /**
     * When true, the SMS tab goes straight to the code-entry layout and skips the send-SMS layout.
     */
    private boolean isPhoneExistsWithKBAandOTP = false;
    private ViewGroup container;

    /**
     * init all step 2 layout
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // Stores the container and inflater because setQuestionLayout reuses them later to inflate
        // question layouts with the same parent for layout params.
        log("onCreateView");

        if (container == null) {
            // no container, so there is no view hierarchy to create
            return null;
        }

        this.container = container;
        this.inflater = inflater;
        // attachToRoot is false, so the view is only returned here; the wizard framework is left
        // to attach it.
        convertView = this.inflater.inflate(R.layout.new_forgot_password_step_2, container, false);
        questionLL1 = (LinearLayout) convertView.findViewById(R.id.nfp2_questions_rl1);
        questionLL2 = (LinearLayout) convertView.findViewById(R.id.nfp2_questions_rl2);
        qvr3_sendSmsLayout = (RelativeLayout) convertView.findViewById(R.id.qvr3_sendSmsLayout);
        qvr3_btnSendCode = (FontableButton) convertView.findViewById(R.id.qvr3_btnSendCode);
        qvr3_confirmSmsLayout = (RelativeLayout) convertView.findViewById(R.id.qvr3_confirmSmsLayout);
        qvr3_phoneNumber = (FontableTextView) convertView.findViewById(R.id.qvr3_phoneNumber);

        qvr3_subTitletxt = (FontableTextView) convertView.findViewById(R.id.qvr3_subTitletxt);
        qvr3_btnReciveCodeByPhone = (FontableButton) convertView.findViewById(R.id.qvr3_btnReciveCodeByPhone);
        qvr3_idPicker = (RelativeLayout) convertView.findViewById(R.id.qvr3_idPicker);
        qvr3_includePicker = convertView.findViewById(R.id.qvr3_includePicker);
        qvr3_conCodeView = convertView.findViewById(R.id.qvr3_conCodeView);
        qvr3_didntReciveDesc = (FontableTextView) convertView.findViewById(R.id.qvr3_didntReciveDesc);

        // The code field accepts numbers only and is capped at 20, the same helper and limit used
        // for the answer fields.
        qvr3_conCodeValue = setCustemEditText(qvr3_conCodeView,
                getResources().getString(R.string.quick_view_step3_code_lable), InputType.TYPE_CLASS_NUMBER, 20);

        FontableButtons = setCustemPicker(
                qvr3_includePicker,
                getResources().getString(R.string.quick_view_step3_tab_get_code),
                getResources().getString(R.string.quick_view_step3_tab_question));
        qvr3_sms = FontableButtons[0];
        qvr3_questionsBtn = FontableButtons[1];

        // Every section starts hidden, and the flag is kept in step with the picker, so nothing
        // shows until showLayout picks a mode.
        qvr3_includePicker.setVisibility(View.GONE);
        isPickerVisible = false;

        qvr3_idPicker.setVisibility(View.GONE);
        questionLL1.setVisibility(View.GONE);
        questionLL2.setVisibility(View.GONE);
        qvr3_sendSmsLayout.setVisibility(View.GONE);
        qvr3_confirmSmsLayout.setVisibility(View.GONE);

        /**
         * set the click handler of the "SMS code" tab.
         */
        qvr3_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There are three outcomes. A phone already set up for both methods shows code
                // entry directly. A missing phone number shows error 250 and falls back to the
                // questions tab. Otherwise the number is shown with the send-SMS layout.
                if (isPhoneExistsWithKBAandOTP) {
                    setClickPicker1();
                    isOtpCode = true;
                    qvr3_sendSmsLayout.setVisibility(View.GONE);
                    qvr3_confirmSmsLayout.setVisibility(View.VISIBLE);
                    questionLL1.setVisibility(View.GONE);
                    questionLL2.setVisibility(View.GONE);
                    setCPL_btnPicker1Title(getResources().getString(R.string.quick_view_step3_tab_get_code));
                } else if (TextUtils.isEmpty(cellPhoneNumber)) {
                    // Falling back to the questions tab keeps the user on a usable path when no
                    // phone number is known.
                    getErrorManager().openAlertDialog(getActivity(), 250);
                    showQuestionsTab();
                } else {
                    isOtpCode = true;
                    qvr3_phoneNumber.setText(cellPhoneNumber);
                    qvr3_sendSmsLayout.setVisibility(View.VISIBLE);
                    qvr3_confirmSmsLayout.setVisibility(View.GONE);
                    questionLL1.setVisibility(View.GONE);
                    questionLL2.setVisibility(View.GONE);
                    setCPL_btnPicker1Title(getResources().getString(R.string.quick_view_step3_tab_get_code));
                }
            }
        });

        /**
         * set the click handler of "questions" button
         */
        qvr3_questionsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showQuestionsTab();
            }
        });
        /**
         * set the click handler of "send code via SMS" button
         */
        qvr3_btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone number, error 250 is shown. Otherwise this only marks the code
                // path as active and does not request a code itself.
                if (TextUtils.isEmpty(cellPhoneNumber)) {
                    getErrorManager().openAlertDialog(getActivity(), 250);
                } else {
                    isOtpCode = true;
                }
            }
        });
        /**
         * set the click handler of "receive code by phone" button
         */
        qvr3_btnReciveCodeByPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When the option is enabled, the dialog text includes cellPhoneNumber between two
                // lines. Otherwise a generic message with no number is used.
                if (getUserSessionData().getMutualData() != null
                        && getUserSessionData().getStaticDataObject().getMutualData().isOtpPartBEnable()) {
                    openWeCallYou(getString(R.string.quick_view_step3_we_call_you1)
                            + "\n" + cellPhoneNumber + "\n" + getString(R.string.quick_view_step3_we_call_you2));
                } else {
                    openWeCallYou(getString(R.string.quick_view_step3_we_call_you_noPhoneInside));
                }
            }
        });
        return convertView;
    }

    /**
     * init screen logic (included when screen is shown)
     */
    @Override
    public void onViewCreated(View view, Bundle viewInstanceState) {
        log("onViewCreated");

    }

    /**
     * Always returns true, so no answer or code is checked here before the wizard moves on.
     */
    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        return true;
    }

    /**
     * Slots alternate: question 0 goes to slot 1, question 1 to slot 2, question 2 back to slot 1,
     * and so on. With three questions, slot 1 is rebuilt and ends up showing the third question,
     * slot 2 shows the second, and the lists hold all three IDs.
     */
    public void initFieldsData(CaResponse data) {

        // The result must not be null. A null question list leaves the previous lists cleared and
        // numOfQuestions unchanged.
        List<NewForgotPasswordStepQuestion> questions = data.getResult().getQuestions();

        questionIDsArr.clear();
        questionsArr.clear();
        isCreditCardQuestions.clear();

        questionIDsArr = new ArrayList<String>();
        questionsArr = new ArrayList<String>();
        isCreditCardQuestions = new ArrayList<String>();

        String questionStr;
        String questionID;
        boolean isCreditCardQuestion;
        boolean q1OrQ2 = true;

        if (questions != null) {

            // Recorded only when a list arrives, so after a null list it still holds the previous
            // count.
            numOfQuestions = questions.size();

            for (int i = 0; i < numOfQuestions; i++) {
                // retrieve question and question ID
                questionStr = questions.get(i).getQuestion();
                questionID = questions.get(i).getQuestionID();
                isCreditCardQuestion = questions.get(i).getCreditCardQuestion();

                questionIDsArr.add(questionID);
                questionsArr.add(questionStr);
                isCreditCardQuestions.add(String.valueOf(isCreditCardQuestion));

                // The layout is built before setText because txtQuestion1 and txtQuestion2 are
                // only assigned inside setQuestionLayout.
                if (q1OrQ2) {
                    setQuestionLayout(1, isCreditCardQuestion);
                    txtQuestion1.setText(questionStr);
                    q1OrQ2 = false;
                } else {
                    setQuestionLayout(2, isCreditCardQuestion);
                    txtQuestion2.setText(questionStr);
                    q1OrQ2 = true;
                }
            }
        }
    }

    private void changeQuestion() {
        // Passes the saved identifier and true to the activity's initServerDataStep2. Both
        // question-layout types route their replace controls here.
        String userId = ((NewForgotPasswordActivity) getActivity()).getSavedIdentifier();
        ((NewForgotPasswordActivity) getActivity()).initServerDataStep2(userId, true);
    }

    private void showCreditCardExample() {
        // Opens the credit-card preview dialog in its credit-card mode, using the animated dialog
        // style.
        Dialog dialog = new ForgotPasswordCCPerviewDialog(getActivity(), R.style.animated_graph_dialog);
        ((ForgotPasswordCCPerviewDialog) dialog).setCreditCard(true);
        dialog.show();
    }

    /**
     * Builds one question slot. It inflates the credit-card layout (with example and replace
     * controls) or the basic layout (with a replace text and icon), swaps it into the slot, then
     * finds the question text and answer field. Both layouts must contain nfp_question and
     * newfp2_AnswerRL for these lookups to succeed.
     */
    private void setQuestionLayout(int questionNumber, boolean isCreditCardQuestion) {
        View.OnClickListener chngeQstnListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeQuestion();
            }
        };

        View.OnClickListener showCreditCardExampleListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCreditCardExample();
            }
        };

        if (questionNumber == 1) {// 1 st question
            RelativeLayout questionsLayout;

            if (isCreditCardQuestion) { // credit card question layout
                questionsLayout = (RelativeLayout) inflater.inflate(R.layout.credit_card_security_question, container,
                        false);
                nfp_example_bottom_RL = (RelativeLayout) questionsLayout.findViewById(R.id.nfp_example_bottom_RL);
                nfp_example_bottom_RL.setOnClickListener(showCreditCardExampleListener);
                nfp_replace_bottom_RL = (RelativeLayout) questionsLayout.findViewById(R.id.nfp_replace_bottom_RL);
                nfp_replace_bottom_RL.setOnClickListener(chngeQstnListener);
            } else { // basic question layout
                questionsLayout = (RelativeLayout) inflater.inflate(R.layout.new_forgot_pass_question_layout,
                        container, false);
                nfp_question_replace = (FontableTextView) questionsLayout.findViewById(R.id.nfp_question_replace);
                nfp_replaceQuest = (ImageView) questionsLayout.findViewById(R.id.nfp_replaceQuest);
                nfp_question_replace.setOnClickListener(chngeQstnListener);
                nfp_replaceQuest.setOnClickListener(chngeQstnListener);
            }

            // Removing old children first keeps exactly one question layout per slot, even when
            // initFieldsData runs again after a question is replaced.
            questionLL1.removeAllViews();
            questionLL1.addView(questionsLayout);

            txtQuestion1 = (FontableTextView) questionLL1.findViewById(R.id.nfp_question);
            newfp2_AnswerRL1 = questionLL1.findViewById(R.id.newfp2_AnswerRL);// answer field
            // The answer field has an empty label, plain text input and a limit of 20.
            editTxtAnswer1 = setCustemEditText(newfp2_AnswerRL1, "",
                    InputType.TYPE_CLASS_TEXT, 20);
        } else { // 2nd question
            RelativeLayout questionsLayout;

            if (isCreditCardQuestion) { // credit card question layout
                questionsLayout = (RelativeLayout) inflater.inflate(R.layout.credit_card_security_question, container,
                        false);
                nfp_example_bottom_RL = (RelativeLayout) questionsLayout.findViewById(R.id.nfp_example_bottom_RL);
                nfp_example_bottom_RL.setOnClickListener(showCreditCardExampleListener);
                nfp_replace_bottom_RL = (RelativeLayout) questionsLayout.findViewById(R.id.nfp_replace_bottom_RL);
                nfp_replace_bottom_RL.setOnClickListener(chngeQstnListener);
            } else { // basic question layout
                questionsLayout = (RelativeLayout) inflater.inflate(R.layout.new_forgot_pass_question_layout,
                        container, false);
                nfp_question_replace = (FontableTextView) questionsLayout.findViewById(R.id.nfp_question_replace);
                nfp_replaceQuest = (ImageView) questionsLayout.findViewById(R.id.nfp_replaceQuest);
                nfp_question_replace.setOnClickListener(chngeQstnListener);
                nfp_replaceQuest.setOnClickListener(chngeQstnListener);
            }

            questionLL2.removeAllViews();
            questionLL2.addView(questionsLayout);

            txtQuestion2 = (FontableTextView) questionLL2.findViewById(R.id.nfp_question);
            newfp2_AnswerRL2 = questionLL2.findViewById(R.id.newfp2_AnswerRL);// answer field
            editTxtAnswer2 = setCustemEditText(newfp2_AnswerRL2, "",
                    InputType.TYPE_CLASS_TEXT, 20);
        }
    }

    /**
     * Does nothing while loadingDialog is null.
     */
    protected void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Needs both slots to be built by initFieldsData, because the answer fields only exist after
     * setQuestionLayout. The list is answer 1 then answer 2.
     */
    public List<String> getAnswers() {
        List<String> answer = new ArrayList<String>();

        answer.add(editTxtAnswer1.getText().toString());
        answer.add(editTxtAnswer2.getText().toString());

        return answer;
    }

    /**
     * Returns the live ID list, not a copy, so a later initFieldsData replaces what callers see
     * after they ask again.
     */
    public List<String> getQuestions() {
        return questionIDsArr;
    }


    public List<String> getIsCreditCardQuestions() {
        return isCreditCardQuestions;
    }

    /**
     * Like getAnswers, this reads a field that exists only after the matching slot was built.
     */
    public String getAnswer1() {
        return editTxtAnswer1.getText().toString();
    }

    public String getAnswer2() {
        return editTxtAnswer2.getText().toString();
    }

    /**
     * Checking isShowing avoids dismissing a dialog that is not on screen.
     */
    protected void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Accepts three mode strings: "onlyQuestions", "pickerBothLayouts" and "smsCodeLayouts". Any
     * other value leaves the screen unchanged.
     */
    protected void showLayout(String Mode) {
        switch (Mode) {
            case "onlyQuestions": {
                qvr3_includePicker.setVisibility(View.GONE);
                isPickerVisible = false;
                qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title));
                qvr3_idPicker.setVisibility(View.GONE);
                questionLL1.setVisibility(View.VISIBLE);
                questionLL2.setVisibility(View.VISIBLE);

                break;
            }
            case "pickerBothLayouts": {
                // With a phone set up for both methods, the SMS tab is preselected with code entry
                // shown. Otherwise the questions tab is preselected with both question slots
                // shown.
                if (isPhoneExistsWithKBAandOTP) {
                    qvr3_includePicker.setVisibility(View.VISIBLE);
                    isPickerVisible = true;

                    qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title));
                    qvr3_idPicker.setVisibility(View.VISIBLE);
                    setClickPicker1();
                    qvr3_confirmSmsLayout.setVisibility(View.VISIBLE);
                    questionLL1.setVisibility(View.GONE);
                    questionLL2.setVisibility(View.GONE);
                } else {
                    qvr3_includePicker.setVisibility(View.VISIBLE);
                    isPickerVisible = true;

                    qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title));
                    qvr3_idPicker.setVisibility(View.VISIBLE);
                    setClickPicker2();
                    qvr3_confirmSmsLayout.setVisibility(View.GONE);
                    questionLL1.setVisibility(View.VISIBLE);
                    questionLL2.setVisibility(View.VISIBLE);
                }

                break;
            }
            case "smsCodeLayouts": {
                qvr3_includePicker.setVisibility(View.GONE);
                isPickerVisible = false;

                // The subtitle gets ": " plus a left-to-right mark and the number, so digits keep
                // their order in right-to-left text. With an empty number only the title is shown.
                // The call-back controls appear only when cellPhoneAddressType equals
                // ISRAELI_PHONE_ADDRESS_TYPE.
                if (getUserSessionData().getStaticDataObject().getMutualData().isOtpPartBEnable()) {
                    qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title_fmp).concat(
                            TextUtils.isEmpty(cellPhoneNumber) ? ("") : (": \u200e" + cellPhoneNumber)));
                    if (!ISRAELI_PHONE_ADDRESS_TYPE.equals(cellPhoneAddressType)) {
                        qvr3_didntReciveDesc.setVisibility(View.GONE);
                        qvr3_btnReciveCodeByPhone.setVisibility(View.GONE);
                    } else {
                        qvr3_didntReciveDesc.setVisibility(View.VISIBLE);
                        qvr3_btnReciveCodeByPhone.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When the option is off, the number is never shown, and the call-back
                    // controls are always visible.
                    qvr3_subTitletxt.setText(getString(R.string.step_up_sub_title_fmp));
                    qvr3_didntReciveDesc.setVisibility(View.VISIBLE);
                    qvr3_btnReciveCodeByPhone.setVisibility(View.VISIBLE);
                }
                qvr3_idPicker.setVisibility(View.GONE);
                questionLL1.setVisibility(View.GONE);
                questionLL2.setVisibility(View.GONE);
                qvr3_sendSmsLayout.setVisibility(View.GONE);
                qvr3_confirmSmsLayout.setVisibility(View.VISIBLE);
                break;
            }
            default: // do nothing
                break;
        }
    }


    /**
     * Marks the questions path as active, selects the second tab and shows both slots in place of
     * the SMS layouts. The send button and the questions button both use this.
     */
    private void showQuestionsTab() {
        isOtpCode = false;
        setClickPicker2();

        questionLL1.setVisibility(View.VISIBLE);
        questionLL2.setVisibility(View.VISIBLE);
        qvr3_sendSmsLayout.setVisibility(View.GONE);
        qvr3_confirmSmsLayout.setVisibility(View.GONE);
    }

    public boolean isPickerVisible() {
        return isPickerVisible;
    }

    /**
     * opens we call you dialog
     */
    private void openWeCallYou(String message) {

        // The dialog cannot be closed with back or by touching outside, so the user must choose
        // call or cancel.
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getActivity());
        builderDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.quick_view_step3_we_call_you_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int arg1) {
                                ((NewForgotPasswordActivity) getActivity()).sendSms("voice");
                            }
                        })
                .setNegativeButton(getString(R.string.quick_view_step3_we_call_you_cancel_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int arg1) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builderDialog.show();
        alert.setCanceledOnTouchOutside(false);
        // The message view is looked up only after show(), since the dialog builds its views then,
        // and it may be null.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
        }
        alert.show();
    }

    public boolean isOtpCode() {
        return isOtpCode;
    }


    public void setOtpCode(boolean isOtpCode) {
        this.isOtpCode = isOtpCode;
    }

    public void setPhoneExistsWithKBAandOTP(boolean isPhoneExistsWithKBAandOTP) {
        this.isPhoneExistsWithKBAandOTP = isPhoneExistsWithKBAandOTP;
    }

    public boolean isCodeSent() {
        return isCodeSent;
    }

    public void setCodeSent(boolean isCodeSent) {
        this.isCodeSent = isCodeSent;
    }

    /**
     * Returns an empty string when the code field was never built, for example when
     * onCreateViewInit got no container.
     */
    public String getOTPCodeValue() {
        return (qvr3_conCodeValue != null) ? qvr3_conCodeValue.getText().toString() : ("");
    }

    /**
     * Ignored when the code field was never built.
     */
    public void setOTPCodeValue(String code) {
        if (qvr3_conCodeValue != null) {
            qvr3_conCodeValue.setText(code);
        }
    }

    /**
     * INVISIBLE keeps the step's space in the layout, unlike GONE.
     */
    public void hideLayout() {
        convertView.setVisibility(View.INVISIBLE);
    }

    /**
     * Read when a tab is clicked or a layout is chosen, so it should be set before
     * showLayout("smsCodeLayouts") for the number to appear in the subtitle.
     */
    public void setPhoneNumber(String phoneNumber) {
        cellPhoneNumber = phoneNumber;
    }

    public String getCellPhoneAddressType() {
        return cellPhoneAddressType;
    }

    /**
     * Compared with ISRAELI_PHONE_ADDRESS_TYPE in showLayout. A null value counts as not equal, so
     * the call-back controls are hidden.
     */
    public void setCellPhoneAddressType(String cellPhoneAddressType) {
        this.cellPhoneAddressType = cellPhoneAddressType;
    }

}
