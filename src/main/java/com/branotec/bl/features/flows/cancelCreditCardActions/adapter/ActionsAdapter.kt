/*
 * Shows plastic card orders in a recycler list. Each order becomes one titled section of bullet
 * rows. Orders whose cancellationIndication is 1 and whose customerActivityCode is 21000 get the
 * active layout and an action button that passes the order to the listener. All other orders use
 * the inactive layout with the button hidden. getItemViewType and bind test the same condition, so
 * change them together.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.cancelCreditCardActions.PlasticCardsOrder
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.tableView.SectionsList
import java.util.concurrent.TimeUnit

/**
 * If the listener is null, taps on the action button do nothing.
 */
class ActionsAdapter(
    val actionClickListener: ((PlasticCardsOrder) -> Unit)?
) : BaseRecyclerAdapter<PlasticCardsOrder, ActionsAdapter.ActionView, ActionsAdapter.ActionDiff>() {

    override fun getItemViewType(position: Int): Int {
        // With cancellationIndication 1 and code 21000 the type is ACTIVE_CARD (0). Indication 1
        // with code 21001, or indication 0 with any code, gives INACTIVE_CARD (1).
        return if (mItems[position].cancellationIndication==1 && mItems[position].customerActivityCode== 21000) ACTIVE_CARD else INACTIVE_CARD
    }

    /**
     * Any view type other than ACTIVE_CARD falls back to the inactive layout.
     */
    override fun getLayoutId(viewType: Int) = when (viewType) {
        ACTIVE_CARD -> R.layout.item_cancel_credit_card_action_active
        else           -> R.layout.item_cancel_credit_card_action_inactive
    }

    override fun getDiffUtilCallback() = ActionDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = ActionView(view)

    /**
     * The three views are looked up once per holder and reused on every bind. bind touches all of
     * them, so both layouts need all three ids.
     */
    inner class ActionView(itemsView: View) : BaseViewHolder<PlasticCardsOrder>(itemsView) {

        private val mCanceledText = itemsView.findViewById<AppCompatTextView>(R.id.ccca_card_item_view_canceled_text)
        private val mSectionList = itemsView.findViewById<SectionsList>(R.id.ccca_card_item_view_section_list)
        private val mBtn = itemsView.findViewById<AppCompatButton>(R.id.ccca_card_item_view_btn)


        // Builds one section with up to three bullet rows. Each row is added only when its source
        // field is non-null.
        override fun bind(data: PlasticCardsOrder, position: Int) {
            val sectionList = ArrayList<SectionData>()
            val sectionElementList = ArrayList<BulletData>()

            data.plasticCardTypeDescription?.let {
                sectionElementList.add(
                    BulletData(
                        StaticDataManager.getStaticText(5153),
                        it,
                        null,
                        20
                    )
                )
            }


            // The row appears only when both fields are present. The date is reformatted from
            // yyyyMMdd to dd.MM.yy and the time from HHmmss to HH:mm, then the two are joined with
            // ", ".
            if(data.executingDate!=null && data.executingTime!=null) {
                val date = (data.executingDate).dateFormat("yyyyMMdd", "dd.MM.yy")
                val time = (data.executingTime).dateFormat("HHmmss", "HH:mm")
                sectionElementList.add(
                    BulletData(
                        StaticDataManager.getStaticText(5154),
                        "$date, $time",
                        4,
                        20
                    )
                )
            }


            data.internetDisplayVariousChannelDescription?.let {
                sectionElementList.add(
                    BulletData(
                        StaticDataManager.getStaticText(5155),
                        it,
                        null,
                        20
                    )
                )
            }




            // The section is added even when no bullet rows were collected, with
            // customerActivityDesc as its title.
            sectionList.add(
                SectionData(
                    data.customerActivityDesc,
                    sectionElementList,
                    0
                )
            )


            mSectionList.setData(sectionList, false, true, 17, 17)


            // Only indication 0 shows the canceled text. The else branch resets it, because a
            // recycled holder may still show it from an earlier item.
            if (data.cancellationIndication==0) {
                mCanceledText.visible()
                mCanceledText.text = StaticDataManager.getStaticText(5157)
            }
            else{
                mCanceledText.gone()
            }

            // Hiding the button in the else branch matters for the same reason: a reused holder
            // would otherwise keep a button from an active item.
            if (data.cancellationIndication == 1 && data.customerActivityCode== 21000) {
                initBottomBarView(data)
            } else mBtn.gone()

        }

        private fun initBottomBarView(order: PlasticCardsOrder) {
            mBtn.visible()
            mBtn.text = StaticDataManager.getStaticText(5156)
            // throttleFirst lets the first tap through and drops further taps until
            // Constants.BUTTON_DURATION milliseconds have passed.
            RxView.clicks(mBtn)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                    order?.let { it1 -> actionClickListener?.invoke(it1) }
                }
        }

    }

    /**
     * Two orders count as the same list item when their eventSerialNumber values match, even if
     * other fields differ.
     */
    class ActionDiff : BaseDiffUtil<PlasticCardsOrder>() {
        override fun itemsSame(oldITem: PlasticCardsOrder, newItem: PlasticCardsOrder) =
            oldITem.eventSerialNumber == newItem.eventSerialNumber
    }
}
