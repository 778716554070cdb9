/*
 * Holds the response of step 2 of a one-click wizard, read from JSON by Gson into private String
 * fields through the @SerializedName keys, plus one nested phone-number object. It extends
 * BnhpWizardRestResponseEntity and adds only fields and read-only accessors, with no setters and
 * no logic that changes state. Almost every getter turns a null field into "", so a missing key
 * and an empty value read the same to callers. The nested beneficiaryPhoneNumberData object is
 * flattened into getPhoneNumber and getPhoneNumberPrefix. The approval button code is parsed to an
 * int, with 0 when it can't be parsed.
 */
package com.valvinia.mobile.bl.entities.onelick;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class OneClickStep2Response.
 */
public class OneClickStep2Response  extends BnhpWizardRestResponseEntity
{

	/** The approval Button Text Code */

	@Expose
	@SerializedName("approvalButtonTextCode")
	private String approvalButtonTextCode;

	/**
	 * Kept as text exactly as received; read through getBranchNetCommissionAmount, which gives ""
	 * when the key was absent or null.
	 */
	@Expose
	@SerializedName("branchNetCommissionAmount")
	private String branchNetCommissionAmount;

	/** Credited bank number */
	@Expose
	@SerializedName("creditedBankNumber")
	private String creditedBankNumber;
	/** Credited bank name */
	@Expose
	@SerializedName("creditedBankName")
	private String creditedBankName;

	/** Credited branch number */
	@Expose
	@SerializedName("creditedBranchNumber")
	private String creditedBranchNumber;
	/** Credited branch name */
	@Expose
	@SerializedName("creditedBranchName")
	private String creditedBranchName;

	/** The creditedAccountNumber */
	@Expose
	@SerializedName("creditedAccountNumber")
	private String creditedAccountNumber;
	/** The creditedAccountName */
	@Expose
	@SerializedName("creditedAccountName")
	private String creditedAccountName;

	/** The event number */
	@Expose
	@SerializedName("eventNumber")
	private String eventNumber;
	/** Formatted Current Balance */
	@Expose
	@SerializedName("formattedCurrentBalance")
	private String formattedCurrentBalance;
	/** Formatted Withdrawal Balance */
	@Expose
	@SerializedName("formattedWithdrawalBalance")
	private String formattedWithdrawalBalance;
	/** formatted Event Amount */
	@Expose
	@SerializedName("formattedEventAmount")
	private String formattedEventAmount;
	/** The party comment */
	@Expose
	@SerializedName("partyComment")
	private String partyComment;

	/** Formatted Delivery Date */
	@Expose
	@SerializedName("formattedDeliveryDateForMobile")
	private String formattedDeliveryDateForMobile;
	/** Formatted Executing Date */
	@Expose
	@SerializedName("formattedExecutingDateForMobile")
	private String formattedExecutingDateForMobile;

	/** Formatted Executing Time */
	@Expose
	@SerializedName("formattedExecutingTimeForMobile")
	private String formattedExecutingTimeForMobile;

	/** Formatted Full Phone Number */
	@Expose
	@SerializedName("formattedFullPhoneNumber")
	private String formattedFullPhoneNumber;

	/** The payingAccountName */
	@Expose
	@SerializedName("payingAccountName")
	private String payingAccountName;

	/** The payingBankNumber */
	@Expose
	@SerializedName("payingBankNumber")
	private String payingBankNumber;
	/** The payingBranchNumber */
	@Expose
	@SerializedName("payingBranchNumber")
	private String payingBranchNumber;

	/** The payingBranchName */
	@Expose
	@SerializedName("payingBranchName")
	private String payingBranchName;
	/** The directChannelFirstTransferSwitch */
	@Expose
	@SerializedName("directChannelFirstTransferSwitch")
	private String directChannelFirstTransferSwitch;

	/** The commission Saving Switch */

	@Expose
	@SerializedName("commissionSavingSwitch")
	private String commissionSavingSwitch;

	/** The commission Saving Amount */

	@Expose
	@SerializedName("commissionSavingAmount")
	private String commissionSavingAmount;
	/** Beneficiary phone number data */
	@Expose
	@SerializedName("beneficiaryPhoneNumberData")
	private BeneficiaryPhoneNumberData beneficiaryPhoneNumberData;

