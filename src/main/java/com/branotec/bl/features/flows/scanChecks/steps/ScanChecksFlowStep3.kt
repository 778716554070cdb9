package com.branotec.bl.features.flows.scanChecks.steps

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.scanChecks.NoChecksFragment
import com.branotec.bl.features.flows.scanChecks.ScanChecksLandScapeActivity
import com.branotec.bl.features.flows.scanChecks.adapter.ChecksListAdapter
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksSharedData
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksState
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksStep3VM
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.bl.model.response.scanChecks.ScanCheckItem
import com.branotec.bl.model.response.scanChecks.TotalSucceedChecksData
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.math.BigDecimal

/**
 * Step 3 of the check-scan flow: the checks scanned in step 2 (ScanChecksSharedData), once their
 * requests (validation, safe box, two-to-one) are answered. Each row shows its front and back
 * (ScanChecksLandScapeActivity) and can be deleted; the commission of the checks that succeeded is
 * asked for (ScanChecksStep3VM). With no check left, NoChecksFragment offers to scan more. Moving on
 * deposits the succeeded checks in step 4.
 */
class ScanChecksFlowStep3 : BaseVMFlowFragment<ScanChecksPopulate, ScanChecksStep3VM>(ScanChecksStep3VM::class.java),
    NoChecksFragment.ScanMoreListener {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mRecycler: RecyclerView
    private lateinit var mCommission: NewCommissionView
    private lateinit var mScanMore: AppCompatTextView
    private lateinit var mNoChecksContainer: FrameLayout
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAdapter: ChecksListAdapter
    private var mAbandonDialog: GenericLottieDialog? = null
    private var mSucceeded = 0
    private var mFailed = 0

    override fun getLayout(): Int = R.layout.fragment_scan_checks_step3

    override fun getName(): String = "check_deposit_checks_list_step3"

    override fun initView(view: View) {
        super.initView(view)
        mTitle = view.findViewById(R.id.scan_checks_step3_title)
        mRecycler = view.findViewById(R.id.scan_checks_step3_recycler)
        mCommission = view.findViewById(R.id.scan_checks_step3_commission)
        mScanMore = view.findViewById(R.id.scan_checks_step3_scan_more)
        mNoChecksContainer = view.findViewById(R.id.scan_checks_step3_no_checks_container)
        mButtonsView = view.findViewById(R.id.scan_checks_step3_buttons_view)

        mAdapter = ChecksListAdapter(lifecycle, ::openCheck, ::deleteCheck)
        mRecycler.layoutManager = LinearLayoutManager(context)
        mRecycler.adapter = mAdapter
        mScanMore.text = StaticDataManager.getStaticText(2018)
        mScanMore.setOnClickListener { onScanMoreClicked() }

        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(2005))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()))
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }

        // The checks are listed once the last of their requests is answered: the camera's result signals before its
        // check's answers, and a card bound then is not bound again for the same item.
        mBaseCompositeDisposable.add(ScanChecksSharedData.getInstance().getChecksListener()
            .filter { ScanChecksSharedData.getInstance().checkIfAllRequestsHaveBeenCompleted() }.subscribe { showChecks() })
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ScanChecksState.SuccessCommission -> {
                    mCommission.visibility = View.VISIBLE
                    mCommission.setCommissionsData(it.data)
                }
                is ScanChecksState.ErrorCommission -> mCommission.visibility = View.GONE
                else -> {}
            }
        }
    }

    override fun populate(data: ScanChecksPopulate?) {
        val shared = ScanChecksSharedData.getInstance()
        shared.setIsNeedToReturnData(true)
        if (shared.checkIfAllRequestsHaveBeenCompleted()) {
            showChecks()
        } else {
            // placeholders while the checks' requests are still running
            mAdapter.setItems(listOf(
                ScanCheckItem().apply { setItemType(ScanCheckItem.TYPE_SHIMMER_TITLE); isShimmering = true },
                ScanCheckItem().apply { setItemType(ScanCheckItem.TYPE_SHIMMER_CHECK); isShimmering = true }))
        }
        updateToolbarListeners({ mClickButtons?.onBack() }, { showAbandonDialog() })
    }

    private fun showChecks() {
        if (!isAdded) return
        val checks = ScanChecksSharedData.getInstance().getChecksList()
        checks.forEachIndexed { index, item -> item.dataPosition = index }
        val succeeded = checks.filter { it.scanSucceeded }
        mSucceeded = succeeded.size
        mFailed = checks.size - mSucceeded
        val sum = succeeded.fold(BigDecimal.ZERO) { total, item -> total.add(item.amount) }
        mAdapter.totalSucceedChecksData = TotalSucceedChecksData(mSucceeded.toString(), sum.toPlainString())
        mAdapter.setTotalFailedChecksData(TotalSucceedChecksData(mFailed.toString(),
            checks.filter { !it.scanSucceeded }.fold(BigDecimal.ZERO) { total, item -> total.add(item.amount) }.toPlainString()))
        mAdapter.setItems(checks)
        mTitle.text = StaticDataManager.getStaticText(2013).findAndReplace(sum.toPlainString().formatCurrency())

        if (checks.isEmpty()) {
            mNoChecksContainer.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .replace(R.id.scan_checks_step3_no_checks_container, NoChecksFragment().also { it.mListener = this })
                .commitAllowingStateLoss()
        } else {
            mNoChecksContainer.visibility = View.GONE
        }
        if (mSucceeded > 0) {
            mButtonsView.enableLeftButton()
            mViewModel.getChecksCommissions(mSucceeded.toString(), sum.toPlainString())
        } else {
            mButtonsView.disableLeftButton()
            mCommission.visibility = View.GONE
        }
        mViewModel.reportToDwhStep2(sum.toPlainString(), checks.size.toString(),
            getPopulatorLiveData()?.value?.dwRandNum ?: 0, mSucceeded > 0)
    }

    private fun openCheck(item: ScanCheckItem) {
        val intent = Intent(requireContext(), ScanChecksLandScapeActivity::class.java)
        ScanChecksFlowStep3OpenCheckDialogLambda(item).invoke(intent)
        startActivity(intent)
    }

    private fun deleteCheck(position: Int) {
        ScanChecksSharedData.getInstance().removeItem(position)
        showChecks()
    }

    private fun showAbandonDialog() {
        mAbandonDialog = GenericLottieDialog(requireContext(), ScanChecksFlowStep3ShowAbandonDialogListener()).apply {
            cancelable = false
            setLottie(if (StaticDataManager.isMale) R.raw.abandonments_animation else R.raw.abandonments_animation_woman, true)
            setMessageText(StaticDataManager.getStaticText(184))
            setPositiveBtnText(StaticDataManager.getStaticText(185))
            setNegativeBtnText(StaticDataManager.getStaticText(186))
            positiveClickListener { mClickButtons?.finishWizrd() }
            negativeClickListener { mAbandonDialog?.mDialog?.dismiss() }
            closeClickListener { mAbandonDialog?.mDialog?.dismiss() }
        }
        mAbandonDialog?.create()?.show()
    }

    /**
     * Back to step 2 to scan another check.
     */
    override fun onScanMoreClicked() {
        mClickButtons?.onBack()
    }

    override fun collectData(data: ScanChecksPopulate) {
        data.successChecksCount = mSucceeded
        data.failedChecksCount = mFailed
    }

    override fun conditionSatisfied(): Boolean = mSucceeded > 0
}
