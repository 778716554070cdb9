/*
 * Binds an account's transaction list to an expandable list: group 0 is a dashboard with balance,
 * credit line, a bar graph of recent balances and an animated overdraft bar; groups 1 and the
 * rounded-bottom index are white-box corners; the rest are transaction rows typed by getRowType.
 * Children depend on that type: a returned-cheque card, a list of cheques in a pack, a loading
 * row, or a detail row with a share button. Callers feed data through setDashboardData,
 * setGraphData, setInfoRowPosition and initCreditCards before the list draws, then call
 * playAnimation to start the overdraft bar. Cheque clicks fill singleChecksData or returnCheckData
 * and open SingleCheckActivity, or CheckReturnActivity for redeposit, guarded by a low-memory
 * check.
 */
package com.valvinia.commonbankappservices.current;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.SingleCheckActivity;
import com.valvinia.commonbankappservices.checks.SingleCheckData;
import com.valvinia.commonbankappservices.checks.returnChecks.CheckReturnActivity;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.DishonoredReasonsItem;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.ReturnCheck;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.invocation.checkstoclient.ICheckToClientInvocation;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.sharing.SharingRelativeLayout;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.CheckImageSummary;
import com.branotec.entities.transaction.CreditCardDebitDate;
import com.branotec.entities.transaction.CreditCardDebitDateSummary;
import com.branotec.entities.transaction.movilut.AccountTran;
import com.branotec.entities.transaction.movilut.AccountTransSummary;
import com.branotec.entities.transaction.movilut.GraphAccountTransactionSummary;
import com.branotec.entities.transaction.movilut.ItraForGraph;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * This adapter has groups and children:
 * each group is an account operation,
 * children hold check, return check, info and loading rows.
 */
@SuppressLint("NewApi")
public class CurrentAdapter extends BranotecExpandableListAdapter<Object, AccountTran> {

	/**
	 * Caps how many graph bars are drawn; initBalanceGraph also sizes the separator and container
	 * for exactly this many columns, even when fewer balances arrive.
	 */
	private static final int GRAPH_COLUMN_NUM 	= 30;
	/**
	 * Request code that openBusinessCheckImage passes to startActivityForResult when it opens the
	 * cheque viewer.
	 */
	private static final int CHECK_REQUEST 		= 95;
	private static final int MIN_BAR_HEIGHT_DP 	= 4;
	/**
	 * Converted to pixels in the constructor and used as the left margin of every bar except the
	 * first.
	 */
	private static final double GRF_BAR_DELTA_DP 	= 3.33;  //gap of 3.33dp between bars
	/**
	 * A balance string containing this character counts as negative, which is what lets
	 * initOverdraftGraph show the overdraft bar.
	 */
	private static final char MINUS 			= '-';
	
	/**
	 * The dashboard date arrives as day/month/year and is shown as day and month only, using these
	 * two patterns.
	 */
	private static final String DATE_FORMAT_FROM = "dd/MM/yyyy";
	private static final String DATE_FORMAT_TO = "dd/MM";
	private static final String HYPHEN = "-";
	private final static String TRUE = "true";

	//Return check handling statuses
	public final static int NOT_TAKEN_CARE = 0; 
	public final static int REDEPOSITED = 1; 
	public final static int OUTPUT = 2; 


    /**
     * SINGLE_CHECK, MULTIPLE_CHECK and RETURN_CHECK are compared with a transaction's
     * getSugLinkImage, while CREDIT, although it shares the value "1", is compared with
     * getCreditOrDebit.
     */
    public static final String SINGLE_CHECK = "1";
    private static final String CREDIT = "1";
    public static final String MULTIPLE_CHECK = "2";
    public static final String RETURN_CHECK = "6";


    /**
     * Views of the single dashboard row, found once in initializeDashboardView and updated in
     * place on every bind.
     */
    private LinearLayout cwBalanceGraph, cwGrfSeparator;
	private RelativeLayout cwBalanceGraphMainLayout, cwBalanceGraphContainer, wnCreditCardRL, wnCreditCardsLayout;
	
	/**
	 * List handed to SingleCheckActivity; openCheckImage and setCheckData clear and refill it,
	 * while setBusinessCheckData swaps in a new list, so a list already placed in an Intent keeps
	 * its content.
	 */
	private ArrayList<SingleCheckData> singleChecksData = new ArrayList<SingleCheckData>();
	
	@Inject private ICheckToClientInvocation checkToClientInvocation;

	/**
	 * The one dashboard view, returned for group 0 no matter what convertView the list offers.
	 */
	private View dashboardView;
	private AutoResizeTextView txtCurrentBalance;
	private DecimalTextView txtCurrentFrame;
	private FontableTextView txtCurrentDate, txtBalanceRange;
	private RelativeLayout cwOverdraftGraphBGLayout;
	private ImageView overdraftImage;
	/**
	 * Balance series for the bar graph and the dialog opened by touching it; setGraphData ignores
	 * null, so the last non-null series stays.
	 */
	private GraphAccountTransactionSummary graphData;
	/**
	 * Static, so each new adapter's constructor overwrites the pixel values that every instance
	 * reads.
	 */
	public static int grfBarDeltaPx, minBarHeightPx; // gap between bars and minimal bar height, in pixels
	/**
	 * overdraftWidth is the target width, overdarftCurrWidth the width the animation has reached,
	 * and the min and max bound the animation's start and cap, all in pixels.
	 */
	private double overdraftWidth, overdarftCurrWidth, overdraftMinWidth, overdraftMaxWidth;

	/**
	 * Drives the overdraft animation by reposting overdarftIncrement until the target width is
	 * reached.
	 */
	private Handler overdraftIncrementor;
	/**
	 * Applied to the main layout of each details row, both as its button flag and as its enabled
	 * state.
	 */
	private boolean shouldBeClickable;
	private boolean isScrollTop = false;
	/**
	 * Group position of the information row; -1 matches no group, because group positions start at
	 * 0.
	 */
	private int infoRowPosition = -1;
	List<DishonoredReasonsItem> dishonoredReasonsItems = new ArrayList<DishonoredReasonsItem>();
	/**
	 * Balance string from the last summary; initOverdraftGraph replaces it with the output of
	 * NumberUtils.stripInvalidCharacters before parsing.
	 */
	private String yitraAdkanit;

	private String overdraftLimit;

	/**
	 * Last non-null summary given to setDashboardData; group 0 and playAnimation read its balance.
	 */
	private AccountTransSummary data;
	/**
	 * Shared by the graph dialog and the dishonoured-reasons dialog; the graph touch opens a new
	 * dialog only when the one held here is not showing.
	 */
	private Dialog dialog;
	private ErrorHandlingManager errorManager;

	private IGeneralDataRestInvocation sharingInvocation;
	private InvocationApi invocationApi;

    /**
     * Row kinds chosen by getRowType; they decide the group icon, the separator and which child
     * layout createChildView builds.
     */
    public enum GROUP_ROW_TYPE {
		STANDARD,
		CHECK,
		MULTI_CHECK,
		INFO,
		RETURN
		;
	}
    
