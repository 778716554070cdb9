/*
 * Runs the written-communication lobby: up to six shortcut buttons for the most common requests,
 * plus a bottom sheet whose list expands each category into its sub-requests when tapped. The view
 * model reports results as WrittenComState events on mLoadLiveData, and observe() sends the ones
 * it handles to the matching render or navigation method. cameFromDeepLink switches catalog and
 * error events to the direct path. A launch with a first-level code extra skips showPage and
 * shimmers; once the catalog arrives, openDirectFlow jumps straight to the flow or category
 * screen, and result 260 later builds the normal page. Shortcut and list clicks share one enable
 * gate, and the sheet's state and slide callbacks drive its cover, accessibility and bounce timer.
 */
package com.branotec.bl.features.writtencommunication

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.createGenericDialog
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity
import com.branotec.bl.features.writtencommunication.adapter.ParentAdapter
import com.branotec.bl.features.writtencommunication.dialog.WrittenDigitalEmpowermentDialog
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComLobbyVM
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.staticloader.StaticHelper
import com.branotec.bl.model.response.general.SignatureResponse
import com.branotec.bl.model.response.profile.Phones
import com.branotec.bl.model.response.writtencom.MostCommonActivitiesItem
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.response.writtencom.WrittenComCatalogResponse
import com.branotec.bl.model.response.writtencom.WrittenComFormResponse
import com.branotec.bl.model.response.writtencom.WrittenComResponse
import com.branotec.bl.model.writtencom.Child
import com.branotec.bl.model.writtencom.Item
import com.branotec.bl.model.writtencom.Parent
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.bounceViewAnimVertical
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerRoundButtonWithText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import androidx.core.util.Pair as AndroidxPair

/**
 * Extends BaseVMActivity, which provides mViewModel and mBaseCompositeDisposable; this class
 * overrides its layout, initView, observe and view-model class hooks.
 */
class WrittenComLobbyActivity : BaseVMActivity<WrittenComLobbyVM>() {

    private lateinit var mBottomSheet: View
    private lateinit var mBottomSheetTitle: AppCompatTextView
    private lateinit var mBottomSheetErrorText: AppCompatTextView
    private lateinit var mBottomSheetOpenBtn: View
    private lateinit var mErrorTitle: AppCompatTextView
    private lateinit var mMostCommonSec1: View
    private lateinit var mMostCommonSec2: View
    private lateinit var mActionList: RecyclerView
    private lateinit var mActionBtn1: AppCompatButton
    private lateinit var mActionBtn2: AppCompatButton
    private lateinit var mActionBtn3: AppCompatButton
    private lateinit var mActionBtn4: AppCompatButton
    private lateinit var mActionBtn5: AppCompatButton
    private lateinit var mActionBtn6: AppCompatButton
    private lateinit var mFirstShimmer: ShimmerTextView
    private lateinit var mSecondShimmer: ShimmerTextView

    private lateinit var mToolbar: ToolbarView
    /**
     * The five view lists below are index-aligned: position i in each one belongs to shortcut slot
     * i (0 to 5), and initMostCommonAction writes them through that shared index.
     */
    private lateinit var mShimmerList: List<ShimmerRoundButtonWithText>
    private lateinit var mTitleList: List<AppCompatTextView>
    private lateinit var mShadowLayoutList: List<View>
    private lateinit var mButtonImageList: List<AppCompatImageView>
    private lateinit var mButtonList: List<AppCompatButton>
    private lateinit var mHeaderTitle: AppCompatTextView
    private lateinit var mMostCommonImage: AppCompatImageView
    private lateinit var mAnimation: LottieAnimationView
    /**
     * Entry slide animator from animateBottomSheetEnter, kept so onDestroy can cancel it while it
     * runs.
     */
    private var mBottomSheetAnimation: ValueAnimator? = null
    private lateinit var mSlideCover: View
    /**
     * First phone of the contact info from OnGetPhoneNumberSuccess; it stays null until that event
     * arrives with at least one phone.
     */
    var mPhones: Phones? = null
    /**
     * Signature data that arrives with SuccessInit; it is stored here and also passed to
     * getParentList when the catalog is built.
     */
    var mSignatureResponse: SignatureResponse?=null
    /**
     * valueName of the category the user last tapped in the sheet, or of the deep-link parent just
     * before the category screen opens.
     */
    var mFirstLevelValue: String? = null
    /**
     * Child tapped in the sheet but not yet opened. The sheet callback opens it once the slide
     * settles at 0 or 1, and each screen launcher clears it so it opens only once.
     */
    var mSelectedChild: Child? = null
    /**
     * True when the intent carries a first-level code. It routes catalog and error events to the
     * direct path, and OnGeneralError resets it to false.
     */
    var cameFromDeepLink :Boolean = false
    /**
     * Read only in OnGeneralError: while its dialog is showing, the screen error is not shown on
     * top of it.
     */
    private var mBlockVersionDialog: DialogWithLottieHeaderTitleAndContent? = null
    private lateinit var mListAdapter: ParentAdapter

    /**
     * Repeating bounce timer. A fresh Timer is created each time because a cancelled Timer cannot
     * schedule again.
     */
    private var animTimer: Timer? = null
    /**
     * Backed by DelegatePrefs.preference with key "swc" and default true. When true, back and the
     * toolbar's second listener set result 3 before finishing, and the value is also passed into
     * the toolbar config.
     */
    private var mShowAgain: Boolean by DelegatePrefs.preference(this, "swc", true)
    /**
     * Lazy so that it resolves only after initView has bound mBottomSheet; reading it earlier
     * would hit the uninitialized lateinit.
     */
    private val mBottomSheetBehavior: BottomSheetBehavior<View> by lazy { BottomSheetBehavior.from(mBottomSheet) }
    /**
     * Flat adapter list in which each Parent is directly followed by its child rows, so a parent
     * at index i owns index i + 1 onward. updateCatalogList, onCategoryError and
     * makeServerCallAgain all rely on this layout.
     */
    private var mCatalogList: ArrayList<Item> = ArrayList()

    /**
     * Shared click gate for the six shortcuts. It closes when one is pressed and reopens when
     * SuccessRetrieveCommonCatalog arrives.
     */
    private var mEnableMostCommonsActionButtons: Boolean = true
    /**
     * Shortcut items from SuccessInit, null before it arrives. A click on slot n acts only when
     * this list has more than n items.
     */
    private var mMostCommonActivitiesItem: List<MostCommonActivitiesItem?>? = null
    /**
     * True after a shortcut's catalog resolves to a child, so the fallback branch of
     * onActivityResult does not reopen the sheet. It is reset on the general error and on child
     * taps.
     */
    private var mMostCommonAction: Boolean = false
    /**
     * Last computed peek height in pixels: the screen height minus the bottom of the shortcut
     * area.
     */
    private var mPeekHeight: Float = 0F

