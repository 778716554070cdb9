/*
 * Drives a RecyclerView list of SideMenuAllActionsItem rows, where boolean flags on each item pick
 * one of seven row kinds, each with its own layout and holder. getItemViewType maps an item to a
 * view type, getLayoutId and getViewHolder turn that type into a layout and an inner holder class,
 * and each holder's bind fills its views from the item. Taps flow back out through three
 * callbacks: flowActionSelection for action rows, serviceSelection for service switches and
 * registration buttons, and the listener set by setButtonClickListener for service buttons.
 * Throttled Rx click subscriptions from the holders share one CompositeDisposable that is emptied
 * when the given lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.sideMenu.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The two selection callbacks are nullable vars read at click time, so replacing or clearing one
 * after construction changes what already bound rows call. lifecycle is observed for destruction
 * and is also handed to the button and switch click helpers used in FlowActionHolder and Services.
 */
class SideMenuAllActionsAdapter(val lifecycle: Lifecycle,
                                var flowActionSelection: ((item: SideMenuAllActionsItem) -> Unit)?,
                                var serviceSelection: ((item: SideMenuAllActionsItem, position: Int) -> Unit)?
) : BaseRecyclerAdapter<SideMenuAllActionsItem, BaseViewHolder<SideMenuAllActionsItem>, SideMenuAllActionsAdapter.TitlesDiff>(), LifecycleObserver {

    companion object {
        // View types, also used to pick the layout and the holder
        private const val BLUE_TITLE_ITEM = 0
        private const val SIDE_MENU_ALL_ACTION_TITLE_ITEM = 1
        private const val ACTION_TITLE_ITEM = 2
        private const val SIDE_MENU_BOTTOM_ALL_ACTION_ITEM = 3
        private const val SERVICE_ITEM = 4
        private const val REGISTRATION_ITEM = 5
        private const val SHIMMERING_ITEM = 6
    }

    /**
     * One container holds the throttled click subscriptions from every holder. Each bind replaces
     * the holder's previous subscription, and all are cleared when the lifecycle is destroyed.
     */
    private val mCompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Set through setButtonClickListener and invoked only by the Services holder's button, with
     * the position captured when that row was bound.
     */
    private var mOnButtonClick: ((position: Int) -> Unit)? = null

    init {
        lifecycle.addObserver(this)
        // ON_DESTROY is the only event acted on; clear() disposes every held subscription but
        // leaves the container usable, so rows bound afterwards can still add new ones.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) mCompositeDisposable.clear()
        })
    }

    /**
     * The old subscription is disposed before the new one subscribes: disposing a view's click
     * subscription clears the view's click listener, the new one's too once it is set.
     */
    private fun replaceClicks(old: Disposable?, new: () -> Disposable): Disposable {
        // CompositeDisposable.remove also disposes what it removes, so the old subscription stops
        // here; on a holder's first bind old is null and this step is skipped.
        old?.let { mCompositeDisposable.remove(it) }
        return new().also { mCompositeDisposable.add(it) }
    }

    override fun getItemViewType(position: Int): Int {
        // The first matching flag wins, so the order of checks is a priority: an item flagged both
        // isHeaderTitleItem and isServiceItem becomes BLUE_TITLE_ITEM. An item with none of the
        // flags falls back to ACTION_TITLE_ITEM, the same type as isActionItem.
        return when {
            mItems[position].isHeaderTitleItem -> BLUE_TITLE_ITEM
            mItems[position].isFlowActionTitleItem -> SIDE_MENU_ALL_ACTION_TITLE_ITEM
            mItems[position].isActionItem -> ACTION_TITLE_ITEM
            mItems[position].isBottomActionItem -> SIDE_MENU_BOTTOM_ALL_ACTION_ITEM
            mItems[position].isServiceItem -> SERVICE_ITEM
            mItems[position].isRegistrationItem -> REGISTRATION_ITEM
            mItems[position].isShimmeringItem -> SHIMMERING_ITEM
            else -> ACTION_TITLE_ITEM
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        // Each view type must map to the layout whose ids the matching holder in getViewHolder
        // looks up, since every holder resolves its views with findViewById in its field
        // initializers.
        return when (viewType) {
            BLUE_TITLE_ITEM -> R.layout.item_blue_title
            SIDE_MENU_ALL_ACTION_TITLE_ITEM -> R.layout.item_side_menu_all_action_title
            ACTION_TITLE_ITEM -> R.layout.item_side_menu_world
            SIDE_MENU_BOTTOM_ALL_ACTION_ITEM -> R.layout.item_side_menu_bottom_all_action
            SERVICE_ITEM -> R.layout.item_side_menu_services
            REGISTRATION_ITEM -> R.layout.item_side_menu_service_enter_to_bankapp
            SHIMMERING_ITEM -> R.layout.item_profile_shimmering
            else -> R.layout.item_side_menu_world
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<SideMenuAllActionsItem> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(itemView: View, viewType: Int): BaseViewHolder<SideMenuAllActionsItem> {
        return when (viewType) {
            BLUE_TITLE_ITEM -> BlueTitleHolder(itemView)
            SIDE_MENU_ALL_ACTION_TITLE_ITEM -> FlowActionTlitleHolder(itemView)
            ACTION_TITLE_ITEM -> FlowActionHolder(itemView)
            SIDE_MENU_BOTTOM_ALL_ACTION_ITEM -> BottomAllActionHolder(itemView)
            SERVICE_ITEM -> Services(itemView)
            REGISTRATION_ITEM -> Registration(itemView)
            SHIMMERING_ITEM -> Shimmering(itemView)
            else -> BlueTitleHolder(itemView)
        }
    }

    fun setButtonClickListener(onButtonClick: ((itemPosition: Int) -> Unit)?) {
        mOnButtonClick = onButtonClick
    }

    /**
     * A new TitlesDiff is returned on each call; being an inner class, it keeps a reference to
     * this adapter.
     */
    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    inner class BlueTitleHolder(private val itemsView: View) : BaseViewHolder<SideMenuAllActionsItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.blue_header_title)
        private val mLayout: FrameLayout = itemsView.findViewById(R.id.blue_header_layout)
        /**
         * The inflated background is saved once per holder, before any bind can replace it with
         * white, so a reused holder can restore it later.
         */
        private val mDefaultBackground = mLayout.background?.constantState?.newDrawable()

        override fun bind(data: SideMenuAllActionsItem, itemPosition: Int) {
            mTitle.text = data.commonTitle
            // A flagged row gets solid white; otherwise a fresh drawable is built from the saved
            // state on every bind, and a layout inflated without a background ends up with none.
            if (data.isBackground)
                mLayout.setBackgroundColor(ContextCompat.getColor(itemsView.context, R.color.white))
            else
                mLayout.background = mDefaultBackground?.constantState?.newDrawable()
        }
    }

    inner class FlowActionTlitleHolder(itemsView: View) : BaseViewHolder<SideMenuAllActionsItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.side_menu_all_action_title)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.side_menu_all_action_image)

        override fun bind(data: SideMenuAllActionsItem, itemPosition: Int) {
            mTitle.text = data.commonTitle
            // A null image resource sets a null drawable, so a reused holder does not keep the
            // previous row's image.
            mImage.setImageDrawable(data.actionButtonsItemImage?.let {
                ContextCompat.getDrawable(mImage.context, it)
            })
        }
    }

    inner class FlowActionHolder(private val itemsView: View) : BaseViewHolder<SideMenuAllActionsItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.side_menu_action_name)
        private val mNewTitle: AppCompatTextView = itemsView.findViewById(R.id.side_menu_action_new_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.side_menu_action_message)
        private val mButton: BranotecButtonView = itemsView.findViewById(R.id.side_menu_loan_button)
        private val mShadowLayout: ShadowLayout = itemsView.findViewById(R.id.side_menu_shadow_button)
        private val mNewTitleImage: AppCompatImageView = itemsView.findViewById(R.id.side_menu_action_new_title_image)
        private var mClicks: Disposable? = null


        override fun bind(data: SideMenuAllActionsItem, itemPosition: Int) {

            mTitle.text =  data.commonTitle

            // A null or empty buttonText hides both the button and its shadow wrapper together;
            // any text shows both.
            data.buttonText.let {
            if (it.isNullOrEmpty()) {
                mButton.visibility = View.GONE
                mShadowLayout.visibility = View.GONE
            } else {
                mButton.setText(data.buttonText.toString())
                mButton.visibility = View.VISIBLE
                mShadowLayout.visibility = View.VISIBLE
            }
             }

            if (data.flowSubTitle.isNullOrEmpty()){
                mSubTitle.visibility = View.GONE
            } else {
                mSubTitle.text = data.flowSubTitle
                mSubTitle.visibility = View.VISIBLE
             }

            if (data.newTextAppear.isNullOrEmpty())
                mNewTitleImage.gone() else mNewTitleImage.visible()

            // Taps on the whole row go through throttleFirst: the first click passes and further
            // clicks within Constants.BUTTON_DURATION milliseconds are dropped. The lambda
            // captures this bind's data, which is why the subscription is replaced on each bind
            // rather than made once.
            mClicks = replaceClicks(mClicks) { RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe(
                    { flowActionSelection?.invoke(data) }
                ) }
            // The inner button reports the same item to the same flowActionSelection, through the
            // onClick helper that takes the adapter's lifecycle.
            mButton.onClick(lifecycle) { flowActionSelection?.invoke(data) }
        }
    }


    inner class BottomAllActionHolder(private val itemsView: View) : BaseViewHolder<SideMenuAllActionsItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.side_menu_all_action_bottom_title)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.side_menu_all_action_bottom_image)
        private var mClicks: Disposable? = null

        override fun bind(data: SideMenuAllActionsItem, itemPosition: Int) {
            mTitle.text = data.commonTitle
            mImage.setImageDrawable(data.actionButtonsItemImage?.let {
                ContextCompat.getDrawable(mImage.context, it)
            })
            // Same throttled whole-row click as FlowActionHolder; this row kind has no separate
            // button.
            mClicks = replaceClicks(mClicks) { RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe(
                    { flowActionSelection?.invoke(data) }
                ) }
        }
    }

    inner class TitlesDiff : BaseDiffUtil<SideMenuAllActionsItem>() {

        /**
         * Rows are matched only by commonTitle, so two items with the same title, including two
         * with null titles, count as the same item, and a renamed row counts as one removal plus
         * one insertion.
         */
        override fun itemsSame(oldItem: SideMenuAllActionsItem, newItem: SideMenuAllActionsItem): Boolean = oldItem.commonTitle == newItem.commonTitle

    }

    inner class Services(private val itemsView: View) : BaseViewHolder<SideMenuAllActionsItem>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.side_menu_services_title)
        private val mDescription: AppCompatTextView = itemsView.findViewById(R.id.side_menu_services_sub_title)
        private val mSwitch: SmallAnimatedSwitchButton = itemsView.findViewById(R.id.side_menu_services_switch_button)
        private val mLayout: ConstraintLayout = itemsView.findViewById(R.id.side_menu_services_layout)
        private val mComment: AppCompatTextView = itemsView.findViewById(R.id.side_menu_services_comment)
        private val mCommentShimmer: ShimmerTextView = itemsView.findViewById(R.id.side_menu_services_comment_shimmer)
        private val mButton: AppCompatTextView = itemsView.findViewById(R.id.side_menu_services_button)
        private val mLine: View = itemsView.findViewById(R.id.side_menu_line)
        private val mLottie: LottieAnimationView = itemsView.findViewById(R.id.side_menu_services_loading_lottie)
        private var mClicks: Disposable? = null

        override fun bind(data: SideMenuAllActionsItem, itemPosition: Int) {

            mTitle.text = data.commonTitle

            if (data.flowSubTitle.isNullOrEmpty()) {
                mDescription.visibility = View.GONE
            } else {
                mDescription.text = data.flowSubTitle
                mDescription.visibility = View.VISIBLE
            }

            data.isCheck?.let {
                mSwitch.setChecked(it)
            }

            // An empty comment also clears the text, which matters further down: the shimmer block
            // hides mComment whenever its text is empty.
            if (data.comment.isNullOrEmpty()) {
                mComment.visibility = View.GONE
                mComment.text = ""
            } else {
                // error only changes the comment color: colorPrimary for errors,
                // forex_condition_text_color otherwise.
                if (data.error) {
                    mComment.visibility = View.VISIBLE
                    mComment.text = data.comment
                    mComment.setTextColor(ContextCompat.getColor(itemsView.context, R.color.colorPrimary))
                } else {
                    mComment.visibility = View.VISIBLE
                    mComment.text = data.comment
                    mComment.setTextColor(ContextCompat.getColor(itemsView.context, R.color.forex_condition_text_color))
                }
            }

            // isBackground picks a grey or white background and a divider visibility, but the
            // divider choice is overwritten by the position check just below.
            if (data.isBackground) {
                mLayout.setBackgroundColor(ContextCompat.getColor(itemsView.context, R.color.grey_bg_intro))
                mLine.visibility = View.INVISIBLE
            } else {
                mLayout.setBackgroundColor(ContextCompat.getColor(itemsView.context, R.color.white))
                mLine.visibility = View.VISIBLE
            }

            // The last two positions hide the divider: with itemCount 10, positions 8 and 9 get
            // INVISIBLE and 0 to 7 get VISIBLE. itemCount is read at bind time, so rows bound
            // before items were appended keep their divider state until rebound.
            if (itemPosition >= itemCount - 2) {
                mLine.visibility = View.INVISIBLE
            } else {
                mLine.visibility = View.VISIBLE
            }

            // A null isCheck means no switch: the comment is forced visible in colorPrimary, even
            // when empty. setText with a null comment leaves empty text, so when shimmer is off
            // the block at the end hides it again.
            if (data.isCheck == null) {
                mComment.visibility = View.VISIBLE
                mComment.text = data.comment
                mComment.setTextColor(ContextCompat.getColor(itemsView.context, R.color.colorPrimary))
                mSwitch.visibility = View.GONE
            } else {
                mSwitch.visibility = View.VISIBLE
            }

            // The button subscription passes the position captured at this bind, not the holder's
            // current adapter position.
            if (data.buttonText?.isNotEmpty() == true) {
                mButton.text = data.buttonText
                mButton.visible()
                mClicks = replaceClicks(mClicks) { RxView.clicks(mButton).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                    .subscribe {
                        mOnButtonClick?.invoke(itemPosition)
                    } }
            } else {
                mButton.gone()
            }

            // A null playLottie leaves the switch and animation as they were. true hides the
            // switch with INVISIBLE, keeping its space, while the loader plays; false cancels the
            // animation and posts the swap back, so it runs on a later pass of the main thread
            // rather than inside this bind.
            data.playLottie?.let {
                if (it){
                    mSwitch.visibility = View.INVISIBLE
                    mLottie.playAnimation()
                    mLottie.visibility = View.VISIBLE
                }
                else {
                    mLottie.cancelAnimation()
                    mLottie.post {
                        mLottie.visibility = View.GONE
                        mSwitch.visibility = View.VISIBLE
                    }
                }
            }

            // While shimmering, the placeholder covers the comment, which is made INVISIBLE so it
            // keeps its space; when shimmering stops, mComment's visibility follows whether it
            // holds text, overriding the earlier branches.
            if(data.startShimmer){
                mCommentShimmer.startShimmering()
                mCommentShimmer.visible()
                mComment.invisible()
            }else{
                mCommentShimmer.stopShimmering()
                mCommentShimmer.gone()
                if(mComment.text.isEmpty()){
                    mComment.gone()
                }else{
                    mComment.visible()
                }
            }

            // The switch description joins title and subtitle; orEmpty keeps a null subtitle from
            // appearing as the word null.
            mSwitch.setDescription("${data.commonTitle} ${data.flowSubTitle.orEmpty()}")

            // Switch taps report the item and its bound position through serviceSelection, via the
            // setOnClickListener helper that takes the adapter's lifecycle.
            mSwitch.setOnClickListener(lifecycle) { serviceSelection?.invoke(data, itemPosition) }
        }
    }

    inner class Registration(private val itemsView: View) : BaseViewHolder<SideMenuAllActionsItem>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.side_menu_service_title)
        private val mRegistration: AppCompatTextView = itemsView.findViewById(R.id.side_menu_service_insert_to_app)
        private val mComment: AppCompatTextView = itemsView.findViewById(R.id.side_menu_service_comment)
        private val mButton: AppCompatButton = itemsView.findViewById(R.id.side_menu_service_change)
        private var mClicks: Disposable? = null


        override fun bind(data: SideMenuAllActionsItem, itemPosition: Int) {
            // An empty title is hidden here, and any other title is shown.
            if (data.commonTitle.isNullOrEmpty()) {
                mTitle.visibility = View.GONE
            } else {
                mTitle.visibility = View.VISIBLE
            }
            mTitle.text = data.commonTitle
            mRegistration.text = data.flowSubTitle
            mButton.text = data.buttonText
            mComment.text = data.comment
            // The button's accessibility text combines the button text, title and subtitle in that
            // order.
            mButton.contentDescription = "${data.buttonText} ${data.commonTitle} ${data.flowSubTitle}"
            if (data.blueMark!!)
                mRegistration.setTextColor(ContextCompat.getColor(mRegistration.context, R.color.forex_condition_text_color))
            else
                mRegistration.setTextColor(ContextCompat.getColor(mRegistration.context, R.color.colorAccent))

            // Registration taps go to serviceSelection, the same callback a Services switch uses,
            // throttled like the other rows and with the position captured at bind.
            mClicks = replaceClicks(mClicks) { RxView.clicks(mButton).throttleFirst(Constants.BUTTON_DURATION,TimeUnit.MILLISECONDS)
                .subscribe{
                    serviceSelection?.invoke(data, itemPosition)
                } }

        }
    }

    inner class Shimmering(private val itemsView: View) : BaseViewHolder<SideMenuAllActionsItem>(itemsView) {

        private val mShimmerTitle: ShimmerTextView = itemsView.findViewById(R.id.profile_shimmer_title)
        private val mShimmerSubtitle: ShimmerTextView = itemsView.findViewById(R.id.profile_shimmer_sub_title)

        override fun bind(data: SideMenuAllActionsItem, itemPosition: Int) {
            // Both placeholders are stopped explicitly when the flag is off, because a recycled
            // holder may still be shimmering from the item it showed before.
            if(data.startShimmer){
                mShimmerTitle.startShimmering()
                mShimmerSubtitle.startShimmering()
            }else{
                mShimmerTitle.stopShimmering()
                mShimmerSubtitle.stopShimmering()
            }
        }
    }
}
