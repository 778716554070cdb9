/*
 * Drives an expandable list for a capital-market screen. Group 0 is a single dashboard row: the
 * portfolio total, three index summaries, the daily change and a refresh button. Group 1 and the
 * base class's rounded-corners bottom index are decorative white-box edges, and the other groups
 * each show one security from groupDataList through a cached view holder. setDashboardData only
 * stores a summary. Each time group 0 is built, the dashboard is inflated and then bound from that
 * summary, and the summary is kept in data for getDashboardView and playAnimation. The refresh
 * button disables the list and asks the container, which must be a CapitalMarketWorld, to reload.
 */
package com.valvinia.commonbankappservices.capitalmarket;

import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.CapitalMarketMainDataSummary;
import com.branotec.entities.transaction.RealTimeItem;
import com.branotec.entities.transaction.SecurityItem;
import com.branotec.entities.transaction.StockIndexItem;
import com.branotec.entities.transaction.UserSecuritiesPortfolioSummary;

/**
 * Group items are UserSecuritiesPortfolioSummary and child items are SecurityItem; only group rows
 * are built here.
 */
public class CapitalMarketAdapter extends BranotecExpandableListAdapter<UserSecuritiesPortfolioSummary,SecurityItem>{
	/**
	 * Holds the dashboard row; every dashboard field below points into it and is replaced each
	 * time initializeDashboardView runs.
	 */
	private View dashboardView;
	/**
	 * Holds the original right margin of the first index percent text, read right after inflation.
	 * setStockUpDownImage sets margins to 0 when an arrow hides and restores this value when an
	 * arrow shows again.
	 */
	private int rightMarginForPercValue;
	/**
	 * Top level row data
	 */
	private CapitalMarketMainDataSummary dashboardData;
	private AutoResizeTextView CM_txtViewTotalValue;
	private AutoResizeTextView txtTelAvivIndexValue;
	private FontableTextView txtTelAvivIndexPercChange;
	private ImageView imgNightDayTelAvivIndex;
	private ImageView imgUpDownTelAvivIndex;
	private AutoResizeTextView txtBlueTechIndexValue;
	private FontableTextView txtBlueTechIndexPercChange;
	private ImageView imgNightDayBlueTechIndex;
	private ImageView imgUpDownBlueTechIndex;
	private AutoResizeTextView txtTelAviv100IndexValue;
	private FontableTextView txtTelAviv100IndexPercChange;
	private ImageView imgNightDayTelAviv100Index;
	private ImageView imgUpDownTelAviv100Index;
	private FontableTextView CM_txtViewDailyChangeTitle;
	private DecimalTextView CM_txtViewDailyChangeValue;
	private FontableTextView CM_txtViewDailyChangePercent;
	private ImageView imgMyFolderUpDownIndex;
	private ImageButton imgViewRefresh;
	private FontableTextView CM_txtViewDataDelayTitle;
	private FontableTextView CM_txtViewTelAviv100Title;
	private FontableTextView CM_txtViewBlueTechTitle;
	private FontableTextView CM_txtViewTelAvivIndexTitle;
	/**
	 * Holds the summary last passed to initCapitalMarketFieldsData, which getDashboardView and
	 * playAnimation read for the total value; it can differ from dashboardData if that public
	 * method is called directly.
	 */
	CapitalMarketMainDataSummary data;
	/**
	 * -1 means not yet captured. The first getDetailsView call always inflates a fresh row,
	 * because no view yet carries the holder tag. So both paddings come from an untouched row and
	 * are reused for every later row, including recycled ones whose padding was already changed.
	 */
	private int stockChangePercPaddingTop = -1;
	private int stockChangePercPaddingRight = -1;

	/**
	 * Sets no state of its own, so every dashboard view stays null until group 0 is first created.
	 */
	public CapitalMarketAdapter(BranotecFragment container,
			PickersLayout pickerLayout, UserSessionData userSessionData,
			ViewGroup bgLayout, PinnedHeaderExpListView listView,
			ViewGroup titleLayout) {
		super(container, pickerLayout, userSessionData, bgLayout, listView,
				titleLayout);
	}

