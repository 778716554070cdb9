/*
 * Wraps a list of Dpt484SugMatbeaItem objects as a JAXB root element, so the whole list can be
 * marshalled or unmarshalled as one XML document.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Dpt484SugMatbeaList {

    private List<Dpt484SugMatbeaItem> dpt484SugMatbeaItems;

    public List<Dpt484SugMatbeaItem> getDpt484SugMatbeaItems() {
        return dpt484SugMatbeaItems;
    }

    public void setDpt484SugMatbeaItems(List<Dpt484SugMatbeaItem> dpt484SugMatbeaItems) {
        this.dpt484SugMatbeaItems = dpt484SugMatbeaItems;
    }
}
