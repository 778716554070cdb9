/*
 * Runs one step of a currency exchange flow in which the user picks one of up to two rate-fixing
 * options and may add a short comment. populate stores the incoming CurrencyPopulate, fills the
 * option texts through setTextBox and rebuilds the navigation strip. collectData later writes the
 * chosen option and the comment back into the object it is given. Click handlers keep the two
 * radio buttons mutually exclusive, and any choice enables the bottom Next button, which checks
 * the comment before proceeding. The view model's live data is observed only to show an error
 * dialog for the ErrorStep4 state.
 */
package com.branotec.bl.features.flows.currencyExchange.steps

import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.elverio.base.extensions.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyStep3VM
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.keyboardVisibility
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Maximum comment length. The input length filter, the character validation on Next and the length
 * hint text all use it.
 */
private const val VALIDATE_LENGTH = 14

class CurrencyStep3 : BaseVMFlowFragment<CurrencyPopulate, CurrencyStep3VM>(CurrencyStep3VM::class.java) {

    private lateinit var mCurrencyTradingDates: AppCompatTextView
    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mCommentText: BaseEditText
    private lateinit var mRadioButton1: AppCompatRadioButton
    private lateinit var mRadioButton2: AppCompatRadioButton
    private lateinit var mMainScroll: ScrollView
    private lateinit var mTextTitleRadioButton1: AppCompatTextView
    private lateinit var mTextSubTitleRadioButton1: AppCompatTextView
    private lateinit var mTextBodyRadioButton1: AppCompatTextView
    private lateinit var mTextTitleRadioButton2: AppCompatTextView
    private lateinit var mTextSubTitleRadioButton2: AppCompatTextView
    private lateinit var mTextBodyRadioButton2: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Holds the data from the last populate call. setTextBox and showPdfDialog read it, and while
     * it is null setTextBox returns without changing any view.
     */
    private var currencyPopulator: CurrencyPopulate? = null


    /**
     * This fragment is the lifecycle owner, so state updates are delivered only while the fragment
     * is active.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) { handleState(it) }
    }

    /**
     * Takes Any, so states of other types fall through the when and are ignored.
     */
    private fun handleState(state: Any) {
        when (state) {
            is CurrencyState.ErrorStep4 -> {
                showErrorFromStep4(state.error)
            }
        }
    }

    /**
     * A null or empty message returns early, so no blank dialog is ever shown.
     */
    private fun showErrorFromStep4(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val mAlertDialog = createGenericDialog(this) {
            // The dialog is not cancelable and closes neither this fragment nor the activity, so
            // the user stays on this step after reading the error.
            isCloseFragmentAfterError = false
            isCloseActivityAfterError = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            cancelable = false
            isBgTransparent = false
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(text)

            setPositiveBtnText(getString(R.string.general_close))
            // Both button listeners are empty lambdas and add no action of their own.
            positiveClickListener { }

            closeClickListener { }
        }
        mAlertDialog.create()?.show()
    }

    /**
     * The data is stored before setTextBox runs, because setTextBox reads currencyPopulator rather
     * than its argument.
     */
    override fun populate(data: CurrencyPopulate?) {
        this.currencyPopulator = data

        // The keyboard is hidden only if it is currently shown for the comment field.
        if (this.activity?.keyboardVisibility(mCommentText) == true) {
            hideKeyboard()
        }
        mFlowNavigation.setItemsWithoutAnimations(data?.navList ?: ArrayList())
        setTextBox()
        // When data is non-null, this sets the navigation items a second time, now from slot1 and
        // slot2.
        addFlowNavigation(data)
        // Navigation clicks: index 0 goes to step 1, index 1 goes to step 2, and any other index
        // goes back.
        mFlowNavigation.mClicks = {
            when (it) {
                0 -> mClickButtons?.goToStep(1)
                1 -> mClickButtons?.goToStep(2)
                else -> mClickButtons?.onBack()
            }
        }
        // The button state is derived after setTextBox has run. Example: with a single option
        // setTextBox has checked option 1, so the button is enabled here. With two options and
        // nothing checked, it stays disabled.
        if (mRadioButton1.isChecked || mRadioButton2.isChecked) {
            mButtonsView.enableLeftButton()
        } else {
            mButtonsView.disableLeftButton()
        }

    }

