/*
 * Hosts three check-list fragments under a TabLayout and shows one at a time by hiding and showing
 * them in the child fragment manager instead of replacing them. initTabs, called from
 * onCreateViewInit, creates the tabs and fragments and adds each fragment with its tab title as
 * its tag, or adopts one the manager already holds. It then starts on the third tab. Afterwards
 * the tab listener finds fragments by tag through mFragmentTitleList, so the tab order, the title
 * list and the tags must stay in step.
 */
package com.valvinia.commonbankappservices.business.checksworld;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.business.checksworld.businesstabfragments.BusinessCheckInGuardFragment;
import com.valvinia.commonbankappservices.business.checksworld.businesstabfragments.BusinessDrawnChecksFragment;
import com.valvinia.commonbankappservices.business.checksworld.businesstabfragments.BusinessDrawnChecksInGuardFragment;
import com.valvinia.mobile.ui.BranotecFragment;

import java.util.ArrayList;
import java.util.List;

public class BusinessCheckWorldNew extends BranotecFragment {

    private TabLayout mDealsTabLayout;
    /**
     * The fragment currently shown; set at start-up and on each tab selection.
     */
    private Fragment mCurrentFragment;
    private List<Fragment> mTabsFragment;
    /**
     * Maps tab position to fragment tag; the tags are the localized tab titles.
     */
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public BusinessCheckWorldNew() {
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.business_checks_new_world_layout, container, false);
        mDealsTabLayout = (TabLayout) v.findViewById(R.id.checks_tab);
        initTabs();

        return v;
    }

    private void initTabs() {
        // Without the tab view nothing is set up and no fragment is added to the container.
        if (mDealsTabLayout != null) {
            mTabsFragment = new ArrayList<>();

            mTabsFragment.add(BusinessCheckInGuardFragment.newInstance());
            mTabsFragment.add(BusinessDrawnChecksInGuardFragment.newInstance());
            mTabsFragment.add(BusinessDrawnChecksFragment.newInstance());

            mDealsTabLayout.addTab(mDealsTabLayout.newTab().setText(getString(R.string.business_checks_world_checks_in_guard_tab_name)), false);
            mDealsTabLayout.addTab(mDealsTabLayout.newTab().setText(getString(R.string.business_checks_world_drawn_checks_in_guard_tab_name)), false);
            // Only the third tab is added as selected. The listener is attached later, so no
            // callback fires for this selection and the transaction below does the initial show.
            mDealsTabLayout.addTab(mDealsTabLayout.newTab().setText(getString(R.string.business_checks_world_drawn_checks_tab_name)), true);

            mFragmentTitleList.add(0, getString(R.string.business_checks_world_checks_in_guard_tab_name));
            mFragmentTitleList.add(1, getString(R.string.business_checks_world_drawn_checks_in_guard_tab_name));
            mFragmentTitleList.add(2, getString(R.string.business_checks_world_drawn_checks_tab_name));

            // One transaction adds, hides and shows all three fragments, so only the selected
            // tab's fragment appears when the commit runs.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            addOrReuseTab(ft, 0, getString(R.string.business_checks_world_checks_in_guard_tab_name));
            addOrReuseTab(ft, 1, getString(R.string.business_checks_world_drawn_checks_in_guard_tab_name));
            addOrReuseTab(ft, 2, getString(R.string.business_checks_world_drawn_checks_tab_name));

            // These calls follow addOrReuseTab so they act on the instances the manager actually
            // holds, including restored ones.
            ft.hide(mTabsFragment.get(0));
            ft.hide(mTabsFragment.get(1));
            ft.show(mTabsFragment.get(2));

            mCurrentFragment = mTabsFragment.get(2);

            ft.commit();

            mDealsTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The lookup goes by tag rather than through mTabsFragment, giving the
                    // instance the manager holds.
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(mFragmentTitleList.get(tab.getPosition()));

                    mCurrentFragment = fragment;
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.show(fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Hiding runs in its own transaction, separate from the show in onTabSelected.
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(mFragmentTitleList.get(tab.getPosition()));
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.hide(fragment);
                    // Tab switches are not put on the back stack, just like the matching show in
                    // onTabSelected.
                    ft.commit();
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        }
    }

    private void addOrReuseTab(FragmentTransaction ft, int index, String tag) {
        // After the view is recreated the child manager may already hold a restored fragment under
        // this tag. Adopting it into mTabsFragment avoids adding a second copy to the container.
        Fragment existing = getChildFragmentManager().findFragmentByTag(tag);
        if (existing != null) {
            mTabsFragment.set(index, existing);
        } else {
            ft.add(R.id.checks_fragment_container, mTabsFragment.get(index), tag);
        }
    }

}
