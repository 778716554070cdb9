package com.valvinia.mobile.ui.expandablelayouts;

import android.view.View;

/**
 * It is possible to listen for open, closed and animation actions on expandable layouts
 */
public interface ExpandableLayoutListener {

    /**
     * clickedItem is the view whose click opened the layout.
     */
    public abstract void onOpened(View clickedItem);
    public abstract void onPreOpen();
    public abstract void onClosed();
    public abstract void onPreClose();
    public abstract void onAnimationStart();
    public abstract void onAnimationEnd();
}
