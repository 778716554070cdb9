package com.soltefen.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.soltefen.mobile.config.ApplicationConfig;
import com.soltefen.mobile.config.MetadataSource;
import com.soltefen.mobile.config.TaskDispatcher;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.exceptions.GlassboxRecordingException;
import com.soltefen.mobile.filter.SampleRandomizer;
import com.soltefen.mobile.filter.StorageProvider;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.network.CookieSink;
import com.soltefen.mobile.network.DefaultClientFactory;
import com.soltefen.mobile.network.RequestSender;
import com.soltefen.mobile.payload.CustomEvent;
import com.soltefen.mobile.util.JsonHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The agent's public entry point. start reads the reporting server's url and the application id
 * from the application's manifest meta-data ("url", "appid", and optionally
 * "applicationConfigUrl" and "cert"), fetches the application's configuration from the server and
 * then uploads the events the app reports, one at a time on a background thread, in the order
 * they were reported.
 */
public final class Glassbox {

    private static final Logger logger = LogFactory.getLogger(Glassbox.class);
    private static final int TIMEOUT_MILLIS = 10000;
    private static final String SDK_VERSION = "6.628";

    private static volatile Agent agent;
    private static final Map<View, VisibilityFlags> viewFlags =
            Collections.synchronizedMap(new WeakHashMap<View, VisibilityFlags>());

    private Glassbox() {
    }

    /**
     * Starts recording. A second start while the agent runs does nothing.
     *
     * @throws GlassboxRecordingException when there is no application context, or the manifest
     *                                    gives no reporting url or application id
     */
    public static synchronized void start(StartupSettings settings) throws GlassboxRecordingException {
        if (settings == null || settings.getApplicationContext() == null) {
            throw new GlassboxRecordingException("Glassbox needs the application context to start");
        }
        if (agent != null) {
            logger.log('w', "Glassbox is already started");
            return;
        }
        Context context = settings.getApplicationContext().getApplicationContext();
        if (context == null) {
            context = settings.getApplicationContext();
        }
        String sessionId = UUID.randomUUID().toString();
        TaskDispatcher.TaskDescriptor descriptor = ApplicationConfig.fromRemoteConfig(
                new ManifestMetadata(context, settings.isInternalConfiguration()), sessionId);
        if (descriptor.getType() == null || descriptor.getToken() == null) {
            throw new GlassboxRecordingException("No reporting url or application id in the manifest meta-data");
        }
        Agent started = new Agent(context, descriptor, sessionId);
        agent = started;
        started.fetchConfiguration();
    }

    /**
     * Stops recording; events reported afterwards are dropped.
     */
    public static synchronized void stop() {
        Agent running = agent;
        agent = null;
        if (running != null) {
            running.worker.shutdown();
        }
    }

    /**
     * Reports an event of the app's own, with its name and parameters. It is dropped when the
     * agent isn't started.
     */
    public static void reportCustomEvent(String name, Map<String, ?> parameters) {
        Agent running = agent;
        if (running == null) {
            logger.log('d', "Glassbox is not started, custom event %s dropped", name);
            return;
        }
        Map<String, Object> data = parameters != null ? new HashMap<String, Object>(parameters) : null;
        running.report(EventType.custom, new CustomEvent(name, data).toPayload());
    }

    /**
     * Masks the view in the recorded session.
     */
    public static void setViewAsSensitive(View view) {
        if (view != null) {
            viewFlags.put(view, new VisibilityFlags(true, false, false, false, false, VisibilityFlags.TouchState.Masked));
        }
    }

    /**
     * Shows the view unmasked in the recorded session, even where the default rules would mask it.
     */
    public static void disableViewSensitivity(View view) {
        if (view != null) {
            viewFlags.put(view, new VisibilityFlags(false, false, true, false, true, VisibilityFlags.TouchState.Unmasked));
        }
    }

    /**
     * The agent's meta-data from the application's manifest entry; the startup settings' internal
     * configuration policy takes the place of "isInternalConfig".
     */
    private static final class ManifestMetadata implements MetadataSource {
        private final Context context;
        private final boolean internalConfiguration;

        ManifestMetadata(Context context, boolean internalConfiguration) {
            this.context = context;
            this.internalConfiguration = internalConfiguration;
        }

        @Override
        public Object getValue(String key) {
            if (internalConfiguration && "isInternalConfig".equals(key)) {
                return Boolean.TRUE;
            }
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                return metaData != null ? metaData.get(key) : null;
            } catch (PackageManager.NameNotFoundException e) {
                logger.log('e', "Failed reading the application's meta-data", e);
                return null;
            }
        }

