package com.talvira.module.Views;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The view the host places on screen: a frame holding the widget's web view.
 */
public class TalviraView extends FrameLayout {

    private final TalviraWebView webView;

    public TalviraView(Activity activity, TalviraWebView webView) {
        super(activity);
        this.webView = webView;
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TalviraWebView getWebView() {
        return webView;
    }
}
