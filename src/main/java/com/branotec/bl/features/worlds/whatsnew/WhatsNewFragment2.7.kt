package com.branotec.bl.features.worlds.whatsnew

import android.content.Context
import androidx.lifecycle.Observer
import com.branotec.bl.R
import com.branotec.bl.features.flows.common.listeners.IApplicationUpdateListener
import com.branotec.bl.features.flows.common.listeners.UpdateOperationalNotificationsListener
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.managers.WhatsNewDataBus
import com.branotec.bl.managers.WhatsNewUpdateManagerLiveData
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.widgets.QuickScroll

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>()
{
    private var mWorldNavigationListener: WorldNavigationListener? = null
    private var iWhatsNewOperationalNotificationsListener: UpdateOperationalNotificationsListener? =
        null
    private var mWhatsNewAdapter: WhatsNewAdapter2? = null
    private var mIApplicationUpdateListener: IApplicationUpdateListener? = null

    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.WHATSNEWWORLDBUS.observe(
            this@WhatsNewFragment2,
            Observer { event ->
                val world = event.getContentIfNotHandled()
                // Only a RefreshWhatsNewWorld event resets the screen. The cards list is collapsed
                // first, then the quick scroll target is set to 0 before scrolling to the top.
                if (world is Worlds.RefreshWhatsNewWorld) {
                    if (mCardListVisible) {
                        collapseCardsList()
                    }

                    mQuickScrollStart.targetPosition = 0

                    scrollToZeroPosition()
                }
            })

        // Kept in a field so the same observer instance is passed to BUS_WHATSNEW.
        myObserver = Observer { bus ->
            handleWhatsNewDataBus(bus)
        }
        WhatsNewUpdateManagerLiveData.BUS_WHATSNEW.observe(this, myObserver)
    }

    override fun onAttach(context: Context) {
        // Each listener stays null when the host context does not implement its interface.
        mWorldNavigationListener = context as? WorldNavigationListener
        iWhatsNewOperationalNotificationsListener = context as? UpdateOperationalNotificationsListener

        mIApplicationUpdateListener = context as? IApplicationUpdateListener
        super.onAttach(context)
    }

    private fun updatePagingAllList(refKey: Int, list: ArrayList<WhatsNewRowItem>) {
        mWhatsNewAdapter?.notifyItemRangeChanged(
            refKey,
            mViewModel.regularTransactionEndPosition
        )
        mWhatsNewAdapter?.mItems
        showBackground(true)
    }

    private lateinit var mQuickScrollStart: QuickScroll
    private var mCardListVisible: Boolean = false

    /**
     * Transaction details helpers
     */

    private fun createArrayReturnCheck(whatsNewRowItem: WhatsNewRowItem): ArrayList<ChecksRowItemWithDrawable> {
        // Row indexes run in sequence. The date row is always 1, the reference row is 2, and the
        // card row takes the next index: 3 after a reference, or 2 without one.
        var count = 1
        return ArrayList<ChecksRowItemWithDrawable>().apply {
            add(
                ChecksRowItemWithDrawable(
                    1, getString(R.string.transfers_on_date)
                    , whatsNewRowItem.whatsNewTransactionRow?.eventDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                )
            )
            if (whatsNewRowItem.whatsNewTransactionRow?.referenceNumber?.isNotEmpty() == true) {
                // Incremented here so the card row's ++count lands after the reference row.
                count++
                add(
                    ChecksRowItemWithDrawable(
                        2, getString(R.string.transfers_reference)
                        , whatsNewRowItem.whatsNewTransactionRow?.referenceNumber?.formatReferenceNumber() ?: ""
                    )
                )
            }
            // The card row is added only when the card number is non-empty and not the literal
            // "0". Only its last four characters are shown, so "123456789012" is displayed as
            // "9012".
            if (whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix?.isNullOrEmpty() == false && whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix?.equals(
                    "0"
                ) == false
            ) {
                add(
                    ChecksRowItemWithDrawable(
                        ++count,
                        getString(R.string.transfer_credit_card_number),
                        whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix.toString().takeLast(
                            4
                        )
                    )
                )
            }
        }
    }

    /**
     * Builds the same date, reference and card rows as createArrayReturnCheck, as label/value
     * pairs with no row index.
     */
    private fun createArray(whatsNewRowItem: WhatsNewRowItem): ArrayList<Pair<String, String>> {
        var arrayListOf =
            arrayListOf(
                Pair(
                    getString(R.string.transfers_on_date),
                    whatsNewRowItem.whatsNewTransactionRow?.eventDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                )
            )
        // A null or empty reference number leaves out the reference row.
        if (whatsNewRowItem.whatsNewTransactionRow?.referenceNumber.isNullOrEmpty().not())
            arrayListOf.add(
                Pair(getString(R.string.transfers_reference),
                    whatsNewRowItem.whatsNewTransactionRow?.referenceNumber?.formatReferenceNumber() ?: ""
                )
            )
        if (whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix?.isNullOrEmpty() == false && whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix?.equals(
                "0"
            ) == false
        ) {
            arrayListOf.add(
                Pair(
                    getString(R.string.transfer_credit_card_number),
                    whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix.toString().takeLast(
                        4
                    )
                )
            )
        }

        return arrayListOf
    }

    private lateinit var myObserver: Observer<WhatsNewDataBus>
}
