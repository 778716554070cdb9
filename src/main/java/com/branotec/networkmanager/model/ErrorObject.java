/*
 * Turns a CaResponse into public display fields (message type, pop-up title and subtitle codes,
 * button codes, banker link, icon, client message, password indicator) plus an ErrorObjectMsg
 * value. The constructor is the only entry point: it reads the error code, flow and state from the
 * response. On the login path it runs checkPasswordType and then loginError, which hands successes
 * to flowTypes. On the other path it routes by flow and state to forgotMyUserNameError,
 * otpSecondStepup, otpStepup or inline switches. Most branches end in a setMessage overload or
 * setGeneralError; a few set nothing and leave the defaults.
 */
package com.branotec.networkmanager.model;

import com.branotec.networkmanager.ErrorObjectMsg;
import com.branotec.networkmanager.interceptors.ErrorHandlingInterceptor;

public class ErrorObject {
    /**
     * Values written to messageType; they share one int space with the LOGIN_/OTP_/FMA_ codes
     * below. BLOCKED_ERROR and CLIENT both equal 1, and FMA_SUCCESS and LOGIN_GO_HOME_PAGE both
     * equal 13, so a reader of messageType cannot tell those pairs apart.
     */
    public static final int REGULAR_ERROR = 0;
    public static final int BLOCKED_ERROR = 1;
    public static final int POP_UP = 2;
    public static final int CLIENT = 1;
    public static final int LOGIN_SUCCESS_KBA_OPTIONAL = 7;
    public static final int LOGIN_SUCCESS_KBA_BLOCKED = 8;
    public static final int LOGIN_SUCCESS_KBA_MANDATORY = 9;
    public static final int LOGIN_SUCCESS_WITH_MCP = 10;
    public static final int LOGIN_SUCCESS = 11;
    public static final int OTP_SUCCESS = 12;
    public static final int FMA_SUCCESS = 13;
    public static final int LOGIN_GO_HOME_PAGE = 13;
    public static final int LOGIN_ABOUT_TO_EXPIRED = 14;
    public static final int LOGIN_REISSUE = 15;
    public static final int LOGIN_REISSUE_STEP_2 = 16;
    /**
     * Public because flowTypes uses them as case labels against the upper-cased flow and may copy
     * the matching flow into kbaType.
     */
    public static final String KBAMANDATORY = "KBAMANDATORY";
    public static final String KBAOPTIONAL = "KBAOPTIONAL";
    /**
     * Set only by the nine-argument setMessage overload: to "3.7", "3.7.0", "" or the expiry date
     * taken from the result for ABOUTTOEXPIRE; otherwise null.
     */
    public String message;
    /**
     * The pop-up and button fields hold numeric codes copied unchanged from the setMessage calls;
     * 0 means no branch set them, and some branches pass -1 for a button.
     */
    public int popUpTitle = 0;
    public int popUpSubtitle = 0;
    public int buttonType = 0;
    public int buttonOneText = 0;
    public int buttonTwoText = 0;
    public int linkToBanker = 0;
    public int popUpIcon = 0;
    /**
     * Stays 0 (REGULAR_ERROR) when the branch taken sets nothing, as for REISSUE outside START in
     * flowTypes.
     */
    public int messageType = 0;
    /**
     * The constructor sets this only on the login path, to 1 or 2, through checkPasswordType; on
     * the other path it stays null.
     */
    public Integer passIndicator = null;
    /**
     * Set by the three-argument setMessage overload, e.g. 1197 from setGeneralError or 8 for
     * KBABLOCKED.
     */
    public int clientMessage = 0;
    /**
     * Filled only for KBAOPTIONAL, KBAMANDATORY or KBABLOCKED flows in state START, with the flow
     * text in its original case.
     */
    public String kbaType = "";
    /**
     * Being final and initialised with literals, these are constant variables, which is what lets
     * flowTypes use them as switch case labels.
     */
    private final String LANDPAGE = "LANDPAGE";
    private final String MCP = "MCP";
    private final String EXPIRED = "EXPIRED";
    private final String ABOUTTOEXPIRE = "ABOUTTOEXPIRE";
    private final String LOGINPAGE = "LOGINPAGE";
    private final String LOCKED = "LOCKED";
    private final String DISABLED = "DISABLED";
    private final String START = "START";
    private final String REISSUE = "REISSUE";
    private final String AUTHENTICATE = "AUTHENTICATE";
    private final String OPENBANKING = "OPENBANKING";
    private final String KBABLOCKED = "KBABLOCKED";
    private final String REISSUEARCOTID = "REISSUEARCOTID";
    private final String STEPUP = "STEPUP";
    private final String SECONDSTEPUP = "SECONDSTEPUP";
    private final String OTPUPDATE = "OTPUPDATE";
    private final String STEPUPOTP = "STEPUPOTP";
    private final String CHANGEPASSWORD = "CHANGEPASSWORD";
    private final String SELECTCONSENTACCOUNTS = "SELECTCONSENTACCOUNTS";
    private final String CONSENTAUTHORISATION = "CONSENTAUTHORISATION";
    private final String REGULARTRANSFER = "REGULARTRANSFER";

