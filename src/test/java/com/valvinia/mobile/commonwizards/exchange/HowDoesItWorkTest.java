package com.valvinia.mobile.commonwizards.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renletix.hapoalim.BankAppApplication;
import com.valvinia.mobile.commonwizards.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The exchange wizard's "how does it work" screen inflates its layout, shows the title and loads
 * the page that its intent names, and closes from its close button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BankAppApplication.class)
public class HowDoesItWorkTest {

    @Test
    public void showsTheTitleAndPageOfItsIntentAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HowDoesItWork.class)
                .putExtra("howUrl", "https://example.test/how")
                .putExtra("howUrlTitle", "How exchange works");
        HowDoesItWork activity = Robolectric.buildActivity(HowDoesItWork.class, intent).setup().get();

        assertEquals("How exchange works", ((TextView) activity.findViewById(R.id.WN_txtTitle)).getText().toString());
        WebView web = activity.findViewById(R.id.howWebView);
        assertEquals("https://example.test/how", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.HD_imgClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
