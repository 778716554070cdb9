/*
 * Shows car loan suggestions in a list, one row per CarLoanOptionDetails. Each row shows an icon,
 * name, amount, interest range, period and approval type, plus a dialog with more details. On each
 * bind the holder first rebuilds an icon list for every item, then fills the row, then connects
 * the select button to the optional suggestion callback. The adapter watches the given Lifecycle
 * and clears its CompositeDisposable on ON_DESTROY. All labels come from GreenStaticDataManager by
 * numeric id.
 */
package com.dravevex.features.loanRequest.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.dravevex.features.loanRequest.dialog.LoanSuggestionMoreInfoDialog
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.BulletsView
import com.ralraro.response.loan.CarLoanOptionDetails
import com.ralraro.response.loan.ProductInterest
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2.eApprovalMethod
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * The lifecycle is kept to register this adapter as an observer and to pass it to each more-info
 * dialog. suggestion may be null, in which case selecting a row has no effect.
 */
class CarLoanSuggestionsAdapter(
    private val lifecycle: Lifecycle,
    private var suggestion: ((CarLoanOptionDetails) -> Unit)? = null
) : BaseRecyclerAdapter<CarLoanOptionDetails, BaseViewHolder<CarLoanOptionDetails>, CarLoanSuggestionsAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Every position uses the same row layout, so all holders share one view type.
     */
    override fun getLayoutId(position: Int) = R.layout.row_loan_suggestion

    private val compositeDisposable = CompositeDisposable()

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = CarLoanSuggestionsViewHolder(view)

    /**
     * Registering in init means ON_DESTROY reaches clear() from construction on, with no extra
     * call needed.
     */
    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() = compositeDisposable.clear()

    /**
     * Inner so it can read the adapter's mItems, lifecycle and suggestion directly.
     */
    inner class CarLoanSuggestionsViewHolder(itemsView: View) : BaseViewHolder<CarLoanOptionDetails>(itemsView) {

        // Views are looked up once when the holder is created and reused on every later bind.
        private val immediateApprovalLayout: FrameLayout = itemsView.findViewById(R.id.immediate_approval_layout)
        private val loanIcon: AppCompatImageView = itemView.findViewById(R.id.loan_icon)
        private val loanNameTv: AppCompatTextView = itemsView.findViewById(R.id.loan_name_tv)
        private val loanAmountTv: AppCompatTextView = itemsView.findViewById(R.id.loan_amount_tv)
        private val moreInfoTv: AppCompatTextView = itemsView.findViewById(R.id.more_info_link_tv)
        private val interestsRangeTitleTv: AppCompatTextView = itemsView.findViewById(R.id.interests_range_title_tv)
        private val minInterestsTv: AppCompatTextView = itemsView.findViewById(R.id.minimal_interests_details_tv)
        private val maxInterestsGroup: Group = itemsView.findViewById(R.id.maximal_interests_group)
        private val maxInterestsTv: AppCompatTextView = itemsView.findViewById(R.id.maximal_interests_details_tv)
        private val periodTitleTv: AppCompatTextView = itemsView.findViewById(R.id.period_title_tv)
        private val periodTv: AppCompatTextView = itemsView.findViewById(R.id.period_details_tv)
        private val authorizationTypeTitleTv: AppCompatTextView = itemsView.findViewById(R.id.authorization_type_title_tv)
        private val authorizationTypeTv: AppCompatTextView = itemsView.findViewById(R.id.authorization_type_tv)
        private val interestsTypeTitleTv: AppCompatTextView = itemsView.findViewById(R.id.interests_type_title_tv)
        private val interestsTypeTv: AppCompatTextView = itemsView.findViewById(R.id.interests_type_tv)
        private val bulletsView: BulletsView = itemsView.findViewById(R.id.bullets)
        private val selectSuggestionBtn: AppCompatButton = itemsView.findViewById(R.id.select_suggestion_btn)
        private val extendedViewsGroup: Group = itemsView.findViewById(R.id.extended_views_group)
        private val reducedViewsGroup: Group = itemsView.findViewById(R.id.reduced_views_group)
        private val infoText: AppCompatTextView = itemsView.findViewById(R.id.info_text)
        private val openExtendedViews: AppCompatButton = itemsView.findViewById(R.id.open_extended_view_btn)
        // One drawable id per adapter item, read back by bindingAdapterPosition in setValues.
        private val icons = ArrayList<Int>()

        // These labels do not depend on the bound item, so they are set only once per holder.
        init {
            setDefaultBehavior()
        }

        private fun loadIcons() {
            icons.clear()
            // counts only the non-automatic suggestions
            var index = 0
            // The icons list is rebuilt on each bind from the current items, one entry per item
            // in item order, and is then indexed by bindingAdapterPosition. For example,
            // [automatic, other, other] gives clock, contract, calendar.
            mItems.forEach { carLoanOptionDetails ->
                if (carLoanOptionDetails.immidiateApproveCode == eApprovalMethod.AUTOMATIC.code)   /*clock icon*/ {
                    icons += R.drawable.ic_round_clock
                } else {
                    /*Agreement icon*/
                    if (index == 0) {
                        icons.add(R.drawable.ic_round_contract)
                    } else {
                        /*Date icon*/
                        icons.add(R.drawable.ic_round_calendar)
                    }
                    // Only non-automatic items advance the counter, so an automatic item does not
                    // change which later item gets the contract icon.
                    index++
                }
            }
        }

        // loadIcons must run before setValues, because setValues reads icons by position.
        override fun bind(data: CarLoanOptionDetails, position: Int) {
            loadIcons()
            setValues(data)
            setProceedBtnLogic(data)
        }

        private fun setDefaultBehavior() {
            periodTitleTv.text = GreenStaticDataManager.getStaticText(73)
            selectSuggestionBtn.text = GreenStaticDataManager.getStaticText(326)
            moreInfoTv.text = GreenStaticDataManager.getStaticText(361)
            infoText.text = GreenStaticDataManager.getStaticText(377)
            openExtendedViews.text = GreenStaticDataManager.getStaticText(386)
        }

        @SuppressLint("SetTextI18n")
        private fun setValues(details: CarLoanOptionDetails) {
            // bulletsList feeds the row's bullets, specials feeds the dialog's bullets, and
            // menefsim is appended to the row bullets.
            val bulletsList = ArrayList<String>()
            val specials = ArrayList<String>()
            val menefsim = ArrayList<String>()

            var mainTitle: String? = null


            // A null message matches no branch and is skipped. A null text becomes "" in the
            // lists. If several title codes appear, the last one wins.
            details.messages?.forEach { messageModel ->
                when (messageModel?.code) {
                    11420390, 11420391, 11420392 -> specials.add(messageModel.text ?: "")
                    11420370, 11420380 -> mainTitle = messageModel.text
                    11420350, 11420360 -> menefsim.add(messageModel.text ?: "")
                }
            }

            // The title comes first, then the menefsim texts, so messages [11420350 "a", 11420370
            // "T"] give bullets ["T", "a"].
            mainTitle?.let(bulletsList::add)
            bulletsList.addAll(menefsim)

            loanIcon.setImageResource(icons[bindingAdapterPosition])

            // The row is reset to extended on every bind because holders are recycled. Without
            // this, a holder collapsed at position 2 would stay collapsed at other positions.
            extendedViewsGroup.visible()
            reducedViewsGroup.gone()

            // Only an automatic item at position 2 starts collapsed, with a button that expands it
            // in place.
            if (details.immidiateApproveCode == eApprovalMethod.AUTOMATIC.code) {
                if (bindingAdapterPosition == 2) {
                    extendedViewsGroup.gone()
                    reducedViewsGroup.visible()
                    openExtendedViews.setOnClickListener {
                        reducedViewsGroup.gone()
                        extendedViewsGroup.visible()
                    }
                }
                immediateApprovalLayout.visible()
                authorizationTypeTitleTv.text = GreenStaticDataManager.getStaticText(359)
                authorizationTypeTv.text = GreenStaticDataManager.getStaticText(378)
            } else {
                immediateApprovalLayout.gone()
                authorizationTypeTitleTv.text = GreenStaticDataManager.getStaticText(360)
                authorizationTypeTv.text = GreenStaticDataManager.getStaticText(379)
            }

            loanNameTv.text = details.creditProductDescription
            // "%,d" adds locale grouping separators, so 150000 becomes "150,000" in an English
            // locale.
            loanAmountTv.formatPreFixSymbol(
                loanAmountTv.context.getString(R.string.nis_symbol),
                String.format("%,d", details.possibleMaxLoanAmount), 0.6f
            )



            // Null entries are dropped first. With one rate, a single-rate title and the minimum
            // are shown and the maximum is hidden. With two or more, the minimum comes from the
            // first entry and the maximum from the last, and an extra text is added to the dialog
            // bullets. An empty or null list leaves these views as they are.
            details.productInterests?.filterNotNull()?.let {
                if (it.size == 1) {
                    interestsRangeTitleTv.text = GreenStaticDataManager.getStaticText(533)
                    setMinInterestsData(it, 309)
                    maxInterestsGroup.gone()
                } else if (it.size >= 2) {
                    interestsRangeTitleTv.text = GreenStaticDataManager.getStaticText(371)
                    setMinInterestsData(it, 372)
                    setMaxInterestsData(it)
                    maxInterestsGroup.visible()

                    specials.add(GreenStaticDataManager.getStaticText(362))
                }
            }

            // The period uses the unfiltered list's first entry. If a max period exists, text 312
            // is filled with max then min. Otherwise text 302 is filled with the min alone. A null
            // list sets the text to null.
            periodTv.text = details.productInterests?.get(0)?.let {

                if (it.loanMaxPeriod != null) {
                    GreenStaticDataManager.getStaticText(312).findAndReplace(it.loanMaxPeriod.toString(), it.loanMinPeriod.toString())
                } else {
                    GreenStaticDataManager.getStaticText(302).findAndReplace(it.loanMinPeriod.toString())
                }
            }

            interestsTypeTitleTv.text = GreenStaticDataManager.getStaticText(380)
            interestsTypeTv.text = GreenStaticDataManager.getStaticText(381)

            bulletsView.setBullets(bulletsList)

            // The dialog is built fresh on each click. It reads the name and amount shown at that
            // moment, and the specials collected in this bind.
            moreInfoTv.setOnClickListener {
                LoanSuggestionMoreInfoDialog(
                    it.context,
                    lifecycle
                ).apply {
                    // The title joins the displayed texts, e.g. name "X" and amount "150,000" give
                    // "X - 150,000" plus whatever prefix formatPreFixSymbol added.
                    setTitle("${loanNameTv.text} - ${loanAmountTv.text}")
                    setBulletsTitle(GreenStaticDataManager.getStaticText(375))
                    setBullets(
                        specials
                    )
                    setTermsExplanationTitle(GreenStaticDataManager.getStaticText(363))
                    setTerms(
                        mapOf(
                            GreenStaticDataManager.getStaticText(365) to GreenStaticDataManager.getStaticText(368),
                            GreenStaticDataManager.getStaticText(333) to GreenStaticDataManager.getStaticText(366),
                            GreenStaticDataManager.getStaticText(533) to GreenStaticDataManager.getStaticText(367)
                        )
                    )
                    setBottomText(GreenStaticDataManager.getStaticText(385))
                    // The left button only dismisses. create() is called last, after every setter
                    // has run.
                    setLeftButtonsListener(GreenStaticDataManager.getStaticText(114)) { dismiss() }
                    create()
                }
            }
        }

        // Reads the minimum rate from the first entry, whatever the list's order.
        private fun setMinInterestsData(list: List<ProductInterest>, textId: Int) {
            minInterestsTv.text =
                "" + GreenStaticDataManager.getStaticText(textId).findAndReplace(list.first().interestMinRate.toString())
        }

        // Reads the maximum from the last entry, so the order of productInterests decides which
        // rate ends the range.
        private fun setMaxInterestsData(list: List<ProductInterest>) {
            maxInterestsTv.text =
                "" + GreenStaticDataManager.getStaticText(373).findAndReplace(list.last().maxInterestRate.toString())
        }

        // The listener captures this bind's details, and rebinding replaces it. A null callback
        // makes the click do nothing.
        private fun setProceedBtnLogic(details: CarLoanOptionDetails) {
            selectSuggestionBtn.setOnClickListener { suggestion?.invoke(details) }
        }
    }

    /**
     * Two suggestions count as the same item when their creditRequestTypeCode is equal, so two
     * options with one code are treated as one item during diffing.
     */
    class TermDiff : BaseDiffUtil<CarLoanOptionDetails>() {
        override fun itemsSame(oldItem: CarLoanOptionDetails, newItem: CarLoanOptionDetails) =
            oldItem.creditRequestTypeCode == newItem.creditRequestTypeCode
    }

}