    private final int LOGIN_EXPIRED_POP_UP = 3;
    private final int LOGIN_LOCKED_POP_UP = 5;
    private final int LOGIN_DISABLED_POP_UP = 6;
    /**
     * Keeps the response the object was built from.
     */
    public CaResponse mCaResponse = null;
    /**
     * flow and state stay "" when the response returns null for them, so every comparison below
     * can call equals without a null check.
     */
    public String flow = "";
    public String state = "";
    public ErrorObjectMsg errorObjectMsg;


    public ErrorObject(CaResponse response, boolean isLogin){
        // Default first, so the branches that set nothing still report GENERAL_ERROR.
        errorObjectMsg = ErrorObjectMsg.GENERAL_ERROR;
        mCaResponse = response;
        // Stays "" when the response has no error object; both paths treat "" as success.
        String errCode = "";
        if (response.getError() != null) {
            errCode = response.getError().getErrCode();
        }
        if (response.getFlow() != null)
            flow =  response.getFlow().toString();
        if (response.getState() != null)
            state =  response.getState().toString();
        // checkPasswordType runs before loginError so passIndicator is set whether or not the
        // login failed.
        if (isLogin) {
            checkPasswordType(response);

            loginError(errCode, flow, state, response.getResult());
        } else {
            // With no error code the flow picks the success type: "FMA" gives 13 and
            // OTP_FMA_SUCCESS, any other flow gives 12.
            if (errCode.equals("")) {  // regular OTP success according to type
                if (flow.equals("FMA"))
                    setMessage(FMA_SUCCESS, ErrorObjectMsg.OTP_FMA_SUCCESS);
                else
                    setMessage(OTP_SUCCESS, ErrorObjectMsg.OTP_SUCCESS);
            } else if (state.equals(CHANGEPASSWORD) && (flow.equals(MCP)
                    || flow.equals("EXPLICITCHANGEPASSWORD"))){// mcp flow
                // Reached only for state CHANGEPASSWORD with flow MCP or EXPLICITCHANGEPASSWORD,
                // both exact case; e.g. "3.2" gives messageType 1 and clientMessage 1195, and any
                // unlisted code gives clientMessage 1197.
                switch (errCode) {
                    case "3.1":
                        setMessage(BLOCKED_ERROR, 1194, ErrorObjectMsg.PASSWORD_MATCHES_OLD);
                        break;
                    case "3.2":
                        setMessage(BLOCKED_ERROR, 1195, ErrorObjectMsg.PASSWORD_WRONG_FORMAT);
                        break;
                    case "1.8":
                        setMessage(BLOCKED_ERROR, 1196, ErrorObjectMsg.PASSWORD_WRONG);
                        break;
                    default:
                        setGeneralError();
                        break;
                }
            } else {                                           // OTP flow error

                // Order matters: FMA is checked first, so an FMA response in state STEPUPOTP goes
                // to forgotMyUserNameError; SECONDSTEPUP is matched ignoring case and wins over
                // the state checks.
                if (flow.equals("FMA")) {
                    forgotMyUserNameError(errCode, response, flow, state);
                } else if (flow.equalsIgnoreCase(SECONDSTEPUP)) {
                    otpSecondStepup(errCode);
                } else if (state.equalsIgnoreCase(OTPUPDATE) || state.equalsIgnoreCase(STEPUPOTP)) {
                    otpStepup(errCode);
                } else if (state.equals(CHANGEPASSWORD)) {
                    // CHANGEPASSWORD with any other flow adds "9.5" but has no "1.8" case, so
                    // "1.8" here yields the general error.
                    switch (errCode) {

                        case "3.1":
                            setMessage(BLOCKED_ERROR, 1194, ErrorObjectMsg.PASSWORD_MATCHES_OLD);
                            break;
                        case "3.2":
                            setMessage(BLOCKED_ERROR, 1195, ErrorObjectMsg.PASSWORD_WRONG_FORMAT);

                            break;
                        case "9.5":
                            setMessage(POP_UP, 1673, 1674, 4, -1, 1, ErrorObjectMsg.ACCOUNT_NOT_USED_MUST_GENERATE_PASSWORD);
                            break;
                        default:
                            setGeneralError();
                            break;
                    }
                } else {
                    // Any other non-empty code gets the same pop-up whatever its value: title
                    // 2368, subtitle 201, buttonType 3, buttonOneText 9, linkToBanker 1 and
                    // popUpIcon 1, via the eight-argument overload.
                    setMessage(POP_UP, 2368, 201, 3, 9, 1, 1, ErrorObjectMsg.BLOCKED_PARTIALLY_24_HRS);

                }
            }
        }
    }

