/*
 * Extends PikadonDepositMovilutConfirm, so it also carries the ribitList collection. It adds
 * misparIska and asmachta as plain String fields that stay null until set.
 */
package com.branotec.entities.transaction.movilut;

public class PikadonDepositMovilutEnd extends PikadonDepositMovilutConfirm {
    private String misparIska;

    public String getMisparIska() {
        return misparIska;
    }

    public void setMisparIska(String misparIska) {
        this.misparIska = misparIska;
    }

    public String getAsmachta() {
        return asmachta;
    }

    public void setAsmachta(String asmachta) {
        this.asmachta = asmachta;
    }

    private String asmachta;
}
