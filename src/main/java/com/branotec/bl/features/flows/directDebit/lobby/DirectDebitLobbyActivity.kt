/*
 * Shows the user's direct debits as a lobby list, or forwards straight into the direct debit
 * creation flow. It starts with shimmer placeholders, then reacts to each DirectDebitState that
 * the view model posts: a list, an empty result, an error, or bank and branch data. Tapping a
 * row's info opens a details dialog and asks the view model for bank data. The bank reply then
 * triggers a branch request, and each reply fills one placeholder row of the open dialog.
 * mInfoDialog and mDialogInfoData tie these asynchronous replies to whichever dialog is currently
 * showing.
 */
package com.branotec.bl.features.flows.directDebit.lobby

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.ExpendedEmptyView
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.base.DialogGeneralDetailsSection
import com.branotec.bl.features.flows.chargeMyAccount.ChargeMyAccountFlowActivity
import com.branotec.bl.features.flows.directDebit.DirectDebitFlowActivity
import com.branotec.bl.features.flows.directDebit.adapter.DirectDebitLobbyAdapter
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitLobbyVM
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.model.DirectDebitItem
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.directDebit.DirectDebit
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

/**
 * The handlers reached from observe use lateinit views that are assigned in initView, so a state
 * delivered before initView ran would throw UninitializedPropertyAccessException.
 */
class DirectDebitLobbyActivity : BaseVMActivity<DirectDebitLobbyVM>() {

    private lateinit var mToolBar: ToolbarView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: DirectDebitLobbyAdapter
    private lateinit var mProceedButton: BottomBarView

    private lateinit var mListTitle: AppCompatTextView

    private lateinit var mShimmer1: ShimmerTextView
    private lateinit var mShimmer2: ShimmerTextView
    private lateinit var mShimmer3: ShimmerTextView
    private lateinit var mShimmerContainer: ConstraintLayout
    private lateinit var mShadowLayoutShimmer: ShadowLayout
    private lateinit var mEmptyState: ExpendedEmptyView
    /**
     * Assigned only on the list-showing path of onSuccess, from mViewModel.fillData, so reading it
     * on the forwarding or empty paths would throw.
     */
    private lateinit var mData: ArrayList<DirectDebitItem>
    /**
     * Holds the rows of the open info dialog together with the bank and branch row positions. It
     * is set in openBlueDialog, read by updateBankName and updateBranches to patch rows, and
     * nulled by the dialog button so later replies patch nothing.
     */
    private var mDialogInfoData: DirectDebitLobbyVM.DialogInfoData? = null
    /**
     * Replaced on every openBlueDialog call; the updaters reach it through safe calls, so they do
     * nothing while no dialog has been opened.
     */
    private var mInfoDialog : DialogGeneralDetailsSection ?= null

    /**
     * Stays -1 when the launching Intent carried no "lobbyFlow" extra; only 1 and 2 change what
     * onSuccess does.
     */
    private var mFlowFrom : Int = -1

    companion object {
        /**
         * The extra key "lobbyFlow" must match the key read in initView, or mFlowFrom silently
         * stays -1.
         */
        fun openDirectDebitLobbyFrom(
            context: Context,
            lobbyFlow: Int
        ): Intent {
            val intent =
                Intent(context, DirectDebitLobbyActivity::class.java)
            intent.putExtra("lobbyFlow", lobbyFlow)
            return intent
        }
    }

    override fun observe() {
        // LiveData delivers each state on the main thread while this activity is at least started;
        // states not listed fall to the empty else branch and are ignored.
        mViewModel.mLiveData.observe(this){ data->
            when(data){
                is DirectDebitState.UpdateBankData -> {
                    updateBankName(data.bankResponse)
                }
                is DirectDebitState.UpdateBranchData -> {
                    updateBranches(data.branchResponse)
                }
                is DirectDebitState.SuccessLobby ->  onSuccess(data.data)
                is DirectDebitState.EmptySateLobby -> emptyState()
                is DirectDebitState.Error -> { onError(data.error) }
                else -> {}
            }
        }
    }

