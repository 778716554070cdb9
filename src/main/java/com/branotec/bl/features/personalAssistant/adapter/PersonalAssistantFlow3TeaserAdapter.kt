/*
 * Binds each OptionsItem to a budget teaser card with a category title, the budget, spent and
 * remaining amounts, an animated circular progress, previous and next arrows and position dots.
 * The adapter gives BaseRecyclerAdapter its layout, diff callback and view holder, and the
 * holder's bind does all the view work. Clicks reach the caller through nullable callbacks that
 * are read when the click happens. Each holder keeps its click subscriptions in its own composite,
 * and that composite sits in the adapter's composite only while the item view is attached to a
 * window. The adapter observes the given lifecycle, and on ON_DESTROY it clears that composite and
 * drops the callbacks.
 */
package com.branotec.bl.features.personalAssistant.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.github.lzyzsd.circleprogress.CircleProgress
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.response.personalAssistance.OptionsItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Every card shows title and date unchanged. The main button calls optionsItem with the bound
 * item. The go-to container calls gotoFlow3SetBudget with the item's budgetCategoryKey.
 */
class PersonalAssistantFlow3TeaserAdapter(
    private val lifecycle: Lifecycle,
    val title: String,
    val date: String,
    optionsItem: ((OptionsItem) -> Unit)?,
    val gotoFlow3SetBudget: ((String) -> Unit)?
) : BaseRecyclerAdapter<OptionsItem, PersonalAssistantFlow3TeaserAdapter.BudgetManagementToolFlow3ViewHolder, PersonalAssistantFlow3TeaserAdapter.TermDiff>(), LifecycleObserver {


    /**
     * Anyone can read it, but only this class can set it. clean() is the only place that changes
     * it after construction.
     */
    var optionsItem: ((OptionsItem) -> Unit)? = optionsItem
        private set
    /**
     * Both arrow callbacks receive the adapter position of the card whose arrow was tapped. They
     * are read at click time, so a listener set after binding still receives clicks.
     */
    private var onLeftArrowClickListener: ((Int) -> Unit)? = null
    private var onRightArrowClickListener: ((Int) -> Unit)? = null
    /**
     * Holds only the composites of holders whose views are currently attached, added and removed
     * by the attach-state listener below.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here is what makes clean() run on ON_DESTROY without the caller doing
        // anything more.
        lifecycle.addObserver(this)
    }


    /**
     * Every view type inflates the same layout, so viewType is ignored.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.personal_assistant_budget_management_tool_flow3_teaser_item
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BudgetManagementToolFlow3ViewHolder {
        return BudgetManagementToolFlow3ViewHolder(view)
    }

    fun setGetLeftArrowListener(onLeftArrowClickListener: ((Int) -> Unit)?) {
        this.onLeftArrowClickListener = onLeftArrowClickListener
    }

    fun setGetRightArrowListener(onRightArrowClickListener: ((Int) -> Unit)?) {
        this.onRightArrowClickListener = onRightArrowClickListener
    }

    /**
     * Tied to the lifecycle passed in. clear() disposes the click subscriptions of attached holders
     * but leaves the composite usable. Nulling the callbacks makes any later click a no-op through the safe
     * calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        mCompositeDisposable.clear()
        optionsItem = null
        onLeftArrowClickListener = null
        onRightArrowClickListener = null
    }


    /**
     * Items count as the same when OptionsItem's own equals says they are equal.
     */
    class TermDiff : BaseDiffUtil<OptionsItem>() {
        override fun itemsSame(oldITem: OptionsItem, newItem: OptionsItem): Boolean {
            return oldITem == newItem
        }
    }

    /**
     * An inner class, so bind reads the adapter's title, date, callbacks, itemCount and
     * mCompositeDisposable directly.
     */
    inner class BudgetManagementToolFlow3ViewHolder(itemsView: View) : BaseViewHolder<OptionsItem>(itemsView) {
        private val mMiniTitleName: AppCompatTextView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_mini_title_name)
        private val mGotoFlowText: AppCompatTextView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_goto_text)
        private val mGotoFlowContainer: View = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_goto_flow)
        private val mMiniTitleDate: AppCompatTextView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_mini_title_date)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_title)
        val mCircleProgress: CircleProgress = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_circle_progress)
        private val mCircleIcon: AppCompatImageView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_circle_icon)
        private val mLeftArrow: AppCompatImageView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_left_arrow)
        private val mRightArrow: AppCompatImageView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_right_arrow)
        private val mConfiguredBudget: AppCompatTextView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_configured_budget)
        private val mUsedLeftBudget: AppCompatTextView = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_used_left_budget)
        private val mDotsIndicator: LinearLayout = itemView.findViewById(R.id.budget_management_tool_flow3_teaser_dots_indicator)
        private val mButton: AppCompatButton = itemsView.findViewById(R.id.budget_management_tool_flow3_teaser_btn)

        private var itemsView: View? = null
        /**
         * These three amounts are overwritten on every bind. They feed both the amount texts and
         * the percentage computed below.
         */
        private var mBudgetAmount: Float? = null
        private var mSpendingAmount: Float? = null
        private var mRemainBudget: Float? = null
        /**
         * Owns this holder's click subscriptions. bind clears it, and attach and detach move it in
         * and out of the adapter's composite.
         */
        private val mHolderDisposables = CompositeDisposable()


        init {
            this.itemsView = itemsView
            itemsView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // After a detach and a re-attach, the same composite is added again, so the
                    // adapter's clean() reaches it again.
                    mCompositeDisposable.add(mHolderDisposables)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // delete removes the composite without disposing it, so a detached holder
                    // keeps its click subscriptions.
                    mCompositeDisposable.delete(mHolderDisposables)
                }
            })
        }

        override fun bind(data: OptionsItem, position: Int) {
            // This holder is never reused for another position. The dots indicator below relies on
            // that, because it is built only once per view.
            setIsRecyclable(false)
            // Disposes the click subscriptions from the previous bind, so binding again does not
            // stack a second handler on each view.
            mHolderDisposables.clear()

            mCircleIcon.setImageResource(BUDGET_MANAGEMENT_CATEGORY.getCategoryIcon(data.icon))
            mMiniTitleDate.text = date
            mMiniTitleName.text = title
            // A null category name is passed as an empty string, and findAndReplace fills the
            // static text with it.
            mTitle.text = StaticDataManager.getStaticText(4961).findAndReplace(data.budgetCategoryName ?: "")
            mGotoFlowText.text = StaticDataManager.getStaticText(4925)
            mBudgetAmount = data.budgetAmount
            mSpendingAmount = data.budgetCurrentSpendingAmount
            mRemainBudget = data.budgetRemainingAmount
            // A null amount becomes an empty string. Otherwise the Float's toString (for example
            // "1500.0") is passed through formatNumbers.
            mConfiguredBudget.text = StaticDataManager.getStaticText(4948).findAndReplace(mBudgetAmount?.toString()?.formatNumbers() ?: "")
            mUsedLeftBudget.text = StaticDataManager.getStaticText(4949).findAndReplace(mSpendingAmount?.toString()?.formatNumbers() ?: "", mRemainBudget?.toString()?.formatNumbers() ?: "")
            mButton.text = StaticDataManager.getStaticText(4942)
            // throttleFirst lets the first click through and drops any further clicks within
            // Constants.BUTTON_DURATION milliseconds.
            mHolderDisposables.add(RxView.clicks(mGotoFlowContainer)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    // When budgetCategoryKey is null, the callback is not called.
                    data.budgetCategoryKey?.let { gotoFlow3SetBudget?.invoke(it) }
                })
            // With only one item, both arrows are hidden and no dots are built.
            if (itemCount > 1) {
                when {
                    // With itemCount 2, position 0 takes this branch and position 1 takes the next
                    // one, so only cards strictly in the middle reach the else branch.
                    position == 0 -> {
                        // The first card's left arrow is dimmed and made unclickable, and no click
                        // subscription is added for it.
                        mLeftArrow.let {
                            it.isClickable = false
                            it.alpha = 0.4f
                        }
                        mRightArrow.contentDescription = mRightArrow.context.getString(R.string.next)
                        mLeftArrow.contentDescription =
                            mLeftArrow.context.getString(R.string.accessibility_previous) + " " + mLeftArrow.context.getString(R.string.inactive)
                        mHolderDisposables.add(RxView.clicks(mRightArrow)
                            .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                            .subscribe {
                                // position is captured at bind time, so the listener gets the
                                // index this card had when it was bound.
                                onRightArrowClickListener?.invoke(position)
                            })
                    }
                    position == itemCount - 1 -> {
                        // Mirrors the first-card case: the last card's right arrow is dimmed,
                        // unclickable and left without a subscription.
                        mRightArrow.let {
                            it.isClickable = false
                            it.alpha = 0.4f
                        }
                        mRightArrow.contentDescription =
                            mRightArrow.context.getString(R.string.next) + " " + mRightArrow.context.getString(R.string.inactive)
                        mLeftArrow.contentDescription = mLeftArrow.context.getString(R.string.accessibility_previous)
                        mHolderDisposables.add(RxView.clicks(mLeftArrow)
                            .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                            .subscribe {
                                onLeftArrowClickListener?.invoke(position)
                            })
                    }
                    else -> {
                        mRightArrow.contentDescription = mRightArrow.context.getString(R.string.next)
                        mLeftArrow.contentDescription = mLeftArrow.context.getString(R.string.accessibility_previous)
                        mHolderDisposables.add(RxView.clicks(mLeftArrow)
                            .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                            .subscribe {
                                onLeftArrowClickListener?.invoke(position)
                            })

                        mHolderDisposables.add(RxView.clicks(mRightArrow)
                            .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                            .subscribe {
                                onRightArrowClickListener?.invoke(position)
                            })
                    }
                }
                // Dots are added only when the indicator is empty. Because the holder is not
                // recycled, the highlighted dot stays the one for the position at the first bind.
                if (mDotsIndicator.childCount == 0) {
                    val dots: ArrayList<ImageView> = ArrayList()
                    for (i in 0 until itemCount) {
                        dots.add(ImageView(mDotsIndicator.context))
                        if (i == position)
                            dots[i].setImageDrawable(ContextCompat.getDrawable(mDotsIndicator.context, R.drawable.ic_little_blue_circle))
                        else
                            dots[i].setImageDrawable(ContextCompat.getDrawable(mDotsIndicator.context, R.drawable.ic_grey_circle))
                        val params: LinearLayout.LayoutParams =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        // setMargins takes pixels, so each dot gets 10 px on its left and right.
                        params.setMargins(10, 0, 10, 0)
                        mDotsIndicator.addView(dots[i], params)
                    }
                }
            }else{
                mLeftArrow.gone()
                mRightArrow.gone()
            }


            // Both amounts must be non-null and non-zero, otherwise the ratio is 0. For example,
            // spending 50 of a 200 budget gives 25.
            val percentRatio = if (mSpendingAmount != null && mSpendingAmount != 0f && mBudgetAmount != null && mBudgetAmount != 0f) ((mSpendingAmount
                ?: 0f) / (mBudgetAmount ?: 1f)) * 100 else 0f
            // Spending above the budget is capped. For example, 300 of 200 gives 150, which is
            // capped to 100.
            val percent = if (percentRatio > 100) 100f else percentRatio

        // The tick count is at least 1. Percent 25 gives 26 ticks, running 100 down to 75. Percent
        // 0 gives one tick, which sets 100.
        val animationDuration = if (percent <= 1f) 1f else percent

            if (animationDuration > 0) {
                // Steps the circle progress down from 100, one step every 30 ms
                Observable.interval(30, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .take(percent.toLong() + 1)
                    .map { 100 - it }
                    .subscribe(object : Observer<Long> {
                        override fun onComplete() {}
                        override fun onSubscribe(d: Disposable) {}
                        override fun onError(e: Throwable) {}
                        // The last value set is 100 minus the truncated percent. For example,
                        // percent 37.8 gives 38 emissions, ending at 63.
                        override fun onNext(t: Long) {
                            mCircleProgress.progress = t.toInt()
                        }
                    })
            }
            // Built from the 1-based position and itemCount. For example, position 0 of 3 items
            // uses 1 and 3. The result becomes the whole card's content description.
            var description = "תצוגת דפים עמוד${position + 1} מתוך $itemCount"
            itemsView?.contentDescription = description
            mHolderDisposables.add(RxView.clicks(mButton)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    // optionsItem is read at click time, so after clean() nulls it a click does
                    // nothing.
                    optionsItem?.invoke(data)
                })
        }
    }




}
