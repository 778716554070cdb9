/*
 * Fills an expandable list of check activity. Group position 0 is one dashboard view, built in the
 * constructor, that shows returned-check totals and a header text. Rounded top and bottom pieces
 * follow it, enclosing rows that carry a date, description and amount, and each group's children
 * are checks. Callers feed the dashboard through setDashboardText, setDashboardCheck,
 * visibleDashboard and setReasonOfReturnCheck. setDashboardText must run before visibleDashboard,
 * notDataReturnToDashboard or setDashboardCheck(null), because only it looks up the header view
 * those methods change. Groups with link code "6" get a detailed child row with a status timeline,
 * a reasons dialog and a button to CheckReturnActivity; other groups get a short row, and both
 * kinds open SingleCheckActivity through openSingleCheck.
 */
package com.valvinia.commonbankappservices.checks;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.returnChecks.CheckReturnActivity;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checks.CheckWorld;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.DishonoredReasonsItem;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.ReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.totalCheckDasboard.ReturnTotalCheck;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Child items are SingleCheckData, since openSingleCheck adds them to an
 * ArrayList<SingleCheckData>; each group item's internal link code picks how its row and its
 * children are drawn.
 */
public class NewChecksAdapter extends BranotecExpandableListAdapter<SingleCheckData, CheckWorld.Transaction> {
	
	/**
	 * Sizes in dp, turned into pixels by ResolutionUtils.getPixels with the context's resources
	 * when an adapter is built.
	 */
	private static final int MIN_BAR_HEIGHT_DP = 4;
	private static final double GRF_BAR_DELTA_DP = 3.33;
	/**
	 * These pixel values are static and recomputed by every constructor call, so the resources of
	 * the most recently built adapter decide what every reader sees.
	 */
	public static int minBarHeightPx;
	public static int grfBarDeltaPx;

	private static final char MINUS = '-';
	/**
	 * Link code compared with equals against the group item's internal link code; a match gives
	 * the row the red tag.
	 */
	private static final String CREDIT = "1";
	private LinearLayout allDashboard;
	private RelativeLayout rlWithdrawalChecks;

	private FontableTextView txtTotalReturnCheck;
	private DecimalTextView txtReturnCheckAmount;

	/**
	 * Package-visible; the reasons dialog reads it at click time, and setReasonOfReturnCheck
	 * replaces it whole.
	 */
	List<DishonoredReasonsItem> dishonoredReasonsItems = new ArrayList<DishonoredReasonsItem>();
	private Dialog dialog;
	private CheckWorld data;
	private ErrorHandlingManager errorManager;
	private FontableTextView tv_details_check_text;
	/**
	 * Values of a returned check's parsed status that pick the timeline in createChildView; any
	 * other number leaves the timeline views as the freshly inflated layout defines them.
	 */
	public static final int NOT_TAKEN_CARE = 0 ; 
	public static final int REDEPOSITED = 1 ; 
	public static final int OUTPUT = 2 ; 
	public static final String RETURN_CHECK = "6";
	/**
	 * Read by setDetailsTextViews each time a details row is bound, so a change reaches rows only
	 * when the list binds them again.
	 */
	private boolean shouldBeClickable;
	/**
	 * Last non-null totals passed to setDashboardCheck; a later null hides the dashboard figures
	 * but keeps this value.
	 */
	private ReturnTotalCheck returnTotalCheck;
	/**
	 * Single dashboard instance handed back for every bind of group 0.
	 */
	private View dashboardView;
	
	private IGeneralDataRestInvocation sharingInvocation;
	private static final String DATE_FORMAT_FROM = "dd/MM/yyyy";
	private static final String DATE_FORMAT_TO = "dd/MM";
	/**
	 * Both lists are replaced on each open, so an intent carries only the check that was tapped.
	 */
	private ArrayList<SingleCheckData> singleChecksData =new ArrayList<SingleCheckData>();
	private ArrayList<SingleCheckData> returnCheckData =new ArrayList<SingleCheckData>();
	


