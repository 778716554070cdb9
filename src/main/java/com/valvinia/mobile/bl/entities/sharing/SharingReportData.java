/*
 * Carries the result of one sharing activity as a REST response entity, with two int codes and a
 * text success value, set in the constructor and changed through plain setters.
 */
package com.valvinia.mobile.bl.entities.sharing;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;

public class SharingReportData extends BnhpWizardRestResponseEntity {

    private int activityCode;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves; the shown
     * code puts no limit on its values.
     */
    private String success;
    private int activityInitiatorCode;

    public SharingReportData(int activityCode, String success, int activityInitiatorCode) {
        this.activityCode = activityCode;
        this.success = success;
        this.activityInitiatorCode = activityInitiatorCode;
    }

    public int getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(int activityCode) {
        this.activityCode = activityCode;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public int getActivityInitiatorCode() {
        return activityInitiatorCode;
    }

    public void setActivityInitiatorCode(int activityInitiatorCode) {
        this.activityInitiatorCode = activityInitiatorCode;
    }
}
