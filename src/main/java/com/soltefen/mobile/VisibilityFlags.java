package com.soltefen.mobile;

/**
 * How a view is shown in the session capture: masked (sensitive), masked only because of the
 * default rules, explicitly unmasked, left out of analytics, and how touches on it are shown.
 */
public class VisibilityFlags {

    public enum TouchState {
        Default,
        Masked,
        Unmasked
    }

    private final boolean sensitive;
    private final boolean sensitiveByDefault;
    private final boolean unmasked;
    private final boolean omitAnalytics;
    private final boolean captureAttributes;
    private final TouchState touchState;

    public VisibilityFlags(boolean sensitive, boolean sensitiveByDefault, boolean unmasked,
                           boolean omitAnalytics, boolean captureAttributes, TouchState touchState) {
        this.sensitive = sensitive;
        this.sensitiveByDefault = sensitiveByDefault;
        this.unmasked = unmasked;
        this.omitAnalytics = omitAnalytics;
        this.captureAttributes = captureAttributes;
        this.touchState = touchState;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public boolean isSensitiveByDefault() {
        return sensitiveByDefault;
    }

    public boolean isUnmasked() {
        return unmasked;
    }

    public boolean isOmitAnalytics() {
        return omitAnalytics;
    }

    public boolean getCaptureAttributes() {
        return captureAttributes;
    }

    public TouchState getTouchState() {
        return touchState;
    }
}
