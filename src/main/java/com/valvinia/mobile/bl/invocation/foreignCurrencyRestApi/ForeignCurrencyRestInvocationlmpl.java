/*
 * Implements the currency-exchange invocation contract by handing each call to a Retrofit proxy of
 * the exchange endpoint interface, so every call is asynchronous and reports through the given
 * callback. Most methods forward their arguments unchanged, adjusting order only where the two
 * signatures differ. The foreign-to-foreign methods instead supply the step number and patch flag
 * themselves, and the transactions call fixes type and view. The proxy is the only state and is
 * created once per instance.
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
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;

public class ForeignCurrencyRestInvocationlmpl extends BnhpRestServiceInvocationImpl implements IForeignCurrencyRestInvocation {

	/**
	 * Built from the tokenized adapter once the base-class constructor has run; every method below
	 * reuses this proxy.
	 */
	private ForeignCurrencyRest mInstance = getTokenizedRestAdapter().create(ForeignCurrencyRest.class);

	// --------------------- form nis to foregen -----------------------

	@Override
	public void ConversioNisToForeignCurrencyRest1(DefaultRestCallback<ForeignCurrency1> callback) {
		mInstance.ConversioNisToForeignCurrencyRest1(callback);
	}

	@Override
	public void ConversioNisToForeignCurrencyRestBack1(String dataHeader, String integrityHeader,DefaultRestCallback<ForeignCurrency1> callback) {
		mInstance.ConversioNisToForeignCurrencyRestBack1(dataHeader,integrityHeader
				,callback);
	}

	@Override
	public void ConversioNisToForeignCurrencyRest2(String dataHeader,boolean patch,RequestNisToForeignStep2 requestNisToForeignStep2,
			String integrityHeader,DefaultRestCallback<ForeignCurrency2> callback) {
		// Arguments pass in the order the endpoint declares: path, patch query, body, then header.
		mInstance.ConversioNisToForeignCurrencyRest2(dataHeader,patch,requestNisToForeignStep2,integrityHeader
				,callback);
	}

	@Override
	public void ConversioNisToForeignCurrencyRestRefresh2(String dataHeader,
			String integrityHeader,DefaultRestCallback<ForeignCurrency2> callback) {
		mInstance.ConversioNisToForeignCurrencyRestRefresh2(dataHeader,integrityHeader
				,callback);
	}

	@Override
	public void ConversioNisToForeignCurrencyRest3( String dataHeader,
			 String integrityHeader, boolean patch,DefaultRestCallback<ForeignCurrency2> callback) {
		// Header comes before patch here, matching the execute endpoint, whereas the approval call
		// above takes patch first.
		mInstance.ConversioNisToForeignCurrencyRest3( dataHeader,
				 integrityHeader, patch,callback);
	}

	@Override
	public void ConvertForeignToNisRest1(DefaultRestCallback<AccountsListDataForeignToNis> callback) {
		mInstance.ConvertForeignToNisRest1(callback);
	}

	@Override
	public void ConvertForeignToNisRest2(RequestForeignStep1 requestForeignToNisStep1, DefaultRestCallback<ForeignCurrency1> callback) {
		mInstance.ConvertForeignToNisRest2(requestForeignToNisStep1,callback);
	}

	@Override
	public void ConvertForeignToNisRestBack2(String dataHeader, String integrityHeader, DefaultRestCallback<ForeignCurrency1> callback) {
		mInstance.ConvertForeignToNisRestBack2(dataHeader,integrityHeader,callback);
	}

	@Override
	public void ConvertForeignToNisRest3(String dataHeader, String integrityHeader, boolean patch, DefaultRestCallback<ForeignCurrency2> callback) {
		// Sends the foreign-to-shekel approval PUT with no body, only the path, header and patch.
		mInstance.ConvertForeignToNisRest3( dataHeader,
				integrityHeader, patch,callback);
	}

	@Override
	public void ConvertForeignToNisRestRefresh3(String dataHeader, String integrityHeader, RequestForeignStep2 requestForeignToNisStep2,
			 DefaultRestCallback<ForeignCurrency2> callback) {
		// Issues the refresh-rate GET for the given dataHeader, parsed into ForeignCurrency2.
		mInstance.ConvertForeignToNisRestRefresh3(dataHeader,integrityHeader,callback);
	}

	@Override
	public void ConvertForeignToNisRest4(String dataHeader, boolean patch,String integrity_header,
			DefaultRestCallback<ForeignCurrency2> callback) {
		// Here patch precedes the header, the reverse of the approval method above, so callers
		// must follow each signature.
		mInstance.ConvertForeignToNisRest4( dataHeader,patch,integrity_header,
				callback);
	}

	@Override
	public void ConvertForeignToForeignRest1(DefaultRestCallback<ForeignCurrencyAccountList> callback) {
		mInstance.ConvertForeignToForeignRest1(callback);
	}

	// --------------- to foregen -----------------------
	@Override
	public void ConvertForeignToForeignRest2(RequestForeignStep1 requestForeignToNisStep1, 
			DefaultRestCallback<ForeignCurrency1> callback) {
		mInstance.ConvertForeignToForeignRest2(requestForeignToNisStep1,callback);
	}
	
	@Override
	public void ConvertForeignToForeignRestBack2(String dataHeader,  String integrityHeader, RequestForeignStep1 requestForeignToNisStep1,
			DefaultRestCallback<ForeignCurrency1> callback) {
		// Fixes step=1 on the shared GET, so this reads back the first-step data; the refresh
		// below sends step=2 to the same URL.
		mInstance.ConvertForeignToForeignRestBack2(dataHeader, 1, integrityHeader,callback);		
	}
				
	@Override
	public void ConvertForeignToForeignRest3(RequestForeignStep2 requestForeignToNisStep2,String dataHeader
			,String integrityHeader,DefaultRestCallback<ForeignCurrency2> callback) {
		// Fixes step=2 and patch=true and sends the step-two body; the fourth call reuses this URL
		// with step=3 and no body.
		mInstance.ConvertForeignToForeignRest3(dataHeader,2 ,true, requestForeignToNisStep2,integrityHeader,callback);
	}

	@Override
	public void ConvertForeignToForeignRestRefresh3(RequestForeignStep2 requestForeignToNisStep2,String dataHeader, String integrityHeader,
			 DefaultRestCallback<ForeignCurrency2> callback) {
		// Same GET as the back call but with step=2, parsed as ForeignCurrency2.
		mInstance.ConvertForeignToForeignRestRefresh3(dataHeader,2,integrityHeader,callback);
	}
	
	@Override
	public void ConvertForeignToForeignRest4(String dataHeader,String integrity_header,
			 DefaultRestCallback<ForeignCurrency2> callback) {
		// Fixes step=3 and patch=true, and sends no body, only the path, queries and header.
		mInstance.ConvertForeignToForeignRest4( dataHeader,3,true,integrity_header,callback);
	}



	//--------------------- balances --------------------------------


	@Override
	public void ForeignCurrencyTransactionsRest(String detailedAccountTypeCodeList, String currencyCodeList,
			DefaultRestCallback<ForeignCurrencyTransactionsRest> callback) {
		// Fixes type to "business" and view to "details"; only the account-type and currency code
		// lists come from the caller.
		mInstance.ForeignCurrencyTransactionsRest("business", "details", detailedAccountTypeCodeList
				, currencyCodeList,callback);
	}

	@Override
	public void getLegalsPdf(String cid, Callback<OrederChequePdf> callback) {
		// Always sends data=true with the caller's cid, like the DoarNet PDF call.
		mInstance.getLegalsPdf(cid, "true",callback);

	}

	@Override
	public void ForeignCurrencyBalances(DefaultRestCallback<ForeignCurrencyBalances> callback) {
		// Forwards directly, since balances take no parameters.
		mInstance.ForeignCurrencyBalances( callback);
	}

}
