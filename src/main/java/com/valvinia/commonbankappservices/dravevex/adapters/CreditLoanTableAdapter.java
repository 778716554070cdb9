package com.valvinia.commonbankappservices.dravevex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout;

import java.util.List;

/**
 * The Class CreditLoanTableAdapter.
 */
public class CreditLoanTableAdapter extends CustomTableLayout.Adapter<CustomTableLayout.TableLayoutViewHolder>{
	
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
EXTRA_DATA_ROW_TYPE(20), 
		/** The total amount table row. */
TOTAL_AMOUNT_TABLE_ROW(30), 
		/** The weight table row. */
WEIGHT_TABLE_ROW(40);
		
		/** The m value. */
		int mValue;
		
		/**
		 * Instantiates a new row type.
		 *
		 * @param value the value
		 */
		RowType(int value){
			mValue = value;
		}
	}

	/**
	 * Instantiates a new credit loan table adapter.
	 *
	 * @param context the context
	 * @param rows the rows
	 */
	public CreditLoanTableAdapter(Context context, List<RowItemObject> rows){
		mContext = context;
		mRows = rows;
	}
	
	/* (non-Javadoc)
	 * @see com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position){
		int retVal;
		// Position 0 is always the total-amount row, whatever its content.
		if(position == 0){
			retVal = RowType.TOTAL_AMOUNT_TABLE_ROW.mValue;
		}else{
			// This is matched on the localized text of the payment-period string resource, so
			// changing that string changes which row gets the weight type. It is checked before
			// extra data, so that row never expands.
			if(mRows.get(position).getDataDescription().equals(mContext.getResources().getString(R.string.credit_loan_step_2_table_rows_loan_return_payment_period_number_text))){
				retVal = RowType.WEIGHT_TABLE_ROW.mValue;
			}else if(mRows.get(position).isExtraDataRow()){
				retVal = RowType.EXTRA_DATA_ROW_TYPE.mValue;
			}else if(mRows.get(position).isRegularRow()){
				retVal = RowType.REGULAR_ROW_TYPE.mValue;
			}else{
				// A row with no extra data and an empty description or text is rejected here.
				throw new IllegalArgumentException("itemView may not be null");
			}
		}
		return retVal;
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
		// Dispatches on the holder class that onCreateViewHolder chose for this position's type.
		if(holder instanceof RegularTableRowHolder){
			RegularTableRowHolder regularTableRowHolder = (RegularTableRowHolder)holder;
			RowItemObject rowItem = mRows.get(position);

			regularTableRowHolder.mDescriptionData.setText(rowItem.getDataDescription());
			regularTableRowHolder.mDataText.setText(rowItem.getDataText());
		}else if(holder instanceof ExtraDataTableRowHolder){
			final ExtraDataTableRowHolder extraDataTableRowHolder = (ExtraDataTableRowHolder)holder;
			final RowItemObject rowItem = mRows.get(position);

			extraDataTableRowHolder.mExtraDataText.setText(rowItem.getExtraData());
			// Each bind starts the extra row collapsed.
			extraDataTableRowHolder.mExtraTableRow.setVisibility(View.GONE);
			extraDataTableRowHolder.mExtraDataButton.setImageResource(R.drawable.explanation_button);
			extraDataTableRowHolder.mExtraDataButton.setTag(0);
			extraDataTableRowHolder.mDescriptionData.setText(rowItem.getDataDescription());
			extraDataTableRowHolder.mDataText.setText(rowItem.getDataText());
			extraDataTableRowHolder.mExtraDataButton.setContentDescription(mContext.getString(R.string.credit_loan_step_2_more_info_txt));
			// A new listener per bind replaces the one left by the row's previous position.
			extraDataTableRowHolder.mExtraDataButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button's tag must hold 0 or 1, whose text parses as an int, before the
					// first click; 0 means collapsed, and each click flips it.
					if(Integer.parseInt(extraDataTableRowHolder.mExtraDataButton.getTag().toString()) == 0){
						extraDataTableRowHolder.mExtraTableRow.setVisibility(View.VISIBLE);
						extraDataTableRowHolder.mExtraDataButton.setImageResource(R.drawable.explanation_button_selected);
						// Extra data is announced only when the row expands, not when it
						// collapses.
						BankAccessabilityManager.getInstance().sendAnnouncement(mContext, rowItem.getExtraData());
						extraDataTableRowHolder.mExtraDataButton.setTag(1);
					}else{
						extraDataTableRowHolder.mExtraTableRow.setVisibility(View.GONE);
						extraDataTableRowHolder.mExtraDataButton.setImageResource(R.drawable.explanation_button);
						extraDataTableRowHolder.mExtraDataButton.setTag(0);
					}
				}
			});
		}else if(holder instanceof TotalAmountTableRowHolder){
			TotalAmountTableRowHolder totalAmountTableRowHolder = (TotalAmountTableRowHolder)holder;
			RowItemObject rowItem = mRows.get(position);

			totalAmountTableRowHolder.mDescriptionData.setText(rowItem.getDataDescription());
			totalAmountTableRowHolder.mDataText.setText(rowItem.getDataText());
		}else if(holder instanceof WeightTableRowHolder){
			WeightTableRowHolder weightTableRowHolder = (WeightTableRowHolder)holder;
			RowItemObject rowItem = mRows.get(position);
			
			weightTableRowHolder.mDescriptionData.setText(rowItem.getDataDescription());
			weightTableRowHolder.mDataText.setText(rowItem.getDataText());
		}
	}

	/* (non-Javadoc)
	 * @see com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
	 */
	@Override
	public CustomTableLayout.TableLayoutViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		CustomTableLayout.TableLayoutViewHolder retVal;
		// Maps each RowType code to its layout; the weight row reuses the regular row layout but
		// has its own holder.
		if(viewType == RowType.REGULAR_ROW_TYPE.mValue){
			//set the layout here
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.credit_loan_step2_regular_table_row_layout, parent, false);
			retVal =  new RegularTableRowHolder(itemView);
		}else if(viewType == RowType.EXTRA_DATA_ROW_TYPE.mValue){
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.credit_loan_step2_extra_data_table_row_layout, parent, false);
			retVal =  new ExtraDataTableRowHolder(itemView);
		}else if(viewType == RowType.TOTAL_AMOUNT_TABLE_ROW.mValue){
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.credit_loan_step2_first_table_row_layout, parent, false);
			retVal =  new TotalAmountTableRowHolder(itemView);
		}else if(viewType == RowType.WEIGHT_TABLE_ROW.mValue){
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.credit_loan_step2_regular_table_row_layout, parent, false);
			retVal =  new WeightTableRowHolder(itemView);
		}else {
			// Any code outside RowType ends here.
			throw new IllegalArgumentException("there is no type that matches the type " + viewType + " make sure your using types correctly");
		}
		
		return retVal;
	}

	/**
	 * The Class RegularTableRowHolder.
	 */
	public class RegularTableRowHolder extends CustomTableLayout.TableLayoutViewHolder{
		
		/** The m data text. */
		public FontableTextView mDataText;
		
		/** The m description data. */
		public FontableTextView mDescriptionData;

		/**
		 * Instantiates a new regular table row holder.
		 *
		 * @param itemView the item view
		 */
		public RegularTableRowHolder(View itemView) {
			super(itemView);
			mDataText = (FontableTextView) itemView.findViewById(R.id.data_column);
			mDescriptionData = (FontableTextView) itemView.findViewById(R.id.description_column);
		}
	}

	/**
	 * The Class ExtraDataTableRowHolder.
	 */
	public class ExtraDataTableRowHolder extends CustomTableLayout.TableLayoutViewHolder{
		
		/** The m data text. */
		public FontableTextView mDataText;
		
		/** The m description data. */
		public FontableTextView mDescriptionData;
		
		/** The m extra data text. */
		public FontableTextView mExtraDataText;
		
		/** The m extra data button. */
		public ImageView mExtraDataButton;
		
		/** The m extra table row. */
		public TableRow mExtraTableRow;

		/**
		 * Instantiates a new extra data table row holder.
		 *
		 * @param itemView the item view
		 */
		public ExtraDataTableRowHolder(View itemView) {
			super(itemView);
			mDataText = (FontableTextView) itemView.findViewById(R.id.data_column);
			mDescriptionData = (FontableTextView) itemView.findViewById(R.id.description_column);
			mExtraDataButton = (ImageView) itemView.findViewById(R.id.attention_button);
			mExtraDataText = (FontableTextView) itemView.findViewById(R.id.extra_data_text_view);
			mExtraTableRow = (TableRow) itemView.findViewById(R.id.extra_data_table_row);
		}
	}
	
	/**
	 * The Class TotalAmountTableRowHolder.
	 */
	public class TotalAmountTableRowHolder extends CustomTableLayout.TableLayoutViewHolder{
		
		/** The m data text. */
public CurrencyTextView mDataText;
		
		/** The m description data. */
public FontableTextView mDescriptionData;

		/**
		 * Instantiates a new total amount table row holder.
		 *
		 * @param itemView the item view
		 */
		public TotalAmountTableRowHolder(View itemView) {
			super(itemView);
			// The total row uses its own ids, total_loan_amount and total_loan_amount_desc, unlike
			// the other rows.
			mDataText = (CurrencyTextView) itemView.findViewById(R.id.total_loan_amount);
			mDescriptionData = (FontableTextView) itemView.findViewById(R.id.total_loan_amount_desc);
		}
	}
	
	/**
	 * The Class WeightTableRowHolder.
	 */
	public class WeightTableRowHolder extends CustomTableLayout.TableLayoutViewHolder{
		
		/** The m data text. */
public FontableTextView mDataText;
		
		/** The m description data. */
public FontableTextView mDescriptionData;

		/**
		 * Instantiates a new weight table row holder.
		 *
		 * @param itemView the item view
		 */
		public WeightTableRowHolder(View itemView) {
			super(itemView);
			mDataText = (FontableTextView) itemView.findViewById(R.id.data_column);
			mDescriptionData = (FontableTextView) itemView.findViewById(R.id.description_column);
		}
	}
}
