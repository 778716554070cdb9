/*
 * Renders the rows of an expandable list, choosing each group row's view from its position.
 * Position 0 is a dashboard row filled from a MatachBalanceSummary given through setDashboardData.
 * Position 1 and the base class's rounded-corners bottom index get an empty filler layout. Rows
 * the base class marks fictitious get a fictitious row. Every other row shows details or a
 * no-details view, depending on the base class's no-details flag. Child rows are always an empty
 * filler, so the list's content lives entirely in group rows.
 */
package com.valvinia.commonbankappservices.current;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.foreigncurrency.world.ForeignCurrencyData;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.MatachBalanceCurrency;
import com.branotec.entities.transaction.movilut.MatachBalanceSummary;

public class CurrentAllAccountsAdapter extends BranotecExpandableListAdapter<Object, ForeignCurrencyData> {

	private OnTransactionClick transactionClick;
	// Dashboard data
	private MatachBalanceSummary data;
	/**
	 * Replaced on every call to getDashboardView, so it always holds the most recently inflated
	 * dashboard row.
	 */
	private View dashboardView;
	private ErrorHandlingManager errorManager;
	private boolean isScrollTop = true;

	/* ===================== C'TOR ===================== */

	public CurrentAllAccountsAdapter(BranotecFragment container, PickersLayout pickerLayout, UserSessionData userSessionData, ViewGroup bgLayout, PinnedHeaderExpListView listView,
									 ViewGroup titleLayout, ErrorHandlingManager errorManager, OnTransactionClick transactionClick) {
		super(container, pickerLayout, userSessionData, bgLayout, listView, titleLayout);
		this.errorManager = errorManager;
		this.transactionClick = transactionClick;
	}

	/* ===================== ABSTRACT METHODS ===================== */

	private View getDashboardView() {
		// The dashboard is inflated fresh each time and convertView is not reused, so a redraw
		// after setDashboardData shows the new values.
		dashboardView = ctx.getLayoutInflater().inflate(R.layout.current_all_accounts_dashboard_row, listView, false);
		// Before any summary is set, the row comes back as inflated, with its date and total text
		// views left unfilled.
		if (data != null) {
			FontableTextView txtFcTotalBalanceDate = (FontableTextView) dashboardView.findViewById(R.id.fcw_txtTotalBalanceDate);
			txtFcTotalBalanceDate.setText(data.getTaarich8Nechonut());
			AutoResizeTextView txtFcTotalBalanceValue = (AutoResizeTextView) dashboardView.findViewById(R.id.fcw_txtTotalBalanceValue);
			txtFcTotalBalanceValue.setText(data.getSachYitraAdkanitMsrAndCurrencySign());
		}
		return dashboardView;
	}

	/**
	 * This only stores the summary and does not redraw; CurrentAllAccountsWorld.setListData calls
	 * notifyDataSetChanged afterwards.
	 */
	public void setDashboardData(MatachBalanceSummary data) {
		this.data = data;
	}

	@Override
	protected View createGroupView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parentView) {
		// The fictitious check comes first, so it wins over every position rule. Otherwise
		// position 0 gives the dashboard, and position 1 or the rounded-corners bottom index gives
		// a filler. Any other position, say 3, gives a no-details view when that flag is set, and
		// a details row when it is not.
		return isFictitiousRow(groupPosition) ? ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parentView, false) :
				(groupPosition == 0 ? getDashboardView() : (groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex() ? ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parentView, false) :
						(isNoDetailsData() ? getNoDetailsDataView(parentView) : getDetailsView(groupPosition, isExpandable, convertView, parentView))));
	}

	private View getDetailsView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parentView) {
		// The base class's group list is indexed directly by list position, with no offset for the
		// dashboard and filler positions.
		final ForeignCurrencyData item = groupDataList.get(groupPosition);
		item.getAccountDetails();
		// A new row is inflated on every call through the application context; the passed
		// convertView is not reused.
		return LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.current_all_accounts_child_row, parentView, false);
	}

	@Override
	protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Each child position gets the same empty filler, whatever the group or child index.
		return ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parent, false);
	}

	public void setScrollTop(boolean isScrollTop) {
		this.isScrollTop = isScrollTop;
	}

	/**
	 * Callback that passes an account name, its description and the currency details of a row;
	 * CurrentAllAccountsWorld implements it by forwarding to openTransactionsDialog.
	 */
	public interface OnTransactionClick {
		void openTransaction(final String accountName,final  String accountDesc,final  MatachBalanceCurrency accountDetails);
	}
}
