package com.soltefen.mobile.viewadapter;

import android.view.View;

/**
 * Each adapter is responsible for adapting a different type of {@link View} family.
 * e.g: EditText, WebView, etc'.
 *
 */
public interface ViewAdapter {

    /**
     * @return whether the adapter supports the provided class or not.
     */
    boolean accepts(Class<?> clz);

    /**
     * Adapts the view.
     *
     * @return true if a View was adapted, otherwise false
     */
    boolean adapt(View view);

    /**
     * Releases the view's adaptation.
     *
     * @return true if a view was released, otherwise false
     */
    boolean release(View view);
}
