package com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the messages screen (the list, then the message opened from it), one fragment each.
 */
public class MessagesViewPagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    public MessagesViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = new ArrayList<>(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Removes this adapter's pages from the screen before another adapter takes its place. */
    public void killAdapter() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fragments.clear();
        notifyDataSetChanged();
    }
}
