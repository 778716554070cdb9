/*
 * Shows the user's written-communication requests as a paged, filterable list. Data comes either
 * as a parcelable in the launching intent or from WrittenComStatusVM.newService, whose states
 * reach the screen through observe and drive onSuccessStatus, onSuccessStatusPaging, onEmptyState
 * and onError. The date range, search text, treatment code and validityDate cursor are shared by
 * the filter path (pagingLogic) and the scroll-driven paging path, so later pages keep the active
 * filter. initView must run findViews before the other init steps because every view field is
 * lateinit.
 */
package com.branotec.bl.features.writtencommunication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog
import com.branotec.bl.features.writtencommunication.adapter.WrittenComStatusAdapter
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComStatusVM
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusAdapterItem
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.futureOrPastDateInMonth
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.AnimatedFloatingButtonView
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * One screen backed by WrittenComStatusVM; lists and reloads written-communication statuses and
 * hands off to the lobby, item, correspondence and SSO screens.
 */
class WrittenComStatusActivity : BaseVMActivity<WrittenComStatusVM>() {

    /**
     * The first response received, kept for the life of the screen: its treatmentModes build the
     * filter options and its mails decide whether onEmptyState shows the full zero state. It is
     * assigned in initView or on the first onSuccessStatus, and is never overwritten by later
     * results.
     */
    private var mWrittenComStatusNewServiceResponse: WrittenComStatusResponse? = null
    private lateinit var mScroll: NestedScrollView
    private lateinit var mToolbar: ToolbarView
    lateinit var mFilterText: AppCompatTextView
    lateinit var mList: RecyclerView
    private lateinit var mErrorText: AppCompatTextView
    private lateinit var mEmptyStateText: AppCompatTextView
    private lateinit var mEmptyStateLottie: LottieAnimationView
    private lateinit var mFilterTitleCover: ClickableConstraintLayout
    lateinit var mBottomView: View
    private lateinit var mFloatingButton: AnimatedFloatingButtonView
    private lateinit var mFloatingButtonShadow: ShadowLayout

    private lateinit var mAdapter: WrittenComStatusAdapter
    private lateinit var mLayout: ConstraintLayout
    var mFilterDialog: CheckingAccountWorldFilterDialog? = null
    var mSelectedSortMethodPosition = 0
    /**
     * Paging cursor: holds updatingDate of the latest response. While non-null, reaching the
     * bottom view requests the next page with it. It is set to null as soon as that request goes
     * out, so further scroll events cannot send it twice.
     */
    private var validityDate: String? = null
    private var emailSearch: String? = null
    /**
     * Null means no treatment filter is sent to newService.
     */
    private var requestTreatmentCode: Int? = null
    /**
     * True right after a new list is set with the entrance animation; the first scroll then swaps
     * in a zero-length animation and clears this flag.
     */
    private var mAnimationAdapter = true
    /**
     * Default window starts 180 days before UserDataManager.todayDate, reformatted to yyyyMMdd,
     * which is the same window initView requests when no data is passed in.
     */
    private var retrievalStartDate: String = UserDataManager.todayDate?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.getPastOrFutureDateByDays(-180, "yyyyMMdd").toString()
    private var retrievalEndDate: String = UserDataManager.todayDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyyMMdd").toString()

    var mDateRange: CheckingAccountWorldFilterDialog.DateRange = CheckingAccountWorldFilterDialog.DateRange.Month()
    /**
     * Persisted under preference key "swc" with default true; it feeds the toolbar config and
     * decides whether the second toolbar action returns result 3.
     */
    private var mShowAgain: Boolean by DelegatePrefs.preference(this, "swc", true)

    /**
     * Initial filter options built from the fixed status ids; setSortResponse clears and refills
     * this list each time the filter dialog opens.
     */
    private var mSortMethodResponse: ArrayList<SortMethodResponse>? = arrayListOf(
        SortMethodResponse(StaticDataManager.getStaticText(4399), WrittenComStatusVM.WrittenComStatusOption.ALL.id),
        SortMethodResponse(StaticDataManager.getStaticText(4400), WrittenComStatusVM.WrittenComStatusOption.IN_PROGRESS.id),
        SortMethodResponse(StaticDataManager.getStaticText(4401), WrittenComStatusVM.WrittenComStatusOption.UPLOAD_FILE_FAILD.id),
        SortMethodResponse(StaticDataManager.getStaticText(4402), WrittenComStatusVM.WrittenComStatusOption.FINISH.id),
    )

