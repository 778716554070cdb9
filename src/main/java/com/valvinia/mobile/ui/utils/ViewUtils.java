/*
 * Static helpers for Android views: removing a global-layout listener on any API level, setting a
 * labelled text field's input type and filters, preparing a WebView and loading a URL with an
 * extra header, and opening a sharing screen after reporting the share through a REST invocation.
 * The share flow keeps the passed views in public static fields. The WebView JavaScript flag is
 * static state that is set around one load and then reset.
 */
package com.valvinia.mobile.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.DecimalDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.sharing.SharingActivity;
import com.valvinia.mobile.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

@SuppressWarnings("deprecation")
public class ViewUtils {
    /**
     * shareView writes these before SharingActivity starts. They keep pointing at the last shared
     * views until the next call replaces them.
     */
    public static View sharingChildView;
    public static View sharingParentView;

    /**
     * Below API 16 (Jelly Bean) only the older removeGlobalOnLayoutListener name is used. Both
     * remove the same listener from the view's current ViewTreeObserver.
     */
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            removeGlobalOnLayoutListener(v, listener);
        } else {
            removeOnGlobalLayoutListenerJB(v, listener);
        }
    }

    @TargetApi(16)
    private static void removeOnGlobalLayoutListenerJB(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private static void removeGlobalOnLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
    }

    /**
     * The label and value views are looked up by id inside view, so view must contain both CETTL_
     * ids, or a ClassCastException or NullPointerException follows. inputType is compared with one
     * constant at a time, so a combined value such as TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL
     * matches no branch, and the field keeps its layout settings with no length limit. The value
     * field is returned so the caller can read or configure it further.
     */
    public static AutoResizeEditText setCustemEditText(Resources r, View view, String lable, int inputType, int maxLength) {
        LogUtils.d("ViewUtils", "setCustemEditText");

        final FontableTextView CETTL_txtLabel = (FontableTextView) view.findViewById(R.id.CETTL_txtLabel);
        CETTL_txtLabel.setText(lable);

        AutoResizeEditText CETTL_txtValue = (AutoResizeEditText) view.findViewById(R.id.CETTL_txtValue);
        // Used only by the text and number branches. The decimal and capital-letters branches
        // build their own filter arrays.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);

        if (InputType.TYPE_CLASS_TEXT == inputType) {
            LogUtils.d("ViewUtils", "TYPE_CLASS_TEXT");
            CETTL_txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
            // Only the plain text branch changes the text size, converting 22.5 through
            // ResolutionUtils with the given Resources.
            CETTL_txtValue.setTextSize(ResolutionUtils.getPixels(22.5, r));
            CETTL_txtValue.setFilters(fArray);

        } else if (InputType.TYPE_CLASS_NUMBER == inputType) {
            LogUtils.d("ViewUtils", "TYPE_CLASS_NUMBER");
            CETTL_txtValue.setInputType(ViewUtils.getInputType());
            CETTL_txtValue.setFilters(fArray);

        } else if (InputType.TYPE_NUMBER_FLAG_DECIMAL == inputType) {
            LogUtils.d("ViewUtils", "TYPE_NUMBER_FLAG_DECIMAL");
            // This replaces all filters, so the only length limit comes from the maxLength
            // argument to DecimalDigitsInputFilter, with 2 as its second argument. The input type
            // is left as the layout sets it.
            CETTL_txtValue.setFilters(new InputFilter[]{
                    new DecimalDigitsInputFilter(maxLength, 2)
            });

        } else if (InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS == inputType) {
            LogUtils.d("ViewUtils", "TYPE_TEXT_FLAG_CAP_CHARACTERS");
            CETTL_txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
            // The filters run in order: the letters-and-digits filter first, then a LengthFilter
            // that caps the result at maxLength.
            CETTL_txtValue.setFilters(
                    new InputFilter[]{
                            new EnglishLettersAndDigitsInputFilter(maxLength),
                            new InputFilter.LengthFilter(maxLength)});
        }
        return CETTL_txtValue;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int getInputType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }

        return InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * The two-argument initWebView reads this flag. It defaults to false, so plain calls load with
     * JavaScript off.
     */
    private static Boolean javaScriptEnabled = false;
    /**
     * Sets the static flag, loads, then resets it to false, so the setting covers this one call.
     * For example, initWebView(w, url, true) turns JavaScript on for w, and a later
     * initWebView(w2, url) leaves it off for w2.
     */
    public static void initWebView(WebView webview, String url, Boolean javaScript) {
        javaScriptEnabled = javaScript;
        initWebView(webview, url);
        javaScriptEnabled = false;
    }

    public static void initWebView(final WebView webview, String url) {
        WebSettings settings = webview.getSettings();
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");

        // Any SSL error cancels the request instead of proceeding. After each page finishes, the
        // WebView background becomes transparent (color 0), and from API 11 the WebView draws with
        // a software layer.
        WebViewClient myWebClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // HTML page finished successfully.
                webview.setBackgroundColor(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        };
        webview.setWebViewClient(myWebClient);

        LogUtils.d("initWebView", "url: " + url);
        // Every load sends the extra request header mobile: ca along with the URL.
        Map<String, String> mapHeaders = new HashMap<String, String>();
        mapHeaders.put("mobile", "ca");
        webview.loadUrl(url, mapHeaders);
    }

    /**
     * The share is reported first, then the views are stored and SharingActivity opens in worlds
     * mode with the topic name as an extra. reportDWHshare catches its own exceptions, so the
     * activity starts even if reporting fails.
     */
    public static void shareView(Context context, View parentView, View childView, String topicName, final IGeneralDataRestInvocation sharingInvocation) {
        CrittercismManager.leaveBreadcrumb("Sharing start ViewUtils.shareView from worlds");

        reportDWHshare(sharingInvocation, context);

        sharingChildView = childView;
        sharingParentView = parentView;
        Intent i = new Intent(context, SharingActivity.class);
        i.putExtra(SharingActivity.SHARING_INPUT_MODE, SharingActivity.SHARING_WORLDS_INPUT);
        i.putExtra(SharingActivity.SHARING_TOPIC_NAME, topicName);
        context.startActivity(i);
    }

    public static void reportDWHshare(final IGeneralDataRestInvocation sharingInvocation, Context context) {
        try {
            // The action code defaults to 0 when the session has no wizard id. A non-numeric id
            // throws NumberFormatException; the catch below logs it and no report is sent.
            int dwhActionCode = 0;
            if (UserSessionData.getInstance().getCurrentWizardId() != null) {
                dwhActionCode = Integer.parseInt(UserSessionData.getInstance().getCurrentWizardId());
            }
            CrittercismManager.leaveBreadcrumb("Sharing start ViewUtils.reportDWHshare with actionCode: " + dwhActionCode);
            // Each outcome only leaves a breadcrumb. Nothing is returned to the caller.
            DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(context, null) {

                @Override public void onPostSuccess(Object result, Response response) {
                    CrittercismManager.leaveBreadcrumb("Sharing ViewUtils.reportDWHshare finished onPostSuccess");
                }

                @Override public void onPostFailure(BranotecException error) {
                    CrittercismManager.leaveBreadcrumb("Sharing ViewUtils.reportDWHshare finished onFailure: " + error);
                }

                @Override public void onWarning(Object result, Response response, BranotecException error) {
                    CrittercismManager.leaveBreadcrumb("Sharing ViewUtils.reportDWHshare finished onWarning");
                }
            };

            // A null anywhere in this chain is also caught below. The report sends the sharing
            // code, the fixed flag Y and the action code.
            int dwhCode = UserSessionData.getInstance().getStaticDataObject().getAndroidData().getSharingData().getSharingDWHcode();
            sharingInvocation.reportOperation(callback, dwhCode, "Y", dwhActionCode);

        } catch (Exception e) {
            CrittercismManager.logException(e);
        }
    }
}
