/*
 * Lists the mobile numbers an SMS can be sent to, one radio button per row, and reports the user's
 * pick through chosenPhone. The adapter keeps the checked position and a shimmer flag, and bind
 * reads both, so a caller that changes them must have the rows rebound before they show the
 * change. In shimmer mode, rows hide the number and radio button and show a shimmering
 * placeholder. Click streams live in per-row composites nested in one adapter composite, which is
 * disposed on ON_DESTROY of the given lifecycle.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.restoreCreditCard.MobileNumbersForSMSOptions
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class RestoreCreditCardCodePickNumberAdapter(lifecycle: Lifecycle, val chosenPhone : ((data : MobileNumbersForSMSOptions, position : Int?) -> Unit)? )
    : BaseRecyclerAdapter<MobileNumbersForSMSOptions,
        BaseRecyclerAdapter.BaseViewHolder<MobileNumbersForSMSOptions>, RestoreCreditCardCodePickNumberAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Applies to every row at once, not per item.
     */
    private var mIsShimmer: Boolean = false
    /**
     * Index of the checked row, or null when none is checked; bind compares it with the row's
     * position to set the radio button.
     */
    private var mCheckedPosition: Int? = null
    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun getLayoutId(viewType: Int): Int = R.layout.item_restore_credit_card_code_sms_pick_number

    override fun instantiateViewHolder(itemView: View, viewType: Int): BaseViewHolder<MobileNumbersForSMSOptions> =
        RestoreCreditPickNumberViewHolder(itemView)

    /**
     * Turning shimmer on also drops the checked position, so rows rebound after the shimmer ends
     * come back unchecked. Turning it off leaves the position as it is.
     */
    fun setShimmer(isShimmer: Boolean) {
        mIsShimmer = isShimmer
        if (isShimmer)
            mCheckedPosition = null
    }

    /**
     * Only stores the value; rows already on screen keep their radio state until they are bound
     * again.
     */
    fun setCheckedPosition(position: Int?) {
        mCheckedPosition = position
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // Disposing the adapter composite also disposes every row composite added to it.
        mCompositeDisposable.dispose()
    }

    class TermDiff : BaseDiffUtil<MobileNumbersForSMSOptions>() {
        /**
         * Rows match when both the prefix and the number are equal.
         */
        override fun itemsSame(
            oldITem: MobileNumbersForSMSOptions,
            newItem: MobileNumbersForSMSOptions,
        ): Boolean = oldITem.phoneNumberPrefix == newItem.phoneNumberPrefix &&
                oldITem.phoneNumber == newItem.phoneNumber

    }

    inner class RestoreCreditPickNumberViewHolder(private val itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<MobileNumbersForSMSOptions>(itemsView) {

        private val mPhoneOption = itemsView.findViewById<AppCompatTextView>(R.id.restore_card_code_sms_pick_number_item_title)
        private val mButton = itemsView.findViewById<AppCompatRadioButton>(R.id.restore_card_code_sms_pick_number_item_button)
        private val mShimmer = itemsView.findViewById<ShimmerTextView>(R.id.restore_card_code_sms_pick_number_item_shimmer)
        /**
         * Added to the adapter composite once per holder, so ON_DESTROY still reaches it. Each
         * bind clears it to drop the old streams, and clear(), unlike dispose(), leaves it usable
         * for the next bind.
         */
        private val mRowDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }


        override fun bind(data: MobileNumbersForSMSOptions, position: Int) {

            if (!mIsShimmer) {

                mShimmer.stopShimmering()

                gone(mShimmer)

                visible(mPhoneOption)
                visible(mButton)

                // Shown as prefix, a dash, then the number; for example, prefix 050 and number
                // 1234567 give 050-1234567.
                mPhoneOption.text = data.phoneNumberPrefix + "-" + data.phoneNumber
                // Example: with mCheckedPosition 2, only the row bound at position 2 shows as
                // checked.
                mButton.setChecked(mCheckedPosition != null && mCheckedPosition == position)

                mRowDisposables.clear()
                mRowDisposables.addAll(RxView.clicks(mPhoneOption)
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribe{
                        // A tap on the text checks the radio button in code. The callback gets the
                        // previously checked position, which is null on the first pick, before
                        // that position is replaced with this row's.
                        mButton.setChecked(true)
                        chosenPhone?.invoke(data,mCheckedPosition)
                        mCheckedPosition = position
                    },
                    RxView.clicks(mButton)
                        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                        .subscribe{
                            // The radio button checks itself when tapped, so only the callback and
                            // the stored position change here. This code does not uncheck other
                            // rows' buttons; they follow mCheckedPosition when rebound.
                            chosenPhone?.invoke(data,mCheckedPosition)
                            mCheckedPosition = position
                        })

            } else {

                // INVISIBLE rather than GONE keeps the row's layout space while the shimmer shows.
                invisible(mPhoneOption)
                invisible(mButton)

                mShimmer.startShimmering()

                visible(mShimmer)

            }

        }

    }

}
