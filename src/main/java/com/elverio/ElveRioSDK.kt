/*
 * Wires the host app to the ElveRio flow. Constructing the SDK writes the three URLs into the
 * shared network config, registers itself on the given lifecycle, and starts ElveRioStaticManager,
 * whose result is passed on to the optional listener. The listener is dropped on ON_DESTROY, so a
 * result that arrives later is ignored. The companion's getElveRio stores the nickname and gender
 * in shared objects and returns an Intent for ElveRioFlowActivity, which the caller must start.
 */
package com.elverio

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.elverio.base.model.ElveRioUserData
import com.elverio.credit_data_api.network.base.ElveRioNetworkManagerConfig
import com.elverio.features.flows.elveRio.ElveRioFlowActivity
import com.elverio.staticloader.ElveRioSdkStates
import com.elverio.staticloader.ElveRioStaticDataManager
import com.elverio.staticloader.ElveRioStaticManager

class ElveRioSDK(lifeCycle: Lifecycle, context: Context, mBaseUrl: String, mGphoneUrl: String, mStaticUrl: String, isMale: Boolean = false, private var listener: ((ElveRioSdkStates) -> Unit)? = null) : LifecycleObserver {

    /**
     * Each construction overwrites the shared network config for every caller; the URLs are set
     * before ElveRioStaticManager is created.
     */
    init {
        ElveRioNetworkManagerConfig.mBaseUrl = mBaseUrl
        ElveRioNetworkManagerConfig.mStaticUrl = mStaticUrl
        ElveRioNetworkManagerConfig.mGphoneUrl = mGphoneUrl
        lifeCycle.addObserver(this)
        ElveRioStaticManager(lifeCycle, context) {
            // Only the error and success states are forwarded; any other state matches no branch
            // and is not passed on.
            when (it) {
                ElveRioSdkStates.DataLawStaticError -> showError()
                ElveRioSdkStates.DataLawStaticSuccess -> showSuccess()
            }
        }
    }

    private fun showSuccess() {
        listener?.invoke(ElveRioSdkStates.DataLawStaticSuccess)
    }

    private fun showError() {
        listener?.invoke(ElveRioSdkStates.DataLawStaticError)
    }

    /**
     * Clearing the listener makes the safe-call invokes in showSuccess and showError do nothing
     * after the lifecycle is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clean() {
        listener = null
    }
    companion object{
        /**
         * The user data is written as soon as this is called, whether or not the returned Intent
         * is ever started, and each call overwrites the previous values.
         */
        fun getElveRio(mContext : Context,nickName: String?, isMale: Boolean): Intent {
            saveUserData(nickName, isMale)
            return Intent(mContext, ElveRioFlowActivity::class.java)
        }
        private fun saveUserData(nickName: String?, isMale: Boolean) {
            ElveRioUserData.partyNickName = nickName
            ElveRioStaticDataManager.isMale = isMale
        }
    }
}