    /**
     * Puts the screen into its loading look, with the three shimmer lines running and the list
     * hidden; onSuccess, onError or emptyState later stop them.
     */
    override fun initView() {

        mProceedButton = findViewById(R.id.activity_direct_debit_bottom_view)

        mRecyclerView = findViewById(R.id.activity_direct_debit_bottom_view_recycler_view)
        mListTitle = findViewById(R.id.activity_direct_debit_recycler_view_title)

        mEmptyState =  findViewById(R.id.activity_direct_debit_empty_state)

        // Must come after mProceedButton is found above, because initButtonBar registers and
        // configures that lateinit view.
        initButtonBar()

        mToolBar = findViewById(R.id.activity_direct_debit_lobby_toolbar)
        mToolBar.applyConfig(
            ToolbarConfig(
                mTitle = StaticDataManager.getStaticText(4000),
                mSubtitle = UserDataManager.mNickNameWithAccount
            )
        )
        // Both toolbar callbacks simply close the lobby.
        mToolBar.setToolbarListeners(lifecycle, { finish() }, {
            finish()
        })

        // Read before any state can reach onSuccess, which uses it to choose between forwarding
        // and listing.
        mFlowFrom = intent.getIntExtra("lobbyFlow",-1)
        mListTitle.text = StaticDataManager.getStaticText(4001)

        mShadowLayoutShimmer = findViewById(R.id.activity_direct_debit_shimmer_shadow)
        mShimmerContainer = findViewById(R.id.activity_direct_debit_shimmer_container)
        mShimmer1 = findViewById(R.id.direct_debit_lobby_shimmer_1)
        mShimmer2 = findViewById(R.id.direct_debit_lobby_shimmer_2)
        mShimmer3 = findViewById(R.id.direct_debit_lobby_shimmer_3)

        mShadowLayoutShimmer.visible()
        mShimmerContainer.visible()
        mShimmer1.startShimmering()
        mShimmer2.startShimmering()
        mShimmer3.startShimmering()

        mRecyclerView.gone()
    }

    /**
     * A null list goes to emptyState, while any non-null list, even an empty one, enables the
     * bottom button and then either forwards or fills the list. For example, with mFlowFrom = 2 a
     * non-null list starts DirectDebitFlowActivity with create=0 and finishes, so the list is
     * never shown.
     */
    private fun onSuccess(list: ArrayList<DirectDebit>?){
            if (list != null){
                // The bar was built DISABLED in initButtonBar, so its create button becomes usable
                // only after a successful load.
                mProceedButton.enableLeftButton()

                // lobby flows 1 and 2 skip the list and go straight to creating a new direct debit
                if (mFlowFrom == 1 || mFlowFrom == 2
                    ){
                    val mIntent = Intent(this, DirectDebitFlowActivity::class.java)
                    mIntent.putExtra("create",0)
                    mIntent.putExtra("cameFromLobby",true)
                    startActivity(mIntent)
                    // finish is called right after startActivity, and overridePendingTransition
                    // follows so the slide animation applies to this switch.
                    finish()
                    overridePendingTransition(R.anim.credit_fragment_slide_in_from_left, R.anim.credit_fragment_slide_out_to_right)
                }else {

                    // The adapter callback passes the click kind and the row; item.data is the
                    // DirectDebit behind the row and may be null, in which case the info click
                    // does nothing.
                    mAdapter = DirectDebitLobbyAdapter(this.lifecycle) { clickFlow, item ->
                        when (clickFlow) {
                            ClickFlow.INFO_CLICK -> {
                                item.data?.let {
                                    openBlueDialog(it)
                                }
                            }
                            // The left click opens the flow with create=2 and the right click with
                            // create=1. Both add accountOrderId and recordStatusCode only when
                            // present, so the flow must handle either extra being absent.
                            ClickFlow.LEFT_CLICK -> {
                                val mIntent = Intent(this, DirectDebitFlowActivity::class.java)
                                mIntent.putExtra("create", 2)
                                mIntent.putExtra("cameFromLobby",true)
                                item.data?.accountOrderId?.let {
                                    mIntent.putExtra("accountOrderId", it)
                                }
                                item.data?.recordStatusCode?.let {
                                    mIntent.putExtra("recordStatusCode", it.toInt())
                                }
                                startActivity(mIntent)
                                finish()
                                overridePendingTransition(R.anim.credit_fragment_slide_in_from_left, R.anim.credit_fragment_slide_out_to_right)
                            }
                            ClickFlow.RIGHT_CLICK -> {
                                val mIntent = Intent(this, DirectDebitFlowActivity::class.java)
                                mIntent.putExtra("create", 1)
                                mIntent.putExtra("cameFromLobby",true)
                                item.data?.accountOrderId?.let {
                                    mIntent.putExtra("accountOrderId", it)
                                }
                                item.data?.recordStatusCode?.let {
                                    mIntent.putExtra("recordStatusCode", it.toInt())
                                }
                                startActivity(mIntent)
                                finish()
                                overridePendingTransition(R.anim.credit_fragment_slide_in_from_left, R.anim.credit_fragment_slide_out_to_right)
                            }
                            else -> {}
                        }
                    }
                    mRecyclerView.layoutManager = LinearLayoutManager(this)
                    mRecyclerView.adapter = mAdapter
                    // fillData turns the DirectDebit responses into the DirectDebitItem rows kept
                    // in mData and handed to the adapter.
                    mData = mViewModel.fillData(list)
                    mAdapter.setItems(mData)
                    mProceedButton.visible()
                    mRecyclerView.visible()
                    mListTitle.visible()
                    mEmptyState.gone()

                    mShadowLayoutShimmer.gone()
                    mShimmerContainer.gone()
                    mShimmer1.stopShimmering()
                    mShimmer2.stopShimmering()
                    mShimmer3.stopShimmering()
                }
            }else{
                emptyState()
            }
    }

