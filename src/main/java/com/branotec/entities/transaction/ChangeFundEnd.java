/*
 * Empty subtype of CapitalMarketTransactionSummary that adds no members and differs only by type.
 */
package com.branotec.entities.transaction;

public class ChangeFundEnd extends CapitalMarketTransactionSummary
{

}
