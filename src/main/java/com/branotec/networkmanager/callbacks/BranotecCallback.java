/*
 * Maps the outcome of an RxJava Single onto named hooks. onSuccess forwards to onSuccessResponse.
 * onError routes a BranotecException by its exception type, and wraps any other throwable in a new
 * BranotecException of type 3, 9 or 0 before calling onErrorResponse. Several default hooks
 * publish a number or the exception on streams held by NetworkApi, so an override that skips super
 * also stops those events. Subclasses override only the hooks they need.
 */
package com.branotec.networkmanager.callbacks;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.model.ErrorObject;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public abstract class BranotecCallback<T> extends DisposableSingleObserver<T> {

    /**
     * Type 2 exceptions arrive here together with their JSON elements string; the default only
     * logs them.
     */
    public void onWarning(BranotecException e, String jsonElements) {
        Log.e("onWarning", e.toString());
    }

    public void onSuccessResponse(T response) {
        Log.e("onSuccessResponse", response.toString());
    }

    public void onErrorResponse(BranotecException e) {
        Log.e("onErrorResponse", e.getMessage());
    }
    public void onCompletedResponse(){}

    public void onPermissionsDenied() {
        Log.e("onPermissionsDenied", "NO PERMISSIONS");
        // Publishes 3 on NetworkApi's network event stream, so whatever listens there reacts, not
        // this callback.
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
     * Type 13 sends the whole exception to the business stream instead of reaching
     * onErrorResponse.
     */
    public void onBusinessBlock(BranotecException branotecException) {
        NetworkApi.getInstance().getBussinesNetworkEvents().onNext(branotecException);
    }

    public void onMultiBusinessBlock(BranotecException branotecException) {
        NetworkApi.getInstance().getMultiBussinesNetworkEvents().onNext(branotecException);
    }

    @Override
    @Deprecated
    public void onSuccess(T response) {
        // A Single emits once, so each subscription reaches either this method or onError, never
        // both.
        onSuccessResponse(response);
    }

    public void onCaDuplicateEntries() {
        NetworkApi.getInstance().getNetworkEvents().onNext(7);
    }

    @Override
    @Deprecated
    public void onError(Throwable e) {
        // Types with no case here fall to onErrorResponse. These include 0, which the
        // url/code/cause constructor leaves, and 3 and 9, which the wrapping branches below
        // create.
        if (e instanceof BranotecException) {
            BranotecException branotecException = (BranotecException) e;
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
                default:
                    onErrorResponse(branotecException);
                    break;
            }
        } else if (e instanceof UnknownHostException) {
            // UnknownHostException extends IOException, so this branch must stay ahead of the
            // IOException branch; it ends in onGeneralError, not onErrorResponse.
            new BranotecException(new UnknownHostException("Probably VPN PROBLEM"), 3);
            onGeneralError();

        } else if (e instanceof HttpException) {
            // Retrofit raises HttpException for a non-2xx response, which becomes type 3 with a
            // fixed message.
            onErrorResponse(new BranotecException(new Exception("UNEXPECTED NOT 200 ERROR"), 3));
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            // Timeouts are tested before IOException because SocketTimeoutException is an
            // IOException; if the two branches were swapped, timeouts would be reported as type 0.
            onErrorResponse(new BranotecException(new SocketTimeoutException("We TIME OUT :("), 9));
        } else if (e instanceof IOException) {
            // Any remaining I/O failure gets type 0.
            onErrorResponse(new BranotecException(new SocketTimeoutException("NO INTERNET CONNECTION"), 0));
        } else if (e instanceof JsonSyntaxException) {
            onErrorResponse(new BranotecException(new Exception("JSON IS MALFORMED!"), 3));
        } else {
            // The fallback keeps only the original message; the new exception wraps a fresh
            // Exception, not the original throwable.
            onErrorResponse(new BranotecException(new Exception(e.getMessage()), 3));
        }
    }
}
