/*
 * Runs the uploading step of the loan-request flow: populate() asks the view model to save the
 * loan request, and observe() reacts to the states it publishes. When the save succeeds, the step
 * starts the attachment upload if there are files, and saves other-bank income and expenses if
 * either differs from "0". It raises a waiting flag for each job it starts. The step calls
 * onProceed only once both flags are clear, so the two completions may arrive in either order.
 */
package com.dravevex.features.loanRequest.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowBrunchSummeryVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager

class LoanRequestFlowUploadingFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowBrunchSummeryVM> (
    LoanRequestFlowBrunchSummeryVM::class.java)
{

    private lateinit var loadingTv: AppCompatTextView
    /**
     * Raised while the other-bank income and expenses save is still running; lowered by
     * SaveOtherIncomeExpensesSuccess.
     */
    private var isWaitingForSaveOtherData = false
    /**
     * Raised while attachments are uploading; lowered by UploadFinished.
     */
    private var isWaitingForUploadNeeded = false

    override fun populate(populate: LoanRequestPopulate?) {
        mViewModel.saveLoanRequest(populate)
    }

    override fun collectData(populate: LoanRequestPopulate) {
    }

    /**
     * Always true, so this step never blocks the flow by its own validation.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun initView(view: View) {
        super.initView(view)
        view.apply {

            loadingTv = findViewById(R.id.uploading_tv)

            // The label text comes from the static text store by its numeric key, not from string
            // resources.
            loadingTv.text = GreenStaticDataManager.getStaticText(286)
        }
    }
    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_uploading
    }

    override fun getScreenName(): String? = null

    override fun requestViewForAccessibility() = null

    override fun observe() {
        mViewModel.mPublisher.subscribe {
            when(it){
                is LoanRequestOrderState.SaveLoanRequestSuccess->{
                    // A null file array fails this check just like an empty one, so no upload is
                    // started.
                    if (populatorLiveData?.value?.mFileUploadDataArray?.isNotEmpty() == true){
                        populatorLiveData?.value?.let { populate ->
                            isWaitingForUploadNeeded = true
                            mViewModel.sendAttachments(populate)
                        }
                    }

                    // Plain string comparison against "0": for example, income "0" with expenses
                    // "1200" still triggers the save.
                    populatorLiveData?.value?.let { populate ->
                        if (populate.otherBanksIncome != "0" || populate.otherBanksExpenses != "0")
                        {
                            isWaitingForSaveOtherData = true
                            mViewModel.saveOtherIncomeExpenses(populate)
                        }
                    }

                    // If neither job was started, the step proceeds at once; otherwise the last
                    // completion handler below proceeds.
                    if (!isWaitingForUploadNeeded && !isWaitingForSaveOtherData) mClickButtons?.onProceed()
                }

                is LoanRequestOrderState.UploadFinished->{
                    isWaitingForUploadNeeded = false
                    // The step only moves on here if the income and expenses save has already
                    // finished or was never started.
                    if (!isWaitingForSaveOtherData) mClickButtons?.onProceed()
                }
                is LoanRequestOrderState.SaveOtherIncomeExpensesSuccess->{
                    isWaitingForSaveOtherData = false
                    // Mirrors the upload branch: the step proceeds only if no upload is still
                    // pending.
                    if (!isWaitingForUploadNeeded) mClickButtons?.onProceed()
                }
                else -> {}
            }
        }.let(mBaseCompositeDisposable::add)
    }

}
