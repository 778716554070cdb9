/*
 * Builds a horizontally scrolling quick-balance card for the gate screen from a FastBalanceView
 * fetched over InvocationApi, or a join prompt when the user has not registered for quick view.
 * The constructor reads the REGISTER_TO_FAST_VIEW preference. When the hosting
 * BankGateMainActivity has at least one account, it starts the fetch in initQuickViewPref, whose
 * callback fills fastBalanceAccounts and dataList and, if the views are already bound, calls
 * initFastBalance. setupInnerViewElements binds the views and also calls initFastBalance, so
 * whichever of the two runs last builds the content, guarded by isFirst. initAllCards inflates the
 * sub-cards for the account at currPosition, and the account spinner re-runs it when another
 * account is picked; the click and spinner paths cast the context to BankGateMainActivity or
 * Activity, so the card expects that activity as its context.
 */
package com.renletix.hapoalim.newBankGate.cards;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationActivity;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewUpdateActivity;
import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.custom.RoundIndicatorProgressBar;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableArrayAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.newBankGate.BankGateMainActivity;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.FastBalanceAccountView;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import it.gmariotti.cardslib.library.internal.Card;

import java.util.ArrayList;
import java.util.List;

public class FastBalanceCard extends Card {

	/**
	 * Short labels for the accounts, in the same order as fastBalanceAccounts, so a spinner
	 * position is also an index into that list; filled only by the fetch callback and null before
	 * it.
	 */
	private List<String> dataList;
	private FontableArrayAdapter accountsSpinnerAdapter;

	private RelativeLayout fb_cardMainRL;
	private HorizontalScrollView fb_HorScroll;
	private FontableTextView fbTitle;
	private RelativeLayout fbAccountRL;
	private ImageView accountArrowPickerImg;

	private Spinner spnChosenAccount;
	private LinearLayout fb_MainLinear;

	private FontableTextView fbAccountTitle;

	private View creditCardView;
	private View loanCardView;
	private View expensesCardView;
	private View balanceCardView;
	private ImageButton fb_setting_icon;
	private Context mContext;

	protected String mTitle;
	protected int count;

	/**
	 * Last fetched response; its KodOfen and Meteg flags decide which sub-cards initAllCards
	 * builds, while fastBalanceAccounts holds its account views in response order.
	 */
	private FastBalanceView mFastBalanceView;
	private ArrayList<FastBalanceAccountView> fastBalanceAccounts;
	/**
	 * Stays true until initFastBalance has built content; while registered but still waiting for
	 * data it remains true, so the callback's later call can still build the cards.
	 */
	public boolean isFirst = true;
	/**
	 * Read from the REGISTER_TO_FAST_VIEW preference in the constructor; a failed fetch sets it to
	 * false once the error dialog is dismissed, so a later initFastBalance with isFirst still true
	 * shows the join card.
	 */
	private boolean registerToFastView = false;

	private InvocationApi invocationApi;
	private CacheWithMetaData cache;
	/**
	 * False until the spinner has delivered its first onItemSelected, which the listener consumes
	 * without reloading anything.
	 */
	private boolean isAccountSpinnerInitialized = false; 
	/**
	 * Index into fastBalanceAccounts of the account shown by every sub-card; starts at the first
	 * account and changes only through initQuickViewData.
	 */
	private int currPosition = 0;
	
	public FastBalanceCard(Context context, InvocationApi invocationApi, CacheWithMetaData cache) {
		this(context, R.layout.fast_balance_swipe_card, invocationApi, cache);
	}

	/**
	 * The fetch starts here only when the context is a BankGateMainActivity with a non-empty
	 * account array and the user is registered; otherwise mFastBalanceView stays null and
	 * initFastBalance cannot build the account cards.
	 */
	public FastBalanceCard(Context context, int innerLayout, InvocationApi invocationApi, CacheWithMetaData cache) {
		super(context, innerLayout);
		mContext = context;
		this.invocationApi = invocationApi;
		this.cache = cache;
		registerToFastView = PreferencesUtils.loadPreferencesBoolean(mContext, "REGISTER_TO_FAST_VIEW", false);
		
		if(mContext instanceof BankGateMainActivity && ((BankGateMainActivity)mContext).getAccounts() != null &&
				((BankGateMainActivity)mContext).getAccounts().length > 0  && registerToFastView) {
			initQuickViewPref();
		} 
	}

