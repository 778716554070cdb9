/*
 * Builds and sends the HTTP requests for the authentication service: logon verification, init,
 * forgot-password steps, OTP and knowledge-question step-ups, second step-up checks and business
 * logon. Each public method creates a request through a factory inherited from
 * ServiceInvocationImpl and fills its single-value or list-valued parameter map. It then passes
 * the request and the caller's callback to getDataProvider().requestDataAsync, either directly or
 * through the overload it delegates to. No method returns a result, so results arrive only through
 * the callback. State outside the request is shared in two places: the logon calls write the user
 * identifier into the UserSessionData singleton, and several business logon calls write the static
 * KBA_IDENTIFY_ERROR_TYPE.BUSINESS_SERVICE_CALL before sending.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import android.text.TextUtils;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CAInvocation;
import com.valvinia.mobile.bl.invocation.types.KBA_IDENTIFY_ERROR_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;

import java.util.List;

/**
 * Keeps no fields of its own; each call builds a fresh request, so no request object is shared
 * between calls.
 */
public class CAInvocationImpl extends
        ServiceInvocationImpl implements CAInvocation {

    /**
     * Sends the plain logon verify request; createVerify stores the identifier in the session
     * before anything is sent, so the session holds it even if the request later fails.
     */
    @Override
    public void verify(DataRequestCallback callback, String organization, String identifier, String credential, String authntype) {
        DefaultHttpDataRequest request = createVerify(organization, identifier, credential, authntype);
        getDataProvider().requestDataAsync(request,callback);
    }

    @Override
    public void verify(DataRequestCallback callback, String organization, String identifier, String credential, String authntype, String mzhMachshirCellulari) {
        DefaultHttpDataRequest request = createVerify(organization, identifier, credential, authntype);
        // The extra mzhMachshirCellulari parameter is added only when it is non-null and the
        // session's Android keys report isVoiceLoginFixEnabled; otherwise this request is
        // identical to the five-argument verify. An empty string passes the null check and is
        // still sent.
        if (mzhMachshirCellulari != null && UserSessionData.getInstance().getAndroidData().getKeys().isVoiceLoginFixEnabled()) {
            request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        }
        getDataProvider().requestDataAsync(request, callback);
    }

    /**
     * Builds the logon verify request and stores the identifier in the user session.
     */
    private DefaultHttpDataRequest createVerify(String organization, String identifier, String credential, String authntype) {
        // Both verify overloads share this side effect, and it happens before the request exists.
        UserSessionData.getInstance().setUserIdentifier(identifier);
        // The trailing "?" is part of the path given to the factory; the parameters below are put
        // into the request's parameter map rather than written into this string.
        DefaultHttpDataRequest request = createCADataRequest("/authenticate/verify?", CaResponse.class);
        request.setId("verify");
        // Flagged not cachable, as is every request in this class except businessPassQRVerify,
        // which sets no cache flag.
        request.setCachable(false);
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        // The credential goes under the key "credentials" and the auth type under "authType"; the
        // keys differ from the argument names, so renaming arguments must not change these keys.
        request.getParams().put("credentials", credential);
        request.getParams().put("authType", authntype);
        // flow and state are fixed to "authenticate" and "logon" for every logon verify, unlike
        // the step-up calls, where the caller supplies them.
        request.getParams().put("flow", "authenticate");
        request.getParams().put("state", "logon");
        return request;
    }

    @Override
    public void businessVerify(DataRequestCallback callback, String organization, String identifier, String credential, String authntype) {
        // Records in a static, process-wide field that login verify is the latest business service
        // call. Each business method that sets this field overwrites it before sending, so when
        // calls overlap it holds whichever call was started last.
        KBA_IDENTIFY_ERROR_TYPE.BUSINESS_SERVICE_CALL = KBA_IDENTIFY_ERROR_TYPE.BusinessLoginServices.LOGINVERIFY;
        // The identifier is stored in the session, just as createVerify does for the personal
        // logon.
        UserSessionData.getInstance().setUserIdentifier(identifier);
        // The body matches createVerify plus logintype "business", but the channel is fixed in the
        // path's query string and the request gets its own id, so this method does not go through
        // createVerify.
        DefaultHttpDataRequest request = createCADataRequest("/authenticate/verify?channel=BUSINESSMOB", CaResponse.class);
        request.setId("businessVerify");
        request.setCachable(false);
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        request.getParams().put("credentials", credential);
        request.getParams().put("authType", authntype);
        request.getParams().put("flow", "authenticate");
        request.getParams().put("state", "logon");
        request.getParams().put("logintype", "business");
        getDataProvider().requestDataAsync(request, callback);
    }

    /**
     * Shared by both init overloads; the request carries no parameters until the caller adds them.
     */
    private DefaultHttpDataRequest createInit() {
        DefaultHttpDataRequest request = createCADataRequest("/authenticate/init?", CaResponse.class);
        request.setId("init");
        request.setCachable(false);
        return request;
    }

    @Override
    public void init(DataRequestCallback callback) {
        // Sends init with no organization or identifier.
        DefaultHttpDataRequest request = createInit();
        getDataProvider().requestDataAsync(request, callback);

    }

    @Override
    public void init(DataRequestCallback callback, String organization, String identifier) {
        // Sends the same init request with organization and identifier added; nothing here checks
        // them for null before they are put into the map.
        DefaultHttpDataRequest request = createInit();
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void moneyTransfer(DataRequestCallback callback) {
        // Sends /moneytransfer with no parameters of its own.
        DefaultHttpDataRequest request = createCADataRequest("/moneytransfer", CaResponse.class);
        request.setId("moneyTransfer");
        request.setCachable(false);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getForgotPasswordStep2(DataRequestCallback callback, String organization, String identifier, String flow, String state) {
        // Starts the knowledge-question step of the forgot-password flow under /fmp. The ids
        // forgotPassword1 to forgotPassword3 follow the order of the requests, not the method
        // names, so this "Step2" method sends forgotPassword1.
        DefaultHttpDataRequest request = createCADataRequest("/fmp/stepup/kba/init", CaResponse.class);
        request.setId("forgotPassword1");
        request.setCachable(false);
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void verifyForgotPasswordQuestions(
            DataRequestCallback callback, String organization, String identifier,
            String flow, String state, List<String> questions, List<String> answers, List<String> creditCards) {
        DefaultHttpDataRequest request = createCADataRequest("/fmp/stepup/kba/verify", CaResponse.class);
        request.setId("forgotPassword2");
        request.setCachable(false);
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        // The question, answer and creditcard lists go into the list-valued map (getParamsList),
        // not the single-value map, so each key carries all of its values; no size check is made
        // here.
        request.getParamsList().put("question", questions);
        request.getParamsList().put("answer", answers);
        request.getParamsList().put("creditcard", creditCards);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void changeForgotPassword(DataRequestCallback callback, String url,
    		String organization, String identifier, String flow, String state,
    		String oldPass, String newPass) {
        // The path comes from the caller instead of a fixed string, so the caller decides which
        // change-password endpoint is used; the old and new passwords go under oldpassword and
        // newpassword.
        DefaultHttpDataRequest request = createCADataRequest(url, CaResponse.class);
        request.setId("forgotPassword3");
        request.setCachable(false);
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        request.getParams().put("oldpassword", oldPass);
        request.getParams().put("newpassword", newPass);
        getDataProvider().requestDataAsync(request, callback);
	}

    @Override
    public void getOtpQuickView(DataRequestCallback callback, String otpchannel, String flow, String state) {
        DefaultHttpDataRequest request = createCADataRequest("/stepup/otp/init", CaResponse.class);
        // This method shares the id "getOtpQuickView" with getVoiceOtpQuickView and
        // getOtpQuickViewFMP, so the id alone does not tell these three requests apart.
        request.setId("getOtpQuickView");
        request.setCachable(false);
        request.getParams().put("otpchannel", otpchannel);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getVoiceOtpQuickView(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createCADataRequest("/voice/stepup/otp/init", CaResponse.class);
        request.setId("getOtpQuickView");
        request.setCachable(false);
        // Channel, flow and state are fixed to voice, ImpDevReg and stepupkba, and the path is the
        // voice variant of /stepup/otp/init.
        request.getParams().put("otpchannel", "voice");
        request.getParams().put("flow", "ImpDevReg");
        request.getParams().put("state", "stepupkba");
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getOtpQuickViewFMP(DataRequestCallback callback, String identifier,
                                   String organization, String otpchannel, String flow, String state, String partyid) {
        DefaultHttpDataRequest request = createCADataRequest("/fmp/stepup/otp/init", CaResponse.class);
        request.setId("getOtpQuickView");
        request.setCachable(false);
        request.getParams().put("identifier", identifier);
        request.getParams().put("organization", organization);
        request.getParams().put("otpchannel", otpchannel);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        // partyid is optional: a null value leaves it out, while an empty string is still sent;
        // getSteupQuestions instead uses TextUtils.isEmpty for its optional parameter.
        if(partyid != null) {
            request.getParams().put("partyid", partyid);
        }
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void verifyOtpQuickView(DataRequestCallback callback, String otp, String target,
                                   String flow, String state) {
        // Verifies an entered OTP for the given target within the caller's flow and state; the FMP
        // variant below also sends organization, identifier and an optional partyid.
        DefaultHttpDataRequest request = createCADataRequest("/stepup/otp/verify", CaResponse.class);
        request.setId("verifyOtpQuickView");
        request.setCachable(false);
        request.getParams().put("otp", otp);
        request.getParams().put("target", target);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void verifyOtpQuickViewFMP(DataRequestCallback callback,String organization, String identifier,
                                      String partyid, String otp, String target, String flow, String state) {
        DefaultHttpDataRequest request = createCADataRequest("/fmp/stepup/otp/verify", CaResponse.class);
        request.setId("verifyOtpQuickViewFMP");
        request.setCachable(false);
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        // Follows the same null-only rule for partyid as getOtpQuickViewFMP.
        if(partyid != null) {
            request.getParams().put("partyid", partyid);
        }
        request.getParams().put("otp", otp);
        request.getParams().put("target", target);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getSteupQuestions(DataRequestCallback callback, String organization, String identifier,
                                  String flow, String state, String target) {
        DefaultHttpDataRequest request = createCADataRequest("/stepup/kba/init", CaResponse.class);
        request.setId("getSteupQuestions");
        request.setCachable(false);
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        // TextUtils.isEmpty skips both null and "", so target is sent only when it has at least
        // one character; for example, "" is left out, while " " (one space) is sent.
        if (!TextUtils.isEmpty(target)) {
            request.getParams().put("target", target);
        }
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getQuaterenId(DataRequestCallback callback, String flow, String state) {
        // Picks the path by comparing flow's text with CaResponse.FLOW.FMP: equal text gives
        // /fmp/arcotid/download, and anything else gives /arcotid/download. flow must not be null,
        // because flow.toString() is called on it.
        DefaultHttpDataRequest request = createCADataRequest((CaResponse.FLOW.FMP.toString().equals(flow.toString()) ?
                "/fmp/arcotid/download" :
                "/arcotid/download"), CaResponse.class);
        request.setCachable(false);
        request.setId("getQuaterenId");
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getStepUpIndicate(DataRequestCallback callback, String organization, String identifier, CaResponse.FLOW flow, CaResponse.STATE state) {
        // Delegates with a null partyid, so no partyid parameter is sent.
        getStepUpIndicate( callback,  organization,  identifier,  flow,  state, null);
    }

    @Override
    public void getStepUpIndicate(DataRequestCallback callback, String organization, String identifier, CaResponse.FLOW flow, CaResponse.STATE state, String partyid) {
        // Here flow is the enum itself and is compared by identity: FMP selects
        // /fmp/stepup/kba/indicate, and every other value selects /stepup/kba/indicate. flow and
        // state must not be null, because their toString() values are sent as parameters.
        DefaultHttpDataRequest request = createCADataRequest((CaResponse.FLOW.FMP ==  flow ? "/fmp/stepup/kba/indicate" : "/stepup/kba/indicate"), CaResponse.class);
        request.setId("getStepUpIndicate");
        request.setCachable(false);
        request.getParams().put("organization", organization);
        request.getParams().put("identifier", identifier);
        request.getParams().put("flow", flow.toString());
        request.getParams().put("state", state.toString());
        if(partyid != null) {
            request.getParams().put("partyid", partyid);
        }
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void verifyIdExisting(DataRequestCallback callback, String flow, String state) {
        // The calls from here to the end of the class set no request id, unlike the ones above.
        DefaultHttpDataRequest request = createCADataRequest("/secondstepup/secondstepup/tzindicate", CaResponse.class);
        request.setCachable(false);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void verifyPinCode(DataRequestCallback callback, String PinCode,String flow, String state) {
        DefaultHttpDataRequest request = createCADataRequest("/secondstepup/secondstepup/codeverify", CaResponse.class);
        request.setCachable(false);
        // The key is "PinCode" with capital letters, matching the argument name exactly.
        request.getParams().put("PinCode", PinCode);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getSecondStepUpOtp(DataRequestCallback callback, String otpchannel, String flow, String state) {
        DefaultHttpDataRequest request = createCADataRequest("/secondstepup/stepupotp/init", CaResponse.class);
        request.setCachable(false);
        request.getParams().put("otpchannel", otpchannel);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void verifySecondStepOtp(DataRequestCallback callback, String otp, String target, String flow, String state,
                                    String channel, String csrffield) {
        // The second step-up counterpart of verifyOtpQuickView, under /secondstepup/stepupotp.
        DefaultHttpDataRequest request = createCADataRequest("/secondstepup/stepupotp/verify", CaResponse.class);
        request.setCachable(false);
        request.getParams().put("otp", otp);
        request.getParams().put("target", target);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void businessInitOtp(DataRequestCallback callback, String state, String otpchannel, String flow) {
        // Marks OTP init as the latest business service call in the static field before sending.
        KBA_IDENTIFY_ERROR_TYPE.BUSINESS_SERVICE_CALL = KBA_IDENTIFY_ERROR_TYPE.BusinessLoginServices.OTPINIT;
        DefaultHttpDataRequest request = createCADataRequest("/authenticate/logonotp/init", CaResponse.class);
        request.setCachable(false);
        request.getParams().put("state", state);
        request.getParams().put("otpchannel", otpchannel);
        request.getParams().put("flow", flow);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void businessLogonOtpVerify(DataRequestCallback callback, String csrffield, String state, String flow, String otp) {
        // Marks the call the same way with OTPVERIFY; csrffield is sent here as a plain parameter
        // beside state, flow and otp.
        KBA_IDENTIFY_ERROR_TYPE.BUSINESS_SERVICE_CALL = KBA_IDENTIFY_ERROR_TYPE.BusinessLoginServices.OTPVERIFY;
        DefaultHttpDataRequest request = createCADataRequest("/authenticate/logonotp/verify", CaResponse.class);
        request.setCachable(false);
        request.getParams().put("csrffield", csrffield);
        request.getParams().put("state", state);
        request.getParams().put("flow", flow);
        request.getParams().put("otp", otp);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void businessLogonOtpMobilePassVerify(DataRequestCallback callback, String csrffield, String state, String flow, String qrtoken) {
        // Marks PASSAPPVERIDY as the latest business call. The qrtoken argument is sent under the
        // key "ppcode", and target and channel are fixed strings rather than arguments.
        KBA_IDENTIFY_ERROR_TYPE.BUSINESS_SERVICE_CALL  = KBA_IDENTIFY_ERROR_TYPE.BusinessLoginServices.PASSAPPVERIDY;
        DefaultHttpDataRequest request = createCADataRequest("/authenticate/logonotp/poalimpass/verify", CaResponse.class);
        request.setCachable(false);
        request.getParams().put("state", state);
        request.getParams().put("flow", flow);
        request.getParams().put("ppcode", qrtoken);
        request.getParams().put("target", "target");
        request.getParams().put("channel", "BUSINESSMOB");
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void verifySecondStepUpAnswers(DataRequestCallback callback, String flow, String state, List<String> answer, String target, String csrffield) {
        DefaultHttpDataRequest request = createCADataRequest("/secondstepup/secondstepup/tzverify", CaResponse.class);
        request.setCachable(false);
        request.getParams().put("flow", flow);
        request.getParams().put("state", state);
        // The answers go into the list-valued map under the single key "answer".
        request.getParamsList().put("answer", answer);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void businessPassQRVerify(DataRequestCallback callback, String qrtoken) {
        // Uses the createCABizDataRequest factory instead of createCADataRequest, does not touch
        // BUSINESS_SERVICE_CALL, and sets no cache flag or id.
        DefaultHttpDataRequest request = createCABizDataRequest("/authenticate/logonotp/poalimpass/qrcode/verify", CaResponse.class);
        request.getParams().put("qrtoken", qrtoken);
        getDataProvider().requestDataAsync(request, callback);
    }
}
