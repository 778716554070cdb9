/*
 * Carries one screen's values as a subclass of the same-package TransactionSummary. It has seven
 * String fields, two lists of InstantCreditNituvProduct, and one AshraiMiyadiBanner and one
 * BakashatAshraiBanner, each reachable only through its getter and setter pair. No method reads
 * one field to set another, so a caller can fill whichever fields it needs in any order, and the
 * rest stay null because the class relies on the implicit default constructor.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

/**
 * TransactionSummary is unqualified and not imported, so it resolves to the class in this same
 * package. It is not com.branotec.entities.transaction.TransactionSummary, which
 * LargeWithdrawalValues extends.
 */
public class InstantCreditNituv extends TransactionSummary {

    private String melelKoteretMasach;
    private String kodOfnHazagatMzrAsh;
    private String kodSugOchlosiyatLak;
    /**
     * Both product lists share the element type InstantCreditNituvProduct. Each setter stores the
     * list reference it is given and the getter returns that same reference, so a caller that adds
     * to or clears the returned list changes this object's contents too.
     */
    private List<InstantCreditNituvProduct> ashraiMiyadiProducts;
    private List<InstantCreditNituvProduct> bakashotAshraiProducts;
    private AshraiMiyadiBanner ashraiMiyadiBanner;
    private BakashatAshraiBanner bakashatAshraiBanner;
    /**
     * The last three fields are plain Strings, so nothing here parses them, checks a range or
     * normalises formatting. A value such as "1,500.00" is kept exactly as given and comes back
     * unchanged from its getter.
     */
    private String sachMisgarotOsh;
    private String yitraAdkanit;
    private String yitraLeMeshicha;

    public String getMelelKoteretMasach() {
        return melelKoteretMasach;
    }

    public void setMelelKoteretMasach(String melelKoteretMasach) {
        this.melelKoteretMasach = melelKoteretMasach;
    }

    public String getKodOfnHazagatMzrAsh() {
        return kodOfnHazagatMzrAsh;
    }

    public void setKodOfnHazagatMzrAsh(String kodOfnHazagatMzrAsh) {
        this.kodOfnHazagatMzrAsh = kodOfnHazagatMzrAsh;
    }

    public String getKodSugOchlosiyatLak() {
        return kodSugOchlosiyatLak;
    }

    public void setKodSugOchlosiyatLak(String kodSugOchlosiyatLak) {
        this.kodSugOchlosiyatLak = kodSugOchlosiyatLak;
    }

    public List<InstantCreditNituvProduct> getAshraiMiyadiProducts() {
        return ashraiMiyadiProducts;
    }

    public void setAshraiMiyadiProducts(List<InstantCreditNituvProduct> ashraiMiyadiProducts) {
        this.ashraiMiyadiProducts = ashraiMiyadiProducts;
    }

    public List<InstantCreditNituvProduct> getBakashotAshraiProducts() {
        return bakashotAshraiProducts;
    }

    public void setBakashotAshraiProducts(List<InstantCreditNituvProduct> bakashotAshraiProducts) {
        this.bakashotAshraiProducts = bakashotAshraiProducts;
    }

    public AshraiMiyadiBanner getAshraiMiyadiBanner() {
        return ashraiMiyadiBanner;
    }

    public void setAshraiMiyadiBanner(AshraiMiyadiBanner ashraiMiyadiBanner) {
        this.ashraiMiyadiBanner = ashraiMiyadiBanner;
    }

    public BakashatAshraiBanner getBakashatAshraiBanner() {
        return bakashatAshraiBanner;
    }

    public void setBakashatAshraiBanner(BakashatAshraiBanner bakashatAshraiBanner) {
        this.bakashatAshraiBanner = bakashatAshraiBanner;
    }

    public String getSachMisgarotOsh() {
        return sachMisgarotOsh;
    }

    public void setSachMisgarotOsh(String sachMisgarotOsh) {
        this.sachMisgarotOsh = sachMisgarotOsh;
    }

    public String getYitraAdkanit() {
        return yitraAdkanit;
    }

    public void setYitraAdkanit(String yitraAdkanit) {
        this.yitraAdkanit = yitraAdkanit;
    }

    public String getYitraLeMeshicha() {
        return yitraLeMeshicha;
    }

    public void setYitraLeMeshicha(String yitraLeMeshicha) {
        this.yitraLeMeshicha = yitraLeMeshicha;
    }
}
