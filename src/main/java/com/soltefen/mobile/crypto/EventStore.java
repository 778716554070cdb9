package com.soltefen.mobile.crypto;

import com.soltefen.mobile.event.Event2;

import java.util.Collection;
import java.util.List;

public interface EventStore {

    int insertRecords(Collection<Event2> events);

    int removeRecordsByIds(Collection<Event2> records, Collection<Integer> ids);

    Iterable<Event2> getRecordsByIds(String sessionId, List<Integer> recordIds);

    Collection<Event2> getRecords(String sessionId);

    Collection<Event2> getRecordsWithLimit(String sessionId, int limit);

    boolean hasPendingRecords();

    boolean insertAllRecords(Iterable<Event2> recordList);

    Iterable<String> getSessionIds();

    boolean deleteSession(String sessionId);

    boolean isEmpty();
}
