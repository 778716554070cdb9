/*
 * Fragment that loads the user's deposits and savings and shows them in a pinned-header expandable
 * list. initData requests the deposits status over REST. On success, convertData maps the response
 * into a DepositsMovilutSummary, which feeds the adapter's dashboard and setListData, where groups
 * and their children are rebuilt as parallel lists. Failures and warnings go to a message queue
 * that displayMessage drains into alert dialogs only while the current world is one of three
 * deposit worlds. refreshWorld clears the loaded flag and requests the data again.
 */
package com.valvinia.commonbankappservices.deposites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.deposits.DepositEntity;
import com.valvinia.mobile.bl.entities.deposits.DepositsStatus;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.Deposit;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DepositsWorld extends BranotecFragment {

    private FontableTextView dwException;
    private PinnedHeaderExpListView dwList;
    private DepositsAdapter mAdapter;
    private ExpandableListView.OnGroupExpandListener onGroupExpandListener;
    /**
     * Children per group, index-aligned with groupDataList; separator groups have null children.
     */
    private List<List<Deposit>> childDataList = new ArrayList<>();
    /**
     * Group rows in display order, including the separator entries.
     */
    private List<Deposit> groupDataList = new ArrayList<>();
    private FYIButton fyiIcon;
    private RelativeLayout mainLayout;
    private RelativeLayout relativeLayoutTitle;
    private LinearLayout PIK_Loading;
    private WorldsLoader worldsLoader = WorldsLoader.getInstance();
    private boolean isRefreshingWorld = false;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        if (container == null) {
            return null;
        }
        // Picks a different layout when the application id is the beonline one. Both layouts must
        // provide the same view ids, since the lookups below are shared.
        if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline"))
            v = inflater.inflate(R.layout.deposits_world_layout_beonline, container, false);
        else
            v = inflater.inflate(R.layout.deposits_world_layout, container, false);

        fyiIcon = (FYIButton) v.findViewById(R.id.pikIcon);
        fyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
        mainLayout = (RelativeLayout) v.findViewById(R.id.PIK_mainLayout);

        relativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.PIK_relativeLayoutTitle);
        PIK_Loading = (LinearLayout) v.findViewById(R.id.PIK_Loading);
        dwList = (PinnedHeaderExpListView) v.findViewById(R.id.dwList);
        dwException = (FontableTextView) v.findViewById(R.id.dwException);

        // The adapter starts with the empty lists created when the fields were initialised;
        // setListData later hands it new list instances.
        mAdapter = new DepositsAdapter(getActivity(), this, getUserSessionData(), mainLayout, dwList, relativeLayoutTitle);
        mAdapter.setGroupDataList(groupDataList);
        mAdapter.setChildDataList(childDataList);

        dwList.setOnGroupExpandListener(onGroupExpandListener);
        dwList.setAdapter(mAdapter);

        // The adapter also acts as the list's scroll listener.
        dwList.setOnScrollListener(mAdapter);
        initLoadingView(PIK_Loading, dwList, R.layout.loading_big, R.id.loadingBigImg);

        return v;
    }

    private void initDepositsFieldsData(DepositsMovilutSummary data) {
        // Dashboard totals reach the adapter before the lists are rebuilt and notifyDataSetChanged
        // redraws them.
        mAdapter.setDashboardData(data);
        setListData(data);

    }

    public void setListData(DepositsMovilutSummary data) {
        // New lists are created rather than cleared, so the adapter must be handed the new
        // references below before the change is notified.
        groupDataList = new ArrayList<Deposit>();
        childDataList = new ArrayList<List<Deposit>>();
        fillGroupListData(data);
        fillChildListData();
        mAdapter.setGroupDataList(groupDataList);
        mAdapter.setChildDataList(childDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the groups as a savings block followed by a deposits block. Each block starts with a
     * separator entry and is added only when its source list is non-empty, and within a block only
     * entries of the matching type are kept. For example, two savings and one deposit give
     * [seperator_peri, s1, s2, seperator_deposits, d1].
     */
    private void fillGroupListData(DepositsMovilutSummary data) {

        if (data != null && data.getSavingsEntries() != null && !data.getSavingsEntries().isEmpty()) {
            Deposit DepositsSeperatorPeri = new Deposit();
            DepositsSeperatorPeri.setName("seperator_peri");
            groupDataList.add(DepositsSeperatorPeri);
            for (Deposit item : data.getSavingsEntries()) {
                // Entries built by convertData carry exactly these type strings.
                if (item.getDepositType().equals("Saving")) {
                    groupDataList.add(item);
                }
            }
        }


        if (data != null && data.getDepositsEntries() != null && !data.getDepositsEntries().isEmpty()) {
            Deposit DepositsSeperator = new Deposit();
            DepositsSeperator.setName("seperator_deposits");
            groupDataList.add(DepositsSeperator);
            for (Deposit item : data.getDepositsEntries()) {
                if (item.getDepositType().equals("Deposit")) {
                    groupDataList.add(item);
                }
            }
        }

    }

    private void fillChildListData() {
        // Makes one child entry per group. Separators, recognised by a name containing
        // "seperator", get null, and every other group gets a one-item list holding itself. For
        // the example above, the children are [null, [s1], [s2], null, [d1]].
        for (Deposit groupItem : groupDataList) {

            // Check if it is a separator in groupDataList
            String depositName = groupItem.getName();
            if (depositName != null && depositName.contains("seperator")) {
                childDataList.add(null);
                continue;
            }

            ArrayList<Deposit> objectList = new ArrayList<Deposit>();
            objectList.add(groupItem);
            childDataList.add(objectList);
        }
    }

    @Override
    protected void initData() {
        DefaultRestCallback<DepositsStatus> depositsCallback = new DefaultRestCallback<DepositsStatus>(getActivity(), getErrorManager()) {
            @Override
            public void onPostSuccess(DepositsStatus result, Response response) {
                // A null result only hides the loading view, leaving the previous lists on screen.
                if (result != null) {
                    DepositsMovilutSummary convertedResult = convertData(result);
                    initDepositsFieldsData(convertedResult);
                    // The FYI icon shows the response's concatenated messages.
                    fyiIcon.setFyiContent(result.getConcatenatedMessages());
                }
                hideLoading();
            }

            @Override
            public void onPostFailure(BranotecException E) {
                hideLoading();
                // Failure and warning both queue the exception message and try to show it; the
                // warning's result is ignored.
                getMessageQueue().add(E.getMessage());
                displayMessage();
            }

            @Override
            public void onWarning(DepositsStatus result, Response response, BranotecException e) {
                hideLoading();
                getMessageQueue().add(e.getMessage());
                displayMessage();
            }
        };
        getInvocationApi().getDeposits().depositsWorldStatus(depositsCallback);

    }

    /**
     * Maps each deposit entity to a Deposit typed "Deposit" and each peri entity to one typed
     * "Saving", and copies the totals when they are present. Any exception is printed and the
     * partly filled summary is still returned. For example, if getDepositsData() returns null the
     * loop throws, and neither entry list is set.
     */
    public DepositsMovilutSummary convertData(DepositsStatus result) {
        DepositsMovilutSummary convertedResult = new DepositsMovilutSummary();
        try {
            ArrayList<Deposit> depositList = new ArrayList<Deposit>();
            // The savings totals come from the same daily-interest object as the deposit totals,
            // and both sets are skipped when that object is null.
            if (result.getTotalDailyInterestDepositsData() != null) {
                convertedResult.setDateCorrectTo(result.getTotalDailyInterestDepositsData().getFormattedValidityDateShort());
                convertedResult.setEstimatedSavingsWithdrawlAmount(result.getTotalDailyInterestDepositsData().getFormattedDailyInterestDepositRevaluedAmount());
                convertedResult.setTotalSavingsAmount(result.getTotalDailyInterestDepositsData().getFormattedDailyInterestDepositPrincipalAmount());
            }
            for (DepositEntity deposit : result.getDepositsData()) {
                Deposit d = new Deposit();


                d.setDepositType("Deposit");
                d.setName(deposit.getShortProductName());
                d.setEstimatedAmount(deposit.getFormattedRevaluedTotalAmount());
                d.setAmount(deposit.getFormattedPrincipalAmount());
                d.setDateOfDeposit(deposit.getFormattedAgreementOpeningDateShort());
                // The period joins the count and the unit with a space; for example, "3" and
                // "months" give "3 months".
                d.setPeriod(String.format("%s %s", deposit.getPeriodUntilNextEvent(), deposit.getTimeUnitDescription()));
                d.setDealNumber(deposit.getDepositSerialId());
                d.setMethodOfCrediting(deposit.getInterestCreditingMethodDescription());
                d.setNextDepositDate(deposit.getFormattedPaymentDateShort());
                d.setRenewalPeriod(deposit.getRenewalDescription());
                d.setSugRibit(deposit.getInterestTypeCode());
                d.setInterestRate(deposit.getFormattedFixedInterestRate());
                d.setChangeInInterestRate(deposit.getVariableInterestDescription());


                depositList.add(d);
            }
            convertedResult.setDepositsEntries(depositList);

            if (result.getTotalDailyInterestDepositsData() != null) {
                convertedResult.setEstimatedDepositWithdrawlAmount(result.getTotalDailyInterestDepositsData().getFormattedDepositsRevaluedAmount());
                convertedResult.setTotalDepositAmount(result.getTotalDailyInterestDepositsData().getFormattedIsraeliCurrencyDepositPrincipalBalanceAmount());
            }
            ArrayList<Deposit> savingsList = new ArrayList<Deposit>();
            for (DepositEntity deposit : result.getPeriData()) {
                Deposit d = new Deposit();


                d.setDepositType("Saving");
                d.setName(deposit.getShortProductName());
                d.setEstimatedAmount(deposit.getFormattedRevaluedTotalAmount());
                d.setShiurRibitNuminalit(deposit.getFormattedVariableInterestPercent());
                d.setAmount(deposit.getFormattedPrincipalAmount());
                d.setDateOfDeposit(deposit.getFormattedAgreementOpeningDateShort());
                d.setMethodOfCrediting(deposit.getInterestCreditingMethodDescription());
                // The Taarich8Peraon date is set only when the renewals indication is exactly "0";
                // with the constant first, equals also copes with null.
                if("0".equals(deposit.getProductRenewalsNumberUpdatingIndication())) {
                    d.setTaarich8Peraon(deposit.getFormattedPaymentDateShort());
                }
                d.setPeriod(String.format("%s %s", deposit.getPeriodUntilNextEvent(), deposit.getTimeUnitDescription()));
                d.setDealNumber(deposit.getDepositSerialId());
                d.setMetegSugRibit(deposit.getInterestTypeCode());
                d.setInterestRate(deposit.getFormattedFixedInterestRate());
                d.setTeurRibitMishtana(deposit.getVariableInterestDescription());
                // For savings, the change-in-rate field holds the variable interest percent, while
                // deposits store the variable interest description there.
                d.setChangeInInterestRate(deposit.getFormattedVariableInterestPercent());

                savingsList.add(d);
            }
            convertedResult.setSavingsEntries(savingsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedResult;
    }

    @Override
    public void displayMessage() {
        if (worldsLoader != null)
            if (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.DEPOSIT4).intValue()
                    || worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.DEPOSIT5).intValue()
                    || worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.DEPOSIT12).intValue()) {
                for (String message : getMessageQueue())
                    getErrorManager().openAlertDialog(getActivity(), message);

                getMessageQueue().clear();
            }
    }

    @Override
    public void refreshWorld() {
        // Clears the loaded flag and issues the request again; the lists change only when the new
        // response succeeds with a result.
        setDataLoaded(false);
        initData();
    }
}
