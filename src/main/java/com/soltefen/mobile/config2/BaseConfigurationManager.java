/*
 * Holds the configuration loading and merging shared by the startup and update managers.
 * loadConfiguration reads the stored JSON and, while no base configuration exists yet, an asset
 * file into a static base Config. It applies their merge to the SampleRandomizer and asks the
 * fetcher to download a fresh copy, with this object as the callback. applyServerResponse persists
 * a successful response with key fields stripped, then applies either that response alone or the
 * base merged with it. A static AtomicBoolean shared by every instance allows only one fetch at a
 * time: isActive claims it and the fetch callbacks release it.
 */
package com.soltefen.mobile.config2;

import android.content.Context;
import android.text.TextUtils;

import com.soltefen.mobile.config.ConfigFetcher;
import com.soltefen.mobile.config.TransportFactory;
import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.DeviceFilterFactory;
import com.soltefen.mobile.filter.MapConfiguration;
import com.soltefen.mobile.filter.SampleRandomizer;
import com.soltefen.mobile.config.TaskDispatcher;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.scheduling.TaskScheduler;
import com.soltefen.mobile.util.AssetReader;
import com.soltefen.mobile.util.ConfigStore;
import com.soltefen.mobile.util.JsonHelper;
import com.soltefen.mobile.view2.ViewFinder;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConfigurationManager implements ActivationCheck, ConfigFetcher.ConfigCallback {

    /**
     * These keys are passed to the device filter as exclusions when shouldNotMonitorDevice checks
     * whether the device matches.
     */
    public static final Set<String> excludedKeys = new HashSet<String>(Collections.singletonList("performanceGrade"));
    /**
     * The flag is static, so a fetch started by either subclass blocks isActive on every other
     * instance until a callback or an error path clears it.
     */
    private static AtomicBoolean fetchInProgress = new AtomicBoolean(false);
    /**
     * The static base configuration is set only by loadConfiguration from the asset file, and
     * every instance reads it in applyServerResponse and loadConfiguration.
     */
    private static Config configuration;

    public final SampleRandomizer configurationHolder;
    public final ConfigFetcher fetcher;
    public final Context context;
    public final ConfigStore storage;
    public final TaskScheduler taskScheduler;
    public final DeviceInfo mapper;
    public final Collection<ErrorListener> listeners;
    public final ViewFinder environment;
    public final boolean offlineAllowed;

    private final String assetFileName;
    private final AssetReader assetReader;

    private static Logger logger = LogFactory.getLogger(BaseConfigurationManager.class);


    /**
     * When localConfig is null, cachedData is returned unchanged, even if it is empty or null.
     * Otherwise the cached JSON, if present, is parsed into a MapConfiguration with argument 2 and
     * merged into localConfig, and the merged map is serialised. When cachedData is empty, merge
     * receives null.
     */
    private String buildConfigurationJson(Config localConfig, String cachedData) throws JSONException {
        if (localConfig != null) {
            MapConfiguration cachedConfiguration = null;
            if (!TextUtils.isEmpty(cachedData)) {
                Map<String, Object> configurationValuesFromFile = JsonHelper.parseMap(cachedData);
                cachedConfiguration = new MapConfiguration(configurationValuesFromFile, 2);
            }
            localConfig.merge(cachedConfiguration);
            JSONObject realConfig = new JSONObject(localConfig.asMap());
            cachedData = realConfig.toString();
        }
        return cachedData;
    }

    /**
     * The method is static, so error paths in subclasses can release the shared flag without a
     * specific instance.
     */
    public static void setFetchInProgress(boolean inProgress) {
        fetchInProgress.set(inProgress);
    }

    public BaseConfigurationManager(SampleRandomizer configurationHolder, ConfigFetcher fetcher, Context context,
                                    ConfigStore storage, TaskScheduler taskScheduler, DeviceInfo mapper, ViewFinder environment,
                                    boolean offlineAllowed, String assetFileName, AssetReader assetReader) {
        this.configurationHolder = configurationHolder;
        this.fetcher = fetcher;
        this.context = context;
        this.storage = storage;
        this.taskScheduler = taskScheduler;
        this.mapper = mapper;
        // The collection is copy-on-write, so listeners added while notifyError or
        // dispatchConfigurationUpdate is looping do not disturb that loop.
        this.listeners = new CopyOnWriteArrayList<>();
        this.environment = environment;
        this.offlineAllowed = offlineAllowed;
        this.assetFileName = assetFileName;
        this.assetReader = assetReader;
    }

    /**
     * Each ErrorListener is treated as a CapabilityProvider and loads the config only when its
     * feature ids contain the config's grade. For example, a listener with ids "A" and "B" loads a
     * config graded "B" and skips one graded "C".
     */
    public void dispatchConfigurationUpdate(Config config) {
        for (ErrorListener errorListener : listeners) {
            CapabilityProvider capabilityProvider = errorListener;
            Collection<String> featureIds = capabilityProvider.getFeatureIds();
            String grade = config.getGrade();
            if (featureIds.contains(grade)) {
                capabilityProvider.load(config);
            }
        }
    }

    /**
     * Saves the JSON under "soltefen_configuration" with key, challengeKey and encryptedKey
     * dropped, and with encryptionPublicKey dropped as well unless resolvePublicKeyPersistency is
     * true. The map pairing encryptionPublicKey with sdkId is handed to JsonHelper.toJsonString
     * along with the skip list.
     */
    public void storeConfiguration(String jsonData) throws JSONException {

        Map<String, Object> jsonObject = JsonHelper.parseMap(jsonData);
        boolean isPublicKeyPersistence = false;
        if (jsonObject.containsKey("resolvePublicKeyPersistency")) {
            // The cast unboxes the stored object. A null value throws NullPointerException, and a
            // non-Boolean value throws ClassCastException.
            isPublicKeyPersistence = (boolean) jsonObject.get("resolvePublicKeyPersistency");
        }
        List<String> skipValues = new ArrayList<>();
        skipValues.add("key");
        skipValues.add("challengeKey");
        skipValues.add("encryptedKey");
        if (!isPublicKeyPersistence) {
            skipValues.add("encryptionPublicKey");
        }

        HashMap<String, String> replaceMap = new HashMap<>();
        replaceMap.put("encryptionPublicKey", "sdkId");

        String toPersistConfigString = JsonHelper.toJsonString(jsonObject, replaceMap, skipValues);
        storage.putString("soltefen_configuration", toPersistConfigString);
    }

    @Override
    public void onError(Throwable reason) {
        fetchInProgress.set(false);
    }

    @Override
    public void onResult(boolean result, String value) {
        fetchInProgress.set(false);
    }

    @Override
    public boolean isActive() {
        // compareAndSet succeeds only for the caller that moves the flag from false to true. Every
        // concurrent or repeated caller gets false until the flag is cleared.
        return fetchInProgress.compareAndSet(false, true);
    }


    /**
     * On success, a non-empty response is stored and becomes the cached copy, while an empty
     * response keeps the caller's copy. On failure, processing continues only if offline use is
     * allowed and the error is recoverable; otherwise listeners get a ConnectException and the
     * method returns false. After that, the cached copy is applied alone when there is no base, an
     * error is raised when neither exists, and otherwise the base is merged with the cached copy.
     */
    public boolean applyServerResponse(boolean value, String configurationValue, String cachedConfiguration) throws JSONException {
        // The match is on the exact phrase, ignoring case. Any other failure text is treated as
        // fatal, even when offlineAllowed is true.
        boolean isOfflineError = !value && "Network is unreachable".equalsIgnoreCase(configurationValue);
        if (value) {
            if (!TextUtils.isEmpty(configurationValue)) {
                storeConfiguration(configurationValue);
                cachedConfiguration = configurationValue;
            }
        } else {
            if (offlineAllowed && isOfflineError) {
                logger.log('i', "Fetch config failed but offline execution is permitted and the error is recoverable");
            } else {
                logger.log('e', "Application configuration does not exist on server and there is no local configuration on the device storage. aborting...");
                notifyError(new ConnectException(configurationValue));
                return false;
            }
            configurationValue = null;
        }
        // For example, when offline use is allowed and the device is unreachable, a non-empty
        // stored copy with no asset base is applied as is, with argument 0.
        if (!TextUtils.isEmpty(cachedConfiguration) && (configuration == null || configuration.isEmpty())) {
            configurationHolder.applyConfiguration(cachedConfiguration, 0);
        } else if (configuration == null || configuration.isEmpty()) {
            // empty configuration else load previous configuration.
            notifyError(new IllegalArgumentException("No application configuration"));
            return false;
        } else {
            String configurationJson = buildConfigurationJson(configuration, cachedConfiguration);
            configurationHolder.applyConfiguration(configurationJson, 0);
        }
        return true;
    }

    /**
     * Listeners are called in insertion order. Exceptions from a listener are not caught here, so
     * one that throws stops the rest and propagates to the caller.
     */
    public void notifyError(Throwable throwable) {
        for (ErrorListener listener : listeners) {
            listener.onError(throwable);
        }
    }

    /**
     * Returns true only when the config has a non-empty "device" section and the filter built from
     * it does not match the DeviceInfo. A config with no device section never excludes the device.
     */
    public boolean shouldNotMonitorDevice(Config config) {
        Config deviceConfig = config.subconfig("device");
        if (!deviceConfig.isEmpty()) {
            return !new DeviceFilterFactory().createFilter(deviceConfig.asMap()).matches(mapper, excludedKeys);
        }
        return false;
    }

    // Returns true when monitoring should stop; marks the configuration when the device is filtered out.
    public boolean shouldMonitorSession(Config config) {
        // A missing monitorSession key defaults to false, so a config without it stops monitoring
        // right away, before any device filtering.
        boolean shouldMonitor = config.getOrDefault("monitorSession", Boolean.FALSE);
        if (!shouldMonitor) {
            return true;
        }
        if (shouldNotMonitorDevice(config)) {
            // Both flags are written into the Config so that later readers of this same object see
            // monitoring as disabled.
            config.put("isDeviceMonitored", Boolean.FALSE);
            config.put("monitorSession", Boolean.FALSE);
            return true;
        }
        return false;
    }

    /**
     * Applies the service response to the internal configuration store.
     *
     * @param success           - whether the request for configuration succeeded or not.
     * @param configurationJson - the configuration value.
     * @throws JSONException - if there is an error when trying to create a JsonObject from the response.
     */
    public boolean applyResponse(boolean success, String configurationJson) throws JSONException {
        // Passing null as the cached copy means a failed or empty response can fall back only to
        // the static base configuration. With no base, the call reports an error and returns
        // false.
        return applyServerResponse(success, configurationJson, null);
    }

    public void loadConfiguration() {

        //read from disk - if exists
        String cachedConfig = storage.getString("soltefen_configuration");
        // The stored copy is only logged at this point. It is merged and applied further down.
        if (!TextUtils.isEmpty(cachedConfig)) {
            logger.log('d', "loaded configuration which was already stored to disk");
        }

        // read from assets
        if (!TextUtils.isEmpty(assetFileName) && configuration == null) {
            // Assets are read only while the static base is unset. A read or parse failure leaves
            // it null, so the next call tries again.
            String assetConfig = assetReader.readAsset(assetFileName);
            if (!TextUtils.isEmpty(assetConfig)) {
                logger.log('d', "loading configuration from asset folder");
                try {
                    // The asset configuration is built with argument 1. In contrast, stored JSON
                    // is merged in with argument 2, and the result here is applied with 1, while
                    // responses are applied with 0.
                    configuration = new MapConfiguration(JsonHelper.parseMap(assetConfig), 1);
                } catch (JSONException e) {
                    logger.log('w', "Failed building configuration from %s", assetFileName);
                }
            } else {
                logger.log('s', "can't load config from assets folders %s", assetFileName);
            }
        }

         /* apply cached configuration */
        if (configuration != null || !TextUtils.isEmpty(cachedConfig)) {
            // This step runs when at least one source exists. With only stored JSON,
            // buildConfigurationJson returns that string unchanged to be applied.
            try {
                String configurationJson = buildConfigurationJson(configuration, cachedConfig);
                configurationHolder.applyConfiguration(configurationJson, 1);
            } catch (JSONException e) {
                logger.log('w', "Failed building configuration from %s, using default configuration", cachedConfig);
            }
        }

        /* schedule config fetch  */
        try {
            // Only RejectedExecutionException is caught here. A failed cast or other exception
            // propagates to the calling isActive, which logs it and releases the flag.
            TaskDispatcher taskDispatcher = (TaskDispatcher) environment.findView(26);
            fetcher.fetchConfiguration(this, TransportFactory.createFromServices(taskDispatcher, environment));
        } catch (RejectedExecutionException e) {
            logger.log('w', "Fetching configuration is already underway.");
        }
    }

}
