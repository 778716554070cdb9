/*
 * Serializes JSON through JSONStringer while renaming, replacing or dropping chosen keys. key()
 * records what to do with the upcoming value in three flags, and value() applies them and then
 * clears them. Each rule therefore affects only the value written right after its key.
 */
package com.soltefen.mobile.util;

import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public class FilteringJsonStringer extends JSONStringer {
    private final Map<String, Object> valueOverrides;
    private final Map<String, String> keyAliases;
    private final Collection<String> skippedKeys;

    private boolean overrideActive = false;
    private boolean skipNextValue = false;
    private Object overrideValue = null;

    public FilteringJsonStringer(Map<String, Object> valueOverrides, Map<String, String> keyAliases, Collection<String> skippedKeys) {
        this.valueOverrides = valueOverrides;
        this.keyAliases = keyAliases;
        this.skippedKeys = skippedKeys;
    }

    @Override
    public JSONStringer key(String key) throws JSONException {
        // A skipped key is written neither under its own name nor under an alias, and override
        // rules are not checked for it.
        if (skippedKeys.contains(key)) {
            this.skipNextValue = true;
            return this;
        }
        if (valueOverrides.containsKey(key)) {
            this.overrideActive = true;
            this.overrideValue = valueOverrides.get(key);
        }
        if (keyAliases.containsKey(key)) {
            return super.key(keyAliases.get(key));
        } else {
            return super.key(key);
        }
    }

    @Override
    public JSONStringer value(Object value) throws JSONException {
        try {
            if (overrideActive) {
                value = overrideValue;
            }
            if (!skipNextValue) {
                return super.value(value);
            } else {
                return this;
            }
        } finally {
            skipNextValue = false;
            overrideActive = false;
            overrideValue = null;
        }
    }
}