    /**
     * Any fragment already shown under the same tag is removed in the same transaction that adds
     * the new dialog, and show commits that transaction, back-stack entry included. The dialog is
     * then filled with the amount, status comment, title and rows, and a bank lookup is started.
     */
    private fun openBlueDialog(debit: DirectDebit){
        val infoDialog = DialogGeneralDetailsSection()
        mInfoDialog = infoDialog
        val fm = supportFragmentManager.beginTransaction()
        val prev: Fragment? =
            supportFragmentManager.findFragmentByTag(DialogGeneralDetailsSection::class.java.simpleName)
        if (prev != null) {
            fm.remove(prev)
        }
        fm.addToBackStack(null)
        mInfoDialog!!.addToLifeCycle(lifecycle)
        mInfoDialog!!.show(fm, DialogGeneralDetailsSection::class.java.simpleName)
        debit.standingOrderAmount?.let {
            mInfoDialog!!.setDialogAmount(it)
        }
        debit.recordStatusDescription?.let {
            mInfoDialog!!.setListComment(it)
            // Statuses that the view model reports as grey get colorAccent; every other status
            // gets red_view.
            mInfoDialog!!.setCommentColor(if(mViewModel.isStatusGrey(debit.recordStatusCode)) R.color.colorAccent else R.color.red_view)
        }
        mInfoDialog!!.setTitle(StaticDataManager.getStaticText(4000))

        // Builds the dialog rows and the bankNamePos and branchNamePos indexes; the rows at those
        // indexes are filled in later by updateBankName and updateBranches, which clear their
        // shimmer flag.
        mDialogInfoData = mViewModel.fillInfoListDialog(debit)
        mDialogInfoData?.let { it ->
            it.data?.let {
                mInfoDialog!!.setDataList(it)
            }
        }

        // Clearing mDialogInfoData means bank or branch replies that arrive after dismissal skip
        // the row patching in both updaters.
        mInfoDialog!!.setOnClickListener {
            mDialogInfoData = null
            infoDialog.dismiss()
        }

        mInfoDialog!!.confDialogButtonTitle(StaticDataManager.getStaticText(8))

       // The bank lookup starts only when creditedBankNumber is present. Without it, the bank and
       // branch rows are never updated through this path.
       debit.creditedBankNumber?.let {
           mViewModel.getBanks(
               it.toInt(),
               debit.transferDestinationReference
           )
       }
    }

    /**
     * Stops the loading shimmer, but the list stays hidden while the base class shows its error on
     * this screen.
     */
    private fun onError(error: BranotecException?) {
        mShadowLayoutShimmer.gone()
        mShimmerContainer.gone()
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmer3.stopShimmering()
        showErrorOnCurrentScreen()
    }


    /**
     * Registers the bar as a lifecycle observer and gives it one big button that starts DISABLED;
     * its left click opens the creation flow with create=0 and closes the lobby.
     */
    private fun initButtonBar() {

        lifecycle.addObserver(mProceedButton)
        val config =
            BottomButtonConfig.Builder()
                .setText(
                    StaticDataManager.getStaticText(
                        4002
                    )
                )
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .build()
        val configBottom = BottomConfig(config)

        mProceedButton.setBottomConfig(configBottom)

        mProceedButton.setMLeftClicked {
            val mIntent = Intent(this, DirectDebitFlowActivity::class.java)
            mIntent.putExtra("create",
                0)
            mIntent.putExtra("cameFromLobby",true)
            startActivity(mIntent)
            overridePendingTransition(R.anim.credit_fragment_slide_in_from_left, R.anim.credit_fragment_slide_out_to_right)
            finish()
        }
    }

