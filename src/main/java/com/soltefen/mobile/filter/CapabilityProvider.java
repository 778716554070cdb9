/*
 * Capability sources get their settings through load and then report the feature ids they apply
 * to.
 */
package com.soltefen.mobile.filter;

import java.util.Collection;

public interface CapabilityProvider {
    void load(Config config);
    Collection<Integer> getFeatureIds();
}
