package com.valvinia.commonbankappservices.dravevex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout;

import java.util.List;

/**
 * The Class CalculatePaymentAdapter.
 */
public class CalculatePaymentAdapter extends CustomTableLayout.Adapter<CustomTableLayout.TableLayoutViewHolder>{
	
	/** The m rows. */
	private List<RowItemObject> mRows;
	
	/** The m context. */
	private Context mContext;
	
	/**
	 * The Enum RowType.
	 */
	public enum RowType{
		
		/** The regular row type. */
REGULAR_ROW_TYPE(10), 
		/** The extra data row type. */
EXTRA_DATA_ROW_TYPE(20);
		
		/** The m value. */
int mValue;
		
		/**
		 * Instantiates a new row type.
		 *
		 * @param value the value
		 */
		RowType(int value){
			// Numeric view-type code for this row kind.
			mValue = value;
		}
	}

	/**
	 * Instantiates a new calculate payment adapter.
	 *
	 * @param context the context
	 * @param rows the rows
	 */
	public CalculatePaymentAdapter(Context context, List<RowItemObject> rows){
		mContext = context;
		// Keeps the caller's list by reference, so later changes to it show up in the count and in
		// binding.
		mRows = rows;
	}
	
	/* (non-Javadoc)
	 * @see com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout.Adapter#getItemCount()
	 */
	@Override
	public int getItemCount() {
		return mRows.size();
	}

	/* (non-Javadoc)
	 * @see com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout.Adapter#onBindViewHolder(com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout.TableLayoutViewHolder, int)
	 */
	@Override
	public void onBindViewHolder(CustomTableLayout.TableLayoutViewHolder holder, int position) {

		// This cast holds because onCreateViewHolder only ever creates RegularTableRowHolder.
		RegularTableRowHolder regularTableRowHolder = (RegularTableRowHolder)holder;
		RowItemObject rowItem = mRows.get(position);

		regularTableRowHolder.mDescriptionData.setText(rowItem.getDataDescription());
		regularTableRowHolder.mDataText.setText(rowItem.getDataText());

		// Every bind announces description and value joined by a space, for example "Rate" and
		// "3.5%" give "Rate 3.5%".
		BankAccessabilityManager.getInstance().sendAnnouncement(mContext, rowItem.getDataDescription() +
				" " + rowItem.getDataText());
	}

	/* (non-Javadoc)
	 * @see com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
	 */
	@Override
	public CustomTableLayout.TableLayoutViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		//set the layout here
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.credit_loan_step1_calculate_payments_row_table, parent, false);
			// The viewType is ignored, so every row uses the same layout.
			return new RegularTableRowHolder(itemView);
	}

	/**
	 * The Class RegularTableRowHolder.
	 */
	public class RegularTableRowHolder extends CustomTableLayout.TableLayoutViewHolder{
		
		/** The m data text. */
public CurrencyTextView mDataText;
		
		/** The m description data. */
public FontableTextView mDescriptionData;

		/**
		 * Instantiates a new regular table row holder.
		 *
		 * @param itemView the item view
		 */
		public RegularTableRowHolder(View itemView) {
			super(itemView);
			// The value goes in a CurrencyTextView, unlike the plain text value of the step-2
			// regular rows.
			mDataText = (CurrencyTextView) itemView.findViewById(R.id.total_loan_amount);
			mDescriptionData = (FontableTextView) itemView.findViewById(R.id.description_column);
		}
	}

}
