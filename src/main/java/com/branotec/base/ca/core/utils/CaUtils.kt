/*
 * Keeps the shared state of the client's request cycle and turns server flow, state and error
 * codes into Result values. setOperationParams installs the default parameters and controller.
 * withOperationParams and withTimeout override them for one call, the operationParams, controller
 * and timeout getters prefer those overrides, and resetTemp clears them after the call. Cookies
 * from responses reach saveDataFromCookies through cookieJar or saveDataFromCookiesString, and
 * getCookieJar rebuilds from those fields the set sent with each request. assignResultName picks
 * one of three parsers by controller type and isLogin, then writes the Result back into the
 * CaObject.
 */
package com.branotec.base.ca.core.utils

import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.interceptor.InterceptorErrorHandling
import com.branotec.base.ca.core.model.CaError
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.model.operation.OperationParams
import com.branotec.base.ca.core.other.CaStatics.Result
import com.branotec.base.ca.core.other.CaStatics.Result.*
import com.branotec.base.ca.core.service.CaController
import java.net.URL
import java.util.Locale
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

object CaUtils {
    val TAG = "CaUtils"

    /**
     * Set by setOperationParams; resetTemp clears it only when no temporary parameters were in
     * effect at that moment.
     */
    private var operationParamsDefault: OperationParams? = null
    private lateinit var controllerDefault: CaController
    /**
     * The three temporary fields win over the defaults while they are non-null, and resetTemp sets
     * all three to null in both of its branches.
     */
    private var timeoutTemp: Int? = null
    private var operationParamsTemp: OperationParams? = null
    private var controllerTemp: CaController? = null
    /**
     * For controllers that are not business clients, true sends assignResultName to
     * parseLoginErrors instead of parseRegularErrors.
     */
    var isLogin: Boolean = false
    /**
     * Written as a side effect of reading operationParams; resetTemp reads operationParams just
     * before checking it, so it reflects whether temporary parameters were set at that point.
     */
    private var isTemp: Boolean = false
    var isDebug: Boolean = false
    /**
     * Filled by resetTemp from the parameters in effect just before they are cleared, so it names
     * the operation of the call that just ended.
     */
    var lastOperation: OperationParams.Operation? = null

    internal var caResponse: CaObject? = null

    /**
     * Web Cookies
     */
    internal var smSession: Cookie? = null
    /**
     * Filled from a cookie named "lbmobilerestprd"; getCookieJar sends it only when an SMSESSION
     * cookie is held and caCookies is not empty.
     */
    var cookieRest: Cookie? = null
    var openBankingCookie: Cookie? = null
    var openBankingCookieMag: String? = null
    var openBankingHeader: String? = null

    /**
     * Starts as a fresh GENERAL_ERROR pair; setError replaces it and resetTemp restores a new
     * default.
     */
    private var caError = defaultError
    internal var deviceId: String = ""
    internal var mfpDeviceId: String = ""
    /**
     * Rebuilt on every saveDataFromCookies and withCookies call; holds every received cookie
     * except SMSESSION.
     */
    var caCookies = ArrayList<Cookie>()
    /**
     * Taken from the value of the "activeUser" cookie.
     */
    var guid: String = ""
    var headerDate: String = ""
    /**
     * Taken from the "x-consent-id" cookie; parseLoginErrorsBusiness appends it to the open
     * banking URLs it builds.
     */
    var consentId: String = ""

