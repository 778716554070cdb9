/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;

public class AttributesUtil {
    public static JSONArray createJSONAttributesArray(List<Attribute> attributes) throws JSONException {
        JSONArray array = new JSONArray();
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                array.put(attribute.toJSON());
            }
        }
        return array;
    }
}
