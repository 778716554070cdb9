package com.valvinia.mobile.commonwizards.digitalchecks.marketingScreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the digital cheque's marketing screens: shows the layout it was made with.
 */
public class MarketingScreenFragment extends Fragment {

    private static final String LAYOUT = "layout";

    public static MarketingScreenFragment newInstance(int layoutResId) {
        MarketingScreenFragment fragment = new MarketingScreenFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }
}
