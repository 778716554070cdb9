/*
 * Feeds a side menu list with four kinds of rows: a title, flow action buttons, a single button
 * and a shimmering placeholder. getItemViewType picks the kind for each item from its flags, and
 * the shared type constants map that kind to a layout and a holder. Clicks leave the adapter only
 * through the two nullable callbacks: flowActionSelection receives a SideMenuFlowActionItem from
 * the action rows, and allActionSelection receives the whole SideMenuItem from the button row. The
 * adapter observes the lifecycle passed in, and on ON_DESTROY it disposes the click subscriptions
 * of every action holder and drops both callbacks, so later clicks reach nothing.
 */
package com.branotec.bl.features.sideMenu.adapter

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.sidemenu.SideMenuFlowActionItem
import com.branotec.bl.model.sidemenu.SideMenuItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * lifecycle is also handed to each button row's onClick, and both callbacks are vars so clear()
 * can set them to null.
 */
class SideMenuActionsAdapter(
    val lifecycle: Lifecycle,
    private var flowActionSelection: ((SideMenuFlowActionItem) -> Unit)?,
    internal var allActionSelection: ((SideMenuItem) -> Unit)?
) : BaseRecyclerAdapter<SideMenuItem, BaseRecyclerAdapter.BaseViewHolder<SideMenuItem>, SideMenuActionsAdapter.TitlesDiff>(), LifecycleObserver {

    /**
     * Holds one CompositeDisposable per ActionsHolder rather than single subscriptions; clearing
     * it disposes those inner composites, and in RxJava a disposed composite disposes anything
     * added to it afterwards at once.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here makes clear() run on ON_DESTROY without any call from the screen that
        // owns the adapter.
        lifecycle.addObserver(this)
    }

    /**
     * Flags are checked in this order and the first true one wins, so an item marked both as title
     * and as shimmering becomes type 0, and an item with no flag set falls back to the button row,
     * type 2.
     */
    override fun getItemViewType(position: Int) = when {
        mItems[position].isTitleItem -> SIDE_MENU_TITLE_ITEM_TYPE
        mItems[position].isActionButtonsItem -> SIDE_MENU_FLOW_ACTIONS_SELECTION_ITEM_TYPE
        mItems[position].isBranotecButtonsItem -> SIDE_MENU_BUTTON_ITEM_TYPE
        mItems[position].isShimmeringItem -> SIDE_MENU_SHIMMERING_ITEM_TYPE
        else -> SIDE_MENU_BUTTON_ITEM_TYPE
    }

    /**
     * Must map the same ids as getViewHolder, because each holder looks up its views by id in the
     * layout chosen here.
     */
    override fun getLayoutId(viewType: Int) = when (viewType) {
        SIDE_MENU_TITLE_ITEM_TYPE -> R.layout.item_side_menu_title
        SIDE_MENU_FLOW_ACTIONS_SELECTION_ITEM_TYPE -> R.layout.item_side_menu_flows_selction_button
        SIDE_MENU_BUTTON_ITEM_TYPE -> R.layout.item_side_menu_button
        SIDE_MENU_SHIMMERING_ITEM_TYPE -> R.layout.item_side_menu_actions_shimmering
        else -> R.layout.item_side_menu_button
    }

    override fun instantiateViewHolder(itemView: View, viewType: Int): BaseViewHolder<SideMenuItem> {
        return getViewHolder(itemView, viewType)
    }

    /**
     * getItemViewType returns only the four known ids, so the else branch is not reached for this
     * adapter's own types.
     */
    private fun getViewHolder(itemView: View, viewType: Int): BaseViewHolder<SideMenuItem> {
        return when (viewType) {
            SIDE_MENU_TITLE_ITEM_TYPE -> TitleHolder(itemView)
            SIDE_MENU_FLOW_ACTIONS_SELECTION_ITEM_TYPE -> ActionsHolder(itemView)
            SIDE_MENU_BUTTON_ITEM_TYPE -> ButtonHolder(itemView)
            SIDE_MENU_SHIMMERING_ITEM_TYPE -> ShimmeringHolder(itemView)
            else -> TitleHolder(itemView)
        }
    }

    /**
     * false maps to INVISIBLE, not GONE, so hidden slots keep their space and the visible slots of
     * an action row stay in place.
     */
    private fun visibilityLogic(visible: Boolean, vararg views: View) = views.forEach {
        it.visibility = when (visible) {
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }
    }

    /**
     * Fades the row in from zero to full alpha while sliding it up from 100 pixels below; a null
     * layout leaves nothing to animate. Example: with START_OFFSET 150 and ANIMATION_DURATION
     * 1500, the motion begins 150 ms after start and ends 1650 ms after it, and the overshoot
     * carries it briefly past its resting place.
     */
    private fun startEnterAnimation(layout: LinearLayout?) {
        val alphaAnimation: AlphaAnimation = AlphaAnimation(0F, 1F)
        val translateAnimation: TranslateAnimation = TranslateAnimation(0F, 0F, 100F, 0F)

        // true makes both child animations share the set's interpolator, so the fade and the slide
        // follow the same overshoot curve.
        val animationSet: AnimationSet = AnimationSet(true).apply {
            addAnimation(alphaAnimation)
            addAnimation(translateAnimation)
            startOffset = START_OFFSET.toLong()
            duration = ANIMATION_DURATION.toLong()
            interpolator = OvershootInterpolator()
        }


        // Only animate a layout that is still hidden, so it runs once
        if (layout?.visibility == View.INVISIBLE) {
            // Posting defers the change to the view's message queue, so it runs after the current
            // bind has returned.
            layout?.post {
                layout.visibility = View.VISIBLE
                layout.startAnimation(animationSet)
            }

        }
    }



    override fun getDiffUtilCallback(): TitlesDiff = TitlesDiff()

    /**
     * Clearing also disposes the inner composite of each action holder, so their click
     * subscriptions end even for holders still on screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mCompositeDisposable.clear()
        flowActionSelection = null
        allActionSelection = null
    }

    /**
     * Once startEnterAnimation has made mButtonLL visible, a later bind of the same holder finds
     * it visible and skips the animation.
     */
    inner class ButtonHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<SideMenuItem>(itemsView) {
        private val mButton: BranotecButtonView = itemsView.findViewById(R.id.side_menu_all_action_button)
        private val mButtonLL : LinearLayout = itemsView.findViewById(R.id.button_view_ll)

        override fun bind(data: SideMenuItem, position: Int) {
            startEnterAnimation(mButtonLL)
            mButton.setText(data.commonTitle)
            // The callback is read at click time, so a click after clear() has set it to null does
            // nothing.
            mButton.onClick(lifecycle) { allActionSelection?.invoke(data) }
        }
    }

    inner class TitleHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<SideMenuItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.side_menu_title)

        override fun bind(data: SideMenuItem, position: Int) {
            mTitle.text = data.commonTitle
        }
    }

    inner class ShimmeringHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<SideMenuItem>(itemsView) {
        private val mTitle: ShimmerTextView = itemsView.findViewById(R.id.side_menu_flow_action_shimmer_title)
        private val mFirstImage: ShimmerProfile = itemsView.findViewById((R.id.side_menu_flow_action_shimmer_first_action_image))
        private val mFirstTitle: ShimmerTextView = itemsView.findViewById(R.id.side_menu_flow_action_shimmer_first_action_title)
        private val mSecondImage: ShimmerProfile = itemsView.findViewById((R.id.side_menu_flow_action_shimmer_second_action_image))
        private val mSecondTitle: ShimmerTextView = itemsView.findViewById(R.id.side_menu_flow_action_shimmer_second_action_title)
        private val mThirdImage: ShimmerProfile = itemsView.findViewById((R.id.side_menu_flow_action_shimmer_third_action_image))
        private val mThirdTitle: ShimmerTextView = itemsView.findViewById(R.id.side_menu_flow_action_shimmer_third_action_title)
        private val mFourthImage: ShimmerProfile = itemsView.findViewById((R.id.side_menu_flow_action_shimmer_fourth_action_image))
        private val mFourthTitle: ShimmerTextView = itemsView.findViewById(R.id.side_menu_flow_action_shimmer_fourth_action_title)
        private val mFifthImage: ShimmerProfile = itemsView.findViewById((R.id.side_menu_flow_action_shimmer_fifth_action_image))
        private val mFifthTitle: ShimmerTextView = itemsView.findViewById(R.id.side_menu_flow_action_shimmer_fifth_action_title)
        private val mSixthImage: ShimmerProfile = itemsView.findViewById((R.id.side_menu_flow_action_shimmer_sixth_action_image))
        private val mSixthTitle: ShimmerTextView = itemsView.findViewById(R.id.side_menu_flow_action_shimmer_sixth_action_title)


        /**
         * Every bind sets all thirteen views, the header title plus six image and title pairs,
         * from the item's flag, so a recycled holder does not keep the shimmer state of an earlier
         * item.
         */
        override fun bind(data: SideMenuItem, position: Int) {
            if (data.startShimmering) {
                mTitle.startShimmering()
                mFirstImage.startShimmering()
                mFirstTitle.startShimmering()
                mSecondImage.startShimmering()
                mSecondTitle.startShimmering()
                mThirdImage.startShimmering()
                mThirdTitle.startShimmering()
                mFourthImage.startShimmering()
                mFourthTitle.startShimmering()
                mFifthImage.startShimmering()
                mFifthTitle.startShimmering()
                mSixthImage.startShimmering()
                mSixthTitle.startShimmering()
            } else {
                mTitle.stopShimmering()
                mFirstImage.stopShimmering()
                mFirstTitle.stopShimmering()
                mSecondImage.stopShimmering()
                mSecondTitle.stopShimmering()
                mThirdImage.stopShimmering()
                mThirdTitle.stopShimmering()
                mFourthImage.stopShimmering()
                mFourthTitle.stopShimmering()
                mFifthImage.stopShimmering()
                mFifthTitle.stopShimmering()
                mSixthImage.stopShimmering()
                mSixthTitle.stopShimmering()
            }
        }
    }

    /**
     * Shows up to three flow actions; slots 2 and 3 are hidden when their item is null, while slot
     * 1's visibility is never changed here.
     */
    inner class ActionsHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<SideMenuItem>(itemsView) {

        private val mImage1: AppCompatImageView = itemsView.findViewById(R.id.side_menu_actions_image1)
        private val mImage2: AppCompatImageView = itemsView.findViewById(R.id.side_menu_actions_image2)
        private val mImage3: AppCompatImageView = itemsView.findViewById(R.id.side_menu_actions_image3)
        private val mTitle1: AppCompatTextView = itemsView.findViewById(R.id.side_menu_actions_title1)
        private val mTitle2: AppCompatTextView = itemsView.findViewById(R.id.side_menu_actions_title2)
        private val mTitle3: AppCompatTextView = itemsView.findViewById(R.id.side_menu_actions_title3)
        private val mView2: View = itemsView.findViewById(R.id.side_menu_view2)
        private val mView3: View = itemsView.findViewById(R.id.side_menu_view3)
        private val mContainer1: AppCompatButton = itemsView.findViewById(R.id.side_menu_actions_container1)
        private val mContainer2: AppCompatButton = itemsView.findViewById(R.id.side_menu_actions_container2)
        private val mContainer3: AppCompatButton = itemsView.findViewById(R.id.side_menu_actions_container3)
        private val mBindDisposables = CompositeDisposable()

        init {
            // Registering with the adapter's composite is what lets clear() reach this holder's
            // subscriptions; it runs once per holder, not once per bind.
            mCompositeDisposable.add(mBindDisposables)
        }


        override fun bind(data: SideMenuItem, position: Int) {
            // Slot 1 has no hidden state, unlike slots 2 and 3. When its item is null, its image,
            // title and description are cleared.
            mBindDisposables.clear()
            data.sideMenuFlowActionItem1?.let {
                mImage1.setImageDrawable(ContextCompat.getDrawable(mImage1.context, it.actionButtonsItemImage))
                mTitle1.text = it.commonTitle
                mContainer1.contentDescription = it.commonTitle
            } ?: run {
                mImage1.setImageDrawable(null)
                mTitle1.text = null
                mContainer1.contentDescription = null
            }
            // throttleFirst lets only the first click in each BUTTON_DURATION ms window through,
            // so a double tap launches the flow once. The item is read when the click happens, so
            // a null item ignores the click. Each subscription stays until the holder is rebound
            // or clear() runs.
            RxView.clicks(mContainer1).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                data.sideMenuFlowActionItem1?.let { action -> flowActionSelection?.invoke(action) }
            }.let { mBindDisposables.add(it) }

            // A null slot gets no click subscription, and since mBindDisposables was emptied at
            // the start of bind, no listener from an earlier item stays on the hidden container.
            if (data.sideMenuFlowActionItem2 != null) {
                mTitle2.text = data.sideMenuFlowActionItem2?.commonTitle
                mContainer2.contentDescription = data.sideMenuFlowActionItem2?.commonTitle
                mImage2.setImageDrawable(ContextCompat.getDrawable(mImage2.context, data.sideMenuFlowActionItem2?.actionButtonsItemImage!!))
                RxView.clicks(mContainer2)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            data.sideMenuFlowActionItem2?.let { action -> flowActionSelection?.invoke(action) }
                        }.let { mBindDisposables.add(it) }

                visibilityLogic(true, mContainer2, mTitle2, mImage2, mView2)
            } else {
                visibilityLogic(false, mContainer2, mTitle2, mImage2, mView2)
            }

            // Example: an item with only actions 1 and 2 shows two slots, and slot 3's container,
            // title, image and mView3 all go invisible while keeping their space.
            if (data.sideMenuFlowActionItem3 != null) {
                mTitle3.text = data.sideMenuFlowActionItem3?.commonTitle
                mContainer3.contentDescription = data.sideMenuFlowActionItem3?.commonTitle
                mImage3.setImageDrawable(ContextCompat.getDrawable(mImage3.context, data.sideMenuFlowActionItem3?.actionButtonsItemImage!!))
                RxView.clicks(mContainer3)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            data.sideMenuFlowActionItem3?.let { action -> flowActionSelection?.invoke(action) }
                        }.let { mBindDisposables.add(it) }

                visibilityLogic(true, mContainer3, mTitle3, mImage3, mView3)
            } else {
                visibilityLogic(false, mContainer3, mTitle3, mImage3, mView3)
            }
        }
    }

    /**
     * itemsSame reports true when the commonTitle values are equal, so two entries with the same
     * title, or with both titles null, count as the same item.
     */
    inner class TitlesDiff : BaseDiffUtil<SideMenuItem>() {
        override fun itemsSame(oldItem: SideMenuItem, newItem: SideMenuItem): Boolean = oldItem.commonTitle == newItem.commonTitle
    }

    /**
     * The four view type ids must stay distinct, because getItemViewType, getLayoutId and
     * getViewHolder all switch on them; the two timing values are milliseconds used by
     * startEnterAnimation.
     */
    companion object {
        private const val SIDE_MENU_TITLE_ITEM_TYPE = 0
        private const val SIDE_MENU_FLOW_ACTIONS_SELECTION_ITEM_TYPE = 1
        private const val SIDE_MENU_BUTTON_ITEM_TYPE = 2
        private const val SIDE_MENU_SHIMMERING_ITEM_TYPE = 3

        private const val START_OFFSET = 150
        private const val ANIMATION_DURATION = 1500
    }
}
