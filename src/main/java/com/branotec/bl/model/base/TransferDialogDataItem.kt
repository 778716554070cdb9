/*
 * Mutable holder of the text fields describing a transfer. Every text value is an optional String,
 * while the event status code defaults to 0 and the red status flag defaults to false.
 */
package com.branotec.bl.model.base

class TransferDialogDataItem (
	var mainTitle:String? =null,
	var subTitle:String? =null,
	var amount:String? =null,
	var bottomTitle:String? =null,
	var deliveryDate:String? =null,
	var exDate:String? =null,
	var bankName:String? =null,
	var branchNumber:String? =null,
	var comment:String? =null,
	var eventNumber:String? =null,
	var eventStatusCode:Int = 0,
	var beneficiaryName:String? =null,
	var executingDate:String? =null,
	var executingTime:String? =null,
	var accountNumber:String? =null,
	var transferStatus:String? =null,
	var transferStatusNote:String? =null,
	var creditedBankNumber:String? =null,
	var creditedAccountName:String? =null,
	var transferStatusShouldBeRed:Boolean = false
)