	/** Formatted createdTime */
	@Expose
	@SerializedName("formattedCreateTimezone")
	private String formattedCreateTimezone;

	/** The delivery Beneficiary Type Code */
	@Expose
	@SerializedName("deliveryBeneficiaryTypeCode")
	private String deliveryBeneficiaryTypeCode;

	/** The delivery Amount Exceeding Code */
	@Expose
	@SerializedName("deliveryAmountExceedingCode")
	private String deliveryAmountExceedingCode;

	/** The future Event Switch */
	@Expose
	@SerializedName("futureEventSwitch")
	private String futureEventSwitch;

	/** The beneficiary Name */
	@Expose
	@SerializedName("beneficiaryName")
	private String beneficiaryName;

	/** The event Amount */
	@Expose
	@SerializedName("eventAmount")
	private String eventAmount;

	/** The transferred To Branch Approval Switch */

	@Expose
	@SerializedName("transferredToBranchApprovalSwitch")
	private String transferredToBranchApprovalSwitch;

	/**
	 * This and every getter through getPhoneNumberPrefix return "" in place of null, so callers
	 * can display or compare the value without a null check; the same holds for getters declared
	 * in the nested classes.
	 */
	public String getCreditedBankNumber()
	{
		return (creditedBankNumber == null ? "" : creditedBankNumber);
	}

	public String getCreditedBankName()
	{
		return (creditedBankName == null ? "" : creditedBankName);
	}

	public String getCreditedBranchNumber()
	{
		return (creditedBranchNumber == null ? "" : creditedBranchNumber);
	}

	public String getCreditedAccountNumber()
	{
		return (creditedAccountNumber == null ? "" : creditedAccountNumber);
	}

	public String getCreditedAccountName()
	{
		return (creditedAccountName == null ? "" : creditedAccountName);
	}

	public String getBeneficiaryName()
	{
		return (beneficiaryName == null ? "" : beneficiaryName);
	}

	public String getEventNumber()
	{
		return (eventNumber == null ? "" : eventNumber);
	}

	public String getFormattedCurrentBalance()
	{
		return (formattedCurrentBalance == null ? "" : formattedCurrentBalance);
	}

	public String getFormattedWithdrawalBalance()
	{
		return (formattedWithdrawalBalance == null ? "" : formattedWithdrawalBalance);
	}

	/**
	 * Returns the raw amount string untouched; no numeric parsing or formatting happens here,
	 * unlike the server-formatted text in getFormattedEventAmount.
	 */
	public String getEventAmount()
	{
		return (eventAmount == null ? "" : eventAmount);
	}

	public String getFormattedEventAmount()
	{
		return (formattedEventAmount == null ? "" : formattedEventAmount);
	}

	public String getPartyComment()
	{

		return (partyComment == null ? "" : partyComment);
	}

	public String getFormattedDeliveryDateForMobile()
	{
		return (formattedDeliveryDateForMobile == null ? "" : formattedDeliveryDateForMobile);
	}

	public String getFormattedExecutingDateForMobile()
	{
		return (formattedExecutingDateForMobile == null ? "" : formattedExecutingDateForMobile);
	}

	public String getFormattedExecutingTimeForMobile()
	{

		return (formattedExecutingTimeForMobile == null ? "" : formattedExecutingTimeForMobile);
	}

	public String getFormattedFullPhoneNumber()
	{
		return (formattedFullPhoneNumber == null ? "" : formattedFullPhoneNumber);
	}

	public String getPayingAccountName()
	{
		return (payingAccountName == null ? "" : payingAccountName);
	}

	public String getPayingBankNumber()
	{
		return (payingBankNumber == null ? "" : payingBankNumber);
	}

	public String getPayingBranchNumber()
	{
		return (payingBranchNumber == null ? "" : payingBranchNumber);
	}

	public String getPayingBranchName()
	{
		return (payingBranchName == null ? "" : payingBranchName);
	}

	public String getCreditedBranchName()
	{
		return (creditedBranchName == null ? "" : creditedBranchName);
	}

