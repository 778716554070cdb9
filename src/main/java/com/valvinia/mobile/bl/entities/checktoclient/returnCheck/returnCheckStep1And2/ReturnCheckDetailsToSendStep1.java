/*
 * Wraps the cheques to send in the first return step as one JSON object whose only key,
 * returnedCheques, holds the list set here.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnCheckDetailsToSendStep1{

	@Expose
	@SerializedName("returnedCheques")
	private List<ReturnCheckObjectToSendStep1> returnedCheques;

	public void setReturnedCheques(List<ReturnCheckObjectToSendStep1> returnedCheques){
		this.returnedCheques = returnedCheques;
	}

	public List<ReturnCheckObjectToSendStep1> getReturnedCheques(){
		return returnedCheques;
	}
}
