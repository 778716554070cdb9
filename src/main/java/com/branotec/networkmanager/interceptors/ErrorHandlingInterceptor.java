/*
 * Works on the response side of the chain. It records the Date header and, for verify calls, the
 * x-consent-id header in the SessionManager singleton, reads the body once, and hands the status
 * code and body text to parseErrorFromSuccess. That method sorts first by HTTP status; for success
 * codes it then tries the body as a CA response and then as a BaseResponse, to detect step-up
 * prompts and server messages. Because body.string() consumes the stream, a passing response is
 * rebuilt around the string that was read. A static flag shared by all instances lets one response
 * through after a phase-two step-up.
 */
package com.branotec.networkmanager.interceptors;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.SessionManager;
import com.branotec.networkmanager.base.BaseResponse;
import com.branotec.networkmanager.callbacks.BranotecException;
import com.branotec.networkmanager.model.CaResponse;
import com.branotec.networkmanager.model.ErrorObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns responses into BranotecException by status code and body content. Any other response is
 * returned with a body rebuilt from the string that was read.
 */
public class ErrorHandlingInterceptor implements Interceptor {

    /**
     * Error code that the CA branch maps to the no-permissions type 10.
     */
    private final String ERROR_CODE_NO_PERMISSIONS = "1.4.3";
    private final Gson gson = new Gson();
    /**
     * Static, so every instance sees it. It is guarded by the class lock in parseErrorFromSuccess
     * and by setStepUpPhase2, which takes the same lock. When true, the next body carrying step-up
     * flags is not turned into an OTP exception.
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

        //Store the consent header returned by the verify calls
        String openBankingHeader = originalResponse.header("x-consent-id");
        // Both verify endpoints count here; an empty consent value leaves the stored one in place.
        if((url.contains("authenticate/verify") || url.contains("authenticate/logonotp/verify"))
                && openBankingHeader != null
                && !openBankingHeader.isEmpty())
        {
            SessionManager.getInstance().setmOpenBankinHeader(openBankingHeader);
        }

        if (body != null) {

            try {
                bodyRes = body.string();
                if(bodyRes != null)
                {
                    // String.replace swaps every occurrence, so each empty-string result field
                    // reaches Gson and the caller as JSON null.
                    bodyRes = bodyRes.contains("\"result\":\"\"") ? bodyRes.replace("\"result\":\"\"","\"result\":null") : bodyRes;
                }
            } catch (IOException e) {
                bodyRes = "{}";
            }

            // An empty body becomes {}, so it parses as an empty object instead of failing.
            bodyRes = TextUtils.isEmpty(bodyRes) ? "{}" : bodyRes;

            BranotecException branotecException = parseErrorFromSuccess(statusCode, url,bodyRes);

            if (branotecException != null) {
                // BranotecException is unchecked, since throwException declares no throws, so it
                // leaves the chain as it is.
                throw branotecException;
            }

            MediaType contentType = body.contentType();

            if(SessionManager.getInstance().isDebugMode())
                showLongLog(new StringBuffer(bodyRes));

            // Needed because string() consumed the original body; the rebuilt body keeps the
            // original content type.
            ResponseBody newBody = ResponseBody.create(contentType, bodyRes);
            newResponse.body(newBody);
            body.close();
            return newResponse.build();

        }
        else{
            // throwException always throws; its Response return type only lets it stand in a
            // return statement.
            return throwException(statusCode,url);
        }
    }

    private Response throwException(int statusCode, String url) {
        throw new BranotecException(url, statusCode, new Exception("NULL BODY FOUND"), 1);
    }

    /**
     * Returns null to let the response through, or an exception for the caller to throw. For
     * example, 404 returns type 12 at once. 206 or 409 hit the default and return null without
     * reading the body. 200 goes on to the body checks.
     */
    private BranotecException parseErrorFromSuccess(int statusCode, String url, String bodyRes) {

        //success codes continue to the body parsing below,
        //known error codes are reported by type, unknown codes are ignored

        switch (statusCode)
        {
            case 100:
            case 200:
            case 201:
            case 202:
            {
                break;
            }

            // An unparseable body leaves exceptionMessage null, and the result is still type 13.
            case 203:
            {
                BaseResponse exceptionMessage = null;

                try{
                    exceptionMessage = gson.fromJson(bodyRes, BaseResponse.class);
                }
                catch (JsonSyntaxException e)
                {}

                return new BranotecException(url,statusCode,exceptionMessage, new Exception("BUSINESS BLOCK 203"),13);
            }

            case 204:{
                return new BranotecException(url,statusCode,new Exception("NO CONTENT"),7);

            }
            case 410:
            case 400:
            case 500:
            // In this class 403 is a general error of type 12, not a permission error.
            case 403:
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
                return new BranotecException(url,statusCode, new Exception("GENERAL_ERROR"),12);
            }

            // Handled like 203, but with type 14.
            case 207:
            {
                BaseResponse exceptionMessage = null;

                try{
                    exceptionMessage = gson.fromJson(bodyRes, BaseResponse.class);
                }
                catch (JsonSyntaxException e)
                {}

                return new BranotecException(url,statusCode,exceptionMessage,new Exception("BUSINESS BLOCK 207"),14);
            }

            // The only status code that gives the no-permissions type 10; the CA branch can also
            // produce it.
            case 418:
            {
                return new BranotecException(url,statusCode,new Exception("YOU HAVE NO PERMISSIONS"),10);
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
            // A JsonSyntaxException from malformed text is swallowed, so the next parser still
            // gets its turn.
            caResponse = gson.fromJson(bodyRes,CaResponse.class);
        }
        catch (JsonSyntaxException e)
        {}

        // A body counts as a CA response when either state or flow is set; {} gives an object with
        // both null and skips this branch.
        if( (caResponse != null && caResponse.getState() != null) ||
                (caResponse != null && caResponse.getFlow() != null) ){
            //Looks like a ca response
            boolean isOtpFlow = url.contains("authenticate/verify");
            ErrorObject parsedError = new ErrorObject(caResponse, isOtpFlow);


            //If parsedError messageType is 11,12,13 Move the flow to not being for CA error
            switch (parsedError.messageType)
            {
                // Types 11 to 13 leave the CA branch and fall through to the BaseResponse checks
                // below.
                case 11:
                case 12:
                case 13:
                {
                    break;
                }
                default:
                {
                    // Codes 9.1, 9.2 and 9.9 map to the general type 12 and 1.4.3 maps to type 10;
                    // any other code keeps the parsed error on a type 6 exception.
                    if( !isOtpFlow && (caResponse.getError().getErrCode().equals("9.1") ||
                            caResponse.getError().getErrCode().equals("9.2") ||
                            caResponse.getError().getErrCode().equals("9.9")))
                    {
                        return new BranotecException(url,statusCode, new Exception("GENERAL_ERROR"),12);
                    }
                    else if( !isOtpFlow &&  caResponse.getError().getErrCode().equals(ERROR_CODE_NO_PERMISSIONS) ){

                        return new BranotecException(url,statusCode,new Exception("YOU HAVE NO PERMISSIONS"),10);
                    }
                    else{
                        BranotecException pe = new BranotecException(url,statusCode, new Exception("CA_ERROR"),6);
                        pe.setCaErrorsObject(parsedError);
                        return pe;
                    }
                }
            }

        }

        BaseResponse baseResponse = null;

        try{
            baseResponse = gson.fromJson(bodyRes, BaseResponse.class);
        }
        catch (JsonSyntaxException e)
        {}

        // The read and update of the static flag happen together under the class lock, so two
        // concurrent responses cannot both see it set.
        synchronized (ErrorHandlingInterceptor.class) {
        if (baseResponse != null) {

            // Reads as (no step-up flag set) or (flag set), because && binds tighter than ||.
            // Either way the flag is cleared and the body moves on to the severity check.
            if (!baseResponse.stepup && !baseResponse.secondstepupphase1 && !baseResponse.secondstepupphase2 || isStepUpPhase2Success) {
                isStepUpPhase2Success = false;
            } else {

                int typeOfStepUp;

                // stepup wins over the second-step flags: stepup gives type 0, otherwise phase 1
                // gives 1, otherwise phase 2 gives 2 and sets the flag. Trace: a phase-2 body
                // raises type 2 and sets the flag. The next body with any step-up flag clears it
                // and goes to the severity check instead of raising another OTP exception.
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

                // The type is published on the NetworkApi event stream before the type 11
                // exception is returned, so listeners learn the step-up kind.
                NetworkApi.getInstance().getNetworkEvents().onNext(typeOfStepUp);
                BranotecException otpException = new BranotecException(baseResponse.messageException,baseResponse.messageCode,bodyRes,statusCode, new Exception("OTP"));
                otpException.setExceptionType(11);
                return otpException;
            }

            if (baseResponse.messageException != null && baseResponse.severity != null) {
                isStepUpPhase2Success = false;
                BranotecException exception;
                switch (baseResponse.severity) {
                    case "W":
                    case "I":
                        exception = new BranotecException(baseResponse.messageException,baseResponse.messageCode,bodyRes,statusCode, new Exception("WARNING"));
                        exception.setExceptionType(2);
                        exception.setJsonElements(bodyRes);
                        break;

                    default:
                        exception = new BranotecException(baseResponse.messageException,baseResponse.messageCode,bodyRes,statusCode, new Exception("ERROR"));
                        exception.setExceptionType(1);
                        break;
                }

                return exception;
            }
        }

        // Reached by bodies with no step-up and no message, which let the response through and
        // also clear the flag.
        isStepUpPhase2Success = false;
        return null;
        }
    }

    private void showLongLog(StringBuffer logBuff) {
        if (logBuff.length() > 0) {
            // Splits into 1024-character chunks, rounding up. A 2500-character body gives two full
            // chunks plus a 452-character tail, logged as CHUNK_0 to CHUNK_2.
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
        }
    }

    /**
     * Takes the same class lock as the block in parseErrorFromSuccess, so the two never
     * interleave.
     */
    public static synchronized void setStepUpPhase2(Boolean isSuccess)
    {
        isStepUpPhase2Success = isSuccess;
    }
}
