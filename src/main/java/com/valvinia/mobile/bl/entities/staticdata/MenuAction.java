/*
 * Pairs an action-menu group title with its int array of actions, as built by ActionsMenu.
 */
package com.valvinia.mobile.bl.entities.staticdata;

public class MenuAction {

    public String title;
    /**
     * The same array reference taken from the parsed map, not a copy.
     */
    public int[] actions;

    public MenuAction(String title, int[] actions) {
        this.title = title;
        this.actions = actions;
    }
}
