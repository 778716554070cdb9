package com.android.bsbn.api;

/**
 * Kinds of failure passed to BankCallBack.error: timeout, server or general.
 */
public enum BsError {

    TIME_OUT, SERVER, GENERAL

}
