/*
 * Shows GeneralInterestListItem rows in a RecyclerView, choosing one of seven row kinds for each
 * item. getItemViewType turns the item's boolean flags into a number from 0 to 6. getLayoutId and
 * getViewHolder must turn that same number into a matching layout and holder, so the three tables
 * have to change together. Each inner holder looks up its views once when it is created and fills
 * them on every bind. The adapter registers itself with the given lifecycle and, on destroy,
 * clears its disposable container and drops the close callback.
 */
package com.branotec.bl.features.common.adapters

import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.GeneralInterestListItem
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable

/**
 * closeClicked is a nullable var so that onActivityDestroy can release it.
 */
class DialogInterestAdapter(lifecycle: Lifecycle, private var closeClicked: (() -> Unit)?) : BaseRecyclerAdapter<GeneralInterestListItem, BaseRecyclerAdapter.BaseViewHolder<GeneralInterestListItem>, DialogInterestAdapter.TitlesDiff>(), LifecycleObserver {
    /**
     * Cleared, not disposed, on destroy; RxJava's clear leaves the container usable for later
     * additions.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * The number comes from getItemViewType. Any value other than 1 to 6, which in practice is 0,
     * gets the plain key/value row layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.dialog_interest_dialog_space_item
            2 -> R.layout.dialog_interest_dialog_upper_gray_item
            3 -> R.layout.dialog_interest_dialog_vertical_data_item
            4 -> R.layout.dialog_interest_asterisk_data_item
            5 -> R.layout.dialog_interest_dialog_header_data_item
            6 -> R.layout.dialog_interest_dialog_exception_item
            else -> R.layout.dialog_interest_dialog_data_item
        }
    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<GeneralInterestListItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * Uses the same numbering as getLayoutId. Each holder's findViewById calls only find their ids
     * in the layout paired with that number, so a mismatch would fail when the non-null fields are
     * set up.
     */
    private fun getViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<GeneralInterestListItem> {
        return when (viewType) {
            1 -> SpaceViewHolder(view)
            2 -> UpperGrayViewHolder(view)
            3 -> VerticalDataViewHolder(view)
            4 -> AstrixViewHolder(view)
            5 -> HeaderDataViewHolder(view)
            6 -> ExceptionViewHolder(view)
            else -> DataViewHolder(view)
        }
    }

    /**
     * The flags are checked in priority order and the first true one wins. For example, an item
     * with both isHeader and isAstrix set shows as a header (5). An item with no flag set gives 0,
     * the data row.
     */
    override fun getItemViewType(position: Int) =
        when {
            mItems[position].isExceptionHeader -> 6
            mItems[position].isHeader -> 5
            mItems[position].isAstrix -> 4
            mItems[position].isVerticalData -> 3
            mItems[position].isGrayHeader -> 2
            mItems[position].isSpace -> 1
            else -> 0
        }

