/*
 * Inspects every response: it records the Date and x-consent-id headers in CaUtils, reads the
 * whole body, rewrites empty "result" strings to null and stores the parsed CaObject as
 * CaUtils.caResponse. parseResponse turns the status code and body into a CaError and Result pair,
 * which is handed to CaUtils.setError. Reading the body consumes its stream, so the response is
 * rebuilt with a new body made from the possibly rewritten JSON. A response with no body records a
 * general error and then throws. The companion flag isStepUpPhase2Success is shared by every
 * instance and every call.
 */
package com.branotec.base.ca.core.interceptor

import com.google.gson.Gson
import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.model.CaError
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.model.CaObjectBase
import com.branotec.base.ca.core.other.CaStatics
import com.branotec.base.ca.core.other.CaStatics.Event
import com.branotec.base.ca.core.other.CaStatics.Result
import com.branotec.base.ca.core.utils.CaLoger
import com.branotec.base.ca.core.utils.CaUtils
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

class InterceptorErrorHandling : Interceptor {

    /**
     * Body error code that parseResponse maps to Result.NO_PERMISSIONS when the user is not logged
     * in; for example, errCode "1.4.3" gives NO_PERMISSIONS.
     */
    private val ERROR_CODE_NO_PERMISSIONS = "1.4.3"

    companion object{
        /**
         * Companion state shared by all instances and threads; it is reset to false at the start
         * of each 100/200/201 parse and on several error paths, and set true only when a phase 2
         * step-up is classified.
         */
        var isStepUpPhase2Success = false
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val response = chain.proceed(request)
        // The builder is taken before the body is read; only the body is replaced later, so status
        // and headers carry over unchanged.
        val newResponse = response.newBuilder()



        val responseProceed: ResponseBody? = response.body()
        val code = response.code()
        val message = response.message()

        val responseHeaderDate: String? = response.header("Date")
        val responseUrl = response.request().url().toString()
        val responseHeaderId = response.header("x-consent-id")


        //======> Open banking only
        if (responseHeaderDate != null && responseHeaderDate.isNotBlank()) {
            // Unlike the consent id, the Date header is stored for every URL.
            CaUtils.headerDate = responseHeaderDate
        }

        if (responseUrl.contains("authenticate/verify") && responseHeaderId != null && responseHeaderId.isNotBlank()) {
            CaUtils.openBankingHeader = responseHeaderId
        }

        // Fallback used when a non-IO exception occurs while reading the body.
        var json = "{}"

        //===========================================================
        if (responseProceed != null) {


            try {
                // string() consumes the body stream, so a new body is built from json further
                // down; an IO failure while reading closes the body and is rethrown.
                json = responseProceed!!.string()

                // An empty "result" string is treated as null
                if (json.contains("\"result\":\"\"")) {
                    // For example, {"result":"","a":1} becomes {"result":null,"a":1}; only this
                    // exact form without whitespace around the colon is matched.
                    json = json.replace("\"result\":\"\"", "\"result\":null")
                }

            } catch (e: Exception) {
                if (e is java.io.IOException) {
                    responseProceed.close()
                    throw e
                }
                // Exceptions other than IOException are swallowed, and the body is treated as an
                // empty object.
                json = "{}"
            }

            // An empty body is parsed as an empty object
            if (json.isEmpty()) {
                json = "{}"
            }

            try {
                val objectMapper: CaObject? = Gson().fromJson(json, CaObject::class.java)
                CaUtils.caResponse = objectMapper
            } catch (ex: Exception) {
                // On a parse failure caResponse is cleared, so a previous response's object is not
                // left in place.
                CaUtils.caResponse = null
            }

            val errAndResult: Pair<CaError, CaStatics.Result> = parseResponse(
                code,
                message,
                responseUrl,
                json
            )

            //====> Set CaError
            CaUtils.setError(errAndResult)
            val mediaType: MediaType? = responseProceed.contentType()
            showLongLog(json)
            // The original content type is kept on the rebuilt body.
            newResponse.body(ResponseBody.create(mediaType, json))
            // The original body can be closed because its content is already held in json.
            responseProceed.close()

        } else {
            val errAndResult: Pair<CaError, CaStatics.Result> = Pair(
                CaError(
                    code.toString(),
                    message,
                    resultName = Result.GENERAL_ERROR
                ), Result.GENERAL_ERROR
            )
            CaUtils.setError(errAndResult)
            // The error is recorded in CaUtils before the exception propagates to the caller of
            // chain.proceed.
            throw Exception()
        }

        return newResponse.build()

    }