	public String getDirectChannelFirstTransferSwitch()
	{
		return (directChannelFirstTransferSwitch == null ? "" : directChannelFirstTransferSwitch);
	}

	public String getCommissionSavingSwitch()
	{
		return (commissionSavingSwitch == null ? "" : commissionSavingSwitch);
	}

	public String getCommissionSavingAmount()
	{

		return (commissionSavingAmount == null ? "" : commissionSavingAmount);
	}

	public String getBranchNetCommissionAmount()
	{

		return (branchNetCommissionAmount == null ? "" : branchNetCommissionAmount);
	}

	public String getFormattedCreateTimezone()
	{

		return (formattedCreateTimezone == null ? "" : formattedCreateTimezone);
	}

	public String getDeliveryBeneficiaryTypeCode()
	{
		return (deliveryBeneficiaryTypeCode == null ? "" : deliveryBeneficiaryTypeCode);
	}

	public String getDeliveryAmountExceedingCode()
	{
		return (deliveryAmountExceedingCode == null ? "" : deliveryAmountExceedingCode);
	}

	public String getFutureEventSwitch()
	{

		return (futureEventSwitch == null ? "" : futureEventSwitch);
	}

	/**
	 * Two levels of fallback: a missing beneficiaryPhoneNumberData object gives "", and an object
	 * with no phoneNumber also gives "" through its own getter, so the result is never null.
	 */
	public String getPhoneNumber()
	{
		return (beneficiaryPhoneNumberData == null ? "" : beneficiaryPhoneNumberData.getPhoneNumber());
	}

	/**
	 * Walks three levels, the data object, its prefix object, then the prefix code; a null at any
	 * level yields "".
	 */
	public String getPhoneNumberPrefix()
	{
		return (beneficiaryPhoneNumberData == null ? "" : beneficiaryPhoneNumberData.getPhoneNumberPrefix());
	}
	
	/**
	 * Only accessor that converts its value: for example "12" gives 12, while null, "", "12a" or "
	 * 7" (Integer.valueOf does not trim) all give 0. Callers cannot tell a real code 0 from a
	 * missing or bad one.
	 */
	public int getApprovalButtonTextCode()
	{
		int textCode = 0;
		try
		{
			// Integer.valueOf throws NumberFormatException on null, non-digit or out-of-int-range
			// text such as "3000000000"; the catch swallows it, so textCode keeps its initial 0.
			// The Integer result is auto-unboxed into the int.
			textCode = Integer.valueOf(approvalButtonTextCode);
		} catch (Exception ignored) {
		}
		return textCode;
	}
	
	 /**
	  * Unlike the getters above, this returns the field as is, so it is null when the key was
	  * absent and callers must check for null themselves.
	  */
	 public String getTransferredToBranchApprovalSwitch()
     {
        return transferredToBranchApprovalSwitch;
     }

	 /**
	  * Maps the nested beneficiaryPhoneNumberData JSON object. Being private, it is reached only
	  * through the outer getPhoneNumber and getPhoneNumberPrefix.
	  */
	 private class BeneficiaryPhoneNumberData
	{
		/** The phone number */
		@Expose
		@SerializedName("phoneNumber")
		private String phoneNumber;

		/** Beneficiary phone number prefix */
		@Expose
		@SerializedName("beneficiaryPhoneNumberPrefix")
		private BeneficiaryPhoneNumberPrefix beneficiaryPhoneNumberPrefix;

		public String getPhoneNumber()
		{
			return (phoneNumber == null ? "" : phoneNumber);
		}

		/**
		 * Delegates to the prefix object's getCode, which itself turns a null code into "", so a
		 * present prefix object with no code also yields "".
		 */
		public String getPhoneNumberPrefix()
		{
			return (beneficiaryPhoneNumberPrefix == null ? "" : beneficiaryPhoneNumberPrefix.getCode());
		}

		/**
		 * Maps the nested beneficiaryPhoneNumberPrefix object; only its code is read.
		 */
		private class BeneficiaryPhoneNumberPrefix
		{
			String code;

			/**
			 * Returns "" when code is null, the last link in the null-to-"" chain used by
			 * getPhoneNumberPrefix.
			 */
			public String getCode()
			{
				return (code == null ? "" : code);
			}

		}
	}

}
