/*
 * Packs a list of events into compressed batch events, one or more per session id. Events are
 * sorted by session id, then each unencrypted event is written as a length-prefixed record into a
 * gzip stream, while any snapshot is encoded separately into a parallel uncompressed buffer. A
 * change of session or the limiter's cap turns the current pair of buffers into a batch event
 * through the encoder and starts fresh ones. Already encrypted events pass through unchanged.
 * convert uses the limiter field, which setLimiter can replace.
 */
package com.soltefen.mobile.config;

import android.text.TextUtils;
import android.util.Pair;

import com.soltefen.mobile.filter.PayloadEncoder;
import com.soltefen.mobile.crypto.EncryptionSettings;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.event.Event;
import com.soltefen.mobile.event.EventImpl;
import com.soltefen.mobile.event.EventLimiter;
import com.soltefen.mobile.event.SnapshotPayload;
import com.soltefen.mobile.exceptions.internal.RuntimeErrorException;
import com.soltefen.mobile.util.Converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class EventBatcher implements Converter<List<Event>,Collection<Event>> {

    /**
     * Caps how many events go into one batch; when null, only a change of session id splits
     * batches.
     */
    private EventLimiter<Event> limiter;
    private final PayloadEncoder encoder;

    public EventBatcher(PayloadEncoder encoder, EventLimiter<Event> limiter) {
        this.encoder = encoder;
        this.limiter = limiter;
    }


    private static final com.soltefen.mobile.logging.Logger log = com.soltefen.mobile.logging.LogFactory.getLogger(com.soltefen.mobile.config.EventBatcher.class);


    /**
     * Orders events by session id so each session's events sit next to each other and are batched
     * as one run.
     */
    private static final Comparator<Event> byName = new Comparator<Event>() {
        @Override
        public int compare(Event o1, Event o2) {
            return o1.getSessionId().compareTo(o2.getSessionId());
        }
    };

    /**
     * Turns the written buffers into one batch event carrying the last event number and the record
     * count. Returns null when nothing was written or an IOException occurs, and the callers then
     * add no batch.
     */
    private Event buildBatch(ByteArrayOutputStream snapshotPayload, ByteArrayOutputStream byteStream,
                              GZIPOutputStream zipStream, int eventNumber,
                              String sessionId, int count, Pair<String, EncryptionSettings> encryption) {

        try {
            // Closing finishes the gzip data in byteStream; reading byteStream before this would
            // give an incomplete compressed stream.
            zipStream.close();

            if (byteStream.size() == 0) {
                // no payload to add to this batch
                return null;
            }

            byte[] allEvents = byteStream.toByteArray();
            SnapshotPayload snapshot = null;
            // Snapshots are attached only if at least one event in this batch had one.
            if (snapshotPayload.size() > 0) {
                byte []snapshotBytes = snapshotPayload.toByteArray();
                snapshot = new SnapshotPayload(snapshotBytes,snapshotBytes.length);
            }
            byte[] encoded = encoder.encode(allEvents, encryption.second);

            // The first element of the encryption pair is stored on the batch, while the second
            // was used for encoding above.
            return new EventImpl(sessionId, EventType.batchEvent, encoded, snapshot, eventNumber, encryption.first, null, null,count);

        } catch (IOException e) {
            log.log('e', "failed generating batch count %d", e, count);
        }

        return null;
    }

    /**
     * Writes i as four bytes, most significant first; for example 258 becomes 00 00 01 02. Every
     * number and length in both record layouts uses this form.
     */
    private void writeInt(int i, OutputStream out) throws IOException {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (i >>> 24);
        buffer[1] = (byte) (i >>> 16);
        buffer[2] = (byte) (i >>> 8);
        buffer[3] = (byte) i;
        out.write(buffer);
    }


    /**
     * Releases both buffers after a batch is built or abandoned; a close failure is only logged.
     */
    private void closeStreams(ByteArrayOutputStream snapshotPayload, ByteArrayOutputStream byteStream) {
        try {
            byteStream.close();
            snapshotPayload.close();
        } catch (IOException e) {
            log.log('e', "io exception when attempting to close ByteArrayOutputStream used for batching", e);
        }
    }


    public EventBatcher setLimiter(EventLimiter<Event> limiter) {
        this.limiter = limiter;
        return this;
    }

    @Override
    public Collection<Event> convert(List<Event> obj) {
        try {
            return batch(obj, limiter);

        } catch (IOException e) {
            throw new RuntimeErrorException(e);
        }
    }

    /**
     * Returns a set holding the pass-through encrypted events and the built batches; a null or
     * empty list gives an empty set. The caller's list is sorted in place.
     */
    public Collection<Event> batch(List<Event> events, EventLimiter<Event> limiter) throws IOException {

        if (events == null || events.isEmpty()) {
            log.log('d', "Events are empty, no batches are created");
            return Collections.emptySet();
        }

        // group the events by session id
        Collections.sort(events, byName);


        int batchCount = 0;
        int eventNumber = 0;
        int lastIndex = 0;
        // The first event's session id seeds the current batch; after sorting, all events with
        // that id come first.
        String sessionId = events.get(0).getSessionId();
        ByteArrayOutputStream snapshotPayload = new ByteArrayOutputStream();
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        GZIPOutputStream zipStream = new GZIPOutputStream(byteStream);
        int count = events.size();


        // A HashSet, so the result keeps no order between batches.
        HashSet<Event> batches = new HashSet<Event>();
        boolean limitBatch = false;

        Pair<String, EncryptionSettings> encryption = encoder.getEncryption();

        int currentIndex = 0;
        for (Event obj : events) {
            // After the increment, currentIndex is one past obj's position, so currentIndex - 1
            // below is obj's own index.
            currentIndex++;

            try {
                if (obj.isEncrypted()) {
                    // already encrypted events are passed through as they are
                    batches.add(obj);
                    continue;
                }

                EventType eventT = obj.getEventType();
                // Click map events are recorded with the user event type id.
                if( eventT == EventType.clickMap){
                    eventT = EventType.userEvent;
                }

                int eventSize = eventT.getTypeId();

                // Because the list is sorted, a different id means the previous session has no
                // events left, so its batch must be closed.
                if (!sessionId.equals(obj.getSessionId())) {
                    limitBatch = true;
                }

                if (limiter != null) {
                    // The limiter sees the events from the start of the current batch onward.
                    // Example: with a limit of 3, three events fill the batch and the fourth
                    // forces a flush before it is written.
                    List<Event> subList = events.subList(lastIndex, events.size());
                    int limit = limiter.getLimit(subList);
                    if (batchCount > 0 && batchCount >= limit) {
                        // the limiter allows no more events in the current batch
                        limitBatch = true;
                    }

                }

                // Flush: build a batch from what was written so far, then reset the buffers,
                // session id and counters so obj starts a new batch.
                if (limitBatch) {
                    if (batchCount > 0) {
                        Event batch = buildBatch(snapshotPayload, byteStream, zipStream, eventNumber,
                                sessionId, batchCount, encryption);
                        if (batch != null) {
                            batches.add(batch);
                        }
                    }

                    closeStreams(snapshotPayload, byteStream);
                    sessionId = obj.getSessionId();
                    byteStream = new ByteArrayOutputStream();
                    snapshotPayload = new ByteArrayOutputStream();
                    zipStream = new GZIPOutputStream(byteStream);

                    // Marks obj as the first event of the new batch for the next limiter call.
                    lastIndex = currentIndex - 1;
                    batchCount = 0;
                    limitBatch = false;
                }

                // buildBatch uses the number of the last event written as the batch's number.
                eventNumber = obj.getEventNumber();

                byte[] snapshot = null;
                int snapshotLen = 0;

                int batchEventNumber = obj.getEventNumber();

                if (obj.getSnapshot() != null) {
                    snapshot = obj.getSnapshot().getData();
                }

                // Snapshot record layout: event number, type id, header length, JSON header with
                // an optional correlation uuid, encoded snapshot length, encoded snapshot bytes.
                if (snapshot != null) {
                    // encode the snapshot separately from the batch.
                    byte[] encodedSnapshot = encoder.encode(snapshot, encryption.second);
                    snapshotLen = encodedSnapshot.length;
                    writeInt(batchEventNumber, snapshotPayload);
                    writeInt(eventSize, snapshotPayload);
                    String correlation = "{}";
                    if (!TextUtils.isEmpty(obj.getCorrelationId())) {
                        correlation = String.format("{ \"uuid\":\"%s\"}", obj.getCorrelationId());
                    }
                    writeInt(correlation.length(), snapshotPayload);
                    snapshotPayload.write(correlation.getBytes());
                    writeInt(snapshotLen, snapshotPayload);
                    snapshotPayload.write(encodedSnapshot);

                    // The event's own record takes the next number after its snapshot: an event
                    // numbered 7 with a snapshot gives snapshot record 7 and event record 8.
                    batchEventNumber++;
                }
                String description = obj.getDescription();
                byte[] strM = description.getBytes();
                int len = strM.length;

                // write event number within the batch
                writeInt(batchEventNumber, zipStream);
                writeInt(eventSize, zipStream);

                // The event record mirrors the snapshot layout, but its JSON header carries the
                // event's encryption key when set, its payload is the raw description bytes, and
                // all of it is compressed.
                String enc = "{}";
                if (!TextUtils.isEmpty(obj.getEncryption())) {
                    enc = String.format("{ \"encryptionKey\":\"%s\"}", obj.getEncryption());
                }
                writeInt(enc.length(), zipStream);
                zipStream.write(enc.getBytes());

                // write the event length
                writeInt(len, zipStream);

                zipStream.write(strM);
                // Counted only after the whole record is written; an exception earlier skips this
                // increment, and the event is logged and left out.
                batchCount++;
            } catch (Exception e) {
                log.log('e', "Exception when batching event %s", e, obj);
            }
        }

        // Flushes the final batch; if nothing was written, the gzip stream is closed directly.
        if (batchCount > 0) {

            Event batch = buildBatch(snapshotPayload, byteStream, zipStream, eventNumber,
                    sessionId, batchCount, encryption);
            if (batch != null) {
                batches.add(batch);
            }
        } else {
            zipStream.close();
        }


        closeStreams(snapshotPayload, byteStream);
        return batches;
    }

}
