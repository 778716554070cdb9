/*
 * Builds one settings record per struggle type. It starts from built-in defaults and overrides
 * them with values found under the type's key in the "struggles" section of the given config. Each
 * of the four settings falls back to its default when its key is absent. The map is filled once in
 * the constructor and returned as is by getConfigs().
 */
package com.soltefen.mobile.snapshot.processor;

import com.soltefen.mobile.capture.snapshot.struggle.StruggleType;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StruggleConfig {

    /**
     * Messages are logged under the StruggleProcessor logger.
     */
    private static final Logger LOGGER = LogFactory.getLogger(StruggleProcessor.class);

    private final Map<StruggleType, StruggleSettings> configs = new HashMap<>();

    public StruggleConfig(Config param) {
        Config struggleConfig = param.getSection("struggles");

        // This checks the size of the whole config rather than the "struggles" section, and it
        // only logs; the build continues either way.
        if (param.size() == 0) {
            LOGGER.log('d', "empty struggles configuration");
        }

        final Map<StruggleType, StruggleSettings> result = defaults();
        // Every StruggleType needs an entry in defaults(), or construction fails with a
        // NullPointerException.
        for (StruggleType type : StruggleType.values()) {
            StruggleSettings settings = result.get(type);
            if (null == settings) {
                throw new NullPointerException(String.format("No default values for struggle type %s", type));
            }
            boolean enabled = settings.isEnabled();
            int triggers = settings.getRepeatedActionTrigger();
            int timeframe = settings.getTriggerTimeframeMs();
            int percentage = settings.getPercent();
            if (struggleConfig.contains(type.getKey())) {
                Config cfg = struggleConfig.getSection(type.getKey());
                enabled = cfg.getOrDefault("enabled", enabled);
                triggers = cfg.getOrDefault("repeatedActionTrigger", triggers);
                timeframe = cfg.getOrDefault("triggerTimeframeMs", timeframe);
                percentage = cfg.getOrDefault("percent", percentage);
                // A new record is built only when the section has an entry for the type; otherwise
                // the default instance is stored.
                settings = new StruggleSettings(enabled, triggers, timeframe, percentage);
            }
            LOGGER.log('d', "adding new struggleType configuration %s = %s", type.name(), settings);
            configs.put(type, settings);
        }
    }

    private Map<StruggleType, StruggleSettings> defaults() {
        HashMap<StruggleType, StruggleSettings> settings = new HashMap<>();

        // By default each type triggers after 3 repeated actions within 3000 ms. Only rage clicks
        // have a percent above 0 (10), and only form validation errors start disabled.
        settings.put(StruggleType.DEAD_CLICK, new StruggleSettings(true, 3, 3000, 0));
        settings.put(StruggleType.TOO_MANY_TILTS, new StruggleSettings(true, 3, 3000, 0));
        settings.put(StruggleType.RAGE_CLICK, new StruggleSettings(true, 3, 3000, 10));
        settings.put(StruggleType.ZOOM, new StruggleSettings(true, 3, 3000,0));
        settings.put(StruggleType.FORM_VALIDATION_ERROR, new StruggleSettings(false, 3, 3000, 0));


        return settings;
    }

    public Map<StruggleType, StruggleSettings> getConfigs() {
        return configs;
    }

    public static final class StruggleSettings {

        private final boolean enabled;
        private final int repeatedActionTrigger;
        private final int triggerTimeframeMs;
        private final int percent;

        public StruggleSettings(boolean enabled, int triggers, int timeframeMs, int percentage) {
            this.enabled = enabled;
            // The trigger count has a floor of 2: a value of 1 or 0 becomes 2, while 5 stays 5.
            this.repeatedActionTrigger = triggers > 2 ? triggers : 2;
            this.triggerTimeframeMs = timeframeMs;
            this.percent = percentage;
        }

        public int getPercent() {
            return percent;
        }

        public int getRepeatedActionTrigger() {
            return repeatedActionTrigger;
        }

        public int getTriggerTimeframeMs() {
            return triggerTimeframeMs;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "[" +
                            "enabled : %b; repeatedActionTrigger : %d; triggerTimeframeMs : %d; percent : %d]",
                    enabled,
                    repeatedActionTrigger,
                    triggerTimeframeMs,
                    percent
            );
        }
    }
}
