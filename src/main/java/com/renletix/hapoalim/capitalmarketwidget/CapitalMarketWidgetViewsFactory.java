/*
 * Feeds the rows of a home-screen collection widget with portfolio holdings. On each
 * onDataSetChanged the factory injects its dependencies, requests widget portfolio data through
 * cmInvocation and, on success or warning, rebuilds listItems from the returned holdings. getCount
 * and getViewAt then read that same list to size the collection and to build one RemoteViews row
 * per holding. Each row shows the name, last value and change, colours the change by its sign, and
 * shows a trade button only for eligible holdings, attaching the holding's bundle as a fill-in
 * intent for the click.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.annotation.TargetApi;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quateren.aid.lib.AID;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.CapitalMarketWidgetInvocation;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.renletix.hapoalim.R;
import com.branotec.entities.transaction.PortfolioHoldingItem;
import com.branotec.entities.transaction.WidgetIphonePortfolio;
import com.branotec.entities.transaction.enums.ForeignPaperTypeEnum;

import java.util.ArrayList;

import roboguice.RoboGuice;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CapitalMarketWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    private static final String ZERO_PERCENT = "0%";
    private static final String NEGATIVE_SIGN = "-";
    /**
     * Rows in display order. They are cleared and refilled only from the result path of the
     * callback, so a failed request leaves the previous rows in place.
     */
    private ArrayList<CapitalMarketWidgetItem> listItems = new ArrayList<CapitalMarketWidgetItem>();
    private Context ctx;
    private int appWidgetID;
    /**
     * These fields are null until onDataSetChanged runs injectMembers, because neither constructor
     * fills them.
     */
    @Inject
    private CapitalMarketWidgetInvocation cmInvocation;
    @Inject
    protected ErrorHandlingManager errorManager;

    public CapitalMarketWidgetViewsFactory() {
    }

    /**
     * Keeps the context used for injection, preferences, resources and the package name of every
     * row, so the widget needs this constructor. The no-argument one leaves ctx null.
     */
    public CapitalMarketWidgetViewsFactory(Context context, Intent intent) {
        ctx = context;
        // When the launching intent carries no widget id extra, the field stays
        // AppWidgetManager.INVALID_APPWIDGET_ID.
        appWidgetID = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        LogUtils.d(TAG, "onDataSetChanged.");
        // Injection happens here, before the callback is built, because the callback takes
        // errorManager and the request needs cmInvocation. It repeats on every refresh.
        Injector injector = RoboGuice.getOrCreateBaseApplicationInjector(
                (Application) ctx.getApplicationContext());
        injector.injectMembers(this);

        DefaultCallback<WidgetIphonePortfolio> callback = new DefaultCallback<WidgetIphonePortfolio>(ctx, errorManager) {

            @Override
            public void onPostSuccess(WidgetIphonePortfolio result) {
                LogUtils.d(TAG, "onPostSuccess.");
                // Clearing first means the list holds only the latest result. Without it, each
                // refresh would append a second copy of every holding.
                listItems.clear();
                buildStockList(result);
            }

            @Override
            public void onFailure(BranotecException e) {
                // Only logged: listItems is not touched, so the widget keeps the last successful
                // list.
                LogUtils.d(TAG, "onFailure." + e.getMessage());
            }

            @Override
            public void onWarning(WidgetIphonePortfolio result, BranotecException e) {
                LogUtils.d(TAG, "onWarning: " + e.getMessage());
                // A warning still carries a result, so it is rendered exactly as a success.
                onPostSuccess(result);
            }

        };

        // The request carries device and app identifiers: the stored organization preference, a
        // guid derived through AID, the installation id, the appId resource, display density,
        // model name, app version and OS release.
        String organization = PreferencesUtils.loadPreferencesString(ctx,"organization");
        String guid = QuickViewHelper.getGuid(new AID(ctx));
        String OSVersion =  String.valueOf(android.os.Build.VERSION.RELEASE);
        String screenResolution = "";
        String deviceDensity = ResolutionUtils.getMetricsSizeName(ctx.getResources());
        String modelType = ResolutionUtils.getDeviceName();
        cmInvocation.shukHoonWidgetData(callback,
                Installation.id(ctx),
                guid,
                organization,
                ctx.getResources().getString(R.string.appId),
                screenResolution,
                deviceDensity,
                modelType,
                UserSessionData.getInstance().getApplicationVersionName(ctx),
                OSVersion);
    }

    private void buildStockList(WidgetIphonePortfolio result){
        // With no holdings list the item list stays empty after the clear, so getCount returns 0.
        if(result.getPortfolioHoldingItemList() != null){

            for(PortfolioHoldingItem resultItem:result.getPortfolioHoldingItemList()){
                CapitalMarketWidgetItem paperItem = new CapitalMarketWidgetItem();
                paperItem.setPaperName(resultItem.getShemNiar());
                paperItem.setLastGate(resultItem.getShaarLast());
                paperItem.setChange(resultItem.getShinui());
                paperItem.setIsForeign(resultItem.getIsForeign());
                paperItem.setTradeCode(resultItem.getBitahonLine());
                paperItem.setPaperType(resultItem.getSugNiyar());
                paperItem.setForeignPaperType(resultItem.getForeignPaperType());
                paperItem.setPaperNumber(resultItem.getMisparNiar());
                paperItem.setRicName(resultItem.getRicName());
                // The account digits come from the portfolio, not the holding, so every row built
                // from one result gets the same value.
                paperItem.setAccountDigits(result.getCheshbon3Digit());

                listItems.add(paperItem);
            }

        }

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        LogUtils.d(TAG, "getCount - " + listItems.size());
        return (listItems.size());
    }

    // Given the position (index) of a WidgetItem in the array, use the item's text value in combination with the app widget item XML file to construct a RemoteViews object:
    @Override
    public RemoteViews getViewAt(int position) {

        LogUtils.d(TAG, "getViewAt - " + position);
        RemoteViews rv = null;

        // A position at or past the end of the list yields a null row instead of an
        // IndexOutOfBoundsException.
        if (listItems.size() > position) {
            CapitalMarketWidgetItem item = listItems.get(position);

            // get an app_widget_item layout
            rv = new RemoteViews(ctx.getPackageName(), R.layout.capital_market_widget_item);

            rv.setTextViewText(R.id.cmwi_StockName, item.getPaperName());
            rv.setTextViewText(R.id.cmwi_lastGate, item.getLastGate());

            // The change text decides the colour. "-1.2%" starts with the minus sign, so it is red
            // with a down arrow. Exactly "0%" is black6, with the arrow image cleared by resource
            // 0. Any other text, such as "1.5%" or even "0.00%", is green with an up arrow.
            String changeStr = item.getChange();
            rv.setTextViewText(R.id.cmwi_Change, changeStr);

            // set colors by change
            if (item.getChange().startsWith(NEGATIVE_SIGN)) // down
            {
                rv.setTextColor(R.id.cmwi_Change, ctx.getResources().getColor(R.color.red_table));
                rv.setImageViewResource(R.id.cmwi_Arrow,R.drawable.arrow_down_table);
            } else if (!item.getChange().equals(ZERO_PERCENT)) // not 0 - so up
            {
                rv.setTextColor(R.id.cmwi_Change, ctx.getResources().getColor(R.color.green_table));
                rv.setImageViewResource(R.id.cmwi_Arrow,R.drawable.arrow_up_table);
            } else // so 0%
            { // set default color (black6)
                rv.setTextColor(R.id.cmwi_Change, ctx.getResources().getColor(R.color.black6));
                rv.setImageViewResource(R.id.cmwi_Arrow, 0);
            }


            // set the trade button only to Israeli stocks or to foreign stocks
            //  or Foreign ETF and only if it'sn't forbidded to do trades (there's no BitahonLine for the user)
            if(item.getTradeCode().length() != 0)
            {
                // hide trade button
                rv.setViewVisibility(R.id.cmwi_Trade, View.GONE);
            }
            else if(item.isForeign() && !ForeignPaperTypeEnum.STOCK_OR_ETF.equals(item.getForeignPaperType()))
            {
                // hide trade button
                rv.setViewVisibility(R.id.cmwi_Trade, View.GONE);
            }
            else
            {
                // Reached only when the trade code is empty and the holding is either not foreign
                // or a foreign STOCK_OR_ETF. A foreign holding of another type with an empty trade
                // code is hidden by the branch above.
                rv.setViewVisibility(R.id.cmwi_Trade, View.VISIBLE);

                // Fill in the onClick PendingIntent Template using the specific item data.
                Intent fillInIntent = new Intent();

                // The host merges this fill-in intent into the collection's pending intent
                // template, so a tap on the trade button delivers the item bundle under
                // customInfo.
                fillInIntent.putExtra("customInfo",item.toBundle());
                rv.setOnClickFillInIntent(R.id.cmwi_Trade, fillInIntent);
            }

        } else {
            LogUtils.d(TAG, "Error at position - " + position);
        }

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view while rows are built.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates the same capital_market_widget_item layout, so one view type is
        // enough.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions and hasStableIds reports false, so after a refresh the host
        // rebinds rows by index rather than matching them by identity.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
