/*
 * Minimal request contract: a string id that can be read and replaced.
 */
package com.valvinia.mobile.dataprovider;

public interface DataRequest {
    String getId();
    void setId(String id);
}
