/*
 * Holds a response with five parts: a FLOW, a STATE, an error object, a Result and a target
 * string, all null until set. Each part except target has a getter and a setter, and no method
 * here checks or combines them. Result groups the string details and the list of question objects
 * a response may carry.
 */
package com.valvinia.mobile.entities;

import java.util.List;

public class CaResponse {

    /**
     * Public and static, so other classes can read the code value without an instance; the two
     * private constants below are visible only inside this class.
     */
    public static final String CA_ERROR_CODE = "9999";
    private static final String CA_ERROR_DESC = "Ca Error";
    private static final String CA_ERROR_STRING = "authorized for your request";

    private FLOW flow;
    private STATE state;
    private NewForgotPasswordError error;
    private Result result;
    private String target;

    public CaResponse() {
    }

    public FLOW getFlow() {
        return flow;
    }

    public void setFlow(FLOW flow) {
        this.flow = flow;
    }

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    public NewForgotPasswordError getError() {
        return error;
    }

    public void setError(NewForgotPasswordError error) {
        this.error = error;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * target has no setter here, so this class never assigns it; it stays null unless something
     * fills the field by reflection.
     */
    public String getTarget() {
        return target;
    }

    /**
     * FLOW and STATE are separate enums, and nothing here ties a state to a flow. REISSUE and
     * SECONDSTEPUP exist in both as distinct constants, so FLOW.REISSUE never equals
     * STATE.REISSUE.
     */
    public enum FLOW {
        ABOUTTOEXPIRE, KBAMANDATORY, KBAOPTIONAL, MCP, AUTHENTICATE, REISSUE,
        EXPLICITKBAUPDATE, STEPUP, FMP, EXPLICITCHANGEPASSWORD, IMPDEVREG, EXPDEVREG, VOICE, SECONDSTEPUP, VERIFY, REGPOALIMPASS
    }

    public enum STATE {
        KBAUPDATE, FINISH, START, CHANGEPASSWORD, LOGON, EXPIRED, LOCKED, OTPUPDATE, LANDPAGE, STEPUPKBA, STEPUPOTP, KBALOCK, DISABLED, REISSUE, SECONDSTEPUP, MIRSHAM, LOGONOTP, LOGONMOBILEOTP, QRSCAN
    }

    /**
     * As an inner, non-static class, a Result needs an enclosing CaResponse instance to be
     * created, as in outer.new Result().
     */
    public class Result {
        /**
         * Ten string fields share one declaration, and each has its own getter and setter below;
         * questions has package access, so same-package code can reach it without the accessor.
         */
        private String addressType,lastTry,expiredDate,guid,callme,quaterenID,passwordType,challenge,BranotecPassBlob,phone;
        List<NewForgotPasswordStepQuestion> questions;

        public Result() {

        }

        public String getChallenge() {
            return challenge;
        }

        public void setChallenge(String challenge) {
            this.challenge = challenge;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getLastTry() {
            return lastTry;
        }

        public void setLastTry(String lastTry) {
            this.lastTry = lastTry;
        }

        public String getPasswordType() {
            return passwordType;
        }

        public void setPasswordType(String passwordType) {
            this.passwordType = passwordType;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public String getCallme() {
            return callme;
        }

        public void setCallme(String callme) {
            this.callme = callme;
        }

        public String getQuaterenID() {
            return quaterenID;
        }

        public void setQuaterenID(String quaterenID) {
            this.quaterenID = quaterenID;
        }

        public List<NewForgotPasswordStepQuestion> getQuestions() {
            return questions;
        }

        public void setQuestions(List<NewForgotPasswordStepQuestion> questions) {
            this.questions = questions;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddressType() {
            return addressType;
        }

        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }

        public String getBranotecPassBlob() {
            return BranotecPassBlob;
        }

        /**
         * No parameter shadows the capitalized field, so it is assigned without this.
         */
        public void setBranotecPassBlob(String branotecPassBlob) {
            BranotecPassBlob = branotecPassBlob;
        }
    }


}