    override fun getLayout() =
        R.layout.activity_written_com_status

    /**
     * Handles a first-page result. Empty or null mails go to onEmptyState. Otherwise the mails are
     * copied into a new list. A result-count row is prepended when the header is already showing,
     * which happens for filtered reloads, and a trailing padding row is appended when another page
     * may exist. The list is then shown, with the header animated in on the first load.
     */
    private fun onSuccessStatus(data: WrittenComStatusResponse?) {
        if (mWrittenComStatusNewServiceResponse == null) {
            mWrittenComStatusNewServiceResponse = data
        }
        if (data?.mails.isNullOrEmpty()) {
            onEmptyState()
            return
        } else if (!mFilterTitleCover.isVisible() && data?.mails == null) {
            val goToLobby =
                Intent(this@WrittenComStatusActivity, WrittenComLobbyActivity::class.java)
            startActivityForResult(
                goToLobby, 31,
            )
            finish()
            return
        } else {
            if (data?.mails != null) {
                if (data.mails.size == 0) {
                    if (!mFilterTitleCover.isVisible()) {
                        val goToLobby =
                            Intent(this@WrittenComStatusActivity, WrittenComLobbyActivity::class.java)
                        startActivityForResult(
                            goToLobby, 31,
                        )
                        finish()
                        return
                    } else {
                        mAdapter.setItems(arrayListOf(WrittenComStatusItemResponse(
                            WrittenComStatusAdapterItem(
                                null,
                                null,
                                null,
                                StaticDataManager.getStaticText(4415)
                            )
                        )))
                    }
                } else {
                    // The copy is needed so header and padding rows can be added without changing
                    // the response's own list.
                    val list = data.mails.toMutableList()
                    // A visible header means this is not the first load, so the
                    // outputRecordsCounter summary is shown above the results.
                    if (mFilterTitleCover.isVisible()) {
                        data.outputRecordsCounter?.let {
                            list.add(
                                0, WrittenComStatusItemResponse(
                                    WrittenComStatusAdapterItem(
                                        null,
                                        null,
                                        getFillerInfoResult(it)
                                    )
                                )
                            )
                        }
                    }
                    // The trailing padding row marks that more data may follow; the scroll handler
                    // and onSuccessStatusPaging both treat the last adapter item as this row.
                    if (data.validityDate != null || data.updatingDate != null) {
                        list.add(list.size, WrittenComStatusItemResponse(
                            WrittenComStatusAdapterItem(
                                padding = true
                            )
                        )
                        )
                    }
                    // The animation controller is set before setItems and scheduled after it, so
                    // the new rows fade and slide in once they are laid out.
                    mList.layoutAnimation = createLayoutAnimationController()
                    mAdapter.setItems(list)
                    mList.scheduleLayoutAnimation()
                    mAnimationAdapter = true

                    // First load: header and list enter together, then the floating button shadow
                    // follows after 100 ms. Later loads only make the shadow visible.
                    if (!mFilterTitleCover.isVisible()) {
                        EnterAnimationHelper(
                            lifecycle,
                            arrayListOf(mFilterTitleCover, mList),
                            0,
                            200,
                            150
                        ) {
                            EnterAnimationHelper(
                                lifecycle,
                                arrayListOf(mFloatingButtonShadow),
                                100,
                                0,
                                250
                            ) {}
                        }

                        mFilterTitleCover.visible()
                    } else {
                        mFloatingButtonShadow.visible()
                    }
                }
            }
        }
        // The cursor is stored last, after the list that the scroll handler will modify already
        // exists.
        validityDate = data?.updatingDate
    }

    /**
     * Rebuilds the filter options from the first response's treatmentModes, pairing each
     * description with its code. If there are no modes, the list is left empty because the clear
     * runs first.
     */
    private fun setSortResponse() {
        mSortMethodResponse?.clear()
        if (mWrittenComStatusNewServiceResponse?.treatmentModes != null) {
            mWrittenComStatusNewServiceResponse?.treatmentModes?.forEach {
                mSortMethodResponse?.add(SortMethodResponse(it.requestTreatmentModeDesc, it.requestTreatmentModeCode))
            }
        }
    }

