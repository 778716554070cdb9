/*
 * Wraps the accessibility strings block of the static data JSON so that Jackson can map it onto
 * one typed field.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.valvinia.mobile.bl.entities.staticdata.accessibilityStrings.AccessibilityStringsData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AccessibilityStaticDataObject implements Serializable {

    @JsonProperty("accessibilityStrings")
    private AccessibilityStringsData accessibilityStrings;

    public AccessibilityStringsData getAccessibilityStrings() {
        return accessibilityStrings;
    }

}
