/*
 * Binds a What's New row that shows a titled switch and a fixed static-text subtitle, and turns
 * taps on the row's button into one flip of a switch state kept in the holder. bind fills the
 * texts and the spoken description, drops the click subscription from any earlier bind, then
 * subscribes to throttled clicks. A click acts only while the row's isEnableToggle is true: it
 * flips the state, updates the switch and description, clears the flag, disables the button and
 * reports the new value to the listener.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ToggleHolder(itemsView: View, private var onToggleClickListener: ((isChecked: Boolean) -> Unit)?) :
    BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

    private val mToggleTitle: AppCompatTextView = itemsView.findViewById(R.id.fragment_whats_new_toggle_title)
    private val mToggleSubTitle: AppCompatTextView = itemsView.findViewById(R.id.fragment_whats_new_toggle_sub_title)
    private val mWhatsNewToggle: SmallAnimatedSwitchButton = itemsView.findViewById(R.id.mWhatsNewToggle)
    private val mWhatsNewBtn: AppCompatTextView = itemsView.findViewById(R.id.mWhatsNewToggleBtn)

    /**
     * Kept per holder, not per row item, so a recycled holder carries the value from its last
     * click into the next bind; it starts as true.
     */
    private var isToggleEnable : Boolean = true

    private val mCompositeDisposable = CompositeDisposable()

    override fun bind(data: WhatsNewRowItem, pos: Int) {
        val title = data.whatsNewTransactionRow?.toggleItem?.toggleTitle?.toString().orEmpty()
        val subTitle = StaticDataManager.getStaticText(1902)
        mToggleTitle.text = title
        mToggleSubTitle.text = subTitle

        // bind only ever enables the button here; it never disables it when the flag is false.
        if (data.whatsNewTransactionRow?.isEnableToggle == true){
            mWhatsNewBtn.isEnabled = true
        }
        mWhatsNewToggle.setChecked(isToggleEnable)
        mWhatsNewToggle.setDescription(null)

        // Accessibility text: 2896 is read when the toggle is on, 2897 when it is off
        mWhatsNewBtn.contentDescription = "${mWhatsNewBtn.context.getString(R.string.switch_text)} ${StaticDataManager.getStaticText(if (isToggleEnable) 2896 else 2897)} $title $subTitle"

        // Clearing removes the previous bind's click handler, which captured the old data, while
        // the container stays usable for the new subscription.
        mCompositeDisposable.clear()
        mCompositeDisposable.addAll(
            RxView.clicks(mWhatsNewBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (data.whatsNewTransactionRow?.isEnableToggle == true) {
                        isToggleEnable = !isToggleEnable
                        mWhatsNewToggle.setChecked(isToggleEnable)
                        mWhatsNewBtn.contentDescription = "${mWhatsNewBtn.context.getString(R.string.switch_text)} ${StaticDataManager.getStaticText(if (isToggleEnable) 2896 else 2897)} $title $subTitle"
                        // Clearing the flag on the shared row item makes the toggle one-shot:
                        // later clicks fail the check above until something sets it back to true.
                        data.whatsNewTransactionRow?.isEnableToggle = false
                        mWhatsNewBtn.isEnabled = false
                        onToggleClickListener?.invoke(isToggleEnable)
                    }
                }
        )
    }
}
