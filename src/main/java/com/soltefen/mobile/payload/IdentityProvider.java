/*
 * Accepts a UUID and an integer code and yields a token string.
 */
package com.soltefen.mobile.payload;

import java.util.UUID;

public interface IdentityProvider {

    void setUuid(UUID uuid);
    void setCode(int code);
    String getToken();
}
