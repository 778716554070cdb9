/*
 * Renders the personal assistant lobby list: getItemViewType turns each PartnerLobbyItem's own
 * viewType, sectionType or insight teaserTemplate into a number, getLayoutId picks the layout for
 * that number and getViewHolder picks the inner holder that binds it. Holders read teaser blocks
 * by blockId into texts, charts and images. They report taps through the nullable constructor
 * callbacks or by opening TalviraWrapperActivity. Throttled click subscriptions go through
 * addClicks into one CompositeDisposable, which is cleared when the observed lifecycle reaches
 * ON_DESTROY. isFromMain switches cards between a main-screen look with a deep-link button and the
 * lobby look.
 */
package com.branotec.bl.features.personalAssistant.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.PieChart
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.bottomTabFragments.ActivityContainer
import com.branotec.bl.features.personalAssistant.TalviraWrapperActivity
import com.branotec.bl.features.personalAssistant.chartTeaser.PieChartTeaser
import com.branotec.bl.features.personalAssistant.chartTeaser.PinHorizontalChartTeaser
import com.branotec.bl.features.personalAssistant.chartTeaser.PinVerticalChartTeaser
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.bl.model.response.personalAssistance.InsightsItem
import com.branotec.bl.model.response.personalAssistance.PARTNER_SECTION_TYPE
import com.branotec.bl.model.response.personalAssistance.PartnerLobbyItem
import com.branotec.bl.model.response.personalAssistance.SeriesItem
import com.branotec.bl.model.response.personalAssistance.TeasersItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * A [RecyclerView.Adapter] that displays the [PartnerLobbyItem]s of the personal assistant lobby.
 */
class PersonalAssistantLobbyAdapter2(val context: Context, val lifecycle: Lifecycle, val isFromMain: Boolean, var teaserTemplate:((clickedButton: String )->Unit)? = null, var item:((item: PartnerLobbyItem )->Unit)? = null, var goToDeeplink:((deepLink: String )->Unit)? = null, var playTeenFinancialVideo:((videoLink: String? , dwhCode: String?)->Unit)? = null, var gotoFlow3SetBudget:((categoryId: String? )->Unit)? = null) : BaseRecyclerAdapter<PartnerLobbyItem, BaseViewHolder<PartnerLobbyItem>, PersonalAssistantLobbyAdapter2.TermDiff>() , LifecycleObserver{
    /**
     * Registering the adapter with the given lifecycle is what lets onActivityDestroy and clean
     * run on ON_DESTROY. Without it, the click subscriptions collected in mCompositeDisposable
     * would never be cleared.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * When this is set and the context handed to startWrapperTalviraActivity is an
     * ActivityContainer, the wrapper activity is launched on behalf of this fragment with request
     * code 11, instead of through a plain startActivity.
     */
    var fragment : Fragment? = null
    /**
     * Written by BudgetManagementToolViewHolder and BudgetManagementToolFlow3ListViewHolder on
     * every bind. It therefore holds the budget item bound most recently, which is not necessarily
     * one still on screen.
     */
    var mPartnerLobbyItem : PartnerLobbyItem? = null

    private var onLeftArrowClickListener: ((viewPagerPosition: Int) -> Unit)? = null
    private var onRightArrowClickListener: ((viewPagerPosition: Int) -> Unit)? = null

    /**
     * Maps the numbers produced by getItemViewType to layouts. Types 7 and 8 (the NOTIFICATION
     * template and the final fallback), and any number not listed, get the dummy teaser layout.
     * Type -1 is the loading shimmer for a "LOADING_SHIMMERING" template. A new type number needs
     * a matching branch here and in getViewHolder; otherwise it renders with the dummy layout and
     * DefaultViewHolder.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            0 -> {R.layout.personal_assistante_no_data}
            1 -> {R.layout.personal_assistante_only_pic_teaser}
            2 -> {R.layout.personal_assistante_one_pic_teaser}
            3 -> {R.layout.personal_assistante_two_pic_teaser}
            4 -> {R.layout.personal_assistante_vertical_pin_chart_teaser}
            5 -> {R.layout.personal_assistante_horizontal_pin_chart_teaser}
            6 -> {R.layout.personal_assistante_pie_chart_teaser}
            10 ->{ R.layout.partner_lobby_item_title}
            12 ->{ R.layout.partner_lobby_item_load_more_button}
            13 ->{ R.layout.personal_assistant_budget_management_tool_flow3_list_teaser_item}
            14 ->{ R.layout.personal_assistante_budget_management_tool}
            15 ->{ R.layout.partner_lobby_top_item}
            16 ->{ R.layout.personal_assistante_tips}
            17 ->{ R.layout.personal_assistance_top_info}
            18 ->{ R.layout.personal_assistance_shimmer}
            19 ->{R.layout.personal_assistante_horizontal_bar_teaser}
            20 ->{R.layout.personal_assistante_teen_video}
            -1 ->{ R.layout.personal_assistante_shimmering_teaser}
            else -> { R.layout.personal_assistante_dummy_teaser }
        }
    }

    /**
     * Returns a fresh TermDiff on each call; it compares items by equality.
     */
    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    /**
     * The base adapter calls this with a view already inflated from getLayoutId for the same
     * viewType, so each holder's findViewById lookups find the ids of that layout.
     */
    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<PartnerLobbyItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * Must stay in step with getLayoutId, because each holder looks up view ids that exist only in
     * its paired layout; for example, type 6 inflates the pie chart layout and gets
     * PieChartViewHolder. Types 7, 8 and unknown numbers share DefaultViewHolder, whose bind does
     * nothing. Type -1 gets LoadingViewHolder, which also binds nothing.
     */
    private fun getViewHolder(
        view: View, viewType: Int
    ): BaseViewHolder<PartnerLobbyItem> {
        return when (viewType) {
            10 -> TitleViewHolder(view)
            0 -> NoDataViewHolder(view)
            1 -> OnlyPicTeaserViewHolder(view)
            2 -> OnePicTeaserViewHolder(view)
            3 -> TwoPicTeaserViewHolder(view)
            4 -> VerticalPinChartTeaserViewHolder(view)
            5 -> HorizontalPinChartTeaserViewHolder(view)
            6 -> PieChartViewHolder(view)
            7 ->{ DefaultViewHolder(view)}
            8 ->{ DefaultViewHolder(view)}
            12 ->{ LoadButtonViewHolder(view)}
            13 ->{ BudgetManagementToolFlow3ListViewHolder(view)}
            14 ->{ BudgetManagementToolViewHolder(view)}
            15 ->{ FinancialPartnerViewHolder(view)}
            16 ->{ FinancialTipsViewHolder(view)}
            17 ->{ RecommendationsTopInfoViewHolder(view)}
            18 ->{ RecommendationsShimmerViewHolder(view)}
            19 ->{HorizontalBarTeaserViewHolder(view)}
            20 ->{FinancialTeenVideoViewHolder(view)}
            -1 ->{LoadingViewHolder(view)}
            else -> { DefaultViewHolder(view) }
        }
    }


