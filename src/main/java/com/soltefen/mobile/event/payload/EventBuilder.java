/*
 * Assembles analytics events as JSON strings. A Builder collects the parts of an event through
 * chained setters, and buildEvent wraps that Builder in an IdentityProvider whose getToken reads
 * the Builder's fields only when it is called, so setter calls made after buildEvent still change
 * the output. Debug events carry only the version, the debug payload and the time stamp. Other
 * events add identifiers, device, metrics and whichever optional parts were set. The provider also
 * holds a correlation id and UUID, assigned after it is created and written only into non-debug
 * events.
 */
package com.soltefen.mobile.event.payload;

import android.content.Context;
import android.text.TextUtils;

import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.event.ClickableView;
import com.soltefen.mobile.event.Struggle;
import com.soltefen.mobile.event.TextElement;
import com.soltefen.mobile.event.ViewMaskingProperty;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.payload.IdentityProvider;
import com.soltefen.mobile.payload.MapPayload;
import com.soltefen.mobile.payload.PerformanceMetrics;
import com.soltefen.mobile.device.DeviceInfoCollector;
import com.soltefen.mobile.filter.DeviceConfig;
import com.soltefen.mobile.util.CollectionUtils;
import com.soltefen.mobile.util.EventJsonBuilder;
import com.soltefen.mobile.util.JsonHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {

    private static final Logger logger = LogFactory.getLogger(EventBuilder.class);
    /**
     * Parsed once from a fixed string and written into every event under "version".
     */
    private static double sdkVersion = Double.parseDouble("6.628");

    public static double getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Wraps the identifier as {"deviceId": id}. On Android, org.json drops the key when the value
     * is null, so a null identifier gives an empty object.
     */
    public static JSONObject createDeviceIdPayload(String deviceId) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("deviceId", deviceId);
        return payload;
    }

    public static Logger getLogger(){ return logger;}

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private JSONObject debugInfo;
        private String segment;
        private String identifier;
        private String pageName;
        private long timeStamp;
        private Struggle struggle;
        private JSONObject extraInfo;
        private JSONObject device;
        private JSONObject metrics;
        private JSONObject payload;
        private JSONObject userDefinedProperties;
        private JSONArray texts;
        private JSONArray viewsMaskingProperties;
        private EventType eventType;
        private JSONArray visibleComponents;
        private boolean viewContentCollected;

        private boolean restricted;

        private Builder() {
        }

        /**
         * Same as the three-argument form, with no string parameters.
         */
        public IdentityProvider buildEvent(final Map<String, Object> params, final Collection<String> excluded) {
            return buildEvent(params, Collections.<String, String>emptyMap(), excluded);
        }

        /**
         * The returned provider keeps a reference to this Builder rather than a copy of its
         * fields. Building two events from one Builder therefore shares any state that was set,
         * and a later setter call affects tokens produced afterwards.
         */
        public IdentityProvider buildEvent(final Map<String, Object> params, final Map<String, String> stringParams, final Collection<String> excluded) {
            return new IdentityProvider() {

                // Starts unset; setUuid fills it, and it is written only when it is non-null.
                private UUID correlationUUID;
                // Zero means unset, so a correlation code of 0 is never written into the event.
                private int correlationId;

                {
                    correlationId = 0;
                    correlationUUID = null;
                }

                @Override
                public String getToken() {
                    // Starts from the caller's params, string params and exclusions, then adds the
                    // version, then fields chosen by event type. Any failure, including a runtime
                    // error thrown by a toJson call, is logged and yields null instead of
                    // propagating.
                    try {
                        // Create the event Json
                        EventJsonBuilder eventJsonBuilder = new EventJsonBuilder(params, stringParams, excluded);
                        eventJsonBuilder.put("version", getSdkVersion());
                        // Debug events skip every other field, including identifiers, device and
                        // correlation data.
                        if (eventType == EventType.debug) {
                            eventJsonBuilder.put("debug", payload);
                            eventJsonBuilder.put("timeStamp", timeStamp);
                        } else {
                            if (struggle != null) {
                                eventJsonBuilder.put("struggle", struggle.toJson());
                            }
                            if (userDefinedProperties != null && userDefinedProperties.length() > 0) {
                                eventJsonBuilder.put("userDefinedProperties", userDefinedProperties);
                            }
                            // Identifiers and device are written even when they were never set,
                            // unlike the optional fields below, which are guarded.
                            eventJsonBuilder.put("identifiers", createDeviceIdPayload(identifier));
                            eventJsonBuilder.put("device", device);
                            // The payload is written only when both type and payload exist, under
                            // the key of the event type. For example, a payload of type X is
                            // written under X.getKey().
                            if (eventType != null && payload != null) {
                                // Click map payloads are filed under the user event key, not under
                                // their own key.
                                if (eventType == EventType.clickMap) {
                                    String res = EventType.userEvent.getKey();
                                    eventJsonBuilder.put(res, payload);
                                } else {
                                    eventJsonBuilder.put(eventType.getKey(), payload);
                                }
                            }
                            eventJsonBuilder.put("metrics", metrics);
                            eventJsonBuilder.put("timeStamp", timeStamp);
                            if (extraInfo != null) {
                                eventJsonBuilder.put("extraInfo", extraInfo);
                            }
                            if (visibleComponents != null) {
                                eventJsonBuilder.put("visibleComponents", visibleComponents);
                            }
                            if (correlationId != 0) {
                                eventJsonBuilder.put("correlationId", correlationId);
                            }
                            if (correlationUUID != null) {
                                eventJsonBuilder.put("correlationUUID", correlationUUID);
                            }
                            // Written only when true, so a false flag leaves the key absent rather
                            // than false.
                            if (restricted) {
                                eventJsonBuilder.put("restricted", restricted);
                            }

                            if (texts != null) {
                                eventJsonBuilder.put("texts", texts);
                            }
                            if (viewsMaskingProperties != null) {
                                eventJsonBuilder.put("viewsMaskingProperties", viewsMaskingProperties);
                            }
                            if (viewContentCollected) {
                                eventJsonBuilder.put("isViewContentCollected", true);
                            }
                            // TextUtils.isEmpty treats both null and "" as absent.
                            if (!TextUtils.isEmpty(segment)) {
                                eventJsonBuilder.put("segment", segment);
                            }
                            if (!TextUtils.isEmpty(pageName)) {
                                eventJsonBuilder.put("pageName", pageName);
                            }
                            if (debugInfo != null) {
                                eventJsonBuilder.put("debugInfo", debugInfo);
                            }
                        }
                        // Return the Json String
                        return eventJsonBuilder.toString();
                    } catch (Throwable e) {
                        // Passes only the exception message to the logger, so the stack trace is
                        // not logged.
                        getLogger().log('e', "Json exception %s when build event json format", e.getMessage());
                    }
                    return null;
                }

                @Override
                public void setCode(final int code) {
                    // Stored on the provider, not on the Builder, so each provider from buildEvent
                    // keeps its own correlation values.
                    correlationId = code;
                }

                @Override
                public void setUuid(final UUID uuidIn) {
                    correlationUUID = uuidIn;
                }
            };
        }

        public Builder setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        /**
         * Collects the device profile immediately, applies the optional compression settings and
         * stores the resulting JSON. Later changes to the device are not seen until this is called
         * again.
         */
        public Builder setDevice(Context context, DeviceConfig deviceConfig) {
            final DeviceInfo deviceInfo = DeviceInfoCollector.getDeviceProfile(context);
            if (deviceConfig != null) {
                deviceInfo.setCompressionValues(deviceConfig);
            }
            device = deviceInfo.toPayload();
            return this;
        }

        /**
         * A null argument keeps the previously stored extra info. setMetrics and setPayload behave
         * differently: they clear their field on null.
         */
        public Builder setExtraInfo(MapPayload eventExtraInfo) {
            if (eventExtraInfo != null) {
                extraInfo = eventExtraInfo.toPayload();
            }
            return this;
        }

        public Builder setMetrics(PerformanceMetrics performanceMetrics) {
            metrics = performanceMetrics != null ? performanceMetrics.toPayload() : null;
            return this;
        }

        /**
         * Converts the supplier now, so the payload is a snapshot at call time and not at getToken
         * time.
         */
        public Builder setPayload(PayloadSupplier payloadSupplier) {
            payload = payloadSupplier != null ? payloadSupplier.toPayload() : null;
            return this;
        }

        public Builder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setStruggle(Struggle struggle) {
            this.struggle = struggle;
            return this;
        }

        /**
         * Serialises each component's selector, view id and rectangle into one array. A null or
         * empty collection leaves any earlier array in place.
         */
        public Builder setVisibleComponents(Collection<ClickableView> components) {
            if (components != null && !components.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (ClickableView spv : components) {
                    JSONObject componentJson = new JSONObject();
                    JsonHelper.putSafe(componentJson, "selector", spv.getSelector());
                    JsonHelper.putSafe(componentJson, "viewId", spv.getViewId());
                    JsonHelper.putSafe(componentJson, "loc", JsonHelper.toJson(spv.getRect()));
                    ja.put(componentJson);
                }
                visibleComponents = ja;
            }
            return this;
        }

        /**
         * Empties the caller's collection in the finally block, even when a toJson call throws.
         * The view-content flag is updated only when the collection was non-empty. If
         * serialisation fails, texts keeps its earlier value.
         */
        public Builder setTexts(Collection<TextElement> textElements, boolean isAllViewCollection) {
            if (!CollectionUtils.isEmpty(textElements)) {
                try {
                    final JSONArray tmp = new JSONArray();
                    for (final TextElement te : textElements) {
                        tmp.put(te.toJson());
                    }
                    texts = tmp;
                } finally {
                    textElements.clear();
                    viewContentCollected = isAllViewCollection;
                }
            }
            return this;
        }

        /**
         * Like setTexts, this clears the caller's list in all cases once it is non-empty, and
         * keeps the earlier array if conversion throws.
         */
        public Builder setViewsMaskingProperties(List<ViewMaskingProperty> viewsMaskingProperties) {
            if (!CollectionUtils.isEmpty(viewsMaskingProperties)) {
                try {
                    final JSONArray tmp = new JSONArray();
                    for (final ViewMaskingProperty vmp : viewsMaskingProperties) {
                        tmp.put(vmp.toJson());
                    }
                    this.viewsMaskingProperties = tmp;
                } finally {
                    viewsMaskingProperties.clear();
                }
            }
            return this;
        }

        /**
         * Copies a non-empty map into a new JSONObject. A null or empty map keeps the earlier
         * value.
         */
        public Builder setDebugInfo(Map<String, Object> hmDebugInfo) {
            if (null != hmDebugInfo && !hmDebugInfo.isEmpty()) {
                this.debugInfo = new JSONObject(hmDebugInfo);
            }
            return this;
        }

        /**
         * Stored as given. getToken skips it when it is null or has no keys.
         */
        public Builder setUserDefinedProperties(JSONObject jsonObject) {
            this.userDefinedProperties = jsonObject;
            return this;
        }

        public Builder setRestricted(boolean isRestricted) {
            this.restricted = isRestricted;
            return this;
        }

        public Builder setSegment(String segmentName) {
            this.segment = segmentName;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }
    }
}
