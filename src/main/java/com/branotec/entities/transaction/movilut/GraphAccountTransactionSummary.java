/*
 * Extends a summary type with a collection of ItraForGraph objects, a maxValue kept in both raw
 * and formatted form, and a from/to limit pair. Each of these is stored and returned through a
 * plain getter and setter.
 */
package com.branotec.entities.transaction.movilut;

import java.util.Collection;

/**
 * This extends the TransactionSummary of this package, not the com.branotec.entities.transaction one
 * used by GroupedTransfersStep2 and GroupedTransfersRTGSResult.
 */
public class GraphAccountTransactionSummary extends TransactionSummary {
    private String maxValue;
    /**
     * maxValue and maxValueFormatted are not linked, and nothing compares maxValue with the yitrot
     * collection, so callers must set both to match.
     */
    private String maxValueFormatted;
	private Collection<ItraForGraph> yitrot;
	private String fromLimitDate;
	private String toLimitDate;
	
	
    public String getMaxValueFormatted() {
		return maxValueFormatted;
	}
	public void setMaxValueFormatted(String maxValueFormatted) {
		this.maxValueFormatted = maxValueFormatted;
	}
	public Collection<ItraForGraph> getYitrot() {
		return yitrot;
	}
	public void setYitrot(Collection<ItraForGraph> ytrot) {
		this.yitrot = ytrot;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public String getFromLimitDate() {
		return fromLimitDate;
	}
	public void setFromLimitDate(String fromLimitDate) {
		this.fromLimitDate = fromLimitDate;
	}
	public String getToLimitDate() {
		return toLimitDate;
	}
	public void setToLimitDate(String toLimitDate) {
		this.toLimitDate = toLimitDate;
	}
	
	
	
	
	
}
