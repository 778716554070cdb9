/*
 * Models a CA server reply on top of BaseResponse: where the exchange goes next (a FLOW value),
 * the step it is at (a STATE value), an optional Result payload with challenge details, a target
 * string and an error object. The two enums turn raw strings into constants through parse, which
 * returns null instead of throwing. The Result type is an inner class, so it is created and used
 * only through an enclosing CaResponse.
 */
package com.branotec.networkmanager.model;

import android.text.TextUtils;

import com.branotec.networkmanager.base.BaseResponse;

public class CaResponse extends BaseResponse {

    /**
     * Only this code is public. The description and text constants stay private to the class.
     */
    public static final String CA_ERROR_CODE = "9999";
    private static final String CA_ERROR_DESC = "Ca Error";
    private static final String CA_ERROR_STRING = "authorized for your request";
    private FLOW flow;
    private STATE state;
    private Result result;
    private String target;
    private CaError error;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getTarget() {
        return target;
    }

    public CaError getError() {
        return error;
    }

    public void setError(CaError error) {
        this.error = error;
    }


    /**
     * FLOW and STATE reuse several names, such as START, EXPIRED and LOCKED, but they are separate
     * types. A string is parsed against whichever enum the caller picks.
     */
    public enum FLOW {
        LANDPAGE,
        EXPIRED,
        LOGINPAGE,
        ABOUTTOEXPIRE,
        START,
        KBAMANDATORY,
        KBAOPTIONAL,
        MCP,
        AUTHENTICATE,
        LOCKED,
        DISABLED,
        REISSUE,
        EXPLICITKBAUPDATE,
        STEPUP,
        FMP,
        EXPLICITCHANGEPASSWORD,
        IMPDEVREG,
        EXPDEVREG,
        VOICE,
        SECONDSTEPUP,
        VERIFY,
        REGPOALIMPASS,
        FMA,
        OPENBANKING,
        DEVICESTEPUP;

        /**
         * Matches ignoring case by walking values() in declaration order. TextUtils.isEmpty is
         * true for null and for "", so both return null, and an unrecognised name also returns
         * null. For example "landpage" gives LANDPAGE, and "land page" gives null.
         */
        public static FLOW parse(String value) {
            if (TextUtils.isEmpty(value))
                return null;
            for (FLOW flow : FLOW.values()) {
                if (value.equalsIgnoreCase(flow.name())) {
                    return flow;
                }
            }
            return null;
        }
    }

    public enum STATE {
        KBAUPDATE,
        FINISH,
        START,
        CHANGEPASSWORD,
        LOGON,
        EXPIRED,
        LOCKED,
        OTPUPDATE,
        LANDPAGE,
        STEPUPKBA,
        AUTHENTICATE,
        KBAMANDATORY,
        REISSUEARCOTID,
        STEPUPOTP,
        KBALOCK,
        DISABLED,
        REISSUE,
        SECONDSTEPUP,
        MIRSHAM,
        LOGONOTP,
        /**
         * Differs from LOGONOTP only in case. Since parse ignores case and stops at the first
         * match, "LogonOTP" parses to LOGONOTP, so this constant can only be reached through
         * valueOf or a direct reference.
         */
        LogonOTP,
        LOGONMOBILEOTP,
        QRSCAN,
        KBAOPTIONAL,
        KBALOCKED,
        CONSENTAUTHORISATION,
        SELECTCONSENTACCOUNTS,
        REGULARTRANSFER;

        /**
         * Works the same way as FLOW.parse: it returns null for null, empty or unknown input and
         * never throws on a bad name.
         */
        public static STATE parse(String value) {
            if (TextUtils.isEmpty(value)) return null;
            for (STATE state : STATE.values()) {
                if (value.equalsIgnoreCase(state.name())) {
                    return state;
                }
            }
            return null;
        }
    }


    /**
     * A non-static inner class, so each instance needs an enclosing CaResponse. Code outside the
     * class creates one with outer.new Result(). Every field is a raw string, and no formats are
     * checked here.
     */
    public class Result {

        private String challenge;
        private String guid;
        private String lastTry;
        private String passwordType;
        private String expiredDate;
        private String callme;
        private String quaterenID;
        private String phone;
        private String addressType;
        private String BranotecPassBlob;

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
         * The field name starts with a capital letter, so it does not clash with the parameter and
         * the plain assignment needs no this.
         */
        public void setBranotecPassBlob(String branotecPassBlob) {
            BranotecPassBlob = branotecPassBlob;
        }
    }
}
