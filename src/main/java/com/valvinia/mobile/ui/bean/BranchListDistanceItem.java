/*
 * Branch list entry that carries a distance beside the inherited branch fields, and the distance
 * comparator sorts on that value.
 */
package com.valvinia.mobile.ui.bean;

import com.branotec.entities.transaction.BranchListItem;

public class BranchListDistanceItem extends BranchListItem {

    private static final long serialVersionUID = 1L;
    private double distance;


    /**
     * Copies each argument into the inherited fields through their setters; distance stays 0.0
     * until setDistance is called.
     */
    public BranchListDistanceItem(String AddressString, String City, String HouseNum, String Latitude, String Longitude, String ShemSnif, String SnifNumber, String Street, String WithdrawSms) {
        super();
        setAddressString(AddressString);
        setCity(City);
        setHouseNum(HouseNum);
        setLatitude(Latitude);
        setLongitude(Longitude);
        setShemSnif(ShemSnif);
        setSnifNumber(SnifNumber);
        setStreet(Street);
        setWithdrawSms(WithdrawSms);

    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

}