        @Override
        public Object getValueOrDefault(String key, Object defaultValue) {
            Object value = getValue(key);
            return value != null ? value : defaultValue;
        }

        @Override
        public String getProcessName() {
            return context.getApplicationInfo().processName;
        }

        @Override
        public boolean isRemoteProcess() {
            String processName = getProcessName();
            return processName != null && !context.getPackageName().equals(processName);
        }
    }

    /**
     * One running agent: its session, its HTTP client and the thread that talks to the server.
     */
    private static final class Agent implements CookieSink, StorageProvider, RequestSender.RequestContext {
        final TaskDispatcher.TaskDescriptor descriptor;
        final String sessionId;
        final RequestSender client;
        final ExecutorService worker = Executors.newSingleThreadExecutor();
        final AtomicInteger sequence = new AtomicInteger();
        final Map<String, String> serverCookies = new HashMap<String, String>();
        volatile boolean recording = true;
        volatile String cookieHeader;

        Agent(Context context, TaskDispatcher.TaskDescriptor descriptor, String sessionId) {
            this.descriptor = descriptor;
            this.sessionId = sessionId;
            String userAgent = String.format(Locale.US, "SoltefenSDK/%s %s Android/%s",
                    SDK_VERSION, context.getPackageName(), Build.VERSION.RELEASE);
            this.client = new DefaultClientFactory(userAgent, this, context, this,
                    SampleRandomizer.getInstance().getConfiguration())
                    .createClient(TIMEOUT_MILLIS, descriptor.getName());
        }

        void fetchConfiguration() {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    String base = descriptor.getId() != null ? descriptor.getId() : descriptor.getType();
                    String url = String.format(Locale.US, "%s/thickclient/configuration/%s", base, descriptor.getToken());
                    cookieHeader = header(0, EventType.configuration, "c");
                    RequestSender.Response response = client.get(url, Agent.this, null);
                    if (response.getStatusCode() == 404
                            || (response.getStatusCode() == 200 && (response.getBody() == null || response.getBody().isEmpty()))) {
                        // The server doesn't know this application: nothing is recorded.
                        logger.log('w', "No application configuration for app %s", descriptor.getToken());
                        recording = false;
                    } else if (response.getStatusCode() != 200) {
                        logger.log('w', "Fetching the application configuration failed, HTTP %d", response.getStatusCode());
                    }
                }
            });
        }

        void report(final EventType type, final JSONObject payload) {
            try {
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!recording) {
                            return;
                        }
                        int eventNumber = sequence.incrementAndGet();
                        JSONObject event = new JSONObject();
                        JsonHelper.put(event, "version", SDK_VERSION);
                        JsonHelper.put(event, type.getKey(), payload);
                        JsonHelper.put(event, "timeStamp", System.currentTimeMillis());
                        String url = String.format(Locale.US, "%s/thickclient/report/%s/%d?_cls_s=%s",
                                descriptor.getType(), descriptor.getToken(), eventNumber, sessionId);
                        cookieHeader = header(eventNumber, type, "a");
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json");
                        RequestSender.Response response = client.post(url, event.toString(), headers, Agent.this, null);
                        if (!response.isAccepted()) {
                            logger.log('w', "Event %d was not accepted, HTTP %d", eventNumber, response.getStatusCode());
                        }
                    }
                });
            } catch (java.util.concurrent.RejectedExecutionException stopped) {
                logger.log('d', "Glassbox is stopped, event dropped");
            }
        }

        private String header(int eventNumber, EventType type, String requestType) {
            StringBuilder header = new StringBuilder(String.format(Locale.US,
                    "_cls_s=%s; CLSAPPID=%s; CLSMOBILESID=%s; CLSHITID=%d; CLSEVENT=%s;CLSTYPE=%s",
                    sessionId, descriptor.getToken(), sessionId, eventNumber, type, requestType));
            synchronized (serverCookies) {
                for (Map.Entry<String, String> cookie : serverCookies.entrySet()) {
                    header.append(';').append(cookie.getKey());
                    if (!cookie.getValue().isEmpty()) header.append('=').append(cookie.getValue());
                }
            }
            return header.toString();
        }

        @Override
        public void storeCookies(Map<String, String> cookieMap) {
            synchronized (serverCookies) {
                serverCookies.putAll(cookieMap);
            }
        }

        @Override
        public String getToken() {
            // The agent has no challenge token of its own.
            return null;
        }

        @Override
        public String referrerCookie() {
            return sessionId;
        }

        @Override
        public String cookie() {
            return cookieHeader;
        }
    }
}