    /**
     * State START covers the first step of the FMA flow with its own code table; every other state
     * uses the OTP table below. "3.7" maps to the same pop-up in both, and unlisted codes fall to
     * setGeneralError.
     */
    private void forgotMyUserNameError(String errCode, CaResponse response, String flow, String state){
        if(state.equals(START)){
            switch (errCode){
                case "1.6":
                    setMessage(BLOCKED_ERROR, 3984, ErrorObjectMsg.RESTORE_DETAILS_WRONG_DETAILS);
                    break;
                case "3.7":
                    setMessage(POP_UP, 3991, 3992, 3, 3163, 1, ErrorObjectMsg.PHONE_NUMBER_OUTDATED);
                    break;
                case "13.1":
                    setMessage(POP_UP, 1653, 1674, 4, -1, 1, ErrorObjectMsg.PASSWORD_EXPIRED_MUST_GENERATE);
                    break;
                case "1.3.1":
                    // Eight arguments select the overload that also sets popUpIcon, here 1;
                    // "1.3.3" below uses seven and leaves popUpIcon at 0.
                    setMessage(POP_UP, 3986, 3987, 3, 3163, 1, 1, ErrorObjectMsg.RESTORE_USERNAME_BLOCKED_24HRS);
                    break;
                case "1.3.3":
                    setMessage(POP_UP, 3988, 1674, 3, 3163, 1, ErrorObjectMsg.PASSWORD_EXPIRED_MUST_GENERATE);
                    break;
                case "1.6.1":
                    setMessage(BLOCKED_ERROR, 3985, ErrorObjectMsg.LAST_TRY_BEFORE_24HRS_RESTORE_OPTION_LOCK);
                    break;
                case "1.6.7":
                    setMessage(POP_UP, 3989, 3990, 3, 3163, 1, ErrorObjectMsg.ACCOUNT_PROTECTION_RESTORE_USERNAME_BLOCKED);
                    break;
                default:
                    setGeneralError();
            }
        }else{
            switch (errCode){
                case "1.7":
                    setMessage(BLOCKED_ERROR, 2355, ErrorObjectMsg.OTP_UNRECOGNIZED_CODE);
                    break;
                case "3.7":
                    setMessage(POP_UP, 3991, 3992, 3, 3163, 1, ErrorObjectMsg.PHONE_NUMBER_OUTDATED);
                    break;
                case "9.1":
                case "9.2":
                case "9.9":
                    // "9.1", "9.2" and "9.9" share one case body, all giving clientMessage 2358.
                    setMessage(BLOCKED_ERROR, 2358, ErrorObjectMsg.TEMP_ERROR_TRY_AGAIN);
                    break;
                case "1.4.1":
                case "1.5.1":
                case "1.5.2":
                    setMessage(POP_UP, 200, 201, 3, 9, 1, 1, ErrorObjectMsg.BLOCKED_PARTIALLY);
                    break;
                case "1.7.1":
                    setMessage(BLOCKED_ERROR, 199, ErrorObjectMsg.LAST_TRY_BEFORE_24HRS_PARTIALLY_LOCK);
                    break;
                default:
                    setGeneralError();
            }
        }
    }


