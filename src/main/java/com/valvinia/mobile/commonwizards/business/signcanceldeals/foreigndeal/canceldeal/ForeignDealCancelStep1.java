/*
 * Shows the first step of a wizard that cancels foreign-currency deals. It reads a date range and
 * the selected deals from the hosting activity's intent, then asks the server for a cancel
 * confirmation once the view exists. The response fills a table of deal numbers, one expandable
 * row per deal and a warning text. onCreateViewInit must run before onViewCreated, because the
 * request sends the values it stores. An empty or failed response shows an alert and closes the
 * activity when the alert is dismissed. Tapping a row's arrow fetches that deal's details into a
 * dialog, and tapping the row itself expands or collapses it.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.canceldeal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

/**
 * Step 1 of cancelling deals for foreign currency wizard
 */

public class ForeignDealCancelStep1 extends AbstractWizardStep {

    /**
     * Raw "selectedDeals" intent extra. It is sent to the server unchanged and returned by
     * getSelectedDeals.
     */
    private String mSelectedDeals;
    private FontableTextView mWarningText;
    /**
     * Range bounds from the "fromDate" and "toDate" extras. They are null when the extras are
     * absent and are passed to the server as they are.
     */
    private String mFromDate;
    private String mToDate;
    private DynamicTableLayout mDealDetailsTable;
    private LinearLayout mDealCollectionDetailContainer;


    /**
     * Binds the views and reads the intent extras here, so they are set before onViewCreated
     * starts the server request.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, final ViewGroup container) {
        View v = inflater.inflate(R.layout.foreign_deal_sign_cancel_step1_layout, container, false);
        mDealCollectionDetailContainer = (LinearLayout) v.findViewById(R.id.deal_collection_detail);
        mDealDetailsTable = (DynamicTableLayout) v.findViewById(R.id.table_layout_container);
        mWarningText = (FontableTextView) v.findViewById(R.id.foreign_cancel_text);

        Intent i = getActivity().getIntent();
        mFromDate = i.getStringExtra("fromDate");
        mToDate = i.getStringExtra("toDate");
        mSelectedDeals = i.getStringExtra("selectedDeals");
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so every bound view exists before the response can reach
        // initData.
        initServerDataStep1();
    }

    /**
     * Returning to this step keeps the data already shown; nothing is fetched again.
     */
    @Override
    public void onReenterStep() {

    }

    /**
     * Always returns true, so the wizard can advance without any check on this step.
     */
    @Override
    public boolean onFinishStep() {
        super.onFinishStep();
        return true;
    }


    /**
     * Initializing view data from response instance
     *
     * @param data PirutIskaotSachachCancelSignConfirm instance
     */
    public void initData(PirutIskaotSachachCancelSignConfirm data){
        // Each section is null-checked, so a view missing from the layout is skipped instead of
        // failing.
        if (mDealDetailsTable != null) {
            // LinkedHashMap keeps the server's order. Each deal number becomes a row label with an
            // empty value, and repeated numbers merge: ["101","102","101"] gives two rows.
            HashMap<String, String> details = new LinkedHashMap<>();
            for(int i=0; i<data.getSachachNumDeals().size(); i++){
                details.put(data.getSachachNumDeals().get(i), "");
            }
            mDealDetailsTable.setRows(details, false);
        }

        // account deals
        if (mDealCollectionDetailContainer != null) {
            // The deal rows appear only when the response carries an item list; otherwise the
            // whole container is hidden.
            if (data.getIskaDetailsItemList() != null) {
                mDealCollectionDetailContainer.setVisibility(View.VISIBLE);
                buildCollectionRowDataView(data.getIskaDetailsItemList(),mDealCollectionDetailContainer );
            } else {
                mDealCollectionDetailContainer.setVisibility(View.GONE);
            }
        }
        if (mWarningText != null) {
            mWarningText.setVisibility(View.VISIBLE);
            // Text sent by the server in the session's static data wins. TextUtils.isEmpty treats
            // both null and "" as missing, and either falls back to the local warning string.
            if (!TextUtils.isEmpty(UserSessionData.getInstance().getStaticDataObject().getMutualData().getBusinessAppData().getBusinessForeignDealCancelText())){
                mWarningText.setText(UserSessionData.getInstance().getStaticDataObject().getMutualData().getBusinessAppData().getBusinessForeignDealCancelText());
            }
            else {
                mWarningText.setText(getResources().getString(R.string.deal_foreign_cancel_step1_warning_text));
            }
        }
    }

