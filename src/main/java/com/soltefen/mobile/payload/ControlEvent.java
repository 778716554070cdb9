/*
 * Wraps a JSON payload that describes one interaction with a UI control and builds it through the
 * nested fluent builder. Builder setters write some fields at the top level (action, touch start
 * and end, coordinate, view content, first-tap and segment flags) and the rest into a nested
 * "control" object. That nested object is either taken from the root or created and cached until
 * build attaches it. The getters read back from "control" and fall back to a shared empty object
 * when it is absent. A builder made from an existing event writes into that event's own JSON.
 */
package com.soltefen.mobile.payload;

import android.graphics.Point;

import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.gesture.MotionEventClone;
import com.soltefen.mobile.util.EventJsonBuilder;
import com.soltefen.mobile.util.JsonHelper;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlEvent implements PayloadSupplier {

    /**
     * Shared fallback returned by getControl when data has no "control" object, so the getters
     * read from an empty object instead of failing.
     */
    private static final JSONObject EMPTY = new JSONObject();
    private JSONObject data;

    private ControlEvent(JSONObject data){
        this.data = data;
    }

    /**
     * The builder receives the event's data object itself, not a copy, so every setter called on
     * it changes this event's payload as well.
     */
    public static ControlEventBuilder builderFrom(ControlEvent event){
        return new ControlEventBuilder(event.data);
    }

    /**
     * Sets "action" on the root and writes screenName into both "parent" and "applicationPage" of
     * the control object.
     */
    public static ControlEventBuilder builderFor(ActionType action, String screenName) {
        return builder().setAction(action).setParentAndPage(screenName);
    }

    public static ControlEventBuilder builder(){
        return new ControlEventBuilder();
    }

    /**
     * The JSON returned by EventJsonBuilder.filter for the blueprint's data and the single control
     * key becomes the new builder's root. Any JSONException from filter reaches the caller.
     */
    public static ControlEventBuilder builderFiltered(ControlEvent blueprint) throws JSONException {
        // filter contains: control
        return new ControlEventBuilder(EventJsonBuilder.filter(blueprint.data, ControlEventBuilder.getControlKeys()));
    }

    /**
     * getJSONObject throws when the key is missing or holds a non-object value, and both cases
     * yield EMPTY.
     */
    private JSONObject getControl() {
        try {
            return data.getJSONObject("control");
        } catch (JSONException e) {
            return EMPTY;
        }
    }

    /**
     * Returns the live payload object, so later edits through a builder from builderFrom show up
     * here.
     */
    @Override
    public JSONObject toPayload() {
        return data;
    }

    public String getDescription(){
        return JsonHelper.getString(getControl(),"description");
    }

    public String getInput(){
        return JsonHelper.getString(getControl(), "input");
    }

    public String getVisualName() {
        return JsonHelper.getString(getControl(),"visualName");
    }

    @Override
    public String toString(){
        return data.toString();
    }

    /**
     * root holds the top-level fields. controlJson caches the nested control object between setter
     * calls until build decides whether to attach it.
     */
    public static class ControlEventBuilder {

        /**
         * The only key passed to EventJsonBuilder.filter by builderFiltered.
         */
        private static final Collection<String> CONTROL_KEYS = Collections.singletonList("control");
        private JSONObject controlJson;
        private final JSONObject root;

        private ControlEventBuilder(){
            this(new JSONObject());
        }

        private ControlEventBuilder(JSONObject root){
           this.root = root;
        }

        /**
         * The attribute is written only when the current control object is an EventJsonBuilder;
         * for any other object the call returns without changing the payload.
         */
        private ControlEventBuilder setControlField(String key, String attrKey) {
            JSONObject jsonObject = getOrCreateControl();
            if (jsonObject instanceof EventJsonBuilder) {
                EventJsonBuilder control = (EventJsonBuilder) jsonObject;
                JsonHelper.putAttribute(control, key, attrKey);
            }
            return this;
        }

        public static Collection getControlKeys() {
            return CONTROL_KEYS;
        }

        /**
         * Adds one point per pointer in index order, so a motion with two pointers gives a
         * two-element array with pointer 0 first.
         */
        private static JSONArray toJsonArray(MotionEventClone motionEvent) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                jsonArray.put(JsonHelper.pointToJson(motionEvent.getLocation(i)));
            }
            return jsonArray;
        }

        /**
         * Checks root on every call, so a "control" already present, for example from builderFrom,
         * is edited in place. If root's value is not an object, the exception is swallowed and the
         * cached or a new object is used. A new object stays outside root until build.
         */
        private JSONObject getOrCreateControl(){
            if(root.has("control")){
                try {
                    controlJson = root.getJSONObject("control");
                } catch (JSONException e) {
                    // not an object; the cached or a new control object is used instead
                }
            }
            if(null==controlJson){
                controlJson = new JSONObject();
            }
            return controlJson;
        }

        public ControlEventBuilder setSelectedIndex(int selectedIndex){
            JsonHelper.put(getOrCreateControl(), "selectedIdx", selectedIndex);
            return this;
        }

        /**
         * A null location, or the EventInfo.unsetPoint instance itself, leaves the payload
         * unchanged. The check compares references, so a different Point with the same coordinates
         * is still written.
         */
        public ControlEventBuilder setLocation(Point location) {
            if(null!=location &&
               location != EventInfo.unsetPoint) {
                JsonHelper.put(getOrCreateControl(), "location", JsonHelper.pointToJson(location));
            }
            return this;
        }

        /**
         * Stores the tracker's payload as built at this call; views the tracker records later do
         * not appear unless this setter is called again.
         */
        public ControlEventBuilder setSessionAggregation(ScreenDepthTracker sessionAggregation) {
            if(null!=sessionAggregation){
                JsonHelper.put(getOrCreateControl(), "sessionAggregation", sessionAggregation.toPayload());
            }
            return this;
        }

        public ControlEventBuilder setAction(ActionType action) {
            JsonHelper.put(root, "action", null==action ? null : action.toString());
            return this;
        }

        /**
         * The last position wins when set. If it is the unset sentinel, nothing is written even
         * when a source motion exists. Only a null position falls back to every pointer of the
         * source motion, and with both null touchEnd is not written. The result has the form
         * {"coordinates":[...]}.
         */
        public ControlEventBuilder setTouchEnd(EventInfo eventInfo) {
            final MotionEventClone motion = eventInfo.getSourceInfo();
            Point location = eventInfo.getLastPosition();
            final JSONObject jsonObject = new JSONObject();
            if(null!=location){
                if( location != EventInfo.unsetPoint ){
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(JsonHelper.pointToJson(location));
                    JsonHelper.put(jsonObject, "coordinates", jsonArray);
                } else {
                    return this;
                }
            } else if (null==motion) {
                return this;
            } else {
                JsonHelper.put(jsonObject, "coordinates", toJsonArray(motion));
            }

            JsonHelper.put(root, "touchEnd", jsonObject);
            return this;
        }

        public ControlEventBuilder setAccLabel(String accLabel) {
            JsonHelper.put(getOrCreateControl(), "accLabel", accLabel);
            return this;
        }

        public ControlEventBuilder setViewContent(Collection<String> viewLabels) {
            if(null!=viewLabels) {
                JsonHelper.put(root, "viewContent", new JSONArray(viewLabels));
            }
            return this;
        }

        /**
         * Only true is written; false leaves any existing "isFirstTap" untouched.
         */
        public ControlEventBuilder setFirstTap(boolean firstTap) {
            if (firstTap) {
                JsonHelper.put(root, "isFirstTap", Boolean.TRUE);
            }
            return this;
        }

        /**
         * Chooses points as setTouchEnd does, but falls back to getBounds. It also writes a single
         * root "coordinate": the last position, or otherwise the motion's first location. With two
         * pointers, touchStart.coordinates holds both points and coordinate holds the first.
         */
        public ControlEventBuilder setTouchStart(EventInfo eventInfo) {
            // coordinate, touchStart.coordinates
            Point location = eventInfo.getLastPosition();
            JSONArray jsonArray;
            if(null!=location){
                if( location != EventInfo.unsetPoint ){
                    jsonArray = new JSONArray();
                    jsonArray.put(JsonHelper.pointToJson(location));
                } else {
                    return this;
                }
            } else {
                MotionEventClone motionEventClone = eventInfo.getBounds();
                if(null==motionEventClone){
                    return this;
                }
                jsonArray = toJsonArray(motionEventClone);
                location = motionEventClone.getFirstLocation();
            }

            JsonHelper.put(root, "coordinate",JsonHelper.pointToJson(location));
            JSONObject jsonObject = new JSONObject();
            JsonHelper.put(jsonObject, "coordinates", jsonArray);
            JsonHelper.put(root, "touchStart", jsonObject);
            return this;
        }

        public ControlEventBuilder setNativeScreen(String applicationPage) {
            JsonHelper.put(getOrCreateControl(), "nativeScreen", applicationPage);
            return this;
        }

        public ControlEventBuilder setSegment(boolean isNewSegment) {
            JsonHelper.put(root, "isSegment", isNewSegment);
            return this;
        }

        /**
         * When root already held "control", getOrCreateControl edited it in place and nothing
         * needs attaching. The event shares root with this builder, so later setter calls still
         * change the built event.
         */
        public ControlEvent build() {
            if(!root.has("control") && null!=controlJson){
                // put only if we need to
                JsonHelper.put(root, "control", controlJson);
            }
            return new ControlEvent(root);
        }

        public ControlEventBuilder setBeaconValue(String infoTag) {
            JsonHelper.put(getOrCreateControl(), "beaconValue", infoTag);
            return this;
        }

        public ControlEventBuilder setSensitive(boolean sensitive) {
            JsonHelper.put(getOrCreateControl(), "isSensitive", sensitive);
            return this;
        }

        public ControlEventBuilder setClassName(String id) {
            JsonHelper.put(getOrCreateControl(), "className", id);
            return this;
        }

        public ControlEventBuilder setDescription(String description) {
            JsonHelper.put(getOrCreateControl(), "description", description);
            return this;
        }

        /**
         * Unlike setDescription, this goes through setControlField and writes an attribute rather
         * than a plain value.
         */
        public ControlEventBuilder setDescriptionAttr(String attrDescription) {
            return setControlField("description", attrDescription);
        }

        public ControlEventBuilder setInput(String input) {
            JsonHelper.put(getOrCreateControl(), "input", input);
            return this;
        }

        public ControlEventBuilder setInputAttr(String attrInput) {
            return setControlField("input", attrInput);
        }

        public ControlEventBuilder setNativeClassName(String nativeClassName) {
            JsonHelper.put(getOrCreateControl(), "nativeClassName", nativeClassName);
            return this;
        }

        /**
         * The same screen name is stored under two keys of the control object.
         */
        public ControlEventBuilder setParentAndPage(String screenName) {
            JsonHelper.put(getOrCreateControl(), "parent", screenName);
            JsonHelper.put(getOrCreateControl(), "applicationPage", screenName);
            return this;
        }

        public ControlEventBuilder setPrevApplicationPage(String screenName) {
            JsonHelper.put(getOrCreateControl(), "prevApplicationPage", screenName);
            return this;
        }

        public ControlEventBuilder setSelector(String selector) {
            JsonHelper.put(getOrCreateControl(), "selector", selector);
            return this;
        }

        public ControlEventBuilder setViewId(String id) {
            JsonHelper.put(getOrCreateControl(), "viewId", id);
            return this;
        }

        public ControlEventBuilder setComponentId(String componentId) {
            JsonHelper.put(getOrCreateControl(), "componentId", componentId);
            return this;
        }

        public ControlEventBuilder setVisualName(String name) {
            JsonHelper.put(getOrCreateControl(), "visualName", name);
            return this;
        }

        public ControlEventBuilder setVisualNameAttr(String attrName) {
            return setControlField("visualName", attrName);
        }

    }
}
