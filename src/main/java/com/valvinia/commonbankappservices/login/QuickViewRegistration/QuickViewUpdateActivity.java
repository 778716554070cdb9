/*
 * A one-step wizard screen that edits an existing quick-view setup. On creation it prepares its
 * single step and calls initServerDataStep2Pref, which fills the step from the server and sends
 * the user to QuickViewRegistrationActivity when either returned flag is "0". The next button
 * checks the step's choices and then shows an error alert, asks for confirmation, or calls
 * initServerDataStep3SavePref. That save call picks an operation from the two flags the fetch
 * stored in this activity's fields. If the fetch never set them, both stay null and the operation
 * falls back to "add" (or "delete").
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.FastBalanceUserUpdate;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import java.util.ArrayList;
import java.util.List;

public class QuickViewUpdateActivity extends AbstractWizard {

    private boolean isJumpStep = false;
    /**
     * Written by the fetch callback and read by the save path to choose the operation. A value of
     * "0" here, or in metegKiyumMachshir, triggers the redirect to registration.
     */
    private String metegKiyumArutz;
    private String metegKiyumMachshir;
    private RelativeLayout.LayoutParams paramsBigButton, paramsSmallButton;
    private boolean showOneIdetifier;

    /**
     * This is the wizard's only step, and its getters supply every value sent on save.
     */
    @Inject
    QuickViewRegistrationStep2 step1;

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        // There is a single step at index 0, which is the only index the next-button listener
        // handles.
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        return res;
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<>();
        // Holds one blank title, matching the single step.
        titlesList.add("");
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.quick_view_registration_update_title);
    }

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        Resources r = getResources();
        showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(this, "SHOW_ONE_IDENTIFIER", false);

        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        getIntent();

        setShowBlankTitle(true);

        initialize();
        step1.setShowOneIdentifierSwitch(false);

        setStep1();

        // Both wizard buttons are routed to the listeners below. The fetch starts last, keyed by
        // the value from Installation.id.
        getBtnNext().setOnClickListener(mBtnNextClickListener);
        getBtnPrev().setOnClickListener(mBtnPrevClickListener);
        initServerDataStep2Pref(Installation.id(this));
    }

    public void initServerDataStep2Pref(String mzhMachshirCellulari){
        // Clears cached entries stored under this operation's code before the request is issued.
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceUserUpdateScreen.getCode());
        showLoadingDialog();
        DefaultCallback<FastBalanceView> callback = new DefaultCallback<FastBalanceView>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(FastBalanceView result) {
                closeLoadingDialog();
                metegKiyumArutz = result.getMetegKiyumArutz();
                metegKiyumMachshir = result.getMetegKiyumMachshir();
                // The step is filled before the flag check, so its fields are populated even when
                // the screen is about to be replaced.
                step1.initFieldsData(result);

                // Meaning that current user don't have Profile in service Quick View and have logged in to the app
                if("0".equals(metegKiyumArutz) || "0".equals(metegKiyumMachshir)){
                    // finish() removes this screen from the back stack, and
                    // overridePendingTransition(0, 0) turns off the switch animation.
                    Intent i = new Intent(QuickViewUpdateActivity.this, QuickViewRegistrationActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);

                }



            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        // On failure, the dialog is dismissed first and only then does the wizard
                        // return to its first step.
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(FastBalanceView result, BranotecException e) {
                // A warning still applies the result like a success, including the possible
                // redirect, and then shows the warning alert.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }

        };
        getInvocationApi().getFastBalanceInvocation().fastBalanceUserUpdateScreen(callback, mzhMachshirCellulari);
    }

    public void initServerDataStep3SavePref(String mzhMachshirCellulari, String accountsToUpdate
            , String howToSeeBalance, String howToSeeExpenses, String whatToSee, String singleIdentifierOperation, String seeInstantCredit, String seeFutureDebit) {

        // The preference is set to true only when both values are "1". This method never sets it
        // back to false.
        if("1".equals(seeInstantCredit) && "1".equals(seeFutureDebit)) {
            PreferencesUtils.savePreferences(this
                    , "NEW_QUICK_VIEW_CREDIT_SWITCH_ON", true);
        }
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceUpdate.getCode());
        showBlackLoadingDialog();
        DefaultCallback<FastBalanceUserUpdate> callback = new DefaultCallback<FastBalanceUserUpdate>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(FastBalanceUserUpdate result) {
                // On success, a session flag is set and the wizard is finished. An empty whatToSee
                // means the user removed everything, so the local registration preferences are
                // cleared too.
                UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
                finishWizard();
                if(TextUtils.isEmpty(step1.getWhatToSee()))
                    deleteUserCookieOnDevice();
            }

            @Override
            public void onFailure(BranotecException e) {
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(FastBalanceUserUpdate result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }

        };

        // The operation is derived from the flags. With Arutz "1" and Machshir "0" it is "update".
        // With Machshir "1" it is "" whatever Arutz holds. Every other case, including both "0" or
        // both null, stays "add".
        String operation = "add";
        if("1".equals(metegKiyumArutz) && "0".equals(metegKiyumMachshir))
            operation = "update";
        else if("1".equals(metegKiyumMachshir))
            operation = "";
        LogUtils.d("initServerDataStep3SavePref", "initServerDataStep3SavePref operation:"+operation);
        LogUtils.d("initServerDataStep3SavePref", "initServerDataStep3SavePref metegKiyumArutz:"+metegKiyumArutz);
        LogUtils.d("initServerDataStep3SavePref", "initServerDataStep3SavePref metegKiyumMachshir:"+metegKiyumMachshir);

        // An empty whatToSee overrides the flag-based choice. For example, Machshir "1" with
        // whatToSee "" sends "delete".
        if(whatToSee.equals(""))
            operation = "delete";

        getInvocationApi().getFastBalanceInvocation().fastBalanceUpdate(callback, operation, mzhMachshirCellulari, accountsToUpdate,
                howToSeeBalance, howToSeeExpenses, whatToSee, singleIdentifierOperation, seeInstantCredit, seeFutureDebit);
    }

    View.OnClickListener mBtnPrevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            prev();
        }
    };

    @Override
    public void prev() {
        // Only index 1 calls the base prev(); any other index makes the back button do nothing.
        switch (getCurrentStepIndex()) {
            case 1:
                super.prev();
                break;
        }
    }

    View.OnClickListener mBtnNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (getCurrentStepIndex()) {
                case 0:

                    // Checks run in order and the first match wins. Code 255 appears when
                    // whatToSee is set but no accounts are chosen. Code 256 appears when whatToSee
                    // is set and more than 10 accounts are counted, so 11 accounts fails.
                    // Confirmation is asked when whatToSee is empty and both credit values equal
                    // "". Otherwise the save runs directly.
                    if (!TextUtils.isEmpty(step1.getWhatToSee()) && TextUtils.isEmpty(step1.getAccountsToUpdate())) {
                        getErrorManager().openAlertDialog(QuickViewUpdateActivity.this, 255);
                    } else if (!TextUtils.isEmpty(step1.getWhatToSee()) && step1.getAccountsCounter() > 10) {
                        getErrorManager().openAlertDialog(QuickViewUpdateActivity.this, 256);
                    }
                    // NEW QUICK VIEW
                    else if (TextUtils.isEmpty(step1.getWhatToSee()) && "".equals(step1.seeFutureDebit()) && "".equals(step1.seeInstantCredit())){
                        openAlertYesNo();
                    } else {
                        // singleIdentifierOperation is always sent as "" from this screen.
                        initServerDataStep3SavePref(Installation.id(QuickViewUpdateActivity.this), step1.getAccountsToUpdate()
                                , step1.getHowToSeeBalance(), step1.getHowToSeeExpenses(), step1.getWhatToSee(), ""
                                ,step1.seeInstantCredit(), step1.seeFutureDebit());
                    }

                    break;
            }

        }
    };

    /**
     * Asks the user to confirm a save with nothing selected, using the message for error code 257.
     * Yes runs the same save call as the direct path, and no only dismisses.
     */
    private void openAlertYesNo() {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog.setMessage(getErrorManager().getErrorMessage(257));
        // The dialog can't be cancelled with the back key or by touching outside it, so the user
        // must press one of the two buttons.
        builderDialog.setCancelable(false);
        builderDialog.setPositiveButton(getResources().getString(R.string.login_app_not_exist_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initServerDataStep3SavePref(Installation.id(QuickViewUpdateActivity.this), step1.getAccountsToUpdate()
                        , step1.getHowToSeeBalance(), step1.getHowToSeeExpenses(), step1.getWhatToSee(), ""
                        ,step1.seeInstantCredit(), step1.seeFutureDebit());
            }
        });

        builderDialog.setNegativeButton(getResources().getString(R.string.login_app_not_exist_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builderDialog.show();
        alert.setCanceledOnTouchOutside(false);
        // The message view can only be found after show() has built the dialog, which is why
        // centering happens afterwards.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
        }
        alert.show();
    }

    @Override
    protected void afterStepChanged() {
        // The header receives a 1-based step number, so step index 0 is shown as 1.
        handleHeaderNext(getCurrentStepIndex() + 1);

        switch (getCurrentStepIndex()) {
            case 0:
                setStep1();
                break;
        }
    }

    private void setStep1(){
        // Sets the button text for the single step to the save-and-close string.
        setButtons(1, getResources().getString(R.string.wzd_save_and_close), null);
    }

    private void deleteUserCookieOnDevice(){
        // Both registration flags are cleared, and this runs only after a successful save with an
        // empty whatToSee.
        PreferencesUtils.savePreferences(QuickViewUpdateActivity.this, "REGISTER_TO_FAST_VIEW", false);
        PreferencesUtils.savePreferences(QuickViewUpdateActivity.this, "REGISTER_TO_FAST_VIEW_WITH_IMEI", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the shared session timeout.
        Timeout.getInstance().restart(this);
    }
}
