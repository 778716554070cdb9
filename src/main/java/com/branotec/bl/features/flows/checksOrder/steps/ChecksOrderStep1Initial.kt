/*
 * Runs the first screen of a chequebook order, which covers how many checks to order, home
 * delivery or branch pickup, the payee setting and an optional SMS phone number. States from
 * ChecksOrderStep1VM arrive through observe, and observeState sends each one to a handler. These
 * handlers fill defaults from the init response, show loading placeholders or a zero state, and
 * show or clear per-field errors. Input from the switches, the preset count list, the manual count
 * editor and the phone field goes to the view model's validate methods, and enableNextButton turns
 * the next button back on only when validateConditions passes. The remote flag
 * isChequeReservationAddressEnabled selects a reduced layout that forces home delivery and skips
 * the validation that count taps and typing would trigger. populate and collectData move the order
 * request, address and branch name between this step and ChecksOrderPopulate.
 */
package com.branotec.bl.features.flows.checksOrder.steps

import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.UpdatePersonalInformationAddressFlowActivity
import android.text.InputFilter
import android.text.InputType
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.flows.checksOrder.adapters.NumOfChecksAdapter
import com.branotec.bl.features.flows.checksOrder.adapters.TimelineAdapter
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderState
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.hideListOfViews
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.showListOfViews
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.jakewharton.rxbinding2.view.RxView
import com.soltefen.mobile.Glassbox
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * First step of the checks order flow. The view model class is passed to the base so that it can
 * supply a ChecksOrderStep1VM for ChecksOrderPopulate data.
 *
 * First step of the chequebook order flow. It reacts to ChecksOrderState values from the view
 * model and forwards input to its validators.
 *
 * Initial step of the checks order flow: the zero state, the address and payee display,
 * the checks number selector and its background, and the switching between list and text input.
 *
 * Initial step of the checks order flow. While loading, it shows or hides
 * groups of views and starts the shimmer effects, depending on whether the
 * address feature is enabled.
 *
 * First step of the checks order flow. It loads ChecksOrderPopulate through ChecksOrderStep1VM and
 * shows shimmer placeholders until stopLoading runs.
 */
