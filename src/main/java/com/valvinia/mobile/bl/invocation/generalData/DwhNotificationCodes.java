/*
 * Three notification events, each bound to a fixed numeric code that getCodeNum returns.
 */
package com.valvinia.mobile.bl.invocation.generalData;

public enum DwhNotificationCodes {


    OPEN_APP_FROM_NOTIFICATION(10119),
    AGREE_WHEN_APP_IS_RUNNING(10120),
    IGNORE_WHEN_APP_IS_RUNNING(10121);

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int codeNum;

    DwhNotificationCodes(int codeNumber) {

        codeNum = codeNumber;
    }

    public int getCodeNum() {
        return codeNum;
    }
}
