package com.valvinia.mobile.ui.flexiblemenu;

import android.view.LayoutInflater;
import android.view.View;

import com.valvinia.mobile.ui.BranotecActionBarActivity;

public abstract class MenuSection {

    private LayoutInflater mLayoutInflater;

    private BranotecActionBarActivity mContext;

    private View mSectionView;

    private int mLayout;

    /**
     * Flips to false after the first loadData and never returns to true.
     */
    private boolean isInitialLoad = true; // Indictates whether the section load data at the first time. (Initial).

    protected abstract void setViewsActions(View view);

    public MenuSection(BranotecActionBarActivity context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Should be called by the inherited classes, to define the section layout view
     * @param layout layout resource
     */
    public void setContentView(int layout) {
        // mLayout must be set before initSelf inflates it. setViewsActions then receives the new
        // view, so a second call replaces the view entirely.
        this.mLayout = layout;

        initSelf();
        setViewsActions(mSectionView);
    }

    public View getView() {

        return mSectionView;
    }

    public BranotecActionBarActivity getContext() {

        return mContext;
    }

    // Inflate the section layout
    private void initSelf () {

        // Inflated without a parent, so the root's XML layout_ attributes are ignored.
        mSectionView = mLayoutInflater.inflate(mLayout, null);
    }

    /**
     * Load the section data initialization. It will called only at the first data load.
     */
    public void loadInitData() {
        // Should be implemented by the inherited class
    }

    /**
     * Loading the section data.
     */
    public void loadData () {

        // loadInitData runs once per section instance. Later calls to this method do nothing.
        if (isInitialLoad) {
            loadInitData();

            isInitialLoad = !isInitialLoad;
        }
    }

    /**
     * Notify the section changes.
     */
    public void notifyChanges() {
        // Should be implemented by the inherited class
    };
}
