/*
 * Drives an expandable side menu from one MenuItem list and picks a layout for each entry by
 * itemType. Type 0 is a world section whose children are its action rows, 2 is a bottom row of app
 * shortcuts plus a logout button, and 3 is an upper block of up to six quick-action buttons. A
 * constructor pass marks world sections by actionId, so animated sections, the last animated one
 * and plain ones get different decorations. Taps leave only through the three constructor
 * callbacks. Expand and collapse animations play once: onGroupExpanded and onGroupCollapsed record
 * the position, and the next bindGroup for it consumes that flag.
 */
package com.branotec.bl.features.sideMenu.newMenu

import com.branotec.bl.R
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.model.sidemenu.SideMenuItem
import com.branotec.bl.model.staticdata.mutual.MenuItem
import com.branotec.bl.model.staticdata.mutual.MultiActionItem
import com.branotec.bl.model.staticdata.mutual.WorldSection
import com.branotec.networkmanager.Constants.BUTTON_DURATION
import com.branotec.utils.extenssion.animateViewToFadeIn
import com.branotec.utils.extenssion.animateViewToFadeOut
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.AnimatedFloatingButtonView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.concurrent.TimeUnit

/**
 * Twelve animation resources indexed by a world section's actionId minus one. The list size is the
 * cut-off between sections drawn with an animation (actionId 1 to 12) and plain ones (above 12).
 */
val MENU_LOTTIE = listOf<Int>(
    R.raw.menu_lottie_main,
    R.raw.menu_lottie_osh,
    R.raw.menu_lottie_transfer,
    R.raw.menu_lottie_debit,
    R.raw.menu_lottie_checks,
    R.raw.menu_lottie_credit_card,
    R.raw.menu_lottie_deposits,
    R.raw.menu_lottie_loans,
    R.raw.menu_lottie_mortage,
    R.raw.menu_lottie_foreign,
    R.raw.menu_lottie_stock,
    R.raw.menu_lottie_balance
)

/**
 * itemList is kept by reference and changed in place by updateShimmering and updateQuickActions,
 * so the caller's list sees those edits. Every callback is invoked from a throttled click
 * subscription.
 */
