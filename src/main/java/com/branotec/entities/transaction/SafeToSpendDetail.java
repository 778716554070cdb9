/*
 * Holds one detail row as four strings on top of TransactionSummary; each setter stores its
 * argument as given and each getter returns it, with no parsing, validation or defaults, so unset
 * fields read as null.
 */
package com.branotec.entities.transaction;

public class SafeToSpendDetail extends TransactionSummary {
    private String teurPeula;
    private String taarich8Tnua;
    private String schumTnua;
    private String kodZchutChova;

    public String getTeurPeula() {
        return teurPeula;
    }

    public void setTeurPeula(String teurPeula) {
        this.teurPeula = teurPeula;
    }

    public String getTaarich8Tnua() {
        return taarich8Tnua;
    }

    public void setTaarich8Tnua(String taarich8Tnua) {
        this.taarich8Tnua = taarich8Tnua;
    }

    public String getSchumTnua() {
        return schumTnua;
    }

    public void setSchumTnua(String schumTnua) {
        this.schumTnua = schumTnua;
    }

    public String getKodZchutChova() {
        return kodZchutChova;
    }

    public void setKodZchutChova(String kodZchutChova) {
        this.kodZchutChova = kodZchutChova;
    }
}
