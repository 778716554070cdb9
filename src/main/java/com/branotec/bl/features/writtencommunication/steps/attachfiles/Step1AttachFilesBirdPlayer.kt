/*
 * Callback that, when invoked, starts playback of the given step's mBirdLottie animation.
 */
package com.branotec.bl.features.writtencommunication.steps.attachfiles

import kotlin.jvm.functions.Function0

internal class Step1AttachFilesBirdPlayer(private val step: Step1AttachFiles) : Function0<Unit> {
    override fun invoke() {
        step.mBirdLottie.playAnimation()
    }
}
