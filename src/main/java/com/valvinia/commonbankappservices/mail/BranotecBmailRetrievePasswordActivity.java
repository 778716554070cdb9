/*
 * Runs a two-step password-retrieval wizard. On creation it asks the server for the user's mobile
 * phones and hands them to step1. Pressing next on the first step sends the chosen phone and date
 * to restorePassword, moves to step2 and passes it the returned password and validity date. The
 * activity owns the network calls and button handling, while the two injected steps display data
 * and report the user's choices through getPhoneNumber and getDatePicked. A step-up answer to the
 * phone request replaces this screen with StepUpActivity, and a failed phone request closes it
 * once the error dialog is dismissed.
 */
package com.valvinia.commonbankappservices.mail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.poalimbmail.PartyMobilePhoneData;
import com.valvinia.mobile.bl.entities.poalimbmail.PasswordRecoveryData;
import com.valvinia.mobile.bl.entities.poalimbmail.phones.MobilePhoneResponse;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;

public class BranotecBmailRetrievePasswordActivity extends AbstractWizard{

    /**
     * Injected step fragments. provideListOfStepFragments returns them in this order, so step1 is
     * index 0 and step2 is index 1, the indices that afterStepChanged and handleNext switch on.
     */
    @Inject BranotecBmailRetrievePasswordStep1 step1;
    @Inject BranotecBmailRetrievePasswordStep2 step2;
    
    /**
     * Extra keys used only by the step-up intent built in initServerDataStep1.
     */
    private static final String EXTRA_TITLE = "Title";
    private static final String EXTRA_CLASS = "Class";

