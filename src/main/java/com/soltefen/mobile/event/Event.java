/*
 * Contract for an event that can be stored and sent: its number, type, description or encrypted
 * metadata, snapshot, session and correlation ids, batch size, and release of its snapshot and
 * model.
 */
package com.soltefen.mobile.event;

import com.soltefen.mobile.events.EventType;

public interface Event extends EventBase {

    int getEventNumber();

    void clearSnapshot();

    EventType getEventType();

    String getStorageKey();

    String getDescription();

    void releaseModel();

    String getEncryption();

    boolean isEncrypted();

    int getNumEventsInBatch();

    String getSessionId();

    String getCorrelationId();

    SnapshotPayload getSnapshot();

    byte[] getMetadata();
}
