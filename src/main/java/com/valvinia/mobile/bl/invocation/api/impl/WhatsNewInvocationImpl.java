package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.WhatsNewInvocation;
import com.valvinia.mobile.bl.util.BASE64Encoder;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

import java.util.Date;

/**
 * Sends the asynchronous requests that fetch the what's-new list, a filtered and paged version of
 * it, and two further data sets. Each method builds a tokenized request, sets its OperationEnum
 * code under "operation", adds only the optional values the caller supplied, and passes it with
 * the callback to requestDataAsync. The plain whatsNew delegates to its overload with nulls. Both
 * list requests get fixed ids on the request, "WhatsNew" and "WhatsNewFilter".
 */
public class WhatsNewInvocationImpl extends ServiceInvocationImpl implements WhatsNewInvocation {

    @Override
    public void whatsNew(DataRequestCallback callback) {
        // Passing null for both values leaves out fromDate and recordIndex, so the request carries
        // only the operation code.
        whatsNew(callback, null, null);
    }

    @Override
    public void whatsNew(DataRequestCallback callback, Date lastDate, Integer lastRecordOfLastDate) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("WhatsNew");
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.maChadash.getCode());
        if (lastDate != null) {
            // Date.toString yields the pattern EEE MMM dd HH:mm:ss zzz yyyy in the default time
            // zone, so the server receives that text and not epoch milliseconds.
            request.getParams().put("fromDate", lastDate.toString());
        }
        if (lastRecordOfLastDate != null) {
            // Uses the same "recordIndex" key as whatsNewFilter's lastRecordOfLastDate.
            request.getParams().put("recordIndex", lastRecordOfLastDate.toString());
        }
        getDataProvider().requestDataAsync(request, callback);
    }	
    
    @Override
    public void whatsNewFilter(DataRequestCallback callback,
    					String toDate,
    					String fromDate,
    					String fromDatePaging,
    					String lastRecordOfLastDate,
    					String filteredRecordIndex,
    					String categoryType,
    					String categoryCode,
    					String activityType,
    					String searchString,
    					String textCode,
    					boolean cardNumberFilter) 
    				{

    	
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("WhatsNewFilter");
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.maChadashFilter.getCode());
        // toDate, fromDate, fromDatePaging and searchString are skipped when null or empty. The
        // other strings are skipped only when null, so an empty categoryType, for example, is
        // still sent as an empty value.
        if (toDate != null && toDate.length()>0) {
            request.getParams().put("toDate", toDate);
        }
        
        if (fromDate != null && fromDate.length()>0) {
            request.getParams().put("fromDate", fromDate);
        }
        
        if (fromDatePaging != null && fromDatePaging.length()>0) {
            request.getParams().put("fromDatePaging", fromDatePaging);
        }
        
        if (lastRecordOfLastDate != null) {
            request.getParams().put("recordIndex", lastRecordOfLastDate);
        }
        
        if (filteredRecordIndex != null) {
            request.getParams().put("filteredRecordIndex", filteredRecordIndex);
        }
        
        if (categoryType != null) {
        	request.getParams().put("sugKategoria", categoryType);
        }
        
        if (categoryCode != null) {
        	request.getParams().put("kodKategoria", categoryCode);
        }
        
        if (activityType != null) {
        	request.getParams().put("activityType", activityType);
        }
        
        if (searchString != null && searchString.length()>0) {
        	// the search text is sent Base64-encoded
        	try{
        		BASE64Encoder encoder = new BASE64Encoder();
        		// getBytes() uses the platform default charset, so non-ASCII search text can
        		// encode to different bytes on devices with different defaults.
        		String res = encoder.encode(searchString.getBytes());
        		request.getParams().put("actionDesc", res);
        	}catch (Exception e) {
        		logD("Failed to decode actionDesc: " + searchString);
			}
        }
        
        if (textCode != null) {
        	request.getParams().put("kodMelel", textCode);
        }

        // Added only when true, as the string "true"; false adds no key at all.
        if (cardNumberFilter) {
        	request.getParams().put("filterCreditCards", String.valueOf(cardNumberFilter));
        }

        getDataProvider().requestDataAsync(request, callback);
    	
    }

    @Override
    public void yitraAdkanit(DataRequestCallback callback) {
        // yitraAdkanit and creditCardDates take nothing beyond the callback and send only their
        // operation code.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.yitraAdkanit.getCode());
        
        getDataProvider().requestDataAsync(request, callback);
    	
    }

	@Override
	public void creditCardDates(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.creditCardDates.getCode());
        
        getDataProvider().requestDataAsync(request, callback);
	}
}
