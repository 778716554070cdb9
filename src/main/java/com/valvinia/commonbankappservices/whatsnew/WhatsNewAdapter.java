/*
 * Builds the rows of an expandable "what's new" list: a fixed dashboard header at group 0,
 * rounded-corner caps at group 1 and at the base class's bottom index, and one group row per item,
 * each with a child row of action buttons. The dashboard view is inflated once in the constructor
 * and kept for reuse, while `playAnimation` refreshes its balance text and starts a one-time
 * animated overdraft bar driven by a `Handler`. Child buttons route through
 * `WhatsNewClickListener` to world navigation, topic filtering, check-image viewing (which may
 * first fetch several checks asynchronously) or sharing a snapshot of the row.
 * `setInfoRowPosition` and `setTodayTexts` should be called before the list draws, because both
 * row builders read those fields.
 */
package com.valvinia.commonbankappservices.whatsnew;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.SingleCheckActivity;
import com.valvinia.commonbankappservices.checks.SingleCheckData;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontUtils;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.sharing.SharingRelativeLayout;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.CheckImageDepositSummary;
import com.branotec.entities.transaction.CheckImageSummary;
import com.branotec.entities.transaction.CreditCardDebitDate;
import com.branotec.entities.transaction.CreditCardDebitDateSummary;
import com.branotec.entities.transaction.MaChadashItem;
import com.branotec.entities.transaction.WhatsNewActivity;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group and child data share the same item type: `groupDataList` supplies the row contents and
 * `childDataList` supplies the child texts for the same group index.
 */
public class WhatsNewAdapter extends	BranotecExpandableListAdapter<MaChadashItem, MaChadashItem> {

	/**
	 * Static, so every adapter instance shares it. Each constructor call adds the same centering
	 * and below-rules to it again.
	 */
	private static final RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * These three static params are rebuilt by each constructor, so the latest instance's pixel
	 * heights apply to all instances.
	 */
	private static RelativeLayout.LayoutParams infoParams;
	private static RelativeLayout.LayoutParams childGreyMaxParams;
	private static RelativeLayout.LayoutParams childGreyMinParams;
	
	/**
	 * Compared nowhere in the shown code.
	 */
	private static final String RETURN_CHECK="1";
	/**
	 * Heights in dp, converted to pixels in the constructor. Child rows with the card/remark strip
	 * get the taller value, and plain rows get the shorter one.
	 */
	private static final int GREY_MAX_HEIGHT = 76;
	private static final int GREY_MIN_HEIGHT = 41;
	
	/**
	 * Group index that shows today's info rows instead of an item. A value of -1 matches no row
	 * until `setInfoRowPosition` sets it.
	 */
	private int infoRowPosition = -1;


	/**
	 * Inflated once and returned for group 0 on every call, so its text views are kept in fields
	 * and updated in place.
	 */
	private View dashboardView;
	/**
	 * A balance containing this character is treated as overdrawn and gets the overdraft bar.
	 */
	private static final char MINUS = '-';

	private RelativeLayout wnOverdraftGraphBGLayout;

	private ImageView overdraftImage;
	/**
	 * Copies of the session balance and frame, taken once when the dashboard is built and later
	 * parsed by `initOverdraftGraph`.
	 */
	private String overdraftLimit;
	private String yitraAdkanit;
	/**
	 * Current animated bar width in pixels. It starts at `overdraftMinWidth` and grows by 3 each
	 * step until it reaches `overdraftWidth` or `overdraftMaxWidth`.
	 */
	private double overdarftCurrWidth;
	private double overdraftWidth;
	private double overdraftMinWidth;
	private double overdraftMaxWidth;
	/**
	 * Posts the step runnable repeatedly on the thread that created it.
	 */
	private Handler overdraftIncrementor;

	private RelativeLayout wnCreditCardsLayout;
	private RelativeLayout wnCreditCardRL;
	
	/**
	 * Category code whose check view needs the multi-deposit request before the image screen
	 * opens.
	 */
	private static final String MULTI_CHECK_CATEGORY = "81";
	
	/**
	 * Topic id to group icon drawable. Ids 3 and 5 share an icon.
	 */
	private Map<String, Integer> iconsMap = new HashMap<String, Integer>();
	
	/**
	 * The shown code only ever sets this to 0. It is passed to the check screen as the starting
	 * index.
	 */
	private int currCheckIndex = 0;
	
	/**
	 * Replaced with a new list on each `setCheckData` call, then handed to the check activity as a
	 * parcelable extra.
	 */
	private ArrayList<SingleCheckData> singleChecksData = new ArrayList<SingleCheckData>();

	private String strTodayTxt;
	private String strTodayTxtDetails;

	private ErrorHandlingManager errorManager;
	private AutoResizeTextView wnTxtBalance;
	private DecimalTextView wnTxtFrame;

	/**
	 * Guards `initOverdraftGraph` so the bar is built and animated at most once per adapter. It is
	 * set only when that method finishes without an exception.
	 */
	private boolean isOverdraphtShowedOnce=false;

	private IGeneralDataRestInvocation sharingInvocation;
	
	/**
	 * Applied to every details row in `setDetailsTextViews`. It decides whether the row's main
	 * layout acts as a button.
	 */
	private boolean shouldBeClickable;

