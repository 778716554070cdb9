/*
 * Keeps a withdrawal amount built from 50, 100 and 200 bills, and keeps the on-screen counters,
 * totals, scroll views and accessibility text in step with it. Each bill can be added or removed
 * by tapping its image or minus button, or by releasing a touch on its scroll view. Every change
 * goes through an increase or decrease method, which adjusts a counter and then calls
 * updateTotalAmount to recompute the total and announce it. initFieldsData must run before any
 * bill is added, because it sets the max and min limits that every increase checks against.
 * isStepValid then checks the final total against the minimum.
 */
package com.valvinia.mobile.commonwizards.bankat.controller;

import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.BankatScrollView;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalActivity;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalStep1;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.BankatWithdrawalStart;

/**
 * Serves as the single click listener for all six bill buttons and tells them apart by view id;
 * the default-amount row gets its own listener.
 */
public class AtmRegularAmountStep1 implements View.OnClickListener {
	private BankatWithdrawalStart data;
	/**
	 * The three counters and amount start at zero and only change through the increase and
	 * decrease methods, apart from the default-amount click. amount is always recomputed from the
	 * counters in updateTotalAmount. The 50 counter moves in steps of two.
	 */
	private int maxQuantity, minQuantity, bill50Counter = 0, bill100Counter = 0, bill200Counter = 0, amount = 0;
	private FontableTextView bw1_50Counter, bw1_100Counter, bw1_200Counter;
	private DecimalTextView bw1_amountValue, bw1_defualtAmountValue;
	private float oldY50 = 0;
	/**
	 * Each flag makes sure initBounceScrollView runs only once for its scroll view, on the first
	 * successful increase of that bill.
	 */
	private boolean increase200BillFirst = false, increase100BillFirst = false, increase50BillFirst = false;

	/**
	 * Supplies the activity, the log tag and the onRegularAmountReachMax callback this class uses.
	 */
	private BankatWithdrawalStep1.HelperContext controllerContext;
	private RelativeLayout bw1_defualtRl, bw1_50layoutPicker, bw1_100layoutPicker, bw1_200layoutPicker;
	private BankatScrollView Bill200sc, Bill100sc, Bill50sc;
	private RelativeLayout Bill200ImgRL, Bill100ImgRL, Bill50ImgRL;
	private TextView bw1_billsSubExplenationLable;
	private ImageView bw1_ImgDefualtStar;

	private TextView txtCurrentBalanceValue;
	private TextView bw1_billsExplenationLable;

