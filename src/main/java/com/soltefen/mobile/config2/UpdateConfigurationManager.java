/*
 * Runs a configuration refresh after startup. isActive claims the shared fetch flag and
 * immediately asks the fetcher for fresh configuration, without loading from disk or assets first.
 * When the response arrives, applyResponse merges it with the static base configuration, and on
 * success the ConfigurationUpdateCallback receives a snapshot of what was applied. This class's
 * own error paths only log, though applyResponse can still notify registered listeners.
 */
package com.soltefen.mobile.config2;

import android.content.Context;

import com.soltefen.mobile.ConfigurationUpdateCallback;
import com.soltefen.mobile.config.ConfigFetcher;
import com.soltefen.mobile.config.TransportFactory;
import com.soltefen.mobile.filter.SampleRandomizer;
import com.soltefen.mobile.config.TaskDispatcher;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.scheduling.TaskScheduler;
import com.soltefen.mobile.view2.ViewFinder;
import com.soltefen.mobile.view2.ViewStack;

public class UpdateConfigurationManager extends BaseConfigurationManager {

    private final ConfigurationUpdateCallback callback;
    private static final Logger logger = LogFactory.getLogger(UpdateConfigurationManager.class);

    public UpdateConfigurationManager(ViewStack windowCallbackChecker, SampleRandomizer configurationHolder,
                                      ConfigFetcher fetcher, Context context, TaskScheduler taskScheduler, DeviceInfo mapper,
                                      ViewFinder environment, boolean offlineAllowed, ConfigurationUpdateCallback callback) {
        // No asset file or reader is given, and the ConfigStore is a new one built on the same
        // context, so responses are persisted under the same key as at startup.
        super(configurationHolder, fetcher, context, new com.soltefen.mobile.util.ConfigStore(context), taskScheduler,
                mapper, environment, offlineAllowed, null, null);
        this.callback = callback;
    }

    @Override
    public void onError(Throwable statusCode) {
        // The super call releases the shared flag, so the next refresh or start attempt can
        // proceed.
        super.onError(statusCode);
        logger.log('s',"Fetching configuration for update could not start error %s", statusCode.getMessage());
    }

    @Override
    public void onResult(boolean result, String value) {
        try {
            super.onResult(result, value);
            logger.log('d', "Received update configuration response %b from service app configuration value %s", result, value);
            // The previously stored copy is not consulted. A failed or empty response falls back
            // only to the static base configuration, and the callback is skipped when
            // applyResponse returns false.
            if (applyResponse(result, value)) {
                notifyConfigurationUpdated();
            }
        } catch (Exception e) {
            logger.log('s',"Exception %s after receiving update on configuration call back from server", e.getMessage());
        }
    }

    @Override
    public boolean isActive() {
        // This shares the static flag with startup, so a refresh requested during an active
        // startup fetch returns false and does nothing.
        if (super.isActive()) {
            try {
                TaskDispatcher taskDispatcher = (TaskDispatcher) environment.findView(26);
                fetcher.fetchConfiguration(this, TransportFactory.createFromServices(taskDispatcher, environment));
                return true;
            } catch (Exception e) {
                logger.log('e',"Agent startup failed with exception %s", e.getMessage());
                // A failure releases the flag so that a later refresh can retry. Unlike startup,
                // error listeners are not notified here.
                setFetchInProgress(false);
            }
        }
        return false;
    }

    /**
     * Notifies the client on successful configuration update.
     */
    private void notifyConfigurationUpdated() {
        callback.onConfigurationUpdated(configurationHolder.getConfigurationSnapshot());
    }
}
