/*
 * Holds one alert text behind a getter; nothing in this class assigns it.
 */
package com.valvinia.mobile.bl.entities.staticdata.updateMinhali;

public class UpdateMinhaliWizardStrings {

    private String umAlertBeforeDeleteNewItem;



    public String getUmAlertBeforeDeleteNewItem() {
        return umAlertBeforeDeleteNewItem;
    }

}
