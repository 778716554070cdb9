/*
 * Holds the loan attributes of a response as one immutable value, with each attribute in its own
 * wrapper type rather than a raw value. Every property is nullable and defaults to null, so an
 * instance can carry any subset of them.
 */
package com.ralraro.response.loan

/**
 * Because all 25 parameters have defaults, callers can pass any subset by name, and the JVM also
 * gets a no-argument constructor. Generated equals and hashCode compare every property, nulls
 * included, and copy changes only the named ones.
 */
data class Attributes(
    val pdfRestUrlMetadata: PdfRestUrlMetadata? = null,
    val monthlyLoanPaymentNumber: MonthlyLoanPaymentNumber? = null,
    val phoneNumberPrefix: PhoneNumberPrefix? = null,
    val loanStartDate: LoanStartDate? = null,
    val principalPaymentFrequencyCode: PrincipalPaymentFrequencyCode? = null,
    val firstPaymentDate: FirstPaymentDate? = null,
    val utilizationPartyBalanceAmount: UtilizationPartyBalanceAmount? = null,
    val annualVariableInterestRate: AnnualVariableInterestRate? = null,
    val creditRequestLastDate: CreditRequestLastDate? = null,
    val requestedLoanPeriod: RequestedLoanPeriod? = null,
    val interestPaymentFrequency: InterestPaymentFrequency? = null,
    val estimatedFirstMonthlyPaymentAmount: EstimatedFirstMonthlyPaymentAmount? = null,
    val currentPaymentAmount: CurrentPaymentAmount? = null,
    val phoneNumber: PhoneNumber? = null,
    val primeSpreadRate: PrimeSpreadRate? = null,
    val loanRequestedPurposeDescription: LoanRequestedPurposeDescription? = null,
    val sequentMonthlyLoanPaymentNumber: SequentMonthlyLoanPaymentNumber? = null,
    val fixedPaymentAmount: FixedPaymentAmount? = null,
    val lastPaymentDate: LastPaymentDate? = null,
    val loanPurpose: LoanPurpose? = null,
    val adjustedInterestRate: AdjustedInterestRate? = null,
    val loanRequestCreateTimestamp: LoanRequestCreateTimestamp? = null,
    val approvedCreditAmount: ApprovedCreditAmount? = null,
    val periodInMonths: PeriodInMonths? = null,
    val requestedLoanAmount: RequestedLoanAmount? = null
)
