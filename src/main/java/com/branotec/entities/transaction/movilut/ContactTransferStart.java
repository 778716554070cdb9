/*
 * Holds the data for one step of a transaction as a mutable bean. It has a set of string fields
 * plus two lists, each reached only through its own getter and setter. No method reads or changes
 * any field but its own, so a producer can fill them in any order. Several values come in two
 * forms, a raw string and a matching Formatted string. The class keeps both side by side and
 * derives neither from the other.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.AreaCode;
import com.branotec.entities.transaction.PhoneNumber;

import java.util.List;

/**
 * Extends TransactionSummary, so an instance also carries whatever state that superclass defines
 * alongside the fields declared here.
 */
public class ContactTransferStart extends TransactionSummary {

    /**
     * Each Formatted field is set independently of its raw counterpart below. Setting
     * schumMinimali, for example, leaves schumMinimaliFormatted unchanged, so a caller that
     * updates one must update the other itself.
     */
    private String agreedDate;
    private String schumMinimaliFormatted;
    private String schumMaximaliFormatted;
    private String yitraAdkanitFormatted;
    private String taarich8AdFormatted;
    private String taarich8MeFormatted;

    /**
     * The explicit null initializers give the same starting value Java assigns to the unset
     * reference fields above. Every getter returns null until its setter runs.
     */
    private String mezaheChozeOshTmst = null;
    private String taarich8Ad = null;
    private String taarich8Me = null;
    private String schumMaximali = null;
    private String schumMinimali = null;
    private String yitraAdkanit = null;
    private String mutavSMSName = null;
    private String mutavWontDepositText = null;
    private String mutavCellularExplanation = null;
    private String maavirCellularExplanation = null;
    /**
     * Both lists start null, not empty, so callers must check before iterating. Each setter stores
     * the list passed in and each getter hands back that same reference, so changes made through
     * it show up in this object.
     */
    private List<AreaCode> areaCodes;
    private List<PhoneNumber> phoneNumbers;
    public String getMaavirCellularExplanation() {
        return maavirCellularExplanation;
    }

    public void setMaavirCellularExplanation(String maavirCellularExplanation) {
        this.maavirCellularExplanation = maavirCellularExplanation;
    }

    public String getYitraAdkanitFormatted() {
        return yitraAdkanitFormatted;
    }

    public void setYitraAdkanitFormatted(String yitraAdkanitFormatted) {
        this.yitraAdkanitFormatted = yitraAdkanitFormatted;
    }

    public String getMutavCellularExplanation() {
        return mutavCellularExplanation;
    }

    public void setMutavCellularExplanation(String mutavCellularExplanation) {
        this.mutavCellularExplanation = mutavCellularExplanation;
    }

    public String getTaarich8AdFormatted() {
        return taarich8AdFormatted;
    }

    public void setTaarich8AdFormatted(String taarich8AdFormatted) {
        this.taarich8AdFormatted = taarich8AdFormatted;
    }

    public String getTaarich8MeFormatted() {
        return taarich8MeFormatted;
    }

    public void setTaarich8MeFormatted(String taarich8MeFormatted) {
        this.taarich8MeFormatted = taarich8MeFormatted;
    }

    public String getMutavWontDepositText() {
        return mutavWontDepositText;
    }

    public void setMutavWontDepositText(String mutavWontDepositText) {
        this.mutavWontDepositText = mutavWontDepositText;
    }

    public String getMutavSMSName() {
        return mutavSMSName;
    }

    public void setMutavSMSName(String mutavSMSName) {
        this.mutavSMSName = mutavSMSName;
    }

    public String getAgreedDate() {
        return agreedDate;
    }

    public void setAgreedDate(String agreedDate) {
        this.agreedDate = agreedDate;
    }

    public String getYitraAdkanit() {
        return yitraAdkanit;
    }

    public void setYitraAdkanit(String yitraAdkanit) {
        this.yitraAdkanit = yitraAdkanit;
    }

    public String getSchumMaximaliFormatted() {
        return schumMaximaliFormatted;
    }

    public void setSchumMaximaliFormatted(String schumMaximaliFormatted) {
        this.schumMaximaliFormatted = schumMaximaliFormatted;
    }

    public String getSchumMinimaliFormatted() {
        return schumMinimaliFormatted;
    }

    public void setSchumMinimaliFormatted(String schumMinimaliFormatted) {
        this.schumMinimaliFormatted = schumMinimaliFormatted;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getMezaheChozeOshTmst() {
        return mezaheChozeOshTmst;
    }

    public void setMezaheChozeOshTmst(String mezaheChozeOshTmst) {
        this.mezaheChozeOshTmst = mezaheChozeOshTmst;
    }

    public String getTaarich8Ad() {
        return taarich8Ad;
    }

    public void setTaarich8Ad(String taarich8Ad) {
        this.taarich8Ad = taarich8Ad;
    }

    public String getTaarich8Me() {
        return taarich8Me;
    }

    public void setTaarich8Me(String taarich8Me) {
        this.taarich8Me = taarich8Me;
    }

    public String getSchumMaximali() {
        return schumMaximali;
    }

    public void setSchumMaximali(String schumMaximali) {
        this.schumMaximali = schumMaximali;
    }

    public String getSchumMinimali() {
        return schumMinimali;
    }

    public void setSchumMinimali(String schumMinimali) {
        this.schumMinimali = schumMinimali;
    }

    public List<AreaCode> getAreaCodes() {
        return areaCodes;
    }

    public void setAreaCodes(List<AreaCode> areaCodes) {
        this.areaCodes = areaCodes;
    }
}
