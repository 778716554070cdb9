/*
 * Drives the startup configuration flow. isActive claims the shared fetch flag, loads the stored
 * and asset configuration, and starts a server fetch. The fetch callbacks then apply the server
 * response and finish setup. Once a configuration is applied, onConfigurationReady updates
 * capability listeners and, unless the session is not to be monitored, collects the device
 * profile, installs the crash handler, and, when the feature flags allow it, fills in the location
 * and schedules the ANR detector. Failures on any of these paths are reported to the registered
 * ErrorListeners through notifyError.
 */
package com.soltefen.mobile.config2;

import android.content.Context;

import com.soltefen.mobile.config.ConfigFetcher;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.FeatureCapabilities;
import com.soltefen.mobile.filter.SampleRandomizer;
import com.soltefen.mobile.exceptions.internal.TaskScheduleException;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.event.EventImpl;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.metrics.anr.AnrDetector;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.device.DeviceInfoCollector;
import com.soltefen.mobile.scheduling.TaskScheduler;
import com.soltefen.mobile.util.AssetReader;
import com.soltefen.mobile.util.LocationFetcher;
import com.soltefen.mobile.view2.PermissionChecker;
import com.soltefen.mobile.view2.ViewFinder;

public class AgentConfigurationManager extends BaseConfigurationManager {

    public static final Logger logger = LogFactory.getLogger(AgentConfigurationManager.class);
    private final EventHub sessionInfo;
    private final FeatureCapabilities featureFlags;
    private final CrashHandler startupHandler;
    private PermissionChecker connectivity;

    public AgentConfigurationManager(SampleRandomizer configurationHolder, ConfigFetcher fetcher, TaskScheduler taskDispatcher,
                                     EventHub sessionInfo, Context context, DeviceInfo mapper,
                                     FeatureCapabilities featureFlags, CrashHandler startupHandler,
                                     PermissionChecker connectivity,
                                     ViewFinder environment, final String assetFileName, boolean offlineAllowed) {
        // This convenience constructor builds the ConfigStore and AssetReader from the context.
        // The second constructor accepts both directly, so callers can pass their own.
        this(configurationHolder, fetcher, taskDispatcher, sessionInfo, context,
                new com.soltefen.mobile.util.ConfigStore(context),
                new AssetReader(context), mapper, featureFlags, startupHandler,
                connectivity, environment, assetFileName, offlineAllowed);
    }

    public AgentConfigurationManager(SampleRandomizer configurationHolder, ConfigFetcher fetcher, TaskScheduler taskDispatcher,
                                     EventHub sessionInfo, Context context, com.soltefen.mobile.util.ConfigStore storage,
                                     AssetReader assetReader, DeviceInfo mapper,
                                     FeatureCapabilities featureFlags, CrashHandler startupHandler,
                                     PermissionChecker connectivity,
                                     ViewFinder environment, final String assetFileName, boolean offlineAllowed) {
        super(configurationHolder, fetcher, context, storage, taskDispatcher, mapper,
                environment, offlineAllowed, assetFileName, assetReader);
        this.sessionInfo = sessionInfo;
        this.featureFlags = featureFlags;
        this.startupHandler = startupHandler;
        this.connectivity = connectivity;
    }

    /**
     * The same listeners receive errors through notifyError and configuration through
     * dispatchConfigurationUpdate. They are stored in a copy-on-write collection, so adding one
     * while a notification runs is allowed.
     */
    public void addListener(ErrorListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onError(Throwable statusCode) {
        // The super call clears the shared fetch flag first, so a later isActive call on either
        // manager can start a new fetch.
        super.onError(statusCode);
        logger.log('e',"Fetching configuration could not start error %s", statusCode.getMessage());
        notifyError(statusCode);
    }

    /**
     * Clears the flag through super, then applies the server result. Any exception, including a
     * JSONException from parsing or a ClassCastException from storeConfiguration, goes to the
     * error listeners instead of back to the fetcher.
     */
    @Override
    public void onResult(boolean result, String value) {
        try {
            super.onResult(result, value);
            logger.log('d', "Received response %b from service app configuration value %s", result, value);
            // The stored copy is read before applyServerResponse runs, so it holds the previous
            // configuration. When the server sends non-empty data, applyServerResponse overwrites
            // both the stored copy and this local value.
            String storedJsonData = storage.getString("soltefen_configuration");
            if (applyServerResponse(result, value, storedJsonData)) {
                onConfigurationReady();
            }
        } catch (Exception e) {
            logger.log('e',"Exception %s after receiving on configuration call back from server", e.getMessage());
            notifyError(e);
        }
    }

    @Override
    public boolean isActive() {
        // super.isActive atomically switches the static flag from false to true, so only one start
        // across all managers can proceed at a time. A second caller gets false without loading
        // anything.
        if (super.isActive()) {
            try {
                loadConfiguration();
                EventImpl.resetCounters();
                return true;
            } catch (Exception e) {
                logger.log('e',"Agent startup failed with exception %s", e.getMessage());
                notifyError(e);
                // A failed start releases the flag so that a later call can retry. On success the
                // flag stays set until onResult or onError clears it.
                setFetchInProgress(false);
            }
        }
        return false;
    }

    /**
     * Applies the remaining configuration logic after the SDK has been initialized with the configuration.
     */
    public void onConfigurationReady() {
        Config configuration = configurationHolder.getConfiguration();
        // A true result here means monitoring stops: monitorSession is missing or false, or the
        // device filter excludes this device.
        boolean stopMonitoring = shouldMonitorSession(configuration);
        // Listeners receive the configuration before the early return, so they are updated even
        // when the rest of the setup is skipped.
        dispatchConfigurationUpdate(configuration);
        if (stopMonitoring) {
            return;
        }
        DeviceInfoCollector.getDeviceProfile(storage);
        startupHandler.install();
        if (featureFlags.isEnabled(Feature.locationReporting)) {
            // Location is populated only when the locationReporting flag is on, using the shared
            // DeviceInfo, the context and the PermissionChecker.
            new LocationFetcher().populateLocation(mapper, context, connectivity);
        }
        scheduleAnrMonitor(configuration);
    }

    private void scheduleAnrMonitor(final Config activeConfig) {
        // start anr monitor if needed
        if (featureFlags.isEnabled(Feature.anrDetection)) {
            // The detector is scheduled with the arguments 0 and 250 for the Anr task type. A
            // TaskScheduleException, such as one raised when that type is already scheduled, is
            // only logged, so setup still completes.
            try {
                AnrDetector anrMonitor = new AnrDetector(sessionInfo, activeConfig);
                taskScheduler.schedule(anrMonitor, TaskScheduler.TaskType.Anr, 0L, 250L);
            } catch (TaskScheduleException e) {
                logger.log('e',"Failed scheduling AnrMonitorRunnable", e, new Object[0]);
            }
        }
    }

}
