/*
 * Wraps a TISItem list in a JAXB root element so the whole list can be marshalled as one XML
 * document.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TISItemList {
	
	private List<TISItem> item;

	public List<TISItem> getItem() {
		return item;
	}

	public void setItem(List<TISItem> item) {
		this.item = item;
	}
	

}