	/**
	 * Passes the list views to the base adapter, converts the fixed dp sizes to pixels for this
	 * screen, keeps the collaborators and inflates the dashboard row, so ctx must already be set
	 * by the superclass.
	 */
	public CurrentAdapter(BranotecFragment container
						, PickersLayout pickerLayout
						, UserSessionData userSessionData
						, final ViewGroup bgLayout
						, final PinnedHeaderExpListView listView
						, final ViewGroup titleLayout
						, ErrorHandlingManager errorManager
						, IGeneralDataRestInvocation sharingInvocation
						, InvocationApi invocationApi) {

		super(container, pickerLayout, userSessionData, bgLayout, listView, titleLayout);
		overdraftMinWidth = ResolutionUtils.getPixels(13.33, this.ctx.getResources());
		overdraftMaxWidth = ResolutionUtils.getPixels(148.67, this.ctx.getResources());
		minBarHeightPx	 = ResolutionUtils.getPixels(MIN_BAR_HEIGHT_DP, this.ctx.getResources());
		grfBarDeltaPx	 = ResolutionUtils.getPixels(GRF_BAR_DELTA_DP, this.ctx.getResources());

		this.errorManager = errorManager;
		this.sharingInvocation = sharingInvocation;
		this.invocationApi = invocationApi;


		// The list view is used as the inflate parent only to get layout parameters; the dashboard
		// is not attached to it here.
		initializeDashboardView(listView);
	}

	protected void logE(Exception e) {
		LogUtils.e(TAG, e.getMessage(), e);
	}
	
	public void setAccLayouClickable(boolean shouldBeClickable) {
        this.shouldBeClickable = shouldBeClickable;
    }

	/**
	 * Inflates the dashboard layout once and caches its graph, balance, date, range, separator and
	 * credit-card views in fields for later rebinding.
	 */
	private void initializeDashboardView(ViewGroup parentView) {
		dashboardView = ctx.getLayoutInflater().inflate(R.layout.current_dashboard_row, parentView, false);				
		cwOverdraftGraphBGLayout = (RelativeLayout) dashboardView.findViewById(R.id.cwOverdraftGraphBGLayout);
		cwBalanceGraph = (LinearLayout) dashboardView.findViewById(R.id.cwBalanceGraph);
	    txtCurrentDate = (FontableTextView) dashboardView.findViewById(R.id.txtCurrentDate);
	    txtCurrentBalance = (AutoResizeTextView) dashboardView.findViewById(R.id.txtCurrentBalance);
	    txtCurrentFrame = (DecimalTextView) dashboardView.findViewById(R.id.txtCurrentFrame);
		txtBalanceRange = (FontableTextView) dashboardView.findViewById(R.id.cwTxtBalanceRange);
		cwGrfSeparator = (LinearLayout) dashboardView.findViewById(R.id.cwGrfSeparator);
		cwBalanceGraphContainer = (RelativeLayout) dashboardView.findViewById(R.id.cwBalanceGraphContainer);
		cwBalanceGraphMainLayout = (RelativeLayout) dashboardView.findViewById(R.id.cwBalanceGraphMainLayout);
		
		// credit cards
		wnCreditCardRL = (RelativeLayout) dashboardView.findViewById(R.id.wnCreditCardRL);
		wnCreditCardsLayout = (RelativeLayout) dashboardView.findViewById(R.id.wnCreditCardsLayout);
	}

