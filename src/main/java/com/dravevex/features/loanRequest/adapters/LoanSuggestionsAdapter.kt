/*
 * Shows loan suggestions as list rows, each filled from one Suggestion and backed by the adapter's
 * mItems list. A holder sets its fixed texts once when it is created, then each bind runs
 * setValues and setProceedBtnLogic. setValues rebuilds the icon list from all current items, picks
 * the icon by adapter position and fills the interest, period, approval and bullet views. The
 * "more info" link opens a LoanSuggestionMoreInfoDialog with bullets gathered during that bind.
 * The select button passes the bound Suggestion to the constructor callback. The adapter observes
 * the given lifecycle and clears its disposables on ON_DESTROY.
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
import com.ralraro.response.loan.Suggestion
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2.eApprovalMethod
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * The lifecycle is used twice: the adapter observes it, and each more-info dialog is given it. The
 * suggestion callback is nullable, so a select tap does nothing while it is null.
 */
class LoanSuggestionsAdapter(
    private val lifecycle: Lifecycle,
    private var suggestion: ((Suggestion) -> Unit)? = null
): BaseRecyclerAdapter<Suggestion, BaseRecyclerAdapter.BaseViewHolder<Suggestion>, LoanSuggestionsAdapter.TermDiff>(), LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering in init makes the adapter an observer from construction, so clear() runs
        // once the lifecycle reaches ON_DESTROY.
        lifecycle.addObserver(this)
    }

    /**
     * Every position uses the same row layout, so the position argument is ignored.
     */
    override fun getLayoutId(position: Int): Int = R.layout.row_loan_suggestion

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): LoanSuggestionsHolder = LoanSuggestionsHolder(view)

    /**
     * CompositeDisposable.clear disposes what it holds but keeps the composite usable, unlike
     * dispose.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }

    /**
     * Rows count as the same item when creditRequestTypeCode matches, so two suggestions with
     * equal codes are treated as one row by the diff.
     */
    class TermDiff : BaseDiffUtil<Suggestion>() {
        override fun itemsSame(oldItem: Suggestion, newItem: Suggestion): Boolean {
            return oldItem.creditRequestTypeCode == newItem.creditRequestTypeCode
        }
    }

    /**
     * Declared inner so it can read the adapter's mItems, lifecycle and selection callback.
     */
    inner class LoanSuggestionsHolder(itemsView: View) : BaseViewHolder<Suggestion>(itemsView) {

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

        /**
         * Holds one drawable id per item, indexed by bindingAdapterPosition.
         */
        private val icons: ArrayList<Int> = ArrayList()

        init {
            // These texts do not depend on the item, so they are set only once per holder, not on
            // every bind.
            setDefaultBehavior()
            buildIcons()
        }

        private fun buildIcons() {
            icons.clear()
            // Automatic-approval suggestions get the clock icon; the others get the contract icon first, then the calendar icon
            var contractIconSet = 0
            // Runs when the holder is created and on every bind. It builds one icon per entry in mItems, in
            // the same order, so icons[bindingAdapterPosition] lines up with the item order at
            // that moment. For example, [AUTOMATIC, other, other] gives clock, contract, calendar.
            mItems.forEach {
                when {
                    (it.immediateLoanRequest == eApprovalMethod.AUTOMATIC.code) -> {
                        icons.add(R.drawable.ic_round_clock)
                    }
                    // Automatic items do not advance the counter, so [other, AUTOMATIC, other]
                    // gives contract, clock, calendar.
                    contractIconSet == 0 -> {
                        icons.add(R.drawable.ic_round_contract)
                        contractIconSet++
                    }
                    else -> {
                        icons.add(R.drawable.ic_round_calendar)
                        contractIconSet++
                    }
                }
            }
        }

        /**
         * The position argument is not used; setValues reads bindingAdapterPosition instead.
         */
        override fun bind(data: Suggestion, position: Int) {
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
        private fun setValues(suggestion: Suggestion) {
            // bullets go to the row's BulletsView; listBullets go only to the more-info dialog.
            val bullets = ArrayList<String>()
            val listBullets = ArrayList<String>()
            var minimalTtl: String? = null
            var interestMessageBullet: String? = null
            // Display message codes: the last interest message becomes a row bullet, the others go to the more-info dialog
            suggestion.displayMessages.forEach {
                // Codes not matched here are ignored.
                when (it.first) {
                    11420370 -> {
                        interestMessageBullet = it.second
                    }

                    11420380 -> {
                        interestMessageBullet = it.second
                    }

                    11420390 -> {
                        listBullets.add(it.second)
                    }

                    11420391 -> {
                        listBullets.add(it.second)
                    }

                    11420392 -> {
                        listBullets.add(it.second)
                    }
                }
            }
            // The row gets at most one bullet; without either interest code, bullets stays empty.
            interestMessageBullet?.let(bullets::add)
            suggestion.primeRate?.let {
                // The prime rate goes through Double.toString, so a whole value shows with a
                // trailing ".0", e.g. 2 becomes "2.0".
                listBullets.add(findAndReplace(GreenStaticDataManager.getStaticText(376), it.toDouble().toString()))
            }

            // Rebuilds the list from the current items before indexing it.
            buildIcons()
            loanIcon.setImageResource(icons[bindingAdapterPosition])

            if (suggestion.immediateLoanRequest == eApprovalMethod.AUTOMATIC.code) {

                // Only an automatic item at adapter position 2 starts collapsed; its button swaps
                // to the extended group. Every branch sets both groups, so a recycled holder does
                // not keep the previous row's expanded state.
                if (bindingAdapterPosition == 2) {

                    gone(extendedViewsGroup)
                    visible(reducedViewsGroup)

                    openExtendedViews.setOnClickListener {
                        gone(reducedViewsGroup)
                        visible(extendedViewsGroup)
                    }
                } else {
                    gone(reducedViewsGroup)
                    visible(extendedViewsGroup)
                }

                // The immediate-approval layout is shown only for automatic items and hidden in
                // the other branch.
                visible(immediateApprovalLayout)
                authorizationTypeTitleTv.text = GreenStaticDataManager.getStaticText(359)
                authorizationTypeTv.text = GreenStaticDataManager.getStaticText(378)
            } else {
                gone(immediateApprovalLayout)
                gone(reducedViewsGroup)
                visible(extendedViewsGroup)
                authorizationTypeTitleTv.text = GreenStaticDataManager.getStaticText(360)
                authorizationTypeTv.text = GreenStaticDataManager.getStaticText(379)
            }

            loanNameTv.text = suggestion.creditProductDescription
            val sign = loanAmountTv.context.getString(R.string.nis_symbol)
            // "%,d" groups digits by the default locale, e.g. 50000 becomes "50,000" in an English
            // locale.
            val amount = String.format("%,d", suggestion.offerAmount)
            loanAmountTv.formatPreFixSymbol(sign, amount, 0.6f)

            // With a null or empty list no branch runs, and the interest views keep what they
            // showed before.
            val mInterests: ArrayList<Double>? = suggestion.interestForPresentation._double
            if (mInterests != null) {
                when {
                    // A single value fills only the minimum line, and the maximum group is hidden.
                    // A missing margin becomes an empty string.
                    mInterests.size == 1 -> {
                        interestsRangeTitleTv.text = GreenStaticDataManager.getStaticText(533)
                        gone(maxInterestsGroup)
                        setMinInterestsData(mInterests, suggestion.interestRateMarginForDisplay?.min?.toString() ?: "", 309)
                    }
                    // Only the first and last values are shown, e.g. [3.1, 4.0, 5.2] shows 3.1 as
                    // minimum and 5.2 as maximum. A range also adds one extra bullet to the dialog
                    // list.
                    mInterests.size >= 2 -> {
                        interestsRangeTitleTv.text = GreenStaticDataManager.getStaticText(371)
                        setMinInterestsData(mInterests, suggestion.interestRateMarginForDisplay?.min?.toString() ?: "", 372)
                        setMaxInterestsData(mInterests, suggestion.interestRateMarginForDisplay?.max?.toString() ?: "")
                        visible(maxInterestsGroup)
                        listBullets.add(GreenStaticDataManager.getStaticText(362))
                    }
                }
            }
            // Uses the range template when both periods exist, else the single-period one. Without
            // minimalPeriod, minimalTtl stays null and periodTv is cleared.
            suggestion.minimalPeriod?.let {
                minimalTtl = if (suggestion.maximalPeriod != null) {
                    findAndReplace(GreenStaticDataManager.getStaticText(312), suggestion.minimalPeriod.toString(), suggestion.maximalPeriod.toString())
                } else {
                    findAndReplace(GreenStaticDataManager.getStaticText(302), suggestion.minimalPeriod.toString())
                }
            }
            periodTv.text = minimalTtl
            interestsTypeTitleTv.text = GreenStaticDataManager.getStaticText(380)
            interestsTypeTv.text = GreenStaticDataManager.getStaticText(381)

            bulletsView.setBullets(bullets)
            // The dialog is built on each tap. Its title reads the name and amount views at tap
            // time, and its bullets are the listBullets captured by this bind.
            moreInfoTv.setOnClickListener {
                val dialog = LoanSuggestionMoreInfoDialog(it.context, lifecycle)
                dialog.apply {
                    setTitle("${loanNameTv.text} - ${loanAmountTv.text}")
                    setBulletsTitle(GreenStaticDataManager.getStaticText(375))
                    setBullets(listBullets)
                    setTermsExplanationTitle(GreenStaticDataManager.getStaticText(363))
                    setTerms(mapOf( GreenStaticDataManager.getStaticText(365) to GreenStaticDataManager.getStaticText(368),
                        GreenStaticDataManager.getStaticText(333) to GreenStaticDataManager.getStaticText(366),
                        GreenStaticDataManager.getStaticText(533) to GreenStaticDataManager.getStaticText(367)
                    ))
                    setBottomText(GreenStaticDataManager.getStaticText(385))
                    setLeftButtonsListener(GreenStaticDataManager.getStaticText(114)) {
                        dismiss()
                    }
                    create()
                }
            }
        }

        private fun setMinInterestsData(mInterests: ArrayList<Double>, minimalInterest: String, interestTtlId: Int) {
            // Two lines: the chosen template filled with the first interest, then the margin
            // template filled with the minimum margin.
            minInterestsTv.text =  findAndReplace(GreenStaticDataManager.getStaticText(interestTtlId), "${mInterests.first()}") + '\n' +
                    findAndReplace(GreenStaticDataManager.getStaticText(224), minimalInterest)
        }

        private fun setMaxInterestsData(mInterests: ArrayList<Double>, maximalInterest: String) {
            // Same layout as the minimum, filled with the last interest and the maximum margin.
            maxInterestsTv.text = findAndReplace(GreenStaticDataManager.getStaticText(373), "${mInterests.last()}") + '\n' +
                    findAndReplace(GreenStaticDataManager.getStaticText(224), maximalInterest)
        }

        private fun setProceedBtnLogic(suggestion: Suggestion) {
            // The listener is replaced on each bind, so it always passes the item bound most
            // recently.
            selectSuggestionBtn.setOnClickListener {
                // The qualifier is needed because the parameter named suggestion hides the
                // adapter's callback property.
                this@LoanSuggestionsAdapter.suggestion?.invoke(suggestion)
            }
        }
    }
}
