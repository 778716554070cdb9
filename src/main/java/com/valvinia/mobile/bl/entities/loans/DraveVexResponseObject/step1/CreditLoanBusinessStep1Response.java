/*
 * Holds the first-step response of a business credit loan wizard as Gson maps it from JSON. Each
 * field takes the value of the JSON key named in its @SerializedName, and each getter returns that
 * value unchanged, including null. Amounts, rates and dates are plain strings, not numbers or
 * dates, so this class does no parsing or arithmetic. The two payment-option objects each carry a
 * code and a list of choices. The metadata object carries a server message plus per-input flags
 * that mark each input as hidden, disabled or required.
 */
package com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson also fills fields declared in superclasses, so any fields the wizard base type declares are
 * read from the same JSON body.
 */
public class CreditLoanBusinessStep1Response extends BnhpWizardRestResponseEntity {

	/**
	 * The JSON key is "metadata" with a lower-case d, while the field is metaData; a key spelled
	 * any other way leaves this field null.
	 */
	@Expose
	@SerializedName("metadata")
	private MetaData metaData;

	/**
	 * From here to the rates, every value is kept as the server's string, with no locale or number
	 * handling; a key missing from the JSON leaves its field null.
	 */
	@Expose
	@SerializedName("formattedEndDateEstimatedPaymentAmount")
	private String formattedEndDateEstimatedPaymentAmount;

	@Expose
	@SerializedName("formattedPaymentAmount")
	private String formattedPaymentAmount;

	@Expose
	@SerializedName("formattedNextPaymentAmountInCurrentMonth")
	private String formattedNextPaymentAmountInCurrentMonth;

	@Expose
	@SerializedName("formattedInterestPaymentAmount")
	private String formattedInterestPaymentAmount;

	@Expose
	@SerializedName("formattedEndDateForMobile")
	private String formattedEndDateForMobile;

	@Expose
	@SerializedName("formattedRequestedLoanAmount")
	private String formattedRequestedLoanAmount;

	@Expose
	@SerializedName("formattedLoanStartDate")
	private String formattedLoanStartDate;

	@Expose
	@SerializedName("formattedLastPaymentDate")
	private String formattedLastPaymentDate;

	/**
	 * Each date comes in a plain and a "Mobile" variant under separate keys, and neither is
	 * derived from the other here, so the two can differ.
	 */
	@Expose
	@SerializedName("formattedPossibleMaxFirstPaymentDate")
	private String formattedPossibleMaxFirstPaymentDate;

	@Expose
	@SerializedName("formattedMobileLastPaymentDate")
	private String formattedMobileLastPaymentDate;

	@Expose
	@SerializedName("formattedMobilePossibleMinFirstPaymentDate")
	private String formattedMobilePossibleMinFirstPaymentDate;

	@Expose
	@SerializedName("formattedPossibleMinFirstPaymentDate")
	private String formattedPossibleMinFirstPaymentDate;

	@Expose
	@SerializedName("formattedMobileLoanStartDate")
	private String formattedMobileLoanStartDate;

	@Expose
	@SerializedName("formattedFirstPaymentDate")
	private String formattedFirstPaymentDate;

	@Expose
	@SerializedName("formattedMobilePossibleMaxFirstPaymentDate")
	private String formattedMobilePossibleMaxFirstPaymentDate;

	@Expose
	@SerializedName("formattedMobileFirstPaymentDate")
	private String formattedMobileFirstPaymentDate;

	@Expose
	@SerializedName("formattedEstimatedFirstMonthlyPaymentAmount")
	private String formattedEstimatedFirstMonthlyPaymentAmount;

	@Expose
	@SerializedName("formattedFixedPaymentAmount")
	private String formattedFixedPaymentAmount;

	@Expose
	@SerializedName("formattedCurrentPaymentAmount")
	private String formattedCurrentPaymentAmount;

	@Expose
	@SerializedName("formattedAdjustedInterestRate")
	private String formattedAdjustedInterestRate;

	@Expose
	@SerializedName("formattedNominalInterestRate")
	private String formattedNominalInterestRate;

	@Expose
	@SerializedName("formattedPrimeSpreadRate")
	private String formattedPrimeSpreadRate;

	@Expose
	@SerializedName("formattedAnnualVariableInterestRate")
	private String formattedAnnualVariableInterestRate;

