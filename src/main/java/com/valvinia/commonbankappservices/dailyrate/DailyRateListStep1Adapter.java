/*
 * Binds an array of Deposit objects into list rows and reuses inflated rows through a ListHolder
 * kept as each row's tag. For each row it picks which interest rate and label to show from
 * getMetegSugRibit, and chooses between a payment date and a deposit date. In deposit mode it
 * greys out rows whose getSamanZminutHosafa is null or "1". Each row's linear layout gets a click
 * listener that stores the clicked position, which getSelectedLineNumber returns. For eligible
 * rows the listener also passes that position and the deal number to
 * DailyRateDepositList.onClickAdapter.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.invocation.types.INTEREST_TYPE;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.Deposit;

public class DailyRateListStep1Adapter extends ArrayAdapter<Deposit> {
	
	private final String TAG = "PikdonotWithdrawlStep1Adapter";
	Context context;
	Deposit[] data = null;
	DailyRateDepositList dailyRateDepositList;
	private boolean isDeposite = false;//indicate if adapter is for deposite or withdrawal (true is deposite false if withdrawal)
	/**
	 * Last position clicked; it starts at 0, so getSelectedLineNumber returns 0 before any click.
	 */
	private int selectedLineNumber =  0;
	

	public DailyRateListStep1Adapter(Context context, DailyRateDepositList dailyRateDepositList, Deposit[] data, boolean isDeposite)
	{
		// ArrayAdapter gets the same array that getView indexes by position, so the row count and
		// the indexed data always match.
		super(context, R.layout.pery_withdrawl_group_row, data);
		this.context = context;
		this.data = data;
		this.dailyRateDepositList = dailyRateDepositList;
		this.isDeposite = isDeposite;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ListHolder holder = null;

		if(row == null)
		{
			// The cast requires the adapter to be built with an Activity context; any other
			// Context throws ClassCastException the first time a row is inflated.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(R.layout.pery_withdrawl_group_row, parent, false);
			holder = new ListHolder();
			holder.wzds1_txtDepositName = (TextView) row.findViewById(R.id.dwzds1_txtDepositName);
			holder.wzds1_estimatedSavingsWithdrawlAmount =  (TextView) row.findViewById(R.id.dwzds1_estimatedSavingsWithdrawlAmount);
			holder.wzds1_txtInterestRateLable =  (TextView) row.findViewById(R.id.dwzds1_txtInterestRateLable);
			holder.wzds1_txtInterestRate =  (TextView) row.findViewById(R.id.dwzds1_txtInterestRate);
			holder.wzds1_txtDateCorrectTo =  (TextView) row.findViewById(R.id.dwzds1_txtDateCorrectTo);
			holder.wzds1_titleDateCorrectTo = (TextView) row.findViewById(R.id.dwzds1_titleDateCorrectTo);
			holder.wzds1_linearLayout = (LinearLayout) row.findViewById(R.id.dwzds1_linearLayout);
			holder.wzds1_btnArrowRed = (ImageView) row.findViewById(R.id.dwzds1_btnArrowRed);
			holder.wzds1_btnImage = (ImageView) row.findViewById(R.id.dwzds1_btnImage);
			holder.pikadonNumber = null;
			
			// The holder rides on the row so a recycled convertView skips the findViewById
			// lookups, which means every bind must reset each view it changes.
			row.setTag(holder);
		}
		else
		{
			holder = (ListHolder)row.getTag();
		}
		
		Deposit details = data[position];
		holder.wzds1_txtDepositName.setText(details.getName()); 
		holder.wzds1_estimatedSavingsWithdrawlAmount.setText(details.getEstimatedAmount());
		// Visibility is restored first because a recycled row may still have these views GONE from
		// a previous deposit with an unknown interest type.
		holder.wzds1_txtInterestRate.setVisibility(View.VISIBLE);
		holder.wzds1_txtInterestRateLable.setVisibility(View.VISIBLE);
		// The changing and both types show getTeurRibitMishtana, fixed shows getInterestRate, and
		// any other value hides both rate and label; equals is called on getMetegSugRibit's
		// result, so a null value throws NullPointerException.
		if(details.getMetegSugRibit().equals(INTEREST_TYPE.CHNAGES.getValue())
				|| details.getMetegSugRibit().equals(INTEREST_TYPE.BOTH.getValue()))
		{
			holder.wzds1_txtInterestRate.setText(details.getTeurRibitMishtana());	
			holder.wzds1_txtInterestRateLable.setText(context.getString(R.string.dr_change_intrest));
		}
		else if(details.getMetegSugRibit().equals(INTEREST_TYPE.FIXED.getValue()))
		{
			holder.wzds1_txtInterestRate.setText(details.getInterestRate());
			holder.wzds1_txtInterestRateLable.setText(context.getString(R.string.dr_fixed_intrest));
		}
		else
		{
			holder.wzds1_txtInterestRate.setVisibility(ViewGroup.GONE);
			holder.wzds1_txtInterestRateLable.setVisibility(ViewGroup.GONE);
		}
		
		// A value of "0" or an empty value counts as no payment date. For example, "0" selects the
		// deposit-date title and getDateOfDeposit instead.
		if(!TextUtils.isEmpty(details.getTaarich8Peraon()) && !details.getTaarich8Peraon().equals("0"))
		{
			holder.wzds1_titleDateCorrectTo.setText(context.getString(R.string.dr_payment_date));
			holder.wzds1_txtDateCorrectTo.setText(details.getTaarich8Peraon());
		}
		else
		{
			holder.wzds1_titleDateCorrectTo.setText(context.getString(R.string.dr_deposit_date));
			holder.wzds1_txtDateCorrectTo.setText(details.getDateOfDeposit());
		}
		
		// The deal number and samanZminutHosafa are stored on the holder so the click listener can
		// read them without going back to the array.
		holder.pikadonNumber = details.getDealNumber();
		holder.samanZminutHosafa = details.getSamanZminutHosafa();
		
		if(isDeposite)
		{
			if (holder.samanZminutHosafa == null || holder.samanZminutHosafa.equals("1")) //if saman zmani hosafa is missing or equals 1 the pikadon is greyed out, otherwise it is marked red
			{
				holder.wzds1_txtDepositName.setTextColor(context.getResources().getColor(R.color.grey_light4));
				holder.wzds1_btnArrowRed.setVisibility(View.INVISIBLE);
				// This overrides the title chosen above, so greyed rows always show the
				// deposit-date title while the date text stays as chosen earlier.
				holder.wzds1_titleDateCorrectTo.setText(context.getResources().getString(R.string.dr_deposit_date));
				holder.wzds1_titleDateCorrectTo.setTextColor(context.getResources().getColor(R.color.grey_light));	
				BitmapUtils.setBackground(holder.wzds1_btnImage,context.getResources().getDrawable(R.drawable.money_pack_opacity));
				holder.wzds1_estimatedSavingsWithdrawlAmount.setTextColor(context.getResources().getColor(R.color.grey_light4));
						
				// setAlpha is only available from Honeycomb on, so older devices get the grey
				// colour without the extra dimming.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)	    			
					holder.wzds1_estimatedSavingsWithdrawlAmount.setAlpha(0.5f);
				
				holder.wzds1_txtInterestRate.setTextColor(context.getResources().getColor(R.color.grey_light));	
				
				holder.wzds1_txtDateCorrectTo.setTextColor(context.getResources().getColor(R.color.grey_light));	
				
			}
			else
			{
				holder.wzds1_txtDepositName.setTextColor(context.getResources().getColor(R.color.red));
				BitmapUtils.setBackground(holder.wzds1_btnArrowRed,context.getResources().getDrawable(R.drawable.shorcuts_red_hez));
				holder.wzds1_btnArrowRed.setVisibility(View.VISIBLE);
				holder.wzds1_titleDateCorrectTo.setTextColor(context.getResources().getColor(R.color.grey_light));
				BitmapUtils.setBackground(holder.wzds1_btnImage,context.getResources().getDrawable(R.drawable.money_pack));
				holder.wzds1_estimatedSavingsWithdrawlAmount.setTextColor(context.getResources().getColor(R.color.black_default));
				// Alpha is reset to 1 because a recycled row may still be dimmed from an earlier
				// greyed deposit.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    		holder.wzds1_estimatedSavingsWithdrawlAmount.setAlpha(1);
			
				holder.wzds1_txtInterestRate.setTextColor(context.getResources().getColor(R.color.black_default));
				
				holder.wzds1_txtDateCorrectTo.setTextColor(context.getResources().getColor(R.color.black_default));	
			}
			
		}
			
		// A fresh listener is set on every bind, and fPosition captures this bind's position, so a
		// recycled row reports its current position rather than an old one.
		holder.wzds1_linearLayout.setOnClickListener(new View.OnClickListener() {
			
			private int fPosition = position;
			@Override
			public void onClick(View v) {
			
				LogUtils.d(TAG, "onClick wzds1_linearLayout");
				
				// The position is recorded even when the click is not forwarded below.
				selectedLineNumber = fPosition;
				ListHolder holder = (ListHolder)v.getTag();
				LogUtils.d(TAG, "pikadonNumber="+holder.pikadonNumber);
				
				// In withdrawal mode every row is forwarded. In deposit mode a value such as "2"
				// is forwarded, while null or "1" is not.
				if (!isDeposite || (isDeposite && holder.samanZminutHosafa != null && !holder.samanZminutHosafa.equals("1"))) //greyed out deposits are not clickable
				{
					if (dailyRateDepositList != null)
						dailyRateDepositList.onClickAdapter(selectedLineNumber,holder.pikadonNumber);
				}
				
			}
		});
		
		
		return row;
	}

	/**
	 * Per-row cache of child views plus the deal data that the click listener needs.
	 */
	public class ListHolder
	{
		int selectedLineNumber ;
		String pikadonNumber;
		String renewalKod;
		String samanZminutHosafa;
		TextView wzds1_txtDepositName ;
		TextView wzds1_estimatedSavingsWithdrawlAmount ;
		TextView wzds1_txtInterestRateLable ;
		TextView wzds1_txtInterestRate;
		TextView wzds1_titleDateCorrectTo;
		TextView wzds1_txtDateCorrectTo;
		LinearLayout wzds1_linearLayout;
		ImageView wzds1_btnArrowRed ;
		ImageView wzds1_btnImage;
		

	}
	
	/**
	 * Returns the position of the most recent row click, even one that was not forwarded.
	 */
	public int getSelectedLineNumber() {
		return selectedLineNumber;
	}
	
}
