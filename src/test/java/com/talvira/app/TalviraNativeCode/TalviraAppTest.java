package com.talvira.app.TalviraNativeCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvira.app.R;

import com.talvira.app.TalviraNativeCode.Fregments.TalviraFragment;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TalviraAppTest {

    /** The messages widget: the host's config reaches the widget fragment as its arguments. */
    @Test
    public void startWidgetHandsTheConfigToTheFragment() {
        HashMap<String, String> config = new HashMap<>();
        config.put(Talvira.Attr.INSIGHT_ID.toString(), "42");
        config.put(Talvira.Attr.USER_SESSION.toString(), "s1");

        TalviraFragment fragment = new Talvira(null).startWidget(config);

        assertEquals("42", fragment.getArguments().getString("insightId"));
        assertEquals("s1", fragment.getArguments().getString("bankSessionId"));
    }

    /** The widget's web view keeps file pages to their own origin and opens an outside link in the browser. */
    @Test
    @Config(application = Application.class)
    public void anOutsideLinkOpensInTheBrowser() {
        TalviraFragment fragment = new Talvira(null).startWidget(new HashMap<String, String>());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = (WebView) ((ViewGroup) fragment.getView().findViewById(R.id.webview_container)).getChildAt(0);
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://outside.example/");
        assertEquals("https://outside.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
