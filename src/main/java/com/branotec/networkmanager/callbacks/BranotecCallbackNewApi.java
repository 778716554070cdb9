/*
 * Plays the same Single observer role as BranotecCallback, but the success value is a
 * ResponseProtocol envelope and errors are BranotecExceptionNewApi. Type 16 is handled as a
 * created state: the exception is published on NetworkApi's created-events stream, and then its
 * stored response goes to onSuccessResponse, so a subclass sees it as a success. Network, HTTP,
 * timeout, I/O and JSON failures are wrapped with the same types and texts as in BranotecCallback.
 * The permission, general-error and duplicate defaults publish 3, 6 and 7 on the shared network
 * event stream.
 */
package com.branotec.networkmanager.callbacks;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.base.wso2.ResponseProtocol;
import com.branotec.networkmanager.model.ErrorObject;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * Same dispatch as BranotecCallback, but for ResponseProtocol responses and BranotecExceptionNewApi,
 * with an extra type 16.
 */
public abstract class BranotecCallbackNewApi<T> extends DisposableSingleObserver<ResponseProtocol<T>> {

    public void onWarning(BranotecExceptionNewApi e, String jsonElements) {
        Log.e("onWarning", e.toString());
    }

    public void onSuccessResponse(ResponseProtocol<T> response) {
        Log.e("onSuccessResponse", response.toString());
    }

    public void onErrorResponse(BranotecExceptionNewApi e) {
        Log.e("onErrorResponse", e.getMessage());
    }

    public void onCompletedResponse() {
    }

    public void onPermissionsDenied() {
        Log.e("onPermissionsDenied", "NO PERMISSIONS");
        // This is the same stream and value BranotecCallback uses, so listeners see one signal
        // whichever callback kind failed.
        NetworkApi.getInstance().getNetworkEvents().onNext(3);
    }

    public void onEmptyState() {
        Log.e("onEmptyState", "EMPTY STATE");
    }

    public void onOtpStepRequired() {
        Log.e("onOtpStepRequired", "SHOW THE OTP DIALOG");
    }

    public void onCaErrorResponse(ErrorObject errorObject) {
        Log.e("onCaErrorResponse", "CA ERRORS");
    }

    public void onGeneralError() {
        Log.e("onGeneralError", "show general error dialog and close activity");
        NetworkApi.getInstance().getNetworkEvents().onNext(6);
    }


    /**
     * Business blocks go to the NewApi streams, which are separate from the ones BranotecCallback
     * uses.
     */
    public void onBusinessBlock(BranotecExceptionNewApi branotecException) {
        // The exception published here is a BranotecExceptionNewApi, so listeners read its global
        // and data errors rather than display text.
        NetworkApi.getInstance().getBussinesNetworkEventsNewApi().onNext(branotecException);
    }

    public void onMultiBusinessBlock(BranotecExceptionNewApi branotecException) {
        NetworkApi.getInstance().getMultiBussinesNetworkEventsNewApi().onNext(branotecException);
    }

    @Override
    @Deprecated
    public void onSuccess(ResponseProtocol<T> response) {
        onSuccessResponse(response);
    }

    public void onCaDuplicateEntries() {
        NetworkApi.getInstance().getNetworkEvents().onNext(7);
    }

    /**
     * The event is published before delivery, so a stream listener may react before
     * onSuccessResponse runs. getResponse holds the envelope only when the exception was built by
     * the ResponseProtocol constructor; otherwise it returns null.
     */
    public void onCreatedState(BranotecExceptionNewApi e) {
        NetworkApi.getInstance().getNetworkCreatedEventsNewApi().onNext(e);
        onSuccessResponse(e.getResponse());
    }

    @Override
    @Deprecated
    public void onError(Throwable e) {
        if (e instanceof BranotecExceptionNewApi) {
            BranotecExceptionNewApi branotecException = (BranotecExceptionNewApi) e;
            // Unlisted types such as 0, 3 and 9 fall to onErrorResponse.
            switch (branotecException.getExceptionType()) {
                case 10:
                    onPermissionsDenied();
                    break;
                case 11:
                    onOtpStepRequired();
                    break;
                case 12:
                    onGeneralError();
                    break;
                case 6:
                    onCaErrorResponse(branotecException.getCaErrorsObject());
                    break;
                case 7:
                    onEmptyState();
                    break;
                case 2:
                    onWarning(branotecException, branotecException.getJsonElements());
                    break;
                case 13:
                    onBusinessBlock(branotecException);
                    break;
                case 14:
                    onMultiBusinessBlock(branotecException);
                    break;
                case 15:
                    onCaDuplicateEntries();
                    break;
                case 16:
                    // This is the only case in which the error path ends in onSuccessResponse.
                    onCreatedState(branotecException);
                    break;
                default:
                    onErrorResponse(branotecException);
                    break;
            }
        } else if (e instanceof UnknownHostException) {
            // Unknown host is checked ahead of IOException, which it extends, and reports a
            // general error (event 6) instead of an error response.
            onGeneralError();
        } else if (e instanceof HttpException) {
            onErrorResponse(new BranotecExceptionNewApi(new Exception("UNEXPECTED NOT 200 ERROR"), 3));
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            // Checked before IOException because SocketTimeoutException extends it; timeouts get
            // type 9.
            onErrorResponse(new BranotecExceptionNewApi(new SocketTimeoutException("We TIME OUT :("), 9));
        } else if (e instanceof IOException) {
            // Remaining I/O failures get type 0, which the switch above would also route to
            // onErrorResponse.
            onErrorResponse(new BranotecExceptionNewApi(new SocketTimeoutException("NO INTERNET CONNECTION"), 0));
        } else if (e instanceof JsonSyntaxException) {
            // JsonSyntaxException is not an IOException, so the order of this branch relative to
            // the I/O branch does not matter.
            onErrorResponse(new BranotecExceptionNewApi(new Exception("JSON IS MALFORMED!"), 3));
        } else {
            // Only the message of the original throwable is kept; the wrapped Exception is a fresh
            // one.
            onErrorResponse(new BranotecExceptionNewApi(new Exception(e.getMessage()), 3));
        }
    }
}
