package com.soltefen.mobile.filter;

/**
 * Gives the identity token that reporting requests carry as their challenge header; null when
 * there is none.
 */
public interface StorageProvider {
    String getToken();
}
