/*
 * Holds the parsed reply to the first step of a wizard request, extending the shared wizard REST
 * response base: payer and credited account numbers, the amount, balances, candidate dates,
 * free-form Object fields and four lists. Gson binds each field to the JSON key named in its
 * @SerializedName, and @Expose keeps the field when Gson is configured to skip unannotated fields.
 * Three nested classes (AmountExplanation, BankFromBnhpGroupExplanation, DateExplanation) share
 * the same six message keys, and Account holds the entries of the accounts list. The only derived
 * value is getConcatenatedAmountExplanation, which joins the amount messages into one
 * newline-separated string through AmountExplanation's null-to-empty getter.
 */
package com.valvinia.mobile.bl.entities.onelick;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OneClickStep1Response extends BnhpWizardRestResponseEntity {
	/**
	 * Has no setter in this class, so its value is whatever the parsed JSON supplied, or null if
	 * the key was absent; OneClickStep2Body takes a same-named String argument into which this
	 * value can be passed.
	 */
	@SerializedName("businessChannelSwitch")
	@Expose
	private String businessChannelSwitch;
	/**
	 * Primitive boolean with no setter: when the key is missing it stays false rather than null,
	 * so callers cannot tell "absent" from "false".
	 */
	@SerializedName("stepup")
	@Expose
	private boolean stepup;
	@SerializedName("activityFlowActionCode")
	@Expose
	private String activityFlowActionCode;
	@SerializedName("internetSubscriptionAdditionalAccountExistenceSwitch")
	@Expose
	private String internetSubscriptionAdditionalAccountExistenceSwitch;
	/**
	 * The credited branch and account numbers line up with OneClickStep2Body's same-named
	 * parameters, but this class has no credited bank number, so that argument has to be supplied
	 * from somewhere else.
	 */
	@SerializedName("creditedBranchNumber")
	@Expose
	private String creditedBranchNumber;
	@SerializedName("creditedAccountNumber")
	@Expose
	private String creditedAccountNumber;
	/**
	 * Typed as Object, so Gson fills it with whatever JSON shape arrives (string, map, list,
	 * number or boolean) and callers must check its runtime type; OneClickStep2Body takes
	 * creditedAccountName as a String, so it needs converting first.
	 */
	@SerializedName("creditedAccountName")
	@Expose
	private Object creditedAccountName;
	/**
	 * Object-typed like creditedAccountName, so its runtime type follows the JSON shape and is not
	 * fixed here.
	 */
	@SerializedName("messageDescriptions")
	@Expose
	private Object messageDescriptions;
	/**
	 * The payer side carries bank, branch and account numbers, all kept as strings, so leading
	 * zeros survive and no numeric range is enforced.
	 */
	@SerializedName("payingBankNumber")
	@Expose
	private String payingBankNumber;
	@SerializedName("payingBranchNumber")
	@Expose
	private String payingBranchNumber;
	@SerializedName("payingAccountNumber")
	@Expose
	private String payingAccountNumber;
	/**
	 * The amount and balances stay as the server's strings and are never parsed here; each
	 * formatted... field is a separate server value, not derived from its raw twin, so nothing
	 * here keeps the two consistent.
	 */
	@SerializedName("eventAmount")
	@Expose
	private String eventAmount;
	@SerializedName("expectedCurrentBalance")
	@Expose
	private String expectedCurrentBalance;
	@SerializedName("formattedCurrentBalance")
	@Expose
	private String formattedCurrentBalance;
	@SerializedName("formattedWithdrawalBalance")
	@Expose
	private String formattedWithdrawalBalance;
	/**
	 * Starts as an empty list so a response without this key still iterates safely;
	 * setAmountExplanation can replace it with null, which is why getConcatenatedAmountExplanation
	 * checks for null.
	 */
	@SerializedName("amountExplanation")
	@Expose
	private List<AmountExplanation> amountExplanation = new ArrayList<AmountExplanation>();
	/**
	 * Dates arrive as raw and formatted string pairs; this class neither parses them nor checks
	 * that deliveryDate lies between retrievalMinDate and retrievalMaxDate.
	 */
	@SerializedName("deliveryDate")
	@Expose
	private String deliveryDate;
	@SerializedName("formattedDeliveryDate")
	@Expose
	private String formattedDeliveryDate;
	@SerializedName("retrievalMinDate")
	@Expose
	private String retrievalMinDate;
	@SerializedName("formattedRetrievalMinDate")
	@Expose
	private String formattedRetrievalMinDate;
	@SerializedName("retrievalMaxDate")
	@Expose
	private String retrievalMaxDate;
	@SerializedName("formattedRetrievalMaxDate")
	@Expose
	private String formattedRetrievalMaxDate;
	/**
	 * Same empty-list default as amountExplanation, but no joining helper exists for it, so
	 * callers read its elements one by one.
	 */
	@SerializedName("dateExplanation")
	@Expose
	private List<DateExplanation> dateExplanation = new ArrayList<DateExplanation>();
	/**
	 * Object-typed, so its runtime type depends on the JSON value; OneClickStep2Body takes
	 * partyComment as a String, so callers have to convert it.
	 */
	@SerializedName("partyComment")
	@Expose
	private Object partyComment;
	/**
	 * Empty-list default like the other lists; its elements' getMessageDescription returns null
	 * unchanged, unlike AmountExplanation's.
	 */
	@SerializedName("bankFromBnhpGroupExplanation")
	@Expose
	private List<BankFromBnhpGroupExplanation> bankFromBnhpGroupExplanation = new ArrayList<BankFromBnhpGroupExplanation>();
	@SerializedName("phoneNumber")
	@Expose
	private String phoneNumber;
	/**
	 * Defaults to an empty list; each element is an Account holding a service code, branch and
	 * account number and a product label.
	 */
	@SerializedName("accounts")
	@Expose
	private List<Account> accounts = new ArrayList<Account>();
	/**
	 * Like the other ...Switch fields this is a String, not a boolean, so its value is kept as the
	 * server's text and any test of it is a string comparison.
	 */
	@SerializedName("directChannelFirstTransferSwitch")
	@Expose
	private String directChannelFirstTransferSwitch;

	/**
	 *
	 * @return The businessChannelSwitch
	 */
	public String getBusinessChannelSwitch() {
		return businessChannelSwitch;
	}

	public boolean isStepup() {
		return stepup;
	}

	/**
	 *
	 * @return The activityFlowActionCode
	 */
	public String getActivityFlowActionCode() {
		return activityFlowActionCode;
	}

	/**
	 *
	 * @param activityFlowActionCode
	 *            The activityFlowActionCode
	 */
	public void setActivityFlowActionCode(String activityFlowActionCode) {
		this.activityFlowActionCode = activityFlowActionCode;
	}

	/**
	 *
	 * @return The internetSubscriptionAdditionalAccountExistenceSwitch
	 */
	public String getInternetSubscriptionAdditionalAccountExistenceSwitch() {
		return internetSubscriptionAdditionalAccountExistenceSwitch;
	}

	/**
	 *
	 * @param internetSubscriptionAdditionalAccountExistenceSwitch
	 *            The internetSubscriptionAdditionalAccountExistenceSwitch
	 */
	public void setInternetSubscriptionAdditionalAccountExistenceSwitch(String internetSubscriptionAdditionalAccountExistenceSwitch) {
		this.internetSubscriptionAdditionalAccountExistenceSwitch = internetSubscriptionAdditionalAccountExistenceSwitch;
	}

	/**
	 *
	 * @return The creditedBranchNumber
	 */
	public String getCreditedBranchNumber() {
		return creditedBranchNumber;
	}

	/**
	 *
	 * @param creditedBranchNumber
	 *            The creditedBranchNumber
	 */
	public void setCreditedBranchNumber(String creditedBranchNumber) {
		this.creditedBranchNumber = creditedBranchNumber;
	}

	/**
	 *
	 * @return The creditedAccountNumber
	 */
	public String getCreditedAccountNumber() {
		return creditedAccountNumber;
	}

	/**
	 *
	 * @param creditedAccountNumber
	 *            The creditedAccountNumber
	 */
	public void setCreditedAccountNumber(String creditedAccountNumber) {
		this.creditedAccountNumber = creditedAccountNumber;
	}

	/**
	 *
	 * @return The creditedAccountName
	 */
	public Object getCreditedAccountName() {
		return creditedAccountName;
	}

	/**
	 *
	 * @param creditedAccountName
	 *            The creditedAccountName
	 */
	public void setCreditedAccountName(Object creditedAccountName) {
		this.creditedAccountName = creditedAccountName;
	}

	/**
	 *
	 * @return The messageDescriptions
	 */
	public Object getMessageDescriptions() {
		return messageDescriptions;
	}

	/**
	 *
	 * @param messageDescriptions
	 *            The messageDescriptions
	 */
	public void setMessageDescriptions(Object messageDescriptions) {
		this.messageDescriptions = messageDescriptions;
	}

	/**
	 *
	 * @return The payingBankNumber
	 */
	public String getPayingBankNumber() {
		return payingBankNumber;
	}

	/**
	 *
	 * @param payingBankNumber
	 *            The payingBankNumber
	 */
	public void setPayingBankNumber(String payingBankNumber) {
		this.payingBankNumber = payingBankNumber;
	}

	/**
	 *
	 * @return The payingBranchNumber
	 */
	public String getPayingBranchNumber() {
		return payingBranchNumber;
	}

	/**
	 *
	 * @param payingBranchNumber
	 *            The payingBranchNumber
	 */
	public void setPayingBranchNumber(String payingBranchNumber) {
		this.payingBranchNumber = payingBranchNumber;
	}

	/**
	 *
	 * @return The payingAccountNumber
	 */
	public String getPayingAccountNumber() {
		return payingAccountNumber;
	}

	/**
	 *
	 * @param payingAccountNumber
	 *            The payingAccountNumber
	 */
	public void setPayingAccountNumber(String payingAccountNumber) {
		this.payingAccountNumber = payingAccountNumber;
	}

	/**
	 *
	 * @return The eventAmount
	 */
	public String getEventAmount() {
		return eventAmount;
	}

	/**
	 *
	 * @param eventAmount
	 *            The eventAmount
	 */
	public void setEventAmount(String eventAmount) {
		this.eventAmount = eventAmount;
	}

	/**
	 *
	 * @return The expectedCurrentBalance
	 */
	public String getExpectedCurrentBalance() {
		return expectedCurrentBalance;
	}

	/**
	 *
	 * @param expectedCurrentBalance
	 *            The expectedCurrentBalance
	 */
	public void setExpectedCurrentBalance(String expectedCurrentBalance) {
		this.expectedCurrentBalance = expectedCurrentBalance;
	}

	/**
	 *
	 * @return The formattedCurrentBalance
	 */
	public String getFormattedCurrentBalance() {
		return formattedCurrentBalance;
	}

	/**
	 *
	 * @param formattedCurrentBalance
	 *            The formattedCurrentBalance
	 */
	public void setFormattedCurrentBalance(String formattedCurrentBalance) {
		this.formattedCurrentBalance = formattedCurrentBalance;
	}

	/**
	 *
	 * @return The formattedWithdrawalBalance
	 */
	public String getFormattedWithdrawalBalance() {
		return formattedWithdrawalBalance;
	}

	/**
	 *
	 * @param formattedWithdrawalBalance
	 *            The formattedWithdrawalBalance
	 */
	public void setFormattedWithdrawalBalance(String formattedWithdrawalBalance) {
		this.formattedWithdrawalBalance = formattedWithdrawalBalance;
	}

	/**
	 *
	 * @return The amountExplanation
	 */
	public List<AmountExplanation> getAmountExplanation() {
		// Returns the live list, not a copy, so adding or removing entries through it changes what
		// getConcatenatedAmountExplanation produces.
		return amountExplanation;
	}

	/**
	 * Takes each amountExplanation entry's message in list order and puts a newline in front of
	 * it, so a non-empty result always starts with "\n". Example: entries "A" and "B" give
	 * "\nA\nB". A null or empty list gives "".
	 */
	public String getConcatenatedAmountExplanation() {
		// concat returns a new String each time, so result is reassigned once per entry rather
		// than changed in place.
		String result = "";
		// Only a null stored through setAmountExplanation can reach this branch, since the field
		// initializer supplies an empty list.
		if (getAmountExplanation() == null) return result;

		for (AmountExplanation amount: getAmountExplanation()) {
			// AmountExplanation.getMessageDescription turns a null description into "", so an
			// entry with no text adds a bare "\n" and never the word "null". A null element in the
			// list itself would throw NullPointerException here.
			result = result.concat("\n" + amount.getMessageDescription());
		}

		return result;
	}

	/**
	 *
	 * @param amountExplanation
	 *            The amountExplanation
	 */
	public void setAmountExplanation(List<AmountExplanation> amountExplanation) {
		this.amountExplanation = amountExplanation;
	}

	/**
	 *
	 * @return The deliveryDate
	 */
	public String getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 *
	 * @param deliveryDate
	 *            The deliveryDate
	 */
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	/**
	 *
	 * @return The formattedDeliveryDate
	 */
	public String getFormattedDeliveryDate() {
		return formattedDeliveryDate;
	}

	/**
	 *
	 * @param formattedDeliveryDate
	 *            The formattedDeliveryDate
	 */
	public void setFormattedDeliveryDate(String formattedDeliveryDate) {
		this.formattedDeliveryDate = formattedDeliveryDate;
	}

	/**
	 *
	 * @return The retrievalMinDate
	 */
	public String getRetrievalMinDate() {
		return retrievalMinDate;
	}

	/**
	 *
	 * @param retrievalMinDate
	 *            The retrievalMinDate
	 */
	public void setRetrievalMinDate(String retrievalMinDate) {
		this.retrievalMinDate = retrievalMinDate;
	}

	/**
	 *
	 * @return The formattedRetrievalMinDate
	 */
	public String getFormattedRetrievalMinDate() {
		return formattedRetrievalMinDate;
	}

	/**
	 *
	 * @param formattedRetrievalMinDate
	 *            The formattedRetrievalMinDate
	 */
	public void setFormattedRetrievalMinDate(String formattedRetrievalMinDate) {
		this.formattedRetrievalMinDate = formattedRetrievalMinDate;
	}

	/**
	 *
	 * @return The retrievalMaxDate
	 */
	public String getRetrievalMaxDate() {
		return retrievalMaxDate;
	}

	/**
	 *
	 * @param retrievalMaxDate
	 *            The retrievalMaxDate
	 */
	public void setRetrievalMaxDate(String retrievalMaxDate) {
		this.retrievalMaxDate = retrievalMaxDate;
	}

	/**
	 *
	 * @return The formattedRetrievalMaxDate
	 */
	public String getFormattedRetrievalMaxDate() {
		return formattedRetrievalMaxDate;
	}

	/**
	 *
	 * @param formattedRetrievalMaxDate
	 *            The formattedRetrievalMaxDate
	 */
	public void setFormattedRetrievalMaxDate(String formattedRetrievalMaxDate) {
		this.formattedRetrievalMaxDate = formattedRetrievalMaxDate;
	}

	/**
	 *
	 * @return The dateExplanation
	 */
	public List<DateExplanation> getDateExplanation() {
		return dateExplanation;
	}

	/**
	 *
	 * @param dateExplanation
	 *            The dateExplanation
	 */
	public void setDateExplanation(List<DateExplanation> dateExplanation) {
		this.dateExplanation = dateExplanation;
	}

	/**
	 *
	 * @return The partyComment
	 */
	public Object getPartyComment() {
		return partyComment;
	}

	/**
	 *
	 * @param partyComment
	 *            The partyComment
	 */
	public void setPartyComment(Object partyComment) {
		this.partyComment = partyComment;
	}

	/**
	 *
	 * @return The bankFromBnhpGroupExplanation
	 */
	public List<BankFromBnhpGroupExplanation> getBankFromBnhpGroupExplanation() {
		return bankFromBnhpGroupExplanation;
	}

	/**
	 *
	 * @param bankFromBnhpGroupExplanation
	 *            The bankFromBnhpGroupExplanation
	 */
	public void setBankFromBnhpGroupExplanation(List<BankFromBnhpGroupExplanation> bankFromBnhpGroupExplanation) {
		this.bankFromBnhpGroupExplanation = bankFromBnhpGroupExplanation;
	}

	/**
	 *
	 * @return The phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 *
	 * @param phoneNumber
	 *            The phoneNumber
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 *
	 * @return The accounts
	 */
	public List<Account> getAccounts() {
		return accounts;
	}

	/**
	 *
	 * @param accounts
	 *            The accounts
	 */
	public void setAccounts(List<Account> accounts) {
		// Stores the caller's list reference as given, so later changes the caller makes to that
		// list show up through getAccounts.
		this.accounts = accounts;
	}

	/**
	 *
	 * @return The directChannelFirstTransferSwitch
	 */
	public String getDirectChannelFirstTransferSwitch() {
		return directChannelFirstTransferSwitch;
	}

	/**
	 *
	 * @param directChannelFirstTransferSwitch
	 *            The directChannelFirstTransferSwitch
	 */
	public void setDirectChannelFirstTransferSwitch(String directChannelFirstTransferSwitch) {
		this.directChannelFirstTransferSwitch = directChannelFirstTransferSwitch;
	}

	/**
	 * One entry of amountExplanation. Being a non-static inner class, it needs an enclosing
	 * OneClickStep1Response when created in code (response.new AmountExplanation()). Its six keys
	 * match BankFromBnhpGroupExplanation and DateExplanation, but only this class replaces a
	 * missing description with "".
	 */
	public class AmountExplanation {

		@SerializedName("serviceCode")
		@Expose
		private String serviceCode;
		@SerializedName("messageCode")
		@Expose
		private String messageCode;
		@SerializedName("bankFromBnhpGroupSwitch")
		@Expose
		private String bankFromBnhpGroupSwitch;
		@SerializedName("messageTypeCode")
		@Expose
		private String messageTypeCode;
		@SerializedName("messageDescription")
		@Expose
		private String messageDescription;
		@SerializedName("projectMessageCode")
		@Expose
		private String projectMessageCode;

		/**
		 *
		 * @return The serviceCode
		 */
		public String getServiceCode() {
			return serviceCode;
		}

		/**
		 *
		 * @param serviceCode
		 *            The serviceCode
		 */
		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		/**
		 *
		 * @return The messageCode
		 */
		public String getMessageCode() {
			return messageCode;
		}

		/**
		 *
		 * @param messageCode
		 *            The messageCode
		 */
		public void setMessageCode(String messageCode) {
			this.messageCode = messageCode;
		}

		/**
		 *
		 * @return The bankFromBnhpGroupSwitch
		 */
		public String getBankFromBnhpGroupSwitch() {
			return bankFromBnhpGroupSwitch;
		}

		/**
		 *
		 * @param bankFromBnhpGroupSwitch
		 *            The bankFromBnhpGroupSwitch
		 */
		public void setBankFromBnhpGroupSwitch(String bankFromBnhpGroupSwitch) {
			this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
		}

		/**
		 *
		 * @return The messageTypeCode
		 */
		public String getMessageTypeCode() {
			return messageTypeCode;
		}

		/**
		 *
		 * @param messageTypeCode
		 *            The messageTypeCode
		 */
		public void setMessageTypeCode(String messageTypeCode) {
			this.messageTypeCode = messageTypeCode;
		}

		/**
		 *
		 * @return The messageDescription
		 */
		public String getMessageDescription() {
			// Returns "" instead of null so getConcatenatedAmountExplanation can append it without
			// its own check; the field itself can still hold null because the setter stores its
			// argument unchanged.
			return messageDescription == null ? "" : messageDescription;
		}

		/**
		 *
		 * @param messageDescription
		 *            The messageDescription
		 */
		public void setMessageDescription(String messageDescription) {
			this.messageDescription = messageDescription;
		}

		/**
		 *
		 * @return The projectMessageCode
		 */
		public String getProjectMessageCode() {
			return projectMessageCode;
		}

		/**
		 *
		 * @param projectMessageCode
		 *            The projectMessageCode
		 */
		public void setProjectMessageCode(String projectMessageCode) {
			this.projectMessageCode = projectMessageCode;
		}

	}

	/**
	 * One entry of the accounts list, with branch and account number but no bank number; like the
	 * other nested classes it is non-static, so creating one in code needs an enclosing response
	 * instance.
	 */
	public class Account {

		@SerializedName("serviceCode")
		@Expose
		private String serviceCode;
		@SerializedName("accountNumber")
		@Expose
		private String accountNumber;
		@SerializedName("branchNumber")
		@Expose
		private String branchNumber;
		@SerializedName("productLabel")
		@Expose
		private String productLabel;

		/**
		 *
		 * @return The serviceCode
		 */
		public String getServiceCode() {
			return serviceCode;
		}

		/**
		 *
		 * @param serviceCode
		 *            The serviceCode
		 */
		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		/**
		 *
		 * @return The productLabel
		 */
		public String getProductLabel() {
			return productLabel;
		}

		/**
		 *
		 * @param productLabel
		 *            The productLabel
		 */
		public void setProductLabel(String productLabel) {
			this.productLabel = productLabel;
		}

		/**
		 *
		 * @return The branchNumber
		 */
		public String getBranchNumber() {
			return branchNumber;
		}

		/**
		 *
		 * @param branchNumber
		 *            The branchNumber
		 */
		public void setBranchNumber(String branchNumber) {
			this.branchNumber = branchNumber;
		}

		/**
		 *
		 * @return The accountNumber
		 */
		public String getAccountNumber() {
			return accountNumber;
		}

		/**
		 *
		 * @param accountNumber
		 *            The accountNumber
		 */
		public void setAccountNumber(String accountNumber) {
			this.accountNumber = accountNumber;
		}

	}

	/**
	 * Carries the same six JSON keys as AmountExplanation, but getMessageDescription here returns
	 * null unchanged, so code that treats both types alike has to check for null itself.
	 */
	public class BankFromBnhpGroupExplanation {

		@SerializedName("serviceCode")
		@Expose
		private String serviceCode;
		@SerializedName("messageCode")
		@Expose
		private String messageCode;
		@SerializedName("bankFromBnhpGroupSwitch")
		@Expose
		private String bankFromBnhpGroupSwitch;
		@SerializedName("messageTypeCode")
		@Expose
		private String messageTypeCode;
		@SerializedName("messageDescription")
		@Expose
		private String messageDescription;
		@SerializedName("projectMessageCode")
		@Expose
		private String projectMessageCode;

		/**
		 *
		 * @return The serviceCode
		 */
		public String getServiceCode() {
			return serviceCode;
		}

		/**
		 *
		 * @param serviceCode
		 *            The serviceCode
		 */
		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		/**
		 *
		 * @return The messageCode
		 */
		public String getMessageCode() {
			return messageCode;
		}

		/**
		 *
		 * @param messageCode
		 *            The messageCode
		 */
		public void setMessageCode(String messageCode) {
			this.messageCode = messageCode;
		}

		/**
		 *
		 * @return The bankFromBnhpGroupSwitch
		 */
		public String getBankFromBnhpGroupSwitch() {
			return bankFromBnhpGroupSwitch;
		}

		/**
		 *
		 * @param bankFromBnhpGroupSwitch
		 *            The bankFromBnhpGroupSwitch
		 */
		public void setBankFromBnhpGroupSwitch(String bankFromBnhpGroupSwitch) {
			this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
		}

		/**
		 *
		 * @return The messageTypeCode
		 */
		public String getMessageTypeCode() {
			return messageTypeCode;
		}

		/**
		 *
		 * @param messageTypeCode
		 *            The messageTypeCode
		 */
		public void setMessageTypeCode(String messageTypeCode) {
			this.messageTypeCode = messageTypeCode;
		}

		/**
		 *
		 * @return The messageDescription
		 */
		public String getMessageDescription() {
			// Unlike AmountExplanation's getter, this returns null when the key was absent.
			return messageDescription;
		}

		/**
		 *
		 * @param messageDescription
		 *            The messageDescription
		 */
		public void setMessageDescription(String messageDescription) {
			this.messageDescription = messageDescription;
		}

		/**
		 *
		 * @return The projectMessageCode
		 */
		public String getProjectMessageCode() {
			return projectMessageCode;
		}

		/**
		 *
		 * @param projectMessageCode
		 *            The projectMessageCode
		 */
		public void setProjectMessageCode(String projectMessageCode) {
			this.projectMessageCode = projectMessageCode;
		}

	}

	/**
	 * One entry of dateExplanation, with the same six keys as the other explanation classes; its
	 * description getter also passes null through.
	 */
	public class DateExplanation {

		@SerializedName("serviceCode")
		@Expose
		private String serviceCode;
		@SerializedName("messageCode")
		@Expose
		private String messageCode;
		@SerializedName("bankFromBnhpGroupSwitch")
		@Expose
		private String bankFromBnhpGroupSwitch;
		@SerializedName("messageTypeCode")
		@Expose
		private String messageTypeCode;
		@SerializedName("messageDescription")
		@Expose
		private String messageDescription;
		@SerializedName("projectMessageCode")
		@Expose
		private String projectMessageCode;

		/**
		 *
		 * @return The serviceCode
		 */
		public String getServiceCode() {
			return serviceCode;
		}

		/**
		 *
		 * @param serviceCode
		 *            The serviceCode
		 */
		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		/**
		 *
		 * @return The messageCode
		 */
		public String getMessageCode() {
			return messageCode;
		}

		/**
		 *
		 * @param messageCode
		 *            The messageCode
		 */
		public void setMessageCode(String messageCode) {
			this.messageCode = messageCode;
		}

		/**
		 *
		 * @return The bankFromBnhpGroupSwitch
		 */
		public String getBankFromBnhpGroupSwitch() {
			return bankFromBnhpGroupSwitch;
		}

		/**
		 *
		 * @param bankFromBnhpGroupSwitch
		 *            The bankFromBnhpGroupSwitch
		 */
		public void setBankFromBnhpGroupSwitch(String bankFromBnhpGroupSwitch) {
			this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
		}

		/**
		 *
		 * @return The messageTypeCode
		 */
		public String getMessageTypeCode() {
			return messageTypeCode;
		}

		/**
		 *
		 * @param messageTypeCode
		 *            The messageTypeCode
		 */
		public void setMessageTypeCode(String messageTypeCode) {
			this.messageTypeCode = messageTypeCode;
		}

		/**
		 *
		 * @return The messageDescription
		 */
		public String getMessageDescription() {
			// Passes null through, so a caller joining these messages the way
			// getConcatenatedAmountExplanation does would get the text "null" for a missing
			// description.
			return messageDescription;
		}

		/**
		 *
		 * @param messageDescription
		 *            The messageDescription
		 */
		public void setMessageDescription(String messageDescription) {
			this.messageDescription = messageDescription;
		}

		/**
		 *
		 * @return The projectMessageCode
		 */
		public String getProjectMessageCode() {
			return projectMessageCode;
		}

		/**
		 *
		 * @param projectMessageCode
		 *            The projectMessageCode
		 */
		public void setProjectMessageCode(String projectMessageCode) {
			this.projectMessageCode = projectMessageCode;
		}

	}

}
