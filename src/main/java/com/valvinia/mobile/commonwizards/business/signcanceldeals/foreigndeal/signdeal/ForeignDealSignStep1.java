/*
 * Acts as the first wizard step: it reads fromDate, toDate and selectedDeals from the launching
 * intent and, once its view exists, asks the server for the signForeignDealStep1 data. A
 * successful reply fills a table of deal numbers and builds one expandable row per
 * IskaDetailsItem. Each row's arrow loads that deal's details and shows them in a
 * ForeignDealDescriptionDialog. If the reply is missing or has an empty item list, the error alert
 * closes the whole wizard when dismissed. The host activity later reads getSelectedDeals() and
 * sends that value with the step 2 request.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.signdeal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.ForeignDealDescriptionDialog;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableLayoutListenerAdapter;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableRelativeLayout;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.IskaDetailsItem;
import com.branotec.entities.transaction.IskaSachachDetailsSummary;
import com.branotec.entities.transaction.PirutIskaotSachachCancelSignConfirm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ForeignDealSignStep1 extends AbstractWizardStep {

    /**
     * Filled from intent extras in onCreateViewInit and passed to the server unchanged; a missing
     * extra leaves the field null.
     */
    private String mFromDate;
    private String mToDate;
    private String mSelectedDeals;
    /**
     * Both views are looked up in onCreateViewInit and null-checked in initData before use.
     */
    private LinearLayout mDealCollectionDetailContainer;
    private DynamicTableLayout mDealDetailsTable;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v;
        v = inflater.inflate(
                R.layout.foreign_deal_sign_cancel_step1_layout, container, false);

        mDealCollectionDetailContainer = (LinearLayout) v.findViewById(R.id.deal_collection_detail);
        mDealDetailsTable = (DynamicTableLayout) v.findViewById(R.id.table_layout_container);
        // The extras are read while the view is built, so they are already set when onViewCreated
        // starts the request.
        Intent i = getActivity().getIntent();
        mFromDate = i.getStringExtra("fromDate");
        mToDate = i.getStringExtra("toDate");
        mSelectedDeals = i.getStringExtra("selectedDeals");

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent each time the view is created.
        initServerDataStep1();
    }

    @Override
    public void onReenterStep() {
    }

    @Override
    public boolean onFinishStep() {
        // Always returns true, so this step never blocks leaving it.
        super.onFinishStep();
        return true;
    }


    /**
     * Fills the table and the row list from one server reply. In this file it is called only from
     * onPostSuccess, after the item list has been checked to be non-empty.
     */
    public void initData(PirutIskaotSachachCancelSignConfirm data) {
        if (this.mDealDetailsTable != null) {
            // Deal numbers become keys with empty values. LinkedHashMap keeps the server order,
            // and a repeated number takes one row: ["101","102","101"] gives two rows.
            HashMap<String, String> details = new LinkedHashMap<>();
            // getSachachNumDeals() must not be null here, or the loop throws a
            // NullPointerException.
            for (int i = 0; i < data.getSachachNumDeals().size(); i++) {
                details.put(data.getSachachNumDeals().get(i), "");
            }
            mDealDetailsTable.setRows(details, false);
        }
        if (this.mDealCollectionDetailContainer != null) {
            if (data.getIskaDetailsItemList() != null) {
                this.mDealCollectionDetailContainer.setVisibility(View.VISIBLE);
                // Rows are appended to the container without removing earlier ones.
                buildCollectionRowDataView(data.getIskaDetailsItemList(), this.mDealCollectionDetailContainer);
            } else {
                this.mDealCollectionDetailContainer.setVisibility(View.GONE);
            }
        }
    }


    private void initServerDataStep1() {
        ((AbstractWizard) getActivity()).showLoadingDialog();
        ((AbstractWizard) getActivity()).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.signForeignDealStep1.getCode());
        getInvocationApi().getBusinessInvocation().signForeignDealStep1(
                new DefaultCallback<PirutIskaotSachachCancelSignConfirm>(getActivity(),
                        getErrorManager()) {
                    @Override
                    public void onPostSuccess(PirutIskaotSachachCancelSignConfirm result) {
                        // Success needs a non-null result with at least one item; anything else
                        // goes to onFailure with a generic message.
                        if (result != null && result.getIskaDetailsItemList() != null && result.getIskaDetailsItemList().size() > 0) {
                            initData(result);
                            ((AbstractWizard) getActivity()).closeLoadingDialog();

                        } else {
                            this.onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                        }
                    }

                    @Override
                    public void onFailure(BranotecException e) {
                        ((AbstractWizard) getActivity()).closeLoadingDialog();
                        getErrorManager().openAlertDialog(context, e,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        // Dismissing the error finishes the host activity, so a
                                        // failed first step ends the whole wizard.
                                        getActivity().finish();
                                        getActivity().overridePendingTransition(
                                                R.anim.wizard_fadein,
                                                R.anim.wizard_slide_down);
                                    }
                                });
                    }

                    @Override
                    public void onWarning(PirutIskaotSachachCancelSignConfirm result, BranotecException e) {
                        getErrorManager().openAlertDialog(context, e);
                        // The warning is shown first, and the result then goes through the same
                        // checks as a normal success.
                        this.onPostSuccess(result);
                    }
                }, UserSessionData.getInstance().getAppId(), mFromDate, mToDate, mSelectedDeals);
    }

    /**
     * Loads one deal's details for the row whose arrow was tapped. The arguments come from that
     * row's IskaDetailsItem. The app id is passed last here, but first in the step 1 request.
     */
    public void getForeignDealDetails(String dealId, String dealNumber, String fileAccount, String dealCode) {
        ((AbstractWizard) getActivity()).showLoadingDialog();
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.iskaForeigndetails.getCode());
        getInvocationApi().getBusinessInvocation().getDetailsForForeignDeal(
                new DefaultCallback<IskaSachachDetailsSummary>(getContext(), getErrorManager()) {
                    @Override
                    public void onPostSuccess(final IskaSachachDetailsSummary result) {
                        // Requires non-null section items. The loading dialog is closed before the
                        // dialog is built, and the commission section is filled only after the
                        // dialog reports that its data is ready.
                        if (result != null && result.getIskaSachachDetailsSectionItems() != null) {
                            ((AbstractWizard) getActivity()).closeLoadingDialog();
                            ForeignDealDescriptionDialog.build(getContext(), result).setOnFinishInitDataListener(new ForeignDealDescriptionDialog.OnFinishInitDataListener() {
                                @Override
                                public void onFinishInitData(View commissionLayout, ScrollView scrollView) {
                                    initBusinessCommission(commissionLayout, result.getAmala(),
                                            result.getAmalaAmount(), result.getAmalaDetails(),
                                            result.getAmalaComments(), scrollView);
                                }
                            })
                                    .play();

                        } else {
                            this.onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                        }
                    }

                    @Override
                    public void onFailure(BranotecException e) {
                        ((AbstractWizard) getActivity()).closeLoadingDialog();
                        // Unlike the step load, a failure here only shows an alert; the empty
                        // dismiss listener leaves the wizard open.
                        getErrorManager().openAlertDialog(context, e,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                    }
                                });
                    }

                    @Override
                    public void onWarning(IskaSachachDetailsSummary result, BranotecException e) {
                        getErrorManager().openAlertDialog(context, e);
                        this.onPostSuccess(result);
                    }
                }, dealId, dealNumber, fileAccount, dealCode, UserSessionData.getInstance().getAppId());
    }


    /**
     * Inflates one item view per deal and appends them to container in list order, wiring each
     * with its own listeners.
     */
    public void buildCollectionRowDataView(final ArrayList<IskaDetailsItem> dealRows, ViewGroup container) {
        for (int i = 0; i < dealRows.size(); i++) {
            View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_foreign_deal_descripton, container, false);
            // position and deal are final copies so the listeners below see this row's values, not
            // the loop counter.
            final int position = i;
            final IskaDetailsItem deal = dealRows.get(position);
            final ExpandableRelativeLayout mDealExpandableLayout = (ExpandableRelativeLayout) itemView.findViewById(R.id.deal_deatils_expand);
            final ImageView mSeparator = (ImageView) itemView.findViewById(R.id.separator);
            ImageView mMoreDetailsArrow = (ImageView) itemView.findViewById(R.id.dealsArrow);
            mMoreDetailsArrow.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         getForeignDealDetails(deal.getDealID(), deal.getMisparIska(), deal.getFileAccount(), deal.getSugIska());
                                                     }
                                                 }
            );

            // LinkedHashMap keeps the four labelled rows in the order they are put.
            HashMap<String, String> rows = new LinkedHashMap<String, String>();

            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_0), deal.getDate());
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_1), deal.getBankLechiuv());
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_2), deal.getSnifLeChiuv());
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_3), deal.getCheshbonLeChiuv());
            DynamicTableLayout table = (DynamicTableLayout) itemView.findViewById(R.id.dynamic_table_layout);
            table.setRows(rows, false);
            ((FontableTextView) itemView.findViewById(R.id.deal_payee_name)).setText(deal.getShemMutav());
            ((CurrencyTextView) itemView.findViewById(R.id.deal_amount)).setText(deal.getSchumVeMatbea());

            // Only rows before the last touch the separator. The separator is hidden when
            // isExpanded() is false as the animation starts and shown again when it is false as it
            // ends. With 3 rows, positions 0 and 1 react, and position 2 keeps the GONE set below.
            mDealExpandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
                @Override
                public void onAnimationStart() {
                    if (!mDealExpandableLayout.isExpanded()) {
                        if (position < (dealRows.size() - 1)) {
                            mSeparator.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationEnd() {
                    if (!mDealExpandableLayout.isExpanded()) {
                        if (position < (dealRows.size() - 1)) {
                            mSeparator.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // The collapse is posted to the view's queue, so it runs after this loop has added the
            // item, and every row starts collapsed.
            mDealExpandableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDealExpandableLayout.collapse();
                }
            });
            // Starting state: every row but the last shows a separator; with 3 rows, positions 0
            // and 1 do and 2 does not.
            if (position < dealRows.size() - 1) {
                mSeparator.setVisibility(View.VISIBLE);
            } else {
                mSeparator.setVisibility(View.GONE);
            }

            ((RelativeLayout) itemView.findViewById(R.id.deal_detail_root)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDealExpandableLayout.toggle();
                }
            });
            container.addView(itemView);
            container.invalidate();

        }
    }

    /**
     * Returns the value from the launching intent, not anything from the server reply.
     */
    public String getSelectedDeals() {
        return mSelectedDeals;
    }

}
