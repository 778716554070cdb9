package com.valvinia.mobile.bl.entities.humananddigital;

/**
 * The teaser of a personal-insight message, as the messages list hands it on in JSON: the insight and the user it
 * belongs to.
 */
public class TalviraTeaserData {

    private String insightId;
    private String userId;

    public String getInsightId() {
        return insightId;
    }

    public void setInsightId(String insightId) {
        this.insightId = insightId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