    @Override
    public List<String> provideStepsTitles() {
        // One title per step, in the same order as provideListOfStepFragments.
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getString(R.string.branotec_bmail_password_wizard_title_1));
        titlesList.add(getString(R.string.branotec_bmail_password_wizard_title_2));

        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getString(R.string.branotec_bmail_password_wizard_title);
    }

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = AbstractWizard.Design.NEW_BANK;
        setButtonsParams();
        initialize();

        // The step-1 button text and header number are set before the phone list request starts;
        // that request runs last and fills step1 asynchronously.
        setStep1();
        handleHeaderNext(1);

        // Both wizard buttons are routed here. Next goes to handleNext, which decides per step,
        // and prev simply steps back.
        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNext();
            }
        });

        getBtnPrev().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePrev();
            }
        });

        initServerDataStep1();

    }
    
    /**
     * Shows the loading dialog and requests the phone list; every callback path below closes the
     * dialog, either directly or through onPostSuccess.
     */
    private void initServerDataStep1(){
        showLoadingDialog();
        getInvocationApi().getBranotecBamailInvocation().getPhoneList( new DefaultRestCallback<MobilePhoneResponse>(this, getErrorManager()){

            @Override
            public void onPostSuccess(MobilePhoneResponse result, Response response) {
                // If we get a stepup code from server
                if (result.isStepup()) {
                    // Builds the step-up intent with this wizard's simple name, canonical name and
                    // title.
                    Intent i = new Intent(BranotecBmailRetrievePasswordActivity.this,StepUpActivity.class);
                    i.putExtra("ACTIVITY_NAME", BranotecBmailRetrievePasswordActivity.class.getSimpleName());
                    i.putExtra(EXTRA_CLASS, BranotecBmailRetrievePasswordActivity.class.getCanonicalName());
                    i.putExtra(EXTRA_TITLE, getString(R.string.branotec_bmail_password_wizard_title));
                    startActivity(i);
                    finish(); // in order not to be back in this screen
                }
                else {
                    // Normal path: step1 builds its phone list from the response.
                    step1.setPhoneNumbers(result);
                }
                closeLoadingDialog();
            }

            @Override
            public void onWarning(MobilePhoneResponse result, Response response, BranotecException error) {
                // A warning still carries a result, so it is processed as a success first and the
                // warning is then shown in an alert.
                super.onWarning(result, response, error);
                onPostSuccess(result, response);
                getErrorManager()
                        .openAlertDialog(BranotecBmailRetrievePasswordActivity.this, error);
            }

            @Override
            public void onPostFailure(BranotecException error) {
                super.onPostFailure(error);
                closeLoadingDialog();
                // Step 1 needs the phone list, so dismissing this error closes the activity with
                // the wizard's fade-in and slide-down transition.
                getErrorManager()
                        .openAlertDialog(BranotecBmailRetrievePasswordActivity.this, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                finish();
                            }
                        });
            }
        });
    }
    
    private void handlePrev() {

        prev();

    }

    private void handleNext() {

        // Case 1 is the first step (index 0) and case 2 the second; any other index does nothing.
        switch (getCurrentStepIndex() + 1) { //here we get the source of next step (relative to the real current step)
            case 1:
                String fullPhoneNumber = step1.getPhoneNumber();
                String phoneNumberIncludePrefix = "";
                String phoneNumber = "";
                String phoneNumberPrefix = "";
                // The phone string is split by position: the first three characters become the
                // prefix, the character at index 3 is skipped and the rest is the number, so
                // "050-1234567" gives prefix "050" and number "1234567". An empty selection leaves
                // all three fields empty.
                if (!TextUtils.isEmpty(fullPhoneNumber)){
                    phoneNumberIncludePrefix = fullPhoneNumber;
                    phoneNumber = fullPhoneNumber.substring(4, fullPhoneNumber.length());
                    phoneNumberPrefix = fullPhoneNumber.substring(0, 3);
                }

                PartyMobilePhoneData partyMobilePhoneData = new PartyMobilePhoneData();
                partyMobilePhoneData.setPhoneNumber(phoneNumber);
                partyMobilePhoneData.setPhoneNumberIncludePrefix(phoneNumberIncludePrefix);
                partyMobilePhoneData.setPhoneNumberPrefix(phoneNumberPrefix);

                //retrieve date
                Date date = step1.getDatePicked();
                // step1 only stores a date through its picker's confirm button, so with no pick
                // the request uses the current time.
                if (date == null){
                    date = new Date();
                }

                showLoadingDialog();
                getInvocationApi().getBranotecBamailInvocation().restorePassword(date, partyMobilePhoneData,
                        new DefaultRestCallback<PasswordRecoveryData>(this, getErrorManager()) {
                            @Override
                            public void onPostSuccess(PasswordRecoveryData result, Response response) {
                                // next() runs before setPassword, so step2 is already the current
                                // step when its text is filled.
                                next();
                                step2.setPassword(result.getCurrentPassword(), result.getValidityDate());
                                closeLoadingDialog();

                            }

                            @Override
                            public void onWarning(PasswordRecoveryData result, Response response, BranotecException error) {
                                super.onWarning(result, response, error);
                                // As with the phone list, a warning result is handled as a success
                                // and then the warning is alerted.
                                onPostSuccess(result, response);
                                getErrorManager()
                                        .openAlertDialog(BranotecBmailRetrievePasswordActivity.this, error);
                            }

                            @Override
                            public void onPostFailure(BranotecException error) {
                                super.onPostFailure(error);
                                // Unlike the phone-list failure, this one leaves the wizard open
                                // on step 1 so the request can be sent again.
                                closeLoadingDialog();
                                getErrorManager()
                                        .openAlertDialog(BranotecBmailRetrievePasswordActivity.this, error);

                            }
                        });
                break;
            case 2:
                // On the second step the button ends the wizard.
                finish();
                break;
        }
    }

    /**
     * Both steps use button slot 1 with no second label; only the text differs between them.
     */
    private void setStep1() {
        setButtons(1,getString(R.string.branotec_bmail_password_wizard_retrieve_button), null); //back button is missing in this screen
    }

    private void setStep2() {
        setButtons(1,getString(R.string.branotec_bmail_password_last_step_button), null);   //we need to change the button text
    }

    private void setButtonsParams() {

        Resources resources = getResources();
        RelativeLayout.LayoutParams paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(
                290.0, resources),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

        RelativeLayout.LayoutParams paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(
                138.6, resources),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> stepFragments = new ArrayList<>();
        stepFragments.add(step1);
        stepFragments.add(step2);
        return stepFragments;
    }

    @Override
    protected void afterStepChanged() {
        // The header is 1-based, so index 0 shows 1; the button text is then switched to match the
        // new step.
        log("STEP_CHANGED");
        handleHeaderNext(getCurrentStepIndex() + 1);
        switch (getCurrentStepIndex()){
            case 0:
                setStep1();
                break;
            case 1:
                setStep2();
                break;
        }
    }

    @Override
    public View getNextClickable() {
        return null;
    }

}
