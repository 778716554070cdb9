/*
 * Shows a credit-card dashboard: a chart of card positions plus an expandable list of future or
 * past charges for one selected card. initData requests the card positions, merges local and
 * foreign positions into the dashboard, and then asks for future transactions for the card the
 * positions response marks as selected. The first successful future-transactions response also
 * builds the card spinner, which runs only once per instance. From then on, changing the card
 * spinner or the future/past spinner calls refreshSelectedCardData, which reloads the list through
 * the matching callback. groupDataList and childDataList are parallel lists handed to the adapter:
 * index i of childDataList holds the children of group i, or null.
 */
package com.valvinia.commonbankappservices.creditcard;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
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
import com.valvinia.mobile.BnhpApplication;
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
import com.branotec.entities.transaction.CardItemData;
import com.branotec.entities.transaction.CardOverseasPayment;
import com.branotec.entities.transaction.CardPayment;
import com.branotec.entities.transaction.CreditCardInfo;
import com.branotec.entities.transaction.CreditCardsFutureTrxSummary;
import com.branotec.entities.transaction.CreditCardsPastTrxSummary;
import com.branotec.entities.transaction.FullCardPosition;
import com.branotec.entities.transaction.FullCardPositionSummary;
import com.branotec.entities.transaction.enums.CCInfoMessageType;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment for one dashboard page; its spinner listeners, network callbacks and list builders all
 * write to the shared fields below, so call order matters.
 */
public class CreditCardsWorld extends BranotecFragment {

    /**
     * Passed to the adapter as the foreign-start index when the positions response has no foreign
     * items.
     */
    private static final int NOT_EXIST_INDEX = -1;
    /**
     * Last card info from a future-transactions response; fillCardSelectionSpinnerData matches its
     * number to pick the initial spinner row.
     */
    private CreditCardInfo resultFutureCardInfo;
    /**
     * Last card info from a past-transactions response, kept only as the source for setListData.
     */
    private CreditCardInfo resultPastCardInfo;
    @Inject
    private CacheWithMetaData cache;
    private FontableTextView txtCheckNoData;
    private ArrayAdapter<String> cardSelectionSpinnerAdapter;
    private Spinner spnPastFutureCharge;
    private FYIButton fyiIcon;
    private CreditCardsAdapter mAdapter;
    private WorldsLoader worldsLoader = WorldsLoader.getInstance();
    /**
     * Card number to spinner label; built by orderCCSpinnerItems and searched in reverse by
     * getCardNumberFromNickNameList.
     */
    private Map<String, String> creditCardsMap = new HashMap<String, String>();
    /**
     * Spinner labels in display order; index k here becomes spinner position k.
     */
    private List<String> aSpinnerValues = new ArrayList<String>();
    /**
     * Must stay the same length as groupDataList so the adapter can pair group i with its
     * children.
     */
    private List<List<CardPayment>> childDataList = new ArrayList<List<CardPayment>>();
    private List<CardPayment> groupDataList = new ArrayList<CardPayment>();
    //Flag to prevent the clicking on the list item from changing the spinner value
    private boolean overrideCardSpinnerSelection = false;
    /**
     * Info message from the last future or past response that reported no data.
     */
    private String errMessage = "";
    /**
     * Starts empty and is set only by refreshSelectedCardData; the future and past requests send
     * whatever value it holds.
     */
    private String selectedCreditCardNumber = "";
    private Spinner spnSelectCreditCard;
    /**
     * Copy of creditCardsMap taken each time the card spinner is filled.
     */
    private Map<String, String> mapSpinnerData = null;
    /**
     * The first call to spinnerCardsItemSelected only sets this flag, so the spinner's initial
     * selection callback does not start a reload.
     */
    private boolean isCardSpinnerInitialized = false;
    /**
     * Same purpose as isCardSpinnerInitialized, for the future/past spinner.
     */
    private boolean isPastSpinnerInitialized = false;
    /**
     * Position values that match the order in which initPastFutureChargesSpinner adds its two
     * labels.
     */
    public static final int FUTURE_CHARGES = 0;
    public static final int PAST_CHARGES = 1;
    /**
     * When false, a positions load skips the chained future-transactions request.
     */
    private boolean doesFutureChargesForFirstCardExist = true;
    private RelativeLayout ccRelativeLayoutTitle;
    private RelativeLayout CC_mainLayout;
    private LinearLayout ccLoading;
    private PinnedHeaderExpListView ccList;
    private PickersLayout ccPickersLayout;
    private CCDashboardExplenationDialog explenationDialog;

    /**
     * Local positions followed by foreign positions, with null entries dropped; reused across
     * loads.
     */
    private List<FullCardPosition> charges = null;
    /**
     * Once true, later future responses no longer rebuild the card spinner.
     */
    private boolean isSpinnerFilledAlready = false;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FontableTextView CC_txtViewTitle;
        // Without a parent the fragment has no UI, so nothing is inflated and initialisation is
        // skipped.
        if (container == null) {
            return null;
        }

        View v = null;

        // The application id chooses between two layouts; both must provide every view id looked
        // up below.
        if(BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")){
            v = inflater.inflate(R.layout.credit_cards_world_layout_beonline, container, false);
        }
        else
            v = inflater.inflate(R.layout.credit_cards_world_layout, container, false);

