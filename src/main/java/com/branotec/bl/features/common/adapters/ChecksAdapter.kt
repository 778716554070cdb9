/*
 * Shows check items in a list, each row with a number or deposit date, an amount, an icon, an
 * optional comment and an optional update-comment link. The adapter gives BaseRecyclerAdapter the
 * layout, the diff callback and the holders, and BaseRecyclerAdapter calls bind for each row. Row
 * clicks and update-comment clicks are throttled Rx streams kept in the CompositeDisposable that
 * the owner passes in. They report the position that was bound to the two callbacks. Each holder
 * removes its earlier subscriptions before it adds new ones, so a recycled row reports only its
 * current position.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.CheckItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * listener is required for row clicks; listenerUpdateComment may be null, and then update-comment
 * clicks are consumed but do nothing.
 */
class ChecksAdapter(
        private val disposables: CompositeDisposable,
        val listener: (position: Int) -> Unit,
        val listenerUpdateComment: ((position: Int) -> Unit)? = null
) : BaseRecyclerAdapter<CheckItem, ChecksAdapter.ChecksViewHolder, ChecksAdapter.ChecksDiff>() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_check

    override fun getDiffUtilCallback(): ChecksDiff = ChecksDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): ChecksViewHolder = ChecksViewHolder(view, disposables)

    inner class ChecksViewHolder(private val itemsView: View, private val disposables: CompositeDisposable) : BaseViewHolder<CheckItem>(itemsView) {

        private val mCheckNumberTitle = itemsView.findViewById<AppCompatTextView>(R.id.item_check_id_title)
        // Read once at construction, before any bind overwrites the title, so rows that leave
        // deposit-date mode get the layout's own title text back.
        private val mDefaultNumberTitle: CharSequence? = mCheckNumberTitle.text
        private val mCheckNumber = itemsView.findViewById<AppCompatTextView>(R.id.item_check_id_value)
        private val mAmount = itemsView.findViewById<AppCompatTextView>(R.id.item_check_amount_value)
        private val mIcon = itemsView.findViewById<AppCompatImageView>(R.id.item_check_icon)
        private val mCommentContact = itemsView.findViewById<AppCompatTextView>(R.id.item_check_comment_content)
        private val mCommentTitle = itemsView.findViewById<AppCompatTextView>(R.id.item_check_comment_title)
        private val mUpdateComment = itemsView.findViewById<AppCompatTextView>(R.id.item_check_update_comment)
        private val mBottomLine = itemsView.findViewById<View>(R.id.item_check_divider_bottom)
        // Handles to this holder's current subscriptions, kept so they can be taken out of the
        // shared composite on rebind.
        private var mClickDisposable: Disposable? = null
        private var mUpdateCommentDisposable: Disposable? = null

        override fun bind(data: CheckItem, position: Int) {
            // CompositeDisposable.remove also disposes, so the old click streams stop before new
            // ones are added; without this a recycled row would call back with both its old and
            // new positions.
            mClickDisposable?.let { disposables.remove(it) }
            mClickDisposable = null
            mUpdateCommentDisposable?.let { disposables.remove(it) }
            mUpdateCommentDisposable = null
            if(data.showDepositDateTitle){
                mCheckNumberTitle.text = StaticDataManager.getStaticText(2167)
                // Converts the raw date from yyyyMMdd to dd.MM.yy for display.
                mCheckNumber.text = data.paymentDate.dateFormat("yyyyMMdd","dd.MM.yy")
            }else{
                mCheckNumberTitle.text = mDefaultNumberTitle
                mCheckNumber.text = data.number
            }
            mAmount.formatCurrency(data.amount,0.6f)
            mIcon.setImageResource(data.icon)
            //a11y
            mIcon.contentDescription = "${mIcon.context.getString(R.string.accessibility_to_show)}${mIcon.context.getString(R.string.accessibility_checks_full_screen)}"

            // throttleFirst passes the first click and drops any others within BUTTON_DURATION
            // milliseconds; the position reported is the one captured at bind time.
            disposables.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                listener.invoke(position)
            }.also { mClickDisposable = it })
            // A null, empty or whitespace-only comment hides both the comment title and the
            // content.
            if(data.comment.isNullOrBlank()) {
                mCommentContact.gone()
                mCommentTitle.gone()
            }
            else {
                data.comment?.let {
                    mCommentContact.text = it
                    mCommentContact.visible()
                    mCommentTitle.text = StaticDataManager.getStaticText(5919)
                    mCommentTitle.visible()
                }
            }
            if (data.showUpdateComment){
                // The text choice tests emptiness, not blankness, so a whitespace-only comment
                // hides the comment row but still selects text 5910.
                mUpdateComment.text = if(data.comment.isNullOrEmpty()) {StaticDataManager.getStaticText(5911)}
                else {StaticDataManager.getStaticText(5910)}
                mUpdateComment.visible()
                disposables.add(RxView.clicks(mUpdateComment).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    listenerUpdateComment?.invoke(position)
                }.also { mUpdateCommentDisposable = it })
            }
            else {
                mUpdateComment.gone()
            }
            if (data.showBottomLine) mBottomLine.visible() else mBottomLine.gone()
        }
    }

    /**
     * Rows count as the same item when their ids match.
     */
    inner class ChecksDiff : BaseDiffUtil<CheckItem>() {
        override fun itemsSame(oldItem: CheckItem, newItem: CheckItem): Boolean =
                oldItem.id == newItem.id
    }

}
