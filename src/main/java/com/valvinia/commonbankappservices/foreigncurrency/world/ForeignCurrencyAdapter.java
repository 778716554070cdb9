/*
 * Builds the group rows of an expandable, pinned-header list of foreign currency accounts, with
 * all visible content in group views because every child row is an empty dummy layout.
 * createGroupView picks a view by position: fictitious rows first, then a summary dashboard at
 * position 0, then spacer layouts at position 1 and at the rounded-corners bottom index, then a
 * no-details view when there is no detail data, and otherwise a currency row or a separator built
 * from groupDataList. The dashboard reads the summary passed to setDashboardData. Tapping a row's
 * transactions label passes that row's entry to the OnTransactionClick given at construction.
 */
package com.valvinia.commonbankappservices.foreigncurrency.world;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.MatachBalanceCurrency;
import com.branotec.entities.transaction.movilut.MatachBalanceSummary;

public class ForeignCurrencyAdapter extends BranotecExpandableListAdapter<Object, ForeignCurrencyData> {

	/**
	 * Receives the tapped row's account name as code, its description and its currency details
	 * when the user taps that row's transactions label.
	 */
	public interface OnTransactionClick{
		void openTransaction(String code, String accountDesc,MatachBalanceCurrency data);
	}
	
	private View dashboardView;
	private boolean isScrollTop = true;
	/**
	 * Summary shown in the dashboard row; while it is null the dashboard is inflated with its date
	 * and amount left at the layout defaults.
	 */
	private MatachBalanceSummary data;
	private ErrorHandlingManager errorManager;
	private OnTransactionClick transactionClick;
	
	public ForeignCurrencyAdapter(BranotecFragment parent, PickersLayout pickerLayout, UserSessionData userSession, ViewGroup errorsLayout, PinnedHeaderExpListView listView, ViewGroup fictitiousRowLayout,ErrorHandlingManager errorManager,OnTransactionClick transactionClick) {
		super(parent, pickerLayout, userSession, errorsLayout, listView, fictitiousRowLayout);
		this.errorManager = errorManager;
		this.transactionClick = transactionClick;
	}

	/**
	 * Inflates a new dashboard on every call instead of reusing a convertView, and keeps the
	 * latest one in dashboardView.
	 */
	private View getDashboardView() {
		dashboardView = ctx.getLayoutInflater().inflate(R.layout.foreign_currency_dashboard_row, listView, false);
		if(data != null) {
			FontableTextView dateTxt = (FontableTextView) dashboardView.findViewById(R.id.fcw_txtTotalBalanceDate);
			dateTxt.setText(data.getTaarich8Nechonut());
			AutoResizeTextView amountTxt = (AutoResizeTextView) dashboardView.findViewById(R.id.fcw_txtTotalBalanceValue);
			amountTxt.setText(data.getSachYitraAdkanitMsrAndCurrencySign());
		}
		return dashboardView ;
	}
	
	/**
	 * Only stores the summary, so the dashboard text changes the next time the list asks for group
	 * 0 and needs a rebind to show new values.
	 */
	public void setDashboardData(MatachBalanceSummary data){
		this.data = data;
	}
	
