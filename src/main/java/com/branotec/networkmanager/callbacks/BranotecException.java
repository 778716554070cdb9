/*
 * Each constructor fills a different subset of fields. Fields a constructor skips keep the default
 * message text, message code "420", severity "E" and exception type 0. The CA errors object and
 * JSON elements are only set afterwards through setters. The BaseResponse constructor derives
 * code, text and severity from a server response, so one exception can carry server wording to the
 * UI hooks.
 */
package com.branotec.networkmanager.callbacks;

import com.branotec.networkmanager.base.BaseResponse;
import com.branotec.networkmanager.model.ErrorObject;

/**
 * Carries a URL, a numeric error code, display text and code, and the exception type that
 * BranotecCallback.onError switches on.
 */
public class BranotecException extends RuntimeException {

    private Throwable mCause;
    private final String mUrl;
    private final int mErrorCode;
    /**
     * Kept unless a constructor supplies text of its own.
     */
    private String mMessageText = "אופס, משהו השתבש...\nלא ניתן להשלים את הפעולה";
    private String mMessageCode = "420";

    private String mSeverity = "E";
    private int mExceptionType;
    private ErrorObject mCaErrorsObject;
    private String jsonElements;

    /**
     * The exception type stays 0 here, so BranotecCallback routes it to onErrorResponse.
     */
    public BranotecException(String url, int errorCode, Throwable cause) {
        // The super message is empty, so getMessage does not return the display text;
        // getMessageText does.
        super("", cause);
        this.mUrl = url;
        this.mErrorCode = errorCode;
        this.mCause = cause;
    }

    /**
     * BranotecCallback uses this to wrap non-Branotec failures; the URL is empty and the numeric
     * code is fixed at 420.
     */
    public BranotecException(Throwable cause, int exceptionType) {
        super("", cause);
        this.mUrl = "";
        this.mErrorCode = 420;
        this.mExceptionType = exceptionType;
        this.mCause = cause;
    }

    public BranotecException(String url, int errorCode, Throwable cause, int mExceptionType) {
        super("", cause);
        this.mUrl = url;
        this.mErrorCode = errorCode;
        this.mExceptionType = mExceptionType;
        this.mCause = cause;
    }

    /**
     * Only this constructor passes the text to super, so getMessage matches getMessageText; the
     * exception type stays 0.
     */
    public BranotecException(String messageText, String messageCode, String url, int errorCode, Throwable cause) {
        super(messageText, cause);
        this.mUrl = url;
        this.mErrorCode = errorCode;
        this.mMessageText = messageText;
        this.mMessageCode = messageCode;
        this.mCause = cause;
    }

    public BranotecException(String url, int code, BaseResponse mBase, Throwable cause, int mExceptionType) {
        super("", cause);
        String codeStr = "420";
        int finalCode = 420;

        if (mBase != null) {
            if (mBase.messageCode != null) {
                // A failed parse is swallowed so a non-numeric code cannot throw here. codeStr is
                // assigned only after the parse succeeds, so the two codes stay in step. For
                // example, "512" gives 512 and "512", while "E12" keeps 420 and "420".
                try {
                    finalCode = Integer.parseInt(mBase.messageCode);
                    codeStr = mBase.messageCode;
                } catch (Exception ignored) {
                }

            }
            String text;
            // Server exception text wins; otherwise the default text is assigned again and used.
            if (mBase.messageException != null) {
                text = mBase.messageException;
            } else {
                mMessageText = "אופס, משהו השתבש...\nלא ניתן להשלים את הפעולה";
                text = mMessageText;
            }
            // Severity is only replaced when the response supplies one.
            if (mBase.severity != null) {
                mSeverity = mBase.severity;
            }
            this.mErrorCode = finalCode;
            this.mMessageText = text;
            this.mMessageCode = codeStr;
        } else {
            // mErrorCode is final, so each branch must assign it exactly once; a null response
            // keeps 420 and the default text and code.
            this.mErrorCode = finalCode;
        }
        this.mCause = cause;
        this.mUrl = url;
        this.mExceptionType = mExceptionType;
    }


    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessageCode() {
        return mMessageCode;
    }

    public String getMessageText() {
        return mMessageText;
    }

    public int getExceptionType() {
        return mExceptionType;
    }

    /**
     * Changing the type after construction changes which hook BranotecCallback.onError calls.
     */
    public void setExceptionType(int mExceptionType) {
        this.mExceptionType = mExceptionType;
    }

    public String getUrl() {
        return mUrl;
    }

    public ErrorObject getCaErrorsObject() {
        return mCaErrorsObject;
    }

    /**
     * BranotecCallback passes this to onCaErrorResponse for type 6.
     */
    public void setCaErrorsObject(ErrorObject mCaErrorsObject) {
        this.mCaErrorsObject = mCaErrorsObject;
    }

    public String getJsonElements() {
        return jsonElements;
    }

    /**
     * BranotecCallback passes this to onWarning for type 2.
     */
    public void setJsonElements(String jsonElements) {
        this.jsonElements = jsonElements;
    }
}