    /**
     * Null slots are skipped, so only slot1 being set gives a one-item list. A null populate
     * leaves the navigation untouched.
     */
    private fun addFlowNavigation(populate: CurrencyPopulate?) {
        val stringList: MutableList<String> = ArrayList()
        populate?.let {
            populate.slot1?.let { slot1 -> stringList.add(slot1) }
            populate.slot2?.let { slot2 -> stringList.add(slot2) }
            mFlowNavigation.setItemsWithSelectiveIndexAnimation(stringList, 1)
        }
    }

    /**
     * If neither option is checked, the earlier rateFixingItemSelected and slot3 are kept. The
     * comment is always copied.
     */
    override fun collectData(data: CurrencyPopulate) {
        val valuteRate = data?.targetItemWrapperLeft?.rateFixingCode?.values
        if (mRadioButton2.isChecked && valuteRate?.size!! > 1) {
            // The second value is taken only when option 2 is checked and at least two values
            // exist. slot3 mirrors the chosen item's description.
            data?.rateFixingItemSelected = valuteRate[1]
            data?.slot3 = data?.rateFixingItemSelected?.rateFixingDescription
        } else if (mRadioButton1.isChecked) {
            data?.apply {
                rateFixingItemSelected = valuteRate?.get(0)
                slot3 = rateFixingItemSelected?.rateFixingDescription
            }
        }
        data?.partyComment = mCommentText.getText()
    }

    override fun initView(view: View) {
        // initializeView must run before the subscriptions below, because they use the lateinit
        // views it assigns.
        super.initView(view)
        initializeView(view)

        // The subscriptions go into mBaseCompositeDisposable, which ties their lifetime to the
        // base fragment's disposal.
        mBaseCompositeDisposable.addAll(
            RxView.clicks(mRadioButton1).subscribe {
                // The two radio buttons are separate widgets, so each click unchecks the other one
                // to keep a single choice.
                mRadioButton2.isChecked = false
                mButtonsView.enableLeftButtonWithAnimation()
            },
            RxView.clicks(mRadioButton2).subscribe {
                mRadioButton1.isChecked = false
                mButtonsView.enableLeftButtonWithAnimation()
            },
            RxView.clicks(mCurrencyTradingDates).subscribe {
                showPdfDialog()
            }
        )
    }

