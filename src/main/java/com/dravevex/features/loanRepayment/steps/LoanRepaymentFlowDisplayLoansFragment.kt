/*
 * Shows the user's loans in one step of the repayment flow, built from the loan response already
 * held in the flow's shared populate object rather than fetched here. initView looks up the views
 * and, when that response is present, creates the adapter, binds it to the RecyclerView and hides
 * the shimmer once data exists. Tapping a loan opens a LoansOperationsDialog through the host
 * activity's fragment manager, with detail rows built by the view model. The deferral action
 * instead stores the chosen loan in the populate object and asks the flow to proceed.
 */
package com.dravevex.features.loanRepayment.steps

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRepayment.LoanRepaymentFlowActivity
import com.dravevex.features.loanRepayment.adapters.LoansRepaymentAdapter
import com.dravevex.features.loanRepayment.dialogs.LoansOperationsDialog
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentFlowDispalyLoansVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.response.repayment.LoanData
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import androidx.fragment.app.FragmentTransaction
import kotlin.Triple

class LoanRepaymentFlowDisplayLoansFragment : BaseFMVMFlowFragment<LoanRepaymentPopulate, LoanRepaymentFlowDispalyLoansVM>(
    LoanRepaymentFlowDispalyLoansVM::class.java
) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private var mContext: Context? = null

    private var mExistingLoansListShimmer: ShadowLayout? = null
    private var mExistingLoansList: RecyclerView? = null

    private var mLoanDialog: LoansOperationsDialog? = null
    private var mAdapter: LoansRepaymentAdapter? = null

    private lateinit var mTitle: AppCompatTextView

    override fun observe() {
        // The subscription goes into the base class's composite disposable so it is disposed with
        // it; its handler does nothing with emitted values.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_loan_repayment_display_loans
    }

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(401))
        mExistingLoansListShimmer = view.findViewById(R.id.loans_world_existing_loans_list_shimmer)
        mExistingLoansList = view.findViewById(R.id.loans_world_existing_loans_list)
        // If the populate object or its response is null, no adapter is created and the list and
        // shimmer keep their layout visibility.
        populatorLiveData?.value?.mLoansRepaymentLoansResponse?.apply {
            getLoansSuccess(this)
        }
        mTitle = view.findViewById(R.id.title_text_view)
        mTitle.text = GreenStaticDataManager.getStaticText(472)
    }

    /**
     * The dialog is shown only when mContext is a LoanRepaymentFlowActivity, but the detail rows
     * at the end are still built and passed to the dialog either way.
     */
    private fun openSpecificLoanView(loanData: LoanData) {
        mLoanDialog = LoansOperationsDialog()
        (mContext as? LoanRepaymentFlowActivity)?.apply {
            val fragmentManager: FragmentManager = supportFragmentManager
            val ft: FragmentTransaction = fragmentManager.beginTransaction()
            val fragDialog: Fragment? = fragmentManager.findFragmentByTag(
                LoansOperationsDialog::class.java.simpleName)

            // An earlier dialog with the same tag is removed in the same transaction, so two
            // copies are not stacked.
            if (fragDialog != null) {
                ft.remove(fragDialog)
            }

            // Adding to the back stack lets a back press pop this transaction and close the
            // dialog.
            ft.addToBackStack(null)
            val mLifecycle = this.lifecycle
            mLoanDialog?.addToLifeCycle(mLifecycle)
            mLoanDialog?.show(ft, LoansOperationsDialog::class.java.simpleName)

            mLoanDialog?.apply {
                setTitle(GreenStaticDataManager.getStaticText(405))
                setDialogAmount(loanData.debtAmount.toString())
                setBottomDialogTitle(GreenStaticDataManager.getStaticText(402) + loanData.interestTypeDescription)
                // The list starts empty and is filled after show by updateDialogListItems with
                // rows from the view model.
                setDialogListItems(arrayListOf())
                confDialogButtonStrings(GreenStaticDataManager.getStaticText(114))
                setOnBottomClickListener {
                    dismiss()
                }
            }
        }

        // Each Triple is a row; its content is decided by addLoanDetails in the view model.
        val dataList = arrayListOf<Triple<String, String, Boolean>>()
        mViewModel.addLoanDetails(loanData, dataList)
        mLoanDialog?.updateDialogListItems(dataList)
    }

    private fun confLoansList(){

        mExistingLoansList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    private fun startLoading() {
        mExistingLoansList?.gone()
        mExistingLoansListShimmer?.visible()
    }

    private fun stopLoading() {
        mExistingLoansListShimmer?.gone()
    }

    private fun getLoansSuccess(loansRepaymentLoansResponse: LoansRepaymentLoansResponse) {
        // The adapter must exist before confLoansList, which assigns mAdapter to the RecyclerView.
        createLoansAdapter()
        confLoansList()
        mExistingLoansList?.visible()
        // When data is null, items are not set and stopLoading is skipped, so the shimmer stays
        // visible beside the empty list.
        loansRepaymentLoansResponse.data?.apply {
            mAdapter?.setItems(this)
            stopLoading()
        }
    }

    private fun createLoansAdapter(){
        mAdapter = LoansRepaymentAdapter(lifecycle,context){ loan ->
            openSpecificLoanView(loan)
        }.apply {
            setGetDeferralLoansListener {
                // The selected loan is written to the shared populate object so later steps can
                // read it before onProceed advances the flow.
                populatorLiveData?.value?.mLoanDataSelected = it
                mClickButtons?.onProceed()
            }
        }
    }
    
    override fun getScreenName(): String? {
        return null
    }

    override fun onConditionNotSatisfied(populate: LoanRepaymentPopulate?) {
    }

    /**
     * mUpperGreyHeader is lateinit, so this is valid only after initView has run.
     */
    override fun requestViewForAccessibility() = mUpperGreyHeader

    override fun populate(populate: LoanRepaymentPopulate?) {
    }

    override fun conditionSatisfied(): Boolean {
        // Returning true means this step never blocks the flow.
        return true
    }

    override fun collectData(populate: LoanRepaymentPopulate) {
    }

    override fun cleanStepOnBack(populate: LoanRepaymentPopulate) {
        super.cleanStepOnBack(populate)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is kept for the activity cast in openSpecificLoanView.
        mContext = context
    }
}
