/*
 * Fills a pinned-header expandable list of business check activity. Group rows come from the base
 * class's groupDataList and show a date, a description and an amount. Child rows are
 * SingleCheckData checks from childDataList. createGroupView picks a layout by position: a label
 * row, separators, rounded top and bottom caps, an empty-data row, or a details row from
 * getDetailsView. createChildView draws either a loading placeholder or a check row whose zoom
 * icon calls openSingleCheck, which starts SingleCheckActivity with only the tapped check unless
 * memory is low.
 */
package com.valvinia.commonbankappservices.business.checksworld;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.SingleCheckActivity;
import com.valvinia.commonbankappservices.checks.SingleCheckData;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checks.CheckWorld;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.BitmapUtils;

import java.util.ArrayList;

public class BusinessChecksAdapter extends BranotecExpandableListAdapter<SingleCheckData, CheckWorld.Transaction> {

	// Other variables
	// =========================================================================
	private ArrayList<SingleCheckData> singleChecksData = new ArrayList<SingleCheckData>();
	private CheckWorld data;
	private ErrorHandlingManager errorManager;
	private IGeneralDataRestInvocation sharingInvocation;

	private static final String DATE_FORMAT_FROM = "dd/MM/yyyy";
	private static final String DATE_FORMAT_TO = "dd/MM";
	private static final char MINUS = '-';
	/**
	 * Link code that selects the red tag in getDetailsView; any other code, including null, gets
	 * the green tag.
	 */
	private static final String CREDIT = "1";
	private static final double GRF_BAR_DELTA_DP = 3.33;
	private static final int MIN_BAR_HEIGHT_DP = 4;
	/**
	 * These are static, so every instance shares one value and each new adapter recomputes it from
	 * its own resources.
	 */
	public static int grfBarDeltaPx;
	public static int minBarHeightPx;

	public BusinessChecksAdapter(BranotecFragment container, PickersLayout pickerLayout, UserSessionData userSessionData, ViewGroup bgLayout, PinnedHeaderExpListView listView, ViewGroup titleLayout,
			ErrorHandlingManager errorManager, IGeneralDataRestInvocation sharingInvocation) {
		super(container, pickerLayout, userSessionData, bgLayout, listView, titleLayout);

		minBarHeightPx = ResolutionUtils.getPixels(MIN_BAR_HEIGHT_DP, ctx.getResources());
		grfBarDeltaPx = ResolutionUtils.getPixels(GRF_BAR_DELTA_DP, ctx.getResources());
		this.errorManager = errorManager;
		this.sharingInvocation = sharingInvocation;
	}

	/**
	 * Stores the dashboard entity when it is not null.
	 */
	public void setDashboardData(CheckWorld data) {
		// A null argument leaves the previous entity in place, so this method cannot clear it.
		if (data != null) {
			this.data = data;
		}
	}

	/**
	 * Method that sets all details TextViews for the tavla rows in the list
	 */
	private void setDetailsTextViews(GroupViewDetailsHolder detailsHolder, final int groupPosition) {
		// All three values arrive already formatted from the group entry; no date or number
		// formatting happens here.
		detailsHolder.txtOperationDateFormatted.setText(groupDataList.get(groupPosition).getFormattedShortEventDate());

		detailsHolder.txtDetails.setText(groupDataList.get(groupPosition).getActivityDescription());

		detailsHolder.txtAmount.setText(groupDataList.get(groupPosition).getFormattedEventAmount());
	}