    /**
     * Returns early when there is no populator or inputSumSelected. It does nothing when
     * inputSumSelected is empty or there are no rate values.
     */
    private fun setTextBox() {
        val valuteRate = currencyPopulator?.targetItemWrapperLeft?.rateFixingCode?.values
        val inputSumSelected =
            currencyPopulator?.inputSumSelected ?: return

        if (!inputSumSelected.isNullOrEmpty()) {
            // With two or more values, only the first two are shown. A description is copied only
            // when non-null, so otherwise the previous text stays.
            if (valuteRate != null && valuteRate.size > 1) {
                if (valuteRate[0].rateFixingDescription != null) {
                    mTextTitleRadioButton1.text = valuteRate[0].rateFixingDescription
                }

                if (valuteRate[0].rateFixingBusinessDescription != null) {
                    mTextSubTitleRadioButton1.text = valuteRate[0].rateFixingBusinessDescription
                }

                mTextBodyRadioButton1.setTextStyledSpan(
                    StaticDataManager.getStaticText(524),
                    StyleType.BOLD
                )

                // The accessibility label joins a position prefix, title, subtitle and body text,
                // each followed by a space.
                mRadioButton1.contentDescription = StringBuilder()
                    .append(getString(R.string.accessibility_1_off_2)).append(" ")
                    .append(mTextTitleRadioButton1.text).append(" ")
                    .append(mTextSubTitleRadioButton1.text).append(" ")
                    .append(StaticDataManager.getStaticText(524)).append(" ")
                    .toString()

                if (valuteRate[1].rateFixingDescription != null) {
                    mTextTitleRadioButton2.text = valuteRate[1].rateFixingDescription
                }

                if (valuteRate[1].rateFixingBusinessDescription != null) {
                    mTextSubTitleRadioButton2.text = valuteRate[1].rateFixingBusinessDescription
                }

                mTextBodyRadioButton2.setTextStyledSpan(
                    StaticDataManager.getStaticText(523),
                    StyleType.BOLD
                )
                mRadioButton2.contentDescription = StringBuilder()
                    .append(getString(R.string.accessibility_2_off_2)).append(" ")
                    .append(mTextTitleRadioButton2.text).append(" ")
                    .append(mTextSubTitleRadioButton2.text).append(" ")
                    .append(StaticDataManager.getStaticText(523)).append(" ")
                    .toString()

                // Both options are shown and Next is disabled until the user makes a choice.
                mRadioButton1.visibility = View.VISIBLE
                mRadioButton2.visibility = View.VISIBLE
                // An earlier single-option call may have hidden these texts.
                mTextBodyRadioButton1.visibility = View.VISIBLE
                mTextTitleRadioButton2.visibility = View.VISIBLE
                mTextSubTitleRadioButton2.visibility = View.VISIBLE
                mTextBodyRadioButton2.visibility = View.VISIBLE
                mButtonsView.disableLeftButton()
            } else if (valuteRate != null && valuteRate.size == 1) {
                if (valuteRate[0].rateFixingDescription != null) {
                    mTextTitleRadioButton1.text = valuteRate[0].rateFixingDescription
                }
                if (valuteRate[0].rateFixingBusinessDescription != null) {
                    mTextSubTitleRadioButton1.text = valuteRate[0].rateFixingBusinessDescription
                }
                mTextBodyRadioButton1.visibility = View.VISIBLE
                // The rateFixingCode picks the body text. Code 1 uses static text 524, code 9 uses
                // 523, and any other code hides the body.
                when (valuteRate[0].rateFixingCode) {
                    1 -> {
                        mTextBodyRadioButton1.setTextStyledSpan(
                            StaticDataManager.getStaticText(524),
                            StyleType.BOLD
                        )
                    }
                    9 -> {
                        mTextBodyRadioButton1.setTextStyledSpan(
                            StaticDataManager.getStaticText(523),
                            StyleType.BOLD
                        )
                    }
                    else -> {
                        mTextBodyRadioButton1.gone()
                    }
                }

                // The only option is pre-checked so the user can proceed without clicking it.
                mRadioButton1.isChecked = true
                // This label has no position prefix. It appends the body text even when the body
                // view has been hidden.
                mRadioButton1.contentDescription = StringBuilder()
                    .append(mTextTitleRadioButton1.text).append(" ")
                    .append(mTextSubTitleRadioButton1.text).append(" ")
                    .append(mTextBodyRadioButton1.text)
                    .toString()

                mRadioButton1.visibility = View.VISIBLE
                // Views of the second option are hidden. The two-option branch makes them visible
                // again.
                mRadioButton2.gone()
                mTextTitleRadioButton2.gone()
                mTextSubTitleRadioButton2.gone()
                mTextBodyRadioButton2.gone()
                mButtonsView.enableLeftButtonWithAnimation()
            }
        }
    }


    /**
     * Sends two callbacks in order. First a PDF request whose file name is static text 517 with
     * today's filename substituted in, then the PDF data from the populator, which is null when
     * none is present.
     */
    private fun showPdfDialog() {
        activityCallbacks?.onActivityShowPdfRequest(
            PdfObject(
                StaticDataManager.getStaticText(516),
                null,
                false,
                false,
                StaticDataManager.getStaticText(517)
                    .findAndReplace(todayAsFilename("")),
                null,
                2,
                2
            )
        )
        activityCallbacks?.onActivityShowPdfDone(
            currencyPopulator?.pdf?.data
        )
    }

