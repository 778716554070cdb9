/*
 * Storage contract for events grouped by session id, covering insertion, reads by session or
 * record id, limited reads, and per-session deletion. EventCrawlTask uses the emptiness check,
 * session listing, per-session reads and deletion.
 */
package com.soltefen.mobile.crypto;

import com.soltefen.mobile.event.Event;

import java.util.Collection;
import java.util.List;

public interface EventStore {

    int insertRecords(Collection<Event> events);

    int removeRecordsByIds(Collection<Event> records, Collection<Integer> ids);

    Iterable<Event> getRecordsByIds(String sessionId, List<Integer> recordIds);

    Collection<Event> getRecords(String sessionId);

    Collection<Event> getRecordsWithLimit(String sessionId, int limit);

    boolean hasPendingRecords();

    boolean insertAllRecords(Iterable<Event> recordList);

    Iterable<String> getSessionIds();

    boolean deleteSession(String sessionId);

    boolean isEmpty();
}
