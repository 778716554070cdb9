package com.branotec.bl.features.flows.withdrawMoneyNoCard

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawIntroVM
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Intro of the cardless withdrawal (started from the checking account world): it asks the bank for
 * nothing (WithdrawIntroVM), and going on opens the withdrawals lobby with the caller's placement; the
 * lobby's result is handed back to the caller.
 */
class WithdrawMoneyIntroActivity : BaseVMActivity<WithdrawIntroVM>() {

    override fun getLayout(): Int = R.layout.activity_withdraw_money_no_card_intro

    override fun getViewModelClass(): Class<WithdrawIntroVM> = WithdrawIntroVM::class.java

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.withdraw_money_intro_title).text = getString(R.string.withdraw_intro_header_title)
        findViewById<AppCompatImageView>(R.id.withdraw_money_intro_close_button).setOnClickListener { finish() }
        val buttonsView = findViewById<BottomBarView>(R.id.withdraw_money_intro_buttons_view)
        lifecycle.addObserver(buttonsView)
        buttonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(getString(R.string.withdraw_lobby_new_withdraw))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()))
        buttonsView.setMLeftClicked {
            startActivityForResult(Intent(this, WithdrawMoneyLobbyActivity::class.java)
                .putExtra("placement", intent.getStringExtra("placement")), REQUEST_LOBBY)
        }
    }

    override fun observe() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOBBY) {
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        private const val REQUEST_LOBBY = 8
    }
}