        fyiIcon = (FYIButton) v.findViewById(R.id.ccIcon);
        fyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());

        txtCheckNoData = (FontableTextView) v.findViewById(R.id.cc_txtNoData);
        CC_mainLayout = (RelativeLayout) v.findViewById(R.id.CC_mainLayout);
        ccRelativeLayoutTitle = (RelativeLayout)v.findViewById(R.id.ccRelativeLayoutTitle);
        ccLoading = (LinearLayout)v.findViewById(R.id.ccLoading);
        ccList = (PinnedHeaderExpListView)v.findViewById(R.id.ccList);
        CC_txtViewTitle = (FontableTextView)v.findViewById(R.id.CC_txtViewTitle);
        ccPickersLayout = (PickersLayout) v.findViewById(R.id.ccPickersLayout);
        spnSelectCreditCard = (Spinner) v.findViewById(R.id.spnChosenCreditCard);
        spnPastFutureCharge = (Spinner) v.findViewById(R.id.spnPastFutureCharges);

        // Adds subpixel rendering to the title's existing paint flags instead of replacing them.
        CC_txtViewTitle.setPaintFlags(CC_txtViewTitle.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);


        // The adapter gets the views it animates and resizes, plus a general-data invocation it
        // uses itself.
        mAdapter = new CreditCardsAdapter(this, ccPickersLayout, getUserSessionData(), CC_mainLayout, ccList, ccRelativeLayoutTitle, getInvocationApi().getGeneralDataRestInvocation());

        // The adapter shares these list instances until setListData swaps in new ones.
        mAdapter.setChildDataList(childDataList);
        mAdapter.setGroupDataList(groupDataList);

        // The picker show/hide hooks are wired with no action; returning false leaves the picker
        // behaviour to the adapter.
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
        // The adapter doubles as the scroll listener, presumably for its pinned header handling.
        ccList.setOnScrollListener(mAdapter);

        // Both spinners get their adapters and listeners before any data arrives; the card spinner
        // stays empty until the first future response.
        initPastFutureChargesSpinner();
        initCardSelectionSpinner();

        // Registers the views that showLoading and hideLoading swap between.
        initLoadingView(ccLoading, ccList, R.layout.loading_big, R.id.loadingBigImg);

        return v;
    }

    @Override
    protected void initData() {

        try {
            // Drops messages left from an earlier load so only this load's warnings are shown.
            getMessageQueue().clear();
            // The request is sent only after the loading view is on screen, from the
            // OnPostShowLoading hook.
            showLoading(new LoadingView.OnPostShowLoading() {
                @Override
                public void onPostShowLoading() {
                    // Built before the positions request so the success path can chain straight
                    // into the future-transactions call.
                    final DefaultCallback<CreditCardsFutureTrxSummary> futureTrxCallback = createFutureTrxCallback();

                    final DefaultCallback<FullCardPositionSummary> callback = new DefaultCallback<FullCardPositionSummary>(getActivity(), getErrorManager()) {
                        @Override
                        public void onPostSuccess(FullCardPositionSummary result) {
                            hideLoading();
                            // A null result hides the loader and leaves the screen as it was, with
                            // no message.
                            if (result != null) {
                                initLocalForeignCreditCardCharges(result);
                                // Uses the card number the positions response marks as selected,
                                // not selectedCreditCardNumber, which is still empty on first
                                // load.
                                if(doesFutureChargesForFirstCardExist) {
                                    getInvocationApi().getCreditCard().CreditCardsFutureTrx(futureTrxCallback, result.getSelectedCardNumber());
                                }
                                // Runs after the dashboard is filled; playAnimation itself skips
                                // when showNoData has set dataFailure.
                                playAnimation();
                            }
                        }

                        @Override
                        public void onFailure(BranotecException e) {
                            hideLoading();
                            // The error is queued and shown as a dialog (only while this world is
                            // current), and also written in place of the list.
                            getMessageQueue().add(e.getMessage());
                            displayMessage();
                            showNoData(e.getMessage());
                        }

                        @Override
                        public void onWarning(FullCardPositionSummary result, BranotecException e) {
                        	// A warning is shown to the user, and the result is then handled
                        	// exactly like a success.
                        	getMessageQueue().add(e.getMessage());
                            displayMessage();
                            onPostSuccess(result);
                        }
                    };

                    getInvocationApi().getCreditCard()
                            .CreditCardsCharges(callback);
                }
            });
        } catch (Exception e1) {
            // Reached only if scheduling the load throws; shows the error manager's text for a
            // fixed code in place of the list.
            txtCheckNoData.setVisibility(View.VISIBLE);
            txtCheckNoData.setText(getErrorManager().getErrorMessage((146)));
            ccList.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the card selection spinner with the current cards values
     */
    public void initDetailsSpinnerWithCardsValues() {
        // Re-applies the labels built by orderCCSpinnerItems; it does nothing until that has run,
        // because the value list is empty.
        fillCardSelectionSpinnerData(creditCardsMap, aSpinnerValues);
    }

    private boolean dataFailure = false;
    /**
     * Whole-screen failure; the flag also stops playAnimation and showExplenation, and nothing in
     * this class sets it back to false.
     */
    private void showNoData(String aValue) {
        dataFailure = true;
        ccList.setVisibility(View.GONE);
        txtCheckNoData.setText(aValue);
        txtCheckNoData.setVisibility(View.VISIBLE);
    }
    
    /**
     * Replaces the list with one empty group and a null child, so the adapter has exactly one row
     * for its no-data message.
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
     * Initializes the dashboard with the local and foreign card charges
     */
    private void initLocalForeignCreditCardCharges(FullCardPositionSummary data) {
    	
    	// The type arrives as text and is parsed as an int; a non-numeric value throws
    	// NumberFormatException out of the success callback.
    	if (data.getInfoMessageType() != null) {
        	int infoMsgType = Integer.parseInt(data.getInfoMessageType());
        	String errMessage = data.getInfoMessage();
        	CCInfoMessageType ccInfoMsgType = CCInfoMessageType.get(infoMsgType);
        	
        	switch (ccInfoMsgType) {
        	case NO_CARDS_FOR_ACCT:
        	case NO_PAST_NOR_FUTURE_DEBITS_FOR_ALL_CARDS:
        		// With no cards, or no debits at all, the whole list is hidden and the future
        		// request is not chained.
        		showNoData(errMessage);
        		// Once false, this flag is set back to true only by a later positions response
        		// reporting no future debits for the card. Until then, position loads skip the
        		// future request.
        		doesFutureChargesForFirstCardExist = false;
        		return;
        	case NO_FUTURE_DEBITS_FOR_CARD:
        		doesFutureChargesForFirstCardExist = true;
        		break;
        	default:
        		break;
        	}
        }
        
        // Cleared rather than replaced, so a reload never appends to the positions of an earlier
        // load.
        if (null == charges) {
            charges = new ArrayList<FullCardPosition>();
        }
        else {
            charges.clear();
        }
        
        // Local positions go first so the foreign block can be located by a single start index.
        List<FullCardPosition> localCharges = data.getLocalCardPositionItems();
        for (int k = 0; k < localCharges.size(); k++) {
        	FullCardPosition localPos = localCharges.get(k);
            if (localPos != null)
                charges.add(localPos);
        }
        
        List<FullCardPosition> foreignCharges = data.getForigenCardPositionItems();
        // Spinner data is reset on every positions load but is refilled only by
        // orderCCSpinnerItems.
        aSpinnerValues.clear();
        creditCardsMap.clear();

        int foreignChargesIndex = NOT_EXIST_INDEX;
        if (foreignCharges.size() > 0) {
            // Foreign items start right after the local ones; for example, 3 non-null local
            // positions and 2 foreign give index 3 and a list of 5.
            foreignChargesIndex = charges.size();
            for (int k = 0; k < foreignCharges.size(); k++) {
                if (foreignCharges.get(k) != null)
                    charges.add(foreignCharges.get(k));
            }
        }

        // Cashback comes from the past summary of the positions response and must be set before
        // the dashboard is initialised.
        mAdapter.setCashBack(data.getPastPositionSummary()
            .getCashbackMonthAmountWithCurrency());
        mAdapter.initializeDashboardView(charges, foreignChargesIndex);

        // get Fixed Comments
        String fixedComments = data.getFixedComments();
        // Fixed comments feed the info button; a failure there is only printed, so the dashboard
        // still shows.
        if (fixedComments != null) {
            try {
                fyiIcon.setFyiFixedContent(fixedComments);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fills the card selection spinner and selects the card returned by the future charges call
     */
    public void fillCardSelectionSpinnerData(Map<String, String> aCreditCardsMap, List<String> aValues) {
        // With no labels the spinner keeps its old contents and no list is drawn from here.
        if (aValues.size() == 0) {
            return;
        }
        if (mapSpinnerData == null) {
            mapSpinnerData = new HashMap<String, String>();
        }
        mapSpinnerData.clear();
        mapSpinnerData.putAll(aCreditCardsMap);
        int selectedCardIndex = 0;
        // The adapter is created in initCardSelectionSpinner; if it is missing, nothing is filled
        // or selected.
        if (cardSelectionSpinnerAdapter != null) {
            cardSelectionSpinnerAdapter.clear();
            for (int i = 0; i < aValues.size(); i++) {
                String cardNameValue = aValues.get(i);
                cardSelectionSpinnerAdapter.add(cardNameValue);
                // Picks the row whose label resolves to the future response's card number; with no
                // match, row 0 stays selected. Example: labels ["Main","2222"], map 1111→Main and
                // 2222→2222, future number 2222 → row 1.
                if (resultFutureCardInfo != null && resultFutureCardInfo.getNumber() != null) {
                    //get the card number from the nickname
                    String selectedCardNumber = getCardNumberFromNickNameList(cardNameValue);
                    if (selectedCardNumber.equals(resultFutureCardInfo.getNumber())) {
                        selectedCardIndex = i;
                        //Change to what was returned in the future charges selection
                        String creditCardNumberAndNick = cardSelectionSpinnerAdapter.getItem(selectedCardIndex);
                        mAdapter.changeCardLabel(getResources().getString(R.string.cc_card_label) + " " + creditCardNumberAndNick);
                    }
                }
            }
            
            // A single card gets a static background and cannot be opened, since there is nothing
            // to choose.
            if (aValues.size() == 1) {
            	BitmapUtils.setBackground(spnSelectCreditCard, getResources().getDrawable(R.drawable.only_one_cc));
            	spnSelectCreditCard.setClickable(false);
            }
            
            if (spnSelectCreditCard != null) {
                spnSelectCreditCard.setSelection(selectedCardIndex);
                // The list is drawn here only when the future response carried no info message;
                // otherwise the no-data row set by the callback stays.
                if (resultFutureCardInfo != null && resultFutureCardInfo.getInfoMessageType() == null) {
                    setListData(resultFutureCardInfo, FUTURE_CHARGES);
                }
            }
        }
    }
    
    private void initCardSelectionSpinner() {
        List<String> dataList = new ArrayList<String>();
        // Built once with an empty list; later fills go through clear() and add() on this same
        // adapter.
        if (cardSelectionSpinnerAdapter == null) {
            cardSelectionSpinnerAdapter = new FontableArrayAdapter(getActivity(), R.layout.branotec_spinner_item, dataList);
        }
        cardSelectionSpinnerAdapter.setDropDownViewResource(R.layout.rtl_simple_spinner_dropdown_item);
        
        spnSelectCreditCard.setAdapter(cardSelectionSpinnerAdapter);
        spnSelectCreditCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView < ? > parent, View view,int pos, long id){

                // A selection made by spinnerCardsItemSelected with shouldUpdateSpinnerSelection
                // false sets this flag; the next callback is swallowed and the flag reset.
                if (!overrideCardSpinnerSelection) {
                    spinnerCardsItemSelected(pos,true);
                    spnSelectCreditCard.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoseCreditCard() + " . "+ spnSelectCreditCard.getItemAtPosition(pos));
                    Log.d("acc_wow","pos: "+pos);
                } else {
                    overrideCardSpinnerSelection = false;
                }
            }
            @Override
            public void onNothingSelected (AdapterView < ? > arg0){
                // Do nothing
            }
        });
    }
    
    public void spinnerCardsItemSelected (int pos, boolean shouldUpdateSpinnerSelection){

        // The first call only marks the spinner initialised. A position beyond the adapter's item
        // count is ignored the same way.
        if (isCardSpinnerInitialized && pos < cardSelectionSpinnerAdapter.getCount()) {
            Log.v("CreditCardsWorld", "isCardSpinnerInitialized");
            String creditCardNumberAndNick = cardSelectionSpinnerAdapter.getItem(pos);
            // Turns the visible label back into a card number through creditCardsMap.
            String creditCardNumber = getCardNumberFromNickNameList(creditCardNumberAndNick);

            Log.v("CreditCardsWorld", "creditCardNumberAndNick = " + creditCardNumberAndNick);
            Log.v("CreditCardsWorld", "creditCardNumber = " + creditCardNumber);

            mAdapter.changeCardLabel(getResources().getString(R.string.cc_card_label) + " " + creditCardNumberAndNick);
            // Starts the reload for the chosen card in whichever mode the future/past spinner
            // shows.
            refreshSelectedCardData(creditCardNumber);

            // Callers that pass false mark the coming spinner callback as their own, so it does
            // not trigger a second reload.
            if (!shouldUpdateSpinnerSelection) {
                overrideCardSpinnerSelection = true;
                Log.v("CreditCardsWorld", "overrideCardSpinnerSelection = true");
            }
            Log.v("CreditCardsWorld", "before spnSelectCreditCard.setSelection(" + pos + ")");
            spnSelectCreditCard.setSelection(pos);
            spnSelectCreditCard.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getFilterCreditCard() + " . "+ spnSelectCreditCard.getItemAtPosition(pos));
            Log.v("CreditCardsWorld", "after spnSelectCreditCard.setSelection(" + pos + ")");
        } else {
            isCardSpinnerInitialized = true;
        }
    }

    /**
     * Returns the index of the first label that contains the number as a substring, or the item
     * count if none does. Example: ["A 1111","B 2222"] with "2222" gives 1; with "3333" it gives
     * 2.
     */
    public int getSpinnerPositionFromCardNumber(String cardNumber) {
        int result = 0;
        for (int i = 0; i < cardSelectionSpinnerAdapter.getCount(); i++) {
            String item = cardSelectionSpinnerAdapter.getItem(i);
            if (item.contains(cardNumber))
                break;
            else
                result++;
        }
        return result;
    }
    

    public boolean areNewSpinnerValuesDifferent (int spinnerCardPosition, int pastFutureSpinnerPosition){
        Log.v("CreditCardsWorld", "spinnerCardPosition = " + spinnerCardPosition);
        Log.v("CreditCardsWorld", "current spinnerCardPosition = " + spnSelectCreditCard.getSelectedItemPosition());
        Log.v("CreditCardsWorld", "pastFutureSpinnerPosition = " + pastFutureSpinnerPosition);
        Log.v("CreditCardsWorld", "current pastFutureSpinnerPosition = " + spnPastFutureCharge.getSelectedItemPosition());
        // True when either spinner's current position differs from the given pair.
        if (spnSelectCreditCard.getSelectedItemPosition() != spinnerCardPosition || spnPastFutureCharge.getSelectedItemPosition() != pastFutureSpinnerPosition) {
            return true;
        }

        return false;
    }

    public void updateSpinnerCardsSelection(int position){
        spnSelectCreditCard.setSelection(position);
    }

    // Returns the card number mapped to the given spinner label
    private String getCardNumberFromNickNameList(String creditCardNumberAndNick) {
        String creditCardNumber = "";
        Iterator i = creditCardsMap.entrySet().iterator();
        Map.Entry e;
        while (i.hasNext())
        {
            e = (Map.Entry)i.next();
            if (creditCardNumberAndNick.equals((String)e.getValue()))
            {
                creditCardNumber = (String)e.getKey();
                break;
            }
        }
        //If no mapping was found, use the spinner label itself as the card number
        if ("".equals(creditCardNumber)) {
            creditCardNumber = creditCardNumberAndNick;
        }

        return creditCardNumber;
    }

    private ArrayAdapter<String> pastFutureChargesSpinnerAdapter;

    private void initPastFutureChargesSpinner() {
        List<String> dataList = new ArrayList<String>();
        //All items added to the spinner list should be added in this call
        dataList.add(getResources().getString(R.string.cc_future_charges));
        dataList.add(getResources().getString(R.string.cc_previous_charges));

        pastFutureChargesSpinnerAdapter = new FontableArrayAdapter(getActivity(), R.layout.branotec_spinner_item, dataList);
        pastFutureChargesSpinnerAdapter.setDropDownViewResource(R.layout.rtl_simple_spinner_dropdown_item);
        spnPastFutureCharge.setAdapter(pastFutureChargesSpinnerAdapter);
        spnPastFutureCharge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	// The accessibility description is refreshed on every callback, including the
            	// first one, which is otherwise ignored.
            	spnPastFutureCharge.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoseChargingPeriod() + " . "+ spnPastFutureCharge.getItemAtPosition(pos));
                // The first callback comes from the spinner's initial selection and only sets the
                // flag.
                if (isPastSpinnerInitialized) {
	                try {
		                // Before the card spinner is filled there is no card to reload, so a mode
		                // change does nothing.
		                if (!cardSelectionSpinnerAdapter.isEmpty()) {
		                    String creditCardNumberAndNick = cardSelectionSpinnerAdapter.getItem(spnSelectCreditCard.getSelectedItemPosition());
		                    String selectedCardNumber = getCardNumberFromNickNameList(creditCardNumberAndNick);
		                    // Reloads the current card; refreshSelectedCardData reads the new mode
		                    // from this spinner.
		                    refreshSelectedCardData(selectedCardNumber);
	                	    spnPastFutureCharge.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoseChargingPeriod() + " . "+spnPastFutureCharge.getItemAtPosition(pos));
		                }
	                }
	                catch (Exception ex) {
		        		// Any failure while switching mode is only logged, leaving the previous
		        		// list on screen.
		        		android.util.Log.e("CC", ex.getMessage(), ex);		
	                }
                }
                else
                	isPastSpinnerInitialized = true; 
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    public void setPastFutureChargesSpinnerSelection (int pos) {
        Log.v("CreditCardsWorld", "setPastFutureChargesSpinnerSelection(" + pos + ")");
        spnPastFutureCharge.setSelection(pos);
        // Uses the filter-card accessibility string, not the charging-period string used by the
        // listener.
        spnPastFutureCharge.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getFilterCreditCard() + " . "+ spnPastFutureCharge.getItemAtPosition(pos));
    }

    /**
     * Refresh all data from specific card
     *
     * @param creditCardNumber
     *            - selected credit card number
     */
    private void refreshSelectedCardData(String creditCardNumber) {
        Log.v("CreditCardsWorld", "refreshSelectedCardData(" + creditCardNumber + ")");
        // Clears cached entries of type "credit-cards" before the new request.
        cache.clearAllByType("credit-cards");
        // Paired with the postLoading call in every future and past callback.
        mAdapter.preLoading();
        selectedCreditCardNumber = creditCardNumber;
        //Refresh  current screen content (future or past content) with the new card chosen
        int spinnerSelectionIndex = spnPastFutureCharge.getSelectedItemPosition();
        if (spinnerSelectionIndex == PAST_CHARGES) {
            Log.v("CreditCardsWorld", "before initDataPastTrx");
            initDataPastTrx();
        } else if (spinnerSelectionIndex == FUTURE_CHARGES) {
            Log.v("CreditCardsWorld", "before initDataFutureTrx");
            initDataFutureTrx();
        }
    }

    /**
     * Clears the lists in place, so the adapter, which still holds these instances, also sees them
     * empty.
     */
    public void setFirstCreditCardInfo(CreditCardInfo aFutureCharges, String aErrMessage) {
        this.resultFutureCardInfo = aFutureCharges;
        this.errMessage = aErrMessage;
        this.childDataList.clear();
        this.groupDataList.clear();
    }
    
    /**
     * Order Map keys and Values with same number of elements, 
     * based on the API service result  
     * @param aCharges
     */
    private void orderCCSpinnerItems(List<CardItemData> cardsNames, List<FullCardPosition> aCharges) {
    	// Every known card label starts as not yet placed; labels are the nickname when present,
    	// else the number.
    	Map<String, Boolean> creditCardsTempList = new HashMap<String, Boolean>();
    	for (int j = 0; j < cardsNames.size(); j++) {
    		CardItemData cardItemData = cardsNames.get(j);
    		if (cardItemData.getCardNickName() != null) {
    			creditCardsTempList.put(cardItemData.getCardNickName(), false);
    		}
    		else
    			creditCardsTempList.put(cardItemData.getCardNumber(), false);
    	}
    	
    	// Cards that have a position are added first, in the order of the positions list; null
    	// positions are skipped.
    	for (int i = 0; i < aCharges.size(); i++) {
    		FullCardPosition aCard = aCharges.get(i);
            if (null == aCard) {
            	continue;
            }
            
            String cardNum = aCard.getCardNumber();
            // Only the first card item with the same number is used for each position; the break
            // below stops the search.
            for (int k = 0; k < cardsNames.size(); k++) {
            	CardItemData curCard = cardsNames.get(k);
            	if (null == curCard) {
                	continue;
                }
            	
            	String curCardNum = curCard.getCardNumber();
            	if (null == curCardNum ||
                        !curCardNum.equals(cardNum))
            	{
                	continue;
                }
            	
            	if (curCard.getCardNickName() != null) {
                	String cardNick = curCard.getCardNickName();
            		String cardNumb = curCard.getCardNumber();
            		String cardNickPlusNum = cardNick;
            		// put returns null only for a new number, so a card with several positions is
            		// added to the spinner once.
            		String returnResult = creditCardsMap.put(cardNumb, cardNickPlusNum);
            		if (returnResult == null) {
            			creditCardsTempList.put(cardNickPlusNum, true);
            			aSpinnerValues.add(cardNickPlusNum);
                    }
            	}
            	else {
                	String returnResult = creditCardsMap.put(curCard.getCardNumber(), curCard.getCardNumber());
                    if (returnResult == null) {
                    	Log.v("BNHP CC", "aSpinnerValues.add - " + curCard.getCardNumber());
                    	creditCardsTempList.put(curCard.getCardNumber(), true);
                        aSpinnerValues.add(curCard.getCardNumber());
                    }
                }
            	break;
            }
        }
    	
    	//add to list all cards that were not in charges 
    	for (Map.Entry<String, Boolean> e : creditCardsTempList.entrySet()) {
    		boolean isFound = e.getValue();
    		if (!isFound)
    			aSpinnerValues.add(e.getKey());
    	}
    }

    private void hideNoData() {
    	ccList.setVisibility(View.VISIBLE);
    	txtCheckNoData.setVisibility(View.GONE);
    }

    public void setListData(CreditCardInfo data, int spinnerSelectionPos) {
    	// Any earlier no-data text is hidden before the list is rebuilt.
    	hideNoData();

        // Fresh lists are made on every rebuild; the adapter is pointed at them at the end.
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

        // The local summary row is added only when at least one local payment passed the filter.
        CardPayment cardPaymentPositionLocalSummary = new CardPayment();
        if (groupDataList.size() > 0) {
            if (spinnerSelectionPos == FUTURE_CHARGES) {
                cardPaymentPositionLocalSummary.setDescription("summary_future_charges_local");
            } else if (spinnerSelectionPos == PAST_CHARGES) {
                cardPaymentPositionLocalSummary.setDescription("summary_past_charges_local");
            }
            cardPaymentPositionLocalSummary.setAdditionalDetails(data.getCashbackMonthLabel());
            cardPaymentPositionLocalSummary.setDate(data.getCashbackMonthText());
            String totalValue = data.getRegularLocalPurchaseAmountTotalWithCurrency();
            // If the regular local total is null or empty, the total of all purchases is shown
            // instead.
            if (totalValue == null || totalValue.isEmpty()) {
                totalValue = data.getAllPurchaseAmountTotalWithCurrency();
            }
            cardPaymentPositionLocalSummary.setRegularPurchaseAmountWithCurrency(totalValue);
            groupDataList.add(cardPaymentPositionLocalSummary);
        }

        // Each currency block is a separator, its rows, then a summary row, in the fixed order
        // NIS, USD, Euro.
        if (data.getNisCardPayments() != null) {
           getForeignTransactions(data.getNisCardPayments(), spinnerSelectionPos, data.getNISForeignPurchaseAmountTotalWithCurrency(), "NIS_FOREIGN");
        }
        if (data.getUSDCardPayments() != null) {
        	getForeignTransactions(data.getUSDCardPayments(), spinnerSelectionPos, data.getDollarPurchaseAmountTotalWithCurrency(), "DOLLAR");

        }
        if (data.getEuroCardPayments() != null) {
        	getForeignTransactions(data.getEuroCardPayments(), spinnerSelectionPos, data.getEuroPurchaseAmountTotalWithCurrency(), "EURO");
        }
        // Runs after every group is added, since it appends exactly one child entry per group to
        // keep the two lists aligned.
        fillChildListData();
        mAdapter.setGroupDataList(groupDataList);
        mAdapter.setChildDataList(childDataList);
        mAdapter.notifyDataSetChanged();
    }

    private void fillChildListData() {
        CardPayment groupItem;
        ArrayList<CardPayment> objectList;
        boolean isPastCharge;

        for (int i = 0; i < groupDataList.size(); i++) {
            groupItem = groupDataList.get(i);
            if (groupItem == null) {
                childDataList.add(null);
                continue;
            } else {
                // The mode is read from the spinner at build time, not from the position passed to
                // setListData.
                if (spnPastFutureCharge.getSelectedItemPosition() == PAST_CHARGES) {
                    isPastCharge = true;
                } else {
                    isPastCharge = false;
                }

                String additionalDetails = groupItem.getAdditionalDetails();
                String desc = groupItem.getDescription();

                // Summary and separator rows never expand.
                if (desc != null && (desc.contains("summary_future_charges")
                        || desc.contains("summary_past_charges")
                        || desc.contains("summary_nothing")
                        || desc.contains("seperator_"))) {
                    childDataList.add(null);
                } else if (isPastCharge
                        && (additionalDetails == null || additionalDetails.isEmpty() || additionalDetails.equals(getResources().getString(R.string.cc_foreign)))) {
                    childDataList.add(null);
                } else if (isPastCharge && additionalDetails != null) {
                    // A past row whose description contains the foreign label also gets no
                    // children.
                    if (desc != null && desc.contains(getResources().getString(R.string.cc_foreign))) {
                        childDataList.add(null);
                    } else {
                        objectList = new ArrayList<>();
                        objectList.add(groupItem);
                        childDataList.add(objectList);
                    }
                } else {
                    // Every other row gets itself as its single child, so expanding it shows its
                    // own details. Future-mode rows always take this path unless they are
                    // summaries or separators.
                    objectList = new ArrayList<>();
                    objectList.add(groupItem);
                    childDataList.add(objectList);
                }
            }
        }
    }    
          
    private void getForeignTransactions(ArrayList<CardOverseasPayment> aArray, int spinnerSelectionPos, String totalPurchaseAmount, String currName) {
    	CardPayment cardPaymentForeignSeperator = new CardPayment();
    	// The "seperator_" prefix is what fillChildListData matches to give this row no children.
    	cardPaymentForeignSeperator.setDescription("seperator_" + currName);
    	groupDataList.add(cardPaymentForeignSeperator);
        for (CardOverseasPayment item : aArray) {
            CardPayment myForeignCharge = getCardPaymentFromOverseasPayment(item);
            // Only future charges carry the overseas reference.
            if (spinnerSelectionPos == FUTURE_CHARGES) {
            	myForeignCharge.setReference(item.getReference());
            }
            addChargeItemToGroupList(myForeignCharge, spinnerSelectionPos);
        }
        
        CardPayment cardPaymentPositionForeignSummary = new CardPayment();
        // An empty total makes a "summary_nothing" row. A null total is not equal to "", so it
        // takes the mode-specific description.
        if ("".equals(totalPurchaseAmount)) {
        	cardPaymentPositionForeignSummary.setDescription("summary_nothing");
        } else if (spinnerSelectionPos == FUTURE_CHARGES) {
        	cardPaymentPositionForeignSummary.setDescription("summary_future_charges_foreign");
        } else if (spinnerSelectionPos == PAST_CHARGES) {
        	cardPaymentPositionForeignSummary.setDescription("summary_past_charges_foreign");
        }
        cardPaymentPositionForeignSummary.setRegularPurchaseAmountWithCurrency(totalPurchaseAmount);
        groupDataList.add(cardPaymentPositionForeignSummary);
    }

    /**
     * Maps the overseas payment's date, description, placeholder and total into a CardPayment.
     */
    private CardPayment getCardPaymentFromOverseasPayment(CardOverseasPayment item) {
        CardPayment myForeignCharge = new CardPayment();
        myForeignCharge.setDate(item.getPurchaseDate());

        myForeignCharge.setDescription(item.getDescription());
        myForeignCharge.setPlaceHolder(item.getPlaceHolder());
        myForeignCharge.setRegularPurchaseAmountWithCurrency(item.getTotalAmountWithCurrency());
        // Setting the foreign label here is what fillChildListData later checks in past mode to
        // give these rows no children.
        myForeignCharge.setAdditionalDetails(getResources().getString(R.string.cc_foreign));
        return myForeignCharge;
    }

    /**
     * Adds the item to the group list, skipping items whose sugMeida is 999
     */
    private void addChargeItemToGroupList(CardPayment item, int spinnerSelectionPos) {
        // Null items are dropped; items with no sugMeida value are kept.
        if (item != null) {
            if(item.getSugMeida() != null){
                if(!item.getSugMeida().equals("999")) {
                    groupDataList.add(item);
                }
            } else{
                groupDataList.add(item);
            }
        }
    }
    
    public boolean isPast() {
    	// Reads the spinner's current position, so the result changes as soon as the user switches
    	// mode.
    	return (spnPastFutureCharge.getSelectedItemPosition() == PAST_CHARGES);
    }
    
    private DefaultCallback<CreditCardsFutureTrxSummary> createFutureTrxCallback() {
    	DefaultCallback<CreditCardsFutureTrxSummary> callback = new DefaultCallback<CreditCardsFutureTrxSummary>(getActivity(), getErrorManager()) {
 			@Override
 			public void onFailure(BranotecException e) {
 				// Every outcome ends the adapter's loading state before the list or the message is
 				// shown.
 				mAdapter.postLoading();
 				hideLoading();
 				showNoDataTrx(e.getMessage());
 				getMessageQueue().add(e.getMessage());
 				displayMessage();
 			}
            
            @Override
 			public void onWarning(CreditCardsFutureTrxSummary result, BranotecException e) {
                // A warning is displayed and the result is then handled as a success.
                getMessageQueue().add(e.getMessage());
                displayMessage();
                onPostSuccess(result);
 			}

             @Override
 			public void onPostSuccess(CreditCardsFutureTrxSummary result) {
 				mAdapter.postLoading();
 				// The mode is read when the response arrives, so a switch made while the request
 				// was running decides how the rows are built.
 				int spinnerSelectionIndex = spnPastFutureCharge.getSelectedItemPosition();
 				boolean isNoData = false;
 				resultFutureCardInfo = result.getCreditCardInfo();
 				
 				Log.v("BNHP CC = " + selectedCreditCardNumber, "onPostSuccess Future Card for nick " + resultFutureCardInfo.getCardNickName());
 				String infoMessageType = resultFutureCardInfo.getInfoMessageType();
 				// Any info message type means there is no transaction data; its message becomes
 				// the single no-data row.
 				if (infoMessageType != null) {
 					Log.v("BNHP CC = " + selectedCreditCardNumber, "No data in Future Card for nick " + resultFutureCardInfo.getCardNickName());
            		errMessage = resultFutureCardInfo.getInfoMessage();
            		showNoDataTrx(errMessage);
            		isNoData = true;
 				}
            	
 				if (!isNoData) {
 					// Clears the no-data state that an earlier empty response may have left in the
 					// adapter.
 					mAdapter.setNoDetailsData(false);
 					mAdapter.setNoDetailsDataMsg("");
 					Log.v("CreditCardsWorld", "createFutureTrxCallback - before setListData, spinnerSelectionIndex = " + spinnerSelectionIndex);
 					setListData(resultFutureCardInfo, spinnerSelectionIndex);
 				}
 				hideLoading();
 				
 				// The spinner is built once, from the first future response that arrives after
 				// positions exist; its card list sets the spinner order.
 				if (!isSpinnerFilledAlready && charges != null) {
                    orderCCSpinnerItems(result.getCardsNumbersItems(), charges);
                    fillCardSelectionSpinnerData(creditCardsMap, aSpinnerValues);
                    isSpinnerFilledAlready = true;
                 }
 			}
 		};
 		
 		return callback;
    }
    
    protected void initDataFutureTrx () {

        try {
            showLoading(new LoadingView.OnPostShowLoading() {
                @Override
                public void onPostShowLoading() {
                	// Each request gets a fresh callback, built with the activity and error
                	// manager current at call time.
                	final DefaultCallback<CreditCardsFutureTrxSummary> callback = createFutureTrxCallback();
                    Log.v("FUTURE TRX CC NUMBER = ", selectedCreditCardNumber);
                    // Sends selectedCreditCardNumber, which refreshSelectedCardData sets just
                    // before calling here.
                    getInvocationApi().getCreditCard().CreditCardsFutureTrx(callback, selectedCreditCardNumber);
                }
            });
        } catch (Exception e) {
            // Only failures while scheduling the load land here; network errors arrive through the
            // callback.
            showNoDataTrx(e.getMessage());
        }
    }
    
    protected void initDataPastTrx () {
        try {
            showLoading(new LoadingView.OnPostShowLoading() {
                @Override
                public void onPostShowLoading() {
                    final DefaultCallback<CreditCardsPastTrxSummary> callback = new DefaultCallback<CreditCardsPastTrxSummary>(getActivity(), getErrorManager()) {
                    	
                    	@Override
                        public void onFailure(BranotecException e) {
                            mAdapter.postLoading();
                            hideLoading();
                            showNoDataTrx(e.getMessage());
                            getMessageQueue().add(e.getMessage());
                            displayMessage();
                        }
                    	
                    	@Override
                        public void onWarning(CreditCardsPastTrxSummary result, BranotecException e) {
                            // Unlike the future callback, a past-transactions warning is handled
                            // as a full failure and its result is discarded.
                            onFailure(e);
                        }

                        @Override
                        public void onPostSuccess(CreditCardsPastTrxSummary result) {
                            mAdapter.postLoading();
                            int spinnerSelectionIndex = spnPastFutureCharge.getSelectedItemPosition();
                            boolean isNoData = false;
                            resultPastCardInfo = result.getCreditCardInfo();
                            // Any info message type means no past data; the message replaces the
                            // list.
                            if (resultPastCardInfo.getInfoMessageType() !=  null) {
                                errMessage = resultPastCardInfo.getInfoMessage();
                            	showNoDataTrx(errMessage);
                            	isNoData = true;
                            }
                        	if (!isNoData) {
                        		mAdapter.setNoDetailsData(false);
                            	mAdapter.setNoDetailsDataMsg("");
                            	Log.v("CreditCardsWorld", "initDataPastTrx - before setListData, spinnerSelectionIndex = " + spinnerSelectionIndex);
                        		setListData(resultPastCardInfo, spinnerSelectionIndex);
                        	}
                            hideLoading();
                        }
                    };

                    Log.v("PAST TRX CC NUMBER = ", selectedCreditCardNumber);
                    // Requests past transactions for selectedCreditCardNumber once the loader is
                    // visible.
                    getInvocationApi().getCreditCard().CreditCardsPastTrx(callback, selectedCreditCardNumber);
                }
            });
        } catch (Exception e) {
            showNoDataTrx(e.getMessage());
        }
    }

    @Override
    public void displayMessage() {
        try {
    		if (worldsLoader != null) {
    			// Dialogs open only while the current world is one of the two credit-card worlds;
    			// otherwise messages stay queued until a later call in that world or until
    			// initData clears them.
    			if ((worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD)) || (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD30))) {
    				for(String message : getMessageQueue()) {    	
    					// One alert dialog is opened for each queued message, in queue order.
    					getErrorManager().openAlertDialog(getActivity(), message);
    				}
    				getMessageQueue().clear();
    			}
    		}
    	} catch (Exception e) {
    		// Errors while showing dialogs are logged without details and the queue is left as it
    		// was.
    		LogUtils.d(getTag(), "displayMessage error: " );
    	}
    }

    @Override
    public void playAnimation() {
    	//Don't run animation in error mode
    	if (isDataLoaded() && !dataFailure) {
    		mAdapter.playAnimation();	

            // The first-use explanation is not offered in the business app.
            if (!UserSessionData.getInstance().isBusinessApp()) {
                showExplenation();
            }
    	}
    }

    @Override
    public void showExplenation() {
        try {
            Log.v("CreditCardWorld", "showExplenation - before");
            // Uses the same guards as playAnimation, so the explanation is never shown over an
            // error screen.
            if (isDataLoaded() && !dataFailure) {
            	Log.v("CreditCardWorld", "showExplenation - after 1");
            	if (worldsLoader != null) {
        			if ((worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD)) || (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD30))) {
        				// The stored preference under the explanation key must still be true; it
        				// is saved as false right away, so the dialog appears once.
        				if (worldsLoader.getViewPager() != null 
        						&& worldsLoader.getViewPager().loadPreferences(getResources().getString(R.string.explenation_credit_cards))) {
        					Log.v("CreditCardWorld", "showExplenation - after 2");
        					// Paging is disabled while the dialog is open and enabled again only
        					// in its dismiss listener.
        					worldsLoader.getViewPager().setViewPagerEnable(false);
        					worldsLoader.getViewPager().savePreferences(getString(R.string.explenation_credit_cards), false);
        					explenationDialog = new CCDashboardExplenationDialog(getActivity());
        					explenationDialog.show();
            				explenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                	worldsLoader.getViewPager().setViewPagerEnable(true);
                                }
                            });
        				}
        			}
        		}
            }
        } catch (Exception e) {
        	// Any failure is only logged, so the dashboard works without the explanation.
        	LogUtils.d(getTag(), e.getMessage());
        }
    }
}
