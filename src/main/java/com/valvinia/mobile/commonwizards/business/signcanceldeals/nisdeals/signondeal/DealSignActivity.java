/*
 * Runs a three-step wizard for signing a deal. Step 1 loads its own data when its view is created,
 * and the Next button starts the server calls that fill steps 2 and 3 and then advance to them.
 * Each request shows the loading dialog and clears cached entries of its operation type. On
 * success it fills the next step before calling next(), which triggers afterStepChanged to relabel
 * the button. Step 2 may need an agreement dialog and then a second step-2 call, each failure
 * callback here shows an alert and closes the activity when it is dismissed, and both finishing
 * and closing send a broadcast.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.signondeal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.StaticServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.IskaMutavDetailsItem;
import com.branotec.entities.transaction.SignDealConfirm;
import com.branotec.entities.transaction.SignDealEnding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Hosts the three injected step fragments in a fixed order, and that order is what maps step
 * indexes to fragments in the Next handler and in afterStepChanged.
 */
public class DealSignActivity extends AbstractWizard {

    /**
     * Action of the broadcast sent by update() when the wizard finishes or is closed, so receivers
     * registered for this string are told in both cases.
     */
    public final static String NOTIFY_WIZARD_FINISH_MESSAGE = "notifyFinishWizard";

    @Inject
    DealSignStep1 step1;

    @Inject
    DealSignStep2 step2;

    @Inject
    DealSignStep3 step3;


    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = Design.NEW_BANK;
        initialize();
        setStep1();

