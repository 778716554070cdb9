/*
 * Hosts a web widget inside a WebView and passes data between it and the native side. onCreateView
 * reads the fragment arguments, reports any missing ones, builds the WebView, attaches the native
 * bridge and loads the bundled home page. When each page finishes loading, the arguments are
 * injected as JSON into talvira.startWidget. Server replies come in through handlePServerResponse,
 * which forwards them base64-encoded to the page's JS bridge. The delegate must be set and the
 * arguments bundle supplied before the view is created, because both are read there.
 */
package com.talvira.app.TalviraNativeCode.Fregments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvira.app.TalviraNativeCode.BridgeServices.TalviraDelegate;
import com.talvira.app.TalviraNativeCode.BridgeServices.TalviraWebViewInterface;
import com.talvira.app.TalviraNativeCode.Utils.PLoggerFactory;
import com.talvira.app.R;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TalviraFragment extends Fragment {
    private PLoggerFactory.Logger LOGGER = PLoggerFactory.getLogger(TalviraFragment.class);
    private View fragmentView;
    private WebView webview;
    private TalviraDelegate talviraDelegate;
    private Toolbar toolbar;
    /**
     * Chooses what reportError does with a missing argument: 0 ignores it, 1 logs it and shows a
     * dialog, and 2 only shows a dialog.
     */
    private int errorMode;


    public TalviraFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_talvira, container, false);
        // errorMode arrives as a string, so "2" parses to 2 and an absent value gives 0; a
        // non-numeric string makes parseInt throw NumberFormatException. getArguments() must not
        // be null here.
        errorMode = getArguments().getString("errorMode") != null ? Integer.parseInt(getArguments().getString("errorMode")) : 0; // if errorMode was not sent.
        // Runs before the WebView exists, so missing arguments can only be reported through the
        // log or a dialog.
        validateArguments();
        LinearLayout webviewContainer = (LinearLayout) fragmentView.findViewById(R.id.webview_container);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Built in code rather than inflated, and added to fill the container; onDestroyView later
        // removes it from this same parent.
        webview = new WebView(getActivity());
        webviewContainer.addView(webview, lp);
        configWebviewSettings();
        // expose the native bridge to the web app as "TalviraAndroid".
        webview.addJavascriptInterface(new TalviraWebViewInterface(getContext(), webview, talviraDelegate, (String) getArguments().get("userId")), "TalviraAndroid");
        // Load home.html from the app assets.
        webview.loadUrl("file:///android_asset/talviraWebResources/home/home.html");

        View toolbarView = inflater.inflate(R.layout.activity_main_view, container, false);
        Toolbar toolbar = (Toolbar) toolbarView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        LOGGER.debug("onCreateView finished");
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Relies on the parent still being the LinearLayout it was added to in onCreateView,
        // because of the cast.
        webview.destroy();
        LinearLayout webviewContainer = (LinearLayout) webview.getParent();
        webviewContainer.removeView(webview);
        super.onDestroyView();
    }

    private void configWebviewSettings() {
        // WebView content debugging exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LOGGER.debug("startWidget invoked");
                // Runs after every page finishes loading, including asset pages followed below, so
                // each one receives talvira.startWidget with all the fragment arguments; the
                // JSONObject's text is spliced in as a JavaScript literal.
                view.loadUrl("javascript:talvira.startWidget(JSON.parse(JSON.stringify(" + getJson() + ")));");
            }

            // Only the widget's own pages load here, next to the native bridge; any other link
            // opens in the browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("file:///android_asset/talviraWebResources/")) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No application opens the link; the page stays as it is.
                    }
                }
                // Returning true tells the WebView the URL was handled here, whether by the
                // explicit load or by the intent.
                return true;
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The setter exists only from API 16; false stops file-URL pages from reading content
            // from any origin.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    private void validateArguments() {
        Bundle args = getArguments();
        // A key counts as missing when its value is null or equals the empty string; each key is
        // checked separately, so up to three reports, and in mode 2 up to three dialogs, can
        // appear.
        if (args.get("insightId") == null || args.get("insightId").equals(""))
            reportError("insightId was not recieved from the bank");
        if (args.get("lang") == null || args.get("lang").equals(""))
            reportError("Lang was not recieved from the bank");
        if (args.get("userId") == null || args.get("userId").equals(""))
            reportError("userId was not recieved from the bank");
    }

    private JSONObject getJson() {
        Bundle args = getArguments();
        JSONObject json = new JSONObject();
        try {
            // Copies every bundle key with its value unchanged; a JSONException ends the loop, and
            // the JSON built so far is still returned.
            Set<String> keys = args.keySet();
            for (String key : keys
                    ) {
                json.put(key, args.get(key));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * handlePServerResponse
     *
     * @param responsePServer - response we recieve from the bank
     * @param requestId       - request id token sent when sending request to bank.
     */
    public void handlePServerResponse(JSONObject responsePServer, String requestId) {

        // Starts empty, so if UTF-8 encoding fails an empty base64 string is still sent.
        byte[] data = new byte[0];
        try {
            data = responsePServer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64 keeps quotes in the JSON, as in a value it's, from closing the single-quoted
        // JavaScript string below.
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        LOGGER.debug("handlePServerResponse JSBridge->handlePServerResponse invoked, request id: " + requestId);
        // Needs webview, so this must only be called after onCreateView has run.
        webview.loadUrl("javascript:talvira.getJSBridge().handlePServerResponse('" + base64 + "','" + requestId + "');");
    }

    /**
     * setTalviraDelegate
     *
     * @param talviraDelegate - talvira delegate
     */
    public void setTalviraDelegate(TalviraDelegate talviraDelegate) {
        LOGGER.debug("setTalviraDelegate invoked");
        // The bridge is given the delegate in onCreateView, so a call made after that changes only
        // this field, not the bridge already built.
        this.talviraDelegate = talviraDelegate;
    }
/**
 * Error Handling
 */

    /**
     * function to handle errors
     *
     * @param errorMessage
     */
    private void reportError(String errorMessage) {
        // Mode 1 logs at info level and then falls through to show the dialog as well; mode 2 only
        // shows the dialog; 0 or any other value drops the message.
        switch (errorMode) {
            case 1:
                LOGGER.info(errorMessage);
            case 2:
                alert(errorMessage);
                break;
            default:
                break;
        }
    }

    private void alert(String message) {
        // Needs the fragment to be attached, since it uses getContext(); each button shows a toast
        // and then dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // Setting Dialog Title
        alertDialog.setTitle("Error");
        // Setting Dialog Message
        alertDialog.setMessage(message);
        LinearLayout diagLayout = new LinearLayout(getContext());
        diagLayout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getActivity());
        text.setPadding(10, 10, 10, 10);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);

        diagLayout.addView(text);
        alertDialog.setView(diagLayout);


        // On pressing the OK button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getContext(), "OK Button pressed!", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        // on pressing cancel button
        alertDialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getContext(), "CANCEL button pressed!!", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }
}