    /**
     * Starts at 2 and drops to 1 only when the result exists and its password type equals "0"; a
     * null result, a null type or any other value such as "1" leaves 2.
     */
    private void checkPasswordType(CaResponse response) {
        passIndicator = 2;
        if (response.getResult() != null) {
            if(response.getResult().getPasswordType() != null) {
                if (response.getResult().getPasswordType().equals("0"))
                    passIndicator = 1;
            } else{
                passIndicator = 2;
            }
        }
    }

    /**
     * An empty code means login succeeded and flowTypes decides what to show from the flow; a
     * non-empty code picks an error from the table, with unlisted codes going to setGeneralError.
     */
    private void loginError(String errCode, String flow, String state, CaResponse.Result result) {
        if (errCode.equals("")) {  // Successfully login according to type
            flowTypes(flow, state, result);
        } else {
            switch (errCode) {
                case "1.6":
                    setMessage(BLOCKED_ERROR, 1658, ErrorObjectMsg.DETAILS_WRONG);
                    break;
                case "9.5":
                    setMessage(POP_UP, 1673, 1674, 4, -1, 1, ErrorObjectMsg.ACCOUNT_NOT_USED_MUST_GENERATE_PASSWORD);
                    break;
                case "9.6":
                    setMessage(POP_UP, 1662, 1663, 4, -1, 1, ErrorObjectMsg.USER_NOT_REGISTERED_TO_BRANOTEC);
                    break;
                case "9.9":
                    // Same title and subtitle as the empty-flow case in flowTypes, but
                    // linkToBanker 0 and TEMP_ERROR_LOGIN instead of GENERAL_ERROR.
                    setMessage(POP_UP, 1664, 1665, 3, 8, 0, ErrorObjectMsg.TEMP_ERROR_LOGIN);
                    break;
                case "13.1":
                    setMessage(POP_UP, 1653, 1674, 4, -1, 1, ErrorObjectMsg.PASSWORD_EXPIRED_MUST_GENERATE);
                    break;
                case "13.2":
                    setMessage(POP_UP, 1652, 1655, 1, 1667, 1, ErrorObjectMsg.ACCOUNT_BLOCKED_UN_ACCESSED_SIX_MONTHS);
                    break;
                case "13.3":
                    setMessage(POP_UP, 1651, 1655, 1, 1667, 1, ErrorObjectMsg.BLOCKED);
                    break;
                case "1.1.1":
                    setMessage(POP_UP, 1660, 1661, 4, 1657, 0, ErrorObjectMsg.PRIVACY_PROTECTION_APP_AND_WEBSITE_ACCESS_BLOCKED);
                    break;
                case "1.6.1":
                    setMessage(BLOCKED_ERROR, 1659, ErrorObjectMsg.LAST_TRY);
                    break;
                default:
                    setGeneralError();
                    break;
            }
        }
    }