	/**
	 * Calls the base constructor first, because `ctx`, `listView` and `userSessionData` come from
	 * it and are needed for pixel conversion and dashboard inflation.
	 */
	public WhatsNewAdapter(BranotecFragment container, PickersLayout pickerLayout,
			UserSessionData userSessionData, ViewGroup bgLayout, PinnedHeaderExpListView listView, ViewGroup titleLayout, ErrorHandlingManager errorManager, IGeneralDataRestInvocation sharingInvocation) {
		super(container, pickerLayout, userSessionData, bgLayout, listView, titleLayout);
		initIconsMap();

		infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		childGreyMaxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResolutionUtils.getPixels(GREY_MAX_HEIGHT, ctx.getResources()));
		childGreyMinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResolutionUtils.getPixels(GREY_MIN_HEIGHT, ctx.getResources()));
		childGreyMaxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		childGreyMinParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		infoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		defaultParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		infoParams.addRule(RelativeLayout.BELOW, R.id.wnUpperMainLayout);
		defaultParams.addRule(RelativeLayout.BELOW, R.id.wnUpperMainLayout);
		// Bounds of the overdraft bar, converted from dp to pixels. A full overdraft maps to the
		// max width, and the animation starts at the min width.
		overdraftMinWidth= ResolutionUtils.getPixels(13.33, ctx.getResources());
		overdraftMaxWidth=ResolutionUtils.getPixels(148.67, ctx.getResources());
		this.errorManager = errorManager;
		this.sharingInvocation = sharingInvocation;
		// Inflated here rather than in `createGroupView`, so `wnTxtBalance` and the other
		// dashboard views exist before any row or `playAnimation` call touches them.
		initializeDashboardView();
	}

	/**
	 * Affects only rows bound after the call. Rows already on screen keep their state until they
	 * are rebound.
	 */
	public void setAccLayouClickable(boolean shouldBeClickable){
		this.shouldBeClickable = shouldBeClickable;
	}
	
	private void initIconsMap() {
		iconsMap.put("1", R.drawable.wn_current);
		iconsMap.put("2", R.drawable.wn_curency);
		iconsMap.put("3", R.drawable.wn_credit_card);
		iconsMap.put("4", R.drawable.wn_deposit);
		iconsMap.put("5", R.drawable.wn_credit_card);
		iconsMap.put("6", R.drawable.wn_savings);
		iconsMap.put("7", R.drawable.wn_deposit_foreign);
		iconsMap.put("8", R.drawable.wn_capital_market);
		iconsMap.put("10", R.drawable.wn_loans);
		iconsMap.put("14", R.drawable.wn_checks);
		iconsMap.put("15", R.drawable.wn_mortgage);		
	}



	/**
	 * Picks the view by position. Fictitious rows come first, then the dashboard at 0, then the
	 * corner caps at 1 and the bottom index, and every other index is an item row. When there is
	 * no details data, the caps become a dummy layout and item rows become the no-data view.
	 */
	@Override
	protected View createGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parentView) {

		View groupView;

		if(isFictitiousRow(groupPosition)){
			groupView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.fictitious_group_row, parentView, false);
		} else if(groupPosition == 0){
			// The kept dashboard is refreshed from the session on every bind, because the recycled
			// `convertView` is ignored for this position.
			wnTxtBalance.setText(userSessionData.getCurrentBalance());
			wnTxtFrame.setText(userSessionData.getCurrentFrame());

			// Asks for a new layout pass so the auto-resizing balance text is measured again after
			// its value changes.
			dashboardView.invalidate();
			dashboardView.requestLayout();
			wnTxtBalance.requestLayout();
			groupView = dashboardView;
		} else if(groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex() ){

			if(isNoDetailsData()){
				groupView = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parentView, false);    
			} 
			else{
				groupView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.whitebox_corners_group_row, parentView, false);
				// The same layout serves both caps: position 1 gets the top corners and the bottom
				// index gets the bottom corners.
				groupView.setBackgroundResource(groupPosition == 1 ? R.drawable.whitebox_top : R.drawable.whitebox_bottom);
			}
			// The caps are decoration only, so they are hidden from accessibility services.
			ViewCompat.setImportantForAccessibility(groupView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

		} else {    
			if(isNoDetailsData()){
				groupView = getNoDetailsDataView(parentView);    
			} else {
				groupView = getDetailsView(groupPosition, isExpanded, convertView, parentView);
			}
		}

		return groupView;
	}

	/**
	 * Also captures the balance and frame strings that `initOverdraftGraph` parses later. Values
	 * that change after construction reach the text views through the refresh calls, but never
	 * reach those two fields.
	 */
	private View initializeDashboardView() {
		dashboardView = ctx.getLayoutInflater().inflate(R.layout.whats_new_dashboard_row, listView, false);

		FontableTextView wnTxtDate = (FontableTextView) dashboardView.findViewById(R.id.wnTxtDate);
		wnTxtBalance = (AutoResizeTextView) dashboardView.findViewById(R.id.wnTxtBalance);
		wnTxtFrame = (DecimalTextView) dashboardView.findViewById(R.id.wnTxtFrame);
		wnOverdraftGraphBGLayout = (RelativeLayout) dashboardView.findViewById(R.id.wnOverdraftGraphBGLayout);

		wnCreditCardsLayout = (RelativeLayout)dashboardView.findViewById(R.id.wnCreditCardsLayout);
		wnCreditCardRL = (RelativeLayout) dashboardView.findViewById(R.id.wnCreditCardRL);

		wnTxtDate.setText(userSessionData.getCurrentDate());
		wnTxtFrame.setText(userSessionData.getCurrentFrame());

		yitraAdkanit = userSessionData.getCurrentBalance();
		
		overdraftLimit = userSessionData.getCurrentFrame();
		
		return dashboardView;
	}

	/**
	 * The info row is inflated fresh each time. Item rows recycle `convertView` through a tagged
	 * `GroupViewDetailsHolder`.
	 */
	private View getDetailsView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parentView) {
		View groupView;
		if(groupPosition == infoRowPosition){
			groupView = ctx.getLayoutInflater().inflate(R.layout.current_group_info_row, parentView, false);
			TextView tv = (TextView) groupView.findViewById(R.id.txtValueDate);
			tv.setText(strTodayTxt);
		} else {
			GroupViewDetailsHolder groupViewHolder;
			// `convertView` may be a dashboard, cap or info view from another position. Only a
			// view tagged with the holder is reused.
			if(convertView != null && convertView.getTag() instanceof GroupViewDetailsHolder){
				groupViewHolder = (GroupViewDetailsHolder) convertView.getTag();
			} else{
				convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.whats_new_group_row, parentView, false);
				groupViewHolder = new GroupViewDetailsHolder(convertView);
				convertView.setTag(groupViewHolder);
			}
			LinearLayout imgCurrentSeparator = groupViewHolder.wnGroupSeparatorLayout;

			// An `OutOfMemoryError` while decoding the icon is swallowed, so the row still binds,
			// keeping whatever image the view already had.
			try{
				groupViewHolder.wnImgGroupIcon.
				setImageResource(iconsMap.get(groupDataList.get(groupPosition).getTopicId()));
			}catch(OutOfMemoryError oOm){

			}
			
			adjustFonts(groupPosition, groupViewHolder);

			// The separator below a row is hidden for the last data row when collapsed, and
			// whenever the row is expanded because the child row continues below it. Other
			// collapsed rows get a shadow line.
			if(groupPosition == getLastDataRowIndex() && !isExpanded){
				imgCurrentSeparator.setVisibility(View.GONE);
			} else if(groupPosition == infoRowPosition && !isExpanded){
				imgCurrentSeparator.setBackgroundResource(R.drawable.red_line);
				imgCurrentSeparator.setVisibility(View.VISIBLE);
			
				} else{
				if(isExpanded){
					imgCurrentSeparator.setVisibility(View.GONE);
				} else{
					imgCurrentSeparator.setBackgroundResource(R.drawable.shadow_insid_tavla);
					imgCurrentSeparator.setVisibility(View.VISIBLE);
				}
			}
			setDetailsTextViews(groupViewHolder, groupPosition);
			groupView = convertView;
		}

		return groupView;
	}

	private void setDetailsTextViews(final GroupViewDetailsHolder groupViewHolder, int groupPosition) {
		
		groupViewHolder.wnTxtActionDesc.setText(groupDataList.get(groupPosition).getActionDesc());
		groupViewHolder.wnTxtOriginalDate.setText(groupDataList.get(groupPosition).getOriginalDateShortFormatting());
		groupViewHolder.wnTxtSum.setText(groupDataList.get(groupPosition).getSumWithCurrency());
		groupViewHolder.wnTxtTopicName.setText(groupDataList.get(groupPosition).getTopicName());
		// When clickable is false the layout is also disabled. Nothing in the shown code enables
		// it again when this flag changes back.
		groupViewHolder.mainLayout.setIsbutton(shouldBeClickable);
		if (!shouldBeClickable) {
			groupViewHolder.mainLayout.setEnabled(false);
		}
	}

	/**
	 * `Boolean.valueOf(String)` is true only for "true" in any case, so null or other values
	 * select the regular font. New or real-time rows get the bold font.
	 */
	private void adjustFonts(int groupPosition,
			final GroupViewDetailsHolder groupViewHolder) {
		if(Boolean.valueOf(groupDataList.get(groupPosition).getNewRow()) || Boolean.valueOf(groupDataList.get(groupPosition).getRealTime())){
			FontUtils.setCustomFont(groupViewHolder.wnTxtActionDesc, ctx, "ArialBold.ttf");
		} else {
			FontUtils.setCustomFont(groupViewHolder.wnTxtActionDesc, ctx, "ARIAL.TTF");
		}
	}

	/**
	 * Child rows are inflated fresh on each call and never recycled, so visibility changes made in
	 * `handleVisibilty` never carry over from another row.
	 */
	@Override
	protected View createChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View childView = null;

		if(groupPosition == infoRowPosition){
			childView = ctx.getLayoutInflater().inflate(R.layout.current_child_info_row, parent, false);
			TextView tv = (TextView) childView.findViewById(R.id.txtValueDate);
			tv.setText(strTodayTxtDetails);
		} else {
			// Inflated with no parent, so the root's layout attributes are not applied from a
			// parent here.
			childView  = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.whats_new_child_row, null);
			ChildViewHolder viewHolder = new ChildViewHolder(childView);
			// One listener serves all four buttons and dispatches on the clicked view's id. The
			// parent is kept so the share path can inflate a matching row.
			WhatsNewClickListener clickListener = new WhatsNewClickListener(groupPosition, childView, parent);

			viewHolder.wnChildTxtGoTo1.setOnClickListener(clickListener);
			viewHolder.wnChildTxtGoTo2.setOnClickListener(clickListener);
			viewHolder.wnChildTxtFilter.setOnClickListener(clickListener);
			viewHolder.wnChildSharingCurrentWorldRL.setOnClickListener(clickListener);

			// These names are placeholders. `handleVisibilty` replaces the text of any button it
			// shows with an activity name.
			String topicName = childDataList.get(groupPosition).get(childPosition).getTopicName();

			viewHolder.wnChildTxtGoTo1.setText(topicName);
			viewHolder.wnChildTxtGoTo2.setText(topicName);
			viewHolder.wnChildTxtFilter.setText(topicName);

			handleVisibilty(groupPosition, childPosition, viewHolder);
		}

		return childView;
	}

	/**
	 * Starts with every action button hidden, then shows one, two or three of them by the size of
	 * the item's activity list. Any other size, including zero, leaves all three hidden. For
	 * example, with two activities the first goes to GoTo1 and the second to Filter, with one
	 * vertical separator between them.
	 */
	private void handleVisibilty(final int groupPosition, final int childPosition, ChildViewHolder viewHolder){
		boolean hasCreditCard = false;
		boolean hasRemark = false;

		// A card number of "0" counts as no card.
		if(groupDataList.get(groupPosition).getCreditCardNumber() != null && !groupDataList.get(groupPosition).getCreditCardNumber().equals("0")){
			hasCreditCard = true;
		}

		if(groupDataList.get(groupPosition).getHeara() != null && groupDataList.get(groupPosition).getHeara().length() > 0){
			hasRemark = true;
		}
		List<WhatsNewActivity> activities = groupDataList.get(groupPosition).getActivities();


		viewHolder.wnChildSepVertical1.setVisibility(View.GONE);
		viewHolder.wnChildSepVertical2.setVisibility(View.GONE);
		viewHolder.wnChildTxtGoTo1.setVisibility(View.GONE);
		viewHolder.wnChildTxtGoTo2.setVisibility(View.GONE);
		viewHolder.wnChildTxtFilter.setVisibility(View.GONE);
		// Only the first child of a group draws the top separator.
		viewHolder.wnChildSeparator.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);

		if(activities.size() == 1){
			// A single activity whose topic is the what's-new world itself becomes a filter button
			// inside this list rather than a jump to another world.
			if(activities.get(0).getTopicIndex().equals(WorldTypeEnum.WHATS_NEW.getTopicIndex())){
				viewHolder.wnChildTxtFilter.setVisibility(View.VISIBLE);
				viewHolder.wnChildTxtFilter.setText(activities.get(0).getName());
			} else{
				viewHolder.wnChildTxtGoTo1.setVisibility(View.VISIBLE);
				viewHolder.wnChildTxtGoTo1.setText(activities.get(0).getName());
			}
		} else if(activities.size() == 2){
			viewHolder.wnChildSepVertical1.setVisibility(View.VISIBLE);

			viewHolder.wnChildTxtGoTo1.setVisibility(View.VISIBLE);
			viewHolder.wnChildTxtGoTo1.setText(activities.get(0).getName());
			viewHolder.wnChildTxtFilter.setVisibility(View.VISIBLE);
			viewHolder.wnChildTxtFilter.setText(activities.get(1).getName());
		} else if(activities.size() == 3){
			viewHolder.wnChildSepVertical1.setVisibility(View.VISIBLE);
			viewHolder.wnChildSepVertical2.setVisibility(View.VISIBLE);

			viewHolder.wnChildTxtGoTo1.setVisibility(View.VISIBLE);
			viewHolder.wnChildTxtGoTo1.setText(activities.get(0).getName());
			viewHolder.wnChildTxtGoTo2.setVisibility(View.VISIBLE);
			viewHolder.wnChildTxtGoTo2.setText(activities.get(1).getName());
			viewHolder.wnChildTxtFilter.setVisibility(View.VISIBLE);
			viewHolder.wnChildTxtFilter.setText(activities.get(2).getName());
		}


		// Real-time items never show the card/remark strip and use the short grey height, whatever
		// their card or remark values.
		if(Boolean.valueOf(groupDataList.get(groupPosition).getRealTime())){
			viewHolder.wnChildUpLayout.setVisibility(View.GONE);
			viewHolder.wnChildSep.setVisibility(View.GONE);
			viewHolder.wnChildGreyLayout.setLayoutParams(childGreyMinParams);
		} else if(!hasCreditCard && !hasRemark){
			viewHolder.wnChildDownLayout.setVisibility(View.VISIBLE);
			viewHolder.wnChildUpLayout.setVisibility(View.GONE);
			viewHolder.wnChildSep.setVisibility(View.GONE);
			viewHolder.wnChildGreyLayout.setLayoutParams(childGreyMinParams);
		} else{
			// Has a card or a remark: the upper strip and its separator are shown, and the grey
			// area uses the tall height. Each of the card and remark fields is then shown only if
			// it has a value.
			viewHolder.wnChildDownLayout.setVisibility(View.VISIBLE);
			viewHolder.wnChildUpLayout.setVisibility(View.VISIBLE);
			viewHolder.wnChildSep.setVisibility(View.VISIBLE);
			viewHolder.wnChildGreyLayout.setLayoutParams(childGreyMaxParams);

			if(hasCreditCard){
				viewHolder.wnChildTxtCardLabel.setVisibility(View.VISIBLE);
				viewHolder.wnChildTxtCard.setVisibility(View.VISIBLE);
				// The presence check reads the group item, but the text comes from the child item
				// at the same position.
				viewHolder.wnChildTxtCard.setText(childDataList.get(groupPosition).get(childPosition).getCreditCardNumber());
			} else{
				viewHolder.wnChildTxtCardLabel.setVisibility(View.GONE);
				viewHolder.wnChildTxtCard.setVisibility(View.GONE);
			}

			if(hasRemark){
				viewHolder.wnChildTxtRemark.setVisibility(View.VISIBLE);
				viewHolder.wnChildTxtRemark.setText(childDataList.get(groupPosition).get(childPosition).getHeara());
			} else{
				viewHolder.wnChildTxtRemark.setVisibility(View.GONE);
			}
		}
		// The red line marks the child of the info row position.
		viewHolder.wnChildRedLine.setVisibility(groupPosition == infoRowPosition ? View.VISIBLE : View.GONE);		
	}

	public void setInfoRowPosition(int position) {
		infoRowPosition = position;
	}


	/**
	 * Holds the group index so a click can look up that row's item when it fires, not when it is
	 * bound.
	 */
	private class WhatsNewClickListener implements View.OnClickListener{

		private int groupPosition;
		private View convertView;
		private ViewGroup groupView;

		public WhatsNewClickListener(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		public WhatsNewClickListener(int groupPosition, View convertView, ViewGroup groupView){
			this.groupPosition = groupPosition;
			this.convertView = convertView;
			this.groupView = groupView;
		}

		/**
		 * API 17 is the level that added `setTextDirection`, which the share path calls.
		 */
		@TargetApi(17)
		@Override
		public void onClick(View v) {
			// Any exception from a click, including a failed cast of `container`, is logged and
			// the click does nothing more.
			try {
				int id = v.getId();
				// GoTo1 always jumps to the world of the first activity, matching
				// `handleVisibilty`, which puts activity 0 on that button whenever it is visible.
				if (id == R.id.wnChildTxtGoTo1) {
					((WhatsNewWorld)container).goToOtherWorld(groupDataList.get(groupPosition).getActivities().get(0).getTopicIndex());
				} else if (id == R.id.wnChildTxtGoTo2) {
					// Multi-check items first request the deposit's check list, and the image
					// screen opens from the callback. Other items open at once with a single check
					// built from the item.
					if(MULTI_CHECK_CATEGORY.equals(groupDataList.get(groupPosition).getCategoryCode())){
						getMultiChecksData(groupPosition, groupDataList.get(groupPosition).getAsmachta(), 
								groupDataList.get(groupPosition).getOriginalDate(),
								groupDataList.get(groupPosition).getOriginalDateShortFormatting(),
								groupDataList.get(groupPosition).getSum(),
								groupDataList.get(groupPosition).getIskaNumberReversed());
					} else{
						openCheckImage(groupPosition, null, groupDataList.get(groupPosition));
					}
				} else if (id == R.id.wnChildTxtFilter) {
					((WhatsNewWorld)container).filterTopic(groupDataList.get(groupPosition));
				} else if (id == R.id.wnChildSharingCurrentWorldRL) {

					CrittercismManager.beginTransaction ("Sharing Data Flow");
					CrittercismManager.leaveBreadcrumb("WhatsNewAdapter click on shareButton");

					// Builds a separate copy of the child row to include in the share image, so
					// the on-screen row is left unchanged.
					View child = ctx.getLayoutInflater().inflate(R.layout.whats_new_child_row, groupView, false);
					SharingRelativeLayout sharingRL = (SharingRelativeLayout) child.findViewById(R.id.wnChildSharingCurrentWorldRL);
					LinearLayout wnChildDownLayoutChild = (LinearLayout)child.findViewById(R.id.wnChildDownLayout);
					ImageView wnChildSepChild = (ImageView)child.findViewById(R.id.wnChildSep);
					FontableTextView wnChildTxtCardChild = (FontableTextView)child.findViewById(R.id.wnChildTxtCard);
					FontableTextView wnChildTxtCardLabelChild = (FontableTextView)child.findViewById(R.id.wnChildTxtCardLabel);
					FontableTextView wnChildTxtRemarkChild = (FontableTextView)child.findViewById(R.id.wnChildTxtRemark);

					wnChildTxtCardChild.setText(groupDataList.get(groupPosition).getCreditCardNumber());
					wnChildTxtRemarkChild.setText(groupDataList.get(groupPosition).getHeara());

					// Uses the same "0" means no card rule as `handleVisibilty`.
					if("0".equals(groupDataList.get(groupPosition).getCreditCardNumber())){
						wnChildTxtCardChild.setVisibility(View.GONE);
						wnChildTxtCardLabelChild.setVisibility(View.GONE);
					} else{
						wnChildTxtCardChild.setVisibility(View.VISIBLE);
						wnChildTxtCardLabelChild.setVisibility(View.VISIBLE);
					}

					// The share button, the action strip and its separator are removed so the
					// shared image shows only the card and remark details.
					sharingRL.setVisibility(View.GONE);
					wnChildDownLayoutChild.setVisibility(View.GONE);
					wnChildSepChild.setVisibility(View.GONE);

					// Builds a group view with no `convertView`, so a fresh row is inflated and
					// bound for the snapshot instead of taking the one on screen.
					View parentView = getGroupView(groupPosition, true, null, null);
					AutoResizeTextView wnTxtSum = (AutoResizeTextView) parentView.findViewById(R.id.wnTxtSum);
					// Forces left-to-right direction so the sum and its sign keep their order in
					// the shared image.
					wnTxtSum.setTextDirection(View.TEXT_DIRECTION_LTR);

					// Share with the details row only when there is a card number or a remark to show
					if(groupDataList.get(groupPosition).getCreditCardNumber() != null && !"0".equals(groupDataList.get(groupPosition).getCreditCardNumber()) && !"".equals(groupDataList.get(groupPosition).getCreditCardNumber())
							||
							!"".equals(groupDataList.get(groupPosition).getHeara()) && groupDataList.get(groupPosition).getHeara() != null){

						CrittercismManager.leaveBreadcrumb("WhatsNewAdapter before ViewUtils.shareView with content child");
						// Shares the group row together with the details copy.
						ViewUtils.shareView(ctx, parentView, child, ctx.getString(R.string.sharing_whatsnew_world), sharingInvocation);
					} else{
						CrittercismManager.leaveBreadcrumb("WhatsNewAdapter before ViewUtils.shareView with null child");
						ViewUtils.shareView(ctx, parentView, null, ctx.getString(R.string.sharing_whatsnew_world), sharingInvocation);
					}
				}
			} catch (Exception e) {
				// Logs the failure instead of letting it propagate out of the click handler.
				LogUtils.e(TAG, "exception onClick", e);		
			}
		}
	}

	/**
	 * Asynchronous: returns at once, and the check screen opens only if the request succeeds. On
	 * failure an alert dialog is opened and the check screen does not open.
	 */
	private void getMultiChecksData(final int position, String operationId, String checkDate, String valueDate, String amount, String transactionId) {

		final DefaultCallback<CheckImageDepositSummary> callback = new DefaultCallback<CheckImageDepositSummary>(ctx, container.getErrorManager()) {

			@Override
			public void onPostSuccess(
					final CheckImageDepositSummary result) {
				logV("CheckInfoMultiple - Succeed!");
				// Passes the summary items, so `openCheckImage` builds one entry per check and
				// marks the launch as coming from a pack.
				openCheckImage(position, result.getCheckImagesSummaryItems(), groupDataList.get(position));
			}

			@Override
			public void onFailure(BranotecException e) {
				logV("WhatsNew - CheckInfoMultiple: Failed to get checks data");
				container.getErrorManager().openAlertDialog(ctx, e);
			}

		};

		container.getInvocationApi().getChecks().checkInfoMultipleDeposits(callback, operationId, checkDate, valueDate, amount, transactionId);

	}

	/**
	 * When `checkImageSummaryArray` is null, one check is built from the item's own reference,
	 * date and sum. Otherwise each summary item becomes a check with its front and back URLs.
	 */
	public void openCheckImage(final int position, List<CheckImageSummary> checkImageSummaryArray, MaChadashItem maChadashItem) {
		// When memory is low, an alert is shown and the image screen is not started.
		if (BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(ctx.getResources()))) {
			errorManager.openAlertDialog(ctx ,errorManager.getErrorMessage(147));
		} else {
			Intent i = new Intent(ctx, SingleCheckActivity.class);
			setCheckData(position, checkImageSummaryArray, maChadashItem);
			i.putParcelableArrayListExtra("singleChecksData", singleChecksData);
			i.putExtra("currCheckIndex", currCheckIndex);
			i.putExtra("isFromCurrent", true);
			// True only on the multi-check path, because that is the only caller that passes a
			// non-null list.
			boolean isFromCurrentPack = false;
			if (checkImageSummaryArray != null) {
				isFromCurrentPack = true;
			}			
			i.putExtra("isFromCurrentPack", isFromCurrentPack);
			ctx.startActivity(i);

		}
	}
	
	/**
	 * Replaces `singleChecksData` with a new list, so a list already handed to an earlier intent
	 * is not changed. An empty summary list yields an empty check list.
	 */
	private void setCheckData(final int position, List<CheckImageSummary> checkImageSummaryArray, MaChadashItem maChadashItem) {
		singleChecksData = new ArrayList<SingleCheckData>();
		if (checkImageSummaryArray == null) { // No summary items: build a single check from the item's own data
			singleChecksData.add(new SingleCheckData(maChadashItem.getAsmachta(), maChadashItem.getOriginalDate(), maChadashItem.getSum()));
			currCheckIndex = 0;
		} else {
			for(CheckImageSummary check : checkImageSummaryArray){
				// The leading true is the flag that separates pack entries from the single-item
				// constructor used above.
				singleChecksData.add(new SingleCheckData(true, check.getAsmachta(), check.getDate(), check.getAmount(), check.getIndex(), check.getUrlFront(), check.getUrlBack()));
			}
		}
	}

	/**
	 * Caches the `findViewById` results for one group row. It is stored as the row's tag, which
	 * lets `getDetailsView` recognise reusable views.
	 */
	private class GroupViewDetailsHolder {
		private LinearLayout wnGroupSeparatorLayout;
		private AutoResizeTextView wnTxtActionDesc;
		private ImageView wnImgGroupIcon;
		private FontableTextView wnTxtOriginalDate;
		private FontableTextView wnTxtRealTime;
		private AutoResizeTextView wnTxtSum;
		private FontableTextView wnTxtTopicName;
		private ClickableRelativeLayout mainLayout;

		public GroupViewDetailsHolder(View v) {
			wnGroupSeparatorLayout = (LinearLayout)v.findViewById(R.id.wnGroupSeparatorLayout);
			wnTxtActionDesc = (AutoResizeTextView) v.findViewById(R.id.wnTxtActionDesc);
			wnImgGroupIcon = (ImageView) v.findViewById(R.id.wnImgGroupIcon);
			wnTxtOriginalDate = (FontableTextView) v.findViewById(R.id.wnTxtOriginalDate);
			wnTxtRealTime = (FontableTextView) v.findViewById(R.id.wnTxtRealTime);
			wnTxtSum = (AutoResizeTextView) v.findViewById(R.id.wnTxtSum);
			wnTxtTopicName = (FontableTextView) v.findViewById(R.id.wnTxtTopicName);
			mainLayout = (ClickableRelativeLayout) v.findViewById(R.id.acc_layout);
		}
	}

	/**
	 * Looks up the views of one freshly inflated child row so `handleVisibilty` and
	 * `createChildView` can set them.
	 */
	private class ChildViewHolder{

		private RelativeLayout wnChildSharingCurrentWorldRL;
		private LinearLayout wnChildGreyLayout;
		private RelativeLayout wnChildUpLayout;
		private ImageView wnChildSep;
		private ImageView wnChildSepVertical1;
		private ImageView wnChildSepVertical2;
		private LinearLayout wnChildDownLayout;
		private FontableTextView wnChildTxtCard;
		private FontableTextView wnChildTxtGoTo1;
		private FontableTextView wnChildTxtGoTo2;
		private FontableTextView wnChildTxtFilter;
		private TextView wnChildTxtCardLabel;
		private TextView wnChildTxtRemark;		
		private ImageView wnChildSeparator;
		private LinearLayout wnChildRedLine;


		public ChildViewHolder(View childView) {
			wnChildGreyLayout = (LinearLayout) childView.findViewById(R.id.wnChildGreyLayout);
			wnChildUpLayout = (RelativeLayout)childView.findViewById(R.id.wnChildUpLayout);
			wnChildSep = (ImageView)childView.findViewById(R.id.wnChildSep);
			wnChildSepVertical1 = (ImageView)childView.findViewById(R.id.wnChildSepVertical1);
			wnChildSepVertical2 = (ImageView)childView.findViewById(R.id.wnChildSepVertical2);
			wnChildDownLayout = (LinearLayout)childView.findViewById(R.id.wnChildDownLayout);
			wnChildTxtGoTo1 = (FontableTextView)childView.findViewById(R.id.wnChildTxtGoTo1);
			wnChildTxtGoTo2 = (FontableTextView)childView.findViewById(R.id.wnChildTxtGoTo2);
			wnChildTxtFilter = (FontableTextView)childView.findViewById(R.id.wnChildTxtFilter);
			wnChildTxtCard = (FontableTextView)childView.findViewById(R.id.wnChildTxtCard);
			wnChildTxtCardLabel = (TextView)childView.findViewById(R.id.wnChildTxtCardLabel);
			wnChildTxtRemark = (TextView)childView.findViewById(R.id.wnChildTxtRemark);
			wnChildSeparator = (ImageView) childView.findViewById(R.id.wnChildSeparator);
			wnChildRedLine = (LinearLayout) childView.findViewById(R.id.wnChildRedLine);
			wnChildSharingCurrentWorldRL = (RelativeLayout) childView.findViewById(R.id.wnChildSharingCurrentWorldRL);
		}		
	}


	/**
	 * Runs its body once per adapter. The bar is built only when the balance and frame are both
	 * non-empty and the balance contains a minus sign, and it is hidden when either string is
	 * empty or the balance has no minus. A frame equal to zero builds no bar and leaves the
	 * layout's visibility as it was.
	 */
	private void initOverdraftGraph() {

		try{
			if( !isOverdraphtShowedOnce	){
				// Clears any earlier bar, so only one image ever sits in the layout.
				wnOverdraftGraphBGLayout.removeAllViews();


				if(!TextUtils.isEmpty(yitraAdkanit) && !TextUtils.isEmpty(overdraftLimit) && yitraAdkanit.indexOf(MINUS) != -1){
					overdarftCurrWidth=overdraftMinWidth;

					String balance = NumberUtils.stripInvalidCharacters(yitraAdkanit);
					String overdraft = NumberUtils.stripInvalidCharacters(overdraftLimit);
	
					// A value that `BigDecimal` cannot parse throws here, and the catch below
					// hides the graph. Because the flag is not set in that case, a later call
					// tries again.
					BigDecimal decimalOverdraft = new BigDecimal(overdraft);					
					if(decimalOverdraft.compareTo(BigDecimal.ZERO)!=0)
						{
						wnOverdraftGraphBGLayout.setVisibility(View.VISIBLE);
						// Rounding mode 4 is `ROUND_HALF_UP`, and the quotient keeps the balance's
						// scale. For example, "-500.00" over "1000.00" gives -0.50, so the target
						// width is 0.50 times the max width. `Math.abs` drops the sign whichever
						// way stripping left it.
						BigDecimal percents=(new BigDecimal(balance)).divide(decimalOverdraft,4);
						overdraftWidth= Math.abs((percents.multiply(new  BigDecimal(overdraftMaxWidth))).doubleValue());
	
						overdraftImage=new ImageView(ctx);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						overdraftImage.setBackgroundResource(R.drawable.cw_frame_blue_bar);
						overdraftImage.setLayoutParams(params);
						wnOverdraftGraphBGLayout.addView(overdraftImage);
	
						// A new `Handler` replaces the old one each time. The `removeCallbacks`
						// call acts only on this fresh handler.
						overdraftIncrementor=new Handler();
						overdraftIncrementor.removeCallbacks(overdarftIncrement);
						// Posted with no delay, so the first growth step runs on the next pass of
						// the message loop.
						overdraftIncrementor.postDelayed(overdarftIncrement, 0	);
						}
				}else{
					wnOverdraftGraphBGLayout.setVisibility(View.GONE);
				}
				
					isOverdraphtShowedOnce	=true;
			}
		}catch (Exception e){
			LogUtils.d(TAG, e.getMessage(),e);
			wnOverdraftGraphBGLayout.setVisibility(View.GONE);
		}
	}

	// Widens the overdraft bar step by step until it reaches its target or maximum width
	private Runnable overdarftIncrement=new Runnable() {

		@Override
		public void run() {					
			// Each run widens the bar by 3 px and posts itself again, which gives one step per
			// loop pass. For example, with a min of 13 px and a target of 40 px, the widths are
			// 13, 16, … 40, and the next check at 43 stops the animation. The max-width check also
			// caps a target above 100% of the frame.
			if(overdarftCurrWidth < overdraftWidth && overdarftCurrWidth<overdraftMaxWidth	){
				// The width is truncated to an int, so fractional pixels from the dp conversion
				// are dropped.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) overdarftCurrWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
				overdraftImage.setLayoutParams (params);
				overdarftCurrWidth = overdarftCurrWidth + 3;
				overdraftIncrementor.post(this);
			}else{
				overdraftIncrementor.removeCallbacks(overdarftIncrement);
			}
		}
	};

	/**
	 * Fills the dashboard's card area with one item per debit date that has a date. When
	 * `visibile` is false, or when no date qualifies, the whole block is hidden.
	 */
	public void initCreditCards(CreditCardDebitDateSummary creditCardDebitDateSummary, boolean visibile) {
		if (visibile) {
			LayoutInflater inflater = ctx.getLayoutInflater();
			
			wnCreditCardRL.setVisibility(View.VISIBLE);
			
			// Counts the items added. It serves as the view id, the slot selector in the switch
			// and the test for whether anything was shown.
			int id=0;
			// Clears items from an earlier call so repeated calls do not stack duplicates.
			wnCreditCardsLayout.removeAllViews();
			for(CreditCardDebitDate creditCardDebitDate : creditCardDebitDateSummary.getDebitDates()){
				if(!TextUtils.isEmpty (creditCardDebitDate.getTaarichChiuv ())){
					// Inflated with the parent but not attached, so `getLayoutParams` returns
					// `RelativeLayout` params that the switch can change.
					View creditCardItem = inflater.inflate(R.layout.wn_credit_card_item, wnCreditCardsLayout, false);
					creditCardItem.setId(id);
					FontableTextView wnTxtCreditCardDate = (FontableTextView) creditCardItem.findViewById(R.id.wnTxtCreditCardDate);
					FontableTextView wnTxtCreditCardSum = (FontableTextView) creditCardItem.findViewById(R.id.wnTxtCreditCardSum);
					ImageView wnImgCreditCard = (ImageView) creditCardItem.findViewById(R.id.wnImgCreditCard);
		
					wnTxtCreditCardDate.setText(creditCardDebitDate.getTaarichChiuv());
					wnTxtCreditCardSum.setText(creditCardDebitDate.getSchumChiuv());
					// Slots 0–3 form a two-by-two grid: 0 at the right edge, 1 shifted left by 89
					// dp, and 2 and 3 the same moved down by 54.33 dp. The card image shows only
					// on the shifted items. An id of 4 or more matches no case, so the item keeps
					// its default params.
					switch(id){
					case 0:
						wnImgCreditCard.setVisibility(View.GONE);
						((RelativeLayout.LayoutParams)creditCardItem.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
						break;
					case 1:
						wnImgCreditCard.setVisibility(View.VISIBLE);
						((RelativeLayout.LayoutParams)creditCardItem.getLayoutParams()).setMargins(0, 0,ResolutionUtils.getPixels(89.0, ctx.getResources()),0);
						break;
					case 2:
						wnImgCreditCard.setVisibility(View.GONE);
						((RelativeLayout.LayoutParams)creditCardItem.getLayoutParams()).setMargins(0, ResolutionUtils.getPixels(54.33, ctx.getResources()),0,0);
						break;
					case 3:
						wnImgCreditCard.setVisibility(View.VISIBLE);
						((RelativeLayout.LayoutParams)creditCardItem.getLayoutParams()).setMargins(0,ResolutionUtils.getPixels(54.33, ctx.getResources()),ResolutionUtils.getPixels(89.0, ctx.getResources()),0);
						break;
					}
					wnCreditCardsLayout.addView(creditCardItem);
					id=id+1;
				}
			}
			if(id==0){
				wnCreditCardRL.setVisibility(View.GONE);
			}
		} else{
		wnCreditCardRL.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the details title inside the kept dashboard view. The change lasts as long as this
	 * adapter's dashboard.
	 */
	public void hideDetails(){
		((RelativeLayout)dashboardView.findViewById(R.id.wnDetailsTitleLayout)).setVisibility(View.GONE);
	}

	/**
	 * Refreshes the dashboard texts when they exist, then builds the overdraft graph. Only the
	 * first successful call draws the bar, because of the once-only flag.
	 */
	public void playAnimation() {
		if(wnTxtBalance != null){
			wnTxtBalance.setText(userSessionData.getCurrentBalance());
			wnTxtFrame.setText(userSessionData.getCurrentFrame());
			dashboardView.invalidate();
			dashboardView.requestLayout();
			wnTxtBalance.requestLayout();
		}
		initOverdraftGraph();
	}

	/**
	 * These are read when the info group and child rows are bound, so they must be set before that
	 * row is drawn to avoid showing null text.
	 */
	public void setTodayTexts(String strTodayTxt, String strTodayTxtDetails) {
		this.strTodayTxt = strTodayTxt;
		this.strTodayTxtDetails = strTodayTxtDetails;
	}

}
