/*
 * Shows an expandable two-level list in one RecyclerView. Parent rows stay in itemList, and a
 * parent's child rows are inserted right after it when it is tapped open and removed when it is
 * tapped closed. At most one parent is open at a time, tracked in currentOpenedParent; opening
 * another parent first inserts the new children and then removes the old parent's children.
 * Tapping a child marks it selected with a check sign, tells childListener, and sets clickAble to
 * false, which blocks every further tap until outside code sets the flag back to true.
 */
package com.branotec.bl.features.writtencommunication.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.writtencom.Child
import com.branotec.bl.model.writtencom.Item
import com.branotec.bl.model.writtencom.Parent
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import com.branotec.utils.extenssion.inflate

class ParentAdapter(
    private val itemList: ArrayList<Item>,
    private val parentListener: ((Parent) -> Unit),
    private val childListener: ((Child) -> Unit)
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The parent whose children are currently in itemList, or null when every parent is collapsed.
     */
    private var currentOpenedParent: Parent? = null
    /**
     * Position in itemList of the selected child. It is set to the first child when a parent
     * opens, and updated by setSelected and by bind of a selected child.
     */
    private var mPickedItemIndex: Int = 0
    /**
     * Holds the click subscriptions made in every holder's init; clean() disposes them all.
     */
    private val mComposites = CompositeDisposable()
    /**
     * Gate for every row tap. A child tap sets it to false, and only outside code sets it back.
     */
    var clickAble = true

    override fun getItemCount(): Int = itemList.size

    override fun getItemViewType(position: Int): Int {
        return itemList[position].getItemType()
    }

    /**
     * View type 1 builds a child row; any other value builds a parent row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = parent.inflate(R.layout.item_written_com_inner)
                ChildViewHolder(view)
            }
            else -> {
                val view = parent.inflate(R.layout.item_written_com_header)
                ParentViewHolder(view)
            }
        }
    }

    /**
     * The cast must agree with getItemViewType: a position whose item reports type 1 has to hold a
     * Child, and any other position a Parent.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 1) {
            (holder as ChildViewHolder).childItem = itemList[position] as Child
            holder.bind()
        } else {
            (holder as ParentViewHolder).parentItem = itemList[position] as Parent
            holder.bind()
        }
    }

    fun clean(){
        mComposites.clear()
    }

    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var parentItem: Parent
        private val title: TextView
        private var mArrowImage: AppCompatImageView = itemView.findViewById(R.id.item_written_com_header_arrow)
        private var mSideImage: AppCompatImageView = itemView.findViewById(R.id.item_written_com_header_side_image)
        private var mLine: View = itemView.findViewById(R.id.view)

        init {
            title = itemView.findViewById(R.id.item_written_com_header_title)
            // Subscribed once per holder, not once per bind, so the handler reads parentItem at
            // tap time and acts on whichever parent the holder is bound to then.
            mComposites.add(RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if(!clickAble){
                        return@subscribe
                    }
                    // Children go right after the parent row. For example, a parent at position 2
                    // with 3 children puts them at 3, 4 and 5, and notifies a range of 3 starting
                    // at 3.
                    val startingPosition = adapterPosition + 1
                    val size = parentItem.childItems.size
                    if (parentItem.isExpanded) {
                        // Selection flags are cleared whenever the parent opens or closes, so a
                        // reopened group starts with no check sign.
                        clearSelectedChild()
                        itemList.removeAll(parentItem.childItems)
                        notifyItemRangeRemoved(startingPosition, size)
                        parentItem.isExpanded = false
                        currentOpenedParent = null
                        title.contentDescription = title.context.getString(R.string.accessibility_written_com_open_dialog) + " " + parentItem.valueName
                    } else {
                        clearSelectedChild()
                        itemList.addAll(startingPosition, parentItem.childItems)
                        notifyItemRangeInserted(startingPosition, size)
                        parentItem.isExpanded = true
                        // Collapse the parent that was open before this one
                        currentOpenedParent?.run {
                            itemList.removeAll(childItems)
                            val i = itemList.indexOf(this)
                            notifyItemRangeRemoved(i + 1, childItems.size)
                            isExpanded = false
                            notifyItemChanged(itemList.indexOf(this))
                        }
                        // Points the picked index at the first child row of the group just opened.
                        mPickedItemIndex = adapterPosition + 1
                        currentOpenedParent = parentItem
                        parentListener.invoke(parentItem)
                        title.contentDescription = title.context.getString(R.string.accessibility_written_com_close_dialog) + " " + parentItem.valueName
                    }
                    // Redraws this row's arrow, margins and divider for the new expanded state.
                    updateViewState()
                }
            )

        }

        fun bind() {
            updateViewState()
        }

        private fun clearSelectedChild(){
            parentItem.childItems.forEach {
                it.isSelected = false
            }
        }

        /**
         * Expanded rows rotate the arrow to 180 degrees, hide the divider and give the side image
         * a 12dp bottom margin. Collapsed rows rotate the arrow back to 0, show the divider and
         * use 20dp. The margin change is skipped if the image's layout params are not
         * ConstraintLayout ones.
         */
        private fun updateViewState() {
            title.text = parentItem.valueName
            title.contentDescription = title.context.getString(if (parentItem.isExpanded) R.string.accessibility_written_com_close_dialog else R.string.accessibility_written_com_open_dialog) + " " + parentItem.valueName
            mSideImage.setImageResource(parentItem.image)
            if(parentItem.isExpanded){
                mArrowImage.animate().rotation(180f).start()
                val layoutParams = (mSideImage.layoutParams as? ConstraintLayout.LayoutParams)
                layoutParams?.let {
                    it.setMargins(0,dpToPx(20),0,dpToPx(12))
                    mSideImage.layoutParams = it
                }
                mLine.gone()
            }
            else{
                mArrowImage.animate().rotation(0f).start()
                mLine.visible()
                val layoutParams = (mSideImage.layoutParams as? ConstraintLayout.LayoutParams)
                layoutParams?.let {
                    it.setMargins(0,dpToPx(20),0,dpToPx(20))
                    mSideImage.layoutParams = it
                }
            }
        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var childItem: Child
        private val title: TextView = itemView.findViewById(R.id.written_com_inner_title)
        private val mShimmerTitle: ShimmerTextView = itemView.findViewById(R.id.written_com_inner_shimmer)
        private val mSubTitle: AppCompatTextView = itemView.findViewById(R.id.written_com_inner_subtitle)
        private val mVSign: AppCompatImageView = itemView.findViewById(R.id.written_com_inner_subtitle_v_image)
        private val mSpace: View = itemView.findViewById(R.id.written_com_inner_space)

        init {
            // Like the parent handler, this reads childItem at tap time; shimmer placeholders and
            // error rows ignore taps.
            mComposites.add(RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if(!clickAble){
                        return@subscribe
                    }
                    if(!childItem.isError && !childItem.isShimmer){
                        // Blocks further taps on any row until outside code resets clickAble.
                        clickAble = false
                        setSelected(adapterPosition)
                        childListener.invoke(childItem)
                    }
                }
            )

        }

        fun bind() {
            // A shimmer row hides the title, subtitle and check sign. A normal row shows the title
            // but leaves the subtitle's visibility as it was.
            if(childItem.isShimmer){
                mShimmerTitle.startShimmering()
                mShimmerTitle.visible()
                title.gone()
                mSubTitle.gone()
                mVSign.gone()
            }
            else{
                mShimmerTitle.stopShimmering()
                mShimmerTitle.gone()
                title.text = childItem.valueName
                title.visible()
            }
            // isLastItem shows extra space under the final child of a group.
            if(childItem.isLastItem){
                mSpace.visible()
            }
            else{
                mSpace.gone()
            }
            // Checked after the shimmer branch, so a selected row shows the check sign even while
            // shimmering. Binding a selected row also moves mPickedItemIndex to it.
            if(childItem.isSelected){
                mVSign.visibility = View.VISIBLE
                mPickedItemIndex = adapterPosition
            }
            else{
                mVSign.visibility = View.GONE
            }

        }

        /**
         * Clears and redraws the previously picked child before marking the new one, so only one
         * check sign shows. For example, with 3 picked, a tap at 5 clears 3, sets 5 and notifies
         * both rows. A tap on the already picked position only marks it again.
         */
        private fun setSelected(position: Int) {
            if (mPickedItemIndex != position) {
                (itemList[mPickedItemIndex] as Child).isSelected = false
                notifyItemChanged(mPickedItemIndex)
                mPickedItemIndex = position
            }
            (itemList[position] as Child).isSelected = true
            notifyItemChanged(position)
        }
    }

}
