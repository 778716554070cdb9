/*
 * Binds an array of instant credit products to list rows and opens the loan screen for the product
 * the user taps. getView inflates a row only when no recycled view is supplied, and it caches the
 * row's views in a ListHolder stored as the row's tag. Each bind shows the product name and
 * maximum amount, hides the interest and date views, and attaches a click listener to the row's
 * linear layout. The listener records the tapped position in selectedLineNumber, which
 * getSelectedLineNumber returns, and starts CreditCardLoanActivity with the product's
 * kodMutzarAshrai as an extra.
 */
package com.valvinia.commonbankappservices.creditcardloan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.InstantCreditNituvProduct;

public class CreditLoanListStep1Adapter extends ArrayAdapter<InstantCreditNituvProduct> {

	private final String TAG = "CreditLoanListStep1Adapter";
	Context context;
	/**
	 * getView indexes this by position; it is the same array handed to the ArrayAdapter
	 * superclass.
	 */
	InstantCreditNituvProduct data[] = null;
	/**
	 * Holds the last tapped position and is 0 before any tap, so that value cannot be told apart
	 * from a tap on the first row.
	 */
	private int selectedLineNumber = 0;

	// Constructor
	public CreditLoanListStep1Adapter(Context context, InstantCreditNituvProduct[] data) {

		// The layout id matters only to ArrayAdapter's default view; getView below inflates the
		// same layout itself.
		super(context, R.layout.pery_withdrawl_group_row, data);
		this.context = context;
		this.data = data;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ListHolder holder = null;

		final int fPosition = position;

		if (row == null) {
			// The cast means the adapter must be built with an Activity context; the click
			// listener also relies on it for overridePendingTransition.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			row = inflater.inflate(R.layout.pery_withdrawl_group_row, parent, false);

			// The holder is stored as the row's tag, so a recycled row skips every findViewById
			// lookup.
			holder = new ListHolder();

			holder.wzds1_txtDepositName = (TextView) row.findViewById(R.id.dwzds1_txtDepositName);
			holder.dwzds1_txtDepositNameFixed = (TextView) row.findViewById(R.id.dwzds1_txtDepositNameFixed);
			holder.wzds1_estimatedSavingsWithdrawlAmount = (DecimalTextView) row
					.findViewById(R.id.dwzds1_estimatedSavingsWithdrawlAmount);

			holder.dwzds1_estimatedSavingsLable = (TextView) row.findViewById(R.id.dwzds1_estimatedSavingsLable);

			holder.wzds1_txtInterestRateLable = (TextView) row.findViewById(R.id.dwzds1_txtInterestRateLable);
			holder.wzds1_txtInterestRate = (TextView) row.findViewById(R.id.dwzds1_txtInterestRate);
			holder.wzds1_txtDateCorrectTo = (TextView) row.findViewById(R.id.dwzds1_txtDateCorrectTo);
			holder.wzds1_titleDateCorrectTo = (TextView) row.findViewById(R.id.dwzds1_titleDateCorrectTo);
			holder.dwzds1_txtInterestRateLable = (TextView) row.findViewById(R.id.dwzds1_txtInterestRateLable);
			holder.dwzds1_txtInterestRate = (TextView) row.findViewById(R.id.dwzds1_txtInterestRate);
			holder.dwzds1_titleDateCorrectTo = (TextView) row.findViewById(R.id.dwzds1_titleDateCorrectTo);
			holder.dwzds1_txtDateCorrectTo = (TextView) row.findViewById(R.id.dwzds1_txtDateCorrectTo);
			holder.wzds1_linearLayout = (LinearLayout) row.findViewById(R.id.dwzds1_linearLayout);

			holder.wzds1_btnArrowRed = (ImageButton) row.findViewById(R.id.dwzds1_btnArrowRed);
			holder.wzds1_btnImage = (ImageButton) row.findViewById(R.id.dwzds1_btnImage);
			holder.pikadonNumber = null;
			row.setTag(holder);

		} else {
			holder = (ListHolder) row.getTag();
		}

		final InstantCreditNituvProduct details = data[position];

		String shemMutzar = details.getShemMutzar();
		// Rows whose name equals the header string use the fixed-name view. Both branches set both
		// views because a recycled row may still carry the visibility of the other case.
		if (shemMutzar.equals(context.getString(R.string.credit_loan_step1_header))) {
			holder.wzds1_txtDepositName.setVisibility(View.GONE);
			holder.dwzds1_txtDepositNameFixed.setVisibility(View.VISIBLE);
		} else {
			holder.wzds1_txtDepositName.setVisibility(View.VISIBLE);
			holder.dwzds1_txtDepositNameFixed.setVisibility(View.GONE);
			holder.wzds1_txtDepositName.setSingleLine(true);
		}

		// The text is set even when this view is hidden.
		holder.wzds1_txtDepositName.setText(shemMutzar);

		holder.dwzds1_estimatedSavingsLable.setText(context.getString(R.string.credit_loan_list_limit_lable));
		holder.wzds1_estimatedSavingsWithdrawlAmount.setText(details.getSchumAshraiMaximum());

		// The interest and date views are hidden again on every bind, so recycled rows never show
		// them.
		holder.wzds1_txtInterestRate.setVisibility(View.GONE);
		holder.wzds1_txtInterestRateLable.setVisibility(View.GONE);
		holder.dwzds1_txtInterestRateLable.setVisibility(View.GONE);
		holder.dwzds1_txtInterestRate.setVisibility(View.GONE);
		holder.dwzds1_titleDateCorrectTo.setVisibility(View.GONE);
		holder.dwzds1_txtDateCorrectTo.setVisibility(View.GONE);

		// Each bind replaces the listener on the recycled layout, so the listener captures this
		// bind's position and product.
		holder.wzds1_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.d(TAG, "onClick wzds1_linearLayout");

				// Set before the activity starts, so getSelectedLineNumber already reflects the
				// tap.
				selectedLineNumber = fPosition;
				ListHolder holder = (ListHolder) v.getTag();

				LogUtils.d(TAG, "pikadonNumber=" + holder.pikadonNumber);

				// open the credit card loan screen for the selected product
				Intent i1 = new Intent(context, CreditCardLoanActivity.class);
				// The product code is the only data passed to the next screen.
				i1.putExtra("kodMutzarAshrai", details.getKodMutzarAshrai());
				context.startActivity(i1);

				((Activity) context).overridePendingTransition(R.anim.wzd_in_anim, R.anim.wzd_out_anim);
			}
		});

		return row;
	}

	public int getSelectedLineNumber() {
		return selectedLineNumber;
	}

	/**
	 * Holds one row's view references, filled once at inflation and reused while the row is
	 * recycled.
	 */
	public class ListHolder {

		TextView wzds1_txtDepositName;
		TextView dwzds1_txtDepositNameFixed;
		DecimalTextView wzds1_estimatedSavingsWithdrawlAmount;
		TextView dwzds1_estimatedSavingsLable;
		TextView wzds1_txtInterestRateLable;
		TextView wzds1_txtInterestRate;
		TextView wzds1_titleDateCorrectTo;
		TextView wzds1_txtDateCorrectTo;
		TextView dwzds1_txtInterestRateLable;
		TextView dwzds1_txtInterestRate;
		TextView dwzds1_titleDateCorrectTo;
		TextView dwzds1_txtDateCorrectTo;

		int selectedLineNumber;
		LinearLayout wzds1_linearLayout;
		ImageButton wzds1_btnArrowRed;
		ImageButton wzds1_btnImage;
		String renewalKod;
		String samanZminutHosafa;
		String pikadonNumber;
	}
}
