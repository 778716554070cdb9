/*
 * No-argument callback whose invocation dismisses the explanation dialog passed to its
 * constructor.
 */
package com.dravevex.features.pointOfSale.steps

import com.dravevex.base.dialog.ExplanationWithSubTitlesDialogTribe

internal class WhatDifferenceDismissAction3(private val tribe: ExplanationWithSubTitlesDialogTribe) : Function0<Unit> {
    override fun invoke() {
        tribe.dismiss()
    }

}