	/**
	 * set the data of dashboard row
	 * make it the most updated
	 * @param data the account summary to show
	 */
	public void setDashboardData(AccountTransSummary data) {

		if (null != data) {
			this.data = data;
            txtCurrentDate.setText(DateUtils.formatDate(data.getMaxDate(), DATE_FORMAT_FROM, DATE_FORMAT_TO));
		    txtCurrentFrame.setText(data.getOverdraftLimitFormattedWithCurrency().toString());
			yitraAdkanit = data.getYitraAdkanit();
			overdraftLimit = data.getOverdraftLimit();

			// The listener is replaced on every non-null call and consumes every touch event,
			// reading graphData at touch time so the dialog shows the newest series.
			cwBalanceGraph.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == (MotionEvent.ACTION_UP)){
						if ((dialog == null) || (!dialog.isShowing())){
							dialog = new CurrentGraphDialog(ctx, R.style.animated_graph_dialog, graphData);
							dialog.show();
						}
					}
					return true;
				}
			});
		}
	}

	/**
	 * Writes the current balance into the cached dashboard and forces a new layout pass so the
	 * auto-resizing text measures again; convertView is ignored because the row is a single shared
	 * view.
	 */
	private View getDashboardView(int groupPosition, boolean isExpandable, View convertView, 
								ViewGroup parentView) {
		if (null != data) {
			txtCurrentBalance.setText(data.getYitraAdkanit());
		}

        dashboardView.invalidate();
        dashboardView.requestLayout();
        txtCurrentBalance.requestLayout();
		return dashboardView;
	}
	
	/**
	 * Builds a transaction group row: info rows are inflated fresh each time, other kinds reuse
	 * convertView only when its tag is a GroupViewDetailsHolder, so views inflated for other row
	 * kinds are never rebound here.
	 */
	private View getDetailsView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parentView) {

        GROUP_ROW_TYPE rowType = getRowType(groupPosition);
		
		if (rowType.equals(GROUP_ROW_TYPE.INFO)) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.current_group_info_row, parentView, false);
		}
     else {
			GroupViewDetailsHolder detailsHolder;
			if (null != convertView && convertView.getTag() instanceof GroupViewDetailsHolder) {
				detailsHolder = (GroupViewDetailsHolder) convertView.getTag();
			} else {
				convertView = ctx.getLayoutInflater().inflate(R.layout.current_group_row, parentView, false);
				detailsHolder = new GroupViewDetailsHolder(convertView);
				convertView.setTag(detailsHolder);
			}

            // Since && binds tighter than ||, the separator hides for a collapsed last data row or
            // for a collapsed row directly above the info row; for example, with the info row at
            // 5, a collapsed group 4 hides it.
            if (groupPosition == getLastDataRowIndex() && !isExpandable    // There is No Expanded Item, in the Last Row
               || groupPosition != getLastDataRowIndex() && groupPosition+1 == infoRowPosition   //There is No Expanded Item, and the Row after that is the Information row
               && !isExpandable) {
                detailsHolder.imgCurrentSeparator.setVisibility(View.GONE);
            } else {
                // Expanded standard, pack and returned-cheque rows hide the separator because
                // their children follow directly; an expanded single-cheque row falls to the else
                // branch and keeps the shadow.
                if ((isExpandable) && ((rowType == GROUP_ROW_TYPE.STANDARD) || (rowType == GROUP_ROW_TYPE.MULTI_CHECK) || (rowType == GROUP_ROW_TYPE.RETURN))) {
                    detailsHolder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
                    detailsHolder.imgCurrentSeparator.setVisibility(View.GONE);
                } else {
                    detailsHolder.imgCurrentSeparator.setBackgroundResource(R.drawable.shadow_insid_tavla);
                    detailsHolder.imgCurrentSeparator.setVisibility(View.VISIBLE);
                }
            }

            // Credit is tested first, so a credit row shows the green tag even when its link code
            // marks a returned cheque.
            if(CREDIT.equals(groupDataList.get(groupPosition).getCreditOrDebit())) {
				detailsHolder.imgPlusMinus.setImageResource(R.drawable.green_tag);
			}
            else if (RETURN_CHECK.equals(groupDataList.get(groupPosition).getSugLinkImage())) {
                detailsHolder.imgPlusMinus.setImageResource(R.drawable.return_check_symbol_icon);
            }
            else {
				detailsHolder.imgPlusMinus.setImageResource(R.drawable.red_tag);
			}

            // Only single-cheque rows show the zoom icon and pack rows the pack icon; every other
            // kind hides the details image.
            if (rowType == GROUP_ROW_TYPE.CHECK) {
				detailsHolder.imgDetails.setVisibility(View.VISIBLE);
				detailsHolder.imgDetails.setImageResource(R.drawable.zoom);
				if(isScrollTop){
				}
				

			} else if (rowType == GROUP_ROW_TYPE.MULTI_CHECK) {
				detailsHolder.imgDetails.setVisibility(View.VISIBLE);
				detailsHolder.imgDetails.setImageResource(R.drawable.checkpack_icon);
			} else {
				detailsHolder.imgDetails.setVisibility(View.GONE);
			}
			setDetailsTextViews(detailsHolder, groupPosition);
		}
		
		return convertView;		
	}

	/**
	 * Fills the date, description, amount and balance texts from the group's transaction and
	 * applies the clickable flag to the row's main layout.
	 */
	private void setDetailsTextViews(GroupViewDetailsHolder detailsHolder, int groupPosition) {
		detailsHolder.txtOperationDateFormatted.setText(groupDataList.get(groupPosition).getOperationDateFormatted());
		detailsHolder.txtDetails.setText(groupDataList.get(groupPosition).getDetails());
		detailsHolder.txtAmount.setText(groupDataList.get(groupPosition).getAmountFormatted());
		detailsHolder.txtBalance.setText(groupDataList.get(groupPosition).getBalanceFormatted());
		detailsHolder.mainLayout.setIsbutton(shouldBeClickable);
		if (!shouldBeClickable) {
			detailsHolder.mainLayout.setEnabled(false);
		} else {
			detailsHolder.mainLayout.setEnabled(true);
		}
	}

	/**
	 * Chooses a group layout by position: fictitious rows first, then group 0 as dashboard, groups
	 * 1 and the rounded-bottom index as white-box corners, and all others as details rows.
	 */
	@Override
	protected View createGroupView(int groupPosition, boolean isExpandable, View convertView, ViewGroup parentView) {

		// fictitious row
		if (isFictitiousRow(groupPosition)) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parentView, false);
		}
		
		// a dashboard row
		else if (groupPosition == 0) {
			// The dashboard row is inflated once and reused, so its views keep their content.
			// Data, the balance graph and the balance text are then bound again to those views.
			if (dashboardView == null) {
				initializeDashboardView(parentView);
			}
			// Rebinding on each draw keeps the dashboard showing the latest data, and
			// initBalanceGraph rebuilds every bar from the current graphData.
			setDashboardData(data);

			initBalanceGraph();

			convertView = getDashboardView(groupPosition, isExpandable, convertView, parentView);
		} 
		
		// a white box row
		else if (groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex()) {
			// With no transaction data, the corner rows collapse to a placeholder layout instead
			// of white-box edges.
			if (isNoDetailsData()) {
				convertView = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parentView,
						false);
			} else {
				convertView = ctx.getLayoutInflater().inflate(R.layout.whitebox_corners_group_row, parentView, false);
				// Group 1 gets the top edge and the rounded-bottom index gets the bottom edge.
				convertView.setBackgroundResource((groupPosition == 1) ? R.drawable.whitebox_top : R.drawable.whitebox_bottom);
			}
		} 
		
		// a details row
		else {
			if (isNoDetailsData()) {
				convertView = getNoDetailsDataView(parentView); 
			} else {
				convertView = getDetailsView(groupPosition, isExpandable, convertView, parentView);
			}
		}
		
		return convertView;
	}

	/**
	 * Builds child rows by group type; convertView is never reused, so each call inflates a new
	 * view.
	 */
	@Override
	protected View createChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
			View convertView, final ViewGroup parent) {
		
			final AccountTran tran = groupDataList.get(groupPosition);
			View childView;

            GROUP_ROW_TYPE rowType = getRowType(groupPosition);
			
			if (rowType.equals(GROUP_ROW_TYPE.INFO)) {
				childView = ctx.getLayoutInflater().inflate(R.layout.current_child_info_row, parent, false);
			}
         else if (rowType.equals(GROUP_ROW_TYPE.RETURN)) {
             // A first child equal to CurrentWorld.LOADING marks data still being fetched, and a
             // loading row is shown in place of the card.
             if (childDataList.get(groupPosition) != null && childDataList.get(groupPosition).get(0) != null
                     &&  childDataList.get(groupPosition).get(0).equals(CurrentWorld.LOADING)) {
                 // data still loading, show a loading row
                 childView = ctx.getLayoutInflater().inflate(R.layout.loading_child_row, parent, false);
             } else {
                 // Only the first child is read, so a returned-cheque group shows one card
                 // whatever childPosition is asked for.
                 final ReturnCheck returnCheckObject = (ReturnCheck) childDataList.get(groupPosition).get(0);
                 // A fresh list per bound row, captured by this row's click listeners so each card
                 // opens its own cheque.
                 final ArrayList<SingleCheckData> rowCheckData = new ArrayList<SingleCheckData>();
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


                 // The dialog lists the dishonoured reasons of this row's return check.
                 iv_more_information.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         dialog = new Dialog(ctx, R.style.full_screen_dialog_with_animation);
                         dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                         dialog.getWindow().setGravity(Gravity.BOTTOM);
                         dialog.setContentView(R.layout.pick_acc_dialog_return_check);
                         LinearLayout ll_all_reasons = (LinearLayout) dialog.findViewById(R.id.ll_all_reasons);

                         // A null reasons list is treated as empty, so the dialog then opens with
                         // no reason rows.
                         List<DishonoredReasonsItem> reasons = returnCheckObject.getDishonoredReasons();
                         for (DishonoredReasonsItem ReasonsItems : reasons != null ? reasons : new ArrayList<DishonoredReasonsItem>()){
                             // Each reason row is inflated with the list as parent only for layout
                             // parameters, then added to the dialog's container.
                             View rowView = ctx.getLayoutInflater()
                                     .inflate(R.layout.return_check_dialog_row, parent, false);
                             FontableTextView tv_reason_text = (FontableTextView) rowView.findViewById(R.id.tv_reason_text);
                             tv_reason_text.setText(ReasonsItems.getDishonoredReasonDescription());
                             ll_all_reasons.addView(rowView);
                         }
                         ImageView imgCloseButton = (ImageView) dialog.findViewById(R.id.PAD_pickImgCancel);
                         imgCloseButton.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dialog.dismiss();
                             }
                         });
                         dialog.show();
                     }
                 });

                 // Points the shared returnCheckData back to this row's list before opening,
                 // because a later bind of another card may have moved it.
                 ll_check_view_button.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         returnCheckData = rowCheckData;
                         openSingleCheck();
                     }
                 });

                 // Concatenating with an empty string turns each value, numeric or not, into its
                 // string form for the text view.
                 tv_date_deposited.setText(""+returnCheckObject.getFormattedPaymentDateForMobile());
                 tv_date_return.setText(""+returnCheckObject.getFormattedReturnDateForMobile());
                 tv_date_change.setText(""+returnCheckObject.getFormattedLastUpdatingDateForMobile());
                 int status = returnCheckObject.getReturnedChequeHandlingStatusCode();

                 tv_bank_number.setText(""+returnCheckObject.getPayingBankNumber());
                 tv_brunch_number.setText(""+returnCheckObject.getPayingBranchNumber());
                 tv_account_number.setText(""+returnCheckObject.getPayingAccountNumber());

                 // Each return-check child keeps its own list. The field points to it when the row
                 // is bound, and the view-check click points it back before openSingleCheck reads
                 // it. The redeposit click uses the row's own list.
                 returnCheckData= rowCheckData;
                 // The list gets a single entry built from the returned cheque and from the group
                 // transaction's reference number and value date, and openSingleCheck opens at
                 // index 0 of it.
                 returnCheckData.add(new SingleCheckData(""+returnCheckObject.getPayingBankNumber(),
                         ""+returnCheckObject.getPayingBranchNumber(), ""+returnCheckObject.getPayingAccountNumber(),
                          ""+groupDataList.get(groupPosition).getReferenceNumber()
                         , ""+groupDataList.get(groupPosition).getValueDateErech(), ""+returnCheckObject.getChequeAmount(),
                         ""+returnCheckObject.getImageId(),""+returnCheckObject.getChequeCreditedCode(),
                          ""+returnCheckObject.getActionCode(), ""+returnCheckObject.getChequeDepositOriginCode(),
                         ""+returnCheckObject.getPaymentDate(),""+returnCheckObject.getImageId(),
                             ""+returnCheckObject.getImageBackLink(),
                             ""+returnCheckObject.getImageFrontLink(), returnCheckObject.getReferenceNumber()+""
                             ));

                 // Both redeposit switches are compared as strings; "0" on the direct-channel
                 // switch disables the redeposit button, and the branch switch then chooses which
                 // explanation text appears.
                 String notRetrunDeposiet = ""+returnCheckObject.getDirectChannelRedepositEnablingSwitch();
                 String notRetrunDeposietText = ""+ returnCheckObject.getBranchRedepositEnablingSwitch();
                 if ("0".equals(notRetrunDeposiet)) {
                     // redeposit through direct channels is disabled
                     tv_return_check_text.setVisibility(View.VISIBLE);
                     tv_retrun_text.setAlpha(0.5f);
                     iv_return_icon.setImageResource(R.drawable.returncheckdisabled);
                     ll_return_deposit_button.setClickable(false);
                     if ("1".equals(notRetrunDeposietText)) {
                         tv_return_check_text.setText(R.string.return_deposit_text);
                     } else {
                         tv_return_check_text.setText(R.string.return_deposit_text_2);
                     }

                 } else {
                     tv_return_check_text.setVisibility(View.GONE);
                     tv_retrun_text.setAlpha(1f);
                     iv_return_icon.setImageResource(R.drawable.back);
                     ll_return_deposit_button.setClickable(true);
                     // When enabled, the redeposit click passes this row's cheque list to
                     // CheckReturnActivity under the key "returnCheckData".
                     ll_return_deposit_button.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             Intent i = new Intent(ctx, CheckReturnActivity.class);
                             i.putParcelableArrayListExtra("returnCheckData", rowCheckData);
                             ctx.startActivity(i);
                         }
                     });
                 }

                 // Status 0 hides the second step of the timeline; 1 and 2 show it with a green or
                 // orange arrow and colour; any other code matches no case and leaves the freshly
                 // inflated defaults.
                 switch(status){
                     case 0:
                         tv_date_change.setVisibility(View.INVISIBLE);
                         iv_seconde_connect_line.setVisibility(View.INVISIBLE);
                         im_image_change.setVisibility(View.INVISIBLE);
                         tv_text_change.setVisibility(View.INVISIBLE);
                         tv_status.setText("לא טופל");
                         break;

                     case 1:
                         tv_date_change.setVisibility(View.VISIBLE);
                         iv_seconde_connect_line.setVisibility(View.VISIBLE);
                         im_image_change.setVisibility(View.VISIBLE);
                         tv_text_change.setVisibility(View.VISIBLE);
                         im_image_change.setImageResource(R.drawable.arow_green);
                         tv_status.setText("הופקד שנית");
                         tv_text_change.setText("הופקד שנית");
                         tv_text_change.setTextColor(Color.parseColor("#74AD06"));

                         break;
                     case 2:
                         tv_date_change.setVisibility(View.VISIBLE);
                         iv_seconde_connect_line.setVisibility(View.VISIBLE);
                         im_image_change.setVisibility(View.VISIBLE);
                         tv_text_change.setVisibility(View.VISIBLE);
                         im_image_change.setImageResource(R.drawable.aroworange);
                         tv_status.setText("הופק פלט");
                         tv_text_change.setText("הופק פלט");
                         tv_text_change.setTextColor(Color.parseColor("#E47200"));
                         break;
                 }
             }
         } else if (rowType.equals(GROUP_ROW_TYPE.MULTI_CHECK)) {
             // Pack groups use the same loading marker as returned cheques, checked on the first
             // child.
             if (childDataList.get(groupPosition) != null && childDataList.get(groupPosition).get(0) != null
                     &&  childDataList.get(groupPosition).get(0).equals(CurrentWorld.LOADING)) {
                 // data still loading, show a loading row
                 childView = ctx.getLayoutInflater().inflate(R.layout.loading_child_row, parent, false);
             } else {
                 childView = ctx.getLayoutInflater().inflate(R.layout.current_child_checks_row, parent, false);

                 TextView txtCheckAccount	= (TextView) childView.findViewById(R.id.txtCheckAccount);
                 TextView cwChildTxtDate	= (TextView) childView.findViewById(R.id.cwChildTxtDate);
                 TextView cwChildTxtAmount= (TextView) childView.findViewById(R.id.cwChildTxtAmount);
                 ImageView imgCurrentCheckSeparator = (ImageView) childView.findViewById(R.id.imgCurrentCheckSeparator);
                 ImageView imgCurrentChildBottom = (ImageView) childView.findViewById(R.id.imgCurrentChildBottom);
                 ImageView ccrChildSeparator = (ImageView) childView.findViewById(R.id.ccrChildSeparator);
                 RelativeLayout currContexttLayout = (RelativeLayout) childView.findViewById(R.id.currContexttLayout);

                 // Each pack child is a CheckImageSummary at childPosition, and its bank, branch
                 // and account are joined by getCheckAccount.
                 final CheckImageSummary childData = (CheckImageSummary) childDataList.get(groupPosition).get(childPosition);
                 txtCheckAccount.setText(getCheckAccount(childData));
                 cwChildTxtDate.setText(childData.getDate());
                 cwChildTxtAmount.setText(childData.getAmountFormatted());

                 LinearLayout cChildGoToLayout = (LinearLayout) childView.findViewById(R.id.cChildGoToLayout);

                 CheckClickListener clickListener;
                 // Business sessions pass no single-cheque data, because openBusinessCheckImage
                 // rebuilds the whole pack from childDataList; other sessions pass this cheque's
                 // reference number, date and amount.
                 if(UserSessionData.getInstance().isBusinessApp()){
                     clickListener = new CheckClickListener(groupPosition, childPosition, childDataList);
                 } else {
                     clickListener = new CheckClickListener(groupPosition, childPosition, childDataList
                             , new SingleCheckData(childData.getCheckRefNum(), childData.getDate(), childData.getAmount()));
                 }
                 cChildGoToLayout.setOnClickListener(clickListener);

                 // Only the first cheque of a pack shows the top separator.
                 if(childPosition == 0){
                     ccrChildSeparator.setVisibility(View.VISIBLE);
                 } else {
                     ccrChildSeparator.setVisibility(View.GONE);
                 }

                 // The last cheque gets a 48dp content height and the bottom image, other cheques
                 // 54dp with an inner separator; the dp value is converted to pixels for the
                 // layout parameters.
                 int currContexttLayoutHeight;
                 if (isLastChild) {
                     imgCurrentCheckSeparator.setVisibility(View.GONE);
                     imgCurrentChildBottom.setVisibility(View.VISIBLE);
                     currContexttLayoutHeight = 48;
                 } else {
                     imgCurrentCheckSeparator.setVisibility(View.VISIBLE);
                     imgCurrentChildBottom.setVisibility(View.GONE);
                     currContexttLayoutHeight = 54;
                 }

                 RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                         RelativeLayout.LayoutParams.MATCH_PARENT,
                         ResolutionUtils.getPixels(currContexttLayoutHeight, ctx.getResources()));
                 rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 currContexttLayout.setLayoutParams(rl);
             } // end if showing checks

		} else {
			// Standard and single-cheque groups reach this branch and get a detail row with the
			// executer name, operation id and share button.
			childView = ctx.getLayoutInflater().inflate(R.layout.current_child_row, parent, false);

			RelativeLayout pnlTrailer = (RelativeLayout) childView.findViewById(R.id.pnlTrailer);
			TextView txtTrailer = (TextView) childView.findViewById(R.id.txtTrailer);
			// When the transaction has no transformer details, the trailer panel keeps its
			// visibility from the layout.
			if (groupDataList.get(groupPosition).getTransformerDetails() != null){
				if (!TextUtils.isEmpty(groupDataList.get(groupPosition).getTransformerDetails().getExecuterNameFormatted())) {
					pnlTrailer.setVisibility(View.VISIBLE);
					txtTrailer.setText(groupDataList.get(groupPosition).getTransformerDetails().getExecuterNameFormatted());
				} else {
					pnlTrailer.setVisibility(View.GONE);
				}
			}
			TextView txtOperationId = (TextView) childView.findViewById(R.id.txtOperationId);
			txtOperationId.setText(groupDataList.get(groupPosition).getOperationId());
			// setTextDirection exists only from API 17, so older devices keep the default
			// direction for the operation id.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			    txtOperationId.setTextDirection(View.TEXT_DIRECTION_LTR);
			}

			RelativeLayout sharingCurrentWorldRL = (RelativeLayout) childView.findViewById(R.id.sharingCurrentWorldRL);
			sharingCurrentWorldRL.setVisibility(View.VISIBLE);
			// Sharing builds a separate copy of the child row without the share button, plus a
			// fresh group view, and hands both to ViewUtils.shareView so the on-screen rows stay
			// unchanged.
			sharingCurrentWorldRL.setOnClickListener(new View.OnClickListener() {

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
				@Override
				public void onClick(View v) {
					CrittercismManager.beginTransaction("Sharing Data Flow");
					CrittercismManager.leaveBreadcrumb("CurrentAdapter click on shareButton");
                    final View child = ctx.getLayoutInflater().inflate(R.layout.current_child_row, parent, false);
                    final SharingRelativeLayout sharingRL = (SharingRelativeLayout) child.findViewById(R.id.sharingCurrentWorldRL);
                    final RelativeLayout pnlTrailerChild = (RelativeLayout) child.findViewById(R.id.pnlTrailer);
                    sharingRL.setVisibility(View.GONE);

                    // Passing null as convertView makes getDetailsView inflate a new group row
                    // instead of reusing a visible one.
                    final View parentView = getGroupView(groupPosition, true, null, null);
                    final TextView txtTrailerChild = (TextView) child.findViewById(R.id.txtTrailer);
                    final LinearLayout currentChildHorizontalSeperatorChild = (LinearLayout) child.findViewById(R.id.currentChildHorizontalSeperator);
                    final TextView txtOperationIdChild = (TextView) child.findViewById(R.id.txtOperationId);
                    // Texts are copied from the on-screen child at click time, so the shared copy
                    // shows what the user saw.
                    txtTrailerChild.setText(txtTrailer.getText());
                    txtOperationIdChild.setText(txtOperationId.getText());
					txtOperationIdChild.setTextDirection(View.TEXT_DIRECTION_LTR);
                    // An empty trailer hides the trailer text, its separator and its panel in the
                    // copy.
                    if (TextUtils.isEmpty(txtTrailer.getText())) {
                        txtTrailerChild.setVisibility(View.GONE);
                        currentChildHorizontalSeperatorChild.setVisibility(View.GONE);
                        pnlTrailerChild.setVisibility(View.GONE);
                    } else {
                        txtTrailerChild.setVisibility(View.VISIBLE);
                        currentChildHorizontalSeperatorChild.setVisibility(View.VISIBLE);
                        pnlTrailerChild.setVisibility(View.VISIBLE);
                    }

					FontableTextView textBalanceLabel = (FontableTextView) parentView.findViewById(R.id.txtBalanceLabel);  
					AutoResizeTextView textBalance = (AutoResizeTextView) parentView.findViewById(R.id.txtBalance);
					ImageView imgSeperator = (ImageView) parentView.findViewById(R.id.imgSeperator);
                    AutoResizeTextView textAmount = (AutoResizeTextView) parentView.findViewById(R.id.txtAmount);
                    textAmount.setTextDirection(View.TEXT_DIRECTION_LTR);
					// The balance label, balance value and separator are hidden in the shared
					// group view, so they do not appear in what shareView receives.
					textBalanceLabel.setVisibility(View.INVISIBLE);
					textBalance.setVisibility(View.INVISIBLE);
					imgSeperator.setVisibility(View.INVISIBLE);
					CrittercismManager.leaveBreadcrumb("CurrentAdapter before ViewUtils.shareView");
                    ViewUtils.shareView(ctx, parentView, child, ctx.getString(R.string.sharing_current_world), sharingInvocation);
				}
			});
		}
		return childView;
	}

	/**
	 * Keeps the dishonoured reasons of the given cheque; a null cheque throws here.
	 */
	public void setReasonOfReturnCheck(ReturnCheck returnCheck) {
		dishonoredReasonsItems = returnCheck.getDishonoredReasons();
	}

	/**
	 * Cheque list read by openSingleCheck; each returned-cheque bind or view-check click replaces
	 * it with that row's list.
	 */
	private ArrayList<SingleCheckData> returnCheckData = new ArrayList<SingleCheckData>();

    /**
     *
     * @param rowPosition the group position of the row
     * @return the type of the row
     */
	private GROUP_ROW_TYPE getRowType(int rowPosition) {
		GROUP_ROW_TYPE rowType = GROUP_ROW_TYPE.STANDARD;
		if (rowPosition == infoRowPosition) {
			rowType = GROUP_ROW_TYPE.INFO;
		} else if (groupDataList.get(rowPosition).getSugLinkImage() != null) {
			if (MULTIPLE_CHECK.equals(groupDataList.get(rowPosition).getSugLinkImage())) {
				rowType = GROUP_ROW_TYPE.MULTI_CHECK;
			} else if (SINGLE_CHECK.equals(groupDataList.get(rowPosition).getSugLinkImage())) {
				rowType = GROUP_ROW_TYPE.CHECK;
			} else if (RETURN_CHECK.equals(groupDataList.get(rowPosition).getSugLinkImage())) {
                rowType = GROUP_ROW_TYPE.RETURN;
            }

		}
		return rowType;
	}
	
	/**
	 * Joins bank, affiliate and account with hyphens; bank 12, affiliate 600 and account 123456
	 * give "12-600-123456".
	 */
	private String getCheckAccount(CheckImageSummary data) {
		StringBuilder result = new StringBuilder();
		result.append(data.getBank())
		.append(HYPHEN)
		.append(data.getAffiliate())
		.append(HYPHEN)
		.append(data.getAccount());
		return result.toString();
	}

	/**
	 * Opens the viewer for a pack in business sessions: on low memory it shows an alert from
	 * errorManager instead; otherwise it rebuilds singleChecksData and opens at childPosition,
	 * flagging a pack whenever the list is non-null.
	 */
	public void openBusinessCheckImage(int groupPosition, int childPosition, List<List<Object>> checkImageSummaryArray
			, final AccountTran oshTransactionDetailsItem) {

		boolean hasLowMemory = BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(ctx.getResources()));

		if (hasLowMemory) {
			errorManager.openAlertDialog(ctx, errorManager.getErrorMessage(147));
		}
		else {
			Intent i = new Intent(ctx, SingleCheckActivity.class);
			setBusinessCheckData(groupPosition,checkImageSummaryArray,oshTransactionDetailsItem);
			i.putParcelableArrayListExtra("singleChecksData", singleChecksData);
			i.putExtra("currCheckIndex", childPosition);
			i.putExtra("isFromCurrent", true);
			boolean isFromCurrentPack = false;
			if(checkImageSummaryArray!=null) {isFromCurrentPack = true;}
			i.putExtra("isFromCurrentPack", isFromCurrentPack);

			ctx.startActivityForResult(i, CHECK_REQUEST);
		}
	}

	/**
	 * Opens the viewer for one cheque in non-business sessions, replacing singleChecksData with
	 * that single item after the same low-memory check.
	 */
	public void openCheckImage(int groupPosition, int childPosition, List<List<Object>> checkImageSummaryArray
			, SingleCheckData oshTransactionDetailsItem) {

		boolean hasLowMemory = BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(ctx.getResources()));
		
		if (hasLowMemory) {
			errorManager.openAlertDialog(ctx, errorManager.getErrorMessage(147));
		}
		else {
			Intent i = new Intent(ctx, SingleCheckActivity.class);
			singleChecksData.clear();
            singleChecksData.add(oshTransactionDetailsItem);

			// Any exception while adding the extras is ignored, and the activity still starts with
			// the extras set so far.
			try {
				i.putParcelableArrayListExtra("singleChecksData", singleChecksData);
				i.putExtra("isComingFromOsh", true);
				i.putExtra("isFromCurrent", true);
				i.putExtra("currCurrency", 0);
				i.putExtra("asmachta", String.valueOf(singleChecksData.get(0).getAsmahta()));
			} catch (Exception e) { }

			ctx.startActivity(i);
		}
	}

	/**
	 * With no child list, a single entry is built from the transaction's operation id, limit date
	 * and amount; otherwise one entry per child of the group, in child order, so childPosition
	 * indexes the same cheque.
	 */
	public void setBusinessCheckData(int groupPosition, List<List<Object>> checkImageSummaryArray, AccountTran oshTransactionDetailsItem) {
		singleChecksData = new ArrayList<SingleCheckData>();
		if(checkImageSummaryArray==null){
			SingleCheckData tempSingleCheck = new SingleCheckData(oshTransactionDetailsItem.getOperationId(),
                    oshTransactionDetailsItem.getToLimitDate()
					, oshTransactionDetailsItem.getAmount());
			singleChecksData.add(tempSingleCheck);
		} else {
			for(int i = 0; i< checkImageSummaryArray.get(groupPosition).size(); i++){
				CheckImageSummary checkImageSummary = (CheckImageSummary)checkImageSummaryArray.get(groupPosition).get(i);
				singleChecksData.add(new SingleCheckData(true, checkImageSummary.getAsmachta(), checkImageSummary.getDate(),
						checkImageSummary.getAmount(), checkImageSummary.getIndex(), checkImageSummary.getUrlFront(), checkImageSummary.getUrlBack()));
			}
		}
	}

	/**
	 * Replaces the shared list's content in place with one cheque built from the summary.
	 */
	public void setCheckData(CheckImageSummary newData){
		singleChecksData.clear();
		SingleCheckData item = new SingleCheckData(true, newData.getAsmachta(), newData.getDate(),
                newData.getAmount(), newData.getIndex(), newData.getUrlFront(), newData.getUrlBack());

		singleChecksData.add(item);	
	}
	
	public void setScrollTop(boolean isScrollTop){
		this.isScrollTop = isScrollTop;
	}

	/**
	 * Draws the overdraft bar only when a limit exists, the balance string has a minus sign and
	 * the limit is non-zero; otherwise the bar's layout is hidden.
	 */
	private void initOverdraftGraph() {
		cwOverdraftGraphBGLayout.removeAllViews();

		if(this.overdraftLimit != null){
			// A limit string that is not a plain number throws from the BigDecimal constructor,
			// and nothing here catches it.
			BigDecimal decimalOverdraft = new BigDecimal(overdraftLimit);

			if ((yitraAdkanit != null) &&
				(yitraAdkanit.indexOf(MINUS) != -1) &&
				(overdraftLimit != null) &&
				(decimalOverdraft.compareTo(BigDecimal.ZERO) != 0)){

				// The animation always starts from the minimum width, whatever width the bar had
				// before.
				overdarftCurrWidth = overdraftMinWidth;

				yitraAdkanit = NumberUtils.stripInvalidCharacters(yitraAdkanit);

				cwOverdraftGraphBGLayout.setVisibility(View.VISIBLE);
                // The quotient is computed to 16 significant digits, whatever the scale of the
                // balance string. For example "-500" / "1000" gives -0.5, so the bar targets half
                // of overdraftMaxWidth.
                BigDecimal percents = new BigDecimal(yitraAdkanit).divide(decimalOverdraft, MathContext.DECIMAL64);
                // With 148.67dp equal to 446px, a ratio of -0.5 gives a 223px target; from a 40px
                // start, steps of 3 set widths 40 to 220, and the next run stops at 223.
                overdraftWidth = Math.abs(percents.multiply(new BigDecimal(overdraftMaxWidth)).doubleValue());

				overdraftImage = new ImageView(ctx);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				overdraftImage.setBackgroundResource(R.drawable.cw_frame_blue_bar);
				overdraftImage.setLayoutParams(params);

				cwOverdraftGraphBGLayout.addView(overdraftImage);

				// A delay of 0 queues the first step on the current thread's message queue instead
				// of running it now.
				overdraftIncrementor = new Handler();	
				overdraftIncrementor.removeCallbacks(overdarftIncrement);
				overdraftIncrementor.postDelayed(overdarftIncrement, 0);

			}
			else {
				cwOverdraftGraphBGLayout.setVisibility(View.GONE);
			}
		}
		else {
			cwOverdraftGraphBGLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each run sets the bar to the current width and reposts itself, growing 3px per message until
	 * the target or overdraftMaxWidth is reached, whichever comes first.
	 */
	private Runnable overdarftIncrement = new Runnable() {
		@Override
		public void run() {
			if (overdarftCurrWidth < overdraftWidth && overdarftCurrWidth < overdraftMaxWidth) {
				RelativeLayout.LayoutParams paramIn = new RelativeLayout.LayoutParams(
						(int)overdarftCurrWidth,
						RelativeLayout.LayoutParams.WRAP_CONTENT);		
				overdraftImage.setLayoutParams(paramIn);

				overdarftCurrWidth += 3.0;
				overdraftIncrementor.post(this);
			}
			else {
				overdraftIncrementor.removeCallbacks(this);
			}
		}
	};
	
	/**
	 * Hides the whole balance-graph area; initBalanceGraph does the same when building the graph
	 * throws.
	 */
	public void disableGraph() {
		cwBalanceGraphMainLayout.setVisibility(View.GONE);
	}
	

	/**
	 * Rebuilds one bar per balance, up to GRAPH_COLUMN_NUM, around a midline at half the graph's
	 * layout height; any exception, such as null graphData or a non-numeric balance, hides the
	 * graph area.
	 */
	public void initBalanceGraph(){
		try{
		txtBalanceRange.setText(graphData.getFromLimitDate() + " - " + graphData.getToLimitDate());

		LinearLayout.LayoutParams layoutParamsFirst, layoutParams;
		int barWidth, barMaxHeight;
		RelativeLayout currColLayout = null;

		cwBalanceGraph.removeAllViews();
		cwBalanceGraph.removeAllViews();
		// Half the height serves for positive bars above the midline and half for negative bars
		// below it.
		barMaxHeight = ((RelativeLayout.LayoutParams)cwBalanceGraph
				.getLayoutParams()).height / 2;
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(grfBarDeltaPx, 0, 0, 0);

		layoutParamsFirst = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsFirst.setMargins(0, 0, 0, 0);

		int i = 0;
		for(ItraForGraph itraForGraph: graphData.getYitrot()) {
			if (i < GRAPH_COLUMN_NUM) {
				i++;
				currColLayout = new RelativeLayout(ctx);
				currColLayout.setBackgroundResource(R.drawable.cw_grf_grey_closed);

				// the first bar has no leading gap
				if (i == 1) {
					cwBalanceGraph.addView(currColLayout, layoutParamsFirst);
				} else {
					cwBalanceGraph.addView(currColLayout, layoutParams);
				}
				// Height is the balance's share of the maximum; with a 100px half-height, a
				// balance of 2500 against a maximum of 5000 gives 50px.
				float fBarBalance = Float.valueOf(itraForGraph.getBarBalance());
				float fMaxValue = Float.valueOf(graphData.getMaxValue());
				float barHeigtPct = Float.valueOf(fBarBalance/fMaxValue);
				int currImageHeight = (int) (barMaxHeight * barHeigtPct);

				ImageView currColImage = new ImageView(ctx);
				RelativeLayout.LayoutParams imageLayoutParams;

				// The sign comes from a hyphen in the balance string; a negative height is flipped
				// to positive, and any height shorter than minBarHeightPx is raised to it, so
				// "-50" against 5000 gives -1px, which becomes the minimum.
				if (itraForGraph.getBarBalance().indexOf(HYPHEN) != -1) {
					
					if (currImageHeight > (minBarHeightPx*-1)) {
						currImageHeight = minBarHeightPx;
					}
					else {
						currImageHeight*= -1;
					}
					
					imageLayoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, currImageHeight);
					// The top margin equal to the half-height makes the negative bar start at the
					// midline and grow downward.
					imageLayoutParams.setMargins(0, barMaxHeight, 0, 0);

					currColLayout.setGravity(Gravity.TOP);
					// Builds with this application id use a separate set of bar drawables.
					if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
						currColImage.setBackgroundResource(R.drawable.cw_grf_blue_down_beonline);
					}
					else {
						currColImage.setBackgroundResource(R.drawable.cw_grf_blue_down);
					}
				} else {

					// Positive bars shorter than the minimum, including a balance of zero, are
					// raised to minBarHeightPx so every column stays visible.
					if (currImageHeight < minBarHeightPx) {
                        Log.d(TAG, "in");
						currImageHeight = minBarHeightPx;
					}

					imageLayoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, currImageHeight);
					// The bottom margin equal to the half-height makes a positive bar end at the
					// midline and grow upward.
					imageLayoutParams.setMargins(0, 0, 0, barMaxHeight);

					currColLayout.setGravity(Gravity.BOTTOM);
					if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
						currColImage.setBackgroundResource(R.drawable.cw_grf_blue_up_beonline);
					}
					else {
						currColImage.setBackgroundResource(R.drawable.cw_grf_blue_up);
					}
				}
				currColLayout.addView(currColImage, imageLayoutParams);
			}
		}

		// Bar width comes from the last column's background drawable; with no balances no column
		// exists, so this throws and the catch hides the graph.
		barWidth = currColLayout.getBackground().getMinimumWidth();

		RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) cwGrfSeparator.getLayoutParams();
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) cwBalanceGraphContainer.getLayoutParams();

		// Width of 30 bars with 29 gaps; bars of 20px with 10px gaps give 30 times 30 minus 10,
		// that is 890px.
		separatorParams.width = ((barWidth + grfBarDeltaPx) * GRAPH_COLUMN_NUM) - grfBarDeltaPx;
		containerParams.width = ((barWidth + grfBarDeltaPx) * GRAPH_COLUMN_NUM) - grfBarDeltaPx;

		cwGrfSeparator.setLayoutParams(separatorParams);
		cwBalanceGraphContainer.setLayoutParams(containerParams);
		}catch(Exception e){
			cwBalanceGraphMainLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Lays out the credit-card debit dates in the dashboard; entries with an empty date are
	 * skipped and take no index, and if none remain, or visibile is false, the whole section is
	 * hidden.
	 */
	public void initCreditCards(CreditCardDebitDateSummary creditCardDebitDateSummary, boolean visibile){
		if (visibile){
			LayoutInflater inflater = ctx.getLayoutInflater();

			RelativeLayout.LayoutParams rl;
			View creditCardItem;

			wnCreditCardRL.setVisibility(View.VISIBLE);
			wnCreditCardsLayout.removeAllViews();
			int i = 0;

			for(CreditCardDebitDate creditCardDebitDate : creditCardDebitDateSummary.getDebitDates()) {
				if(!TextUtils.isEmpty(creditCardDebitDate.getTaarichChiuv())) {
					creditCardItem = inflater.inflate(R.layout.wn_credit_card_item, wnCreditCardsLayout, false);
					// The running index doubles as the view id, so the first four items get ids 0
					// to 3.
					creditCardItem.setId(i);

					FontableTextView wnTxtCreditCardDate = (FontableTextView) creditCardItem.findViewById(R.id.wnTxtCreditCardDate);
					FontableTextView wnTxtCreditCardSum = (FontableTextView) creditCardItem.findViewById(R.id.wnTxtCreditCardSum);
					ImageView wnImgCreditCard = (ImageView) creditCardItem.findViewById(R.id.wnImgCreditCard);

					wnTxtCreditCardDate.setText(creditCardDebitDate.getTaarichChiuv());
					wnTxtCreditCardSum.setText(creditCardDebitDate.getSchumChiuv());

					// Index 0 aligns to the parent's right edge, 1 is offset 89dp from the right,
					// 2 is 54.33dp down, and 3 gets both offsets; a fifth or later item matches no
					// case and keeps its inflated layout parameters.
					switch (i) {
						case 0: {
							wnImgCreditCard.setVisibility(View.GONE);
							rl = (RelativeLayout.LayoutParams) creditCardItem.getLayoutParams();
							rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							break;
						}
						case 1: {
							wnImgCreditCard.setVisibility(View.VISIBLE);
							rl = (RelativeLayout.LayoutParams) creditCardItem.getLayoutParams();
							rl.setMargins(0, 0, ResolutionUtils.getPixels(89.0, ctx.getResources()), 0);
							break;
						}
						case 2: {
							wnImgCreditCard.setVisibility(View.GONE);
							rl = (RelativeLayout.LayoutParams) creditCardItem.getLayoutParams();
							rl.setMargins(0, ResolutionUtils.getPixels(54.33, ctx.getResources()), 0, 0);
							break;
						}
						case 3: {
							wnImgCreditCard.setVisibility(View.VISIBLE);
							rl = (RelativeLayout.LayoutParams) creditCardItem.getLayoutParams();
							rl.setMargins(0, ResolutionUtils.getPixels(54.33, ctx.getResources()),
									ResolutionUtils.getPixels(89.0, ctx.getResources()), 0);
							break;
						}
					}

					wnCreditCardsLayout.addView(creditCardItem);

					i++;
				}
			}
			if (i == 0){
				wnCreditCardRL.setVisibility(View.GONE);
			}
		} else{
			wnCreditCardRL.setVisibility(View.GONE);
		}
	}

	/**
	 * Null is ignored, so a failed fetch leaves the previous series in place for the graph and its
	 * dialog.
	 */
	public void setGraphData(GraphAccountTransactionSummary graphData) {
		if(null != graphData) {
			this.graphData = graphData;
		}
	}

    /**
     * Must be set before the list draws, since getRowType and the separator logic both compare
     * group positions with it.
     */
    public void setInfoRowPosition(int infoRowPosition) {
        this.infoRowPosition = infoRowPosition;
    }
    
    /**
     * Caches the views of a transaction group row so a reused convertView is rebound without
     * searching the view tree again.
     */
    private class GroupViewDetailsHolder {
    	private ImageView imgPlusMinus;
    	private ImageView imgDetails;
    	private ImageView imgCurrentSeparator;    	
    	private FontableTextView txtOperationDateFormatted;
    	private AutoResizeTextView txtDetails;
    	private AutoResizeTextView txtAmount;
    	private AutoResizeTextView txtBalance;
    	private ClickableLinearLayout mainLayout;
    	
    	public GroupViewDetailsHolder(View view) {
    		imgPlusMinus = (ImageView) view.findViewById(R.id.imgPlusMinusTag);
    		imgDetails = (ImageView) view.findViewById(R.id.imgDetails);
    		imgCurrentSeparator = (ImageView) view.findViewById(R.id.imgCurrentSeparator);
    		txtOperationDateFormatted = (FontableTextView) view.findViewById(R.id.txtValueDate);
    		txtDetails = (AutoResizeTextView) view.findViewById(R.id.txtDetails);
    		txtAmount = (AutoResizeTextView) view.findViewById(R.id.txtAmount);
    		txtBalance = (AutoResizeTextView) view.findViewById(R.id.txtBalance);
    		mainLayout = (ClickableLinearLayout) view.findViewById(R.id.acc_current_main_layout);
    	}
    }

	/**
	 * Keeps the positions, the child list and an optional single-cheque item at bind time, and on
	 * click sends business sessions to openBusinessCheckImage and others to openCheckImage.
	 */
	private class CheckClickListener implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;
		private List<List<Object>> checkImageSummaryArray;
		private SingleCheckData oshTransactionDetailsItem;

		public CheckClickListener(int groupPosition, int childPosition, List<List<Object>> childDataList, SingleCheckData oshTransactionDetailsItem) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.checkImageSummaryArray = childDataList;
			this.oshTransactionDetailsItem = oshTransactionDetailsItem;
		}

		public CheckClickListener(int groupPosition, int childPosition, List<List<Object>> childDataList) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.checkImageSummaryArray = childDataList;
			this.oshTransactionDetailsItem = null;
		}

		@Override
		public void onClick(View view) {

            // The business path passes null for the transaction, so openBusinessCheckImage depends
            // on the child list being non-null.
            if(UserSessionData.getInstance().isBusinessApp()) {
				openBusinessCheckImage(groupPosition, childPosition, checkImageSummaryArray, null);
			} else {
				openCheckImage(groupPosition, childPosition, checkImageSummaryArray, oshTransactionDetailsItem);
			}
		}
	}

	/**
	 * Refreshes the balance text when both the view and data exist, then runs initOverdraftGraph
	 * regardless, which hides the bar when no limit has been set.
	 */
	public void playAnimation(){
		if (txtCurrentBalance != null && this.data != null){
			txtCurrentBalance.setText(data.getYitraAdkanit());

			dashboardView.invalidate();
			dashboardView.requestLayout();
			txtCurrentBalance.requestLayout();
		}
		initOverdraftGraph();
	}

	/**
	 * Opens the cheque viewer for a returned cheque after the same low-memory check used by the
	 * other openers, marking the launch as coming from a returned-cheque row.
	 */
	public void openSingleCheck() {

		boolean hasLowMemory = BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(ctx.getResources()));

		if (hasLowMemory) {
			errorManager.openAlertDialog(ctx, errorManager.getErrorMessage(147));
		}
		else {
			Intent i = new Intent(ctx, SingleCheckActivity.class);
			// returnCheckData is the list from the return-check row last bound or clicked, and it
			// opens at index 0.
			i.putParcelableArrayListExtra("singleChecksData", returnCheckData);
			i.putExtra("currCheckIndex", 0);
			i.putExtra("isReturnCheckFromCurrenWorld", true);

            ctx.startActivity(i);
		}
	}
}