	/**
	 * Binds all views from the given layout root, builds accessibility descriptions for the add
	 * and minus buttons, registers listeners and starts each scroll view at its bottom. Limits are
	 * not known yet, so initFieldsData must follow before any increase is allowed.
	 */
	public AtmRegularAmountStep1(BankatWithdrawalStep1.HelperContext c, View field) {
		controllerContext = c;


		bw1_50Counter = (FontableTextView) field.findViewById(R.id.bw1_50Counter);
		bw1_100Counter = (FontableTextView) field.findViewById(R.id.bw1_100Counter);
		bw1_200Counter = (FontableTextView) field.findViewById(R.id.bw1_200Counter);

		ImageButton bill50Img = (ImageButton) field.findViewById(R.id.Bill50Img);
		ImageButton bill100Img = (ImageButton) field.findViewById(R.id.Bill100Img);
		ImageButton bill200Img = (ImageButton) field.findViewById(R.id.Bill200Img);
		// Reads every accessibility word from the session's static data, so the session data must
		// already be loaded when this controller is built.
		String add = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getAdd();
		String billsOf = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
		String fifty = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getFifty();
		String hundred = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHundred();
		String twoHundred = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getTwoHundred();
		String shekels = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels();

		// The 50 description includes a fixed Hebrew word that the 100 and 200 descriptions do not
		// have, which matches the 50 button adding two bills at once.
		bill50Img.setContentDescription(add + " שני " + billsOf + fifty + " " + shekels);
		bill100Img.setContentDescription(add + " " + hundred + " " + shekels);
		bill200Img.setContentDescription(add + " " + twoHundred + " " + shekels);

		bw1_amountValue = (DecimalTextView) field.findViewById(R.id.bw1_AmountValue);
		bw1_defualtRl = (RelativeLayout) field.findViewById(R.id.bw1_defualtRl);
		bw1_defualtAmountValue = (DecimalTextView) field.findViewById(R.id.bw1_defualtAmountValue);

		ImageButton bw1_50imgMinus = (ImageButton) field.findViewById(R.id.bw1_50imgMinus);
		ImageButton bw1_100imgMinus = (ImageButton) field.findViewById(R.id.bw1_100imgMinus);
		ImageButton bw1_200imgMinus = (ImageButton) field.findViewById(R.id.bw1_200imgMinus);

		String substract = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSubtract();

		bw1_50imgMinus.setContentDescription(substract + " שני " + billsOf + fifty + " " + shekels + " ");
		bw1_100imgMinus.setContentDescription(substract + " " + hundred + " " + shekels + " ");
		bw1_200imgMinus.setContentDescription(substract + " " + twoHundred + " " + shekels + " ");

		bw1_50layoutPicker = (RelativeLayout) field.findViewById(R.id.bw1_50layoutPicker);
		bw1_100layoutPicker = (RelativeLayout) field.findViewById(R.id.bw1_100layoutPicker);
		bw1_200layoutPicker = (RelativeLayout) field.findViewById(R.id.bw1_200layoutPicker);


		bw1_ImgDefualtStar = (ImageView) field.findViewById(R.id.bw1_ImgDefualtStar);

		Bill200sc = (BankatScrollView) field.findViewById(R.id.Bill200sc);
		Bill100sc = (BankatScrollView) field.findViewById(R.id.Bill100sc);
		Bill50sc = (BankatScrollView) field.findViewById(R.id.Bill50sc);

		Bill200ImgRL = (RelativeLayout) field.findViewById(R.id.Bill200ImgRL);
		Bill100ImgRL = (RelativeLayout) field.findViewById(R.id.Bill100ImgRL);
		Bill50ImgRL = (RelativeLayout) field.findViewById(R.id.Bill50ImgRL);

		bw1_billsSubExplenationLable = (TextView) field.findViewById(R.id.bw1_billsSubExplenationLable);

		txtCurrentBalanceValue = (TextView) field.findViewById(R.id.txtCurrentBalanceValue);
		bw1_billsExplenationLable = (TextView) field.findViewById(R.id.bw1_billsExplenationLable);

		// The explanation resource is parsed as HTML, so any markup in the string is rendered
		// rather than shown as text.
		bw1_billsExplenationLable.setText(Html.fromHtml(controllerContext.getActivity().getString(R.string.bw1_amount_explenation)));

		// Listeners
		bw1_50imgMinus.setOnClickListener(this);
		bw1_100imgMinus.setOnClickListener(this);
		bw1_200imgMinus.setOnClickListener(this);

		bill50Img.setOnClickListener(this);
		bill100Img.setOnClickListener(this);
		bill200Img.setOnClickListener(this);

		// Each scroll view is scrolled to its bottom after layout and gets a touch listener that
		// can add or remove a bill.
		initOnScroll();

	}

	/**
	 * Shows the given text as is; no formatting or parsing is done.
	 */
	public void initBalance(String balance) {
		txtCurrentBalanceValue.setText(balance);
	}