    /**
     * Registering here lets the ON_DESTROY event reach onActivityDestroy without the caller wiring
     * it up.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Dropping closeClicked stops the adapter from keeping the caller's lambda, and whatever it
     * captures, reachable after the lifecycle ends.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        closeClicked = null
    }

    inner class DataViewHolder(private val itemsView: View) :
        BaseViewHolder<GeneralInterestListItem>(itemsView) {

        private val mLayout: View = itemsView.findViewById(R.id.dialog_interest_details_layout)
        private val mKey: AppCompatTextView = itemsView
            .findViewById(R.id.dialog_interest_details_key)
        private val mValue: AppCompatTextView = itemsView
            .findViewById(R.id.dialog_interest_details_value)

        /**
         * A non-null subTitle wins, even when it is empty. Otherwise the non-empty descriptions
         * are joined with line breaks. For example, "A", "" and "B" give "A\nB", while all null or
         * empty gives null and clears the value text.
         */
        override fun bind(data: GeneralInterestListItem, position: Int) {
            mKey.text = data.title
            // The checking-account dialog's rows give their value as a description with its notes after it.
            val value = data.subTitle ?: listOfNotNull(data.description, data.secondDescription, data.thirdDescription)
                .filter { it.isNotEmpty() }.joinToString("\n").ifEmpty { null }
            if (value != null) mValue.setTextStyledSpan(value, StyleType.BOLD) else mValue.text = null
            // This reads mValue.text after it is set, so it announces the shown text. When the
            // value was cleared, TextView returns empty text and only the title is spoken.
            mLayout.contentDescription = "${data.title} ${mValue.text}"
        }
    }

    inner class VerticalDataViewHolder(private val itemsView: View) :
        BaseViewHolder<GeneralInterestListItem>(itemsView) {
        private val mLayout: View = itemsView.findViewById(R.id.dialog_interest_layout)
        private val mRightKey: AppCompatTextView =
            itemsView.findViewById(R.id.dialog_interest_details_right_key)
        private val mRightValue: AppCompatTextView =
            itemsView.findViewById(R.id.dialog_interest_details_right_value)
        private val mLeftKey: AppCompatTextView =
            itemsView.findViewById(R.id.dialog_interest_details_left_key)
        private val mLeftValue: AppCompatTextView =
            itemsView.findViewById(R.id.dialog_interest_details_left_value)

        /**
         * title and subTitle fill the right pair, and titleLeft and subTitleLeft fill the left
         * pair. The content description joins all four so the whole row is announced as one unit.
         */
        override fun bind(data: GeneralInterestListItem, position: Int) {
            mRightKey.text = data.title
            mRightValue.text = data.subTitle
            mLeftKey.text = data.titleLeft
            mLeftValue.text = data.subTitleLeft
            mLayout.contentDescription =
                "${data.title} ${data.subTitle} ${data.titleLeft} ${data.subTitleLeft}"
        }
    }

    inner class HeaderDataViewHolder(private val itemsView: View) :
        BaseViewHolder<GeneralInterestListItem>(itemsView) {
        private val mIcon: AppCompatImageView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_icon)
        private val mTitle: AppCompatTextView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_text)
        private val mAmount: AppCompatTextView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_amount_text)
        private val mSubAmount: AppCompatTextView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_sub_amount_text)
        private val mShimmer1: ShimmerTextView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_shimmer1)
        private val mShimmer2: ShimmerTextView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_shimmer2)
        private val mShimmer3: ShimmerTextView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_shimmer3)
        private val mShimmer4: ShimmerTextView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_shimmer4)
        private val mError: AppCompatTextView =
            itemsView.findViewById(R.id.view_scrollable_interest_dialog_error_text)

        /**
         * There are three states: shimmering placeholders, an error message, or the amount
         * content. Each branch sets the visibility of every view it uses because holders are
         * recycled, and a view left visible by an earlier item would otherwise stay on screen.
         */
        override fun bind(data: GeneralInterestListItem, position: Int) {
            // The icon comes from the global StaticDataManager flag, not from the item.
            if (StaticDataManager.isMale) {
                mIcon.setImageResource(R.drawable.ic_interest_male)
            } else {
                mIcon.setImageResource(R.drawable.ic_interest_female)
            }
            if(data.isShimmering) {
                gone(mError)
                gone(mTitle)
                gone(mAmount)
                gone(mSubAmount)
                visible(mShimmer1)
                visible(mShimmer2)
                visible(mShimmer3)
                visible(mShimmer4)
                mShimmer1.startShimmering()
                mShimmer2.startShimmering()
                mShimmer3.startShimmering()
                mShimmer4.startShimmering()
            }else {
                gone(mShimmer1)
                gone(mShimmer2)
                gone(mShimmer3)
                gone(mShimmer4)

                // A non-null errorText takes priority over title and amounts, even when it is
                // empty.
                if (data.errorText != null) {
                    mError.text = data.errorText
                    visible(mError)
                    gone(mTitle)
                    gone(mAmount)
                    gone(mSubAmount)
                } else {
                    mTitle.text = data.title
                    // When the item has no symbol, the nis_sign string resource is used instead.
                    mAmount.formatToSmallSymbol(data.symbol ?: mAmount.context.getString(R.string.nis_sign), data.subTitle, 0.69f)
                    // The sub-amount shows only when titleLeft has non-blank text; a value of only
                    // spaces hides it.
                    if(data.titleLeft.isNullOrBlank()) gone(mSubAmount)
                    else {
                        mSubAmount.text = data.titleLeft
                        visible(mSubAmount)
                    }

                    gone(mError)
                    visible(mTitle)
                    visible(mAmount)
                }
            }
        }

    }

    inner class UpperGrayViewHolder(private val itemsView: View) :
        BaseViewHolder<GeneralInterestListItem>(itemsView) {
        private val mHeaderTextView: AppCompatTextView =
            itemsView.findViewById(R.id.dialog_interest_details_grey_header)

        override fun bind(data: GeneralInterestListItem, position: Int) {
            if (data.title != null) {
                mHeaderTextView.text = data.title
                // isAccessibilityHeading exists only from API 28 (P), so older devices skip the
                // heading flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mHeaderTextView.isAccessibilityHeading = true
                }
            }
        }
    }

    inner class ExceptionViewHolder(private val itemsView: View) :
        BaseViewHolder<GeneralInterestListItem>(itemsView) {

        private val mHeaderTextView: AppCompatTextView =
            itemsView.findViewById(R.id.dialog_interest_details_exception_header)

        override fun bind(data: GeneralInterestListItem, position: Int) {
            if (data.title != null) {
                mHeaderTextView.text = data.title
            }
        }
    }

    inner class AstrixViewHolder(private val itemsView: View) :
        BaseViewHolder<GeneralInterestListItem>(itemsView) {

        private val mTextView: AppCompatTextView =
            itemsView.findViewById(R.id.dialog_astrix_data_value)

        private val mParent: LinearLayout =
            itemsView.findViewById(R.id.dialog_astrix_data_linear_layout)


        override fun bind(data: GeneralInterestListItem, position: Int) {
            mTextView.text = data.title
            // Gravity is set in both branches so that a recycled row does not keep the alignment
            // of the previous item.
            if (data.isAstrixCenter)
                mParent.setHorizontalGravity((Gravity.CENTER_HORIZONTAL))
            else
                mParent.setHorizontalGravity((Gravity.RIGHT))
        }
    }

    inner class SpaceViewHolder(private val itemsView: View) :
        BaseViewHolder<GeneralInterestListItem>(itemsView) {
        /**
         * The spacing layout supplies the gap, so there is nothing to bind.
         */
        override fun bind(data: GeneralInterestListItem, position: Int) {
        }
    }

    /**
     * Two items count as the same row when their pos values match, so pos should be unique within
     * a list for DiffUtil to track rows correctly.
     */
    inner class TitlesDiff :
        BaseDiffUtil<GeneralInterestListItem>() {
        override fun itemsSame(
            oldItem: GeneralInterestListItem,
            newItem: GeneralInterestListItem
        ) = oldItem.pos == newItem.pos
    }
}
