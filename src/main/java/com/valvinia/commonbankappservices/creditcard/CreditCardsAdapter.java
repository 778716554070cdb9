/*
 * Builds the rows of an expandable credit-card list. Group 0 is a dashboard of per-card past and
 * future totals, group 1 and the rounded-bottom index are white-box corner rows, and other groups
 * show transactions, currency separators or summary rows, chosen by markers in each item's
 * description. Touching a card's total scrolls to the top and, one second later, asks the owning
 * CreditCardsWorld fragment to select that card and the past or future mode. Shared state includes
 * the saved charges list, the card label and the group-click flag. The container is cast to
 * CreditCardsWorld on several paths, so it must be one.
 */
package com.valvinia.commonbankappservices.creditcard;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.sharing.SharingRelativeLayout;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.CardPayment;
import com.branotec.entities.transaction.FullCardPosition;

import java.util.List;

/**
 * Groups and children are both CardPayment items. ctx, listView, container, groupDataList and
 * childDataList are not declared here, so they are inherited.
 */
public class CreditCardsAdapter extends BranotecExpandableListAdapter<CardPayment,CardPayment> {

	/**
	 * Set only by initializeDashboardView, so it stays null until the dashboard is first built;
	 * changeCardLabel and setAutoResizeText check for that.
	 */
	private AutoResizeTextView ccChosenCardInfoLabel;
	/**
	 * Kept so the label can be applied again after the dashboard row is rebuilt.
	 */
	private String cardLabel;
	/**
	 * Saved by initializeDashboardView; createGroupView passes it back each time group 0 is
	 * rebuilt.
	 */
	private List<FullCardPosition> charges;
	/**
	 * Position in charges before which the foreign-charges separator row is inserted.
	 */
	private int foreignChargesIndex;
	private View dashboardView;
	/**
	 * -1 means not yet measured; the first hideFutureSum call caches the title padding, and every
	 * later card reuses it.
	 */
	private int futureChargePaddingRight    = -1;
	private int futureChargePaddingTop      = -1;
	/**
	 * Set together with hasCashback by setCashBack.
	 */
	private String cashBack;
	/**
	 * True only when setCashBack got non-empty text; null and "" both give false.
	 */
	private boolean hasCashback = false;
    /**
     * Whether transaction group rows act as buttons. It changes through setGroupClickEnabled,
     * usually from setHeaderViewVisible.
     */
    private boolean groupClickEnabled=false;
	/**
	 * Handed to ViewUtils.shareView when a child row's share area is clicked.
	 */
	private IGeneralDataRestInvocation sharingInvocation;

	public CreditCardsAdapter(BranotecFragment container, PickersLayout layout, UserSessionData session, ViewGroup btnContainer, PinnedHeaderExpListView listView, ViewGroup shadow,IGeneralDataRestInvocation sharingInvocation) {
		super(container, layout, session, btnContainer, listView,shadow);
		this.sharingInvocation=sharingInvocation;
	}

