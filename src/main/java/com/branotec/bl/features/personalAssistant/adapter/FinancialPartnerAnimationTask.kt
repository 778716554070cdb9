/*
 * Runs on a Timer thread and posts one animation step to the UI thread. The adapter's isFromMain
 * flag picks between playing the Lottie animation and bouncing the button.
 */
package com.branotec.bl.features.personalAssistant.adapter

import android.view.animation.AccelerateDecelerateInterpolator
import com.branotec.bl.features.common.BaseActivity
import com.branotec.utils.extenssion.bounceViewAnim
import java.util.TimerTask

class FinancialPartnerAnimationTask(private val adapter: PersonalAssistantLobbyAdapter2, private val holder: PersonalAssistantLobbyAdapter2.FinancialPartnerViewHolder): TimerTask() {
    override fun run() {

        // Views may only be touched on the main thread, so each branch goes through runOnUiThread.
        // If the view's context is not a BaseActivity, the safe cast yields null and this run does
        // nothing.
        when (adapter.isFromMain) {
            true -> {
                (holder.lottieAnimation.context as? BaseActivity)?.runOnUiThread {
                    holder.lottieAnimation.playAnimation()
                }
            }
            else -> (holder.mButton.context as? BaseActivity)?.runOnUiThread {
                holder.mButton.bounceViewAnim(2000, 1000).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                }.start()
            }
        }
    }
}
