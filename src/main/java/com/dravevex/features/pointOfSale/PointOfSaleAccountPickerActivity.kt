/*
 * Shows the session's accounts in a list with one NEXT button at the bottom, and records the
 * chosen account in the session before opening the point-of-sale intro. initView does all the
 * setup: it reads the "isMail" extra, fills the title and note from static text keys, builds the
 * list adapter from SessionManager's accounts, and sets up the bottom bar. On NEXT, if
 * PointOfSaleDataManager holds both an accountNumber and a brunchNumber, the matching session
 * account is copied into SessionManager's selection fields. The intro is then started and this
 * screen finishes. State is shared only through SessionManager, PointOfSaleDataManager and
 * GreenStaticDataManager.
 */
package com.dravevex.features.pointOfSale

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.common.BaseVMActivity
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.pointOfSale.adapters.PosAccountsListAdapter
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleAccountPickerVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.AllAccounts

class PointOfSaleAccountPickerActivity : BaseVMActivity<PointOfSaleAccountPickerVM>() {
    private lateinit var mCloseBtn: AppCompatImageView
    private lateinit var mAccountsTitle: AppCompatTextView
    private lateinit var mAccountsFyi: AppCompatTextView
    private lateinit var mPosAccountList: RecyclerView
    private lateinit var mPosAccountsListAdapter: PosAccountsListAdapter
    private lateinit var mCreditBottomBarView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig

    override fun getViewModelClass(): Class<PointOfSaleAccountPickerVM> = PointOfSaleAccountPickerVM::class.java

    override fun getLayout(): Int = R.layout.activity_point_of_sale_account_layout

    override fun initView() {
        // The extra defaults to false when absent. It is stored in the shared
        // GreenStaticDataManager.isMale, which the NEXT handler later passes to the intro intent.
        GreenStaticDataManager.isMale = intent.getBooleanExtra("isMail", false)
        mCloseBtn = findViewById(R.id.pos_account_close_btn)
        mCloseBtn.setOnClickListener { finish() }

        // Numbers are static text keys
        mAccountsTitle = findViewById(R.id.pos_account_title)
        mAccountsTitle.requestFocus()
        mAccountsTitle.text = GreenStaticDataManager.getStaticText(604)

        mAccountsFyi = findViewById(R.id.pos_account_fyi)
        mAccountsFyi.text = GreenStaticDataManager.getStaticText(605)

        mPosAccountList = findViewById(R.id.pos_account_picker_list)
        val defaultAccount: String = SessionManager.getInstance().fullDefaultAccount

        // accountsList[0] throws if the session list is empty, so at least one account must exist
        // before this screen opens.
        mPosAccountsListAdapter = PosAccountsListAdapter(lifecycle, SessionManager.getInstance().accountsList[0], defaultAccount)
        mPosAccountList.adapter = mPosAccountsListAdapter
        mPosAccountList.layoutManager = LinearLayoutManager(mPosAccountList.context)
        mPosAccountList.isNestedScrollingEnabled = false
        // setItems gets the same session list, so the account passed to the constructor also
        // appears as the first row.
        mPosAccountsListAdapter.setItems(SessionManager.getInstance().accountsList)

        mCreditBottomBarView = findViewById(R.id.pos_buttons_view)
        // Registering the bar as an observer lets it receive this activity's lifecycle events.
        lifecycle.addObserver(mCreditBottomBarView)


        // The single button is ENABLED from the start, so NEXT can be pressed before any row is
        // chosen.
        val builder: BottomButtonConfig.Builder = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(98))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_245)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)

        mButtonConfig = BottomConfig(builder.build())

        mCreditBottomBarView.setBottomConfig(mButtonConfig)

        // Runs on each NEXT press and first recomputes isAccountChanged, which is true only when
        // both accountNumber and brunchNumber are non-null. The intro is started whether or not an
        // account matched. FLAG_ACTIVITY_FORWARD_RESULT hands the intro's result to this
        // activity's caller, and finish removes this screen.
        mCreditBottomBarView.mLeftClicked = {
            PointOfSaleDataManager.isAccountChanged =
                PointOfSaleDataManager.accountNumber != null && PointOfSaleDataManager.brunchNumber != null
            if (PointOfSaleDataManager.isAccountChanged) {
                val accounts: List<AllAccounts> = SessionManager.getInstance().accountsList
                // The loop has no break, so when several accounts match, the last match's values
                // stay in the session. When none match, the session is left unchanged even though
                // isAccountChanged is true.
                for (account in accounts) {
                    if (account.branchNumber == PointOfSaleDataManager.brunchNumber &&
                        account.accountNumber == PointOfSaleDataManager.accountNumber
                    ) {
                        SessionManager.getInstance().setBankNumber(account.bankNumber)
                        SessionManager.getInstance().setBranchNumber(account.branchNumber)
                        SessionManager.getInstance().setAccountNumber(account.accountNumber)
                        SessionManager.getInstance()
                            .setSelectedAccountDetails(account)
                        // The three numbers are joined with hyphens: bank 12, branch 345 and
                        // account 678 give "12-345-678".
                        SessionManager.getInstance().setSelectedAccountNumber("${account.bankNumber}-${account.branchNumber}-${account.accountNumber}")
                    }
                }
            }
            startActivity(LoansSDK.getPointOfSaleIntroIntent(this, GreenStaticDataManager.isMale, UserDataManager.partyNickName, UserDataManager.partyFirsName).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            finish()
        }
    }


    /**
     * No view-model data is observed here; the screen works only through the singleton managers.
     */
    override fun observe() {
    }
}
