/*
 * Wraps a list of MutavimMikbatzItem and reports its size.
 */
package com.valvinia.mobile.bl.entities.business;

import java.util.List;

public class MutavimMikbatzItems {

    List<MutavimMikbatzItem> mutavimMikbatzItems;

    public MutavimMikbatzItems(List<MutavimMikbatzItem> mutavimMikbatzItems) {
        this.mutavimMikbatzItems = mutavimMikbatzItems;
    }

    /**
     * Returns 0 when the wrapped list is null, so callers need no null check.
     */
    public int getSize(){
        return mutavimMikbatzItems != null ? mutavimMikbatzItems.size() : 0;
    }
}
