/*
 * Holds the attributes of a request to open a new deposit, with each one as its own nullable
 * wrapper type that defaults to null. Callers set only the attributes they need, by name, and
 * every other attribute stays null.
 */
package com.branotec.bl.model.request.openNewDeposit

/**
 * Attributes() with no arguments gives an instance where all 28 properties are null. Equality,
 * hashCode and the componentN functions follow the order of the parameters, so reordering them
 * breaks positional calls and destructuring. Use copy(depositingAmount = x) to change one field
 * and keep the rest.
 */
data class Attributes(
	val executingTime: ExecutingTime? = null,
	val productFreeText: ProductFreeText? = null,
	val productPurposeCode: ProductPurposeCode? = null,
	val fullProductName: FullProductName? = null,
	val subscriptionDate: SubscriptionDate? = null,
	val interestCreditingMethodDescription: InterestCreditingMethodDescription? = null,
	val interestPaymentDescription: InterestPaymentDescription? = null,
	val referenceNumber: ReferenceNumber? = null,
	val executingDate: ExecutingDate? = null,
	val minDepositAmount: MinDepositAmount? = null,
	val interestCalculatingMethodDescription: InterestCalculatingMethodDescription? = null,
	val objectiveAmount: ObjectiveAmount? = null,
	val periodRangeDescription: PeriodRangeDescription? = null,
	val currencyDescription: CurrencyDescription? = null,
	val periodUntilNextEvent: PeriodUntilNextEvent? = null,
	val depositingAmount: DepositingAmount? = null,
	val eventNumber: EventNumber? = null,
	val productRenewalIndication: ProductRenewalIndication? = null,
	val hebrewPurposeDescription: HebrewPurposeDescription? = null,
	val productNumber: ProductNumber? = null,
	val interestPaymentCode: InterestPaymentCode? = null,
	val objectiveDate: ObjectiveDate? = null,
	val nextExitDate: NextExitDate? = null,
	val systemCode: SystemCode? = null,
	val validityDate: ValidityDate? = null,
	val requestedRenewalNumber: RequestedRenewalNumber? = null,
	val standingOrderAmount: StandingOrderAmount? = null,
	val paymentDate: PaymentDate? = null
)