	@Override
	protected View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The order of checks decides ties: a fictitious row beats every other case, then position
		// 0, then the spacers. For example, groupPosition 1 yields the spacer even when there is
		// no details data. Only positions past all of these reach getDetailsView.
		return (isFictitiousRow(groupPosition))? ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parent, false):
			(groupPosition == 0)? getDashboardView():
				(groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex())? ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parent, false): 
				(isNoDetailsData())? getNoDetailsDataView(parent): 
					getDetailsView(groupPosition, isExpanded, convertView, parent);
	}

	/**
	 * Serves two row kinds: an entry whose details are null becomes a separator showing only its
	 * account name, and an entry with details fills a currency row through a GroupViewHolder.
	 */
	private View getDetailsView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ForeignCurrencyData item = groupDataList.get(groupPosition);
		MatachBalanceCurrency itemDetails = item.getAccountDetails();
		GroupViewHolder detailsHolder;
		
		if(itemDetails == null) {
			// Separator views are inflated fresh and never tagged, so when one comes back as
			// convertView it fails the holder check below and is not reused as a currency row.
			convertView = ctx.getLayoutInflater().inflate(R.layout.foreign_currency_group_seperator, null);
			FontableTextView PIK_txtViewDetailsTitle = (FontableTextView) convertView.findViewById(R.id.txtViewTitle);
			PIK_txtViewDetailsTitle.setText(item.getAccountName());
		}
		else {
			// Reuses only a view built here with a GroupViewHolder tag; any other recycled view,
			// such as a separator or spacer, is replaced by a new inflation.
			if(convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
				convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.foreign_currency_row, parent, false);
				detailsHolder = new GroupViewHolder(convertView);
				convertView.setTag(detailsHolder);
			}
			else {
				detailsHolder = (GroupViewHolder) convertView.getTag();
			}
			
			detailsHolder.fcw_txtBalanceValue.setText(itemDetails.getYitraAdkanit());
			detailsHolder.fcw_txtBalanceSwiftCode.setText(itemDetails.getKodMatbeaSwiftX4());
			detailsHolder.fcw_txtEstimateValue.setText(itemDetails.getYitraAdkanitMsrAndAccountCurrencySign());
			// When the symbol is null this text view is cleared.
			if (itemDetails.getYitraAdkanitMsrCurrencySymbol() != null) {
				detailsHolder.fcw_txtEstimateSwiftCode.setText(itemDetails.getYitraAdkanitMsrCurrencySymbol().toUpperCase());
			} else {
				detailsHolder.fcw_txtEstimateSwiftCode.setText("");
			}
			detailsHolder.fcw_txtSurplusValue.setText(itemDetails.getYitraLeMeshicha());
			// The surplus code shows the same SWIFT code as the balance code above.
			detailsHolder.fcw_txtSurplusCode.setText(itemDetails.getKodMatbeaSwiftX4());
			detailsHolder.txtLastTransactionValue.setText(itemDetails.getTaarich8TnuaAchrona());
			detailsHolder.fcw_txtBalanceCurrency.setText(itemDetails.getShemMatbeaIvri());
			// A new listener is attached on every bind, so a recycled view opens the entry at the
			// position it currently shows.
			detailsHolder.txtTransactions.setOnClickListener(new TransactionsClickListener(groupPosition));
			// The accessibility text is the label's own text and the value of getShemMatbeaIvri,
			// joined by a single space.
			detailsHolder.txtTransactions.setContentDescription(detailsHolder.txtTransactions.getText().toString() + " " + itemDetails.getShemMatbeaIvri());
			// Expansion toggles this inner layout of the group row itself, because child rows
			// carry no content.
			detailsHolder.fcw_childLayout.setVisibility((isExpanded) ? View.VISIBLE : View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Every child is a freshly inflated empty dummy layout; the expanded detail is fcw_childLayout
	 * inside the group row.
	 */
	@Override
	protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parent, false);
	}
	

	public void setScrollTop(boolean isScrolled) {
		this.isScrollTop = isScrolled;
	}

	/**
	 * Keeps only the position and reads groupDataList at click time, so it passes whatever entry
	 * occupies that position when tapped.
	 */
	public class TransactionsClickListener implements View.OnClickListener {
		private int groupPosition;
		
		public TransactionsClickListener(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			ForeignCurrencyData item = groupDataList.get(groupPosition);
			transactionClick.openTransaction(item.getAccountName(), item.getAccountDesc(), item.getAccountDetails());
		}
	}
	
	/**
	 * Looks up the currency row's sub-views once per inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	private static class GroupViewHolder{
		private DecimalTextView fcw_txtBalanceValue,fcw_txtEstimateValue, fcw_txtSurplusValue;
		private FontableTextView fcw_txtBalanceSwiftCode,fcw_txtEstimateSwiftCode,fcw_txtSurplusCode, 
		fcw_txtBalanceCurrency,txtTransactions, txtLastTransactionValue;
		private RelativeLayout fcw_childLayout;
		
		public GroupViewHolder(View v) {
			
			fcw_txtBalanceValue = (DecimalTextView)v.findViewById(R.id.fcw_txtBalanceValue);
			fcw_txtBalanceSwiftCode = (FontableTextView)v.findViewById(R.id.fcw_txtBalanceSwiftCode);
			fcw_txtBalanceCurrency = (FontableTextView)v.findViewById(R.id.fcw_txtBalanceCurrency);
			fcw_txtEstimateValue = (DecimalTextView)v.findViewById(R.id.fcw_txtEstimateValue);
			fcw_txtEstimateSwiftCode = (FontableTextView)v.findViewById(R.id.fcw_txtEstimateSwiftCode);
			fcw_childLayout = (RelativeLayout)v.findViewById(R.id.fcw_childLayout);
			txtTransactions = (FontableTextView)v.findViewById(R.id.txtTransactions);
			fcw_txtSurplusValue = (DecimalTextView)v.findViewById(R.id.fcw_txtSurplusValue);
			fcw_txtSurplusCode = (FontableTextView)v.findViewById(R.id.fcw_txtSurplusCode);
			txtLastTransactionValue = (FontableTextView)v.findViewById(R.id.txtLastTransactionValue);
		}
		
		
		
	}
	
}
