package com.branotec.bl.features.flows.terminalexchange.steps

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.terminalexchange.TerminalPickAccountsDialog
import com.branotec.bl.features.flows.terminalexchange.adpater.TerminalCurrencyBeneficiariesAdapter
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalState
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep4VM
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.response.terminalExchange.ForeignCurrencyBeneficiaryDataListItem
import com.branotec.bl.model.response.terminalExchange.PartiesItem

/**
 * Fourth step of the terminal exchange: who collects the cash, an account holder (picked in
 * TerminalPickAccountsDialog) or a beneficiary saved before (the beneficiaries the server returns
 * that are not account holders). The step has no bottom button: its continue button moves on once
 * a collector is chosen.
 */
class TerminalStep4 : BaseVMFlowFragment<TerminalPopulate, TerminalStep4VM>(TerminalStep4VM::class.java) {

    val mParties: MutableList<PartiesItem> = ArrayList()
    private lateinit var mOwner: AppCompatTextView
    private lateinit var mBeneficiariesList: RecyclerView
    private lateinit var mContinue: AppCompatButton
    private lateinit var mBeneficiariesAdapter: TerminalCurrencyBeneficiariesAdapter

    override fun getLayout() = R.layout.fragment_terminal_step4

    override fun getName() = "terminal_collector_step4"

    override fun initView(view: View) {
        super.initView(view)
        mOwner = view.findViewById(R.id.terminalExchangeStep4Owner)
        mBeneficiariesList = view.findViewById(R.id.terminalExchangeStep4Beneficiaries)
        mContinue = view.findViewById(R.id.terminalExchangeStep4Continue)
        mBeneficiariesList.layoutManager = LinearLayoutManager(context)
        mBeneficiariesAdapter = TerminalCurrencyBeneficiariesAdapter { item -> updateBeneficiaryFields(item) }
        viewLifecycleOwner.lifecycle.addObserver(mBeneficiariesAdapter)
        mBeneficiariesList.adapter = mBeneficiariesAdapter

        mBaseCompositeDisposable.add(RxView.clicks(mOwner).subscribe {
            val dialog = TerminalPickAccountsDialog(requireContext(), lifecycle)
            dialog.show()
            dialog.initItems(mParties, TerminalStep4OwnerClick(this))
        })
        mBaseCompositeDisposable.add(RxView.clicks(mContinue).subscribe { mClickButtons?.onProceed() })
    }

    override fun populate(populate: TerminalPopulate?) {
        if (populate?.shouldCleanScreenStep4 == true) {
            populate.shouldCleanScreenStep4 = false
            mParties.clear()
            populate.terminalExchangeOwnerDetailsResponse?.parties?.let { mParties.addAll(it) }
            mOwner.text = mParties.firstOrNull { it.isSelected }?.partyFullName ?: getString(R.string.terminal_exchange_step4_pick_owner)
            mContinue.visibility = View.GONE
            mViewModel.retrieveBeneficiaries()
        }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is TerminalState.SuccessRetrieveBeneficiaries ->
                    mViewModel.getBeneficiariesButtonsOption(mParties, (state.data?.foreignCurrencyBeneficiaryDataList ?: ArrayList()).toMutableList<ForeignCurrencyBeneficiaryDataListItem?>())
                is TerminalState.BeneficiariesButtonsOption -> mBeneficiariesAdapter.setItems(state.beneficiariesButtonsOption)
                is TerminalState.BusinessBlock -> {
                    getPopulatorLiveData()?.value?.hasErrorOnStep4 = true
                    showErrorOnBusinessBlock(state.data.messageText, -1)
                }
                is TerminalState.Error -> showErrorOnCurrentScreen()
                else -> {}
            }
        }
    }

    fun updateOwnerFields(item: PartiesItem) {
        mParties.forEachIndexed { index, party -> if (party.isSelected && party !== item) mParties[index] = party.copy(isSelected = false) }
        item.isSelected = true
        mOwner.text = item.partyFullName
        getPopulatorLiveData()?.value?.terminalExchangeBodyStep5?.apply {
            beneficiaryFullName = item.partyFullName
            beneficiaryPartyShortId = item.partyShortId
            beneficiaryPhoneNumberPrefix = null
            beneficiaryPhoneNumber = null
        }
        mContinue.visibility = View.VISIBLE
    }

    private fun updateBeneficiaryFields(item: ForeignCurrencyBeneficiaryDataListItem) {
        mOwner.text = getString(R.string.terminal_exchange_step4_pick_owner)
        getPopulatorLiveData()?.value?.terminalExchangeBodyStep5?.apply {
            beneficiaryFullName = item.beneficiaryFullName
            beneficiaryPartyShortId = item.beneficiaryPartyId
            beneficiaryPhoneNumberPrefix = item.beneficiaryPhoneNumberPrefix
            beneficiaryPhoneNumber = item.beneficiaryPhoneNumber
        }
        mContinue.visibility = View.VISIBLE
    }

    override fun collectData(populatedData: TerminalPopulate) {}

    override fun conditionSatisfied() = getPopulatorLiveData()?.value?.terminalExchangeBodyStep5?.beneficiaryFullName != null
}