    /**
     * Downloading step data from the server
     */
    private void initServerDataStep1() {

        ((AbstractWizard) getActivity()).showLoadingDialog();
        ((AbstractWizard) getActivity()).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.cancelForeignDealStep1.getCode());
        // Arguments after the callback are the app id, from date, to date and selected deals, in
        // that order.
        getInvocationApi().getBusinessInvocation().cancelForeignDealStep1(new DefaultCallback<PirutIskaotSachachCancelSignConfirm>(getActivity(), getErrorManager()) {
            @Override
            public void onPostSuccess(PirutIskaotSachachCancelSignConfirm result) {

                // Success needs a non-null result with at least one deal item. Anything else is
                // routed to onFailure with a generic message, so an empty result closes the
                // wizard. The loading dialog closes only after initData has filled the views.
                if (result != null && result.getIskaDetailsItemList() != null && result.getIskaDetailsItemList().size() > 0) {
                    initData(result);
                    ((AbstractWizard) getActivity()).closeLoadingDialog();
                } else {
                    onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                }

            }

            @Override
            public void onFailure(BranotecException e) {
                ((AbstractWizard) getActivity()).closeLoadingDialog();

                // The step cannot continue without data, so dismissing the alert finishes the
                // activity.
                getErrorManager().openAlertDialog(context, e, new android.content.DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                        // Called right after finish so the closing activity uses the fade-in and
                        // slide-down animations.
                        getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(PirutIskaotSachachCancelSignConfirm result, BranotecException e) {
                // A warning does not block the step. The alert is shown, then the result goes
                // through the success path. If that result is empty, onPostSuccess calls onFailure
                // and a second alert closes the wizard.
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        }, UserSessionData.getInstance().getAppId(), mFromDate,  mToDate, mSelectedDeals);
    }

    /**
     * Clears cached results for the details operation, then requests one deal's details. The
     * dialog opens only when the result has a section list; otherwise nothing is shown.
     */
    public void getForeignDealDetails(String dealId, String dealNumber, String fileAccount, String dealCode){
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.iskaForeigndetails.getCode());
        getInvocationApi().getBusinessInvocation().getDetailsForForeignDeal(new DefaultCallback<IskaSachachDetailsSummary>(getContext(), getErrorManager()) {
            @Override
            public void onPostSuccess(IskaSachachDetailsSummary result) {
                if (result != null && result.getIskaSachachDetailsSectionItems() != null) {
                    ForeignDealDescriptionDialog.build(getContext(), result).play();
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                // The dismiss listener does nothing, so after an error the user stays on this
                // step.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }

            @Override
            public void onWarning(IskaSachachDetailsSummary result, BranotecException e) {
                // As in the step request, the warning alert is followed by normal handling of the
                // result.
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        },dealId, dealNumber,fileAccount , dealCode , UserSessionData.getInstance().getAppId());
    }


    /**
     * Building dynamic table
     * @param dealRows rows to display
     * @param container table view parent
     */
    public void buildCollectionRowDataView(final ArrayList<IskaDetailsItem> dealRows, ViewGroup container){

        // Inflates one item per deal and appends it to the container. Existing children are not
        // removed, so each call adds to what is already there.
        for(int i=0; i< dealRows.size(); i++){

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_foreign_deal_descripton, container, false);
            // Copied to a final local so the listeners below can compare it with the last index.
            final int position = i;
            final IskaDetailsItem deal = dealRows.get(position);
            final ExpandableRelativeLayout mDealExpandableLayout = (ExpandableRelativeLayout) itemView.findViewById(R.id.deal_deatils_expand);
            final ImageView mSeparator = (ImageView) itemView.findViewById(R.id.separator);

            ImageView mMoreDetailsArrow = (ImageView) itemView.findViewById(R.id.dealsArrow);
            mMoreDetailsArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this item's identifiers (deal ID, getMisparIska, file account,
                    // getSugIska) to fetch its detail dialog.
                    getForeignDealDetails(deal.getDealID(), deal.getMisparIska(), deal.getFileAccount(), deal.getSugIska());
                }
            });

            // Four labelled rows in a fixed order: date, then the three getters for bank, branch
            // and account.
            HashMap<String, String> rows = new LinkedHashMap<>();
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_0), deal.getDate());
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_1), deal.getBankLechiuv());
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_2), deal.getSnifLeChiuv());
            rows.put(getResources().getString(R.string.deal_details_dialog_collection_text_row_3), deal.getCheshbonLeChiuv());
            DynamicTableLayout dynamicTableLayout = (DynamicTableLayout) itemView.findViewById(R.id.dynamic_table_layout);
            dynamicTableLayout.setRows(rows, false);
            ((FontableTextView)itemView.findViewById(R.id.deal_payee_name)).setText(deal.getShemMutav());
            ((CurrencyTextView) itemView.findViewById(R.id.deal_amount)).setText(deal.getSchumVeMatbea());

            // Both callbacks act only on items other than the last, whose separator always stays
            // hidden. Each one checks whether the section is not expanded: the start callback
            // hides the separator in that case, and the end callback shows it again.
            mDealExpandableLayout.setListener(new ExpandableLayoutListenerAdapter(){
                @Override
                public void onAnimationStart() {
                    if(!mDealExpandableLayout.isExpanded() && position < dealRows.size() - 1) {
                        mSeparator.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd() {
                    if(!mDealExpandableLayout.isExpanded() && position < dealRows.size() - 1) {
                        mSeparator.setVisibility(View.VISIBLE);
                    }
                }

            });


            // Collapse is posted rather than called now, so it runs after the item has been added
            // and laid out, and every section starts closed.
            mDealExpandableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDealExpandableLayout.collapse();
                }
            });

            // Separators appear only between items. With three deals, positions 0 and 1 show one
            // and position 2 does not.
            if(position < dealRows.size() - 1) {
                mSeparator.setVisibility(View.VISIBLE);
            } else {
                mSeparator.setVisibility(View.GONE);
            }

            ((RelativeLayout) itemView.findViewById(R.id.deal_detail_root)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the item root opens or closes its details section.
                    mDealExpandableLayout.toggle();
                }
            });
            container.addView(itemView);
            // Requests a redraw after each addition so the new item is drawn.
            container.invalidate();
        }
    }

    /**
     * Returns the raw selected-deals extra as read in onCreateViewInit.
     */
    public String getSelectedDeals() {
        return mSelectedDeals;
    }
}
