/*
 * Holds the response of step 3 of the same one-click wizard, read from JSON by Gson into private
 * String fields, a list of acceptance messages and a nested phone-number object. It carries the
 * same field set and the same getters as OneClickStep2Response, minus the approval button code and
 * plus acceptanceMessage. The getters turn null into "", except
 * getTransferredToBranchApprovalSwitch, which passes null through. The message list and the nested
 * phone object are each reduced to plain strings by their getters, so callers never handle the
 * list or the nested types.
 */
package com.valvinia.mobile.bl.entities.onelick;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extends BnhpWizardRestResponseEntity and adds only fields and read-only accessors; it has no
 * setters, so values come only from deserialization.
 */
public class OneClickStep3Response extends BnhpWizardRestResponseEntity
{
	/** The event number */
	@Expose
	@SerializedName("eventNumber")
	private String eventNumber;
	
	/** The beneficiary Name */
	@Expose
	@SerializedName("beneficiaryName")
	private String beneficiaryName;
	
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

	/** The Credited Account Number */
	@Expose
	@SerializedName("creditedAccountNumber")
	private String creditedAccountNumber;
	
	/** The Credited Account Name */
	@Expose
	@SerializedName("creditedAccountName")
	private String creditedAccountName;
	
	/** Formatted Current Balance */
	@Expose
	@SerializedName("formattedCurrentBalance")
	private String formattedCurrentBalance;
	
	/** Formatted Withdrawal Balance */
	@Expose
	@SerializedName("formattedWithdrawalBalance")
	private String formattedWithdrawalBalance;
	
	/** The event Amount */
	@Expose
	@SerializedName("eventAmount")
	private String eventAmount;
	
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
	
	/** The branchNetCommissionAmount */
	@Expose
	@SerializedName("branchNetCommissionAmount")
	private String branchNetCommissionAmount;
	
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
	
	/** The transferred To Branch Approval Switch */
	@Expose
	@SerializedName("transferredToBranchApprovalSwitch")
	private String transferredToBranchApprovalSwitch;
	
	/**
	 * Kept as a list because the JSON key holds an array of message entities, but only the first
	 * entry's description is ever exposed, through getAcceptanceMessage.
	 */
	@Expose
    @SerializedName("acceptanceMessage")
    private List<BnhpRestRegularMessageEntity> acceptanceMessage;
	
	/** Beneficiary phone number data */
	@Expose
	@SerializedName("beneficiaryPhoneNumberData")
	private BeneficiaryPhoneNumberData beneficiaryPhoneNumberData;
	
	
	/**
	 * This and every getter through getFutureEventSwitch return "" in place of null, so a missing
	 * key, a JSON null and an empty string look the same to callers.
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
	 * Returns the raw amount string untouched; no numeric parsing happens, unlike the
	 * server-formatted text in getFormattedEventAmount.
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
	 * Unlike its neighbours this returns the field as is, so it is null when the key was absent;
	 * callers must check for null before comparing.
	 */
	public String getTransferredToBranchApprovalSwitch()
	{
		return transferredToBranchApprovalSwitch;
	}

	/**
	 * Reduces the list to one string: with two messages, the first one's description is returned
	 * and the second is ignored; a null or empty list gives "". The description itself is passed
	 * through without a null check.
	 */
	public String getAcceptanceMessage()
    {
		// The null test runs first and && short-circuits, so size() is never called on null;
		// size() > 0 guards get(0), which would throw IndexOutOfBoundsException on an empty list.
		return (this.acceptanceMessage != null && this.acceptanceMessage.size() > 0 ? this.acceptanceMessage.get(0).getMessageDescription() : "");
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
 		 * Delegates to getCode, which also turns a null code into "", so a prefix object present
 		 * without a code still yields "".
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
