package com.soltefen.mobile.crypto;

/**
 * Receives record chunks from a crawl, decides continuation, and hears failures.
 */
public interface CrawlCoordinator<DBRECORD> {

    public boolean shouldContinue();

    public boolean acceptChunk(Iterable<DBRECORD> dbRecords);

    public void onFailure();

}