	@Override
	protected View createGroupView(final int groupPosition, final boolean isExpandable, View convertView, ViewGroup parentView) {

		View view;

		// The order of checks matters. Position 0 is always the label, and fictitious rows are
		// handled only above position 1, so position 1 always reaches the rounded-cap branch even
		// when the base class marks it fictitious.
		if (groupPosition == 0) // Label row
		{
			view = ctx.getLayoutInflater().inflate(R.layout.checks_label_row, parentView, false);
		}
		else if (isFictitiousRow(groupPosition) && groupPosition > 1) {
			view = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parentView, false); // Dummy row separator between columns
		}
		else if (groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex()) {
			// With no details data the caps become empty rows, so no white box frames an empty
			// list.
			if (isNoDetailsData()) {
				view = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parentView, false); // Don't show background on no data.
			}
			else {
				view = ctx.getLayoutInflater().inflate(R.layout.whitebox_corners_group_row, parentView, false);

				// Position 1 gets the top cap, and the index from getRoundedCornersBottomIndex
				// gets the bottom cap.
				view.setBackgroundResource(groupPosition == 1 ? R.drawable.whitebox_top : R.drawable.whitebox_bottom);
			}
		}
		else if (isNoDetailsData()) {
			// Rows that are neither label, separator nor cap show the no-data view while there is
			// no details data.
			view = getNoDetailsDataView(parentView);
		}
		else {
			view = getDetailsView(groupPosition, isExpandable, convertView, parentView);
		}

		return view;
	}

	private View getDetailsView(final int groupPosition, final boolean isExpandable, View convertView, ViewGroup parentView) {
		View view;
		GroupViewDetailsHolder detailsHolder;
		// The tag check is needed because label, separator and cap rows are inflated without a
		// tag, and the list may pass any of them back as convertView.
		if (convertView != null && convertView.getTag() instanceof GroupViewDetailsHolder) {
			view = convertView;
			detailsHolder = (GroupViewDetailsHolder) view.getTag();
		}
		else {
			view = ctx.getLayoutInflater().inflate(R.layout.business_check_group_row, parentView, false);

			detailsHolder = new GroupViewDetailsHolder(view);
			view.setTag(detailsHolder);
		}

		// Expandable rows show the expand marker, other rows a shadow line, and the last data row
		// none. Each branch sets visibility, so a recycled view never keeps an earlier state.
		if (isExpandable) {
			detailsHolder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
			detailsHolder.imgCurrentSeparator.setVisibility(View.VISIBLE);

		}
		else if (groupPosition != getLastDataRowIndex()) {
			detailsHolder.imgCurrentSeparator.setBackgroundResource(R.drawable.shadow_insid_tavla);
			detailsHolder.imgCurrentSeparator.setVisibility(View.VISIBLE);
		}
		else {
			detailsHolder.imgCurrentSeparator.setVisibility(View.GONE);
		}
		if (CREDIT.equals(groupDataList.get(groupPosition).getInternalLinkCode())) {
			detailsHolder.imgPlusMinus.setImageResource(R.drawable.red_tag);
		}
		else {
			detailsHolder.imgPlusMinus.setImageResource(R.drawable.green_tag);
		}
		setDetailsTextViews(detailsHolder, groupPosition);
		return view;
	}

	@Override
	protected View createChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final View checkView;

		// When a group's first child has operation id LOADING, every child position in that group
		// gets the loading row. The null checks keep this test from failing while a group has no
		// child list or no first entry.
		if (childDataList.get(groupPosition) != null && childDataList.get(groupPosition).get(0) != null && "LOADING".equals(childDataList.get(groupPosition).get(0).getOperationId())) {
			checkView = ctx.getLayoutInflater().inflate(R.layout.loading_child_row, parent, false);

		}
		else {
			// A new view is inflated on every call; convertView is never reused for child rows.
			checkView = ctx.getLayoutInflater().inflate(R.layout.business_check_child_row, parent, false);

			DecimalTextView amount = (DecimalTextView) checkView.findViewById(R.id.cwChildTxtAmount);
			FontableTextView date = (FontableTextView) checkView.findViewById(R.id.cwChildTxtDate);
			FontableTextView view = (FontableTextView) checkView.findViewById(R.id.cwChildDesc);
			FontableTextView account = (FontableTextView) checkView.findViewById(R.id.txtCheckAccount);
			ImageView zoom = (ImageView) checkView.findViewById(R.id.imgZoom);
			amount.setText(childDataList.get(groupPosition).get(childPosition).getAmount());
			account.setText(childDataList.get(groupPosition).get(childPosition).getAccount());
			date.setText(childDataList.get(groupPosition).get(childPosition).getCheckDate());

			// The listener captures the final positions, so the click opens the check this row was
			// bound for.
			zoom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSingleCheck(groupPosition, childPosition);

				}
			});
		}

		return checkView;
	}

	/*************************************************************************
	 * Open a single check - relevant for child rows only
	 ******************************************************************************/
	public void openSingleCheck(int position, int childPosition) {
		// The low-memory test is passed whether the screen is medium density. When memory is
		// short, the user sees the manager's message for code 147 instead of the check screen.
		if (BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(ctx.getResources()))) {
			errorManager.openAlertDialog(ctx, errorManager.getErrorMessage(147));
		}
		else {
			Intent i = new Intent(ctx, SingleCheckActivity.class);
			// A fresh one-element list is built on each tap, so the activity receives only the
			// tapped check, at index 0.
			singleChecksData = new ArrayList<SingleCheckData>();
			singleChecksData.add(childDataList.get(position).get(childPosition));
			i.putParcelableArrayListExtra("singleChecksData", singleChecksData);
			i.putExtra("currCheckIndex", 0);
			ctx.startActivity(i);
		}

	}

	/*
	 * Helper class that holds the Views for each details cell
	 */
	private class GroupViewDetailsHolder {

		private ImageView imgPlusMinus;
		private ImageView imgCurrentSeparator;
		private FontableTextView txtOperationDateFormatted;
		private AutoResizeTextView txtDetails;
		private AutoResizeTextView txtAmount;

		/**
		 * Child views are looked up once per inflated row, so rebinding a recycled row skips
		 * findViewById.
		 */
		public GroupViewDetailsHolder(View view) {
			imgPlusMinus = (ImageView) view.findViewById(R.id.imgPlusMinusTag);
			imgCurrentSeparator = (ImageView) view.findViewById(R.id.imgCurrentSeparator);
			txtOperationDateFormatted = (FontableTextView) view.findViewById(R.id.txtValueDate);
			txtDetails = (AutoResizeTextView) view.findViewById(R.id.txtDetails);
			txtAmount = (AutoResizeTextView) view.findViewById(R.id.txtAmount);
		}
	}
}