    /**
     * Cookie Jar
     */
    val cookieJar: CookieJar = object : CookieJar {
        // A request gets only the cookies whose domain, path and secure flag match its URL, and
        // only the responses of the controller's own host replace the stored cookies.
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            // The list is rebuilt from the current fields on every request, so a cookie stored
            // after one request is sent with the next.
            return getCookieJar().filter { it.matches(url) }
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Reading controller needs setOperationParams or withOperationParams to have run
            // first, because the lateinit default otherwise throws
            // UninitializedPropertyAccessException.
            if (url.host() == HttpUrl.get(controller.baseUrl).host()) {
                saveDataFromCookies(cookies)
            }
        }
    }

    /**
     * Resolves the parameters for the current call and records in isTemp which source was used;
     * with withOperationParams(c, p) in effect it returns p and sets isTemp to true, otherwise it
     * returns the default and sets isTemp to false.
     */
    internal val operationParams: OperationParams?
        get() {
            var oParams: OperationParams? = operationParamsTemp
            if (null == operationParamsTemp) {
                isTemp = false
                oParams = operationParamsDefault
            } else {
                isTemp = true
            }
            return oParams
        }

    internal val controller: CaController
        get() = controllerTemp ?: controllerDefault

    /**
     * After withTimeout(30) this returns 30 until resetTemp; otherwise it asks the resolved
     * controller for its default.
     */
    internal val timeout: Int
        get() = timeoutTemp ?: controller.getDefaultTimeout()

    /**
     * These defaults survive calls that use temporary parameters and are dropped only by a
     * resetTemp run without them.
     */
    fun setOperationParams(caController: CaController, operationParams: OperationParams) {
        controllerDefault = caController
        operationParamsDefault = operationParams
    }

    // Parameters used only until the next resetTemp()
    fun withOperationParams(caController: CaController, operationParams: OperationParams) {
        controllerTemp = caController
        operationParamsTemp = operationParams
    }

    /**
     * Applies whichever parameters are in effect; resetTemp clears it in either branch.
     */
    fun withTimeout(timeout: Int) {
        timeoutTemp = timeout
    }

    /**
     * The cookieJar property already produces a JVM getter named getCookieJar with no arguments,
     * so this function needs a different JVM name to avoid a platform declaration clash.
     */
    @JvmName("getCookieJar_2")
    fun getCookieJar(): ArrayList<Cookie> {
        // Without SMSESSION the list is caCookies plus the consent cookie, but only for an open
        // banking controller that holds one; otherwise it is empty. With SMSESSION and caCookies
        // [JSESSIONID], no rest cookie and no open banking, the result is [JSESSIONID, SMSESSION].
        // With SMSESSION and an empty caCookies only SMSESSION is sent.
        val cookieList = ArrayList<Cookie>()
        if (null == smSession) {
            if (controller.isOpenBanking && null != openBankingCookie) {
                cookieList.addAll(caCookies)
                cookieList.add(openBankingCookie!!)
            }
        } else if (caCookies.size > 0) {
            cookieList.addAll(caCookies)
            if (smSession != null) {
                cookieList.add(smSession!!)
            }
            if (cookieRest != null) {
                cookieList.add(cookieRest!!)
            }
            if (openBankingCookie != null && controller.isOpenBanking) {
                cookieList.add(openBankingCookie!!)
            }
        } else {
            cookieList.add(smSession!!)
        }
        return cookieList
    }

    /**
     * Parses raw Set-Cookie header values against the given URL; any entry that the URL or the
     * header cannot turn into a Cookie is skipped. Even when every entry is skipped, the empty
     * list still reaches saveDataFromCookies.
     */
    fun saveDataFromCookiesString(url: URL, cookieSet: List<String>) {
        val cookies = ArrayList<Cookie>()
        for (cookie in cookieSet) {
            val tempUrl: HttpUrl = HttpUrl.get(url) ?: continue
            val tempCookie: Cookie = Cookie.parse(tempUrl, cookie) ?: continue
            cookies.add(tempCookie)
        }
        saveDataFromCookies(cookies)
    }

    /**
     * Stores the cookies of a response; session, consent and user cookies are kept apart,
     * all others replace the previous list of cookies.
     */
    fun saveDataFromCookies(cookies: List<Cookie>) {
        // Clearing first makes each response replace caCookies entirely; a response without
        // cookies leaves it empty. smSession, cookieRest, openBankingCookie, consentId and guid
        // are only overwritten, so they keep earlier values.
        caCookies.clear()
        for (cookie in cookies) {
            try {
                // The named cookies are stored in their own fields and still fall through to the
                // last branch below, so they are also added to caCookies.
                when (cookie.name()) {
                    "x-consent-cookie" -> openBankingCookie = cookie
                    "x-consent-id" -> consentId = cookie.value()
                    "lbmobilerestprd" -> cookieRest = cookie
                    "activeUser" -> guid = cookie.value()
                }
                if ("JSESSIONID" == cookie.name()) {
                    caCookies.add(cookie)
                } else if ("SMSESSION" == cookie.name()) {
                    // A LOGGEDOFF value keeps the previous smSession and reports the currently
                    // stored error, which is the GENERAL_ERROR default unless setError ran. When
                    // there are no parameters or no callback, continue moves on to the next
                    // cookie.
                    if ("LOGGEDOFF" == cookie.value()) {
                        val callback = operationParams?.callback ?: continue
                        callback.onError(getError().first)
                    } else {
                        smSession = cookie
                    }
                } else {
                    caCookies.add(cookie)
                }
            } catch (e: Exception) {
                // A failure on one cookie is logged and the loop continues with the next one.
                CaLoger.e(Ca.TAG, if (e.message != null) e.message!! else e.toString())
            }
        }
    }

    /**
     * The given list stands until the next response passes through saveDataFromCookies and
     * replaces it.
     */
    fun withCookies(cookieList: ArrayList<Cookie>) {
        CaLoger.d(Ca.TAG, "withCookies --> Setting THIS (And others) call(s) with cookies")
        caCookies.clear()
        caCookies.addAll(cookieList)
    }

    /**
     * The pair stays in place until resetTemp puts back the default.
     */
    fun setError(error: Pair<CaError, Result>) {
        CaLoger.d(Ca.TAG, "setError --> STARTED!")
        CaLoger.d(
            Ca.TAG,
            "setError --> CaError(" + error.first.errCode + ", " + error.first.errDesc + ", " + error.second
        )
        caError = error
        CaLoger.d(Ca.TAG, "setError --> ENDED!")
    }

    fun getError(): Pair<CaError, Result> {
        CaLoger.d(Ca.TAG, "getError --> CaError: $caError")
        return caError
    }

    /**
     * Must run after each call. It restores the default error and resets the one-shot overrides;
     * when the call used only defaults, it also drops the default parameters and calls reset on
     * the resolved controller.
     */
    fun resetTemp() {
        CaLoger.d(Ca.TAG, "Reset Error...OK!")
        caError = defaultError
        // Reading operationParams here both refreshes isTemp and captures the operation before any
        // field is cleared. After withOperationParams(c2, p2), lastOperation becomes p2's
        // operation and the defaults remain.
        var tempOperation = operationParams
        lastOperation = tempOperation?.operation
        if (isTemp) {
            operationParamsTemp = null
            controllerTemp = null
            timeoutTemp = null
        } else {
            operationParamsDefault = null
            // Runs before the temporary fields are nulled, so it resets the controller that the
            // getter resolves at this point.
            controller.reset()
            operationParamsTemp = null
            controllerTemp = null
            timeoutTemp = null
        }
        caResponse = null
    }

    /**
     * Produces "name=value;" pairs with no separating space and a trailing semicolon, for example
     * "JSESSIONID=a;SMSESSION=b;". An empty cookie set yields an empty string.
     */
    fun getCookiesString(): String {
        val cookiesToSendSb = StringBuilder()
        for (cookie in getCookieJar()) {
            cookiesToSendSb.append(cookie.name() + "=")
            cookiesToSendSb.append(cookie.value() + ";")
        }
        return cookiesToSendSb.toString()
    }

    /**
     * A passwordType of "0" gives passwordIndicator 1 and any other non-null value gives 2; null
     * leaves it untouched. The business-client check takes precedence over isLogin. The chosen
     * parser must set caResultName, and caObject.error must be non-null for the copy at the end.
     */
    fun assignResultName(caObject: CaObject): Result {
        if (caObject.result != null) {
            if (caObject.result!!.passwordType != null) {
                caObject.passwordIndicator = if (caObject.result!!.passwordType == "0") 1 else 2
            }
        }
        if (controller.isBusinessClient()) {
            parseLoginErrorsBusiness(caObject)
        } else if (isLogin) {
            parseLoginErrors(caObject)
        } else {
            parseRegularErrors(caObject)
        }
        caObject.error!!.resultName = caObject.caResultName
        return caObject.caResultName
    }

    /**
     * Flow and state are upper-cased, so "authenticate" with "logon" and code "1.6" yields
     * WRONG_DETAILS. The OPENBANKING branch also writes caObject.url, and both LOGONMOBILEOTP and
     * REGPOALIMPASS mark the user as a pass user whatever the code.
     */
    private fun parseLoginErrorsBusiness(caObject: CaObject) {
        //>> flow and state:
        val flow = caObject.flow.uppercase(Locale.ROOT)
        val state = caObject.state.uppercase(Locale.ROOT)
        //>> error.errCode:
        val errCode = caObject!!.error!!.errCode

        var caResultName: Result
        // Unlike parseLoginErrors, this path never checks error.isNull. An unmatched code under
        // LOGONOTP yields OTP_REQUIRED, and under LOGONMOBILEOTP it yields
        // BRANOTEC_PASS_AUTH_REQUIRED.
        when (flow) {
            "AUTHENTICATE" -> when (state) {
                "LOGONOTP" -> caResultName = when (errCode) {
                    "3.7" -> MUST_UPDATE_PHONE
                    "13.1" -> CREDENTIALS_EXPIRED
                    "1.5.1" -> OTP_LOCKED
                    "1.5.2" -> OTP_LOCKED_1HR
                    "1.5.3" -> OTP_GENERATION_LIMIT_REACHED
                    "1.7.1" -> OTP_INCORRECT_LAST_TRY_BEFORE_1HR_LOCK
                    "1.7" -> OTP_INCORRECT
                    "1.1.1" -> USER_BLOCKED
                    "9.9" -> TEMP_ERROR_TRY_AGAIN
                    "9.6" -> NOT_JOINED_TO_BRANOTEC_BUSINESS
                    "9.1" -> OTP_SMS_SEND_FAILED
                    "9.2" -> OTP_VOICE_SEND_FAILED
                    else -> OTP_REQUIRED
                }
                "LANDPAGE" -> caResultName = LOGIN_SUCCESS
                "LOGONMOBILEOTP" -> {
                    caObject.isBranotecPassUser = true
                    caResultName = when (errCode) {
                        "1.9.1" -> BRANOTEC_PASS_CREDENTIALS_LOCKED_1HR
                        "1.1.1" -> USER_BLOCKED
                        "1.9.2" -> BRANOTEC_PASS_INSTALL
                        "1.9.3" -> BRANOTEC_PASS_INSTALL
                        "1.9.9.1" -> BRANOTEC_PASS_VERIFICATION_FAILED_LAST_TRY_BEFORE_1HR_LOCK
                        "9.9" -> TEMP_ERROR_TRY_AGAIN
                        "1.9.4" -> BRANOTEC_PASS_NOT_ASSIGNED
                        "1.9.9" -> BRANOTEC_PASS_VERIFICATION_FAILED
                        else -> BRANOTEC_PASS_AUTH_REQUIRED
                    }
                }
                "LOGON" -> caResultName = when (errCode) {
                    "1.6" -> WRONG_DETAILS
                    "9.5" -> PASSWORD_EXPIRED_ATM
                    "9.6" -> NOT_JOINED_TO_BRANOTEC_BUSINESS
                    "9.9" -> TEMP_ERROR_TRY_AGAIN
                    "13.1" -> PASSWORD_EXPIRED_BRANCH
                    "13.2" -> CREDENTIALS_DISABLED
                    "13.3" -> CREDENTIALS_LOCKED
                    "1.1.1" -> MANAGER_BLOCKED
                    "1.6.1" -> FAILED_LOGIN_LAST_TRY
                    else -> GENERAL_ERROR
                }
                else -> caResultName = GENERAL_ERROR
            }
            "OPENBANKING" -> if (state == "SELECTCONSENTACCOUNTS") {
                // With consentId "abc" the URL becomes
                // "ng-portals-embed/obs/he/accounts?consents=abc". Any state other than
                // CONSENTAUTHORISATION gets this accounts URL.
                caObject.url = ("ng-portals-embed/obs/he/accounts?consents=" + consentId)
                caResultName =
                        OPEN_BANKING_SELECTED_ACCOUNT_URL_SUCCESS
            } else if (state == "CONSENTAUTHORISATION") {
                caObject.url = ("ng-portals-embed/obs/he/consents/" + consentId)
                caResultName =
                        OPEN_BANKING_CONSENT_AUTHRISATION_URL_SUCCESS
            } else {
                caObject.url = ("ng-portals-embed/obs/he/accounts?consents=" + consentId)
                caResultName =
                        OPEN_BANKING_SELECTED_ACCOUNT_URL_SUCCESS
            }
            "MCP" -> if (state == "START") {
                // MCP, RENEW and ABOUTTOEXPIRE each give their own result only in state START;
                // every other state gives GENERAL_ERROR.
                caResultName =  MUST_CHANGE_PASSWORD
            } else {
                caResultName =  GENERAL_ERROR
            }
            "RENEW" -> if (state == "START") {
                caResultName =  MAG_RENEW
            } else {
                caResultName =  GENERAL_ERROR
            }
            "ABOUTTOEXPIRE" -> if (state == "START") {
                caResultName =  PASSWORD_ABOUT_TO_EXPIRE
            } else {
                caResultName =  GENERAL_ERROR
            }
            "REGPOALIMPASS" -> {
                caObject.isBranotecPassUser = true
                caResultName =  BRANOTEC_PASS_INCOMPLETE_REGISTRATION
            }
            "DEVICESTEPUP" -> if (state == "LOGONMOBILEOTP") {
                // Codes "1.9.8", "1.9.9" and "9.9" all give TEMP_ERROR_TRY_AGAIN here, while an
                // unmatched code gives GENERAL_ERROR rather than a pass prompt.
                caResultName =  when (errCode) {
                    "1.9.6" -> BRANOTEC_PASS_QR_EXPIRED
                    "1.9.7" -> BRANOTEC_PASS_QR_LOCKED
                    "1.9.8" -> TEMP_ERROR_TRY_AGAIN
                    "1.9.9" -> TEMP_ERROR_TRY_AGAIN
                    "1.9.2", "1.9.3" -> BRANOTEC_PASS_INSTALL
                    "1.9.1" -> BRANOTEC_PASS_CREDENTIALS_LOCKED_1HR
                    "9.9" -> TEMP_ERROR_TRY_AGAIN
                    else -> GENERAL_ERROR
                }
            } else {
                caResultName =  GENERAL_ERROR
            }
            else -> caResultName =  GENERAL_ERROR
        }
        caObject.caResultName = caResultName
    }

    /**
     * Without an error the Result follows flow and state, and a blank flow or "UNPARSED" gives
     * GENERAL_ERROR. With an error the Result follows only its code. This parser never writes
     * caObject.url.
     */
    private fun parseLoginErrors(caObject: CaObject) {
        val caResultName: Result
        if (caObject.error!!.isNull()) {
            if (!caObject.flow.isBlank() && caObject.flow.uppercase(Locale.ROOT) != "UNPARSED") {

                //>> flow and state:
                val flow = caObject.flow.uppercase(Locale.ROOT)
                val state = caObject.state.uppercase(Locale.ROOT)

                // An AUTHENTICATE state that is not listed still counts as LOGIN_SUCCESS, and so
                // does an unlisted OPENBANKING state; REISSUE outside START yields REISSUE.
                caResultName = when (flow) {
                    "AUTHENTICATE" -> when (state) {
                        "LOGONOTP" -> OTP_NEEDED
                        "LANDPAGE" -> LOGIN_SUCCESS
                        "REISSUE" -> REISSUE
                        else -> LOGIN_SUCCESS
                    }
                    "STEPUP" -> if (state == "FINISH") {
                        OTP_SUCCESS
                    } else {
                        GENERAL_ERROR
                    }
                    "MCP" -> if (state == "START") {
                        MUST_CHANGE_PASSWORD
                    } else {
                        GENERAL_ERROR
                    }
                    "REISSUEARCOTID" -> if (state == "START") {
                        CREDENTIALS_CHANGED
                    } else {
                        GENERAL_ERROR
                    }
                    "REISSUE" -> if (state == "START") {
                        CREDENTIALS_CHANGED
                    } else {
                        REISSUE
                    }
                    "LOCKED" -> ACCOUNT_LOCKED
                    "EXPIRED" -> PASSWORD_EXPIRED_MUST_GENERATE
                    "ABOUTTOEXPIRE" -> if (state == "START") {
                        PASSWORD_ABOUT_TO_EXPIRE
                    } else {
                        GENERAL_ERROR
                    }
                    "LOGINPAGE" -> DETAILS_WRONG
                    "KBAMANDATORY" -> if (state == "START") {
                        MUST_UPDATE_PHONE
                    } else {
                        GENERAL_ERROR
                    }
                    "VOICE" -> if (state == "START") {
                        LOGIN_VOICE
                    } else {
                        GENERAL_ERROR
                    }
                    "KBABLOCKED" -> if (state == "START") {
                        BLOCKED_KBA
                    } else {
                        GENERAL_ERROR
                    }
                    "KBAOPTIONAL" -> if (state == "START") {
                        PHONE_NUMBER_MISSING
                    } else {
                        GENERAL_ERROR
                    }
                    "OPENBANKING" -> if (state == "CONSENTAUTHORISATION") {
                        OPEN_BANKING_CONSENT_AUTHRISATION_URL_SUCCESS
                    } else if (state == "SELECTCONSENTACCOUNTS") {
                        OPEN_BANKING_SELECTED_ACCOUNT_URL_SUCCESS
                    } else {
                        LOGIN_SUCCESS
                    }
                    else -> GENERAL_ERROR
                }
            } else {
                caResultName = GENERAL_ERROR
            }
        } else {
            // Flow and state are ignored here; "1.6" gives DETAILS_WRONG and any unlisted code
            // gives GENERAL_ERROR.
            caResultName = when (caObject.error!!.errCode) {
                "1.6" -> DETAILS_WRONG
                "13.1" -> PASSWORD_EXPIRED_MUST_GENERATE
                "9.5" -> ACCOUNT_NOT_USED_MUST_GENERATE_PASSWORD
                "9.6" -> USER_NOT_REGISTERED_TO_BRANOTEC
                "13.2" -> ACCOUNT_BLOCKED_UN_ACCESSED_SIX_MONTHS
                "13.3" -> BLOCKED
                "1.1.1" -> PRIVACY_PROTECTION_APP_AND_WEBSITE_ACCESS_BLOCKED
                "1.5.1" -> OTP_LOCKED
                "1.5.2" -> OTP_NOT_ALLOWED
                "1.5.3" -> OTP_EXPIRED
                "1.7.1" -> OTP_INCORRECT
                "1.6.1" -> LAST_TRY
                "9.9" -> TEMP_ERROR_LOGIN
                "1.9.9" -> BRANOTEC_PASS_VERIFICATION_FAILED
                else -> GENERAL_ERROR
            }
        }
        caObject.caResultName = caResultName
    }

    /**
     * Checks run in a fixed order. No error gives a success Result, FMA or plain. Otherwise the
     * order is: CHANGEPASSWORD state under MCP or EXPLICITCHANGEPASSWORD, then the FMA flow, then
     * the SECONDSTEPUP flow, then the remaining states.
     */
    private fun parseRegularErrors(caObject: CaObject) {
        //>> flow and state:
        val flow = caObject.flow.uppercase(Locale.ROOT)
        val state = caObject.state.uppercase(Locale.ROOT)
        //>> error.errCode:
        val errCode = caObject.error!!.errCode
        if (caObject.error!!.isNull()) {
            if ("FMA" == flow) {
                caObject.caResultName = OTP_FMA_SUCCESS
            } else {
                caObject.caResultName = OTP_SUCCESS
            }
        } else {
            if ("CHANGEPASSWORD" == state && ("MCP" == flow || "EXPLICITCHANGEPASSWORD" == flow)) {
                // Every listed or unlisted code other than "3.2", "3.1" and "1.8" ends as
                // GENERAL_ERROR.
                caObject.caResultName = when (errCode) {
                    "3.2" -> PASSWORD_WRONG_FORMAT
                    "3.1" -> PASSWORD_MATCHES_OLD
                    "1.8" -> PASSWORD_WRONG
                    "9.9" -> GENERAL_ERROR
                    "9.1" -> GENERAL_ERROR
                    "9.2" -> GENERAL_ERROR
                    else -> GENERAL_ERROR
                }
            } else if ("FMA" == flow) {
                caObject.caResultName =
                        if ("START" == state) { // FMA start
                            // In the FMA start phase "1.3.3" and "13.1" both mean an expired
                            // password that must be generated again.
                            when (errCode) {
                                "1.6.1" -> LAST_TRY_BEFORE_24HRS_RESTORE_OPTION_LOCK
                                "1.3.3" -> PASSWORD_EXPIRED_MUST_GENERATE
                                "13.1" -> PASSWORD_EXPIRED_MUST_GENERATE
                                "3.7" -> PHONE_NUMBER_OUTDATED
                                "1.6" -> RESTORE_DETAILS_WRONG_DETAILS
                                "1.3.1" -> RESTORE_USERNAME_BLOCKED_24HRS
                                "1.6.7" -> ACCOUNT_PROTECTION_RESTORE_USERNAME_BLOCKED
                                else -> GENERAL_ERROR
                            }
                        } else { // FMA second phase
                            when (errCode) {
                                "1.7" -> OTP_UNRECOGNIZED_CODE
                                "3.7" -> PHONE_NUMBER_OUTDATED
                                "9.1" -> TEMP_ERROR_TRY_AGAIN
                                "9.2" -> TEMP_ERROR_TRY_AGAIN
                                "9.9" -> TEMP_ERROR_TRY_AGAIN
                                "1.4.1" -> BLOCKED_PARTIALLY
                                "1.5.1" -> BLOCKED_PARTIALLY
                                "1.5.2" -> BLOCKED_PARTIALLY
                                "1.7.1" -> LAST_TRY_BEFORE_24HRS_PARTIALLY_LOCK
                                else -> GENERAL_ERROR
                            }
                        }
            } else if ("SECONDSTEPUP" == flow) {
                caObject.caResultName = when (errCode) {
                    "1.7" -> if ("MIRSHAM" == state) {
                        OTP_WRONG_ANSWER
                    } else {
                        OTP_UNRECOGNIZED_CODE
                    }
                    "3.7" -> if ("STEPUPOTP" == state) {
                        PHONE_NUMBER_MISSING
                    } else {
                        GENERAL_ERROR
                    }
                    "9.1" -> TEMP_ERROR_TRY_AGAIN
                    "9.2" -> TEMP_ERROR_TRY_AGAIN
                    "9.9" -> {
                        // Only code "9.9" in SECONDSTEPUP changes this shared flag, as a side
                        // effect of parsing.
                        InterceptorErrorHandling.isStepUpPhase2Success = false
                        TEMP_ERROR_CANT_COMPLETE
                    }
                    "1.7.1" -> LAST_TRY_BEFORE_24HRS_PARTIALLY_LOCK
                    "1.5.1" -> BLOCKED_PARTIALLY_24_HRS
                    "1.4.1" -> BLOCKED_PARTIALLY
                    "1.5.2" -> BLOCKED_PARTIALLY_24_HRS
                    "1.4.3" -> CANT_COMPLETE_ACTION
                    "1.5.3" -> OTP_EXPIRED
                    else -> GENERAL_ERROR
                }
            } else {
                // SECONDSTEPUP flows are handled above, so only other flows reach this branch.
                caObject.caResultName = if ("OTPUPDATE" == state || "STEPUPOTP" == state) {
                    when (errCode) {
                        "3.7" -> if ("FMP" == flow && "STEPUPOTP" == state) {
                            PHONE_NUMBER_OUTDATED
                        } else if (("IMPDEVREG" == flow || "SECONDSTEPUP" == flow || "STEPUP" == flow) && "STEPUPOTP" == state) {
                            PHONE_NUMBER_MISSING
                        } else {
                            GENERAL_ERROR
                        }
                        "1.7" -> OTP_UNRECOGNIZED_CODE
                        "1.6" -> DETAILS_WRONG
                        "9.1" -> TEMP_ERROR_CANT_COMPLETE
                        "9.2" -> TEMP_ERROR_CANT_COMPLETE
                        "9.9" -> TEMP_ERROR_CANT_COMPLETE
                        "1.5.1" -> if ("FMP" == flow && "STEPUPOTP" == state) {
                            RESTORE_PASSWORD_BLOCKED_24HRS
                        } else {
                            BLOCKED_PARTIALLY_24_HRS
                        }
                        "1.7.1" -> LAST_TRY_BEFORE_24HRS_PARTIALLY_LOCK
                        else -> GENERAL_ERROR
                    }
                } else if ("CHANGEPASSWORD" == state) {
                    // Reached for CHANGEPASSWORD under flows other than MCP and
                    // EXPLICITCHANGEPASSWORD; only here does "9.5" map to
                    // ACCOUNT_NOT_USED_MUST_GENERATE_PASSWORD.
                    when (errCode) {
                        "9.5" -> ACCOUNT_NOT_USED_MUST_GENERATE_PASSWORD
                        "3.1" -> PASSWORD_MATCHES_OLD
                        "3.2" -> PASSWORD_WRONG_FORMAT
                        "9.1" -> GENERAL_ERROR
                        "9.2" -> GENERAL_ERROR
                        "9.9" -> GENERAL_ERROR
                        else -> GENERAL_ERROR
                    }
                } else {
                    // Any other state with an error gives this Result whatever the code.
                    BLOCKED_PARTIALLY_24_HRS
                }
            }
        }
    }

    /**
     * Each read builds a new pair, so caError never shares an instance with an earlier default.
     */
    private val defaultError: Pair<CaError, Result>
        get() = Pair(CaError(), GENERAL_ERROR)
}
