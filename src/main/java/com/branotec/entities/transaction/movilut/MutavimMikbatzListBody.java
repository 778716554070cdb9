/*
 * Wraps a list of MutavMikbatzItem for JSON: unknown incoming properties are skipped, and a null
 * list is left out when written.
 */
package com.branotec.entities.transaction.movilut;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MutavimMikbatzListBody {

    /**
     * The list reference is stored and returned as is, so edits made to it by a caller show here.
     */
    private List<MutavMikbatzItem> mutavimMikbatzItems;

    public List<MutavMikbatzItem> getMutavimMikbatzItems() {
        return mutavimMikbatzItems;
    }

    public void setMutavimMikbatzItems(List<MutavMikbatzItem> mutavimMikbatzItems) {
        this.mutavimMikbatzItems = mutavimMikbatzItems;
    }
}
