/*
 * Hosts the end-of-month screen. On creation it registers itself on the navigator's activity stack
 * and chooses one of two layouts by the build's application id. On back press it runs the default
 * handling first and then forwards the event to the EndOfMonthWorld fragment held at eomFrag, if
 * there is one.
 */
package com.valvinia.commonbankappservices.endOfMonth;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.ui.BranotecActivity;

public class EndOfMonthActivity extends BranotecActivity {

    /* (non-Javadoc)
     * @see com.valvinia.mobile.ui.BranotecActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens right after super.onCreate and before any layout is set.
        getNavigator().addActivityToStack(this);
        // Back-press forwarding reaches the fragment only if the chosen layout places it at
        // eomFrag.
        if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
            setContentView(R.layout.end_of_month_activity_layout_beonline);
        } else {
            setContentView(R.layout.end_of_month_activity_layout);
        }

    }

    public void moveAway() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The lookup returns null when no EndOfMonthWorld is present, so the call is guarded.
        if (getEndOfMonthFragment() != null) {
            getEndOfMonthFragment().backPressed();
        }
    }

    /**
     * Gets the end of month fragment.
     *
     * @return the end of month fragment, or null if it is not shown
     */
    private EndOfMonthWorld getEndOfMonthFragment() {

        // A fragment of any other type at eomFrag, or no fragment at all, makes this method return
        // null.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.eomFrag);
        if (frag instanceof EndOfMonthWorld) {
            frag = (EndOfMonthWorld) frag;
        } else {
            frag = null;
        }
        return (EndOfMonthWorld) frag;
    }
}
