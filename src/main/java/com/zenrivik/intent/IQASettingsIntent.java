package com.zenrivik.intent;

import android.os.Bundle;

/**
 * The image-quality thresholds handed to a capture session, keyed by CaptureIntent.IQAIntentKeys.
 * Keys left unset keep the session's defaults.
 */
public class IQASettingsIntent {

    private final Bundle settings = new Bundle();

    public Bundle toBundle() {
        return new Bundle(settings);
    }
}
