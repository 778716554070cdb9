package com.valvinia.mobile.commonwizards.scan;

import com.zenrivik.intent.IQASettingsIntent;

/**
 * The image-quality settings that the cheque scan hands to the capture session.
 */
public class IqaSettings {

    /** The default settings: no threshold of the app's own, so the session keeps its defaults. */
    public static IQASettingsIntent getIQASettingsDefault() {
        return new IQASettingsIntent();
    }
}
