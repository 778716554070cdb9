/*
 * Starts an OTP step-up challenge for an activity. It builds a CaController for the bank app,
 * creates a Ca step-up challenge that carries the user's gender flag and the caller's ICaOtp
 * callback, and executes it with the current session's CA cookie. The method returns nothing, so
 * callBack is the only link back to the caller.
 */
package com.dravevex.features.pointOfSale.model

import androidx.appcompat.app.AppCompatActivity
import com.dravevex.base.ServerConfigManager
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.network.base.NetworkManagerConfig
import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.interfaces.ICaOtp
import com.branotec.base.ca.core.other.CaStatics
import com.branotec.base.ca.core.service.CaController
import com.branotec.networkmanager.SessionManager
import okhttp3.Cookie

class OTPSession {

    fun onOtpRequired(activity: AppCompatActivity,
                      callBack: ICaOtp) {
        val caController: CaController = CaController(
            activity,
            CaStatics.AppId.BANK,
            NetworkManagerConfig.mBaseUrl ?: ServerConfigManager.mEnvironment,
            0,
            true,
            false,
            true
        )

        val isMale = GreenStaticDataManager.isMale
        val challenge = Ca.stepup(
            caController,
            true,
            true,
            isMale,
            "",
            callBack
        )

        // The step-up runs on the current session's CA cookie
        var caCookie: Cookie = SessionManager.getInstance().caCookie
        challenge.withSmSession(caCookie)
            .execute()
    }
}
