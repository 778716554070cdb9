package com.soltefen.mobile;

/**
 * @deprecated use {@link Glassbox} instead.
 */
@Deprecated
public final class SoltefenAgent {

    /**
     * Stops the agent by delegating to {@link Glassbox#stop()}.
     */
    public static void stop() {
       // Holds no state of its own, so this call and Glassbox.stop() behave the same.
       Glassbox.stop();
    }
}
