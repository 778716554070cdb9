/*
 * Builds and sends tokenized, non-cachable requests for foreign-currency operations: a reserves
 * query, a paged transaction-details query, and four multi-step flows (hamaratShekelMatach 1 to 3,
 * and convertForeignToNis, buy foreign and sell foreign, each 1 to 4). Each method creates a
 * request through the inherited createTokenizedDataRequest, puts the operation code and its own
 * parameters into the request's parameter map, and hands it to the data provider together with the
 * caller's callback. The class keeps no state between calls, so nothing here checks that a flow's
 * steps are called in order. Every step-3 style method handles an optional free-text comment the
 * same way.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.ForeignCurrencyInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.bl.util.BASE64Encoder;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class ForeignCurrencyInvocationImpl extends ServiceInvocationImpl implements ForeignCurrencyInvocation {

	/**
	 * Only the operation code is sent. The method returns as soon as the request is handed to the
	 * provider, and the result reaches the callback later.
	 */
	@Override
	public void getForeignCurrencyReserves(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		// Every method in this class switches caching off in the same way, so a new method added
		// here should do the same to stay consistent.
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.getForeignExchangeReserves.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	/**
	 * The three strings go into the parameter map as given, under sugCheshbon, kodMatbea and
	 * pageNum. No parsing or range check is done here, so the caller supplies each page number as
	 * a string.
	 */
	@Override
	public void tnuotMatachDetails(DataRequestCallback callback,
			String sugCheshbon, String kodMatbea, String pageNum) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.tnuotMatachDetails.getCode());
		request.getParams().put("sugCheshbon", sugCheshbon);
		request.getParams().put("kodMatbea", kodMatbea);
		request.getParams().put("pageNum", pageNum);
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void hamaratShekelMatach1(DataRequestCallback callback, DIRECTION_TYPE directionType) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.hamaratShekelMatach1.getCode());
		// getValue() is called without a null check, so a null directionType throws
		// NullPointerException here and no request is sent; the same holds for every method that
		// reads kodKivun.
		request.getParams().put("kodKivun", directionType.getValue());
		getDataProvider().requestDataAsync(request, callback);
	}

	/**
	 * Sends the amount under the key schum together with the currency code, kodKibuaShaar and an
	 * optional comment.
	 */
	@Override
	public void hamaratShekelMatach2(DataRequestCallback callback, DIRECTION_TYPE directionType, String amount, String kodMatbea, String kodKibuaShaar,
			String comment) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.hamaratShekelMatach2.getCode());
		request.getParams().put("kodKivun", directionType.getValue());
		request.getParams().put("schum", amount);
		request.getParams().put("kodMatbea", kodMatbea);
		request.getParams().put("kodKibuaShaar", kodKibuaShaar);
		// A null or empty comment leaves the comment key out entirely rather than sending an empty
		// value.
		if(comment != null && comment.length() > 0) {
			try {
				BASE64Encoder encoder = new BASE64Encoder();					
				// getBytes() with no argument uses the platform's default charset, so for
				// non-ASCII text the bytes handed to the encoder depend on the device's default.
				String encodedString = encoder.encode(comment.getBytes());
				request.getParams().put("comment", encodedString);
			}catch (Exception e) {
				logD("Failed to decode comment: " + comment);
			}
		}
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void hamaratShekelMatach3(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.hamaratShekelMatach3.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}
	
	/**
	 * In the convertForeignToNis sequence, steps 1 and 4 send only their operation code, step 2
	 * adds direction, currency and account, and step 3 adds the amount, rate code and comment.
	 */
	@Override
	public void convertForeignToNis1(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.ConvertForeignToNisStep1.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void convertForeignToNis2(DataRequestCallback callback, DIRECTION_TYPE directionType, String accountNumber, String currencyCode) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.ConvertForeignToNisStep2.getCode());
		request.getParams().put("kodKivun", directionType.getValue());
		request.getParams().put("kodMatbea", currencyCode);
		// The accountNumber argument is sent under the key sugCheshbon, the same key
		// tnuotMatachDetails uses.
		request.getParams().put("sugCheshbon", accountNumber);
		getDataProvider().requestDataAsync(request, callback);		
	}

	@Override
	public void convertForeignToNis3(DataRequestCallback callback, DIRECTION_TYPE directionType, String amount, String kodMatbea, String kodKibuaShaar,
			String comment) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.ConvertForeignToNisStep3.getCode());
		request.getParams().put("kodKivun", directionType.getValue());
		request.getParams().put("schum", amount);
		request.getParams().put("kodMatbea", kodMatbea);
		request.getParams().put("kodKibuaShaar", kodKibuaShaar);
		// Uses the same comment rule as hamaratShekelMatach2: omitted when null or empty, encoded
		// otherwise, and dropped with a log line if encoding throws.
		if(comment != null && comment.length() > 0) {
			try {
				BASE64Encoder encoder = new BASE64Encoder();					
				String encodedString = encoder.encode(comment.getBytes());
				request.getParams().put("comment", encodedString);
			}catch (Exception e) {
				logD("Failed to decode comment: " + comment);
			}
		}
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void convertForeignToNis4(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.ConvertForeignToNisStep4.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	/**
	 * The buy flow has the same four-step shape as convertForeignToNis, with BuyForeign operation
	 * codes. Only step 3 sends an extra parameter.
	 */
	@Override
	public void convertForeignToForeignBuy1(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.BuyForeignStep1.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void convertForeignToForeignBuy2(DataRequestCallback callback, DIRECTION_TYPE directionType, String accountNumber, String currencyCode) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.BuyForeignStep2.getCode());
		request.getParams().put("kodKivun", directionType.getValue());
		request.getParams().put("kodMatbea", currencyCode);
		request.getParams().put("sugCheshbon", accountNumber);
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void convertForeignToForeignBuy3(DataRequestCallback callback, DIRECTION_TYPE directionType, String amount, String kodMatbea, String kodKibuaShaar,
			String kodAmala, String comment) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.BuyForeignStep3.getCode());
		request.getParams().put("kodKivun", directionType.getValue());
		request.getParams().put("schum", amount);
		request.getParams().put("kodMatbea", kodMatbea);
		request.getParams().put("kodKibuaShaar", kodKibuaShaar);
		// kodAmala is sent under kodGviatAmalot, the one parameter that buy and sell step 3 add
		// over convertForeignToNis3.
		request.getParams().put("kodGviatAmalot", kodAmala);
		if(comment != null && comment.length() > 0) {
			try {
				BASE64Encoder encoder = new BASE64Encoder();					
				String encodedString = encoder.encode(comment.getBytes());
				request.getParams().put("comment", encodedString);
			}catch (Exception e) {
				logD("Failed to decode comment: " + comment);
			}
		}
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void convertForeignToForeignBuy4(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.BuyForeignStep4.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	/**
	 * The sell flow matches the buy flow parameter for parameter and differs only in its
	 * SellForeign operation codes, so a change to one usually belongs in the other too.
	 */
	@Override
	public void convertForeignToForeignSell1(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.SellForeignStep1.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void convertForeignToForeignSell2(DataRequestCallback callback, DIRECTION_TYPE directionType, String accountNumber, String currencyCode) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.SellForeignStep2.getCode());
		request.getParams().put("kodKivun", directionType.getValue());
		request.getParams().put("kodMatbea", currencyCode);
		request.getParams().put("sugCheshbon", accountNumber);
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void convertForeignToForeignSell3(DataRequestCallback callback, DIRECTION_TYPE directionType, String amount, String kodMatbea, String kodKibuaShaar,
			String kodAmala, String comment) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.SellForeignStep3.getCode());
		request.getParams().put("kodKivun", directionType.getValue());
		request.getParams().put("schum", amount);
		request.getParams().put("kodMatbea", kodMatbea);
		request.getParams().put("kodKibuaShaar", kodKibuaShaar);
		request.getParams().put("kodGviatAmalot", kodAmala);
		if(comment != null && comment.length() > 0) {
			try {
				BASE64Encoder encoder = new BASE64Encoder();					
				String encodedString = encoder.encode(comment.getBytes());
				request.getParams().put("comment", encodedString);
			}catch (Exception e) {
				logD("Failed to decode comment: " + comment);
			}
		}
		getDataProvider().requestDataAsync(request, callback);
	}

	/**
	 * As in the other final steps, only the operation code is sent.
	 */
	@Override
	public void convertForeignToForeignSell4(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.SellForeignStep4.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}
}