	/**
	 * This key holds an object with a code and a values list, not a bare code string; if the
	 * server sends a plain string here, Gson fails to parse the response.
	 */
	@Expose
	@SerializedName("principalPaymentFrequencyCode")
	private PrincipalPaymentFrequencyJsonObject principalPaymentFrequencyCode;

	@Expose
	@SerializedName("paymentsSpreadMethodCode")
	private PaymentsSpreadMethodJsonObject paymentsSpreadMethodCode;


	/**
	 * This description is stored beside the object above and is not looked up from its values
	 * list, so nothing here keeps the two in step.
	 */
	@Expose
	@SerializedName("principalPaymentFrequencyDescription")
	private String principalPaymentFrequencyDescription;

	@Expose
	@SerializedName("paymentsSpreadMethodDescription")
	private String paymentsSpreadMethodDescription;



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

	public String getFormattedPossibleMaxFirstPaymentDate() {
		return formattedPossibleMaxFirstPaymentDate;
	}

	public String getFormattedMobileLastPaymentDate() {
		return formattedMobileLastPaymentDate;
	}

	public String getFormattedMobilePossibleMinFirstPaymentDate() {
		return formattedMobilePossibleMinFirstPaymentDate;
	}

	public String getFormattedPossibleMinFirstPaymentDate() {
		return formattedPossibleMinFirstPaymentDate;
	}

	public String getFormattedMobileLoanStartDate() {
		return formattedMobileLoanStartDate;
	}

	public String getFormattedFirstPaymentDate() {
		return formattedFirstPaymentDate;
	}

	public String getFormattedMobilePossibleMaxFirstPaymentDate() {
		return formattedMobilePossibleMaxFirstPaymentDate;
	}

