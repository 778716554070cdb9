/*
 * Adds nothing to CreditCardsFutureTrxSummary, so past results reuse the same card list and
 * CreditCardInfo fields.
 */
package com.branotec.entities.transaction;

public class CreditCardsPastTrxSummary extends CreditCardsFutureTrxSummary
{

}
