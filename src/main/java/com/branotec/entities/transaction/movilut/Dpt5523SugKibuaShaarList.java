/*
 * Wraps a list of Dpt5523SugKibuaShaarItem objects as a JAXB root element, so the whole list can
 * be marshalled as one XML document; the getter and setter pass the list reference through
 * unchanged.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Dpt5523SugKibuaShaarList {
	private List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItems;

	public List<Dpt5523SugKibuaShaarItem> getDpt5523SugKibuaShaarItems() {
		return dpt5523SugKibuaShaarItems;
	}

	public void setDpt5523SugKibuaShaarItems(List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItems) {
		this.dpt5523SugKibuaShaarItems = dpt5523SugKibuaShaarItems;
	}

}
