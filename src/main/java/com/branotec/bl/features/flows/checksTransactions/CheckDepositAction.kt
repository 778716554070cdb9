package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import java.lang.ref.WeakReference

internal class CheckDepositAction(private val activity: ChecksTransactionsLobbyActivity) : (BottomButtonConfig.BottomAction?) -> Unit {
    /**
     * The bottom action is ignored; this always starts CHECK_DEPOSIT with the privacy flag from
     * QuaterenIDHelper.
     */
    override fun invoke(it: BottomButtonConfig.BottomAction?) {
        NavigatorHelper().startAction(activity, QuaterenIDHelper().isPrivacyEnabled(WeakReference(activity)), ActionTypeEnum.CHECK_DEPOSIT)
    }
}