    companion object {
        /**
         * Extra keys. Level codes travel as strings and are parsed with toIntOrNull, so a
         * non-numeric code reads as absent.
         */
        private const val INTENT_THIRD_LEVEL_CODE: String = "third_level_code"
        private const val INTENT_SECOND_LEVEL_CODE: String = "second_level_code"
        private const val INTENT_FIRST_LEVEL_CODE: String = "first_level_code"
        private const val INTENT_BACK_BUTTON: String = "back_button"
        const val GO_TO_LOBBY_EXTRA: String = "go_to_lobby"

        /**
         * Deep-link intent to a first and second level. With no third code, openDirectFlow
         * resolves a child list and opens the category screen.
         */
        fun getIntentSecondLevel(context: Context, firstCode: String, secondCode: String): Intent {
            return Intent(context, WrittenComLobbyActivity::class.java).also {
                it.putExtra(INTENT_FIRST_LEVEL_CODE, firstCode)
                it.putExtra(INTENT_SECOND_LEVEL_CODE, secondCode)
            }
        }


        /**
         * Deep-link intent to a first and third level. openDirectFlow checks the third code first,
         * so this form goes straight to a flow.
         */
        fun getIntentThirdLevel(context: Context, firstCode: String, thirdCode: String): Intent {
            return Intent(context, WrittenComLobbyActivity::class.java).also {
                it.putExtra(INTENT_FIRST_LEVEL_CODE, firstCode)
                it.putExtra(INTENT_THIRD_LEVEL_CODE, thirdCode)
            }
        }

    }

    /**
     * Layout resource whose ids initView looks up.
     */
    override fun getLayout(): Int {
        return R.layout.activity_written_com_lobby
    }

    /**
     * Binds every view, then branches. A deep-link launch hides the sheet and shimmers while data
     * loads; a normal launch builds the page at once. The views must be bound before showPage
     * because the lazy sheet behavior reads mBottomSheet.
     */
    override fun initView() {

        mToolbar = findViewById(R.id.written_com_lobby_toolbar)
        mFirstShimmer = findViewById(R.id.written_com_lobby_first_shimmer)
        mSecondShimmer = findViewById(R.id.written_com_lobby_second_shimmer)
        mHeaderTitle = findViewById(R.id.written_com_lobby_title)
        mMostCommonSec1 = findViewById(R.id.written_com_lobby_most_common_sec1)
        mMostCommonSec2 = findViewById(R.id.written_com_lobby_most_common_sec2)
        mBottomSheet = findViewById(R.id.written_com_lobby_all_actions_sheet)
        mBottomSheetOpenBtn = findViewById(R.id.written_com_lobby_all_actions_open_btn)
        mBottomSheetTitle = findViewById(R.id.written_com_lobby_all_actions_title)
        mErrorTitle = findViewById(R.id.written_com_lobby_error)
        mMostCommonImage = findViewById(R.id.written_com_lobby_most_common_image)
        mActionList = findViewById(R.id.written_com_lobby_all_actions_list)
        mActionList.layoutManager = LinearLayoutManager(this)
        mBottomSheetErrorText = findViewById(R.id.written_com_lobby_all_actions_error)
        mAnimation = findViewById(R.id.written_com_lobby_all_actions_animation)
        mSlideCover = findViewById(R.id.written_com_lobby_cover)

        mActionBtn1 = findViewById(R.id.written_com_lobby_container1)
        mActionBtn2 = findViewById(R.id.written_com_lobby_container2)
        mActionBtn3 = findViewById(R.id.written_com_lobby_container3)
        mActionBtn4 = findViewById(R.id.written_com_lobby_container4)
        mActionBtn5 = findViewById(R.id.written_com_lobby_container5)
        mActionBtn6 = findViewById(R.id.written_com_lobby_container6)

        mTitleList = arrayListOf(
            findViewById(R.id.written_com_lobby_title1),
            findViewById(R.id.written_com_lobby_title2),
            findViewById(R.id.written_com_lobby_title3),
            findViewById(R.id.written_com_lobby_title4),
            findViewById(R.id.written_com_lobby_title5),
            findViewById(R.id.written_com_lobby_title6)
        )

        mShadowLayoutList = arrayListOf(
            findViewById(R.id.written_com_lobby_view1),
            findViewById(R.id.written_com_lobby_view2),
            findViewById(R.id.written_com_lobby_view3),
            findViewById(R.id.written_com_lobby_view4),
            findViewById(R.id.written_com_lobby_view5),
            findViewById(R.id.written_com_lobby_view6)
        )

        mButtonImageList = arrayListOf(
            findViewById(R.id.written_com_lobby_image1),
            findViewById(R.id.written_com_lobby_image2),
            findViewById(R.id.written_com_lobby_image3),
            findViewById(R.id.written_com_lobby_image4),
            findViewById(R.id.written_com_lobby_image5),
            findViewById(R.id.written_com_lobby_image6)
        )

        mShimmerList = arrayListOf(
            findViewById(R.id.written_com_lobby_shimmer1),
            findViewById(R.id.written_com_lobby_shimmer2),
            findViewById(R.id.written_com_lobby_shimmer3),
            findViewById(R.id.written_com_lobby_shimmer4),
            findViewById(R.id.written_com_lobby_shimmer5),
            findViewById(R.id.written_com_lobby_shimmer6)
        )
        // mButtonList reuses the six buttons bound above, so one loop can switch accessibility for
        // all of them.
        mButtonList = arrayListOf(
            mActionBtn1,
            mActionBtn2,
            mActionBtn3,
            mActionBtn4,
            mActionBtn5,
            mActionBtn6
        )

        // initToolBar reads INTENT_BACK_BUTTON before the toolbar config is built, and setTexts
        // needs mHeaderTitle and mBottomSheetTitle already bound.
        initToolBar()
        setTexts()

        // Only the presence of the first-level extra marks a deep link; the second and third codes
        // are read later in openDirectFlow.
        if (intent.getStringExtra(INTENT_FIRST_LEVEL_CODE) != null)
            cameFromDeepLink = true

        // In the deep-link case, showPage waits until onActivityResult sees result 260.
        if(cameFromDeepLink){
            mBottomSheet.gone()
            lobbyShimmering(true)
        }else{
            showPage()
        }


    }