    /**
     * The order of the checks decides the type. The item's own viewType (17, 18, 10, 12) is
     * checked first, then its sectionType, and only then the insight's teaserTemplate. So an item
     * with viewType 10 and sectionType TIPS renders as a title, not as tips. Items whose template
     * is null or unmatched fall through to 8, the dummy layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (mItems[position].viewType == 17) {
            return 17
        } else if (mItems[position].viewType == 18) {
            return 18
        } else if (mItems[position].viewType == 10) {
            return 10
        } else if (mItems[position].viewType == 12) {
            return 12
        } else if (mItems[position].sectionType == PARTNER_SECTION_TYPE.BUDGET_FLOW3) {
            return 13
        } else if (mItems[position].sectionType == PARTNER_SECTION_TYPE.BUDGET_FLOW1) {
            return 14
        } else if (mItems[position].sectionType == PARTNER_SECTION_TYPE.FINANCIAL_PARTNER){
            return 15
        } else if (mItems[position].sectionType == PARTNER_SECTION_TYPE.TIPS){
            return 16
        } else if (mItems[position].sectionType == PARTNER_SECTION_TYPE.TEEN_VIDEO){
            return 20
        } else {
            // Example: a "horizontalBar" insight whose chart block has three series entries, one
            // of them with an empty item2, fails hasHorizontalTeaserData (2 filled out of 3) and
            // gets 2, the one-picture teaser. With all three entries filled it gets 19.
            if(mItems[position].insightsItem?.teaserTemplate == "horizontalBar"){
                if(hasHorizontalTeaserData(mItems[position].insightsItem)){
                    return 19
                }
                // A horizontal bar teaser without chart data is shown as a one picture teaser
                return 2
            }
            else{
                // Placeholder templates are checked before the real ones: "LOADING_SHIMMERING"
                // maps to -1, "NO_DATA" to 0 and "NOTIFICATION" to 7. Both lookup tables treat 7
                // as the dummy teaser with an empty holder.
                if(mItems[position].insightsItem?.teaserTemplate == "LOADING_SHIMMERING") {
                    return -1
                }
                if (mItems[position].insightsItem?.teaserTemplate == "NO_DATA") {
                    return 0
                }
                if (mItems[position].insightsItem?.teaserTemplate == "NOTIFICATION") {
                    return 7
                }
                // "imageAndBox" shares the one-picture layout (2) with the horizontal bar
                // fallback, while "doubleBox" gets the two-picture layout (3).
                if (mItems[position].insightsItem?.teaserTemplate == "imageAndBox" || mItems[position].insightsItem?.teaserTemplate == "doubleBox") {
                    if (mItems[position].insightsItem?.teaserTemplate == "imageAndBox") {
                        return 2
                    } else
                        return 3
                } else if (mItems[position].insightsItem?.teaserTemplate == "image") {
                    return 1
                } else if (mItems[position].insightsItem?.teaserTemplate == "pie") {
                    return 6
                } else if (mItems[position].insightsItem?.teaserTemplate == "pinChart") {
                    return 5
                } else if (mItems[position].insightsItem?.teaserTemplate == "verticalBar") {
                    return 4
                }
            }
        }
        // Reached by any template not matched above, including a null insight or a null template;
        // 8 lands in the else branch of both lookup tables.
        return 8
    }

    /**
     * Returns true only if the first teaser whose blockId is "chart" has a non-empty series and
     * every series entry has a non-null, non-empty item2. A null insight, null teasers, no chart
     * block or an empty series all give false, which getItemViewType turns into the one-picture
     * layout. Only the first chart block is checked.
     */
    private fun hasHorizontalTeaserData(item: InsightsItem?): Boolean {
        val teasers : ArrayList<TeasersItem>? = if (item != null && item.teasers != null) {
            (item.teasers!!)
                .filter {
                    it.blockId == "chart"
                } as ArrayList<TeasersItem>
        } else {
            null
        }
        val items : List<SeriesItem>? = teasers?.getOrNull(0)?.series
        if(items == null){
            return false
        }
        if(items.isEmpty()){
            return false
        }
        // Comparing the counts means a single empty item2 anywhere marks the whole teaser as
        // lacking data; for example, 4 entries with 3 filled gives false.
        val itemsCount = items.size
        val filledItemsCount = items.filter { it.item2 != null && it.item2!!.isNotEmpty() }.size
        return itemsCount == filledItemsCount
    }

