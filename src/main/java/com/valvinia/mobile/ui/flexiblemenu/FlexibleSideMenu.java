/*
 * Fragment base that builds a side menu from stacked sections. onCreateViewInit inflates the
 * subclass layout and finds its container; withSection then adds each section's view to that
 * container in call order. The list and the container stay in step because both withSection and
 * clearAll change them together.
 */
package com.valvinia.mobile.ui.flexiblemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valvinia.mobile.ui.BranotecFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class FlexibleSideMenu extends BranotecFragment {

    public static final String TAG = FlexibleSideMenu.class.getSimpleName();

    private ViewGroup mContainer;
    private List<MenuSection> mSections;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getMenuLayoutResource(), container, false);
        // The id must name a ViewGroup in the inflated layout, or this cast fails.
        mContainer = (ViewGroup) view.findViewById(getMenuLayoutViewGroupID());
        mSections = new ArrayList<>();

        return view;
    }

    /**
     * Call only after onCreateViewInit, which creates the list and container; the section should
     * already have called setContentView so getView has a view to add.
     */
    public void withSection(MenuSection section) {
        mSections.add(section);
        mContainer.addView(section.getView());
    }

    // Get the current sections
    public List<MenuSection> getMenuSection() {

        return mSections;
    }

    /**
     * Full width with a fixed height of 25 pixels; a null or other type yields null.
     */
    private ViewGroup.LayoutParams getSeperatorByType (LayoutType type) {

        ViewGroup.LayoutParams p = null;

        if (LayoutType.LinearLayout.equals(type)) {
            p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 25);
        } else if (LayoutType.FrameLayout.equals(type)) {
            p = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 25);
        }

        return p;
    }

    public abstract int getMenuLayoutResource();

    public abstract int getMenuLayoutViewGroupID();

    public enum LayoutType {
        FrameLayout,
        LinearLayout
    }

    public void clearAll() {
        mSections.clear();
        mContainer.removeAllViews();
    }

    public void loadSectionsData() {
        // MenuSection.loadData runs loadInitData only on a section's first call, so repeated calls
        // do not reload.
        for(MenuSection section:mSections) {
            section.loadData();
        }
    }

}
