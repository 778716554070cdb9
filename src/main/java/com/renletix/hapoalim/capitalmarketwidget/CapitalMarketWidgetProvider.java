/*
 * Renders each home-screen capital market widget in one of three states read from the shared
 * preference WIDGET_REGISTRATION_KEY: a turned-off view, a registration prompt, or a live
 * portfolio list fetched through the injected CapitalMarketWidgetInvocation. Updates flow from
 * onHandleUpdate into initOffViews, initRegisterViews or initListViews. initListViews shows a
 * progress bar and requests data, and its callback then draws the list, the register view or
 * initErrorViews. onAppWidgetOptionsChanged stores the size per widget id in default shared
 * preferences, and every view builder reads it back, while the static wasError flag, shared by all
 * widgets, decides which layout the next loading animation targets. Refresh and trade broadcasts
 * come back through onReceive, and a trade tap launches an external app named in string resources,
 * falling back to CapitalMarketPlayStore.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.quateren.aid.lib.AID;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.CapitalMarketWidgetInvocation;
import com.valvinia.mobile.bl.util.IdeoBase64;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.errorhandling.ErrorHandlingManagerImpl;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.renletix.hapoalim.R;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.WidgetIphonePortfolio;

import roboguice.receiver.RoboAppWidgetProvider;

public class CapitalMarketWidgetProvider extends RoboAppWidgetProvider {

	/**
	 * Uses getClass() rather than a literal, so subclasses log under their own class name.
	 */
	private final String TAG = getClass().getSimpleName();

    /**
     * Size codes stored under WIDGET_SIZE_KEY. BIG is also the value read back when a widget has
     * no stored size.
     */
    public static final int WIDGET_SIZE_BIG = 0;
	public static final int WIDGET_SIZE_ONE = 1;
	public static final int WIDGET_SIZE_TWO = 2;

	/**
	 * Max-height thresholds that onAppWidgetOptionsChanged compares with
	 * OPTION_APPWIDGET_MAX_HEIGHT, which the platform reports in dp.
	 */
	public static final int ONE_ROW_WIDGET_HEIGHT = 100;
	public static final int TWO_ROW_WIDGET_HEIGHT = 250;

    /**
     * Preference key whose value is sent as the organization in the data request.
     */
    public static final String LOGIN_ORGANIZATION = "organization";

    /**
     * Prefix joined with the widget id, so widget 42 keeps its size under "WIDGET_SIZE_KEY_42".
     */
    public static final String WIDGET_SIZE_KEY = "WIDGET_SIZE_KEY_";

    /**
     * Custom broadcast actions aimed back at this provider, which onReceive dispatches on.
     */
    public static String WIDGET_REFRESH = "com.renletix.hapoalim.APPWIDGET_REFRESH";
    public static String WIDGET_TRADE = "com.renletix.hapoalim.APPWIDGET_TRADE";

	@Inject
	protected CacheWithMetaData cache;

	@Inject
	private CapitalMarketWidgetInvocation cmInvocation;

	/**
	 * Both constants are compared with the change percentage to pick the header color and arrow in
	 * the success callback.
	 */
	private static final String NEGATIVE_SIGN = "-";

	private static final String ZERO_PERCENT = "0.00%";

    /**
     * A subclass sets this to true to force mini layouts at every size.
     */
    protected boolean isMiniProvider = false;

    /**
     * Static, so it is shared by all widget ids and all provider instances in the process.
     * initErrorViews sets it true and a successful list render sets it false.
     */
    private static boolean wasError = false;

	@Override
	public void onHandleUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		LogUtils.d(TAG, "onHandleUpdate");

		// Perform this loop procedure for each App Widget that belongs to this provider
		int widgetState = getWidgetState(context);
		for (int appWidgetId : appWidgetIds) {
            if(widgetState == 1){
                initListViews(context, appWidgetId,  appWidgetManager);
            }else if(widgetState == 0){
                initOffViews(context, appWidgetId,  appWidgetManager);
            }
			else{
                initRegisterViews(context, appWidgetId,  appWidgetManager);
            }
	    }
	}

    /**
     * Builds the off view, whose button opens CapitalMarketActivityLauncher with activity type 14.
     * Size two and big share one layout and differ only in that the shorter size two hides
     * cmwo_Image.
     */
    private void initOffViews(Context context, int appWidgetId, AppWidgetManager appWidgetManager){
        PendingIntent pendingIntent = createActivityPendingIntent(context, appWidgetId, 14);


        int size = getWidgetSize(context, appWidgetId);

        RemoteViews views = null;

        if (isWidgetMiniSize(size)) {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.capital_market_widget_mini_off);
            views.setOnClickPendingIntent(R.id.cmwmo_TurnOn, pendingIntent);
        } else if (size == WIDGET_SIZE_TWO) {
            views = new RemoteViews(context.getPackageName(), R.layout.capital_market_widget_off);
            views.setOnClickPendingIntent(R.id.cmwo_TurnOn, pendingIntent);
            views.setViewVisibility(R.id.cmwo_Image, View.INVISIBLE);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.capital_market_widget_off);
            views.setOnClickPendingIntent(R.id.cmwo_TurnOn, pendingIntent);
            views.setViewVisibility(R.id.cmwo_Image, View.VISIBLE);
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Mirrors initOffViews, using the register layouts and activity type 15 for the launcher.
     */
    private void initRegisterViews(Context context, int appWidgetId, AppWidgetManager appWidgetManager){
        PendingIntent pendingIntent = createActivityPendingIntent(context, appWidgetId, 15);


        int size = getWidgetSize(context, appWidgetId);

        RemoteViews views = null;

        if (isWidgetMiniSize(size)) {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.capital_market_widget_mini_register);
            views.setOnClickPendingIntent(R.id.cmwmr_Register, pendingIntent);
        } else if (size == WIDGET_SIZE_TWO) {
            views = new RemoteViews(context.getPackageName(), R.layout.capital_market_widget_register);
            views.setOnClickPendingIntent(R.id.cmwr_Register, pendingIntent);
            views.setViewVisibility(R.id.cmwr_Image, View.INVISIBLE);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.capital_market_widget_register);
            views.setOnClickPendingIntent(R.id.cmwr_Register, pendingIntent);
            views.setViewVisibility(R.id.cmwr_Image, View.VISIBLE);
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Shows a loading state, then requests widget data asynchronously. All final drawing happens
     * in the callback, so this method returns before the widget shows any data.
     */
    private void initListViews(Context context, int appWidgetId, AppWidgetManager appWidgetManager){
            LogUtils.d(TAG, "initListViews.");

        int size = getWidgetSize(context, appWidgetId);

        // Partial updates need Honeycomb. Below it the widget keeps its current look until the
        // callback redraws it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LogUtils.d(TAG, "Updating animation.");
            RemoteViews views;
            // A partial update only changes views already on screen, so the layout chosen here
            // matches what was last drawn: the refresh layout after a failed attempt, the list
            // layout otherwise.
            if(!isWidgetMiniSize(size)) {
                if(wasError)
                    views = new RemoteViews(context.getPackageName(),
                            R.layout.capital_market_widget_refresh);
                else
                    views = new RemoteViews(context.getPackageName(),
                            R.layout.capital_market_widget_list_layout);
            }
            else{
                if(wasError)
                    views = new RemoteViews(context.getPackageName(),
                            R.layout.capital_market_widget_mini_refresh);
                else
                    views = new RemoteViews(context.getPackageName(),
                            R.layout.capital_market_widget_mini_layout);
            }
            views.setViewVisibility(R.id.cmw_ImgRefresh, View.INVISIBLE);
            views.setViewVisibility(R.id.cmw_progressBar, View.VISIBLE);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        }

        // Clears cached entries of the widget data operation's type before the request is made.
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.shukHoonWidgetData.getCode());

        // A callback is built per call, so each response redraws only the widget id captured here.
        DefaultCallback<WidgetIphonePortfolio> callback = new DefaultCallback<WidgetIphonePortfolio>(context, new ErrorHandlingManagerImpl()) {
            @Override
            public void onPostSuccess(WidgetIphonePortfolio result) {
                LogUtils.d(TAG, "onPostSuccess.");
                // A bank error message takes precedence over all other content and is shown as the
                // text of the error view.
                if(result.getBankErrorMessage() != null){
                    initErrorViews(context, appWidgetId, appWidgetManager, result.getBankErrorMessage());
                }else {
                    // A register flag of exactly "0" sends the widget back to the register prompt.
                    // Null or any other value goes on to the list.
                    if ("0".equals(result.getRegisterMinhali()) ) {
                        initRegisterViews(context, appWidgetId, appWidgetManager);
                    } else {
                /* define refresh button */
                        Intent refreshIntent = new Intent(context, CapitalMarketWidgetProvider.class);
                        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        refreshIntent.setAction(WIDGET_REFRESH);
                        // Setting each intent's own URI as its data makes intents for different
                        // widget ids unequal. Otherwise, with request code 0 and
                        // FLAG_UPDATE_CURRENT, every widget would share and overwrite one
                        // PendingIntent.
                        refreshIntent.setData(Uri.parse(refreshIntent.toUri(Intent.URI_INTENT_SCHEME)));
                        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                /* define trade pending action */
                        Intent tradeIntent = new Intent(context, CapitalMarketWidgetProvider.class);
                        // This broadcast becomes the click template for list rows, and onReceive
                        // expects the tapped row's data in the "customInfo" bundle extra.
                        tradeIntent.setAction(CapitalMarketWidgetProvider.WIDGET_TRADE);
                        tradeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        tradeIntent.setData(Uri.parse(tradeIntent.toUri(Intent.URI_INTENT_SCHEME)));
                        PendingIntent tradePendingIntent = PendingIntent.getBroadcast(context, 0, tradeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                /* define widget service */
                        Intent intent = new Intent(context, CapitalMarketWidgetService.class);
                        // The widget id and the unique data give each widget its own binding to
                        // CapitalMarketWidgetService.
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

                        int size = getWidgetSize(context, appWidgetId);

                        RemoteViews views = null;

                        // Mini layouts have no stock list, so only the full layout gets the click
                        // template and the adapter.
                        if (isWidgetMiniSize(size)) {
                            views = new RemoteViews(context.getPackageName(),
                                    R.layout.capital_market_widget_mini_layout);
                        } else {
                            views = new RemoteViews(context.getPackageName(),
                                    R.layout.capital_market_widget_list_layout);

                    /* Set the TradeIntent in RemoteViews */
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                views.setPendingIntentTemplate(R.id.cmw_listStocks, tradePendingIntent);
                            }

                    /* Set the widget adapter */
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                // Ice Cream Sandwich and later use the two-argument
                                // setRemoteAdapter. Honeycomb needs the older form that also takes
                                // the widget id.
                                views.setRemoteAdapter(R.id.cmw_listStocks, intent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                views.setRemoteAdapter(appWidgetId, R.id.cmw_listStocks, intent);
                            }
                        }

                        // Restores the refresh icon and hides the progress bar that the loading
                        // step showed.
                        views.setOnClickPendingIntent(R.id.cmw_ImgRefresh, refreshPendingIntent);
                        views.setViewVisibility(R.id.cmw_ImgRefresh, View.VISIBLE);
                        views.setViewVisibility(R.id.cmw_progressBar, View.INVISIBLE);

                        views.setTextViewText(R.id.cmw_txtAccount, result.getCheshbon3Digit());
                        views.setTextViewText(R.id.cmw_txtDelay, result.getTextNechonut());
                        // On high or medium density screens the delay text is shrunk to 11dp.
                        // setTextViewTextSize needs Jelly Bean, hence the version check.
                        if (ResolutionUtils.isMetricsHighOrMEDIUM(context.getResources()) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            views.setTextViewTextSize(R.id.cmw_txtDelay, TypedValue.COMPLEX_UNIT_DIP, 11);
                        }
                        String changePrec = result.getChangePerc();
                        views.setTextViewText(R.id.cmw_txtTitleNumber, changePrec);
                        // The sign decides the header style. "-1.25%" turns red with a down arrow,
                        // "2.10%" turns green with an up arrow, and exactly "0.00%" keeps the
                        // layout's default color and arrow.
                        if (changePrec.startsWith(NEGATIVE_SIGN)) {
                            views.setTextColor(R.id.cmw_txtTitleNumber, context.getResources().getColor(R.color.red_title));
                            views.setImageViewResource(R.id.cmw_titleArrow, R.drawable.arrow_down_header);
                        } else if (!changePrec.equals(ZERO_PERCENT)) {
                            views.setTextColor(R.id.cmw_txtTitleNumber, context.getResources().getColor(R.color.green_title));
                            views.setImageViewResource(R.id.cmw_titleArrow, R.drawable.arrow_up_header);
                        }

                        // Cleared so that the next loading animation targets the list layout.
                        wasError = false;

                        appWidgetManager.updateAppWidget(appWidgetId, views);
                        // Makes the collection's factory reload its rows, so the list shows the
                        // new data and not only the new header.
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.cmw_listStocks);
                    }
                }

            }

            @Override
              public void onFailure(BranotecException exception) {
                LogUtils.d(TAG, "onFailure." + exception.getMessage());
                initErrorViews(context, appWidgetId, appWidgetManager, null);
			}

		    @Override
		    public void onWarning(WidgetIphonePortfolio widgetIphonePortfolio,
		    		BranotecException ex) {
		    	LogUtils.d(TAG, "onWarning: " + ex.getMessage());
		    	onPostSuccess(widgetIphonePortfolio);
		    }

        };

        String organization = PreferencesUtils.loadPreferencesString(context, LOGIN_ORGANIZATION);

        String guid = QuickViewHelper.getGuid(new AID(context));
        String OSVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
        // Screen resolution is sent as an empty string. Density and device name come from
        // ResolutionUtils.
        String screenResolution = "";
        String deviceDensity = ResolutionUtils.getMetricsSizeName(context.getResources());
        String modelType = ResolutionUtils.getDeviceName();

        // The request identifies the device by Installation id, quick-view guid, organization and
        // app id, and adds density, model, app version and OS release.
        cmInvocation.shukHoonWidgetData(callback, Installation.id(context), guid, organization,
                context.getResources().getString(R.string.appId), screenResolution, deviceDensity, modelType, UserSessionData.getInstance().getApplicationVersionName(context), OSVersion);
    }

    /**
     * Draws the retry view, where every clickable part sends WIDGET_REFRESH for this widget. A
     * null error leaves the layout's own text in place. Size two removes cmwrf_Image with GONE,
     * freeing its space, while big shows it.
     */
    private void initErrorViews(Context context, int appWidgetId, AppWidgetManager appWidgetManager, String error){
        Intent intent = new Intent(context, CapitalMarketWidgetProvider.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction(WIDGET_REFRESH);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingErrorIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int size = getWidgetSize(context, appWidgetId);

        RemoteViews views = null;

        if (isWidgetMiniSize(size)) {
            views = new RemoteViews(context.getPackageName(), R.layout.capital_market_widget_mini_refresh);
            views.setOnClickPendingIntent(R.id.cmw_ImgRefresh, pendingErrorIntent);
            views.setViewVisibility(R.id.cmw_ImgRefresh, View.VISIBLE);
            views.setViewVisibility(R.id.cmw_progressBar, View.INVISIBLE);
            if(error != null)
                views.setTextViewText(R.id.cmwmrf_Title, error);
        } else if (size == WIDGET_SIZE_TWO) {
            views = new RemoteViews(context.getPackageName(), R.layout.capital_market_widget_refresh);
            views.setOnClickPendingIntent(R.id.cmwrf_Refresh, pendingErrorIntent);
            views.setOnClickPendingIntent(R.id.cmwrf_Image, pendingErrorIntent);
            views.setOnClickPendingIntent(R.id.cmw_ImgRefresh, pendingErrorIntent);
            views.setViewVisibility(R.id.cmwrf_Image, View.GONE);
            views.setViewVisibility(R.id.cmw_ImgRefresh, View.VISIBLE);
            views.setViewVisibility(R.id.cmw_progressBar, View.INVISIBLE);
            if(error != null)
                views.setTextViewText(R.id.cmwrf_Desc, error);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.capital_market_widget_refresh);
            views.setOnClickPendingIntent(R.id.cmwrf_Refresh, pendingErrorIntent);
            views.setOnClickPendingIntent(R.id.cmwrf_Image, pendingErrorIntent);
            views.setOnClickPendingIntent(R.id.cmw_ImgRefresh, pendingErrorIntent);
            views.setViewVisibility(R.id.cmwrf_Image, View.VISIBLE);
            views.setViewVisibility(R.id.cmw_ImgRefresh, View.VISIBLE);
            views.setViewVisibility(R.id.cmw_progressBar, View.INVISIBLE);
            if(error != null)
                views.setTextViewText(R.id.cmwrf_Desc, error);
        }

        // Remembered so that the next loading step partially updates the refresh layout now on
        // screen.
        wasError = true;

        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Opens CapitalMarketActivityLauncher in a new task and passes the widget id, plus the given
     * type as the "activityType" extra. The data URI keeps the PendingIntent distinct for each
     * widget and type.
     */
    private PendingIntent createActivityPendingIntent(Context context, int appWidgetId, int type){
        Intent openAppIntent = new Intent(context, CapitalMarketActivityLauncher.class);
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        openAppIntent.putExtra("activityType", type);
        openAppIntent.setData(Uri.parse(openAppIntent.toUri(Intent.URI_INTENT_SCHEME)));

        return PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
	public void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG, "onReceive");
		// super.onReceive handles the standard widget broadcasts first, and the two custom actions
		// are checked after it.
		super.onReceive(context, intent);
		if (WIDGET_REFRESH.equals(intent.getAction())) {
			// A refresh broadcast without an id yields INVALID_APPWIDGET_ID, which is still passed
			// to onUpdate.
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// update your widget here
			onUpdate(context, appWidgetManager, new int[]{appWidgetId});
		}

		else if (WIDGET_TRADE.equals(intent.getAction())) {
            // Rebuilds the tapped row from the "customInfo" bundle that list items fill into the
            // trade template.
            CapitalMarketWidgetItem stock = new CapitalMarketWidgetItem(intent.getBundleExtra("customInfo"));
            openCapitalMarketApp(context, stock);
        }
	}

    /**
     * Launches the external app whose package and class come from cm_app_id and cm_app_name. If no
     * such activity exists, startActivity throws ActivityNotFoundException and the store screen
     * opens instead.
     */
    private void openCapitalMarketApp(Context context, CapitalMarketWidgetItem stock) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(context.getResources().getString(R.string.cm_app_id), context.getResources().getString(R.string.cm_app_name)));
            // Packs the stock parameters into one "#"-separated key=value string. It goes out as
            // the sessionId extra, together with session cookies and user identifiers from
            // UserSessionData.
            String text = String.format("accountnumber=%s#misparniar=%s#papertype=%s#isforeign=%s#ricname=%s#fromApp=widget android_tik",
                    stock.getAccountDigits(), stock.getPaperNumber(), this.getPaperType(stock), String.valueOf(stock.isForeign()), stock.getRicName());
            String ut8 = IdeoBase64.encode(text.getBytes());
            LogUtils.d("cookie", "params: " + ut8);
            intent.putExtra("sessionId", text);
            intent.putExtra("balancerId", UserSessionData.getInstance().getCookies());
            intent.putExtra("caCookies", UserSessionData.getInstance().getCaCookies());
            intent.putExtra("fromApp", UserSessionData.getInstance().getAppId());
            intent.putExtra("userOrganization", UserSessionData.getInstance().getUserOrganization());
            intent.putExtra("userIdentifier", UserSessionData.getInstance().getUserIdentifier());
            intent.putExtra("guid", UserSessionData.getInstance().getGuid());
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Intent playStoreIntent = new Intent(context, CapitalMarketPlayStore.class);
            playStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(playStoreIntent);
        }
    }

    /**
     * A foreign paper gives the ordinal of its foreign paper type, e.g. "2" for the third
     * constant, or "" when that type is null. A domestic paper returns getPaperType unchanged,
     * which may itself be null.
     */
    private String getPaperType(CapitalMarketWidgetItem stock) {
        String strPaperType = "";
        if (stock.isForeign()) {
            if (stock.getForeignPaperType() != null) {
                strPaperType = String.valueOf(stock.getForeignPaperType().ordinal());
            }
        }
        else {
            strPaperType = stock.getPaperType();
        }
        return strPaperType;
    }

    @Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId, Bundle newOptions) {

        LogUtils.d(TAG, "onAppWidgetOptionsChanged");
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		// If the bundle lacks the key, getInt returns 0 and the widget counts as size one.
		int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		// Bands: under 100 is one row, 100 to 249 is two rows (a height of 180 gives
		// WIDGET_SIZE_TWO), and 250 or more is big.
		if (maxHeight < ONE_ROW_WIDGET_HEIGHT) {
			saveWidgetSize(context, appWidgetId, WIDGET_SIZE_ONE);
		} else if (maxHeight < TWO_ROW_WIDGET_HEIGHT) {
			saveWidgetSize(context, appWidgetId, WIDGET_SIZE_TWO);
		} else {
			saveWidgetSize(context, appWidgetId, WIDGET_SIZE_BIG);
		}
		// Redraws at once so the new size takes effect.
		onUpdate(context, appWidgetManager, new int[]{appWidgetId});
	}

	private void saveWidgetSize(Context context, int appWidgetId, int size) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(WIDGET_SIZE_KEY + String.valueOf(appWidgetId), size);
		// apply writes to disk asynchronously but updates the in-memory preferences at once, so
		// getWidgetSize sees the new value right away.
		editor.apply();
	}

	private int getWidgetSize(Context context, int appWidgetId) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getInt(WIDGET_SIZE_KEY + String.valueOf(appWidgetId),
				WIDGET_SIZE_BIG);
	}

    /**
     * One value serves all widgets rather than one per widget id, and it reads -1 when never
     * written.
     */
    private int getWidgetState(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt("WIDGET_REGISTRATION_KEY", -1);
    }

	/**
	 * True for every size when isMiniProvider is set, otherwise only for size one.
	 */
	private boolean isWidgetMiniSize(int size){
		return isMiniProvider || size == WIDGET_SIZE_ONE;
	}
}
