/*
 * Shows a list of cheques for cancellation and reacts to the view model's state. initView looks up
 * the views, then sets up the toolbar, texts, list adapter and bottom button. The LiveData
 * observer switches between the list, empty and error layouts. Tapping a row opens an
 * InfoOperationsDialog describing that cheque. The bottom button starts CancelChecksFlowActivity
 * with request code 4. A result of RESULT_OK from it reloads the list, and result code 3 opens
 * ChecksOrderActivity and closes this screen.
 */
package com.branotec.bl.features.flows.cancelChecks

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.InfoOperationsDialog
import com.branotec.bl.features.flows.cancelChecks.adapter.CancelChecksAdapter
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksLobbyVM
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksState
import com.branotec.bl.features.flows.checksOrder.ChecksOrderActivity
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.model.response.cancelChecks.CancelChecksInit
import com.branotec.bl.model.response.cancelChecks.CancelChecksInitItems
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.math.BigDecimal

class CancelChecksLobbyActivity : BaseVMActivity<CancelChecksLobbyVM>() {
    // init view
    private lateinit var mToolbarView: ToolbarView
    private lateinit var mButtonView: BottomBarView
    private lateinit var mListTitle: AppCompatTextView
    /**
     * Nullable because it is only assigned in initAdapter, which refreshAfterSuccess calls again
     * to replace it with a fresh adapter.
     */
    private var mAdapter: CancelChecksAdapter? = null
    private lateinit var mList: RecyclerView
    private lateinit var mEmptyStateTitle: AppCompatTextView
    private lateinit var mEmptyStateImage: AppCompatImageView
    private lateinit var mErrorText: AppCompatTextView
    private lateinit var mListCoverAnimation : ConstraintLayout

    private lateinit var mButtonConfig: BottomConfig

    /**
     * Only the three listed states change the screen; any other CancelChecksState is ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, Observer {
            when (it) {
                is CancelChecksState.OnSuccessInitChecks -> onSuccessInitChecks(it.data)
                is CancelChecksState.EmptyState -> showEmptyScreen()
                is CancelChecksState.GeneralError -> showErrorScreen()
                else -> {}
            }
        })
    }

    /**
     * Null data leaves the screen unchanged. A null chequesList still switches to the list layout,
     * with an empty item list.
     */
    private fun onSuccessInitChecks(data: CancelChecksInit?) {
        data?.let {
            // bind data to view
            disableEmptyScreen()
            mAdapter?.setItems(it.chequesList?.asList().orEmpty())
        }
    }

    /**
     * The list title is made invisible, so it keeps its space, while the list is removed with
     * gone. Empty-state views are not touched here.
     */
    private fun showErrorScreen() {
        mListTitle.invisible()
        mErrorText.visible()
        mList.gone()
    }

    private fun showEmptyScreen() {
        mListTitle.invisible()
        mEmptyStateTitle.visible()
        mEmptyStateImage.visible()
        mList.gone()
    }

    /**
     * Resets both the empty-state views and the error text, so a success after an error or empty
     * state shows only the list.
     */
    private fun disableEmptyScreen() {
        mListTitle.visible()
        mEmptyStateTitle.invisible()
        mEmptyStateImage.invisible()
        mErrorText.invisible()
        mList.visible()
    }


    override fun getLayout() = R.layout.activity_cancel_checks_lobby

    override fun getViewModelClass() = CancelChecksLobbyVM::class.java

    /**
     * The views must be looked up first, because the init helpers below read these lateinit fields
     * and would throw if called before assignment.
     */
    override fun initView() {
        mToolbarView = findViewById(R.id.cancelChecksLobbyToolbar)
        mButtonView = findViewById(R.id.cancelChecksLobbyButton)
        mListTitle = findViewById(R.id.cancelChecksLobbyListTitle)
        mList = findViewById(R.id.cancelChecksLobbyList)
        mEmptyStateTitle = findViewById(R.id.cancelChecksLobbyTitleEmptyScreenText)
        mEmptyStateImage = findViewById(R.id.cancelChecksLobbyTitleEmptyScreenImage)
        mErrorText = findViewById(R.id.cancelChecksLobbyError)
        mListCoverAnimation = findViewById(R.id.cancelChecksLobbyListCoverAnimation)

        initToolbar()
        initText()
        initAdapter()
        initButtonConfig()

        EnterAnimationHelper(lifecycle,
                arrayListOf(
                        mButtonView,
                        mListCoverAnimation
                ),
                0,
                200,
                0,
                { _ -> })
    }

