/*
 * Shows each deposit product as a card with its name, short description, label and value rows
 * (labels from StaticDataManager), a Lottie animation and a button. Taps on the button or the
 * whole card call depositClicked, and taps on the details popup call depositPdf. The adapter
 * observes the given Lifecycle from construction. On ON_DESTROY it clears every click subscription
 * collected during binding and unregisters itself. All view holders share mLastTimeClick, so a
 * deposit click on any card within 3000 ms of the last accepted one is ignored, whether it came
 * from the button or the card.
 */
package com.branotec.bl.features.flows.openNewDeposit.adapter

import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.openNewDepositResponse.ProductsItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.view.AccessibilityBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class NewDepositLobbyAdapter(private val lifecycle: Lifecycle,
                            val depositPdf: ((data: ProductsItem) -> Unit)?,
                            val depositClicked: ((data: ProductsItem) -> Unit)?
) : BaseRecyclerAdapter<ProductsItem, BaseRecyclerAdapter.BaseViewHolder<ProductsItem>, NewDepositLobbyAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Collects the RxView click subscriptions made in each bind, for onDestroy to dispose.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registers the adapter so onDestroy runs when the lifecycle reaches ON_DESTROY.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Clearing disposes every collected subscription, so no click callback fires after
        // destroy.
        mCompositeDisposable.clear()
        lifecycle.removeObserver(this)
    }

    /**
     * TermDiff compares items with ==, so the diff depends on how ProductsItem defines equals.
     */
    override fun getDiffUtilCallback() = TermDiff()

    /**
     * Time in ms of the last accepted deposit click, shared by all holders. The initial value 0
     * lets the first click through.
     */
    var mLastTimeClick: Long = 0

    @LayoutRes
    override fun getLayoutId(type: Int) = R.layout.item_new_deposit_lobby_card

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<ProductsItem> {
        return getViewHolder(view)
    }
    private fun getViewHolder(view: View): BaseViewHolder<ProductsItem> {
        return DataViewHolder(view)
    }

    class TermDiff : BaseDiffUtil<ProductsItem>() {
        override fun itemsSame(oldITem: ProductsItem, newItem: ProductsItem): Boolean {
            return oldITem == newItem
        }
    }

    /**
     * Inner so that it can reach the adapter's callbacks, mLastTimeClick and mCompositeDisposable.
     */
    inner class DataViewHolder(private val itemsView: View) :
        BaseViewHolder<ProductsItem>(itemsView) {

        private val mLottie: LottieAnimationView =
            itemsView.findViewById(R.id.new_deposit_lottie)
        private val mTitle: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_title)
        private val mSubtitle: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_sub_title)
        private val mDetailsPopupText: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_popup_deposit_details)
        private val mDetailsPopup: View =
            itemsView.findViewById(R.id.new_deposit_popup_deposit_details_view)
        private val mDepositOptionsTitle: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_deposit_options_title)
        private val mDepositOptionsText: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_deposit_options_text)
        private val mDepositFrequencyTitle: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_deposit_frequency_title)
        private val mDepositFrequencyText: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_deposit_frequency_text)
        private val mDepositAmountTitle: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_minimum_deposit_amount_title)
        private val mDepositAmountText: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_minimum_deposit_amount_text)
        private val mDepositDurationTitle: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_deposit_duration_title)
        private val mDepositDurationText: AppCompatTextView =
            itemsView.findViewById(R.id.new_deposit_deposit_duration_text)
        private val mButtonsView: AccessibilityBarView = itemsView.findViewById(R.id.new_deposit_button)

        /**
         * A new config is built on every bind and then handed to mButtonsView.
         */
        private lateinit var mButtonConfig: BottomConfig

        override fun bind(data: ProductsItem, position: Int) {
           mTitle.text = data.fullProductName
           mSubtitle.text = data.depositShortDescription

           mDetailsPopupText.text = StaticDataManager.getStaticText(2237)
           mDepositOptionsTitle.text = StaticDataManager.getStaticText(2238)
           mDepositOptionsText.text = data.withdrawalOption
           mDepositFrequencyTitle.text = StaticDataManager.getStaticText(
               2239)
           mDepositFrequencyText.text = data.depositingMethodDescription
           mDepositAmountTitle.text = StaticDataManager.getStaticText(
               2298)
           // A null minimum amount is passed on as an empty string. The formatted result is read
           // back at the amount row's description below, so this call must come first.
           mDepositAmountText.formatCurrency(data.minDepositAmount ?: "", 0.6f)
           mDepositDurationTitle.text = StaticDataManager.getStaticText(2299)
           mDepositDurationText.text = data.periodRangeDescription

           mLottie.setAnimation(data.lottie)
           mLottie.playAnimation()

           mTitle.contentDescription = data.fullProductName
           // The popup text is hidden from accessibility because the popup container below carries
           // a combined description, so the text is read out once.
           mDetailsPopupText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
           mDetailsPopup.contentDescription = StaticDataManager.getStaticText(
               2237
           ) + " " + mDetailsPopupText.context.getString(R.string.accessibility_button)
           mDepositOptionsTitle.contentDescription = StaticDataManager.getStaticText(
               2238
           ) + " " + data.withdrawalOption
           mDepositFrequencyTitle.contentDescription = StaticDataManager.getStaticText(
               2239
           ) + " " + data.depositingMethodDescription
           // Reads the text that formatCurrency wrote, not the raw minDepositAmount.
           mDepositAmountTitle.contentDescription = StaticDataManager.getStaticText(
               2298
           ) + " " + mDepositAmountText.text
           mDepositDurationTitle.contentDescription = StaticDataManager.getStaticText(
               2299
           ) + " " + data.periodRangeDescription

           mButtonConfig = BottomConfig(
               BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(120))
                   .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                   .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                   .setStyle(R.style.FlowFinalStepEnabledButton)
                   .build()
           )

           // Uses the same 3000 ms value as the click guard below.
           mButtonsView.setCustomDuration(3000L)
           mButtonsView.setBottomConfig(mButtonConfig)
           // Example: with an accepted click at 10000 ms, a click at 12000 is ignored (2000 is not
           // > 3000) and one at 13001 is accepted and updates mLastTimeClick.
           mButtonsView.mLeftClicked = {
               val now = System.currentTimeMillis()
               if (now - mLastTimeClick > 3000L) {
                   mLastTimeClick = now
                   depositClicked?.invoke(data)
               }
           }


           // throttleFirst lets the first click through and drops the rest within
           // Constants.BUTTON_DURATION ms. This path has no shared 3000 ms guard.
           val clickDetailsPopup =  RxView.clicks(mDetailsPopup)
               .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
               .subscribe { depositPdf?.invoke(data) }

           // The whole card is throttled at three times BUTTON_DURATION and also goes through the
           // same shared 3000 ms guard as the button.
           val clickItemView = RxView.clicks(itemView)
               .throttleFirst(Constants.BUTTON_DURATION * 3, TimeUnit.MILLISECONDS)
               .subscribe {
                   val now = System.currentTimeMillis()
                   if (now - mLastTimeClick > 3000L) {
                       mLastTimeClick = now
                       depositClicked?.invoke(data)
                   }
               }
            // Each bind adds two new subscriptions, which are held until onDestroy clears them.
            mCompositeDisposable.addAll(clickDetailsPopup, clickItemView)
        }
    }
}
