/*
 * Declares the operations a dispatcher uses to reach the reporting service: fetching
 * configuration, posting key-value data, and send variants for JSON, raw bytes, sized batches and
 * encrypted payloads. Each send method takes a TransferStats and returns a boolean result.
 */
package com.soltefen.mobile.config;

import com.soltefen.mobile.dispatch.TransferStats;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.exceptions.internal.UndefinedApplicationException;

import java.net.ConnectException;
import java.util.Map;
import java.util.UUID;

public interface ReportTransport {
    /**
     * getConfiguration and post report connection failures and an undefined application through
     * checked exceptions rather than a return value.
     */
    String getConfiguration() throws ConnectException, UndefinedApplicationException;

    boolean sendJson(String application, Object json, Map<String, String> ACL, String contentType, TransferStats intent);

    boolean sendKeyed(byte[] jsonPayload, String application, int eventNumber,
                      String contentType, UUID uuid, TransferStats intentReason);

    boolean sendBytes(byte[] payload, String application, int eventNumber, UUID uuid,TransferStats intentReason);

    boolean sendEvent(String jsonPayload, String application, int eventNumber,
                      EventType eventType, UUID uuid, String contentType, TransferStats intentReason);

    boolean sendSized(byte[] jsonPayload, String application, int eventNumber, String contentType, int lengthInEvents,TransferStats intentReason);

    boolean sendEncrypted(byte[] jsonPayload, String application, int eventNumber, EventType eventType, String encryptionKey,
                          UUID uuid, String contentType, TransferStats intentReason);

    String post(Map<String, String> keyValues) throws UndefinedApplicationException, ConnectException;
}
