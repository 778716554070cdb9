package com.soltefen.mobile.config;

import com.soltefen.mobile.event.EventBase;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Contract for dispatching agent tasks to the service.
 */
public interface TaskDispatcher {
    /**
     * Receives the outcome of one dispatched request, at most once per registration.
     */
    interface TaskCallback {
        void onSuccess(TaskResult result);

        void onError(Throwable e);
    }

    interface TaskResult {
        int getInt(String key);

        boolean getBoolean(String key);
    }

    /**
     * Indexed by request type, so slot 0 is events and slot 1 is event ids. Its length sizes the
     * pending-callback table in ServiceRequestSender.
     */
    String[] ENTITY_NAMES =
            {"Event", "EventIds", "FetchConfiguration", "DatabaseStore", "FAILURE", "BatchEvent"};


    /**
     * Transmit client calculated raw events data.
     *
     * @param events   list of event data to transmit onwards
     * @param callback to notify caller upon request completion
     */
    void dispatchEvents(List<? extends EventBase> events, TaskCallback callback);

    /**
     * Dispatch event ids for processing by the service.
     *
     * @param events   list of event ids to be processed at the service
     * @param session  session id sent along with the ids
     * @param callback to notify caller upon request completion
     */
    void dispatchEventIds(List<Integer> events, String session, TaskCallback callback);

    /**
     * True while a callback for that request type is still pending. The ordinal indexes
     * ENTITY_NAMES.
     */
    boolean isBusy(int ordinal);

    /**
     * Agent metadata sent along with service requests.
     */
    interface TaskDescriptor {
        String getId();

        String getName();

        String getType();

        boolean isEnabled();

        Map<String, String> getHeaders();

        JSONObject toJson();

        String getUrl();

        String getToken();

        String getSession();

        boolean isSecure();
    }
}
