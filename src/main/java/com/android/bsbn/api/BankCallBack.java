/*
 * Callback that BSManager passes to BsEngine, reporting a BsError or whether sending data
 * succeeded or failed.
 */
package com.android.bsbn.api;

public interface BankCallBack {
    public void error(BsError error);

    public void finishedSendingDataSucceed();
    public void finishedSendingDataFailed();

}
