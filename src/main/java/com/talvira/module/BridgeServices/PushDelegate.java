package com.talvira.module.BridgeServices;

/**
 * Receives the outcome of the push registration started by Talvira.initPush.
 */
public interface PushDelegate {

    void onInitPushResponse(boolean success);
}
