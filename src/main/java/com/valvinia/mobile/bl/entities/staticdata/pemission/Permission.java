/*
 * Jackson model for one permission entry: a code, a description and an abilities string, with
 * equality decided by the code alone.
 */
package com.valvinia.mobile.bl.entities.staticdata.pemission;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Permission implements Serializable {

    @JsonProperty("permissionDesc")
    private String permissionDescription;

    @JsonProperty("permissionAbilities")
    private String permissionAbilities;

    @JsonProperty("permissionCode")
    private String permissionCode;

    public String getPermissionDescription() {
        return permissionDescription;
    }

    public String getPermissionAbilities() {
        return permissionAbilities;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    /**
     * Two permissions are equal when their codes match ignoring case, so List.contains or indexOf
     * finds an entry by code regardless of description or abilities; a null argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        Permission permission = (Permission) obj;
        if (permission == null)
            return false;
        return permission.getPermissionCode().equalsIgnoreCase(getPermissionCode());
    }
}
