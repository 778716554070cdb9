/*
 * Contract for a CPU sampler: take a reading, report whether sampling works, and return recorded
 * usage values.
 */
package com.soltefen.mobile.util.cpu;

import java.util.List;

public interface CpuSampler {
    void sample();

    boolean isSupported();

    List<Integer> getUsageHistory();
}
