/*
 * Wraps a list of Dpt5522OfenGviyatAmlaItem objects. The @XmlRootElement annotation lets JAXB
 * marshal or unmarshal the list as the root of an XML document.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Dpt5522OfenGviyatAmlaList {

    private List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaItems;

    public List<Dpt5522OfenGviyatAmlaItem> getDpt5522OfenGviyatAmlaItems() {
        return dpt5522OfenGviyatAmlaItems;
    }

    public void setDpt5522OfenGviyatAmlaItems(List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaItems) {
        this.dpt5522OfenGviyatAmlaItems = dpt5522OfenGviyatAmlaItems;
    }
}
