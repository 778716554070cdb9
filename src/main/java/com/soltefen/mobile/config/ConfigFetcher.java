package com.soltefen.mobile.config;

import android.text.TextUtils;
import android.util.Base64;

import com.soltefen.mobile.dispatch.DispatchResult;
import com.soltefen.mobile.crypto.CipherFactory2;
import com.soltefen.mobile.exceptions.internal.TaskScheduleException;
import com.soltefen.mobile.exceptions.internal.UndefinedApplicationException;
import com.soltefen.mobile.exceptions.internal.UnexpectedStateException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.scheduling.TaskScheduler;
import com.soltefen.mobile.util.JsonHelper;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the application configuration on a scheduled task
 */
public class ConfigFetcher {

    private final TaskDispatcher.TaskDescriptor configSource;
    private final TaskScheduler transport;
    private final TaskCallback serviceClient;
    private static final Logger logger = LogFactory.getLogger(ConfigFetcher.class);
    /**
     * Set before scheduling. The task clears it in a finally block, before any callback runs.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    

    /**
     * Initialize the Payload Fetcher
     *
     *
     * @param transport {@link TaskScheduler} used to schedule the fetch
     * @param serviceClient invoked when the fetch hits an unexpected state
     * @param configSource source of the fetch settings
     */
    public ConfigFetcher(TaskScheduler transport, TaskCallback serviceClient, TaskDispatcher.TaskDescriptor configSource) {
        this.transport = transport;
        this.serviceClient = serviceClient;
        this.configSource = configSource;
    }

    /**
     * Callback defining the results of the config fetch
     */
    public interface ConfigCallback {

        /**
         * Called when the fetch has completed
         *
         * @param success - True if the fetch was successful, False otherwise
         * @param user    - The fetched payload or an error message
         */
        void onResult(boolean success, String user);

        /**
         * Called when configuration fetch failed
         *
         * @param e - Root cause for the failure
         */
        void onError(Throwable e);
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Throws the unchecked SecurityException when the response is not JSON or holds no non-empty
     * "key". fetch does not catch it, so it escapes run() after fetching is cleared.
     */
    public String extractPublicKey(String response) {
        String key = null;
        String message = null;
        try {
            key = (String) JsonHelper.extractContent(new JSONObject(response)).get("key");
        } catch (JSONException e) {
            logger.log('e', "Can't pull public key from response message=%s", message);
            throw new SecurityException("Can't pull public key from response");
        }
        if (TextUtils.isEmpty(key)) {
            throw new SecurityException("Can't decrypt, empty public key");
        }
        return key;
    }

    /**
     * Schedule fetching the configuration.
     *
     * @param callback - {@link ConfigCallback} in which a successful or errornous
     *                 config fetching will be reported.
     * @param config   {@link ReportTransport} used to request the configuration.
     */
    public void fetchConfiguration(ConfigCallback callback, ReportTransport config) {
        fetching.set(true);
        try {
            // The source's isEnabled() selects a plain request; otherwise the exchange is
            // encrypted.
            transport.schedule(new ConfigFetchTask(callback, config, configSource.isEnabled()), TaskScheduler.TaskType.Service, false, 0L);
        } catch (TaskScheduleException ie) {
            logger.log('e', "Failed to fetch configuration", ie);
            fetching.set(false);
            // Scheduling failures reach the caller only through onError.
            callback.onError(ie);
        }
    }

    /**
     * Define an instance of the config fetch operation
     */
    public class ConfigFetchTask implements Runnable {

        public ReportTransport config;
        private final ConfigCallback callback;
        private final boolean plainRequest;

        public ConfigFetchTask(ConfigCallback callback, ReportTransport config, boolean configFetchEnabled) {
            this.callback = callback;
            this.config = config;
            this.plainRequest = configFetchEnabled;
        }

        private DispatchResult fetch() {
            // Declared outside the branch because the same key decrypts the response after the
            // post.
            byte[] key = null;
            String message = null;
            try {
                String encrypted = null;
                Map<String, String> headers = null;
                if (!plainRequest) {
                    // A fresh key is generated for each fetch, encrypted with the server's public
                    // key and sent in the header. The reply is decrypted with it.
                    key = CipherFactory2.generateKey(CipherFactory2.AES_KEY, null);
                    encrypted = CipherFactory2.create(CipherFactory2.RSA_PUBLIC, null, extractPublicKey(config.getConfiguration())).encrypt(key);
                    headers = new HashMap<>(1);
                    headers.put("X-Glassbox-Client-Key", encrypted);
                }
                // post receives null headers for plain requests.
                message = config.post(headers);
                if (!plainRequest) {
                    message = CipherFactory2.create(CipherFactory2.AES, null, Base64.encodeToString(key, Base64.NO_WRAP)).decrypt(message);
                }
                return new DispatchResult(true, message);
            } catch (UndefinedApplicationException multiAppDetected) {
                logger.log('w', multiAppDetected.getMessage());
                return new DispatchResult(true);
            } catch (ConnectException ce) {
                return new DispatchResult(false, ce.getMessage());
            }
        }

        @Override
        public void run() {
            DispatchResult result = null;
            try {
                result = fetch();
            } catch (UnexpectedStateException use) {
                if (serviceClient != null) {
                    serviceClient.execute();
                }
            } finally {
                fetching.set(false);
            }
            // onResult runs after fetching is cleared, so isFetching() already reads false inside
            // it.
            if (result != null) {
                callback.onResult(result.isSuccess(), result.getMessage());
            }
        }
    }

    public boolean isFetching() {
        return fetching.get();
    }
}
