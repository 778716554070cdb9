/*
 * Retrofit declaration of the currency-exchange endpoints in three flows (foreign to foreign,
 * foreign to shekel, shekel to foreign), plus balances, transactions and a PDF stream. Each flow
 * starts with an account-type list or an init call whose answer is a ForeignCurrency1. The
 * approval, execute, back and refresh calls that follow address the same exchange by a dataHeader
 * path segment and send an integrity-header value; callers supply both, and nothing here creates
 * them. Back calls re-read first-step data as ForeignCurrency1, while approval, execute and
 * refresh calls answer with ForeignCurrency2.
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
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ForeignCurrencyRest {

	/**
	 * CID and DATA name the query parameters of getLegalsPdf.
	 */
	public static final String ACCOUNT_TYPES = "accountTypes";
	public static final String CID = "cid";
	public static final String DATA = "data";

	// from foreign to foreign

	@GET("/foreign-currency/exchange/accountTypes")
	void ConvertForeignToForeignRest1(DefaultRestCallback<ForeignCurrencyAccountList> callback);

	/**
	 * The relative URL carries originCurrency and targetCurrency with empty values, which Retrofit
	 * keeps as literal query text.
	 */
	@POST("/foreign-currency/exchange?originCurrency=&targetCurrency=")
	void ConvertForeignToForeignRest2(@Body RequestForeignStep1 requestForeignToNisStep1,DefaultRestCallback<ForeignCurrency1> callback);

	/**
	 * Shares its URL with the next method; this one also sends a RequestForeignStep2 body, and
	 * both add their step and patch queries after the literal ones.
	 */
	@PUT("/foreign-currency/exchange/{dataHeader}?originCurrency=&targetCurrency=")
	void ConvertForeignToForeignRest3(@Path("dataHeader")  String dataHeader, @Query("step") int step
			, @Query("patch") boolean patch,
			@Body RequestForeignStep2 requestForeignToNisStep2,@Header(INTEGRITY_HEADER) String integrityHeader,DefaultRestCallback<ForeignCurrency2> callback);

	@PUT("/foreign-currency/exchange/{dataHeader}?originCurrency=&targetCurrency=")
	void ConvertForeignToForeignRest4(@Path("dataHeader")  String dataHeader, @Query("step") int step
			, @Query("patch") boolean patch,@Header(INTEGRITY_HEADER) String integrityHeader, DefaultRestCallback<ForeignCurrency2> callback);

	/**
	 * Back and refresh use the same GET URL and differ only in the step value passed and the type
	 * the response is parsed into.
	 */
	@GET("/foreign-currency/exchange/{dataHeader}?originCurrency=&targetCurrency=")
	void ConvertForeignToForeignRestBack2(@Path("dataHeader")  String dataHeader, @Query("step") int step,
			final @Header(INTEGRITY_HEADER) String integrityHeader,DefaultRestCallback<ForeignCurrency1> callback);

	@GET("/foreign-currency/exchange/{dataHeader}?originCurrency=&targetCurrency=")
	void ConvertForeignToForeignRestRefresh3(@Path("dataHeader")  String dataHeader,
			@Query("step") int step, final @Header(INTEGRITY_HEADER) String integrityHeader, DefaultRestCallback<ForeignCurrency2> callback);


	/**
	 * form foregen to nis
	 * @param callback
	 */

	@GET("/foreign-currency/exchange/accountTypes/foreignToShekel")
	void ConvertForeignToNisRest1(DefaultRestCallback<AccountsListDataForeignToNis> callback);

	/**
	 * Foreign-to-shekel uses separate init, approval, execute, back and refresh paths instead of
	 * the step query used by the foreign-to-foreign flow.
	 */
	@POST("/foreign-currency/exchange/foreignToShekel/init")
	void ConvertForeignToNisRest2(@Body RequestForeignStep1 requestForeignToNisStep1,DefaultRestCallback<ForeignCurrency1> callback);

	/**
	 * Sends no body; the exchange is identified only by the dataHeader path segment and the
	 * integrity header.
	 */
	@PUT("/foreign-currency/exchange/foreignToShekel/approval/{dataHeader}")
	void ConvertForeignToNisRest3(@Path("dataHeader") String dataHeader,
								  @Header(INTEGRITY_HEADER) String integrityHeader,  @Query("patch") boolean patch,  DefaultRestCallback<ForeignCurrency2> callback);

	@PUT("/foreign-currency/exchange/foreignToShekel/execute/{dataHeader}")
	void ConvertForeignToNisRest4(@Path("dataHeader") String dataHeader
			, @Query("patch") boolean patch,  @Header(INTEGRITY_HEADER) String integrityHeader,
								  DefaultRestCallback<ForeignCurrency2> callback);

	/**
	 * The parameter named patch fills the dataHeader path segment, not a patch query.
	 */
	@GET("/foreign-currency/exchange/foreignToShekel/{dataHeader}")
	void ConvertForeignToNisRestBack2(@Path("dataHeader") String patch,  @Header(INTEGRITY_HEADER) String integrityHeader,
								  DefaultRestCallback<ForeignCurrency1> callback);

	@GET("/foreign-currency/exchange/foreignToShekel/refreshRate/{dataHeader}")
	void ConvertForeignToNisRestRefresh3(@Path("dataHeader") String patch,  @Header(INTEGRITY_HEADER) String integrityHeader,
								  		DefaultRestCallback<ForeignCurrency2> callback);




	/**
	 * from nis
	 * @param callback
	 */
	@POST("/foreign-currency/exchange/shekelToForeign/init")
	void ConversioNisToForeignCurrencyRest1(DefaultRestCallback<ForeignCurrency1> callback);

	/**
	 * Re-reads the first-step data of a shekel-to-foreign exchange by its dataHeader, parsed as
	 * ForeignCurrency1.
	 */
	@GET("/foreign-currency/exchange/shekelToForeign/{dataHeader}")
	void ConversioNisToForeignCurrencyRestBack1(@Path("dataHeader") String dataHeader,
							 @Header(INTEGRITY_HEADER) String integrityHeader, DefaultRestCallback<ForeignCurrency1> callback);

	/**
	 * Approval is the only shekel-to-foreign call with a body; the execute call below sends just
	 * the path, header and patch.
	 */
	@PUT("/foreign-currency/exchange/shekelToForeign/approval/{dataHeader}")
	void ConversioNisToForeignCurrencyRest2(@Path("dataHeader") String dataHeader,
											@Query("patch") boolean patch, @Body RequestNisToForeignStep2 requestNisToForeignStep2,
			@Header(INTEGRITY_HEADER) String integrityHeader, DefaultRestCallback<ForeignCurrency2> callback);

	/**
	 * Refresh parses its answer into ForeignCurrency2, the same type as approval and execute.
	 */
	@GET("/foreign-currency/exchange/shekelToForeign/refreshRate/{dataHeader}")
	void ConversioNisToForeignCurrencyRestRefresh2(@Path("dataHeader") String dataHeader,
												   @Header(INTEGRITY_HEADER) String integrityHeader, DefaultRestCallback<ForeignCurrency2> callback);

	/**
	 * Takes the header before patch, the reverse of the approval method's order, so arguments must
	 * follow this signature.
	 */
	@PUT("/foreign-currency/exchange/shekelToForeign/execute/{dataHeader}")
	void ConversioNisToForeignCurrencyRest3(@Path("dataHeader") String dataHeader,
											@Header(INTEGRITY_HEADER) String integrityHeader,  @Query("patch") boolean patch,
											DefaultRestCallback<ForeignCurrency2> callback);





	/**
	 * balances
	 * @param callback
	 */

	@GET("/foreign-currency/transactions/foreignCurrencyBalances")
	void ForeignCurrencyBalances(DefaultRestCallback<ForeignCurrencyBalances> callback);


	@GET("/foreign-currency/transactions?type=&view=&detailedAccountTypeCodeList=&currencyCodeList=&periodCounter=1&dateTypeCode=4")
	void ForeignCurrencyTransactionsRest(@Query("type") String type, @Query("view") String view,
			@Query("detailedAccountTypeCodeList") String detailedAccountTypeCodeList, @Query("currencyCodeList") String currencyCodeList,
			DefaultRestCallback<ForeignCurrencyTransactionsRest> callback);


	// ---------- Constants ----------
	public static final String TARGERCURRENCY = "targetCurrency";
	public static final String INTEGRITY_HEADER = "integrity-header";
	public static final String PATCH = "patch";
	public static final String STEP = "step";
	public static final String FOREIGNTONIS = "foreignToShekel";
	public static final String DATA_HEADER = "dataHeader";

	/**
	 * Unlike the other methods, answers through a plain Retrofit Callback parsed as
	 * OrederChequePdf rather than a DefaultRestCallback.
	 */
	@GET("/general/pdf/stream")
	void getLegalsPdf(@Query(CID)String cid, @Query(DATA) String data, Callback<OrederChequePdf> callback);
}
