/*
 * A wizard step fragment where the user attaches up to 20 files, from the camera or the document
 * picker, and may enter an amount and free text before moving on. initView binds the views and
 * then runs the button, text, layout-state, file-list and amount-watcher setup, most of it driven
 * by the populator's step2Data parameters. Picked files and photos go through onActivityResult to
 * the view model, which reports each prepared file back through mLoadLiveData; showFileList then
 * appends it to mFileList and the adapter. Proceeding runs validation, and collectData copies
 * files, request text and amount into the shared populate object. A template form can also be
 * opened as a link or downloaded through DownloadManager.
 */
package com.branotec.bl.features.writtencommunication.steps.attachfiles

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager.getStaticText
import com.branotec.bl.data.StaticDataManager.isMale
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.extensions.openWebUrlTitleWithContact
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.bl.features.writtencommunication.WrittenComDeepLinkNotFound
import com.branotec.bl.features.writtencommunication.adapter.WrittenComFilesAdapter
import com.branotec.bl.features.writtencommunication.helpers.WrittenComScreenLogicHelper
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.features.writtencommunication.viewmodel.attachfiles.WrittenComStep1AttachFilesVM
import com.branotec.bl.model.WrittenComFileData
import com.branotec.networkmanager.Constants
import com.branotec.utils.customFilters.CustomLengthFilter
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit

class Step1AttachFiles : BaseVMFlowFragment<WrittenComPopulate, WrittenComStep1AttachFilesVM>
    (WrittenComStep1AttachFilesVM::class.java) {

    /**
     * Third-level codes for which the amount field is shown with no currency symbol, in screen
     * states 2 and 5 only.
     */
    private val mCurrencyThirdLevelCode = arrayListOf(1001, 1370, 1142, 1141, 1135)

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mTopTitle: AppCompatTextView
    private lateinit var mTopBoldTitle: AppCompatTextView
    private lateinit var mTopError: AppCompatTextView
    private lateinit var mTopList1: AppCompatTextView
    private lateinit var mTopList2: AppCompatTextView
    private lateinit var mTopList3: AppCompatTextView
    private lateinit var mRequestTemplate: AppCompatTextView
    private lateinit var mPhoneFeedback: AppCompatTextView
    private lateinit var mHandleRequestText: AppCompatTextView
    private lateinit var mAmount: CurrencyEditText
    private lateinit var mRequestMoreDetailsEditText: AppCompatEditText
    private lateinit var mRequestMoreDetailsBox: View
    private lateinit var mAddDocsContainer: View
    private lateinit var mTakePicContainer: View

    private lateinit var mAttentionExpandableLayout: ExpandableLayoutWithTitle
    private lateinit var mAttentionText: AppCompatTextView
    private lateinit var mActionCostTitle: AppCompatTextView
    private lateinit var mActionCostSubTitle: AppCompatTextView
    private lateinit var mActionCostButtons: AppCompatButton
    private lateinit var mActionCostContainer: View
    private lateinit var mAddDocsTitle: AppCompatTextView
    private lateinit var mTakePicTitle: AppCompatTextView
    /**
     * Not private, unlike the other views; setTexts makes it visible on every load.
     */
    lateinit var mBirdLottie: LottieAnimationView

    private lateinit var mHandleRequestExpandableLayout: ExpandableLayoutWithTitle

    private lateinit var mWrittenComFilesAdapter: WrittenComFilesAdapter

    private lateinit var mCollapseHeadlineExpandableLayout: ExpandableLayoutWithTitle
    private lateinit var mCollapseHeadlineText: AppCompatTextView

    /**
     * Backing list handed to WrittenComFilesAdapter in initFilesRV; only showFileList adds to it,
     * and its size is checked against the 20-file cap before the camera or picker opens.
     */
    private lateinit var mFileList: ArrayList<WrittenComFileData>
    private lateinit var mFileListRV: RecyclerView
    /**
     * True only when the step parameters' attachedFormRequired is exactly "1"; validation then
     * demands at least one file whatever the screen state.
     */
    private var mIsAttachFilesRequired = false

    private lateinit var mView: NestedScrollView

    private lateinit var mTimeTitleText: AppCompatTextView
    private lateinit var mTimeImg: AppCompatImageView
    private lateinit var mTimeList: RecyclerView
    /**
     * Rebuilt from scratch on each setBulletList call rather than reused.
     */
    private var mTimeAdapter: BulletsListRestoreLoginAdapter? = null

    override fun getLayout(): Int = R.layout.fragment_written_com_stqp1_attach_files

    /**
     * Binds every view before calling the setup helpers, because they read these lateinit fields.
     * setTexts runs before screenViewsVisibilityState, so the styled hint set in the latter is the
     * one left on the details box. initFilesRV creates mFileList after initBtnLogic has subscribed
     * to clicks; the click handlers only read it when a click arrives.
     */
    override fun initView(view: View) {
        super.initView(view)

        mButtonsView = view.findViewById(R.id.written_com_system_name3_buttons)
        mUpperGreyHeader = view.findViewById(R.id.written_com_system_name3_grey_header)
        mTopTitle = view.findViewById(R.id.written_com_system_name3_title)
        mTopBoldTitle = view.findViewById(R.id.written_com_system_name3_bold_title)
        mTopError = view.findViewById(R.id.written_com_system_name3_error)
        mRequestTemplate = view.findViewById(R.id.written_com_system_name3_extra_request_template)
        mPhoneFeedback = view.findViewById(R.id.written_com_system_name3_phone_feedback)
        mAmount = view.findViewById(R.id.written_com_system_name3_amount)
        mRequestMoreDetailsEditText = view.findViewById(R.id.written_com_system_name3_edit_box)
        mTopList1 = view.findViewById(R.id.written_com_system_name3_list1)
        mTopList2 = view.findViewById(R.id.written_com_system_name3_list2)
        mTopList3 = view.findViewById(R.id.written_com_system_name3_list3)
        mHandleRequestText =
            view.findViewById(R.id.written_com_system_name3_handle_requests_text)
        mBirdLottie = view.findViewById(R.id.written_com_system_name3_bird)
        mCollapseHeadlineExpandableLayout =
            view.findViewById(R.id.written_com_system_name3_collapse_head_line_expandable)
        mCollapseHeadlineText = view.findViewById(R.id.written_com_system_name3_collapse_head_text)

        // Caps the details text at 1900 characters. When the filter's callback passes true, the
        // keyboard is hidden and focus moves to the top error so the message is announced; when it
        // passes false, any shown top error is cleared and hidden.
        mRequestMoreDetailsEditText.filters = arrayOf(CustomLengthFilter(1900) { showError ->
            if (showError) {
                hideKeyboard()
                mRequestMoreDetailsEditText.clearFocus()
                mTopError.requestFocus()
                // Deferred to the scroll container's queue so the error is shown after the current
                // input pass has finished.
                mView.post {
                    showTopErrorAndScrollTop(getStaticText(4387))
                }
            } else {
                mTopError.text = ""
                mTopError.gone()
            }
        })
        mRequestMoreDetailsBox = view.findViewById(R.id.written_com_system_name3_details_box)
        mAddDocsContainer = view.findViewById(R.id.written_com_system_name3_add_docs_container)
        mAddDocsTitle = view.findViewById(R.id.written_com_system_name3_add_docs_text)
        mTakePicContainer = view.findViewById(R.id.written_com_system_name3_take_pic_container)
        mTakePicTitle = view.findViewById(R.id.written_com_system_name3_take_pic_text)
        mAttentionExpandableLayout =
            view.findViewById(R.id.written_com_system_name3_explanation_expandable_attention)
        mAttentionText = view.findViewById(R.id.written_com_system_name3_explanation_text)
        mActionCostTitle = view.findViewById(R.id.written_com_system_name3_action_cost_title)
        mActionCostSubTitle = view.findViewById(R.id.written_com_system_name3_action_cost_sub_title)
        mActionCostButtons =
            view.findViewById(R.id.written_com_system_name3_action_cost_button)
        mActionCostContainer = view.findViewById(R.id.written_com_system_name3_action_cost_container)
        mHandleRequestExpandableLayout =
            view.findViewById(R.id.written_com_system_name3_handle_requests_expandable)
        mFileListRV = view.findViewById(R.id.written_com_system_name3_file_list)
        mView = view.findViewById(R.id.written_com_step1_container)

        mTimeTitleText = view.findViewById(R.id.written_com_system_name3_take_time_title_text)
        mTimeImg = view.findViewById(R.id.written_com_system_name3_time_img)
        mTimeList = view.findViewById(R.id.written_com_system_name3_time_list)

        initBtnLogic()
        setTexts()
        screenViewsVisibilityState()
        initFilesRV()
        initTextWatchers()
    }

    /**
     * Path of the temp file the camera was told to write to; set in openCamera and read in
     * onActivityResult when the result carries no thumbnail extras.
     */
    private var imageAbsolutePath: String? = null

    /**
     * Only two states affect this screen: an added file is appended to the list, and a validation
     * failure from the view model is shown as the scrolled-to top error. Every other state is
     * ignored.
     */
    override fun observe() {
        mViewModel.mLoadLiveData.observe(this, { state ->
            when (state) {
                is WrittenComState.AddFileToList -> showFileList(state.data)
                is WrittenComState.OnFileValidationError -> showTopErrorAndScrollTop(state.message)
                else -> {}
            }
        })
    }

    /**
     * Picks the layout variant from WrittenComScreenLogicHelper using the populator's child,
     * step2Data and signature response, and saves the result in mScreenState, which validation
     * reads later. Only states 2, 3, 4 and 5 change anything here. Each branch moves one box's top
     * margin and sets a styled hint built by getTextStyledSpan.
     */
    private fun screenViewsVisibilityState() {
        val step2Data = getPopulatorLiveData()?.value?.step2Data
        mIsAttachFilesRequired = step2Data?.parametersList?.attachedFormRequired == "1"
        when ((WrittenComScreenLogicHelper().getScreenLogic(
            getPopulatorLiveData()?.value?.child,
            step2Data,
            getPopulatorLiveData()?.value?.signatureResponse
        )).apply {
            // The apply block stores the computed state before the when tests it, so mScreenState
            // is set even for values with no branch.
            mScreenState = this
        }) {
            3 -> {
                mAmount.gone()
                // Only the top margin changes; left, right and bottom are reused from the current
                // params. Assigning the params back makes the view lay out again. A box whose
                // params aren't ConstraintLayout ones is left as it is.
                val layoutParam =
                    (mRequestMoreDetailsBox.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        setMargins(leftMargin, dpToPx(25), rightMargin, bottomMargin)
                    }
                layoutParam?.let { mRequestMoreDetailsBox.layoutParams = it }
                mRequestMoreDetailsEditText.hint = getTextStyledSpan(
                    "*" + getStaticText(4362) + "*\n*\u200E\n*" + getStaticText(4397),
                    StyleType.BOLD, size = 1.1f
                )
            }
            2 -> {
                mAmount.visible()
                val layoutParam =
                    (mRequestMoreDetailsBox.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        setMargins(leftMargin, dpToPx(15), rightMargin, bottomMargin)
                    }
                layoutParam?.let { mRequestMoreDetailsBox.layoutParams = it }
                mRequestMoreDetailsEditText.hint =
                    getTextStyledSpan(
                        "*" + getStaticText(4362) + "*\n*\u200E\n*" + getStaticText(4391) +
                                "\n*\u200E\n*" + getStaticText(4397),
                        StyleType.BOLD,
                        size = 1.1f
                    )
                // Reads the third-level code again from the populator. Codes in
                // mCurrencyThirdLevelCode remove the currency symbol, and 1003 replaces the styled
                // hint with one plain static text.
                getPopulatorLiveData()?.value?.step2Data?.thirdLevelCode?.let {
                    when (it.toInt()) {
                        in mCurrencyThirdLevelCode -> {
                            mAmount.setCurrencySymbol("")
                            mAmount.setHasSymbol(false)
                        }
                        1003 -> mRequestMoreDetailsEditText.hint = getStaticText(4397)
                        else -> {
                        }
                    }
                }
            }
            4 -> {
                mAmount.gone()
                mRequestMoreDetailsBox.gone()
                val layoutParam =
                    (mAddDocsContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        setMargins(leftMargin, dpToPx(25), rightMargin, bottomMargin)
                    }
                layoutParam?.let { mAddDocsContainer.layoutParams = it }
            }
            5 -> {
                mRequestMoreDetailsBox.gone()
                mRequestMoreDetailsEditText.hint =
                    getTextStyledSpan(
                        "*" + getStaticText(4362) + "*\n*\u200E\n*" + getStaticText(4391) +
                                "\n*\u200E\n*" + getStaticText(4397),
                        StyleType.BOLD,
                        size = 1.1f
                    )
                getPopulatorLiveData()?.value?.step2Data?.thirdLevelCode?.let {
                    when (it.toInt()) {
                        in mCurrencyThirdLevelCode -> {
                            mAmount.setCurrencySymbol("")
                            mAmount.setHasSymbol(false)
                        }
                        1003 -> mRequestMoreDetailsEditText.hint = getStaticText(4397)
                        else -> {
                        }
                    }
                }
            }
        }
        // Runs after the state branches, so the gender-matched instruction text, styled by star
        // pairs, replaces whichever hint a branch set. A missing instruction leaves an empty hint.
        val textInstruction = if (isMale) {
            getPopulatorLiveData()?.value?.step2Data?.parametersList?.textInstructionMale
        } else {
            getPopulatorLiveData()?.value?.step2Data?.parametersList?.textInstructionFemale
        }
        mRequestMoreDetailsEditText.hint = getTextStyledSpan(textInstruction ?: "", StyleType.BOLD)
    }

    private var mScreenState = -1

    /**
     * Splits text on "#" and turns each non-empty part into a bullet, so "a#b##c" yields a, b and
     * c. lastText is appended as one more item created with false as its second argument. When
     * text is null nothing is added, lastText included, but the adapter is still attached and the
     * list made visible.
     */
    private fun setBulletList(text: String?, lastText: String?) {
        var list = ArrayList<BulletsListRestoreLoginAdapter.BulletData>()
        text?.let {
            it.split("#").forEach { entry: String ->
                if (!TextUtils.isEmpty(entry)) {
                    list.add(BulletsListRestoreLoginAdapter.BulletData(entry))
                }
            }
            lastText?.let {
                list.add(BulletsListRestoreLoginAdapter.BulletData(it, false))
            }

        }

        // Nested scrolling is turned off because the list sits inside the NestedScrollView.
        mTimeAdapter =
            BulletsListRestoreLoginAdapter(requireContext(), R.color.colorAccent, R.font.font_branotec_light)
        mTimeList.layoutManager = LinearLayoutManager(mTimeList.context)
        mTimeList.adapter = mTimeAdapter
        mTimeList.isNestedScrollingEnabled = false
        mTimeAdapter?.setItems(list)
        mTimeList.visible()
    }

    /**
     * Configures the bottom bar with a single big NEXT button and wires the click streams. The bar
     * is added as a lifecycle observer of this fragment. Every click stream is throttled with
     * throttleFirst, so further taps within BUTTON_DURATION ms of the first are dropped, and each
     * subscription goes into mBaseCompositeDisposable.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getStaticText(4365))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)

        // Proceeding happens only when validation passes; a failing check shows its own error and
        // the bar stays idle.
        mButtonsView.mLeftClicked = {
            if (validation()) {
                mButtonsView.startLoadingAnimation {
                    mButtonsView.stopLoadingAnimation()
                    mClickButtons?.onProceed()
                }
                val observable = Single.just("")
                    .delay(1000 * 2, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                mBaseCompositeDisposable.add(observable.subscribe { _ ->
                    mClickButtons?.onProceed()
                })
            }
        }
        mBaseCompositeDisposable.add(
            RxView.clicks(mTakePicContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Twenty files is the cap: with 20 or more already listed, the camera isn't
                    // opened and the limit message is shown instead. The picker click below uses
                    // the same check.
                    if (mFileList.size < 20) {
                        checkPermissionToCamera()
                    } else {
                        showTopErrorAndScrollTop(getStaticText(4393))
                    }
                }
        )
        mBaseCompositeDisposable.add(
            RxView.clicks(mAddDocsContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mFileList.size < 20) {
                        checkForStoragePermissions()
                    } else {
                        showTopErrorAndScrollTop(getStaticText(4393))
                    }

                }
        )

        // Opens the rate link with a static title. A missing link is passed as an empty string.
        mBaseCompositeDisposable.add(
            RxView.clicks(mActionCostButtons)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    requireContext().openWebUrl(
                        getPopulatorLiveData()?.value?.step2Data?.parametersList?.rateLink
                            ?: "",
                        getStaticText(4380)
                    )
                }
        )

        mBaseCompositeDisposable.add(
            RxView.clicks(mRequestTemplate)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Acts on businessGuidanceFirstFormInd parsed as an integer: 3 opens the form
                    // address as a page with contact details, 1 downloads it when an address
                    // exists, and anything else, including a non-numeric or missing value, opens
                    // the not-found screen. With no parameters list nothing happens.
                    getPopulatorLiveData()?.value?.step2Data?.parametersList?.let {
                        when (it.businessGuidanceFirstFormInd?.toIntOrNull()) {
                            3 -> {
                                requireContext().openWebUrlTitleWithContact(it.businessGuidanceFirstFormAddressLink
                                    ?: "")
                            }
                            1 -> {
                                if (it.businessGuidanceFirstFormAddressLink != null)
                                    checkForStoragePermissionsDownLoad()
                                else {
                                    goToDeepLinkNotFound()
                                }
                            }
                            else -> {
                                goToDeepLinkNotFound()
                            }
                        }
                    }
                }
        )
    }

    /**
     * Fills the header, the texts and the optional sections from step2Data parameters. Most blocks
     * use let on a nullable value without ?., so the block still runs for null and isNullOrEmpty
     * decides between showing and hiding. The static texts at the end are set even when step2Data
     * is null.
     */
    private fun setTexts() {
        getPopulatorLiveData()?.value?.step2Data?.let {
            mUpperGreyHeader.setHeaderTitle(it.valueName ?: "")

            val parameters = it.parametersList
            // The title shows only text matching the user's gender. For a male user with an empty
            // male text the else path is taken, but the female check then fails on !isMale, so the
            // title is hidden.
            parameters?.customerOrientedText.let { mainInfo ->
                if (!mainInfo.isNullOrEmpty() && isMale) {
                    mTopTitle.setTextStyledSpan(mainInfo, styleType = StyleType.BOLD)
                    mTopTitle.visible()
                } else {
                    parameters?.customerOrientedTextFemale.let { femaleInfo ->
                        if (!femaleInfo.isNullOrEmpty() && !isMale) {
                            mTopTitle.setTextStyledSpan(femaleInfo, styleType = StyleType.BOLD)
                            mTopTitle.visible()
                        } else {
                            mTopTitle.gone()
                        }
                    }

                }
            }

            // A second text also pulls the amount field up to a 5dp top margin and switches the
            // title to the regular font.
            parameters?.customerOrientedSecondText?.let { list1 ->
                if (list1.isNotEmpty()) {
                    mTopList1.text = list1
                    mTopList1.visible()
                    val layoutParams =
                        (mAmount.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                            setMargins(leftMargin, dpToPx(5), rightMargin, bottomMargin)
                        }
                    layoutParams?.let { mAmount.layoutParams = it }
                    mTopTitle.typeface = ResourcesCompat.getFont(
                        requireContext(),
                        R.font.font_branotec_regular
                    )
                }
            }

            parameters?.customerOrientedThirdText?.let { list2 ->
                if (list2.isNotEmpty()) {
                    mTopList2.text = list2
                    mTopList2.visible()
                }
            }

            parameters?.customerOrientedFourthText?.let { list3 ->
                if (list3.isNotEmpty()) {
                    mTopList3.text = list3
                    mTopList3.visible()
                }
            }

            parameters?.termsGuidance.let { attention ->
                if (!attention.isNullOrEmpty()) {
                    mAttentionExpandableLayout.setTitle(attention)
                    mAttentionExpandableLayout.visible()
                } else
                    mAttentionExpandableLayout.gone()
            }

            parameters?.termsGuidanceText.let { attentionText ->
                if (!attentionText.isNullOrEmpty()) {
                    mAttentionText.text = attentionText
                    mAttentionText.visible()
                } else {
                    mAttentionText.gone()
                }
            }

            // The phone number is wrapped in ^ marks, which setTextStyledSpan uses as its pattern
            // to style that part bold. If the phones data is missing, nothing is set and the view
            // keeps its layout visibility.
            parameters?.updateMessage.let { updateMessage ->
                if (!updateMessage.isNullOrEmpty()) {
                    getPopulatorLiveData()?.value?.phones?.let {
                        mPhoneFeedback.setTextStyledSpan(
                            "$updateMessage \u200E ^${it.fullPhoneNumber}^",
                            styleType = StyleType.BOLD, pattern = "^"
                        )
                    }
                } else {
                    mPhoneFeedback.gone()
                }
            }

            // Plain hint; screenViewsVisibilityState runs later and overwrites it with a styled
            // one.
            val hint: String? = if (isMale) {
                parameters?.textInstructionMale
            } else {
                parameters?.textInstructionFemale
            }
            mRequestMoreDetailsEditText.hint = hint

            // The title and icon are only ever made visible here and never hidden, so when neither
            // gendered text applies they keep their layout visibility.
            parameters?.timeLineTextMale.let { timeMale ->
                if (!timeMale.isNullOrEmpty() && isMale) {
                    mTimeTitleText.setTextStyledSpan(timeMale, styleType = StyleType.BOLD)
                    mTimeTitleText.visible()
                    mTimeImg.visible()
                }
            }

            parameters?.timeLineTextFemale.let { timeFemale ->
                if (!timeFemale.isNullOrEmpty() && !isMale) {
                    mTimeTitleText.setTextStyledSpan(timeFemale, styleType = StyleType.BOLD)
                    mTimeTitleText.visible()
                    mTimeImg.visible()
                }
            }

            // A bullet list is built when either the timeline text or its continuation exists.
            // With only the continuation, "" is passed so the split yields a single empty entry,
            // which is skipped, leaving the continuation as the only item.
            parameters?.timeLineText.let { timeLIne ->
                if (!timeLIne.isNullOrEmpty()) {
                    setBulletList(timeLIne, parameters?.timeLineTextCont)
                } else {
                    parameters?.timeLineTextCont.let {
                        if (!it.isNullOrEmpty()) {
                            setBulletList("", it)
                        }
                    }
                }
            }

            // The cost container is only made visible here; with no rate it keeps its layout
            // visibility, while the subtitle and link button below are shown or hidden each time.
            parameters?.rate.let { rate ->
                if (!rate.isNullOrEmpty()) {
                    mActionCostTitle.text = rate
                    mActionCostContainer.visible()
                }
            }

            parameters?.rateText.let { rateText ->
                if (!rateText.isNullOrEmpty()){
                    mActionCostSubTitle.text = rateText
                    mActionCostSubTitle.visible()
                } else {
                    mActionCostSubTitle.gone()
                }

            }

            parameters?.rateLinkText.let { rateLinkText ->
                if (!rateLinkText.isNullOrEmpty()){
                    mActionCostButtons.text = rateLinkText
                    mActionCostButtons.visible()
                } else {
                    mActionCostButtons.gone()
                }
            }

            parameters?.businessGuidanceFirstFormLinkName.let { templateName ->
                if (!templateName.isNullOrEmpty()) {
                    mRequestTemplate.text = templateName
                    mRequestTemplate.visible()
                } else {
                    mRequestTemplate.gone()
                }
            }

            parameters?.collapseHeadline.let { collapseHeadline ->
                if (!collapseHeadline.isNullOrEmpty()) {
                    mCollapseHeadlineExpandableLayout.setTitleWithStyleType(collapseHeadline, StyleType.BOLD)
                    mCollapseHeadlineExpandableLayout.visible()
                }else {
                    mCollapseHeadlineExpandableLayout.gone()
                }
            }

            parameters?.collapseText.let { collapseText ->
                if (!collapseText.isNullOrEmpty()){
                    mCollapseHeadlineText.setTextStyledSpan(collapseText, styleType = StyleType.BOLD)
                    mCollapseHeadlineText.visible()
                }
            }


        }
        // Applied regardless of step2Data, so both add-file entry points are always shown.
        mAmount.setHint(getStaticText(4361))
        mAddDocsTitle.text = getStaticText(4363)
        mTakePicTitle.text = getStaticText(4364)
        mTakePicContainer.visible()
        mAddDocsContainer.visible()
        mBirdLottie.visible()
    }

    /**
     * The list is created empty here and shared with the adapter. The first callback opens a
     * tapped file in an external viewer through a FileProvider content URI with a one-off read
     * grant. The second hides the list and the top error.
     */
    private fun initFilesRV() {
        mFileList = arrayListOf()
        mWrittenComFilesAdapter = WrittenComFilesAdapter(lifecycle, mFileList, {
            try {
                val newIntent = Intent(Intent.ACTION_VIEW)
                // When the item has no file, the intent is started with no data; any exception
                // from starting the viewer is caught and ignored.
                it.file?.let { file ->
                    newIntent.setDataAndType(
                        FileProvider.getUriForFile(
                            requireContext(),
                            BankApp.getSharingFileProviderPath(), file
                        ),
                        it.mimeType
                    )
                    newIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(newIntent)
            } catch (e: Exception) {
            }
        }, {
            mFileListRV.gone()
            mTopError.gone()
        })
        mFileListRV.layoutManager = LinearLayoutManager(mFileListRV.context)
        mFileListRV.adapter = mWrittenComFilesAdapter
    }

    /**
     * Enter on the amount field runs the same minimum and maximum checks as validation, without
     * blocking anything: a low amount shows a field error with "0.01" put into the message, and an
     * amount over the maximum shows a top error only when no file is attached yet. Any text change
     * hides the top error.
     */
    private fun initTextWatchers() {
        val disposable =
            mAmount.onEnterKeyEvent.subscribe {
                if(mViewModel.validateMinTransferAmount(mAmount.isVisible(), mAmount.getMoneyValue())) {
                    mAmount.setError(getStaticText(464).findAndReplace("0.01"))
                } else if(mViewModel.validateMaxTransferAmount(mAmount.isVisible(), mAmount.getMoneyValue())) {
                    if(mFileList.isEmpty()) {
                        showTopErrorAndScrollTop(getStaticText(4378))
                    }
                }

                hideKeyboard()
            }
        mBaseCompositeDisposable.add(disposable)
        val disposable2 =
            mAmount.mOnTextChanged.subscribe {
                mTopError.gone()
            }
        mBaseCompositeDisposable.add(disposable2)
    }

    /**
     * Runs every check rather than stopping at the first failure, so several errors can be posted;
     * since showTopErrorAndScrollTop posts its work in order, the last message posted is the one
     * left showing. The amount checks pass the field's visibility, so a hidden amount field is
     * handed to the view model as not shown.
     */
    private fun validation(): Boolean {
        var isValid = true
        if (mViewModel.validateMinTransferAmount(mAmount.isVisible(), mAmount.getMoneyValue())) {
            mView.scrollTo(0, 0)
            mAmount.requestFocus()
            mAmount.setError(getStaticText(464).findAndReplace("0.01"))
            mAmount.post {
                mAmount.setAccessibilityFocusOnErrorText()
            }
            isValid = false
        }

        // Over the maximum amount, at least one file is required.
        if (mViewModel.validateMaxTransferAmount(mAmount.isVisible(), mAmount.getMoneyValue())) {
            if(mFileList.isEmpty()) {
                showTopErrorAndScrollTop(getStaticText(4378))
                isValid = false
            }
        }

        // States 4 and 5 hide the details box, so a file is the only accepted input there.
        if (mScreenState == 5 || mScreenState == 4) {
            if (mFileList.isEmpty()) {
                showTopErrorAndScrollTop(getStaticText(4377))
                isValid = false
            }
        }
        if (mIsAttachFilesRequired) {
            if (mFileList.isEmpty()) {
                showTopErrorAndScrollTop(getStaticText(4377))
                isValid = false
            }
        }
        // In states 2 and 3 the step needs either a file or details text. With no files, it fails
        // when the edit text is visible but blank after trimming, or when it isn't visible at all.
        if (mScreenState == 3 || mScreenState == 2) {
            if (mFileList.isEmpty() && mRequestMoreDetailsEditText.visibility == View.VISIBLE && mRequestMoreDetailsEditText.text?.trim().isNullOrEmpty()
                || mFileList.isEmpty() && mRequestMoreDetailsEditText.visibility != View.VISIBLE
            ) {
                showTopErrorAndScrollTop(getStaticText(4376))
                isValid = false
            }
        }

        // When the step passes with no attached files, addStepToSkip is called with 1.
        if (isValid) {
            if(mWrittenComFilesAdapter.mData.isNullOrEmpty()) {
                addStepToSkip(1)
            }
        }

        return isValid
    }

    /**
     * Request code 90 is the one onActivityResult checks to forward this screen's result.
     */
    private fun goToDeepLinkNotFound() {
        startActivityForResult(
            Intent(
                requireActivity(),
                WrittenComDeepLinkNotFound::class.java
            ), 90
        )
    }

    /**
     * Requests camera and read-storage access together under code 1. The result handler looks only
     * at grantResults[0], which is the camera entry because of this array order.
     */
    private fun checkPermissionToCamera() {
        context?.let {
            if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), 1
                )
            } else {
                openCamera()
            }
        }
    }

    /**
     * Request codes match the callers: 1 from checkPermissionToCamera, 24 from
     * checkForStoragePermissions and 101 from checkForStoragePermissionsDownLoad. An empty grant
     * array, which can happen when the request is interrupted, counts as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> { //Camera
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    showNoPermissionDialogAndRedirectToSettings(
                        getStaticText(4368),
                        getStaticText(4369),
                        R.raw.photo_documents,
                        getStaticText(4370)
                    )
                }
            }
            24 -> { //Attach files
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileManager()
                } else {
                    showNoPermissionDialogAndRedirectToSettings(
                        getStaticText(4371),
                        getStaticText(4369),
                        R.raw.add_documents,
                        getStaticText(4370)
                    )
                }
            }
            // On grant, the download uses the trimmed form address, an empty user agent and the
            // PDF MIME type, the same as the direct path in checkForStoragePermissionsDownLoad.
            101 -> { //PDF download
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadFile(
                        getPopulatorLiveData()?.value?.step2Data?.parametersList?.businessGuidanceFirstFormAddressLink?.trim() ?: "",
                        "",
                        "application/pdf"
                    )
                } else {
                    displayPdfDownloadStateToast(false, true)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The camera app writes the full photo to a temp file in the app's external files directory,
     * shared through the FileProvider, under request code 31. The path is kept in
     * imageAbsolutePath because the result intent may not carry it.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val imageFile = File.createTempFile(
            "photo",
            "jpg",
            requireActivity().getExternalFilesDir(null)
        )
        imageAbsolutePath = imageFile.absolutePath
        val uri = FileProvider.getUriForFile(
            requireContext(),
            BankApp.getSharingFileProviderPath(), imageFile
        )

        takePictureIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            uri
        )
        startActivityForResult(
            takePictureIntent,
            31
        )
    }

    private fun checkForStoragePermissions() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 24
            )
        } else {
            openFileManager()
        }
    }

    /**
     * Opens the system document picker for any MIME type with multiple selection allowed, under
     * request code 83. Single picks come back in data.data and multiple picks in clipData, which
     * onActivityResult handles separately.
     */
    private fun openFileManager() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(Intent.createChooser(intent, "pick file"), 83)
    }

    /**
     * Hides the top error first, then routes by request code: 31 is a camera photo, 83 is picked
     * documents, 90 is the not-found screen's result. The file cases only hand work to the view
     * model; files appear once it posts AddFileToList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mTopError.gone()
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            // When the camera returns extras, the "data" bitmap is used if there is one; otherwise
            // the photo is decoded from the saved temp path, and the path is cleared afterwards.
            if (data?.extras != null) {
                (data?.extras?.get("data") as? Bitmap)?.let { bitmap ->
                    mViewModel.handleCameraIntent(
                        bitmap,
                        requireActivity().getExternalFilesDir(null),
                        requireActivity().contentResolver
                    )
                }
            } else {
                imageAbsolutePath?.let {
                    val image = BitmapFactory.decodeFile(it)
                    mViewModel.handleCameraIntent(
                        image,
                        requireActivity().getExternalFilesDir(null),
                        requireActivity().contentResolver
                    )
                }
                imageAbsolutePath = null
            }
        }
        if (requestCode == 83 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.data != null) {
                val uriFile = data.data
                mViewModel.copyFileToTempDir(mWrittenComFilesAdapter.mData,uriFile!!,
                    requireActivity().getExternalFilesDir(null),
                    requireActivity().contentResolver)
            } else {
                // Trims a multi-pick to the free slots. With 18 files listed and 5 picked, 5 + 18
                // = 23 exceeds 20, so times = 5 - (23 - 20) = 2 and only the first two items are
                // copied after the limit message is shown. mFileList only grows when the view
                // model reports a file, so copies still in progress aren't counted.
                var times = data.clipData?.itemCount ?: 0
                if (times > 0) {
                    if ((data.clipData?.itemCount ?: 0) + mFileList.size > 20) {
                        showTopErrorAndScrollTop(getStaticText(4393))
                        times -= ((data.clipData?.itemCount ?: 0) + mFileList.size - 20)
                    } else {
                        times = data.clipData?.itemCount ?: 0
                    }
                    for (i in 0 until times) {
                        val uriFile = data.clipData?.getItemAt(i)?.uri
                        mViewModel.copyFileToTempDir(mWrittenComFilesAdapter.mData,uriFile!!,
                            requireActivity().getExternalFilesDir(null),
                            requireActivity().contentResolver)
                    }
                }
            }

        }
        // Result codes 7 and 2 are passed to the activity with the navigation extras copied over
        // (defaults 0, -1 and false) before the wizard is finished; 230 is passed on with no data.
        if (requestCode == 90) {
            if (resultCode == 7 || resultCode == 2) {
                val intent = Intent().apply {
                    putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0) ?: 0)
                    putExtra("go_to_tab", data?.getIntExtra("go_to_tab", -1) ?: -1)
                    putExtra(
                        "go_to_zero_state",
                        data?.getBooleanExtra("go_to_zero_state", false) ?: false
                    )
                }
                activity?.setResult(resultCode, intent)
                mClickButtons?.finishWizrd()
            }
            if (resultCode == 230) {
                activity?.setResult(230)
                mClickButtons?.finishWizrd()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null file is ignored. Otherwise the file is appended, only the new last row is notified,
     * and the list is shown.
     */
    private fun showFileList(data: WrittenComFileData?) {
        data?.let {
            mFileList.add(it)
            mWrittenComFilesAdapter.notifyItemInserted(mFileList.size - 1)
            mFileListRV.visible()
        }
    }

    /**
     * The work is posted so it runs after pending layout: scroll to top, show the text, focus it
     * and bounce it. The accessibility event is posted once more so it fires after the text and
     * visibility changes are applied.
     */
    private fun showTopErrorAndScrollTop(error: String) {
        mTopError.post {
            mView.scrollTo(0, 0)
            mTopError.text = error
            mTopError.visible()
            mTopError.requestFocus()
            mTopError.bounceViewAnim(duration = 1000, delay = 100).start()

            mTopError.post {
                mTopError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
        }

    }

    /**
     * The populate argument isn't read. The first toolbar action finishes the activity with result
     * 260; the second steps the wizard back.
     */
    override fun populate(populate: WrittenComPopulate?) {
        updateToolbarListeners({
            hideKeyboard()
            activity?.setResult(260)
            activity?.finish()
        }, {
            hideKeyboard()
            mClickButtons?.onBack()
        })
    }

    /**
     * On API levels below M the permission is granted at install, so the file is downloaded
     * directly. Otherwise the download waits for WRITE_EXTERNAL_STORAGE, requested under code 101.
     */
    private fun checkForStoragePermissionsDownLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED) {
                // once the user has been asked before, only a toast is shown
                if (!shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 101
                    )
                } else {
                    displayPdfDownloadStateToast(false, true)
                }
            } else {
                downloadFile(
                    getPopulatorLiveData()?.value?.step2Data?.parametersList?.businessGuidanceFirstFormAddressLink?.trim() ?: "",
                    "",
                    "application/pdf"
                )
            }
        } else {
            downloadFile(
                getPopulatorLiveData()?.value?.step2Data?.parametersList?.businessGuidanceFirstFormAddressLink?.trim() ?: "",
                "",
                "application/pdf"
            )
        }
    }

    /**
     * Downloads only when URLUtil accepts the URL, so an empty or malformed address shows the
     * failure toast instead. The request carries the WebView cookies for the URL, saves to the
     * public Downloads folder under a name guessed from the URL, MIME type and content
     * disposition, and notifies on completion. Metered networks are allowed and roaming is not.
     */
    fun downloadFile(
        url: String,
        userAgent: String,
        mimeType: String,
        contentDisposition: String? = null
    ) {
        if (URLUtil.isValidUrl(url)) {
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                addRequestHeader("User-Agent", userAgent)
                setDescription("Downloading requested file....")
                setMimeType(mimeType)
                allowScanningByMediaScanner()
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                val fileName =
                    URLUtil.guessFileName(url, contentDisposition, mimeType) //url,contentDisposition,mimetype
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                setTitle(
                    URLUtil.guessFileName(
                        url,
                        contentDisposition,
                        mimeType
                    )
                )
                setAllowedOverMetered(true)
                setAllowedOverRoaming(false)
                // The charging and idle setters exist only from API N, hence the guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setRequiresCharging(false)
                    setRequiresDeviceIdle(false)
                }
                setVisibleInDownloadsUi(true)
            }
            val downloadMgr =
                requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadMgr.enqueue(request)
            displayPdfDownloadStateToast(true)
            return

        } else {
            displayPdfDownloadStateToast(false)
        }
    }

    /**
     * needPermission wins over isStarted, so (false, true) shows the permission text; (true) shows
     * the started text; and with neither flag the failure text is shown.
     */
    private fun displayPdfDownloadStateToast(
        isStarted: Boolean = false,
        needPermission: Boolean = false
    ) {
        when {
            needPermission -> Toast.makeText(
                requireContext(),
                getStaticText(100),
                Toast.LENGTH_LONG
            ).show()
            isStarted -> Toast.makeText(
                requireContext(),
                getStaticText(2518),
                Toast.LENGTH_LONG
            ).show()
            else -> Toast.makeText(
                requireContext(),
                getStaticText(2519),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Copies the step's output into the shared populate object. skipStep is true exactly when the
     * adapter's data is null or empty, since the double negation reduces to isNullOrEmpty(). The
     * amount is written only while its field is visible, so a hidden field leaves any earlier
     * amount untouched.
     */
    override fun collectData(populate: WrittenComPopulate) {
        populate?.fileData = mWrittenComFilesAdapter.mData
        populate?.skipStep =
            !(mWrittenComFilesAdapter.mData.isNullOrEmpty() == false)
        populate?.requestText = mRequestMoreDetailsEditText.text.toString()
        if (mAmount.isVisible())
            populate?.amount = mAmount.getMoneyValue()
    }

    override fun toolbarBackListeners() {
        activity?.setResult(10000)
    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    private fun getTextStyledSpan(
        text: String,
        style: StyleType,
        specialChar: String = "*",
        size: Float = 1.0f
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        // Counts marker occurrences; with a multi-character marker the removed length is divided
        // by the marker length. Rounding down to even drops an unpaired last marker, so "a*b*c*d"
        // has three stars, uses two, and keeps "c*d" literally in the tail. With no markers the
        // loop is empty and the whole text is appended.
        var numbers = text.length - text.replace(specialChar, "").length
        numbers /= specialChar.length
        numbers -= numbers % 2
        var start = 0
        var spanStart = 0
        for (i in 1..numbers) {
            val isNewLine = text.substring(
                start,
                text.indexOf(specialChar, start)
            ) == "\u200E\n"
            // Odd steps append the plain text before an opening marker and record where the bold
            // part starts; even steps append the enclosed text and span it. For "a*b*c": step 1
            // appends "a" and sets spanStart to 1, step 2 appends "b" and spans 1..2, and the tail
            // appends "c".
            if (i % 2 != 0) {
                ssb.append(
                    text.substring(
                        start,
                        text.indexOf(specialChar, start)
                    )
                )
                spanStart = ssb.length
            } else {
                ssb.append(
                    text.substring(
                        start,
                        text.indexOf(specialChar, start)
                    )
                )
                ssb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    spanStart,
                    ssb.length,
                    0
                )
                ssb.setSpan(
                    RelativeSizeSpan(if (isNewLine) size / 3 else size),
                    spanStart,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Moves past the marker just consumed so the next indexOf finds the following one.
            start = text.indexOf(specialChar, start) + specialChar.length
        }
        // Whatever follows the last used marker is appended unstyled.
        if (start < text.length) {
            ssb.append(
                text.substring(start)
            )
        }
        return ssb
    }
}