	/**
	 * All instances report the same card type, 0, to the card library.
	 */
	@Override
	public int getType() {
		return 0;
	}

	private void init() {
		setSwipeable(false);
	}

	/**
	 * This method is So important, We use it to setup the custom card
	 * elements...
	 */
	@Override
	public void setupInnerViewElements(android.view.ViewGroup parent, View view) {

		// Retrieve elements
		fb_cardMainRL = (RelativeLayout) parent.findViewById(R.id.fb_cardMainRL);
		fb_HorScroll = (HorizontalScrollView) parent.findViewById(R.id.fb_HorScroll);
		fbTitle = (FontableTextView) parent.findViewById(R.id.fbTitle);
		fbAccountRL = (RelativeLayout) parent.findViewById(R.id.fbAccountRL);
		accountArrowPickerImg = (ImageView) parent.findViewById(R.id.accountArrowPickerImg);
		spnChosenAccount = (Spinner) parent.findViewById(R.id.spnChosenAccount);
		fb_MainLinear = (LinearLayout) parent.findViewById(R.id.fb_MainLinear);
		// Unlike the lookups above, the account title and settings icon are found in the inner
		// view rather than in parent.
		fbAccountTitle = (FontableTextView) view.findViewById(R.id.fbAccountTitle);
		fb_setting_icon = (ImageButton) view.findViewById(R.id.fb_setting_icon);
		// The accessibility description comes from the session's static data, so that data must be
		// loaded before the card is laid out.
		fb_setting_icon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSettings());
		initFastBalance();
	}

	/**
	 * Builds the card content once. With registration on, it needs mFastBalanceView and a
	 * non-empty account list, and checks mFastBalanceView first so that fastBalanceAccounts, still
	 * null before the fetch returns, is never read; if either is missing nothing is built and
	 * isFirst stays true. Without registration it shows one centred join card. The settings
	 * listener and spinner setup run on each call while isFirst is true, so an early call that
	 * builds nothing repeats them when the callback calls in.
	 */
	public void initFastBalance(){
		if(isFirst ){
			initAccountSpinner();

			fb_setting_icon.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View arg0) {
					// Logged-in users go straight to the update screen with no transition
					// animation; others get a smart-login dialog aimed at the fast-balance update
					// page, with the gate screen blurred until the dialog is dismissed.
					if(UserSessionData.getInstance().isAfterLogin()){
						Intent i = new Intent(mContext, QuickViewUpdateActivity.class);
						mContext.startActivity(i);
						((Activity)mContext).overridePendingTransition(0, 0); 
					} else {
						SmartLoginDialog smartLoginDialog = new SmartLoginDialog(mContext, ((BankGateMainActivity)mContext).getErrorManager(),
								invocationApi, cache, R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, MappingEnum.UPDATE_FAST_BALANCE);

						((BankGateMainActivity) mContext).blurGateScreen();
						((BankGateMainActivity) mContext).closeDrawer();
						smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								((BankGateMainActivity) mContext).unblurGateScreen();
							}
						});
						smartLoginDialog.show();   
					}
				}
			});


			// Cleared first so a repeated build does not stack new content beside old views.
			fb_MainLinear.removeAllViews();

			if(registerToFastView) {
				if(mFastBalanceView != null && !fastBalanceAccounts.isEmpty()) {
					initAllCards();
					isFirst = false;
				}
			} else {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// INVISIBLE hides the account picker but keeps its space in the header, whereas
				// GONE removes the settings icon from layout entirely.
				fbAccountRL.setVisibility(View.INVISIBLE);
				fb_setting_icon.setVisibility(View.GONE);
				
				View actionCardView = inflater.inflate(R.layout.fb_join_card_item, fb_MainLinear, false);
				initFBJoinCard(actionCardView);
				// The params are the LinearLayout kind because the item was inflated with
				// fb_MainLinear as parent but not attached; they are edited and reassigned before
				// addView.
				LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) actionCardView.getLayoutParams();
				lp.gravity = Gravity.CENTER;
				lp.rightMargin = ResolutionUtils.getPixels(30, mContext.getResources());
				lp.leftMargin = ResolutionUtils.getPixels(30, mContext.getResources());
				actionCardView.setLayoutParams(lp);
				fb_MainLinear.addView(actionCardView);
				isFirst = false;
			}

			// Returning false leaves the long press unconsumed.
			fb_MainLinear.setOnLongClickListener(new View.OnLongClickListener() {				
				@Override
				public boolean onLongClick(View v) {
					return false;
				} 
			});
		}
	}


	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		mTitle = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}


	/**
	 * Fills the balance sub-card for the account at currPosition. A getSugCheshbonOsh of "0" shows
	 * the amount, green when getKodYcsYitraLeMsgr is "1" and red otherwise, with the limit text in
	 * frameValue; any other account type hides all values and may put an error message in the
	 * label. In each colour branch, a getKodOfenTetzugatYitra of "1" replaces the amount with a
	 * fixed message and adjusts text size and margins to fit it.
	 */
	private void initBalanceCard(View view) {
		AutoResizeTextView bcard_quickBalanceValue = (AutoResizeTextView) view.findViewById(R.id.bcard_quickBalanceValue);
		FontableTextView frameValue = (FontableTextView) view.findViewById(R.id.frameValue);
		RoundIndicatorProgressBar bcard_quickprogressBc = (RoundIndicatorProgressBar) view.findViewById(R.id.bcard_quickprogressBc);
		RelativeLayout fb_frameRL = (RelativeLayout) view.findViewById(R.id.fb_frameRL);
		RelativeLayout fb_sep = (RelativeLayout) view.findViewById(R.id.fb_sep);
		FontableTextView balanceLable = (FontableTextView) view.findViewById(R.id.balanceLable);
		LinearLayout layout= (LinearLayout) view.findViewById(R.id.fb_MainLL);

		if (fastBalanceAccounts.get(currPosition).getSugCheshbonOsh().equals("0")) {

			if ("1".equals(fastBalanceAccounts.get(currPosition).getKodYcsYitraLeMsgr())) { // positive
																	// balance
				bcard_quickBalanceValue.setTextColor(mContext.getResources().getColor(R.color.fb_green));
				bcard_quickBalanceValue.setTextNewColor(mContext.getResources().getColor(R.color.fb_green));
				if (!"1".equals(mFastBalanceView.getKodOfenTetzugatYitra())) { // if
																				// not
																				// tshualidit
																				// need
																				// to
																				// show
																				// the
																				// balance
					bcard_quickBalanceValue.setText(fastBalanceAccounts.get(currPosition).getYitraAdkanit());
					fb_frameRL.setVisibility(View.VISIBLE);
					fb_sep.setVisibility(View.VISIBLE);
					balanceCardView.invalidate();
				} else {
					bcard_quickBalanceValue.setText(mContext.getString(R.string.quick_view_step2_positive));
					bcard_quickBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
					
					// The view is not yet added to fb_MainLinear, so margins edited in place on
					// its params take effect when it is.
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) bcard_quickBalanceValue.getLayoutParams();
					lp1.topMargin  = ResolutionUtils.getPixels(-5, mContext.getResources()); 

					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) balanceLable.getLayoutParams();
					lp2.topMargin = ResolutionUtils.getPixels(25, mContext.getResources());

					fb_frameRL.setVisibility(View.GONE);
					fb_sep.setVisibility(View.GONE);

				}
				bcard_quickprogressBc.setVisibility(View.GONE);

			} else {
				bcard_quickBalanceValue.setTextColor(mContext.getResources().getColor(R.color.fb_red));
				bcard_quickBalanceValue.setTextNewColor(mContext.getResources().getColor(R.color.fb_red));

				// Only code "2" shows the limit-usage ring; any other value that is not "1" takes
				// the red branch without it.
				if ("2".equals(fastBalanceAccounts.get(currPosition).getKodYcsYitraLeMsgr())) { // negative
																						// balance
																						// with
																						// Msgr
																						// or
																						// ockets
					if (!"1".equals(mFastBalanceView.getKodOfenTetzugatYitra())) {
						bcard_quickBalanceValue.setText(fastBalanceAccounts.get(currPosition).getYitraAdkanit());
						fb_frameRL.setVisibility(View.VISIBLE);
						fb_sep.setVisibility(View.GONE);
					} else {
						bcard_quickBalanceValue.setText(mContext.getString(R.string.quick_view_step2_negetiv));
						bcard_quickBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
						fb_frameRL.setVisibility(View.INVISIBLE);
						fb_sep.setVisibility(View.INVISIBLE);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bcard_quickBalanceValue.getLayoutParams();
						lp.setMargins(0, ResolutionUtils.getPixels(0, mContext.getResources()), 0, 0);
					}

					// Worked example: a percentage string of "40" gives progress 0.4, and a limit
					// of "₪ 1,500" loses its sign and commas to give max 1500, so the ring shows
					// 600 of 1500. Values that still do not parse after this stripping hide the
					// ring and leave the rest of the card. intValue drops any fraction.
					try {
						double progress  = Double.valueOf(fastBalanceAccounts.get(currPosition).getAchuzNitzulMsgrOsh()) / 100;
						int max = Double.valueOf(fastBalanceAccounts.get(currPosition).getSachMisgarotOsh().replace(mContext.getString(R.string.nis_sign), "").replace(",", "").trim()).intValue();

						bcard_quickprogressBc.setMax(max);
						bcard_quickprogressBc.setProgress(Double.valueOf(max * progress).intValue());
						bcard_quickprogressBc.setVisibility(View.VISIBLE);
					} catch (NumberFormatException ex) {
						LogUtils.e("CC", ex.getMessage(), ex);
						bcard_quickprogressBc.setVisibility(View.GONE);
					}
				} else { // negative balance with out Msgr nor ockets
					if (!"1".equals(mFastBalanceView.getKodOfenTetzugatYitra())) {
						bcard_quickBalanceValue.setText(fastBalanceAccounts.get(currPosition).getYitraAdkanit());
						fb_frameRL.setVisibility(View.VISIBLE);
						fb_sep.setVisibility(View.VISIBLE);
					} else {
						bcard_quickBalanceValue.setText(mContext.getString(R.string.quick_view_step2_exception));
						bcard_quickBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
						fb_frameRL.setVisibility(View.GONE);
						fb_sep.setVisibility(View.GONE);
						LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) balanceLable.getLayoutParams();
						lp2.topMargin = ResolutionUtils.getPixels(25, mContext.getResources());
						
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bcard_quickBalanceValue.getLayoutParams();
						lp.setMargins(0, ResolutionUtils.getPixels(-5, mContext.getResources()), 0, 0);
					}
					bcard_quickprogressBc.setVisibility(View.GONE);
				}
			}

			// Runs for all three getKodYcsYitraLeMsgr branches, so the limit text is set even
			// where its frame is hidden.
			frameValue.setText(fastBalanceAccounts.get(currPosition).getSachMisgarotOsh());

		} else {

			// The value view is hidden just below, so only the label remains visible for these
			// account types.
			bcard_quickBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
			bcard_quickprogressBc.setVisibility(View.GONE);
			fb_frameRL.setVisibility(View.GONE);
			fb_sep.setVisibility(View.GONE);
			bcard_quickBalanceValue.setVisibility(View.GONE);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) balanceLable.getLayoutParams();			
			lp.rightMargin = ResolutionUtils.getPixels(5, mContext.getResources());
			lp.leftMargin = ResolutionUtils.getPixels(5, mContext.getResources());

			// Type "2" shows error message 260 and "3" shows 261; any other type leaves the label
			// text from the layout.
			if (fastBalanceAccounts.get(currPosition).getSugCheshbonOsh().equals("2"))
				balanceLable.setText(((BankGateMainActivity) mContext).getErrorManager().getErrorMessage(260));
			else if (fastBalanceAccounts.get(currPosition).getSugCheshbonOsh().equals("3"))
				balanceLable.setText(((BankGateMainActivity) mContext).getErrorManager().getErrorMessage(261));

		}
	}

	/**
	 * A getKodETzgtChvKrovim of "0" shows the next charge date, prefixed with a fixed string, and
	 * the charge amount; "1" replaces the label with error 260 and "2" with error 39 in black,
	 * hiding both values; other codes leave the layout defaults. The size check is on the response
	 * list, which fastBalanceAccounts copies element for element.
	 */
	private void initCreditCard(View view) {
		FontableTextView fb_creditLable = (FontableTextView) view.findViewById(R.id.fb_creditLable);
		FontableTextView creditChargeDateValue = (FontableTextView) view.findViewById(R.id.creditChargeDateValue);
		AutoResizeTextView creditChargeValue = (AutoResizeTextView) view.findViewById(R.id.creditChargeValue);

		if (mFastBalanceView.getFastBalanceAccountViews().size() > 0) {
			FastBalanceAccountView currAccount = fastBalanceAccounts.get(currPosition);
			String kodETzgtChvKrovim = currAccount.getKodETzgtChvKrovim();
			if ("0".equals(kodETzgtChvKrovim)) {

				creditChargeDateValue.setText(getContext().getString(R.string.quick_view_step2_next_charge_date) + " " + currAccount.getTaarich8Chiuv());
				creditChargeValue.setText(currAccount.getSchumChiuv());

				creditChargeDateValue.setVisibility(View.VISIBLE);
				creditChargeValue.setVisibility(View.VISIBLE);

			} else if ("1".equals(kodETzgtChvKrovim)) {
				fb_creditLable.setText(((BankGateMainActivity) mContext).getErrorManager().getErrorMessage(260));
				creditChargeDateValue.setVisibility(View.GONE);
				creditChargeValue.setVisibility(View.GONE);

			} else if ("2".equals(kodETzgtChvKrovim)) {
				fb_creditLable.setText(((BankGateMainActivity) mContext).getErrorManager().getErrorMessage(39));
				fb_creditLable.setTextColor(mContext.getResources().getColor(R.color.black_default));

				creditChargeDateValue.setVisibility(View.GONE);
				creditChargeValue.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Shows the account's getSchumHotzaot text as given, with no formatting.
	 */
	private void initExpensesCard(View view) {
		AutoResizeTextView bCard_expensesValue = (AutoResizeTextView) view.findViewById(R.id.bCard_expensesValue);
		bCard_expensesValue.setText(fastBalanceAccounts.get(currPosition).getSchumHotzaot());
	}

	/**
	 * Code "0" shows the available amount with its background and makes the whole card open a
	 * smart-login dialog for the instant-loan page; any other code shows error 260 instead, and
	 * "2" never gets here because initAllCards skips the card for it.
	 */
	private void initAskForALoanCard(View view) {
		RelativeLayout fbInstatntLoanCardMainRL = (RelativeLayout) view.findViewById(R.id.fbInstatntLoanCardMainRL);
		RelativeLayout askForLoanBckRL = (RelativeLayout) view.findViewById(R.id.askForLoanBckRL);
		RelativeLayout ask_loan_sep = (RelativeLayout) view.findViewById(R.id.ask_loan_sep);

		AutoResizeTextView askForALoanAmount = (AutoResizeTextView) view.findViewById(R.id.askForALoanAmount);
		FontableTextView askLoanLable = (FontableTextView) view.findViewById(R.id.askLoanLable);
		FontableTextView askForLoanErrorTxt = (FontableTextView) view.findViewById(R.id.askForLoanErrorTxt);

		if (mFastBalanceView.getFastBalanceAccountViews().size() > 0) {
			FastBalanceAccountView currAccount = fastBalanceAccounts.get(currPosition);
			String kodETzgtAshBeRega = currAccount.getKodETzgtAshBeRega();
			if ("0".equals(kodETzgtAshBeRega)) {
				askForLoanBckRL.setVisibility(View.VISIBLE);
				ask_loan_sep.setVisibility(View.VISIBLE);
				askLoanLable.setVisibility(View.VISIBLE);
				askForLoanErrorTxt.setVisibility(View.GONE);

				fbInstatntLoanCardMainRL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The enum is turned into a page id and back through getPageEnum, so the
						// dialog gets whatever enum that mapping returns for this id.
						int pageId = MappingEnum.INSTANCE_LOAN_ACTIVITY.getPageId();
						MappingEnum pageIdEnum = MappingEnum.getPageEnum(pageId);

						SmartLoginDialog smartLoginDialog = new SmartLoginDialog(mContext,
								((BankGateMainActivity)mContext).getErrorManager(), invocationApi, cache, R.style.D1NoTitleDim,
								pageIdEnum);
						((BankGateMainActivity) mContext).blurGateScreen();
						((BankGateMainActivity) mContext).closeDrawer();
						smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								((BankGateMainActivity) mContext).unblurGateScreen();
							}
						});
						smartLoginDialog.show();
					}
				});

				askForALoanAmount.setText(currAccount.getYitraLeNitzulChn());

			} else {
				askForLoanBckRL.setVisibility(View.GONE);
				ask_loan_sep.setVisibility(View.GONE);
				askLoanLable.setVisibility(View.GONE);
				askForLoanErrorTxt.setVisibility(View.VISIBLE);
				askForLoanErrorTxt.setText(((BankGateMainActivity) mContext).getErrorManager().getErrorMessage(260));
			}
		}
	}

	/**
	 * Unlike the settings icon, this card always goes through the smart-login dialog, and it takes
	 * the invocation API and cache from the activity instead of this card's fields.
	 */
	private void initUpdateSettingsCard(View view) {
		RelativeLayout fb_updateSettRL = (RelativeLayout) view.findViewById(R.id.fb_updateSettRL);

		fb_updateSettRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SmartLoginDialog smartLoginDialog = new SmartLoginDialog(mContext,
						((BankGateMainActivity)mContext).getErrorManager(), ((BankGateMainActivity) mContext).getInvocationApi(),
						((BankGateMainActivity) mContext).getCache(), R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, MappingEnum.UPDATE_FAST_BALANCE);

				((BankGateMainActivity) mContext).blurGateScreen();
				((BankGateMainActivity) mContext).closeDrawer();
				smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						((BankGateMainActivity) mContext).unblurGateScreen();
					}
				});
				smartLoginDialog.show();
			}
		});
	}
	
	/**
	 * Resizes the surrounding card for the join prompt: the main layout gets a fixed
	 * getPixels(320) height and the scroller is placed below the title. The join item's width is
	 * the screen width less getPixels(57), so with a screen width of 1080 and getPixels(57)
	 * returning 171 it is 909.
	 */
	private void initFBJoinCard(View view) {
		ViewGroup.LayoutParams lp = fb_cardMainRL.getLayoutParams();
		lp.height = ResolutionUtils.getPixels(320, mContext.getResources());

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) fb_HorScroll.getLayoutParams();
		lp1.addRule(RelativeLayout.BELOW, fbTitle.getId());

		RelativeLayout fbJoinCardMainRL = (RelativeLayout) view.findViewById(R.id.fbJoinCardMainRL);
		ViewGroup.LayoutParams mainLp = fbJoinCardMainRL.getLayoutParams();
		mainLp.width = (ResolutionUtils.getScreenWidth(mContext, mContext.getResources()) - ResolutionUtils.getPixels(57, mContext.getResources()));

		fbJoinCardMainRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Started for a result with SmartLoginDialog.QUICK_VIEW_REGISTRATION as request
				// code, so the host activity's onActivityResult receives the outcome; the extras
				// hide the one-identifier switch and mark the flow as coming from login.
				Intent i = new Intent(mContext, QuickViewRegistrationActivity.class);
				i.putExtra("SHOW_ONE_IDENTIFIER_SWITCH", false);
				i.putExtra("isFromLogin", true);
				((Activity) mContext).startActivityForResult(i, SmartLoginDialog.QUICK_VIEW_REGISTRATION);
				((Activity) mContext).overridePendingTransition(0, 0); 
			}
		});
	}
	
	/**
	 * Drops cached fastBalanceView entries before the request, then sends the device details
	 * together with the callback. The result arrives later, when the views may or may not be bound
	 * yet, hence the fb_MainLinear check in onPostSuccess.
	 */
	public void initQuickViewPref() {
		((BankGateMainActivity)mContext).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceView.getCode());

		DefaultCallback<FastBalanceView> callback = new DefaultCallback<FastBalanceView>(mContext, ((BankGateMainActivity) mContext).getErrorManager()) {
			@Override
			public void onPostSuccess(FastBalanceView result) {
				// Both lists are rebuilt from scratch on each success, keeping the response's
				// index order.
				fastBalanceAccounts = new ArrayList<FastBalanceAccountView>();
				dataList = new ArrayList<String>();

				for (FastBalanceAccountView fastBalanceAccount : result.getFastBalanceAccountViews())  {
					fastBalanceAccounts.add(fastBalanceAccount);
					String shortAccountNumber = fastBalanceAccount.getMisparCheshbon();
					// Keeps only the last three characters, so "12345678" becomes "678"; numbers
					// of three or fewer characters are kept whole.
					if(shortAccountNumber.length() > 3) {
						shortAccountNumber = shortAccountNumber.substring(shortAccountNumber.length()-3, shortAccountNumber.length());
					}
					dataList.add(shortAccountNumber);
				}
				mFastBalanceView = result;

				// If setupInnerViewElements has not run yet, the views are null; the data stays in
				// the fields and that method builds the cards later.
				if(fb_MainLinear != null){
					initFastBalance();
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				((BankGateMainActivity) mContext).getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						registerToFastView = false;
					}
				});
			}

			@Override
			public void onWarning(FastBalanceView result, BranotecException e) {
				// A warning still delivers data, so the cards are built as on success and the
				// warning is then shown as an alert.
				onPostSuccess(result);
				((BankGateMainActivity) mContext).getErrorManager().openAlertDialog(context, e);
			}
		};

		String organization = PreferencesUtils.loadPreferencesString(mContext, "organization");
		// Uses the first 36 characters of the first account's id; the constructor's checks ensure
		// that account exists, and the id must have at least 36 characters or substring throws.
		String guid = ((BankGateMainActivity)mContext).getAccounts()[0].getId().substring(0, 36);
		String OSVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
		// Formatted as width*height, for example 1080*1920.
		String screenResolution = ResolutionUtils.getScreenWidth(mContext, mContext.getResources()) + "*" + ResolutionUtils.getScreenHeight(mContext, mContext.getResources());
		String deviceDensity = ResolutionUtils.getMetricsSizeName(mContext.getResources());
		String modelType = ResolutionUtils.getDeviceName();

		((BankGateMainActivity)mContext).getInvocationApi().getFastBalanceInvocation().fastBalanceView( 
				callback,
				guid,
				Installation.id(mContext),
				organization,
				mContext.getResources().getString(R.string.appId),
				screenResolution,
				deviceDensity,
				modelType,
				UserSessionData.getInstance().getApplicationVersionName(mContext),
				OSVersion);
	}

	/**
	 * Does nothing until the fetch has filled dataList. The title always starts on the first
	 * account, matching currPosition's initial 0. With one account the title is plain, with no
	 * arrow, background or enabled spinner, and is pulled up and right by negative margins;
	 * several accounts get an adapter and a listener that reloads the cards.
	 */
	private void initAccountSpinner() {
		if (dataList != null && !dataList.isEmpty()) {
			String accountNumber = dataList.get(0);
			String shortAccountNumber = accountNumber;
			// Entries in dataList are already at most three characters long, so this leaves them
			// as they are.
			if(accountNumber.length() > 3) {
				shortAccountNumber = accountNumber.substring(accountNumber.length() - 3, accountNumber.length());
			}
			fbAccountTitle.setText(mContext.getString(R.string.quick_login_account_desc) + " " + shortAccountNumber);

			if (dataList.size() <= 1) {

				accountArrowPickerImg.setVisibility(View.GONE);
				spnChosenAccount.setEnabled(false);
				fbAccountRL.setBackgroundResource(0);

				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) fbAccountRL.getLayoutParams();
				lp1.topMargin = ResolutionUtils.getPixels(-13, mContext.getResources());
				lp1.rightMargin = ResolutionUtils.getPixels(-10, mContext.getResources());
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) fb_HorScroll.getLayoutParams();
				lp2.topMargin = ResolutionUtils.getPixels(0, mContext.getResources());

			} else { // more than one account

				accountsSpinnerAdapter = new FontableArrayAdapter(getContext(), R.layout.branotec_spinner_item, dataList, true);
				accountsSpinnerAdapter.setDropDownViewResource(R.layout.rtl_simple_spinner_dropdown_item);
				spnChosenAccount.setAdapter(accountsSpinnerAdapter);

				fbAccountRL.setBackgroundResource(R.drawable.account_picker_shape);

				accountArrowPickerImg.setVisibility(View.VISIBLE);
				spnChosenAccount.setEnabled(true);					
				spnChosenAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						// The first callback after the adapter is set only arms the flag, so the
						// initial selection does not rebuild cards already built for position 0.
						if(isAccountSpinnerInitialized) {
							try {
								((TextView) view).setText(null);
								// Choosing the account already shown does nothing; otherwise the
								// title is updated and all sub-cards are rebuilt for the new
								// position, so picking item 2 sets currPosition to 2.
								if (!accountsSpinnerAdapter.isEmpty() && currPosition != spnChosenAccount.getSelectedItemPosition()){
									String accountNumber = accountsSpinnerAdapter.getItem(spnChosenAccount.getSelectedItemPosition());
									String shortAccountNumber = accountNumber;
									if(accountNumber.length() > 3) {
										shortAccountNumber = accountNumber.substring(accountNumber.length() - 3, accountNumber.length());
									}
									fbAccountTitle.setText(mContext.getString(R.string.quick_login_account_desc) + " " + shortAccountNumber);
									initQuickViewData(spnChosenAccount.getSelectedItemPosition());
								} 
							} catch (Exception ex) {
								// Any failure while switching is logged here and not rethrown.
								LogUtils.e("CC", ex.getMessage(), ex);
							}
						} else {
							isAccountSpinnerInitialized = true;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			}
		}
	}
	
	/**
	 * Sets the index before rebuilding, because the init methods for the account sub-cards read
	 * currPosition.
	 */
	private void initQuickViewData(int position) {
		currPosition = position;
		initAllCards();
	}
	
	/**
	 * Rebuilds the row of sub-cards for the account at currPosition in a fixed order: balance,
	 * credit, expenses, instant loan, then update settings. Each is inflated, filled, given a
	 * right margin through getPixels and appended. Balance shows unless getKodOfenTetzugatYitra is
	 * "0", credit when getMetegTzgtChvKrovim is "1", expenses unless getKodOfenTetzugatOtz is "0",
	 * loan when getMetegTzgtAshBeRega is "1" and the account's loan code is not "2", and settings
	 * only while the NEW_QUICK_VIEW_CREDIT_SWITCH_ON preference is false.
	 */
	private void initAllCards() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		fb_MainLinear.removeAllViews();
		FastBalanceAccountView currAccount = fastBalanceAccounts.get(currPosition);
		if (!"0".equals(mFastBalanceView.getKodOfenTetzugatYitra())) {
			// Assigned to the field before initBalanceCard runs, because that method calls
			// invalidate on the field.
			balanceCardView = inflater.inflate(R.layout.fb_balance_card_item, fb_MainLinear, false);
			initBalanceCard(balanceCardView);
			int rightMargin = 28;
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) balanceCardView.getLayoutParams();
			lp.rightMargin = ResolutionUtils.getPixels(rightMargin, mContext.getResources());
			balanceCardView.setLayoutParams(lp);
			fb_MainLinear.addView(balanceCardView);
		}

		// cards settings
		if ("1".equals(mFastBalanceView.getMetegTzgtChvKrovim())) {
			creditCardView = inflater.inflate(R.layout.fb_credit_card_item, fb_MainLinear, false);
			initCreditCard(creditCardView);
			int rightMargin = 2;
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) creditCardView.getLayoutParams();
			lp.rightMargin = ResolutionUtils.getPixels(rightMargin, mContext.getResources());
			creditCardView.setLayoutParams(lp);
			fb_MainLinear.addView(creditCardView);
		}

		if (!"0".equals(mFastBalanceView.getKodOfenTetzugatOtz())) {
			expensesCardView = inflater.inflate(R.layout.fb_expenses_card_item, fb_MainLinear, false);
			initExpensesCard(expensesCardView);
			int rightMargin = 2;
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) expensesCardView.getLayoutParams();
			lp.rightMargin = ResolutionUtils.getPixels(rightMargin, mContext.getResources());
			expensesCardView.setLayoutParams(lp);
			fb_MainLinear.addView(expensesCardView);
		}

		if ("1".equals(mFastBalanceView.getMetegTzgtAshBeRega()) && !"2".equals(currAccount.getKodETzgtAshBeRega())) {
			loanCardView = inflater.inflate(R.layout.fb_instant_loan_card_item, fb_MainLinear, false);
			initAskForALoanCard(loanCardView);
			int rightMargin = 1;
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) loanCardView.getLayoutParams();
			lp.rightMargin = ResolutionUtils.getPixels(rightMargin, mContext.getResources());
			loanCardView.setLayoutParams(lp);
			fb_MainLinear.addView(loanCardView);
		}
		
		
		boolean isNewCreditSwitchOn = PreferencesUtils.loadPreferencesBoolean(mContext, "NEW_QUICK_VIEW_CREDIT_SWITCH_ON", false);
		if(!isNewCreditSwitchOn) {
			View updateSettingCardView = inflater.inflate(R.layout.fb_update_setting_card_item, fb_MainLinear, false);
			initUpdateSettingsCard(updateSettingCardView);
			int rightMargin = 1;
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) updateSettingCardView.getLayoutParams();
			lp.rightMargin = ResolutionUtils.getPixels(rightMargin, mContext.getResources());
			updateSettingCardView.setLayoutParams(lp);
			fb_MainLinear.addView(updateSettingCardView);
		}
		
		// Posted so the scroll happens after the new children have been laid out and the scroller
		// knows their full width.
		fb_HorScroll.post(new Runnable() {                                      
	        @Override
	        public void run() {
	        	fb_HorScroll.fullScroll(View.FOCUS_RIGHT);
	        }
	    });
	}

}
