/*
 * Binds a title row. It shows the title of the row's transaction dialog and sets accessibility
 * text and heading state. Throttled taps on the explanation button go to onExplainClickListener
 * with the row position.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.os.Build
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class TitleHolder(itemsView: View, private var onExplainClickListener: ((Int) -> Unit)?= null) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {
    /**
     * Holds the single live click subscription for this holder.
     */
    private val mCompositeDisposable = CompositeDisposable()

    private val mGeneralTxtTitle: androidx.appcompat.widget.AppCompatTextView = itemsView.findViewById(R.id.whats_new_general_txt_title)
    private val mTransactionExplanationBtn: androidx.appcompat.widget.AppCompatImageButton = itemsView.findViewById(R.id.transaction_explanation_btn)

    override fun bind(data: WhatsNewRowItem, position: Int) {
        // If any link in this chain is null, the text and descriptions stay as they were from the
        // holder's previous bind.
        data.whatsNewTransactionRow?.dialogTitle?.titleStringForTitleType?.let {
            mGeneralTxtTitle.text = it
            mGeneralTxtTitle.contentDescription = it

            // The button is announced as the localized button label, a space, then the title.
            mTransactionExplanationBtn.contentDescription = mGeneralTxtTitle.context.getString(R.string.whats_new_title_button_accessibility) + " " + it
        }

        // isAccessibilityHeading exists only from API 28, so older devices keep the default.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            mGeneralTxtTitle.isAccessibilityHeading = true
        }

        // Each bind replaces the throttled click subscription in mCompositeDisposable. The
        // callback gets the position captured at this bind.
        mCompositeDisposable.clear()
        mCompositeDisposable.add(RxView.clicks(mTransactionExplanationBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { onExplainClickListener?.invoke(position) }
        )
    }
}
