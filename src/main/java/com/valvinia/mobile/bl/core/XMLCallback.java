/*
 * Adapts generic data-request callbacks to a typed one. A successful response must be a non-empty
 * ArrayList whose first element is a String; that element is cast to T and handed to the
 * subclass's onPostSuccess. Any other response goes to onFailure, which by default only logs.
 * onException splits thrown errors: SSL errors go to the ErrorHandlingManager passed to the
 * constructor, and a NullPointerException is treated as a connection timeout and sent to the
 * OnFailCallback if one is set, otherwise to onFailure.
 */
package com.valvinia.mobile.bl.core;

import android.content.Context;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.exception.BranotecSSLException;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.JsonProxyResponse;

import java.util.ArrayList;

import javax.net.ssl.SSLException;

/**
 * base callback that passes a string server response to onPostSuccess.
 */
public abstract class XMLCallback<T> implements DataRequestCallback {

    /**
     * abstract method for success post handling
     *
     * @param t the server response
     */
    public abstract void onPostSuccess(T t);

    /**
     * Default failure handling only logs, and a null exception is logged as "null"; subclasses
     * override this to react to bad responses and timeouts.
     */
    public void onFailure(BranotecException branotecException) {
        logV("onFailure: " + (branotecException == null ? null : branotecException.getMessage()));
    }

    /**
     * Resolved per instance through getClass(), so log lines carry the concrete subclass name
     * rather than XMLCallback.
     */
    private final String TAG = getClass().getSimpleName();
    protected Context context;

    private ErrorHandlingManager errorHandlingManager;

    /**
     * When set through setOnFailCallback, it takes the place of onFailure, but only on the timeout
     * path in onException.
     */
    private OnFailCallback onFailCallback;

    private static final String ALERT_ERROR = "Error";

    public XMLCallback(Context context, ErrorHandlingManager mErrorHandlingManager) {
        this.context = context;
        this.errorHandlingManager = mErrorHandlingManager;
    }

    @Override
    public void onSuccess(Object object) {

        // Only the first element is read; null, a non-list object or an empty list fails. The cast
        // to T is unchecked, so a T other than String fails only where the subclass uses the
        // value.
        if (object != null && object instanceof ArrayList && !((ArrayList) object).isEmpty()) {
            Object result = ((ArrayList) object).get(0);
            if (result instanceof String) {
                onPostSuccess((T)result);
            } else {
                logV("result: " + result);
                onFailure(null);
            }

        } else {
            onFailure(null);
        }
    }

    /**
     * A warning still counts as success: the message is logged and the payload goes to
     * onPostSuccess unchanged.
     */
    public void onWarning(T o, BranotecException branotecException) {
        logV("onWarning: " + branotecException.getMessage());
        onPostSuccess(o);
    }

    @Override
    public void onError(Object object) {
        logV(ALERT_ERROR + object);
    }

    /**
     * Both branches return false, so this base class reports no response as an error.
     */
    @Override
    public boolean isError(Object object) {
        if (object != null && object instanceof JsonProxyResponse) {

        } else {
            return false;
        }

        return false;
    }

    @Override
    public void onException(Throwable throwable) {

        logV("t: " + throwable.getMessage());

        // The SSL exception is built with the error manager's message for a fixed code and handled
        // by the manager, not by onFailure.
        if (throwable instanceof SSLException) {
            BranotecSSLException branotecSSLException = new BranotecSSLException(context, errorHandlingManager.getErrorMessage(148));

            errorHandlingManager.handleException(branotecSSLException, context);
           } else if (throwable instanceof NullPointerException) {
            // A NullPointerException is reported as a connection timeout with the session's
            // timeout message; any other throwable type is only logged above.
            BranotecException timeoutException = new BranotecException(ExceptionGroups.ALERT_EXCEPTION,
                    UserSessionData.getInstance().getConnectionTimeoutMessage());

            if (onFailCallback == null) {
                onFailure(timeoutException);
            } else {
                onFailCallback.onFailure();
            }

        }
    }

    protected void logV(String msg){
        LogUtils.d(TAG, msg);
    }

    public void setOnFailCallback(OnFailCallback onFailCallback) {
        this.onFailCallback = onFailCallback;
    }

    public interface OnFailCallback {
        void onFailure();
    }

}