    /**
     * Loading placeholder for the recommendations list; bind only sets its text from static text.
     */
    inner class RecommendationsShimmerViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView){
        private val mLoadingText = itemsView.findViewById<AppCompatTextView>(R.id.personal_assitance_load_text)
        private val mLottie = itemsView.findViewById<LottieAnimationView>(R.id.personal_assitance_load_lottie)

        override fun bind(data: PartnerLobbyItem, position: Int) {
            mLoadingText.text = StaticDataManager.getStaticText(5364)
        }
    }

    /**
     * Renders the item's text as a big "next" bottom-bar button; tapping it hands the whole item
     * to the item callback.
     */
    inner class LoadButtonViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView){
        private lateinit var mButtonConfig: BottomConfig
        private val mButtonsView = itemsView.findViewById<BottomBarView>(R.id.partner_lobby_item_load_button)

        override fun bind(data: PartnerLobbyItem, position: Int) {
            // With a null text nothing is set, so a recycled view keeps the configuration and
            // click handler of the item it showed before.
            data.text?.let { text ->
                mButtonConfig = BottomConfig(
                    BottomButtonConfig.Builder()
                        .setText(text)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setStyle(R.style.FlowFinalStepEnabledButton)
                        .build()
                )
                mButtonsView.setBottomConfig(mButtonConfig)
                mButtonsView.cancelEnterAnimation()
                // mLeftClicked is overwritten on each bind, so only the latest bound item is
                // reported. This click does not pass through addClicks or its throttle like the
                // other holders' clicks do.
                mButtonsView.mLeftClicked = {
                    item?.invoke(data)
                }
            }
        }
    }

    /**
     * Section title row. On API 28 and up, both the text view and the whole row are marked as
     * accessibility headings, and the row takes the title as its content description.
     */
    inner class TitleViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView){
        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.partner_lobby_item_title_text)
        override fun bind(data: PartnerLobbyItem, position: Int) {
            data.text?.let {
                mTitle.text = it
                // isAccessibilityHeading exists only from Android P (API 28); on older versions
                // the title is shown without heading semantics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mTitle.isAccessibilityHeading = true
                    itemsView.contentDescription = mTitle.text
                    itemsView.isAccessibilityHeading = true
                }
            }
        }
        val itemsView = itemsView
    }

    /**
     * Financial partner card that shows the teaser's date, title, subtitle and button text. It
     * replays a Lottie animation on a timer until the button is tapped once, and that tap is
     * remembered in UserDataManager for all later binds of any partner card.
     */
    inner class FinancialPartnerViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView){
        private val mDate = itemsView.findViewById<AppCompatTextView>(R.id.partner_lobby_top_item_date)
        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.partner_lobby_top_item_title)
        private val mSubTitle = itemsView.findViewById<AppCompatTextView>(R.id.partner_lobby_top_item_sub_title)
        val mButton = itemsView.findViewById<AppCompatTextView>(R.id.partner_lobby_top_item_button)
        val lottieAnimation = itemsView.findViewById<LottieAnimationView>(R.id.partner_lobby_top_item_animation)
        private val cardView = itemsView.findViewById<CardView>(R.id.partner_lobby_card)
        private val cardViewBackGround = itemsView.findViewById<CardView>(R.id.partner_lobby_card_background)
        private val cardContainer = itemsView.findViewById<FrameLayout>(R.id.partner_lobby_container)
        private var animTimer: Timer? = null

        override fun bind(data: PartnerLobbyItem, position: Int) {
            // On the main screen the card gets 10 dp side margins; in the lobby the animation is
            // hidden and the card's elevation is removed. The background card is hidden in both
            // cases. The margins change only when the container's layout params are
            // RecyclerView.LayoutParams; otherwise the safe cast gives null and nothing changes.
            if(isFromMain){
                gone(cardViewBackGround)
                val params = cardContainer.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    params.leftMargin = 10.dpToPx()
                    params.rightMargin = 10.dpToPx()
                }
            }
            else{
                gone(lottieAnimation)
                cardView.elevation = 0F
                gone(cardViewBackGround)
            }
            // This runs before the teaser check, so the timer is restarted on every bind, even
            // when the item has no teaser.
            setAnimationInterval()
            data.financialPartnerResponse?.teaser?.let { teaser ->
                val date: Date?= teaser.date?.parseToDate("dd/MM/yyyy")
                // The partner date arrives in dd/MM/yyyy form and is shown as dd.MM.yy. If the
                // date is missing or parsing yields null, str stays empty, so the field is cleared
                // rather than left showing a recycled item's date.
                var str = ""
                date?.let{
                    str = it.formatToPattern("dd.MM.yy")?: ""
                }

                mDate.text = str
                mTitle.text = teaser.title
                mSubTitle.text = teaser.subtitle
                mButton.text = teaser.button

                // throttleFirst passes the first tap and drops further taps for
                // Constants.BUTTON_DURATION milliseconds, so a quick double tap acts once.
                // addClicks swaps out any subscription this button got in an earlier bind.
                addClicks(mButton,
                    RxView.clicks(mButton)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            // From the main screen, the tap sets shouldOpenCognitive and
                            // deep-links to the personal lobby using the PERSONAL_LOBBY id as a
                            // string. Inside the lobby, it hands the item to the item callback
                            // instead.
                            if(isFromMain){
                                UserDataManager.shouldOpenCognitive = true
                                goToDeeplink?.invoke(ActionTypeEnum.PERSONAL_LOBBY.id.toString())
                            }
                            else{
                                item?.invoke(data)
                            }
                            cancelAnimation()
                        }

                )
            }
        }

        /**
         * Sets the global clicked flag first, so that no later bind of any partner card schedules
         * the timer again, then stops this holder's timer. purge removes the cancelled task from
         * the timer's queue.
         */
        private fun cancelAnimation() {
            UserDataManager.isFinancialPartnerClicked = true
                animTimer?.let {
                    it.cancel()
                    it.purge()
                }
        }

        /**
         * Any timer from a previous bind is cancelled before a new one is created, so a recycled
         * holder never runs two timers. The first replay comes 3 seconds after binding and then
         * every 4 seconds, i.e. at 3 s, 7 s, 11 s and so on.
         */
        private fun setAnimationInterval() {
            animTimer?.cancel()
            if(!UserDataManager.isFinancialPartnerClicked){
                animTimer = Timer()
                animTimer?.scheduleAtFixedRate(
                    // Replays the button animation until the partner teaser is clicked
                    object : TimerTask() {
                        override fun run() {
                            // TimerTask.run executes on the Timer's own background thread, so the
                            // Lottie call is posted to the view's UI thread.
                            lottieAnimation.post { lottieAnimation.playAnimation() }
                        }
                    },
                    TimeUnit.SECONDS.toMillis(3),
                    TimeUnit.SECONDS.toMillis(4)
                )
            }
        }
    }

    /**
     * Two teen video tiles. Their texts come from static-text ids stored as strings in the item,
     * and thumbnails are built from each video's URL postfix. A tap hands that tile's postfix and
     * DWH code to playTeenFinancialVideo.
     */
    inner class FinancialTeenVideoViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView) {
        private val mViewClick1 = itemsView.findViewById<View>(R.id.teen_video_click1)
        private val mVideoPreview1 = itemsView.findViewById<AppCompatImageView>(R.id.teen_video_image1)
        private val mTitle1 = itemsView.findViewById<AppCompatTextView>(R.id.teen_video_main_title1)
        private val mContentTitle1 = itemsView.findViewById<AppCompatTextView>(R.id.teen_video_content_title1)
        private val mInfoTitle1 = itemsView.findViewById<AppCompatTextView>(R.id.teen_video_info_title1)

        private val mViewClick2 = itemsView.findViewById<View>(R.id.teen_video_click2)
        private val mVideoPreview2 = itemsView.findViewById<AppCompatImageView>(R.id.teen_video_image2)
        private val mTitle2 = itemsView.findViewById<AppCompatTextView>(R.id.teen_video_main_title2)
        private val mContentTitle2 = itemsView.findViewById<AppCompatTextView>(R.id.teen_video_content_title2)
        private val mInfoTitle2 = itemsView.findViewById<AppCompatTextView>(R.id.teen_video_info_title2)

        /**
         * Template whose "@" is replaced by a video's URL postfix, giving the thumbnail address
         * that Glide loads.
         */
        private val thumbnailImageUrl = "https://img.youtube.com/vi/@/maxresdefault.jpg"

        override fun bind(data: PartnerLobbyItem, position: Int) {
            // The static-text ids arrive as strings; toIntOrNull turns a missing or non-numeric id
            // into null before the lookup.
            data.teensVideo?.let { teensVideo ->
                mTitle1.text = StaticDataManager.getStaticText(teensVideo.mainTitleVideo1?.toIntOrNull())
                mTitle2.text = StaticDataManager.getStaticText(teensVideo.mainTitleVideo2?.toIntOrNull())

                mContentTitle1.text = StaticDataManager.getStaticText(teensVideo.contentTitleVideo1?.toIntOrNull())
                mContentTitle2.text = StaticDataManager.getStaticText(teensVideo.contentTitleVideo2?.toIntOrNull())

                mInfoTitle1.text = StaticDataManager.getStaticText(teensVideo.infoTitleVideo1?.toIntOrNull())
                mInfoTitle2.text = StaticDataManager.getStaticText(teensVideo.infoTitleVideo2?.toIntOrNull())

                // Without a postfix no image load is started, so a recycled tile keeps the
                // thumbnail of the item it showed before.
                teensVideo.urlPostfixVideo1?.let {
                    Glide.with(mVideoPreview1.context)
                        .load(thumbnailImageUrl.findAndReplaceString("@", it))
                        .into(mVideoPreview1)
                }
                teensVideo.urlPostfixVideo2?.let {
                    Glide.with(mVideoPreview2.context)
                        .load(thumbnailImageUrl.findAndReplaceString("@", it))
                        .into(mVideoPreview2)
                }

                // The two tiles get separate subscriptions keyed by their own click views, so
                // rebinding replaces each one independently of the other.
                addClicks(mViewClick1,
                    RxView.clicks(mViewClick1)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            playTeenFinancialVideo?.invoke(teensVideo.urlPostfixVideo1, teensVideo.dwhCodeVideo1)
                        }
                )
                addClicks(mViewClick2,
                    RxView.clicks(mViewClick2)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            playTeenFinancialVideo?.invoke(teensVideo.urlPostfixVideo2,teensVideo.dwhCodeVideo2)
                        }
                )
            }
        }
    }

    /**
     * Header for the recommendations list; teen accounts get their own intro animation and
     * subtitle. isTeenAccount() is compared with true, so a null answer counts as a non-teen
     * account.
     */
    inner class RecommendationsTopInfoViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView){
        private val mIntroLottie = itemsView.findViewById<LottieAnimationView>(R.id.partner_lobby_header_lottie)
        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.partner_lobby_title)
        private val mSubTitle = itemsView.findViewById<AppCompatTextView>(R.id.partner_lobby_sub_title)
        private val mLobbyLittleText = itemsView.findViewById<AppCompatTextView>(R.id.partner_lobby_little_text)

        override fun bind(data: PartnerLobbyItem, position: Int) {
            mIntroLottie.setAnimation(if (UserDataManager.isTeenAccount() == true) R.raw.balloon_budget_intro_teens else R.raw.balloon_budget_intro)
            mTitle.text = StaticDataManager.getStaticText(5357)
            mSubTitle.text = if (UserDataManager.isTeenAccount() == true) StaticDataManager.getStaticText(8506) else StaticDataManager.getStaticText(5358)
        }
    }

    /**
     * Entry card for the budget management tool. All of its texts come from fixed static-text ids,
     * and its button reports the "BUDGET_MANAGEMENT" template through teaserTemplate.
     */
    inner class BudgetManagementToolViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView){
        private val mNewTitle = itemsView.findViewById<AppCompatTextView>(R.id.budget_management_tool_new_in_app_title)
        private val mBudgetToolTitle = itemsView.findViewById<AppCompatTextView>(R.id.budget_management_tool_title)
        private val mMonthlyBudgetTitle = itemsView.findViewById<AppCompatTextView>(R.id.budget_management_tool_set_a_monthly_budget_title)
        private val mHelpTitle = itemsView.findViewById<AppCompatTextView>(R.id.budget_management_tool_help_you_title)
        private val mButton = itemsView.findViewById<AppCompatButton>(R.id.budget_management_tool_btn)

        override fun bind(data: PartnerLobbyItem, position: Int) {
            // Stores the bound item in the adapter-wide field, so it reflects whichever budget
            // card was bound last.
            mPartnerLobbyItem = data
            mNewTitle.text = StaticDataManager.getStaticText(4900)
            mBudgetToolTitle.text = StaticDataManager.getStaticText(4901)
            mMonthlyBudgetTitle.text = StaticDataManager.getStaticText(4902)
            mHelpTitle.text = StaticDataManager.getStaticText(4903)
            mButton.text = StaticDataManager.getStaticText(3)

            addClicks(mButton,
                RxView.clicks(mButton)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        teaserTemplate?.invoke("BUDGET_MANAGEMENT")
                    })
        }
    }

    /**
     * Budget list teaser shown in a ViewPager2. Each option of the "entity-selector1" block
     * becomes a page, the title and date blocks are passed to every page, and the arrows on a page
     * move the pager one page left or right.
     */
    inner class BudgetManagementToolFlow3ListViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView){
        val mBudgetToolFlow3TeaserViewPager = itemsView.findViewById<ViewPager2>(R.id.teaser_flow3_view_pager)
        private lateinit var mAdapter: PersonalAssistantFlow3TeaserAdapter
        val itemsView = itemsView
        override fun bind(data: PartnerLobbyItem, position: Int) {
            mPartnerLobbyItem = data
            var budgetTitle : String? = null
            var budgetDate : String? = null
            // If several blocks share a blockId, the last one wins. A "date" block with no date
            // sets budgetDate back to null, and "teaser-text" blocks are matched but not used.
            data.insightsItem?.teasers?.let { teasers ->
                teasers.forEach { teaser ->
                    when (teaser.blockId) {
                        "title" -> {
                            budgetTitle = teaser.text
                        }
                        "date" -> {
                            teaser.date?.let {
                                // The server date uses the ISO pattern with milliseconds and a
                                // literal Z, and is shown as dd.MM.yy.
                                val date: Date? = it.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                budgetDate = date?.formatToPattern("dd.MM.yy")
                            } ?: run {
                                budgetDate = null
                            }
                        }
                        "teaser-text" -> {
                        }
                    }
                }
            }
            // A new page adapter is built on every bind, so the pages always get this item's title
            // and date; missing values become empty strings. Tapping a page opens the wrapper
            // activity with this insight and the tapped option's optionSerialId as the
            // KEY_OPTION_ID extra. gotoFlow3SetBudget is passed on unchanged.
            mAdapter = PersonalAssistantFlow3TeaserAdapter(lifecycle, budgetTitle?: "", budgetDate ?: "", { categoryId ->
                startWrapperTalviraActivity(data.insightsItem?.insightSerialId ?: "", itemsView.context, data.insightsItem, categoryId.optionSerialId)
            }, gotoFlow3SetBudget)

            // The pager receives the adapter only when an "entity-selector1" block with options
            // exists; otherwise it keeps whatever adapter a previous bind gave it.
            data.insightsItem?.teasers?.find { it.blockId == "entity-selector1"}?.let { teaser ->
                teaser.options?.let {
                    mAdapter.setItems(it)
                    mBudgetToolFlow3TeaserViewPager.adapter = mAdapter
                    // Jumping to page 0 without animation makes a recycled pager start at the
                    // first option, rather than at the page the previous item was on.
                    mBudgetToolFlow3TeaserViewPager.setCurrentItem(0, false)

                    // The page adapter reports the position of the page whose arrow was tapped,
                    // and the pager scrolls smoothly to the neighbour; for example, the right
                    // arrow on page 2 goes to page 3.
                    mAdapter.setGetLeftArrowListener { viewPagerPosition ->
                        mBudgetToolFlow3TeaserViewPager.setCurrentItem(viewPagerPosition - 1, true)
                    }
                    mAdapter.setGetRightArrowListener { viewPagerPosition ->
                        mBudgetToolFlow3TeaserViewPager.setCurrentItem(viewPagerPosition + 1, true)
                    }
                }
            }


        }
    }

    /**
     * Holder for the -1 shimmer type; the layout alone shows the placeholder, and bind does
     * nothing.
     */
    inner class LoadingViewHolder(itemsView: View): BaseViewHolder<PartnerLobbyItem>(itemsView){
        val itemsView = itemsView
        override fun bind(data: PartnerLobbyItem, position: Int) {

        }
    }

    /**
     * Horizontal bar teaser: fills the header texts from the teaser blocks and builds an income
     * and outcome bar list from the "chart" block. getItemViewType sends only insights with
     * complete chart data here.
     */
    inner class HorizontalBarTeaserViewHolder(itemsView: View) : BaseViewHolder<PartnerLobbyItem>(itemsView) {

        private val mContainerOnlyPic = itemsView.findViewById<CardView>(R.id.container_horizontal_bar)
        private val mHeaderTittle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_header_description_horizontal_bar)
        private val mDate =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_header_date_horizontal_bar)
        private val mDescription =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_message_description_horizontal_bar)
        private val mMoreInformationButton =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_more_information_horizontal_bar)
        private val mRecyclerView = itemsView.findViewById<RecyclerView>(R.id.personal_recyclerview_horizontal_bar)
        private val mIncomesTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_incomes_title_horizontal_bar)
        private val mOutcomesTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_outcomes_title_horizontal_bar)
        private val mIncomes =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_incomes_horizontal_bar)
        private val mOutcomes =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_outcomes_horizontal_bar)
        /**
         * Series labels whose positions in seriesLabels give the item2 index that holds incomes
         * and the index that holds outcomes in each category's values.
         */
        private val mIncomesValue = "In"
        private val mOutcomesValue = "Out"
        private val mMoreInsights =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_more_insights_horizontal_bar)


        private lateinit var mAdapter: PersonalHorizontalBarAdapter

        /**
         * A new PersonalHorizontalBarAdapter and layout manager are created on each call, so
         * nothing carries over from a recycled row. Categories are paired with series entries in
         * order, and repeated categories are skipped without consuming a series entry. For
         * example, categories [A, B, A, C] with series [s0, s1, s2] give A–s0, B–s1 and C–s2. A
         * category with no series entry left is skipped.
         */
        fun handleHorizontalChart(data: TeasersItem) {
            mAdapter = PersonalHorizontalBarAdapter(lifecycle)
            mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            mRecyclerView.adapter = mAdapter
            val map: HashMap<String, SeriesItem> = HashMap<String, SeriesItem>()
            var newSeries: MutableList<Pair<String, SeriesItem>> =
                mutableListOf<Pair<String, SeriesItem>>()
            var j = 0
            data.categories?.forEach {
                if (!map.containsKey(it)) {
                    val item: SeriesItem = data.series?.getOrNull(j) ?: return@forEach
                    newSeries.add(Pair(it!!, item))
                    map[it] = item
                    j++
                }
            }

            // The result is -1 both when the label is absent and, through the elvis operator, when
            // seriesLabels is null; -1 is what later skips setting the totals.
            val incomesIndex: Int = data.seriesLabels?.indexOf(mIncomesValue) ?: -1
            val outcomesIndex: Int = data.seriesLabels?.indexOf(mOutcomesValue) ?: -1
            if (newSeries.isNotEmpty()) {
                // maxX is the largest item2 value over all kept categories. It starts at 0, so it
                // is never negative; for example, values 120, 80 and 45 give 120, which is passed
                // to setMaxValue.
                var maxX = 0F
                newSeries.forEach { pair: Pair<String, SeriesItem> ->
                    pair.second.item2?.let {
                        it.forEach { item ->
                            if (item.value > maxX) {
                                maxX = item.value
                            }
                        }
                    }
                }
                // The indices and the maximum are handed over before setItems, so the adapter
                // already has them when the rows arrive.
                mAdapter.setIncomesIndex(incomesIndex)
                mAdapter.setOutcomesIndex(outcomesIndex)
                mAdapter.setMaxValue(maxX)
                mAdapter.setItems(newSeries)
            }
            mIncomesTitle.text = StaticDataManager.getStaticText(3359)
            mOutcomesTitle.text = StaticDataManager.getStaticText(3358)
            // The totals shown are the labels at the income and outcome indices of the first
            // category's values, falling back to "0" when the label is missing. With an index of
            // -1, the text view keeps its previous value.
            if (incomesIndex != -1) {
                val incomes =
                    newSeries.getOrNull(0)?.second?.item2?.get(incomesIndex)?.label ?: "0"
                mIncomes.text = incomes
            }
            if(outcomesIndex != -1){
                val incomes = newSeries.getOrNull(0)?.second?.item2?.get(outcomesIndex)?.label ?:"0"
                mOutcomes.text = incomes
            }
        }

        /**
         * Blocks are handled in the order they arrive, and each "chart" block rebuilds the bar
         * list.
         */
        override fun bind(data: PartnerLobbyItem, position: Int) {

            data.insightsItem?.let { insightsItem ->
                insightsItem.teasers?.let { teasers ->
                    teasers.forEach { teaser ->
                        when (teaser.blockId) {
                            "title" -> {
                                mHeaderTittle.text = teaser.text
                            }
                            "date" -> {
                                val date: Date? = teaser.date?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                mDate.text = date?.formatToPattern("dd.MM.yy")
                            }
                            "teaser-text" -> {
                                mDescription.text = teaser.text
                            }
                            "chart" -> {
                                handleHorizontalChart(teaser)
                            }
                        }
                    }
                }

            }

            // On the main screen the card gets 9 dp margins, a 19 dp corner radius and a visible
            // "more insights" button that deep-links to the personal lobby; in the lobby that
            // button is hidden.
            if (isFromMain) {
                val params =
                    mContainerOnlyPic.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    params.leftMargin = 9.dpToPx()
                    params.rightMargin = 9.dpToPx()
                }
                mContainerOnlyPic.radius = 19f.dpToPx()
                mMoreInsights.text = StaticDataManager.getStaticText(3360)
                visible(mMoreInsights)
                addClicks(mMoreInsights,
                    RxView.clicks(mMoreInsights)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            goToDeeplink?.invoke(ActionTypeEnum.PERSONAL_LOBBY.id.toString())
                        })
            } else {
                gone(mMoreInsights)
            }

            // Tapping the card opens the wrapper activity with the insight's serial id, or an
            // empty id when there is none. It passes no insight item and no categories.
            addClicks(mContainerOnlyPic,
                RxView.clicks(mContainerOnlyPic)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val insightId: String = data.insightsItem?.insightSerialId ?: ""
                        startWrapperTalviraActivity(insightId, itemsView.context)
                    })
        }

        val itemsView = itemsView
    }

    /**
     * Teaser with one large image. The "main-image" block's url is a name that is mapped to a
     * local drawable.
     */
    inner class OnlyPicTeaserViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {

        private val mContainerOnlyPic = itemsView.findViewById<CardView>(R.id.container_only_pic)
        private val mHeaderTittle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_description)
        private val mDate =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_date)
        private val mDescription =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_message_description)
        private val mMoreInformationButton =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_more_information)
        private val mImageTeaser = itemsView.findViewById<AppCompatImageView>(R.id.only_pic_teaser)
        private val mMoreInsights = itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_only_pic_more_insights)
        override fun bind(data: PartnerLobbyItem, position: Int) {

            data.insightsItem?.let { insightsItem ->
                insightsItem.teasers?.let { teasers ->
                    teasers.forEach { teaser ->
                        when (teaser.blockId) {
                            "title" -> {
                                mHeaderTittle.text = teaser.text
                            }
                            "date" -> {
                                val date: Date? = teaser.date?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                mDate.text = date?.formatToPattern("dd.MM.yy")
                            }
                            "main-image" -> {
                                // getResourceByStringId falls back to the invoice icon for unknown
                                // or null names, so an image resource is set whenever a
                                // "main-image" block is present.
                                mImageTeaser.setImageResource(getResourceByStringId(teaser.url))
                            }
                            "teaser-text" -> {
                                mDescription.text = teaser.text
                            }
                        }
                    }
                }

            }
            // Main-screen styling: 10 dp side margins, 19 dp corners and a visible "more insights"
            // deep-link button; the lobby hides the button.
            if (isFromMain) {
                val params =
                    mContainerOnlyPic.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    params.leftMargin = 10.dpToPx()
                    params.rightMargin = 10.dpToPx()
                }
                mContainerOnlyPic.radius = 19f.dpToPx()
                mMoreInsights.text = StaticDataManager.getStaticText(3360)
                visible(mMoreInsights)
                addClicks(mMoreInsights,
                    RxView.clicks(mMoreInsights)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            goToDeeplink?.invoke(ActionTypeEnum.PERSONAL_LOBBY.id.toString())
                        })
            } else {
                gone(mMoreInsights)
            }

            // This card passes the full insight item and the item's categoriesResponse to the
            // wrapper activity, not just the id.
            addClicks(mContainerOnlyPic,
                RxView.clicks(mContainerOnlyPic)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val insightId: String = data.insightsItem?.insightSerialId ?: ""
                        startWrapperTalviraActivity(
                            insightId,
                            itemsView.context,
                            data.insightsItem,
                            categoriesResponse = data.categoriesResponse
                        )
                    }
            )
        }

        val itemsView = itemsView
    }

    /**
     * Image plus one value box: "box-value" fills the amount and "box-label" fills its caption. A
     * tap opens the wrapper activity with the serial id only.
     */
    inner class OnePicTeaserViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {

        private val mContainerOnePic = itemsView.findViewById<CardView>(R.id.container_one_pic)
        private val mHeaderTittle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_description)
        private val mDate =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_date)
        private val mDescription =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_message_description)
        private val mMoreInformationButton =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_more_information)
        private val mImageTeaser = itemsView.findViewById<AppCompatImageView>(R.id.first_pic_teaser)
        private val mDesciprionPicTeaser =
            itemsView.findViewById<AppCompatTextView>(R.id.first_description_teaser)
        private val mAmountPicTeaser =
            itemsView.findViewById<AppCompatTextView>(R.id.first_amount_teaser)
        private val mMoreInsights =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_one_pic_more_insights)


        override fun bind(data: PartnerLobbyItem, position: Int) {

            data.insightsItem?.let { insightsItem ->
                insightsItem.teasers?.let { teasers ->
                    teasers.forEach { teaser ->
                        when (teaser.blockId) {
                            "title" -> {
                                mHeaderTittle.text = teaser.text
                            }
                            "date" -> {
                                val date: Date? = teaser.date?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                mDate.text = date?.formatToPattern("dd.MM.yy")
                            }
                            "main-image" -> {
                                mImageTeaser.setImageResource(getResourceByStringId(teaser.url))
                            }
                            "teaser-text" -> {
                                mDescription.text = teaser.text
                            }
                            "box-value" -> {
                                mAmountPicTeaser.text = teaser.text
                            }
                            "box-label" -> {
                                mDesciprionPicTeaser.text = teaser.text
                            }
                        }
                    }
                }

            }
            if (isFromMain) {
                val params =
                    mContainerOnePic.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    params.leftMargin = 10.dpToPx()
                    params.rightMargin = 10.dpToPx()
                }
                mContainerOnePic.radius = 19f.dpToPx()
                mMoreInsights.text = StaticDataManager.getStaticText(3360)
                visible(mMoreInsights)
                addClicks(mMoreInsights,
                    RxView.clicks(mMoreInsights)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            goToDeeplink?.invoke(ActionTypeEnum.PERSONAL_LOBBY.id.toString())
                        }
                )
            } else {
                gone(mMoreInsights)
            }

            addClicks(mContainerOnePic,
                RxView.clicks(mContainerOnePic)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val insightId: String = data.insightsItem?.insightSerialId ?: ""
                        startWrapperTalviraActivity(insightId, itemsView.context)
                    })
        }

        val itemsView = itemsView
    }

    /**
     * Two value boxes, each with its own icon, label and amount, filled from the blocks numbered 1
     * and 2.
     */
    inner class TwoPicTeaserViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {

        private val mContainerTwoPic = itemsView.findViewById<CardView>(R.id.container_two_pic)

        private val mHeaderTittle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_description)
        private val mDate =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_date)
        private val mDescription =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_message_description)
        private val mMoreInformationButton =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_more_information)
        private val mImageTeaser1 =
            itemsView.findViewById<AppCompatImageView>(R.id.first_pic_teaser)
        private val mDesciprionPicTeaser1 =
            itemsView.findViewById<AppCompatTextView>(R.id.first_description_teaser)
        private val mAmountPicTeaser1 =
            itemsView.findViewById<AppCompatTextView>(R.id.first_amount_teaser)
        private val mImageTeaser2 =
            itemsView.findViewById<AppCompatImageView>(R.id.seconde_pic_teaser)
        private val mDesciprionPicTeaser2 =
            itemsView.findViewById<AppCompatTextView>(R.id.seconde_description_teaser)
        private val mAmountPicTeaser2 =
            itemsView.findViewById<AppCompatTextView>(R.id.seconde_amount_teaser)
        private val mMoreInsights =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_two_pic_more_insights)

        override fun bind(data: PartnerLobbyItem, position: Int) {

            data.insightsItem?.let { insightsItem ->
                insightsItem.teasers?.let { teasers ->
                    teasers.forEach { teaser ->
                        when (teaser.blockId) {

                            "box-label1" -> {
                                mDesciprionPicTeaser1.text = teaser.text
                            }
                            "box-label2" -> {
                                mDesciprionPicTeaser2.text = teaser.text
                            }
                            "box-value1" -> {
                                mAmountPicTeaser1.text = teaser.text
                            }
                            "box-value2" -> {
                                mAmountPicTeaser2.text = teaser.text
                            }
                            "box-icon1" -> {
                                mImageTeaser1.setImageResource(getResourceByStringId(teaser.url))
                            }
                            "box-icon2" -> {
                                mImageTeaser2.setImageResource(getResourceByStringId(teaser.url))
                            }
                            "date" -> {
                                val date: Date? = teaser.date?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                mDate.text = date?.formatToPattern("dd.MM.yy")
                            }
                            "title" -> {
                                mHeaderTittle.text = teaser.text
                            }
                            "teaser-text" -> {
                                mDescription.text = teaser.text
                            }
                        }
                    }
                }

            }
            // In the lobby, the bottom button is shown only for the
            // "BudgetRecommendationSpendingCategory" insight, with its own static text, and it
            // calls gotoFlow3SetBudget with no category. Every other lobby insight hides the
            // button.
            if (isFromMain) {
                val params =
                    mContainerTwoPic.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    params.leftMargin = 10.dpToPx()
                    params.rightMargin = 10.dpToPx()
                }
                mContainerTwoPic.radius = 19f.dpToPx()
                mMoreInsights.text = StaticDataManager.getStaticText(3360)
                visible(mMoreInsights)
                addClicks(mMoreInsights,
                    RxView.clicks(mMoreInsights)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            goToDeeplink?.invoke(ActionTypeEnum.PERSONAL_LOBBY.id.toString())
                        }
                )
            } else {
                if(data.insightsItem?.insightId== "BudgetRecommendationSpendingCategory" && !isFromMain){
                    mMoreInsights.text = StaticDataManager.getStaticText(4909)
                    visible(mMoreInsights)
                    addClicks(mMoreInsights,
                        RxView.clicks(mMoreInsights)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                gotoFlow3SetBudget?.invoke(null)
                            }
                    )
                }else{
                    gone(mMoreInsights)
                }
            }

            // Passes the categoriesResponse, but not the insight item, to the wrapper activity.
            addClicks(mContainerTwoPic,
                RxView.clicks(mContainerTwoPic)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val insightId: String = data.insightsItem?.insightSerialId ?: ""
                        startWrapperTalviraActivity(
                            insightId,
                            itemsView.context,
                            categoriesResponse = data.categoriesResponse
                        )
                    }
            )
        }

        val itemsView = itemsView
    }

    /**
     * Up to three pie charts with labels. The slot numbering is reversed: "label1" fills the third
     * label view, and the charts are handed to PieChartTeaser third view first.
     */
    inner class PieChartViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {
        private val mContainerPieChart =
            itemsView.findViewById<CardView>(R.id.container_pie_chart)
        private val mHeaderTittle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_description)
        private val mDate =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_date)
        private val mDescription =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_message_description)
        private val mMoreInformationButton =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_more_information)
        private val mPieChart1 = itemsView.findViewById<PieChart>(R.id.pieChart_1)
        private val mPieChart2 = itemsView.findViewById<PieChart>(R.id.pieChart_2)
        private val mPieChart3 = itemsView.findViewById<PieChart>(R.id.pieChart_3)
        private val mPieLabel1 = itemsView.findViewById<AppCompatTextView>(R.id.pieChart_text_1)
        private val mPieLabel2 = itemsView.findViewById<AppCompatTextView>(R.id.pieChart_text_2)
        private val mPieLabel3 = itemsView.findViewById<AppCompatTextView>(R.id.pieChart_text_3)
        private val mPieLabel1Container =
            itemsView.findViewById<LinearLayout>(R.id.teaser_rl_content1)
        private val mPieLabel2Container =
            itemsView.findViewById<LinearLayout>(R.id.teaser_rl_content2)
        private val mPieLabel3Container =
            itemsView.findViewById<LinearLayout>(R.id.teaser_rl_content3)
        private val mMoreInsights =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_pie_chart_more_insights)

        /**
         * The first two label containers are made visible again first, because the holder is
         * reused. A count of 1 keeps only the third slot and a count of 2 keeps the second and
         * third; any other count, including 0 or 3, shows all three. The third container is never
         * hidden here.
         */
        private fun setNumberPieChart(pieChartCounterNumber: Int) {
            mPieLabel1Container.visibility = View.VISIBLE
            mPieLabel2Container.visibility = View.VISIBLE
            when (pieChartCounterNumber) {
               1 -> {
                    mPieLabel1Container.visibility = View.GONE
                    mPieLabel2Container.visibility = View.GONE
                }
                2 -> {
                    mPieLabel1Container.visibility = View.GONE
                }
            }
        }


        override fun bind(data: PartnerLobbyItem, position: Int) {
            if (isFromMain) {
                val params = mContainerPieChart.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    params.leftMargin = 10.dpToPx()
                    params.rightMargin = 10.dpToPx()
                }
                mContainerPieChart.radius = 19f.dpToPx()
            }
            // allValuePie is a single list shared by every pie holder of this adapter. Clearing it
            // first means it holds only this item's values, which setNumberPieChart and
            // PieChartTeaser read right below.
            allValuePie.clear()

            data.insightsItem?.let { insightsItem ->
                insightsItem.teasers?.let { teasers ->
                    teasers.forEach { teaser ->
                        when (teaser.blockId) {
                            "chart1", "chart2", "chart3" -> {
                                // centerText.toString() turns a null center text into the string
                                // "null" instead of skipping the chart, so that chart still counts
                                // towards the number of charts.
                                allValuePie.add(teaser.centerText.toString())
                            }
                            "label1" -> {
                                // "label1" goes to mPieLabel3 and "label3" goes to mPieLabel1,
                                // matching the reversed order of the chart views passed to
                                // PieChartTeaser.
                                mPieLabel3.text = teaser.text
                            }
                            "label2" -> {
                                mPieLabel2.text = teaser.text
                            }
                            "label3" -> {
                                mPieLabel1.text = teaser.text
                            }
                            "date" -> {
                                val date: Date? =
                                    teaser.date?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                mDate.text = date?.formatToPattern("dd.MM.yy")
                            }
                            "title" -> {
                                mHeaderTittle.text = teaser.text
                            }
                            "teaser-text" -> {
                                mDescription.text = teaser.text
                            }
                        }
                    }
                }
            }
            // For example, two chart blocks leave the second and third label slots visible and
            // hide the first.
            setNumberPieChart(allValuePie.size)
            PieChartTeaser(mPieChart3,mPieChart2,mPieChart1,allValuePie)
            if (isFromMain) {
                mMoreInsights.text = StaticDataManager.getStaticText(3360)
                visible(mMoreInsights)
                addClicks(mMoreInsights,
                    RxView.clicks(mMoreInsights)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            goToDeeplink?.invoke(ActionTypeEnum.PERSONAL_LOBBY.id.toString())
                        }
                )
            } else {
                gone(mMoreInsights)
            }

            addClicks(mContainerPieChart,
                RxView.clicks(mContainerPieChart)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val insightId: String = data.insightsItem?.insightSerialId ?: ""
                        startWrapperTalviraActivity(
                            insightId,
                            itemsView.context,
                            categoriesResponse = data.categoriesResponse
                        )
                    }
            )
        }

        val itemsView = itemsView
    }

    /**
     * Horizontal pin chart teaser. The "chart" block is handed whole to PinHorizontalChartTeaser
     * together with the HorizontalBarChart, and the header blocks and main-screen styling follow
     * the other teasers.
     */
    inner class HorizontalPinChartTeaserViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {
        private val mContainerPinHorizontal =
            itemsView.findViewById<CardView>(R.id.container_horizontal_pin)
        private val mHeaderTittle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_description)
        private val mDate =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_date)
        private val mDescription =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_message_description)
        private val mMoreInformationButton =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_more_information)
        private val mHorizontalPinChart =
            itemsView.findViewById<HorizontalBarChart>(R.id.horizontal_pin_chart)
        private val mMoreInsights =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_pin_chart_horizontal_more_insights)


        override fun bind(data: PartnerLobbyItem, position: Int) {

            data.insightsItem?.let { insightsItem ->
                insightsItem.teasers?.let { teasers ->
                    teasers.forEach { teaser ->
                        when (teaser.blockId) {
                            "chart" -> {
                                PinHorizontalChartTeaser(mHorizontalPinChart, teaser)
                            }
                            "date" -> {
                                val date: Date? = teaser.date?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                mDate.text = date?.formatToPattern("dd.MM.yy")
                            }
                            "title" -> {
                                mHeaderTittle.text = teaser.text
                            }
                            "teaser-text" -> {
                                mDescription.text = teaser.text
                            }
                        }
                    }
                }

            }
            if (isFromMain) {
                val params =
                    mContainerPinHorizontal.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    params.leftMargin = 10.dpToPx()
                    params.rightMargin = 10.dpToPx()
                }
                mContainerPinHorizontal.radius = 19f.dpToPx()
                mMoreInsights.text = StaticDataManager.getStaticText(3360)
                visible(mMoreInsights)
                addClicks(mMoreInsights,
                    RxView.clicks(mMoreInsights)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            goToDeeplink?.invoke(ActionTypeEnum.PERSONAL_LOBBY.id.toString())
                        }
                )
            } else {
                gone(mMoreInsights)
            }

            // Opens the wrapper activity with the insight serial id only.
            addClicks(mContainerPinHorizontal,
                RxView.clicks(mContainerPinHorizontal)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val insightId: String = data.insightsItem?.insightSerialId ?: ""
                        startWrapperTalviraActivity(insightId, itemsView.context)
                    }
            )
        }

        val itemsView = itemsView
    }

    /**
     * Vertical counterpart of HorizontalPinChartTeaserViewHolder; it passes the "chart" block to
     * PinVerticalChartTeaser together with a BarChart.
     */
    inner class VerticalPinChartTeaserViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {
        private val mContainerPinVertical =
            itemsView.findViewById<CardView>(R.id.container_vertical_pin)
        private val mHeaderTittle =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_description)
        private val mDate =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_header_date)
        private val mDescription =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_message_description)
        private val mMoreInformationButton =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_more_information)
        private val mVerticalPinChart =
            itemsView.findViewById<BarChart>(R.id.vertical_pin_chart)
        private val mMoreInsights =
            itemsView.findViewById<AppCompatTextView>(R.id.personal_assistent_pin_chart_vertical_more_insights)

        override fun bind(data: PartnerLobbyItem, position: Int) {

            data.insightsItem?.let { insightsItem ->
                insightsItem.teasers?.let { teasers ->
                    teasers.forEach { teaser ->
                        when (teaser.blockId) {
                            "chart" -> {
                                PinVerticalChartTeaser(mVerticalPinChart, teaser)
                            }
                            "date" -> {
                                val date: Date? = teaser.date?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                mDate.text = date?.formatToPattern("dd.MM.yy")
                            }
                            "title" -> {
                                mHeaderTittle.text = teaser.text
                            }
                            "teaser-text" -> {
                                mDescription.text = teaser.text
                            }
                        }
                    }
                }

            }
            if (isFromMain) {
                val params =
                    mContainerPinVertical.layoutParams as? RecyclerView.LayoutParams
                if (params != null) {
                    params.leftMargin = 10.dpToPx()
                    params.rightMargin = 10.dpToPx()
                }
                mContainerPinVertical.radius = 19f.dpToPx()
                mMoreInsights.text = StaticDataManager.getStaticText(3360)
                visible(mMoreInsights)
                addClicks(mMoreInsights,
                    RxView.clicks(mMoreInsights)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            goToDeeplink?.invoke(ActionTypeEnum.PERSONAL_LOBBY.id.toString())
                        }
                )
            } else {
                gone(mMoreInsights)
            }

            addClicks(mContainerPinVertical,
                RxView.clicks(mContainerPinVertical)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        val insightId: String = data.insightsItem?.insightSerialId ?: ""
                        startWrapperTalviraActivity(insightId, itemsView.context)
                    }
            )
        }

        val itemsView = itemsView
    }

    /**
     * Shown for a "NO_DATA" template: a fixed text and a button that opens a web page.
     */
    inner class NoDataViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {
        val itemsView = itemsView
        private val mMoveToWeb = itemsView.findViewById<AppCompatButton>(R.id.open_web_btn)
        private val mNoDataText = itemsView.findViewById<AppCompatTextView>(R.id.no_data_text)
        override fun bind(data: PartnerLobbyItem, position: Int) {
            mNoDataText.text = StaticDataManager.getStaticText(3352)
            addClicks(mMoveToWeb,
                RxView.clicks(mMoveToWeb)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The page address comes from the static data's URLs when present,
                        // otherwise from a fixed address; a static text is passed along as the
                        // text for openWebUrl.
                        mMoveToWeb.context?.let {
                            it.openWebUrl(url = StaticDataManager.mutualStaticData?.URLs?.talviraFingrow ?: "https://www.fingrow.co.il/he", text = StaticDataManager.getStaticText(3357))
                        }
                    }
            )
        }
    }

    /**
     * Empty holder for types 7, 8 and unknown types; the dummy layout is shown as inflated.
     */
    inner class DefaultViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {
        val itemsView = itemsView
        override fun bind(data: PartnerLobbyItem, position: Int) {

        }
    }

    /**
     * Two tips whose titles and contents are static-text ids stored in the item's tips. With no
     * tips, the views keep whatever a previous bind set.
     */
    inner class FinancialTipsViewHolder(itemsView: View) :
        BaseViewHolder<PartnerLobbyItem>(itemsView) {
        val itemsView = itemsView
        private val mTitle1 = itemsView.findViewById<AppCompatTextView>(R.id.tips_section_title1)
        private val mContent1 = itemsView.findViewById<AppCompatTextView>(R.id.tips_section_content1)
        private val mTitle2 = itemsView.findViewById<AppCompatTextView>(R.id.tips_section_title2)
        private val mContent2 = itemsView.findViewById<AppCompatTextView>(R.id.tips_section_content2)
        override fun bind(data: PartnerLobbyItem, position: Int) {
            data.tips?.let {
                mTitle1.text = StaticDataManager.getStaticText(it.firstTipTitle)
                mContent1.text = StaticDataManager.getStaticText(it.firstTipContent)
                mTitle2.text = StaticDataManager.getStaticText(it.secondTipTitle)
                mContent2.text = StaticDataManager.getStaticText(it.secondTipContent)
            }
        }
    }

    /**
     * Shared launcher for teaser taps. The insight id, the insight item (null when not given),
     * isFromMain, and "lobby" as LAST_VIEW are always put into the intent; the option id and the
     * categories response are added only when non-null.
     */
    internal fun startWrapperTalviraActivity(
        insightSerialId: String, context: Context, insightItem: InsightsItem? = null,categoryId: String? = null,categoriesResponse: CategoriesResponse? = null
    ) {
        val intent = Intent(context, TalviraWrapperActivity::class.java)
        intent.putExtra("KEY_INSIGHT_ID", insightSerialId)
        intent.putExtra("KEY_INSIGHT_ITEM", insightItem)
        intent.putExtra("IS_FROM_MAIN", isFromMain)
        categoryId?.let {
            intent.putExtra("KEY_OPTION_ID", categoryId)
        }
        categoriesResponse?.let {
            intent.putExtra(KEY_CATEGORIES_RESPONSE, categoriesResponse)
        }
        intent.putExtra("LAST_VIEW", "lobby")
        // Both conditions are needed: startActivityFromFragment is called on the ActivityContainer
        // with the fragment and request code 11. Otherwise the activity is started from the given
        // context with no request code.
        if((context is ActivityContainer)&&(fragment != null)){
            fragment?.let  {
                context.startActivityFromFragment(
                    it,intent, 11)

            }
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * itemsSame compares whole items with equals, so an item with any changed field is not treated
     * as the same item.
     */
    class TermDiff : BaseDiffUtil<PartnerLobbyItem>() {
        override fun itemsSame(oldItem: PartnerLobbyItem, newItem: PartnerLobbyItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Holds every click subscription made through addClicks. clear() disposes them all but leaves
     * the container usable for later adds, unlike dispose().
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Each view's click subscription. A rebind's subscription has already replaced the view's click
     * listener, so the earlier one is only taken out of the container (disposing it would clear
     * the new listener).
     */
    private val mViewClicks = HashMap<View, Disposable>()

    /**
     * Must be called with the same view that the clicks observable was built on, because that view
     * is the key that decides which earlier subscription is dropped.
     */
    private fun addClicks(view: View, clicks: Disposable) {
        mViewClicks.put(view, clicks)?.let { mCompositeDisposable.delete(it) }
        mCompositeDisposable.add(clicks)
    }

    /**
     * Clears the click subscriptions when the observed lifecycle is destroyed. clean, also bound
     * to ON_DESTROY, clears them again; clearing an already empty composite does nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }


    /**
     * Scratch list of pie center texts, refilled by PieChartViewHolder on each bind and shared by
     * all pie holders.
     */
    val allValuePie : ArrayList<String> =  arrayListOf()

    /**
     * Maps an image name from the teaser to a local drawable; unknown names and null fall back to
     * the invoice icon. Matching is case-sensitive, so "Travel" gives the traveling icon while
     * "travel" gives the invoice icon.
     */
    private fun getResourceByStringId(imageString: String?): Int {
        return when (imageString) {
            "Refund" -> R.drawable.ic_refund
            "Salary" -> R.drawable.ic_salary_2
            "cardExpiration" -> R.drawable.ic_card_expiration
            "Illu_Category_Cheque" -> R.drawable.ic_cheques
            "Travel" -> R.drawable.ic_traveling
            "Illu_Category_Family" -> R.drawable.ic_family
            "Wonder_E_Guitar" -> R.drawable.wonder_guitar
            "Wonder_Bubble" -> R.drawable.wonder_bubble
            "Illu_Category_Flights" -> R.drawable.ic_flights
            "Question" -> R.drawable.ic_question
            "Wonder_HA-Balloon" -> R.drawable.wonder_balloon
            "Invoice" -> R.drawable.ic_invoice
            "Illu_Category_Back to school" -> R.drawable.ic_backtoschool
            "Wonder_Popcorn" -> R.drawable.wonder_popcorn
            "Wonder_Present" -> R.drawable.wonder_present
            "think_green" -> R.drawable.ic_think_green
            "Illu_Category_Fitness & Sport" -> R.drawable.ic_fitness
            "waiting4Money2" -> R.drawable.ic_waiting4money
            "ATM" -> R.drawable.ic_atm
            "Buzz" -> R.drawable.ic_buzz
            "Cart" -> R.drawable.ic_cart
            "Cash" -> R.drawable.ic_cash
            "Fail" -> R.drawable.ic_fail_2
            "Shop" -> R.drawable.ic_shop
            "Check" -> R.drawable.ic_artboard
            "Coins" -> R.drawable.ic_reciev_money
            "Graph" -> R.drawable.ic_graph
            "Scale" -> R.drawable.ic_scale
            "automation" -> R.drawable.ic_automation
            "Illu_Expand Credit" -> R.drawable.ic_expand_credit
            "savingOpportunities" -> R.drawable.ic_saving_opportunities
            "ShoppingBag" -> R.drawable.ic_shopping_bag
            "Illu_Category_Bills" -> R.drawable.ic_bills
            "Illustrate_1" -> R.drawable.ic_illustrate_1
            "Illustrate_2" -> R.drawable.ic_illustrate_2
            "Illustrate_3" -> R.drawable.ic_illustrate_3
            "Illu_Category_Taxes" -> R.drawable.ic_taxes
            "Waiting4Payment1" -> R.drawable.ic_waiting4payment_1
            "Waiting4Payment2" -> R.drawable.ic_waiting4payment_2
            "CreditCards" -> R.drawable.ic_icon_credit_cards
            "Illu_Category_Insurance" -> R.drawable.ic_insurance
            "Transfer" -> R.drawable.ic_transference_2
            "Illu_Category_Commisions" -> R.drawable.ic_commission
            "Wonder_Plush_Elephant" -> R.drawable.wonder_plush_elephant
            "Waiting4Payment" -> R.drawable.ic_waiting4payment
            "Wonder_Ice-Cream" -> R.drawable.wonder_ice_cream
            "Victory" -> R.drawable.ic_award
            else -> {
                R.drawable.ic_invoice
            }
        }
    }

    /**
     * Besides clearing the subscriptions, this drops goToDeeplink, teaserTemplate and item. Every
     * call site uses ?.invoke, so taps routed through them after this do nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        mCompositeDisposable.clear()
        onLeftArrowClickListener = null
        onRightArrowClickListener = null
        goToDeeplink = null
        teaserTemplate = null
        item = null
    }
}
