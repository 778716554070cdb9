/*
 * Holds one report event and sends itself through a ReportTransport. The first constructor builds
 * a live event: it takes numbers from static counters and binds an IdentityProvider that supplies
 * the description later. The other two rebuild an event from stored values, one with a plain
 * description and one with encrypted metadata and a storage key. send uses sendBatch for
 * batchEvent types and sendSingle for all others; sendSingle sends the snapshot first and then the
 * body. The static counters are shared by every instance, so the order of construction decides the
 * numbers until resetCounters sets both back to 1.
 */
package com.soltefen.mobile.event;

import android.text.TextUtils;

import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.dispatch.TransferStats;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.IdentityProvider;

import java.util.Arrays;
import java.util.UUID;

public class EventImpl implements Event {

    private static final Logger logger = LogFactory.getLogger(EventImpl.class);
    /**
     * Next number the first constructor hands out. It moves on by 1, or by 2 when the event has a
     * snapshot, because sendSingle uses a second number for the body.
     */
    private static int nextEventNumber = 1;
    /**
     * Number of the latest snapshot-bearing event built by the first constructor, or -1 after
     * invalidateModelId; it is pushed into models through setCode.
     */
    private static int modelId = 1;
    private final int eventNumber;
    public final EventType eventType;
    public final String sessionId;
    /**
     * Set only by the first constructor; getDescription uses it to fill desc on demand.
     */
    private IdentityProvider model;
    private final String encryption;
    private final int numEventsInBatch;
    private final boolean encrypted;
    /**
     * Null for live and encrypted events until getDescription copies in the model token.
     */
    public String desc;
    private SnapshotPayload snapshot;
    private UUID correlationUuid;
    public final String storageKey;
    public final byte[] metadata;

    /**
     * model must be non-null, or setCode throws a NullPointerException.
     */
    public EventImpl(String sessionId, EventType eventType, UUID correlationUUID, IdentityProvider model, SnapshotPayload snapshot, String encryption) {
        this.sessionId = sessionId;
        this.snapshot = snapshot;
        this.eventType = eventType;
        this.encryption = encryption;
        final int eventNumber = nextEventNumber;
        this.eventNumber = eventNumber;
        // Example: with the counter at 5 and no snapshot, this event is 5 and the counter moves to
        // 6. With a snapshot, it is 5, modelId becomes 5 and the counter moves to 7. A following
        // event without a snapshot then gets number 7 and model code 5.
        if (snapshot == null) {
            nextEventNumber = eventNumber + 1;
        } else {
            modelId = this.eventNumber;
            nextEventNumber = eventNumber + 2;
        }
        // The model also receives the correlation UUID, so both share one id.
        if (correlationUUID != null) {
            this.correlationUuid = correlationUUID;
            model.setUuid(correlationUUID);
        }
        model.setCode(modelId);
        this.model = model;
        this.desc = null;
        this.numEventsInBatch = 0;
        this.storageKey = null;
        this.metadata = null;
        this.encrypted = false;
    }

    // unencrypted event
    public EventImpl(String sessionId, EventType eventType, String desc, SnapshotPayload snapshot, int eventNumber, String correlationId, String encryption, int numEventsInBatch) {
        this.desc = desc;
        this.sessionId = sessionId;
        this.eventType = eventType;
        this.snapshot = snapshot;
        this.eventNumber = eventNumber;
        this.encryption = encryption;
        this.model = null;
        this.storageKey = null;
        this.metadata = null;
        this.encrypted = false;
        // A null or empty id leaves correlationUuid null, so getCorrelationId returns "". A
        // malformed string makes UUID.fromString throw IllegalArgumentException.
        if (!TextUtils.isEmpty(correlationId)) {
            this.correlationUuid = UUID.fromString(correlationId);
        }
        this.numEventsInBatch = numEventsInBatch;
    }

    // encrypted event
    public EventImpl(String sessionId, EventType eventType, byte[] metadata, SnapshotPayload snapshot, int eventNumber, String storageKey, String correlationUUID, String encryption, int numEventsInBatch) {
        this.sessionId = sessionId;
        this.eventType = eventType;
        this.snapshot = snapshot;
        this.desc = null;
        this.eventNumber = eventNumber;
        this.model = null;
        this.storageKey = storageKey;
        this.metadata = metadata;
        this.encryption = encryption;
        this.encrypted = true;
        // Same parsing rule as the unencrypted constructor.
        if (!TextUtils.isEmpty(correlationUUID)) {
            this.correlationUuid = UUID.fromString(correlationUUID);
        }
        this.numEventsInBatch = numEventsInBatch;
    }

