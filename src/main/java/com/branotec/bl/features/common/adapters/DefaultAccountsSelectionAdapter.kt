/*
 * Lists accounts as radio-style rows so that one can be picked as the new default. Each row shows
 * a title and subtitle, plus a label with an icon when the item is flagged as the current default.
 * It also shows a filled or empty radio image, and a regular or light font, depending on
 * mSelectedToBeDefault. A row click sets that flag on the items whose id matches, clears it on the
 * rest and redraws all rows. The owner then reads the choice through getSelectedDefaultAccount.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleObserver
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.GeneralPartyItem
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import java.util.concurrent.TimeUnit

class DefaultAccountsSelectionAdapter : BaseRecyclerAdapter<GeneralPartyItem, BaseRecyclerAdapter.BaseViewHolder<GeneralPartyItem>, DefaultAccountsSelectionAdapter.TermDiff>(), LifecycleObserver {

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.cell_defaul_account_selection
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<GeneralPartyItem> {
        return ChangeDefaultAccountButtonCell(view)
    }

    inner class ChangeDefaultAccountButtonCell(private val view: View) : BaseViewHolder<GeneralPartyItem>(view) {
        private val mRadioImg = view.findViewById<AppCompatImageView>(R.id.default_accounts_selection_radio_image)
        private val mName = view.findViewById<AppCompatTextView>(R.id.default_accounts_selection_name)
        private val mNum = view.findViewById<AppCompatTextView>(R.id.default_accounts_selection_num)
        private val mSelectedLabel = view.findViewById<AppCompatTextView>(R.id.default_accounts_selection_selected_label)
        private val mSelectedImg = view.findViewById<AppCompatImageView>(R.id.default_accounts_selection_selected_label_image)

        override fun bind(data: GeneralPartyItem, position: Int) {
            mName.text = data.title
            mNum.text = data.subTitle

            // Title and subtitle are joined with no separator for screen readers.
            view.contentDescription = "${data.title}${data.subTitle}"
            // true shows the current-default label and icon and false hides them; null is handled
            // just below and also hides them.
            data.mCurrentDefaultAccount?.let {
                if (it) {
                    mSelectedLabel.visible()
                    mSelectedImg.visible()
                } else {
                    mSelectedLabel.gone()
                    mSelectedImg.gone()
                }
            }

            if (data.mCurrentDefaultAccount == null){
                mSelectedLabel.gone()
                mSelectedImg.gone()
            }

            // A filled radio and the regular font mark the pending choice; every other row gets
            // the empty radio and the light font.
            if (data.mSelectedToBeDefault) {
                mRadioImg.setImageResource(R.drawable.v_1_full)
                changeItemFont(R.font.font_branotec_regular)
            } else {
                mRadioImg.setImageResource(R.drawable.v_2)
                changeItemFont(R.font.font_branotec_light)
            }

            mSelectedLabel.text = StaticDataManager.getStaticText(1975)

            // Passes the first click per 1000 ms and hands this row's item to
            // changeSelectedAccount.
            RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                changeSelectedAccount(data)
            }
        }

        private fun changeItemFont(@FontRes fontId: Int) {
            mName.typeface = ResourcesCompat.getFont(mName.context, fontId)
            mNum.typeface = ResourcesCompat.getFont(mNum.context, fontId)
        }
    }

    /**
     * Keeps a single selection: it sets flags in place on mItems, true where the id equals the
     * clicked item's id and false elsewhere. notifyDataSetChanged then rebinds every row so that
     * the radio images and fonts follow.
     */
    private fun changeSelectedAccount(item: GeneralPartyItem) {
        mItems.forEach {
            if (it.id.equals(item.id)) {
                it.mSelectedToBeDefault = true
            } else {
                it.mSelectedToBeDefault = false

            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the first flagged item, or null when no row has been clicked and none was flagged
     * beforehand.
     */
    fun getSelectedDefaultAccount(): GeneralPartyItem? {
        return mItems.find { it.mSelectedToBeDefault }
    }

    /**
     * Rows match by id alone.
     */
    class TermDiff : BaseDiffUtil<GeneralPartyItem>() {
        override fun itemsSame(oldITem: GeneralPartyItem, newItem: GeneralPartyItem): Boolean {
            return oldITem.id == newItem.id
        }
    }
}
