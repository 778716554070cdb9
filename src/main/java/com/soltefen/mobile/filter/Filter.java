/*
 * Contract for a device condition that reports whether the device satisfies it, skipping the named
 * excluded fields.
 */
package com.soltefen.mobile.filter;

import com.soltefen.mobile.payload.DeviceInfo;

import java.util.Collection;

public interface Filter {
    boolean applies(DeviceInfo info, Collection<String> exclude);
}
