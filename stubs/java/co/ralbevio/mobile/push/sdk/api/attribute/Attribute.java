/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api.attribute;

import org.json.JSONException;
import org.json.JSONObject;

/** A named value sent with registration and events. */
public abstract class Attribute {
    private final String key;

    protected Attribute(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public abstract String getType();

    public abstract Object getValue();

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("type", getType());
        json.put("value", getValue());
        return json;
    }
}
