/*
 * Holds three independent strings: the alert text and the texts for a change button and a close
 * button. It extends nothing beyond Object and has no validation or logic. Each getter returns
 * exactly what its setter stored, or null before any set.
 */
package com.branotec.entities.transaction;

public class ChangePass165Alert {

    private String changePass165AlertText;
    private String changePass165AlertButtonChange;
    private String changePass165AlertButtonClose;

    public String getChangePass165AlertText() {
        return changePass165AlertText;
    }

    public void setChangePass165AlertText(String changePass165AlertText) {
        this.changePass165AlertText = changePass165AlertText;
    }

    public String getChangePass165AlertButtonChange() {
        return changePass165AlertButtonChange;
    }

    public void setChangePass165AlertButtonChange(String changePass165AlertButtonChange) {
        this.changePass165AlertButtonChange = changePass165AlertButtonChange;
    }

    public String getChangePass165AlertButtonClose() {
        return changePass165AlertButtonClose;
    }

    public void setChangePass165AlertButtonClose(String changePass165AlertButtonClose) {
        this.changePass165AlertButtonClose = changePass165AlertButtonClose;
    }
}
