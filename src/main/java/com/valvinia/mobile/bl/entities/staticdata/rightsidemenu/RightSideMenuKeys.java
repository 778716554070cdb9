/*
 * Jackson-mapped set of boolean switches for the right side menu and its drawers, fixed once built
 * because the class has getters only.
 */
package com.valvinia.mobile.bl.entities.staticdata.rightsidemenu;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RightSideMenuKeys implements Serializable {

    @JsonProperty("rightMenuEnable")
    private boolean rightMenuEnable;

    @JsonProperty("showBitButton")
    private boolean showBitButton;

    @JsonProperty("showWhatToDoDrawer")
    private boolean showWhatToDoDrawer;

    @JsonProperty("showInformationDrawer")
    private boolean showInformationDrawer;

    @JsonProperty("showMoreServicesDrawer")
    private boolean showMoreServicesDrawer;

    public boolean isRightMenuEnable() {
        return rightMenuEnable;
    }

    public boolean isShowBitButton() {
        return showBitButton;
    }

    public boolean isShowWhatToDoDrawer() {
        return showWhatToDoDrawer;
    }

    public boolean isShowInformationDrawer() {
        return showInformationDrawer;
    }

    public boolean isShowMoreServicesDrawer() {
        return showMoreServicesDrawer;
    }

}