    private fun updateBankName(response: DirectDebitLobbyVM.UpdateBankResponse?) {
        // Picks the first bank whose non-null bankNumber equals the credited bank number from the
        // reply.
        val bank = response?.bankResponse?.list?.firstOrNull { it.bankNumber != null && it.bankNumber == response.creditedBankNumber }

        // Runs before the row patch and whether or not a dialog is open, so every bank reply leads
        // to a branch request or to updateBranches(null).
        getBranches(bank,response?.branchNumber)

            mDialogInfoData?.bankNamePos?.let { pos->
                mDialogInfoData?.data?.let { list->
                    list[pos]?.let { item ->
                        item.isShimmer = false
                        // With a matched bank the row reads number then name, for example
                        // creditedBankNumber 12 and bankName "X" give "12 X"; without a match it
                        // shows only "12".
                        bank?.let {
                            item.pair = Pair(StaticDataManager.getStaticText(1319), "${response?.creditedBankNumber} ${bank.bankName}")
                        } ?: run { item.pair = Pair(StaticDataManager.getStaticText(1319), "${response?.creditedBankNumber}") }

                        mDialogInfoData?.let {
                            // Pushes the changed row back into the open dialog at the same
                            // position so it redraws.
                            mInfoDialog?.setItem(item, it.bankNamePos)
                        }
                    }
                }
            }
    }

    /**
     * With a known bank number, branches are requested by that number as a string, and the reply
     * comes back as UpdateBranchData into updateBranches. Without one, updateBranches(null) runs
     * at once and only stops the branch row's shimmer.
     */
    private fun getBranches(bank: BanksResponse.BankItem?, branchNumber: String?) {
            if (bank?.bankNumber != null) {
                bank.bankNumber?.let {
                    mViewModel.getBranches(
                        it.toString(),
                        branchNumber
                    )
                }
            }else{
                updateBranches(null)
            }
    }

    private fun updateBranches(
        pair: Pair<BranchesList, String?>?
    ) {

        // pair.second is the wanted branch number; branches are matched by comparing it with each
        // branch number as a string.
        val branch = pair?.first?.branches?.firstOrNull { it.branchNumber != null && it.branchNumber.toString() == pair.second }

        mDialogInfoData?.branchNamePos?.let { pos ->
            mDialogInfoData?.data?.let { list ->
                list[pos]?.let { item ->
                    item.isShimmer = false
                    // With a null pair the row keeps its current text and only loses its shimmer.
                    if (pair != null) {
                        // A matched branch with a non-empty name supplies the row's text;
                        // otherwise the row shows the raw branch number from pair.second.
                        branch?.branchName?.takeIf { it.isNotEmpty() }?.let {

                            // the branch number is appended only when the name doesn't already contain it
                            val stringToShow =
                                if (branch?.branchName.isNullOrEmpty() || branch?.branchName?.contains(
                                        branch.branchNumber.toString()
                                    ) == true || branch?.branchNumber.isNullOrEmpty()
                                ) branch?.branchName else "${branch?.branchName} ${branch?.branchNumber}"

                            item.pair = Pair(StaticDataManager.getStaticText(1320), stringToShow)
                        } ?: run { item.pair = Pair(StaticDataManager.getStaticText(1320), pair.second) }
                    }
                    mDialogInfoData?.let { it1 ->
                        mInfoDialog?.setItem(item, it1.branchNamePos)
                    }
                }
            }
        }
    }

    /**
     * Hides the list and the shimmer, then fills the empty view with its animation and static text
     * ids. The first button opens the creation flow with create=0 and closes the lobby. The second
     * opens ChargeMyAccountFlowActivity without finishing, so pressing back returns here.
     */
    private fun emptyState(){
        mProceedButton.gone()
        mRecyclerView.gone()
        mListTitle.gone()
        mShadowLayoutShimmer.gone()
        mShimmerContainer.gone()
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmer3.stopShimmering()
        mEmptyState.setLottieEmptyPage(R.raw.racket_animation)
        mEmptyState.setTexts( null,4049,4050, 3950)
        mEmptyState.setRedButtonConfig(2493)
        mEmptyState.setSecondButtonText(lifecycle, 2505)
        mEmptyState.visible()
        mEmptyState.startEnterAnimation(lifecycle)
        mEmptyState.setButtonsClickListener({
            val mIntent = Intent(this, DirectDebitFlowActivity::class.java)
            mIntent.putExtra("create",
                0)
            mIntent.putExtra("cameFromLobby",true)
            startActivity(mIntent)
            finish()
            overridePendingTransition(R.anim.credit_fragment_slide_in_from_left, R.anim.credit_fragment_slide_out_to_right)
        }, {
            startActivity(Intent(this, ChargeMyAccountFlowActivity::class.java))
        })
    }

    /**
     * This layout must contain every view id looked up in initView, because each lookup feeds a
     * non-null lateinit field.
     */
    override fun getLayout(): Int = R.layout.activity_direct_debit_lobby

    override fun getViewModelClass(): Class<DirectDebitLobbyVM> = DirectDebitLobbyVM::class.java
}
