/*
 * Wraps the menu that Jackson reads from the rightSideMenu key, null if that key is absent. The
 * field is protected, so subclasses can reach it.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.valvinia.mobile.bl.entities.staticdata.rightsidemenu.RightSideMenu;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RightMenuStaticDataObject implements Serializable {

    @JsonProperty("rightSideMenu")
    protected RightSideMenu rightSideMenu;

    public RightSideMenu getrightSideMenu() {
        return rightSideMenu;
    }
}
