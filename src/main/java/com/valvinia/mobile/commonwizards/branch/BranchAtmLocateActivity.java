/*
 * Shows a tabbed screen for finding branches or ATMs, set up from the launching intent's extras.
 * onCreate picks a layout by application id, reads the "type", "mode", "closeMenu" and "BranchNum"
 * extras into fields, then adds tabs with custom indicator views and picks the starting tab.
 * Getters expose those parsed values, plus a branch item and a flag that other code can set. The
 * screen closes when the close icon is tapped, or on resume once the session reports a logout
 * after login, and every user interaction restarts the session timeout.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.BranchDetails;

public class BranchAtmLocateActivity extends BranotecActivity {
    private final String TAG = "BranchAtmLocateActivity";

    private FragmentTabHost mTabHost;

    private LinearLayout tabLayout;
    private ImageView locate_imgClose;
    private RelativeLayout branchTitle;
    private FontableTextView locate_txtTitle;
    private String type = "Branch";
    /**
     * Set to 1 for "Atm" and 2 for any other type; it is read only to choose the starting tab in
     * search mode.
     */
    private int tabsNum = 2;
    private String mode = "";
    private String closeMenu = "true";
    private String branchNum = "";
    /**
     * Becomes true only when a non-empty BranchNum extra arrives; the setter lets other code clear
     * it.
     */
    private boolean needToOpenBranch = false;

    private BranchDetails showBranchListItem;

    public void setBranchDetailsDismissListener(DialogInterface.OnDismissListener
                                                        branchDetailsDismissListener) {
        this.branchDetailsDismissListener = branchDetailsDismissListener;
    }

    public DialogInterface.OnDismissListener branchDetailsDismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onCreateView");
        super.onCreate(savedInstanceState);

        getNavigator().addActivityToStack(this);

        // Both layouts must hold every id looked up below, since each findViewById result is cast
        // with no null check.
        if ("com.valvinia.beonline".equals(BnhpApplication
                .getBuildConfig().APPLICATION_ID)) {
            setContentView(R.layout.branch_tab_layout_beonline);
        } else {
            setContentView(R.layout.branch_tab_layout);
        }

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // Global Views
        locate_imgClose = (ImageView) findViewById(R.id.locate_imgClose);
        locate_imgClose.setContentDescription(UserSessionData
                .getInstance().getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getClose());
        branchTitle = (RelativeLayout) findViewById(R.id.branchTitle);
        locate_txtTitle = (FontableTextView) findViewById(R.id.locate_txtTitle);
        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);

        Intent intent = getIntent();

        if (intent != null) {
            // getStringExtra gives null when the extra is missing, and TextUtils.isEmpty treats
            // that like "", so type is never null at the equals calls below.
            type = intent.getStringExtra("type");
            if (TextUtils.isEmpty(type)) {
                type = "Branch";
            }

            // Only "Atm" counts as ATM mode; any other value, including an unknown one, gets the
            // branch title.
            if (type.equals("Atm")) {
                tabsNum = 1;
                locate_txtTitle.setText(R.string.locate_atm_title);
            } else {
                tabsNum = 2;
                locate_txtTitle.setText(R.string.locate_branch_title);
            }

            // mode, closeMenu and branchNum keep their field defaults when their extra is null or
            // empty.
            if (intent.getStringExtra("mode") != null && !intent.getStringExtra("mode").isEmpty()) {
                mode = intent.getStringExtra("mode");
            }

            if (intent.getStringExtra("closeMenu") != null && !intent.getStringExtra("closeMenu").isEmpty()) {
                closeMenu = intent.getStringExtra("closeMenu");
            }

            if (intent.getStringExtra("BranchNum") != null && !intent.getStringExtra("BranchNum").isEmpty()) {
                branchNum = intent.getStringExtra("BranchNum");
                needToOpenBranch = true;
            }

        }

        // setup must run before any addTab; the tab fragments are shown inside the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Tab indices are 0 for location, 1 for search and 2 for last search, the last added only
        // for "Branch". Each tab's tag string is also its label.
        mTabHost.addTab(setIndicator(mTabHost.newTabSpec(getString(R.string.locate_branch_tab_title)),
                R.drawable.branch_location_selector), BranchTabFragment.class, null);

        mTabHost.addTab(setIndicator(mTabHost.newTabSpec(getString(R.string.locate_search_tab_title)),
                R.drawable.branch_search_selector), BranchSearchTabFragment.class, null);

        if (type.equals("Branch")) {
            mTabHost.addTab(setIndicator(mTabHost.newTabSpec(getString(R.string.locate_last_search_tab_title)),
                    R.drawable.branch_last_search_selector), BranchLastSearchTabFragment.class, null);
        }


        mTabHost.setCurrentTab(0);

        // For "Atm", tabsNum is 1, so this selects the search tab. For "Branch", tabsNum is 2,
        // which first selects last search, and then setCurrentTab(1) moves to search.
        if (!TextUtils.isEmpty(mode) && mode.equals("search")) {
            mTabHost.setCurrentTab(tabsNum);

            if (type.equals("Branch")) {
                mTabHost.setCurrentTab(1);
            }
        }

        locate_imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing the same animation resource for enter and exit replaces the default
                // close transition.
                overridePendingTransition(R.anim.nothing, R.anim.nothing);
            }
        });
    }

    /**
     * The indicator label comes from spec.getTag(), so the string given to newTabSpec is what the
     * user sees.
     */
    public TabHost.TabSpec setIndicator(TabHost.TabSpec spec, int img) {
        View v = createTabView(mTabHost.getContext(), spec.getTag(), img);
        return spec.setIndicator(v);
    }

    private View createTabView(final Context context, final String text, int img) {
        // No parent is passed, so the layout params from the root of branch_tabs_bg are not
        // resolved against a container.
        View view = LayoutInflater.from(context).inflate(R.layout.branch_tabs_bg, null);

        FontableTextView brTabText = (FontableTextView) view.findViewById(R.id.brTabText);
        ImageView brTabImage = (ImageView) view.findViewById(R.id.brTabImage);
        brTabText.setText(text);
        brTabImage.setBackgroundResource(img);
        return view;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key event restarts the shared session timeout.
        Timeout.getInstance().restart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes only when the session is logged out but flagged as after-login. A session that
        // never logged in keeps the screen open.
        if (!getUserSessionData().isLoggedIn() && getUserSessionData().isAfterLogin()) {
            finish();
        }
    }

    public String getType() {
        return type;
    }

    /**
     * Shows the dialog at most once per stored flag, and only for app ids containing "bankApp".
     * The preference is set to false before show, so the dialog will not appear again however it
     * is dismissed.
     */
    public void showExplenation() {
        if (getUserSessionData().getAppId().contains("bankApp")
                && PreferencesUtils.loadPreferencesBoolean(this, getString(R.string.explenation_branch_dashboard))) {
            PreferencesUtils.savePreferences(this, getString(R.string.explenation_branch_dashboard), false);
            BranchDetailsExplenationDialog explenationDialog = new BranchDetailsExplenationDialog(this);
            explenationDialog.show();
        }
    }

    public String getMode() {
        return mode;
    }

    public String getCloseMenu() {
        return closeMenu;
    }

    public String getBranchNum() {
        return branchNum;
    }

    /**
     * Holds a branch for later retrieval; getShowBranchItem returns null until this is called.
     */
    public void setShowBranchItem(BranchDetails showBranchListItem) {
        this.showBranchListItem = showBranchListItem;
    }

    public BranchDetails getShowBranchItem() {
        return showBranchListItem;
    }

    public boolean getNeedToOpenBranch() {
        return needToOpenBranch;
    }

    public void setNeedToOpenBranch(boolean needToOpenBranch) {
        this.needToOpenBranch = needToOpenBranch;
    }
}
