package com.branotec.base.ca.core.service

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.interceptor.InterceptorDefault
import com.branotec.base.ca.core.interceptor.InterceptorErrorHandling
import com.branotec.base.ca.core.other.CaStatics
import com.branotec.base.ca.core.utils.CaUtils
import com.branotec.networkmanager.SessionManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The connection a CA exchange runs on: the server at baseUrl, the application it speaks for and
 * the hosting activity. The operations (login, OTP init/verify, OTP magic) call [service]; its
 * client carries CaUtils' cookie jar, InterceptorDefault and InterceptorErrorHandling, and the
 * current CaUtils timeout (seconds; 0 means none). [reset] drops the built service, so the
 * next operation builds it again with the timeout then in force.
 */
class CaController(
    internal val activity: AppCompatActivity,
    internal val applicationId: CaStatics.AppId,
    internal val baseUrl: String,
    internal val defaultTimeout: Int,
    internal val isDebug: Boolean,
    internal val isOpenBanking: Boolean,
    internal val isWithMfp: Boolean
) {

    private var caService: CaService? = null

    init {
        CaUtils.isDebug = isDebug
        Ca.init(activity)
    }

    fun getAppId(): CaStatics.AppId = applicationId

    fun getDefaultTimeout(): Int = defaultTimeout

    /**
     * The business application's client; every other application serves private clients.
     */
    internal val clientType: CaStatics.ClientType
        get() = if (applicationId == CaStatics.AppId.BUSINESS) CaStatics.ClientType.BUSINESS else CaStatics.ClientType.PRIVATE

    fun isBusinessClient(): Boolean = clientType == CaStatics.ClientType.BUSINESS

    internal val lifecycle: Lifecycle
        get() = activity.lifecycle

    internal val organization: String
        get() = SessionManager.getInstance().organizationBank

    /**
     * The RiskMinder device id (Base64) when the controller sends it, else null, which Retrofit
     * leaves out of the form.
     */
    internal val mfpIdOrNull: String?
        get() = if (isWithMfp && CaUtils.mfpDeviceId.isNotEmpty()) CaUtils.mfpDeviceId else null

    internal val service: CaService
        get() = caService ?: buildService().also { caService = it }

    internal fun reset() {
        caService = null
    }

    private fun buildService(): CaService {
        val timeout = CaUtils.timeout.toLong()
        val client = OkHttpClient.Builder()
            .cookieJar(CaUtils.cookieJar)
            .addInterceptor(InterceptorDefault())
            .addInterceptor(InterceptorErrorHandling())
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CaService::class.java)
    }
}
