/*
 * A JAXB root element that wraps a list of globe markers; the list goes through its getter and
 * setter pair and starts null.
 */
package com.branotec.entities.transaction;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GlobeMarkersList {
    private List<GlobeMarkersItem> globeMarkers;

    public List<GlobeMarkersItem> getGlobeMarkers() {
        return this.globeMarkers;
    }

    public void setGlobeMarkers(List<GlobeMarkersItem> globeMarkers) {
        this.globeMarkers = globeMarkers;
    }
}
