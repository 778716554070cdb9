/*
 * Holds the step-one data of a credit-loan wizard reply as Gson reads it from JSON, on top of the
 * fields inherited from BnhpWizardRestResponseEntity. Every amount, date, rate and period arrives
 * as a String, often twice: once raw and once pre-formatted for display. Nested inner classes
 * carry the loan-purpose choices, the screen texts grouped by element, and a metadata block with
 * per-field hidden/required/disabled flags plus one message object. Nothing here computes or
 * validates; fields are set only by reflective deserialization and exposed through getters, so any
 * parsing, range checking or null handling falls to the caller.
 */
package com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditLoanStep1Response extends BnhpWizardRestResponseEntity {
	/**
	 * Raw values stay as the server sent them. Turning them into numbers, for example to compare
	 * against a limit, needs parsing at the call site, which may throw on an empty or non-numeric
	 * string.
	 */
	@SerializedName("utilizationPartyBalanceAmount")
	@Expose
	private String utilizationPartyBalanceAmount;
	@SerializedName("paymentsSpreadMethodDescription")
	@Expose
	private String paymentsSpreadMethodDescription;
	@SerializedName("collectionCommissionTotalAmount")
	@Expose
	private String collectionCommissionTotalAmount;
	@SerializedName("endDateEstimatedPaymentAmount")
	@Expose
	private String endDateEstimatedPaymentAmount;
	/**
	 * The formatted* fields are display-ready strings that sit beside the raw values. Neither is
	 * derived from the other here, so the two can disagree, and a screen should pick one
	 * consistently.
	 */
	@SerializedName("formattedEndDateEstimatedPaymentAmount")
	@Expose
	private String formattedEndDateEstimatedPaymentAmount;
	@SerializedName("formattedPaymentAmount")
	@Expose
	private String formattedPaymentAmount;
	@SerializedName("formattedNextPaymentAmountInCurrentMonth")
	@Expose
	private String formattedNextPaymentAmountInCurrentMonth;
	@SerializedName("formattedInterestPaymentAmount")
	@Expose
	private String formattedInterestPaymentAmount;
	/**
	 * These two strings are the lower and upper bounds for the first payment date. No ordering
	 * between them is checked here; either may be null if the key is missing from the reply.
	 */
	@SerializedName("formattedMobilePossibleMinFirstPaymentDate")
	@Expose
	private String formattedMobilePossibleMinFirstPaymentDate;
	@SerializedName("formattedMobilePossibleMaxFirstPaymentDate")
	@Expose
	private String formattedMobilePossibleMaxFirstPaymentDate;
	@SerializedName("formattedRequestedLoanAmount")
	@Expose
	private String formattedRequestedLoanAmount;
	@SerializedName("formattedEndDateForMobile")
	@Expose
	private String formattedEndDateForMobile;
	@SerializedName("unitedCreditTypeCode")
	@Expose
	private String unitedCreditTypeCode;
	@SerializedName("formattedLoanStartDate")
	@Expose
	private String formattedLoanStartDate;
	@SerializedName("formattedLastPaymentDate")
	@Expose
	private String formattedLastPaymentDate;
	@SerializedName("formattedMobileLastPaymentDate")
	@Expose
	private String formattedMobileLastPaymentDate;
	@SerializedName("formattedMobileLoanStartDate")
	@Expose
	private String formattedMobileLoanStartDate;
	@SerializedName("formattedFirstPaymentDate")
	@Expose
	private String formattedFirstPaymentDate;
	@SerializedName("formattedEstimatedFirstMonthlyPaymentAmount")
	@Expose
	private String formattedEstimatedFirstMonthlyPaymentAmount;
	@SerializedName("formattedFixedPaymentAmount")
	@Expose
	private String formattedFixedPaymentAmount;
	@SerializedName("formattedCurrentPaymentAmount")
	@Expose
	private String formattedCurrentPaymentAmount;
	@SerializedName("formattedAdjustedInterestRate")
	@Expose
	private String formattedAdjustedInterestRate;
	@SerializedName("formattedAnnualVariableInterestRate")
	@Expose
	private String formattedAnnualVariableInterestRate;
	@SerializedName("formattedPrimeSpreadRate")
	@Expose
	private String formattedPrimeSpreadRate;
	/**
	 * The requested amount comes in raw here, and its display form comes in
	 * formattedRequestedLoanAmount. The attributes block carries its flags under the same key
	 * name.
	 */
	@SerializedName("requestedLoanAmount")
	@Expose
	private String requestedLoanAmount;

	/**
	 * This is an object, not a plain string: it holds a code plus the list of selectable purposes,
	 * which is separate from the single description in loanRequestedPurposeDescription below.
	 */
	@SerializedName("loanPurpose")
	@Expose
	private LoanPurpose loanPurpose;

	/**
	 * The amount limits are strings, so a check such as min <= requested <= max needs numeric
	 * parsing first. Comparing the strings directly orders them by characters, which puts "900"
	 * after "1000".
	 */
	@SerializedName("possibleMinLoanAmount")
	@Expose
	private String possibleMinLoanAmount;

	@SerializedName("possibleMaxLoanAmount")
	@Expose
	private String possibleMaxLoanAmount;

	@SerializedName("loanRequestedPurposeDescription")
	@Expose
	private String loanRequestedPurposeDescription;

	
	/**
	 * The period bounds and requestedLoanPeriod are also strings with no unit stated in this
	 * class. Any range check on the period has to parse all three.
	 */
	@SerializedName("loanMaxPeriod")
	@Expose
	private String loanMaxPeriod;
	
	@SerializedName("loanMinPeriod")
	@Expose
	private String loanMinPeriod;

	@SerializedName("requestedLoanPeriod")
	@Expose
	private String requestedLoanPeriod;
	
	/**
	 * The creation timestamp is kept raw, with a separate formatted copy. No conversion between
	 * them happens in this class.
	 */
	@SerializedName("loanRequestCreateTimestamp")
	@Expose
	private String loanRequestCreateTimestamp;

	@SerializedName("formattedLoanRequestCreateTimestamp")
	@Expose
	private String formattedLoanRequestCreateTimestamp;

	/**
	 * Both payment-count fields are plain strings read straight from the reply, with flags under
	 * the same key names in the attributes block.
	 */
	@SerializedName("monthlyLoanPaymentNumber")
	@Expose
	private String monthlyLoanPaymentNumber;

	@SerializedName("sequentMonthlyLoanPaymentNumber")
	@Expose
	private String sequentMonthlyLoanPaymentNumber;

	public String getFormattedMobilePossibleMinFirstPaymentDate() {
		return formattedMobilePossibleMinFirstPaymentDate;
	}

	public String getFormattedMobilePossibleMaxFirstPaymentDate() {
		return formattedMobilePossibleMaxFirstPaymentDate;
	}

	
	
	public String getRequestedLoanAmount() {
		return requestedLoanAmount;
	}
	public LoanPurpose getLoanPurpose() {
		return loanPurpose;
	}
	public String getUnitedCreditTypeCode() {
		return unitedCreditTypeCode;
	}

	public String getPossibleMinLoanAmount() {
		return possibleMinLoanAmount;
	}

	public String getPossibleMaxLoanAmount() {
		return possibleMaxLoanAmount;
	}

	/* Messages */
	@SerializedName("messagesMap")
	@Expose
	private MessageMap messagesMap;

	/**
	 * Returns null when the reply has no "messagesMap" key. Callers chaining into its lists should
	 * check each level.
	 */
	public MessageMap getMessagesMap() {
		return messagesMap;
	}

	public String getLoanMaxPeriod() {
		return loanMaxPeriod;
	}

	public String getLoanMinPeriod() {
		return loanMinPeriod;
	}

	public String getMonthlyLoanPaymentNumber() {
		return monthlyLoanPaymentNumber;
	}

	public String getLoanRequestCreateTimestamp() {
		return loanRequestCreateTimestamp;
	}

	public String getFormattedLoanRequestCreateTimestamp() {
		return formattedLoanRequestCreateTimestamp;
	}

	public String getLoanRequestedPurposeDescription() {
		return loanRequestedPurposeDescription;
	}

	public String getRequestedLoanPeriod() {
		return requestedLoanPeriod;
	}

	public String getSequentMonthlyLoanPaymentNumber() {
		return sequentMonthlyLoanPaymentNumber;
	}

	public String getEndDateEstimatedPaymentAmount() {
		return endDateEstimatedPaymentAmount;
	}

	public String getUtilizationPartyBalanceAmount() {
		return utilizationPartyBalanceAmount;
	}

	public String getPaymentsSpreadMethodDescription() {
		return paymentsSpreadMethodDescription;
	}

	public String getCollectionCommissionTotalAmount() {
		return collectionCommissionTotalAmount;
	}

	public String getFormattedEndDateEstimatedPaymentAmount() {
		return formattedEndDateEstimatedPaymentAmount;
	}

	public String getFormattedPaymentAmount() {
		return formattedPaymentAmount;
	}

	public String getFormattedNextPaymentAmountInCurrentMonth() {
		return formattedNextPaymentAmountInCurrentMonth;
	}

	public String getFormattedInterestPaymentAmount() {
		return formattedInterestPaymentAmount;
	}

	/**
	 * Groups screen texts by the element they belong to. Each list is null if its key is absent
	 * and empty if the server sends an empty array, so callers must treat both cases.
	 */
	public class MessageMap {
		@SerializedName("mainHeader")
		@Expose
		private List<MessageEntity> mainHeader;

		public List<MessageEntity> getMainHeader() {
			return mainHeader;
		}

		@SerializedName("secondPaymentAmountTxt")
		@Expose
		private List<MessageEntity> secondPaymentAmountTxt;

		public List<MessageEntity> getSecondPaymentAmountTxt() {
			return secondPaymentAmountTxt;
		}

		@SerializedName("paymentAmountTxt")
		@Expose
		private List<MessageEntity> paymentAmountTxt;

		/**
		 * infoTxt and the other lists below follow the same shape: a list of MessageEntity, with
		 * order as received.
		 */
		@SerializedName("infoTxt")
		@Expose
		private List<MessageEntity> infoTxt;

	

		@SerializedName("loanPeriodTxt")
		@Expose
		private List<MessageEntity> loanPeriodTxt;

		@SerializedName("loanGoalTxt")
		@Expose
		private List<MessageEntity> loanGoalTxt;

		@SerializedName("annualVariableInterestRateTxt")
		@Expose
		private List<MessageEntity> annualVariableInterestRateTxt;

		@SerializedName("loanAmountTxt")
		@Expose
		private List<MessageEntity> loanAmountTxt;

		public List<MessageEntity> getInfoTxt() {
			return infoTxt;
		}

		public List<MessageEntity> getLoanPeriodTxt() {
			return loanPeriodTxt;
		}

		public List<MessageEntity> getLoanGoalTxt() {
			return loanGoalTxt;
		}

		public List<MessageEntity> getAnnualVariableInterestRateTxt() {
			return annualVariableInterestRateTxt;
		}

		public List<MessageEntity> getLoanAmountTxt() {
			return loanAmountTxt;
		}

		public List<MessageEntity> getPaymentAmountTxt() {
			return paymentAmountTxt;
		}
	}

	/**
	 * A single server message: a type code, a message code, the text shown on screen, and a
	 * record/table number pair. All are strings, with no lookup or formatting applied here.
	 */
	public class MessageEntity {
		@SerializedName("messageTypeCode")
		@Expose
		private String messageTypeCode;
		@SerializedName("messageCode")
		@Expose
		private String messageCode;
		@SerializedName("screenCommentText")
		@Expose
		private String screenCommentText;
		@SerializedName("recordNumber")
		@Expose
		private String recordNumber;
		@SerializedName("tableNumber")
		@Expose
		private String tableNumber;

		public String getRecordNumber() {
			return recordNumber;
		}

		public String getMessageCode() {
			return messageCode;
		}

		public String getTableNumber() {
			return tableNumber;
		}

		public String getMessageTypeCode() {
			return messageTypeCode;
		}

		public String getScreenCommentText() {
			return screenCommentText;
		}
	}

	/* MetaData */
	@SerializedName("metadata")
	@Expose
	private MetaData metaData;

	/**
	 * The JSON key is "metadata" in lower case, while the Java field is metaData. Renaming either
	 * side without the other leaves this null.
	 */
	public MetaData getMetaData() {
		return metaData;
	}

	/**
	 * Pairs a purpose code with its list of choices. The list keeps the server's order, which is
	 * the order the choices would be shown in if a caller lists them as received.
	 */
	public class LoanPurpose {
		@SerializedName("code")
		@Expose
		private String code;

		@SerializedName("values")
		@Expose
		private List<LoanPurposeValue> values;

		public List<LoanPurposeValue> getValues() {
			return values;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * One selectable purpose: a loan-purpose code, a product-purpose code and a readable
	 * description.
	 */
	public class LoanPurposeValue {
		@SerializedName("loanPurpose")
		@Expose
		private String loanPurposeCode;

		@SerializedName("productPurposeCode")
		@Expose
		private String productPurposeCode;

		@SerializedName("loanRequestedPurposeDescription")
		@Expose
		private String loanRequestedPurposeDescription;

		public String getProductPurposeCode() {
			return productPurposeCode;
		}

		public String getLoanRequestedPurposeDescription() {
			return loanRequestedPurposeDescription;
		}

		public String getLoanPurposeCode() {
			return loanPurposeCode;
		}
		
		/**
		 * Returns only the description. Code that displays this object through toString shows that
		 * text, and gets null when the reply left the description out.
		 */
		@Override
		public String toString() {
			return loanRequestedPurposeDescription;
		}
	}

	/* Attributes taken from the metadata */
	public class MetaData {

		/**
		 * The attributes map field names to their display flags, and messages holds one
		 * error-message object, not a list.
		 */
		@SerializedName("attributes")
		@Expose
		private CreditLoanStep1Attributes attributes;
		/**
		 * A single ErrorMessagesEntity. If the server sends an array under "messages", it will not
		 * fit this type.
		 */
		@SerializedName("messages")
		@Expose
		private ErrorMessagesEntity messages;

		public ErrorMessagesEntity getMessages() {
			return messages;
		}

		public CreditLoanStep1Attributes getAttributes() {
			return attributes;
		}

	}

	/**
	 * Display flags keyed by field name. Most keys are raw names such as paymentAmount or endDate,
	 * while the top level often holds only the formatted counterpart. A few keys, such as
	 * principalPaymentFrequencyDescription, have no top-level field at all, so code matching flags
	 * to values has to pair them by name itself.
	 */
	public class CreditLoanStep1Attributes {

		@SerializedName("monthlyLoanPaymentNumber")
		@Expose
		private CreditLoanStep1MetaData monthlyLoanPaymentNumber;
		
		@SerializedName("primeSpreadRate")
		@Expose
		private CreditLoanStep1MetaData primeSpreadRate;

		@SerializedName("loanRequestCreateTimestamp")
		@Expose
		private CreditLoanStep1MetaData loanRequestCreateTimestamp;

		@SerializedName("principalPaymentFrequencyDescription")
		@Expose
		private CreditLoanStep1MetaData principalPaymentFrequencyDescription;

		@SerializedName("nextPaymentAmountInCurrentMonth")
		@Expose
		private CreditLoanStep1MetaData nextPaymentAmountInCurrentMonth;

		@SerializedName("fixedPaymentAmount")
		@Expose
		private CreditLoanStep1MetaData fixedPaymentAmount;

		@SerializedName("loanPurpose")
		@Expose
		private CreditLoanStep1MetaData loanPurpose;

		@SerializedName("loanStartDate")
		@Expose
		private CreditLoanStep1MetaData loanStartDate;

		@SerializedName("requestedLoanPeriod")
		@Expose
		private CreditLoanStep1MetaData requestedLoanPeriod;

		@SerializedName("adjustedInterestRate")
		@Expose
		private CreditLoanStep1MetaData adjustedInterestRate;

		@SerializedName("sequentMonthlyLoanPaymentNumber")
		@Expose
		private CreditLoanStep1MetaData sequentMonthlyLoanPaymentNumber;

		@SerializedName("endDateEstimatedPaymentAmount")
		@Expose
		private CreditLoanStep1MetaData endDateEstimatedPaymentAmount;

		@SerializedName("paymentAmount")
		@Expose
		private CreditLoanStep1MetaData paymentAmount;

		@SerializedName("annualVariableInterestRate")
		@Expose
		private CreditLoanStep1MetaData annualVariableInterestRate;

		@SerializedName("endDate")
		@Expose
		private CreditLoanStep1MetaData endDate;

		@SerializedName("utilizationPartyBalanceAmount")
		@Expose
		private CreditLoanStep1MetaData utilizationPartyBalanceAmount;

		@SerializedName("estimatedFirstMonthlyPaymentAmount")
		@Expose
		private CreditLoanStep1MetaData estimatedFirstMonthlyPaymentAmount;

		@SerializedName("firstPaymentDate")
		@Expose
		private CreditLoanStep1MetaData firstPaymentDate;

		@SerializedName("paymentsSpreadMethodDescription")
		@Expose
		private CreditLoanStep1MetaData paymentsSpreadMethodDescription;

		@SerializedName("collectionCommissionTotalAmount")
		@Expose
		private CreditLoanStep1MetaData collectionCommissionTotalAmount;

		@SerializedName("currentPaymentAmount")
		@Expose
		private CreditLoanStep1MetaData currentPaymentAmount;

		@SerializedName("lastPaymentDate")
		@Expose
		private CreditLoanStep1MetaData lastPaymentDate;

		@SerializedName("interestPaymentAmount")
		@Expose
		private CreditLoanStep1MetaData interestPaymentAmount;

		@SerializedName("requestedLoanAmount")
		@Expose
		private CreditLoanStep1MetaData requestedLoanAmount;
		
		/**
		 * Each getter returns null when the metadata omits that key, so a caller reading a flag
		 * must handle a missing entry before calling getHidden and the others.
		 */
		@SerializedName("loanRequestedPurposeDescription")
		@Expose
		private CreditLoanStep1MetaData loanRequestedPurposeDescription;

		
		public CreditLoanStep1MetaData getMonthlyLoanPaymentNumber() {
			return monthlyLoanPaymentNumber;
		}
		
		public CreditLoanStep1MetaData getPrimeSpreadRate() {
			return primeSpreadRate;
		}

		public CreditLoanStep1MetaData getLoanRequestCreateTimestamp() {
			return loanRequestCreateTimestamp;
		}

		public CreditLoanStep1MetaData getPrincipalPaymentFrequencyDescription() {
			return principalPaymentFrequencyDescription;
		}

		public CreditLoanStep1MetaData getLoanPurpose() {
			return loanPurpose;
		}

		public CreditLoanStep1MetaData getNextPaymentAmountInCurrentMonth() {
			return nextPaymentAmountInCurrentMonth;
		}

		public CreditLoanStep1MetaData getFixedPaymentAmount() {
			return fixedPaymentAmount;
		}

		public CreditLoanStep1MetaData getLoanStartDate() {
			return loanStartDate;
		}

		public CreditLoanStep1MetaData getRequestedLoanPeriod() {
			return requestedLoanPeriod;
		}

		public CreditLoanStep1MetaData getAdjustedInterestRate() {
			return adjustedInterestRate;
		}

		public CreditLoanStep1MetaData getSequentMonthlyLoanPaymentNumber() {
			return sequentMonthlyLoanPaymentNumber;
		}

		public CreditLoanStep1MetaData getEndDateEstimatedPaymentAmount() {
			return endDateEstimatedPaymentAmount;
		}

		public CreditLoanStep1MetaData getPaymentAmount() {
			return paymentAmount;
		}

		public CreditLoanStep1MetaData getAnnualVariableInterestRate() {
			return annualVariableInterestRate;
		}

		public CreditLoanStep1MetaData getEndDate() {
			return endDate;
		}

		public CreditLoanStep1MetaData getUtilizationPartyBalanceAmount() {
			return utilizationPartyBalanceAmount;
		}

		public CreditLoanStep1MetaData getEstimatedFirstMonthlyPaymentAmount() {
			return estimatedFirstMonthlyPaymentAmount;
		}

		public CreditLoanStep1MetaData getFirstPaymentDate() {
			return firstPaymentDate;
		}

		public CreditLoanStep1MetaData getCurrentPaymentAmount() {
			return currentPaymentAmount;
		}

		public CreditLoanStep1MetaData getLastPaymentDate() {
			return lastPaymentDate;
		}

		public CreditLoanStep1MetaData getPaymentsSpreadMethodDescription() {
			return paymentsSpreadMethodDescription;
		}

		public CreditLoanStep1MetaData getInterestPaymentAmount() {
			return interestPaymentAmount;
		}

		public CreditLoanStep1MetaData getCollectionCommissionTotalAmount() {
			return collectionCommissionTotalAmount;
		}

		public CreditLoanStep1MetaData getRequestedLoanAmount() {
			return requestedLoanAmount;
		}

		public CreditLoanStep1MetaData getLoanRequestedPurposeDescription() {
			return loanRequestedPurposeDescription;
		}

	}

	/**
	 * Three primitive flags. A key missing from the JSON leaves its flag at the Java default of
	 * false, so "not hidden, not required, not disabled" cannot be told apart from an absent
	 * setting.
	 */
	public class CreditLoanStep1MetaData {

		@SerializedName("hidden")
		@Expose
		private boolean hidden;

		@SerializedName("required")
		@Expose
		private boolean required;

		@SerializedName("disabled")
		@Expose
		private boolean disabled;

		public boolean getHidden() {
			return hidden;
		}

		public boolean getDisabled() {
			return disabled;
		}

		public boolean getRequired() {
			return required;
		}

	}

	/**
	 * An error entry with its description, code and severity, all as strings. No severity values
	 * are defined or checked in this class.
	 */
	public class ErrorMessagesEntity {

		@SerializedName("messageDescription")
		@Expose
		private String messageDescription;

		@SerializedName("messageCode")
		@Expose
		private String messageCode;

		@SerializedName("severity")
		@Expose
		private String severity;

		public String getMessageDescription() {
			return messageDescription;
		}

		public String getMessageCode() {
			return messageCode;
		}

		public String getSeverity() {
			return severity;
		}
	}
	
	/**
	 * The end date formatted for mobile display, with no raw end-date field at top level. Its
	 * flags come from the "endDate" attribute.
	 */
	public String getFormattedEndDateForMobile() {
		return formattedEndDateForMobile;
	}
	
	public String getFormattedRequestedLoanAmount() {
		return formattedRequestedLoanAmount;
	}
	
	public String getFormattedLoanStartDate() {
		return formattedLoanStartDate;
	}
	
	public String getFormattedLastPaymentDate() {
		return formattedLastPaymentDate;
	}
	
	public String getFormattedMobileLastPaymentDate() {
		return formattedMobileLastPaymentDate;
	}
	
	/**
	 * This mobile-formatted start date and formattedLoanStartDate are separate fields that the
	 * server fills independently. Pick one per screen.
	 */
	public String getFormattedMobileLoanStartDate() {
		return formattedMobileLoanStartDate;
	}
	
	public String getFormattedFirstPaymentDate() {
		return formattedFirstPaymentDate;
	}
	
	public String getFormattedEstimatedFirstMonthlyPaymentAmount() {
		return formattedEstimatedFirstMonthlyPaymentAmount;
	}
	
	public String getFormattedFixedPaymentAmount() {
		return formattedFixedPaymentAmount;
	}

	public String getFormattedCurrentPaymentAmount() {
		return formattedCurrentPaymentAmount;
	}

	/**
	 * The rate strings below are display-ready. The attributes block holds their flags under
	 * adjustedInterestRate, primeSpreadRate and annualVariableInterestRate.
	 */
	public String getFormattedAdjustedInterestRate() {
		return formattedAdjustedInterestRate;
	}

	public String getFormattedPrimeSpreadRate() {
		return formattedPrimeSpreadRate;
	}
	
	/**
	 * Returns the formatted annual variable rate. The text explaining it is in
	 * MessageMap.getAnnualVariableInterestRateTxt.
	 */
	public String getFormattedAnnualVariableInterestRate() {
		return formattedAnnualVariableInterestRate;
	}
}