	/**
	 * Inflates the dashboard view and initializes its content
	 */
	private void initializeDashboardView(ViewGroup viewGroup) {
		// Inflated with listView for layout params but not attached; the list attaches it when
		// createGroupView returns it.
		dashboardView = ctx.getLayoutInflater().inflate(
				R.layout.capital_market_dashboard_row, listView, false);

		CM_txtViewTotalValue = (AutoResizeTextView) dashboardView
				.findViewById(R.id.CM_txtViewTotalValue);
		txtTelAvivIndexValue = (AutoResizeTextView) dashboardView
				.findViewById(R.id.CM_txtViewTelAvivIndexValue);
		txtTelAvivIndexPercChange = (FontableTextView) dashboardView
				.findViewById(R.id.CM_txtViewTelAvivIndexPercChange);

		imgNightDayTelAvivIndex = (ImageView) dashboardView
				.findViewById(R.id.CM_imgTelAvivIndex);
		imgUpDownTelAvivIndex = (ImageView) dashboardView
				.findViewById(R.id.CM_imgTelAvivIndexkUpDown);

		txtBlueTechIndexValue = (AutoResizeTextView) dashboardView
				.findViewById(R.id.CM_txtViewBlueTechIndexValue);
		txtBlueTechIndexPercChange = (FontableTextView) dashboardView
				.findViewById(R.id.CM_txtViewBlueTechStockChangePerc);
		imgNightDayBlueTechIndex = (ImageView) dashboardView
				.findViewById(R.id.CM_imgBlueTechIndex);
		imgUpDownBlueTechIndex = (ImageView) dashboardView
				.findViewById(R.id.CM_imgBlueTechIndexStockUpDown);

		txtTelAviv100IndexValue = (AutoResizeTextView) dashboardView
				.findViewById(R.id.CM_txtViewTelAviv100IndexValue);
		txtTelAviv100IndexPercChange = (FontableTextView) dashboardView
				.findViewById(R.id.CM_txtViewTelAviv100StockChangePerc);
		imgNightDayTelAviv100Index = (ImageView) dashboardView
				.findViewById(R.id.CM_imgTelAviv100Index);
		imgUpDownTelAviv100Index = (ImageView) dashboardView
				.findViewById(R.id.CM_imgTelAviv100IndexStockUpDown);

		CM_txtViewDailyChangeTitle = (FontableTextView) dashboardView
				.findViewById(R.id.CM_txtViewDailyChangeTitle);
		CM_txtViewDailyChangeValue = (DecimalTextView) dashboardView
				.findViewById(R.id.CM_txtViewDailyChangeValue);
		CM_txtViewDailyChangePercent = (FontableTextView) dashboardView
				.findViewById(R.id.CM_txtViewDailyChangePercent);
		imgMyFolderUpDownIndex = (ImageView) dashboardView
				.findViewById(R.id.CM_imgBigStockChange);
		imgViewRefresh = (ImageButton) dashboardView
				.findViewById(R.id.CM_btnRefresh);
		// The refresh button shows only an image, so its spoken label comes from the session's
		// accessibility strings.
		imgViewRefresh.setContentDescription(UserSessionData.getInstance()
				.getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getRefresh());
		
		CM_txtViewDataDelayTitle = (FontableTextView) dashboardView.findViewById(R.id.CM_txtViewDataDelayTitle);
		CM_txtViewTelAviv100Title = (FontableTextView) dashboardView.findViewById(R.id.CM_txtViewTelAviv100Title);
		CM_txtViewBlueTechTitle = (FontableTextView) dashboardView.findViewById(R.id.CM_txtViewBlueTechTitle);
		CM_txtViewTelAvivIndexTitle = (FontableTextView) dashboardView.findViewById(R.id.CM_txtViewTelAvivIndexTitle);
		

		
		// Must run before any setStockUpDownImage call, which may zero this margin; the cast
		// requires the percent text to sit in a RelativeLayout.
		rightMarginForPercValue = ((RelativeLayout.LayoutParams)txtTelAvivIndexPercChange.getLayoutParams()).rightMargin;

		// Needs CM_txtViewDataDelayTitle, which is found above.
		setRealTimeText();
		
		// Refresh fires only on ACTION_UP, but every event returns true, so the button consumes
		// the whole gesture. The list is disabled first, and nothing in this class re-enables it.
		View.OnTouchListener refreshTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(android.view.View v,
					android.view.MotionEvent event) {
	
				if(event.getAction() == MotionEvent.ACTION_UP){
					listView.setEnabled(false);
					LogUtils.d("devuser", "onTouch");
					((CapitalMarketWorld)container).refreshData();



				}
				return true;

			}};

