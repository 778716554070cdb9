/*
 * Minimal ServiceResponse subclass carrying a single free-form String field, stam, with plain
 * accessors.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class DummyObjectData extends ServiceResponse {

    private String stam;

    public String getStam() {
        return stam;
    }

    public void setStam(String stam) {
        this.stam = stam;
    }
}
