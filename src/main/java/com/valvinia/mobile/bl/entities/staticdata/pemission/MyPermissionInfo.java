/*
 * Jackson model for a list of Permission entries with a title and a dialog body. The two lookup
 * methods search the list by numeric code and return "" instead of null when nothing matches.
 */
package com.valvinia.mobile.bl.entities.staticdata.pemission;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPermissionInfo implements Serializable {
    @JsonProperty("permissionsInfoArray")
    private ArrayList<Permission> permissions;

    @JsonProperty("permissionsInfoTitle")
    private String permissionInfoTitle;

    @JsonProperty("enablePermissionDialogBody")
    private String enablePermissionDialogBody;

    public ArrayList<Permission> getPermissions() {
        return permissions;
    }

    public String getPermissionInfoTitle() {
        return permissionInfoTitle;
    }

    /**
     * Scans the list in order and returns the abilities of the first Permission whose code equals
     * the decimal text of permissionKye, ignoring case; e.g. 3 matches code "3" but not "03". A
     * null list or no match gives "".
     */
    public String getPermissionAbilitieByCode(int permissionKye) {
        if (permissions != null) {
            for (Permission permission : permissions) {
                if (permission.getPermissionCode().equalsIgnoreCase("" + permissionKye))
                    return permission.getPermissionAbilities();
            }
        }
        return "";
    }

    /**
     * Same lookup as getPermissionAbilitieByCode, but returns the description of the first
     * matching Permission.
     */
    public String getPermissionDescriptionByCode(int permissionKye) {
        if (permissions != null) {
            for (Permission permission : permissions) {
                if (permission.getPermissionCode().equalsIgnoreCase("" + permissionKye))
                    return permission.getPermissionDescription();
            }
        }
        return "";
    }

    public String getEnablePermissionDialogBody() {
        return enablePermissionDialogBody;
    }

}
