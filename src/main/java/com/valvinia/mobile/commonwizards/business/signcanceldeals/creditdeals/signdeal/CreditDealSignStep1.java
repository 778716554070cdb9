/*
 * Provides the wizard's first step, which loads a credit deal's details and shows them in an
 * expandable list with an agreement entry at the end. When the view is created, it reads the deal
 * from the activity intent and makes two chained server calls, the second one built from fields of
 * that deal. The second result fills the list through initData. Tapping the agreement entry opens
 * CreditDealSignAgreementDialog, whose listener sets the isAgree flag that the activity reads
 * before leaving this step. A failure or a null result closes the loading dialog and ends the
 * activity once its alert is dismissed.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.signdeal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.business.entities.CreditDetailItem;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataItem;
import com.valvinia.mobile.bl.entities.business.entities.HeaderDealItem;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.DealDetailsAdapter;
import com.valvinia.mobile.ui.headerlist.ExpandableHeadersListView;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.IskaAshraiDetailsSummary;
import com.branotec.entities.transaction.PirutIskaotSummary;

import java.util.ArrayList;

public class CreditDealSignStep1 extends AbstractWizardStep {
    private ExpandableHeadersListView mCreditDetailsList;
    /**
     * Header rows built by initData; the list is recreated on each call.
     */
    private ArrayList<HeaderDealItem> mItems;
    private DealsDataItem mDealDetailsItem;
    /**
     * Written only by the agreement dialog's listener, so it stays false until the checkbox in a
     * dialog is checked.
     */
    private boolean isAgree = false;
    private View mCreditSignCondition;
    /**
     * 10000 is the maximum level of an Android Drawable; animateArrow moves the level between 0
     * and the negative of this value.
     */
    private static final int MAX_LEVEL = 10000;


    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.credit_deal_sign_cancel_step1_layout, container,false);
        mCreditDetailsList = (ExpandableHeadersListView)v.findViewById(R.id.credits_and_bank_list);
        // Read here so the deal is available when onViewCreated starts the server calls. It must
        // be passed under the "IskaDetailsItem" key.
        mDealDetailsItem = getActivity().getIntent().getParcelableExtra("IskaDetailsItem");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, because initData fills mCreditDetailsList.
        initServerDataStep1(mDealDetailsItem);
    }

    /**
     * Nothing is reloaded when the user comes back to this step, so the list and isAgree keep
     * their values.
     */
    @Override
    public void onReenterStep() {

    }

    /**
     * Always lets the wizard leave this step; the agreement check happens in the activity's Next
     * handler.
     */
    @Override
    public boolean onFinishStep() {
        super.onFinishStep();
        return true;
    }

    public void initData(final CreditDetailItem creditDetails, final String legalAgreement) {
        mItems = new ArrayList<>();
        // The title header's id is the number of sections, one past the last section id, so the
        // ids cannot clash. With 3 sections, the sections get 0, 1 and 2 and the title gets 3. The
        // title is added first so it appears above the sections.
        if(!TextUtils.isEmpty(creditDetails.mTitle)){
            mItems.add(new HeaderDealItem(creditDetails.mSectionItems.size(),creditDetails.mTitle));
        }
        for(int i=0 ; i < creditDetails.mSectionItems.size() ; i++) {
            mItems.add(new HeaderDealItem(i,creditDetails.mSectionItems.get(i).getTitle(),
                                          creditDetails.mSectionItems.get(i).getIskaLineItemList()));
        }
        mCreditDetailsList.setAdapter(new DealDetailsAdapter(getContext(),mItems), true);
        mCreditDetailsList.setOnHeaderClickListener(new ExpandableHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(ExpandableHeadersListView l, View header, int itemPosition, long headerId) {
                // Toggles the tapped header and turns its arrow, which is the right-hand compound
                // drawable (index 2) of its text view. Collapsing passes true, expanding passes
                // false.
                if (mCreditDetailsList.isHeaderCollapsed(headerId)) {
                    mCreditDetailsList.expand(headerId);
                    animateArrow(false ,((TextView) header.findViewById(R.id.textView)).getCompoundDrawables()[2]);
                } else {
                    mCreditDetailsList.collapse(headerId);
                    animateArrow(true ,((TextView) header.findViewById(R.id.textView)).getCompoundDrawables()[2]);
                }
            }
        });


        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.credit_deal_sign_step1_agreement_layout, null, false);
        // The two texts are set only when both are non-empty; otherwise the layout's own texts
        // stay.
        if(!TextUtils.isEmpty(creditDetails.mAgreementTitle) && !TextUtils.isEmpty(creditDetails.mAgreementSubTitle)) {
            ((TextView) view.findViewById(R.id.fyi_title)).setText(creditDetails.mAgreementTitle);
            ((TextView) view.findViewById(R.id.fyi_title_sub)).setText(creditDetails.mAgreementSubTitle);
        }

        // Each tap opens a new dialog whose listener overwrites isAgree, so the flag follows the
        // checkbox of the latest dialog.
        mCreditDetailsList.addAdditionalView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CreditDealSignAgreementDialog.build(getContext(),legalAgreement).setOnAgreeListener(new CreditDealSignAgreementDialog.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        isAgree = true;
                    }

                    @Override
                    public void onDisagree() {
                        isAgree = false;
                    }
                }).play();
            }
        });
    }

    /**
     * Clears cached entries of one operation type and requests the deals for signature. Only after
     * that call succeeds does it clear a second type and call signCreditDealStep1 with the app id
     * and the fields of dealItem.mDealItem.
     */
    private void initServerDataStep1(final DealsDataItem dealItem) {
        ((AbstractWizard)getActivity()).showLoadingDialog();
        ((AbstractWizard)getActivity()).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.pirutiskaotAshrai.getCode());
        getInvocationApi().getBusinessInvocation()
                .getCreditDealsForSignature(new DefaultCallback<PirutIskaotSummary>(getActivity(),getErrorManager()) {
                    @Override
                    public void onPostSuccess(PirutIskaotSummary result) {
                        ((AbstractWizard)getActivity()).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.signIskatAshraiStart.getCode());
                        getInvocationApi().getBusinessInvocation()
                                .signCreditDealStep1(new DefaultCallback<IskaAshraiDetailsSummary>(getActivity(), getErrorManager()) {
                                    @Override
                                    public void onPostSuccess(IskaAshraiDetailsSummary result) {
                                        // A null result goes through onFailure with the generic
                                        // message, so it ends the activity just as a failed call
                                        // does. On success, the loading dialog closes only after
                                        // initData has filled the list.
                                        if (result != null) {
                                            initData(new CreditDetailItem(result.getTeurBakasha(),
                                                                          result.getIskaSectionItems(),
                                                                          result.getLegalAgreementPreText(),
                                                                          result.getWarningFinalRequestText()),result.getLegalAgreement());
                                            ((AbstractWizard)getActivity()).closeLoadingDialog();
                                        } else {
                                            onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION,getResources().getString(R.string.exception_error_message)));
                                        }
                                    }


                                    @Override
                                    public void onFailure(BranotecException e) {
                                        ((AbstractWizard)getActivity()).closeLoadingDialog();
                                        getErrorManager().openAlertDialog(context, e,
                                                new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        getActivity().finish();
                                                        getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                                    }
                                                });

                                    }

                                    // A warning shows an alert and then continues as success,
                                    // using the same result.
                                    @Override
                                    public void onWarning(IskaAshraiDetailsSummary result,BranotecException e) {
                                        getErrorManager().openAlertDialog(context, e);
                                        onPostSuccess(result);
                                    }

                                },UserSessionData.getInstance().getAppId(), dealItem.mDealItem.getBankLechiuv(),
                                        dealItem.mDealItem.getMisparIska(), dealItem.mDealItem.getCheshbonLeChiuv(),
                                        dealItem.mDealItem.getSnifLeChiuv(), dealItem.mDealItem.getFileAccount());

                    }

                    // If the first call fails, the activity ends and the second call is never
                    // made.
                    @Override
                    public void onFailure(BranotecException e) {
                        ((AbstractWizard)getActivity()).closeLoadingDialog();
                        getErrorManager().openAlertDialog(context, e,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        getActivity().finish();
                                        getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                    }
                                });
                    }

                    @Override
                    public void onWarning(PirutIskaotSummary result,BranotecException e) {
                        getErrorManager().openAlertDialog(context, e);
                        onPostSuccess(result);
                    }
                }, UserSessionData.getInstance().getAppId());
    }

    /**
     * Returns early when the header text has no right-hand drawable.
     */
    private void animateArrow( boolean shouldRotateUp, final Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Collapsing (shouldRotateUp true) animates the level from 0 to -10000, and expanding
        // animates it from -10000 back to 0. Example: a header collapsed and then expanded runs 0
        // to -10000, then -10000 to 0.
        final ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", shouldRotateUp ? 0 : -MAX_LEVEL, !shouldRotateUp ? 0 : -MAX_LEVEL);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On API 21 and below, the drawable is invalidated on every frame so that each
                // level change is redrawn.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    drawable.invalidateSelf();
                }
            }
        });
        animator.start();
    }

    /**
     * Read by the activity's Next handler to decide whether to request the second step's data.
     */
    public boolean isAgree() {
        return isAgree;
    }
}
