/*
 * Groups a collection of AmlaItem values with a title, a comment and an indicator string, all held
 * as given through plain accessors.
 */
package com.branotec.entities.transaction.movilut;

import java.util.Collection;

public class AmlotGeneric {

	private String comment;
	private String sachAmlaTitleMkzr;
	/**
	 * Amlot declares a field of the same name; each class keeps its own value.
	 */
	private String amlaDetailsIndicator;
	private String melelAmlaTitle;
	/**
	 * Typed as Collection, so callers get no ordering or index access. The getter returns the
	 * stored collection itself.
	 */
	private Collection<AmlaItem> values;

	public Collection<AmlaItem> getValues() {
		return values;
	}
	public void setValues(Collection<AmlaItem> values) {
		this.values = values;
	}
	public String getMelelAmlaTitle() {
		return melelAmlaTitle;
	}
	public void setMelelAmlaTitle(String melelAmlaTitle) {
		this.melelAmlaTitle = melelAmlaTitle;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getSachAmlaTitleMkzr() {
		return sachAmlaTitleMkzr;
	}
	public void setSachAmlaTitleMkzr(String sachAmlaTitleMkzr) {
		this.sachAmlaTitleMkzr = sachAmlaTitleMkzr;
	}
	public String getAmlaDetailsIndicator() {
		return amlaDetailsIndicator;
	}
	public void setAmlaDetailsIndicator(String amlaDetailsIndicator) {
		this.amlaDetailsIndicator = amlaDetailsIndicator;
	}

}