	/**
	 * Checks run in this order: fictitious rows, dashboard, corner rows, then content rows. When
	 * isNoDetailsData holds, corner rows become a dummy layout and content rows use the no-details
	 * view.
	 */
	@Override
	protected View createGroupView(int groupPosition,boolean isExpandable, View convertView, ViewGroup parent) {
		final View view;
		if (isFictitiousRow(groupPosition)) {
			view = ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parent, false);
		} else if (groupPosition == 0) {
			// Runs before the dashboard is re-inflated, so it touches the label of the previous
			// dashboard row, if there is one.
			setAutoResizeText();
			// Group 0 is inflated again on every call with the saved charges; convertView is never
			// reused here.
			initializeDashboardView(charges, foreignChargesIndex);
			view = dashboardView;
            // Hides the whole dashboard row from accessibility services.
            ViewCompat.setImportantForAccessibility(view,ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		} else if (groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex()) {

			if(isNoDetailsData()){
				view = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parent, false);
			}else{
                view = ctx.getLayoutInflater().inflate(R.layout.whitebox_corners_group_row, parent, false);
                // Group 1 gets the top rounded edge; the bottom-corner index gets the bottom edge.
                view.setBackgroundResource(groupPosition==1?R.drawable.whitebox_top:R.drawable.whitebox_bottom);
            }
		} else {

			if(isNoDetailsData()){
				view = getNoDetailsDataView(parent);
			}else{
				view = getDetailsView(groupPosition, isExpandable, convertView, parent);
			}
			
		}
		return view;
	}

	public void initializeDashboardView(List<FullCardPosition> charges, int foreignChargesIndex) {
		this.charges = charges;
		this.foreignChargesIndex = foreignChargesIndex;

		// listView supplies layout params only; the row is not attached because the list adds it
		// itself.
		dashboardView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.credit_cards_dashboard_row, listView, false);

		RelativeLayout CC_cashBackRow        = (RelativeLayout) dashboardView.findViewById(R.id.CC_cashBackRow);
		final LinearLayout ccChargesLayout   = (LinearLayout) dashboardView.findViewById(R.id.ccChargesLayout);
		ccChosenCardInfoLabel                = (AutoResizeTextView) dashboardView.findViewById(R.id.ccChosenCardInfoLabel);
		
		// Consumes every touch event on the label and scrolls to the top only when the finger
		// lifts.
		OnTouchListener scrollUpTouchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				 if(event.getAction() == MotionEvent.ACTION_UP){
				    	scrollToTop();
				 }
				       
				return true;
			}
		};
		ccChosenCardInfoLabel.setOnTouchListener(scrollUpTouchListener);

		// Clears any children the layout defines, so only the card rows added below appear.
		ccChargesLayout.removeAllViews();
		
		int cardIndex = -1;

        for (final FullCardPosition cardPosition : charges) {
            cardIndex++;
            // A card is skipped only when both amounts equal the zero string. A skipped card also
            // gets no separator, so if the card at foreignChargesIndex is skipped, no separator
            // appears.
            if (isNoLocalChargesForCard(cardPosition)) {
                // don't show a card whose past and future sums are both zero
            }
            else {
                // indexOf returns the first equal entry. Example: with foreignChargesIndex 2,
                // cards 0 and 1 are added, then the separator, then card 2.
                if(charges.indexOf(cardPosition) == foreignChargesIndex){
                    LinearLayout foreignSeperator = (LinearLayout)ctx.getLayoutInflater().inflate(R.layout.credit_cards_seperator, (ViewGroup) dashboardView, false);
                    ccChargesLayout.addView(foreignSeperator);
                }
				
				View cardPositionView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.credit_cards_group_row, ccChargesLayout, false);

                TextView CC_txtViewFutureChargesDate  = (TextView) cardPositionView.findViewById(R.id.CC_txtViewFutureChargesDate);
                TextView CC_txtCardNumber = (TextView) cardPositionView.findViewById(R.id.CC_txtCardNumber);

				// Final so the two touch listeners below can capture it.
				final String cardNumber = cardPosition.getCardNumber();
                CC_txtViewFutureChargesDate.setText(cardPosition.getFutureDate());
                CC_txtCardNumber.setText(cardNumber);

                // On finger-up, scrolls to the top, then after 1000 ms asks the fragment for this
                // card in past mode (1). The Handler posts to the looper of the thread handling
                // the touch.
                OnTouchListener pastChargesClickListener = new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_UP){
                            Log.v(TAG,"before PAST scrollToTop()");
                            scrollToTop();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Log.v(TAG,"before PAST updateCCFragDetails. CardNumber: " + cardNumber);
                                    updateCCFragDetails(cardNumber, 1);
                                }
                            }, 1000);
						}
						return true;
					}
				};


				// Same flow as the past listener, but it passes 0 for the future mode.
				OnTouchListener futureChargesClickListener = new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_UP){
                            Log.v(TAG,"before FUTURE scrollToTop()");
							scrollToTop();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Log.v(TAG,"before FUTURE updateCCFragDetails. CardNumber: " + cardNumber);
                                    updateCCFragDetails(cardNumber, 0);
                                }
                            }, 1000);
						}
						return true;
					}
				};

				FontableTextView CC_txtViewPreviousChargeTitle  = (FontableTextView) cardPositionView.findViewById(R.id.CC_txtViewPreviousChargeTitle);
				DecimalTextView  CC_txtViewPreviousCharge       = (DecimalTextView)  cardPositionView.findViewById(R.id.CC_txtViewPreviousCharge);
				CC_txtViewPreviousChargeTitle.setOnTouchListener(pastChargesClickListener);
				CC_txtViewPreviousCharge.setOnTouchListener(pastChargesClickListener);

				DecimalTextView  CC_txtViewFutureCharge         = (DecimalTextView)  cardPositionView.findViewById(R.id.CC_txtViewFutureCharge);
				FontableTextView CC_txtViewFutureChargesTitle   = (FontableTextView) cardPositionView.findViewById(R.id.CC_txtViewFutureChargesTitle);
				CC_txtViewFutureCharge.setOnTouchListener(futureChargesClickListener);
				CC_txtViewFutureChargesTitle.setOnTouchListener(futureChargesClickListener);

                String futureAmount = cardPosition.getFutureAmount();
				String pastAmount   = cardPosition.getPastAmount();
				
				CC_txtViewFutureCharge.setText(futureAmount);
				CC_txtViewPreviousCharge.setText(pastAmount);

                // Runs after the amounts are set, so a sum with no date is hidden even though it
                // already has text.
                hidePastFutureSumsIfNeeded(cardPositionView, cardPosition, CC_txtViewFutureCharge, CC_txtViewPreviousCharge);
				ccChargesLayout.addView(cardPositionView);
			}
		}

		// The cash-back row is filled only when the dashboard is inflated, so setCashBack must run
		// before this method for the change to show.
		if(hasCashback){
			TextView CC_txtViewCashBack = (TextView) CC_cashBackRow.findViewById(R.id.CC_txtViewCashBack);
			CC_txtViewCashBack.setText(cashBack);
			
			CharSequence value = CC_txtViewCashBack.getText();
			// Sets the same text again with a SPANNABLE buffer so spans can be attached to it
			// later.
			CC_txtViewCashBack.setText(value, TextView.BufferType.SPANNABLE);
		}
		else{
			CC_cashBackRow.setVisibility(View.GONE);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	//		methods
    //////////////////////////////////////////////////////////////////////////

    private void updateCCFragDetails(final String cardNumber, int pastFutureSpinnerPosition) {
        // Maps the card number to its spinner position. The fragment is updated only when the card
        // or mode differs from the current selection, and the past/future selection is set before
        // the card selection is fired.
        CreditCardsWorld parentFrag = (CreditCardsWorld)this.container;
        int spinnerCardPosition = parentFrag.getSpinnerPositionFromCardNumber(cardNumber);
        Log.d(TAG, "updateCCFragDetails: spinnerCardPosition = " + spinnerCardPosition);
        if (parentFrag.areNewSpinnerValuesDifferent(spinnerCardPosition, pastFutureSpinnerPosition)) {
            parentFrag.setPastFutureChargesSpinnerSelection(pastFutureSpinnerPosition);
            parentFrag.spinnerCardsItemSelected(spinnerCardPosition, false);
        }
    }

    /**
     * Compares both amount strings exactly against the zero_ils resource. A null amount counts as
     * non-zero, so a card with past null and future zero is still shown.
     */
    private boolean isNoLocalChargesForCard(FullCardPosition cardPos) {
        boolean pastAmountEqualsZero = false;
        boolean futureAmountEqualsZero = false;

        String zeroIls = ctx.getResources().getString(R.string.zero_ils);
        if ((cardPos.getPastAmount() != null) && (cardPos.getPastAmount().equals(zeroIls))) {
            pastAmountEqualsZero = true;
        }

        if ((cardPos.getFutureAmount() != null) && (cardPos.getFutureAmount().equals(zeroIls))) {
            futureAmountEqualsZero = true;
        }
        return pastAmountEqualsZero && futureAmountEqualsZero;
    }

    /*
          if there is no date for a sum, hide that sum
    */
    private void hidePastFutureSumsIfNeeded(View convertView, FullCardPosition fullCardPosition, DecimalTextView CC_txtViewFutureCharge, DecimalTextView CC_txtViewPreviousCharge){
        // TextUtils.isEmpty treats null and "" the same, so either one hides that sum.
        if (TextUtils.isEmpty(fullCardPosition.getFutureDate())) {
            hideFutureSum(convertView, CC_txtViewFutureCharge);
        }
        if (TextUtils.isEmpty(fullCardPosition.getPastDate())) {
            hidePastSum(convertView, CC_txtViewPreviousCharge);
        }
    }

	private void hideFutureSum(View convertView, DecimalTextView CC_txtViewFutureCharge) {
		// hide the future date and re-pad the future title
		FontableTextView CC_txtViewFutureChargesDate  = (FontableTextView) convertView.findViewById(R.id.CC_txtViewFutureChargesDate);
		CC_txtViewFutureChargesDate.setVisibility(View.GONE);

		FontableTextView CC_txtViewFutureChargesTitle = (FontableTextView) convertView.findViewById(R.id.CC_txtViewFutureChargesTitle);
		// Caches the padding from the first card whose future sum is hidden. setPadding uses only
		// the cached top value and sets the other three sides to 0.
		if (futureChargePaddingRight == -1) {
			futureChargePaddingTop   = CC_txtViewFutureChargesTitle.getCompoundPaddingTop();
			futureChargePaddingRight = CC_txtViewFutureChargesTitle.getCompoundPaddingRight();
		}
		CC_txtViewFutureChargesTitle.setPadding(0, futureChargePaddingTop, 0, 0);
	}	
	private void hidePastSum(View convertView, DecimalTextView CC_txtViewPreviousCharge) {
	}

	/**
	 * An empty or null value turns the dashboard cash-back row off on its next build.
	 */
	public void setCashBack(String cashBack) {
		hasCashback = !TextUtils.isEmpty(cashBack);
		this.cashBack = cashBack;
	}
	
	public boolean hasCashBack(){
		return hasCashback;
	}


	/**
	 * Takes the layout from markers in the description: "seperator", then the summary markers,
	 * then "summary_nothing". Anything else, including a null description, becomes a transaction
	 * row. The passed convertView is always replaced with a fresh inflation.
	 */
	private View getDetailsView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parent) {
		CardPayment cardPaymentPosition = groupDataList.get(groupPosition);				
		String desc         = cardPaymentPosition.getDescription();
		// This local value is the item's additional details and hides the cashBack field inside
		// this method.
		String cashBack = cardPaymentPosition.getAdditionalDetails(); 
		
		if(desc != null){
			if(desc.contains("seperator")){
				
				LayoutInflater inflater = ctx.getLayoutInflater();
				convertView = inflater.inflate(R.layout.credit_cards_details_foreign_seperator, null);
				try {
					FontableTextView seperatorTitle = (FontableTextView)convertView.findViewById(R.id.txtViewTitle);
					String foreignTitle = ctx.getResources().getString(R.string.cc_foreign_charges_seperator);
					// Checked in order, so the first match wins. Any other currency leaves the
					// title as the layout defines it.
					if(desc.contains("NIS_FOREIGN")){
						String nisForeignName =ctx.getResources().getString(R.string.cc_nis_foreign_name);
						seperatorTitle.setText(foreignTitle+nisForeignName);
					}else if(desc.contains("DOLLAR")){
						String dollarName =ctx.getResources().getString(R.string.cc_dollar_name);
						seperatorTitle.setText(foreignTitle+dollarName);
					}else if(desc.contains("EURO")){
						String euroName =ctx.getResources().getString(R.string.cc_euro_name);
						seperatorTitle.setText(foreignTitle+euroName);
					}
				} catch (Exception ex) {
					// Any failure while titling the separator is logged, and the row is still
					// returned.
					Log.e(TAG, ex.getMessage(), ex);
				}
			}
			else if(desc.contains("summary_future_charges") || desc.contains("summary_past_charges")){
				LayoutInflater inflater = ctx.getLayoutInflater();
				if(desc.contains("summary_future_charges")){
					// The future summary uses the remark layout when there is a date or additional
					// details; the date wins when both exist.
					if(!TextUtils.isEmpty(cardPaymentPosition.getDate()) || !TextUtils.isEmpty(cardPaymentPosition.getAdditionalDetails())){
						convertView = inflater.inflate(R.layout.credit_cards_details_total_plus_cashback_remark, null);

						FontableTextView txtRemark = (FontableTextView) convertView.findViewById(R.id.txtRemark);

						// Right gravity is applied only on API levels above ECLAIR_MR1.
						if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1) {
							txtRemark.setGravity(Gravity.RIGHT);
						}
						
						if(!TextUtils.isEmpty(cardPaymentPosition.getDate())){
							txtRemark.setText(cardPaymentPosition.getDate());
						}
						else{
							txtRemark.setText(cardPaymentPosition.getAdditionalDetails());
						}
					}
					else{
						convertView = inflater.inflate(R.layout.credit_cards_details_total_sum_single, null);
					}
				}
				else if(desc.contains("summary_past_charges")){
					// Only null selects the plain layout; an empty string still selects the
					// cash-back layout and shows empty text.
					if(cashBack == null){
						convertView = inflater.inflate(R.layout.credit_cards_details_total_sum_single, null);						
					}
					else{
						convertView = inflater.inflate(R.layout.credit_cards_details_total_plus_cashback_sum_single, null);
						FontableTextView txtCashback = (FontableTextView) convertView.findViewById(R.id.txtMonthAccumulatedStart);
						txtCashback.setText(cashBack);			
					}
				}
				
				FontableTextView txtTotalTitle = (FontableTextView) convertView.findViewById(R.id.txtTotalTitle);
				DecimalTextView txtTotalValue = (DecimalTextView) convertView.findViewById(R.id.txtTotalValue);
				
				
				// The description also carries its summary marker, so "local" and "foreign" are
				// matched as substrings. "local" is checked first, and neither match leaves the
				// layout title.
				if(desc.contains("local")){
					txtTotalTitle.setText(R.string.cc_total_local_charges);
				}
				else if(desc.contains("foreign")){
					txtTotalTitle.setText(R.string.cc_total_foreign_charges);
				}
				
				String totalValue = cardPaymentPosition.getRegularPurchaseAmountWithCurrency();				
				// A null total leaves the layout's default text.
				if(totalValue != null)
					txtTotalValue.setText(totalValue);
			}
			else if(desc.contains("summary_nothing")){
				LayoutInflater inflater = ctx.getLayoutInflater(); 
				convertView = inflater.inflate(R.layout.credit_cards_details_total_empty, null);
			}
			else{
				//Group view
				LayoutInflater inflater = ctx.getLayoutInflater(); 
				convertView = inflater.inflate(R.layout.credit_cards_details_group_row, null);
				runRegularGroupView(groupPosition, isExpandable, convertView);
				((ClickableRelativeLayout)convertView).setIsbutton(groupClickEnabled);
				convertView.setEnabled(groupClickEnabled);
			}
		}
		else{
			//Group view
			LayoutInflater inflater = ctx.getLayoutInflater(); 
			convertView = inflater.inflate(R.layout.credit_cards_details_group_row, null);
			runRegularGroupView(groupPosition, isExpandable, convertView);
            // row is clickable only while group click is enabled
            ((ClickableRelativeLayout)convertView).setIsbutton(groupClickEnabled);
            convertView.setEnabled(groupClickEnabled);
        }
		return convertView;
	}

	private void runRegularGroupView(int groupPosition, boolean isExpandable, View convertView) {
		ImageView imgCurrentSeperator = (ImageView) convertView.findViewById(R.id.imgCreditCardSeparator);
		ImageView imgCCDetails = (ImageView) convertView.findViewById(R.id.CC_imgGenericCard);
		// The details icon shows only when the group has a non-null child list.
		imgCCDetails.setVisibility(childDataList.get(groupPosition)!=null ? View.VISIBLE : View.GONE);

		CardPayment currCardDetailsItem = groupDataList.get(groupPosition);
		// Reads the next group, so this method depends on a following entry being present in the
		// list.
		CardPayment nextCardDetailsItem = groupDataList.get(groupPosition+1);

		// Despite its name, this holds the next item's description.
		String currItemDesc = "";
		if (nextCardDetailsItem != null) {
			currItemDesc = nextCardDetailsItem.getDescription();
		}


		// && binds tighter than ||. The separator is hidden for a collapsed last row, or for a
		// collapsed non-last row whose next item is null.
		if((groupPosition== groupDataList.size() -1 && !isExpandable) || groupPosition != groupDataList.size() - 1
				&& nextCardDetailsItem == null && !isExpandable){
			imgCurrentSeperator.setVisibility(View.GONE);
		}
		else{
			// When the next row is a summary, every branch below ends with the separator gone; the
			// expanded branches still set the image resource first.
			if((nextCardDetailsItem != null)
					&&(currItemDesc != null)
					&&(currItemDesc.contains("summary_future_charges") || currItemDesc.contains("summary_past_charges"))
			){
				if(isExpandable){
					if(((CreditCardsWorld)container).isPast()){
						String additionalDetails = currCardDetailsItem.getAdditionalDetails();
						if((additionalDetails != null)&&(additionalDetails != "")&&(!additionalDetails.equals(ctx.getResources().getString(R.string.cc_foreign)))){
							imgCurrentSeperator.setImageResource(R.drawable.osh_open_expanded);
							imgCurrentSeperator.setVisibility(View.VISIBLE);
							imgCurrentSeperator.setVisibility(View.GONE);
						}
						else{
							imgCurrentSeperator.setVisibility(View.GONE);
						}
					}	
					else{
						imgCurrentSeperator.setImageResource(R.drawable.osh_open_expanded);
						imgCurrentSeperator.setVisibility(View.VISIBLE);
						imgCurrentSeperator.setVisibility(View.GONE);
					}
					
				}
				else{
					imgCurrentSeperator.setVisibility(View.GONE);
				}
			}
			else{
				// A collapsed row before a non-summary row gets the shadow image. Expanded rows
				// end hidden, except a past-mode row whose details fail the check, which keeps its
				// current visibility.
				if(isExpandable){
					if(((CreditCardsWorld)container).isPast()){
						String additionalDetails = currCardDetailsItem.getAdditionalDetails();
						if((additionalDetails != null)&&(additionalDetails != "")&&(!additionalDetails.equals(ctx.getResources().getString(R.string.cc_foreign)))){
							imgCurrentSeperator.setImageResource(R.drawable.osh_open_expanded);
							imgCurrentSeperator.setVisibility(View.VISIBLE);
							imgCurrentSeperator.setVisibility(View.GONE);
						}
					}	
					else{
						imgCurrentSeperator.setImageResource(R.drawable.osh_open_expanded);
						imgCurrentSeperator.setVisibility(View.VISIBLE);
						imgCurrentSeperator.setVisibility(View.GONE);						
					}					
				}
				else{
					imgCurrentSeperator.setImageResource(R.drawable.shadow_insid_tavla);
					imgCurrentSeperator.setVisibility(View.VISIBLE);
				}
			}
		}

		// Text is filled after the separator is decided, with date, amount with currency, and
		// description from the same group item.
		setRegularTextData(convertView, groupPosition);
	}

	private void setRegularTextData(View convertView, int groupPosition) {
		TextView roy_CC_date   = (TextView) convertView.findViewById(R.id.roy_CC_date);
		TextView roy_CC_charge = (TextView) convertView.findViewById(R.id.roy_CC_charge);
		TextView roy_CC_description = (TextView) convertView.findViewById(R.id.roy_CC_description);

		roy_CC_date.setText (groupDataList.get(groupPosition).getDate ());
		roy_CC_charge.setText (groupDataList.get(groupPosition).getRegularPurchaseAmountWithCurrency());
		roy_CC_description.setText (groupDataList.get(groupPosition).getDescription ());
	}

	/**
	 * Layout choice reads the group item's details, but the displayed details and reference come
	 * from the child item. Foreign rows show only a reference and get no share listener. Past rows
	 * hide the reference when details exist. Future rows choose between the single and two-line
	 * layouts depending on cash back and a usable reference.
	 */
	@Override
	protected View createChildView(final int groupPosition, int childPosition, boolean isLast,
			View convertView, final ViewGroup parent) {
		ChildViewHolder viewHolder= null;
		CardPayment cardPaymentPosition = groupDataList.get(groupPosition);
		String additionalDetails       = cardPaymentPosition.getAdditionalDetails();
		String regularPurchaseAmount  = cardPaymentPosition.getRegularPurchaseAmount();
		String description             = cardPaymentPosition.getDescription();

		String foreign_string = parent.getResources().getString(R.string.cc_foreign);
		// The foreign check is a substring match against the cc_foreign resource, and it runs
		// before the past/future split.
		if((additionalDetails != null) && additionalDetails.contains(foreign_string)){
			//foreign card charges
			LayoutInflater inflater = ctx.getLayoutInflater();
			convertView = inflater.inflate(R.layout.credit_cards_child_row_single, null);
			FontableTextView txtReference = (FontableTextView) convertView.findViewById(R.id.txtAsmachta);
			txtReference.setText(cardPaymentPosition.getReference());
			new ChildViewHolder(convertView);
			
			hideCashBack(convertView);
		}else{
			if(((CreditCardsWorld)container).isPast()){
				if(additionalDetails!=null){
					LayoutInflater inflater = ctx.getLayoutInflater();
					convertView = inflater.inflate(R.layout.credit_cards_child_row_single, null);
					ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
				      
					viewHolder = new ChildViewHolder(convertView);
					
					if(doesContainCashBack(additionalDetails)){
						imgCashBack.setVisibility(View.VISIBLE);
					}
					else{
						imgCashBack.setVisibility(View.GONE);
					}
					
					hideReference(convertView);			
					FontableTextView txtCashBack = (FontableTextView) convertView.findViewById(R.id.txtAdditionalDetails);
					// Changes the existing params in place; setLayoutParams applies them again so
					// the right alignment takes effect.
					LayoutParams params = (LayoutParams) txtCashBack.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					txtCashBack.setLayoutParams(params);
					
					txtCashBack.setText(childDataList.get(groupPosition).get(childPosition).getAdditionalDetails());				
					
				}
				else{
					convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row_single, null);
					viewHolder = new ChildViewHolder(convertView);
					hideCashBack(convertView);
				}
			}
			else{
				// isEmpty is true for both null and "", so either goes to the reference-only row
				// at the end.
				if(!TextUtils.isEmpty(additionalDetails)){
					String reference = cardPaymentPosition.getReference();
					boolean isWithCashBackDetails = doesContainCashBack(additionalDetails);
					boolean isSingleLine = true;
					if(isWithCashBackDetails){
						LayoutInflater inflater = ctx.getLayoutInflater();
						convertView = inflater.inflate(R.layout.credit_cards_child_row_single, null);				    
						
						ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
						imgCashBack.setVisibility(View.VISIBLE);

						viewHolder = new ChildViewHolder(convertView);
						
						FrameLayout seperatorFrameLayout = (FrameLayout)convertView.findViewById(R.id.CC_child_seperator_frame);
						seperatorFrameLayout.setVisibility(View.VISIBLE);
					}
					else{
						// A reference of null, "0" or "" counts as absent and selects the
						// single-line layout.
						if(reference != null && !reference.equals("0") && !reference.equals("")){
							LayoutInflater inflater = ctx.getLayoutInflater();				
							convertView = inflater.inflate(R.layout.credit_cards_child_row, null);
							isSingleLine = false;

							viewHolder = new ChildViewHolder(convertView);
						}
						else{						
							LayoutInflater inflater = ctx.getLayoutInflater();
							convertView = inflater.inflate(R.layout.credit_cards_child_row_single, null);
							
							ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
							imgCashBack.setVisibility(View.GONE);		
							
							viewHolder = new ChildViewHolder(convertView);
							
							FrameLayout seperatorFrameLayout = (FrameLayout)convertView.findViewById(R.id.CC_child_seperator_frame);
							seperatorFrameLayout.setVisibility(View.GONE);
							
						}
					}

					FontableTextView txtAccumulate = (FontableTextView) convertView.findViewById(R.id.txtAdditionalDetails);
					txtAccumulate.setText(childDataList.get(groupPosition).get(childPosition).getAdditionalDetails());

					// A cash-back row without a usable reference hides the reference views and
					// pins the details text to the right. The padding is in pixels: 50 left and 4
					// right.
					if(isWithCashBackDetails && (reference == null || reference.equals("0") || reference.equals(""))){
						hideReference(convertView);
						txtAccumulate.setPadding(50, 0, 4, 0);
						
						LayoutParams params = (LayoutParams) txtAccumulate.getLayoutParams();
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						txtAccumulate.setLayoutParams(params);	
					}
					else{			
						TextView txtAsmachta  = (TextView) convertView.findViewById(R.id.txtAsmachta);
						txtAsmachta.setText(childDataList.get(groupPosition).get(childPosition).getReference());
					}					


					// Only the two-line layout has the cash-back amount; an empty value clears its
					// text and hides the icon.
					if(!isSingleLine){
						String pirteyCashBack = cardPaymentPosition.getPirteyCashback();
						if(!"".equals(pirteyCashBack)){
							TextView txtCashBack = (TextView) convertView.findViewById(R.id.txtCashBack);
							txtCashBack.setText(pirteyCashBack);
							
							ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
							imgCashBack.setVisibility(View.VISIBLE);		
						}
						else{
							TextView txtCashBack = (TextView) convertView.findViewById(R.id.txtCashBack);
							txtCashBack.setText("");
							
							ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
							imgCashBack.setVisibility(View.GONE);		
						}
					}

				} else {
					convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row_single, null);

                    viewHolder = new ChildViewHolder(convertView);
                    
                    hideCashBack(convertView);
					
					TextView txtAsmachta  = (TextView) convertView.findViewById(R.id.txtAsmachta);
					txtAsmachta.setText(childDataList.get(groupPosition).get(childPosition).getReference());
				}
			}

			// Every non-foreign branch above sets viewHolder, so the share listener always has its
			// target here.
			CreditCardClickListener clickListener = new CreditCardClickListener(groupPosition,convertView, parent);
			viewHolder.sharingCreditWorldRL.setOnClickListener(clickListener);
		}
		
		return convertView;
	}
	
	private void hideReference(View convertView) {
		FontableTextView txtAsmachta = (FontableTextView) convertView.findViewById(R.id.txtAsmachta);
		txtAsmachta.setVisibility(View.GONE);
		
		FontableTextView txtOperationLabel = (FontableTextView) convertView.findViewById(R.id.txtOperationLabel);
		txtOperationLabel.setVisibility(View.GONE);
	}
	
	private void hideCashBack(View convertView) {
		FontableTextView txtAccumulate = (FontableTextView) convertView.findViewById(R.id.txtAdditionalDetails);
		txtAccumulate.setVisibility(View.GONE);		
	      
	      ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
	      imgCashBack.setVisibility(View.GONE);	
	      
	      FrameLayout seperatorFrameLayout = (FrameLayout)convertView.findViewById(R.id.CC_child_seperator_frame);
	      seperatorFrameLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Case-sensitive match on exactly three spellings; for example, "cashback" in lower case does
	 * not match.
	 */
	private boolean doesContainCashBack(String additionalDetails) {
		return (additionalDetails.contains("CashBack") || additionalDetails.contains("CASHBACK") || additionalDetails.contains("Cash Back"));
	}
	
	/**
	 * Looks up the share views once per inflated row; only sharingCreditWorldRL is used after
	 * that.
	 */
	private class ChildViewHolder {
		private LinearLayout shCreditDownLayout;
		private RelativeLayout sharingCreditWorldRL;

		public ChildViewHolder(View v) {
			this.shCreditDownLayout = (LinearLayout) v.findViewById(R.id.shCreditDownLayout);
			this.sharingCreditWorldRL = (RelativeLayout) v.findViewById(R.id.sharingCreditWorldRL);
		}
	}
	
	/**
	 * The label is always stored, but it is shown only once the dashboard exists; otherwise it
	 * shows when the dashboard is next rebuilt.
	 */
	public void changeCardLabel(String label) {
		cardLabel= label;
		if(ccChosenCardInfoLabel!=null)
			ccChosenCardInfoLabel.setText(cardLabel);
	}
	
	/**
	 * Only reapplies the label and forces a new layout pass.
	 */
	public void playAnimation() {
		setAutoResizeText();
	}
	
	private void setAutoResizeText() {
		if (ccChosenCardInfoLabel!=null) {
			ccChosenCardInfoLabel.setText(cardLabel);
			// invalidate and requestLayout make the auto-resizing label measure and draw again
			// with the current text.
			ccChosenCardInfoLabel.invalidate();
			ccChosenCardInfoLabel.requestLayout();
		}
	}



	private class CreditCardClickListener implements OnClickListener {

		private int groupPosition;
		private View convertView;
		private ViewGroup groupView;

		/**
		 * This constructor leaves convertView and groupView null.
		 */
		public CreditCardClickListener(int groupPosition) {
			super();
			this.groupPosition = groupPosition;
		}

		public CreditCardClickListener(int groupPosition, View convertView, ViewGroup groupView) {
			super();
			this.groupPosition = groupPosition;
			this.convertView = convertView;
			this.groupView = groupView;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onClick(View v) {
			try{
				// Reacts only to clicks on the share area. It builds a fresh group row and a
				// two-line child row from the group item and passes both to ViewUtils.shareView.
				if (v.getId() == R.id.sharingCreditWorldRL) {
					// Opens a sharing transaction and leaves breadcrumbs through the monitoring
					// helper before the views are built.
					CrittercismManager.beginTransaction("Sharing Data Flow");
					CrittercismManager.leaveBreadcrumb("CreditCardsAdapter click on shareButton");
				
					//show the shared amount left-to-right
					
					View parent = getGroupView(groupPosition, true, null, null);
					DecimalTextView groupAmounts = (DecimalTextView) parent.findViewById(R.id.roy_CC_charge);
					// setTextDirection needs API 17, as the TargetApi annotation marks; it keeps
					// the amount left-to-right in the shared copy.
					groupAmounts.setTextDirection(View.TEXT_DIRECTION_LTR);			
					
					//Child
					final View child = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row, groupView, false);
					SharingRelativeLayout sharingRL     = (SharingRelativeLayout)child.findViewById(R.id.sharingCreditWorldRL);
					FontableTextView txtAdditionalDetailsChild    = (FontableTextView)child.findViewById(R.id.txtAdditionalDetails);
					FontableTextView txtAsmachtaChild    = (FontableTextView)child.findViewById(R.id.txtAsmachta);
					FontableTextView txtCashBackChild    = (FontableTextView)child.findViewById(R.id.txtCashBack);
					RelativeLayout pnlTrailerChild    = (RelativeLayout)child.findViewById(R.id.pnlTrailer);
					LinearLayout txtHorizoSepeChild=(LinearLayout)child.findViewById(R.id.txtHorizoSepe);

					// The share control itself is hidden in the shared copy.
					sharingRL.setVisibility(View.GONE);

					txtAdditionalDetailsChild.setText(groupDataList.get(groupPosition).getAdditionalDetails());
					txtAsmachtaChild.setText(groupDataList.get(groupPosition).getReference());
					txtCashBackChild.setText(groupDataList.get(groupPosition).getPirteyCashback());
					
					// When the details text is empty, the trailer panel and its separator are
					// hidden.
					if("".equals(txtAdditionalDetailsChild.getText())){
						pnlTrailerChild.setVisibility(View.GONE);
						txtHorizoSepeChild.setVisibility(View.GONE);
					}else{
						pnlTrailerChild.setVisibility(View.VISIBLE);
						txtHorizoSepeChild.setVisibility(View.VISIBLE);
					}
						
					CrittercismManager.leaveBreadcrumb("CreditCardsAdapter before ViewUtils.shareView");
					ViewUtils.shareView(ctx, parent, child, ctx.getString(R.string.sharing_credit_card_world), sharingInvocation);
				}
			}catch (Exception e){
				// Any failure while building or sharing is logged, and the click has no further
				// effect.
				LogUtils.e(TAG, "exception onClick",e);
			}
		}
	}

    /**
     * Group rows act as buttons exactly while the header is visible; the flag is updated before
     * the base class changes the header.
     */
    @Override
    public void setHeaderViewVisible(boolean shouldBeVisible) {
        setGroupClickEnabled(shouldBeVisible);
        super.setHeaderViewVisible(shouldBeVisible);
    }

    /**
     * Does work only when the value changes and listView exists. getChildAt covers only rows on
     * screen and returns null past them, which fails the instanceof check; rows inflated later
     * read the flag in getDetailsView.
     */
    public void setGroupClickEnabled(boolean isGroupClickEnabled) {
        boolean changed=groupClickEnabled != isGroupClickEnabled;
        groupClickEnabled=isGroupClickEnabled;
        if(changed && listView !=null){
            for(int i=0;i<listView.getCount();i++){
                if(listView.getChildAt(i) instanceof ClickableRelativeLayout){
                    ((ClickableRelativeLayout)listView.getChildAt(i)).setIsbutton(isGroupClickEnabled);
                    listView.getChildAt(i).setEnabled(isGroupClickEnabled);
                }
            }
        }
    }

    public boolean isGroupClickEnabled() {
        return groupClickEnabled;
    }
}
