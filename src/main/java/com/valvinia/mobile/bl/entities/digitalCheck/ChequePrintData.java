/*
 * Holds the text lines printed on a cheque, filled by Gson from a JSON object in which each key
 * matches its field name through @SerializedName. The five printLine strings and three
 * chequeBranchDetails strings are stored and returned as given, with no checks or formatting.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChequePrintData {
    @SerializedName("printLine1")
    @Expose
    private String printLine1;
    @SerializedName("printLine2")
    @Expose
    private String printLine2;
    @SerializedName("printLine3")
    @Expose
    private String printLine3;
    @SerializedName("printLine4")
    @Expose
    private String printLine4;
    @SerializedName("printLine5")
    @Expose
    private String printLine5;
    /**
     * The branch detail lines come from keys separate from the print lines, and setting one field
     * never changes another.
     */
    @SerializedName("chequeBranchDetails1")
    @Expose
    private String chequeBranchDetails1;
    @SerializedName("chequeBranchDetails2")
    @Expose
    private String chequeBranchDetails2;
    @SerializedName("chequeBranchDetails3")
    @Expose
    private String chequeBranchDetails3;

    public String getPrintLine1() {
        return printLine1;
    }

    public void setPrintLine1(String printLine1) {
        this.printLine1 = printLine1;
    }

    public String getPrintLine2() {
        return printLine2;
    }

    public void setPrintLine2(String printLine2) {
        this.printLine2 = printLine2;
    }

    public String getPrintLine3() {
        return printLine3;
    }

    public void setPrintLine3(String printLine3) {
        this.printLine3 = printLine3;
    }

    public String getPrintLine4() {
        return printLine4;
    }

    public void setPrintLine4(String printLine4) {
        this.printLine4 = printLine4;
    }

    public String getPrintLine5() {
        return printLine5;
    }

    public void setPrintLine5(String printLine5) {
        this.printLine5 = printLine5;
    }

    public String getChequeBranchDetails1() {
        return chequeBranchDetails1;
    }

    public void setChequeBranchDetails1(String chequeBranchDetails1) {
        this.chequeBranchDetails1 = chequeBranchDetails1;
    }

    public String getChequeBranchDetails2() {
        return chequeBranchDetails2;
    }

    public void setChequeBranchDetails2(String chequeBranchDetails2) {
        this.chequeBranchDetails2 = chequeBranchDetails2;
    }

    public String getChequeBranchDetails3() {
        return chequeBranchDetails3;
    }

    public void setChequeBranchDetails3(String chequeBranchDetails3) {
        this.chequeBranchDetails3 = chequeBranchDetails3;
    }
}