    /**
     * Builds the interactive page: the sheet toggle and slide callback, a one-shot peek-height
     * listener, the six shortcut clicks, then the entry animation of the header and shortcut
     * sections. Each call adds the subscriptions and the sheet callback again.
     */
    private fun showPage() {
        /**
         * Manage interaction and init the layout
         */
        initBottomSheetLogic()

        calcBottomSheetHeight()

        initMostCommonActionButtons()

        // EnterAnimationHelper receives the lifecycle, the three views and 500. The trailing block
        // recomputes the peek height when there is no shortcut data, or when there are under four
        // items, after hiding section 2. Example: 3 items hide section 2, so the peek is measured
        // from section 1.
        EnterAnimationHelper(
            lifecycle,
            arrayListOf(mHeaderTitle, mMostCommonSec1, mMostCommonSec2),
            500
        ) {
            /*
            with less than 4 most common actions only the first section is shown
             */
            if (mMostCommonActivitiesItem == null) {
                calcBottomSheetHeightWithoutListener()
            } else {
                // Elvis binds tighter than <, so a null list counts as 0 here.
                if (mMostCommonActivitiesItem?.count() ?: 0 < 4) {
                    mMostCommonSec2.gone()
                    calcBottomSheetHeightWithoutListener()
                }
            }
        }
    }

    /**
     * Shows and runs, or stops and hides, the two page-level shimmer placeholders used while a
     * deep link loads.
     */
    private fun lobbyShimmering(shimmering : Boolean){
        if(shimmering){
            mFirstShimmer.startShimmering()
            mFirstShimmer.visible()
            mSecondShimmer.startShimmering()
            mSecondShimmer.visible()
        }else{
            mFirstShimmer.stopShimmering()
            mFirstShimmer.gone()
            mSecondShimmer.stopShimmering()
            mSecondShimmer.gone()
        }

    }

    /**
     * Six identical subscriptions that differ only by slot index. Each click is throttled to one
     * per Constants.BUTTON_DURATION ms and acts only when the item exists, the sheet is collapsed
     * and the gate is open. It then closes the gate and asks the view model for that item's
     * catalog, sending -1 for a null item or code. The answer arrives as
     * SuccessRetrieveCommonCatalog.
     */
    private fun initMostCommonActionButtons() {
        /**
         * Listening to the buttons click logic
         */
        val disposable1 = RxView.clicks(mActionBtn1)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mMostCommonActivitiesItem?.let {
                    // Example: with 1 item, only button 1 passes count() > 0; button 2 needs
                    // count() > 1.
                    if (it.count() > 0 && mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED && mEnableMostCommonsActionButtons) {
                        enableMostCommonsActionButtons(false)
                        it[0].let { item ->
                            mViewModel.getMostCommonActionData(
                                item?.firstLevelRequestTypeCode ?: -1,
                                item?.secondLevelRequestTypeCode ?: -1,
                                item?.thirdLevelRequestTypeCode ?: -1
                            )
                        }
                    }
                }
            }

