package com.branotec.bl.features.profile

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.utils.dialog.GenericDialog

internal class GenderChoiceAction(private val fragment: ProfileFragment, private val clickFlow: ClickFlow, private val dialog: GenericDialog) : () -> Unit {
    override fun invoke() {
        // The local flag takes the gender sent: the left click sends "2" (female), any other click
        // sends "1" (male).
        StaticDataManager.isMale = clickFlow != ClickFlow.LEFT_CLICK
        fragment.mViewModel.updateGender(if (clickFlow == ClickFlow.LEFT_CLICK) "2" else "1")

        dialog.mDialog?.dismiss()
    }

}
