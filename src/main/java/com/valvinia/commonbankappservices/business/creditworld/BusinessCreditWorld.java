/*
 * Shows a business customer's credit card charges in an expandable list, with one picker for the
 * card and one for future versus past charges. initData requests future charges with an empty card
 * number; each successful reply is copied into a CreditCardInfo and flattened by setListData into
 * parallel group and child lists that the adapter shares. A reply that is not a card refresh also
 * rebuilds the card spinner from the returned card items. Selecting a card or switching
 * past/future goes through refreshSelectedCardData, which clears cached card data and issues the
 * matching request. Flags on both spinners swallow the first selection callback, so setting up an
 * adapter does not trigger a reload.
 */
package com.valvinia.commonbankappservices.business.creditworld;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.tips.CCDashboardExplenationDialog;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableArrayAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.CardItems;
import com.branotec.entities.transaction.CardOverseasPayment;
import com.branotec.entities.transaction.CardPayment;
import com.branotec.entities.transaction.CardSummaryForBusiness;
import com.branotec.entities.transaction.CreditCardInfo;
import com.branotec.entities.transaction.FullCardPosition;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for one credit-card world page; it owns the spinners, the list data and the request
 * callbacks, and all UI updates happen in those callbacks.
 */
public class BusinessCreditWorld extends BranotecFragment {

    /**
     * Positions in the past/future spinner; they match the order in which fillDateSelectionData
     * adds the labels, and refreshSelectedCardData, isPast and fillChildListData compare against
     * these positions.
     */
    public static final int FUTURE_CHARGES = 0;
    public static final int PAST_CHARGES = 1;
    private static final int NOT_EXIST_INDEX = -1;
    private WorldsLoader worldsLoader = WorldsLoader.getInstance();
    private PinnedHeaderExpListView ccList;
    private FYIButton fyiIcon;
    private Spinner spnSelectCreditCard;
    private Spinner spnPastFutureCharge;
    private BusinessCreditAdapter mAdapter;
    /**
     * Card number to spinner label, filled by orderCCSpinnerItems (key and value are the same card
     * item string) and searched by value in getCardNumberFromNickNameList.
     */
    private Map<String, String> creditCardsMap = new HashMap<String, String>();
    /**
     * Spinner labels in display order; callers clear it before orderCCSpinnerItems appends to it.
     */
    private List<String> aSpinnerValues = new ArrayList<String>();
    /**
     * Parallel to groupDataList: entry i holds the children of group i, and null means group i has
     * no children. setListData replaces both lists with new instances, so the adapter must be
     * given them again after each rebuild.
     */
    private List<List<CardPayment>> childDataList = new ArrayList<List<CardPayment>>();
    private List<CardPayment> groupDataList = new ArrayList<CardPayment>();
    private LinearLayout ccLoading;
    private RelativeLayout CC_mainLayout;
    private RelativeLayout ccRelativeLayoutTitle;
    private ArrayAdapter<String> cardSelectionSpinnerAdapter;
    private ArrayAdapter<String> pastFutureChargesSpinnerAdapter;
    private CardSummaryForBusiness mPastCreditCharges;
    private CardSummaryForBusiness mFutureCreditCharges;
    private PickersLayout ccPickersLayout;
    /**
     * When true, the next card spinner callback is consumed and the flag is reset, so a selection
     * set from code does not reload data a second time.
     */
    private boolean overrideCardSpinnerSelection = false;
    private String errMessage = "";
    private CCDashboardExplenationDialog explenationDialog;
    @Inject
    private CacheWithMetaData cache;
    /**
     * Latest future-charges result; its card number decides which spinner item
     * fillCardSelectionSpinnerData preselects.
     */
    private CreditCardInfo resultFutureCardInfo;
    private CreditCardInfo resultPastCardInfo;
    /**
     * Card number of the last request; it starts empty, which is what initData sends, and is
     * reused when only the past/future picker changes.
     */
    private String selectedCreditCardNumber = "";
    private Map<String, String> mapSpinnerData = null;
    /**
     * Both flags start false, so the first callback each spinner fires after its adapter is
     * attached only sets the flag and loads nothing.
     */
    private boolean isCardSpinnerInitialized = false;
    private boolean isPastSpinnerInitialized = false;
    /**
     * Set only in the field initializer and not read by any method shown here.
     */
    private boolean doesFutureChargesForFirstCardExist = true;
    private FontableTextView txtCheckNoData;
    private List<FullCardPosition> charges = null;
    private boolean isSpinnerFilledAlready = false;
    /**
     * Set only by showNoData; while true, playAnimation and showExplenation do nothing.
     */
    private boolean dataFailure = false;
    private boolean isDataFinishToLoad = true;

