package com.soltefen.mobile.layout.monitor;

import android.view.View;

/**
 * Gives the view a gesture happened on.
 */
public interface ViewProvider {
    View getView();
}
