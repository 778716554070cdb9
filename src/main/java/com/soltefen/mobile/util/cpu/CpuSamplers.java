/*
 * Picks the CPU sampler for the running Android version. Below API 26 it is a ProcCpuSampler for
 * the current process id; otherwise it is a sampler that does nothing, reports itself unsupported
 * and returns a null history. Both samplers are built once, in a static block.
 */
package com.soltefen.mobile.util.cpu;

import android.os.Build;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.List;

public class CpuSamplers {
    private static final Logger logger = LogFactory.getLogger(CpuSamplers.class);
    private static CpuSampler noOpSampler;
    private static CpuSampler procSampler;

    static {
        try {
            noOpSampler = new CpuSampler() {
                @Override
                public void sample() {

                }

                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public List<Integer> getUsageHistory() {
                    return null;
                }
            };

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                int pid = android.os.Process.myPid();
                procSampler = new ProcCpuSampler(Integer.toString(pid));
            }
        } catch (Exception e) {
            logger.log('e', "Exception initializing profilers", e);
        }
    }

    /**
     * Below O this returns procSampler, which is still null if the static block failed before
     * assigning it.
     */
    public CpuSampler getSampler() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return procSampler;
        }else{
            return noOpSampler;
        }
    }
}