    /**
     * The left button's click handler starts the cancel flow with request code 4, which is the
     * only code onActivityResult handles.
     */
    private fun initButtonConfig() {
        mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(5401))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build()
        )

        mButtonView.setBottomConfig(mButtonConfig)
        mButtonView.enableLeftButton()
        mButtonView.setMLeftClicked {
            startActivityForResult(Intent(this, CancelChecksFlowActivity::class.java), 4)
        }
    }

    private fun initAdapter() {
        // Row clicks pass the clicked item and its position into handleBlueDialogLogic.
        mAdapter = CancelChecksAdapter(lifecycle) { checkClicked, position ->
            handleBlueDialogLogic(checkClicked, position)
        }
        mList.layoutManager = LinearLayoutManager(this)
        mList.adapter = mAdapter
        mList.isNestedScrollingEnabled = false

        // Until the view model reports success, the list holds a single default-constructed item.
        mAdapter?.setItems(arrayListOf(CancelChecksInitItems()))
    }

    /**
     * Builds the detail rows in a fixed order: payment date, cancellation date, beneficiary name,
     * event number. Each row is added only when its value is non-empty. Dates are reformatted from
     * yyyyMMdd to dd.MM.yy, and a null or empty result drops the row.
     */
    private fun handleBlueDialogLogic(cancelCheck: CancelChecksInitItems?, logicId: Int) {
        val mDialogItems: ArrayList<Pair<*, *>> = ArrayList()
        cancelCheck?.let { check ->
            check.paymentDate?.let {
                val simpleChequeDate = it.dateFormat(
                        "yyyyMMdd", "dd.MM.yy")
                if (simpleChequeDate?.isNotEmpty() == true) {
                    mDialogItems.add(
                            Pair(StaticDataManager.getStaticText(5424), simpleChequeDate)
                    )
                }
            }
        }

        cancelCheck?.let { check ->
            check.cancellationDate?.let {
                val simpleCancellationDate = it.dateFormat("yyyyMMdd", "dd.MM.yy")
                if (simpleCancellationDate?.isNotEmpty() == true) {
                    mDialogItems.add(
                        Pair(StaticDataManager.getStaticText(5451), simpleCancellationDate)
                    )
                }
            }
        }

        cancelCheck?.let { check ->
            if (check.beneficiaryName?.isNotEmpty() == true) {
                mDialogItems.add(
                        Pair(StaticDataManager.getStaticText(5427), check.beneficiaryName)
                )
            }
        }


        cancelCheck?.let { check ->
            if (check.eventNumber?.isNotEmpty() == true) {
                mDialogItems.add(
                        Pair(StaticDataManager.getStaticText(5452), check.eventNumber.formatReferenceNumber())
                )
            }
        }


        val mInfoDialog = InfoOperationsDialog()
        // Any dialog already shown under the same tag is removed in the same transaction, so
        // repeated taps do not stack copies. The transaction is also added to the back stack.
        supportFragmentManager.beginTransaction()
                .also { ft ->
                    val prev: Fragment? = supportFragmentManager.findFragmentByTag(InfoOperationsDialog::class.java.simpleName)
                    if (prev != null) {
                        ft.remove(prev)
                    }
                    ft.addToBackStack(null)
                    mInfoDialog.addToLifeCycle(lifecycle)
                    mInfoDialog.show(ft, InfoOperationsDialog::class.java.simpleName)
                }
        mInfoDialog.setTitle(StaticDataManager.getStaticText(5450))
        // The amount is parsed as BigDecimal. A null or non-numeric value leaves the amount
        // settings untouched. compareTo is used so that "0.00" counts as zero; equals would also
        // compare scale and treat it as non-zero. A non-zero amount is shown, and zero hides it
        // with GONE.
        val dialogAmount = cancelCheck?.chequeAmount?.toBigDecimalOrNull()
        if (dialogAmount != null) {
            if (dialogAmount.compareTo(BigDecimal.ZERO) != 0) {
                mInfoDialog.setDialogAmount(cancelCheck?.chequeAmount)
            } else {
                mInfoDialog.setDialogAmountVisibility(View.GONE)
            }
        }
        val traitCode = cancelCheck?.chequeTraitCode

        // Trait code 3 gets a small title and a bottom title with both the first and last serial
        // numbers substituted. Any other code, including null, uses a title with only the first
        // serial number.
        when (traitCode) {
            3 -> {
                val small = StaticDataManager.getStaticText(5411)
                mInfoDialog.setDialogSmallTitleText(small)
                val checkNumberFrom: String = cancelCheck?.chequeSerialNumber.orEmpty()
                val checkNumberUntil: String = cancelCheck?.lastChequeSerialNumber.orEmpty()
                val bigOrig = StaticDataManager.getStaticText(5412)
                val big = findAndReplace(bigOrig, checkNumberFrom, checkNumberUntil)
                mInfoDialog.setBottomDialogTitle(big)
                // For trait code 3, a zero amount is switched from GONE to INVISIBLE, so the
                // amount keeps its space in the layout.
                if (dialogAmount != null && dialogAmount.compareTo(BigDecimal.ZERO) == 0) {
                    mInfoDialog.setDialogAmountVisibility(View.INVISIBLE)
                }
            }

            else -> {
                val orig = StaticDataManager.getStaticText(5403)
                val newString = findAndReplace(orig, cancelCheck?.chequeSerialNumber.orEmpty())
                mInfoDialog.setBottomDialogTitle(newString)
            }
        }

        cancelCheck?.partyComment?.let {
            mInfoDialog.setBottomDialogSubtitle(it)
        }
        // Keys and values are turned into strings, and a null value becomes an empty string.
        mInfoDialog.setDialogListItems(mDialogItems.map { Pair(it.first.toString(), it.second?.toString().orEmpty()) })
        mInfoDialog.confDialogButtonStrings(StaticDataManager.getStaticText(8))

        // The bottom button only dismisses the dialog; nothing is returned to this activity.
        mInfoDialog.setOnBottomClickListener { mInfoDialog.dismiss() }
    }

    /**
     * Both toolbar listeners do the same thing: they set RESULT_CANCELED and finish the activity.
     */
    private fun initToolbar() {
        mToolbarView.applyConfig(
                ToolbarConfig(
                        StaticDataManager.getStaticText(5401),
                        UserDataManager.mNickNameWithAccount,
                        false
                )
        )
        mToolbarView.setToolbarListeners(lifecycle, {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }, {
            setResult(Activity.RESULT_CANCELED)
            finish()
        })
    }

    private fun initText() {
        mListTitle.text = StaticDataManager.getStaticText(5402)

        // isAccessibilityHeading exists only from API 28 (P), so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mListTitle.isAccessibilityHeading = true
        }

        mEmptyStateTitle.text = StaticDataManager.getStaticText(5413)
        mErrorText.text = StaticDataManager.getStaticText(123)

    }


    /**
     * Only request code 4 is handled. Within it, RESULT_OK refreshes and result code 3 moves to
     * ordering cheques. Any other result, including RESULT_CANCELED, leaves the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            4 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> refreshAfterSuccess()
                    3 -> moveToOrderChecks()
                }
            }
        }
    }

    private fun moveToOrderChecks() {
        val intent = Intent(this, ChecksOrderActivity::class.java)
        // A negative request code makes startActivityForResult act like startActivity, so no
        // result comes back. finish then removes this screen from the stack.
        startActivityForResult(intent, -1, null)
        finish()
    }

    /**
     * The adapter is recreated, which puts the single placeholder item back, before the view model
     * reloads. The new data arrives through observe.
     */
    private fun refreshAfterSuccess() {
        initAdapter()
        mViewModel.load()
    }

}
