/*
 * Holds a list of Beneficiary objects, keeping the exact list reference passed to the constructor.
 */
package com.valvinia.mobile.bl.entities.business;

import java.util.List;

public class BeneficiersItems {

    List<Beneficiary> mutavimItems;

    public BeneficiersItems(List<Beneficiary> mutavimItems) {
        this.mutavimItems = mutavimItems;
    }
}
