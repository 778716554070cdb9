/*
 * Adds isJoined and joinText strings to ServiceResponse.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class NihulTaktzivJoin extends ServiceResponse {

    /**
     * A string rather than a boolean, so callers compare its text; it is null until set.
     */
    private String isJoined;
    private String joinText;

    public String getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(String isJoined) {
        this.isJoined = isJoined;
    }

    public String getJoinText() {
        return joinText;
    }

    public void setJoinText(String joinText) {
        this.joinText = joinText;
    }
}
