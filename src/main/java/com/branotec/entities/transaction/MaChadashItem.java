/*
 * Holds one item as twenty-eight strings plus a list of WhatsNewActivity entries. The strings
 * cover amounts, category, topic, paper, record and reference codes, dates and text markers. Every
 * getter returns what its setter last stored, and unset fields are null. No value is parsed,
 * formatted or derived from another.
 */
package com.branotec.entities.transaction;

import java.util.List;

/**
 * Data that every item in "What's New" service has.
 *
 */
public class MaChadashItem    {
	/**
	 * sum and sumWithCurrency are separate fields, so setting sum does not fill in the
	 * currency-formatted text.
	 */
	private String sumWithCurrency;
	private String categoryKind;
	private String actionDesc;
	/**
	 * originalCategoryCode and categoryCode are separate fields; nothing here copies one into the
	 * other.
	 */
	private String originalCategoryCode;
	private String creditCardNumber;
	private String paperTypeCode;
	private String date;
	/**
	 * date, originalDate and originalDateShortFormatting are three independent strings; the short
	 * form is not computed from originalDate.
	 */
	private String originalDate;
	private String originalDateShortFormatting;
	private String sum;
	private String categoryName;
	private String categoryCode;
	/**
	 * topicName and topicId are stored separately, so setting the id does not look up the name.
	 */
	private String topicName;
	private String topicId;
	private String heara;
	/**
	 * asmachta, recordIndex, recordSourceCode, systemCode and textCode are plain strings with no
	 * validation or lookup.
	 */
	private String asmachta;
	/**
	 * iskaNumber and iskaNumberReversed are stored separately. No reversal is performed in this
	 * class, so callers must set both.
	 */
	private String iskaNumber;
	private String systemCode;
	private String textCode;
	private String recordSourceCode;
	private String recordIndex;
	/**
	 * newRow, realTime and conditional are Strings rather than booleans, so callers compare text,
	 * and null means unset.
	 */
	private String newRow;
	private String realTime;
	private String iskaNumberReversed;
	/**
	 * paperRic, paperName, paperTypeCode and paperTypeBursa are independent strings with no lookup
	 * between them.
	 */
	private String paperRic;
	private String paperName;
	private String paperTypeBursa;
	/**
	 * The activities list is stored and returned by reference, so changes made by the setter's
	 * caller or the getter's caller are shared.
	 */
	private List<WhatsNewActivity> activities;
	private String conditional;

	/**
	 * This is the constant returned by the static getSerialversionuid accessor.
	 */
	private static final long serialVersionUID = -1797859132486901101L;

	public String getOriginalDateShortFormatting() {
		return originalDateShortFormatting;
	}

	public void setOriginalDateShortFormatting(String originalDateShortFormatting) {
		this.originalDateShortFormatting = originalDateShortFormatting;
	}

	public String getConditional() {
		return conditional;
	}

	public void setConditional(String conditional) {
		this.conditional = conditional;
	}

	public String getSumWithCurrency() {
		return sumWithCurrency;
	}

	public void setSumWithCurrency(String sumWithCurrency) {
		this.sumWithCurrency = sumWithCurrency;
	}

	public String getCategoryKind() {
		return categoryKind;
	}

	public void setCategoryKind(String categoryKind) {
		this.categoryKind = categoryKind;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getTextCode() {
		return textCode;
	}

	public void setTextCode(String textCode) {
		this.textCode = textCode;
	}

	public String getRecordSourceCode() {
		return recordSourceCode;
	}

	public void setRecordSourceCode(String recordSourceCode) {
		this.recordSourceCode = recordSourceCode;
	}

	public String getActionDesc() {
		return actionDesc;
	}

	public void setActionDesc(String actionDesc) {
		this.actionDesc = actionDesc;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOriginalDate() {
		return originalDate;
	}

	public void setOriginalDate(String originalDate) {
		this.originalDate = originalDate;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	public void setCreditCardNumber(String creditCardNumber) {
		this.creditCardNumber = creditCardNumber;
	}

	public String getHeara() {
		return heara;
	}

	public void setHeara(String heara) {
		this.heara = heara;
	}

	public String getAsmachta() {
		return asmachta;
	}

	public void setAsmachta(String asmachta) {
		this.asmachta = asmachta;
	}

	public String getIskaNumber() {
		return iskaNumber;
	}

	public void setIskaNumber(String iskaNumber) {
		this.iskaNumber = iskaNumber;
	}

	public String getRecordIndex() {
		return recordIndex;
	}

	public void setRecordIndex(String recordIndex) {
		this.recordIndex = recordIndex;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getNewRow() {
		return newRow;
	}

	public void setNewRow(String newRow) {
		this.newRow = newRow;
	}

	public String getRealTime() {
		return realTime;
	}

	public void setRealTime(String realTime) {
		this.realTime = realTime;
	}

	public String getIskaNumberReversed() {
		return iskaNumberReversed;
	}

	public void setIskaNumberReversed(String iskaNumberReversed) {
		this.iskaNumberReversed = iskaNumberReversed;
	}

	public String getOriginalCategoryCode() {
		return originalCategoryCode;
	}

	public void setOriginalCategoryCode(String originalCategoryCode) {
		this.originalCategoryCode = originalCategoryCode;
	}

	public String getPaperRic() {
		return paperRic;
	}

	public void setPaperRic(String paperRic) {
		this.paperRic = paperRic;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getPaperTypeCode() {
		return paperTypeCode;
	}

	public void setPaperTypeCode(String paperTypeCode) {
		this.paperTypeCode = paperTypeCode;
	}

	public String getPaperTypeBursa() {
		return paperTypeBursa;
	}

	public void setPaperTypeBursa(String paperTypeBursa) {
		this.paperTypeBursa = paperTypeBursa;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null if setActivities was never called.
	 */
	public List<WhatsNewActivity> getActivities() {
		return activities;
	}

	public void setActivities(List<WhatsNewActivity> activities) {
		this.activities = activities;
	}
}
