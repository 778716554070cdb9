/*
 * Shows FAQ questions in a RecyclerView as a mix of plain header rows and expandable question
 * rows. getItemViewType gives type 0 to items with neither answer nor answerList and type 1 to the
 * rest. getLayoutId and getViewHolder then map that type to a layout and a holder. Answer holders
 * rebuild their expandable content on every bind, with one text view for the answer and one for
 * each answerList entry. FaqDiff treats items with equal question text as the same item.
 */
package com.branotec.bl.generalFaqDialog

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.branotec.bl.R
import com.branotec.bl.model.QuestionsItem
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.ExpandableLayoutWithTitle

class GeneralFaqAdapter : BaseRecyclerAdapter<QuestionsItem, BaseRecyclerAdapter.BaseViewHolder<QuestionsItem>, GeneralFaqAdapter.FaqDiff>() {

    /**
     * Type 0 gets the title layout and any other value gets the answer layout, so this must stay
     * in step with getItemViewType and getViewHolder.
     */
    override fun getLayoutId(int: Int): Int {
        return if (int == 0) {
            R.layout.item_general_faq_title
        } else {
            R.layout.item_general_faq
        }
    }

    override fun getDiffUtilCallback(): FaqDiff {
        return FaqDiff()
    }

    override fun instantiateViewHolder(itemsView: View, int: Int): BaseViewHolder<QuestionsItem> {
        return getViewHolder(itemsView, int)
    }

    /**
     * A title holder is paired with the title layout's header view id, so a type mismatch with
     * getLayoutId would fail in findViewById.
     */
    private fun getViewHolder(itemsView: View, int: Int): BaseViewHolder<QuestionsItem> {
        return if (int == 0) {
            GeneralFaqTitleViewHolder(itemsView)
        } else {
            GeneralFaqViewHolder(itemsView)
        }
    }

    // Items without any answer are shown as titles
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].answer == null && mItems[position].answerList == null) {
            0
        } else {
            1
        }
    }

    inner class GeneralFaqViewHolder(itemsView: View) : BaseViewHolder<QuestionsItem>(itemsView) {
        private val mTitle: ExpandableLayoutWithTitle = itemsView.findViewById(R.id.generalDialogTextContainer)
        override fun bind(data: QuestionsItem, int: Int) {
            with(mTitle) {
                // Runs before any view is added, because a recycled holder still carries the views
                // from its previous bind.
                clearContent()
                setTitle(data.question)
                // A single answer becomes one accent-coloured light-font text view with 10dp top
                // padding.
                data.answer?.let { answer ->
                    addView(AppCompatTextView(context).apply {
                        text = answer
                        val text = this.context
                        setTextColor(ContextCompat.getColor(text, R.color.colorAccent))
                        typeface = ResourcesCompat.getFont(text, R.font.font_branotec_light)
                        setPadding(0, dpToPx(10), 0, 0)
                    })
                }
                data.answerList?.let {
                    for (answer in it) {
                        val view = AppCompatTextView(context).apply {
                            // Each list entry goes through the bold span helper and is
                            // right-aligned, with the same colour, font and padding as a single
                            // answer.
                            setTextStyledSpan(answer, StyleType.BOLD)
                            gravity = Gravity.RIGHT
                            val text = this.context
                            gravity = Gravity.RIGHT
                            setTextColor(ContextCompat.getColor(text, R.color.colorAccent))
                            typeface = ResourcesCompat.getFont(text, R.font.font_branotec_light)
                            setPadding(0, dpToPx(10), 0, 0)
                        }
                        // Layout params are filled in when the view is added, so the gravity is
                        // set on them afterwards. If the container does not hand out LinearLayout
                        // params, the cast yields null and the step is skipped.
                        addView(view)
                        (view.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                            params.gravity = Gravity.RIGHT
                            view.layoutParams = params
                        }
                    }
                }
            }
        }
    }

    inner class GeneralFaqTitleViewHolder(itemsView: View) : BaseViewHolder<QuestionsItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.generalDialogDialogHeader)
        override fun bind(data: QuestionsItem, int: Int) {
            when {
                // A title with no question gets 5dp of top padding. Otherwise the padding is left
                // as it was.
                data.question == null -> {
                    mTitle.setPadding(0, dpToPx(5), 0, 0)
                }
                else -> {
                }
            }
            mTitle.text = data.question
        }
    }

    inner class FaqDiff : BaseDiffUtil<QuestionsItem>() {
        /**
         * Identity rests on the question string alone. For example, two items both asking the same
         * question match, even if their answers differ.
         */
        override fun itemsSame(oldItem: QuestionsItem, newItem: QuestionsItem): Boolean {
            return oldItem.question == newItem.question
        }

    }
}