    /**
     * The init steps run in this order because the later ones use views that findViews assigns.
     */
    override fun initView() {
        findViews()
        initToolbar()
        initText()
        initAdapter()
        initListener()

        // Reads the bundle written by getIntent. When it holds data, that data is shown at once
        // without a network call.
        val extras = intent.getBundleExtra("written_com_status_bundle")
        mWrittenComStatusNewServiceResponse = extras?.getParcelable("written_com_status_data")
        if (mWrittenComStatusNewServiceResponse != null) {
            onSuccessStatus(mWrittenComStatusNewServiceResponse)
            // With no treatment modes there is nothing to filter by, so the filter entry is
            // hidden.
            if (mWrittenComStatusNewServiceResponse?.treatmentModes.isNullOrEmpty())
                mFilterText.gone()
        } else {
            // No passed-in data: request the first page for the last 180 days with no cursor,
            // search or treatment code.
            mViewModel.newService(
                UserDataManager.todayDate?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.getPastOrFutureDateByDays(-180, "yyyyMMdd")
                    .toString(),
                UserDataManager.todayDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyyMMdd")
                    .toString(),
                null,
                null,
                null
            )
        }
    }

    private fun initListener() {
        // Paging trigger. While a cursor exists and the bottom view is on screen, the bottom view
        // is hidden and the last row is flagged as padding. The next page is then requested with
        // paging set to true, and the cursor is cleared. In every other case the scroll only
        // toggles the floating button, which gets true when scrolling up (scrollY < oldScrollY).
        mScroll.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            validityDate?.let {
                if (checkIfNeedPaging()) {
                    mBottomView.gone()
                    // Assumes the adapter is not empty. Index size - 1 is the trailing padding row
                    // added by onSuccessStatus or onSuccessStatusPaging.
                    mAdapter.mItems[mAdapter.mItems.size - 1].adapterItem?.padding =
                        true
                    mAdapter.notifyItemChanged(mAdapter.mItems.size - 1)
                    mViewModel.newService(
                        retrievalStartDate,
                        retrievalEndDate,
                        validityDate,
                        emailSearch,
                        requestTreatmentCode,
                        true
                    )
                    validityDate = null
                } else {
                    mFloatingButton.toggle(scrollY < oldScrollY)
                }
            } ?: mFloatingButton.toggle(scrollY < oldScrollY)

            // After the first scroll, rows bound later would replay the entrance animation, so a
            // zero-offset, zero-duration controller replaces it once.
            if (mAnimationAdapter) {
                mList.layoutAnimation =
                    createLayoutAnimationController(0, 0)
                mAnimationAdapter = false
            }
        }

        // Opens the lobby under request code 31, whose result codes onActivityResult handles.
        mFloatingButton.onClick(lifecycle) {
            startActivityForResult(
                Intent(
                    this,
                    WrittenComLobbyActivity::class.java
                ).apply {
                    putExtra(WrittenComLobbyActivity.GO_TO_LOBBY_EXTRA, 0)
                }, 31
            )
        }

