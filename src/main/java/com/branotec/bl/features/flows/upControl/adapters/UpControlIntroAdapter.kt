package com.branotec.bl.features.flows.upControl.adapters

import android.view.View
import android.widget.TextView
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

/**
 * The intro's text rows. Each row fades in the first time it is bound; mLastPosition is the last
 * position that already did.
 *
 * The companion holds mLastPosition, so every adapter instance shares one value. It starts at -1
 * until a setter call changes it.
 */
class UpControlIntroAdapter : BaseRecyclerAdapter<String, UpControlIntroAdapter.IntroViewHolder, UpControlIntroAdapter.IntroDiff>() {

    init {
        setMLastPosition(-1)
    }

    override fun getLayoutId(viewType: Int): Int = android.R.layout.simple_list_item_1

    override fun getDiffUtilCallback(): IntroDiff = IntroDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): IntroViewHolder = IntroViewHolder(view)

    class IntroDiff : BaseDiffUtil<String>() {
        override fun itemsSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    }

    class IntroViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bind(data: String, position: Int) {
            itemView.findViewById<TextView>(android.R.id.text1).text = data
            if (position > mLastPosition) {
                itemView.alpha = 0f
                itemView.animate().alpha(1f).start()
                setMLastPosition(position)
            }
        }
    }

    companion object {
        private var mLastPosition = -1
        fun setMLastPosition(position: Int) {
            mLastPosition = position
        }
    }
}
