/*
 * Builds and sends asynchronous server requests that list deals, fetch a deal's details, and sign
 * or cancel deals in numbered steps. Each public method gets a fresh tokenized request from an
 * inherited factory and writes an operation code from OperationEnum into its parameter map,
 * followed by string parameters. It then passes the request and the caller's callback to the
 * inherited data provider's requestDataAsync. Nothing is returned, and results arrive only through
 * the callback. The class holds no fields and keeps no state between calls, so it does not check
 * that sign or cancel steps run in order. Every request carries appId.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import android.text.TextUtils;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.BusinessInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class BusinessInvocationImpl extends ServiceInvocationImpl implements BusinessInvocation {

	/**
	 * Lists deal statuses page by page. It is the only method here that builds its request with
	 * createTokenizedDataRequest rather than createBusinessTokenizedDataRequest, and the only one
	 * that reports to a DefaultCallback.
	 */
	@Override
	public void getStatusForDeals(DefaultCallback defaultCallback, String dateFrom, String dateUntil, String pageRequired,
								  String goNext, String appId) {

		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.pirutiskaotstatus.getCode());

		// The date range is sent whole or not at all. TextUtils.isEmpty treats null and "" alike,
		// so if either bound is null or empty, neither fromDate nor toDate is sent. For example, a
		// non-empty dateFrom with dateUntil "" sends no dates.
		if(!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateUntil)) {
			request.getParams().put("fromDate", dateFrom);
			request.getParams().put("toDate", dateUntil);
		}

		// goNext and pageRequired are optional and left out when null or empty, while paging is
		// always sent as "yes".
		if(!TextUtils.isEmpty(goNext)) {
			request.getParams().put("goNext", goNext);
		}

		request.getParams().put("paging", "yes");

		if (!TextUtils.isEmpty(pageRequired)){
			request.getParams().put("pageRequired", pageRequired);
		}

		// appId is put without the emptiness check applied to the optional fields above.
		request.getParams().put("appId", appId);

		// Returns at once; the response or failure reaches defaultCallback later through the data
		// provider.
		getDataProvider().requestDataAsync(request, defaultCallback);
	}

	@Override
	public void getNisDealsForSignature(DataRequestCallback resultReceiver,
										String dateFrom, String dateUntil,
										String appId) {
		// Unlike getStatusForDeals, the dates here are put with no emptiness check, so whatever
		// the caller passes, null included, goes into the parameter map.
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.pirutiskaot.getCode());
		request.getParams().put("fromDate", dateFrom);
		request.getParams().put("toDate", dateUntil);
		request.getParams().put("appId", appId);

		getDataProvider().requestDataAsync(request, resultReceiver);

	}

	@Override
	public void getCreditDealsForSignature(DataRequestCallback resultReceiver,String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Only the operation code and appId are sent; this listing takes no date range.
		request.getParams().put("operation", OperationEnum.pirutiskaotAshrai.getCode());
		request.getParams().put("appId", appId);
		getDataProvider().requestDataAsync(request, resultReceiver);

	}

	@Override
	public void getForeignDealsForSignature(DataRequestCallback resultReceiver,
											String dateFrom, String dateUntil,
											 String kodKivun, String appId) {
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.pirutiskaotForeign.getCode());
		request.getParams().put("fromDate", dateFrom);
		request.getParams().put("toDate", dateUntil);
		// Here kodKivun comes from the caller, whereas the foreign sign and cancel steps below
		// always send "1".
		request.getParams().put("kodKivun", kodKivun);

		request.getParams().put("appId", appId);
		getDataProvider().requestDataAsync(request, resultReceiver);

	}

	@Override
	public void getDetailsForDeal(DataRequestCallback resultReceiver, String dealType, String bankNumber,
								  String accountNumber, String branchNumber, String dealSerialNumber,String selectedFileAccount,
								  String serialOrder,String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Shares the iskadetails operation with getDetailsForDealStatus. This variant identifies
		// the deal by bank, branch and account numbers plus selectedFileAccount, and sends no
		// fromStatus flag.
		request.getParams().put("operation", OperationEnum.iskadetails.getCode());

		request.getParams().put("iskaType", dealType);
		request.getParams().put("misparBankLakoach", bankNumber);
		request.getParams().put("misparCheshbon", accountNumber);
		request.getParams().put("misparSnifLakoach", branchNumber);
		request.getParams().put("numIskaChosen", dealSerialNumber);
		request.getParams().put("selectedFileAccount", selectedFileAccount);
		request.getParams().put("appId", appId);
		// hazmana is optional and is sent only when serialOrder is neither null nor empty.
		if(!TextUtils.isEmpty(serialOrder)){
			request.getParams().put("hazmana", serialOrder);
		}
		getDataProvider().requestDataAsync(request, resultReceiver);
	}
	@Override
	public void getDetailsForDealStatus(DataRequestCallback resultReceiver,String dealType,
								 String dealSerialNumber,String numStatusChosen, String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.iskadetails.getCode());

		request.getParams().put("iskaType", dealType);
		// fromStatus "yes" together with numStatusChosen marks this as the status-screen form of
		// the same iskadetails operation, which sends no bank, branch or account fields.
		request.getParams().put("fromStatus", "yes");
		request.getParams().put("numStatusChosen", numStatusChosen);
		request.getParams().put("numIskaChosen", dealSerialNumber);
		request.getParams().put("appId", appId);

		getDataProvider().requestDataAsync(request, resultReceiver);
	}
	@Override
	public void getDetailsForForeignDeal(DataRequestCallback resultReceiver,
										 String dealID, String misparIska,String selectedFileAccount,
										 String sugIska, String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Foreign deals use their own iskaForeigndetails operation and identify the deal by
		// dealID, misparIska and sugIska instead of bank and account numbers.
		request.getParams().put("operation", OperationEnum.iskaForeigndetails.getCode());
		request.getParams().put("dealID", dealID);
		request.getParams().put("misparIska", misparIska);
		request.getParams().put("sugIska", sugIska);
		request.getParams().put("selectedFileAccount", selectedFileAccount);
		request.getParams().put("appId", appId);

		getDataProvider().requestDataAsync(request, resultReceiver);
	}

	@Override
	public void getDetailsForCreditDeal(DataRequestCallback resultReceiver,
										String bankLeChiuv,
										String dealID,
										String cheshbonLeChiuv,
										String snifLeChiuv,
										String selectedFileAccount,
										String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();
		// The five deal-identifying keys set here, bankLeChiuv through selectedFileAccount, are
		// the same keys that signCreditDealStep1 and cancelCreditDealStep1 send.
		request.getParams().put("operation", OperationEnum.iskadetailsAshrai.getCode());
		request.getParams().put("bankLeChiuv", bankLeChiuv);
		request.getParams().put("dealID", dealID);
		request.getParams().put("cheshbonLeChiuv", cheshbonLeChiuv);
		request.getParams().put("snifLeChiuv", snifLeChiuv);
		request.getParams().put("selectedFileAccount", selectedFileAccount);
		request.getParams().put("appId", appId);
		getDataProvider().requestDataAsync(request, resultReceiver);
	}

	/**
	 * Each signing step sends its own operation code, appId and that step's inputs. No deal
	 * identifiers or results of an earlier step travel with the request, so any ordering of steps
	 * 1 to 3 rests with the caller.
	 */
	@Override
	public void signDealStep1(DataRequestCallback resultReceiver, String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.signdealstep1.getCode());
		request.getParams().put("appId", appId);
		getDataProvider().requestDataAsync(request, resultReceiver);
	}

	@Override
	public void signDealStep2(DataRequestCallback resultReceiver, String cancelReason
							  ,String isBrunchNeeded,String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.signdealstep2.getCode());

		request.getParams().put("appId", appId);
		// isBrunchNeeded must not be null, because equals is called on it, and a null value throws
		// NullPointerException before any request is sent. cancelReason is added only when the
		// value is exactly "no", case-sensitive; "yes" or "No" sends no cancelReason.
		request.getParams().put("isBrunchNeeded", isBrunchNeeded);
		if(isBrunchNeeded.equals("no"))
			request.getParams().put("cancelReason", cancelReason);

		getDataProvider().requestDataAsync(request, resultReceiver);
	}

	@Override
	public void signDealStep3(DataRequestCallback resultReceiver, String otp, String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.signdealstep3.getCode());
		request.getParams().put("appId", appId);
		// The otp argument is sent under the cancelReason key, the same key signDealStep2 uses for
		// its reason; cancelDealStep2 does the same.
		request.getParams().put("cancelReason", otp);

		getDataProvider().requestDataAsync(request, resultReceiver);
	}

	@Override
	public void cancelDealStep1(DataRequestCallback resultReceiver, String appId) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.dealcancelstep1.getCode());
		request.getParams().put("appId", appId);
		getDataProvider().requestDataAsync(request, resultReceiver);
	}

	/**
	 * The argument order here is appId then otp, the reverse of signDealStep3. Code that calls
	 * both passes the two strings in different positions.
	 */
	@Override
	public void cancelDealStep2(DataRequestCallback resultReceiver, String appId, String otp) {

		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.dealcancelstep2.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("cancelReason", otp);

		getDataProvider().requestDataAsync(request, resultReceiver);
	}

	@Override
	public void signForeignDealStep1(DataRequestCallback dataRequestCallback, String appId, String code,String accounts,String chosenDeals) {
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Values are placed by position rather than by name: code goes out as fromDate and
		// accounts as toDate. kodKivun is fixed at "1" and does not come from the caller.
		request.getParams().put("operation", OperationEnum.signForeignDealStep1.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("fromDate", code);
		request.getParams().put("toDate", accounts);
		request.getParams().put("chosenDeals", chosenDeals);
		request.getParams().put("kodKivun", "1");


		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void signForeignDealStep2(DataRequestCallback dataRequestCallback, String appId, String chosenDeals) {
		// Step 2 repeats chosenDeals and the fixed kodKivun, but not the fromDate and toDate
		// values sent in step 1.
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.signForeignDealStep2.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("chosenDeals", chosenDeals);
		request.getParams().put("kodKivun", "1");


		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void cancelForeignDealStep1(DataRequestCallback dataRequestCallback, String appId, String code,String accounts,String chosenDeals) {
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Builds the same parameter set as signForeignDealStep1 and differs only in its operation
		// code.
		request.getParams().put("operation", OperationEnum.cancelForeignDealStep1.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("fromDate", code);
		request.getParams().put("toDate", accounts);
		request.getParams().put("chosenDeals", chosenDeals);
		request.getParams().put("kodKivun", "1");

		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void cancelForeignDealStep2(DataRequestCallback dataRequestCallback, String appId, String chosenDeals) {
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Mirrors signForeignDealStep2 with the cancel operation code, again sending chosenDeals
		// and kodKivun "1".
		request.getParams().put("operation", OperationEnum.cancelForeignDealStep2.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("chosenDeals", chosenDeals);
		request.getParams().put("kodKivun", "1");

		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void signCreditDealStep1(DataRequestCallback dataRequestCallback, String appId, String code,String accounts,String chosenDeals,String selectedFileAccount,String selectedBranchLakoach) {
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Arguments map to keys by position. code becomes bankLeChiuv, accounts becomes dealID and
		// chosenDeals becomes cheshbonLeChiuv. selectedFileAccount becomes snifLeChiuv and
		// selectedBranchLakoach becomes selectedFileAccount. These are the keys
		// getDetailsForCreditDeal sends.
		request.getParams().put("operation", OperationEnum.signIskatAshraiStart.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("bankLeChiuv", code);
		request.getParams().put("dealID", accounts);
		request.getParams().put("cheshbonLeChiuv", chosenDeals);
		request.getParams().put("snifLeChiuv", selectedFileAccount);
		request.getParams().put("selectedFileAccount", selectedBranchLakoach);
		request.getParams().put("kodKivun", "1");

		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void signCreditDealStep2(DataRequestCallback dataRequestCallback, String appId) {
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Only appId and the fixed kodKivun are sent; the deal chosen in step 1 is not repeated
		// here.
		request.getParams().put("operation", OperationEnum.signIskatAshraiEnding.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("kodKivun", "1");

		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void cancelCreditDealStep1(DataRequestCallback dataRequestCallback, String appId, String code,String accounts,String chosenDeals,String selectedFileAccount,String selectedBranchLakoach) {
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Uses the same positional key mapping as signCreditDealStep1; only the operation code
		// differs.
		request.getParams().put("operation", OperationEnum.cancelIskatAshraiStart.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("bankLeChiuv", code);
		request.getParams().put("dealID", accounts);
		request.getParams().put("cheshbonLeChiuv", chosenDeals);
		request.getParams().put("snifLeChiuv", selectedFileAccount);
		request.getParams().put("selectedFileAccount", selectedBranchLakoach);
		request.getParams().put("kodKivun", "1");

		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void cancelCreditDealStep2(DataRequestCallback dataRequestCallback, String appId) {
		DefaultHttpDataRequest request = createBusinessTokenizedDataRequest();

		// Mirrors signCreditDealStep2 with the cancel ending operation, sending no deal
		// identifiers.
		request.getParams().put("operation", OperationEnum.cancelIskatAshraiEnding.getCode());
		request.getParams().put("appId", appId);
		request.getParams().put("kodKivun", "1");


		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}
}
