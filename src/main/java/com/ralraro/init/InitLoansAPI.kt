/*
 * Stores the base URL, plus the headers when non-null, into the shared NetworkManagerConfig that
 * network managers read.
 */
package com.ralraro.init

import android.util.Pair

import com.ralraro.network.base.NetworkManagerConfig

class InitLoansAPI(mBaseUrl: String, headers: ArrayList<Pair<String, String>>? = null) {
    init {
        NetworkManagerConfig.run {
            this.mBaseUrl = mBaseUrl
            headers?.let {
                this.headers = it
            }
        }
    }
}
