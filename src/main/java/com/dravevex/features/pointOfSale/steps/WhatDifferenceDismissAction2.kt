/*
 * No-argument callback that dismisses the explanation dialog it was built with.
 */
package com.dravevex.features.pointOfSale.steps

import com.dravevex.base.dialog.ExplanationWithSubTitlesDialogTribe

internal class WhatDifferenceDismissAction2(private val tribe: ExplanationWithSubTitlesDialogTribe) : Function0<Unit> {
    override fun invoke() {
        tribe.dismiss()
    }

}
