package com.talvira.module.Fregments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talvira.module.Views.TalviraView;

/**
 * A fragment showing a widget started by Talvira.startWidgetWithFragment.
 */
public class TalviraFragment extends Fragment {

    private TalviraView talviraView;

    public void setTalviraView(TalviraView talviraView) {
        this.talviraView = talviraView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (talviraView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        if (talviraView.getParent() != null) {
            ((ViewGroup) talviraView.getParent()).removeView(talviraView);
        }
        return talviraView;
    }
}
