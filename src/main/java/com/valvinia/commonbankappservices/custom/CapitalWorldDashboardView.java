/*
 * Wraps a dashboard row layout in a clickable linear layout and exposes the row's child views as
 * public fields for callers to fill. Only the constructor taking a ListView inflates the row and
 * binds the fields. The other constructors only call the superclass, so on those instances every
 * field stays null.
 */
package com.valvinia.commonbankappservices.custom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class CapitalWorldDashboardView extends ClickableLinearLayout {

	/********************************************
	 ******** DASHBOARD FRAGMENT RELATED ********
	 ********************************************/
	public AutoResizeTextView CM_txtViewTotalValue, txtTelAvivIndexValue;
	public FontableTextView CM_txtViewTelAvivIndexTitle;
	/**
	 * Each index group (TelAviv, BlueTech, TelAviv100) has a value text, a percent-change text, a
	 * night/day image and an up/down image, all bound in initUi.
	 */
	public FontableTextView  txtTelAvivIndexPercChange;
	public ImageView imgNightDayTelAvivIndex;
	public ImageView imgUpDownTelAvivIndex;
	public AutoResizeTextView txtBlueTechIndexValue;
	public FontableTextView txtBlueTechIndexPercChange;
	public ImageView imgNightDayBlueTechIndex;
	public ImageView imgUpDownBlueTechIndex;
	public AutoResizeTextView txtTelAviv100IndexValue;
	public FontableTextView txtTelAviv100IndexPercChange;
	public ImageView imgNightDayTelAviv100Index;
	public ImageView imgUpDownTelAviv100Index;
	public FontableTextView  CM_txtViewDailyChangeTitle;
	/**
	 * The cast in initUi needs the layout's view with this id to be a DecimalTextView, unlike its
	 * FontableTextView neighbours.
	 */
	public DecimalTextView CM_txtViewDailyChangeValue;
	public FontableTextView CM_txtViewDailyChangePercent;
	/**
	 * Bound to the id CM_imgBigStockChange, not to an id matching its own name.
	 */
	public ImageView imgMyFolderUpDownIndex;
	public ImageButton imgViewRefresh;

	public FontableTextView CM_txtViewDataDelayTitle;
	public FontableTextView CM_txtViewTelAviv100Title;
	public FontableTextView CM_txtViewBlueTechTitle;
	/**
	 * Used only as the parent that supplies layout parameters when the row is inflated.
	 */
	private ListView listView;
	
	/**
	 * The only constructor that builds the UI; listView is assigned first because initUi inflates
	 * against it.
	 */
	public CapitalWorldDashboardView(Context context, ListView listView) {
		super(context);
		this.listView=listView;
		initUi();
	}

	/**
	 * Doesn't call initUi, so no row is added and every field stays null.
	 */
	public CapitalWorldDashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CapitalWorldDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The four-argument superclass constructor exists only from API 21 (LOLLIPOP), which the
	 * annotation marks.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CapitalWorldDashboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	private void initUi() {
   		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot false, listView only supplies layout parameters; the row is added to
		// this view, where the lookups below find its children.
		addView(inflater.inflate(R.layout.capital_market_dashboard_row, listView, false));
		
		// findViewById searches this view's own tree, so every lookup must follow the addView
		// above. A missing id leaves the field null, and a view of another type throws
		// ClassCastException at the cast.
		CM_txtViewTotalValue = (AutoResizeTextView) findViewById(R.id.CM_txtViewTotalValue);
		// Several fields are bound to ids with different names, like this one, so match by id, not
		// by field name, when the layout changes.
		txtTelAvivIndexValue = (AutoResizeTextView) findViewById(R.id.CM_txtViewTelAvivIndexValue);
		txtTelAvivIndexPercChange = (FontableTextView)findViewById(R.id.CM_txtViewTelAvivIndexPercChange);
		imgNightDayTelAvivIndex = (ImageView) findViewById(R.id.CM_imgTelAvivIndex);
		imgUpDownTelAvivIndex = (ImageView)findViewById(R.id.CM_imgTelAvivIndexkUpDown);
		txtBlueTechIndexValue = (AutoResizeTextView)findViewById(R.id.CM_txtViewBlueTechIndexValue);
		txtBlueTechIndexPercChange = (FontableTextView)findViewById(R.id.CM_txtViewBlueTechStockChangePerc);
		imgNightDayBlueTechIndex = (ImageView)findViewById(R.id.CM_imgBlueTechIndex);
		imgUpDownBlueTechIndex = (ImageView)findViewById(R.id.CM_imgBlueTechIndexStockUpDown);
		txtTelAviv100IndexValue = (AutoResizeTextView)findViewById(R.id.CM_txtViewTelAviv100IndexValue);
		txtTelAviv100IndexPercChange = (FontableTextView)findViewById(R.id.CM_txtViewTelAviv100StockChangePerc);
		imgNightDayTelAviv100Index = (ImageView)findViewById(R.id.CM_imgTelAviv100Index);
		imgUpDownTelAviv100Index = (ImageView)findViewById(R.id.CM_imgTelAviv100IndexStockUpDown);
		CM_txtViewDailyChangeTitle = (FontableTextView)findViewById(R.id.CM_txtViewDailyChangeTitle);
		CM_txtViewDailyChangeValue = (DecimalTextView)findViewById(R.id.CM_txtViewDailyChangeValue);
		CM_txtViewDailyChangePercent = (FontableTextView)findViewById(R.id.CM_txtViewDailyChangePercent);
		imgMyFolderUpDownIndex = (ImageView)findViewById(R.id.CM_imgBigStockChange);
		imgViewRefresh = (ImageButton)findViewById(R.id.CM_btnRefresh);
		
		// The title lookups are independent of the data lookups above, so their order doesn't
		// matter.
		CM_txtViewDataDelayTitle = (FontableTextView)findViewById(R.id.CM_txtViewDataDelayTitle);
		CM_txtViewTelAviv100Title = (FontableTextView)findViewById(R.id.CM_txtViewTelAviv100Title);
		CM_txtViewBlueTechTitle = (FontableTextView)findViewById(R.id.CM_txtViewBlueTechTitle);
		CM_txtViewTelAvivIndexTitle = (FontableTextView)findViewById(R.id.CM_txtViewTelAvivIndexTitle);

		
	}

}