class MenuGroupAdapter(
    private val itemList: ArrayList<MenuItem>,
    private val actionSelection: (String) -> Unit,
    private val appAction: (ApplicationsName) -> Unit,
    private val logoutListener : () -> Unit,
    private val layoutInflater: LayoutInflater
) : BaseExpandableListAdapter() {

    // Group positions reported by onGroupExpanded and onGroupCollapsed, or -1 when nothing is
    // pending. bindGroup clears both as soon as either one matches the group it binds.
    private var mGroupExpend: Int = -1
    private var mGroupCollapsed: Int = -1
    // actionId of the last world section, in list order, whose actionId is at most
    // MENU_LOTTIE.size. bindGroup draws the bottom world shadow under that group only while it is
    // collapsed. -1 means no section qualified.
    private var mLastItemWithLottieActionId: Int = -1

    // Runs once over the constructor list and writes flags into the shared child items. Example
    // with 12 animations: actionId 4 becomes the last-animated candidate, actionId 12 also sets
    // bottomShadow on its last child, and actionId 20 sets bottomLine on its last child.
    init {
        itemList.map {
            if (it.itemType == 0) {
                (it as? WorldSection)?.let { worldSection ->
                    val actionId = worldSection.actionId
                    // Uses the same bound as getLottieRes, so a section recorded here is exactly
                    // one that bindGroup draws with an animation.
                    if (MENU_LOTTIE.size >= actionId) {
                        mLastItemWithLottieActionId = actionId
                        if (MENU_LOTTIE.size == actionId) {
                            // section.last() throws NoSuchElementException on an empty section, so
                            // every world section reaching either branch must have at least one
                            // child.
                            worldSection.section.last().bottomShadow = true
                        }
                    } else {
                        worldSection.section.last().bottomLine = true
                    }
                }
            }
        }
    }

    //region bind functions
    fun bindGroup(convertView: View, groupPosition: Int, isExpanded: Boolean): View {
        // Binds a type-0 row. The cast throws ClassCastException if the item at this position is
        // not a WorldSection.
        val worldListItem = itemList[groupPosition] as WorldSection
        val sideMenuActionTitle =
            convertView.findViewById<AppCompatTextView>(R.id.side_menu_action_title)
        val sideMenuActionTitleBold =
            convertView.findViewById<AppCompatTextView>(R.id.side_menu_action_title_bold)
        val sideMenuActionLottie =
            convertView.findViewById<LottieAnimationView>(R.id.side_menu_action_lottie)
        val sideMenuArrow =
            convertView.findViewById<ImageView>(R.id.side_menu_action_arrow)
        val sideMenuUpperShadow =
            convertView.findViewById<ImageView>(R.id.side_menu_upper_shadow)
        val sideMenuWorldShadowBottom =
            convertView.findViewById<View>(R.id.side_menu_world_shadow_bottom)
        val sideMenuRedLine = convertView.findViewById<View>(R.id.side_menu_red_line)

        // Animated groups (actionId 1 to 12) use the Lottie view, taller padding and the upper
        // shadow. Other groups use the red underline instead.
        val withLottie = getLottieRes(worldListItem.actionId) != -1
        // Set once when this group was just expanded or collapsed; the pending state is consumed here
        var sectionExpandClick: Boolean = false
        if (mGroupExpend == groupPosition || mGroupCollapsed == groupPosition) {
            mGroupExpend = -1
            mGroupCollapsed = -1
            sectionExpandClick = true
        }

        //region Bind Title
        val actionTitle : String?= StaticDataManager.getStaticText(worldListItem.actionTitleText)
        // Both title views get the same text. Expansion only switches which one is opaque, through
        // alpha or fadeInBold.
        sideMenuActionTitle.text = actionTitle
        sideMenuActionTitleBold.text = actionTitle
        //endregion



        //region Bind Lottie
        sideMenuActionLottie.setFailureListener {
        }
        // The resource id is cached in the view tag, so a recycled row reloads the animation only
        // when its actionId maps to a different resource.
        if (getLottieRes(worldListItem.actionId) > 0 &&
            sideMenuActionLottie.tag != getLottieRes(worldListItem.actionId) ) {
            sideMenuActionLottie.setAnimation(getLottieRes(worldListItem.actionId))
            sideMenuActionLottie.tag = getLottieRes(worldListItem.actionId)
        }
        // Plays only on the bind right after this group expands, 100 ms later. Every other bind
        // stops the animation and rewinds it to frame 0, so scrolled or collapsed rows show the
        // first frame.
        if (sectionExpandClick && isExpanded) {
            Handler().postDelayed(
                {
                    sideMenuActionLottie.playAnimation()
                }, 100
            )
        } else {
            sideMenuActionLottie.cancelAnimation()
            sideMenuActionLottie.frame = 0
        }
        //endregion

        //region Visibility logic
        if (withLottie) {
            // Animated rows get 27 dp vertical padding on the bold title and no end padding. Plain
            // rows below get 16 dp vertical padding and 6 dp end padding on the titles.
            sideMenuActionTitleBold.setPadding(0, 27.dpToPx(), 0.dpToPx(), 27.dpToPx())
            sideMenuActionTitle.setPadding(0, 0, 0, 0)
            sideMenuActionLottie.visible()
            sideMenuUpperShadow.visible()
            sideMenuRedLine.gone()
        } else {
            sideMenuActionTitleBold.setPadding(0, 16.dpToPx(), 6.dpToPx(), 16.dpToPx())
            sideMenuActionTitle.setPadding(0, 0, 6.dpToPx(), 0)
            sideMenuActionLottie.gone()
            sideMenuUpperShadow.gone()
            sideMenuRedLine.visible()
        }

        // When the group was just toggled, the arrow, the title cross-fade and, for plain rows,
        // the red line are animated. Otherwise every view jumps straight to its final state.
        if (sectionExpandClick) {
            fadeInBold(sideMenuActionTitleBold, sideMenuActionTitle, isExpanded)
            if (isExpanded) {
                sideMenuArrow.animate().rotation(180f).start()
                if (!withLottie){
                    // Grows the red line from 0 to 60 dp over 600 ms. The collapse branch shrinks
                    // it back, and resizeViewWidth hides it once its width reaches 0.
                    sideMenuRedLine.resizeViewWidth(
                        600,
                        0,
                        60.dpToPx()
                    ).start()
                }
            } else {
                sideMenuArrow.animate().rotation(0f).start()
                if (!withLottie){
                    sideMenuRedLine.resizeViewWidth(
                        600,
                        60.dpToPx(),
                        0
                    ).start()
                }
            }
        } else {
            // Expanded rows show the bold title and an arrow turned 180 degrees. Collapsed rows
            // show the regular title and the arrow at 0.
            if (isExpanded) {
                sideMenuArrow.rotation = 180f
                sideMenuActionTitleBold.alpha = 1f
                sideMenuActionTitle.alpha = 0f
            } else {
                sideMenuArrow.rotation = 0f
                sideMenuActionTitleBold.alpha = 0f
                sideMenuActionTitle.alpha = 1f
            }
            // Overrides the visible() set above for plain rows, so a collapsed plain row shows no
            // red line on a bind that does not animate.
            if (!withLottie && isExpanded) {
                sideMenuRedLine.visible()
            } else {
                sideMenuRedLine.gone()
            }

        }
        //endregion


        //region Adjust Bottom UI elements
        if (worldListItem.actionId == mLastItemWithLottieActionId && !isExpanded) {
            // Only the group matching mLastItemWithLottieActionId shows this shadow, and only
            // while it is collapsed.
            sideMenuWorldShadowBottom.visible()
        } else {
            sideMenuWorldShadowBottom.gone()
        }

        // Position 1 never shows the upper shadow, even when withLottie made it visible above.
        if (groupPosition == 1) {
            sideMenuUpperShadow.gone()
        }
        if (isExpanded) {
            // Accessibility text is the title followed by the expand or collapse string, chosen by
            // the current state.
            convertView.contentDescription = "$actionTitle " + convertView.context.getString(R.string.accessibility_menu_expand)
        } else {
            convertView.contentDescription = "$actionTitle " + convertView.context.getString(R.string.accessibility_menu_collapse)
        }

        return convertView
    }

    // Maps actionId to MENU_LOTTIE position actionId minus one, so 1 gives the first entry and 12
    // the last. Any actionId above the list size gives -1.
    private fun getLottieRes(index: Int) =
        if (index <= MENU_LOTTIE.size) MENU_LOTTIE[index-1] else -1


    // CheckResult is suppressed because the Disposable returned by the click subscription is not
    // kept.
    @SuppressLint("CheckResult")
    fun bindChild(convertView: View, groupPosition: Int, childPosition: Int): View {
        // Binds one action row from the child item at childPosition of this world section. The
        // with block exposes that item's fields directly.
        with(
            (itemList[groupPosition] as WorldSection)
                .section[childPosition]
        ) {
            // Throttled to one click per BUTTON_DURATION milliseconds.
            RxView.clicks(convertView)
                .throttleFirst(
                    BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    // Only rows with sectionHeader -1 react to taps. They send flowIdExtra when
                    // present, otherwise flowId as text. Header rows (1) and any other value
                    // ignore taps.
                    if (sectionHeader == -1)
                        actionSelection.invoke(flowIdExtra ?: flowId.toString())
                }
            val sideMenuName: AppCompatTextView = convertView.findViewById(R.id.side_menu_name)
            val sideMenuHeader: AppCompatTextView = convertView.findViewById(R.id.side_menu_header)
            val sideMenuSubtitle: AppCompatTextView =
                convertView.findViewById(R.id.side_menu_subtitle)

            val sideMenuLinkImage: View = convertView.findViewById(
                R.id.side_menu_link_image
            )
            val sideMenuTitleImage: View =
                convertView.findViewById(
                    R.id.side_menu_title_image
                )
            val sideMenuBottomLine: View =
                convertView.findViewById(
                    R.id.side_menu_bottom_line
                )
            val sideMenuActionShadowBottom: View =
                convertView.findViewById(
                    R.id.side_menu_action_shadow_bottom
                )

            //region bind subtitle text
            if (flowSubTitleText < 0) {
                // Any negative flowSubTitleText means no subtitle. Zero and above are looked up as
                // static text ids.
                sideMenuSubtitle.visibility = View.GONE
            } else {
                sideMenuSubtitle.text =
                    StaticDataManager.getStaticText(flowSubTitleText)
                sideMenuSubtitle.visibility = View.VISIBLE
            }
            //endregion

            //region Visibility logic
            if (appearanceStyle == 1) {
                // Only the value 1 shows each image. Any other appearanceStyle or linkStyle hides
                // it.
                sideMenuTitleImage.visible()
            } else {
                sideMenuTitleImage.gone()
            }
            if (linkStyle == 1) {
                sideMenuLinkImage.visible()
            } else {
                sideMenuLinkImage.gone()
            }

            // Set to invisible rather than gone, so rows without the line keep its space.
            if (bottomLine)
                sideMenuBottomLine.visible()
            else
                sideMenuBottomLine.invisible()
            //endregion

            //region Handle Title text
            if (sectionHeader == 1) {
                // Header rows show the header view instead of the name and drop the bottom line
                // entirely, overriding the bottomLine choice above.
                sideMenuHeader.text =
                    StaticDataManager.getStaticText(flowTitleText)
                sideMenuName.gone()
                sideMenuBottomLine.gone()
                sideMenuHeader.visible()
            } else {
                sideMenuName.text =
                    StaticDataManager.getStaticText(flowTitleText)
                sideMenuName.visible()
                sideMenuHeader.gone()
            }
            //endregion

            if(bottomShadow) {
                // init sets bottomShadow on the last child of the world section whose actionId
                // equals MENU_LOTTIE.size.
                sideMenuActionShadowBottom.visible()
            } else {
                sideMenuActionShadowBottom.gone()
            }

            return convertView
        }
    }

    // Binds the type-3 upper block from a SideMenuItem, and the cast throws if the item is of
    // another class. Each of the six button slots pairs a container, a title and a space view.
    @SuppressLint("CheckResult")
    fun bindUpperHolder(
        convertView: View,
        groupPosition: Int
    ): View {
        val item = (itemList[groupPosition] as SideMenuItem)
        val sideMenuTitle: AppCompatTextView = convertView.findViewById(R.id.side_menu_title)
        val sideMenuMaybeTitle : AppCompatTextView = convertView.findViewById(R.id.side_menu_maybe_title)
        val sideMenuActionTitle1: AppCompatTextView =
            convertView.findViewById(R.id.side_menu_actions_title1)
        val sideMenuActionTitle2: AppCompatTextView =
            convertView.findViewById(R.id.side_menu_actions_title2)
        val sideMenuActionTitle3: AppCompatTextView =
            convertView.findViewById(R.id.side_menu_actions_title3)
        val sideMenuViewSpace1: View = convertView.findViewById(R.id.side_menu_view1)
        val sideMenuViewSpace2: View = convertView.findViewById(R.id.side_menu_view2)
        val sideMenuViewSpace3: View = convertView.findViewById(R.id.side_menu_view3)
        val sideMenuActionContainer1: AppCompatButton =
            convertView.findViewById(R.id.side_menu_actions_container1)
        val sideMenuActionContainer2: AppCompatButton =
            convertView.findViewById(R.id.side_menu_actions_container2)
        val sideMenuActionContainer3: AppCompatButton =
            convertView.findViewById(R.id.side_menu_actions_container3)

        val sideMenuActionTitle4: AppCompatTextView =
            convertView.findViewById(R.id.side_menu_actions_title4)
        val sideMenuActionTitle5: AppCompatTextView =
            convertView.findViewById(R.id.side_menu_actions_title5)
        val sideMenuActionTitle6: AppCompatTextView =
            convertView.findViewById(R.id.side_menu_actions_title6)
        val sideMenuViewSpace4: View = convertView.findViewById(R.id.side_menu_view4)
        val sideMenuViewSpace5: View = convertView.findViewById(R.id.side_menu_view5)
        val sideMenuViewSpace6: View = convertView.findViewById(R.id.side_menu_view6)
        val sideMenuActionContainer4: AppCompatButton =
            convertView.findViewById(R.id.side_menu_actions_container4)
        val sideMenuActionContainer5: AppCompatButton =
            convertView.findViewById(R.id.side_menu_actions_container5)
        val sideMenuActionContainer6: AppCompatButton =
            convertView.findViewById(R.id.side_menu_actions_container6)

        val shimmerTitle: ShimmerTextView = convertView.findViewById(R.id.side_menu_shimmer_title)
        val shimmerTitleSecond: ShimmerTextView = convertView.findViewById(R.id.side_menu_shimmer_title_second)

        // While the item is a shimmer placeholder, only the shimmer titles show. All six slots are
        // made invisible, and the method returns before any text, accessibility or click wiring.
        if (item.isShimmeringItem) {
            shimmerTitle.visible()
            shimmerTitleSecond.visible()

            visibilityLogic(false, sideMenuActionContainer1, sideMenuActionTitle1, sideMenuViewSpace1)
            visibilityLogic(false, sideMenuActionContainer2, sideMenuActionTitle2, sideMenuViewSpace2)
            visibilityLogic(false, sideMenuActionContainer3, sideMenuActionTitle3, sideMenuViewSpace3)
            visibilityLogic(false, sideMenuActionContainer4, sideMenuActionTitle4, sideMenuViewSpace4)
            visibilityLogic(false, sideMenuActionContainer5, sideMenuActionTitle5, sideMenuViewSpace5)
            visibilityLogic(false, sideMenuActionContainer6, sideMenuActionTitle6, sideMenuViewSpace6)
            return convertView
        }
        shimmerTitle.gone()
        shimmerTitleSecond.gone()
        // Slots 1 and 4 are made visible before their items are checked. Slot 4 may be hidden
        // again below, while slot 1 stays visible even with no item.
        visibilityLogic(true, sideMenuActionContainer1, sideMenuActionTitle1, sideMenuViewSpace1)
        visibilityLogic(true, sideMenuActionContainer4, sideMenuActionTitle4, sideMenuViewSpace4)

        // Accessibility services skip the row itself but reach the two titles.
        convertView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        sideMenuTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        sideMenuMaybeTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // Heading semantics exist only from API 28 (P), so older devices keep plain titles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sideMenuTitle.isAccessibilityHeading = true
            sideMenuMaybeTitle.isAccessibilityHeading = true
        }

        with(sideMenuTitle) {
            text = item.commonTitle
        }
        // A null maybeTitle hides its view. A recycled view shows it again when a later item has
        // one.
        if (item.maybeTitle == null) {
            sideMenuMaybeTitle.gone()
        } else {
            sideMenuMaybeTitle.text = item.maybeTitle

            sideMenuMaybeTitle.visible()
        }

        item.sideMenuFlowActionItem1?.let { flowActionItem ->
            sideMenuActionTitle1.text = flowActionItem.commonTitle
            sideMenuActionContainer1.contentDescription = flowActionItem.commonTitle
        }
        // Slot 1 subscribes even without a first action item, and in that case a tap stops at the
        // null check inside. Taps send the action's flowType id as text through actionSelection.
        RxView.clicks(sideMenuActionContainer1)
            .throttleFirst(
                BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
            )
            .subscribe {
                item.sideMenuFlowActionItem1?.flowType?.let {
                    actionSelection.invoke(
                        it.id.toString()
                    )
                }
            }

        // Slots 2, 3, 5 and 6 wire their text, description and clicks only when their item exists,
        // and otherwise become invisible.
        item.sideMenuFlowActionItem2?.let { flowActionItem ->
            sideMenuActionTitle2.text = flowActionItem.commonTitle
            sideMenuActionContainer2.contentDescription = flowActionItem.commonTitle
            RxView.clicks(sideMenuActionContainer2)
                .throttleFirst(
                    BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    item.sideMenuFlowActionItem2?.flowType?.let {
                        actionSelection.invoke(
                            it.id.toString()
                        )
                    }
                }
            visibilityLogic(true, sideMenuActionContainer2, sideMenuActionTitle2, sideMenuViewSpace2)
        } ?: run {
            visibilityLogic(false, sideMenuActionContainer2, sideMenuActionTitle2, sideMenuViewSpace2)
        }


        item.sideMenuFlowActionItem3?.let { flowActionItem ->
            sideMenuActionTitle3.text = flowActionItem.commonTitle
            sideMenuActionContainer3.contentDescription = flowActionItem.commonTitle
            RxView.clicks(sideMenuActionContainer3)
                .throttleFirst(
                    BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    item.sideMenuFlowActionItem3?.flowType?.let {
                        actionSelection.invoke(
                            it.id.toString()
                        )
                    }
                }
            visibilityLogic(true, sideMenuActionContainer3, sideMenuActionTitle3, sideMenuViewSpace3)
        } ?: run {
            visibilityLogic(false, sideMenuActionContainer3, sideMenuActionTitle3, sideMenuViewSpace3)
        }

        // Slot 4 does the same with an explicit null check, which reverses the earlier visible
        // call when its item is missing.
        if (item.sideMenuFlowActionItem4 != null) {
            item.sideMenuFlowActionItem4?.let { flowActionItem ->
                sideMenuActionTitle4.text = flowActionItem.commonTitle
                sideMenuActionContainer4.contentDescription = flowActionItem.commonTitle
            }
            RxView.clicks(sideMenuActionContainer4)
                .throttleFirst(
                    BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    item.sideMenuFlowActionItem4?.flowType?.let {
                        actionSelection.invoke(
                            it.id.toString()
                        )
                    }
                }
            visibilityLogic(true, sideMenuActionContainer4, sideMenuActionTitle4, sideMenuViewSpace4)
        } else {
            visibilityLogic(false, sideMenuActionContainer4, sideMenuActionTitle4, sideMenuViewSpace4)
        }

        item.sideMenuFlowActionItem5?.let { flowActionItem ->
            sideMenuActionTitle5.text = flowActionItem.commonTitle
            sideMenuActionContainer5.contentDescription = flowActionItem.commonTitle
            RxView.clicks(sideMenuActionContainer5)
                .throttleFirst(
                    BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    item.sideMenuFlowActionItem5?.flowType?.let {
                        actionSelection.invoke(
                            it.id.toString()
                        )
                    }
                }
            visibilityLogic(true, sideMenuActionContainer5, sideMenuActionTitle5, sideMenuViewSpace5)
        } ?: run {
            visibilityLogic(false, sideMenuActionContainer5, sideMenuActionTitle5, sideMenuViewSpace5)
        }

        item.sideMenuFlowActionItem6?.let { flowActionItem ->
            sideMenuActionTitle6.text = flowActionItem.commonTitle
            sideMenuActionContainer6.contentDescription = flowActionItem.commonTitle
            RxView.clicks(sideMenuActionContainer6)
                .throttleFirst(
                    BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    item.sideMenuFlowActionItem6?.flowType?.let {
                        actionSelection.invoke(
                            it.id.toString()
                        )
                    }
                }
            visibilityLogic(true, sideMenuActionContainer6, sideMenuActionTitle6, sideMenuViewSpace6)
        } ?: run {
            visibilityLogic(false, sideMenuActionContainer6, sideMenuActionTitle6, sideMenuViewSpace6)
        }

        // Clears any click listener on the block itself, so only the six buttons react to taps.
        convertView.setOnClickListener(null)
        return convertView
    }

    // Uses INVISIBLE, never GONE, so hidden slots keep their layout space. The map result is
    // discarded.
    private fun visibilityLogic(visible: Boolean, vararg view: View) {
        view.map {
            it.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    // Binds the type-2 bottom row. Each view is looked up nullably, and all wiring runs only when
    // the wonder button exists, because its context supplies the strings.
    private fun bindBottomButtons(convertView: View): View {
        val marketClick =
            convertView.findViewById<AppCompatButton>(R.id.side_menu_app_market_click)
        val bitClick =
            convertView.findViewById<AppCompatButton>(R.id.side_menu_app_bit_click)
        val wonderImage =
            convertView.findViewById<AppCompatImageView>(R.id.side_menu_app_wonder_open_image)
        val wonderClick =
            convertView.findViewById<AppCompatButton>(R.id.side_menu_app_wonder_click)
        val wonderText = convertView.findViewById<TextView>(R.id.side_menu_app_wonder_text)
        val marketText =
            convertView.findViewById<TextView>(R.id.side_menu_app_market_text)
        val bitText = convertView.findViewById<TextView>(R.id.side_menu_app_bit_text)
        val businessText =
            convertView.findViewById<TextView>(R.id.side_menu_app_business_text)
        val businessClick =
            convertView.findViewById<AppCompatButton>(R.id.side_menu_app_business_click)

        val logoutButton = convertView.findViewById<AnimatedFloatingButtonView>(R.id.side_menu_floating_button)

        wonderClick?.context?.let { context ->

            marketClick?.contentDescription = context.getString(R.string.accessibility_market_app)
            bitClick?.contentDescription = context.getString(R.string.accessibility_bit_app)
            // The isWonderAppEnabled key picks between the wonder app and the open-account action
            // for this one button. It decides the label, the image, the description and, below,
            // the tap target.
            if (StaticDataManager.getAndroidKey("isWonderAppEnabled")) {
                wonderClick?.contentDescription = context.getString(R.string.accessibility_wonder_app)
                wonderText?.text = StaticDataManager.getStaticText(6569)
            } else {
                wonderImage?.setImageResource(R.drawable.ic_app_open)
                wonderClick?.contentDescription = context.getString(R.string.accessibility_open_app)
                wonderText?.text = "Open"
            }
            businessClick?.contentDescription = context.getString(R.string.accessibility_business_app)
            marketText?.text = StaticDataManager.getStaticText(27)
            bitText?.text = StaticDataManager.getStaticText(2509)
            businessText?.text = StaticDataManager.getStaticText(2510)

            marketClick?.let {
                RxView.clicks(it)
                    .throttleFirst(
                        BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        appAction.invoke(ApplicationsName.Market)
                    }
            }
            bitClick?.let {
                RxView.clicks(it)
                    .throttleFirst(
                        BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        appAction.invoke(ApplicationsName.Bit)
                    }
            }
            wonderClick?.let {
                // Chosen once at bind time. Clicks send this value until the row is bound again,
                // even if the key changes in between.
                val wonderApp = when {
                    StaticDataManager.getAndroidKey("isWonderAppEnabled") -> ApplicationsName.Wonder
                    else -> ApplicationsName.OpenAccount
                }
                RxView.clicks(it)
                    .throttleFirst(
                        BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        appAction.invoke(wonderApp)
                    }
            }
            businessClick?.let {
                RxView.clicks(it)
                    .throttleFirst(
                        BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        appAction.invoke(ApplicationsName.Business)
                    }
            }

            // Taps on the floating button go only to logoutListener.
            logoutButton?.let { button ->
                RxView.clicks(button)
                    .throttleFirst(
                        BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        logoutListener.invoke()
                    }
            }

            logoutButton?.setText(StaticDataManager.getStaticText(2450))
            logoutButton?.setBackground(R.drawable.bg_white_button)
            logoutButton?.setPaddingLayout(24.dpToPx(), 10.dpToPx(), 29.dpToPx(), 8.dpToPx())
        }

        return convertView
    }

    // Cross-fades the two titles over 180 ms with no delay. Expanding fades the bold title in, and
    // collapsing fades the regular title in.
    private fun fadeInBold(boldView: View, titleView: View, isExpanded: Boolean) {
        if (!isExpanded) {
            titleView.animateViewToFadeIn(180, 0).start()
            boldView.animateViewToFadeOut(180, 0).start()
        } else {
            boldView.animateViewToFadeIn(180, 0).start()
            titleView.animateViewToFadeOut(180, 0).start()
        }
    }

    //endregion

    //region Adapter Required Methods
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
    // Ids are not declared stable. getGroupId is just the position, and getChildId is derived from
    // the subtitle id.
    override fun hasStableIds(): Boolean = false
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()
    override fun getGroupCount(): Int = itemList.size
    // Replaces the contents of the shared list without calling notifyDataSetChanged, so the view
    // refreshes only when notified elsewhere. The init pass is not repeated, so
    // mLastItemWithLottieActionId and the child bottomShadow and bottomLine flags stay as computed
    // for the constructor list.
    fun updateShimmering(worldList: ArrayList<MenuItem>) {
        itemList.clear()
        itemList.addAll(worldList)
    }

    // Overwrites whatever sits at position 0 with the given upper item and redraws. An empty list
    // is left untouched.
    fun updateQuickActions(upperItems : SideMenuItem) {
        if (itemList.isNotEmpty()){
            itemList[0] = upperItems
            notifyDataSetChanged()
        }
    }

    // Only type-0 WorldSection entries have children, one per section element. Every other entry
    // reports 0.
    override fun getChildrenCount(groupPosition: Int): Int =
        if (itemList[groupPosition].itemType == 0)
            (itemList[groupPosition] as? WorldSection)?.section?.size ?: 0
        else
            0

    override fun getGroup(groupPosition: Int): Any = itemList[groupPosition]
    // Out-of-range positions and non-world groups return a new empty MultiActionItem instead of
    // throwing.
    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        (itemList[groupPosition] as? WorldSection)?.let {
            if (it.section.size > childPosition) it.section[childPosition]
            else MultiActionItem()
        } ?: MultiActionItem()

    // Uses the child's flowSubTitleText as its id, so children sharing a subtitle id share an id.
    // Non-world groups give 0.
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return (itemList[groupPosition] as? WorldSection)?.let {
            val obId = it.section[childPosition].flowSubTitleText
            obId.toLong()
        } ?: 0
    }

    // Returns the group id unchanged instead of combining it into a packed id.
    override fun getCombinedGroupId(groupId: Long): Long = groupId
    // Inflates one layout per itemType and tags the view with that type, so a recycled view is
    // reused only for an entry of the same type.
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var viewToReturn = convertView
        val viewType = itemList[groupPosition].itemType
        if (viewToReturn == null || viewToReturn.tag != viewType) {
            // Types other than 0, 2 and 3 keep whatever view was passed in and are bound as world
            // groups below.
            viewToReturn = when (viewType) {
                0 -> layoutInflater.inflate(
                    R.layout.side_menu_group_item,
                    null
                )
                2 -> layoutInflater.inflate(
                    R.layout.side_menu_bottom_item,
                    null
                )
                3 -> layoutInflater.inflate(
                    R.layout.item_side_menu_upper_view,
                    null
                )
                else -> viewToReturn
            }
            viewToReturn?.tag = viewType
        }
        // Binding runs on both fresh and recycled views, so each bind method sets every view state
        // it can change.
        viewToReturn = when (viewType) {
            0 -> bindGroup(viewToReturn!!, groupPosition, isExpanded)
            2 -> bindBottomButtons(viewToReturn!!)
            3 -> bindUpperHolder(viewToReturn!!, groupPosition)
            else -> bindGroup(viewToReturn!!, groupPosition, isExpanded)
        }
        return viewToReturn
    }

    // Every child uses one layout, so any recycled view is bound directly.
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val node = convertView
            ?: layoutInflater.inflate(
                R.layout.side_menu_action_item,
                null
            )
        return bindChild(node, groupPosition, childPosition)
    }

    // Records the position before the base call, so the next bindGroup of this group plays the
    // collapse animation.
    override fun onGroupCollapsed(groupPosition: Int) {
        mGroupCollapsed = groupPosition
        super.onGroupCollapsed(groupPosition)
    }

    override fun onGroupExpanded(groupPosition: Int) {
        // Recorded the same way, so the next bind of this group plays the expand animation.
        mGroupExpend = groupPosition
        super.onGroupExpanded(groupPosition)
    }
    //endregion

    fun View.resizeViewWidth(
        duration: Int,
        start: Int,
        end: Int,
        delayed: Int? = 0
    ): AnimatorSet {
        // Animates this view's layout width from start to end pixels, for example 0 to 60 dp over
        // 600 ms. A null delay counts as 0. The AnimatorSet is returned unstarted, so the caller
        // must call start().
        val widthAnimator = ValueAnimator.ofInt(start, end).also {
            it.startDelay = delayed?.toLong() ?: 0
            it.duration = duration.toLong()
            it.addUpdateListener { animator ->
                try {
                    // Any exception thrown while applying a frame is printed, and that frame is
                    // skipped.
                    val value = animator.animatedValue as Int
                    // A width of 0 makes the view invisible and any other width makes it visible,
                    // so a shrinking line disappears at the end.
                    this.visibility = if (value == 0) View.INVISIBLE else View.VISIBLE
                    layoutParams.width = value
                    requestLayout()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(widthAnimator)
        return animatorSet
    }
}
