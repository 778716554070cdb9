/*
 * Wraps the fingerprint texts and never hands out null: a missing "strings" object is replaced, on
 * each call, by a new empty FingerprintStrings.
 */
package com.valvinia.mobile.bl.entities.staticdata.fingerprint;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FingerprintStaticData implements Serializable {

    @JsonProperty("strings")
    private FingerprintStrings strings;

    public FingerprintStrings getStrings() {
        return strings == null ? new FingerprintStrings() : strings;
    }
}