    /**
     * The kbaType parameter receives the response flow from loginError, not the kbaType field.
     */
    private void flowTypes(String kbaType, String state, CaResponse.Result result) {

        // A successful login with no flow still shows a pop-up, titled 1664 with buttonType 3 and
        // buttonOneText 8.
        if (kbaType.equals("")) {
            setMessage(POP_UP, 1664, 1665, 3, 8, 0, ErrorObjectMsg.GENERAL_ERROR);
        } else {

            // Upper-casing first makes the match ignore case, e.g. flow "Locked" lands on LOCKED.
            switch (kbaType.toUpperCase()) {
                case EXPIRED:
                    setMessage(POP_UP, 1653, 1655, 1, 1667, 1, ErrorObjectMsg.PASSWORD_EXPIRED_MUST_GENERATE);
                    break;
                case LOGINPAGE:
                    setMessage(BLOCKED_ERROR, 1658, ErrorObjectMsg.DETAILS_WRONG);
                    break;
                // Outside state START nothing is set, leaving messageType 0 and GENERAL_ERROR from
                // the constructor.
                case REISSUE:

                    if (state.equals(START))
                        setMessage(LOGIN_REISSUE_STEP_2, 319, ErrorObjectMsg.CREDENTIALS_CHANGED);
                    break;

                case LOCKED:
                    setMessage(POP_UP, 1651, 1655, 1, 1667, 1, ErrorObjectMsg.ACCOUNT_LOCKED);
                    break;
                case AUTHENTICATE:
                    // The same AUTHENTICATE flow means a reissue when the state is REISSUE and a
                    // plain success otherwise.
                    if (state.equals(REISSUE)) {
                        setMessage(LOGIN_REISSUE, ErrorObjectMsg.REISSUE);
                    } else
                        setMessage(LOGIN_SUCCESS, ErrorObjectMsg.LOGIN_SUCCESS);
                    break;
                case OPENBANKING:

                    // Only these three states count as success; any other OPENBANKING state sets
                    // nothing and keeps the defaults.
                    if (state.equals(CONSENTAUTHORISATION) || state.equals(SELECTCONSENTACCOUNTS) || state.equals(REGULARTRANSFER))
                        setMessage(LOGIN_SUCCESS, ErrorObjectMsg.LOGIN_SUCCESS);
                    break;
                default:
                    // Flows not named above are interpreted only in state START; in any other
                    // state they give the general error.
                    if (state.equals(START)) {
                        switch (kbaType.toUpperCase()) {
                            case KBAOPTIONAL:
                                // The field gets the flow as received, so "kbaoptional" is stored
                                // in lower case even though it matched KBAOPTIONAL.
                                this.kbaType = kbaType;
                                setMessage(POP_UP, 1676, 1677, 5, 1678, 0, ErrorObjectMsg.PHONE_NUMBER_MISSING);
                                break;
                            case KBAMANDATORY:
                                this.kbaType = kbaType;
                                setMessage(POP_UP, 1679, 1680, 5, 1678, 2, ErrorObjectMsg.MUST_UPDATE_PHONE);
                                break;
                            case KBABLOCKED:
                                this.kbaType = kbaType;
                                // The three-argument overload puts 8 in clientMessage and leaves
                                // every pop-up field at 0 despite POP_UP as the type.
                                setMessage(POP_UP, 8, ErrorObjectMsg.BLOCKED_KBA);
                                break;
                            case MCP:
                                // Nine arguments: buttonOneText 1668, buttonTwoText 1669,
                                // linkToBanker 0 and an empty message.
                                setMessage(LOGIN_SUCCESS_WITH_MCP, 1654, 1655, 2, 1668, 1669, 0, "", ErrorObjectMsg.MUST_CHANGE_PASSWORD);
                                break;
                            case REISSUEARCOTID:
                                setMessage(POP_UP, 1671, 1672, 3, 8, 0, ErrorObjectMsg.CREDENTIALS_CHANGED);
                                break;
                            case ABOUTTOEXPIRE:
                                // Same layout as MCP, but the expiry date from the result is
                                // carried in message.
                                setMessage(LOGIN_ABOUT_TO_EXPIRED, 1654, 1655, 2, 1668, 1669, 0, result.getExpiredDate(), ErrorObjectMsg.ABOUT_TO_EXPIRE);
                                break;
                            default:
                                setGeneralError();
                        }
                    } else {
                        setGeneralError();
                    }
                    break;
            }

        }

    }