	public String getFormattedMobileFirstPaymentDate() {
		return formattedMobileFirstPaymentDate;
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

	public String getFormattedAdjustedInterestRate() {
		return formattedAdjustedInterestRate;
	}

	public String getFormattedNominalInterestRate() {
		return formattedNominalInterestRate;
	}

	public String getFormattedPrimeSpreadRate() {
		return formattedPrimeSpreadRate;
	}

	public String getFormattedAnnualVariableInterestRate() {
		return formattedAnnualVariableInterestRate;
	}

	/**
	 * Callers read getValues() for the offered choices and getCode() for the code; the whole
	 * object is null if the key was absent.
	 */
	public PrincipalPaymentFrequencyJsonObject getPrincipalPaymentFrequencyCode() {
		return principalPaymentFrequencyCode;
	}

	public PaymentsSpreadMethodJsonObject getPaymentsSpreadMethodCode() {
		return paymentsSpreadMethodCode;
	}

	/**
	 * This is an inner, non-static class that pairs a code with the list of principal payment
	 * frequency options. The values field is null when its key is missing, so check it before
	 * iterating.
	 */
	public class PrincipalPaymentFrequencyJsonObject{

		@Expose
		@SerializedName("values")
		private List<PrincipalPaymentFrequency> values;

		@Expose
		@SerializedName("code")
		private String code;

		public List<PrincipalPaymentFrequency> getValues() {
			return values;
		}

		public String getCode() {
			return code;
		}
	}
	/**
	 * This has the same shape as the frequency object above, holding a code and a list of options,
	 * but for the payments spread method.
	 */
	public class PaymentsSpreadMethodJsonObject{

		@Expose
		@SerializedName("values")
		private List<PaymentsSpreadMethod> values;

		@Expose
		@SerializedName("code")
		private String code;

		public List<PaymentsSpreadMethod> getValues() {
			return values;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * One selectable frequency option, with a code and a readable description.
	 */
	public class PrincipalPaymentFrequency{

		@Expose
		@SerializedName("principalPaymentFrequencyCode")
		private String principalPaymentFrequencyCode;


		@Expose
		@SerializedName("principalPaymentFrequencyDescription")
		private String principalPaymentFrequencyDescription;

		public String getPrincipalPaymentFrequencyCode() {
			return principalPaymentFrequencyCode;
		}

		public String getPrincipalPaymentFrequencyDescription() {
			return principalPaymentFrequencyDescription;
		}

		/**
		 * This returns the description, so wherever an option is shown through toString the user
		 * sees readable text. If the description was absent, it returns null, and string
		 * concatenation prints that as "null".
		 */
		@Override
		public String toString() {
			return principalPaymentFrequencyDescription;
		}
	}
	/**
	 * One selectable spread-method option, with a code and a readable description.
	 */
	public class PaymentsSpreadMethod{

		@Expose
		@SerializedName("paymentsSpreadMethodCode")
		private String paymentsSpreadMethodCode;


		@Expose
		@SerializedName("paymentsSpreadMethodDescription")
		private String paymentsSpreadMethodDescription;

		public String getPaymentsSpreadMethodCode() {
			return paymentsSpreadMethodCode;
		}

		public String getPaymentsSpreadMethodDescription() {
			return paymentsSpreadMethodDescription;
		}

		/**
		 * Like the frequency option, this returns the description and can return null when that
		 * key was missing.
		 */
		@Override
		public String toString() {
			return paymentsSpreadMethodDescription;
		}
	}

	public String getPrincipalPaymentFrequencyDescription() {
		return principalPaymentFrequencyDescription;
	}

	public String getPaymentsSpreadMethodDescription() {
		return paymentsSpreadMethodDescription;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	/**
	 * Groups the server's message with the per-input flags. Messages is a single object, not a
	 * list, so this shape holds at most one message per response.
	 */
	public class MetaData{

		@Expose
		@SerializedName("messages")
		private ErrorMessagesEntity messages;

		@Expose
		@SerializedName("attributes")
		private CreditLoanBusinessStep1Attributes attributes;

		public ErrorMessagesEntity getMessages() {
			return messages;
		}

		public CreditLoanBusinessStep1Attributes getAttributes() {
			return attributes;
		}
	}
	/**
	 * Each field is keyed by the name of an input in this step and carries that input's flags. If
	 * an input has no entry, its getter returns null rather than default flags, so callers must
	 * check for null before reading them.
	 */
	public class CreditLoanBusinessStep1Attributes {
		@Expose
		@SerializedName("paymentsSpreadMethodCode")
		private CreditLoanBusinessStep1MetaData paymentsSpreadMethodCode;

		@Expose
		@SerializedName("firstPaymentDate")
		private CreditLoanBusinessStep1MetaData firstPaymentDate;

		@Expose
		@SerializedName("principalPaymentFrequencyCode")
		private CreditLoanBusinessStep1MetaData principalPaymentFrequencyCode;

		@Expose
		@SerializedName("endDate")
		private CreditLoanBusinessStep1MetaData endDate;

		@Expose
		@SerializedName("paymentsSpreadMethodDescription")
		private CreditLoanBusinessStep1MetaData paymentsSpreadMethodDescription;

		@Expose
		@SerializedName("principalPaymentFrequencyDescription")
		private CreditLoanBusinessStep1MetaData principalPaymentFrequencyDescription;

		public CreditLoanBusinessStep1MetaData getPaymentsSpreadMethodCode() {
			return paymentsSpreadMethodCode;
		}

		public CreditLoanBusinessStep1MetaData getFirstPaymentDate() {
			return firstPaymentDate;
		}

		public CreditLoanBusinessStep1MetaData getPrincipalPaymentFrequencyCode() {
			return principalPaymentFrequencyCode;
		}

		public CreditLoanBusinessStep1MetaData getEndDate() {
			return endDate;
		}

		public CreditLoanBusinessStep1MetaData getPaymentsSpreadMethodDescription() {
			return paymentsSpreadMethodDescription;
		}

		public CreditLoanBusinessStep1MetaData getPrincipalPaymentFrequencyDescription() {
			return principalPaymentFrequencyDescription;
		}
	}

	/**
	 * The flags are primitive booleans, so a key missing from the JSON reads as false, not null;
	 * an absent "required" cannot be told apart from an explicit false.
	 */
	public class CreditLoanBusinessStep1MetaData {
		@Expose
		@SerializedName("hidden")
		private boolean hidden;

		@Expose
		@SerializedName("disabled")
		private boolean disabled;

		@Expose
		@SerializedName("required")
		private boolean required;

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
	 * A single server message. Its code, description and severity are all kept as raw strings, and
	 * severity is not turned into levels here.
	 */
	public class ErrorMessagesEntity {
		@Expose
		@SerializedName("messageDescription")
		private String messageDescription;

		@Expose
		@SerializedName("messageCode")
		private String messageCode;

		@Expose
		@SerializedName("severity")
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

}
