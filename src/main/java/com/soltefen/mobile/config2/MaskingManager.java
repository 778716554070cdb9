/*
 * Declares view-masking lookups: finding a masked view and its flags for a selector, reading and
 * storing flags per View, and per-selector queries for mask state, entry, hash and id.
 */
package com.soltefen.mobile.config2;

import android.util.Pair;
import android.view.View;

import com.soltefen.mobile.VisibilityFlags;

import java.lang.ref.WeakReference;

public interface MaskingManager {
    Pair<WeakReference<View>, VisibilityFlags> findMaskedView(View view, String selector);

    VisibilityFlags getVisibilityFlags(View view, String selector, boolean eventMaskingOnly);

    void setVisibilityFlags(View view, VisibilityFlags flags);

    boolean isEnabled();

    VisibilityFlags getViewFlags(View view);

    void putViewFlags(View view, VisibilityFlags flags);

    boolean isMasked(String selector);

    ViewSelector getMaskEntry(String viewSelector);

    int getMaskHash(String viewSelector);

    Integer getMaskId(String viewSelector);
}
