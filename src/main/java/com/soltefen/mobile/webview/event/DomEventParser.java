/*
 * Turns a JSON string sent from a WebView page into a DomEvent. parse reads optional string keys,
 * a required timestamp, an optional documentSize point and an optional actionData object holding
 * start and end points. On any JSONException it logs the message and returns null. One shared
 * parser is exposed through getInstance, and it keeps no state between calls.
 */
package com.soltefen.mobile.webview.event;

import android.graphics.Point;

import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DomEventParser {
    private static final Logger logger = LogFactory.getLogger(DomEventParser.class);

    public static DomEventParser instance = new DomEventParser();

    /**
     * Returns null when the key is absent. When the key is present, the value must be an object
     * with integer x and y, or the JSONException ends the whole parse.
     */
    private Point parsePoint(JSONObject json, String key) throws JSONException {
        if (!json.has(key)) {
            return null;
        }
        JSONObject pointObj = json.getJSONObject(key);
        int x = pointObj.getInt("x");
        int y = pointObj.getInt("y");
        return new Point(x, y);
    }

    /**
     * Tries the exact enum constant name first, then falls back to ActionType.fromString for any
     * other spelling. A null name, from a missing action key, gives a null action.
     */
    private static ActionType parseAction(String name) {
        if (name == null) {
            return null;
        }
        try {
            return ActionType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ActionType.fromString(name);
        }
    }

    public static DomEventParser getInstance() {
        return instance;
    }

    private String getOptionalString(JSONObject object, String name) throws JSONException {
        return object.has(name) ? object.getString(name) : null;
    }

    public DomEvent parse(String jsonString) {
        DomEvent event;
        try {
            JSONObject json = new JSONObject(jsonString);
            String className = getOptionalString(json, "className");
            ActionType action = parseAction(getOptionalString(json, "action"));
            String input = getOptionalString(json, "input");
            String visualName = getOptionalString(json, "visualName");

            String identifier = getOptionalString(json, "identifier");
            // timestamp is the only required key: without it getLong throws and parse returns
            // null.
            long timestamp = json.getLong("timestamp");
            String beaconValue = getOptionalString(json, "beaconValue");
            Point documentSize = parsePoint(json, "documentSize");
            String sourceFrame = getOptionalString(json, "url");

            // optBoolean yields false when isSensitive is missing, so events default to not
            // sensitive.
            Boolean isSensitive = json.optBoolean("isSensitive");
            if (json.has("actionData")) {
                JSONObject actionData = json.getJSONObject("actionData");
                Point start = parsePoint(actionData, "start");
                Point end = parsePoint(actionData, "end");
                event = new DomEvent(className, action, identifier, visualName, input, timestamp, beaconValue, documentSize, sourceFrame, isSensitive, start, end);
            } else {
                event = new DomEvent(className, action, identifier, visualName, input, timestamp, beaconValue, documentSize, sourceFrame, isSensitive);
            }
            return event;
        } catch (JSONException je) {
            logger.log('e',"Failed parsing json string exception %s", je.getMessage());
            return null;
        }
    }
}