        // Next does not advance by itself: cases 1 and 2 start a server request whose success
        // callback calls next(), so a failed request never moves the wizard forward. currentStep
        // is 1-based, so index 0 maps to case 1.
        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentStep = getCurrentStepIndex() + 1;
                switch (currentStep) {

                    case 1:
                        initServerDataStep2(step1.getComment());
                        break;
                    case 2:
                        // Step 3 also sends the comment typed in step 1's comment field, read
                        // again at this point.
                        initServerDataStep3(step1.getComment());
                        break;
                    case 3:
                        finishWizard();
                        break;
                }
            }
        });
    }

    /**
     * Returns null; the Next click behaviour is attached directly to getBtnNext() in
     * onCreateViewInit instead.
     */
    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        return res;
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getResources().getString(R.string.deal_sign_last_signature_none));
        titlesList.add(getResources().getString(R.string.deal_sign_last_signature_none));
        titlesList.add(getResources().getString(R.string.deal_sign_last_signature_none));
        return titlesList;
    }

    @Override
    protected void afterStepChanged() {
        int currentStep = getCurrentStepIndex() + 1;
        handleHeaderNext(currentStep);

        switch (currentStep) {
            case 1:
                setStep1();
                break;
            case 2:
                setStep2();
                break;
            case 3:
                setStep3();
                break;

        }
    }

    @Override
    protected void onWizardFinished() {
        super.onWizardFinished();

        // onWizardClosed also calls update(), so listeners get the broadcast whether the user
        // completes the wizard or closes it.
        update();

    }

    @Override
    public void onWizardClosed(String actionTypeCode, int step, WizardAssistanceCallback cbk) {
        super.onWizardClosed(actionTypeCode, step, cbk);
        update();
    }

    private void update() {
        Intent intent = new Intent(NOTIFY_WIZARD_FINISH_MESSAGE);
        intent.putExtra("loadingDialog", 0);
        sendBroadcast(intent);
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.deal_sign_last_signature_none);
    }

    private void setStep1() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    /**
     * Step 3 is the last step, so its button carries the close label, and pressing it reaches case
     * 3 of the Next handler, which finishes the wizard.
     */
    private void setStep3() {
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    /**
     * First step-2 request, sent with the comment and the literal "no". Its answer decides whether
     * an agreement dialog must appear before initAfterBranchApprove repeats the request with
     * "yes". Cached step-2 entries are cleared before the call, and the loading dialog shown here
     * is closed by whichever callback ends this path.
     */
    private void initServerDataStep2(final String comment) {
        showLoadingDialog();

        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.signdealstep2.getCode());
        getInvocationApi().getBusinessInvocation().signDealStep2(new DefaultCallback<SignDealConfirm>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final SignDealConfirm result) {
                // A null result is turned into a generic alert error and handled like any other
                // failure, which ends the activity once the alert is dismissed.
                if (result == null) {
                    this.onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                    return;
                }


                // When approval is required, the loading dialog closes and the agreement dialog
                // opens with a URL made of the business service base URL plus the session's
                // branch-approve path. Agreeing repeats step 2 through initAfterBranchApprove, and
                // disagreeing finishes the wizard without advancing.
                if (Boolean.valueOf(result.getBrunchApprove())) {
                    closeLoadingDialog();

                    NisDealSignAgreementDialog.build(DealSignActivity.this, new StaticServerConfig().getBusinessServiceURL().concat
                            (UserSessionData.getInstance().getStaticDataObject().getMutualData().getBusinessAppData().getBusinessBranchApprove())
                            , result.getTextHeader(),
                            result.getCommentsHeader(), result.getCommentsFooter()).setOnAgreeListener(new NisDealSignAgreementDialog.OnAgreeListener() {
                        @Override
                        public void onAgree() {
                            initAfterBranchApprove(comment);
                        }

                        @Override
                        public void onDisagree() {
                            finishWizard();
                        }
                    }).play();

                } else {
                    // No approval is needed, so the second request is sent straight away.
                    initAfterBranchApprove(comment);
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                // After the alert is dismissed, the activity finishes with the fade-in/slide-down
                // transition, so the wizard is left rather than retried.
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(SignDealConfirm result, BranotecException e) {
                // A warning is shown as an alert, and then the result is handled exactly like a
                // success, including the null check.
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        }, comment, "no", UserSessionData.getInstance().getAppId());
    }

    /**
     * Second step-2 request, sent with "yes". On success it retitles the header from the last
     * signature and fills step2 before next() advances, so the step already holds its data when it
     * appears.
     */
    private void initAfterBranchApprove(final String comment) {
        getInvocationApi().getBusinessInvocation().signDealStep2(new DefaultCallback<SignDealConfirm>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(SignDealConfirm result) {
                if (result != null) {

                    if (!TextUtils.isEmpty(result.getLastSignature())) {
                        setTextTitle(result.getLastSignature());
                    }
                    step2.initData(result);
                    closeLoadingDialog();
                    next();

                } else {
                    this.onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(SignDealConfirm result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        }, comment, "yes", UserSessionData.getInstance().getAppId());
    }

    /**
     * Step-3 request with the step-1 comment and the app id. It follows the step-2 pattern with no
     * approval branch: it fills step3 and then advances to the last step.
     */
    private void initServerDataStep3(String comment) {
        showLoadingDialog();

        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.signdealstep3.getCode());
        getInvocationApi().getBusinessInvocation().signDealStep3(new DefaultCallback<SignDealEnding>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(SignDealEnding result) {
                if (result != null) {


                    if (!TextUtils.isEmpty(result.getLastSignature())) {
                        setTextTitle(result.getLastSignature());
                    }
                    step3.initData(result);
                    closeLoadingDialog();
                    next();
                } else {
                    this.onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(SignDealEnding result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        }, comment, UserSessionData.getInstance().getAppId());
    }

    /**
     * Inflates one row for each item and appends it to container without removing existing
     * children, and an empty list adds nothing. Each row shows the name and amount and has a
     * three-row detail table. Tapping a row toggles its expandable section.
     */
    public void buildCollectionRowDataView(final ArrayList<IskaMutavDetailsItem> dealRows, final ViewGroup container) {

        for (int i = 0; i < dealRows.size(); ++i) {

            View itemView = LayoutInflater.from(this).inflate(R.layout.item_deal_descripton, container, false);

            final int position = i;
            final IskaMutavDetailsItem deal = dealRows.get(position);
            final RelativeLayout mDealExpandableLayout = (RelativeLayout) itemView.findViewById(R.id.deal_deatils_expand);
            final ImageView mSeparator = (ImageView) itemView.findViewById(R.id.separator);
            DynamicTableLayout mDealDetailsTable = ((DynamicTableLayout) itemView.findViewById(R.id.dynamic_table_layout));

            // LinkedHashMap keeps the detail rows in the order put here: getBank, then getSnif,
            // then getCheshbon.
            HashMap<String, String> rows = new LinkedHashMap<>();
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_1),
                    deal.getBank());
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_2),
                    deal.getSnif());
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_3),
                    deal.getCheshbon());


            mDealDetailsTable.setRows(rows, true);

            ((FontableTextView) itemView.findViewById(R.id.deal_payee_name)).setText(deal.getShem());


            // The currency sign is prefixed only if the amount text does not already contain it.
            // For example, "250" becomes the sign, a space and "250". An amount that already holds
            // the sign gets an empty prefix, so the format leaves a leading space.
            String nis;
            if (deal.getSchum().contains(getResources().getString(R.string.nis_sign))) {
                nis = "";
            } else {
                nis = getResources().getString(R.string.nis_sign);
            }
            ((CurrencyTextView) itemView.findViewById(R.id.deal_amount)).setText(String.format("%s %s", nis, deal.getSchum()));

            // Separators sit between rows: with 3 items, positions 0 and 1 show one and position 2
            // hides it.
            if (position < dealRows.size() - 1) {
                mSeparator.setVisibility(View.VISIBLE);
            } else {
                mSeparator.setVisibility(View.GONE);
            }

            (itemView.findViewById(R.id.deal_detail_root)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expandable layout's tag holds its state: "0" means collapsed and any
                    // other value means expanded. Expanding hides this row's separator and
                    // collapsing restores it, while the last row's separator stays hidden.
                    // getTag() must be non-null here, or toString() throws.
                    if (mDealExpandableLayout.getTag().toString().equals("0")) {
                        if (position < dealRows.size() - 1) {
                            mSeparator.setVisibility(View.GONE);
                        }
                        mDealExpandableLayout.setVisibility(View.VISIBLE);
                        mDealExpandableLayout.setTag("1");
                    } else {
                        if (position < dealRows.size() - 1) {
                            mSeparator.setVisibility(View.VISIBLE);
                        }
                        mDealExpandableLayout.setVisibility(View.GONE);
                        mDealExpandableLayout.setTag("0");
                    }
                }
            });

            container.addView(itemView);
            container.invalidate();
        }
    }

    /**
     * Maps the server's last-signature code to a title: "1", "2" and "3" get their own texts, and
     * any other value falls back to the none text. Both the step title and the main title change.
     * The step number comes from the index at call time, and the callers here call this before
     * next(), so the step being left is the one retitled. Callers check TextUtils.isEmpty first,
     * which also keeps a null out of the switch.
     */
    public void setTextTitle(String lastSignature) {

        switch (lastSignature) {
            case "1":
                setTitleText(getCurrentStepIndex() + 1, getResources().getString(R.string.deal_sign_last_signature_1));
                changeMainTitle(getResources().getString(R.string.deal_sign_last_signature_1));
                break;
            case "2":
                setTitleText(getCurrentStepIndex() + 1, getResources().getString(R.string.deal_sign_last_signature_2));
                changeMainTitle(getResources().getString(R.string.deal_sign_last_signature_2));
                break;
            case "3":
                setTitleText(getCurrentStepIndex() + 1, getResources().getString(R.string.deal_sign_last_signature_3));
                changeMainTitle(getResources().getString(R.string.deal_sign_last_signature_3));
                break;
            default:
                setTitleText(getCurrentStepIndex() + 1, getResources().getString(R.string.deal_sign_last_signature_none));
                changeMainTitle(getResources().getString(R.string.deal_sign_last_signature_none));
                break;
        }

    }

}
