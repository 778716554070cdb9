/*
 * A CapabilityProvider that also receives Throwables through onError.
 */
package com.soltefen.mobile.config2;

import com.soltefen.mobile.filter.CapabilityProvider;

public interface ErrorListener extends CapabilityProvider {
    void onError(Throwable ex);
}
