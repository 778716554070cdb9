package com.valvinia.mobile.bl.entities.fingerPrint;

/**
 * The body of the fingerprint registration and unsubscription calls: the id of this installation.
 */
public class FingerPrintInput {

    private String deviceId;

    public FingerPrintInput(String deviceId) {
        this.deviceId = deviceId;
    }
}
