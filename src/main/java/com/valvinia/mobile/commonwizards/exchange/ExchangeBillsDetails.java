/*
 * Lets the user choose how many notes of each denomination make up an exchange amount, then
 * submits that breakdown. onCreate reads the denominations, the target amount, the currency and
 * any earlier counts from the launching Intent. initBillLogic then inflates one row per
 * denomination, up to six, and each row's plus image, minus image and editable counter update the
 * shared billsCounter map and pass the change to updateSumValue. The running total is kept as text
 * in ex_bill_txtSumValue and drives the progress bar, whose maximum is the target. Approval calls
 * saveBills only when the total equals the target, and on success the counts go back to the caller
 * in the result Intent.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.MatachOrderStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeBillsDetails extends BranotecActivity implements OnClickListener {

	private FontableButton MWL_btnNext;
	private FontableButton MWL_btnPrev;
	private LinearLayout ex_billsLL;
	private FontableTextView ex_bill_txtDollarDesc;
	private FontableTextView ex_bill_txtSumDollarDesc;
	private ImageView ex_bill_ImgCancel;
	private ArrayList<String> notesValues;

	/**
	 * Row backgrounds are indexed by row position, not by denomination value; the six entries
	 * match the six-row cap in initBillLogic.
	 */
	private int[] myImageList = new int[] { R.drawable.matach_bill1, R.drawable.matach_bill5, R.drawable.matach_bill10,
			R.drawable.matach_bill20, R.drawable.matach_bill50, R.drawable.matach_bill100 };

	/**
	 * Count per denomination, keyed by face value; initBillLogic gives every shown row an entry,
	 * so the row listeners can unbox get() results directly.
	 */
	private HashMap<Integer, Integer> billsCounter = new HashMap<Integer, Integer>();
	/**
	 * Counts from an earlier visit, taken from the Intent; null when the extra is absent, which
	 * initBillLogic checks.
	 */
	private HashMap<Integer, Integer> billsCounterSaved = new HashMap<Integer, Integer>();
	/**
	 * Denomination values as integers, in the reverse of the order of the notesValues extra.
	 */
	private List<Integer> bills = new ArrayList<Integer>();
	private String amountToOrder;
	/**
	 * Target parsed from amountToOrder; approval needs the total to equal it exactly.
	 */
	private Integer maxAmount;
	private ProgressBar exBill_progressBc;
	private AutoResizeTextView ex_bill_txtSumValue;
	private AutoResizeTextView ex_bill_txtWithdrawalAmountValue;
	private String coinSelected;
	private String amountCurrency;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.v(TAG, "onCreateView");
		super.onCreate(savedInstanceState);

		getNavigator().addActivityToStack(this);

		setContentView(R.layout.exchange_bills_details_dialog);
		Intent i = getIntent();
		if (i != null) {
			notesValues = i.getStringArrayListExtra("notesValues");
			amountToOrder = i.getStringExtra("amountToOrder");
			coinSelected = i.getStringExtra("coinSelected");
			amountCurrency = i.getStringExtra("amountCurrency");

			// The cast expects a HashMap<Integer,Integer> under this key, which is what
			// saveBillsCounter puts in its result.
			billsCounterSaved = (HashMap<Integer, Integer>) i.getSerializableExtra("billsCounter");
		}

		TextView exBill_fyi = (TextView) findViewById(R.id.exBill_fyi);
		exBill_fyi.setText(UserSessionData.getInstance().getPreLoginText("matach-order-comments"));

		ex_bill_ImgCancel = (ImageView) findViewById(R.id.ex_bill_ImgCancel);
		ex_bill_ImgCancel.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		ex_bill_txtDollarDesc = (FontableTextView) findViewById(R.id.ex_bill_txtDollarDesc);
		ex_bill_txtSumDollarDesc = (FontableTextView) findViewById(R.id.ex_bill_txtSumDollarDesc);

		MWL_btnNext = (FontableButton) findViewById(R.id.MWL_btnNext);
		MWL_btnNext.setText(getString(R.string.wzd_approval));
		exBill_progressBc = (ProgressBar) findViewById(R.id.exBill_progressBc);

		MWL_btnPrev = (FontableButton) findViewById(R.id.MWL_btnPrev);
		MWL_btnPrev.setText(getString(R.string.wzd_close));
		ex_bill_txtDollarDesc.setText(amountCurrency);
		ex_bill_txtSumDollarDesc.setText(amountCurrency);

		ex_bill_txtWithdrawalAmountValue = (AutoResizeTextView) findViewById(R.id.ex_bill_txtWithdrawalAmountValue);
		ex_bill_txtSumValue = (AutoResizeTextView) findViewById(R.id.ex_bill_txtSumValue);

		ex_billsLL = (LinearLayout) findViewById(R.id.ex_billsLL);
		MWL_btnNext.setOnClickListener(this);
		MWL_btnPrev.setOnClickListener(this);
		ex_bill_ImgCancel.setOnClickListener(this);

		initLoadingDialogs();

		ex_bill_txtWithdrawalAmountValue.setText(amountToOrder);

		// Parses the same string just shown as the target; a non-numeric amountToOrder makes
		// Integer.valueOf throw NumberFormatException here.
		maxAmount = Integer.valueOf(amountToOrder);
		// Runs last because it needs maxAmount and the views found above.
		initBillLogic();
	}

	@Override
	public void onClick(View v) {
		int sumValue = 0;
		// Close and cancel share one exit: finish with a slide-down animation, without setting a
		// result.
		if (v.getId() == R.id.MWL_btnPrev || v.getId() == R.id.ex_bill_ImgCancel) {
			this.finish();
			overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
		} else if (v.getId() == R.id.MWL_btnNext) {
			// The total is read back from the sum text that updateSumValue keeps in step with the
			// counts; for example, a target of 200 with two 50s and one 100 gives 200 and saves,
			// while 150 opens alert 202.
			sumValue = Integer.valueOf(ex_bill_txtSumValue.getText().toString());
			LogUtils.d(TAG, "maxAmount: " + maxAmount + " sumValue: " + sumValue);
			if (maxAmount.equals(sumValue)) {
				saveBills();
			} else {
				// Exception - Amount should match
				getErrorManager().openAlertDialog(this, 202);
			}
		}
	}

	/**
	 * Adds the note values to the bills list in reverse order.
	 */
	private void initNotesValue() {
		// For example, notesValues ["1","5","10"] gives bills [10, 5, 1]; a non-numeric entry
		// throws NumberFormatException.
		for (int i = notesValues.size() - 1; i >= 0; i--) {
			bills.add(Integer.valueOf(notesValues.get(i)));
		}
	}

	private void initBillLogic() {
		initNotesValue();
		// Progress maximum is the target, so the bar fills as the running total nears it.
		exBill_progressBc.setMax(maxAmount);
		ex_billsLL.setWeightSum(bills.size());

		int billsSize = bills.size();
		// Rows stop at six because myImageList, indexed by i, has six backgrounds.
		if (bills.size() >= 6)
			billsSize = 6;
		for (int i = 0; i < billsSize; i++) {
			exBill_progressBc.setProgress(0);
			LayoutInflater inflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View m_view = inflate.inflate(R.layout.exchange_bills_layout, null);
			RelativeLayout exBill_DollarImg = (RelativeLayout) m_view.findViewById(R.id.exBill_DollarImg);
			ViewCompat.setImportantForAccessibility(exBill_DollarImg, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
			FontableTextView exBill_DollarValue = (FontableTextView) m_view.findViewById(R.id.exBill_DollarValue);
			AutoResizeEditText exBill_DollarCounter = (AutoResizeEditText) m_view
					.findViewById(R.id.exBill_DollarCounter);
			exBill_DollarCounter.setDoBackLikeDone(true);
			ImageView exBill_DollarMinusImg = (ImageView) m_view.findViewById(R.id.exBill_DollarMinusImg);
			exBill_DollarMinusImg.setVisibility(View.INVISIBLE);

			// Values of four or more digits, such as 1000, get a smaller 15sp text so they fit the
			// row.
			if (String.valueOf(bills.get(i)).length() >= 4) {
				exBill_DollarValue.setTextSize(15);
			}
			exBill_DollarValue.setText(String.valueOf(bills.get(i)));

			exBill_DollarImg.setBackgroundResource(myImageList[i]);

			// Captured by this row's listeners, so each acts only on its own key in billsCounter.
			final int currBill = bills.get(i);
			int counter = 0;
			String bill = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillOf();
			exBill_DollarImg.setContentDescription(bill + currBill);
			exBill_DollarMinusImg.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSubtract() + " " + currBill + " ");
			// Starts the description at zero notes; afterTextChanged and the click handlers
			// rewrite it as the count changes.
			exBill_DollarCounter.setContentDescription("0" + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf() +currBill+" ");
			
			exBill_DollarCounter.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Empty text is skipped, so a cleared field keeps its last description.
					if (s.toString().length() > 0) {
						exBill_DollarCounter.setContentDescription(s.toString()+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf() +currBill+" ");
					}
				}
			});
			
			// Restores an earlier count: a saved 3 for the 20 row shows 3, reveals the minus image
			// and adds 60 to the total; a saved 0 or a missing key leaves the row at 0.
			if (billsCounterSaved != null && billsCounterSaved.get(bills.get(i)) != null) {
				counter = billsCounterSaved.get(bills.get(i));
				if (counter > 0) {
					exBill_DollarMinusImg.setVisibility(View.VISIBLE);
					exBill_DollarCounter.setText(String.valueOf(counter));
					updateSumValue(counter * currBill);
				}
			}
			// Every shown denomination gets an entry, even at 0, which the listeners depend on
			// when they read billsCounter.
			billsCounter.put(bills.get(i), counter);

			exBill_DollarCounter.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int arg1, KeyEvent event) {
					// A typed count adds only its difference from the stored count, so the total
					// stays consistent; changing the 50 row from 2 to 5 adds (5-2)*50 = 150. An
					// empty field is ignored and keeps the old count.
					if (!TextUtils.isEmpty(textView.getText())) {
						int counter = Integer.valueOf(textView.getText().toString());
						int oldCounter = billsCounter.get(currBill);
						billsCounter.put(currBill, counter);
						if (counter > 0) {
							exBill_DollarMinusImg.setVisibility(View.VISIBLE);
						}
						if (counter == 0) {
							exBill_DollarMinusImg.setVisibility(View.INVISIBLE);
						}

						updateSumValue((counter - oldCounter) * currBill);
					}
					// Returning false lets the default editor-action handling go on.
					return false;
				}
			});

			exBill_DollarCounter.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (!hasFocus) {
						// Losing focus fires the same editor action, so a typed value counts even
						// when done is never pressed.
						exBill_DollarCounter.onEditorAction(EditorInfo.IME_ACTION_DONE);
					}
				}
			});

			// the product onClick listen
			exBill_DollarImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each tap adds one note: the count rises by 1 and the total by currBill, so
					// tapping the 100 row twice adds 200.
					int counter = billsCounter.get(currBill);
					counter++;
					billsCounter.put(currBill, counter);
					exBill_DollarMinusImg.setVisibility(View.VISIBLE);
					exBill_DollarCounter.setText(String.valueOf(counter));
					updateSumValue(currBill);

					Log.d("testot_acc", "counter: " + counter);
					Log.d("testot_acc", "currBill: " + currBill);
					
					String bills = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
					exBill_DollarCounter.setContentDescription(counter+bills+currBill + " ");
				}
			});

			exBill_DollarMinusImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int counter = billsCounter.get(currBill);
					if (counter > 0) {
						counter--;
						billsCounter.put(currBill, counter);
					}
					// At 0 the minus image is hidden, the same rule used on restore and on typed
					// input.
					if (counter == 0) {
						exBill_DollarMinusImg.setVisibility(View.INVISIBLE);
					}

					exBill_DollarCounter.setText(String.valueOf(counter));
					updateSumValue(-currBill);
					String bills = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBillsOf();
					exBill_DollarCounter.setContentDescription(counter+bills+currBill + " ");
				}
			});

			LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.NO_GRAVITY;
			lp.weight = 1;

			m_view.setLayoutParams(lp);

			ex_billsLL.addView(m_view);
		}

	}

	private void updateSumValue(int addToSum) {
		// Works on the shown text rather than a stored field: it parses the current sum, adds the
		// change (negative for removals) and writes the result back to the text and the progress
		// bar, so 150 with -50 becomes 100. The sum text must hold an integer before the first
		// call.
		int sum = Integer.valueOf(ex_bill_txtSumValue.getText().toString());

		sum = sum + addToSum;
		ex_bill_txtSumValue.setText(String.valueOf(sum));
		exBill_progressBc.setProgress(sum);
		Log.d("testot_acc", "sum: " + sum);

		// Announces the new total for accessibility on every change.
		BankAccessabilityManager.getInstance().sendAnnouncement(this,
				getResources().getString(R.string.acc_sum) + sum);
	}

	private void saveBills() {

		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.matachOrderStep1.getCode());
		showLoadingDialog();
		// Each outcome closes the loading dialog first; success returns the counts to the caller
		// through saveBillsCounter.
		DefaultCallback<MatachOrderStart> callback = new DefaultCallback<MatachOrderStart>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(MatachOrderStart result) {
				closeLoadingDialog();

				saveBillsCounter();
				finish();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(ExchangeBillsDetails.this, e);
			}

			@Override
			public void onWarning(final MatachOrderStart result, BranotecException e) {
				// A warning still completes as success once its alert is dismissed.
				closeLoadingDialog();
				getErrorManager().openAlertDialog(ExchangeBillsDetails.this, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onPostSuccess(result);
					}
				});

			}
		};

		// Sends the chosen currency, the target amount, the count per denomination and the
		// denomination list; the keys of billsCounter are the values in bills.
		getInvocationApi().getExchangeCurrency().exchangeCurrencyStep1Amount(callback, "notesPicked", coinSelected,
				amountToOrder, billsCounter, bills);

	}

	private void initLoadingDialogs() {

		// Loading loading Dialog
		loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Backing out of the loading dialog closes the whole screen with the slide-down
				// animation.
				if (loadingDialog.isBackPressed()) {
					ExchangeBillsDetails.this.finish();
					ExchangeBillsDetails.this.overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
				}
			}
		});
	}

	protected void closeLoadingDialog() {

		// Does nothing when the dialog is absent or already hidden, so the success, failure and
		// warning paths can all call it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected void showLoadingDialog() {
		loadingDialog.show();
	}

	protected void saveBillsCounter() {
		Intent intent = new Intent();
		// Uses the key that onCreate reads back, so a caller that passes this map on restores the
		// row counts.
		intent.putExtra("billsCounter", billsCounter);
		setResult(RESULT_OK, intent);
		finish();
	}
}
