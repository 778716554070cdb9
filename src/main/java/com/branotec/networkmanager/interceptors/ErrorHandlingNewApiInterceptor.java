/*
 * Maps response errors for the newer API in parallel to ErrorHandlingInterceptor, but produces
 * BranotecExceptionNewApi and parses bodies as ResponseProtocol. It records the Date header, reads
 * the body once, and maps status codes and CA-style bodies to typed exceptions. It also detects
 * step-up prompts; otherwise it returns the response rebuilt around the string it read. It does
 * not store the consent header, and its final body stage checks only the step-up flags, with no
 * severity-based warnings or errors. Its static flag is separate from the one in
 * ErrorHandlingInterceptor.
 */
package com.branotec.networkmanager.interceptors;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.SessionManager;
import com.branotec.networkmanager.base.wso2.ResponseProtocol;
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi;
import com.branotec.networkmanager.model.CaResponse;
import com.branotec.networkmanager.model.ErrorObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ErrorHandlingNewApiInterceptor implements Interceptor {

    private final String ERROR_CODE_NO_PERMISSIONS = "1.4.3";
    private final Gson gson = new Gson();
    /**
     * Static and shared by all instances of this class; it is read and written under this class's
     * lock.
     */
    private static boolean isStepUpPhase2Success;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        Response.Builder newResponse = originalResponse.newBuilder();

        ResponseBody body = originalResponse.body();
        String bodyRes = "{}";
        int statusCode = originalResponse.code();

        //Set the date header
        String dateHeader = originalResponse.header("Date");
        if( dateHeader != null && !dateHeader.isEmpty()){
            SessionManager.getInstance().setHeaderDate(dateHeader);
        }

        //Response.request().url() - returns the whole url
        String url = originalResponse.request().url().toString();

        if (body != null) {

            try {
                bodyRes = body.string();
                if(bodyRes != null)
                {
                    // Every empty-string result field becomes JSON null, both for parsing and in
                    // the body handed on.
                    bodyRes = bodyRes.contains("\"result\":\"\"") ? bodyRes.replace("\"result\":\"\"","\"result\":null") : bodyRes;
                }
            } catch (IOException e) {
                bodyRes = "{}";
            }

            bodyRes = TextUtils.isEmpty(bodyRes) ? "{}" : bodyRes;

            // BranotecExceptionNewApi is unchecked, since throwException declares no throws.
            BranotecExceptionNewApi branotecException = parseErrorFromSuccess(statusCode, url,bodyRes);

            if (branotecException != null) {
                throw branotecException;
            }

            MediaType contentType = body.contentType();

            if(SessionManager.getInstance().isDebugMode())
                showLongLog(new StringBuffer(bodyRes));

            // Rebuilt because string() consumed the original stream; the content type is carried
            // over.
            ResponseBody newBody = ResponseBody.create(contentType, bodyRes);
            newResponse.body(newBody);
            body.close();
            return newResponse.build();

        }
        else{
            // throwException always throws; the Response return type only fits the return
            // statement.
            return throwException(statusCode,url);
        }
    }

    private Response throwException(int statusCode, String url) {
        throw new BranotecExceptionNewApi(url, statusCode, new Exception("NULL BODY FOUND"), 1);
    }

    /**
     * Returns null to let the response through. Compared with the older mapping: 208 joins 203 as
     * type 13, and 403 is a permission error of type 10 rather than a general one. 207 is not
     * listed here, so it falls to the default and passes without a body check.
     */
    private BranotecExceptionNewApi parseErrorFromSuccess(int statusCode, String url, String bodyRes) {

        //success codes continue to the body parsing below,
        //known error codes are reported by type, unknown codes are ignored

        switch (statusCode) {
            case 100:
            case 200:
            case 201:
            case 202: {
                break;
            }

            // An unparseable body leaves exceptionMessage null, and the result is still type 13.
            case 208:
            case 203:
            {
                ResponseProtocol exceptionMessage = null;

                try{
                    exceptionMessage = gson.fromJson(bodyRes, ResponseProtocol.class);
                }
                catch (JsonSyntaxException e)
                {}

                return new BranotecExceptionNewApi(url,statusCode,exceptionMessage, new Exception("BUSINESS BLOCK 203"),13);
            }

            case 204:{
                return new BranotecExceptionNewApi(url,statusCode,new Exception("NO CONTENT"),7);

            }
            case 410:
            case 400:
            case 500:
            case 404:
            case 401:
            case 405:
            case 408:

            case 412:
            case 413:
            case 414:
            case 415:

            case 502:
            case 503:
            case 504:
            case 505:
            {
                return new BranotecExceptionNewApi(url,statusCode, new Exception("GENERAL_ERROR"),12);
            }

            case 403:
            {
                return new BranotecExceptionNewApi(url,statusCode,new Exception("YOU HAVE NO PERMISSIONS"),10);
            }

            case 418:
            {
                return new BranotecExceptionNewApi(url,statusCode,new Exception("YOU HAVE NO PERMISSIONS"),10);
            }

            default:
            {
                return null;
            }
        }
        /**
         * Let's see if ca error returned, if ca error return BranotecException with model that help
         * us to decide what to do in each module.
         */

        CaResponse caResponse = null;

        try{
            caResponse = gson.fromJson(bodyRes,CaResponse.class);
        }
        catch (JsonSyntaxException e)
        {}

        // Either state or flow marks a CA response; {} yields neither and skips to the step-up
        // check.
        if( (caResponse != null && caResponse.getState() != null) ||
                (caResponse != null && caResponse.getFlow() != null) ){
            //Looks like a ca response
            boolean isOtpFlow = url.contains("authenticate/verify");
            ErrorObject parsedError = new ErrorObject(caResponse, isOtpFlow);


            //If parsedError messageType is 11,12,13 Move the flow to not being for CA error
            switch (parsedError.messageType)
            {
                case 11:
                case 12:
                case 13:
                {
                    break;
                }
                default:
                {
                    // A missing error object gives a null code. The constant-first equals calls
                    // then return false, so such a body becomes a type 6 CA_ERROR.
                    String errCode = caResponse.getError() != null ? caResponse.getError().getErrCode() : null;
                    if( !isOtpFlow && ("9.1".equals(errCode) ||
                            "9.2".equals(errCode) ||
                            "9.9".equals(errCode)))
                    {
                        return new BranotecExceptionNewApi(url,statusCode, new Exception("GENERAL_ERROR"),12);
                    }
                    else if( !isOtpFlow &&  ERROR_CODE_NO_PERMISSIONS.equals(errCode) ){

                        return new BranotecExceptionNewApi(url,statusCode,new Exception("YOU HAVE NO PERMISSIONS"),10);
                    }
                    else{
                        BranotecExceptionNewApi pe = new BranotecExceptionNewApi(url,statusCode, new Exception("CA_ERROR"),6);
                        pe.setCaErrorsObject(parsedError);
                        return pe;
                    }
                }
            }

        }

        ResponseProtocol baseResponse = null;

        try{
            baseResponse = gson.fromJson(bodyRes, ResponseProtocol.class);
        }
        catch (JsonSyntaxException e)
        {}

        // The check and update of the static flag run together under the class lock.
        synchronized (ErrorHandlingNewApiInterceptor.class) {
        if (baseResponse != null) {

            // && binds tighter than ||. No step-up flag, or a flag set by an earlier phase-2
            // response, clears the flag and leads to the null return below.
            if (!baseResponse.stepup && !baseResponse.secondstepupphase1 && !baseResponse.secondstepupphase2 || isStepUpPhase2Success) {
                isStepUpPhase2Success = false;
            } else {

                int typeOfStepUp;

                // stepup gives 0, otherwise phase 1 gives 1, otherwise phase 2 gives 2 and sets
                // the flag, so the next step-up body passes once.
                if (!baseResponse.stepup) {
                    if (baseResponse.secondstepupphase1) {
                        typeOfStepUp = 1;
                    } else {
                        isStepUpPhase2Success = true;
                        typeOfStepUp = 2;
                    }
                } else {
                    typeOfStepUp = 0;
                }

                NetworkApi.getInstance().getNetworkEvents().onNext(typeOfStepUp);

                String serverMessage = "";
                String serverCode = "";
                // With no errors object, the message and code stay empty strings; otherwise they
                // come from the server error's customer message and id.
                if(baseResponse.errors == null){
                    serverMessage = "";
                }else{
                    serverMessage = baseResponse.errors.getServerError().getCustomerMessage();
                }

                if(baseResponse.errors == null){
                    serverCode = "";
                }else{
                    serverCode = baseResponse.errors.getServerError().getId();
                }

                BranotecExceptionNewApi branotecExceptionNewApi = new BranotecExceptionNewApi(serverMessage , serverCode, bodyRes, statusCode, new Exception("OTP"));
                branotecExceptionNewApi.setExceptionType(11);

                return branotecExceptionNewApi;
            }

        }

        // Reached when nothing matched or the step-up check let the body pass; the flag is cleared
        // and the response goes through.
        isStepUpPhase2Success = false;
        return null;
        }
    }

    private void showLongLog(StringBuffer logBuff) {
        // Bodies up to 1024 characters go out as a single CHUNK_0. Longer ones split into
        // 1024-character pieces, so 1025 characters give CHUNK_0 of 1024 and CHUNK_1 of 1.
        if (logBuff.length() > 1024) {
            int chunkCount = logBuff.length() / 1024;    // integer division
            if ((logBuff.length() % 1024) > 0) {
                chunkCount++;
            }
            for (int i = 0; i < chunkCount; i++) {
                if (((i + 1) * 1024) >= logBuff.length()) {
                    Log.e("CHUNK_" + i, logBuff.substring(i * 1024));
                } else {
                    Log.e("CHUNK_" + i, logBuff.substring(i * 1024, (i + 1) * 1024));
                }
            }
        } else {
            Log.e("CHUNK_0", logBuff.toString());
        }
    }
}
