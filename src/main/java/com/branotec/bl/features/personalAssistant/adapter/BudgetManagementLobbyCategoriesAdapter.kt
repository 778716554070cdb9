/*
 * Backs a RecyclerView list of budget categories, choosing one of four row layouts and holders for
 * each item from its viewType and type fields. getItemViewType turns an item into a code, and
 * getLayoutId and getViewHolder turn that same code into a layout and a holder, so the three
 * mappings must agree. Each holder's bind fills in text, icon and visibility, then subscribes a
 * throttled click stream that calls itemClick; the flow3 holder also animates a progress ring. All
 * subscriptions share one CompositeDisposable, and the adapter observes the given lifecycle so
 * that on destroy it clears them and drops the click callback.
 */
package com.branotec.bl.features.personalAssistant.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.github.lzyzsd.circleprogress.CircleProgress
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.AutoResizeTextViewCompat
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BudgetManagementLobbyCategoriesAdapter(
    private val lifecycle: Lifecycle,
    itemClick: ((BudgetManagementCategoryItem) -> Unit)?
) : BaseRecyclerAdapter<BudgetManagementCategoryItem, BaseViewHolder<BudgetManagementCategoryItem>, BudgetManagementLobbyCategoriesAdapter.TermDiff>(), LifecycleObserver {

    /**
     * The setter is private, so only clean() can change this. Subscriptions read it when a click
     * happens, not at bind time, so setting it to null silences rows that are already bound.
     */
    var itemClick: ((BudgetManagementCategoryItem) -> Unit)? = itemClick
        private set

    /**
     * Shared by every holder of this adapter. Each holder removes its previous subscription before
     * adding a new one, and in RxJava 2 removing a disposable from a composite also disposes it,
     * so rebinding a recycled row does not stack listeners.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering in init means ON_DESTROY reaches both annotated methods below without any
        // extra call from the screen.
        lifecycle.addObserver(this)
    }

    /**
     * Uses the codes produced by getItemViewType: 1, 3, 4 or 6. An unknown code falls back to the
     * flow1 layout, which matches the fallback in getViewHolder.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when(viewType){
            1 -> R.layout.item_budget_management_lobby_category
            4 -> R.layout.item_budget_management_lobby_category_shimmer
            3 -> R.layout.item_budget_management_flow3_category
            6 -> R.layout.item_budget_management_flow3_budget_finished_category
            else -> R.layout.item_budget_management_lobby_category
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int) = getViewHolder(view,viewType)

    /**
     * Must pair each code with the holder that matches the layout in getLayoutId, because each
     * holder looks up view ids that exist only in its own layout.
     */
    private fun getViewHolder( view: View, viewType: Int): BaseViewHolder<BudgetManagementCategoryItem> = when(viewType){
        1 -> Flow1CategoriesViewHolder(view)
        4 -> CategoriesShimmerViewHolder(view)
        6 -> FlowBudgetFinishViewHolder(view)
        3 -> Flow3CategoriesViewHolder(view)
        else -> Flow1CategoriesViewHolder(view)
    }


    /**
     * Returns a fresh callback on each call; TermDiff holds no state.
     */
    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    // Maps the item's view type / type to one of the holder types: 1, 3, 4 or 6
    override fun getItemViewType(position: Int): Int {
        return when {
            // viewType is checked before type, so an item with viewType 5 and type 4 shows as a
            // flow1 row, not a shimmer.
            mItems[position].viewType == 5 -> {
                1
            }
            mItems[position].viewType == 7 -> {
                3
            }
            mItems[position].viewType == 6 -> {
                6
            }
            // Reached only when viewType is not 5, 7 or 6. For example, type 6 has no branch here
            // and ends in the else branch as code 1.
            mItems[position].type == 1 -> {
                1
            }
            mItems[position].type == 3 -> {
                3
            }
            mItems[position].type == 4 -> {
                4
            }
            else -> 1
        }
    }

    inner class Flow1CategoriesViewHolder(private var itemsView: View) : BaseViewHolder<BudgetManagementCategoryItem>(itemsView) {
        private val mCategoryName: AppCompatTextView = itemsView.findViewById(R.id.item_budget_management_flow1_title)
        private val mCategoryAmount: AutoResizeTextViewCompat = itemsView.findViewById(R.id.item_budget_management_flow1_amount)
        private val mCategoryComment: AppCompatTextView = itemsView.findViewById(R.id.item_budget_management_flow1_comment)
        private val mCategoryIcon: AppCompatImageView = itemsView.findViewById(R.id.item_budget_management_flow1_icon)
        private var mClickDisposable: Disposable? = null


        /**
         * The icon is always set, but name, amount and comment are written only when non-null. A
         * null field therefore leaves whatever text the recycled view already showed.
         */
        override fun bind(data: BudgetManagementCategoryItem, position: Int) {
            val categoryIcon = BUDGET_MANAGEMENT_CATEGORY.getCategoryIcon(data.category?.id)
            data.categoryName?.let {
                mCategoryName.text = it
            }
            data.categoryAmount?.let {
                mCategoryAmount.text = it.formatCurrency()
                // Called after the text is set so the view can shrink the formatted currency
                // string to fit.
                mCategoryAmount.resizeText(mCategoryAmount.text)
            }
            data.categoryComment?.let {
                mCategoryComment.text = it
            }

            mCategoryIcon.setImageResource(categoryIcon)

            // Cancels the click stream from this holder's previous bind, so a recycled row reports
            // only its current item.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst lets the first click through and drops further clicks for the next
            // BUTTON_DURATION milliseconds.
            val clicks = RxView.clicks(itemsView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // data is captured per bind, so the callback receives the item bound most
                    // recently.
                    itemClick?.invoke(data)
                }
            mClickDisposable = clicks
            mCompositeDisposable.add(clicks)

        }

    }
    inner class Flow3CategoriesViewHolder(private var itemsView: View) : BaseViewHolder<BudgetManagementCategoryItem>(itemsView) {
        private val mLayout: ConstraintLayout = itemsView.findViewById(R.id.item_budget_management_flow3_category_layout)
        /**
         * The ring is set only by the countdown below. It keeps its last value when no countdown
         * runs.
         */
        internal val mCircleProgress: CircleProgress = itemsView.findViewById(R.id.item_budget_management_flow3_category_circle_progress)
        private val mCategoryIcon: AppCompatImageView = itemsView.findViewById(R.id.item_budget_management_flow3_category_category_icon)
        private val mEditIcon: AppCompatImageView = itemsView.findViewById(R.id.item_budget_management_flow3_category_edit_icon)
        private val mCategoryName: AppCompatTextView = itemsView.findViewById(R.id.item_budget_management_flow3_category_title)
        private val mCategoryComment: AppCompatTextView = itemsView.findViewById(R.id.item_budget_management_flow3_category_comment)
        private val mCategoryAmount: AutoResizeTextViewCompat = itemsView.findViewById(R.id.item_budget_management_flow3_category_amount)
        private var mCountdownDisposable: Disposable? = null
        private var mClickDisposable: Disposable? = null


        override fun bind(data: BudgetManagementCategoryItem, position: Int) {
            val categoryIcon = BUDGET_MANAGEMENT_CATEGORY.getCategoryIcon(data.category?.id)
            mCategoryIcon.setImageResource(categoryIcon)
            data.categoryName?.let {
                mCategoryName.text = it
            }
            data.categoryAmount?.let {
                mCategoryAmount.text = it.formatCurrency()
                mCategoryAmount.resizeText(mCategoryAmount.text)
            }
            // isEditable is nullable. true shows the edit icon, false hides it, and null leaves
            // the recycled view's visibility as it was.
            if(data.isEditable == false){
                mEditIcon.gone()
            }else if(data.isEditable == true){
                mEditIcon.visibility = View.VISIBLE
            }
            // An empty or null comment hides the view. Otherwise the comment is set and the view
            // is shown again, since a previous bind may have hidden it.
            if(data.categoryComment.isNullOrEmpty()){
                mCategoryComment.gone()
            }else{
                mCategoryComment.text = data.categoryComment
                mCategoryComment.visibility = View.VISIBLE
            }
            // Stops any ring animation still running from the previous item before deciding
            // whether to start a new one.
            mCountdownDisposable?.let { mCompositeDisposable.remove(it) }
            mCountdownDisposable = null
            // waterPercentToDecrease is compared directly with 0, so it is non-null here.
            if(data.isEditable == true && data.waterPercentToDecrease  > 0){
                // The ring counts down from 100 by one every 30 ms, taking
                // getWaterPercentToDecrease() + 1 steps. For example, 20 emits 100, 99 … 80 over
                // about 600 ms, so the ring ends at 100 − n. It runs only for explicitly
                // editable items with a positive percent.
                Observable
                    .interval(30, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .take(data.waterPercentToDecrease.toLong() + 1)
                    .map { 100 - it }.subscribe(object: Observer<Long>{
                    // Keeping the disposable lets the next bind or the destroy handler cancel the
                    // countdown partway.
                    override fun onSubscribe(d: Disposable) {
                        mCountdownDisposable = d
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Long) {
                        // Runs on the main thread because of observeOn, so it may touch the view.
                        mCircleProgress.progress = t.toInt()
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
            }
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // Same throttled click wiring as in the flow1 holder.
            mClickDisposable = RxView.clicks(itemsView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    itemClick?.invoke(data)
                }
            // mClickDisposable was assigned on the previous statement, so it is non-null here.
            mCompositeDisposable.add(mClickDisposable!!)

        }
    }

    /**
     * The bound item is ignored; the row only shows the loading shimmer.
     */
    inner class CategoriesShimmerViewHolder(private var itemsView: View) : BaseViewHolder<BudgetManagementCategoryItem>(itemsView) {
        private val mCategoryShimmer: ShimmerProfile = itemsView.findViewById(R.id.item_budget_management_category_shimmer)

        override fun bind(data: BudgetManagementCategoryItem, position: Int) {
            // Called on every bind, including when a recycled shimmer row is bound again.
            mCategoryShimmer.startShimmering()
        }
    }

    /**
     * Shows a category whose budget is finished. It follows the flow3 holder without the ring, and
     * its amount is a plain text view with no resizing.
     */
    inner class FlowBudgetFinishViewHolder(private var itemsView: View) : BaseViewHolder<BudgetManagementCategoryItem>(itemsView) {
        private val mLayout: ConstraintLayout = itemsView.findViewById(R.id.item_budget_finish_layout)
        private val mCategoryIcon: AppCompatImageView = itemsView.findViewById(R.id.item_budget_finish_icon)
        private val mEditIcon: AppCompatImageView = itemsView.findViewById(R.id.item_budget_finish_edit_icon)
        private val mCategoryName: AppCompatTextView = itemsView.findViewById(R.id.item_budget_finish_title)
        private val mCategoryComment: AppCompatTextView = itemsView.findViewById(R.id.item_budget_finish_comment)
        private val mCategoryAmount: AppCompatTextView = itemsView.findViewById(R.id.item_budget_finish_amount)
        private var mClickDisposable: Disposable? = null


        override fun bind(data: BudgetManagementCategoryItem, position: Int) {
            val categoryIcon = BUDGET_MANAGEMENT_CATEGORY.getCategoryIcon(data.category?.id)
            mCategoryIcon.setImageResource(categoryIcon)
            data.categoryName?.let {
                mCategoryName.text = it
            }
            data.categoryAmount?.let {
                // The amount is formatted as currency but not resized to fit, unlike in the other
                // holders.
                mCategoryAmount.text = it.formatCurrency()
            }
            if(data.isEditable == false){
                mEditIcon.gone()
            }else if(data.isEditable == true){
                mEditIcon.visibility = View.VISIBLE
            }
            if(data.categoryComment.isNullOrEmpty()){
                mCategoryComment.gone()
            }else{
                mCategoryComment.text = data.categoryComment
                mCategoryComment.visibility = View.VISIBLE
            }
            // Removing the old subscription also disposes it before the new one is made.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = RxView.clicks(itemsView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    itemClick?.invoke(data)
                }
            mCompositeDisposable.add(mClickDisposable!!)
        }
    }

    /**
     * Used by BaseRecyclerAdapter to decide which rows persist between list updates.
     */
    class TermDiff : BaseDiffUtil<BudgetManagementCategoryItem>() {
        override fun itemsSame(
            oldItem: BudgetManagementCategoryItem,
            newItem: BudgetManagementCategoryItem
        ): Boolean {
            // Identity is the category name alone. Two items with equal names, including two null
            // names, count as the same row, so a rename looks like a removal plus an insertion.
            return (oldItem.categoryName == newItem.categoryName)
        }

    }

    /**
     * clear() disposes every click and countdown subscription but leaves the composite usable,
     * unlike dispose().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    /**
     * Also runs on ON_DESTROY. It touches only itemClick, so it does not matter whether it runs
     * before or after onActivityDestroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        itemClick = null
    }

}
