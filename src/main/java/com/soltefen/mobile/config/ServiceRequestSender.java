package com.soltefen.mobile.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.soltefen.mobile.config2.ConditionProvider;
import com.soltefen.mobile.config2.ConfigRegistry.PageListener;
import com.soltefen.mobile.event.EventBase;
import com.soltefen.mobile.event.EventImpl;
import com.soltefen.mobile.data.event.ParcelableEvent;
import com.soltefen.mobile.view2.ViewFinder;
import com.soltefen.mobile.view2.ViewStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Sends work to the service as intents and matches replies to callbacks, keeping at most one
 * pending callback per request type.
 */
public class ServiceRequestSender implements TaskDispatcher, PageListener {

    public static class BundleTaskResult implements TaskResult {

        private final Bundle bundle;

        public BundleTaskResult(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public int getInt(String key) {
            return bundle.getInt(key);
        }

        @Override
        public boolean getBoolean(String key) {
            return bundle.getBoolean(key);
        }
    }

    public interface ServiceLauncher {
        void startIntent(Context context, Intent intent);

        Intent createIntent(Context context);
    }

    private final Context context;
    private final TaskDescriptor taskDescriptor;
    /**
     * One slot per request type. A non-null slot means a request of that type is in flight.
     */
    private final AtomicReferenceArray<TaskCallback> pendingCallbacks;
    private final ServiceLauncher intentLauncher;
    public ResultReceiver resultReceiver;
    private ConditionProvider settings;
    private final HandlerThread handlerThread;
    private com.soltefen.mobile.config.TaskCallback sessionListener;
    private ViewStack sessionManager;

    public class ResponseReceiver extends ResultReceiver {
        public ResponseReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // result code the service uses for request replies
            if (85492 == resultCode) {
                final int requestType = resultData.getInt("Request", -1);
                // On a breach flag the slot is cleared here, so the later getAndSet finds null and
                // the caller is never notified.
                if(resultData.getBoolean("securityBreach", false)){
                    if(sessionListener != null) {
                        sessionListener.execute();
                    }
                    pendingCallbacks.getAndSet(requestType, null);
                }
                // Returned tokens are applied before the callback is released. A bundle with no
                // keys applies nothing.
                final Bundle sessionTokens = resultData.getBundle("token");
                if (sessionTokens != null) {
                    Map<String, String> tokens = new HashMap<>();
                    Set<String> keys = sessionTokens.keySet();
                    for(String key : keys) {
                        tokens.put(key, sessionTokens.getString(key));
                    }
                    if(!tokens.isEmpty()) {
                        applyTokens(tokens);
                    }
                }
                // getAndSet clears the slot atomically, so the callback fires at most once and the
                // type is free for the next request.
                final TaskCallback callback = pendingCallbacks.getAndSet(requestType, null);
                if (callback != null) {
                    callback.onSuccess(new BundleTaskResult(resultData));
                }
            }
        }
    }

    public ServiceRequestSender(Context context, TaskDescriptor path, ServiceLauncher intentLauncher, ConditionProvider settings, ViewStack sessionManager, com.soltefen.mobile.config.TaskCallback listener) {
        this.context = context;
        this.taskDescriptor = path;
        this.pendingCallbacks = new AtomicReferenceArray<>(ENTITY_NAMES.length);
        this.intentLauncher = intentLauncher;
        this.settings = settings;
        this.sessionManager = sessionManager;
        // Replies, and therefore callbacks, run on this dedicated thread rather than the caller's.
        handlerThread = new HandlerThread("SoltefenService.Handler");
        handlerThread.start();
        resultReceiver = new ResponseReceiver(new Handler(handlerThread.getLooper()));
        sessionListener = listener;
    }

    /**
     * Events that are neither Parcelable nor EventImpl map to null and are dropped by
     * toParcelables.
     */
    private static Parcelable toParcelable(EventBase event) {
        if (event instanceof Parcelable)
            return (Parcelable) event;
        else if (event instanceof EventImpl)
            return new ParcelableEvent((EventImpl) event);
        else
            return null;
    }

    private ArrayList<Parcelable> toParcelables(List<? extends EventBase> events) {
        final ArrayList<Parcelable> parcelables = new ArrayList<>(events.size());
        for (EventBase event : events) {
            final Parcelable parcelable = toParcelable(event);
            if (parcelable != null) {
                parcelables.add(parcelable);
            }
        }
        return parcelables;
    }

    /**
     * If starting the service throws, the slot is freed and the caller gets onError instead of
     * waiting for a reply.
     */
    private void sendIntent(int request, Intent intent) {
        try {
            intentLauncher.startIntent(context, intent);
        } catch (Exception e) {
            TaskCallback callback = pendingCallbacks.getAndSet(request, null);
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * A null callback is not registered, so such requests never mark the type busy and may
     * overlap.
     */
    private void registerCallback(int request, TaskCallback callback) {
        if (callback == null)
            return;

        // Rejects a second request of a type that is still pending. Registration happens before
        // the intent is sent, so a fast reply finds the callback.
        if (!pendingCallbacks.compareAndSet(request, null, callback)) {
            throw new RejectedExecutionException(
                    String.format("Service already processing task %s with registered service callback", request));
        }
    }

    private Intent createIntent(int requestType) {
        Intent intent = intentLauncher.createIntent(context);
        intent.putExtra("Request", requestType);
        intent.putExtra("receiver", resultReceiver);
        // The descriptor must also be Parcelable, or this cast throws ClassCastException.
        intent.putExtra("agentMetadata", (Parcelable) taskDescriptor);
        return intent;
    }

    @Override
    public void dispatchEvents(List<? extends EventBase> events, TaskCallback callback) {
        registerCallback(0, callback);
        final Intent intent = createIntent(0);
        intent.putParcelableArrayListExtra("events", toParcelables(events));
        sendIntent(0, intent);
    }

    @Override
    public void dispatchEventIds(List<Integer> ids, String session, TaskCallback callback) {
        registerCallback(1, callback);
        final Intent intent = createIntent(1);
        intent.putIntegerArrayListExtra("event_ids", new ArrayList<>(ids));
        intent.putExtra("session", session);
        sendIntent(1, intent);
    }

    @Override
    public boolean isBusy(int requestType) {
        return pendingCallbacks.get(requestType) != null;
    }

    @Override
    public void onClose() {
        if(handlerThread != null) {
            handlerThread.quit();
        }
        // Pending callbacks are dropped on close without being notified.
        for(int i=0; i< pendingCallbacks.length(); i++) {
            pendingCallbacks.set(i, null);
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onUpdate(ViewFinder viewFinder) {

    }

    private void applyTokens(Map<String, String> result) {
        // A non-empty version token other than "0" that differs from the current name resets the
        // first condition. Only then is it removed before the rest go to agent metadata.
        if (isValidToken(result.get("_cls_cfgver"))) {
            result.remove("_cls_cfgver");
            settings.getFirstCondition().reset();
        }
        ((ApplicationConfig) taskDescriptor).addAgentMetadata(result);
    }

    private boolean isValidToken(final String aToken) {
        return !TextUtils.isEmpty(aToken) && !aToken.equals("0") && (sessionManager.isCurrentNameEmpty() || !sessionManager.getCurrentName().equals(aToken));
    }
}
