package com.soltefen.mobile.config2;

import com.soltefen.mobile.VisibilityFlags;

public final class MaskingConstants {

    /**
     * A view no rule speaks of: shown as it is, touches shown as usual.
     */
    public static final VisibilityFlags DEFAULT_VISIBILITY_FLAGS =
            new VisibilityFlags(false, false, false, false, false, VisibilityFlags.TouchState.Default);

    private MaskingConstants() {
    }
}
