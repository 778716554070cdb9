package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

/**
 * The calls of AddToDepositeInvocationImpl, injected through InvocationApi.
 */
public interface AddToDepositeInvocation {

	void legalPdf(DataRequestCallback callback);

	void productPdf(DataRequestCallback callback, String misparMutzar, String taarich8Hitztarfut);

	void addToDepositeSelect(DataRequestCallback callback);

	void addToDepositeStart(DataRequestCallback callback, DIRECTION_TYPE directionType, String productNumber);

	void addToDepositeMovilutEnd(DataRequestCallback callback, String metegIshurTnaim);

	void addToDepositeConfrim(DataRequestCallback callback, String dateForDeposit ,String schumHafkada ,String schumHoraatKeva ,String kodMatbea ,String tkufatTachana ,String taarichTachanaKrova ,String metegTkufa ,String kodChidushPikadon ,String misparChidushim ,String kodOfenZikuiRibit ,String kodTashlumRibit);
}