    /**
     * Reads the flow and state fields set by the constructor rather than taking them as
     * parameters.
     */
    private void otpSecondStepup(String errCode) {
        switch (errCode) {
            case "1.4.1":
                setMessage(POP_UP, 200, 201, 3, 9, 1, 1, ErrorObjectMsg.BLOCKED_PARTIALLY);
                break;
            case "1.4.3":
                setMessage(POP_UP, 2370, 2365, 3, 2367, 0, ErrorObjectMsg.CANT_COMPLETE_ACTION);
                // Besides the pop-up, clears the interceptor's static step-up phase-2 flag; "9.9"
                // below does the same, the other codes leave it alone.
                ErrorHandlingInterceptor.setStepUpPhase2(false);
                break;
            case "1.5.1":
            case "1.5.2":
                setMessage(POP_UP, 2364, 201, 3, 9, 0, ErrorObjectMsg.BLOCKED_PARTIALLY_24_HRS);
                break;
            case "1.5.3":
                setMessage(BLOCKED_ERROR, 2357, ErrorObjectMsg.OTP_EXPIRED);
                break;
            case "1.7":
                // A wrong code reports a different message when the state is "MIRSHAM"
                // (clientMessage 198) than in other states (2355).
                if (state.equals("MIRSHAM")) {
                    setMessage(BLOCKED_ERROR, 198, ErrorObjectMsg.OTP_WRONG_ANSWER);
                } else {
                    setMessage(BLOCKED_ERROR, 2355, ErrorObjectMsg.OTP_UNRECOGNIZED_CODE);
                }
                break;
            case "1.7.1":
                setMessage(BLOCKED_ERROR, 199, ErrorObjectMsg.LAST_TRY_BEFORE_24HRS_PARTIALLY_LOCK);
                break;
            case "9.1":
            case "9.2":
            case "9.9":
                // "9.9" gets a pop-up and clears the phase-2 flag, while "9.1" and "9.2" only get
                // clientMessage 2358.
                if (errCode.equals("9.9")) {
                    setMessage(POP_UP, 2359, 1665, 3, 8, 0, ErrorObjectMsg.TEMP_ERROR_CANT_COMPLETE);
                    ErrorHandlingInterceptor.setStepUpPhase2(false);
                } else
                    setMessage(BLOCKED_ERROR, 2358, ErrorObjectMsg.TEMP_ERROR_TRY_AGAIN);
                break;
            case "3.7":
                // Both checks are exact case, so a flow routed here by equalsIgnoreCase as
                // "secondstepup" gets the general error for "3.7".
                if (flow.equals(SECONDSTEPUP) && state.equals(STEPUPOTP)) {
                    setMessage(POP_UP, 2374, 2375, 5, 2376, -1, 0, "3.7.0", ErrorObjectMsg.PHONE_NUMBER_MISSING);
                } else {
                    setGeneralError();
                }
                break;
            default:
                setGeneralError();
                break;
        }
    }

    /**
     * Reached when the state is OTPUPDATE or STEPUPOTP ignoring case and the flow is neither FMA
     * nor SECONDSTEPUP; "1.5.2" is not listed here and falls to setGeneralError.
     */
    private void otpStepup(String errCode) {
        switch (errCode) {

            case "1.7":
                setMessage(BLOCKED_ERROR, 2355, ErrorObjectMsg.OTP_UNRECOGNIZED_CODE);
                break;
            case "1.6":
                setMessage(BLOCKED_ERROR, 2211, ErrorObjectMsg.DETAILS_WRONG);
                break;
            case "1.5.1":
                // The FMP flow in exact-case state STEPUPOTP gets title 2219 and
                // RESTORE_PASSWORD_BLOCKED_24HRS; other flows or states get title 2368.
                if (flow.equals("FMP") && state.equals(STEPUPOTP)) {
                    setMessage(POP_UP, 2219, 201, 3, 9, 1, 1, ErrorObjectMsg.RESTORE_PASSWORD_BLOCKED_24HRS);
                } else
                    setMessage(POP_UP, 2368, 201, 3, 9, 1, 1, ErrorObjectMsg.BLOCKED_PARTIALLY_24_HRS);
                break;
            case "3.7":
                if (flow.equals("FMP") && state.equals(STEPUPOTP)) {
                    // Nine arguments: buttonOneText -1, buttonTwoText 1, linkToBanker 1, message
                    // "3.7".
                    setMessage(POP_UP, 2215, 2216, 4, -1, 1, 1, "3.7", ErrorObjectMsg.PHONE_NUMBER_OUTDATED);

                } else if ((flow.equals("IMPDEVREG") || flow.equals(SECONDSTEPUP) || flow.equals(STEPUP)) && state.equals(
                        STEPUPOTP)) {
                    setMessage(POP_UP, 2374, 2375, 5, 2376, -1, 0, "3.7.0", ErrorObjectMsg.PHONE_NUMBER_MISSING);
                } else {
                    setGeneralError();
                }

                break;
            case "1.7.1":
                setMessage(BLOCKED_ERROR, 199, ErrorObjectMsg.LAST_TRY_BEFORE_24HRS_PARTIALLY_LOCK);
                break;

            case "9.1":
            case "9.2":
            case "9.9":
                // Unlike otpSecondStepup, all three codes here get the same pop-up and the phase-2
                // flag is not touched.
                setMessage(POP_UP, 2359, 1665, 3, 8, 0, ErrorObjectMsg.TEMP_ERROR_CANT_COMPLETE);
                break;
            default:
                setGeneralError();

        }

    }


// General methods
    private void setMessage(int messageType, ErrorObjectMsg errorObjectMsg) {
        // Each overload writes only the fields it names; the rest keep the values they held, which
        // within the constructor's single pass are the field defaults.
        this.messageType  = messageType;
        this.errorObjectMsg = errorObjectMsg;
    }