    private static String toStringOrNull(Object o) {
        return o != null ? o.toString() : "NULL";
    }

    /**
     * Both parts go out with the event's storage key and batch count. The snapshot is sent with
     * flag 1 and the stats, the metadata with 0 and no stats. The method returns false when a send
     * fails, and also when there is no snapshot and the metadata is empty.
     */
    private boolean sendBatch(ReportTransport transport, TransferStats transferStats) {
        boolean ret = false;
        if (getSnapshot() != null) {
            ret = transport.sendSized(getSnapshot().getData(), getSessionId(), getNumEventsInBatch(), getStorageKey(), 1, transferStats);
            if (!ret) {
                logger.log('e', "Failed sending snapshot of batch event to contoso server");
                return false;
            }
        }
        if (getMetadata().length > 0) {
            ret = transport.sendSized(getMetadata(), getSessionId(), getNumEventsInBatch(), getStorageKey(), 0, null);
            if (!ret) {
                logger.log('e', "Failed sending metadata of batch event to contoso server");
                return false;
            }
        }
        return ret;
    }

    /**
     * Example for event 5 with a snapshot: the snapshot goes as 5 and the body as 6, matching the
     * two numbers the live constructor reserves. Without a snapshot the body goes as 5. Encrypted
     * events use the storage key and metadata; others use the description. A failed snapshot send
     * stops before the body is sent.
     */
    private boolean sendSingle(ReportTransport transport, TransferStats transferStats) {
        int eventNumber = getEventNumber();
        boolean res = false;
        if (getSnapshot() != null) {
            if(encrypted) {
                res = transport.sendKeyed(getSnapshot().getData(), getSessionId(), eventNumber++, storageKey, getCorrelationUuid(), transferStats);
            }
            else {
                res = transport.sendBytes(getSnapshot().getData(), getSessionId(), eventNumber++, getCorrelationUuid(), transferStats);
            }
            if (!res) {
                logger.log('e', "Failed sending snapshot event to fabrikam server");
                return false;
            }
        }
        // Reset so that a NullPointerException during the body send leaves the result false, even
        // when the snapshot was sent.
        res = false;
        try {
            if(encrypted) {
                res = transport.sendEncrypted(getMetadata(), getSessionId(), eventNumber, getEventType(), storageKey, getCorrelationUuid(), encryption, null);
            }
            else {
                res = transport.sendEvent(getDescription(), getSessionId(), eventNumber, getEventType(), getCorrelationUuid(), encryption, null);
            }
        }catch (NullPointerException e){
            logger.log('e',e.getMessage(),e);
        }
        return res;
    }

    /**
     * Until the next snapshot event or resetCounters, new events without a snapshot, and any
     * releaseModel call, set model code -1.
     */
    public static void invalidateModelId() {
        modelId = -1;
    }

    public static void resetCounters() {
        nextEventNumber = 1;
        modelId = 1;
    }

    @Override
    public int getEventNumber2() {
        return eventNumber;
    }

    @Override
    public boolean send(ReportTransport transport, TransferStats transferStats) {
        if (getEventType() == EventType.batchEvent) {
            return sendBatch(transport, transferStats);
        } else {
            return sendSingle(transport, transferStats);
        }
    }

    /**
     * An event with a snapshot is tried once; one without is tried twice.
     */
    @Override
    public int getRetryLimit() {
        return snapshot == null ? 2 : 1;
    }

    @Override
    public int getEventNumber() {
        return eventNumber;
    }

    @Override
    public void clearSnapshot() {
        this.snapshot = null;
    }

    @Override
    public String getId() {
        return getSessionId();
    }

