/*
 * Adds an appId query parameter (only when an AppId is configured) and JSON content headers plus a
 * "mobile" header to every outgoing request, then forwards it down the chain. When the response
 * comes back, a non-blank x-consent-id header is stored in CaUtils.openBankingHeader, but only for
 * URLs containing authenticate/verify.
 */
package com.branotec.base.ca.core.interceptor

import com.branotec.base.ca.core.other.CaStatics
import com.branotec.base.ca.core.utils.CaUtils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class InterceptorDefault : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request()
        val url: HttpUrl = request.url()
        val httpBuilder: HttpUrl.Builder = url.newBuilder()
        var urlWithAppId: HttpUrl

        //======> Try to get ApplicationId

        // Skip the appId query parameter when no AppId is configured
        if (CaUtils.controller.getAppId() != CaStatics.AppId.NONE) {
            // addQueryParameter appends rather than replaces, so the appId goes after any query
            // parameters the caller already set.
            httpBuilder.addQueryParameter("appId", CaUtils.controller.getAppId().appIdName)
        }
        urlWithAppId = httpBuilder.build()

        val hiyaLandingPageRequest: Request.Builder =
            request.newBuilder()
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Accept", "application/json")
                .addHeader("mobile", "ca")
                .url(urlWithAppId);

        val response: Response = chain.proceed(hiyaLandingPageRequest.build())

        // This reads the original URL, before appId was added; the path check still matches
        // because the query string only comes after the path.
        val responseUrl: String = url.url().toString()
        var openBanHeader: String? = response.header("x-consent-id")

        //======> Try to get open banking header
        if (openBanHeader != null && !openBanHeader.isBlank() && responseUrl.contains("authenticate/verify")) {
            CaUtils.openBankingHeader = openBanHeader
        }

        return response
    }
}
