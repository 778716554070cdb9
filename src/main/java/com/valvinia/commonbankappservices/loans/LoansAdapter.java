/*
 * Builds the rows of the loans screen's expandable list. createGroupView picks a row kind from the
 * group position: fictitious rows come first, then the dashboard at position 0, a label at 1,
 * white-box corners at 2 and at the bottom corner index, and loan detail rows elsewhere. The
 * dashboard reads the summary object stored by setDashboardData. Detail rows read the entry at the
 * same position in groupDataList, so the caller must set both before the list draws.
 */
package com.valvinia.commonbankappservices.loans;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.loans.LoansWorldStatus;
import com.valvinia.mobile.bl.entities.loans.LoansWorldStatusListItem;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

/**
 * Loans World List Adapter.<br>
 * List's items are divided to several types:<br>
 *	<br>>	Dashboard/Header
 *	<br>>	Label row
 *	<br>>	Rounded corner rows (top and bottom)
 *	<br>>	Regular item
 *	<br>>	Fictitious item
 */
public class LoansAdapter extends BranotecExpandableListAdapter<LoansWorldStatusListItem, LoansWorldStatus> {
	
	/**
	 * Dashboard text views for the estimated loan balance and payments.
	 */
	private AutoResizeTextView LW_txtEstimatedLoanBalanceDetails;
	private AutoResizeTextView LW_txtEstimatedPaymentsDetails;
	/**
	 * Summary object read by getDashboardView. It stays null until setDashboardData is called, so
	 * position 0 must not be drawn before then.
	 */
	private LoansWorldStatusListItem data;
	
	/**
	 * Creates new LoansAdapter
	 */
	public LoansAdapter(BranotecFragment container, UserSessionData usd, ViewGroup baseLayout, PinnedHeaderExpListView listView,
						ViewGroup frozenTitleBar) {
		super(container, null, usd, baseLayout, listView, frozenTitleBar);

	}

	@Override
	protected View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View groupRow = null;
		// Fictitious rows are tested before any position check, so a fictitious position gets the
		// fictitious layout even if it is 0, 1 or 2.
		if(isFictitiousRow(groupPosition)){
			groupRow = ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parent, false);
		}
		else if (groupPosition == 0) {
			groupRow = getDashboardView();
		}
		else if (groupPosition == 1) {
			groupRow = ctx.getLayoutInflater().inflate(R.layout.loans_label_row, parent, false);
		}
		else if (groupPosition == 2 || groupPosition == getRoundedCornersBottomIndex()) { // Top or bottom rounded corner row
			// With no details data, the corner positions inflate the dummy layout rather than a
			// white-box corner.
			if (isNoDetailsData()) {
				groupRow = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parent, false);
			}
			else {
				groupRow = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.whitebox_corners_group_row, parent, false);
				// For example, position 2 gets whitebox_top, and the index from
				// getRoundedCornersBottomIndex gets whitebox_bottom.
				groupRow.setBackgroundResource(groupPosition == 2 ? R.drawable.whitebox_top : R.drawable.whitebox_bottom);
			}
		}
		else if (isNoDetailsData()) { // No details data
			// Any other position with no details data shows the no-details view instead of a loan
			// row.
			groupRow = getNoDetailsDataView(parent);
		}
		else {
			groupRow = getDetailsView(groupPosition, isExpanded, convertView, parent); // Details row
		}
		
		return groupRow;
	}

	/**
	 * @return Details view
	 */
	private View getDetailsView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View groupRow;

		// A new row is inflated on each call; convertView is passed in but not used here.
		groupRow = ctx.getLayoutInflater().inflate(R.layout.loans_group_row, parent, false);
		ImageView wbShadow = (ImageView)groupRow.findViewById(R.id.wbShadow);
		TextView LGR_txtLoanTextTitle = (TextView)groupRow.findViewById(R.id.LGR_txtLoanTextTitle);
		TextView LGR_txtBalance = (TextView)groupRow.findViewById(R.id.LGR_txtBalance);
		TextView EndDate = (TextView) groupRow.findViewById(R.id.LGR_txtEndDate);
		// Title, balance and end date come from the loan at groupPosition, so groupDataList must
		// have an entry at every details position.
		LGR_txtLoanTextTitle.setText(groupDataList.get(groupPosition).getCreditTypeDescription());
		LGR_txtBalance.setText(groupDataList.get(groupPosition).getFormattedDeptAmount());
		EndDate.setText(groupDataList.get(groupPosition).getFormattedLoanEndDate());
		// Every detail row shows its shadow except the last data row, which hides it so nothing is
		// drawn beneath the final loan.
		if (groupPosition == getLastDataRowIndex()) { // Last row (no shadow below)
			wbShadow.setVisibility(View.GONE);
		}
		else {
			wbShadow.setVisibility(View.VISIBLE);
		}

		return groupRow;
	}

	private View getDashboardView() {
		View groupRow;
		// Inflated against listView rather than the parent given to createGroupView. The two
		// AutoResizeTextView fields are replaced each time the dashboard row is built.
		groupRow = ctx.getLayoutInflater().inflate(R.layout.loans_dashboard_row, listView, false);
		LW_txtEstimatedLoanBalanceDetails = (AutoResizeTextView) groupRow.findViewById(R.id.LW_txtEstimatedLoanBalanceDetails);
		FontableTextView lw_txtEstimatedLoanBalanceDate = (FontableTextView) groupRow.findViewById(R.id.LW_txtEstimatedLoanBalanceDate);
		LW_txtEstimatedPaymentsDetails = (AutoResizeTextView) groupRow.findViewById(R.id.LW_txtEstimatedPaymentsDetails);
		FontableTextView lw_txtEstimatedPaymentsTitle = (FontableTextView) groupRow.findViewById(R.id.LW_txtEstimatedPaymentsTitle);

		// The validity date, total debt and this month's next payment all come from the one
		// summary object.
		lw_txtEstimatedLoanBalanceDate.setText(data.getFormattedValidityDateForMobile());
		LW_txtEstimatedLoanBalanceDetails.setText(data.getFormattedLoansDeptAmount());
		LW_txtEstimatedPaymentsDetails.setText(data.getFormattedNextPaymentAmountInCurrentMonth());
		return groupRow;
	}
	
	/**
	 * Sets the data shown in the dashboard row
	 * @param data
	 */
	public void setDashboardData(LoansWorldStatusListItem data) {
		// Only stores the reference. The dashboard picks it up the next time position 0 is built,
		// so the caller must refresh the list afterwards; LoansWorld calls notifyDataSetChanged.
		this.data = data;
	}
}
