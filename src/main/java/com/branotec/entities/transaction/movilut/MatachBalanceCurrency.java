/*
 * Holds thirteen String fields for one entry of a MatachBalanceAccount's currency list, each
 * behind a plain getter and setter, with an empty constructor that leaves all of them null. Three
 * values come with companion fields: yitraAdkanit and yitraLeMeshicha each have an
 * AndForeignCurrencySign field, while yitraAdkanitMsr has both an AndAccountCurrencySign field and
 * a CurrencySymbol field. The class computes none of these companions, so whoever builds it must
 * set each one alongside its base value. The accessors follow a different order from the field
 * declarations.
 */
package com.branotec.entities.transaction.movilut;

public class MatachBalanceCurrency {

    /**
     * kodMatbea, kodMatbeaSwiftX4 and kodMatShiaruchSwift are three independent code fields, and
     * nothing here checks that they agree.
     */
    private String kodMatbea;
    private String shemMatbeaIvri;
    private String kodMatbeaSwiftX4;
    private String kodMatShiaruchSwift;
    /**
     * teurMatShiaruchMkzr is stored apart from kodMatShiaruchSwift, so setting a new code does not
     * refresh this text.
     */
    private String teurMatShiaruchMkzr;
    /**
     * taarich8TnuaAchrona is kept as a String, so no date format is parsed or checked here.
     */
    private String taarich8TnuaAchrona;
    private String yitraAdkanit;
    private String yitraAdkanitAndForeignCurrencySign;
    private String yitraAdkanitMsr;
    private String yitraAdkanitMsrAndAccountCurrencySign;
    /**
     * yitraAdkanitMsr has two separate companions, and setting one leaves the other as it was.
     * Code reading one should not assume the other is filled.
     */
    private String yitraAdkanitMsrCurrencySymbol;
    private String yitraLeMeshicha;
    private String yitraLeMeshichaAndForeignCurrencySign;

    public MatachBalanceCurrency() {
    }

    public String getShemMatbeaIvri() {
        return shemMatbeaIvri;
    }

    public void setShemMatbeaIvri(String shemMatbeaIvri) {
        this.shemMatbeaIvri = shemMatbeaIvri;
    }

    public String getKodMatbeaSwiftX4() {
        return kodMatbeaSwiftX4;
    }

    public void setKodMatbeaSwiftX4(String kodMatbeaSwiftX4) {
        this.kodMatbeaSwiftX4 = kodMatbeaSwiftX4;
    }

    public String getYitraAdkanit() {
        return yitraAdkanit;
    }

    public void setYitraAdkanit(String yitraAdkanit) {
        this.yitraAdkanit = yitraAdkanit;
    }

    public String getTeurMatShiaruchMkzr() {
        return teurMatShiaruchMkzr;
    }

    public void setTeurMatShiaruchMkzr(String teurMatShiaruchMkzr) {
        this.teurMatShiaruchMkzr = teurMatShiaruchMkzr;
    }

    public String getKodMatShiaruchSwift() {
        return kodMatShiaruchSwift;
    }

    public void setKodMatShiaruchSwift(String kodMatShiaruchSwift) {
        this.kodMatShiaruchSwift = kodMatShiaruchSwift;
    }

    public String getYitraAdkanitMsr() {
        return yitraAdkanitMsr;
    }

    public void setYitraAdkanitMsr(String yitraAdkanitMsr) {
        this.yitraAdkanitMsr = yitraAdkanitMsr;
    }

    public String getTaarich8TnuaAchrona() {
        return taarich8TnuaAchrona;
    }

    public void setTaarich8TnuaAchrona(String taarich8TnuaAchrona) {
        this.taarich8TnuaAchrona = taarich8TnuaAchrona;
    }

    public String getYitraLeMeshicha() {
        return yitraLeMeshicha;
    }

    public void setYitraLeMeshicha(String yitraLeMeshicha) {
        this.yitraLeMeshicha = yitraLeMeshicha;
    }

    public String getKodMatbea() {
        return kodMatbea;
    }

    public void setKodMatbea(String kodMatbea) {
        this.kodMatbea = kodMatbea;
    }

    public String getYitraAdkanitAndForeignCurrencySign() {
        return yitraAdkanitAndForeignCurrencySign;
    }

    public void setYitraAdkanitAndForeignCurrencySign(String yitraAdkanitAndForeignCurrencySign) {
        this.yitraAdkanitAndForeignCurrencySign = yitraAdkanitAndForeignCurrencySign;
    }

    public String getYitraLeMeshichaAndForeignCurrencySign() {
        return yitraLeMeshichaAndForeignCurrencySign;
    }

    public void setYitraLeMeshichaAndForeignCurrencySign(String yitraLeMeshichaAndForeignCurrencySign) {
        this.yitraLeMeshichaAndForeignCurrencySign = yitraLeMeshichaAndForeignCurrencySign;
    }

    public String getYitraAdkanitMsrAndAccountCurrencySign() {
        return yitraAdkanitMsrAndAccountCurrencySign;
    }

    public void setYitraAdkanitMsrAndAccountCurrencySign(String yitraAdkanitMsrAndAccountCurrencySign) {
        this.yitraAdkanitMsrAndAccountCurrencySign = yitraAdkanitMsrAndAccountCurrencySign;
    }

    public String getYitraAdkanitMsrCurrencySymbol() {
        return yitraAdkanitMsrCurrencySymbol;
    }

    public void setYitraAdkanitMsrCurrencySymbol(String yitraAdkanitMsrCurrencySymbol) {
        this.yitraAdkanitMsrCurrencySymbol = yitraAdkanitMsrCurrencySymbol;
    }
}
