/*
 * Holds one check image record as string properties, including the front and back image URLs, so
 * it can travel both as a service response and as connector data. Every getter returns its field
 * and every setter overwrites it without checks. Nulls and empty strings therefore pass through
 * unchanged, and any field never set reads as null.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

/**
 * Extends ServiceResponse and implements ConnectorDataType, so one object fills both roles. Its
 * placeholder accessors keep no state of their own.
 */
public class CheckImageSummary extends ServiceResponse implements ConnectorDataType{

	private String bank;
	private String account ;
	private String affiliate;
	private String date; 
	/**
	 * amount and amountFormatted are independent fields. Neither setter derives or updates the
	 * other, so a caller must fill both to keep them consistent.
	 */
	private String amount ;
	private String amountFormatted ;
	private String description ;
	private String urlFront ;
	private String urlBack ;
	private String asmachta ;
	private String checkRefNum ;
	/**
	 * index is a String, so if it is ever compared, text order applies: "10" sorts before "9".
	 */
	private String index;
	
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	

	public String getAffiliate() {
		return affiliate;
	}
	public void setAffiliate(String affiliate) {
		this.affiliate = affiliate;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getUrlFront() {
		return urlFront;
	}
	public void setUrlFront(String urlFront) {
		this.urlFront = urlFront;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAsmachta() {
		return asmachta;
	}
	public void setAsmachta(String asmachta) {
		this.asmachta = asmachta;
	}
	public String getUrlBack() {
		return urlBack;
	}
	public void setUrlBack(String urlBack) {
		this.urlBack = urlBack;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCheckRefNum() {
		return checkRefNum;
	}
	public void setCheckRefNum(String checkRefNum) {
		this.checkRefNum = checkRefNum;
	}
	public String getAmountFormatted() {
		return amountFormatted;
	}
	public void setAmountFormatted(String amountFormatted) {
		this.amountFormatted = amountFormatted;
	}
	
	
}
