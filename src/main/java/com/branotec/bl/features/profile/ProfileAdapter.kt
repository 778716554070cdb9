/*
 * Feeds a RecyclerView of profile and settings rows: each ProfileItem's dataType picks both a
 * layout and a matching inner view holder, and a missing dataType falls back to the shimmering
 * placeholder. Each holder refills its views from the item on every bind and turns taps into
 * callbacks: click with a ClickFlow kind and the position, serviceSelection for switches and
 * promotional-mail buttons, or the position-only listener set through setButtonClickListener. Tap
 * streams are throttled by BUTTON_DURATION and kept in per-holder containers, which the
 * adapter-wide container owns. The adapter observes the lifecycle it is given, and on ON_DESTROY
 * it disposes those subscriptions and drops click and serviceSelection, so later taps report
 * nothing.
 */
package com.branotec.bl.features.profile

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.soltefen.mobile.Glassbox
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow.INFO_CLICK
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow.ITEM_CLICK
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow.LEFT_CLICK
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow.RIGHT_CLICK
import com.branotec.bl.model.response.profile.ProfileItem
import com.branotec.networkmanager.Constants.BUTTON_DURATION
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The lifecycle is observed by the adapter (see init) and is also handed to the switch widgets.
 * click and serviceSelection may be null; every call site uses ?.invoke, so a null callback turns
 * the matching taps into no-ops.
 */