    /**
     * Used for inline errors: clientMessage holds the code and no pop-up fields are written.
     */
    private void setMessage(int messageType, int clientMessage, ErrorObjectMsg errorObjectMsg) {
        this.messageType  = messageType;
        this.clientMessage = clientMessage;
        this.errorObjectMsg = errorObjectMsg;
    }

    /**
     * Pop-up without icon or second button: popUpIcon and buttonTwoText keep their earlier values.
     */
    private void setMessage(int messageType, int popUpTitle, int popUpSubtitle, int buttonType, int buttonOneText, int linkToBanker , ErrorObjectMsg errorObjectMsg) {
        this.messageType  = messageType;
        this.popUpTitle = popUpTitle;
        this.popUpSubtitle = popUpSubtitle;
        this.buttonType = buttonType;
        this.buttonOneText = buttonOneText;
        this.linkToBanker = linkToBanker;
        this.errorObjectMsg = errorObjectMsg;
    }

    /**
     * Same as the seven-argument form plus popUpIcon as the seventh argument.
     */
    private void setMessage(int messageType, int popUpTitle, int popUpSubtitle, int buttonType, int buttonOneText, int linkToBanker ,int popUpIcon, ErrorObjectMsg errorObjectMsg) {
        this.messageType  = messageType;
        this.popUpTitle = popUpTitle;
        this.popUpSubtitle = popUpSubtitle;
        this.buttonType = buttonType;
        this.buttonOneText = buttonOneText;
        this.linkToBanker = linkToBanker;
        this.popUpIcon = popUpIcon;
        this.errorObjectMsg = errorObjectMsg;
    }

    /**
     * Argument order differs from the shorter forms: buttonTwoText comes before linkToBanker, and
     * the String fills message.
     */
    private void setMessage(int messageType,int popUpTitle, int popUpSubtitle, int buttonType, int buttonOneText, int buttonTwoText,int linkToBanker ,String message, ErrorObjectMsg errorObjectMsg) {
        this.messageType =messageType;
        this.popUpTitle = popUpTitle;
        this.popUpSubtitle = popUpSubtitle;
        this.buttonType = buttonType;
        this.buttonOneText = buttonOneText;
        this.linkToBanker = linkToBanker;
        this.buttonTwoText = buttonTwoText;
        this.passIndicator = passIndicator;
        this.message = message;
        this.errorObjectMsg = errorObjectMsg;
    }

    /**
     * Takes a password indicator and an icon; every field it names is overwritten, including
     * passIndicator.
     */
    private void setMessage(int messageType, int popUpTitle, int popUpSubtitle, int buttonType, int buttonOneText, int buttonTwoText, int linkToBanker, int indicator,int popUpIcon, ErrorObjectMsg errorObjectMsg) {
        this.messageType  = messageType;
        this.popUpTitle = popUpTitle;
        this.popUpSubtitle = popUpSubtitle;
        this.buttonType = buttonType;
        this.buttonOneText = buttonOneText;
        this.linkToBanker = linkToBanker;
        this.buttonTwoText = buttonTwoText;
        this.passIndicator = indicator;
        this.popUpIcon = popUpIcon;
        this.errorObjectMsg = errorObjectMsg;
    }

    /**
     * Shared fallback for unknown codes: messageType 1 (BLOCKED_ERROR), clientMessage 1197 and
     * GENERAL_ERROR.
     */
    private void setGeneralError() {
        setMessage(BLOCKED_ERROR, 1197, ErrorObjectMsg.GENERAL_ERROR);

    }
}