    /**
     * Only 100, 200 and 201 inspect the body, in two passes: CaObjectBase for step-up and severity
     * flags, then CaObject for the OTP and login results. Every other status maps straight to a
     * fixed Result.
     */
    private fun parseResponse(
        code: Int,
        message: String,
        url: String,
        json: String
    ): Pair<CaError, CaStatics.Result> {
        val gson = Gson()

        when (code) {
            100, 200, 201 -> {
                try {
                    isStepUpPhase2Success = false
                    val caObjectBase = gson.fromJson(json, CaObjectBase::class.java)
                    with(caObjectBase) {
                        when {
                            this == null -> {
                                //pass
                            }
                            // Priority is stepup, then phase 1, then phase 2; for example, stepup
                            // and secondstepupphase2 both true gives EVENT_OTP_STEPUP and leaves
                            // the flag false.
                            stepup || secondstepupphase1 || secondstepupphase2 -> {
                                if (!isStepUpPhase2Success) {
                                    var event = Event.EVENT_OTP_STEPUP
                                    if(stepup){
                                        event = Event.EVENT_OTP_STEPUP
                                    }else if(secondstepupphase1){
                                        event = Event.EVENT_OTP_SECOND_STEP_UP_PHASE_1
                                    }else{
                                        isStepUpPhase2Success = true
                                        event = Event.EVENT_OTP_SECOND_STEP_UP_PHASE_2
                                    }
                                    return Pair(
                                        CaError(
                                            code.toString(),
                                            message,
                                            event,
                                            resultName = Result.OTP_NEEDED
                                        ),
                                        Result.OTP_NEEDED
                                    )
                                }

                            }
                            // Both fields must be non-null; severity "I" or "W" gives WARNING and
                            // any other value gives GENERAL_ERROR. If only one of the two is set,
                            // control falls through to the CaObject pass.
                            messageException != null && severity != null -> {
                                isStepUpPhase2Success = false
                                when (severity) {
                                    "I",
                                    "W" -> {
                                        return Pair(
                                            CaError(
                                                code.toString(),
                                                message,
                                                resultName = Result.WARNING
                                            ), Result.WARNING
                                        )
                                    }
                                    else -> {
                                        return Pair(
                                            CaError(
                                                code.toString(),
                                                message,
                                                resultName = Result.GENERAL_ERROR
                                            ), Result.GENERAL_ERROR
                                        )
                                    }
                                }
                            }
                        }
                    }

                } catch (exc: Exception) {
                    // This CaError carries no resultName, unlike most GENERAL_ERROR results built
                    // here.
                    return Pair(
                        CaError(code.toString(), message),
                        Result.GENERAL_ERROR
                    )
                }

                try {
                    val caObject = Gson().fromJson(json, CaObject::class.java)


                    with(caObject) {
                        when {
                            this == null -> {
                                isStepUpPhase2Success = false
                                return Pair(
                                CaError(
                                    code.toString(),
                                    message,
                                    resultName = Result.GENERAL_ERROR
                                ), Result.GENERAL_ERROR
                            )
                            }
                            // A non-blank otpMagicCode gives OTP_SUCCESS with a default CaError,
                            // ahead of any login handling.
                            otpMagicCode != null && !otpMagicCode!!.isBlank() -> {
                                return Pair(
                                    CaError(),
                                    Result.OTP_SUCCESS
                                )
                            }
                            else -> {
                                //Set IsLogin
                                var isLogin: Boolean
                                try {
                                    // Verify URLs always count as a login; otherwise flow is
                                    // compared case-insensitively with "REGPOALIMPASS". A null
                                    // flow throws on the !! and lands in the catch, giving false.
                                    isLogin = if (url.contains("authenticate/verify")) {
                                        true
                                    } else {
                                        flow!!.uppercase() == "REGPOALIMPASS"
                                    }
                                } catch (ex: Exception) {
                                    isLogin = false
                                }

                                // Stored globally before the result is assigned; the override
                                // below reads this stored value.
                                CaUtils.isLogin = isLogin


                                // The success check below uses caObject.caResultName, not
                                // currentResult, to decide whether the override applies.
                                var currentResult :Result = CaUtils.assignResultName(caObject)

                                return if (caObject.caResultName == Result.LOGIN_SUCCESS ||
                                    caObject.caResultName == Result.OTP_SUCCESS ||
                                    caObject.caResultName == Result.OTP_FMA_SUCCESS) {
                                    Pair(this.error, currentResult)

                                } else {
                                    // The override applies only when the user is not logged in.
                                    // For example, with isLogin false and errCode "9.2", the
                                    // result becomes GENERAL_ERROR whatever assignResultName
                                    // returned; an unlisted code keeps currentResult.
                                    if (!CaUtils.isLogin) {

                                        currentResult =
                                            when (caObject.error.errCode) {
                                                "9.1", "9.2", "9.9" -> {
                                                    Result.GENERAL_ERROR
                                                }

                                                ERROR_CODE_NO_PERMISSIONS -> {
                                                    Result.NO_PERMISSIONS
                                                }

                                                else -> {
                                                    currentResult
                                                }
                                            }
                                    }
                                    Pair(
                                        this.error,
                                        currentResult
                                    )
                                }
                            }
                        }
                    }



                } catch (e: java.lang.Exception) {
                    // Any exception in the second pass, including one from assignResultName, gives
                    // a general error.
                    isStepUpPhase2Success = false
                    return Pair(
                        CaError(
                            code.toString(),
                            message,
                            resultName = Result.GENERAL_ERROR
                        ), Result.GENERAL_ERROR
                    )
                }


            }
            // These codes never look at the body and all give GENERAL_ERROR with the resultName
            // set; 500 below is handled the same way.
            400, 401, 403, 404, 405, 408, 410, 412, 413, 414, 415, 502, 503, 504, 505 -> {
                // Integration errors (400, 401)
                // Invalid access token (403, 404)
                return Pair(
                    CaError(
                        code.toString(),
                        message,
                        resultName = Result.GENERAL_ERROR
                    ), Result.GENERAL_ERROR
                )
            }
            // Internal server error.
            500 -> {

                return Pair(
                    CaError(
                        code.toString(),
                        message,
                        resultName = Result.GENERAL_ERROR
                    ), Result.GENERAL_ERROR
                )
            }
            // Condition intercepted
            207 -> {
                return Pair(
                    CaError(
                        code.toString(),
                        message,
                        resultName = Result.BUSINESS_BLOCK_207
                    ), Result.BUSINESS_BLOCK_207
                )
            }
            // Condition intercepted
            203 -> {
                return Pair(
                    CaError(
                        code.toString(),
                        message,
                        resultName = Result.BUSINESS_BLOCK_203
                    ), Result.BUSINESS_BLOCK_203
                )
            }
            // NO CONTENT
            204 -> {
                return Pair(
                    CaError(
                        code.toString(),
                        message,
                        resultName = Result.NO_CONTENT
                    ),
                    Result.NO_CONTENT
                )
            }
            418 -> {
                // A 418 maps to NO_PERMISSIONS without inspecting the body.
                return Pair(
                    CaError(
                        code.toString(),
                        message,
                        resultName = Result.NO_PERMISSIONS
                    ),
                    Result.NO_PERMISSIONS
                )
            }

            else -> {
                // Any unlisted code, such as 202 or 409, gives GENERAL_ERROR with a CaError that
                // has no resultName.
                return Pair(
                    CaError(code.toString(), message),
                    Result.GENERAL_ERROR
                )

            }
        }
    }

    /**
     * Only strings longer than 1024 characters are logged, split into 1024-character chunks. For
     * example, length 2500 gives 2500/1024 = 2 with remainder 452, so three chunks: 0–1023,
     * 1024–2047 and 2048 to the end.
     */
    private fun showLongLog(strIn: String?) {
        val str: StringBuffer = StringBuffer(strIn)
        if (str.length > 1024) { // log long text in chunks of 1024 chars
            var chunkCount: Int = str.length / 1024 // integer division
            if (str.length % 1024 > 0) {
                chunkCount += 1
            }
            for (i in 0 until chunkCount) {
                val max: Int = 1024 * (i + 1)
                // The last chunk takes everything from its start to the end, so it is never cut
                // short.
                if (max >= str.length) {
                    CaLoger.d(Ca.TAG, "CHUNK_" + i + ", " + str.substring(i*1024))
                } else {
                    CaLoger.d(Ca.TAG, "CHUNK_" + i + ", " + str.substring(i*1024, max))
                }
            }
        }
    }
}