class ProfileAdapter(val lifecycle: Lifecycle, click: ((ProfileItem, ClickFlow, Int) -> Unit)?, internal var serviceSelection: ((ProfileItem, Int) -> Unit)?) : BaseRecyclerAdapter<ProfileItem, BaseViewHolder<ProfileItem>, ProfileAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Holders read this property when a tap happens, not when they bind, so once clean() sets it
     * to null every later tap reports nothing. Because the setter is private, clean() is the only
     * place in this class that changes it after construction.
     */
    var click = click
        private set

    /**
     * Receives only the adapter position. The services and quick-glance rows use it when their
     * button belongs to an item that is not a promotional-mail item.
     */
    private var mOnButtonClick: ((Int) -> Unit)? = null

    /**
     * Holds each holder's container of tap subscriptions, which its next bind clears, and the copy
     * confirmations' delays. All are released by clean() on ON_DESTROY.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * View types 0 to 12 and 14 each have their own layout. Type 13, and any other value, falls
     * back to the title layout, just as getViewHolder falls back to the title holder, so an
     * unknown type still gets a holder whose view ids exist in its layout.
     */
    override fun getLayoutId(type: Int) =
            when (type) {
                0 -> R.layout.item_profile_shimmering
                1 -> R.layout.item_profile_title
                2 -> R.layout.item_profile_contact
                3 -> R.layout.item_profile_operation
                4 -> R.layout.item_profile_separator
                5 -> R.layout.item_deposit_profile_error
                6 -> R.layout.item_profile_header
                7 -> R.layout.item_side_menu_services
                8 -> R.layout.item_profile_gender
                9 -> R.layout.item_profile_password
                10 -> R.layout.item_profile_default_account
                11 -> R.layout.item_profile_notification
                12 -> R.layout.item_otp_operation
                14 -> R.layout.item_side_menu_quick_glance
                else -> R.layout.item_profile_title
            }

    /**
     * A new TermDiff is returned on each call, so no diff state is shared between calls.
     */
    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    /**
     * Must stay in step with getLayoutId. Each holder looks up its views by id in the layout
     * chosen there, and assigns them to non-null properties. Pairing a type with a different
     * holder would therefore fail when the holder is built, because the views it looks for would
     * not be found.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<ProfileItem> {
        return when (viewType) {
            0 -> ProfileShimmeringViewHolder(view)
            1 -> ProfileTitleViewHolder(view)
            2 -> ProfileAccountContactsViewHolder(view)
            3 -> ProfileOperationViewHolder(view)
            4 -> ProfileSeparatorViewHolder(view)
            5 -> ProfileErrorViewHolder(view)
            6 -> ProfileHeaderViewHolder(view)
            7 -> ProfileServicesViewHolder(view)
            8 -> ProfileGenderViewHolder(view)
            9 -> ProfilePasswordViewHolder(view)
            10 -> ProfileDefaultViewHolder(view)
            11 -> NotificationViewHolder(view)
            12 -> OTPViewHolder(view)
            14 -> QuickGlanceViewHolder(view)
            else -> ProfileTitleViewHolder(view)
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<ProfileItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * itemsSame treats two items as the same only when both pos and isCheck match. A service row
     * at pos 3 whose isCheck flips from true to false is therefore not the same item as before,
     * even though its position is unchanged.
     */
    class TermDiff : BaseDiffUtil<ProfileItem>() {
        override fun itemsSame(oldT: ProfileItem, newT: ProfileItem): Boolean {
            return oldT.pos == newT.pos && oldT.isCheck == newT.isCheck
        }
    }

    /**
     * A null dataType maps to 0, which selects the shimmering placeholder layout and holder.
     */
    override fun getItemViewType(position: Int): Int = mItems[position].dataType ?: 0

    /**
     * Replaces any earlier listener. Passing null makes the non-promotional button taps in the
     * services and quick-glance rows do nothing.
     */
    fun setButtonClickListener(onButtonClick: ((Int) -> Unit)?) {
        mOnButtonClick = onButtonClick
    }

    /**
     * Shows either a large main title or a compact mini title with an optional subtitle. Which one
     * is chosen depends only on whether the item's title is null.
     */
    inner class ProfileTitleViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mMainGroup: Group = itemsView.findViewById(R.id.main_title_group)
        private val mMiniContainer: View = itemsView.findViewById(R.id.mini_title_container)
        private val mMainButtonGroup: Group = itemsView.findViewById(R.id.main_title_button_group)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_profile_main_title)
        private val mMiniTitle: AppCompatTextView = itemsView.findViewById(R.id.item_profile_mini_title)
        private val mMiniSubTitle: AppCompatTextView = itemsView.findViewById(R.id.item_profile_mini_sub_title)
        /**
         * This holds the RecyclerView.LayoutParams of the row's root ConstraintLayout, kept so
         * that each bind can set the row's top margin. The cast throws when the holder is built if
         * the title's parent is not a ConstraintLayout.
         */
        private val layoutParam = mTitle.parent.run { (this as ConstraintLayout).layoutParams as RecyclerView.LayoutParams }

        override fun bind(data: ProfileItem, position: Int) {
            // This reset comes first because holders are recycled. Without it, a row that once
            // received the 30dp margin would keep it when it is later rebound as a mini title or
            // at position 0.
            layoutParam.topMargin = dpToPx(0)
            // The button group is hidden on every bind, and nothing in this holder shows it again.
            gone(mMainButtonGroup)
            if (data.directionRtl) {
                mMiniTitle.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                mMiniTitle.textDirection = View.TEXT_DIRECTION_LTR
            }
            if (data.title != null) {
                mTitle.text = data.title
                visible(mMainGroup)
                gone(mMiniContainer)
                // Main titles after the first two positions get 30dp of space above them. For
                // example, a main title at position 1 keeps 0dp, while one at position 2 gets
                // 30dp.
                if (position > 1) layoutParam.topMargin = dpToPx(30)
            } else {
                mMiniTitle.text = data.miniTitle
                visible(mMiniContainer)
                gone(mMainGroup)
                // Only the mini-title branch touches the subtitle; the main-title branch hides the
                // whole mini container instead.
                if (data.subTitle != null) {
                    mMiniSubTitle.text = data.subTitle
                    visible(mMiniSubTitle)
                } else {
                    gone(mMiniSubTitle)
                }

            }
        }
    }

    /**
     * A non-null miniTitle turns the row into a single comment line. Otherwise the row shows the
     * name, description and image built from title and subTitle.
     */
    inner class ProfileAccountContactsViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mName: AppCompatTextView = itemsView.findViewById(R.id.profile_party_name)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.profile_party_list_comment)
        private val mDescription: AppCompatTextView = itemsView.findViewById(R.id.profile_party_description)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.profile_party_image)

        override fun bind(data: ProfileItem, position: Int) {
            val params = mDescription.layoutParams as ConstraintLayout.LayoutParams
            if (data.miniTitle != null) {
                mTitle.text = data.miniTitle
                visible(mTitle)
                gone(mName)
                gone(mDescription)
                gone(mImage)
            } else {
                mName.text = data.title
                mDescription.text = data.subTitle
                gone(mTitle)
                visible(mName)
                visible(mDescription)
                visible(mImage)
                // The last contact gets a 30dp description height instead of 20dp. The
                // comment-only branch leaves this height as the previous bind set it.
                if (data.isLast)
                    params.height = dpToPx(30)
                else
                    params.height = dpToPx(20)
            }
        }
    }

    /**
     * Binds one profile field with an optional action. The operationType value "copy", "pdf",
     * "contact", or one of the change and sso flows decides which action view is shown and what
     * its tap does.
     */
    inner class ProfileOperationViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.profile_operation_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.profile_operation_sub_title)
        private val mArrowOperation: AppCompatButton = itemsView.findViewById(R.id.profile_operation_button)
        private val mCopyOperation: AppCompatTextView = itemsView.findViewById(R.id.profile_copy_button)
        private val mPdfOperation: AppCompatTextView = itemsView.findViewById(R.id.profile_pdf_button)
        private val mCopyTitle: AppCompatTextView = itemsView.findViewById(R.id.profile_title_copy_button)
        private val mShimmer: ShimmerTextView = itemsView.findViewById(R.id.profile_operation_shimmer)
        private val mPassComment: AppCompatTextView = itemsView.findViewById(R.id.profile_operation_password_comment)
        private var mButtonConfig: BottomConfig? = null
        private var mPassContainer: LinearLayout = itemsView.findViewById(R.id.profile_operation_pass_container)
        /**
         * Holds only this holder's tap subscriptions. It is registered in the adapter-wide
         * container in init, so clean() disposes it. After that, anything added to it on a later
         * bind is disposed straight away.
         */
        private val mBindDisposable = CompositeDisposable()

        init {
            mCompositeDisposable.add(mBindDisposable)
        }

        override fun bind(data: ProfileItem, position: Int) {
            // Drops the previous item's tap subscriptions so that a recycled row never reports an
            // old item or position.
            mBindDisposable.clear()
            // Resets the views that only some branches change, so that every branch below starts
            // from the same state.
            gone(mPassContainer)
            gone(mCopyTitle)
            visible(mSubTitle)
            visible(mArrowOperation)
            // Margins and start constraints are edited on these objects and then applied together
            // at the end of bind.
            val params = mSubTitle.layoutParams as ConstraintLayout.LayoutParams
            val params1 = mTitle.layoutParams as ConstraintLayout.LayoutParams

            // An item with a button shows the pass container. miniTitle is shown as its comment
            // when present; without a button the comment and container stay hidden.
            if (data.button != null) {
                if (data.miniTitle != null) {
                    mPassComment.text = data.miniTitle
                    visible(mPassComment)
                } else {
                    gone(mPassComment)
                }
                val config = BottomButtonConfig
                        .Builder()
                        .setText(data.button ?: "")
                        .setStyle(R.style.FlowPreviousEnabledButton)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build()

                mButtonConfig = BottomConfig(config)
                visible(mPassContainer)
            } else {
                gone(mPassComment)
                gone(mPassContainer)
            }
            // Without a title, the subtitle gets equal 27dp margins above and below. With a title
            // it gets 9dp above and 25dp below.
            if (data.title == null) {
                gone(mTitle)
                params.topMargin = dpToPx(27)
                params.bottomMargin = dpToPx(27)
            } else {
                mTitle.text = data.title
                visible(mTitle)
                params.topMargin = dpToPx(9)
                params.bottomMargin = dpToPx(25)
                when (data.operationType) {
                    "pdf" -> {
                    }
                    "copy" -> {
                    }
                }
            }
            // The shimmer is stopped only if it is currently showing, so a holder that never
            // shimmered keeps the subtitle visible from the reset above. While shimmering, the
            // subtitle is INVISIBLE, so it keeps its space.
            if (data.updateShimmer) {
                mShimmer.startShimmering()
                visible(mShimmer)
                invisible(mSubTitle)
            } else if (mShimmer.visibility == View.VISIBLE) {
                mShimmer.stopShimmering()
                gone(mShimmer)
                visible(mSubTitle)
            }
            mSubTitle.text = data.subTitle
            // This only marks the view as sensitive. A recycled holder later bound to an item with
            // hideGlassBox false is not changed back here.
            if (data.hideGlassBox) {
                Glassbox.setViewAsSensitive(mSubTitle)
            }
            // hasError styles the subtitle as an error at 15sp; otherwise it uses colorAccent at
            // 17sp. The copy branch below sets the size again from a different flag.
            if (data.hasError) {
                mSubTitle.setTextColor(ContextCompat.getColor(mSubTitle.context, R.color.side_menu_all_actions_button_text_color))
                mSubTitle.textSize = 15f
            } else {
                mSubTitle.setTextColor(ContextCompat.getColor(mSubTitle.context, R.color.colorAccent))
                mSubTitle.textSize = 17f
            }
            when (data.operationType) {
                "copy" -> {
                    // Copy without a title: the subtitle text moves into mCopyTitle, which becomes
                    // the tap target, and the separate copy button is hidden.
                    if (data.title == null) {
                        gone(mSubTitle)
                        visible(mCopyTitle)
                        gone(mCopyOperation)
                        mCopyTitle.text = data.subTitle
                        mCopyTitle.labelFor = mCopyOperation.id
                    } else {
                        visible(mCopyOperation)
                        mCopyOperation.text = data.operation
                        visible(mSubTitle)
                        params.startToEnd = mCopyOperation.id
                        params1.startToEnd = mCopyOperation.id
                        mTitle.labelFor = mCopyOperation.id
                    }
                    gone(mArrowOperation)
                    gone(mPdfOperation)
                    // Both copy views are subscribed whatever the branch, but a GONE view receives
                    // no taps, so only the visible one can trigger copy. Taps that come less than
                    // BUTTON_DURATION ms after an accepted tap are dropped.
                    mBindDisposable.add(RxView.clicks(mCopyOperation)
                            .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe({ copy(mCopyOperation, data, position) }))
                    mBindDisposable.add(RxView.clicks(mCopyTitle)
                            .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe({ copy(mCopyTitle, data, position) }))
                    // For copy rows the error flag, not hasError, sets the final size. For
                    // example, error true with hasError false ends at 15sp, but in colorAccent.
                    if (data.error) {
                        mSubTitle.textSize = 15f
                    } else {
                        mSubTitle.textSize = 17f
                    }
                }
                "pdf" -> {
                    // Pdf rows show only the pdf action view. Its tap reports INFO_CLICK, and both
                    // texts are constrained to start at its end and act as its accessibility
                    // labels.
                    gone(mArrowOperation)
                    gone(mCopyOperation)
                    visible(mPdfOperation)
                    mPdfOperation.text = data.operation
                    mSubTitle.labelFor = mPdfOperation.id
                    mTitle.labelFor = mPdfOperation.id
                    params.startToEnd = mPdfOperation.id
                    params1.startToEnd = mPdfOperation.id
                    mBindDisposable.add(RxView.clicks(mPdfOperation)
                            .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe({ click?.invoke(data, INFO_CLICK, position) }))
                }
                "contact" -> {
                    // Contact rows reuse the arrow button, labelled with the operation text, and
                    // report INFO_CLICK when it is tapped.
                    mArrowOperation.text = data.operation
                    gone(mCopyOperation)
                    gone(mPdfOperation)
                    visible(mArrowOperation)
                    params.startToEnd = mArrowOperation.id
                    params1.startToEnd = mArrowOperation.id
                    mBindDisposable.add(RxView.clicks(mArrowOperation)
                            .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe({ click?.invoke(data, INFO_CLICK, position) }))
                    mTitle.labelFor = mArrowOperation.id
                }
                "change_phone_number",
                "sso",
                "change_address" -> {
                    // These three flows share one look. The arrow's content description joins
                    // subTitle and the button text with a comma: subTitle "050" and operation
                    // "Change" give "050, Change".
                    visible(mArrowOperation)
                    mArrowOperation.text = data.operation
                    gone(mCopyOperation)
                    gone(mPdfOperation)
                    mSubTitle.labelFor = mArrowOperation.id
                    mTitle.labelFor = mArrowOperation.id
                    mArrowOperation.contentDescription = (data.subTitle + ", " + mArrowOperation.text)
                    params.startToEnd = mArrowOperation.id
                    params1.startToEnd = mArrowOperation.id
                    mBindDisposable.add(RxView.clicks(mArrowOperation)
                            .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe({ click?.invoke(data, INFO_CLICK, position) }))
                }
                else -> {
                    // Any other operationType, including null, shows no action view and subscribes
                    // no tap.
                    gone(mCopyOperation)
                    gone(mPdfOperation)
                    gone(mArrowOperation)
                }
            }

            // Assigning the params back makes the views lay out again with the margins and
            // constraints chosen above.
            mTitle.layoutParams = params1
            mSubTitle.layoutParams = params

        }

        // Shows a confirmation icon and text for two seconds, then restores the original look
        private fun copy(view: TextView, item: ProfileItem, position: Int) {
            // The text shown before the swap is captured here, so the delayed restore puts back
            // exactly that text.
            val txt = view.text
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_check, 0)
            view.text = item.tempButton
            // The restore runs 2000 ms later on the main thread. It is held in the adapter-wide
            // container rather than mBindDisposable, so a rebind does not cancel it, but clean()
            // does.
            Observable.just(position)
                    .delay(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_copy, 0)
                        view.text = txt
                    }
                    .run { mCompositeDisposable.add(this) }

            // The tap is reported immediately, while the confirmation is still showing.
            click?.invoke(item, INFO_CLICK, position)
        }
    }

    /**
     * A fixed one-action row: an arrow button, a title and a subtitle, with the same subtitle
     * error styling as the operation rows.
     */
    inner class OTPViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        /**
         * The container is created and added to the adapter-wide container in one step, so clean()
         * disposes it together with the others. The holders below use the same pattern.
         */
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.otp_operation_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.otp_operation_sub_title)
        private val mArrowOperation: AppCompatButton = itemsView.findViewById(R.id.otp_operation_button)

        override fun bind(data: ProfileItem, position: Int) {
            // Clearing before adding keeps at most one live tap subscription for this holder.
            mBindDisposable.clear()

            mArrowOperation.text = data.operation
            // Each bind replaces the throttled tap subscription, which reports INFO_CLICK with this
            // item and position.
            mBindDisposable.add(RxView.clicks(mArrowOperation)
                    .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe({ click?.invoke(data, INFO_CLICK, position) }))
            mTitle.text = data.title
            mSubTitle.text = data.subTitle
            // As in the operation rows, the subtitle is only ever marked sensitive, never
            // unmarked.
            if (data.hideGlassBox) {
                Glassbox.setViewAsSensitive(mSubTitle)
            }
            // hasError gives 15sp in side_menu_all_actions_button_text_color; otherwise the
            // subtitle is 17sp in colorAccent.
            if (data.hasError) {
                mSubTitle.setTextColor(ContextCompat.getColor(mSubTitle.context, R.color.side_menu_all_actions_button_text_color))
                mSubTitle.textSize = 15f
            } else {
                mSubTitle.setTextColor(ContextCompat.getColor(mSubTitle.context, R.color.colorAccent))
                mSubTitle.textSize = 17f
            }
        }
    }

    /**
     * This holder never reads the item's fields; binding only forces the separator to be visible.
     */
    inner class ProfileSeparatorViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mSeparator: View = itemsView.findViewById(R.id.profile_separator)

        override fun bind(data: ProfileItem, position: Int) {
            visible(mSeparator)
        }
    }

    /**
     * Placeholder row for type 0, which includes items whose dataType is null. Both shimmers are
     * started again on every bind.
     */
    inner class ProfileShimmeringViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mShimmerTitle: ShimmerTextView = itemsView.findViewById(R.id.profile_shimmer_title)
        private val mShimmerSubTitle: ShimmerTextView = itemsView.findViewById(R.id.profile_shimmer_sub_title)

        override fun bind(data: ProfileItem, position: Int) {
            mShimmerTitle.startShimmering()
            mShimmerSubTitle.startShimmering()
        }
    }

    /**
     * The error line is always 70dp high with right-aligned, vertically centred text.
     */
    inner class ProfileErrorViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mLineError: AppCompatTextView = itemsView.findViewById(R.id.deposits_world_line_error)

        override fun bind(data: ProfileItem, position: Int) {
            mLineError.text = data.title
            mLineError.layoutParams.height = dpToPx(70)
            mLineError.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            // errorInRed chooses side_menu_all_actions_button_text_color; otherwise the text uses
            // colorAccent.
            mLineError.setTextColor(ContextCompat.getColor(mLineError.context, if (data.errorInRed) R.color.side_menu_all_actions_button_text_color else R.color.colorAccent))
        }
    }

    /**
     * Shows title and subtitle above an avatar icon.
     */
    inner class ProfileHeaderViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.profile_header_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.profile_header_sub_title)
        private val mIcon: AppCompatImageView = itemsView.findViewById(R.id.profile_header_image)

        override fun bind(data: ProfileItem, position: Int) {
            mTitle.text = data.title
            mSubTitle.text = data.subTitle
            // The icon follows the global StaticDataManager.isMale flag rather than the item, so
            // it changes only when that flag changes and the row is bound again.
            mIcon.setImageResource(if (StaticDataManager.isMale) R.drawable.ic_man else R.drawable.ic_woman)
        }
    }

    /**
     * Two-option gender picker. The item's isMale decides which option appears selected, and each
     * tap reports only a change of choice.
     */
    inner class ProfileGenderViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }
        private val mManIcon: AppCompatImageView = itemsView.findViewById(R.id.profile_gender_man)
        private val mManLayoutBtn: ClickableLinearLayout = itemsView.findViewById(R.id.profile_gender_man_layout)
        private val mWomanLayoutBtn: ClickableLinearLayout = itemsView.findViewById(R.id.profile_gender_woman_layout)
        private val mWomanIcon: AppCompatImageView = itemsView.findViewById(R.id.profile_gender_woman)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.profile_gender_title)
        private val mComment: AppCompatTextView = itemsView.findViewById(R.id.profile_gender_comment)
        private val mError: AppCompatTextView = itemsView.findViewById(R.id.profile_gender_error)
        private val mManText: AppCompatTextView = itemsView.findViewById(R.id.profile_gender_man_title)
        private val mWomanText: AppCompatTextView = itemsView.findViewById(R.id.profile_gender_woman_title)

        override fun bind(data: ProfileItem, position: Int) {
            mBindDisposable.clear()
            mTitle.text = data.title
            // The comment line is shown only when subTitle is present.
            if (data.subTitle != null) {
                mComment.text = data.subTitle
                visible(mComment)
            } else {
                gone(mComment)
            }
            // The error line takes its text from miniTitle and is shown only when hasError is set.
            if (data.hasError) {
                mError.text = data.miniTitle
                visible(mError)
            } else {
                gone(mError)
            }
            // Each branch sets isSelected and the content description as a side effect, then
            // yields the drawable. The chosen option gets its border icon, isSelected true and the
            // "chosen" prefix. For example, isMale true gives ic_man_border for the man option and
            // ic_woman for the woman option.
            mManIcon.setImageResource(if (data.isMale) {
                mManIcon.isSelected = true
                mManIcon.contentDescription = (itemView.context.getString(R.string.accessibility_chosen) + ", " + itemView.context.getString(R.string.general_setting_gender))
                R.drawable.ic_man_border
            } else {
                mManIcon.isSelected = false
                mManIcon.contentDescription = (itemView.context.getString(R.string.general_setting_gender))
                R.drawable.ic_man
            }
            )
            mWomanIcon.setImageResource(if (data.isMale) {
                mWomanIcon.isSelected = false
                mWomanIcon.contentDescription = (itemView.context.getString(R.string.general_setting_gender))
                R.drawable.ic_woman
            } else {
                mWomanIcon.isSelected = true
                mWomanIcon.contentDescription = (itemView.context.getString(R.string.accessibility_chosen) + ", " + itemView.context.getString(R.string.general_setting_gender))
                R.drawable.ic_woman_border
            }
            )
            // Both labels are read from the static text store on every bind.
            mManText.text = StaticDataManager.getStaticText(2535)
            mWomanText.text = StaticDataManager.getStaticText(2536)

            // Tapping woman while isMale is true sends LEFT_CLICK. Tapping man while isMale is
            // false sends RIGHT_CLICK. Tapping the option that is already chosen sends nothing.
            mBindDisposable.addAll(
                    RxView.clicks(mWomanLayoutBtn)
                            .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe({ if (data.isMale) click?.invoke(data, LEFT_CLICK, position) }),
                    RxView.clicks(mManLayoutBtn)
                            .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe({ if (!data.isMale) click?.invoke(data, RIGHT_CLICK, position) })
            )

        }
    }

    /**
     * A service row with an optional switch, action button, comment and loading animation. Taps go
     * to serviceSelection or to the position-only button listener.
     */
    inner class ProfileServicesViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }
        private val mSwitch = itemView.findViewById<SmallAnimatedSwitchButton>(R.id.side_menu_services_switch_button)
        private val mTitle = itemView.findViewById<AppCompatTextView>(R.id.side_menu_services_title)
        private val mDescription = itemView.findViewById<AppCompatTextView>(R.id.side_menu_services_sub_title)
        private val mComment = itemView.findViewById<AppCompatTextView>(R.id.side_menu_services_comment)
        private val mCommentShimmer: ShimmerTextView = itemsView.findViewById(R.id.side_menu_services_comment_shimmer)
        private val mButton = itemView.findViewById<AppCompatTextView>(R.id.side_menu_services_button)
        private val mLine = itemView.findViewById<View>(R.id.side_menu_line)
        private val mLottie = itemView.findViewById<LottieAnimationView>(R.id.side_menu_services_loading_lottie)

        override fun bind(data: ProfileItem, position: Int) {
            mBindDisposable.clear()
            // Each bind starts from a known state: the line is invisible and the loading animation
            // is hidden. Later steps may show the animation again.
            mLine.visibility = View.INVISIBLE
            mTitle.text = data.title
            mLottie.visibility = View.GONE
            // A null or empty subTitle hides the description instead of showing blank space.
            if (data.subTitle.isNullOrEmpty()) {
                mDescription.visibility = View.GONE
            } else {
                mDescription.text = data.subTitle
                mDescription.visibility = View.VISIBLE
            }
            // A null or empty miniTitle hides the comment. error or hasError gives 15sp in
            // colorPrimary; otherwise the comment is 17sp in forex_condition_text_color.
            if (data.miniTitle.isNullOrEmpty()) {
                mComment.visibility = View.GONE
            } else if (data.error || data.hasError) {
                mComment.visibility = View.VISIBLE
                mComment.text = data.miniTitle
                mComment.textSize = 15f
                mComment.setTextColor(ContextCompat.getColor(mComment.context, R.color.colorPrimary))
            } else {
                mComment.visibility = View.VISIBLE
                mComment.text = data.miniTitle
                mComment.textSize = 17f
                mComment.setTextColor(ContextCompat.getColor(mComment.context, R.color.forex_condition_text_color))
            }
            // The last row hides its comment but keeps its space, overriding the styling above.
            if (data.isLast) {
                mComment.visibility = View.INVISIBLE
            }
            // A null isCheck means the row has no switch.
            if (data.isCheck != null) {
                mSwitch.setChecked(data.isCheck!!)
                mSwitch.visibility = View.VISIBLE
            } else {
                mSwitch.visibility = View.GONE
            }
            // For a promotional-mail item, the button goes through serviceSelection with
            // buttonClicked set to true only for the duration of that call, while switch taps
            // reach the same callback with the flag false. Other items send just the position to
            // mOnButtonClick.
            if (data.button?.isNotEmpty() == true) {
                mButton.text = data.button
                visible(mButton)
                mBindDisposable.add(RxView.clicks(mButton)
                        .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe({ if (data.isPromotionalMail) {
                            data.buttonClicked = true
                            serviceSelection?.invoke(data, position)
                            data.buttonClicked = false
                        } else {
                            mOnButtonClick?.invoke(position)
                        }})
                )
            } else {
                gone(mButton)
            }

            // playLottie true replaces the switch with the loading animation, keeping the switch's
            // space, and hides the comment. false stops the animation and shows the switch, even
            // if a null isCheck hid it above. null leaves the state set earlier in bind.
            if (data.playLottie != null) {
                if (data.playLottie!!) {
                    mSwitch.visibility = View.INVISIBLE
                    mLottie.playAnimation()
                    mLottie.visibility = View.VISIBLE
                    mComment.visibility = View.INVISIBLE
                } else {
                    mLottie.cancelAnimation()
                    mLottie.visibility = View.GONE
                    mSwitch.visibility = View.VISIBLE
                }
            }

            // The switch receives the adapter's lifecycle along with its handler. The handler
            // reads serviceSelection when the tap happens and passes it this item and position.
            mSwitch.setOnClickListener(lifecycle) {
                serviceSelection?.invoke(data, position)
            }


            // The title and description are set as labels for the switch's inner control, so
            // accessibility services announce them together with it.
            with(mTitle) {
                labelFor = mSwitch.getSwitchId()
            }
            with(mDescription) {
                labelFor = mSwitch.getSwitchId()
            }

            // This runs last, so the shimmer decision overrides the comment visibility set above.
            // When not shimmering, the comment keeps whatever visibility it had before.
            if (data.updateShimmer) {
                mCommentShimmer.startShimmering()
                visible(mCommentShimmer)
                invisible(mComment)
            } else {
                mCommentShimmer.stopShimmering()
                gone(mCommentShimmer)
            }
        }
    }

    /**
     * Updates only the first row of type 10 in place and redraws just that index. If no such row
     * exists, nothing changes. Setting blueMark to true makes the holder colour the account name
     * with forex_condition_text_color.
     */
    fun changeDefaultAccountCell(newDefaultAccountName: String, newDefaultAccountNum : String) {
        mItems.forEachIndexed { index, item ->
            if(item.dataType ==10 ) {
                item.blueMark = true
                item.currentDefaultAccountName = newDefaultAccountName
                item.currentDefaultAccountNumber = newDefaultAccountNum
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Shows the current default account and, when enabled, a button to change it.
     */
    inner class ProfileDefaultViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }

        private val mCellTitle = itemView.findViewById<AppCompatTextView>(R.id.profile_default_account_title)
        private val mAccountName = itemView.findViewById<AppCompatTextView>(R.id.profile_default_account_name)
        private val mChangeBtn = itemView.findViewById<AppCompatButton>(R.id.profile_default_account_button)

        override fun bind(data: ProfileItem, position: Int) {
            mBindDisposable.clear()

            mCellTitle.text = data.title
            mChangeBtn.text = data.operation
            // The name and number are joined by one space: "Main" and "123" give "Main 123".
            mAccountName.text = data.currentDefaultAccountName + " " + data.currentDefaultAccountNumber
            // A null blueMark counts as false.
            if (data.blueMark != null && data.blueMark!!) {
                mAccountName.setTextColor(ContextCompat.getColor(mAccountName.context, R.color.forex_condition_text_color))
            } else {
                mAccountName.setTextColor(ContextCompat.getColor(mAccountName.context, R.color.colorAccent))
            }

            // The change button appears only when the isDefaultAccountSelectionEnabled key is on.
            // Otherwise it is INVISIBLE, keeping its space, and no tap is subscribed, since the
            // container was cleared above. An enabled tap reports ITEM_CLICK, not INFO_CLICK.
            if (StaticDataManager.getAndroidKey("isDefaultAccountSelectionEnabled")) {
                visible(mChangeBtn)
                mBindDisposable.add(RxView.clicks(mChangeBtn)
                        .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe { click?.invoke(data, ITEM_CLICK, position) })
            } else {
                invisible(mChangeBtn)
            }
        }
    }

    /**
     * The button text comes from operation, and a tap reports INFO_CLICK with this item and
     * position.
     */
    inner class NotificationViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }

        private val mCellTitle = itemView.findViewById<AppCompatTextView>(R.id.notification_title)
        private val mChangeBtn = itemView.findViewById<AppCompatTextView>(R.id.notification_button)

        override fun bind(data: ProfileItem, position: Int) {
            mBindDisposable.clear()

            mCellTitle.text = data.title
            mChangeBtn.text = data.operation
            mBindDisposable.add(RxView.clicks(mChangeBtn)
                    .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { click?.invoke(data, INFO_CLICK, position) })

        }
    }

    /**
     * Password settings row. Its layout depends on whether miniTitle is present, and its button
     * always reports INFO_CLICK.
     */
    inner class ProfilePasswordViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }

        private val mSettingsTitle = itemView.findViewById<AppCompatTextView>(R.id.profile_password_title)
        private val mSettingsSubTitle = itemView.findViewById<AppCompatTextView>(R.id.profile_password_sub_title)
        private val mSettingsType = itemView.findViewById<AppCompatTextView>(R.id.profile_password_comment)
        private val mChangePassSubTitle = itemView.findViewById<AppCompatTextView>(R.id.profile_password_period_comment)
        private val mButton = itemView.findViewById<AppCompatTextView>(R.id.profile_password_button)

        override fun bind(data: ProfileItem, position: Int) {
            mBindDisposable.clear()
            mSettingsTitle.text = data.title
            mButton.text = data.operation
            // When miniTitle is present, the row shows subTitle and shows miniTitle as the type,
            // coloured by blueMark, where null counts as false. When miniTitle is absent, a
            // non-empty subTitle moves into the period comment instead, and the other two lines
            // are hidden.
            if (data.miniTitle != null) {
                mSettingsSubTitle.text = data.subTitle
                mSettingsType.text = data.miniTitle
                visible(mSettingsSubTitle)
                visible(mSettingsType)
                if (data.blueMark != null && data.blueMark!!) {
                    mSettingsType.setTextColor(ContextCompat.getColor(mSettingsType.context, R.color.forex_condition_text_color))
                } else {
                    mSettingsType.setTextColor(ContextCompat.getColor(mSettingsType.context, R.color.quickGlanceTextsNormal))
                }
                gone(mChangePassSubTitle)
            } else {
                if (data.subTitle.isNullOrEmpty()) {
                    gone(mChangePassSubTitle)
                } else {
                    mChangePassSubTitle.text = data.subTitle
                    visible(mChangePassSubTitle)
                }
                gone(mSettingsSubTitle)
                gone(mSettingsType)
            }

            // The button is subscribed in both layouts.
            mBindDisposable.add(RxView.clicks(mButton)
                    .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { click?.invoke(data, INFO_CLICK, position) })


            // Makes the title the accessibility label of the button.
            with(mSettingsTitle) {
                labelFor = mButton.getId()
            }
        }
    }

    /**
     * Follows the same binding rules as ProfileServicesViewHolder, using the quick-glance layout's
     * own view ids. The two rows behave alike only as long as both bind methods are changed
     * together.
     */
    inner class QuickGlanceViewHolder(itemsView: View) : BaseViewHolder<ProfileItem>(itemsView) {
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }
        private val mSwitch = itemView.findViewById<SmallAnimatedSwitchButton>(R.id.side_menu_quick_glance_switch_button)
        private val mTitle = itemView.findViewById<AppCompatTextView>(R.id.side_menu_quick_glance_title)
        private val mDescription = itemView.findViewById<AppCompatTextView>(R.id.side_menu_quick_glance_sub_title)
        private val mComment = itemView.findViewById<AppCompatTextView>(R.id.side_menu_quick_glance_comment)
        private val mCommentShimmer: ShimmerTextView = itemsView.findViewById(R.id.side_menu_quick_glance_comment_shimmer)
        private val mButton = itemView.findViewById<AppCompatTextView>(R.id.side_menu_quick_glance_button)
        private val mLine = itemView.findViewById<View>(R.id.side_menu_line)
        private val mLottie = itemView.findViewById<LottieAnimationView>(R.id.side_menu_quick_glance_loading_lottie)

        override fun bind(data: ProfileItem, position: Int) {
            mBindDisposable.clear()
            mLine.visibility = View.INVISIBLE
            mTitle.text = data.title
            mLottie.visibility = View.GONE
            if (data.subTitle.isNullOrEmpty()) {
                mDescription.visibility = View.GONE
            } else {
                mDescription.text = data.subTitle
                mDescription.visibility = View.VISIBLE
            }
            if (data.miniTitle.isNullOrEmpty()) {
                mComment.visibility = View.GONE
            } else if (data.error || data.hasError) {
                mComment.visibility = View.VISIBLE
                mComment.text = data.miniTitle
                mComment.textSize = 15f
                mComment.setTextColor(ContextCompat.getColor(mComment.context, R.color.colorPrimary))
            } else {
                mComment.visibility = View.VISIBLE
                mComment.text = data.miniTitle
                mComment.textSize = 17f
                mComment.setTextColor(ContextCompat.getColor(mComment.context, R.color.forex_condition_text_color))
            }
            // The last row keeps the comment's space but hides it.
            if (data.isLast) mComment.visibility = View.INVISIBLE
            if (data.isCheck != null) {
                mSwitch.setChecked(data.isCheck!!)
                mSwitch.visibility = View.VISIBLE
            } else {
                mSwitch.visibility = View.GONE
            }
            // Promotional-mail items go to serviceSelection with buttonClicked true only during
            // the call. Other items send just the position to mOnButtonClick.
            if (data.button?.isNotEmpty() == true) {
                mButton.text = data.button
                visible(mButton)
                mBindDisposable.add(RxView.clicks(mButton)
                        .throttleFirst(BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe({ if (data.isPromotionalMail) {
                            data.buttonClicked = true
                            serviceSelection?.invoke(data, position)
                            data.buttonClicked = false
                        } else {
                            mOnButtonClick?.invoke(position)
                        }} )
                )
            } else {
                gone(mButton)
            }

            // true swaps the switch for the animation and hides the comment; false shows the
            // switch again; null leaves the earlier state.
            if (data.playLottie != null) {
                if (data.playLottie!!) {
                    mSwitch.visibility = View.INVISIBLE
                    mLottie.playAnimation()
                    mLottie.visibility = View.VISIBLE
                    mComment.visibility = View.INVISIBLE
                } else {
                    mLottie.cancelAnimation()
                    mLottie.visibility = View.GONE
                    mSwitch.visibility = View.VISIBLE
                }
            }
            mSwitch.setOnClickListener(lifecycle) {
                serviceSelection?.invoke(data, position)
            }


            with(mTitle) {
                labelFor = mSwitch.getSwitchId()
            }
            with(mDescription) {
                labelFor = mSwitch.getSwitchId()
            }

            // This comes last, so an active shimmer hides the comment whatever the branches above
            // decided.
            if (data.updateShimmer) {
                mCommentShimmer.startShimmering()
                visible(mCommentShimmer)
                invisible(mComment)
            } else {
                mCommentShimmer.stopShimmering()
                gone(mCommentShimmer)
            }
        }
    }

    /**
     * A linear search that returns the first index whose title equals the given text, or -1 if
     * none does. The comparison is exact and case-sensitive, so a row with a null title never
     * matches.
     */
    fun getItemPosition(title: String): Int {
        mItems.forEachIndexed { index, profileItem ->
            if (profileItem.title == title)  return index
        }
        return -1
    }

    /**
     * Runs when the observed lifecycle reaches ON_DESTROY. clear() disposes every holder container
     * and any pending copy restore. Setting click and serviceSelection to null means later taps
     * and switch clicks invoke nothing. The outer container stays usable, but the holder
     * containers inside it remain disposed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        mCompositeDisposable.clear()
        click = null
        serviceSelection = null
    }

    init {
        // The property initialisers above run before this block, so mCompositeDisposable already
        // exists when addObserver starts delivering events to the adapter.
        lifecycle.addObserver(this)
    }
}