        // throttleFirst lets only the first click through within Constants.BUTTON_DURATION
        // milliseconds, so a double tap cannot build two dialogs.
        mBaseCompositeDisposable.add(
            RxView.clicks(mFilterText)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A new dialog is built on every accepted click, so all of its setup below is
                    // repeated each time.
                    mFilterDialog =
                        CheckingAccountWorldFilterDialog(this@WrittenComStatusActivity, lifecycle)
                    mFilterDialog?.setMinDate("20000101")
                    mFilterDialog?.setIsNeedCheckDays(false)
                    // Must run before setSortedMethod so the dialog receives the server's
                    // treatment modes and not the previous list.
                    setSortResponse()
                    mFilterDialog?.setSortedMethod(
                        mSortMethodResponse,
                        mSelectedSortMethodPosition,
                        mDateRange
                    )
                    mFilterDialog?.showSearchContainer(
                        true,
                        StaticDataManager.getStaticText(4398)
                    )
                    mFilterDialog?.setListTitle(StaticDataManager.getStaticText(4394))
                    // Restores the last search so the dialog reopens with the active filter.
                    if (emailSearch != null)
                        mFilterDialog?.setSearchText(emailSearch ?: "")
                    mFilterDialog?.setTitleText(StaticDataManager.getStaticText(2162))
                    mFilterDialog?.setButtonText(StaticDataManager.getStaticText(16))
                    mFilterDialog?.setHintTextColor(R.color.greyTextDisabled)
                    mFilterDialog?.setOnCloseClickListener {
                        onBackPressed()
                    }
                    // The validator returns an error text or null for valid input. An empty string
                    // gives empty_error. Null input, or text with unbalanced parentheses, gives
                    // incorrect_input. For example "(a" fails and "(a)" passes.
                    mFilterDialog?.setValidationListener { it: String? ->
                        when {
                            it?.isEmpty() == true -> {
                                getString(R.string.empty_error)
                            }
                            !checkBrackets(it) -> {
                                getString(R.string.incorrect_input)
                            }
                            else -> {
                                null
                            }
                        }
                    }
                    mFilterDialog?.setDateRangeListener(WrittenComStatusDateRangeSelected(this@WrittenComStatusActivity))
                }
        )
    }

    /**
     * Walks the text with a depth counter. It fails as soon as a ')' has no open '(' to match, and
     * at the end it requires the depth to be zero. ")(" fails on its first character, "((x)" ends
     * at depth 1 and fails, "" passes, and null fails.
     */
    fun checkBrackets(text: String?): Boolean {
        if (text == null)
            return false
        var openParentheses = 0
        for (char in text) {
            when (char) {
                '(' -> openParentheses++
                ')' -> if (--openParentheses < 0) return false
            }
        }

        return openParentheses == 0
    }

    /**
     * Applies a filter choice. Preset ranges pass the negated dateRange.days to
     * futureOrPastDateInMonth for the start and use today as the end, while a custom range uses
     * the dialog's dates unchanged. Every branch also takes the search text and the selected key.
     * The key is mapped to a treatment code, and the first page is then requested.
     */
    fun pagingLogic(dateRange: CheckingAccountWorldFilterDialog.DateRange, sortMethodPosition: Int) {
        var method = ""

        when (dateRange) {
            is CheckingAccountWorldFilterDialog.DateRange.Month -> {
                retrievalStartDate = String().futureOrPastDateInMonth("yyyyMMdd", dateRange.days * -1)
                retrievalEndDate = "yyyyMMdd".todayDate()
                method = dateRange.sortMethod?.dataGroupCatenatedKey.orEmpty()
                emailSearch = dateRange.search
            }
            is CheckingAccountWorldFilterDialog.DateRange.HalfYear -> {
                retrievalStartDate = String().futureOrPastDateInMonth("yyyyMMdd", dateRange.days * -1)
                retrievalEndDate = "yyyyMMdd".todayDate()
                method = dateRange.sortMethod?.dataGroupCatenatedKey.orEmpty()
                emailSearch = dateRange.search
            }
            is CheckingAccountWorldFilterDialog.DateRange.Year -> {
                retrievalStartDate = String().futureOrPastDateInMonth("yyyyMMdd", dateRange.days * -1)
                retrievalEndDate = "yyyyMMdd".todayDate()
                method = dateRange.sortMethod?.dataGroupCatenatedKey.orEmpty()
                emailSearch = dateRange.search
            }
            is CheckingAccountWorldFilterDialog.DateRange.DaysInRange -> {
                retrievalStartDate = dateRange.startDate
                retrievalEndDate = dateRange.endDate
                method = dateRange.sortMethod?.dataGroupCatenatedKey.orEmpty()
                emailSearch = dateRange.search
            }
        }

        // An empty method keeps the previously selected treatment code
        requestTreatmentCode = when {
            // The fixed status ids map to the codes 2, 1 and 3, and ALL clears the filter. Any
            // other non-empty key is taken as a server mode code from setSortResponse and must
            // parse as an Int.
            method == WrittenComStatusVM.WrittenComStatusOption.ALL.id -> null
            method == WrittenComStatusVM.WrittenComStatusOption.FINISH.id -> 2
            method == WrittenComStatusVM.WrittenComStatusOption.IN_PROGRESS.id -> 1
            method == WrittenComStatusVM.WrittenComStatusOption.UPLOAD_FILE_FAILD.id -> 3
            method.isNotEmpty() -> {
                method.toInt()
            }
            else -> requestTreatmentCode
        }

        // A code of 99 is sent as null, the same as no treatment filter.
        if (requestTreatmentCode == 99) {
            requestTreatmentCode = null
        }
        // The cursor is null here, so this is a fresh first page and not a paging call.
        mViewModel.newService(retrievalStartDate, retrievalEndDate, null, emailSearch, requestTreatmentCode)
    }

    /**
     * Builds a row entrance: opacity 0 to 1 combined with a slide from 80 px above.
     * AnimationSet(true) makes both parts share the decelerate interpolator. The defaults are 300
     * ms delay and 350 ms length, and passing (0, 0) makes rows appear at once.
     */
    private fun createLayoutAnimationController(startOffset: Long = 300, duration: Long = 350): LayoutAnimationController {
        val anim = AlphaAnimation(0.0f, 1.0f)
        val mSlide = TranslateAnimation(
            0f,
            0f,
            -80f,
            0f
        )
        val set = AnimationSet(true)
        set.addAnimation(anim)
        set.addAnimation(mSlide)
        set.startOffset = startOffset
        set.duration = duration
        set.interpolator = DecelerateInterpolator()
        return LayoutAnimationController(set)
    }

    private fun initAdapter() {
        // Routes a row click by requestTypeCode. Type 1 opens the SSO web view, using the
        // sent-mail path with redirectToMail 1 for folder -1 and the mail path with redirectToMail
        // 2 for folder 0. Types 2 and 5 open the item and correspondence screens under request
        // code 270. Other codes and other folder numbers do nothing.
        mAdapter = WrittenComStatusAdapter(lifecycle) { data, _ ->
            when (data.requestTypeCode) {
                1 -> {
                    when (data.mailFolderSerialNumber) {
                        -1 -> goToSSO("ng-portals-embed/rb/he/mails/sent", data.entityId, 1, data.requestSerialId)
                        0 -> goToSSO("ng-portals-embed/rb/he/mails", data.entityId, 2, data.requestSerialId)
                    }
                }
                2 -> {
                    startActivityForResult(
                        Intent(
                            applicationContext,
                            WrittenComItemStatusActivity::class.java
                        ).apply {
                            putExtra("DATA_ITEM", data)
                        }, 270
                    )
                }
                5 -> {
                    // The correspondence flow reads the item from the "DATA_ITEM" extra.
                    startActivityForResult(Intent(this, WrittenComCorrespondenceFlowActivity::class.java).apply {
                        putExtra("DATA_ITEM", data)
                    }, 270)
                    overridePendingTransition(R.anim.left_enter, R.anim.right_exit)
                }
            }
        }
        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = mAdapter
        // The list does not scroll itself, so the NestedScrollView's listener sees all scrolling,
        // including the scrolling that reaches the bottom view.
        mList.isNestedScrollingEnabled = false
        mList.setHasFixedSize(true)
        mList.layoutAnimation =
            createLayoutAnimationController()
    }

    // The bottom view being on screen means the end of the list was reached
    private fun checkIfNeedPaging(): Boolean {
        // getGlobalVisibleRect returns true when any part of the view is visible on screen.
        val scrollBounds = Rect()
        return mBottomView.getGlobalVisibleRect(scrollBounds)
    }

    /**
     * Loading state: shows the list with a single default row and hides the error and empty views.
     * It also clears the cursor so scrolling during the load cannot start a paging request.
     */
    private fun startShimmering() {
        mList.visible()
        mErrorText.gone()
        mEmptyStateText.gone()
        mEmptyStateLottie.gone()

        mAdapter.setItems(
            arrayListOf(
                WrittenComStatusItemResponse(),
            )
        )
        validityDate = null
    }

    /**
     * Resets the search, cursor and treatment filter together, so the next request is unfiltered
     * and starts from the first page.
     */
    fun cleanValue() {
        emailSearch = null
        validityDate = null
        requestTreatmentCode = null
    }

    private fun initText() {
        mFilterText.text = StaticDataManager.getStaticText(2110)
        mErrorText.text = StaticDataManager.getStaticText(123)
        mFloatingButton.setText(StaticDataManager.getStaticText(4354))
        mFloatingButton.setBackground(R.drawable.bg_white_button)
        mFloatingButton.setPaddingLayout(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
    }

    private fun initToolbar() {
        // The first toolbar action just closes. The second returns result 3 first when mShowAgain
        // is set.
        mToolbar.setToolbarListeners(lifecycle, {
            finish()
        }, {
            if (mShowAgain) {
                setResult(3)
            }
            finish()
        })
        mToolbar.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(4409),
                UserDataManager.mNickNameWithAccount,
                mShowAgain
            )
        )
    }

    /**
     * Each view-model state goes to one handler; any other state is ignored.
     */
    override fun observe() {
        mViewModel.mLoadLiveData.observe(this) {
            when (it) {
                is WrittenComState.OnLoad -> {
                    startShimmering()
                }
                is WrittenComState.SuccessStatus -> {
                    onSuccessStatus(it.data)
                }
                is WrittenComState.SuccessStatusPaging -> {
                    onSuccessStatusPaging(it.data)
                }
                is WrittenComState.OnError -> {
                    onError()
                }
                is WrittenComState.OnEmptyState -> {
                    onEmptyState()
                }
                is WrittenComState.FailedStatusPaging -> {
                    onFailedStatusPaging()
                }
                else -> {}
            }
        }
    }

    private fun onEmptyState() {
        // The full zero state appears only when the first response had an empty, non-null mails
        // list. Otherwise, for example after a filter returns nothing, the list shows a single
        // message row instead.
        if (mWrittenComStatusNewServiceResponse?.mails?.isEmpty() == true) {
            initText()
            mFilterTitleCover.visible()
            mFloatingButtonShadow.visible()
            mFilterText.visible()
            // 180 is inserted into the text, matching the default 180-day window.
            mEmptyStateText.text = StaticDataManager.getStaticText(4439).findAndReplace("180")
            mEmptyStateText.visible()
            mEmptyStateLottie.visible()
            mEmptyStateLottie.setAnimation(R.raw.zero_status_hand_with_phone_and_bubble)
            mEmptyStateLottie.playAnimation()
            mList.gone()
        } else {
            mAdapter.setItems(
                    arrayListOf(
                        WrittenComStatusItemResponse(
                            WrittenComStatusAdapterItem(
                                null,
                                null,
                                null,
                                StaticDataManager.getStaticText(4415),
                            ),
                        ),
                    ),
            )
        }
    }

    /**
     * A failed page removes the trailing padding row that the scroll handler flagged; the bottom
     * view stays gone.
     */
    private fun onFailedStatusPaging() {
        mAdapter.removeItem(mAdapter.itemCount - 1) {
            mBottomView.visibility
        }
    }

    /**
     * Shows the error text in place of the list. If the header is not yet shown, header and error
     * enter together. When no response exists yet, the header is left out of the animation and
     * made invisible, so it keeps its space without showing.
     */
    private fun onError() {
        mList.gone()
        mErrorText.visible()
        mErrorText.text = StaticDataManager.getStaticText(123)
        if (!mFilterTitleCover.isVisible()) {
            val viewsToAnimate = arrayListOf<View>(mFilterTitleCover, mErrorText)
            if (mWrittenComStatusNewServiceResponse == null) {
                viewsToAnimate.remove(mFilterTitleCover)
            }
            EnterAnimationHelper(lifecycle, viewsToAnimate, 0, 200, 150) {
                EnterAnimationHelper(lifecycle, arrayListOf(mFloatingButtonShadow), 100, 0, 250) {}
            }

            if (mWrittenComStatusNewServiceResponse == null) {
                mFilterTitleCover.invisible()
            } else {
                mFilterTitleCover.visible()
            }
        }
    }

    /**
     * Handles the next page. The new cursor is stored first. The trailing padding row is removed,
     * then the new mails are appended with a fresh padding row when more may follow. The bottom
     * view is shown again after the add so the next scroll can trigger paging. If data or mails
     * are null, nothing is added and paging stops.
     */
    private fun onSuccessStatusPaging(data: WrittenComStatusResponse?) {
        validityDate = data?.updatingDate

        mAdapter.removeItem(mAdapter.itemCount - 1) {
            mList.invalidate()
            val mails = data?.mails
            if (data != null && mails != null) {
                val list = mails.toMutableList()
                if (data.validityDate != null || data.updatingDate != null) {
                    list.add(
                        list.size, WrittenComStatusItemResponse(
                            WrittenComStatusAdapterItem(
                                padding = true
                            )
                        )
                    )
                }
                mAdapter.addItems(list) {
                    mBottomView.visible()
                }
            }
        }
    }

    /**
     * Chooses the result-count text: 1 gives the singular text, 2 to 49 insert the number (7 gives
     * a text containing "7"), 50 or more give a separate text, and 0 or negative counts give an
     * empty string.
     */
    private fun getFillerInfoResult(itemCount: Int): String {
        return if (itemCount == 1) {
            StaticDataManager.getStaticText(4416)
        } else if (itemCount in 2..49) {
            StaticDataManager.getStaticText(4417).findAndReplace("$itemCount")
        } else if (itemCount >= 50) {
            StaticDataManager.getStaticText(39)
        } else {
            ""
        }
    }

    /**
     * Request 31 is the lobby: OK and CANCELED close this screen too. Results 2 and 7 pass the
     * lobby's extras back to the caller with the same code, defaulting to 0, -1 and false. Result
     * 280 hides the zero state and reloads the last 180 days unfiltered. Request 270 closes on 8
     * and reloads the same way on 20.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 31) {
            when (resultCode) {
                Activity.RESULT_OK -> finish()
                Activity.RESULT_CANCELED -> finish()
                2, 7 -> {
                    val intent = Intent().apply {
                        this.putExtra(
                            "go_to_inner_world", data?.getIntExtra(
                                "go_to_inner_world", 0
                            ) ?: 0
                        )
                        this.putExtra("go_to_tab", data?.getIntExtra("go_to_tab", -1) ?: -1)
                        this.putExtra(
                            "go_to_zero_state", data?.getBooleanExtra(
                                "go_to_zero_state", false
                            ) ?: false
                        )
                    }
                    this.setResult(resultCode, intent)
                    finish()
                }
                280 -> {
                    mEmptyStateText.gone()
                    mEmptyStateLottie.gone()
                    mFilterTitleCover.gone()
                    mViewModel.newService(
                        "yyyyMMdd".getPastOrFutureDateByDays(-180),
                        "yyyyMMdd".todayDate(), null, null, null
                    )
                }
            }
        } else if (requestCode == 270 && resultCode == 8) {
            finish()
        } else if (requestCode == 270 && resultCode == 20) {
            mEmptyStateText.gone()
            mEmptyStateLottie.gone()
            mFilterTitleCover.gone()
            mViewModel.newService(
                "yyyyMMdd".getPastOrFutureDateByDays(-180),
                "yyyyMMdd".todayDate(), null, null, null
            )
        }
    }

    /**
     * Opens the SSO web view with the given path. The entity id and request serial id are added
     * only when non-null, and redirectToMail is always added. The second putExtra under
     * "my_sso_url_headers" replaces the empty map from the first, so the query parameters are what
     * the web view receives.
     */
    private fun goToSSO(url: String, entityId: String?, redirectToMail: Int, requestSerialId: String?) {
        val intent = Intent(
            applicationContext,
            SsoWebViewActivity::class.java
        )
        intent.putExtra("my_sso_url", url)
        intent.putExtra("my_sso_name", StaticDataManager.getStaticText(4350))
        intent.putExtra("my_sso_url_headers", HashMap<String?, String?>())
        val extraQueryParams: HashMap<String, String> = HashMap()
        if (entityId != null) {
            extraQueryParams["entityId"] = entityId
        }
        extraQueryParams["redirectToMail"] = redirectToMail.toString()
        if (requestSerialId != null) {
            extraQueryParams["requestSerialId"] = requestSerialId
        }
        intent.putExtra("my_sso_url_headers", extraQueryParams)
        startActivity(intent)
    }

    private fun findViews() {
        mScroll = findViewById(R.id.written_com_status_scroll)
        mToolbar = findViewById(R.id.written_com_status_toolbar)
        mFilterText = findViewById(R.id.written_com_status_filter_text)
        mList = findViewById(R.id.written_com_status_list)
        mErrorText = findViewById(R.id.written_com_status_error)
        mFilterTitleCover = findViewById(R.id.written_com_status_top_cover)
        mBottomView = findViewById(R.id.written_com_status_bottom_view)
        mLayout = findViewById(R.id.written_com_status_layout)
        mFloatingButton = findViewById(R.id.written_com_status_floating_button)
        mFloatingButtonShadow = findViewById(R.id.written_com_status_button_shadow)
        mEmptyStateText = findViewById(R.id.written_com_empty_state_text)
        mEmptyStateLottie = findViewById(R.id.written_com_empty_state_lottie)
    }

    override fun getViewModelClass(): Class<WrittenComStatusVM> =
        WrittenComStatusVM::class.java

    companion object {

        /**
         * Wraps the response in a bundle under the same keys that initView reads; a null response
         * makes initView fetch from the network.
         */
        fun getIntent(context: Context, statusResponse: WrittenComStatusResponse?): Intent {
            val intent = Intent(context, WrittenComStatusActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("written_com_status_data", statusResponse)
            intent.putExtra("written_com_status_bundle", bundle)
            return intent
        }
    }
}
