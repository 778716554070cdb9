/*
 * Groups the four withdraw-money lobby buttons, each a title with an id.
 */
package com.branotec.bl.model.withdrawMoneyNoCard

data class WithdrawMoneyLobbyButtons(
        val cancelButton : WithdrawMoneyButton,
        val generateCode: WithdrawMoneyButton,
        val duplicateWithdraw: WithdrawMoneyButton,
        val howToWithdraw: WithdrawMoneyButton
)
