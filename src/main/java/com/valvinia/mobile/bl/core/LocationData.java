/*
 * Holds a branch number, its distance and a message as mutable values; the constructor stores the
 * three arguments as given.
 */
package com.valvinia.mobile.bl.core;

public class LocationData {
    /**
     * No unit or range is enforced here; any double passed to the constructor or setter, including
     * a negative one, is stored.
     */
    private double branchDistance;
    private String branchNumber;
    private String msg;

    public LocationData(double branchDistance, String branchNumber, String msg) {
        super();
        this.branchDistance = -1;
        this.branchDistance = branchDistance;
        this.branchNumber = branchNumber;
        this.msg = msg;
    }

    public double getBranchDistance() {
        return branchDistance;
    }

    public void setBranchDistance(double branchDistance) {
        this.branchDistance = branchDistance;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
