/*
 * Binds transaction rows for a flat ListView and also acts as its scroll listener to request
 * further pages. Each row shows the summary of a ForeignCurrencyTransactionWrapper, and when the
 * wrapper is open it also shows a detail block whose optional lines appear only when their values
 * are present. The position set with setInfoRowPosition shows a fixed info text instead. The list
 * starts with a dummy footer that setPaginationView swaps for a pagination layout when onScroll
 * decides to load and that removePaginationView swaps back. setMoreData(true) arms one load and
 * onScroll clears it, so the caller must set it again after every page that has more to follow.
 */
package com.valvinia.commonbankappservices.foreigncurrency.world;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

public class ForeignCurrencyTransactionAdapter extends ArrayAdapter<ForeignCurrencyTransactionWrapper> implements AbsListView.OnScrollListener{

	/**
	 * Sets how close to the end of the list scrolling may come before the next page is requested;
	 * see the condition in onScroll.
	 */
	private static final int NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING = 20;
	private int mResourceId = 0;
	/**
	 * -1 means no info row, since no real position matches it until setInfoRowPosition is called.
	 */
	private int infoRowPosition = -1;
	private String infoText;
	/**
	 * Starts false, so no page is requested until setMoreData(true) is called.
	 */
	private boolean moreData = false;
	private PaginationCallback pagingCallback = null;
	private ListView listView;
	protected View dummyView;
	private View footerView;
	private Context mContext;
	public boolean isRestForeignCurrencyKey = UserSessionData.getInstance(). getAndroidData().getKeys().isRestForeignCurrencyKey();
	
