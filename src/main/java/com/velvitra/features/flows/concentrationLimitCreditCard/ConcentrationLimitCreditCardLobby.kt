/*
 * Lobby step of a card wizard that shows the user's cards with their combined credit limit, or an
 * empty state. onStepDoViewModelOperations copies the shared view model's data into this step's
 * lobby object, and onStepDisplayData renders that object. Rendering fills a gray header with the
 * card count and the total limit, then builds a two-section list that splits the cards by their
 * holder switch. Separately, a subscription set up when the view is created switches the screen to
 * the empty state when the step view model publishes NoCards.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.ConcentrationCardArrayListResponse
import com.velvitra.databinding.FragmentConcentrationLimitCreditCardBinding
import com.velvitra.features.flows.concentrationLimitCreditCard.adapter.SectionAdapter
import com.velvitra.features.flows.concentrationLimitCreditCard.model.ConcentrationLimitCreditCardLobbyObj
import com.velvitra.features.flows.concentrationLimitCreditCard.model.SectionConcentration
import com.velvitra.features.flows.concentrationLimitCreditCard.viewModel.ConcentrationLimitCreditCardLimitState
import com.velvitra.features.flows.concentrationLimitCreditCard.viewModel.ConcentrationLimitCreditCardLobbyVM
import com.velvitra.features.flows.concentrationLimitCreditCard.viewModel.ConcentrationLimitCreditCardSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.velvitra.helpers.Constants

class ConcentrationLimitCreditCardLobby : BaseWizardFragment<
        FragmentConcentrationLimitCreditCardBinding,
        ConcentrationLimitCreditCardLobbyObj,
        ConcentrationLimitCreditCardLobbyVM,
        ConcentrationLimitCreditCardSharedVM
        >(ConcentrationLimitCreditCardLobbyVM::class.java, ConcentrationLimitCreditCardSharedVM::class.java) {

    companion object {
        fun newInstance(): ConcentrationLimitCreditCardLobby {
            return ConcentrationLimitCreditCardLobby()
        }
    }

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.LOBBY
    }

    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment("Lobby", false)
    }

    override fun onStepDoViewModelOperations() {
        // The response may be null here; onStepDisplayData then draws nothing, so the shimmer
        // group stays as it was.
        viewModel.concentrationLimitCreditCardLobbyObj.creditCardsResponse = viewModelShared.data
    }

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // The subscription is added to stepDisposable so its lifetime follows the step's
        // disposable; only the NoCards state is acted on and every other published state is
        // ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            it.let {
                if (it is ConcentrationLimitCreditCardLimitState.NoCards)
                    // Title, subtitle and button label are all read from the static text manager
                    // rather than from the response.
                    setEmptyState(
                        title = CreditCardStaticDataManager.getStaticText(408),
                        subTitle = CreditCardStaticDataManager.getStaticText(409),
                        buttonText = CreditCardStaticDataManager.getStaticText(410)
                    )
            }
        })
    }

    private fun showShimmering() {
        binding.concentrationLimitCreditCardLobbyShimmerGroup.visible()
    }

    private fun hideShimmering() {
        binding.concentrationLimitCreditCardLobbyShimmerGroup.gone()
    }

    private fun showGrayHeader() {
        binding.concentrationLimitCreditCardLobbyGrayHeader.visible()
    }

    private fun hideGrayHeader() {
        binding.concentrationLimitCreditCardLobbyGrayHeader.gone()
    }

    /**
     * Shows the empty state; its button ends the wizard as aborted.
     **/
    private fun setEmptyState(title: String, subTitle: String, buttonText: String) {
        // Header and shimmer are hidden first so that only the empty-state group, its animation
        // view and its button remain visible.
        hideGrayHeader()
        hideShimmering()
        binding.concentrationLimitCreditCardLobbyEmptyStateGroup.visibility = View.VISIBLE
        binding.concentrationLimitCreditCardLobbyImageLotti.visibility = View.VISIBLE
        binding.concentrationLimitCreditCardLobbyEmptyStateTitle.text = title
        binding.concentrationLimitCreditCardLobbyEmptyStateText.text = subTitle
        binding.concentrationLimitCreditCardButton.text = buttonText
        binding.concentrationLimitCreditCardButton.setOnClickListener {
            // If the fragment is detached, activity is null and no result code is set, but the
            // wizard is still ended as ABORTED.
            activity?.setResult(Constants.RESULT_CODE_ORDER_CREDIT_CARD)
            wizardEnd(Wizard.Result.ABORTED)
        }
    }

    /**
     * Logic implementation during a 'state changed' event
     *
     * @param stepState
     */
    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        // Every state branch is empty, so the method reports false whatever state arrives.
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
            }
            Wizard.Step.State.PREV -> {
            }
            Wizard.Step.State.NEXT -> {
            }
            Wizard.Step.State.ENDED -> {
            }

        }
        return false
    }

    override fun onStepDisplayData(data: ConcentrationLimitCreditCardLobbyObj) {
        data.creditCardsResponse?.let {
            // The header button is always hidden from this path; the card count comes from
            // cardsData.size and the total limit is passed on as its toString text.
            setupGrayHeader(false, it.cardsData.size, it.totalCreditLimitAmount.toString())
            initRecyclerView(it.cardsData)
            hideShimmering()
        }
    }

    private fun setupGrayHeader(isButtonVisible: Boolean, numberOfCards: Int, remainCreditLimitForCards: String) {
        binding.concentrationLimitCreditCardLobbyGrayHeaderButton.visibility = if (isButtonVisible) View.VISIBLE else View.GONE
        // The subtitle receives a currency sign, the amount text and a 0.6 factor for
        // formatToSmallSymbol to lay out.
        binding.concentrationLimitCreditCardLobbyGrayHeaderSubTitle.formatToSmallSymbol(
            "\u20aa",
            remainCreditLimitForCards,
            0.6f,
        )
        // Exactly one card picks the singular text; any other count, including 0, uses the plural
        // text with the count inserted by findAndReplace, so 3 cards put "3" into it.
        binding.concentrationLimitCreditCardLobbyGrayHeaderTitle.text = when (numberOfCards) {
            1 -> CreditCardStaticDataManager.getStaticText(406)
            else -> CreditCardStaticDataManager.getStaticText(407).findAndReplace(numberOfCards.toString())
        }
        // The header is shown only after all of its fields are set.
        showGrayHeader()
    }

    // Two sections: first the cards matching the holder switch, then the rest
    private fun initRecyclerView(allCards: ArrayList<ConcentrationCardArrayListResponse>) {
        binding.concentrationLimitCreditCardLobbyCreditCardsList.layoutManager = LinearLayoutManager(requireContext())
        // The two entries are never read; they only make the loop run twice, with index 0
        // filtering on a switch of true and index 1 on false.
        val listLimit = listOf("", "")
        val itemSections = listOf<SectionConcentration>().toMutableList()
        var isCreditCard = true
        listLimit.forEachIndexed { index, _ ->
            val isAnyItems = filterDataCardsList(allCards, isCreditCard)
            isCreditCard = !isCreditCard
            // A null title from getTitleText drops that section entirely; only the section at the
            // last index (1) gets showContainerDetails set to true.
            viewModel.getTitleText(index, isAnyItems)?.let {
                itemSections.add(SectionConcentration(sectionTitle = it, allItemsInSection = isAnyItems, showContainerDetails = index == listLimit.size - 1))
            }
        }
        // The adapter is built with the fragment's lifecycle and receives the sections before it
        // is attached to the list.
        SectionAdapter(lifecycle).apply {
            setItems(itemSections)
        }.also {
            binding.concentrationLimitCreditCardLobbyCreditCardsList.adapter = it
        }
    }

    // Builds the same two-section list as initRecyclerView, but from generated cards instead of
    // the lobby response, and it skips the header and shimmer handling.
    fun mock() {
        binding.concentrationLimitCreditCardLobbyCreditCardsList.layoutManager = LinearLayoutManager(requireContext())
        val listLimit = arrayListOf("", "")
        val itemSections = listOf<SectionConcentration>().toMutableList()
        val allCards = initDataForMock()
        var isCreditCard = true
        listLimit.forEachIndexed { index, _ ->
            val isAnyItems = filterDataCardsList(allCards, isCreditCard)
            isCreditCard = !isCreditCard
            viewModel.getTitleText(index, isAnyItems)?.let {
                itemSections.add(SectionConcentration(sectionTitle = it, allItemsInSection = isAnyItems, showContainerDetails = index == listLimit.size - 1))
            }
        }
        SectionAdapter(lifecycle).apply {
            setItems(itemSections)
        }.also {
            binding.concentrationLimitCreditCardLobbyCreditCardsList.adapter = it
        }
    }

    private fun initDataForMock(): ArrayList<ConcentrationCardArrayListResponse> {
        return ArrayList<ConcentrationCardArrayListResponse>().apply {
            var isCreditCard = true
            // Ten cards are generated and the switch flips after each one, so indexes 0, 2, 4, 6
            // and 8 get true and the odd ones false, which gives five cards per section.
            for (i in 0..9) {
                add(
                    ConcentrationCardArrayListResponse(
                        1234,
                        null,
                        1111,
                        null,
                        null,
                        8006.0f,
                        900.0f,
                        1,
                        isCreditCard
                    )
                        .apply {
                            // The suffix is the loop index, so the generated cards are told apart
                            // as 0 to 9; every card shares the same fixed name and vendor strings.
                            cardSuffix = i.toString()
                            partyFirstName = "ישראל"
                            partyLastName = "ישראלי"
                            cardVendorProductName = "מאסטארקארד"
                        }
                )
                isCreditCard = !isCreditCard
            }
        }
    }


    // Keeps the cards whose holder switch equals the given flag
    private fun filterDataCardsList(allCards: ArrayList<ConcentrationCardArrayListResponse>, isCreditCard: Boolean): List<ConcentrationCardArrayListResponse> {
        // The input order is preserved, and an empty input gives an empty list.
        return ArrayList<ConcentrationCardArrayListResponse>().apply {
            allCards.forEach { card ->
                if (card.cardHolderCustomerSwitch == isCreditCard) add(card)
            }
        }
    }


    /**
     * Here you need to perform step layout binding
     *
     * @param layoutInflater - layout inflater
     * @param viewGroup
     * @return View binding
     */
    override fun onStepBindingRequest(layoutInflater: LayoutInflater, viewGroup: ViewGroup): FragmentConcentrationLimitCreditCardBinding {
        // attachToParent is false, so the inflated root is returned without being added to
        // viewGroup.
        return FragmentConcentrationLimitCreditCardBinding.inflate(layoutInflater, viewGroup, false)
    }

    /**
     * Function that return boolean, if true you can to continue navigate
     */
    override fun onStepCanProceedNavigation(): Boolean {
        // No validation is done here, so navigation is never blocked by this step.
        return true
    }

}