    /**
     * Compares every field except model. sessionId and, in hashCode, eventType must be non-null or
     * a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EventImpl.class != o.getClass()) return false;
        EventImpl event = (EventImpl) o;
        if (eventNumber != event.eventNumber) return false;
        if (numEventsInBatch != event.numEventsInBatch) return false;
        if (encrypted != event.encrypted) return false;
        if (eventType != event.eventType) return false;
        if (!sessionId.equals(event.sessionId)) return false;
        if (encryption != null ? !encryption.equals(event.encryption) : event.encryption != null) return false;
        if (desc != null ? !desc.equals(event.desc) : event.desc != null) return false;
        if (snapshot != null ? !snapshot.equals(event.snapshot) : event.snapshot != null) return false;
        if (storageKey != null ? !storageKey.equals(event.storageKey) : event.storageKey != null) return false;
        if (!Arrays.equals(metadata, event.metadata)) return false;
        return correlationUuid != null ? correlationUuid.equals(event.correlationUuid) : event.correlationUuid == null;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    /**
     * The first call with desc null copies the model token and caches it. From then on desc is
     * part of equals and hashCode, so their results can differ before and after this call.
     */
    @Override
    public String getDescription() {
        if (desc == null && model != null) {
            desc = model.getToken();
        }
        return desc;
    }

    @Override
    public int hashCode() {
        int hIndex = 0;
        hIndex = 31 * hIndex + eventNumber;
        hIndex = 31 * hIndex + eventType.hashCode();
        hIndex = 31 * hIndex + sessionId.hashCode();
        hIndex = 31 * hIndex + (correlationUuid != null ? correlationUuid.hashCode() : 0);
        hIndex = 31 * hIndex + (desc != null ? desc.hashCode() : 0);
        hIndex = 31 * hIndex + (encryption != null ? encryption.hashCode() : 0);
        hIndex = 31 * hIndex + (snapshot != null ? snapshot.hashCode() : 0);
        hIndex = 31 * hIndex + (storageKey != null ? storageKey.hashCode() : 0);
        hIndex = 31 * hIndex + Arrays.hashCode(metadata);
        hIndex = 31 * hIndex + (encrypted ? 1 : 0);
        hIndex = 31 * hIndex + numEventsInBatch;
        return hIndex;
    }

    /**
     * Uses modelId as it is at call time, which differs from the constructor's value if a snapshot
     * event or invalidateModelId came in between.
     */
    @Override
    public void releaseModel() {
        if (model != null) {
            model.setCode(modelId);
        }
    }

    /**
     * Example: a snapshot of size 100 and desc "abc" give 103. With desc null and 20 bytes of
     * metadata the result is 120. Only the desc field counts here, so a token not yet fetched by
     * getDescription adds nothing.
     */
    @Override
    public int getSize() {
        int snapSize = 0;
        if (snapshot != null) {
            snapSize = snapshot.getSize();
        }
        int descSize = desc != null ? desc.length() : 0;

        if (descSize == 0 && metadata != null) {
            descSize = metadata.length;
        }
        return snapSize + descSize;
    }

    @Override
    public String getEncryption() {
        return this.encryption;
    }

    @Override
    public boolean isEncrypted() {
        return this.encrypted;
    }

    @Override
    public int getNumEventsInBatch() {
        return numEventsInBatch;
    }

    @Override
    public String getStorageKey() {
        return this.storageKey;
    }

    @Override
    public String getCorrelationId() {
        // Returns an empty string, never null, when there is no correlation id.
        return correlationUuid != null ? correlationUuid.toString() : "";
    }

    @Override
    public SnapshotPayload getSnapshot() {
        return snapshot;
    }

    @Override
    public byte[] getMetadata() {
        return metadata;
    }

    public UUID getCorrelationUuid() {
        return correlationUuid;
    }

    @Override
    public String toString() {
        // Calls model.getToken on each call, and prints sizes instead of payload bytes.
        return "EventImpl{" +
                "eventNumber=" + eventNumber +
                ", eventType=" + eventType.name() +
                ", sessionId='" + sessionId + '\'' +
                ", encryption='" + encryption + '\'' +
                ", correlationUUID='" + correlationUuid + '\'' +
                ", desc='" + toStringOrNull(desc) + '\'' +
                ", modelData=" + (model != null ? model.getToken() : "NULL")  +
                ", visualPayloadSize=" + (snapshot != null ? snapshot.getSize() : 0)  +
                ", storageKey='" + toStringOrNull(storageKey) + '\'' +
                ", metadataPayLoadSize=" + (metadata != null ? metadata.length : 0)  +
                ", isEncrypted=" + encrypted +
                ", numEventsInBatch=" + numEventsInBatch +
                '}';
    }
}
