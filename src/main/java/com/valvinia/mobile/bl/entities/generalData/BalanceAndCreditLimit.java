/*
 * Maps a balance and credit-limit response, holding raw amounts and several formatted versions as
 * strings that Gson fills. Every getter turns a null field into the empty string, so callers can
 * display or join the values without null checks. The cost is that a missing key looks the same as
 * one sent as empty.
 */
package com.valvinia.mobile.bl.entities.generalData;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There are no setters, so these values come only from deserialization or from the inherited base.
 */
public class BalanceAndCreditLimit extends BnhpRestBaseResponseEntity {

	@SerializedName("currentAccountLimitsAmount")
	@Expose
	private String currentAccountLimitsAmount;

	@SerializedName("withdrawalBalance")
	@Expose
	private String withdrawalBalance;

	@SerializedName("currentBalance")
	@Expose
	private String currentBalance;

	/**
	 * A percentage stored as text; the getter may return "", so parsing it as a number must be
	 * guarded.
	 */
	@SerializedName("creditLimitUtilizationPercent")
	@Expose
	private String creditLimitUtilizationPercent;

	/**
	 * Its getter yields "" when the key is absent, so comparing the result to an expected code
	 * gives false rather than throwing.
	 */
	@SerializedName("creditLimitUtilizationExistanceCode")
	@Expose
	private String creditLimitUtilizationExistanceCode;

	@SerializedName("creditLimitDescription")
	@Expose
	private String creditLimitDescription;

	@SerializedName("creditLimitAmount")
	@Expose
	private String creditLimitAmount;

	@SerializedName("creditLimitUtilizationAmount")
	@Expose
	private String creditLimitUtilizationAmount;
	
	@SerializedName("formattedCurrentAccountLimitsAmount")
	@Expose
	private String formattedCurrentAccountLimitsAmount;
	
	@SerializedName("formattedCurrentBalance")
	@Expose
	private String formattedCurrentBalance;
	
	@SerializedName("formattedWithdrawalBalance")
	@Expose
	private String formattedWithdrawalBalance;
	
	/**
	 * The one formatted field here with no raw counterpart.
	 */
	@SerializedName("formattedCurrentDate")
	@Expose
	private String formattedCurrentDate;

	/**
	 * Example: a payload without currentAccountLimitsAmount leaves the field null and this returns
	 * ""; a value sent as "1,000" comes back unchanged. Nothing is parsed here.
	 */
	public String getCurrentAccountLimitsAmount() {
		return currentAccountLimitsAmount == null ? "" : currentAccountLimitsAmount;
	}

	public String getWithdrawalBalance() {
		return withdrawalBalance == null ? "" : withdrawalBalance;
	}

	public String getCurrentBalance() {
		return currentBalance == null ? "" : currentBalance;
	}

	public String getCreditLimitUtilizationPercent() {
		return creditLimitUtilizationPercent == null ? "" : creditLimitUtilizationPercent;
	}

	public String getCreditLimitUtilizationExistanceCode() {
		return creditLimitUtilizationExistanceCode == null ? "" : creditLimitUtilizationExistanceCode;
	}

	public String getCreditLimitDescription() {
		return creditLimitDescription == null ? "" : creditLimitDescription;
	}

	public String getCreditLimitAmount() {
		return creditLimitAmount == null ? "" : creditLimitAmount;
	}

	public String getCreditLimitUtilizationAmount() {
		return creditLimitUtilizationAmount == null ? "" : creditLimitUtilizationAmount;
	}

	public String getFormattedCurrentAccountLimitsAmount() {
		return formattedCurrentAccountLimitsAmount == null ? "" : formattedCurrentAccountLimitsAmount;
	}

	public String getFormattedCurrentBalance() {
		return formattedCurrentBalance == null ? "" : formattedCurrentBalance;
	}

	public String getFormattedWithdrawalBalance() {
		return formattedWithdrawalBalance == null ? "" : formattedWithdrawalBalance;
	}
	
	public String getFormattedCurrentDate() {
		return formattedCurrentDate == null ? "" : formattedCurrentDate;
	}
	
}