	/**
	 * Stores the withdrawal data and parses its max and min; a value that is not a plain integer
	 * makes parseInt throw NumberFormatException.
	 */
	public void initFieldsData(BankatWithdrawalStart dataP) {
		data = dataP;
		maxQuantity = Integer.parseInt(data.getMax());
		minQuantity = Integer.parseInt(data.getMin());
		// Passing true leaves the explanation label visible, while the total is still shown and
		// announced, normally as zero. If max is zero, 0 >= 0 already fires
		// onRegularAmountReachMax here.
		updateTotalAmount(true);

		// The default-amount row is only clickable and visible when the data reports a default;
		// otherwise it stays INVISIBLE, so it keeps its layout space.
		if (data.getHasDefault()) {
			bw1_defualtRl.setVisibility(View.VISIBLE);
			bw1_ImgDefualtStar.setVisibility(View.VISIBLE);
			bw1_defualtAmountValue.setText(data.getDefaultAmount().toString());
			// Tapping the default row sets amount straight from the shown text without touching
			// the bill counters, then hands control to the activity.
			bw1_defualtRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String defAmount = bw1_defualtAmountValue.getText().toString();

					// Strips the NIS sign, spaces and thousands commas, so a text of the sign
					// followed by " 1,500" becomes "1500". Any other leftover character makes
					// Integer.valueOf throw.
					defAmount = defAmount.replace(controllerContext.getActivity().getString(R.string.nis_sign),
											"").trim().replace(",", "");

					// The activity cast assumes this helper only ever runs inside
					// BankatWithdrawalActivity.
					amount = Integer.valueOf(defAmount);
					((BankatWithdrawalActivity)controllerContext.getActivity()).prefrencesClicked();
				}
			});

		} else {
			bw1_defualtRl.setVisibility(View.INVISIBLE);
			bw1_ImgDefualtStar.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Returns the data passed to initFieldsData, or null before that call.
	 */
	public BankatWithdrawalStart getData() {
		return data;
	}

	// Update the counting
	private void updateTotalAmount(boolean isInit) {
		// The first real change hides the sub-explanation label for good; nothing in this class
		// shows it again.
		hideExplanation(isInit);

		// Example: two 50s, one 100 and two 200s give 2*50 + 1*100 + 2*200 = 600.
		amount = (bill50Counter * 50) + (bill100Counter * 100) + (bill200Counter * 200);

		bw1_amountValue.setText(controllerContext.getActivity().getString(R.string.nis_sign) + " " + String.valueOf(amount));

		String sum = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSum();

		// Each change is spoken by the accessibility manager as the sum word, the NIS sign and the
		// number.
		BankAccessabilityManager.getInstance().sendAnnouncement(controllerContext.getActivity(),
				sum + ". " + controllerContext.getActivity().getString(R.string.nis_sign) + " " + String.valueOf(amount));

		Log.d("acc_wow", sum + ". " + controllerContext.getActivity().getString(R.string.nis_sign) + " " + String.valueOf(amount));
		// Reaching the max exactly also fires the callback: with max 1000 and a total of 1000,
		// 1000 >= 1000 notifies the controller.
		if (amount >= getMaxAmount()) {
			controllerContext.onRegularAmountReachMax();
		}

	}

	/**
	 * Only hides the label, never shows it, and skips the call if it is already GONE.
	 */
	private void hideExplanation(boolean isInit) {
		if (!isInit) {
			if (bw1_billsSubExplenationLable.getVisibility() != View.GONE)
				bw1_billsSubExplenationLable.setVisibility(View.GONE);
		}
	}

	/**
	 * For increases, the limit is checked here before the increase method is called, so a tap that
	 * would pass the max does nothing at all. The else branches inside the increase methods can
	 * only be reached from a scroll-view touch.
	 */
	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		// Bills images click
		if (viewId == R.id.Bill50Img) {
			// The 50 button adds two bills, so it checks room for 100. With max 1000 and amount
			// 950, 1050 > 1000 and the tap is ignored.
			if (amount + 100 <= getMaxAmount()) {
				// When the first bills are added, the scroll view is smoothly scrolled to the top
				// after layout to reveal them.
				if (bill50Counter == 0) {
					Bill50sc.post(new Runnable() {

						@Override
						public void run() {
							Bill50sc.smoothScrollTo(0, 0);
						}
					});
				}
				increase50Bill();
			}

		} else if (viewId == R.id.bw1_50imgMinus) {
			// Two bills is the last step before zero, so the view is scrolled back to the bottom.
			// decrease50Bill schedules a further delayed scroll once the counter hits zero.
			if (bill50Counter == 2) {
				Bill50sc.post(new Runnable() {

					@Override
					public void run() {
						Bill50sc.scrollTo(0, Bill50sc.getBottom());

					}
				});
			}
			decrease50Bill();

		} else if (viewId == R.id.Bill100Img) {
			// A single 100 bill also needs room for 100.
			if (amount + 100 <= getMaxAmount()) {
				if (bill100Counter == 0) {
					Bill100sc.post(new Runnable() {

						@Override
						public void run() {
							Bill100sc.smoothScrollTo(0, 0);
						}
					});
				}
				increase100Bill();
			}

		} else if (viewId == R.id.bw1_100imgMinus) {

			// One bill is the last before zero, so the scroll view returns to its bottom.
			if (bill100Counter == 1) {
				Bill100sc.post(new Runnable() {

					@Override
					public void run() {
						Bill100sc.scrollTo(0, Bill100sc.getBottom());

					}
				});
			}
			decrease100Bill();

		} else if (viewId == R.id.Bill200Img) {

			Log.d(controllerContext.getTag(), "onClick - Bill200Img");

			// A 200 bill needs room for 200; with max 1000 and amount 900 the tap is ignored.
			if (amount + 200 <= getMaxAmount()) {
				if (bill200Counter == 0) {
					Bill200sc.post(new Runnable() {

						@Override
						public void run() {
							Bill200sc.smoothScrollTo(0, 0);
						}
					});
				}

				increase200Bill();
			}

		} else if (viewId == R.id.bw1_200imgMinus) {
			// Same return-to-bottom step as the other bills when the last 200 is removed.
			if (bill200Counter == 1) {
				Bill200sc.post(new Runnable() {

					@Override
					public void run() {
						Bill200sc.scrollTo(0, Bill200sc.getBottom());

					}
				});
			}
			decrease200Bill();
		}

	}

	/**
	 * Adds two 50 bills when they fit, shows the picker, updates the total and shrinks the bill
	 * image container to a height of 145 through ResolutionUtils. If they do not fit and no 50s
	 * are held, the container returns to 200 and its scroll view returns to the bottom.
	 */
	private void increase50Bill() {
		Log.d(controllerContext.getTag(), "increase50Bill");

		// Checked again here because the scroll-view touch path calls this method without the
		// check done in onClick.
		if (amount + 100 <= getMaxAmount()) {
			bill50Counter += 2;
			bw1_50Counter.setText(String.valueOf(bill50Counter));
			bw1_50layoutPicker.setVisibility(View.VISIBLE);
			updateTotalAmount(false);
			// Always true after adding two; the bounce setup on the scroll view runs only on the
			// first successful increase.
			if (bill50Counter >= 2) {
				FrameLayout.LayoutParams Bill50lp = (FrameLayout.LayoutParams) Bill50ImgRL.getLayoutParams();
				Bill50lp.height = ResolutionUtils.getPixels(145, controllerContext.getActivity().getResources());
				if (!increase50BillFirst) {
					Bill50sc.initBounceScrollView();
					increase50BillFirst = true;
				}
			}
		} else {
			Log.d(controllerContext.getTag(), "increase50Bill - amount not valid");

			// Only an empty stack is reset; a partly filled stack keeps its shrunken height when
			// the max blocks more bills.
			if (bill50Counter == 0) {
				FrameLayout.LayoutParams Bill50lp = (FrameLayout.LayoutParams) Bill50ImgRL.getLayoutParams();
				Bill50lp.height = ResolutionUtils.getPixels(200, controllerContext.getActivity().getResources());
				Log.d(controllerContext.getTag(), "increase50Bill - bill50Counter == 0");
				Bill50sc.post(new Runnable() {

					@Override
					public void run() {
						Bill50sc.scrollTo(0, Bill50sc.getBottom());

					}
				});
			}

		}

		// The counter's description is refreshed on every call, even when nothing changed, so it
		// always matches bill50Counter.
		String billsOf = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
		String fifty = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getFifty();
		String shekels = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels();

		bw1_50Counter.setContentDescription(bill50Counter + billsOf + fifty + " " + shekels + " ");
	}

	/**
	 * Removes two 50 bills when at least two are held, then adjusts layout. A call at zero leaves
	 * the counter alone but still runs the layout and scroll steps.
	 */
	private void decrease50Bill() {
		if (bill50Counter >= 2) {
			bill50Counter -= 2;
			bw1_50Counter.setText(String.valueOf(bill50Counter));
			updateTotalAmount(false);
		}

		// At two or fewer bills the container goes back to full height, so it does so one step
		// before the stack empties.
		if (bill50Counter <= 2) {
			FrameLayout.LayoutParams Bill50lp = (FrameLayout.LayoutParams) Bill50ImgRL.getLayoutParams();
			Bill50lp.height = ResolutionUtils.getPixels(200, controllerContext.getActivity().getResources());
		}

		// At zero the picker is hidden and, after 300 ms, the scroll view is sent back to its
		// bottom so the bill image rests in its start position.
		if (bill50Counter == 0) {
			bw1_50layoutPicker.setVisibility(View.INVISIBLE);

			Bill50sc.postDelayed(new Runnable() {

				@Override
				public void run() {
					Bill50sc.scrollTo(0, Bill50sc.getBottom());

				}
			}, 300);

		}
		String billsOf = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
		String fifty = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getFifty();
		String shekels = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels();

		bw1_50Counter.setContentDescription(bill50Counter + billsOf + fifty + " " + shekels + " ");
	}

	/**
	 * Same flow as increase50Bill but adds a single 100 bill.
	 */
	private void increase100Bill() {
		Log.d(controllerContext.getTag(), "increase100Bill");

		// Repeated here since scroll-view touches bypass the check in onClick.
		if (amount + 100 <= getMaxAmount()) {
			bill100Counter++;
			bw1_100Counter.setText(String.valueOf(bill100Counter));
			bw1_100layoutPicker.setVisibility(View.VISIBLE);
			updateTotalAmount(false);
			if (bill100Counter >= 1) {
				FrameLayout.LayoutParams Bill100lp = (FrameLayout.LayoutParams) Bill100ImgRL.getLayoutParams();
				Bill100lp.height = ResolutionUtils.getPixels(145, controllerContext.getActivity().getResources());
				if (!increase100BillFirst) {
					Bill100sc.initBounceScrollView();
					increase100BillFirst = true;
				}
			}
		} else {
			Log.d(controllerContext.getTag(), "max Amount not valid, bill100Counter: " + bill100Counter);
			// Only an empty 100 stack is reset to full height and scrolled to the bottom.
			if (bill100Counter == 0) {
				FrameLayout.LayoutParams Bill100lp = (FrameLayout.LayoutParams) Bill100ImgRL.getLayoutParams();
				Bill100lp.height = ResolutionUtils.getPixels(200, controllerContext.getActivity().getResources());
				Bill100sc.post(new Runnable() {

					@Override
					public void run() {
						Bill100sc.scrollTo(0, Bill100sc.getBottom());

					}
				});
			}
		}
		String billsOf = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
		String hundred = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHundred();
		String shekels = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels();

		bw1_100Counter.setContentDescription(bill100Counter + billsOf + hundred + " " + shekels + " ");
	}

	/**
	 * Removes one 100 bill if any are held; the layout steps below still run at zero.
	 */
	private void decrease100Bill() {
		Log.d(controllerContext.getTag(), "decrease100Bill");
		if (bill100Counter >= 1) {
			bill100Counter--;
			bw1_100Counter.setText(String.valueOf(bill100Counter));
			updateTotalAmount(false);
		}
		// Full height is restored when one or no bill remains.
		if (bill100Counter <= 1) {
			FrameLayout.LayoutParams Bill100lp = (FrameLayout.LayoutParams) Bill100ImgRL.getLayoutParams();
			Bill100lp.height = ResolutionUtils.getPixels(200, controllerContext.getActivity().getResources());
		}

		if (bill100Counter == 0) {
			bw1_100layoutPicker.setVisibility(View.INVISIBLE);

			Bill100sc.postDelayed(new Runnable() {

				@Override
				public void run() {
					Bill100sc.scrollTo(0, Bill100sc.getBottom());

				}
			}, 300);

		}
		String billsOf = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
		String hundred = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHundred();
		String shekels = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels();

		bw1_100Counter.setContentDescription(bill100Counter + billsOf + hundred + " " + shekels + " ");
	}

	/**
	 * Adds one 200 bill when it fits. Unlike the 50 and 100 methods, a refused add here also fires
	 * onRegularAmountReachMax.
	 */
	private void increase200Bill() {
		Log.d(controllerContext.getTag(), "increase200Bill");
		// Example: max 1000 and amount 900 gives 1100 > 1000, so the else branch runs.
		if (amount + 200 <= getMaxAmount()) {
			bill200Counter++;
			bw1_200Counter.setText(String.valueOf(bill200Counter));
			bw1_200layoutPicker.setVisibility(View.VISIBLE);
			updateTotalAmount(false);
			if (bill200Counter >= 1) {
				FrameLayout.LayoutParams Bill200lp = (FrameLayout.LayoutParams) Bill200ImgRL.getLayoutParams();
				Bill200lp.height = ResolutionUtils.getPixels(145, controllerContext.getActivity().getResources());
				if (!increase200BillFirst) {
					Bill200sc.initBounceScrollView();
					increase200BillFirst = true;
				}
			}
		} else {
			Log.d(controllerContext.getTag(), "increase200Bill, bill200Counter: " + bill200Counter);
			// The controller is notified even when the total is still below the max, as long as
			// the next 200 bill will not fit.
			controllerContext.onRegularAmountReachMax();
			if (bill200Counter == 0) {
				FrameLayout.LayoutParams Bill200lp = (FrameLayout.LayoutParams) Bill200ImgRL.getLayoutParams();
				Bill200lp.height = ResolutionUtils.getPixels(200, controllerContext.getActivity().getResources());
				Bill200sc.post(new Runnable() {

					@Override
					public void run() {
						Bill200sc.scrollTo(0, Bill200sc.getBottom());

					}
				});
			}
		}

		String billsOf = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
		String twoHundred = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getTwoHundred();
		String shekels = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels();

		bw1_200Counter.setContentDescription(bill200Counter + billsOf + twoHundred + " " + shekels + " ");
	}

	/**
	 * Removes one 200 bill if any are held; the layout and scroll steps below still run at zero.
	 */
	private void decrease200Bill() {
		if (bill200Counter >= 1) {
			bill200Counter--;
			bw1_200Counter.setText(String.valueOf(bill200Counter));
			updateTotalAmount(false);

		}

		// Height is restored to 200 once one or no bill remains, matching the 100 logic.
		if (bill200Counter <= 1) {
			FrameLayout.LayoutParams Bill200lp = (FrameLayout.LayoutParams) Bill200ImgRL.getLayoutParams();
			Bill200lp.height = ResolutionUtils.getPixels(200, controllerContext.getActivity().getResources());
		}

		if (bill200Counter == 0) {
			bw1_200layoutPicker.setVisibility(View.INVISIBLE);

			Bill200sc.postDelayed(new Runnable() {

				@Override
				public void run() {
					Bill200sc.scrollTo(0, Bill200sc.getBottom());

				}
			}, 300);

		}
		String billsOf = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
		String twoHundred = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getTwoHundred();
		String shekels = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels();

		bw1_200Counter.setContentDescription(bill200Counter + billsOf + twoHundred + " " + shekels + " ");
	}

	/**
	 * Sets up all three scroll views the same way; it is called once from the constructor.
	 */
	private void initOnScroll() {
		init50OnScroll();
		init100OnScroll();
		init200OnScroll();
	}

	/**
	 * Posted so the scroll happens after layout, when getBottom has a real value.
	 */
	private void init200OnScroll() {

		Bill200sc.post(new Runnable() {
			@Override
			public void run() {
				Bill200sc.scrollTo(0, Bill200sc.getBottom());
			}
		});
		// On finger release, the scroll view's getIsWithdrawalCash decides whether the gesture
		// adds or removes a 200 bill; no limit is checked before the call.
		Bill200sc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d(controllerContext.getTag(), "Bill200sc.getIsDirectionUp: " + Bill200sc.getIsWithdrawalCash());
					if (Bill200sc.getIsWithdrawalCash())
						increase200Bill();
					else
						decrease200Bill();

				}
				// Returning false leaves the event to the scroll view itself, so its normal
				// scrolling and bounce still happen.
				return false;
			}
		});
	}

	/**
	 * Same setup as the 200 view, applied to the 100 bills.
	 */
	private void init100OnScroll() {

		Bill100sc.post(new Runnable() {
			@Override
			public void run() {
				Bill100sc.scrollTo(0, Bill100sc.getBottom());
			}
		});
		Bill100sc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d(controllerContext.getTag(), "Bill100sc.getIsDirectionUp: " + Bill100sc.getIsWithdrawalCash());
					if (Bill100sc.getIsWithdrawalCash())
						increase100Bill();
					else
						decrease100Bill();

				}
				return false;
			}
		});
	}

	/**
	 * Same setup for the 50 bills; each release adds or removes two bills through the 50 methods.
	 */
	private void init50OnScroll() {
		Bill50sc.post(new Runnable() {
			@Override
			public void run() {
				Bill50sc.scrollTo(0, Bill50sc.getBottom());
			}
		});
		Bill50sc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					LogUtils.d(controllerContext.getTag(), "Bill50sc.getIsDirectionUp: " + Bill50sc.getIsWithdrawalCash());
					LogUtils.d(controllerContext.getTag(), "oldY50: " + oldY50 + " event.getY():" + event.getY());
					if (Bill50sc.getIsWithdrawalCash())
						increase50Bill();
					else
						decrease50Bill();

				}
				return false;
			}
		});
	}

	/**
	 * Counters are returned as decimal strings of the raw counts, so the 50 value is the number of
	 * bills, always even.
	 */
	public String getBill50Counter() {
		return String.valueOf(bill50Counter);
	}

	public String getBill100Counter() {
		return String.valueOf(bill100Counter);
	}

	public String getBill200Counter() {
		return String.valueOf(bill200Counter);
	}

	/**
	 * Converting through Double gives back the same int, so this is simply amount as a string.
	 */
	public String getAmount() {
		return String.valueOf(Double.valueOf(amount).intValue());
	}

	/**
	 * Both limits hold 0 until initFieldsData has parsed them.
	 */
	public int getMinAmount() {
		return minQuantity;
	}

	public int getMaxAmount() {
		return maxQuantity;
	}

	/**
	 * Check that the amount object is valid
	 * 
	 * @return boolean true - valid, false otherwise
	 */
	public boolean isStepValid() {
		// getAmount never returns null, so the null check below only guards against what
		// ValidationUtils.checkNull treats as empty.
		String amountString = getAmount();
		boolean isValid = true;

		// A failed check opens an error dialog with a numeric code and the amount label text, but
		// the method goes on to the minimum check.
		if (ValidationUtils.checkNull(amountString)) {
			isValid = false;
			((BranotecActivity) controllerContext.getActivity()).getErrorManager().openAlertDialog(controllerContext.getActivity(), 1,
					" " + controllerContext.getActivity().getResources().getString(R.string.bw1_amount_lable));
		}

		// Example: min 200 and amount 100 gives a negative comparison, so the step is invalid and
		// a second error dialog is opened.
		if ((Integer.valueOf(amountString)).compareTo(Integer.valueOf(getMinAmount())) < 0) {
			isValid = false;
			((BranotecActivity) controllerContext.getActivity()).getErrorManager().openAlertDialog(controllerContext.getActivity(), 196);
		}
		// Both checks can open dialogs in one call; the result is false if either check failed.
		return isValid;
	}
}
