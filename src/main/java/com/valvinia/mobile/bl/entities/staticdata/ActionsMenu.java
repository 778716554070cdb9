/*
 * Turns three JSON lists of action-menu groups into flat lists of MenuAction, one list per app
 * type; each getter rebuilds a fresh list on every call.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionsMenu implements Serializable {

    @JsonProperty("bankApp2Generation")
    private List<Map<String, int[]>> bankApp2Generation;

    @JsonProperty("bankInterntiApp")
    private List<Map<String, int[]>> bankInterntiApp;

    @JsonProperty("businessApp2Gen")
    private List<Map<String, int[]>> businessApp2Gen;

    public static final String ACTION_GROUP_CHECKS          = "checks";
    public static final String ACTION_GROUP_SAVINGS         = "savings";
    public static final String ACTION_GROUP_TRANSFERS       = "transfers";
    public static final String ACTION_GROUP_FOREIGN         = "foreign";
    public static final String ACTION_GROUP_CREDIT          = "credit";
    public static final String ACTION_GROUP_CASH            = "cash";
    public static final String ACTION_GROUP_MORE            = "more";

    public List<MenuAction> getBankApp2Generation() {
        return concatMapList(this.bankApp2Generation);
    }

    public List<MenuAction> getBankInterntiApp() {
        return concatMapList(this.bankInterntiApp);
    }

    /**
     * Reads the field mapped from the "businessApp2Gen" JSON key.
     */
    public List<MenuAction> getBusinessApp() {
        return concatMapList(this.businessApp2Gen);
    }

    /**
     * Flattens in list order and then in each map's iteration order; for example
     * [{"checks":[1,2]},{"cash":[3]}] gives two actions, "checks" with [1,2] and "cash" with [3].
     * A list that is absent from the JSON is null here, so the loop throws NullPointerException,
     * and an empty list gives an empty result.
     */
    private List<MenuAction> concatMapList(List<Map<String, int[]>> list){

        List<MenuAction> actions = new ArrayList<>();

        for (Map<String, int[]> submap : list) {
            for (Map.Entry<String, int[]> entry : submap.entrySet()) {
                actions.add(new MenuAction(entry.getKey(), entry.getValue()));
            }
        }
        return actions;
    }

}
