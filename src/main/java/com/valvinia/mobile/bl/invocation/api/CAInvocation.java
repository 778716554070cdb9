/*
 * Declares the authentication and recovery requests: private and business logon, one-time codes,
 * QR verification, step-up questions and second-step codes, and setting a new password after a
 * forgotten one. Every method reports through a DataRequestCallback; most take a token, and
 * several also take a session or device id.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.entities.CaResponse;

import java.util.List;

public interface CAInvocation {
    void businessInitOtp(DataRequestCallback dataRequestCallback, String userId, String organizationId, String phoneNumber);

    void businessLogonOtpMobilePassVerify(DataRequestCallback dataRequestCallback, String userId, String organizationId, String otpCode, String token);

    void businessLogonOtpVerify(DataRequestCallback dataRequestCallback, String userId, String organizationId, String otpCode, String token);

    void businessPassQRVerify(DataRequestCallback dataRequestCallback, String qrCode);

    void businessVerify(DataRequestCallback dataRequestCallback, String userId, String organizationId, String password, String token);

    void changeForgotPassword(DataRequestCallback dataRequestCallback, String userId, String id, String code, String newPassword, String token, String sessionId, String deviceId);

    void getQuaterenId(DataRequestCallback dataRequestCallback, String userId, String password);

    void getForgotPasswordStep2(DataRequestCallback dataRequestCallback, String userId, String id, String code, String token);

    void getOtpQuickView(DataRequestCallback dataRequestCallback, String userId, String id, String phoneNumber);

    /**
     * The FMP pair differs in order: here phoneNumber comes before deviceId, token and sessionId,
     * while verifyOtpQuickViewFMP puts it last; all are strings, so a swap still compiles.
     */
    void getOtpQuickViewFMP(DataRequestCallback dataRequestCallback, String userId, String id, String phoneNumber, String deviceId, String token, String sessionId);

    void getSecondStepUpOtp(DataRequestCallback dataRequestCallback, String userId, String token, String phoneNumber);

    /**
     * Flow and state are typed enums here, but getSteupQuestions and the second-step methods take
     * them as plain strings.
     */
    void getStepUpIndicate(DataRequestCallback dataRequestCallback, String userId, String token, CaResponse.FLOW flow, CaResponse.STATE state);

    /**
     * This overload is chosen only by argument count, as with init and verify; dropping one string
     * silently selects the other overload.
     */
    void getStepUpIndicate(DataRequestCallback dataRequestCallback, String userId, String token, CaResponse.FLOW flow, CaResponse.STATE state, String extra);

    void getSteupQuestions(DataRequestCallback dataRequestCallback, String userId, String id, String token, String flow, String state);

    void getVoiceOtpQuickView(DataRequestCallback dataRequestCallback);

    void init(DataRequestCallback dataRequestCallback);

    void init(DataRequestCallback dataRequestCallback, String userId, String id);

    void moneyTransfer(DataRequestCallback dataRequestCallback);

    void verify(DataRequestCallback dataRequestCallback, String userId, String id, String password, String token);

    void verify(DataRequestCallback dataRequestCallback, String userId, String id, String password, String token, String extra);

    /**
     * questionIds, answers and answerTypes arrive as three separate lists, so the type does not
     * tie their sizes together.
     */
    void verifyForgotPasswordQuestions(DataRequestCallback dataRequestCallback, String userId, String id, String token, String sessionId, List<String> questionIds, List<String> answers, List<String> answerTypes);

    void verifyIdExisting(DataRequestCallback dataRequestCallback, String userId, String id);

    void verifyOtpQuickView(DataRequestCallback dataRequestCallback, String userId, String id, String otpCode, String token);

    void verifyOtpQuickViewFMP(DataRequestCallback dataRequestCallback, String userId, String id, String otpCode, String deviceId, String token, String sessionId, String phoneNumber);

    void verifyPinCode(DataRequestCallback dataRequestCallback, String userId, String pinCode, String token);

    void verifySecondStepOtp(DataRequestCallback dataRequestCallback, String userId, String otpCode, String token, String sessionId, String flow, String state);

    /**
     * Unlike verifySecondStepOtp, this second-step call takes no session id.
     */
    void verifySecondStepUpAnswers(DataRequestCallback dataRequestCallback, String userId, String token, List<String> answers, String flow, String state);
}
