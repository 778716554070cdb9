/*
 * Builds one business-checks tab page by inflating a shared tab layout and filling both of its
 * picker spinners with a fixed list of labels. No state is kept, and the saved-state bundle is
 * ignored, so each view creation rebuilds the list.
 */
package com.valvinia.commonbankappservices.business.checksworld.businesstabfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.custom.designspinner.NewDesignSpinner;

import java.util.ArrayList;
import java.util.List;

public class BusinessCheckInGuardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        NewDesignSpinner newDesignSpinnerTypePicker;
        NewDesignSpinner newDesignSpinnerDatePicker;
        // Passing false leaves attaching to the fragment framework, which adds the returned view
        // to the container.
        View inflate = layoutInflater.inflate(R.layout.business_checks_new_world_tab_layout, viewGroup, false);
        newDesignSpinnerDatePicker = (NewDesignSpinner) inflate.findViewById(R.id.type_picker);
        newDesignSpinnerTypePicker = (NewDesignSpinner) inflate.findViewById(R.id.date_picker);
        // Five fixed labels, where the second, fourth and fifth entries hold identical text.
        List<String> list = new ArrayList<>();
        list.add("פירוט שיקים");
        list.add("ריכוז שיקים לפי תאריך הפקדה");
        list.add("יוסי יא אפס");
        list.add("ריכוז שיקים לפי תאריך הפקדה");
        list.add("ריכוז שיקים לפי תאריך הפקדה");
        // One list object feeds both spinners, so they offer the same entries.
        newDesignSpinnerDatePicker.attachDataSource(list);
        newDesignSpinnerTypePicker.attachDataSource(list);
        return inflate;
    }

    /**
     * No arguments are set, so this instance matches one the framework recreates through the
     * implicit no-arg constructor.
     */
    public static BusinessCheckInGuardFragment newInstance() {
        return new BusinessCheckInGuardFragment();
    }
}
