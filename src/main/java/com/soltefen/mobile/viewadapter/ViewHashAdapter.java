package com.soltefen.mobile.viewadapter;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of adapted views by their hash codes.
 */
public class ViewHashAdapter implements ViewAdapter {

    /**
     * Tracked by hash code, so views with equal hashes count as one. Nothing here ever removes
     * entries.
     */
    public Set<Integer> adaptedHashes = new HashSet<Integer>();

    /**
     * Always returns false.
     *
     * @param clz - the view's class.
     * @return false for any call.
     */
    @Override
    public boolean accepts(Class<?> clz) {
        // Because this is always false, lookups by accepts never select this adapter.
        return false;
    }

    /**
     * Adds the view's hash to adaptedHashes.
     *
     * @param view - the view to adapt.
     * @return true if the view's hash was added, or otherwise false.
     */
    @Override
    public boolean adapt(View view) {
        // Set.add returns false for a hash already present, so repeat adapts return false.
        return adaptedHashes.add(view.hashCode());
    }

    /**
     * Always returns false.
     *
     * @param view - the view to release.
     * @return false for every call.
     */
    @Override
    public boolean release(View view) {
        return false;
    }
}
