/*
 * Shows a full-screen dialog with a back button and a WebView that loads the one URL given at
 * construction. onCreate sizes the window, inflates the layout, creates a LoadingDialog and then
 * configures and loads the WebView. The page client shows the loading dialog when each page starts
 * and closes it when the page finishes. The context must be an Activity, because both creating and
 * showing the loading dialog go through an Activity cast.
 */
package com.renletix.hapoalim.newBankGate.cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.renletix.hapoalim.R;

import java.util.HashMap;
import java.util.Map;

public class WebBranotecGoldDialog extends Dialog{

	private final String TAG = WebBranotecGoldDialog.class.getSimpleName();

    private Context context;
    private WebView webView;
    private ImageButton webBack;
    private String url;
    private LoadingDialog loadingDialog;

    public WebBranotecGoldDialog(Context context, int theme, String url) {
        super(context, theme);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The window is stretched to match its parent in both directions before the content is
        // set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.web_branotec_gold_layout);

        webBack = (ImageButton)findViewById(R.id.webBack);
        webView = (WebView)findViewById(R.id.webView);

        // The loading dialog must exist before initWebView starts the load, because onPageStarted
        // shows it.
        initLoadingDialog();
        initWebView();

        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog((Activity) context, R.style.full_screen_dialog);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    protected void initWebView() {

        WebSettings settings = webView.getSettings();
        // Form data isn't saved and the cache isn't used, so each load goes to the network;
        // JavaScript is enabled for the page.
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        WebViewClient myWebClient = new WebViewClient(){
        	
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		
        			// 0x000000 has an alpha of zero, so the background becomes fully transparent;
        			// the view then switches to software rendering.
        			webView.setBackgroundColor(0x000000);
    				webView.setLayerType(
    					    WebView.LAYER_TYPE_SOFTWARE, null);
        		
    			closeLoadingDialog();
    		}

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This runs for every navigation inside the WebView, so each new page shows the
                // loading dialog again until onPageFinished closes it.
                showLoadingDialog();
            }

        };

        webView.setWebViewClient(myWebClient);
        Log.d("messageWebView", "messageWebView: " + url);

        // The extra header is sent with this initial request only; links followed inside the page
        // are loaded without it.
        Map<String, String> mapHeaders = new HashMap<String, String>();
        mapHeaders.put("mobile", "ca");

        webView.loadUrl(url, mapHeaders);
    }

    protected void showLoadingDialog() {
        if (loadingDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
        }
    }

    protected void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
    }
}
