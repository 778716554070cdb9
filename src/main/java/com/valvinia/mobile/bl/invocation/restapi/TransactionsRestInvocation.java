package com.valvinia.mobile.bl.invocation.restapi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checks.CheckWorld;
import com.valvinia.mobile.bl.entities.checks.CheckWorldItem;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Dates are passed as preformatted strings, and this interface imposes no format on them.
 */
public interface TransactionsRestInvocation {

    public static final String CHECKS_KEY = "8";

    /**
     * Gets all the checks in the sender's account (assuming no 'fromDate' or 'toDate' specified).
     *
     * @param cb The callback.
     */
    void getChecksList(DefaultRestCallback<CheckWorld> cb);

    /**
     * Gets checks details.
     *
     * @param cb The callback.
     */
    void getCheckDetails(String checkNumber, DefaultRestCallback<CheckWorldItem> cb);

    /**
     * Gets all the checks in the sender's account for a certain range of dates.
     *
     * @param fromDate The start date interval to filter by.
     * @param toDate   The end date interval to filter by.
     * @param cb       The callback.
     */
    void getDatesChecksList(String fromDate, String toDate,
                            DefaultRestCallback<CheckWorld> cb);

    /**
     * Takes a raw Response, so the caller reads the body itself instead of receiving a parsed
     * entity.
     */
    void getCheckImages(String checkId, Callback<Response> callback);
}
