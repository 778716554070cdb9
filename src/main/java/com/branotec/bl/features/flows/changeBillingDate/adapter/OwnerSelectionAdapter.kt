/*
 * Shows owners in a list, marks the one matching the current selection and reports a tap to the
 * listener only after a one-second delay. A tap stores the owner as current and redraws every row
 * so the mark moves. It then cancels any report still waiting and posts a new one on the main
 * looper. All view holders share the selected owner and the single pending callback, so only the
 * newest tap can reach the listener.
 */
package com.branotec.bl.features.flows.changeBillingDate.adapter

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.changeBillingDate.Parties
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import java.util.concurrent.TimeUnit

class OwnerSelectionAdapter(val listener: (Parties) -> Unit) :
    BaseRecyclerAdapter<Parties, BaseViewHolder<Parties>, OwnerSelectionAdapter.TermDiff>() {

    private var mCurrentSelectedOwner: Parties? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the one delayed report not yet run; every row reads and replaces this same field.
     */
    private var mPendingSelection: Runnable? = null
    fun setCurrentOwner(owner: Parties) {
        mCurrentSelectedOwner = owner
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_owner_selection
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<Parties> {
        return OwnerViewHolder(view)
    }

    inner class OwnerViewHolder(itemView: View) : BaseViewHolder<Parties>(itemView) {
        private val mName: AppCompatTextView = itemView.findViewById(R.id.cbd_owner_cell_name)
        private val mRole: AppCompatTextView = itemView.findViewById(R.id.cbd_owner_cell_role)
        private val mSelectedImage: AppCompatImageView =
            itemView.findViewById(R.id.cbd_owner_cell_selected_img)

        override fun bind(data: Parties, numberOfItems: Int) {
            val currentOwnerShortId = data.partyShortId
            // With no current owner set, the run branch below draws every row as unselected.
            val selectedOwnerShortId: Int? = mCurrentSelectedOwner?.partyShortId
            // Rows are matched by partyShortId, so a row shows as selected whenever its id equals
            // the stored owner's, even if the objects differ.
            selectedOwnerShortId?.let { selectedId ->
                if (currentOwnerShortId == selectedId) {
                    mName.typeface =
                        ResourcesCompat.getFont(itemView.context, R.font.font_branotec_regular)
                    mRole.typeface =
                        ResourcesCompat.getFont(itemView.context, R.font.font_branotec_regular)
                    mSelectedImage.visible()
                } else {
                    mName.typeface =
                        ResourcesCompat.getFont(itemView.context, R.font.font_branotec_light)
                    mRole.typeface =
                        ResourcesCompat.getFont(itemView.context, R.font.font_branotec_light)
                    mSelectedImage.invisible()
                }
            } ?: run {
                mName.typeface =
                    ResourcesCompat.getFont(itemView.context, R.font.font_branotec_light)
                mRole.typeface =
                    ResourcesCompat.getFont(itemView.context, R.font.font_branotec_light)
                mSelectedImage.invisible()
            }
            mName.text = "${data.partyFirstName} ${data.partyLastName}"
            mRole.text = data.accountRelationshipDescription
            RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    setCurrentOwner(data)
                    // Redraws all rows, not just this one, so the old owner loses its bold font
                    // and check image.
                    notifyDataSetChanged()
                    // Cancelling the earlier runnable means quick taps collapse into one report:
                    // tapping A and then B 400 ms later reports only B, at about 1400 ms.
                    mPendingSelection?.let { mHandler.removeCallbacks(it) }
                    val pending = Runnable {
                        mPendingSelection = null
                        // Skips the report when the row has left the window before the second
                        // passed, for example after the list was closed.
                        if (ViewCompat.isAttachedToWindow(itemView)) {
                            this@OwnerSelectionAdapter.listener.invoke(data)
                        }
                    }
                    mPendingSelection = pending
                    mHandler.postDelayed(pending, 1000)
                }
        }

    }

    class TermDiff : BaseDiffUtil<Parties>() {
        /**
         * Rows count as the same item when partyShortId matches, whatever their other fields.
         */
        override fun itemsSame(oldITem: Parties, newItem: Parties): Boolean {
            return oldITem.partyShortId == newItem.partyShortId
        }

    }
}
