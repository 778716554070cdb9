/*
 * Decides for each Feature whether it is on for this device. It does this by comparing a
 * percentage against the sample ratio from SampleRandomizer. load rebuilds the map from the
 * "capabilities" entries and then fills in every unlisted Feature from its own percent. isEnabled
 * reads that map. Both methods are synchronized, so a reader waits while a load is in progress.
 * Before the first load the map is empty, and every feature reads as off.
 */
package com.soltefen.mobile.filter;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import com.soltefen.mobile.config2.Feature;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FeatureCapabilities implements CapabilityProvider {
    private final static Logger logger = LogFactory.getLogger(FeatureCapabilities.class);
    private Map<Feature, Boolean> features = Collections.emptyMap();

    public FeatureCapabilities() {

    }

    @Override
    public synchronized void load(final Config config) {
        try {
            // The map is replaced on each load. If "capabilities" is absent, the early return
            // below also skips the default fill, so every feature stays off.
            features = new HashMap<>();
            Collection<Map> list = config.getCollectionOrDefault("capabilities", null);
            if (list == null) {
                return;
            }
            for (Map<String, Object> item : list) {
                String feature = (String) item.get("feature");
                try {
                    // Example: a ratio of 30 against a sample ratio of 25 gives enabled, and a
                    // ratio of 20 gives disabled. A missing ratio fails the unboxing, and an
                    // unknown feature name makes valueOf throw. Either entry is logged and
                    // skipped. A skipped known feature is then filled from its default percent.
                    boolean enabledBaseRatio = ((Integer) item.get("ratio")) >= SampleRandomizer.getRatio();
                    features.put(Feature.valueOf(feature), enabledBaseRatio);
                } catch (Exception e) {
                    logger.log('w', "Failed parsing capability: %s" , feature);
                }
            }
            // features missing from the configuration fall back to their default percent
            for(Feature feature : Feature.values()) {
                if(!features.containsKey(feature)) {
                    boolean enabledBaseRatio = feature.getPercent() >= SampleRandomizer.getRatio();
                    features.put(feature, enabledBaseRatio);
                }
            }
        } catch (Exception x) {
            // On any other failure the partial map is emptied, so all features read as off.
            features.clear();
            logger.log('e', "exception when parsing features list" , x);
        }
    }

    public synchronized boolean isEnabled(Feature feature) {
        Boolean value =  features.get(feature);
        // Absent features count as disabled.
        return value != null && value;
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.DEFAULT_FEATURE_IDS;
    }
}
