/*
 * Models the JSON response that lists returned cheques as a Gson-bound object extending
 * BnhpWizardRestResponseEntity, adding the fields below to whatever that base class holds. Every
 * field is tagged @Expose with a @SerializedName equal to its field name. The class has only plain
 * getters and setters, so values pass through unchanged. The cheques themselves arrive as a list
 * of ReturnedChequesItem, and a nested Metadata object sits alongside them.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseReturnCheck extends BnhpWizardRestResponseEntity {

	@Expose
	@SerializedName("activityTypeCode")
	private int activityTypeCode;

	/**
	 * The switch and code fields are plain ints, so an absent key leaves them at 0, which cannot
	 * be told apart from a 0 sent by the server.
	 */
	@Expose
	@SerializedName("branchRedepositEnablingSwitch")
	private int branchRedepositEnablingSwitch;

	/**
	 * businessDay, startDate, endDate, executingDate and the retrieval dates are bare ints rather
	 * than date types; the readable forms come only from the separate formatted fields.
	 */
	@Expose
	@SerializedName("businessDay")
	private int businessDay;

	/**
	 * Typed List<Object>, so Gson fills it with generic values: JSON objects become maps and
	 * numbers become Doubles. A caller must cast each entry.
	 */
	@Expose
	@SerializedName("dishonoredReasons")
	private List<Object> dishonoredReasons;

	@Expose
	@SerializedName("endDate")
	private int endDate;

	@Expose
	@SerializedName("eventNumber")
	private int eventNumber;

	@Expose
	@SerializedName("executingDate")
	private int executingDate;

	@Expose
	@SerializedName("executingTime")
	private int executingTime;

	@Expose
	@SerializedName("formGenerateEnablingSwitch")
	private int formGenerateEnablingSwitch;

	@Expose
	@SerializedName("formattedBusinessDay")
	private String formattedBusinessDay;

	@Expose
	@SerializedName("formattedExecutingDateForMobile")
	private String formattedExecutingDateForMobile;

	@Expose
	@SerializedName("formattedExecutingTimeForMobile")
	private String formattedExecutingTimeForMobile;

	/**
	 * Typed Object rather than String, so a JSON string is kept as a String, null stays null, and
	 * any other shape becomes a map, list, Double or Boolean. The getter returns it untyped, and a
	 * caller must check before casting.
	 */
	@Expose
	@SerializedName("formattedRetrievalMaxDate")
	private Object formattedRetrievalMaxDate;

	@Expose
	@SerializedName("retrievalMaxDate")
	private int retrievalMaxDate;

	@Expose
	@SerializedName("retrievalMinDate")
	private int retrievalMinDate;

	/**
	 * Null when the key is absent and an empty list when the JSON array is empty, so callers need
	 * to handle both cases.
	 */
	@Expose
	@SerializedName("returnedCheques")
	private List<ReturnedChequesItem> returnedCheques;

	@Expose
	@SerializedName("startDate")
	private int startDate;

	/**
	 * Stored as a double, so an amount such as 0.1 is held only approximately, and summing or
	 * comparing amounts can show rounding differences.
	 */
	@Expose
	@SerializedName("totalChequesAmountPerPeriod")
	private double totalChequesAmountPerPeriod;

	@Expose
	@SerializedName("totalChequesQuantityPerPeriod")
	private int totalChequesQuantityPerPeriod;

	/**
	 * Parsed into a nested Metadata object; it stays null if the response has no metadata key.
	 */
	@Expose
	@SerializedName("metadata")
	private Metadata metadata;

	/**
	 * Like formattedRetrievalMaxDate, these formatted dates are typed Object, unlike
	 * formattedBusinessDay and the mobile date and time fields, which are Strings.
	 */
	@Expose
	@SerializedName("formattedEndDate")
	private Object formattedEndDate;

	@Expose
	@SerializedName("formattedExecutingDate")
	private Object formattedExecutingDate;

	@Expose
	@SerializedName("formattedStartDate")
	private Object formattedStartDate;

	@Expose
	@SerializedName("formattedRetrievalMinDate")
	private Object formattedRetrievalMinDate;



	public String getFormattedExecutingTimeForMobile() {
		return formattedExecutingTimeForMobile;
	}

	public void setFormattedExecutingTimeForMobile(String formattedExecutingTimeForMobile) {
		this.formattedExecutingTimeForMobile = formattedExecutingTimeForMobile;
	}

	public String getFormattedExecutingDateForMobile() {
		return formattedExecutingDateForMobile;
	}

	public void setFormattedExecutingDateForMobile(String formattedExecutingDateForMobile) {
		this.formattedExecutingDateForMobile = formattedExecutingDateForMobile;
	}

	public void setFormattedRetrievalMaxDate(Object formattedRetrievalMaxDate) {
		this.formattedRetrievalMaxDate = formattedRetrievalMaxDate;
	}

	public Object getFormattedRetrievalMaxDate() {
		return formattedRetrievalMaxDate;
	}

	public void setExecutingTime(int executingTime) {
		this.executingTime = executingTime;
	}

	public int getExecutingTime() {
		return executingTime;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show up in this
	 * response.
	 */
	public void setDishonoredReasons(List<Object> dishonoredReasons) {
		this.dishonoredReasons = dishonoredReasons;
	}

	/**
	 * Returns the field itself rather than a copy, so a caller that edits the list alters this
	 * response object.
	 */
	public List<Object> getDishonoredReasons() {
		return dishonoredReasons;
	}

	public void setRetrievalMaxDate(int retrievalMaxDate) {
		this.retrievalMaxDate = retrievalMaxDate;
	}

	public int getRetrievalMaxDate() {
		return retrievalMaxDate;
	}

	public void setFormGenerateEnablingSwitch(int formGenerateEnablingSwitch) {
		this.formGenerateEnablingSwitch = formGenerateEnablingSwitch;
	}

	public int getFormGenerateEnablingSwitch() {
		return formGenerateEnablingSwitch;
	}

	public void setEndDate(int endDate) {
		this.endDate = endDate;
	}

	public int getEndDate() {
		return endDate;
	}

	public void setEventNumber(int eventNumber) {
		this.eventNumber = eventNumber;
	}

	public int getEventNumber() {
		return eventNumber;
	}

	public void setTotalChequesQuantityPerPeriod(int totalChequesQuantityPerPeriod) {
		this.totalChequesQuantityPerPeriod = totalChequesQuantityPerPeriod;
	}

	public int getTotalChequesQuantityPerPeriod() {
		return totalChequesQuantityPerPeriod;
	}

	public void setFormattedEndDate(Object formattedEndDate) {
		this.formattedEndDate = formattedEndDate;
	}

	public Object getFormattedEndDate() {
		return formattedEndDate;
	}

	public void setFormattedStartDate(Object formattedStartDate) {
		this.formattedStartDate = formattedStartDate;
	}

	public Object getFormattedStartDate() {
		return formattedStartDate;
	}

	public void setBranchRedepositEnablingSwitch(int branchRedepositEnablingSwitch) {
		this.branchRedepositEnablingSwitch = branchRedepositEnablingSwitch;
	}

	public int getBranchRedepositEnablingSwitch() {
		return branchRedepositEnablingSwitch;
	}

	public void setExecutingDate(int executingDate) {
		this.executingDate = executingDate;
	}

	public int getExecutingDate() {
		return executingDate;
	}

	public void setTotalChequesAmountPerPeriod(double totalChequesAmountPerPeriod) {
		this.totalChequesAmountPerPeriod = totalChequesAmountPerPeriod;
	}

	public double getTotalChequesAmountPerPeriod() {
		return totalChequesAmountPerPeriod;
	}

	public void setActivityTypeCode(int activityTypeCode) {
		this.activityTypeCode = activityTypeCode;
	}

	public int getActivityTypeCode() {
		return activityTypeCode;
	}

	public void setRetrievalMinDate(int retrievalMinDate) {
		this.retrievalMinDate = retrievalMinDate;
	}

	public int getRetrievalMinDate() {
		return retrievalMinDate;
	}

	public void setBusinessDay(int businessDay) {
		this.businessDay = businessDay;
	}

	public int getBusinessDay() {
		return businessDay;
	}

	public void setFormattedRetrievalMinDate(Object formattedRetrievalMinDate) {
		this.formattedRetrievalMinDate = formattedRetrievalMinDate;
	}

	public Object getFormattedRetrievalMinDate() {
		return formattedRetrievalMinDate;
	}

	public void setFormattedBusinessDay(String formattedBusinessDay) {
		this.formattedBusinessDay = formattedBusinessDay;
	}

	public String getFormattedBusinessDay() {
		return formattedBusinessDay;
	}

	public void setFormattedExecutingDate(Object formattedExecutingDate) {
		this.formattedExecutingDate = formattedExecutingDate;
	}

	public Object getFormattedExecutingDate() {
		return formattedExecutingDate;
	}

	/**
	 * Keeps the given list reference directly, so the caller and this object share the same list.
	 */
	public void setReturnedCheques(List<ReturnedChequesItem> returnedCheques) {
		this.returnedCheques = returnedCheques;
	}

	public List<ReturnedChequesItem> getReturnedCheques() {
		return returnedCheques;
	}

	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}

	public int getStartDate() {
		return startDate;
	}
}
