/*
 * Extends ServiceResponse with one string field, takin, which its accessor pair stores and returns
 * unchanged.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class RefreshTokenDetails extends ServiceResponse {

    private String takin;

    public String getTakin() {
        return takin;
    }

    public void setTakin(String takin) {
        this.takin = takin;
    }
}
