/*
 * First wizard step. When its view is created it requests the step-1 data, retitles the host from
 * the returned last signature, and fills a key/value table plus an optional collection list built
 * by the host. It also holds the comment field that the host reads when moving on to steps 2 and
 * 3. Every call on the host casts getActivity() to DealSignActivity, so this step works only
 * inside that activity.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.signondeal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.IskaLineItem;
import com.branotec.entities.transaction.SignDealStart;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DealSignStep1 extends AbstractWizardStep {

    private DynamicTableLayout mDealDetailsTable;
    private WizardEditText mDealSignCommentText;
    private LinearLayout mDealCollectionDetailContainer;

    /**
     * Binds the three views that initData and getComment use. initData checks its two for null, so
     * a call made before this runs skips those view updates.
     */
    @Override
    public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container) {
        View v = inflater.inflate(R.layout.deal_sign_step1_layout, container, false);

        mDealDetailsTable = (DynamicTableLayout) v.findViewById(R.id.table_layout_container);
        mDealSignCommentText = (WizardEditText) v.findViewById(R.id.deal_sign_comment_text);
        mDealCollectionDetailContainer = (LinearLayout) v.findViewById(R.id.deal_collection_detail);
        return v;
    }

    /**
     * Re-entering the step reloads nothing; the data comes from the request made in onViewCreated.
     */
    @Override
    public void onReenterStep() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs each time the view is created, not each time the step is entered again.
        initServerDataStep1();

    }

    public boolean onFinishStep() {
        super.onFinishStep();
        return true;
    }

    /**
     * Copies line items into an insertion-ordered map, so the table shows them in list order, and
     * a repeated key keeps its first position but takes the later value. A null line-item list
     * leaves the table untouched. A null collection list hides its container, while a non-null
     * one, even if empty, shows the container and lets the host append rows.
     */
    public void initData(SignDealStart signDealStartData) {
        if (mDealDetailsTable != null) {
            if (signDealStartData.getIskaLineItemList() != null) {
                HashMap<String, String> data = new LinkedHashMap<>();
                for (int i = 0; i < signDealStartData.getIskaLineItemList().size(); ++i) {
                    data.put(signDealStartData.getIskaLineItemList().get(i).getKey(), signDealStartData.getIskaLineItemList().get(i).getValue());
                }
                mDealDetailsTable.setRows(data, true);
            }
        }

        if (mDealCollectionDetailContainer != null) {
            if (signDealStartData.getIskaMutavDetailItemList() != null) {
                mDealCollectionDetailContainer.setVisibility(View.VISIBLE);
                ((DealSignActivity) getActivity()).buildCollectionRowDataView(signDealStartData.getIskaMutavDetailItemList(), mDealCollectionDetailContainer);
            } else {
                mDealCollectionDetailContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the host's loading dialog and clears cached step-1 entries before the request. On
     * success the dialog closes only after the title and data have been applied.
     */
    private void initServerDataStep1() {
        ((DealSignActivity) getActivity()).showLoadingDialog();

        ((DealSignActivity) getActivity()).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.signdealstep1.getCode());
        getInvocationApi().getBusinessInvocation().signDealStep1(new DefaultCallback<SignDealStart>(getActivity(), getErrorManager()) {
            @Override
            public void onPostSuccess(SignDealStart result) {
                if (result != null) {

                    if (!TextUtils.isEmpty(result.getLastSignature())) {
                        ((DealSignActivity) getActivity()).setTextTitle(result.getLastSignature());
                    }
                    initData(result);
                    ((DealSignActivity) getActivity()).closeLoadingDialog();
                } else {
                    // A null result becomes a generic alert error handled by onFailure.
                    this.onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                ((DealSignActivity) getActivity()).closeLoadingDialog();
                // Dismissing the alert finishes the host activity with the wizard's exit
                // animation, which ends the whole wizard.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(SignDealStart result, BranotecException e) {
                // Warnings show an alert and then go on to the normal success handling.
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        }, UserSessionData.getInstance().getAppId());
    }

    /**
     * Text of the comment field, read by the host when Next is pressed on steps 1 and 2, so the
     * view must already be created by then.
     */
    public String getComment() {
        return mDealSignCommentText.getText();
    }

}
