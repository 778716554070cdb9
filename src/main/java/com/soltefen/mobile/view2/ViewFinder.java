package com.soltefen.mobile.view2;

/**
 * Looks up views by id.
 */
public interface ViewFinder {

    <T> T findView(int id);
}
