/*
 * Extends ContactTransferStart with twelve String fields: ezorChiug and misparTelephone with their
 * Mutav counterparts, two shem names, schumHaavara and misparZihuyShovar each in raw and formatted
 * form, mezaheChozeOshTmst and kodSibatHaavara. All start null, and the accessors store and return
 * them unchanged. The mezaheChozeOshTmst accessors override inherited ones, which puts that value
 * in this class's own field.
 */
package com.branotec.entities.transaction.movilut;

public class ContactTransferConfirm extends ContactTransferStart {

    private String ezorChiug = null;
    private String ezorChiugMutav = null;
    private String misparTelephone = null;
    private String mezaheChozeOshTmst = null;
    private String shemLakoachKolel = null;
    private String shemMutavMaleIvrit = null;
    /**
     * Each raw value and its Formatted partner are set separately, and nothing here derives one
     * from the other; a caller that changes schumHaavara must also set schumHaavaraFormatted, or
     * the two will disagree.
     */
    private String schumHaavara = null;
    private String schumHaavaraFormatted = null;
    /**
     * Spelled misparTelephonMutav, without the final e of misparTelephone, and its accessors
     * follow that spelling.
     */
    private String misparTelephonMutav = null;
    private String misparZihuyShovar = null;
    private String misparZihuyShovarFormatted = null;
    private String kodSibatHaavara = null;

    public String getMisparZihuyShovarFormatted() {
        return misparZihuyShovarFormatted;
    }

    public void setMisparZihuyShovarFormatted(String misparZihuyShovarFormatted) {
        this.misparZihuyShovarFormatted = misparZihuyShovarFormatted;
    }

    public String getSchumHaavaraFormatted() {
        return schumHaavaraFormatted;
    }

    public void setSchumHaavaraFormatted(String schumHaavaraFormatted) {
        this.schumHaavaraFormatted = schumHaavaraFormatted;
    }

    public String getEzorChiug() {
        return ezorChiug;
    }

    public void setEzorChiug(String ezorChiug) {
        this.ezorChiug = ezorChiug;
    }

    public String getMisparTelephone() {
        return misparTelephone;
    }

    public void setMisparTelephone(String misparTelephone) {
        this.misparTelephone = misparTelephone;
    }

    /**
     * Reads the private field declared here, so calls on any instance of this class or its
     * subclasses see this field, whatever static type the caller uses.
     */
    @Override
    public String getMezaheChozeOshTmst() {
        return mezaheChozeOshTmst;
    }

    /**
     * Kept paired with the getter override above; overriding only the setter would leave the
     * inherited getter, which cannot read this private field.
     */
    @Override
    public void setMezaheChozeOshTmst(String mezaheChozeOshTmst) {
        this.mezaheChozeOshTmst = mezaheChozeOshTmst;
    }

    public String getShemLakoachKolel() {
        return shemLakoachKolel;
    }

    public void setShemLakoachKolel(String shemLakoachKolel) {
        this.shemLakoachKolel = shemLakoachKolel;
    }

    public String getShemMutavMaleIvrit() {
        return shemMutavMaleIvrit;
    }

    public void setShemMutavMaleIvrit(String shemMutavMaleIvrit) {
        this.shemMutavMaleIvrit = shemMutavMaleIvrit;
    }

    public String getEzorChiugMutav() {
        return ezorChiugMutav;
    }

    public void setEzorChiugMutav(String ezorChiugMutav) {
        this.ezorChiugMutav = ezorChiugMutav;
    }

    public String getMisparTelephonMutav() {
        return misparTelephonMutav;
    }

    public void setMisparTelephonMutav(String misparTelephonMutav) {
        this.misparTelephonMutav = misparTelephonMutav;
    }

    public String getMisparZihuyShovar() {
        return misparZihuyShovar;
    }

    public void setMisparZihuyShovar(String misparZihuyShovar) {
        this.misparZihuyShovar = misparZihuyShovar;
    }

    public String getSchumHaavara() {
        return schumHaavara;
    }

    public void setSchumHaavara(String schumHaavara) {
        this.schumHaavara = schumHaavara;
    }

    public String getKodSibatHaavara() {
        return kodSibatHaavara;
    }

    public void setKodSibatHaavara(String kodSibatHaavara) {
        this.kodSibatHaavara = kodSibatHaavara;
    }
}
