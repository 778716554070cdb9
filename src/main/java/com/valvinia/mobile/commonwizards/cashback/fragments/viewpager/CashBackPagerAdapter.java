/*
 * Supplies five pager tabs and creates them lazily into a list that caches them by position. The
 * third tab can swap in place between a grid fragment and a list fragment. A swap removes the
 * cached fragment through the fragment manager, stores the replacement at index 2 and calls
 * notifyDataSetChanged. getItemPosition then marks the stale fragment POSITION_NONE, so the pager
 * rebuilds that page from getItem.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.CategoriesListTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.CategoriesTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.FavoritesTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.NearMeTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.RecommendedTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.SearchFilterTabFragment;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.SwitchFragmentListener;

import java.util.ArrayList;

public class CashBackPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the five null slots added in the constructor, since getItem reads and writes the
     * list by position.
     */
    public static final int NUM_OF_PAGES = 5;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Context context;
    private final FragmentManager mFragmentManager;
    public Fragment mCategoriesFragment;

    CategoriesChangeFragListener listener = new CategoriesChangeFragListener();


    public CashBackPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
        // Null slots let getItem test and set by index; null means the tab has not been created
        // yet.
        fragments.add(null);
        fragments.add(null);
        fragments.add(null);
        fragments.add(null);
        fragments.add(null);
    }

    @Override
    public Fragment getItem(int position) {
        // Cases fall through, so the requested tab and all tabs after it are created
        switch(position) {
            case 0:
                if (fragments.get(position) == null)
                    fragments.set(position, new SearchFilterTabFragment());

            case 1:
                if (fragments.get(position) == null)
                    fragments.set(position, new FavoritesTabFragment());

            case 2:
                if (fragments.get(position) == null) {
                    fragments.set(position,new CategoriesTabFragment(listener));
                }
            case 3:
                if (fragments.get(position) == null)
                    fragments.set(position, new NearMeTabFragment());

            case 4:
                if (fragments.get(position) == null)
            fragments.set(position, new RecommendedTabFragment());
        }
        // Positions outside 0 to 4 skip every case, and the list lookup then throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // A mismatch means the pager still holds the old kind of category fragment. For example,
        // after a switch to the list, the pager's CategoriesTabFragment gets POSITION_NONE and is
        // replaced; any other fragment keeps the default answer.
        if( (object instanceof CategoriesTabFragment && fragments.get(2) instanceof CategoriesListTabFragment) ||
                (object instanceof CategoriesListTabFragment && fragments.get(2) instanceof CategoriesTabFragment)) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return NUM_OF_PAGES;
    }

    public boolean isCategoriesListFragShowing() {
        return fragments.get(2) instanceof CategoriesListTabFragment;
    }

    public void goBackToCategoriesGridFragment() {
        // The fragment is removed and replaced in the cache before the notify call, so the rebuilt
        // page gets the new grid from getItem.
        mFragmentManager.beginTransaction().remove(fragments.get(2)).commit();
        fragments.set(2,new CategoriesTabFragment(listener));
        notifyDataSetChanged();
    }

    private final class CategoriesChangeFragListener implements SwitchFragmentListener {

        @Override
        public void onSwitchToNextFragment(Bundle bundle) {

            // The remove uses the current entry, so it has to run before the set below overwrites
            // index 2.
            mFragmentManager.beginTransaction().remove(fragments.get(2)).commit();

            // Toggles the tab: the grid becomes a list that carries the bundle, and the list
            // becomes a fresh grid.
            if(fragments.get(2) instanceof CategoriesTabFragment) {
                fragments.set(2,new CategoriesListTabFragment(listener, bundle));

            } else {
                fragments.set(2,new CategoriesTabFragment(listener));

            }
            notifyDataSetChanged();
        }
    }
}
