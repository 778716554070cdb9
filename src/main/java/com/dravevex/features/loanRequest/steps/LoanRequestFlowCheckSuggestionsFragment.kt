/*
 * Shows a waiting screen and moves on only after both a 5-second delay and a suggestions result
 * have arrived. The delay runnable and the publisher subscriber share canMovedOn: whichever comes
 * first sets it, and the second calls onProceed. mTimerPending records whether the runnable has
 * yet to run, so onPause can remove it and onResume can post it again with the full delay. A
 * business-block error opens a dialog that finishes the activity. An empty state starts a new loan
 * request activity and finishes the current one.
 */
package com.dravevex.features.loanRequest.steps

import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.model.UserDataManager
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCheckSuggestionsVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.GenericDialog
import unnamed.CloseFragmentCallback
import unnamed.GenericDialogLoginListener
import unnamed.NegativeDefaultCallback
import unnamed.PositiveDefaultCallback

class LoanRequestFlowCheckSuggestionsFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCheckSuggestionsVM>(
        LoanRequestFlowCheckSuggestionsVM::class.java
    ) {

    /**
     * Set by whichever of the timer or the suggestions result arrives first, so that the second
     * one proceeds; initView resets it so a rebuilt view waits again.
     */
    private var canMovedOn = false
    /**
     * True from posting the runnable until it runs, so onResume reposts only a delay that has not
     * fired yet.
     */
    private var mTimerPending = false
    private lateinit var mCheckSuggesTitle: AppCompatTextView
    private lateinit var mCheckSuggesSubTitle: AppCompatTextView
    private lateinit var mParentView: ConstraintLayout
    /**
     * The same instance is shared by initView, onResume and onPause so that removeCallbacks can
     * find what was posted.
     */
    private lateinit var mGoNextAction: Runnable

    override fun getLayout(): Int = R.layout.fargment_loan_request_check_suggestions

    override fun initView(view: View) {
        canMovedOn = false
        mCheckSuggesTitle = view.findViewById(R.id.lr_check_request_title)
        mCheckSuggesTitle.text = GreenStaticDataManager.getStaticText(350)
        mCheckSuggesSubTitle = view.findViewById(R.id.lr_checking_request_subtitle)
        mCheckSuggesSubTitle.text = GreenStaticDataManager.getStaticText(351)
        mParentView = view.findViewById(R.id.parent_view)
        // The parent view carries both texts, joined with no separator, as a single accessibility
        // label.
        mParentView.contentDescription = mCheckSuggesTitle.text.toString() + mCheckSuggesSubTitle.text.toString()
        // Proceeds only once both the delay has passed and the suggestions have arrived
        mGoNextAction = Runnable {
            // Cleared before the check so that a later onResume does not repost a delay that has
            // already fired.
            mTimerPending = false
            if (canMovedOn)
                mClickButtons?.onProceed()
            else
                canMovedOn = true
        }
        mTimerPending = true
        // For example, if suggestions arrive at 2 s, onProceed fires at 5 s; if they arrive at 7
        // s, onProceed fires at 7 s.
        mParentView.postDelayed(mGoNextAction, 5000)
    }

    override fun onResume() {
        super.onResume()
        if (mTimerPending) {
            // Removing first keeps only one copy queued; the wait restarts at a full 5000 ms, not
            // at the time left.
            mParentView.removeCallbacks(mGoNextAction)
            mParentView.postDelayed(mGoNextAction, 5000)
        }
    }

    override fun observe() {
        mBaseCompositeDisposable.add(
            mViewModel.mPublisher.subscribe { item ->
                when (item) {
                    is LoanRequestOrderState.SuccessSuggestions -> {
                        // Both kinds of suggestions do the same handshake with the timer runnable;
                        // if mClickButtons is null, nothing proceeds.
                        if (canMovedOn)
                            mClickButtons?.onProceed()
                        else
                            canMovedOn = true
                    }
                    is LoanRequestOrderState.CarSuggestionsSuccess -> {
                        if (canMovedOn)
                            mClickButtons?.onProceed()
                        else
                            canMovedOn = true
                    }
                    is LoanRequestOrderState.QuestionBusinessBlock -> {
                        // A business block ends the step through a dialog instead of proceeding.
                        handlesBlockError(item.e)
                    }
                    is LoanRequestOrderState.EmptyState -> {
                        onEmptyState(item.staticText, item.showButton)
                    }
                    else -> {
                    }
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // Stops the timer while paused; mTimerPending stays true, so onResume posts it again.
        mParentView.removeCallbacks(mGoNextAction)
    }

    override fun requestViewForAccessibility(): View? {
        return mParentView
    }


    /**
     * Starts a new loan request activity with the empty-state text and button flag.
     * FLAG_ACTIVITY_FORWARD_RESULT sends its result to whoever started this activity, and this
     * activity then finishes.
     */
    private fun onEmptyState(staticText: String, showButton: Boolean) {
        startActivity(
            LoansSDK.getLoanRequestIntent(
                requireContext(),
                GreenStaticDataManager.isMale,
                UserDataManager.partyNickName,
                null,
                staticText,
                showButton,
                false,
                useAdvancedModel = populatorLiveData?.value?.useAdvancedModel
            ).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        )
        activity?.finish()
    }

    private fun handlesBlockError(e: BranotecException) {
        // Needs an attached fragment, because context!! throws otherwise.
        val dialog = GenericDialog(context!!, GenericDialogLoginListener())
        // Not cancelable, so the dialog closes only through its buttons, which finish the activity
        // unless the defaults below replace them.
        dialog.cancelable = false
        dialog.isBgTransparent = false
        dialog.setIconResource(R.drawable.ic_trumpet)
        dialog.setIconSize()
        dialog.setTitle(context?.let {
            GreenStaticDataManager.getAccountStaticText(88, it)
        })
        dialog.setMessage(e.messageText)
        dialog.setPositiveBtnText(
            context?.let {
                GreenStaticDataManager.getAccountStaticText(8, it)
            }
        )
        dialog.positiveClickListener { activity?.finish() }
        dialog.closeClickListener { activity?.finish() }
        // Default callbacks requested by the dialog replace the listeners above
        if (dialog.isCloseFragmentAfterError) {
            dialog.closeClickListener(CloseFragmentCallback(dialog, this))
        }
        if (dialog.isPositiveDefaultCallback) {
            dialog.positiveClickListener(PositiveDefaultCallback(dialog, this))
        }
        if (dialog.isNegativeDefaultCallback) {
            dialog.negativeClickListener(NegativeDefaultCallback(dialog, this))
        }
        // create() may return null, in which case nothing is shown.
        dialog.create()?.show()
    }

    /**
     * This step collects nothing and is always satisfied; it moves on only through onProceed from
     * the timer or a suggestions event.
     */
    override fun collectData(populate: LoanRequestPopulate) {}
    override fun conditionSatisfied() = true
    override fun populate(populate: LoanRequestPopulate?) {}
    override fun getScreenName(): String? = null
}
