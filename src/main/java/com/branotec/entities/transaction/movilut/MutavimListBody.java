/*
 * Wraps a list of MutavItem; the setter keeps the caller's list, and the getter returns that same
 * reference, which is null until set.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class MutavimListBody {

    private List<MutavItem> mutavimItems;

    public List<MutavItem> getMutavimItems() {
        return mutavimItems;
    }

    public void setMutavimItems(List<MutavItem> mutavimItems) {
        this.mutavimItems = mutavimItems;
    }
}
