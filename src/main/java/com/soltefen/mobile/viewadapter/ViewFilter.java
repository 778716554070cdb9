package com.soltefen.mobile.viewadapter;

import android.view.View;

/**
 * Implemented by ActivityViewScanner, which picks the first adapter accepting the view's class.
 */
public interface ViewFilter
{
    /**
     * Adapts a View with its matching adapter.
     *
     * @param v - the view to adapt.
     * @return true if the view was adapted.
     */
    boolean adaptView(View v);
}