	public ForeignCurrencyTransactionAdapter(Context context, 
			int resource, 
			List<ForeignCurrencyTransactionWrapper> data,
			String infoTxt, 
			PaginationCallback callBack,
			ListView listView) {
		
		// resource is the layout inflated for every ordinary transaction row.
		super(context, resource, data);
		mContext = context;
		mResourceId = resource;
		infoText = infoTxt;
		pagingCallback =callBack;
		this.listView = listView;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dummyView = inflater.inflate(R.layout.dummy_layout, null);
		
		// The list starts with this footer in place so that setPaginationView has a footer to swap
		// out.
		listView.addFooterView(dummyView);
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
				
		// getItem is not read for this position, so whatever item sits there in the list is not
		// displayed. The info view is inflated fresh and left untagged.
		if(position == infoRowPosition) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.foreign_currency_transaction_info_row, parent, false);
			FontableTextView txtInfo = (FontableTextView) convertView.findViewById(R.id.txtInfoValue);
			txtInfo.setText(infoText);
		} else {
			
	    	// Reuses only views tagged with a ViewHolder; the untagged info view fails this test
	    	// and forces a fresh inflation.
	    	if (convertView != null && convertView.getTag() instanceof ViewHolder) {
	    		holder = (ViewHolder) convertView.getTag();
	        } else {

	        	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	convertView = inflater.inflate(mResourceId, parent, false);
	        	holder = new ViewHolder(convertView);
	        	convertView.setTag(holder);
	        }
	    	
	    	ForeignCurrencyTransactionWrapper data = getItem(position);	    	
	    	
	    	holder.txtValueDate.setText(data.getData().getDate());
	    	holder.txtAmount.setText(data.getData().getAmount());
	    	holder.txtDetails.setText(data.getData().getDetails());
	    	holder.txtBalance.setText(data.getData().getBalance());
			holder.txtAmountCode.setText(data.getData().getAmountCode());
			holder.txtBalanceCode.setText(data.getData().getBalanceCode());

	    	//show green or red tag
	    	holder.imgPlusMinusTag.setImageResource((data.getData().isPositive())? R.drawable.green_tag : R.drawable.red_tag);
	    	
			//dayValue
	    	holder.val_dayValue.setText(data.getData().getDayValue());
			
			//reference
	    	holder.val_reference.setText(data.getData().getReference());
	    	
	    	//tzror
	    	holder.val_tzror.setText(data.getData().getTzror());
	    	
			//show more details if not empty
			if(!TextUtils.isEmpty(data.getData().getMoreDetails())) {
				// The more-details line uses TextUtils.isEmpty, so both null and "" hide it. The
				// gate type, other currency and gate lines below hide only on null and show an
				// empty line for "".
				holder.detailsRow.setVisibility(View.VISIBLE);
				holder.imgSeparatorReference.setVisibility(View.VISIBLE);
				holder.val_details.setText(data.getData().getMoreDetails());
			} else {
				holder.detailsRow.setVisibility(View.GONE);
				holder.imgSeparatorReference.setVisibility(View.GONE);
			}
	    	
	    	//show gate type if not null
	    	if(data.getData().getGateType() != null) {
	    		// Every branch sets both the line and its separator, because a recycled holder may
	    		// still show the previous item's visibility.
	    		holder.gateTypeRow.setVisibility(View.VISIBLE);
	    		holder.imgSeparatorGateType.setVisibility(View.VISIBLE);
	    		holder.val_gateType.setText(data.getData().getGateType());
	    	} else {
	    		holder.gateTypeRow.setVisibility(View.GONE);
	    		holder.imgSeparatorGateType.setVisibility(View.GONE);
	    	}
	    	
	    	//show otherCurrency row if not null
	    	if(data.getData().getOtherCurrency() != null) {
	    		holder.otherCurrencyRow.setVisibility(View.VISIBLE);
	    		holder.imgSeparatorOtherCurrency.setVisibility(View.VISIBLE);
	    		holder.val_otherCurrency.setText(data.getData().getOtherCurrency());
	    	} else {
	    		holder.otherCurrencyRow.setVisibility(View.GONE);
	    		holder.imgSeparatorOtherCurrency.setVisibility(View.GONE);
	    	}
	    	
	    	//show gate row if not null
	    	if(data.getData().getGate() != null) {
	    		holder.gateRow.setVisibility(View.VISIBLE);
	    		holder.imgSeparatorGate.setVisibility(View.VISIBLE);
	    		holder.val_gate.setText(data.getData().getGate());
	    	} else {
	    		holder.gateRow.setVisibility(View.GONE);
	    		holder.imgSeparatorGate.setVisibility(View.GONE);
	    	}
	    	
	    	//show the childLayout if open
	    	holder.childLayout.setVisibility((data.isOpen()) ? View.VISIBLE : View.GONE);
	    	
	    	// The separator under a row hides when the row is open, for the last row, and for the
	    	// row just above the info row. For example, with infoRowPosition 5, row 4 has no
	    	// separator.
	    	holder.imgTransactionSeparator.setVisibility((data.isOpen()) ? View.GONE : View.VISIBLE);
			if(position ==(getCount()-1) || (position+1) == infoRowPosition ){
				holder.imgTransactionSeparator.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	/**
	 * The new position takes effect only when the list next rebinds its rows.
	 */
	public void setInfoRowPosition(int position) {
		infoRowPosition = position;
	}
	
	public int getInfoRowPosition() {
		return infoRowPosition;
	}
	
	public boolean isMoreData() {
		return moreData;
	}

	public void setMoreData(boolean moreData) {
		this.moreData = moreData;
	}

	private static class ViewHolder{
		
		private FontableTextView txtValueDate;
		private AutoResizeTextView txtAmount, txtDetails, txtBalance;
		private FontableTextView txtAmountCode, txtBalanceCode;
		private ImageView imgPlusMinusTag, imgTransactionSeparator;
		private LinearLayout childLayout;
		private FontableTextView val_dayValue, val_gateType, val_reference, val_otherCurrency, val_tzror, val_gate, val_details;
		private RelativeLayout gateTypeRow, otherCurrencyRow, gateRow, detailsRow;
		private ImageView imgSeparatorGate,
						  imgSeparatorGateType,
						  imgSeparatorOtherCurrency,
						  imgSeparatorReference;
						  
		
		public ViewHolder(View v) {
			
			txtValueDate = (FontableTextView) v.findViewById(R.id.txtValueDate );
			txtAmount = (AutoResizeTextView) v.findViewById(R.id.txtAmount );
			txtDetails = (AutoResizeTextView) v.findViewById(R.id.txtDetails  );
			txtBalance = (AutoResizeTextView) v.findViewById(R.id.txtBalance  );
			txtAmountCode = (FontableTextView) v.findViewById(R.id.txtAmountCode);
			txtBalanceCode = (FontableTextView) v.findViewById(R.id.txtBalanceCode);
			imgPlusMinusTag = (ImageView) v.findViewById(R.id.imgPlusMinusTag);
			imgTransactionSeparator = (ImageView) v.findViewById(R.id.imgTransactionSeparator);
			childLayout = (LinearLayout) v.findViewById(R.id.childLayout);
			val_dayValue = (FontableTextView) v.findViewById(R.id.val_dayValue);
			val_gateType = (FontableTextView) v.findViewById(R.id.val_gateType);
			val_reference = (FontableTextView) v.findViewById(R.id.val_reference);
			val_otherCurrency = (FontableTextView) v.findViewById(R.id.val_otherCurrency);
			val_tzror = (FontableTextView) v.findViewById(R.id.val_tzror);
			val_gate = (FontableTextView) v.findViewById(R.id.val_gate);
			val_details = (FontableTextView) v.findViewById(R.id.val_details);
			gateTypeRow = (RelativeLayout) v.findViewById(R.id.gateTypeRow);
			otherCurrencyRow = (RelativeLayout) v.findViewById(R.id.otherCurrencyRow);
			gateRow = (RelativeLayout) v.findViewById(R.id.gateRow);
			detailsRow = (RelativeLayout) v.findViewById(R.id.detailsRow);
			imgSeparatorGate = (ImageView) v.findViewById(R.id.imgSeparatorGate);
			imgSeparatorGateType = (ImageView) v.findViewById(R.id.imgSeparatorGateType);
			imgSeparatorOtherCurrency = (ImageView) v.findViewById(R.id.imgSeparatorOtherCurrency);
			imgSeparatorReference = (ImageView) v.findViewById(R.id.imgSeparatorReference);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Loads when the rows below the visible window are at most 20 more than firstVisibleItem.
		// For example, with 60 rows and 10 visible, first 30 gives 50 <= 50 and loads, while first
		// 29 gives 50 <= 49 and does not. A zero visibleItemCount, as before layout, never loads.
		if(pagingCallback != null && isMoreData() && (visibleItemCount!=0) && ((totalItemCount - visibleItemCount)<=(firstVisibleItem + NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING))){

			// Cleared before the callback so that scroll events during the load do not request the
			// same page again.
			setMoreData(false);
			setPaginationView();
			pagingCallback.paginationLoadData();
		}
	}

	/**
	 * Removes the dummy footer and adds a newly inflated pagination layout. mContext is cast to
	 * Activity for its inflater; any exception is logged under the tag "pagination" and not
	 * rethrown.
	 */
	public void setPaginationView() {

		try {
			listView.removeFooterView(dummyView);
			footerView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.pagination, null);
			listView.addFooterView(footerView);
		} catch (Exception e) {
			LogUtils.e("pagination", e.getMessage());
		}
	}

	/**
	 * Undoes setPaginationView by removing the pagination footer and adding the dummy footer back,
	 * logging any exception in the same way.
	 */
	public void removePaginationView(){
		
		try {
			listView.removeFooterView(footerView);
			listView.addFooterView(dummyView);
		} catch (Exception e) {
			LogUtils.e("pagination", e.getMessage(), e);
		}
	}

}
