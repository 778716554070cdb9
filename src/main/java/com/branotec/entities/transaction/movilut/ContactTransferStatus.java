/*
 * Adds seven string fields to the state inherited from ContactTransferConfirm, each with a plain
 * getter and setter and no logic between them. All seven start null and stay null until set, so a
 * reader must handle a missing value for each.
 */
package com.branotec.entities.transaction.movilut;

/**
 * Because it extends ContactTransferConfirm, one object carries both the inherited fields and
 * these. ContactTransferStatusSummary collects instances of this type in a list.
 */
public class ContactTransferStatus extends ContactTransferConfirm {

    private String indHatamatBitulim = null;
    private String kodTatStsChozeOsh = null;
    private String misparBankZakai = null;
    private String misparCheshbonZakai = null;
    private String misparSnifZakai = null;
    private String teurErua = null;
    /**
     * Deal declares a field of the same name, but the two are separate fields and nothing links
     * their values.
     */
    private String teurStatusIska = null;


    public String getIndHatamatBitulim() {
        return indHatamatBitulim;
    }

    public void setIndHatamatBitulim(String indHatamatBitulim) {
        this.indHatamatBitulim = indHatamatBitulim;
    }

    public String getKodTatStsChozeOsh() {
        return kodTatStsChozeOsh;
    }

    public void setKodTatStsChozeOsh(String kodTatStsChozeOsh) {
        this.kodTatStsChozeOsh = kodTatStsChozeOsh;
    }

    public String getMisparBankZakai() {
        return misparBankZakai;
    }

    public void setMisparBankZakai(String misparBankZakai) {
        this.misparBankZakai = misparBankZakai;
    }

    public String getMisparCheshbonZakai() {
        return misparCheshbonZakai;
    }

    public void setMisparCheshbonZakai(String misparCheshbonZakai) {
        this.misparCheshbonZakai = misparCheshbonZakai;
    }

    public String getMisparSnifZakai() {
        return misparSnifZakai;
    }

    public void setMisparSnifZakai(String misparSnifZakai) {
        this.misparSnifZakai = misparSnifZakai;
    }

    public String getTeurErua() {
        return teurErua;
    }

    public void setTeurErua(String teurErua) {
        this.teurErua = teurErua;
    }

    public String getTeurStatusIska() {
        return teurStatusIska;
    }

    public void setTeurStatusIska(String teurStatusIska) {
        this.teurStatusIska = teurStatusIska;
    }
}
