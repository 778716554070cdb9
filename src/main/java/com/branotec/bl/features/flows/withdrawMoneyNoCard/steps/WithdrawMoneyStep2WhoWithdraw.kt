package com.branotec.bl.features.flows.withdrawMoneyNoCard.steps

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.DataType
import com.branotec.bl.features.common.adapters.GeneralBeneficiariesButtonsOptionWithDrawableAdapter
import com.branotec.bl.features.common.dialogs.GeneralSearchDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney2WhoWithdrawVM
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyState
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.withdrawMoneyNoCard.CountriesItem
import com.branotec.bl.model.withdrawMoneyNoCard.BeneficiaryHistoryItem
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.PhoneEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * First step of a withdrawal for someone else (1402): who withdraws the money, by name, identity number
 * and mobile phone. The step opens the flow with the bank (WithdrawMoney2WhoWithdrawVM; a failure is shown
 * on the screen) and hands the withdrawer on in the confirm request, where the later steps read the phone.
 * The people withdrawn for before (the lobby's history) are buttons that fill the step, as a withdrawal
 * repeated from the lobby does; the ID's country is picked from the bank's countries. Continue shows each
 * field's error.
 */
class WithdrawMoneyStep2WhoWithdraw : BaseVMFlowFragment<WithdrawMoneyNoCardPopulate, WithdrawMoney2WhoWithdrawVM>(WithdrawMoney2WhoWithdrawVM::class.java) {

    private lateinit var mName: BaseEditText
    private lateinit var mId: BaseEditText
    private lateinit var mPhone: PhoneEditText
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mCountry: BaseEditText
    private lateinit var mHistoryList: RecyclerView
    private lateinit var mHistoryAdapter: GeneralBeneficiariesButtonsOptionWithDrawableAdapter
    private var mHistory = arrayListOf<BeneficiaryHistoryItem>()
    private var mCountries: List<CountriesItem> = listOf()
    private var mCountryOptions = arrayListOf<GeneralOption>()
    private var mPickedCountry: CountriesItem? = null

    override fun getLayout() = R.layout.fragment_withdraw_money_new_step2

    override fun initView(view: View) {
        super.initView(view)
        mName = view.findViewById(R.id.withdraw_money_step2_name)
        mId = view.findViewById(R.id.withdraw_money_step2_id)
        mPhone = view.findViewById(R.id.withdraw_money_step2_phone)
        mButtonsView = view.findViewById(R.id.withdraw_money_step2_buttons_view)
        view.findViewById<UpperGreyHeader>(R.id.withdraw_money_step2_header).setHeaderTitle(StaticDataManager.getStaticText(1215))
        mName.setHint(StaticDataManager.getStaticText(1262))
        mId.setHint(StaticDataManager.getStaticText(1260))
        mPhone.setHint(StaticDataManager.getStaticText(1252))
        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()))
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
        mCountry = view.findViewById(R.id.withdraw_money_step2_country)
        mCountry.setHint(getString(R.string.select_country))
        mCountry.mEditText.isFocusable = false
        mCountry.mEditText.setOnClickListener { showCountries() }
        mHistoryList = view.findViewById(R.id.withdraw_money_step2_history_list)
        mHistoryAdapter = GeneralBeneficiariesButtonsOptionWithDrawableAdapter(lifecycle) {
            if (it is DataType.DATA) {
                getPopulatorLiveData()?.value?.pickedBeneficiaryHistoryItem = mHistory[it.position]
                mHistory[it.position].run {
                    fill(beneficiaryFullName, beneficiaryPartyId, beneficiaryPhoneNumberPrefix, beneficiaryPhoneNumber, countryId)
                }
            }
        }
        mHistoryList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mHistoryList.adapter = mHistoryAdapter
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is WithdrawMoneyState.Success -> {
                    mCountries = it.data.countries ?: listOf()
                    mCountryOptions = mViewModel.cleanupCountryList(mCountries)
                }
                is WithdrawMoneyState.HandleDuplicateWithdraw -> it.data.run {
                    fill(beneficiaryFullName, beneficiaryPartyId, beneficiaryPhoneNumberPrefix, beneficiaryPhoneNumber, countryId)
                }
                is WithdrawMoneyState.Error -> showErrorOnCurrentScreen()
                else -> {}
            }
        }
    }

    /**
     * Fills the step with a beneficiary's details; the bank keeps the phone's prefix without its leading 0.
     */
    private fun fill(name: String?, id: String?, prefix: String?, phone: String?, countryId: Int) {
        mName.setText(name.orEmpty())
        mId.setText(id.orEmpty())
        mPhone.setText("0" + prefix.orEmpty().removePrefix("0") + phone.orEmpty())
        mViewModel.getPickedBeneficiary(mCountries, countryId)?.let { country ->
            mPickedCountry = country
            mCountry.setText(country.countryName.orEmpty())
            mCountryOptions = mViewModel.resetCountryList(mCountryOptions, country.countryName.orEmpty())
        }
    }

    private fun showCountries() {
        GeneralSearchDialog(requireContext(), lifecycle).apply {
            setDialogTitle(getString(R.string.select_country))
            setItemList(mCountryOptions)
            onItemPickedListener { option ->
                mPickedCountry = mCountries[option.originalPosition]
                mCountryOptions = mViewModel.resetCountryList(mCountryOptions, mCountryOptions.indexOf(option))
                mCountry.setText(option.text)
            }
        }.show()
    }

    /**
     * A name, an identity number of digits, its country (when the bank gives countries), and a mobile phone of
     * ten digits are needed; each field missing or wrong shows its error.
     */
    override fun conditionSatisfied(): Boolean {
        val fillIn = StaticDataManager.getStaticText(2127)
        mName.setError(if (mName.text.isBlank()) fillIn.findAndReplace(mName.hint.orEmpty()) else null)
        mId.setError(if (mId.text.isEmpty()) fillIn.findAndReplace(mId.hint.orEmpty())
                else if (!mId.text.matches(Regex("\\d{5,9}"))) StaticDataManager.getStaticText(3981) else null)
        mCountry.setError(if (mPickedCountry == null && mCountries.isNotEmpty()) fillIn.findAndReplace(getString(R.string.country)) else null)
        mPhone.setError(if (mPhone.unformattedText.isEmpty()) StaticDataManager.getStaticText(188)
                else if (!mPhone.unformattedText.matches(Regex("05\\d{8}"))) StaticDataManager.getStaticText(65) else null)
        return listOf(mName, mId, mCountry, mPhone).all { it.error.isEmpty() }
    }

    override fun collectData(populate: WithdrawMoneyNoCardPopulate) {
        populate.isBeneficiary = true
        populate.confirmRequest.beneficiaryFullName = mName.text.trim()
        populate.confirmRequest.beneficiaryPartyId = mId.text
        populate.confirmRequest.beneficiaryPhoneNumberPrefix = mPhone.unformattedText.take(3)
        populate.confirmRequest.beneficiaryPhoneNumber = mPhone.unformattedText.drop(3)
        populate.confirmRequest.countryId = mPickedCountry?.countryId?.toString()
        populate.confirmRequest.countryName = mPickedCountry?.countryName
    }

    override fun populate(populate: WithdrawMoneyNoCardPopulate?) {
        mHistory = mViewModel.cleanUpDuplicateValues(populate?.beneficiaryHistoryList ?: listOf())
        mHistoryAdapter.setItems(mViewModel.getBeneficiariesButtonsOption(mHistory))
        if (mHistory.isNotEmpty()) mHistoryList.visible()
    }

    override fun getName(): String = "cash_withdrawal_for_another_step1"

}