    private fun initializeView(view: View) {
        // Every view lookup must succeed before populate or the click handlers run, since the
        // fields are lateinit.
        mFlowNavigation = view.findViewById(R.id.currency_step3_navigation)
        mCommentText = view.findViewById(R.id.currencyStep3AddComment)
        mCurrencyTradingDates = view.findViewById(R.id.currencyTradingDates)
        mButtonsView = view.findViewById(R.id.currencyStep3NextBtn)
        mMainScroll = view.findViewById(R.id.fragment_currency_exchange_step3_main_scroll)
        mTextTitleRadioButton1 = view.findViewById(R.id.currency_step3_radio1_option_title)
        mTextSubTitleRadioButton1 = view.findViewById(R.id.currency_step3_radio1_option_subtitle)
        mTextBodyRadioButton1 = view.findViewById(R.id.currency_step3_radio1_option_body)
        mTextTitleRadioButton2 = view.findViewById(R.id.currency_step3_radio2_option_title)
        mTextSubTitleRadioButton2 = view.findViewById(R.id.currency_step3_radio2_option_subtitle)
        mTextBodyRadioButton2 = view.findViewById(R.id.currency_step3_radio2_option_body)

        mRadioButton1 = view.findViewById(R.id.currency_step3_radio1_option)
        mRadioButton2 = view.findViewById(R.id.currency_step3_radio2_option)
        // The bottom bar is registered as a lifecycle observer of this fragment.
        lifecycle.addObserver(mButtonsView)
        // Both options start unchecked, matching the DISABLED initial state of the button config
        // below.
        mRadioButton1.isChecked = false
        mRadioButton2.isChecked = false
        mCurrencyTradingDates.contentDescription = getString(R.string.accessibility_download_file)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // An empty comment always passes. A non-empty comment must pass validateTextCharacters
        // with VALIDATE_LENGTH; if it fails, the field shows an error and onProceed is not called.
        mButtonsView.setMLeftClicked {
            if (mCommentText.getText().length != 0 && !ValidationUtils.validateTextCharacters(
                    mCommentText.getText(),
                    VALIDATE_LENGTH
                )
            ) {
                mCommentText.setError(
                    StaticDataManager.getStaticText(55)
                        .findAndReplace(getString(R.string.general_comment))
                )
                return@setMLeftClicked
            }
            mClickButtons?.onProceed()
        }
        mCurrencyTradingDates.text =
            StaticDataManager.getStaticText(505)
        // Length is capped at VALIDATE_LENGTH with a message built from static text 56, and emoji
        // input is filtered.
        val filters = arrayOf<FilterTypes>(
            FilterTypes.LengthFilter(
                VALIDATE_LENGTH,
                StaticDataManager.getStaticText(56).findAndReplace(
                    "$VALIDATE_LENGTH",
                    getString(R.string.currency_step3_can_add_comments)
                )
            ),
            FilterTypes.EmojiFilter
        )
        // When the length filter fires while the field has no focus, the default bottom hint is
        // restored.
        mCommentText.setFilter(filters) { hasFocus, type ->
            if (type is FilterTypes.LengthFilter) {
                if (!hasFocus) {
                    mCommentText.setBottomText(StaticDataManager.getStaticText(1404))
                }
            }
        }

        mCommentText.setBottomText(StaticDataManager.getStaticText(1404))
        // currencyPopulator may still be null here, which gives an empty navigation list until
        // populate runs.
        mFlowNavigation.setItemsWithoutAnimations(currencyPopulator?.navList ?: ArrayList())
        // Lets the comment field scroll the main ScrollView so it stays in view above the
        // keyboard.
        mCommentText.registerEditTextToKeyboardFixScroller(mMainScroll)
    }

    override fun stepConfiguration() {
        // Resize mode lets the window shrink when the keyboard opens, so the comment field and
        // bottom bar can stay reachable.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun conditionSatisfied(): Boolean {
        // Always allows leaving the step, but hides the keyboard first.
        hideKeyboard()
        return true
    }

    /**
     * Clears the selected rate, its description, both radio buttons and the comment, so returning
     * to this step starts from an empty choice.
     */
    override fun cleanStepOnBack(data: CurrencyPopulate?) {
        super.cleanStepOnBack(data)
        data?.slot3 = null
        data?.rateFixingItemSelected = null
        mRadioButton1.isChecked = false
        mRadioButton2.isChecked = false
        mCommentText.setText("")
    }

    override fun getLayout(): Int {
        return R.layout.fragment_currency_exchange_step3
    }

    override fun getName(): String {
        return "currency_exchange_choose_rate_step3"
    }

}