        val disposable2 = RxView.clicks(mActionBtn2)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mMostCommonActivitiesItem?.let {
                    if (it.count() > 1 && mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED && mEnableMostCommonsActionButtons) {
                        enableMostCommonsActionButtons(false)
                        it[1].let { item ->
                            mViewModel.getMostCommonActionData(
                                item?.firstLevelRequestTypeCode ?: -1,
                                item?.secondLevelRequestTypeCode ?: -1,
                                item?.thirdLevelRequestTypeCode ?: -1
                            )
                        }
                    }

                }
            }
        val disposable3 = RxView.clicks(mActionBtn3)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mMostCommonActivitiesItem?.let {
                    if (it.count() > 2 && mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED && mEnableMostCommonsActionButtons) {
                        enableMostCommonsActionButtons(false)
                        it[2].let { item ->
                            mViewModel.getMostCommonActionData(
                                item?.firstLevelRequestTypeCode ?: -1,
                                item?.secondLevelRequestTypeCode ?: -1,
                                item?.thirdLevelRequestTypeCode ?: -1
                            )
                        }
                    }

                }
            }
        val disposable4 = RxView.clicks(mActionBtn4)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mMostCommonActivitiesItem?.let {
                    if (it.count() > 3 && mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED && mEnableMostCommonsActionButtons) {
                        enableMostCommonsActionButtons(false)
                        it[3].let { item ->
                            mViewModel.getMostCommonActionData(
                                item?.firstLevelRequestTypeCode ?: -1,
                                item?.secondLevelRequestTypeCode ?: -1,
                                item?.thirdLevelRequestTypeCode ?: -1
                            )
                        }
                    }

                }
            }
        val disposable5 = RxView.clicks(mActionBtn5)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mMostCommonActivitiesItem?.let {
                    if (it.count() > 4 && mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED && mEnableMostCommonsActionButtons) {
                        enableMostCommonsActionButtons(false)
                        it[4].let { item ->
                            mViewModel.getMostCommonActionData(
                                item?.firstLevelRequestTypeCode ?: -1,
                                item?.secondLevelRequestTypeCode ?: -1,
                                item?.thirdLevelRequestTypeCode ?: -1
                            )
                        }
                    }

                }
            }
        val disposable6 = RxView.clicks(mActionBtn6)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mMostCommonActivitiesItem?.let {
                    if (it.count() > 5 && mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED && mEnableMostCommonsActionButtons) {
                        enableMostCommonsActionButtons(false)
                        it[5].let { item ->
                            mViewModel.getMostCommonActionData(
                                item?.firstLevelRequestTypeCode ?: -1,
                                item?.secondLevelRequestTypeCode ?: -1,
                                item?.thirdLevelRequestTypeCode ?: -1
                            )
                        }
                    }
                }
            }
        // Registered with the base disposable so all six subscriptions are held together.
        mBaseCompositeDisposable.addAll(disposable1, disposable2, disposable3, disposable4, disposable5, disposable6)
    }

    /**
     * Sets both gates: the shortcut flag and, once the adapter exists, its clickAble. The
     * isInitialized check covers calls made before SuccessInit has built the list.
     */
    private fun enableMostCommonsActionButtons(enable: Boolean) {
        /**
         * Enabling/ disabling the buttons
         */
        mEnableMostCommonsActionButtons = enable
        if (::mListAdapter.isInitialized) mListAdapter.clickAble = enable
    }

    /**
     * Single observer for view-model states. Each branch renders data, shows an error or starts
     * navigation, and states not listed are ignored.
     */
    override fun observe() {

        mViewModel.mLoadLiveData.observe(this) { event ->
            when (event) {

                is WrittenComState.SuccessInit -> initMostCommonAction(event.data, event.signatureResponse)

                is WrittenComState.SuccessRetrieveCatalog -> {
                    // A deep link uses the catalog to jump straight to a screen; otherwise the
                    // parent's placeholder row is replaced by its children.
                    if (cameFromDeepLink) {
                        openDirectFlow(event.data, event.parent)
                    } else {
                        updateCatalogList(event.data, event.parent)
                    }
                }


                is WrittenComState.OnError -> {
                    // On a deep link there is no page to mark, so both error kinds become the
                    // general error.
                    if (cameFromDeepLink) {
                        OnGeneralError()
                    } else {
                        onError()
                    }
                }

                is WrittenComState.OnCategoryError -> {
                    if (cameFromDeepLink) {
                        OnGeneralError()
                    } else {
                        onCategoryError(event.parent)
                    }
                }
                is WrittenComState.OnGeneralError -> OnGeneralError()

                is WrittenComState.OnSuccessCatalogForms -> @Suppress("UNCHECKED_CAST") onSuccessCatalogForms(
                    event.data ?: return@observe,
                    event.pair as? Pair<Child, ThirdLevelListItem> ?: return@observe)

                is WrittenComState.OnPhoneNumberEmpty -> onPhoneNumberEmpty()

                is WrittenComState.SuccessRetrieveCommonCatalog -> {
                    // Reopens the shortcut gate closed by the click and marks a shortcut launch,
                    // so returning from the flow does not reopen the sheet.
                    enableMostCommonsActionButtons(true)
                    mMostCommonAction = true
                    // Resolves the clicked item's three codes to a child and third-level pair. A
                    // null result means no match and ends in the general error below.
                    mViewModel.getMostCommonActionChildList(
                        event.data,
                        event.firstLevelRequestTypeCode,
                        event.secondLevelRequestTypeCode,
                        event.thirdLevelRequestTypeCode
                    )?.let {
                        // A non-empty digitalEmpActionHeadline shows the empowerment dialog first,
                        // and its second callback starts the flow. Otherwise the flow or bundled
                        // form starts directly.
                        if (it.second?.parametersList?.digitalEmpActionHeadline != null && it.second?.parametersList?.digitalEmpActionHeadline?.length ?: 0 > 0)
                            WrittenDigitalEmpowermentDialog(this,
                                lifecycle,
                                it,
                                { },
                                { _ ->
                                    startActivityFlow(it)
                                },
                                listener = object : IDialogListener {
                                    // The dialog gets the login state from SessionManager.
                                    override fun onBaseDialogIsUserLoggedIn(): Boolean {
                                        return SessionManager.getInstance().isLoggedIn()
                                    }
                                })
                        else
                            if (StaticDataManager.getAndroidKey("isWrittenComBuiltInFormEnabled")) {
                                // With the isWrittenComBuiltInFormEnabled key on, third-level
                                // codes 1003 and 1071 load a form from assets through startStubs;
                                // every other code opens the flow screen.
                                when (it.second.thirdLevelCode) {
                                    1003 -> {
                                        startStubs(it)
                                    }
                                    1071 -> {
                                        startStubs(it)
                                    }
                                    else -> {
                                        startActivityFlow(it)
                                    }
                                }
                            } else {
                                startActivityFlow(it)
                            }
                    } ?: run {
                        // No matching child: clear the shortcut flag and show the general error.
                        mMostCommonAction = false
                        OnGeneralError()
                    }
                }

                is WrittenComState.OnGetPhoneNumberSuccess -> {
                    // Takes the first phone and calls mViewModel.init(); a null or empty phone
                    // list shows the page error instead.
                    val phones = event.contactInfo?.phones
                    if (phones == null) {
                        onError()
                    } else {
                        if (phones.count() > 0) {
                            mPhones = phones[0]
                            mViewModel.init()
                        } else onError()
                    }
                }
                // The other states are the flow screens'.
                else -> {}
            }
        }
    }

    /**
     * Deep-link jump once the catalog for the first level has loaded. A parseable third code wins:
     * getSecondLevel finds the child pair and the flow or bundled form starts. Otherwise
     * getChildList uses the first and second codes and opens the category screen. A null result
     * from either path shows the general error. Example: first "5" and third "1003" call
     * getSecondLevel(response, 5, 1003).
     */
    private fun openDirectFlow(
        response: WrittenComCatalogResponse,
        parent: Parent
    ) {
        lobbyShimmering(false)
        // Missing or non-numeric codes become null. The first level then defaults to 0 in the
        // third-level call and to -1 in the child-list call.
        val firstLevelCode: Int? = intent.getStringExtra(INTENT_FIRST_LEVEL_CODE)?.toIntOrNull()
        val secondLevel: Int? = intent.getStringExtra(INTENT_SECOND_LEVEL_CODE)?.toIntOrNull()
        val thirdLevel: Int? = intent.getStringExtra(INTENT_THIRD_LEVEL_CODE)?.toIntOrNull()

        if (thirdLevel != null) {
            mViewModel.getSecondLevel(
                response,
                firstLevelCode ?: 0,
                thirdLevel
            )?.let {
                if (StaticDataManager.getAndroidKey("isWrittenComBuiltInFormEnabled")) {
                    when (it.second.thirdLevelCode) {
                        1003 -> {
                            startStubs(it)
                        }
                        1071 -> {
                            startStubs(it)
                        }
                        else -> {
                            startActivityFlow(it)
                        }
                    }
                } else {
                    startActivityFlow(it)
                }
            } ?: run {
                OnGeneralError()
            }
        } else {
            mViewModel.getChildList(
                response,
                firstLevelCode ?: -1,
                secondLevel ?: -1,
            )?.let {
                // Takes the category title from the parent passed with the catalog event before
                // opening the category screen.
                mFirstLevelValue = parent.valueName
                startActivityCatalog(it)
            } ?: run {
                OnGeneralError()
            }
        }
    }

    /**
     * Blocking dialog shown for OnPhoneNumberEmpty; every exit from it dismisses the dialog and
     * finishes this screen.
     */
    private fun onPhoneNumberEmpty() {
        /**
         * Get Dialog Information
         */
        createGenericDialog(this) {
            cancelable = false  // is Cancelable
            isBgTransparent = false // Transparent background
            isCloseActivityAfterError = false  // Finishing activity when getting error
            isCloseFragmentAfterError = false  // Finishing Fragment when getting error
            isPositiveDefaultCallback = false // setting finishing the activity/fragment when clicking the Positive btn
            isNegativeDefaultCallback = false // setting finishing the activity/fragment when clicking the Negative btn

            setTitle(StaticDataManager.getStaticText(2374))   // Dialog title
            setIconResource(R.drawable.ic_info_icon)    // Dialog Top Icon
            setMessage(StaticDataManager.getStaticText(4438))        // Dialog error message

            setCenterRedBtnText(StaticDataManager.getStaticText(2376))        // Red CTA text
            redBtnClickListener {
                // Opens phone collection with request code 10 and the kbaType extra before this
                // screen finishes.
                startActivityForResult(
                    Intent(this@WrittenComLobbyActivity, PhoneCollectionActivity::class.java).also {
                        it.putExtra("kbaType", "KBAOPTIONAL".toLowerCase())
                    },
                    10
                )
                mDialog?.dismiss() // Dismiss dialog
                finish()
            }
            backPressEvent {
                mDialog?.dismiss()
                finish()
            }  // Overriding the behavior when pressing the back btn
            closeClickListener {
                mDialog?.dismiss()
                finish()
            } // Overriding the behavior when close btn clicked
        }.create()?.show()
    }

    /**
     * Opens WrittenComFlowActivity for the chosen child and third level with a shared-element
     * transition and request code 200. The status and navigation bar backgrounds are added only
     * when their views exist, under the platform's transition names, followed by the toolbar under
     * its own transition name.
     */
    internal fun startActivityFlow(chosenChild: Pair<Child, ThirdLevelListItem>) {
        val toolbar: View = mToolbar

        // Shared elements for the transition: system bars and the toolbar
        val sharedElements = arrayListOf<AndroidxPair<View, String?>>()
        findViewById<View>(android.R.id.statusBarBackground)?.let {
            sharedElements.add(AndroidxPair.create<View, String?>(it, "android:status:background"))
        }
        findViewById<View>(android.R.id.navigationBarBackground)?.let {
            sharedElements.add(AndroidxPair.create<View, String?>(it, "android:navigation:background"))
        }
        // If the toolbar has no transition name, this pair carries null.
        sharedElements.add(AndroidxPair.create<View, String?>(toolbar, ViewCompat.getTransitionName(toolbar)))

        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this,
            *sharedElements.toTypedArray())

        val intent = Intent(this@WrittenComLobbyActivity, WrittenComFlowActivity::class.java)
        // The extras under the keys the flow screen reads
        intent.also(WrittenComFlowIntentExtras(chosenChild, this))

        startActivityForResult(
            intent,
            200,
            options.toBundle()
        )

        // Cleared so the sheet's slide callback cannot later open a stale child.
        mSelectedChild = null
    }

    /**
     * Opens the flow screen with a form already loaded, using request code 200 and a slide
     * transition instead of shared elements. It is called from startStubs and from
     * OnSuccessCatalogForms, and it clears any pending child.
     */
    private fun onSuccessCatalogForms(
        response: WrittenComFormResponse, dummy:Pair<Child, ThirdLevelListItem>
    ) {

        val intent = Intent(this@WrittenComLobbyActivity, WrittenComFlowActivity::class.java)
        intent.also(WrittenComCatalogFormsIntentExtras(dummy, this, response))
        startActivityForResult(
            intent,
            200,
            null
        )

        // Must follow the start call so it replaces the default transition for that launch.
        overridePendingTransition(R.anim.left_enter, R.anim.right_exit)

        mSelectedChild = null
    }

    /**
     * Opens WrittenComCategoryActivity for a child with the back-button extra set and request code
     * 31. The sheet slide callback and openDirectFlow both call it.
     */
    private fun startActivityCatalog(child: Child) {
        val intent = Intent(
            this@WrittenComLobbyActivity,
            WrittenComCategoryActivity::class.java
        ).also {
            it.putExtra(INTENT_BACK_BUTTON, true)
        }.also(WrittenComCatalogIntentExtras(child, this))

        startActivityForResult(
            intent,
            31,
            null
        )

        overridePendingTransition(R.anim.left_enter, R.anim.right_exit)

        mSelectedChild = null
    }


    /**
     * Opens the not-found screen with request code 90. onActivityResult keeps this screen open
     * when that request returns OK or cancelled.
     */
    internal fun goToDeepLinkNotFound() {
        startActivityForResult(
            Intent(
                this@WrittenComLobbyActivity,
                WrittenComDeepLinkNotFound::class.java
            ),
            90
        )
        overridePendingTransition(R.anim.left_enter, R.anim.right_exit)
    }

    /**
     * Resets both routing flags so later events and results take the normal path. It then shows
     * the base error unless the block-version dialog is on screen; a null dialog counts as not
     * showing.
     */
    private fun OnGeneralError() {
        mMostCommonAction = false
        cameFromDeepLink = false
        if (mBlockVersionDialog?.mDialog?.isShowing != true)
            showErrorOnCurrentScreen()
    }

    /**
     * Recomputes the peek height on the next layout of section 2 only. The listener removes itself
     * after the first call, so later layout changes do not recompute.
     */
    private fun calcBottomSheetHeight() {
        mMostCommonSec2.addOnLayoutChangeListener(object :
            View.OnLayoutChangeListener {
            override fun onLayoutChange(
                p0: View?,
                p1: Int,
                p2: Int,
                p3: Int,
                p4: Int,
                p5: Int,
                p6: Int,
                p7: Int,
                p8: Int
            ) {
                calcBottomSheetHeightWithoutListener()
                mMostCommonSec2.removeOnLayoutChangeListener(this)
            }

        })
    }

    /**
     * The peek height is the space from the bottom of the shortcut area to the screen bottom.
     * Section 1's bottom plus 23.dpToPx() is used when section 2 is not visible and there are at
     * most 3 items (null counts as -1); otherwise section 2's bottom is used. Example: a screen
     * height of 2000, section 1 at y 400 with height 600, and 69 for the 23 dp give a peek of 931.
     */
    private fun calcBottomSheetHeightWithoutListener() {
        /**
         * Calculating the peekaboo page height
         */
        val bottomSheetYPosition = if (mMostCommonSec2.visibility != View.VISIBLE && mMostCommonActivitiesItem?.size?:-1 <= 3)
            mMostCommonSec1.y + mMostCommonSec1.height + 23.dpToPx()
        else
            mMostCommonSec2.y + mMostCommonSec2.height
        mPeekHeight = getScreenHeight() - bottomSheetYPosition
        // Only on a change: the peek is set and the sheet is moved to the screen height. This
        // parks it below the screen so animateBottomSheetEnter can slide its translationY back to
        // 0.
        if (mBottomSheetBehavior.peekHeight != mPeekHeight.toInt()) {
            mBottomSheetBehavior.peekHeight = mPeekHeight.toInt()
            mBottomSheet.y = getScreenHeight().toFloat()
        }
    }


    /**
     * Full display height in pixels from DisplayMetrics; if windowManager is null, the fresh
     * metrics stay 0.
     */
    private fun getScreenHeight(): Int {
        /**
         * Getting the height of the screen
         */
        val displayMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Sets the header and sheet titles from static text ids. The sheet title's content description
     * starts as the open label plus the title.
     */
    private fun setTexts() {

        mHeaderTitle.text = StaticDataManager.getStaticText(4355)
        mBottomSheetTitle.text = StaticDataManager.getStaticText(4356)
        mBottomSheetTitle.contentDescription = getString(R.string.accessibility_written_com_open_dialog) + " " +  StaticDataManager.getStaticText(4356)

    }

    /**
     * Wires the sheet: the open button toggles it, and a callback drives the cover, accessibility
     * and Lottie animation from the slide and state.
     */
    private fun initBottomSheetLogic() {

        val disposableOpenBottomSheet =
            RxView.clicks(mBottomSheetOpenBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // Any tap stops the bounce timer before the state changes.
                mBottomSheetBehavior.apply {

                    /**
                     * Open/ Close the page, stopping the bounce animation
                     */
                    cancelBottomSheetAnimation()

                    // A collapsed sheet expands, an expanded one collapses, and any other state,
                    // such as dragging or settling, collapses. The content description names the
                    // action the next tap will perform.
                    this.state = when (mBottomSheetBehavior.state) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            mBottomSheetTitle.contentDescription = getString(R.string.accessibility_written_com_open_dialog) + " " +  StaticDataManager.getStaticText(4356)
                            BottomSheetBehavior.STATE_COLLAPSED
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            mBottomSheetTitle.contentDescription = getString(R.string.accessibility_written_com_close_dialog) + " " +  StaticDataManager.getStaticText(4356)
                            BottomSheetBehavior.STATE_EXPANDED
                        }
                        else -> {
                            mBottomSheetTitle.contentDescription = getString(R.string.accessibility_written_com_open_dialog) + " " +  StaticDataManager.getStaticText(4356)
                            BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                }
            }
        mBaseCompositeDisposable.add(disposableOpenBottomSheet)

        // Despite its name this is a sheet callback, not a disposable; it is registered with the
        // behavior below.
        val disposableSlideBottomSheet =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // slideOffset is 0 at the collapsed peek and 1 fully expanded, and exact float
                    // matches are used. At either end a pending child opens. At 0 the cover hides
                    // and accessibility returns to the page; in between, the page is hidden from
                    // accessibility and the bounce stops. The cover's alpha then tracks the
                    // offset, so 0.4 gives alpha 0.4.
                    when (slideOffset) {
                        0.0f -> {
                            mSelectedChild?.let { startActivityCatalog(it) }
                            mSlideCover.gone()
                            mButtonList.forEach {
                                it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            }
                            mHeaderTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            mToolbar.enableAccessibility()
                        }
                        1.0f -> {
                            mSelectedChild?.let { startActivityCatalog(it) }
                        }
                        else -> {
                            mSlideCover.alpha = 0F
                            mSlideCover.visible()
                            mButtonList.forEach {
                                it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                            }
                            mToolbar.disableAccessibility()
                            mHeaderTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                            cancelBottomSheetAnimation()
                        }
                    }
                    mSlideCover.alpha = slideOffset
                }

                // Lottie plays only while the sheet is expanded. Nothing happens before the
                // adapter exists, which includes the case where the catalog is empty.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (!(::mListAdapter.isInitialized)) return
                    if (newState == BottomSheetBehavior.STATE_EXPANDED)
                        mAnimation.playAnimation()
                    else
                        mAnimation.cancelAnimation()
                }

            }
        mBottomSheetBehavior.addBottomSheetCallback(disposableSlideBottomSheet)
    }


    /**
     * The back-button extra forces mShowAgain to true. The first toolbar listener only finishes;
     * the second also sets result 3 first when mShowAgain is true.
     */
    private fun initToolBar() {
        if (intent.getBooleanExtra(INTENT_BACK_BUTTON, false))
            mShowAgain = true

        mToolbar.setToolbarListeners(
            lifecycle,
            {
                finishWithAnimation()
            }, {
                if (mShowAgain)
                    setResult(3)
                finishWithAnimation()
            })

        // Toolbar config: title static text 4350, the user's nickname with account, and
        // mShowAgain.
        mToolbar.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(4350),
                UserDataManager.mNickNameWithAccount,
                mShowAgain
            )
        )
    }

    /**
     * Renders SuccessInit. It fills up to six shortcut slots, hides section 2 when there are under
     * four items, and builds the sheet list or its empty message. After layout it sets the peek
     * and slides the sheet in. On a deep link it also requests the catalog of the linked first
     * level.
     */
    private fun initMostCommonAction(
        response: WrittenComResponse,
        signatureResponse: SignatureResponse?,
    ) {
        /**
         * Setting the data on the most common action buttons
         */

        mMostCommonActivitiesItem = response.mostCommonActivities
        mSignatureResponse = signatureResponse

        // Stops the per-slot shimmers before the slots are filled.
        stopShimmer()

        var i = 0

        // Stops at the list size or at 6, so extra items get no slot; i ends as the number of
        // filled slots.
        while (i < (response.mostCommonActivities?.size ?: 0) && i != 6) {
            mTitleList[i].text = response.mostCommonActivities?.get(i)?.actionDescription
            mButtonList[i].contentDescription = response.mostCommonActivities?.get(i)?.actionDescription
            mTitleList[i].visibility = View.VISIBLE
            mShadowLayoutList[i].visibility = View.VISIBLE
            mButtonImageList[i].visibility = View.VISIBLE
            mButtonImageList[i].setBackgroundResource(
                mViewModel.getMostCommonActionBtnImage(
                    response.mostCommonActivities?.get(i)?.firstLevelRequestTypeCode,
                    response.mostCommonActivities?.get(i)?.secondLevelRequestTypeCode,
                response.mostCommonActivities?.get(i)?.thirdLevelRequestTypeCode
                )
            )
            i++
        }

        // Example: 2 items fill slots 0 and 1 and hide section 2; 0 items also show the
        // placeholder image.
        if (i < 4) {
            if (i == 0) {
                mMostCommonImage.visible()
            }
            mMostCommonSec2.visibility = View.GONE
        }

        // Appends the parents built from the signature and the catalog list to the flat list.
        mCatalogList.addAll(mViewModel.getParentList(signatureResponse, response.catalogList))
        if (mCatalogList.isEmpty()) {
            // An empty catalog shows static text 123 in the sheet instead of a list, and no
            // adapter is created.
            mBottomSheetErrorText.text = StaticDataManager.getStaticText(123)
            mBottomSheetErrorText.visible()
            mActionList.gone()

        } else {
            mBottomSheetErrorText.gone()
            mActionList.visible()
            // The first lambda handles parent taps and the second handles child taps.
            mListAdapter = ParentAdapter(
                mCatalogList,
                { parentItem ->
                    mFirstLevelValue = parentItem.valueName
                    keepBottomSheetState()
                    // The first child is the parent's state row. A shimmer row means the children
                    // are not loaded, so clicks lock and the catalog is requested; an error row
                    // retries; otherwise nothing loads. Each parent needs at least one child for
                    // index 0.
                    if (parentItem.childItems[0].isShimmer) {
                        mListAdapter.clickAble = false
                        mViewModel.getCatalogData(
                            parentItem.firstLevelRequestTypeCode ?: -1,
                            parentItem
                        )
                    } else if (parentItem.childItems[0].isError) {
                        makeServerCallAgain(parentItem)
                    }
                }, { child ->
                    mMostCommonAction = false
                    // Stores the child and toggles the sheet; the category screen opens from
                    // onSlide once the sheet settles.
                    mSelectedChild = child
                    mBottomSheetBehavior.state = when (mBottomSheetBehavior.state) {
                        BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
                        BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_EXPANDED
                        else -> BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            )
            mActionList.adapter = mListAdapter
        }
        // Posted so section 2 has its final position and visibility before the height is measured
        // and the sheet slides in.
        mMostCommonSec2.post {
            calcBottomSheetHeightWithoutListener()
            animateBottomSheetEnter()
        }
        if (cameFromDeepLink)  // Deep link: load the catalog of the requested first level
            // The Parent is built from the same code, with the valueName of the catalog entry that
            // has that code, or null if none matches; 0 replaces a missing code.
            mViewModel.getCatalogData(
                intent.getStringExtra(INTENT_FIRST_LEVEL_CODE)?.toIntOrNull()
                    ?: 0,
                Parent(
                    intent.getStringExtra(INTENT_FIRST_LEVEL_CODE)
                        ?.toIntOrNull() ?: 0,
                    response.catalogList?.firstOrNull { firstLevel -> firstLevel.firstLevelRequestTypeCode == (intent.getStringExtra(INTENT_FIRST_LEVEL_CODE)?.toIntOrNull() ?: 0) }?.valueName
                )
            )
    }

    /**
     * Runs on every parent tap, so the children being loaded are in view.
     */
    private fun keepBottomSheetState() {
        /**
         * Open the page if it is collapsed, stopping the bounce animation
         */
        mBottomSheetBehavior.apply {
            cancelBottomSheetAnimation()
            if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                this.state = BottomSheetBehavior.STATE_EXPANDED
            }

        }

    }

    /**
     * Page-level failure: hides both shortcut sections and the sheet, and shows static text 123
     * under the header.
     */
    private fun onError() {
        stopShimmer()
        mErrorTitle.text = StaticDataManager.getStaticText(123)
        mErrorTitle.visibility = View.VISIBLE
        mHeaderTitle.visible()
        mMostCommonSec1.gone()
        mMostCommonSec2.gone()
        mBottomSheet.gone()
        lobbyShimmering(false)
    }

    /**
     * Ignores the caller's completeClick and passes finishWithAnimation to the base as the
     * completion instead.
     */
    override fun handleGeneralError(completeClick: (() -> Unit)?) {
        super.handleGeneralError { finishWithAnimation() }
    }

    /**
     * Back on a collapsed sheet leaves the screen, setting result 3 if mShowAgain is true. In any
     * other state it only collapses the sheet.
     */
    override fun onBackPressed() {
        if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            if (mShowAgain)
                setResult(3)
            finishWithAnimation()
            super.onBackPressed()
        } else
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }


    /**
     * Stops the six slot shimmers; lobbyShimmering handles the two page shimmers.
     */
    private fun stopShimmer() {
        mShimmerList.forEach {
            it.stopShimmering()
            it.visibility = View.GONE
        }
    }


    /**
     * Only finishes; no transition override is applied here.
     */
    private fun finishWithAnimation() {
        finish()
    }

    /**
     * Slides the sheet from its parked translationY to 0 over 500 ms and starts the bounce timer
     * when the slide ends.
     */
    private fun animateBottomSheetEnter() {

        mBottomSheetAnimation = ObjectAnimator.ofFloat(mBottomSheet, "translationY", 0f).apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator?) {}

                // Animator.cancel also calls onAnimationEnd, so cancelling the animator still
                // starts the timer.
                override fun onAnimationEnd(p0: Animator?) {
                    bottomSheetAnimationInterval()
                }

                override fun onAnimationCancel(p0: Animator?) {}

                override fun onAnimationRepeat(p0: Animator?) {}

            })
            start()
        }
    }

    /**
     * The first bounce runs 3 s after the entry slide and then every 12 s on the timer thread.
     * Each run is posted to the UI thread with bounceViewAnimVertical(1000, 0).
     */
    private fun bottomSheetAnimationInterval() {
        animTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        mBottomSheet.bounceViewAnimVertical(1000, 0).start()
                    }
                }
            }, TimeUnit.SECONDS.toMillis(3), TimeUnit.SECONDS.toMillis(12))
        }
    }

    /**
     * After 150 ms on the main thread, replaces a parent's placeholder row with its loaded
     * children. Example: a parent at 2 with its placeholder at 3 and 4 activities: row 3 is
     * removed, the children take rows 3 to 6, and notifyItemRangeInserted(3, 4) runs. The parent
     * must still be in mCatalogList, because indexOf returning -1 fails the lookup.
     */
    private fun updateCatalogList(
        response: WrittenComCatalogResponse,
        parent: Parent
    ) {
        mBaseCompositeDisposable.add(
            Single.just("")
                .delay(150L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    val i = mCatalogList.indexOf(parent)
                    (mCatalogList[i] as Parent).childItems.clear()
                    // Exactly one row, the placeholder, is expected to follow the parent.
                    mCatalogList.removeAt(i + 1)
                    mListAdapter.notifyItemRemoved(i + 1)

                    // Random ids fall in 1000 to 99999, and each child carries the parent's
                    // first-level code.
                    response.activityDataList?.forEach {
                        (mCatalogList[i] as Parent).childItems.add(
                            Child(
                                it.valueName,
                                it.secondLevelCode,
                                it.parametersList,
                                parent.firstLevelRequestTypeCode,
                                it.thirdLevelList,
                                id = Random.nextInt(1000, 100000)
                            )
                        )
                    }
                    (mCatalogList[i] as Parent).childItems.lastOrNull()?.isLastItem = true
                    // The same child objects go into both the parent and the flat list.
                    mCatalogList.addAll(i + 1, (mCatalogList[i] as Parent).childItems)
                    mListAdapter.notifyItemRangeInserted(
                        i + 1,
                        (mCatalogList[i] as Parent).childItems.size
                    )
                    // Reopens the list clicks that were locked when the load started.
                    mListAdapter.clickAble = true
                })
    }


    /**
     * Stops the entry animator and the bounce timer and cleans the adapter before the base
     * teardown.
     */
    override fun onDestroy() {
        stopBottomSheetAnimation()
        if (::mListAdapter.isInitialized)  mListAdapter.clean()
        super.onDestroy()
    }

    /**
     * The order matters: cancelling the animator runs onAnimationEnd, which creates a new timer,
     * and the timer cancel that follows stops that one.
     */
    private fun stopBottomSheetAnimation() {
        mBottomSheetAnimation?.cancel()
        cancelBottomSheetAnimation()
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks from the queue; a null timer is
     * skipped.
     */
    private fun cancelBottomSheetAnimation() {
        animTimer?.cancel()
        animTimer?.purge()
    }

    /**
     * After 150 ms, marks the parent's placeholder row as an error showing static text 123 and
     * reopens clicks, so the next tap on that parent goes to makeServerCallAgain. It also stops
     * the page shimmers.
     */
    private fun onCategoryError(
        parent: Parent
    ) {
        mBaseCompositeDisposable.add(
            Single.just("")
                .delay(150L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    val i = mCatalogList.indexOf(parent)
                    (mCatalogList[i] as? Parent)?.childItems?.get(0)?.apply {
                        isShimmer = false
                        isError = true
                        valueName = StaticDataManager.getStaticText(123)
                    }

                    mListAdapter.notifyItemChanged(i + 1)
                    mListAdapter.clickAble = true
                })
        lobbyShimmering(false)
    }

    /**
     * Retry: locks clicks, then after 150 ms flips the placeholder back to shimmer, refreshes row
     * i + 1 and requests the catalog again, with -1 for a null code.
     */
    private fun makeServerCallAgain(parent: Parent) {
        mListAdapter.clickAble = false
        mBaseCompositeDisposable.add(
            Single.just("")
                .delay(150L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    val i = mCatalogList.indexOf(parent)
                    (mCatalogList[i] as? Parent)?.childItems?.get(0)?.apply {
                        isShimmer = true
                        isError = false
                    }

                    mListAdapter.notifyItemChanged(i + 1)
                    mViewModel.getCatalogData(parent.firstLevelRequestTypeCode ?: -1, parent)
                })
    }

    /**
     * Branches on resultCode. OK or cancelled finishes, except when returning from the not-found
     * screen (90). 230 and 250 finish, and 260 builds the page after a deep link. 2 and 7 pass
     * three navigation extras up with defaults 0, -1 and false, and 280 passes its code up. Any
     * other code reopens the sheet after 550 ms unless a shortcut launched the flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_CANCELED, Activity.RESULT_OK -> {
                if (requestCode != 90) finish()
            }
            230, 250 -> {
                finish()
            }

            260 ->{
                // Only a deep-link launch reveals the sheet and builds the page; otherwise 260
                // does nothing.
                if(cameFromDeepLink){
                    mBottomSheet.visible()
                    showPage()
                }
            }

            2, 7 -> {
                val intent = Intent()
                intent.putExtra(
                    "go_to_inner_world",
                    data?.getIntExtra("go_to_inner_world", 0) ?: 0
                )
                intent.putExtra(
                    "go_to_tab",
                    data?.getIntExtra("go_to_tab", -1) ?: -1
                )
                intent.putExtra(
                    "go_to_zero_state",
                    data?.getBooleanExtra("go_to_zero_state", false) ?: false
                )
                setResult(resultCode, intent)
                finish()
            }

            280 ->{
                setResult(resultCode)
                finish()
            }
            else -> {
                // Example: result 5 from a screen opened through the sheet expands the sheet again
                // after 550 ms.
                if (!mMostCommonAction) {
                    mBaseCompositeDisposable.add(
                        Single.just("")
                            .delay(550L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe { _ ->
                                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            })
                }
            }
        }
    }

    /**
     * Reopens list clicks each time the screen resumes; the shortcut gate is not touched here.
     */
    override fun onResume() {
        if (::mListAdapter.isInitialized) mListAdapter.clickAble = true
        super.onResume()
    }

    /**
     * Loads a bundled form JSON on the io scheduler and opens it through onSuccessCatalogForms on
     * the main thread. Code 1003 picks the immediate-transfer file, and any other code picks the
     * regular one. A null load fails the !!, and the empty error callback drops that failure
     * without a message.
     */
    fun startStubs(
        data: Pair<Child, ThirdLevelListItem>
    ) {

        // Both branches below assign fileName, so this initial value is always replaced.
        var fileName = "mutual_regular_transfer_written_com_form.json"
        when (data.second.thirdLevelCode) {
            1003 -> {
                fileName = "mutual_immediate_transfer_written_com_form.json"
            }
            else -> {
                fileName = "mutual_regular_transfer_written_com_form.json"}
        }


        mBaseCompositeDisposable.add(
            Single.fromCallable { StaticHelper().loadFileFromAssets<WrittenComFormResponse>(this, fileName, WrittenComFormResponse::class.java)!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {   response ->
                        onSuccessCatalogForms(response, data)
                    },
                    { }
                )
        )
    }

    /**
     * Hides the keyboard whenever the window gains focus, for example on return from another
     * screen.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            this.hideKeyboard()
        }

        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * View model class handed to the base.
     */
    override fun getViewModelClass(): Class<WrittenComLobbyVM> = WrittenComLobbyVM::class.java

}

