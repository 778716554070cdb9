/*
 * Wizard step that lists the user's foreign-currency accounts and reports the one the user picks.
 * initFieldsData may run before or after the view exists: with no list yet it only buffers the
 * data, and onCreateViewInit replays it once the list is built. Otherwise each MatachAccount is
 * mapped to a ForeignAccountDetails and shown through a new ForeignCurrencyAccountAdapter. A row
 * click comes back through onClickAdapter and is forwarded to the listener's onNext, so
 * setOnChangeStepListener must be called before the user can click a row.
 */
package com.valvinia.commonbankappservices.foreigncurrency.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.AccountsTypesMatach;
import com.branotec.entities.transaction.movilut.MatachAccount;

import java.util.ArrayList;

public class ForeignCurrencyAccountStep extends AbstractWizardStep {



    private Context context;
    /**
     * Set only when initFieldsData ran before the list view existed; onCreateViewInit uses it to
     * fill the list later.
     */
    private AccountsTypesMatach recievedData;
    private FYIButton fyiIcon;
    private ListView fcca_accountsList;
    private onChangeStepListener mListener;

    public interface onChangeStepListener {
        void onPrev();

        void onNext(String misparSugCheshon, String kodMatbea);
    }


    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        // Inflate the layout with source type and specifies if it should be attached to the
        // container or not(true\false).
        View v;
        v = null;
        // With a null container nothing is inflated, the list field stays null, and later calls to
        // initFieldsData keep buffering their data.
        if (container != null) {
            context = inflater.getContext();
            v = inflater.inflate(R.layout.foreign_currency_choose_account, container, false);
            fyiIcon = (FYIButton) v.findViewById(R.id.fcaaIcon);
            fyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
            fcca_accountsList = (ListView) v.findViewById(R.id.fcca_accountsList);

            // 0x00000000 is a fully transparent ARGB color for the list's scroll cache.
            fcca_accountsList.setCacheColorHint(0x00000000);
            fcca_accountsList.setVerticalFadingEdgeEnabled(false);
            fcca_accountsList.setVerticalScrollBarEnabled(false);
            fcca_accountsList.setDividerHeight(0);
            fcca_accountsList.setDivider(null);
            fcca_accountsList.setFocusable(false);

            fyiIcon.hideSubTitle();

            // Replays data that arrived early; this must come after context and the list are
            // assigned above, because initFieldsData needs both.
            if (recievedData != null) {
                initFieldsData(recievedData);
            }

        }

        return v;

    }

    @Override
    public boolean onFinishStep() {
        return true;
    }


    public void initFieldsData(AccountsTypesMatach data) {
        log("initFieldsData");
        // A null list means the view is not created yet, so only the latest data is kept for the
        // replay.
        if (fcca_accountsList == null) {
            recievedData = data;
        } else {
            fyiIcon.setFyiContent(data.getIconText());
            ArrayList<ForeignAccountDetails> items = new ArrayList<ForeignAccountDetails>();
            MatachAccount currAccount = null;
            ForeignAccountDetails foreignAccountDetails;
            ForeignCurrencyAccountAdapter adapter;


            // Items keep the order of getAccountsList; the currency from getMatbea becomes the
            // label beside the withdrawal balance.
            for (MatachAccount match : data.getAccountsList()) {
                currAccount = match;

                foreignAccountDetails = new ForeignAccountDetails();
                foreignAccountDetails.setAccountName(currAccount.getSugCheshbon());
                foreignAccountDetails.setCurrentBalance(currAccount.getYitraAdkanitFormatted());
                foreignAccountDetails.setFrameValue(currAccount.getSachMisgarotOsh());
                foreignAccountDetails.setNisValue(currAccount.getYitraAdkanitMsrFormatted());
                foreignAccountDetails.setWithdrawlBalance(currAccount.getYitraLeMeshichaFormatted());
                foreignAccountDetails.setWithdrawlBalanceType(currAccount.getMatbea());

                foreignAccountDetails.setKodMatbea(currAccount.getKodMatbea());
                foreignAccountDetails.setMisparSugCheshon(currAccount.getMisparSugCheshon());

                items.add(foreignAccountDetails);


            }

            // Passing this lets row clicks reach onClickAdapter; each call builds a fresh adapter
            // that replaces the one on the list.
            adapter = new ForeignCurrencyAccountAdapter(context, R.layout.foreign_account_group_row, items, this);
            fcca_accountsList.setAdapter(adapter);
        }
    }

    public void setOnChangeStepListener(onChangeStepListener eventListener) {
        mListener = eventListener;
    }

    /**
     * The adapter passes misparSugCheshbon first and kodMatbea second, and they are forwarded to
     * onNext in that order.
     */
    public void onClickAdapter(String accountNumber, String currencyCode) {
        mListener.onNext(accountNumber, currencyCode);
    }


}
