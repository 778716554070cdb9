package com.branotec.entities.transaction.movilut;

import java.util.HashMap;
import java.util.List;

/**
 * First step of a cheque deposit: the limits, the phone numbers and the banks' field lengths.
 */
public class ChecksDepositStart extends TransactionSummary {

	private Integer maxDeposit;
	private String maxDepositClientText;
	private List<String> areaCodes;
	private List<String> phoneNumbers;
	private HashMap<Integer, BankInfo> banksInfo;
	private String mezaheImage;
	private String frontImageName;
	private String backImageName;

	public Integer getMaxDeposit() {
		return maxDeposit;
	}

	public void setMaxDeposit(Integer maxDeposit) {
		this.maxDeposit = maxDeposit;
	}

	public String getMaxDepositClientText() {
		return maxDepositClientText;
	}

	public void setMaxDepositClientText(String maxDepositClientText) {
		this.maxDepositClientText = maxDepositClientText;
	}

	public List<String> getAreaCodes() {
		return areaCodes;
	}

	public void setAreaCodes(List<String> areaCodes) {
		this.areaCodes = areaCodes;
	}

	public List<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(List<String> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public HashMap<Integer, BankInfo> getBanksInfo() {
		return banksInfo;
	}

	public void setBanksInfo(HashMap<Integer, BankInfo> banksInfo) {
		this.banksInfo = banksInfo;
	}

	public String getMezaheImage() {
		return mezaheImage;
	}

	public void setMezaheImage(String mezaheImage) {
		this.mezaheImage = mezaheImage;
	}

	public String getFrontImageName() {
		return frontImageName;
	}

	public void setFrontImageName(String frontImageName) {
		this.frontImageName = frontImageName;
	}

	public String getBackImageName() {
		return backImageName;
	}

	public void setBackImageName(String backImageName) {
		this.backImageName = backImageName;
	}
}
