/*
 * Extends ServiceResponse with thirteen string fields, each exposed through a plain getter and
 * setter that stores or returns the value unchanged. The placeholder pair meets the
 * ConnectorDataType contract. The other fields only store values, so numeric or flag-like values
 * such as numInputs, inputSize and haveAnother stay text that callers must parse themselves.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

public class TransferQuestions extends ServiceResponse implements ConnectorDataType
{
	/**
	 * Read by Java serialization when this type is serialized; keeping it fixed lets instances
	 * that were stored or sent still deserialize after compatible changes to the class.
	 */
	private static final long serialVersionUID = 3760837045898058829L;	
	private String authenticated;
	private String numInputs;
	private String gif1;
	private String warning;
	private String blocked;
	private String inputSize;
	private String haveAnother;
	private String contentHeader;
	private String inputFormat;
	/**
	 * Holds the question items as one string, not a list; splitting it is up to the caller.
	 */
	private String questionContentItems; 
	private String xmlStep;
	private String mPlaceHolder;
	private String balanceToday; 
	
	
	public String getAuthenticated() {
		return authenticated;
	}
	public void setAuthenticated(String authenticated) {
		this.authenticated = authenticated;
	}
	
	@Override
	public String getPlaceHolder()
	{
		return mPlaceHolder;
	}
	@Override
	public void setPlaceHolder(String placeHolder)
	{
		this.mPlaceHolder = placeHolder;
	}
	/**
	 * Returns the count as text, or null if it was never set, so a caller that parses it must
	 * handle null.
	 */
	public String getNumInputs() {
		return numInputs;
	}
	public void setNumInputs(String numInputs) {
		this.numInputs = numInputs;
	}
	public String getGif1() {
		return gif1;
	}
	public void setGif1(String gif1) {
		this.gif1 = gif1;
	}
	public String getBlocked() {
		return blocked;
	}
	public void setBlocked(String blocked) {
		this.blocked = blocked;
	}
	public String getWarning() {
		return warning;
	}
	public void setWarning(String warning) {
		this.warning = warning;
	}
	public String getInputSize() {
		return inputSize;
	}
	public void setInputSize(String inputSize) {
		this.inputSize = inputSize;
	}
	public String getHaveAnother() {
		return haveAnother;
	}
	public void setHaveAnother(String haveAnother) {
		this.haveAnother = haveAnother;
	}
	public String getContentHeader() {
		return contentHeader;
	}
	public void setContentHeader(String contentHeader) {
		this.contentHeader = contentHeader;
	}
	public String getInputFormat() {
		return inputFormat;
	}
	public void setInputFormat(String inputFormat) {
		this.inputFormat = inputFormat;
	}
	public String getQuestionContentItems() {
		return questionContentItems;
	}
	public void setQuestionContentItems(String questionContentItems) {
		this.questionContentItems = questionContentItems;
	}
	public String getXmlStep() {
		return xmlStep;
	}
	public void setXmlStep(String xmlStep) {
		this.xmlStep = xmlStep;
	}
	public String getBalanceToday() {
		return balanceToday;
	}
	public void setBalanceToday(String balanceToday) {
		this.balanceToday = balanceToday;
	}
	

}
