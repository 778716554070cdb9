/*
 * Shows an intro screen for payment postponement: eight text views filled from numbered static
 * texts, a close button and one bottom button. Pressing the bottom bar's left action starts the
 * intent from LoansSDK.getPostponedLoanIntent, built from the same "loans_world" bundle keys the
 * flow activity reads plus the session's selected account and the user's names, and then finishes
 * this screen. initView binds every view before it calls initBtnLogic and initCloseBtn, which rely
 * on those lateinit fields.
 */
package com.dravevex.features.paymentPostponed

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.common.BaseVMActivity
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.paymentPostponed.viewModels.PaymentPosponedIntroVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.SessionManager

class PaymentPostponedIntroActivity : BaseVMActivity<PaymentPosponedIntroVM>() {

    /**
     * All lateinit views are assigned in initView. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCreditBottomBarView: CreditBottomBarView
    private lateinit var mIntroTitle: AppCompatTextView
    private lateinit var mIntroSubTitle: AppCompatTextView
    private lateinit var mIntroSubTitle2: AppCompatTextView
    private lateinit var mIntroDotOne: AppCompatTextView
    private lateinit var mIntroDotTwo: AppCompatTextView
    private lateinit var mIntroDotThree: AppCompatTextView
    private lateinit var mIntroFYI: AppCompatTextView
    private lateinit var mIntroFYIDesc: AppCompatTextView
    private lateinit var mCloseBtn: AppCompatImageView
    private lateinit var mButtonConfig: BottomConfig

    override fun observe() {}

    override fun getViewModelClass(): Class<PaymentPosponedIntroVM> = PaymentPosponedIntroVM::class.java

    override fun getLayout() = R.layout.activity_postponed_intro_layout

    override fun initView() {
        mCreditBottomBarView = findViewById(R.id.postponed_buttons_view)
        mIntroTitle = findViewById(R.id.postponed_intro_title)
        mIntroSubTitle = findViewById(R.id.postponed_intro_subtitle)
        mIntroSubTitle2 = findViewById(R.id.postponed_intro_subtitle2)
        mIntroDotOne = findViewById(R.id.postponed_intro_first_bullet_text)
        mIntroDotTwo = findViewById(R.id.postponed_intro_second_bullet_text)
        mIntroDotThree = findViewById(R.id.postponed_intro_fourth_bullet_text)
        mIntroFYI = findViewById(R.id.postponed_intro_subtitle3)
        mIntroFYIDesc = findViewById(R.id.postponed_intro_subtitle4)
        mCloseBtn = findViewById(R.id.postponedintro_close_btn)

        // Each text view gets its text from GreenStaticDataManager by a fixed numeric key, 503
        // through 510, one key per view.
        mIntroTitle.text = GreenStaticDataManager.getStaticText(503)
        mIntroSubTitle.text = GreenStaticDataManager.getStaticText(504)
        mIntroSubTitle2.text = GreenStaticDataManager.getStaticText(505)
        mIntroDotOne.text = GreenStaticDataManager.getStaticText(506)
        mIntroDotTwo.text = GreenStaticDataManager.getStaticText(507)
        mIntroDotThree.text = GreenStaticDataManager.getStaticText(508)
        mIntroFYI.text = GreenStaticDataManager.getStaticText(509)
        mIntroFYIDesc.text = GreenStaticDataManager.getStaticText(510)

        initBtnLogic()
        initCloseBtn()
    }

    private fun initBtnLogic() {
        // From here on, the bar observes this activity's lifecycle.
        lifecycle.addObserver(mCreditBottomBarView)

        // One enabled, large button with the NEXT action. Its label comes from static text 511.
        val config = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(511))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_245)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(config)

        mCreditBottomBarView.setBottomConfig(mButtonConfig)
        // Only the left click is wired. The account number comes from SessionManager, not from the
        // bundle's "account_id". Missing bundle values fall back to false or empty strings. The
        // finish call afterwards removes this intro, so going back from the new screen does not
        // return here.
        mCreditBottomBarView.mLeftClicked = {
            val bundle = intent.getBundleExtra("loans_world")
            this.startActivity(LoansSDK.getPostponedLoanIntent(this,
                bundle?.getBoolean("isMail") ?: false,
                SessionManager.getInstance().selectedAccountNumber,
                bundle?.getString("credit_currency_code") ?: "",
                bundle?.getString("credit_serial_number") ?: "",
                bundle?.getString("detailed_account_type_code") ?: "",
                bundle?.getString("united_credit_card_type") ?: "",
                bundle?.getString("debit_amount") ?: "",
                bundle?.getString("credit_type_description") ?: "",
                bundle?.getString("grace_quantity") ?: "",
                UserDataManager.partyNickName,
                UserDataManager.partyFirsName))
            finish()
        }
    }

    private fun initCloseBtn() {
        // Closing only finishes the activity and starts nothing.
        mCloseBtn.setOnClickListener {
            finish()
        }
    }

}
