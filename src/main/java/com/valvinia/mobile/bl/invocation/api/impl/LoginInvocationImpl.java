/*
 * Builds the login, session and password-recovery HTTP requests and hands each one to the
 * inherited data provider through requestDataAsync, with the outcome delivered later to the
 * caller's DataRequestCallback. Every method follows the same pattern: get a
 * DefaultHttpDataRequest from an inherited factory, optionally set an id, fill its params map with
 * call-specific fields, adjust flags such as method, caching or URL placement, then submit it.
 * Most calls send an OperationEnum code under the operation key. The forgot-password steps, the
 * captcha and the server properties instead go through factories that take a resource name.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import android.os.Build;
import android.text.TextUtils;

import com.valvinia.mobile.bl.entities.ForgotPasswordSummary;
import com.valvinia.mobile.bl.entities.ServerProps;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.LoginInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.valvinia.mobile.httpdataprovider.HttpDataProviderImpl;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class LoginInvocationImpl extends ServiceInvocationImpl implements LoginInvocation {


    /**
     * Sent by performLogin as both deviceType and OSType, so the login request reports this fixed
     * platform string whatever the caller passed to preLoginData earlier.
     */
    public static final String DEVICE_TYPE = "Android";

    //pre login

    @Override
    public void preLoginData(DataRequestCallback callback,String versionNumber, String appId, String OSType, String OSVersion, String modelType, String manufacturer) {

        DefaultHttpDataRequest r = createDataRequest();
        r.setId("getPreLogin");
        r.getParams().put("operation", OperationEnum.prelogindata.getCode());
        r.getParams().put("versionNumber",versionNumber);
        r.getParams().put("appId",appId);
        r.getParams().put("OSType",OSType);
        r.getParams().put("OSVersion",OSVersion);
        r.getParams().put("model",modelType);
        r.getParams().put("manufacturer",manufacturer  );
        // This is the only call in the class that sets the HTTP method to POST and turns on
        // setUrlParams(true). The others keep whatever the factory gives them.
        r.setHttpMethod(HttpDataRequest.HttpMethod.POST);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, callback);
    }



    @Override
    public void performLogin(DataRequestCallback callback, String versionNumber, String userId, String id, String password,
            String appId, String newPwdSupported, String screenResolution, String deviceDensity, String modelType, String fromApp) {

        DefaultHttpDataRequest r = createDataRequest();
        r.setId("getLogin");
        r.getParams().put("operation", OperationEnum.login.getCode());
        // userId and id are each added only when non-empty, and TextUtils.isEmpty treats null and
        // "" alike. Either one may be omitted, and if both are empty neither key is sent.
        if(!TextUtils.isEmpty(userId)) {
            r.getParams().put("userId", userId);
        }
        if(!TextUtils.isEmpty(id)) {
            r.getParams().put("id", id);
        }
        r.getParams().put("versionNumber",versionNumber);
        r.getParams().put("appId",appId);
        r.getParams().put("deviceType",DEVICE_TYPE);
        r.getParams().put("newPwdSupported",newPwdSupported);
        r.getParams().put("OSType",DEVICE_TYPE);
        // OSVersion comes from the running device's Build.VERSION.RELEASE, not from an argument,
        // unlike preLoginData where the caller supplies it.
        r.getParams().put("OSVersion",String.valueOf(Build.VERSION.RELEASE));
        r.getParams().put("screenResolution",screenResolution);
        r.getParams().put("deviceDensity",deviceDensity);
        r.getParams().put("model",modelType);
        // String.valueOf(true) always yields the string "true", so loginFromCA is a fixed flag on
        // every login.
        r.getParams().put("loginFromCA", String.valueOf(true));
        // fromApp is optional in the same way as userId and id: it is left out when null or empty.
        if(!TextUtils.isEmpty(fromApp)) {
            r.getParams().put("fromApp", fromApp);
        }
        // The timeout is changed only when the provider is the concrete HttpDataProviderImpl. It
        // is set on the provider object itself, not on this request, before requestDataAsync is
        // called.
        if(getDataProvider() instanceof HttpDataProviderImpl) {
            ((HttpDataProviderImpl) getDataProvider()).setTimeout(getUserSessionData().getConnectionTimeout());
        }
        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void changePassword(DataRequestCallback callback, String oldPassword, String newPassword1, String newPassword2) {

        // Built with createTokenizedDataRequest. Both new-password copies are forwarded as given,
        // and this method does not compare them.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("getChangePassword");
        r.getParams().put("operation", OperationEnum.changepassword.getCode());
        r.getParams().put("oldPassword",oldPassword);
        r.getParams().put("newPassword1",newPassword1);
        r.getParams().put("newPassword2",newPassword2);
        getDataProvider().requestDataAsync(r, callback);

    }

    @Override
    public void changeAppId(DataRequestCallback callback, String appId) {
        DefaultHttpDataRequest r = createDataRequest();
        r.setId("getChangeAppId");
        r.getParams().put("operation", OperationEnum.changeappid.getCode());
        r.getParams().put("appId",appId);
        getDataProvider().requestDataAsync(r, callback);
    }


    @Override
    public void checkOtp(DataRequestCallback callback, String codeOtp, String nickName) {

        // Uses the plain createDataRequest, like preLoginData and performLogin, rather than a
        // tokenized factory.
        DefaultHttpDataRequest r = createDataRequest();
        r.setId("getCheckOtp");
        r.getParams().put("operation", OperationEnum.checkOtp.getCode());
        r.getParams().put("codeOtp",codeOtp);
        r.getParams().put("nickName",nickName);
        getDataProvider().requestDataAsync(r, callback);

    }

    @Override
    public void logout(DataRequestCallback callback, String reason) {

        // The caller's reason string is forwarded unchanged under the reason key.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("logout");
        r.getParams().put("operation", OperationEnum.logout.getCode());
        r.getParams().put("reason",reason);

        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void errorMessages(DataRequestCallback callback,String appId) {

        DefaultHttpDataRequest r = createDataRequest();
        r.setId("getPreLogin");
        r.getParams().put("operation", OperationEnum.errorMessages.getCode());
        r.getParams().put("appId",appId);
        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void refreshToken(DataRequestCallback callback) {
        // No id is set here, so the request keeps whatever id the factory assigns, if any. The
        // same holds for switchApp, callMe and clientLogger.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", OperationEnum.refreshToken.getCode());

        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void switchApp(DataRequestCallback callback) {
        // switchApp is the only method in this class that uses createTokenizedCADataRequest.
        DefaultHttpDataRequest r = createTokenizedCADataRequest();
        r.getParams().put("operation", OperationEnum.appSwitch.getCode());

        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void callMe(DataRequestCallback callback, String phoneNumber) {

        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", OperationEnum.callme.getCode());
        r.getParams().put("phoneNumber",phoneNumber);

        getDataProvider().requestDataAsync(r, callback);
    }


    @Override
    public void forgotPasswordStep1(DataRequestCallback callback) {

        // Targets RegistrationServlet through createToastDataRequest, expecting a
        // ForgotPasswordSummary. forgotPasswordStep2 repeats the same transactionId, language,
        // newPass and fromNewPage values, so both steps send matching fixed fields. Only this step
        // adds initial=true.
        DefaultHttpDataRequest r = createToastDataRequest("RegistrationServlet", ForgotPasswordSummary.class ,false);
        r.setId("forgotPasswordStep1");
        r.getParams().put("initial", "true");
        r.getParams().put("transactionId","PasswordManagementJ");
        r.getParams().put("language","Np");
        r.getParams().put("newPass","1");
        r.getParams().put("fromNewPage","Y");
        getDataProvider().requestDataAsync(r, callback);
    }


    @Override
    public void forgotPasswordStep2(DataRequestCallback callback, String firstName,String lastName, String CountryCode,String idNumber,String paspportNumber,String day,String month,String year,String fatherFirstLetter,String creditCardNumber,String account,String branch,String numPartners,String captcha) {

        DefaultHttpDataRequest r = createToastDataRequest("RegistrationServlet", ForgotPasswordSummary.class, false);
        r.setId("forgotPasswordStep2");
        r.getParams().put("first_name", firstName);
        r.getParams().put("sur_name", lastName);

        // A non-empty idNumber selects pasport_type "1" with country "0" and copies idNumber into
        // id_number, pasport_number and pas_number, ignoring CountryCode and paspportNumber.
        // Otherwise pasport_type "4" uses CountryCode and copies paspportNumber into the same
        // three keys. For example, idNumber="" and paspportNumber="X1" sends pasport_type=4 and X1
        // under all three number keys.
        if (!TextUtils.isEmpty(idNumber)) {
            r.getParams().put("pasport_type", "1");
            r.getParams().put("country", "0");
            r.getParams().put("id_number", idNumber);
            r.getParams().put("pasport_number", idNumber);
            r.getParams().put("pas_number", idNumber);

        } else {
            r.getParams().put("pasport_type", "4");
            r.getParams().put("country", CountryCode);
            r.getParams().put("pasport_number", paspportNumber);
            r.getParams().put("pas_number", paspportNumber);
             r.getParams().put("id_number", paspportNumber);

        }

        r.getParams().put("day", day);
        r.getParams().put("month", month);
        r.getParams().put("year", year);
        // A non-empty creditCardNumber sends creditCardChoice "0", an empty fatherFirstLetter and
        // the card number. Otherwise creditCardChoice "1" sends fatherFirstLetter and an empty
        // card number. At most one of the two answers is ever sent non-empty.
        if(!TextUtils.isEmpty(creditCardNumber)) {
            r.getParams().put("creditCardChoice", "0");
            r.getParams().put("fatherFirstLetter","");
            r.getParams().put("credit_card_number", creditCardNumber);
        } else {
            r.getParams().put("creditCardChoice", "1");
            r.getParams().put("fatherFirstLetter", fatherFirstLetter);
            r.getParams().put("credit_card_number", "");
        }
        r.getParams().put("account", account);
        r.getParams().put("branch", branch);
        r.getParams().put("numPartners", numPartners);
        r.getParams().put("captcha", captcha);
        // These keys are fixed constants sent on every step-2 call regardless of the arguments.
        r.getParams().put("fromBank","12");
        r.getParams().put("bank","12");
        r.getParams().put("sugUser","P");
        r.getParams().put("stateName","input_state");
        r.getParams().put("language","Np");
        r.getParams().put("fromNewPage","Y");
        r.getParams().put("transactionId","PasswordManagementJ");
        r.getParams().put("newPass","1");

        getDataProvider().requestDataAsync(r, callback);
    }


    @Override
    public void clientLogger(DataRequestCallback callback,String errorCode, String errorDescription, String code, String module, String stepNum) {

        DefaultHttpDataRequest r = createTokenizedDataRequest();
        // Caching is switched off with setCachable(false), as in forgotPasswordCapcha and
        // getServerProps.
        r.getParams().put("operation", OperationEnum.clientLogger.getCode());
        r.setCachable(false);
        r.getParams().put("errorCode", errorCode);
        r.getParams().put("errorDescription", errorDescription);
        r.getParams().put("module", module);
        // The code argument is sent under the key errorNumber, not code.
        r.getParams().put("errorNumber", code);
        // A null or empty stepNum is replaced by "NONE", so moduleStep is never sent empty. For
        // example, stepNum="" becomes "NONE" and stepNum="3" stays "3".
        String moduleStep = TextUtils.isEmpty(stepNum) ? "NONE" : stepNum;
        r.getParams().put("moduleStep", moduleStep);
        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void forgotPasswordCapcha(DataRequestCallback callback) {


        // Requests the jcaptcha resource through createTokenizedImageRequest, with no operation
        // code, and marks it non-cachable.
        DefaultHttpDataRequest r = createTokenizedImageRequest("jcaptcha");
        r.setCachable(false);
        r.setId("forgotPasswordCapcha");
        getDataProvider().requestDataAsync(r, callback);
    }

    @Override
    public void getServerProps(DataRequestCallback callback) {
        // Fetches mobileProps.json as a ServerProps through createToastDataRequest. Like
        // forgotPasswordStep1, it sends no operation code and sets no id.
        DefaultHttpDataRequest r = createToastDataRequest("mobileProps.json", ServerProps.class, false);
        r.setCachable(false);
        getDataProvider().requestDataAsync(r, callback);

    }

}
