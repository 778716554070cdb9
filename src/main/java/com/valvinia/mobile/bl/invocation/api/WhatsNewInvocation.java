package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;
import java.util.Date;

/**
 * The calls of WhatsNewInvocationImpl, injected through InvocationApi.
 */
public interface WhatsNewInvocation {

	void whatsNew(DataRequestCallback callback);

	void whatsNew(DataRequestCallback callback, Date lastDate, Integer lastRecordOfLastDate);

	void whatsNewFilter(DataRequestCallback callback, String toDate, String fromDate, String fromDatePaging, String lastRecordOfLastDate, String filteredRecordIndex, String categoryType, String categoryCode, String activityType, String searchString, String textCode, boolean cardNumberFilter);

	void yitraAdkanit(DataRequestCallback callback);

	void creditCardDates(DataRequestCallback callback);
}
