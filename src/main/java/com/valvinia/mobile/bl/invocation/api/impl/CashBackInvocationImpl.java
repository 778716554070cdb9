/*
 * Builds asynchronous requests for a cashback catalogue (categories, company lists, text search,
 * nearby companies and branches, favourites, recommendations) and for a three-step newsletter join
 * or update flow. Catalogue requests come from the inherited createCashBackDataRequest,
 * createNewCashBackDataRequest or createCashBackRecommendedDataRequest, and most add a fixed arutz
 * "6" plus an "action" name. Newsletter requests come from createTokenizedDataRequest and carry a
 * request id, an operation code and a step number. Every request is passed with the caller's
 * callback to getDataProvider().requestDataAsync, and no state is kept between calls.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import android.util.Log;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CashBackInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class CashBackInvocationImpl extends ServiceInvocationImpl implements CashBackInvocation {

    private static final String NEWSLETTER_OPERATION_JOIN = "join";
    private static final String NEWSLETTER_OPERATION_UPDATE = "update";

    @Override
    public void categoryList(DataRequestCallback cb) {
        DefaultHttpDataRequest r = createCashBackDataRequest();
        r.getParams().put("arutz", "6");
        r.getParams().put("action", "categoriesList");
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void byCategory(DataRequestCallback cb, int category, int pageNumber) {
        // Numeric arguments are turned into text with String.valueOf. For example, category 12 and
        // page 1 become "12" and "1"; zero or negative values are sent as they are, with no range
        // check.
        DefaultHttpDataRequest r = createCashBackDataRequest();
        r.getParams().put("arutz", "6");
        r.getParams().put("action", "companiesByCategory");
        r.getParams().put("categoryid", String.valueOf(category));
        r.getParams().put("pagenumber", String.valueOf(pageNumber));
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void allCompanies(DataRequestCallback cb, int pageNumber) {
        DefaultHttpDataRequest r = createCashBackDataRequest();
        r.getParams().put("arutz", "6");
        r.getParams().put("action", "allCompanies");
        r.getParams().put("pagenumber", String.valueOf(pageNumber));
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void nearestCompanies(DataRequestCallback cb, double lat, double lon, int pageNumber) {
        // Only nearestCompanies starts from createNewCashBackDataRequest. Coordinates are sent as
        // String.valueOf(double), for example 32.0853 becomes "32.0853", under the keys "lat" and
        // "long".
        DefaultHttpDataRequest r = createNewCashBackDataRequest();
        r.getParams().put("arutz", "6");
        r.getParams().put("action", "allNearestCompanies");
        r.getParams().put("lat", String.valueOf(lat));
        r.getParams().put("long", String.valueOf(lon));
        r.getParams().put("pagenumber", String.valueOf(pageNumber));
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void companyDetails(DataRequestCallback cb, int companyid, double lat, double lon) {
        DefaultHttpDataRequest r = createCashBackDataRequest();
        r.getParams().put("arutz", "6");
        r.getParams().put("action", "companyDetails");
        r.getParams().put("companyid", String.valueOf(companyid));
        // Zero stands for "no location": coordinates are added only when both are non-zero. For
        // example, lat 32.08 with lon 0.0 sends neither key, and so does any point with a zero
        // coordinate.
        if (lat != 0 && lon != 0) {
            r.getParams().put("lat", String.valueOf(lat));
            r.getParams().put("long", String.valueOf(lon));
        }
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void favorites(DataRequestCallback cb, String favList) {
        DefaultHttpDataRequest r = createCashBackDataRequest();
        r.getParams().put("arutz", "6");
        r.getParams().put("action", "favoriteCompanies");
        r.getParams().put("favList", favList);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void searchByWord(DataRequestCallback cb, int pageNumber, String query) {
        DefaultHttpDataRequest r = createCashBackDataRequest();
        r.getParams().put("arutz", "6");
        r.getParams().put("action", "textSearch");
        r.getParams().put("pagenumber", String.valueOf(pageNumber));
        r.getParams().put("searchQ", query);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void HPNearestBranch(DataRequestCallback cb, double lat, double lon) {
        // Unlike companyDetails, the nearest-branch request always sends lat and long, so 0.0
        // values reach the server as "0.0".
        DefaultHttpDataRequest r = createCashBackDataRequest();

        r.getParams().put("arutz", "6");
        r.getParams().put("action", "nearestBranch");
        r.getParams().put("lat", String.valueOf(lat));
        r.getParams().put("long", String.valueOf(lon));
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void recommended(DataRequestCallback cb) {
        // The recommended request adds no parameters of its own; everything comes from
        // createCashBackRecommendedDataRequest.
        DefaultHttpDataRequest r = createCashBackRecommendedDataRequest();
        getDataProvider().requestDataAsync(r, cb);
    }

    // newsletter
    @Override
    public void newsletterStep1(DataRequestCallback cb, String newsletterOperation) {
        // The id set here names the request for the data provider. Each newsletter step sets its
        // own id, operation code and "step" value.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("newsletterStep1");
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.newsletterstep1.getCode());
        r.getParams().put("step", "1");
        r.getParams().put("newsletterOperation", newsletterOperation);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void newsletterStep2(DataRequestCallback cb, String newsletterOperation, String currentEmail,
            String newEmail, String newEmailConfirm, String currentPhone, String newPhone, String newPhoneConfirm,
            String newPhoneAreaCode, String newPhoneConfirmAreaCode) {
        Log.d("CASHBACK INVOCATION", "newsletterStep2");
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("newsletterStep2");
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.newsletterstep2.getCode());
        r.getParams().put("step", "2");
        r.getParams().put("newsletterOperation", newsletterOperation);

        // Empty strings are turned into "-1" before the branch below. A null currentEmail or
        // currentPhone is not turned into "-1", and the equals call below then throws
        // NullPointerException.
        if ("".equals(currentEmail))
            currentEmail = "-1";
        if ("".equals(currentPhone))
            currentPhone = "-1";

        // When both values are "-1", only email and phone are sent. Otherwise userApproved="1" is
        // added. For example, currentEmail "" and currentPhone "1" send userApproved=1, email=-1,
        // phone=1 plus the four new-phone fields.
        if (currentEmail.equals("-1") && currentPhone.equals("-1")) {
            r.getParams().put("email", currentEmail);
            r.getParams().put("phone", currentPhone);
        } else {
            r.getParams().put("userApproved", "1");
            r.getParams().put("email", currentEmail);

            // A current value of exactly "1" adds the new value and its confirmation. Any other
            // value, for example "0", sends only the current field.
            if (currentEmail.equals("1")) {
                r.getParams().put("newEmail", newEmail);
                r.getParams().put("reNewEmail", newEmailConfirm);
            }
            r.getParams().put("phone", currentPhone);
            if (currentPhone.equals("1")) {
                r.getParams().put("newPhone", newPhone);
                r.getParams().put("newPhoneAreaCode", newPhoneAreaCode);
                r.getParams().put("reNewPhone", newPhoneConfirm);
                r.getParams().put("reNewPhoneAreaCode", newPhoneConfirmAreaCode);
            }
        }

        // Logs the full parameter map at debug level after every branch has run, so the log shows
        // exactly what is sent.
        Log.d("CASHBACK INVOCATION", "params = " + r.getParams().toString());

        getDataProvider().requestDataAsync(r, cb);
    }

    // newsletter step 3
    @Override
    public void newsletterStep3(DataRequestCallback cb, String newsletterOperation) {
        // Step 3 sends only the operation code, step "3" and newsletterOperation; any values
        // entered in step 2 are not sent again from here.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("newsletterStep3");
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.newsletterstep3.getCode());
        r.getParams().put("step", "3");
        r.getParams().put("newsletterOperation", newsletterOperation);
        getDataProvider().requestDataAsync(r, cb);
    }
}