	public NewChecksAdapter(BranotecFragment container, PickersLayout pickerLayout, 
			UserSessionData userSessionData, ViewGroup bgLayout, PinnedHeaderExpListView listView, ViewGroup titleLayout,ErrorHandlingManager errorManager, IGeneralDataRestInvocation sharingInvocation) {
		
		super(container, pickerLayout, userSessionData, bgLayout, listView, titleLayout);
		// ctx is only usable once super has run, so the pixel conversions and the dashboard
		// inflation come after it.
		minBarHeightPx = ResolutionUtils.getPixels(MIN_BAR_HEIGHT_DP, ctx.getResources());
		grfBarDeltaPx = ResolutionUtils.getPixels(GRF_BAR_DELTA_DP, ctx.getResources());
		this.errorManager = errorManager;
		this.sharingInvocation = sharingInvocation;
		// After this call every dashboard field except tv_details_check_text is set.
		initializeDashboardView();
	}

	public void setAccLayouClickable(boolean shouldBeClickable) {
		this.shouldBeClickable = shouldBeClickable;
	}
	
	/**
	 * With dataDashboard false the totals and the header are hidden. With true the header is
	 * shown, and isSpecialSituation also shows the returned-check totals block; the non-special
	 * branch leaves that block in whatever visibility it already had. setMargins takes pixels as
	 * left, top, right, bottom, so the special case pulls the header 25 px upward while the other
	 * cases push it down 25 px.
	 */
	public void visibleDashboard(boolean dataDashboard,
			boolean isSpecialSituation) {
		if (dataDashboard) {
			if (isSpecialSituation) {
				rlWithdrawalChecks.setVisibility(View.VISIBLE);
				txtTotalReturnCheck.setVisibility(View.VISIBLE);
				txtReturnCheckAmount.setVisibility(View.VISIBLE);

				tv_details_check_text.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) tv_details_check_text
						.getLayoutParams();
				lparams.setMargins(25, -25, 25, 0);
				tv_details_check_text.setLayoutParams(lparams);
			} else {
				tv_details_check_text.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) tv_details_check_text
						.getLayoutParams();
				lparams.setMargins(25, 25, 25, 0);
				tv_details_check_text.setLayoutParams(lparams);
			}
		} else {
			notDataReturnToDashboard();
			tv_details_check_text.setVisibility(View.GONE);
		}
	}
	
	private void initializeDashboardView() {
		
		// Passing listView as parent with attach false lets the inflater create list layout
		// parameters without adding the view; the list adds it when getDashboardView returns it.
		dashboardView = ctx.getLayoutInflater().inflate(R.layout.return_checks_dashboard_row, listView, false);
		allDashboard = (LinearLayout) dashboardView.findViewById(R.id.chScrollLayout);

		txtTotalReturnCheck = (FontableTextView) dashboardView.findViewById(R.id.txtTotalReturnCheck);
		txtReturnCheckAmount = (DecimalTextView) dashboardView.findViewById(R.id.txtReturnCheckAmount);

		rlWithdrawalChecks = (RelativeLayout) dashboardView.findViewById(R.id.rlWithdrawalChecks);
	}

	/**
	 * The only place tv_details_check_text is assigned, so it must run before any method that
	 * changes that view; each call looks the view up again.
	 */
	public void setDashboardText(String textHeader) {

		tv_details_check_text = (FontableTextView) dashboardView
				.findViewById(R.id.tv_details_check_text);

		tv_details_check_text.setText(textHeader);

	}

	/**
	 * Ignores its position and convertView and always returns the one dashboard instance, after
	 * refreshing the amount text.
	 */
	private View getDashboardView(int index, boolean isExpanded, View convertView, ViewGroup parent) {
		setAutoResizeViews();
		return dashboardView;
	}

	public void setReasonOfReturnCheck(ReturnCheck returnCheck) {
		// A new empty list replaces the field, so a list taken from a previous ReturnCheck is
		// left untouched. When the new check or its reasons are null, the field stays on that
		// empty list.
		dishonoredReasonsItems = new ArrayList<DishonoredReasonsItem>();
		if (returnCheck != null
				&& returnCheck.getDishonoredReasons() != null)
			dishonoredReasonsItems = returnCheck.getDishonoredReasons();

	}

	/**
	 * Non-null totals are stored and shown as count and formatted amount; null only hides the
	 * figures through notDataReturnToDashboard.
	 */
	public void setDashboardCheck(ReturnTotalCheck returnTotalCheck) {

		if (returnTotalCheck != null) {
			this.returnTotalCheck = returnTotalCheck;
			txtTotalReturnCheck.setText("" + returnTotalCheck.getTotalChequesQuantityPerPeriod());
			txtReturnCheckAmount.setText("" + returnTotalCheck.getFormattedTotalChequesAmountPerPeriodForMobile());
		} else {
			notDataReturnToDashboard();

		}

	}

	/**
	 * Hides the totals block and resets the header's top margin to 25 px; the header itself stays
	 * visible unless the caller hides it, as visibleDashboard does.
	 */
	public void notDataReturnToDashboard() {
		rlWithdrawalChecks.setVisibility(View.GONE);
		txtTotalReturnCheck.setVisibility(View.GONE);
		txtReturnCheckAmount.setVisibility(View.GONE);
		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) tv_details_check_text
				.getLayoutParams();
		lparams.setMargins(25, 25, 25, 0);
		tv_details_check_text.setLayoutParams(lparams);

	}

	/**
	 * A null argument is ignored and the previous data kept.
	 */
	public void setDashboardData(CheckWorld data) {
		if (data != null)
			this.data = data;
	}

	/**
	 * Does nothing until setDashboardCheck has stored non-null totals. Setting the text again,
	 * then requestLayout and invalidate, makes the auto-resizing amount view measure and draw anew
	 * each time the dashboard is bound.
	 */
	public void setAutoResizeViews() {
		if (txtTotalReturnCheck != null
				&& txtReturnCheckAmount != null
				&& returnTotalCheck != null) {
			txtReturnCheckAmount.setText("" + returnTotalCheck.getFormattedTotalChequesAmountPerPeriodForMobile());
			txtReturnCheckAmount.requestLayout();
			txtReturnCheckAmount.invalidate();

		}
	}
	
	/**
	 * Fills a details row from the group item at groupPosition and applies the current
	 * shouldBeClickable both as the layout's button flag and as its enabled state.
	 */
	private void setDetailsTextViews(GroupViewDetailsHolder holder, int groupPosition) {
		holder.txtOperationDateFormatted.setText(groupDataList.get(groupPosition).getFormattedShortEventDate());
		holder.txtDetails.setText(groupDataList.get(groupPosition).getActivityDescription());
		holder.txtAmount.setText(groupDataList.get(groupPosition).getFormattedEventAmount());
		holder.mainLayout.setIsbutton(shouldBeClickable);
		// Disables non-clickable rows and enables clickable ones again.
		holder.mainLayout.setEnabled(shouldBeClickable);
	}
	
	/**
	 * Picks a row by position; fictitious rows take precedence. Otherwise, with B =
	 * getRoundedCornersBottomIndex(), position 0 is the dashboard, B-1 a corners row with no
	 * background set, 1 and B the rounded top and bottom, and the rest details rows, or the
	 * no-data view when there is no details data. Example with B = 5: 0 dashboard, 1 top, 2 and 3
	 * details, 4 plain corners row, 5 bottom. The B-1 test runs before the top test, so with B = 2
	 * position 1 becomes the plain row.
	 */
	@Override
	protected View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v;
		
		if(!isFictitiousRow(groupPosition)) {
			
			if(groupPosition == 0) { // dashboard
				v = getDashboardView(groupPosition, isExpanded, convertView, parent);
								
			} else if(groupPosition == getRoundedCornersBottomIndex()-1) { // dummy (marks the end of top part)
				
				v = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.whitebox_corners_group_row, parent, false);
				
			} else if (groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex()) { // top part or bottom part
				// Without details data the top and bottom pieces are replaced by the dummy layout
				// instead of rounded boxes.
				if(isNoDetailsData()) {
					v = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parent, false);
					
				} else {	
					v = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.whitebox_corners_group_row, parent, false);
					
					v.setBackgroundResource(groupPosition == 1 ? R.drawable.whitebox_top : R.drawable.whitebox_bottom);
				}
				
			} else if(isNoDetailsData()) { // the middle
					
					v = getNoDetailsDataView(parent);
				
			} else {
				v = getDetailsView(groupPosition,isExpanded, convertView, parent);
			}
			
		} else {
			v = ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parent, false);
		}
		return v;
	}
	
	
	/**
	 * Reuses convertView only when it carries a GroupViewDetailsHolder tag, so dashboard, corner
	 * or dummy views handed back by the list are never refilled as details rows; otherwise a new
	 * row is inflated and its holder stored as the tag.
	 */
	private View getDetailsView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewDetailsHolder holder;
		
		if(convertView != null && convertView.getTag() instanceof GroupViewDetailsHolder ) 
		{
			holder = (GroupViewDetailsHolder) convertView.getTag();
			
		} else {
			
			convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.business_check_group_row, parent, false);
			holder = new GroupViewDetailsHolder(convertView);
			convertView.setTag(holder);
		}
		
		
		// Expanded rows with link code "6" get no separator; other expanded rows show the grey
		// expand top. Collapsed rows show the inner shadow except the last data row and the one
		// just before it. Example with getLastDataRowIndex() = 6: collapsed rows 5 and 6 have no
		// separator, row 4 has the shadow.
		if(isExpanded) { // if expanded
			if (RETURN_CHECK.equals(groupDataList.get(groupPosition).getInternalLinkCode())) {
				holder.imgCurrentSeparator.setVisibility(View.GONE);
			}else{
				holder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
				holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
			}

		} else { // if not expanded
			if(groupPosition != getLastDataRowIndex()) { // if not last row
				holder.imgCurrentSeparator.setBackgroundResource(R.drawable.shadow_insid_tavla);
				holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
				
			} else { // if last row
				holder.imgCurrentSeparator.setVisibility(View.GONE);
			} 
			
			if(groupPosition == getLastDataRowIndex() - 1) { // row just before the last data row
				holder.imgCurrentSeparator.setVisibility(View.GONE);
			}
		}
		
		
		// Code "1" gives the red tag, "6" the return symbol plus an up or down arrow that follows
		// the expanded state, and any other code the green tag. INVISIBLE, unlike GONE, keeps the
		// status icon's space in the layout.
		if (CREDIT.equals(groupDataList.get(groupPosition).getInternalLinkCode())) { // if negative amount
			holder.imgPlusMinus.setImageResource(R.drawable.red_tag);
			holder.iv_check_status_icon.setVisibility(View.INVISIBLE);
		}else if(RETURN_CHECK.equals(groupDataList.get(groupPosition).getInternalLinkCode())){
			holder.iv_check_status_icon.setVisibility(View.VISIBLE);
			holder.iv_check_status_icon.setImageResource(R.drawable.arow_row);

			if (isExpanded) {
				holder.iv_check_status_icon
						.setImageResource(R.drawable.business_world_up_arrow);
			} else {
				holder.iv_check_status_icon
						.setImageResource(R.drawable.business_world_down_arrow);
			}
			holder.imgPlusMinus.setImageResource(R.drawable.return_check_symbol_icon);
		}else {  // positive amount
			holder.iv_check_status_icon.setVisibility(View.INVISIBLE);
			holder.imgPlusMinus.setImageResource(R.drawable.green_tag);
		}
		
		setDetailsTextViews(holder,groupPosition);
		
		return convertView;
	}
	
	/**
	 * Caches one details row's views so a reused row skips the findViewById lookups.
	 */
	private class GroupViewDetailsHolder {
		private ImageView imgPlusMinus;
		private ImageView imgCurrentSeparator;
		private FontableTextView txtOperationDateFormatted;
		private AutoResizeTextView txtDetails;
		private AutoResizeTextView txtAmount;
		private ImageView iv_check_status_icon;
		private ClickableLinearLayout mainLayout;

		public GroupViewDetailsHolder(View v) {
			imgPlusMinus = v.findViewById(R.id.imgPlusMinusTag);
			imgCurrentSeparator = v.findViewById(R.id.imgCurrentSeparator);
			txtOperationDateFormatted = v.findViewById(R.id.txtValueDate);
			txtDetails = v.findViewById(R.id.txtDetails);
			txtAmount = v.findViewById(R.id.txtAmount);
			iv_check_status_icon = v.findViewById(R.id.iv_check_status_icon);
			mainLayout = (ClickableLinearLayout) v.findViewById(R.id.acc_layout);
		}
	}

	/**
	 * Builds one of three child layouts and always inflates a new view, never reusing convertView:
	 * a loading row, the detailed returned-check row for link code "6", or the short check row.
	 */
	@Override
	protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		View childView;
		
		// Only the first child is tested, so while it carries the "LOADING" operation id every
		// child position of the group shows the loading row.
		if(childDataList.get(groupPosition) != null 
				&& childDataList.get(groupPosition).get(0) != null 
				&& "LOADING".equals(childDataList.get(groupPosition).get(0).getOperationId())) { // edge case of 1 row
			
			childView = ctx.getLayoutInflater().inflate(R.layout.loading_child_row, parent, false);
			
		}else if (RETURN_CHECK.equals(groupDataList.get(groupPosition).getInternalLinkCode())){
			
			childView = ctx.getLayoutInflater().inflate(R.layout.current_child_return_checks_row, parent, false);
			
			FontableTextView tv_date_deposited = (FontableTextView) childView.findViewById(R.id.tv_date_deposited);
			FontableTextView tv_date_return = (FontableTextView) childView.findViewById(R.id.tv_date_return);
			FontableTextView tv_status = (FontableTextView) childView.findViewById(R.id.tv_status);
			FontableTextView tv_bank_number = (FontableTextView) childView.findViewById(R.id.tv_bank_number);
			FontableTextView tv_brunch_number = (FontableTextView) childView.findViewById(R.id.tv_brunch_number);
			FontableTextView tv_account_number = (FontableTextView) childView.findViewById(R.id.tv_account_number);
			FontableTextView tv_date_change = (FontableTextView) childView.findViewById(R.id.tv_date_change);
			
			ImageView iv_seconde_connect_line = (ImageView) childView.findViewById(R.id.iv_seconde_connect_line);
			ImageView im_image_change = (ImageView) childView.findViewById(R.id.im_image_change);
			FontableTextView tv_text_change = (FontableTextView) childView.findViewById(R.id.tv_text_change);
			FontableTextView tv_return_check_text = (FontableTextView) childView.findViewById(R.id.tv_return_check_text);
			FontableTextView tv_retrun_text = (FontableTextView) childView.findViewById(R.id.tv_retrun_text);
			ImageView iv_return_icon = (ImageView) childView.findViewById(R.id.iv_return_icon);
		
			LinearLayout ll_check_view_button = (LinearLayout) childView.findViewById(R.id.ll_check_view_button);
			LinearLayout ll_return_deposit_button = (LinearLayout) childView.findViewById(R.id.ll_return_deposit_button);
			
			ImageView iv_more_information = (ImageView) childView.findViewById(R.id.iv_more_information);
			
			// The dialog is built when tapped from dishonoredReasonsItems as it is then, so it
			// lists the reasons last given to setReasonOfReturnCheck rather than reasons bound to
			// this child. Each tap creates a new dialog and stores it in the dialog field, which
			// the close button dismisses.
			iv_more_information.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog = new Dialog(ctx, R.style.full_screen_dialog_with_animation);
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					dialog.getWindow().setGravity(Gravity.BOTTOM);

					dialog.setContentView(R.layout.pick_acc_dialog_return_check);
					LinearLayout ll_all_reasons = (LinearLayout) dialog.findViewById(R.id.ll_all_reasons);
					for (DishonoredReasonsItem ReasonsItems : dishonoredReasonsItems) {
						
						// One inflated row per reason; with an empty list the dialog shows only
						// its fixed layout.
						View rowView = ctx.getLayoutInflater().inflate(R.layout.return_check_dialog_row, parent, false);
						FontableTextView tv_reason_text = (FontableTextView) rowView.findViewById(R.id.tv_reason_text);
						
						tv_reason_text.setText(ReasonsItems.getDishonoredReasonDescription());
						
						ll_all_reasons.addView(rowView);

							
					}
					

					ImageView imgCloseButton = (ImageView) dialog.findViewById(R.id.PAD_pickImgCancel);

					imgCloseButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();
				
				}
			});
			
			tv_date_deposited.setText(childDataList.get(groupPosition).get(childPosition).getCheckDate());
			tv_date_return.setText(childDataList.get(groupPosition).get(childPosition).getCheckDate_return());
			// Status must be a decimal integer string; Integer.parseInt throws
			// NumberFormatException otherwise, null included.
			int status = Integer.parseInt(childDataList.get(groupPosition).get(childPosition).getStatus());
			tv_bank_number.setText(childDataList.get(groupPosition).get(childPosition).getBank_Number());
			tv_brunch_number.setText(childDataList.get(groupPosition).get(childPosition).getBrunch_number());
			tv_account_number.setText(childDataList.get(groupPosition).get(childPosition).getAccount());
			String notRetrunDeposiet = childDataList.get(groupPosition).get(childPosition).getNotReturnDeposiet();
			String notRetrunDeposietText = childDataList.get(groupPosition).get(childPosition).getNotReturnDeposietText();
			// "0" disables returning the deposit: the button is dimmed to half opacity, shows the
			// disabled icon, gets no listener and shows an explanation, whose text is
			// return_deposit_text when the second flag is "1" and return_deposit_text_2 otherwise.
			// Any other value, null included, enables the button.
			if("0".equals(notRetrunDeposiet)){
				tv_return_check_text.setVisibility(View.VISIBLE);
				tv_retrun_text.setAlpha(0.5f);
				iv_return_icon.setImageResource(R.drawable.returncheckdisabled);
				ll_return_deposit_button.setClickable(false);
				if("1".equals(notRetrunDeposietText)){
					tv_return_check_text.setText(R.string.return_deposit_text);
				}else{
					tv_return_check_text.setText(R.string.return_deposit_text_2);
				}
				
			}else{
				tv_return_check_text.setVisibility(View.GONE);
				tv_retrun_text.setAlpha(1.0f);
				iv_return_icon.setImageResource(R.drawable.back);
				ll_return_deposit_button.setClickable(true);
				// The listener reads the child by its positions at click time and sends it alone,
				// as a one-element list under "returnCheckData", to CheckReturnActivity.
				ll_return_deposit_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 Intent i = new Intent(ctx, CheckReturnActivity.class);
						 returnCheckData = new ArrayList<SingleCheckData>();
						 returnCheckData.add(childDataList.get(groupPosition).get(childPosition));
						 i.putParcelableArrayListExtra("returnCheckData", returnCheckData);
				         ctx.startActivity(i);
					}
				});
			}

		    // Status 0 hides the change date, connector, icon and text with INVISIBLE so their
		    // space remains; 1 and 2 show them with the change date, differing only in arrow
		    // image, colour and strings.
		    switch (status) {    
		    
		     case NOT_TAKEN_CARE: 
		    	tv_date_change.setVisibility(View.INVISIBLE);
		    	iv_seconde_connect_line.setVisibility(View.INVISIBLE);
		    	im_image_change.setVisibility(View.INVISIBLE);
		    	tv_text_change.setVisibility(View.INVISIBLE);
		    	tv_status.setText(R.string.rc_not_taken_care);
			   break;   
		     case REDEPOSITED: 
		        tv_date_change.setText(childDataList.get(groupPosition).get(childPosition).getCheckDate_change());
		        tv_date_change.setVisibility(View.VISIBLE);
		        iv_seconde_connect_line.setVisibility(View.VISIBLE);
		        im_image_change.setVisibility(View.VISIBLE);
		        tv_text_change.setVisibility(View.VISIBLE);
		        im_image_change.setImageResource(R.drawable.arow_green);
		        tv_status.setText(R.string.return_deposit_button);
		        tv_text_change.setText(R.string.return_deposit_status_text);
		        tv_text_change.setTextColor(Color.parseColor("#74AD06"));
		      break;   
		     case OUTPUT: 
			    tv_date_change.setText(childDataList.get(groupPosition).get(childPosition).getCheckDate_change());
			    tv_date_change.setVisibility(View.VISIBLE);
			    iv_seconde_connect_line.setVisibility(View.VISIBLE);
			    im_image_change.setVisibility(View.VISIBLE);
			    tv_text_change.setVisibility(View.VISIBLE);
			    im_image_change.setImageResource(R.drawable.aroworange);
			    tv_status.setText(R.string.output);
			    tv_text_change.setText(R.string.output);
			    tv_text_change.setTextColor(Color.parseColor("#E47200"));
			    break;   
		        }  
		    // Like the zoom icon of the short row, this button opens SingleCheckActivity through
		    // openSingleCheck.
		    ll_check_view_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openSingleCheck(groupPosition, childPosition);
				}
			});

		}else {
			// Short row for every other group: amount, account and date, with the zoom icon
			// opening the check.
			childView = ctx.getLayoutInflater().inflate(R.layout.business_check_child_row, parent, false);
			
			DecimalTextView amount = (DecimalTextView) childView.findViewById(R.id.cwChildTxtAmount);
			FontableTextView date = (FontableTextView) childView.findViewById(R.id.cwChildTxtDate);
			FontableTextView description = (FontableTextView) childView.findViewById(R.id.cwChildDesc);
			FontableTextView account = (FontableTextView) childView.findViewById(R.id.txtCheckAccount);
			ImageView zoom = (ImageView) childView.findViewById(R.id.imgZoom);
			amount.setText(childDataList.get(groupPosition).get(childPosition).getAmount());
			account.setText(childDataList.get(groupPosition).get(childPosition).getAccount());
			date.setText(childDataList.get(groupPosition).get(childPosition).getCheckDate());
			
			zoom.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openSingleCheck(groupPosition, childPosition);
				}
			});
		}
		return childView;
		
	}
	/**
	 * When BitmapUtils.hasLowMemory, given whether the screen metrics are medium, reports low
	 * memory, only an alert with error message 147 is shown. Otherwise SingleCheckActivity
	 * receives a one-element list holding the chosen child, so currCheckIndex 0 points at it, plus
	 * isFromCheckWorld set to true.
	 */
	public void openSingleCheck(int groupPosition,int childPosition) {

		if(BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(ctx.getResources()))) {
			errorManager.openAlertDialog(ctx, errorManager.getErrorMessage(147));
		} else {
			
			  Intent i = new Intent(ctx, SingleCheckActivity.class);
		      singleChecksData = new ArrayList<SingleCheckData>();
		      singleChecksData.add(childDataList.get(groupPosition).get(childPosition));

		         
		         i.putParcelableArrayListExtra("singleChecksData", singleChecksData);

		         i.putExtra("currCheckIndex", 0);
		         
		         i.putExtra("isFromCheckWorld", true);
		         ctx.startActivity(i);

		}
		
	}

}