			imgViewRefresh.setOnTouchListener(refreshTouchListener);

	}

	/**
	 * Get the dashboard view.
	 * Should be called after initializeDashboardView is called.
	 */
	private View getDashboardView(int groupPosition, boolean isExpandable,
			View convertView, ViewGroup parentView) {
		
		// Text is replaced only when both data and its ShoviTik are non-null; otherwise the
		// freshly inflated layout text stays. The parameters are not used.
		if (data != null && data.getShoviTik() != null) {
			CM_txtViewTotalValue.setText(data.getShoviTik());
			CM_txtViewTotalValue.requestLayout();
		}

		return dashboardView;
	}

	@Override
	protected View createGroupView(int groupPosition, boolean isExpandable,
			View convertView, ViewGroup parentView) {
		// Checked first so rows the base class marks fictitious never reach the position-based
		// branches, including position 0.
		if(isFictitiousRow(groupPosition)) {
			return ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parentView, false);
		}

		View view;
		// The order matters: the views must exist before initCapitalMarketFieldsData writes into
		// them. convertView is ignored, so the dashboard is rebuilt and rebound from dashboardData
		// on every call.
		if(groupPosition == 0){
			initializeDashboardView(parentView);
			initCapitalMarketFieldsData(dashboardData);
			view = getDashboardView(groupPosition, isExpandable, convertView, parentView);
		}else if(groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex()){
			view = ctx.getLayoutInflater().inflate(R.layout.whitebox_corners_group_row,
					parentView, false);
			view.setBackgroundResource(groupPosition == 1 ? R.drawable.whitebox_top : R.drawable.whitebox_bottom);
			ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		}else{
			// Every remaining position is treated as a security row.
			view = getDetailsView(groupPosition, isExpandable, convertView, parentView);
		}

		return view;
	}

	private View getDetailsView(int groupPosition, boolean isExpandable,
			View convertView, ViewGroup parentView) {
		GroupViewDetailsHolder detailsHolder;
		// Only views built below carry this holder as their tag, so a recycled dashboard or corner
		// view is never reused as a security row.
		if ((convertView != null) && ((convertView.getTag() instanceof GroupViewDetailsHolder))) {
			detailsHolder = (GroupViewDetailsHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(
					this.ctx.getApplicationContext()).inflate(
					R.layout.capital_market_securities_group_row, parentView, false);
			detailsHolder = new GroupViewDetailsHolder(convertView);
			convertView.setTag(detailsHolder);
		}
		// Each field is copied as text from the group item at the same position; no formatting
		// happens here.
		detailsHolder.CMS_txtViewStockName.setText(groupDataList
				.get(groupPosition).getShemNiar());
		detailsHolder.CMS_txtViewStockValue.setText(groupDataList.get(
				groupPosition).getShaarLast());
		detailsHolder.CMS_txtViewTotalValue.setText(groupDataList.get(
				groupPosition).getShoviWithCurrency());
		detailsHolder.CMS_txtViewAmountHeld.setText(groupDataList.get(
				groupPosition).getKamut());
		detailsHolder.CMS_txtViewPercentChange.setText(groupDataList
				.get(groupPosition).getShinui());

		// INVISIBLE keeps the shadow's space on the last data row. Other rows reset the drawable
		// and visibility because a recycled view may come from that last row.
		if (groupPosition == getLastDataRowIndex()) {
			detailsHolder.wbShadow.setVisibility(View.INVISIBLE);
		}
		else
		{
			detailsHolder.wbShadow.setBackgroundResource(R.drawable.shadow_insid_tavla);
			detailsHolder.wbShadow.setVisibility(View.VISIBLE);
		}
		
		
		// The arrow is chosen from the displayed text. For example, "-1.25%" gets a down arrow,
		// "%0.00" or "0.00%" gets no arrow, and any other text, such as "0.50%" or even "0.0%",
		// gets an up arrow.
		String percChange = detailsHolder.CMS_txtViewPercentChange.getText().toString();
		if(percChange.indexOf("-") != -1){
			detailsHolder.CMS_imgStockUpDown.setBackgroundResource(R.drawable.stock_down_icon);
			detailsHolder.CMS_imgStockUpDown.setVisibility(View.VISIBLE);
			//set padding for negative amounts
			if(stockChangePercPaddingTop == -1){
				stockChangePercPaddingTop = detailsHolder.CMS_txtViewPercentChange.getCompoundPaddingTop();
				stockChangePercPaddingRight = detailsHolder.CMS_txtViewPercentChange.getCompoundPaddingRight();
			}
			// Keeps the captured right padding, so the text leaves room for the visible arrow.
			detailsHolder.CMS_txtViewPercentChange.setPadding(0, stockChangePercPaddingTop, stockChangePercPaddingRight, 0);
		}else if(!percChange.equals("%0.00") && !percChange.equals("0.00%")){
			detailsHolder.CMS_imgStockUpDown.setBackgroundResource(R.drawable.stock_up_icon);
			detailsHolder.CMS_imgStockUpDown.setVisibility(View.VISIBLE);
			//set padding for positive amounts
			if(stockChangePercPaddingTop == -1){
				stockChangePercPaddingTop = detailsHolder.CMS_txtViewPercentChange.getCompoundPaddingTop();
				stockChangePercPaddingRight = detailsHolder.CMS_txtViewPercentChange.getCompoundPaddingRight();
			}
			detailsHolder.CMS_txtViewPercentChange.setText(percChange);
			detailsHolder.CMS_txtViewPercentChange.setPadding(0, stockChangePercPaddingTop, stockChangePercPaddingRight, 0);
		}else{
			detailsHolder.CMS_imgStockUpDown.setVisibility(View.GONE);
			//set padding for zero change
			if(stockChangePercPaddingTop == -1){
				stockChangePercPaddingTop = detailsHolder.CMS_txtViewPercentChange.getCompoundPaddingTop();
				stockChangePercPaddingRight = detailsHolder.CMS_txtViewPercentChange.getCompoundPaddingRight();
			}
			// Right padding drops to 0 while the arrow is GONE.
			detailsHolder.CMS_txtViewPercentChange.setPadding(0, stockChangePercPaddingTop, 0, 0);
		}

		return convertView;
	}

	/**
	 * Requires initializeDashboardView to have run, since every view field is written; a null
	 * summary leaves the inflated views unchanged. getIndexesLocalItems must not be null. Each
	 * index item is matched by its NRNUM text against three codes. Unmatched, null or code-less
	 * items are skipped, and a repeated code overwrites the earlier one, so the last item wins.
	 */
	public void initCapitalMarketFieldsData(CapitalMarketMainDataSummary data) {
		this.data = data;
		
		if (this.data != null) {
			//Set Quotes Data
			for (StockIndexItem item : data.getIndexesLocalItems()) {
				if (item == null || item.getNRNUM() == null) {
					continue;
				}
				if (item.getNRNUM().equals("33343333")) {
					setTextAndFontColor(txtTelAvivIndexPercChange,
							item.getChange__p());
					setStockUpDownImage(imgUpDownTelAvivIndex, item.getChange__p());
					setStockNightDayImage(imgNightDayTelAvivIndex, item.getOpenTime(),
							item.getCloseTime());
					// String.format uses the default locale, so "1734.5" becomes "1734.50", or
					// "1734,50" in a comma-decimal locale.
					String telAvivShaar = NumberUtils.stripInvalidCharacters(item.getShaar());
					// A number is shown with two decimals; text that is not a number is shown as
					// received.
					String telAvivText = formatShaar(telAvivShaar);

					txtTelAvivIndexValue.setText(telAvivText);
					CM_txtViewTelAvivIndexTitle.setText(item.getName());
				} else if (item.getNRNUM().equals("33353333")) {
					String blueTechShaar = NumberUtils.stripInvalidCharacters(item.getShaar());
					String blueTechText = formatShaar(blueTechShaar);
					
					txtBlueTechIndexValue.setText(blueTechText);
					setTextAndFontColor(txtBlueTechIndexPercChange,
							item.getChange__p());
					setStockUpDownImage(imgUpDownBlueTechIndex, item.getChange__p());
					setStockNightDayImage(imgNightDayBlueTechIndex, item.getOpenTime(),
							item.getCloseTime());
					CM_txtViewBlueTechTitle.setText(item.getName());
				} else if (item.getNRNUM().equals("33333333")) {
					String telAviv100Shaar = NumberUtils.stripInvalidCharacters(item.getShaar());
					String telAviv100Text = formatShaar(telAviv100Shaar);
					
					txtTelAviv100IndexValue.setText(telAviv100Text);
					
					setTextAndFontColor(txtTelAviv100IndexPercChange,
							item.getChange__p());
					setStockUpDownImage(imgUpDownTelAviv100Index, item.getChange__p());
					setStockNightDayImage(imgNightDayTelAviv100Index, item.getOpenTime(),
							item.getCloseTime());
					CM_txtViewTelAviv100Title.setText(item.getName());
				}
			}

			// A missing daily change shows the nis_sign resource followed by " 0.00".
			if(data.getDailyChange() != null){
				CM_txtViewDailyChangeValue.setText(data.getDailyChange());
			}else{
				CM_txtViewDailyChangeValue.setText(ctx.getString(R.string.nis_sign) + " 0.00");
			} 

			// The percent is shown in parentheses and drives the big arrow. Both zero spellings
			// move the title to its compound left padding and clear the other sides.
			if (data.getChangesPerc() != null) {

				setTextAndFontColor(CM_txtViewDailyChangePercent,
						data.getChangesPerc());
				
				setStockUpDownImage(imgMyFolderUpDownIndex, data.getChangesPerc());	
				
				if((data.getChangesPerc()).equals("%0.00") || data.getChangesPerc().equals("0.00%")){
					CM_txtViewDailyChangeTitle.setPadding(CM_txtViewDailyChangeTitle.getCompoundPaddingLeft(), 0, 0, 0);
				}

			}else{
				// A missing percent is treated as "0.00%", which hides the big arrow and applies
				// the same zero-change title padding.
				setTextAndFontColor(CM_txtViewDailyChangePercent,
				"0.00%");
				setStockUpDownImage(imgMyFolderUpDownIndex, "0.00%");	
				CM_txtViewDailyChangeTitle.setPadding(CM_txtViewDailyChangeTitle.getCompoundPaddingLeft(), 0, 0, 0);
			}

		}
	}
	/**
	 * Only wraps the value in parentheses, so "1.20%" becomes "(1.20%)" and a null value becomes
	 * "(null)".
	 */
	private void setTextAndFontColor(FontableTextView aText, String aValue) {

		aText.setText("(" + aValue + ")");
	}

	/**
	 * Float.valueOf throws NumberFormatException on text that is not a number, which routes it to
	 * the fallback.
	 */
	private String formatShaar(String shaar) {
		try {
			return String.format("%.2f", Float.valueOf(shaar));
		} catch (NumberFormatException e) {
			return shaar;
		}
	}

	/**
	 * Calls equals on percChange, so it must be non-null. A non-zero value shows an up or down
	 * arrow, chosen by the presence of "-". A visible arrow puts the matching index percent text
	 * to its left with the saved margin. A zero value hides the arrow and re-anchors the text: to
	 * the parent's right for the first index, or to the right edge of its value for the other two.
	 * The dashboard's big arrow only moves the daily change title.
	 */
	private void setStockUpDownImage(ImageView view, String percChange) {

		if( !percChange.equals("%0.00") && !percChange.equals("0.00%")){
			if(percChange.indexOf("-") != -1){
				view.setBackgroundResource(R.drawable.stock_down_icon);
			}else{
				view.setBackgroundResource(R.drawable.stock_up_icon);
			}
			
			view.setVisibility(View.VISIBLE);
			
			if(view.getId() == R.id.CM_imgTelAvivIndexkUpDown){
				RelativeLayout.LayoutParams paramsImageLayout = ((RelativeLayout.LayoutParams)txtTelAvivIndexPercChange.getLayoutParams());
				paramsImageLayout.addRule(RelativeLayout.LEFT_OF, R.id.CM_imgTelAvivIndexkUpDown);
				paramsImageLayout.rightMargin = rightMarginForPercValue;
			}else if(view.getId() == R.id.CM_imgBlueTechIndexStockUpDown){
				RelativeLayout.LayoutParams paramsImageLayout = ((RelativeLayout.LayoutParams)txtBlueTechIndexPercChange.getLayoutParams());
				paramsImageLayout.addRule(RelativeLayout.LEFT_OF, R.id.CM_imgBlueTechIndexStockUpDown);
				paramsImageLayout.rightMargin = rightMarginForPercValue;
			}else if(view.getId() == R.id.CM_imgTelAviv100IndexStockUpDown){
				RelativeLayout.LayoutParams paramsImageLayout = ((RelativeLayout.LayoutParams)txtTelAviv100IndexPercChange.getLayoutParams());
				paramsImageLayout.addRule(RelativeLayout.LEFT_OF, R.id.CM_imgTelAviv100IndexStockUpDown);
				paramsImageLayout.rightMargin = rightMarginForPercValue;
			}
		}else{
			view.setVisibility(View.GONE);
			if(view.getId() == R.id.CM_imgBigStockChange){
				RelativeLayout.LayoutParams paramsImageLayout = ((RelativeLayout.LayoutParams)CM_txtViewDailyChangeTitle.getLayoutParams());
				paramsImageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}else if(view.getId() == R.id.CM_imgTelAvivIndexkUpDown){
				RelativeLayout.LayoutParams paramsImageLayout = ((RelativeLayout.LayoutParams)txtTelAvivIndexPercChange.getLayoutParams());
				paramsImageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				paramsImageLayout.rightMargin = 0;
			}else if(view.getId() == R.id.CM_imgBlueTechIndexStockUpDown){
				RelativeLayout.LayoutParams paramsImageLayout = ((RelativeLayout.LayoutParams)txtBlueTechIndexPercChange.getLayoutParams());
				paramsImageLayout.addRule(RelativeLayout.ALIGN_RIGHT, R.id.CM_txtViewBlueTechIndexValue);
				paramsImageLayout.rightMargin = 0;
				
			}else if(view.getId() == R.id.CM_imgTelAviv100IndexStockUpDown){
				RelativeLayout.LayoutParams paramsImageLayout = ((RelativeLayout.LayoutParams)txtTelAviv100IndexPercChange.getLayoutParams());
				paramsImageLayout.addRule(RelativeLayout.ALIGN_RIGHT, R.id.CM_txtViewTelAviv100IndexValue);
				paramsImageLayout.rightMargin = 0;
				
			}
		}

	}

	/**
	 * Only openHour is read. A parsed value above 0 shows the moon icon, and 0 or below shows the
	 * sun; for example "930" gives the moon and "0" gives the sun. A null or empty value leaves
	 * the image untouched, and text that is not a number is caught and logged. ctx must be a
	 * BranotecActivity for the out-of-memory path.
	 */
	private void setStockNightDayImage(ImageView view, String openHour, String closeHour) {
		try {
			if (openHour != null && !openHour.isEmpty()) {
				int openHourInt = Integer.parseInt(openHour);
				if (openHourInt > 0) {
					view.setBackgroundResource(R.drawable.moon_icon);
				} else if (openHourInt <= 0) {
					view.setBackgroundResource(R.drawable.sun_icon);
				}
			}
		} catch (OutOfMemoryError e) {
			// On an out-of-memory error, the session is flagged logged out, after login and
			// showing a general exception, and then the navigator closes the application.
			LogUtils.e(TAG, "OutOfMemoryError", e);
			((BranotecActivity)ctx).getUserSessionData().setLoggedIn(false);
			((BranotecActivity)ctx).getUserSessionData().setAfterLogin(true);
			((BranotecActivity)ctx).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity)ctx).getNavigator().closeApplication(ctx, true, true);

		} catch (Exception ex) {
			LogUtils.e("BNHP CM", ex.getMessage(), ex);
		}
	}

	/**
	 * Turns the session's real-time flag into the text "true" or "false" and shows the description
	 * of each RealTimeItem whose value matches. If several match, the last one wins. If none
	 * match, the layout text stays, but the title is still made visible. Every item's value must
	 * be non-null.
	 */
	private void setRealTimeText(){
		//set realTime text
		String showRealTime = "false";

		if(UserSessionData.getInstance().getShowRealTime() == true){
			showRealTime = "true";
		}

		if(UserSessionData.getInstance().getPreLoginData().getRealTimeItems() != null){
			for (RealTimeItem realTimeItem :UserSessionData.getInstance().getPreLoginData().getRealTimeItems()){
				if(realTimeItem.getValue().equals(showRealTime)) {
					CM_txtViewDataDelayTitle.setText(realTimeItem.getDescription());
				}
			}
		}
		CM_txtViewDataDelayTitle.setVisibility(View.VISIBLE);

	}
	/**
	 * Storing the summary does not redraw anything; it is bound the next time group 0's view is
	 * created.
	 */
	public void setDashboardData(CapitalMarketMainDataSummary dashboardData) {
		this.dashboardData = dashboardData;

	}

	public CapitalMarketMainDataSummary getDashboardData() {
		return dashboardData;
	}

	/**
	 * Runs no animation itself. It re-applies the stored ShoviTik to the total value and does
	 * nothing before the dashboard exists or a summary has been bound.
	 */
	public void playAnimation() {
		
		if (CM_txtViewTotalValue != null && data != null) {
			String shovi = data.getShoviTik();
			if(shovi != null){
				CM_txtViewTotalValue.setText(shovi);
				CM_txtViewTotalValue.requestLayout();
			}
		}

	}
	/**
	 * Caches the lookups of one securities row and is stored as that row's tag, so a recycled row
	 * skips findViewById.
	 */
	private class GroupViewDetailsHolder{

		private FontableTextView CMS_txtViewStockName;
		private TextView CMS_txtViewStockValue;
		private TextView CMS_txtViewTotalValue;
		private TextView CMS_txtViewAmountHeld;
		private TextView CMS_txtViewPercentChange;
		private ImageView CMS_imgStockUpDown;
		private ImageView wbShadow;


		public GroupViewDetailsHolder(View view) {
			CMS_txtViewStockName = (FontableTextView) view.findViewById(R.id.CMS_txtViewStockName);
			CMS_txtViewStockValue = (TextView) view.findViewById(R.id.CMS_txtViewStockValue);
			CMS_txtViewTotalValue = (TextView) view.findViewById(R.id.CMS_txtViewTotalValue);
			CMS_txtViewAmountHeld = (TextView) view.findViewById(R.id.CMS_txtViewAmountHeld);
			CMS_txtViewPercentChange = (TextView) view.findViewById(R.id.CMS_txtViewPercentChange);
			wbShadow = (ImageView) view.findViewById(R.id.wbShadow);
			CMS_imgStockUpDown = (ImageView) view.findViewById(R.id.CMS_imgStockUpDown);
		}

	}
}
