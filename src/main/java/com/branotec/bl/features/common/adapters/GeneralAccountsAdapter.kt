/*
 * Shows a selectable list of parties, plus a change-default-account button cell for items whose
 * mIsChangeDefaultAccountButton flag is true. The selected party is held in mCurrentParty. Tapping
 * a party row replaces it, rebinds every row through notifyDataSetChanged so the check icon and
 * fonts move, and reports the choice through newParty. Taps on both holder types arrive as
 * throttled RxView click streams kept in one shared CompositeDisposable. Each holder swaps its own
 * stream on rebind, and the whole set is cleared when the observed lifecycle reaches ON_DESTROY,
 * which also sets newParty to null.
 */
package com.branotec.bl.features.common.adapters

import android.view.View

import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.GeneralPartyItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class GeneralAccountsAdapter(lifecycle: Lifecycle,
                             var mCurrentParty: GeneralPartyItem?,
                             val changeDefaultAccountClickedListener: () -> Unit,
                             newParty: ((GeneralPartyItem) -> Unit)?) :
    BaseRecyclerAdapter<GeneralPartyItem, BaseRecyclerAdapter.BaseViewHolder<GeneralPartyItem>, GeneralAccountsAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * The setter is private, so within the shown code only clear changes it, by setting it to
     * null.
     */
    var newParty = newParty
        private set

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * View type 1 is the button cell and any other value is a party row; this must agree with
     * getItemViewType and instantiateViewHolder.
     */
    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 1) {
            R.layout.change_default_account_button_cell
        } else {
            R.layout.item_general_account
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Compared with == true, so a null flag counts as a party row.
        return if (mItems[position].mIsChangeDefaultAccountButton == true) {
            1
        } else {
            0
        }
    }

    class TermDiff : BaseDiffUtil<GeneralPartyItem>() {

        override fun itemsSame(oldITem: GeneralPartyItem, newItem: GeneralPartyItem): Boolean {
            // DiffUtil treats two parties as the same row when their ids are equal.
            return oldITem.id == newItem.id
        }

    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(itemView: View,
                                       viewType: Int): BaseViewHolder<GeneralPartyItem> {
        return if (viewType == 1) {
            ChangeDefaultAccountButtonCell(itemView)
        } else {
            GeneralPartiesViewHolder(itemView)
        }
    }

    inner class GeneralPartiesViewHolder(private val partyView: View) : BaseViewHolder<GeneralPartyItem>(partyView) {
        private var partyContainer = partyView.findViewById<ClickableConstraintLayout>(R.id.party_item_view)
        private var mDefaultAccountImg = partyView.findViewById<AppCompatImageView>(R.id.general_accounts_default_account_image)
        private var mDefaultAccountLabel = partyView.findViewById<AppCompatTextView>(R.id.general_accounts_default_account_label)
        private var mPartyName = partyView.findViewById<AppCompatTextView>(R.id.general_accounts_party_name)
        private var mPartyDescription = partyView.findViewById<AppCompatTextView>(R.id.general_accounts_party_description)
        private var mVIcon = partyView.findViewById<AppCompatImageView>(R.id.general_accounts_v_icon)
        private var mSeparator = partyView.findViewById<View>(R.id.general_accounts_separator)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: GeneralPartyItem, position: Int) {
            // Re-enables the row, because a tap disables it below and a recycled view would
            // otherwise stay disabled.
            partyView.isEnabled = true

            mPartyName.text = data.title
            mPartyDescription.text = data.subTitle

            // The selected party is matched by branch and account number
            val currentParty = "${mCurrentParty?.branchNumber}${mCurrentParty?.accountNumber}"
            // Both keys join branch and account number with no separator, for example branch 12
            // and account 345 compare as "12345".
            val scannedParty = "${data.branchNumber}${data.accountNumber}"

            if (scannedParty == currentParty) {
                // The selected row gets the regular font at 16.2 with the check icon shown, and
                // other rows get the light font at 17 with the icon invisible.
                changeItemFont(R.font.font_branotec_regular, true, 16.2f)
            } else {
                changeItemFont(R.font.font_branotec_light, false, 17f)
            }
            partyContainer.contentDescription = mPartyName.text

            // A true flag shows the label, filled from static text entry 1975, together with its
            // image. A false flag hides both, and the null case is handled by the separate check
            // below.
            if (data.mCurrentDefaultAccount != null) {
                if (data.mCurrentDefaultAccount == true) {
                    mDefaultAccountLabel.text = StaticDataManager.getStaticText(1975)
                    visible(mDefaultAccountLabel)
                    visible(mDefaultAccountImg)
                } else {
                    gone(mDefaultAccountLabel)
                    gone(mDefaultAccountImg)
                }
            }

            if (data.mCurrentDefaultAccount == null) {
                gone(mDefaultAccountLabel)
                gone(mDefaultAccountImg)
            }

            // With the isDefaultAccountSelectionEnabled key on (default false), the row at
            // itemCount − 2 hides its separator but keeps its space. With 5 items that is position
            // 3. With the key off, every party row shows its separator.
            if (StaticDataManager.getAndroidKey("isDefaultAccountSelectionEnabled", false)) {
                if (position == itemCount.minus(2)) {
                    invisible(mSeparator)
                } else {
                    visible(mSeparator)
                }
            } else {
                visible(mSeparator)
            }

            // throttleFirst keeps only the first tap in each BUTTON_DURATION milliseconds. The
            // subscription is held in mCompositeDisposable until the next bind or ON_DESTROY clears it.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(partyView).throttleFirst(
                Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
            ).subscribe {
                // Disables the tapped row at once. The following notifyDataSetChanged rebinds all
                // rows, and bind sets isEnabled back to true.
                partyView.isEnabled = false
                // This becomes the key that every row compares against when it is rebound.
                mCurrentParty = data
                notifyDataSetChanged()
                newParty?.invoke(data)
            }.also { mClickDisposable = it })
        }

        /**
         * The font goes to both name and description, but the size only to the name. INVISIBLE
         * keeps the icon's space, so the text does not shift when the selection moves.
         */
        private fun changeItemFont(@FontRes fontRes: Int, showIcon: Boolean, textSize: Float) {
            mPartyName.typeface = ResourcesCompat.getFont(mPartyName.context, fontRes)
            mPartyName.textSize = textSize

            mPartyDescription.typeface = ResourcesCompat.getFont(mPartyDescription.context, fontRes)

            if (showIcon) mVIcon.visibility = View.VISIBLE
            else mVIcon.visibility = View.INVISIBLE
        }
    }

    inner class ChangeDefaultAccountButtonCell(private val view: View) : BaseViewHolder<GeneralPartyItem>(view) {
        private var mCellLayout = view.findViewById<ClickableConstraintLayout>(R.id.change_default_account_layout)
        private var mTitle = view.findViewById<AppCompatTextView>(R.id.change_default_account_title)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: GeneralPartyItem, position: Int) {
            mTitle.text = StaticDataManager.getStaticText(1976)
            // Uses the same swap as the party row, so a rebound button cell keeps only one
            // throttled click stream.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(mCellLayout).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe{
                changeDefaultAccountClickedListener()
            }.also { mClickDisposable = it })
        }

    }

    /**
     * Disposes the click streams of all holders at once, since they share one CompositeDisposable.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mCompositeDisposable.clear()
        newParty = null
    }


}
