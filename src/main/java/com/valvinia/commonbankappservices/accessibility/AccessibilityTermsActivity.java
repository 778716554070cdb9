/*
 * Builds a screen of expandable sections from a list of title and HTML-body pairs, with a
 * separator view between each pair of neighbouring sections. onCreate first checks the user
 * session: if the session is past login but the user is not logged in, the activity finishes and
 * the process exits. Otherwise it sets the layout and calls loadData, which passes each model from
 * getTestModels to addSection in order. The isFirstSection field is the only state shared across
 * addSection calls.
 */
package com.valvinia.commonbankappservices.accessibility;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.wizard.views.ExpandableItemLayout2;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;

public class AccessibilityTermsActivity extends BranotecActivity implements View.OnClickListener {

    private LinearLayout expandablesLayout;
    /**
     * Starts true and is set to false by the first addSection call, so a separator goes before
     * every section except the first; it is never set back to true.
     */
    private boolean isFirstSection = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.v(TAG, "AccessibilityTermsActivity - onCreate");

        /*
		 * If after login and not logged in, close activity. If before login and
		 * not logged in, proceed
		 */
        if (getUserSessionData().isAfterLogin()
                && (!getUserSessionData().isLoggedIn())) {
            // On this path setContentView never runs, so expandablesLayout stays null and loadData
            // is not called; System.exit(0) then ends the whole app process.
            super.finish();
            finish();
            System.exit(0);
        } else {
            // The layout must be set before findViewById, and loadData needs expandablesLayout to
            // be non-null.
            setContentView(R.layout.acc_terms_layout);
            expandablesLayout = (LinearLayout) findViewById(R.id.expandables_layout);
            loadData();
        }
    }

    /**
     * Sections are appended in list order, so the first model ends up at the top of the container.
     */
    private void loadData() {
        ArrayList<AccessibilityTermsModel> tempArrayList = getTestModels();
        for (AccessibilityTermsModel accessibilityTermsModel : tempArrayList) {
            addSection(accessibilityTermsModel);
        }
    }

    private void addSection(AccessibilityTermsModel accessibilityTermsModel) {
        // With the eight models, this gives item 1, separator, item 2, and so on: 8 items and 7
        // separators, 15 children in all.
        View sepView = null;
        if (!isFirstSection) {
            sepView = new View(this);
            // The height is WRAP_CONTENT, so the separator's height comes from the background
            // drawable set on the next line.
            sepView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            sepView.setBackgroundResource(R.drawable.login_seperator_header);
            expandablesLayout.addView(sepView);
        } else {
            isFirstSection = false;
        }
        // Inflating with a null parent ignores the layout_* attributes on the item's root, so
        // addView gives it the container's default layout params.
        ExpandableItemLayout2 expandableItemLayout2 = (ExpandableItemLayout2) getLayoutInflater()
                .inflate(R.layout.acc_terms_expandable_item, null);
        // The body view is found by id inside the inflated item, and Html.fromHtml turns the
        // markup into styled text, such as bold spans, line breaks and resolved character
        // entities.
        expandableItemLayout2.setTitle(accessibilityTermsModel.title);
        ((TextView) expandableItemLayout2.findViewById(R.id.expandable_body))
                .setText(Html.fromHtml(accessibilityTermsModel.body));
        expandablesLayout.addView(expandableItemLayout2);

    }

    /**
     * Returns eight models built in code rather than read from elsewhere. The first body holds the
     * most HTML, with line breaks and entity characters, and the other seven share one shorter
     * body that has bold text.
     */
    private ArrayList<AccessibilityTermsModel> getTestModels() {
        ArrayList<AccessibilityTermsModel> tempArray = new ArrayList<AccessibilityTermsModel>();
        tempArray
                .add(new AccessibilityTermsModel(
                        "כותרת 1",
                        "זהו גוף המסר, ניתן לערוך אותו מהשרת. ניתן גם להוסיף טקסט <b>מודגש לבחירתנו</b><br/><br/>&#8226; אפשר גם להוסיף בולט<br/><br/>&#8226; אפשר גם להוסיף בולט<br/><br/>&#8226; אפשר גם להוסיף בולט"));
        tempArray
                .add(new AccessibilityTermsModel(
                        "כותרת 2",
                        "זהו גוף המסר, ניתן לערוך אותו מהשרת. ניתן גם להוסיף טקסט <b>מודגש לבחירתנו</b>"));
        tempArray.add(new AccessibilityTermsModel("כותרת 3",
                "זהו גוף המסר, ניתן לערוך אותו מהשרת. " +
                        "ניתן גם להוסיף טקסט <b>מודגש לבחירתנו</b>"));
        tempArray.add(new AccessibilityTermsModel("כותרת 4",
                "זהו גוף המסר, ניתן לערוך אותו מהשרת. " +
                        "ניתן גם להוסיף טקסט <b>מודגש לבחירתנו</b>"));
        tempArray.add(new AccessibilityTermsModel("כותרת 5",
                "זהו גוף המסר, ניתן לערוך אותו מהשרת. " +
                        "ניתן גם להוסיף טקסט <b>מודגש לבחירתנו</b>"));
        tempArray.add(new AccessibilityTermsModel("כותרת 6",
                "זהו גוף המסר, ניתן לערוך אותו מהשרת. " +
                        "ניתן גם להוסיף טקסט <b>מודגש לבחירתנו</b>"));
        tempArray.add(new AccessibilityTermsModel("כותרת 7",
                "זהו גוף המסר, ניתן לערוך אותו מהשרת. " +
                        "ניתן גם להוסיף טקסט <b>מודגש לבחירתנו</b>"));
        tempArray.add(new AccessibilityTermsModel("כותרת 8",
                "זהו גוף המסר, ניתן לערוך אותו מהשרת. " +
                        "ניתן גם להוסיף טקסט <b>מודגש לבחירתנו</b>"));

        return tempArray;
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * A non-static inner class, so each instance holds a reference to the enclosing activity.
     * addSection reads its package-private fields directly.
     */
    private class AccessibilityTermsModel {
        String title;
        String body;

        public AccessibilityTermsModel(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