class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>(

	ChecksOrderStep1VM::class.java) {

	private lateinit var mHeaderView: UpperGreyHeader

	private lateinit var mMailingText: AppCompatTextView

	private lateinit var mAddressText: AppCompatTextView

	private lateinit var mAddressOrderTitle: AppCompatTextView

	private lateinit var mAddressComment1: AppCompatTextView

	private lateinit var mAddressComment1Astrix: AppCompatImageView

	private lateinit var mAddressComment2: AppCompatTextView

	private lateinit var mAddressComment2Astrix: AppCompatImageView

	private lateinit var mCheckOrderText: AppCompatTextView

	private lateinit var mAddressIcon: AppCompatImageView

	private lateinit var mAddressError: AppCompatTextView

	private lateinit var mAddressError2: AppCompatTextView

	private lateinit var mAddressShimmer1: ShimmerTextView

	private lateinit var mAddressShimmer2: ShimmerTextView

	private lateinit var mUpdateAddress: AppCompatTextView

	private lateinit var mPayeeShimmer1: ShimmerTextView

	private lateinit var mPayeeShimmer2: ShimmerTextView

	private lateinit var mTextBelowSwitch: AppCompatTextView

	private lateinit var mBelowCheckShimmer: ShimmerTextView

	/**
	 * Group of the manual count editor views; swapToEditText shows it in place of mChecksNumList
	 * and swapToList hides it again.
	 */
	private lateinit var mChecksEditorGroup: Group

	private lateinit var mSecondTitle: AppCompatTextView

	private lateinit var mChecksOrder: AppCompatTextView

	private lateinit var mNumberOfChecksTitle: AppCompatTextView

	private lateinit var mAstrixTopComment: AppCompatTextView

	private lateinit var mAstrixTopCommentImage: AppCompatImageView

	private lateinit var mScrollView: NestedScrollView

	private lateinit var mPayeeIcon: AppCompatImageView

	private lateinit var mPayeeSwitch: SwitchBtnView

	/**
	 * Validation and collectData read this field's unformattedText, while onPhoneToggleChanged
	 * checks the inner mEditText.text for emptiness.
	 */
	private lateinit var mPhoneEditText: AutoCompletePhoneEditText

	private lateinit var mChecksEditText: BaseEditText

	private lateinit var mPhoneSwitch: SmallAnimatedSwitchButton

	private lateinit var mSmsText: AppCompatTextView

	private lateinit var mChecksNumList: RecyclerView

	private lateinit var mTimeList: RecyclerView

	private lateinit var mPhoneShimmer: ShimmerTextView

	/**
	 * Illustration that follows the chosen count through updateChecksBackground: 0, 1 or null show
	 * one check, 2 and 3 have their own images, and any larger count shows the 'more' image.
	 */
	private lateinit var mCheckBg: AppCompatImageView

	/**
	 * SMS approval value taken from the init response, or 1 when the response has none. It is
	 * passed as the delivery option to setSmsPhoneData, where only 1 shows a filled phone row.
	 * hidePhoneComponent resets it to 0.
	 */
	private var mDefaultPhoneSwitch = 0

	private lateinit var mNextButton: BottomBarView

	private lateinit var mMaxChecksText: AppCompatTextView

	/**
	 * Horizontal list of count options. Its click callback receives the tapped index, and index 0
	 * opens the manual editor only when the list holds more than two items.
	 */
	private lateinit var mChecksNumAdapter: NumOfChecksAdapter

	/**
	 * Next starts out enabled.
	 *
	 * Starts true to match initBottomConfig, which enables the button on setup.
	 */
	private var mIsNextEnabled = true

	/**
	 * Back control inside the manual editor; a click returns to the preset list and clears the
	 * typed count.
	 */
	private lateinit var mChecksNumBack: AppCompatTextView

	/**
	 * Branch opening hours, filled from the SuccessTimeTable state and shown only while branch
	 * pickup is chosen.
	 */
	private lateinit var mTimeAdapter: TimelineAdapter

	/**
	 * Switch between home delivery and branch pickup. Its current state picks the text in
	 * setPayeeSwitchData, and its clicks reach onDeliverySpotChanged with the reported value
	 * inverted.
	 */
	private lateinit var mAddressSwitch: SwitchBtnView

	private lateinit var mViewAddressLine: View

	private lateinit var mViewPhoneNumberLine: View

	private lateinit var mPhoneNumberTitle: AppCompatTextView

	/**
	 * Branch text for pickup. The init response sets it as 'number - name', and
	 * setBranchOpeningTimes later replaces it with a three-line form.
	 */
	private var mDefaultBranchName: String = ""

	/**
	 * Home address from the last chequebook entry with type code 1 in an init or address response.
	 * It is shown in mAddressText for home delivery and handed on by collectData.
	 */
	private var mDefaultAccountAddress: String = ""

	/**
	 * Container of the count placeholders, shown during loading in place of mChecksNumList.
	 */
	private lateinit var mListShimmer: LinearLayout

	/**
	 * Read once when the fragment instance is built, with true passed as the default, so a later
	 * change to the key is not seen by this instance.
	 *
	 * Read once when the fragment is created. If the key is absent, it defaults to true.
	 *
	 * Read once, when the fragment is created. It controls both the max-checks wording and the
	 * validation calls.
	 *
	 * Read once when the fragment is created, with true as the fallback.
	 */
	private val isBrunchDetailsEnabled =
		StaticDataManager.getAndroidKey("isOrderChecksForBranchEnabled", true)

	/**
	 * The other-input state starts out off.
	 *
	 * False means the preset list is shown; true means the free-text editor is shown.
	 */
	private var mOtherInputState = false

	private lateinit var mCheckShimmer1: ShimmerProfile

	private lateinit var mCheckShimmer2: ShimmerProfile

	private lateinit var mCheckShimmer3: ShimmerProfile

	private lateinit var mCheckShimmer4: ShimmerProfile

	private var mMaxOrder = 0

	/**
	 * Largest count allowed for branch pickup, from maxChequesQuantityForBranch, or 0 when absent.
	 * When this and mMaxForAddress are both zero, the no-checks message is shown.
	 */
	private var mMaxForBranch = 0

	/**
	 * Largest count allowed for home delivery, or 0 when absent. Zero hides the phone row in
	 * setSmsPhoneData, and with the reservation flag on it leads to the zero state.
	 */
	private var mMaxForAddress = 0

	/**
	 * The starting selection for the number of checks. It holds until another value is assigned.
	 *
	 * Starts at 2 and changes only when a preset option is picked, never on manual entry, so the
	 * back action and the validators fall back to the last preset.
	 *
	 * This is the default number of chequebooks selected. It is replaced by the ordered quantity
	 * from the server, or lowered when a limit is below 2.
	 */
	private var mDefaultChecksNumSelected = 2

	/**
	 * Starts as static text 1149 and is rebuilt with the chequebook comment substituted in when
	 * the init response carries one; showMaxChecksError displays it when both maxima are zero.
	 */
	private var mNoChecksErrorMessage = ""

	/**
	 * Empty page that handleZeroState shows instead of the step when the reservation layout has no
	 * count to offer for the address.
	 */
	private lateinit var mZeroState: EmptyView

	private lateinit var mConstraintLayout: ConstraintLayout

	/**
	 * Binds every view before the init helpers run, because initComponents, initListeners,
	 * initAdapters and initBottomConfig all reach the lateinit fields set here.
	 */
	override fun initView(view: View) {
		super.initView(view)

		mCheckBg = view.findViewById(R.id.checks_order_bg)

		mCheckShimmer1 = view.findViewById(R.id.checks_shimmer1)
		mCheckShimmer2 = view.findViewById(R.id.checks_shimmer2)
		mCheckShimmer3 = view.findViewById(R.id.checks_shimmer3)
		mCheckShimmer4 = view.findViewById(R.id.checks_shimmer4)

		mMailingText = view.findViewById(R.id.checks_order_mail)
		mAddressIcon = view.findViewById(R.id.checks_order_icon)

		mHeaderView = view.findViewById(R.id.checks_order_title1)

		mPayeeIcon = view.findViewById(R.id.checks_order_bg_mutav)
		mPayeeSwitch = view.findViewById(R.id.checks_order_switch)

		mPhoneEditText = view.findViewById(R.id.checks_order_phone)
		mPhoneSwitch = view.findViewById(R.id.checks_order_switch3)
		mCheckOrderText = view.findViewById(R.id.checks_order_text)
		mSmsText = view.findViewById(R.id.checks_order_switch3_text)
		mPhoneShimmer = view.findViewById(R.id.checks_shimmer_phone)
		mAddressSwitch = view.findViewById(R.id.checks_order_switch2)
		mAddressSwitch.registerLifeCycle(lifecycle)

		mChecksNumBack = view.findViewById(R.id.check_order_back_btn)

		mMaxChecksText = view.findViewById(R.id.checks_order_max_text)
		mNextButton = view.findViewById(R.id.checks_order_next_button)
		mTimeList = view.findViewById(R.id.checks_order_timeline_list)
		mChecksNumList = view.findViewById(R.id.checks_order_num_list)

		mPayeeShimmer1 = view.findViewById(R.id.checks_shimmer_below2)
		mPayeeShimmer2 = view.findViewById(R.id.checks_shimmer_below3)
		mChecksEditText = view.findViewById(R.id.checks_order_edit_text)
		mSecondTitle = view.findViewById(R.id.checks_order_second_title)
		mListShimmer = view.findViewById(R.id.checks_order_list_shimmer)
		mBelowCheckShimmer = view.findViewById(R.id.checks_shimmer_below)
		mAddressText = view.findViewById(R.id.checks_order_location_title)
		mAddressError = view.findViewById(R.id.checks_order_address_error)
		mAddressShimmer1 = view.findViewById(R.id.checks_shimmer_address_1)
		mAddressShimmer2 = view.findViewById(R.id.checks_shimmer_address_2)
		mChecksEditorGroup = view.findViewById(R.id.checks_order_num_editor)
		mUpdateAddress = view.findViewById(R.id.checks_order_update_address)
		mAddressError2 = view.findViewById(R.id.checks_order_address_error2)
		mTextBelowSwitch = view.findViewById(R.id.checks_order_text_below_switch)
		mScrollView = view.findViewById(R.id.checks_order_step1_scroll)
		mChecksOrder = view.findViewById(R.id.checks_order_text_below_switch_motav)
		mNumberOfChecksTitle = view.findViewById(R.id.checks_order_num_list_title)
		mAstrixTopComment = view.findViewById(R.id.checks_order_num_astrix_comment)
		mAstrixTopCommentImage = view.findViewById(R.id.checks_order_num_astrix_comment_image)
		mViewAddressLine = view.findViewById(R.id.checks_order_line)
		mAddressOrderTitle = view.findViewById(R.id.checks_order_address_title)
		mAddressComment1 = view.findViewById(R.id.checks_order_address_comment1)
		mAddressComment1Astrix = view.findViewById(R.id.checks_order_address_comment1_astrix)
		mAddressComment2 = view.findViewById(R.id.checks_order_address_comment2)
		mAddressComment2Astrix = view.findViewById(R.id.checks_order_address_comment2_astrix)
		mPhoneNumberTitle = view.findViewById(R.id.checks_order_phone_number_title)
		mViewPhoneNumberLine = view.findViewById(R.id.checks_order_line2)
		mZeroState = view.findViewById(R.id.checks_order_step1_state)
		mConstraintLayout = view.findViewById(R.id.checks_order_step1_main)
		// Texts in this class are fetched by numeric id from StaticDataManager.
		mCheckOrderText.text = StaticDataManager.getStaticText(1131)
		// The bottom bar observes the fragment lifecycle, the same one the address switch and
		// phone toggle are registered with.
		lifecycle.addObserver(mNextButton)

		// Listeners are attached before initAdapters creates mChecksNumAdapter, which works
		// because none of the listener bodies touch the adapter.
		initComponents()
		initListeners()
		initAdapters()
		initBottomConfig()
		// Keep the edit fields visible to session recording
		Glassbox.disableViewSensitivity(mChecksEditText.mEditText)
		Glassbox.disableViewSensitivity(mPhoneEditText.mEditText)

	}

    private fun initComponents() {
        mPhoneEditText.showClearBtn(true)
        mChecksEditText.mEditText.id = R.id.order_checks_step_1_how_much
        mChecksEditText.showClearBtn(false)
        mChecksEditText.setErrorGravity(Gravity.RIGHT)
        mChecksEditText.setEditTextGravity(Gravity.RIGHT)
        // Digits only and at most two characters, so a typed count lies in 0..99 and toInt cannot
        // overflow. An empty field is still possible, and the callers check for it before parsing.
        mChecksEditText.mEditText.inputType = InputType.TYPE_CLASS_NUMBER
        mChecksEditText.mEditText.filters = arrayOf(InputFilter.LengthFilter(2))
        // The Done action reaches the editor's onEnterKeyEvent, whose subscription in
        // initListeners validates the count when it reports true.
        mChecksEditText.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        mAddressSwitch.mChopchickEnabled = true

        mChecksEditText.registerEditTextToKeyboardFixScroller(mScrollView)
        mPhoneEditText.registerEditTextToKeyboardFixScroller(mScrollView)

        // These labels are set once; startLoading and stopLoading change only their visibility.
        with(StaticDataManager) {
            mNoChecksErrorMessage = getStaticText(1149)
            mHeaderView.setHeaderTitle(getStaticText(6353))
            mNumberOfChecksTitle.text = getStaticText(1286)
            mAddressOrderTitle.text = getStaticText(6355)
            mAddressComment2.text = getStaticText(6356)
            mPhoneNumberTitle.text = getStaticText(6371)
            mPhoneEditText.hint = getStaticText(6365)
            mSmsText.text = getStaticText(1119)
        }
    }

    private fun initAdapters() {
        // Callback for a tap on a count option, given its index. With the default four items,
        // index 0 opens the editor and index 2 parses that option's text into
        // mDefaultChecksNumSelected. With the reservation list for mMaxForAddress 2 the items are
        // just 2 and 1, so index 0 fails the size test and is parsed as the count 2.
        mChecksNumAdapter = NumOfChecksAdapter(mBaseCompositeDisposable) {
            // The first option switches to manual entry of the number of checks
            if (it == 0 && mChecksNumAdapter.mItems.size > 2) {
                swapToEditText()
                if (mChecksEditText.text.isEmpty()) {
                    // Prefills 4 when the editor is empty so the toInt below has text to parse; a
                    // count of 4 then gives the 'more' background.
                    mChecksEditText.setText("4")
                }
                updateChecksBackground(mChecksEditText.text.toInt())
            } else {
                mDefaultChecksNumSelected = mChecksNumAdapter.mItems[it].text.toInt()
                updateChecksBackground(mChecksNumAdapter.mItems[it].text.toInt())
            }

            // With the reservation flag on, a count tap only updates the selection and background,
            // and no validator runs.
            if (!StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                mViewModel.validateChecksInput(
                    mOtherInputState,
                    mChecksEditText.text,
                    mDefaultChecksNumSelected,
                    mMaxForAddress,
                    mMaxForBranch,
                    isBrunchDetailsEnabled
                )
                mViewModel.validateAddressInput(
                    mOtherInputState,
                    mChecksEditText.text,
                    mDefaultChecksNumSelected,
                    mMaxForAddress,
                    mMaxForBranch,
                    isBrunchDetailsEnabled
                )
                mViewModel.validatePayeeInput()
            }
        }

        // Timeline items arrive later from setBranchOpeningTimes.
        mTimeAdapter = TimelineAdapter(mBaseCompositeDisposable)
        mChecksNumList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mTimeList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mChecksNumList.adapter = mChecksNumAdapter
        mTimeList.adapter = mTimeAdapter

        // Default options until an init response arrives; the reservation branch of
        // onInitResponseArrived replaces them with a list built from mMaxForAddress.
        mChecksNumAdapter.setItems(getDefaultCheckOptions())
    }

    private fun initListeners() {
        // Both switches pass on the negation of the value they report, so onPayeeChanged and
        // onDeliverySpotChanged receive the opposite of what the widget hands over.
        mPayeeSwitch.mOnSwitchClicked = { onPayeeChanged(it.not()) }
        mAddressSwitch.mOnSwitchClicked = { onDeliverySpotChanged(it.not()) }
        // The phone toggle listener is bound to the fragment lifecycle and forwards the new
        // checked value unchanged.
        mPhoneSwitch.setOnCheckedChangeListener(lifecycle) { _: CompoundButton, value: Boolean -> onPhoneToggleChanged(value) }
        // The left button proceeds through the host's mClickButtons, and does nothing when that is
        // null.
        mNextButton.setMLeftClicked { mClickButtons?.onProceed() }

        // Taps on the update-address link are throttled to one per Constants.BUTTON_DURATION
        // milliseconds, so a double tap opens the address flow once.
        val goToAddressUpdate = RxView.clicks(mUpdateAddress)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe { onAddressFlowRequested(this, it) }

        // swapToList runs its validators while the typed count is still in the field; the text is
        // cleared only afterwards.
        val swapToButton = RxView.clicks(mChecksNumBack)
            .subscribe {
                onSwapToListRequested(this, it)
                updateChecksBackground(mDefaultChecksNumSelected)
                mChecksEditText.text = ""
            }

        // Every text change in the count editor is validated with the emitted text, unless the
        // reservation flag is on.
        val validateNumberOfChecks = mChecksEditText
            .onTextChangedEvent
            .subscribe {

                if (!StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                    mViewModel.validateChecksInput(
                        mOtherInputState,
                        it,
                        mDefaultChecksNumSelected,
                        mMaxForAddress,
                        mMaxForBranch,
                        isBrunchDetailsEnabled
                    )
                    mViewModel.validateAddressInput(
                        mOtherInputState,
                        it,
                        mDefaultChecksNumSelected,
                        mMaxForAddress,
                        mMaxForBranch,
                        isBrunchDetailsEnabled
                    )
                    mViewModel.validatePayeeInput()
                }
            }

        // The Done key runs only the count validator, and does so even with the reservation flag
        // on, unlike the text-change path.
        val keyboardActions = mChecksEditText
            .onEnterKeyEvent
            .subscribe {
                if (it) {
                    mViewModel.validateChecksInput(
                        mOtherInputState,
                        mChecksEditText.text,
                        mDefaultChecksNumSelected,
                        mMaxForAddress,
                        mMaxForBranch,
                        isBrunchDetailsEnabled
                    )
                }
            }

        // Picking a suggestion from the phone auto-complete goes to onPhoneSelected with the
        // chosen pair.
        val validatePhoneNumber = mPhoneEditText
            .itemClicks()
            .subscribe { typedData ->
                onPhoneSelected(this, typedData)
            }

        // Enter in the phone field validates the unformatted text through
        // validatePhoneFromKeyBoard.
        val validatePhoneOnKeyboard = mPhoneEditText
            .onEnterKeyEvent
            .subscribe {
                mViewModel.validatePhoneFromKeyBoard(mPhoneEditText.unformattedText)
            }

        // Two callbacks. The first validates the typed phone without moving on. The second marks
        // the phone as changed and invalid, then calls disableLeftButton directly, which leaves
        // mIsNextEnabled as it was.
        mPhoneEditText.setRegexListener({
            mViewModel.validatePhoneFromKeyBoardWithoutNextStep(mPhoneEditText.unformattedText)
        }, {
            mViewModel.mPhoneBeenChange = true
            mViewModel.validatedPhone(false)
            disableLeftButton()
        })


        // Every Rx subscription made here joins mBaseCompositeDisposable and ends with it. The
        // switch, phone-toggle and regex callbacks are plain listeners and are not part of it.
        mBaseCompositeDisposable.addAll(
            goToAddressUpdate,
            swapToButton,
            keyboardActions,
            validateNumberOfChecks,
            validatePhoneNumber,
            validatePhoneOnKeyboard
        )
    }

    /**
     * Opens the address update flow with the only-back extra. Request code 250 is matched in
     * onActivityResult, which fetches the address again. The data argument is the click event and
     * is not read.
     */
    private fun onAddressFlowRequested(fragment: ChecksOrderStep1Initial, data: Any) {
        val intent =
            Intent(fragment.requireContext(), UpdatePersonalInformationAddressFlowActivity::class.java)
        intent.putExtra("update_address_only_back", true)
        fragment.startActivityForResult(intent, 250)

    }

    private fun onSwapToListRequested(fragment: ChecksOrderStep1Initial, data: Any) {
        fragment.swapToList()
    }

    private fun onChecksTextChanged(fragment: ChecksOrderStep1Initial, data: String) {
        val checksCount =
                try {
                    fragment.mChecksEditText.text.toInt()
                } catch (ex: Throwable) {
                    0
                }
        fragment.updateChecksBackground(checksCount)
        mViewModel.run {
            validateAddressInput(mOtherInputState, mChecksEditText.text, mDefaultChecksNumSelected,
                    mMaxForAddress, mMaxForBranch, isBrunchDetailsEnabled)
            validateChecksInput(mOtherInputState, mChecksEditText.text, mDefaultChecksNumSelected,
                    mMaxForAddress, mMaxForBranch, isBrunchDetailsEnabled)
        }
    }

    private fun onChecksInputChanged(fragment: ChecksOrderStep1Initial, isOub: Boolean) {
        if (fragment.mChecksEditText.text.isNotEmpty())
            updateChecksBackground(fragment.mChecksEditText.text.toInt())
        mViewModel.run {
            validateAddressInput(mOtherInputState, mChecksEditText.text,
                    mDefaultChecksNumSelected, mMaxForAddress, mMaxForBranch, isBrunchDetailsEnabled)

            validatePayeeInput()
            validateChecksInput(mOtherInputState, mChecksEditText.text, mDefaultChecksNumSelected,
                    mMaxForAddress, mMaxForBranch, isBrunchDetailsEnabled)
        }
    }

    /**
     * The first element of the pair must be a String, or the cast throws ClassCastException. The
     * field is filled before the phone is validated and the keyboard hidden.
     */
    private fun onPhoneSelected(fragment: ChecksOrderStep1Initial, phoneDetail: Pair<*, *>) {
        fragment.mPhoneEditText.setText(phoneDetail.first as String)
        mViewModel.validatePhone(fragment.mPhoneEditText.unformattedText)
        fragment.hideKeyboard()
    }

    private fun onPhoneEntered(fragment: ChecksOrderStep1Initial, hasFocus: Boolean) {
        mViewModel.validatePhoneFromKeyBoard(fragment.mPhoneEditText.unformattedText)
        fragment.hideKeyboard()
    }

    /**
     * Observed with the fragment as lifecycle owner, and each emitted state goes to observeState.
     */
    override fun observe() {
        mViewModel.mFirstLiveData.observe(this) {
            observeState(this, it)
        }
    }

    /**
     * Null and any unlisted state are ignored. SuccessValidationWithoutNextStep only asks to
     * enable next, which validateConditions still gates, while
     * SuccessValidationAndContinueToNextStep proceeds at once.
     */
    private fun observeState(fragment: ChecksOrderStep1Initial, state: ChecksOrderState?) {
        when (state) {
            is ChecksOrderState.Loading -> {
                fragment.startLoading()
            }
            is ChecksOrderState.SuccessValidationWithoutNextStep -> {
                fragment.enableNextButton()
            }
            is ChecksOrderState.SuccessValidationAndContinueToNextStep -> {
                fragment.mClickButtons?.run {
                    this.onProceed()
                }
            }
            is ChecksOrderState.BlockBusinessError -> {
                fragment.showErrorPopUp(state.error)
            }
            is ChecksOrderState.ComposedError -> {
                fragment.showError(state.error, state.errorType, state.color)
            }
            is ChecksOrderState.SuccessTimeTable -> {
                fragment.setBranchOpeningTimes(state.success)
            }
            is ChecksOrderState.SuccessPhone -> {
                fragment.onInitPhoneArrived(state.success)
            }
            is ChecksOrderState.SuccessInit -> {
                // fromInit becomes addressBlock: true runs the full setup, and false only
                // refreshes the home address.
                fragment.onInitResponseArrived(
                    state.success,
                    state.fromInit
                )
            }
            is ChecksOrderState.SuccessAddress -> {
                fragment.onAddressArrive(state.success)
            }
            else -> {}
        }
    }

    /**
     * Stores the phone as the request default only when both parts are present. For home delivery
     * the SMS row is set up with mDefaultPhoneSwitch as the option, so it appears filled only when
     * that value is 1, both parts exist and mMaxForAddress is above 0. Branch pickup hides the
     * row.
     */
    private fun onInitPhoneArrived(initPhoneResponse: MobilePhone) {
        val phonePrefix = initPhoneResponse.phoneNumberPrefix
        val phoneNumber = initPhoneResponse.phoneNumber
        if (phoneNumber != null && phonePrefix != null) {
            mViewModel.updateDefaultPhoneNumber(phonePrefix, phoneNumber)
        }
        if (mViewModel.checkIfHome()) {
            setSmsPhoneData(phonePrefix ?: "", phoneNumber ?: "", mDefaultPhoneSwitch)
            mViewModel.validatedPhone(true)
        } else {
            hidePhoneComponent()
        }
    }

    /**
     * With addressBlock false, only the home address is refreshed and loading stops. With true,
     * the last chequebook of type code 1 supplies limits, defaults and texts, the request is
     * prefilled, the selector is set and the layout follows the reservation flag. Loading then
     * stops unless the zero state took over.
     */
    private fun onInitResponseArrived(
        initialData: ChecksOrderInitResponse,
        addressBlock: Boolean
    ) {

        var deliveryBankNumber: Int? = null
        var deliveryBranchNumber: Int? = null
        var orderedQuantity: Int? = null
        // Starts at 1 and is replaced only when a chequebook of type code 1 is found.
        var blockedUpdateIndication: Int? = 1
        var negotiabilityType: Int? = null
        var negotiabilityLimitationIndication: Int? = null
        var isDefaultAddressType: Int? = null
        var isZeroState = false

        if(!addressBlock){
            stopLoading()
            val acAddress = initialData.chequebooks
            // When several entries have type code 1, the last one wins, because the loop keeps
            // overwriting.
            for (value in acAddress) {
                if (value.chequebookTypeCode == 1) {
                    mDefaultAccountAddress = value.accountAddress.orEmpty()
                }
            }
            if(mViewModel.checkIfHome()){
                mAddressText.text =mDefaultAccountAddress
            }
        }else {
            // The last chequebook with type code 1 supplies every field below. The fallbacks are 1
            // for the SMS switch, 0 for the maxima and 2 for the default count when no ordered
            // quantity is given.
            for (data in initialData.chequebooks) {
                if (data.chequebookTypeCode == 1) {
                    mDefaultAccountAddress = data.accountAddress.orEmpty()
                    mDefaultBranchName =
                        "${data.deliveryBranchNumber.toString()} - ${data.branchName}"
                    mDefaultPhoneSwitch = data.smsSendingApprovalSwitch ?: 1
                    mMaxOrder = data.chequebookMaxOrderQuantity ?: 0
                    mMaxForAddress = data.maxChequesQuantityForAddress ?: 0
                    mMaxForBranch = data.maxChequesQuantityForBranch ?: 0
                    blockedUpdateIndication = data.blockedUpdateIndication
                    orderedQuantity = data.chequebookOrderedQuantity
                    mDefaultChecksNumSelected = orderedQuantity ?: 2
                    negotiabilityType = data.chequeNegotiabilityTypeCode
                    negotiabilityLimitationIndication =
                        data.chequeNegotiabilityLimitationUpdatingIndication
                    isDefaultAddressType =
                        data.deliveryAddressTypeCode?.values?.get(0)?.deliveryAddressTypeCode
                    deliveryBankNumber = data.deliveryBankNumber
                    deliveryBranchNumber = data.deliveryBranchNumber
                    mAstrixTopComment.text = data.chequeNegotiabilityTypeDescription

                    // A comment from the server is substituted into static text 1149 and copied to
                    // the view model, so both hold the same no-checks message.
                    data.comment?.let {

                        mNoChecksErrorMessage =
                            StaticDataManager.getStaticText(1149)
                                .findAndReplace(it)
                        viewModel.mNoChecksErrorMessage = mNoChecksErrorMessage
                    }
                }
            }


            for (explanationData in initialData.addressExplanation) {
                // Only the explanation entry with message code 54 is shown, in both the mailing
                // text and the first address comment; a later matching entry overwrites an earlier
                // one.
                if (explanationData.messageCode == 54) {
                    mMailingText.text = explanationData.messageDescription
                    mAddressComment1.text = explanationData.messageDescription
                }
            }

            // Writes into the view model's default request only when all five values are non-null.
            fillRequestData(
                orderedQuantity,
                negotiabilityType,
                isDefaultAddressType,
                deliveryBankNumber,
                deliveryBranchNumber,
                mDefaultPhoneSwitch
            )

            // With the reservation flag off, the address switch starts on when the first delivery
            // address type is 2.
            if (addressBlock && !StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                mAddressSwitch.toggle(isDefaultAddressType == 2)
            }

            // The ordered quantity becomes the selected count. For 3 with blockedUpdateIndication
            // 2, item '3' is selected, mDefaultChecksNumSelected becomes 3, the view model gets 3
            // and three checks are drawn. For 5 the selection and default stay as they are and the
            // 'more' image is used.
            setChecksSelectorData(
                getCurrentMaxValue(),
                orderedQuantity ?: 0, blockedUpdateIndication ?: 1
            )
            // In the reservation layout, the count list is rebuilt from mMaxForAddress and home
            // delivery and payee value 2 are forced. A zero maximum switches to the zero state
            // instead.
            if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                if (mMaxForAddress > 0) {
                    val numberOfChecksSelection = arrayListOf<GeneralOption>()
                    // The editor option is offered only above 2, which keeps the list longer than
                    // two items, as the index 0 test in the adapter callback expects.
                    if (mMaxForAddress > 2) {
                        numberOfChecksSelection.add(
                            GeneralOption(
                                StaticDataManager.getStaticText(6368),
                                false,
                                true
                            )
                        )
                    }
                    // Counts run from the maximum down to 1 with the maximum preselected; for
                    // example, 3 gives the editor option, then 3 (selected), 2 and 1.
                    for (i in mMaxForAddress downTo 1) {
                        numberOfChecksSelection.add(
                            GeneralOption(
                                i.toString(),
                                i == mMaxForAddress,
                                true
                            )
                        )
                    }
                    mChecksNumAdapter.setItems(numberOfChecksSelection)
                } else {
                    handleZeroState()
                    isZeroState = true
                }
                mViewModel.updatePayee(2)
                mAddressText.text = mDefaultAccountAddress
                setHomeSpot()
                mViewModel.updateDeliveryOption(2)

            } else {
                // In the classic layout, the max text, payee and address text are set first, and
                // then the delivery spot is chosen from the two maxima.
                setMaxChecksText(mMaxForBranch, mMaxForAddress)
                // negotiabilityType goes to updatePayee. The address switch state at this moment
                // chooses between the home address and the branch name.
                setPayeeSwitchData(
                    negotiabilityType ?: 0,
                    negotiabilityLimitationIndication ?: 0,
                    mDefaultAccountAddress,
                    mDefaultBranchName
                )
                // No home quota forces branch pickup (option 0); otherwise home delivery (option
                // 2) is chosen. The default count drops to the branch maximum when that is below
                // 2, or to the address maximum when there is no branch quota; for example, address
                // 5 and branch 1 give home delivery and a default of 1. onDeliverySpotChanged then
                // reselects the request's ordered quantity, which replaces that default when it is
                // 3 or less.
                when {
                    mMaxForAddress == 0 -> {
                        if (mMaxForBranch < 2) {
                            mDefaultChecksNumSelected = mMaxForBranch
                        }
                        onDeliverySpotChanged(false)
                        mAddressSwitch.toggle(false)
                        mViewModel.updateDeliveryOption(0)
                    }
                    mMaxForBranch == 0 -> {
                        if (mMaxForAddress < 2) {
                            mDefaultChecksNumSelected = mMaxForAddress
                        }
                        onDeliverySpotChanged(true)
                        mAddressSwitch.toggle(true)
                        mViewModel.updateDeliveryOption(2)
                    }
                    else -> {
                        if (mMaxForBranch < 2) {
                            mDefaultChecksNumSelected = mMaxForBranch
                        }
                        onDeliverySpotChanged(true)
                        mAddressSwitch.toggle(true)
                        mViewModel.updateDeliveryOption(2)
                    }
                }
                // A last address validation with the limits and default just settled.
                mViewModel.run {
                    validateAddressInput(mOtherInputState,
                        mChecksEditText.text, mDefaultChecksNumSelected, mMaxForAddress,
                        mMaxForBranch, isBrunchDetailsEnabled)
                }
            }
            // In the zero state loading is not stopped, so stopLoading does not show the
            // reservation layout's views over the empty page.
            if (!isZeroState) {
                stopLoading()
            }
        }
    }

    /**
     * Replaces the step with the empty page. The main layout loses its padding, and the empty view
     * gets a disabled big next button, its text and animation, and a tap that dials the call
     * center number from the mutual static data. The rest of the step is made invisible through
     * setStepViewVisibility.
     */
    private fun handleZeroState() {
        hideListOfViews(
            mPayeeShimmer1,
            mPayeeShimmer2,
            mAddressText
        )
        mConstraintLayout.setPadding(0, 0, 0, 0)
        mZeroState.visible()
        mZeroState.setButtonConfigEmptyPage(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1657))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mZeroState.setTextEmptyPage(StaticDataManager.getStaticText(6366))
        mZeroState.setLottieEmptyPage(R.raw.cheques_flying_into_postbox)
        // The enter animation is bound to the activity's lifecycle, not the fragment's.
        mZeroState.startEnterAnimation(requireActivity().lifecycle)
        mZeroState.setClickListener {
            // Opens the dialer with the banking call center number
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(
                "tel:" + StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter
            )
            startActivity(intent)
        }
        setStepViewVisibility(View.INVISIBLE)
    }

    /**
     * Refresh after the address flow. It stops loading, takes the address of the last chequebook
     * with type code 1 (empty when null) and shows it only for home delivery.
     */
    private fun onAddressArrive(bookResponse: ChecksOrderInitResponse) {
        stopLoading()
        bookResponse.chequebooks.forEach { book ->
            when (book.chequebookTypeCode) {
                1 -> {
                    mDefaultAccountAddress = book.accountAddress ?: ""
                }

                else -> Unit
            }
        }
        if (mViewModel.checkIfHome()) {
            mAddressText.text = mDefaultAccountAddress
        }
    }

    /**
     * The second argument is the count to select. Unless the third is 1, the view model also gets
     * that count directly, in addition to the call selectOrderedQuantity makes through
     * updateChecksBackground. All items are then rebound so the new isSelected flags are drawn.
     */
    private fun setChecksSelectorData(
        maxForAddress: Int,
        maxForBranch: Int,
        defaultChecksNumSelected: Int
    ) {
        if (defaultChecksNumSelected != 1) {
            mViewModel.updateChecksNumber(maxForBranch)
            selectOrderedQuantity(maxForBranch)
        } else {
            selectOrderedQuantity(maxForBranch)
        }
        mChecksNumAdapter.notifyItemRangeChanged(0, mChecksNumAdapter.mItems.size)
    }

    /**
     * The selection changes only for counts up to 3: every item is deselected, the item whose text
     * equals the number is selected, and the default count follows. Larger counts keep the current
     * selection and default but still set the background. For example, 2 selects item '2' and sets
     * the default to 2.
     */
    private fun selectOrderedQuantity(number: Int) {
        if (number <= 3) {
            mChecksNumAdapter.mItems.forEach { item ->
                item.isSelected = false
                if (item.text == number.toString()) item.isSelected = true
            }
            mDefaultChecksNumSelected = number
        }
        updateChecksBackground(number)
    }

    /**
     * A non-empty message is shown bouncing in the primary color and marks the count invalid. A
     * null or empty message restores the accent-colored limit text, marks the count valid and asks
     * to enable next. When both maxima are zero, setMaxChecksText routes back here with
     * mNoChecksErrorMessage.
     */
    private fun showMaxChecksError(message: String?) {
        if (message?.isNotEmpty() == true) {
            mMaxChecksText.bounceViewAnim(
                1000,
                100
            ).start()
            mMaxChecksText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
            mMaxChecksText.text = message
            mViewModel.validatedChecksNum(false)
            disableNextButton()
        } else {
            mMaxChecksText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            setMaxChecksText(mMaxForBranch, mMaxForAddress)
            mViewModel.validatedChecksNum(true)
            enableNextButton()

        }
    }

    /**
     * The parameters shadow the fields of the same name. Both at zero show the no-checks error.
     * With no home quota, branch limit text 1120 is shown, or text 1149 styled as an error when
     * branch details are off. Otherwise text 1118 receives the address maximum, then the branch
     * maximum, which is 0 when details are off; for example, address 4, branch 2 with details on
     * passes 4 and 2.
     */
    private fun setMaxChecksText(mMaxForBranch: Int, mMaxForAddress: Int) {
        if (mMaxForBranch == 0 && mMaxForAddress == 0) {
            showMaxChecksError(mNoChecksErrorMessage)
            return
        }
        if (mMaxForAddress == 0) {
            if (isBrunchDetailsEnabled) {
                val maxForBranch = StaticDataManager.getStaticText(1120)
                mMaxChecksText.text = maxForBranch.findAndReplace(mMaxForBranch.toString())
            } else {
                mMaxChecksText.text = StaticDataManager.getStaticText(1149)
                mMaxChecksText.bounceViewAnim(
                    1000,
                    100
                ).start()
                mMaxChecksText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            }
        } else {
            if (isBrunchDetailsEnabled) {
                val maxForBranch = StaticDataManager.getStaticText(1118)
                mMaxChecksText.text = maxForBranch.findAndReplace(
                    mMaxForAddress.toString(),
                    mMaxForBranch.toString()
                )
            } else {
                val maxForAddress = StaticDataManager.getStaticText(1118)
                mMaxChecksText.text = maxForAddress.findAndReplace(
                    mMaxForAddress.toString(),
                    0.toString()
                )
            }
        }
    }

    /**
     * Switches to manual entry without touching mDefaultChecksNumSelected; the background follows
     * the typed number, or shows one check when the field is empty.
     */
    private fun swapToEditText() {
        mOtherInputState = true
        mChecksEditorGroup.visible()
        mChecksNumList.gone()
        if (mChecksEditText.text.isNotEmpty()) {
            updateChecksBackground(
                mChecksEditText.text.toInt()
            )
        } else {
            updateChecksBackground(1)
        }
    }

    /**
     * Returns to the preset list. The validators run with mOtherInputState false and the last
     * preset count, and the background and the view model's count go back to that preset.
     */
    private fun swapToList() {
        mOtherInputState = false
        mChecksNumList.visible()
        mChecksEditorGroup.gone()
        hideKeyboard()
        mViewModel.validateChecksInput(
            mOtherInputState, mChecksEditText.text,
            mDefaultChecksNumSelected, mMaxForAddress,
            mMaxForBranch, isBrunchDetailsEnabled
        )
        mViewModel.validateAddressInput(
            mOtherInputState, mChecksEditText.text,
            mDefaultChecksNumSelected, mMaxForAddress,
            mMaxForBranch, isBrunchDetailsEnabled
        )
        mViewModel.validatePayeeInput()
        updateChecksBackground(mDefaultChecksNumSelected)
    }

    /**
     * Sends the count to the view model before choosing the drawable, so every background change
     * also updates the order count. Null skips the view model but still shows one check.
     */
    private fun updateChecksBackground(number: Int?) {
        number?.let { value ->
            mViewModel.updateChecksNumber(value)
        }
        when (number) {
            0, 1, null -> { mCheckBg.setImageResource(R.drawable.bg_checks_1) }
            2 -> mCheckBg.setImageResource(R.drawable.bg_checks_2)
            3 -> mCheckBg.setImageResource(R.drawable.bg_checks_3)
            else -> mCheckBg.setImageResource(R.drawable.bg_checks_more)
        }
    }

    /**
     * The first argument goes to updatePayee. The text shown depends only on the address switch's
     * current state: addressText when on, payeeText when off.
     */
    private fun setPayeeSwitchData(
        maxForBranch: Int,
        maxForAddress: Int,
        addressText: String,
        payeeText: String
    ) {
        mViewModel.updatePayee(maxForBranch)
        if (mAddressSwitch.getCurrentState()) {
            mAddressText.text = addressText
        } else {
            mAddressText.text = payeeText
        }
    }

    /**
     * The first option's text is static text 6368 and stands for manual entry, handled at index 0
     * in the adapter callback. No option starts selected.
     */
    private fun getDefaultCheckOptions(): ArrayList<GeneralOption> {
        val thisAddress = StaticDataManager.getStaticText(6368)
        return arrayListOf(
            GeneralOption(thisAddress, false, true),
            GeneralOption(getString(R.string.general_3), false, true),
            GeneralOption(getString(R.string.general_2), false, true),
            GeneralOption(getString(R.string.general_1), false, true)
        )
    }

    /**
     * True sets payee value 2 and shows the payee icon and mChecksOrder. False sets 1, makes the
     * icon invisible so its space is kept, and removes mChecksOrder. Address and payee validation
     * then run again.
     */
    private fun onPayeeChanged(isChecked: Boolean) {
        if (isChecked) {
            mViewModel.updatePayee(2)
            mPayeeIcon.visible()
            mChecksOrder.visible()
            mTextBelowSwitch.text = getString(R.string.checks_order_below_mutav_switch)
            mTextBelowSwitch.visible()
        } else {
            mViewModel.updatePayee(1)
            mPayeeIcon.invisible()
            mTextBelowSwitch.text =
                StaticDataManager.getStaticText(1292)
            mTextBelowSwitch.visible()
            mChecksOrder.gone()
        }

        mViewModel.validateAddressInput(
            mOtherInputState,
            mChecksEditText.text,
            mDefaultChecksNumSelected,
            mMaxForAddress,
            mMaxForBranch,
            isBrunchDetailsEnabled
        )
        mViewModel.validatePayeeInput()
    }

    /**
     * Fills the timetable and rebuilds mDefaultBranchName as three lines: number and name, street
     * and building, then city and zip. This replaces the one-line name from the init response.
     */
    private fun setBranchOpeningTimes(branchDataResponse: BranchDataResponse) {
        mTimeAdapter.setItems(branchDataResponse, requireContext())
        mDefaultBranchName =
            "${branchDataResponse.branchNumber} - ${branchDataResponse.branchName}\n" +
                    "\u05e8\u05d7\u05f3 ${branchDataResponse.streetName} ${branchDataResponse.buildingNum}\n" +
                    "${branchDataResponse.cityName}, ${branchDataResponse.zipCode}"
    }

    /**
     * Home delivery setup for the reservation layout. SMS data is applied with option 1, so the
     * phone row shows filled when the request holds both phone parts and mMaxForAddress is above
     * 0.
     */
    private fun setHomeSpot() {
        mAddressIcon.setImageResource(R.drawable.ic_sofa)
        mAddressText.text = mDefaultAccountAddress
        mViewModel.updateDeliveryOption(2)
        setSmsPhoneData(
            mViewModel.mDefaultOrderRequest.phoneNumberPrefix ?: "",
            mViewModel.mDefaultOrderRequest.phoneNumber ?: "",
            1
        )
    }

    /**
     * True selects home delivery: option 2, sofa icon, mailing texts and update link. False
     * selects branch pickup: option 0, bank icon, timetable and branch name. All three validators
     * run, then the selector reselects the request's ordered quantity and pushes it to the view
     * model.
     */
    private fun onDeliverySpotChanged(isChecked: Boolean) {
        if (isChecked) {
            mAddressIcon.setImageResource(R.drawable.ic_sofa)
            mTimeList.gone()
            mMailingText.visible()
            mCheckOrderText.visible()
            mUpdateAddress.visible()
            mAddressIcon.visible()
            mAddressText.text = mDefaultAccountAddress
            mViewModel.updateDeliveryOption(2)
            setSmsPhoneData(
                mViewModel.mDefaultOrderRequest.phoneNumberPrefix ?: "",
                mViewModel.mDefaultOrderRequest.phoneNumber ?: "",
                1
            )
        } else {
            mAddressIcon.setImageResource(R.drawable.ic_bank)
            mAddressIcon.visible()
            mTimeList.visible()
            mMailingText.gone()
            mCheckOrderText.gone()
            mUpdateAddress.gone()
            mAddressText.text = mDefaultBranchName
            mViewModel.updateDeliveryOption(0)
            setSmsPhoneData(
                mViewModel.mDefaultOrderRequest.phoneNumberPrefix ?: "",
                mViewModel.mDefaultOrderRequest.phoneNumber ?: "",
                0
            )
        }

        mViewModel.validateAddressInput(
            mOtherInputState,
            mChecksEditText.text,
            mDefaultChecksNumSelected,
            mMaxForAddress,
            mMaxForBranch,
            isBrunchDetailsEnabled
        )
        mViewModel.validateChecksInput(
            mOtherInputState,
            mChecksEditText.text,
            mDefaultChecksNumSelected,
            mMaxForAddress,
            mMaxForBranch,
            isBrunchDetailsEnabled
        )
        mViewModel.validatePayeeInput()
        setChecksSelectorData(
            getCurrentMaxValue(),
            mViewModel.mDefaultOrderRequest.chequebookOrderedQuantity,
            0
        )
    }

    /**
     * Limit for the current delivery spot: home uses mMaxForAddress, and branch uses
     * mMaxForBranch.
     */
    private fun getCurrentMaxValue(): Int =
        if (mViewModel.checkIfHome()) mMaxForAddress else mMaxForBranch

    /**
     * No home quota hides the row. Option 1 with both parts shows it, stores the parts in the
     * request, fills it as prefix-number and checks the toggle. Both parts with any other option
     * hide it. A missing part unchecks the toggle and runs the off path of onPhoneToggleChanged.
     * For example, onDeliverySpotChanged(false) with a stored phone passes option 0, so the row is
     * hidden.
     */
    private fun setSmsPhoneData(
        defaultPhonePrefix: String,
        defaultPhone: String,
        deliveryOption: Int
    ) {
        if (mMaxForAddress == 0) {
            hidePhoneComponent()
        } else {
            if (deliveryOption == 1 && defaultPhonePrefix.isNotEmpty() && defaultPhone.isNotEmpty()) {
                mPhoneEditText.visible()
                mSmsText.visible()
                mPhoneSwitch.visible()
                mViewModel.mDefaultOrderRequest.phoneNumberPrefix = defaultPhonePrefix
                mViewModel.mDefaultOrderRequest.phoneNumber = defaultPhone
                mPhoneEditText.setText("$defaultPhonePrefix-$defaultPhone")
                mPhoneSwitch.setChecked(true)
            } else if (defaultPhonePrefix.isNotEmpty() && defaultPhone.isNotEmpty()) {
                hidePhoneComponent()
            } else {
                mPhoneSwitch.setChecked(false)
                onPhoneToggleChanged(false)
            }
        }
    }

    /**
     * Marks the phone valid in the view model, turns SMS off, resets mDefaultPhoneSwitch to 0, and
     * hides the field, its text and its toggle.
     */
    private fun hidePhoneComponent() {
        mViewModel.validatedPhone(true)
        mDefaultPhoneSwitch = 0
        mViewModel.updateSmsEnabled(0)
        mPhoneEditText.gone()
        mSmsText.gone()
        mPhoneSwitch.gone()
    }

    /**
     * The field is locked or unlocked with the toggle. On sets SMS to 1, validates the current
     * number if there is one, and disables next when the field is empty. Off sets SMS to 0, counts
     * the phone as valid and asks to enable next, which validateConditions still gates.
     */
    private fun onPhoneToggleChanged(isChecked: Boolean) {
        mPhoneEditText.toggleLock(isChecked)
        if (isChecked) {
            mViewModel.updateSmsEnabled(1)
            val unformattedText = mPhoneEditText.unformattedText
            if (unformattedText.isNotEmpty()) {
                mViewModel.validatePhone(unformattedText)
                mPhoneEditText.showClearBtn(true)
            } else {
                mPhoneEditText.showClearBtn(false)
            }
            if (mPhoneEditText.mEditText.text.isNullOrEmpty()) {
                disableNextButton()
            }
        } else {
            mViewModel.updateSmsEnabled(0)
            mViewModel.validatedPhone(true)
            mPhoneEditText.showClearBtn(false)
            enableNextButton()
        }
    }

    /**
     * All or nothing: if any of the five values is null, the request keeps its previous contents
     * and the SMS switch is not written either.
     */
    private fun fillRequestData(
        orderedQuantity: Int?,
        negotiabilityTypeCode: Int?,
        deliveryAddressTypeCode: Int?,
        deliveryBankNumber: Int?,
        deliveryBranchNumber: Int?,
        smsSendingApprovalSwitch: Int
    ) {
        if (orderedQuantity != null && negotiabilityTypeCode != null && deliveryAddressTypeCode != null &&
            deliveryBankNumber != null && deliveryBranchNumber != null
        ) {
            mViewModel.mDefaultOrderRequest.apply {
                this.chequebookOrderedQuantity = orderedQuantity
                this.chequeNegotiabilityTypeCode = negotiabilityTypeCode
                this.deliveryAddressTypeCode = deliveryAddressTypeCode
                this.deliveryBankNumber = deliveryBankNumber
                this.deliveryBranchNumber = deliveryBranchNumber
                this.smsSendingApprovalSwitch = smsSendingApprovalSwitch
            }
        }
    }

    /**
     * Restores a step revisited with saved data. The saved ordered quantity is selected, the list
     * view is forced back with validation, and a non-empty saved address is shown for home
     * delivery.
     */
    override fun populate(data: ChecksOrderPopulate?) {
        data?.request?.let {
            selectOrderedQuantity(it.chequebookOrderedQuantity)
            setChecksSelectorData(getCurrentMaxValue(), it.chequebookOrderedQuantity, 0)
            swapToList()
        }
        data?.defaultAccountAddress?.let {
            if (it.isNotEmpty() && mViewModel.checkIfHome()) {
                mAddressText.text = it
            }
        }
    }

    /**
     * Puts the view model's request, the address and the branch name into the model and clears
     * ignoreRest.
     */
    override fun collectData(populateModel: ChecksOrderPopulate) {
        populateModel?.request = mViewModel.mDefaultOrderRequest
        populateModel?.defaultAccountAddress = mDefaultAccountAddress
        populateModel?.defaultBranchName = mDefaultBranchName
        populateModel?.ignoreRest = false

        // With SMS on, the phone is split by the pattern; for 1234567890 the prefix becomes 123
        // and the number 4567890. Text that does not match leaves whatever phone the request
        // already had.
        if (mPhoneSwitch.isChecked()) {
            // 3-digit prefix, optional dash, 7-digit number
            val pattern = Pattern.compile("^([0-9]{3})-?([0-9]{7})$")
            val matcher = pattern.matcher(mPhoneEditText.unformattedText)

            if (matcher.matches()) {
                populateModel?.request?.phoneNumberPrefix = matcher.group(1)
                populateModel?.request?.phoneNumber = matcher.group(2)
            }
        }
    }

    /**
     * While validateConditions fails, nothing changes: the button and mIsNextEnabled stay as they
     * are. The animation plays only when switching from disabled, and repeated calls just keep the
     * flag true.
     */
    private fun enableNextButton() {
        if (mViewModel.validateConditions()) {
            if (!mIsNextEnabled) {
                mNextButton.enableLeftButtonWithAnimation()
            }
            mIsNextEnabled = true
        }
    }

    /**
     * The button is disabled 100 ms later on the main thread, and only if it was enabled. The flag
     * is cleared at once, so further calls in that window schedule nothing. The delayed task
     * belongs to mBaseCompositeDisposable and ends with it.
     */
    private fun disableNextButton() {
        if (mIsNextEnabled) {
            mBaseCompositeDisposable.add(Single.just("").delay(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                mNextButton.disableLeftButton()
            })
        }
        mIsNextEnabled = false

    }

    /**
     * The next button shows static text 3 in the flow proceed style; its left button is the one
     * the enable and disable helpers act on.
     */
    private fun initBottomConfig() {
        val buttonConfig =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setStyle(R.style.FlowProceedButton).build()
        val bottomConfig = BottomConfig(buttonConfig, null)
        mNextButton.setBottomConfig(bottomConfig)
        mNextButton.enableLeftButton()
    }

    /**
     * errorType selects the handler, one of the error types of ChecksOrderStep1VM. Any other
     * value is ignored.
     */
    private fun showError(errorMessage: String?, errorType: Int, @ColorRes colorId: Int) {
        when (errorType) {
            ChecksOrderStep1VM.INPUT_ERROR -> showMaxChecksError(errorMessage)
            ChecksOrderStep1VM.ADDRESS_ERROR -> showAddressError(
                errorMessage,
                colorId
            )
            ChecksOrderStep1VM.PAYEE_ERROR -> showSecondAddressError(
                errorMessage,
                colorId
            )
            ChecksOrderStep1VM.PHONE_ERROR -> showPhoneError(
                errorMessage
            )
            ChecksOrderStep1VM.INIT_ERROR -> showErrorOnCurrentScreen()
            ChecksOrderStep1VM.PHONE_NUMBER_ERROR -> errorOfPhone()
            ChecksOrderStep1VM.TIME_TABLE_ERROR -> errorOfTimeTable()
        }
    }

    /**
     * The phone lookup failed, so the phone counts as valid and the row is set up with empty
     * parts. The row is then hidden when there is no home quota, and otherwise left with its
     * toggle unchecked.
     */
    private fun errorOfPhone() {
        mViewModel.validatedPhone(true)
        setSmsPhoneData("", "", mDefaultPhoneSwitch)
    }

    /**
     * Null means the phone passed. When the field splits into at least two parts, they become the
     * request default, and then next is asked to enable. Any message disables next. The message,
     * null included, goes to setError.
     */
    private fun showPhoneError(errorMessage: String?) {
        if (errorMessage == null) {
            if (mPhoneEditText.phoneParts.size > 1) {
                mViewModel.updateDefaultPhoneNumber(
                    mPhoneEditText.phoneParts[0],
                    mPhoneEditText.phoneParts[1]
                )
            }
            enableNextButton()
        } else {
            disableNextButton()
        }
        mPhoneEditText.setError(errorMessage)
    }

    /**
     * Shows a payee error in the given color in place of the address views and marks the address
     * invalid. A null message only clears the error: it neither restores the hidden views nor
     * marks the address valid, which showAddressError(null) does.
     */
    private fun showSecondAddressError(errorMessage: String?, @ColorRes colorId: Int) {
        if (errorMessage != null) {
            mAddressError2.visible()
            hideListOfViews(mTimeList,
                mMailingText,
                mUpdateAddress,
                mAddressIcon,
                mAddressText,
                mCheckOrderText
            )
            mAddressError2.text = errorMessage
            mAddressError2.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    colorId
                )
            )
            disableNextButton()
            mViewModel.validatedAddress(false)
        } else {
            mAddressError2.gone()
            mAddressError2.text = ""
        }
    }

    /**
     * A message replaces the address views with a colored error and marks the address invalid.
     * Null clears it, restores the views for the current delivery spot (mailing text and update
     * link for home, timetable for branch), marks the address valid and asks to enable next. In
     * both cases the reservation layout hides its switch-related views again.
     */
    private fun showAddressError(errorMessage: String?, @ColorRes colorId: Int) {
        if (errorMessage != null) {
            mCheckOrderText.gone()
            mAddressError.visibility = View.VISIBLE
            hideListOfViews(mTimeList,
                mMailingText,
                mUpdateAddress,
                mAddressIcon,
                mAddressText,
                mCheckOrderText
            )
            mAddressError.text = errorMessage
            mAddressError.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    colorId
                )
            )
            mViewModel.validatedAddress(false)
            disableNextButton()
        } else {
            val isHomeKnown = mViewModel.checkIfHome()
            mAddressError.gone()
            mAddressError.text = ""
            if (isHomeKnown) {
                showListOfViews(mSecondTitle,
                    mAddressText,
                    mAddressIcon,
                    mMailingText,
                    mUpdateAddress,
                    mCheckOrderText
                )
            } else {
                showListOfViews(mSecondTitle, mAddressText, mAddressIcon, mTimeList)
            }
            mViewModel.validatedAddress(true)
            enableNextButton()
        }
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
            hideListOfViews(mAddressSwitch, mPayeeSwitch, mSecondTitle, mMaxChecksText, mMailingText,
                mUpdateAddress, mViewPhoneNumberLine, mChecksOrder,
                mTextBelowSwitch, mCheckOrderText, mViewAddressLine
            )
        }
    }

    companion object {
        /**
         * The same key is also written as a literal elsewhere in this class, and both forms must
         * stay equal so the flag reads the same everywhere.
         */
        private const val IS_CHECK_RESERVATION_ADDRESS_ENABLED = "isChequeReservationAddressEnabled"
    }

    /**
     * With the flag on, most of the step, next button included, is hidden, and the two payee
     * shimmers are shown as placeholders, 230 and 160 dp wide with fixed margins. With the flag
     * off, mChecksOrder is removed and every placeholder is shown and shimmers. The phone field is
     * then disabled, and the count list and the text below the switch become invisible, so they
     * keep their space.
     */
    private fun startLoading() {
        if (StaticDataManager.getAndroidKey(IS_CHECK_RESERVATION_ADDRESS_ENABLED, false)) {
            hideListOfViews(mHeaderView,
                mListShimmer,
                mAstrixTopComment,
                mAstrixTopCommentImage,
                mNumberOfChecksTitle,
                mChecksNumList,
                mChecksEditorGroup,
                mCheckBg,
                mAddressOrderTitle,
                mAddressIcon,
                mAddressComment1,
                mAddressComment1Astrix,
                mAddressComment2,
                mAddressComment2Astrix,
                mPhoneNumberTitle,
                mPhoneSwitch,
                mSmsText,
                mPhoneEditText,
                mNextButton,
                mPayeeIcon)

            hideListOfViews(mListShimmer,
                mBelowCheckShimmer,
                mPayeeShimmer1,
                mPayeeShimmer2,
                mAddressShimmer1,
                mAddressShimmer2,
                mPhoneShimmer)

            hideListOfViews(mAddressSwitch,
                mPayeeSwitch,
                mSecondTitle,
                mMaxChecksText,
                mMailingText,
                mUpdateAddress,
                mViewPhoneNumberLine,
                mChecksOrder,
                mTextBelowSwitch,
                mCheckOrderText,
                mViewAddressLine)

            hideListOfViews(mNumberOfChecksTitle,
                mAddressComment1,
                mAddressComment1Astrix,
                mPhoneNumberTitle,
                mAddressComment2,
                mAddressComment2Astrix,
                mAddressOrderTitle)

            showListOfViews(mPayeeShimmer1, mPayeeShimmer2)
            (mPayeeShimmer1.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMargins(dpToPx(30), dpToPx(40), dpToPx(30), 0)
                width = dpToPx(230)
                mPayeeShimmer1.layoutParams = this
            }
            (mPayeeShimmer2.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMargins(dpToPx(30), dpToPx(15), dpToPx(30), 0)
                width = dpToPx(160)
                mPayeeShimmer2.layoutParams = this
            }

            mPayeeShimmer1.startShimmering()
            mPayeeShimmer2.startShimmering()
        } else {
            gone(mChecksOrder)
            showListOfViews(mListShimmer,
                mBelowCheckShimmer,
                mPayeeShimmer1,
                mPayeeShimmer2,
                mAddressShimmer1,
                mAddressShimmer2,
                mPhoneShimmer)
            mCheckShimmer1.startShimmering()
            mCheckShimmer2.startShimmering()
            mCheckShimmer3.startShimmering()
            mCheckShimmer4.startShimmering()
            mBelowCheckShimmer.startShimmering()
            mPayeeShimmer1.startShimmering()
            mPayeeShimmer2.startShimmering()
            mPhoneShimmer.startShimmering()
            mPhoneEditText.mEditText.isEnabled = false
            invisible(mChecksNumList)
            invisible(mTextBelowSwitch)
        }
    }

    /**
     * Stops the check, payee and phone shimmers, hides every placeholder and shows the count list.
     * With the flag on, the reservation layout appears. With it off, the text below the switch
     * appears, and mChecksOrder does too unless checkIfMotavUnlimited. The phone field is enabled
     * again only when its toggle is checked, which undoes startLoading.
     */
    private fun stopLoading() {
        mCheckShimmer1.stopShimmering()
        mCheckShimmer2.stopShimmering()
        mCheckShimmer3.stopShimmering()
        mCheckShimmer4.stopShimmering()
        mBelowCheckShimmer.stopShimmering()
        mPayeeShimmer1.stopShimmering()
        mPayeeShimmer2.stopShimmering()
        mPhoneShimmer.stopShimmering()
        hideListOfViews(
            mBelowCheckShimmer,
            mPayeeShimmer1,
            mPayeeShimmer2,
            mListShimmer,
            mAddressShimmer1,
            mAddressShimmer2,
            mPhoneShimmer
        )
        showListOfViews(mChecksNumList)
        // Remote flag switches the screen to the address reservation layout
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
            hideListOfViews(
                mAddressSwitch,
                mPayeeSwitch,
                mSecondTitle,
                mMaxChecksText,
                mMailingText,
                mUpdateAddress,
                mViewPhoneNumberLine,
                mChecksOrder,
                mTextBelowSwitch,
                mCheckOrderText,
                mViewAddressLine
            )
            showListOfViews(
                mNumberOfChecksTitle,
                mAddressComment1,
                mAddressComment1Astrix,
                mPhoneNumberTitle,
                mAddressComment2,
                mAddressComment2Astrix,
                mAddressOrderTitle
            )
            showListOfViews(
                mHeaderView,
                mAstrixTopComment,
                mAstrixTopCommentImage,
                mChecksNumList,
                mCheckBg,
                mAddressIcon,
                mPhoneNumberTitle,
                mPhoneSwitch,
                mSmsText,
                mPhoneEditText,
                mNextButton,
                mPayeeIcon
            )
        } else {
            mTextBelowSwitch.visible()
            if (mViewModel.checkIfMotavUnlimited()) {
                mChecksOrder.gone()
            } else {
                mChecksOrder.visible()
            }
        }
        mPhoneEditText.mEditText.isEnabled = mPhoneSwitch.isChecked()
    }

    override fun stepConfiguration() {
        // Sets the activity window to resize for the soft keyboard; nothing happens when the
        // fragment has no activity.
        activity?.let { it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
    }

    /**
     * Leaving the step is allowed only when validateConditions passes; otherwise the phone is
     * validated again on its unformatted text before refusing.
     */
    override fun conditionSatisfied(): Boolean {
        if (mViewModel.validateConditions()) {
            return true
        }
        mViewModel.validatePhone(mPhoneEditText.unformattedText)
        return false
    }

    override fun getLayout(): Int {
        return R.layout.fragment_check_order_step1
    }

    override fun getName(): String {
        return "order_check_step1"
    }

    private fun errorOfTimeTable() {
    }

    /**
     * Shows the exception's messageText through showErrorOnBusinessBlock with a fixed numeric
     * argument.
     */
    private fun showErrorPopUp(e: BranotecException) {
        showErrorOnBusinessBlock(e.messageText, -9999999)
    }

    /**
     * Any result for request code 250, a cancel included, makes the view model fetch the address
     * again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 250) {
            mViewModel.getAddress()
        }
    }

    /**
     * The keyboard is hidden after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
    }
}
