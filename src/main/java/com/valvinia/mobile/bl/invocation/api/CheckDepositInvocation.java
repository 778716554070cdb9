/*
 * Declares check-deposit requests: a first step choosing account and direction, a step sending
 * check details with a token, a final step, and uploads of front and back images as byte arrays.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface CheckDepositInvocation {
    void getCheckDepositeStep1(DataRequestCallback dataRequestCallback, String accountId, DIRECTION_TYPE direction);

    void getCheckDepositeStep2(DataRequestCallback dataRequestCallback, String amount, String checkNumber, String bankNumber, String branchNumber, String accountNumber, String date, String token);

    void getCheckDepositeStep3(DataRequestCallback dataRequestCallback);

    /**
     * The check fields follow the same order as in getCheckDepositeStep2, with accountId and token
     * placed first and the images in between.
     */
    void getCheckDepositeUpload(DataRequestCallback dataRequestCallback, String accountId, String token, byte[] frontImage, byte[] backImage, String amount, String checkNumber, String bankNumber, String branchNumber, String accountNumber, String date, String sessionId, String deviceId);

    void getCheckDepositeWelcome(DataRequestCallback dataRequestCallback);

    void upload(DataRequestCallback dataRequestCallback, byte[] frontImage, byte[] backImage);
}
