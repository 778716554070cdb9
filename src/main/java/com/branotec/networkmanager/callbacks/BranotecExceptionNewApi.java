/*
 * Runtime exception for ResponseProtocol-based calls, which BranotecCallbackNewApi dispatches by
 * exception type. The ResponseProtocol constructor keeps the whole envelope, so a type 16 error
 * can later hand it to onSuccessResponse. It also turns the envelope's errors into a global error
 * list with at least one entry, plus a data-errors JSON object. The other constructors leave the
 * response, the global list and the data errors null.
 */
package com.branotec.networkmanager.callbacks;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.branotec.networkmanager.base.wso2.ResponseProtocol;
import com.branotec.networkmanager.base.wso2._Global;
import com.branotec.networkmanager.model.ErrorObject;

import java.util.ArrayList;
import java.util.List;

public class BranotecExceptionNewApi extends RuntimeException {

    private Throwable mCause;
    private final String mUrl;
    private final int mErrorCode;
    private String mMessageServerError;
    private String mMessageServerCode;
    private String mSeverity = "E";
    private int mExceptionType;
    private ErrorObject mCaErrorsObject;
    private String jsonElements;
    private List<_Global> mGlobalErrors;
    private ResponseProtocol<?> mResponse;
    private JsonObject mDataErrors;

    /**
     * BranotecCallbackNewApi uses this to wrap non-API failures; the URL is empty, the error code
     * is 420, and the message is the default text with code "420".
     */
    public BranotecExceptionNewApi(Throwable cause, int exceptionType) {
        super("", cause);
        this.mUrl = "";
        this.mErrorCode = 420;
        this.mExceptionType = exceptionType;
        this.mCause = cause;
        mMessageServerError = "אופס, משהו השתבש...\nלא ניתן להשלים את הפעולה";
        mMessageServerCode = "420";
    }

    public BranotecExceptionNewApi(String url, int errorCode, Throwable cause, int mExceptionType) {
        super("", cause);
        this.mUrl = url;
        this.mErrorCode = errorCode;
        this.mMessageServerError = "אופס, משהו השתבש...\nלא ניתן להשלים את הפעולה";
        this.mMessageServerCode = "420";
        this.mExceptionType = mExceptionType;
        this.mCause = cause;

    }

    /**
     * The exception type stays 0 here, so the callback sends it to onErrorResponse; only this
     * constructor passes the text to super.
     */
    public BranotecExceptionNewApi(String messageText, String messageCode, String url, int errorCode, Throwable cause) {
        super(messageText, cause);
        this.mUrl = url;
        this.mErrorCode = errorCode;
        this.mMessageServerError = messageText;
        this.mMessageServerCode = messageCode;
        this.mCause = cause;
    }

    public BranotecExceptionNewApi(String url, int code, ResponseProtocol<?> mBase, Throwable cause, int mExceptionType) {
        super("", cause);
        mResponse = mBase;
        mGlobalErrors = new ArrayList<>();
        if (mBase != null && mBase.errors != null) {
            // An entry with an empty message is replaced by a _Global built from "0" and the
            // default text, so the list keeps one entry per server entry. For example, two entries
            // with the second blank give the first unchanged, then the default entry.
            if (mBase.errors.getGlobal() != null && mBase.errors.getGlobal().size() > 0) {
                for (_Global global : mBase.errors.getGlobal()) {
                    if (!TextUtils.isEmpty(global.getMessage())) {
                        mGlobalErrors.add(global);
                    } else {
                        mGlobalErrors.add(new _Global("0", "אופס, משהו השתבש...\nלא ניתן להשלים את הפעולה"));
                    }
                }
            } else {
                // An empty or missing global list becomes a single default entry, so the first
                // entry can be read without a size check.
                mGlobalErrors.add(new _Global("0", "אופס, משהו השתבש...\nלא ניתן להשלים את הפעולה"));
            }
            if (mBase.errors.getData() != null) {
                mDataErrors = mBase.errors.getData();
            } else {
                // Missing data errors become a fixed object with one "general" property, so
                // mDataErrors is non-null whenever an errors section exists.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("general", "temp");
                mDataErrors = jsonObject;
            }
        } else {
            // With no errors section, only the default global entry is added and mDataErrors stays
            // null.
            mGlobalErrors.add(new _Global("0", "אופס, משהו השתבש...\nלא ניתן להשלים את הפעולה"));
        }
        // The code is stored as passed, unlike BranotecException, which derives its numeric code
        // from the response.
        this.mErrorCode = code;
        this.mCause = cause;
        this.mUrl = url;
        this.mExceptionType = mExceptionType;
    }


    public int getErrorCode() {
        return mErrorCode;
    }

    public int getExceptionType() {
        return mExceptionType;
    }

    public void setExceptionType(int mExceptionType) {
        this.mExceptionType = mExceptionType;
    }

    public String getUrl() {
        return mUrl;
    }

    public ErrorObject getCaErrorsObject() {
        return mCaErrorsObject;
    }

    public void setCaErrorsObject(ErrorObject mCaErrorsObject) {
        this.mCaErrorsObject = mCaErrorsObject;
    }

    public String getJsonElements() {
        return jsonElements;
    }

    /**
     * Null unless the exception was built from a ResponseProtocol; in that case the list holds at
     * least one entry.
     */
    public List<_Global> getGlobalErrors() {
        return mGlobalErrors;
    }

    /**
     * Returns the raw type, so BranotecCallbackNewApi hands it to onSuccessResponse through an
     * unchecked conversion.
     */
    public ResponseProtocol getResponse() {
        return mResponse;
    }
}
