/*
 * Holds thirteen String fields for one account, exposed through plain accessors and an empty
 * constructor, so every field is null until set. Three values, yitraAdkanit, yitraAdkanitMsr and
 * yitraLeMeshicha, each have a separate Formatted twin. The class never derives one from the
 * other, so whoever fills it must set both to keep them in step.
 */
package com.branotec.entities.transaction.movilut;

public class MatachAccount {

    /**
     * kodMatbea and matbea are separate fields with separate accessors, so setting one does not
     * touch the other.
     */
    private String kodMatbea;
    private String yitraAdkanit;
    private String yitraAdkanitMsr;
    private String teurMimushShaar;
    private String teurKvnShrYitAdkanit;
    /**
     * The values stay Strings end to end, so nothing here parses, rounds or validates them.
     */
    private String sachMisgarotOsh;
    private String yitraLeMeshicha;
    /**
     * misparSugCheshon and sugCheshbon are likewise independent. The accessor names follow the
     * field spelling exactly, so callers must use getMisparSugCheshon and setMisparSugCheshon as
     * written.
     */
    private String misparSugCheshon;
    private String sugCheshbon;
    private String matbea;
    /**
     * The Formatted fields hold display text apart from the raw values above, and no accessor
     * converts between them.
     */
    private String yitraAdkanitFormatted;
    private String yitraAdkanitMsrFormatted;
    private String yitraLeMeshichaFormatted;

    public MatachAccount() {
    }

    public String getKodMatbea() {
        return kodMatbea;
    }

    public void setKodMatbea(String kodMatbea) {
        this.kodMatbea = kodMatbea;
    }

    public String getMisparSugCheshon() {
        return misparSugCheshon;
    }

    public void setMisparSugCheshon(String misparSugCheshon) {
        this.misparSugCheshon = misparSugCheshon;
    }

    public String getSugCheshbon() {
        return sugCheshbon;
    }

    public void setSugCheshbon(String sugCheshbon) {
        this.sugCheshbon = sugCheshbon;
    }

    public String getYitraLeMeshicha() {
        return yitraLeMeshicha;
    }

    public void setYitraLeMeshicha(String yitraLeMeshicha) {
        this.yitraLeMeshicha = yitraLeMeshicha;
    }

    public String getMatbea() {
        return matbea;
    }

    public void setMatbea(String matbea) {
        this.matbea = matbea;
    }

    public String getYitraAdkanit() {
        return yitraAdkanit;
    }

    public void setYitraAdkanit(String yitraAdkanit) {
        this.yitraAdkanit = yitraAdkanit;
    }

    public String getYitraAdkanitMsr() {
        return yitraAdkanitMsr;
    }

    public void setYitraAdkanitMsr(String yitraAdkanitMsr) {
        this.yitraAdkanitMsr = yitraAdkanitMsr;
    }

    public String getTeurMimushShaar() {
        return teurMimushShaar;
    }

    public void setTeurMimushShaar(String teurMimushShaar) {
        this.teurMimushShaar = teurMimushShaar;
    }

    public String getTeurKvnShrYitAdkanit() {
        return teurKvnShrYitAdkanit;
    }

    public void setTeurKvnShrYitAdkanit(String teurKvnShrYitAdkanit) {
        this.teurKvnShrYitAdkanit = teurKvnShrYitAdkanit;
    }

    public String getSachMisgarotOsh() {
        return sachMisgarotOsh;
    }

    public void setSachMisgarotOsh(String sachMisgarotOsh) {
        this.sachMisgarotOsh = sachMisgarotOsh;
    }

    public String getYitraLeMeshichaFormatted() {
        return yitraLeMeshichaFormatted;
    }

    public void setYitraLeMeshichaFormatted(String yitraLeMeshichaFormatted) {
        this.yitraLeMeshichaFormatted = yitraLeMeshichaFormatted;
    }

    public String getYitraAdkanitFormatted() {
        return yitraAdkanitFormatted;
    }

    public void setYitraAdkanitFormatted(String yitraAdkanitFormatted) {
        this.yitraAdkanitFormatted = yitraAdkanitFormatted;
    }

    public String getYitraAdkanitMsrFormatted() {
        return yitraAdkanitMsrFormatted;
    }

    public void setYitraAdkanitMsrFormatted(String yitraAdkanitMsrFormatted) {
        this.yitraAdkanitMsrFormatted = yitraAdkanitMsrFormatted;
    }
}
