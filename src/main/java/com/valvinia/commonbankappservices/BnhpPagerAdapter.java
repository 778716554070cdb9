/*
 * Serves one pager page per entry in the WorldsLoader's worlds list, taking each page's fragment
 * from its entry. Because getItemPosition always returns POSITION_NONE, every page is rebuilt when
 * the data set changes. instantiateItem reports each fragment that has arguments to the listener,
 * passing a position capped at the container's current child count.
 */
package com.valvinia.commonbankappservices;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.accounts.UserWorld;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;

public class BnhpPagerAdapter extends FragmentStatePagerAdapter {

    private WorldsLoader worldsLoader;
    private OnPageInstantiatedListener pListener;

    public BnhpPagerAdapter(FragmentManager fm, WorldsLoader wLoader, OnPageInstantiatedListener pageInstantiatedListener) {
        super(fm);
        worldsLoader = wLoader;
        pListener = pageInstantiatedListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The superclass returns the existing or restored fragment for this position, or calls
        // getItem to create one.
        Fragment fr = (Fragment) super.instantiateItem(container, position);
        Bundle b = fr.getArguments();
        // Only fragments with an arguments bundle reach the listener; the fragment's class loader
        // is set so parcelable arguments can be unmarshalled.
        if (b!= null) {
            b.setClassLoader(fr.getClass().getClassLoader());
            int containerCount = container.getChildCount();
            int pageView = position;
            // With 2 children in the container, position 1 is reported as 1, but position 3 is
            // reported as 2.
            if (containerCount > position)
                pageView = position;
            else
                pageView = containerCount;
            pListener.onPageInstantiated(pageView);
        }
        return fr;
    }

    @Override
    public Fragment getItem(int index) {

        Fragment fr = null;

        // No bounds check is made, so index must be below getCount.
        fr = worldsLoader.getWorldsList().get(index).getFragment();
        return fr;
    }

    @Override
    public int getCount() {
        // Returns 0 when the loader or its list is null, so the pager shows no pages.
        int counter = 0;
        if (worldsLoader != null && worldsLoader.getWorldsList() != null) {
            counter = worldsLoader.getWorldsList().size();
        }
        return counter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

    /**
     * Called from instantiateItem with the capped position, and only for fragments that have
     * arguments.
     */
    public static interface OnPageInstantiatedListener {
        public void onPageInstantiated(int position);

    }

    @Override
    public int getItemPosition(Object object) {
        // refresh all fragments when data set changed
        return PagerAdapter.POSITION_NONE;
    }

}
