package com.talvira.app.TalviraNativeCode;

import static org.junit.Assert.assertEquals;

import com.talvira.app.TalviraNativeCode.Fregments.TalviraFragment;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
