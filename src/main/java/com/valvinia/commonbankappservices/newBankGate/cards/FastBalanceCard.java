/*
 * Builds a horizontally scrolling strip of summary cards (balance, credit charge, expenses and
 * instant loan) for one account taken from a FastBalanceView. The account picker setup copies the
 * view's accounts into fastBalanceAccounts and builds a matching list of short labels for the
 * spinner. Each real account change sets currPosition and calls initAllCards. That method clears
 * the strip, inflates each card the view's flags allow, and picks the beonline layout variant by
 * application id. The per-card init methods then fill each card from
 * fastBalanceAccounts.get(currPosition). The account list must be filled before any card is built,
 * because every card reads it by index.
 */
package com.valvinia.commonbankappservices.newBankGate.cards;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanList;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.custom.RoundIndicatorProgressBar;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableArrayAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.FastBalanceAccountView;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import java.util.ArrayList;
import java.util.List;

public class FastBalanceCard {

	/**
	 * Held only for the getters and setters; the card-building code in this class does not read
	 * count or mTitle.
	 */
	protected int count;
	protected String mTitle;

	private Context mContext;
	private InvocationApi invocationApi;
	private CacheWithMetaData cache;

	private RelativeLayout fbAccountRL;
	private ImageView accountArrowPickerImg;
	private Spinner spnChosenAccount;
	private FontableArrayAdapter accountsSpinnerAdapter;
	private FontableTextView fbTitle, fbAccountTitle;


	/**
	 * Runs parallel to fastBalanceAccounts: entry i is the label for account i, trimmed to at most
	 * the last three characters of its number, so a spinner position can be used directly as an
	 * index into fastBalanceAccounts.
	 */
	private List<String> dataList;
	private ArrayList<FastBalanceAccountView> fastBalanceAccounts;
	private HorizontalScrollView fb_HorScroll;
	private LinearLayout fb_MainLinear;
	/**
	 * Each rebuild inflates these views afresh; balanceCardView must be assigned before
	 * initBalanceCard runs, because that method invalidates it.
	 */
	private View balanceCardView , creditCardView , expensesCardView , loanCardView;
	private ImageButton fb_setting_icon;
    private RelativeLayout fb_cardMainRL;

	private boolean registerToFastView = false;
	/**
	 * Stays false until the spinner's first onItemSelected callback, which is consumed only to set
	 * this flag and does not rebuild any cards.
	 */
	private boolean isAccountSpinnerInitialized = false;

	/**
	 * Index of the account on display in both fastBalanceAccounts and dataList; 0 selects the
	 * first account until the user picks another.
	 */
	private int currPosition = 0;

    private FastBalanceView mFastBalanceView;

	/**
	 * Stores the context, collaborators and data, and reads the REGISTER_TO_FAST_VIEW preference
	 * with false passed as the default.
	 */
	public FastBalanceCard(Context context ,int innerLayout, InvocationApi invocationApi, CacheWithMetaData cache , FastBalanceView data) {
		mContext = context;
		this.invocationApi = invocationApi;
		this.cache = cache;
        mFastBalanceView = data;
        registerToFastView = PreferencesUtils.loadPreferencesBoolean(mContext, "REGISTER_TO_FAST_VIEW", false);
	}

