/*
 * Declares the asynchronous calls for three currency conversion flows (NIS to foreign, foreign to
 * foreign, and foreign to NIS), plus a legal-document PDF fetch and foreign-currency balance and
 * transaction queries. Each flow is split into numbered steps. The early steps deliver
 * ForeignCurrency1 results and the later ones ForeignCurrency2. Back calls return to an earlier
 * step's result type, and Refresh calls re-request a later step's data. Every method returns void
 * and hands its outcome to the supplied callback, so callers must continue a flow from inside that
 * callback rather than from the call's return.
 */
package com.valvinia.mobile.bl.invocation.foreignCurrencyRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyAccountList;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances.ForeignCurrencyBalances;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest.ForeignCurrencyTransactionsRest;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignToNis.AccountsListDataForeignToNis;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.ForeignCurrency1;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.ForeignCurrency2;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.RequestNisToForeignStep2;
import com.valvinia.mobile.bl.entities.foreignCurrency.RequestForeignStep1;
import com.valvinia.mobile.bl.entities.foreignCurrency.RequestForeignStep2;

import retrofit.Callback;

public interface IForeignCurrencyRestInvocation {

    /**
     * The first NIS-to-foreign step takes nothing but the callback, unlike steps 2 and 3, which
     * need a currency code or a signature link.
     */
    void ConversioNisToForeignCurrencyRest1(
            DefaultRestCallback<ForeignCurrency1> callback);

    void ConversioNisToForeignCurrencyRest2(
            String currencyCode, boolean escalation,
            RequestNisToForeignStep2 body, String screenName,
            DefaultRestCallback<ForeignCurrency2> callback);

    /**
     * The final NIS-to-foreign step identifies what it acts on by signatureLink rather than by a
     * currency code or request body.
     */
    void ConversioNisToForeignCurrencyRest3(
            String signatureLink, String screenName, boolean escalation,
            DefaultRestCallback<ForeignCurrency2> callback);

    void ConversioNisToForeignCurrencyRestRefresh2(
            String currencyCode, String screenName,
            DefaultRestCallback<ForeignCurrency2> callback);

    void ConversioNisToForeignCurrencyRestBack1(
            String currencyCode, String screenName,
            DefaultRestCallback<ForeignCurrency1> callback);

    /**
     * The foreign-to-foreign flow has four steps instead of three: step 1 yields an account list,
     * step 2 yields ForeignCurrency1, and steps 3 and 4 yield ForeignCurrency2.
     */
    void ConvertForeignToForeignRest1(
            DefaultRestCallback<ForeignCurrencyAccountList> callback);

    void ConvertForeignToForeignRest2(
            RequestForeignStep1 body,
            DefaultRestCallback<ForeignCurrency1> callback);

    void ConvertForeignToForeignRest3(
            RequestForeignStep2 body, String currencyCode,
            String screenName, DefaultRestCallback<ForeignCurrency2> callback);

    void ConvertForeignToForeignRest4(
            String signatureLink, String screenName,
            DefaultRestCallback<ForeignCurrency2> callback);

    void ConvertForeignToForeignRestRefresh3(
            RequestForeignStep2 body, String currencyCode,
            String screenName, DefaultRestCallback<ForeignCurrency2> callback);

    /**
     * This Back call returns the step-2 result type and, unlike the other Back calls, also takes a
     * RequestForeignStep1 body.
     */
    void ConvertForeignToForeignRestBack2(
            String currencyCode, String screenName,
            RequestForeignStep1 body, DefaultRestCallback<ForeignCurrency1> callback);

    void ConvertForeignToNisRest1(
            DefaultRestCallback<AccountsListDataForeignToNis> callback);

    void ConvertForeignToNisRest2(
            RequestForeignStep1 body,
            DefaultRestCallback<ForeignCurrency1> callback);

    /**
     * Unlike the other flows, step 3 of foreign-to-NIS takes no body. Its refresh call takes one,
     * but as a GET it sends none.
     */
    void ConvertForeignToNisRest3(
            String currencyCode, String screenName, boolean escalate,
            DefaultRestCallback<ForeignCurrency2> callback);

    void ConvertForeignToNisRestRefresh3(
            String currencyCode, String screenName, RequestForeignStep2 body,
            DefaultRestCallback<ForeignCurrency2> callback);

    /**
     * The escalation flag comes before screenName here, while ConversioNisToForeignCurrencyRest3
     * puts screenName first, so arguments cannot be copied across between the two unchanged.
     */
    void ConvertForeignToNisRest4(
            String signatureLink, boolean escalation, String screenName,
            DefaultRestCallback<ForeignCurrency2> callback);

    void ConvertForeignToNisRestBack2(
            String currencyCode, String screenName,
            DefaultRestCallback<ForeignCurrency1> callback);

    /**
     * This is the only method in this interface that takes a plain Retrofit Callback instead of a
     * DefaultRestCallback.
     */
    void getLegalsPdf(String documentName,
                      Callback<OrederChequePdf> callbacks);

    void ForeignCurrencyBalances(
            DefaultRestCallback<ForeignCurrencyBalances> callback);

    /**
     * The date is passed as a String, so this signature enforces no format on it.
     */
    void ForeignCurrencyTransactionsRest(
            String accountNumber,String date,
            DefaultRestCallback<ForeignCurrencyTransactionsRest> callback);



}
