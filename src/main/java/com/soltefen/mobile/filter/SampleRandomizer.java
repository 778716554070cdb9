package com.soltefen.mobile.filter;

import java.util.Random;

/**
 * Sampling for the agent: a session ratio drawn once, in 1..100, against which feature ratios
 * are compared (a feature with ratio 30 is on when the session's ratio is 30 or less), and fresh
 * draws for per-event sampling. Also holds the configuration the agent currently runs with.
 */
public final class SampleRandomizer {

    private static final Random RANDOM = new Random();
    private static final int SESSION_RATIO = draw();
    private static final SampleRandomizer INSTANCE = new SampleRandomizer();

    private volatile Config configuration = EmptyConfiguration.getInstance();

    private SampleRandomizer() {
    }

    public static SampleRandomizer getInstance() {
        return INSTANCE;
    }

    private static int draw() {
        return 1 + RANDOM.nextInt(100);
    }

    /**
     * The session's value, the same for every call in this process.
     */
    public static int getRatio() {
        return SESSION_RATIO;
    }

    /**
     * A new draw on every call, for sampling one event.
     */
    public static int getThreshold() {
        return draw();
    }

    /**
     * A new draw on every call, for sampling one captured request.
     */
    public static int getSampleValue() {
        return draw();
    }

    public Config getConfiguration() {
        return configuration;
    }
}
