/*
 * Declares cash-back offer requests: company lists paged by an int page and filtered by category,
 * word or location, single-company details, and a three-step newsletter signup. Coordinates travel
 * as doubles and ids as ints, except favorites, which takes its company ids in one string.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface CashBackInvocation {
    void HPNearestBranch(DataRequestCallback dataRequestCallback, double latitude, double longitude);

    void allCompanies(DataRequestCallback dataRequestCallback, int page);

    void byCategory(DataRequestCallback dataRequestCallback, int categoryId, int page);

    void categoryList(DataRequestCallback dataRequestCallback);

    void companyDetails(DataRequestCallback dataRequestCallback, int companyId, double latitude, double longitude);

    void favorites(DataRequestCallback dataRequestCallback, String companyIds);

    void nearestCompanies(DataRequestCallback dataRequestCallback, double latitude, double longitude, int page);

    void newsletterStep1(DataRequestCallback dataRequestCallback, String email);

    /**
     * Step 2 carries all signup details with a token, and step 3 needs only the token.
     */
    void newsletterStep2(DataRequestCallback dataRequestCallback, String firstName, String lastName, String email, String phonePrefix, String phoneNumber, String city, String birthDate, String gender, String token);

    void newsletterStep3(DataRequestCallback dataRequestCallback, String token);

    void recommended(DataRequestCallback dataRequestCallback);

    void searchByWord(DataRequestCallback dataRequestCallback, int page, String word);
}