    /**
     * Inflates the layout, looks up the views, wires the list adapter to the shared group and
     * child lists, and prepares both spinners and the loading view before any data arrives.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View v = null;
        // With no parent container there is nothing to attach to, so no views or fields are set up
        // and null is returned.
        if (container == null) {
            return null;
        }

        v = inflater.inflate(R.layout.credit_cards_world_layout, container, false);

        fyiIcon = ((FYIButton) v.findViewById(R.id.ccIcon));
        txtCheckNoData = ((FontableTextView) v.findViewById(R.id.cc_txtNoData));
        CC_mainLayout = ((RelativeLayout) v.findViewById(R.id.CC_mainLayout));
        ccRelativeLayoutTitle = ((RelativeLayout) v.findViewById(R.id.ccRelativeLayoutTitle));
        ccLoading = ((LinearLayout) v.findViewById(R.id.ccLoading));
        ccList = ((PinnedHeaderExpListView) v.findViewById(R.id.ccList));
        FontableTextView CC_txtViewTitle = (FontableTextView)v.findViewById(R.id.CC_txtViewTitle);

        ccPickersLayout = (PickersLayout) v.findViewById(R.id.ccPickersLayout);
        spnSelectCreditCard = (Spinner) v.findViewById(R.id.spnChosenCreditCard);
        spnPastFutureCharge = (Spinner) v
                .findViewById(R.id.spnPastFutureCharges);
        CC_txtViewTitle.setPaintFlags(CC_txtViewTitle.getPaintFlags() | 0x80);
        CC_txtViewTitle.setText(getResources().getString(R.string.cc_credit_cards_for_owners_title));
        // The adapter gets the pickers layout, the main and title layouts, and the list itself, so
        // it can move the pickers and change the card label; the last argument is a REST
        // invocation handle taken from the invocation API.
        mAdapter = new BusinessCreditAdapter(this,
                ccPickersLayout, getUserSessionData(), CC_mainLayout, ccList,
                ccRelativeLayoutTitle,getInvocationApi().getGeneralDataRestInvocation());

        // At this point the adapter holds the same empty list instances as the fragment;
        // showNoDataTrx edits these lists in place, while setListData swaps in new ones.
        mAdapter.setChildDataList(childDataList);
        mAdapter.setGroupDataList(groupDataList);
        // Both picker listeners are no-ops; the show listener always answers false.
        mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {

            @Override
            public boolean onPickersShow() {
                return false;
            }
        });
        mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {

            @Override
            public void onPickersHide() {

            }
        });

        ccList.setAdapter(mAdapter);
        ccList.setOnScrollListener(null);
        ccList.setHeaderVisible(true);

        // The pickers are shown before the spinners get their adapters, which must exist before
        // initData fills them.
        mAdapter.showPickers();

        initPastFutureChargesSpinner();
        initCardSelectionSpinner();
        initLoadingView(ccLoading, ccList,
                R.layout.loading_big, R.id.loadingBigImg);

        // The card spinner stays hidden until a request succeeds; each onPostSuccess shows it and
        // each onFailure hides it again.
        spnSelectCreditCard.setVisibility(View.GONE);

        return v;
    }

    /**
     * Clears queued messages so displayMessage will not show stale alerts, then loads future
     * charges with no card number and isCreditDataRefresh false, so success also builds the card
     * spinner. A synchronous exception shows an error text from the error manager in place of the
     * list.
     */
    @Override
    protected void initData() {
        try {
            getMessageQueue().clear();
            initDataFutureTrx("", false);
        } catch (Exception e) {
            txtCheckNoData.setVisibility(View.VISIBLE);
            txtCheckNoData.setText(getErrorManager().getErrorMessage(146));
            ccList.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the list and the pickers and shows the text; setting dataFailure also blocks the
     * animation and the explanation dialog.
     */
    private void showNoData(String aValue) {
        dataFailure = true;
        ccList.setVisibility(View.GONE);
        ccPickersLayout.setVisibility(View.GONE);
        txtCheckNoData.setText(aValue);
        txtCheckNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the rows with one empty CardPayment group that has a null child, so the expandable
     * list still has a row for the adapter to render the message in. The lists are cleared in
     * place and then handed to the adapter again.
     */
    private void showNoDataTrx(String aValue) {
        groupDataList.clear();
        childDataList.clear();
        groupDataList.add(new CardPayment());
        childDataList.add(null);
        mAdapter.setNoDetailsDataMsg(aValue);
        mAdapter.setNoDetailsData(true);
        mAdapter.setGroupDataList(groupDataList);
        mAdapter.setChildDataList(childDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The label order fixes the positions: future first (FUTURE_CHARGES), previous second
     * (PAST_CHARGES). The adapter normally exists already from initPastFutureChargesSpinner, so
     * the else branch refreshes its items on each future request.
     */
    public void fillDateSelectionData() {
        List<String> dataList = new ArrayList<String>();
        dataList.add(getResources().getString(R.string.cc_future_charges));
        dataList.add(getResources().getString(R.string.cc_previous_charges));

        if (pastFutureChargesSpinnerAdapter == null) {
            pastFutureChargesSpinnerAdapter = new FontableArrayAdapter(
                    getActivity(), R.layout.branotec_spinner_item, dataList);

            pastFutureChargesSpinnerAdapter
                    .setDropDownViewResource(
                            R.layout.rtl_simple_spinner_dropdown_item);

            spnPastFutureCharge.setAdapter(pastFutureChargesSpinnerAdapter);
        } else {// refresh
            pastFutureChargesSpinnerAdapter.clear();
            pastFutureChargesSpinnerAdapter.addAll(dataList);
        }
    }

    /**
     * Rebuilds the card spinner items from aValues and selects the card whose number matches the
     * future-charges result. An empty aValues changes nothing. With no match, or no future result
     * yet (even when called after a past request), index 0 is selected. Example: values A and B
     * with future number B select index 1 and set the card label to B.
     */
    public void fillCardSelectionSpinnerData(
            Map<String, String> aCreditCardsMap, List<String> aValues) {

        if(!(aValues.size() == 0)) {
            if (mapSpinnerData == null) {
                mapSpinnerData = new HashMap<String, String>();
            }
            // Copies the map into mapSpinnerData, which nothing else in this class reads.
            mapSpinnerData.clear();
            mapSpinnerData.putAll(aCreditCardsMap);

            int selectedCardIndex = 0;

            // The adapter is created in onCreateViewInit, so this is skipped only if the view was
            // never built.
            if (cardSelectionSpinnerAdapter != null) {
                cardSelectionSpinnerAdapter.clear();

                for (int i = 0; i < aValues.size(); i++) {
                    String cardNameValue = aValues.get(i);
                    cardSelectionSpinnerAdapter.add(cardNameValue);

                    if (resultFutureCardInfo != null
                            && resultFutureCardInfo.getNumber() != null) {
                        // Reverse lookup from label to number; when several labels match, the last
                        // one wins.
                        String selectedCardNumber = getCardNumberFromNickNameList(cardNameValue);
                        if (selectedCardNumber.equals(resultFutureCardInfo
                                .getNumber())) {
                            selectedCardIndex = i;
                            String creditCardNumberAndNick = cardSelectionSpinnerAdapter
                                    .getItem(selectedCardIndex);
                            mAdapter.changeCardLabel(getResources().getString(
                                    R.string.cc_card_label)
                                    + " " + creditCardNumberAndNick);
                        }
                    }
                }

                // A single card gets a fixed background and stops responding to taps; nothing in
                // this class makes it clickable again.
                if(aValues.size() == 1){
                    BitmapUtils.setBackground(spnSelectCreditCard,getResources().getDrawable(R.drawable.only_one_cc));
                    spnSelectCreditCard.setClickable(false);
                }

                // Moving the selection can fire the card listener, which is handled according to
                // isCardSpinnerInitialized and overrideCardSpinnerSelection.
                if (spnSelectCreditCard != null)
                    spnSelectCreditCard.setSelection(selectedCardIndex);
            }
        }
    }

    /**
     * The adapter is created only once; the listener is attached on every call.
     */
    private void initCardSelectionSpinner() {
        List<String> dataList = new ArrayList<String>();

        if (cardSelectionSpinnerAdapter == null) {
            cardSelectionSpinnerAdapter = new FontableArrayAdapter(
                    getActivity(), R.layout.branotec_spinner_item, dataList);
        }

        cardSelectionSpinnerAdapter
                .setDropDownViewResource(
                        R.layout.rtl_simple_spinner_dropdown_item);
        spnSelectCreditCard.setAdapter(cardSelectionSpinnerAdapter);

        spnSelectCreditCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // A selection made from code after spinnerCardsItemSelected(pos, false) is skipped
                // once here, and the flag is cleared so the next user choice goes through.
                if (!overrideCardSpinnerSelection) {

                    spinnerCardsItemSelected(pos, true);

                } else {
                    overrideCardSpinnerSelection = false;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Handles a card choice: finds the label at pos, maps it to a card number, updates the card
     * label and reloads that card's data with isCreditDataRefresh true, so the card spinner is not
     * rebuilt. The first call, or any call with pos beyond the adapter's items, only marks the
     * spinner as initialized.
     */
    public void spinnerCardsItemSelected(int pos, boolean shouldUpdateSpinnerSelection) {
        if (isCardSpinnerInitialized && pos < cardSelectionSpinnerAdapter.getCount()) {
            LogUtils.v("CreditCardsWorld", "isCardSpinnerInitialized");
            String creditCardNumberAndNick = cardSelectionSpinnerAdapter
                    .getItem(pos);
            String creditCardNumber = getCardNumberFromNickNameList(creditCardNumberAndNick);
            LogUtils.v("CreditCardsWorld", "creditCardNumberAndNick = " + creditCardNumberAndNick);
            LogUtils.v("CreditCardsWorld", "creditCardNumber = " + creditCardNumber);

            mAdapter.changeCardLabel(getResources().getString(
                    R.string.cc_card_label)
                    + " " + creditCardNumberAndNick);

            refreshSelectedCardData(creditCardNumber, true);

            // A caller that passes false wants the setSelection below to be swallowed by the
            // listener instead of starting a second load.
            if(!shouldUpdateSpinnerSelection){
                overrideCardSpinnerSelection = true;
                LogUtils.v("CreditCardsWorld", "overrideCardSpinnerSelection = true");
            }

            LogUtils.v("CreditCardsWorld", "before spnSelectCreditCard.setSelection(" + pos + ")");
            spnSelectCreditCard.setSelection(pos);
            LogUtils.v("CreditCardsWorld", "after spnSelectCreditCard.setSelection(" + pos + ")");
        } else {
            isCardSpinnerInitialized = true;
        }
    }

    /**
     * Returns the index of the first item whose label contains cardNumber as a substring. When no
     * item matches it returns getCount(), one past the last index; an empty adapter gives 0.
     */
    public int getSpinnerPositionFromCardNumber(String cardNumber) {
        int result = 0;
        for (int i = 0; i < cardSelectionSpinnerAdapter.getCount(); i++) {
            String item = cardSelectionSpinnerAdapter.getItem(i);
            if (item.contains(cardNumber)) {
                break;
            }
            result++;
        }

        return result;
    }

    /**
     * True when either spinner's current selection differs from the given position; the card
     * spinner is compared first.
     */
    public boolean areNewSpinnerValuesDifferent(int spinnerCardPosition, int pastFutureSpinnerPosition) {
        LogUtils.v("CreditCardsWorld", "spinnerCardPosition = " + spinnerCardPosition);
        LogUtils.v("CreditCardsWorld", "current spinnerCardPosition = " + spnSelectCreditCard.getSelectedItemPosition());
        LogUtils.v("CreditCardsWorld", "pastFutureSpinnerPosition = " + pastFutureSpinnerPosition);
        LogUtils.v("CreditCardsWorld", "current pastFutureSpinnerPosition = " + spnPastFutureCharge.getSelectedItemPosition());

        return (spnSelectCreditCard.getSelectedItemPosition() != spinnerCardPosition ||
                spnPastFutureCharge.getSelectedItemPosition() != pastFutureSpinnerPosition);
    }


    /**
     * Finds the key whose value equals the label; returns an empty string when none does. Because
     * keys and values are stored as the same string, a found label maps to itself.
     */
    private String getCardNumberFromNickNameList(String creditCardNumberAndNick) {
        String creditCardNumber = "";
        for (Map.Entry<String, String> e : creditCardsMap.entrySet()) {
            if (creditCardNumberAndNick.equals(e.getValue())) {
                creditCardNumber = e.getKey();
                break;
            }
        }

        return creditCardNumber;
    }

    /**
     * Unlike the card spinner, this always creates a new adapter. After the first callback, each
     * choice reloads the current card with isCreditDataRefresh false, so the card spinner is also
     * rebuilt. The request reads the already-changed selection to choose past or future.
     * Exceptions are only logged.
     */
    private void initPastFutureChargesSpinner() {
        List<String> dataList = new ArrayList<String>();

        pastFutureChargesSpinnerAdapter = new FontableArrayAdapter(
                getActivity(), R.layout.branotec_spinner_item, dataList);
        pastFutureChargesSpinnerAdapter
                .setDropDownViewResource(
                        R.layout.rtl_simple_spinner_dropdown_item);
        spnPastFutureCharge.setAdapter(pastFutureChargesSpinnerAdapter);
        spnPastFutureCharge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                if (isPastSpinnerInitialized) {
                    try {
                        refreshSelectedCardData(selectedCreditCardNumber, false);
                        setPastFutureChargesSpinnerSelection(pos);
                    } catch (Exception ex) {
                        LogUtils.e("CC", ex.getMessage(), ex);
                    }
                } else {
                    isPastSpinnerInitialized = true;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    public void setPastFutureChargesSpinnerSelection(int pos) {
        LogUtils.v("CreditCardsWorld", "setPastFutureChargesSpinnerSelection(" + pos + ")");
        spnPastFutureCharge.setSelection(pos);
    }

    /**
     * Clears cache entries of type credit-cards, puts the adapter into its loading state and
     * remembers the card. Then it requests past or future charges according to the past/future
     * spinner. Any other position, such as the invalid position Android reports when nothing is
     * selected, starts no request.
     */
    private void refreshSelectedCardData(String creditCardNumber, boolean isCreditDataRefresh) {
        LogUtils.v("CreditCardsWorld", "refreshSelectedCardData(" + creditCardNumber + ")");
        cache.clearAllByType("credit-cards");
        mAdapter.preLoading();
        selectedCreditCardNumber = creditCardNumber;
        int spinnerSelectionIndex = spnPastFutureCharge.getSelectedItemPosition();

        if (spinnerSelectionIndex == PAST_CHARGES) {
            LogUtils.v("CreditCardsWorld", "before initDataPastTrx");
            initDataPastTrx(selectedCreditCardNumber, isCreditDataRefresh);
        } else if (spinnerSelectionIndex == FUTURE_CHARGES) {
            LogUtils.v("CreditCardsWorld", "before initDataFutureTrx");
            initDataFutureTrx(selectedCreditCardNumber, isCreditDataRefresh);
        }
    }

    /**
     * Appends card labels to aSpinnerValues and creditCardsMap without clearing them. The first
     * pass marks every card item as not yet added, and the second adds each non-null card item
     * once in list order. The last pass appends any key still unmarked, in HashMap order, such as
     * a null card item that the second pass skips. Example: items A, B, A give the values A, B,
     * because the second put of A returns the old value.
     */
    private void orderCCSpinnerItems(List<CardItems> cardsNames)
    {
        // initiate credit card list called CreditCardsTempList.
        Map<String, Boolean> creditCardsTempList= new HashMap<String, Boolean>();

        // insert all cards to the temp list and set boolean to false.
        for (int j = 0; j < cardsNames.size(); j++)
        {
            CardItems cardItemData = cardsNames.get(j);
            creditCardsTempList.put(cardItemData.getCardItem(),false);
        }

        // add all credit cards to the credit card list
        for (int i = 0; i < cardsNames.size(); i++)
        {
            CardItems aCard = cardsNames.get(i);
            if(aCard != null){

                String cardNum = aCard.getCardItem();
                String curCardNum = aCard.getCardItem();

                if(curCardNum != null && curCardNum.equals(cardNum)){

                    // put returns null only for a key not yet in creditCardsMap, which is what
                    // removes duplicates.
                    String returnResult = creditCardsMap.put(curCardNum,cardNum);
                    if(returnResult == null){
                        LogUtils.v("BNHP CC","aSpinnerValues.add - "+ aCard.getCardItem());

                        creditCardsTempList.put(aCard.getCardItem(),true);

                        aSpinnerValues.add(aCard.getCardItem());
                    }
                }
            }
        }

        // add the cards that weren't added each loading from the map
        for (Map.Entry<String, Boolean> e : creditCardsTempList.entrySet())
        {
            boolean isFound = e.getValue();
            if(isFound==false)
            {
                aSpinnerValues.add(e.getKey());
            }
        }
    }

    /**
     * Undoes the text-only state of showNoData for the list, but does not show ccPickersLayout
     * again.
     */
    private void hideNoData() {
        ccList.setVisibility(View.VISIBLE);
        txtCheckNoData.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the rows in a fixed order. Local payments come first, then a local summary row;
     * then NIS-foreign, dollar and euro blocks, each with a separator, its payments and a summary
     * row. Children are computed last. Example: two local payments and one dollar payment give six
     * groups: L1, L2, local summary, seperator_DOLLAR, U1, dollar summary.
     */
    public void setListData(CreditCardInfo data, int spinnerSelectionPos) {
        hideNoData();

        // Both lists are created as fields and never set to null, so these checks always pass and
        // new instances replace the ones the adapter held.
        if (groupDataList != null) {
            groupDataList = new ArrayList<CardPayment>();
        }

        if (childDataList != null) {
            childDataList = new ArrayList<List<CardPayment>>();
        }

        if (data.getLocalCardPayments() != null) {
            for (CardPayment item : data.getLocalCardPayments()) {
                addChargeItemToGroupList(item, spinnerSelectionPos);
            }
        }

        CardPayment cardPaymentPositionLocalSummary = new CardPayment();
        // Only local rows exist at this point, so the local summary is added only when at least
        // one local payment survived filtering. A position other than 0 or 1 leaves the summary
        // row without a description.
        if (groupDataList.size() > 0) {
            if (spinnerSelectionPos == 0) {

                cardPaymentPositionLocalSummary
                        .setDescription("summary_future_charges_local");

            } else if (spinnerSelectionPos == 1) {

                cardPaymentPositionLocalSummary
                        .setDescription("summary_past_charges_local");

            }
            cardPaymentPositionLocalSummary.setAdditionalDetails(data
                    .getCashbackMonthLabel());
            cardPaymentPositionLocalSummary.setDate(data.getCashbackMonthText());
            String totalValue = data.getRegularLocalPurchaseAmountTotalWithCurrency();
            // Falls back to the all-purchases total when the regular local total is null or empty.
            if(TextUtils.isEmpty(totalValue)){
                totalValue = data.getAllPurchaseAmountTotalWithCurrency();
            }
            cardPaymentPositionLocalSummary.setRegularPurchaseAmountWithCurrency(totalValue);
            groupDataList.add(cardPaymentPositionLocalSummary);
        }


        //NIS Foreign
        if (data.getNisCardPayments() != null) {
            getForeignTransactions(data.getNisCardPayments(), spinnerSelectionPos, data.getNISForeignPurchaseAmountTotalWithCurrency(),
                    "NIS_FOREIGN");

        }

        //DOLLAR

        if (data.getUSDCardPayments() != null) {
            getForeignTransactions(data.getUSDCardPayments(), spinnerSelectionPos,
                    data.getDollarPurchaseAmountTotalWithCurrency(), "DOLLAR");
        }

        //EURO
        if (data.getEuroCardPayments() != null) {
            getForeignTransactions(data.getEuroCardPayments(), spinnerSelectionPos, data.getEuroPurchaseAmountTotalWithCurrency(),
                    "EURO");
        }

        // Must run after every group row is added, because it appends one child entry per group in
        // the same order.
        fillChildListData();

        // Collapses groups and scrolls to the top before the swap, so no expanded state refers to
        // an index in the old lists.
        mAdapter.collapseAll();
        mAdapter.scrollToTop();
        mAdapter.setGroupDataList(groupDataList);
        mAdapter.setChildDataList(childDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one child entry per group, keeping the two lists aligned by index. Marker rows
     * (summaries, separators, summary_nothing) and null groups get null. In past mode, rows whose
     * extra details are empty or equal the foreign label, and rows whose description contains that
     * label, also get null. Every other row gets a one-item list holding the row itself, so
     * expanding it shows that payment's details.
     */
    private void fillChildListData() {

        for (CardPayment groupItem : groupDataList) {
            if(groupItem == null){
                childDataList.add(null);
                continue;
            }

            boolean isPastCharge;
            // The mode is read from the spinner, not from the position that setListData was given.
            if (spnPastFutureCharge.getSelectedItemPosition() == 1){
                isPastCharge = true;
            }else{
                isPastCharge = false;
            }

            String additionalDetails = groupItem.getAdditionalDetails();
            String desc = groupItem.getDescription();
            if(desc != null && (desc.contains("summary_future_charges") ||
                    desc.contains("summary_past_charges") ||
                    desc.contains("summary_nothing") ||
                    desc.contains("seperator_"))){
                childDataList.add(null);
            }
            else if(isPastCharge && (additionalDetails == null || TextUtils.isEmpty(additionalDetails) ||
                    additionalDetails.equals(getResources().getString(R.string.cc_foreign)))){
                childDataList.add(null);
            }
            else if(isPastCharge){
                if(desc.contains(getResources().getString(R.string.cc_foreign))){
                    childDataList.add(null);
                }
                else{
                    ArrayList<CardPayment> objectList = new ArrayList<CardPayment>();
                    objectList.add(groupItem);
                    childDataList.add(objectList);
                }
            }
            else{
                ArrayList<CardPayment> objectList = new ArrayList<CardPayment>();
                objectList.add(groupItem);
                childDataList.add(objectList);
            }
        }
    }

    /**
     * Appends a separator named after the currency, then the converted payments that pass the same
     * filter as local ones, then a summary row. An empty total string marks the summary as
     * summary_nothing, which gets no children. A null total is not equal to "" and falls through
     * to the past/future cases.
     */
    private void getForeignTransactions(ArrayList<CardOverseasPayment> aArray,
                                        int spinnerSelectionPos, String totalPurchaseAmount, String currName) {
        CardPayment cardPaymentForeignSeperator = new CardPayment();
        cardPaymentForeignSeperator
                .setDescription("seperator_" + currName);
        groupDataList.add(cardPaymentForeignSeperator);

        for (CardOverseasPayment item : aArray) {
            CardPayment myForeignCharge = getCardPaymentFromOverseasPayment(item);

            // References are carried over only in future mode.
            if (spinnerSelectionPos == 0) {
                myForeignCharge.setReference(item.getReference());
            }

            addChargeItemToGroupList(myForeignCharge, spinnerSelectionPos);

        }

        CardPayment cardPaymentPositionForeignSummary = new CardPayment();
        if ("".equals(totalPurchaseAmount)) {
            cardPaymentPositionForeignSummary.setDescription("summary_nothing");
        } else if (spinnerSelectionPos == 0) {

            cardPaymentPositionForeignSummary
                    .setDescription("summary_future_charges_foreign");

        } else if (spinnerSelectionPos == 1) {

            cardPaymentPositionForeignSummary
                    .setDescription("summary_past_charges_foreign");

        }
        cardPaymentPositionForeignSummary.setRegularPurchaseAmountWithCurrency(totalPurchaseAmount);
        groupDataList.add(cardPaymentPositionForeignSummary);

    }

    /**
     * Every converted row gets the foreign label as its extra details; in past mode
     * fillChildListData gives such rows no children.
     */
    private CardPayment getCardPaymentFromOverseasPayment(CardOverseasPayment item) {
        CardPayment myForeignCharge = new CardPayment();
        myForeignCharge.setDate(item.getPurchaseDate());
        myForeignCharge.setDescription(item.getDescription());
        myForeignCharge.setPlaceHolder(item.getPlaceHolder());
        myForeignCharge.setRegularPurchaseAmountWithCurrency(item.getTotalAmountWithCurrency());
        myForeignCharge.setAdditionalDetails(getResources().getString(R.string.cc_foreign));

        return myForeignCharge;
    }

    /**
     * Null items are dropped, and so are items whose sugMeida equals "999"; items with no sugMeida
     * are kept. The position argument is not read.
     */
    private void addChargeItemToGroupList(CardPayment item, int spinnerSelectionPos) {
        if(item != null) {
            if(item.getSugMeida() != null) {
                if (!item.getSugMeida().equals("999")) {
                    groupDataList.add(item);
                }
            }
            else {
                groupDataList.add(item);
            }
        }
    }

    /**
     * Position 1 is PAST_CHARGES.
     */
    public boolean isPast() {
        return spnPastFutureCharge.getSelectedItemPosition() == 1;
    }

    /**
     * Alerts are shown only while one of the two credit-card worlds is current; otherwise the
     * queue is kept for a later call. Every queued message opens its own alert dialog, and then
     * the queue is emptied. Errors are logged without their message.
     */
    @Override
    public void displayMessage() {
        try {
            if (worldsLoader != null
                    && (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD) ||
                    worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD30))) {
                for (String message : getMessageQueue()) {
                    getErrorManager().openAlertDialog(getActivity(), message);
                }
                getMessageQueue().clear();
            }
        } catch (Exception e) {
            LogUtils.d(getTag(), "displayMessage error: ");
        }
    }

    @Override
    public void playAnimation() {
        // Runs only after data has loaded without a showNoData failure; the explanation dialog is
        // offered only outside the business app.
        if (isDataLoaded() && !dataFailure) {
            mAdapter.playAnimation();
            if (!UserSessionData.getInstance().isBusinessApp())
                showExplenation();
        }
    }

    /**
     * Shows the explanation dialog once. The pager preference stored under the explanation key
     * must read true; it is then saved as false so later calls skip the dialog. While the dialog
     * is open the pager cannot be swiped, and dismissing it enables swiping again. Any exception
     * is only logged.
     */
    @Override
    public void showExplenation() {
        try {
            LogUtils.v("CreditCardWorld","showExplenation - before");
            if (isDataLoaded() && !dataFailure) {
                LogUtils.v("CreditCardWorld","showExplenation - after 1");
                if (((worldsLoader != null
                        && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD))
                        || worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD30))
                        && worldsLoader.getViewPager() != null
                        && worldsLoader
                        .getViewPager()
                        .loadPreferences(
                                getResources().getString(
                                        R.string.explenation_credit_cards))) {
                    LogUtils.v("CreditCardWorld","showExplenation - after 2");
                    worldsLoader.getViewPager().setViewPagerEnable(false);
                    worldsLoader
                            .getViewPager()
                            .savePreferences(
                                    getString(R.string.explenation_credit_cards),
                                    false);
                    explenationDialog = new CCDashboardExplenationDialog(
                            getActivity());
                    explenationDialog.show();

                    explenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            worldsLoader.getViewPager().setViewPagerEnable(true);
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtils.d(getTag(), e.getMessage());
        }
    }

    /**
     * Loads past charges for the given card once the loading view is up. A warning is handled like
     * a failure, and its result is discarded. On success the list, or a no-data placeholder, is
     * shown; if this is not a card refresh and cards came back, the card spinner is rebuilt too.
     * Loading is hidden last.
     */
    protected void initDataPastTrx(String creditCardNumber, final boolean isCreditDataRefresh) {
        try {
            showLoading(new LoadingView.OnPostShowLoading() {
                @Override
                public void onPostShowLoading() {
                    // Clears cached entries for the past-charges operation code before the request
                    // is made.
                    getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.pastcreditcharges.getCode());
                    getInvocationApi().getCreditCard()
                            .pastCreditCharges(
                                    new DefaultCallback<CardSummaryForBusiness>(getActivity(), getErrorManager()) {
                                        @Override
                                        public void onFailure(
                                                BranotecException e) {
                                            mAdapter.postLoading();
                                            hideLoading();
                                            // The exception text becomes the placeholder row's
                                            // message.
                                            showNoDataTrx(e
                                                    .getMessage());
                                            spnSelectCreditCard.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onWarning(
                                                CardSummaryForBusiness result,
                                                BranotecException e) {
                                            onFailure(e);
                                        }

                                        @Override
                                        public void onPostSuccess(
                                                final CardSummaryForBusiness result) {
                                            spnSelectCreditCard.setVisibility(View.VISIBLE);
                                            mAdapter.postLoading();
                                            mPastCreditCharges = result;
                                            resultPastCardInfo = creditCardBuilder(result);
                                            int spinnerSelectionIndex = spnPastFutureCharge
                                                    .getSelectedItemPosition();
                                            // True whenever any payment list is non-null, even if
                                            // empty, so an empty reply can still reach setListData
                                            // and produce only separator and summary rows.
                                            boolean isData = isDataToShow(resultPastCardInfo);
                                            if (isData) {
                                                mAdapter.setNoDetailsData(false);
                                                mAdapter.setNoDetailsDataMsg("");
                                                LogUtils.v("CreditCardsWorld", "initDataPastTrx - before setListData, spinnerSelectionIndex = " + spinnerSelectionIndex);
                                                setListData(resultPastCardInfo, spinnerSelectionIndex);

                                            } else {
                                                errMessage = getResources()
                                                        .getString(R.string.no_data_to_show);
                                                showNoDataTrx(errMessage);
                                            }

                                            // Card choices pass isCreditDataRefresh true, so they
                                            // keep the current spinner items; initial and
                                            // past/future loads rebuild them.
                                            if (result.getCardsItems().size() > 0 && !isCreditDataRefresh) {
                                                creditCardsMap.clear();
                                                aSpinnerValues.clear();

                                                orderCCSpinnerItems(result.getCardsItems());
                                                fillCardSelectionSpinnerData(creditCardsMap, aSpinnerValues);
                                            }

                                            hideLoading();
                                        }
                                    }, creditCardNumber, UserSessionData.getInstance().getAppId());
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while starting the load, not those raised later in
            // the callbacks.
            showNoDataTrx(e.getMessage());
        }
    }

    /**
     * Same flow as initDataPastTrx for future charges, except that it first refreshes the
     * past/future labels and clears the future-charges cache type. The list layout follows the
     * spinner's current position, not a fixed future position.
     */
    protected void initDataFutureTrx(String creditCardNumber, final boolean isCreditDataRefresh) {
        try {
            showLoading(new LoadingView.OnPostShowLoading() {
                @Override
                public void onPostShowLoading() {
                    fillDateSelectionData();

                    getCache().clearAllByType(
                            ConstantsEntitiesUtils.OperationEnum.futurecreditcharges.getCode());

                    getInvocationApi().getCreditCard()
                            .futureCreditCharges(
                                    new DefaultCallback<CardSummaryForBusiness>(getActivity(), getErrorManager()) {

                                        @Override
                                        public void onFailure(
                                                BranotecException e) {
                                            mAdapter.postLoading();
                                            hideLoading();
                                            showNoDataTrx(e
                                                    .getMessage());
                                            spnSelectCreditCard.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onWarning(
                                                CardSummaryForBusiness result,
                                                BranotecException e) {
                                            onFailure(e);
                                        }

                                        @Override
                                        public void onPostSuccess(
                                                CardSummaryForBusiness result) {
                                            spnSelectCreditCard.setVisibility(View.VISIBLE);
                                            mAdapter.postLoading();
                                            int spinnerSelectionIndex = spnPastFutureCharge
                                                    .getSelectedItemPosition();
                                            mFutureCreditCharges = result;
                                            // Stored before the spinner is rebuilt below, because
                                            // fillCardSelectionSpinnerData reads this value to
                                            // preselect the card.
                                            resultFutureCardInfo = creditCardBuilder(result);
                                            boolean isData = isDataToShow(resultFutureCardInfo);
                                            if (isData) {
                                                mAdapter.setNoDetailsData(false);
                                                mAdapter.setNoDetailsDataMsg("");
                                                LogUtils.v("CreditCardsWorld", "initDataPastTrx - before setListData, spinnerSelectionIndex = " + spinnerSelectionIndex);
                                                setListData(resultFutureCardInfo, spinnerSelectionIndex);
                                            } else {
                                                errMessage = getResources()
                                                        .getString(R.string.no_data_to_show);
                                                showNoDataTrx(errMessage);
                                            }

                                            if (result.getCardsItems().size() > 0 && !isCreditDataRefresh) {
                                                creditCardsMap.clear();
                                                aSpinnerValues.clear();

                                                orderCCSpinnerItems(result.getCardsItems());
                                                fillCardSelectionSpinnerData(creditCardsMap, aSpinnerValues);
                                            }

                                            hideLoading();
                                        }
                                    }, creditCardNumber, UserSessionData.getInstance().getAppId());
                }
            });
        } catch (Exception e) {
            showNoDataTrx(e.getMessage());
        }
    }

    /**
     * Copies the payment lists, totals, labels and card number from the server summary into a new
     * CreditCardInfo. The card cashback text gets the same value as the cashback month text. The
     * payment lists are passed through as returned by the summary getters.
     */
    private CreditCardInfo creditCardBuilder(CardSummaryForBusiness cardSummaryForBusiness) {
        CreditCardInfo creditCardInfo=new CreditCardInfo();

        creditCardInfo.setLocalCardPayments(cardSummaryForBusiness.getLocalCardPayments());
        creditCardInfo.setUSDCardPayments(cardSummaryForBusiness.getUSDCardPayments());
        creditCardInfo.setEuroCardPayments(cardSummaryForBusiness.getEuroCardPayments());
        creditCardInfo.setNisCardPayments(cardSummaryForBusiness.getNisCardPayments());

        // credit card parameters
        creditCardInfo.setCashbackMonthAmount(cardSummaryForBusiness.getCashbackMonthAmount());
        creditCardInfo.setCashbackMonthLabel(cardSummaryForBusiness.getCashbackMonthLabel());
        creditCardInfo.setCashbackMonthText(cardSummaryForBusiness.getCashbackMonthText());
        creditCardInfo.setCashbackMonthTextCard(cardSummaryForBusiness.getCashbackMonthText());
        creditCardInfo.setAllPurchaseAmountTotal(cardSummaryForBusiness.getAllPurchaseAmountTotal());
        creditCardInfo.setAllPurchaseAmountTotalWithCurrency(cardSummaryForBusiness.getAllPurchaseAmountTotalWithCurrency());
        creditCardInfo.setNISForeignPurchaseAmountTotal(cardSummaryForBusiness.getNISForeignPurchaseAmountTotal());
        creditCardInfo.setNISForeignPurchaseAmountTotalWithCurrency(cardSummaryForBusiness.getNISForeignPurchaseAmountTotalWithCurrency());
        creditCardInfo.setDollarPurchaseAmountTotal(cardSummaryForBusiness.getDollarPurchaseAmountTotal());
        creditCardInfo.setDollarPurchaseAmountTotalWithCurrency(cardSummaryForBusiness.getDollarPurchaseAmountTotalWithCurrency());
        creditCardInfo.setEuroPurchaseAmountTotal(cardSummaryForBusiness.getEuroPurchaseAmountTotal());
        creditCardInfo.setEuroPurchaseAmountTotalWithCurrency(cardSummaryForBusiness.getEuroPurchaseAmountTotalWithCurrency());
        creditCardInfo.setDescriptionLocal(cardSummaryForBusiness.getDescriptionLocal());
        creditCardInfo.setRegularLocalPurchaseAmountTotal(cardSummaryForBusiness.getRegularLocalPurchaseAmountTotal());
        creditCardInfo.setRegularLocalPurchaseAmountTotalWithCurrency(cardSummaryForBusiness.getRegularLocalPurchaseAmountTotalWithCurrency());
        creditCardInfo.setCreditLocalPurchaseAmountTotal(cardSummaryForBusiness.getCreditLocalPurchaseAmountTotal());
        creditCardInfo.setRegularLocalPurchaseAmountTotalWithCurrency(cardSummaryForBusiness.getCreditLocalPurchaseAmountTotal());
        creditCardInfo.setDescription(cardSummaryForBusiness.getDescription());
        creditCardInfo.setNumber(cardSummaryForBusiness.getNumber());
        return creditCardInfo;
    }

    /**
     * Only checks the four payment lists for null; it does not look at their sizes.
     */
    private boolean isDataToShow(CreditCardInfo creditCardInfo){
        return creditCardInfo.getLocalCardPayments() != null ||
                creditCardInfo.getUSDCardPayments() != null ||
                creditCardInfo.getEuroCardPayments() != null ||
                creditCardInfo.getNisCardPayments() != null;
    }
}