	/**
	 * Same as the full constructor, with the swipe card layout supplied as innerLayout.
	 */
	public FastBalanceCard(Context context,InvocationApi invocationApi, CacheWithMetaData cache , FastBalanceView data) {
        this(context , R.layout.fast_balance_swipe_card , invocationApi , cache , data);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * getSugCheshbonOsh "0" shows a balance; "2" and "3" hide the numbers and show error messages
	 * 260 and 261; other values leave the label as inflated. A null type throws, since equals is
	 * called on it. The error paths cast mContext, so it must be a QuickViewRegistrationActivity.
	 */
	private void initBalanceCard(View view) {

		AutoResizeTextView bcard_quickBalanceValue = (AutoResizeTextView) view.findViewById(R.id.bcard_quickBalanceValue);
		FontableTextView frameValue = (FontableTextView) view.findViewById(R.id.frameValue);

		RoundIndicatorProgressBar bcard_quickprogressBc = (RoundIndicatorProgressBar) view.findViewById(R.id.bcard_quickprogressBc);

		RelativeLayout fb_frameRL = (RelativeLayout) view.findViewById(R.id.fb_frameRL);
		RelativeLayout fb_sep = (RelativeLayout) view.findViewById(R.id.fb_sep);

		FontableTextView balanceLable = (FontableTextView) view.findViewById(R.id.balanceLable);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.fb_MainLL);

		// Within type "0", getKodYcsYitraLeMsgr selects the state. "1" gives a green amount with
		// no ring. "2" gives a red amount plus a limit-usage progress ring. Any other value gives
		// a red amount with no ring.
		if (fastBalanceAccounts.get(currPosition).getSugCheshbonOsh().equals("0")) {
			if ("1".equals(fastBalanceAccounts.get(currPosition).getKodYcsYitraLeMsgr())) {

				// The colour is set only outside the beonline build, so the beonline layout keeps
				// the colours it was inflated with.
				if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
                {
                    bcard_quickBalanceValue.setTextColor(mContext.getResources().getColor(R.color.fb_green));

                    if (bcard_quickBalanceValue instanceof AutoResizeTextView) {
                        bcard_quickBalanceValue.setTextNewColor(mContext.getResources().getColor(R.color.fb_green));
                    }
                }

				// When the view's getKodOfenTetzugatYitra is "1", fixed positive text at 29dp
				// replaces the amount, and the limit frame and separator are hidden; otherwise
				// both stay visible.
				if (!"1".equals(mFastBalanceView.getKodOfenTetzugatYitra())) {
					bcard_quickBalanceValue.setText(fastBalanceAccounts.get(currPosition).getYitraAdkanit());
					fb_frameRL.setVisibility(View.VISIBLE);
					fb_sep.setVisibility(View.VISIBLE);
					balanceCardView.invalidate();
				} else {

					bcard_quickBalanceValue.setText(mContext.getString(R.string.quick_view_step2_positive));
					bcard_quickBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);

					// The margins are edited on the existing params object without calling
					// setLayoutParams. This works because initAllCards adds the card to the strip
					// only after this method returns, so its first layout uses the new values.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bcard_quickBalanceValue.getLayoutParams();
                    params.topMargin = ResolutionUtils.getPixels(-5, mContext.getResources());

					LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) balanceLable.getLayoutParams();
                    params2.topMargin = ResolutionUtils.getPixels(25, mContext.getResources());

					fb_frameRL.setVisibility(View.GONE);
					fb_sep.setVisibility(View.GONE);
				}

				bcard_quickprogressBc.setVisibility(View.GONE);

			} else {

				if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
                {
                    bcard_quickBalanceValue.setTextColor(mContext.getResources().getColor(R.color.fb_red));
                    if (bcard_quickBalanceValue instanceof AutoResizeTextView) {
                        bcard_quickBalanceValue.setTextNewColor(mContext.getResources().getColor(R.color.fb_red));
                    }
                }

				// For code "2" the limit frame is kept and the separator hidden when the amount is
				// shown. When the view flag is "1", both become INVISIBLE, so they still take up
				// space.
				if ("2".equals(fastBalanceAccounts.get(currPosition).getKodYcsYitraLeMsgr())) {

					if (!"1".equals(mFastBalanceView.getKodOfenTetzugatYitra())) {
						bcard_quickBalanceValue.setText(fastBalanceAccounts.get(currPosition).getYitraAdkanit());
						fb_frameRL.setVisibility(View.VISIBLE);
						fb_sep.setVisibility(View.GONE);
					} else {
						bcard_quickBalanceValue.setText(mContext.getString(R.string.quick_view_step2_negetiv));
						bcard_quickBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
						fb_frameRL.setVisibility(View.INVISIBLE);
						fb_sep.setVisibility(View.INVISIBLE);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bcard_quickBalanceValue.getLayoutParams();
                        params.setMargins(0, ResolutionUtils.getPixels(0, mContext.getResources()), 0, 0);
					}

					// The percentage field is read as a plain number out of 100, and the limit
					// text has the currency sign resource, commas and spaces removed. For example,
					// "40" and "12,500" give a max of 12500 and progress of 5000. Text that still
					// does not parse hides the progress ring and leaves the rest of the card.
					try {
						double progress = Double.valueOf(fastBalanceAccounts.get(currPosition).getAchuzNitzulMsgrOsh()) / 100;
						int max = Double.valueOf(fastBalanceAccounts.get(currPosition).getSachMisgarotOsh().replace(mContext.getString(R.string.nis_sign), "").replace(",", "").trim()).intValue();
						bcard_quickprogressBc.setMax(max);
						bcard_quickprogressBc.setProgress(Double.valueOf(max * progress).intValue());
						bcard_quickprogressBc.setVisibility(View.VISIBLE);
					} catch (NumberFormatException ex) {
						LogUtils.e("CC", ex.getMessage(), ex);
						bcard_quickprogressBc.setVisibility(View.GONE);
					}

				} else {

					// Any code other than "1" or "2" takes the red colour and the exception text
					// path. The frame and separator are fully removed here, and the ring is always
					// hidden.
					if (!"1".equals(mFastBalanceView.getKodOfenTetzugatYitra())) {
						bcard_quickBalanceValue.setText(fastBalanceAccounts.get(currPosition).getYitraAdkanit());
						fb_frameRL.setVisibility(View.VISIBLE);
						fb_sep.setVisibility(View.VISIBLE);
					} else {
						bcard_quickBalanceValue.setText(mContext.getString(R.string.quick_view_step2_exception));
						bcard_quickBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
						fb_frameRL.setVisibility(View.GONE);
						fb_sep.setVisibility(View.GONE);

						LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) balanceLable.getLayoutParams();
						params2.topMargin = ResolutionUtils.getPixels(25, mContext.getResources());

						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bcard_quickBalanceValue.getLayoutParams();
						params.setMargins(0, ResolutionUtils.getPixels(-5, mContext.getResources()), 0, 0);
					}

					bcard_quickprogressBc.setVisibility(View.GONE);
				}
			}

			// Runs for every type "0" sub-case, so the frame holds the limit text even where the
			// frame itself was hidden.
			frameValue.setText(fastBalanceAccounts.get(currPosition).getSachMisgarotOsh());
		} else {
			// Hides the amount, ring, frame and separator. balanceLable then carries the message,
			// with 5dp side margins so it has room.
			bcard_quickBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
			bcard_quickprogressBc.setVisibility(View.GONE);
			fb_frameRL.setVisibility(View.GONE);
			fb_sep.setVisibility(View.GONE);
			bcard_quickBalanceValue.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) balanceLable.getLayoutParams();
            params.rightMargin = ResolutionUtils.getPixels(5, mContext.getResources());
            params.leftMargin = ResolutionUtils.getPixels(5, mContext.getResources());



			if (fastBalanceAccounts.get(currPosition).getSugCheshbonOsh().equals("2")) {
                balanceLable.setText(((QuickViewRegistrationActivity) mContext).getErrorManager().getErrorMessage(260));
			} else if (fastBalanceAccounts.get(currPosition).getSugCheshbonOsh().equals("3")) {
                balanceLable.setText(((QuickViewRegistrationActivity) mContext).getErrorManager().getErrorMessage(261));
			}
		}
	}

	/**
	 * Checks the view's account count rather than fastBalanceAccounts, then branches on the
	 * current account's getKodETzgtChvKrovim. "0" shows the charge date and amount, "1" shows
	 * error 260, and "2" shows error 39 in the default black. Any other code leaves the card as
	 * inflated.
	 */
	private void initCreditCard(View view) {

		FontableTextView fb_creditLable = (FontableTextView) view.findViewById(R.id.fb_creditLable);
		FontableTextView creditChargeDateValue = (FontableTextView) view.findViewById(R.id.creditChargeDateValue);
		AutoResizeTextView creditChargeValue = (AutoResizeTextView) view.findViewById(R.id.creditChargeValue);

		if (mFastBalanceView.getFastBalanceAccountViews().size() > 0) {

			FastBalanceAccountView currAccount = fastBalanceAccounts.get(currPosition);
			String kodETzgtChvKrovim = currAccount.getKodETzgtChvKrovim();

			if ("0".equals(kodETzgtChvKrovim)) {
				// The date prefix string comes from BnhpApplication.getLastActivity() rather than
				// mContext, and is joined to getTaarich8Chiuv with a single space.
				creditChargeDateValue.setText(BnhpApplication.getLastActivity().getString(R.string.quick_view_step2_next_charge_date)+" "+currAccount.getTaarich8Chiuv());
				creditChargeValue.setText(currAccount.getSchumChiuv());
				creditChargeDateValue.setVisibility(View.VISIBLE);
				creditChargeValue.setVisibility(View.VISIBLE);
			}
			else if ("1".equals(kodETzgtChvKrovim)) {
				fb_creditLable.setText(((QuickViewRegistrationActivity)mContext).getErrorManager().getErrorMessage(260));
				creditChargeDateValue.setVisibility(View.GONE);
				creditChargeValue.setVisibility(View.GONE);
			}

			else if ("2".equals(kodETzgtChvKrovim)) {
				fb_creditLable.setText(((QuickViewRegistrationActivity)mContext).getErrorManager().getErrorMessage(39));
				fb_creditLable.setTextColor(mContext.getResources().getColor(R.color.black_default));
				creditChargeDateValue.setVisibility(View.GONE);
				creditChargeValue.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does no size or code check: it assumes currPosition is a valid index and puts
	 * getSchumHotzaot into the value field.
	 */
	private void initExpensesCard(View view) {
		AutoResizeTextView bCard_expensesValue = (AutoResizeTextView) view.findViewById(R.id.bCard_expensesValue);
		bCard_expensesValue.setText(fastBalanceAccounts.get(currPosition).getSchumHotzaot());
	}

	/**
	 * getKodETzgtAshBeRega "0" shows the available amount and makes the whole card open
	 * CreditCardLoanList; any other code hides the amount and shows error 260. initAllCards skips
	 * this card for code "2", so that code never reaches here through it.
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

				// The listener is attached only in the "0" branch, so a card built for another
				// code has no click action set by this method.
				fbInstatntLoanCardMainRL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent I = new Intent(mContext, CreditCardLoanList.class);
				        mContext.startActivity(I);
					}
				});

				askForALoanAmount.setText(currAccount.getYitraLeNitzulChn());
			}

			else{
				askForLoanBckRL.setVisibility(View.GONE);
				ask_loan_sep.setVisibility(View.GONE);
				askLoanLable.setVisibility(View.GONE);
				askForLoanErrorTxt.setVisibility(View.VISIBLE);
                askForLoanErrorTxt.setText(((QuickViewRegistrationActivity)mContext).getErrorManager().getErrorMessage(260));
			}
		}
	}

	/**
	 * Rebuilds both lists from the view on each call. It then sets the account title to the first
	 * account and configures the picker, or leaves title and picker untouched when there are no
	 * accounts.
	 */
	private void initAccountSpinner() {

		fastBalanceAccounts = new ArrayList<>();
		dataList = new ArrayList<>();

		for (FastBalanceAccountView i : mFastBalanceView.getFastBalanceAccountViews()) {
			fastBalanceAccounts.add(i);
			String shortAccountNumber = i.getMisparCheshbon();
			// For example "123456" becomes "456"; numbers of three characters or fewer are used
			// whole.
			if (shortAccountNumber.length() > 3) {
				shortAccountNumber = shortAccountNumber.substring(shortAccountNumber.length() - 3, shortAccountNumber.length());
			}
			dataList.add(shortAccountNumber);
		}

		if (dataList != null && !dataList.isEmpty()) {

			// The title starts on the first account; with no accounts the title and picker are
			// left as inflated.
			String shortAccountNumber = dataList.get(0);
			if (shortAccountNumber.length() > 3) {
				shortAccountNumber = shortAccountNumber.substring(shortAccountNumber.length() - 3, shortAccountNumber.length());
			}




            // In the beonline build the title is a span with the account digits in deep red. For
            // "456" the span covers the last 3 characters, from length-3 to length.
            if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
            {


                SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getString(R.string.quick_login_account_desc));
                ssb.append(" ").
                        append(shortAccountNumber);
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BnhpApplication.getLastActivity(), R.color.deep_red)), ssb.length()-shortAccountNumber.length(), ssb.length(), 0);

                fbAccountTitle.setText(ssb);
            }
            else
            {
                fbAccountTitle.setText(mContext.getString(R.string.quick_login_account_desc) +" "+shortAccountNumber);
            }


			// With one account there is nothing to pick. The arrow is hidden, the spinner disabled
			// and its background removed, and negative margins pull the account box up and to the
			// right.
			if (dataList.size() <= 1) {
				accountArrowPickerImg.setVisibility(View.GONE);
				spnChosenAccount.setEnabled(false);
				fbAccountRL.setBackgroundResource(0);

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) fbAccountRL.getLayoutParams();
                layout.topMargin = ResolutionUtils.getPixels(-13, mContext.getResources());
                layout.rightMargin = ResolutionUtils.getPixels(-10, mContext.getResources());

                RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) fb_HorScroll.getLayoutParams();
                layout2.topMargin = ResolutionUtils.getPixels(0, mContext.getResources());

			} else {
				// The adapter is backed by dataList, so spinner position i lines up with
				// fastBalanceAccounts index i.
				accountsSpinnerAdapter = new FontableArrayAdapter(BnhpApplication.getLastActivity(), R.layout.branotec_spinner_item, dataList, true);
				accountsSpinnerAdapter.setDropDownViewResource(R.layout.rtl_simple_spinner_dropdown_item);
				spnChosenAccount.setAdapter(accountsSpinnerAdapter);
				fbAccountRL.setBackgroundResource(R.drawable.account_picker_shape);
				accountArrowPickerImg.setVisibility(View.VISIBLE);
				spnChosenAccount.setEnabled(true);

				spnChosenAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos,
										   long id) {

						// The first callback comes from the spinner's own setup, not from the user
						if (isAccountSpinnerInitialized) {

							try {

								((TextView) view).setText(null);

								// Reselecting the account already on display does nothing, which
								// avoids rebuilding every card for no change.
								if (!accountsSpinnerAdapter.isEmpty() && (currPosition != spnChosenAccount.getSelectedItemPosition())) {

									String shortAccountNumber = accountsSpinnerAdapter.getItem(spnChosenAccount.getSelectedItemPosition());
									if (shortAccountNumber.length() > 3) {
										shortAccountNumber = shortAccountNumber.substring(shortAccountNumber.length() - 3, shortAccountNumber.length());
									}
									if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
										SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getString(R.string.quick_login_account_desc));
										ssb.append(" ").append(shortAccountNumber);
										ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BnhpApplication.getLastActivity(), R.color.deep_red)), ssb.length()-shortAccountNumber.length(), ssb.length(), 0);
										fbAccountTitle.setText(ssb);
									} else {
										fbAccountTitle.setText(mContext.getString(R.string.quick_login_account_desc) +" "+shortAccountNumber);
									}

									// The title is updated first, then every card is rebuilt for
									// the new position.
									initQuickViewData(spnChosenAccount.getSelectedItemPosition());
								}
							} catch (Exception ex) {
								LogUtils.e("CC", ex.getMessage(), ex);
							}
						} else {
							isAccountSpinnerInitialized = true;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) { }
				});
			}
		}
	}

	/**
	 * The position must be set before initAllCards, because every card reads
	 * fastBalanceAccounts.get(currPosition).
	 */
	private void initQuickViewData(int position) {
		currPosition = position;
		initAllCards();
	}

	/**
	 * Removes all old cards, then adds up to four in fixed order: balance, credit, expenses, loan.
	 * Each card gets its own right margin (28, 2, 2 and 1 dp). Cards are inflated with the strip
	 * as parent but not attached, so their LinearLayout params exist and can be adjusted before
	 * addView.
	 */
	private void initAllCards() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fb_MainLinear.removeAllViews();

		FastBalanceAccountView currAccount = fastBalanceAccounts.get(currPosition);
		// Any value other than "0", including null, shows the balance card; the credit card below,
		// by contrast, needs its flag to be exactly "1".
		if(!"0".equals(mFastBalanceView.getKodOfenTetzugatYitra())){

            if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
            {
                balanceCardView = inflater.inflate(R.layout.fb_balance_card_item_beonline, fb_MainLinear, false);
            }
            else
            {
                balanceCardView = inflater.inflate(R.layout.fb_balance_card_item, fb_MainLinear, false);
            }

			initBalanceCard(balanceCardView);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) balanceCardView.getLayoutParams();
            params.rightMargin = ResolutionUtils.getPixels(28, mContext.getResources());
			balanceCardView.setLayoutParams(params);
			fb_MainLinear.addView(balanceCardView);
		}

		if ("1".equals(mFastBalanceView.getMetegTzgtChvKrovim())) {

            if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
            {
                creditCardView = inflater.inflate(R.layout.fb_credit_card_item_beonline, fb_MainLinear, false);
            }
            else
            {
                creditCardView = inflater.inflate(R.layout.fb_credit_card_item, fb_MainLinear, false);
            }

			initCreditCard(creditCardView);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) creditCardView.getLayoutParams();
            params.rightMargin = ResolutionUtils.getPixels(2, mContext.getResources());
			creditCardView.setLayoutParams(params);
			fb_MainLinear.addView(creditCardView);
		}

		// The expenses card follows the same rule as the balance card: anything but "0" shows it.
		if (!"0".equals(mFastBalanceView.getKodOfenTetzugatOtz())) {

            if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
            {
                expensesCardView = inflater.inflate(R.layout.fb_expenses_card_item_beonline, fb_MainLinear, false);
            }
            else
            {
                expensesCardView = inflater.inflate(R.layout.fb_expenses_card_item, fb_MainLinear, false);
            }

			initExpensesCard(expensesCardView);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) expensesCardView.getLayoutParams();
            params.rightMargin = ResolutionUtils.getPixels(2, mContext.getResources());
			expensesCardView.setLayoutParams(params);
			fb_MainLinear.addView(expensesCardView);
		}


		// Both conditions must hold. The view-level flag must be "1", and the current account's
		// loan code must not be "2", so switching accounts can add or drop this card.
		if ("1".equals(mFastBalanceView.getMetegTzgtAshBeRega()) && !"2".equals(currAccount.getKodETzgtAshBeRega())) {

            if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
            {
                loanCardView = inflater.inflate(R.layout.fb_instant_loan_card_item_beonline, fb_MainLinear, false);
            }
            else
            {
                loanCardView = inflater.inflate(R.layout.fb_instant_loan_card_item, fb_MainLinear, false);
            }

			initAskForALoanCard(loanCardView);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loanCardView.getLayoutParams();
            params.rightMargin = ResolutionUtils.getPixels(1, mContext.getResources());
			loanCardView.setLayoutParams(params);
			fb_MainLinear.addView(loanCardView);
		}

		// Posting defers the scroll until the newly added cards have been laid out, so the scroll
		// range includes them and the strip ends up at its right edge after each rebuild.
		fb_HorScroll.post(new Runnable() {
			public void run() {
				fb_HorScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}

		});
	}
}
