/*
 * Drives the first step of a currency exchange flow, where the user picks a target currency on the
 * left and an origin account on the right. initView binds the views, sets up the Next button and
 * starts shimmer placeholders. observe then routes the view model's states, and a success state
 * runs initData, which picks the header title, stores balances, fills both sides through initLists
 * and wires their taps in createAdapter. The currencySelection value on the CurrencyPopulate
 * decides which side is fixed and where an ILS row is inserted. The chosen items live in fields
 * that conditionSatisfied checks and collectData copies back, while cleanStepOnBack clears them
 * and returns the screen to its loading look.
 */
package com.branotec.bl.features.flows.currencyExchange.steps

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.showGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.currencyExchange.CurrencyExchangeDialog
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyIntroStep1VM
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState
import com.branotec.bl.features.flows.terminalexchange.TerminalCurrencyDialog
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyRightForeignAccountType
import com.branotec.bl.model.response.currencyExchange.ForeignAccountTypeDataList
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.CurrencyItem
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

/**
 * Works on the CurrencyPopulate returned by getPopulatorLiveData and on a CurrencyIntroStep1VM
 * whose mLiveData feeds observe.
 */
class CurrencyStep1Initial : BaseVMFlowFragment<CurrencyPopulate, CurrencyIntroStep1VM>(CurrencyIntroStep1VM::class.java) {

    private lateinit var mInfoHeaderView: AccountBalanceView
    private lateinit var mChangeOriginTitle: AppCompatTextView
    private lateinit var mChangeTargetTitle: AppCompatTextView
    private lateinit var mChangeOriginLink: AppCompatTextView
    private lateinit var mChangeTargetLink: AppCompatTextView
    private lateinit var mTargetTextShimmering: ShimmerTextView
    private lateinit var mCurrencyOriginTextShimmering: ShimmerTextView
    private lateinit var mCurrencyShimmer1: ShimmerProfile
    private lateinit var mCurrencyShimmer2: ShimmerProfile
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    lateinit var mCurrencyTargetLeft_text: AppCompatTextView
    lateinit var mCurrencyOriginRightText: AppCompatTextView
    lateinit var mCurrencyTargetLeft: AppCompatImageView
    /**
     * A plain View whose background is swapped to show the origin currency icon, so its picture is
     * set through setBackgroundResource.
     */
    private lateinit var mCurrencyOriginRight: View
    lateinit var mCurrencyOriginRightTextError: AppCompatTextView
    private lateinit var mCurrencyTargetLeftShadow: ShadowLayout
    private lateinit var mCurrencyOriginRightShadow: ShadowLayout
    private lateinit var mDubbleCurrencyTextError: AppCompatTextView
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mButtonsView: BottomBarView
    /**
     * Code of the target currency on display. Both selection dialogs receive it when they open,
     * and it is null before data arrives or after cleanStepOnBack.
     */
    var mCurrencyCodeTargetLeft: Int? = null
    lateinit var mMissingCurrencyLeft: AppCompatTextView
    private lateinit var mMissingCurrencyRight: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Origin counterpart of mCurrencyCodeTargetLeft, taken from the first origin row in initLists.
     */
    var mCurrencyCodeOriginRight: Int? = null
    /**
     * Target wrapper whose values back the target dialog. The tap listener reads it at tap time,
     * so changeLeftCurrencyList can swap it without registering a new listener.
     */
    private var mTargetLeftList: CurrencyLeftExchangeWrapper? = null
    /**
     * Current selections. conditionSatisfied compares their currency codes and collectData copies
     * them into the populate object.
     */
    var mTargetItemLeft: CurrencyItem? = null
    var mOriginItemRight: ForeignAccountTypeDataList? = null

    /**
     * Blocks proceeding when both sides hold the same currency code, showing and bouncing the
     * duplicate error. Left code 1 with right code 1 returns false. Two null items also compare
     * equal, so right after cleanStepOnBack this returns false until new data sets the items.
     */
    override fun conditionSatisfied(): Boolean {
        if (mTargetItemLeft?.currencyCode == mOriginItemRight?.currencyCode) {
            mDubbleCurrencyTextError.visible()
            mDubbleCurrencyTextError.bounceViewAnim(1000, 100).start()
            return false
        }
        return true
    }

    override fun populate(currencyPopulate: CurrencyPopulate?) {
        // Clears any amount chosen earlier each time the step is populated, then enables the Next
        // button and sets the toolbar title with the account nickname.
        currencyPopulate?.inputSumSelected = ""
        enableLeftButtonWitAnimation()
        updateToolbarBar(ToolbarConfig(StaticDataManager.getStaticText(6567), UserDataManager.mNickNameWithAccount, false))
    }

    override fun getLayout(): Int = R.layout.fragment_currency_exchange_step1

    override fun collectData(currencyPopulate: CurrencyPopulate) {
        currencyPopulate?.let {
            it.targetLeftCurrencyItemSelected = mTargetItemLeft
            it.originRightCurrencyItemSelected = mOriginItemRight
            // Builds the summary as the origin description, then the target description, with a
            // leading space and a ">" padded by two spaces on each side; origin X and target Y
            // give " X  >  Y".
            it.slot1 = " ${mOriginItemRight?.currencyLongDescription}  >  ${mTargetItemLeft?.currencyLongDescription}"
            // A missing PDF url falls back to an empty string before getPdfCid is applied.
            it.cidPdf = (it.targetItemWrapperLeft?.metadata?.attributes?.pdfRestUrlMetadata?.url ?: "").getPdfCid()
        }
    }

    override fun initView(view: View) {
        mTargetTextShimmering = view.findViewById(R.id.targetTextShimmering)
        mCurrencyOriginTextShimmering = view.findViewById(R.id.currencyOriginTextShimmering)
        mCurrencyShimmer1 = view.findViewById(R.id.currencyShimmer1)
        mCurrencyShimmer2 = view.findViewById(R.id.currencyShimmer2)

        mInfoHeaderView = view.findViewById(R.id.currencyExchangeHeaderStep1)
        mUpperGreyHeader = view.findViewById(R.id.upper_header_step1)
        mCurrencyTargetLeft = view.findViewById(R.id.currencyTargetLeft)
        mCurrencyOriginRight = view.findViewById(R.id.currencyOriginRight)
        mCurrencyTargetLeft_text = view.findViewById(R.id.currencyTargetLeft_text)
        mCurrencyOriginRightText = view.findViewById(R.id.currency_origin_right_text)
        mCurrencyOriginRightTextError = view.findViewById(R.id.currency_origin_right_text_error)
        mDubbleCurrencyTextError = view.findViewById(R.id.currency_text_error)
        mChangeTargetLink = view.findViewById(R.id.currencyTargetLeft_text_change_link)
        mChangeOriginLink = view.findViewById(R.id.currency_origin_right_text_change_link)

        mChangeTargetTitle = view.findViewById(R.id.currencyTargetLeft_title_top)
        mChangeOriginTitle = view.findViewById(R.id.currencyOriginRight_title_top)
        mButtonsView = view.findViewById(R.id.currencyStep1NextBtn)
        mCurrencyOriginRightShadow = view.findViewById(R.id.currencyOriginRightShadow)
        mCurrencyTargetLeftShadow = view.findViewById(R.id.currencyTargetLeftShadow)
        mMissingCurrencyRight = view.findViewById(R.id.missingCurrencyRight)
        mMissingCurrencyLeft = view.findViewById(R.id.missingCurrencyLeft)
        // The missing-currency labels stay hidden until an icon lookup finds no drawable.
        mMissingCurrencyRight.visibility = View.GONE
        mMissingCurrencyLeft.visibility = View.GONE

        mDubbleCurrencyTextError.text = StaticDataManager.getStaticText(504)
        mChangeTargetLink.text = StaticDataManager.getStaticText(514)
        mChangeOriginLink.text = StaticDataManager.getStaticText(514)
        mChangeTargetTitle.text = StaticDataManager.getStaticText(513)
        mChangeOriginTitle.text = StaticDataManager.getStaticText(512)

        // The bar is registered as a lifecycle observer of this fragment, so it follows the
        // screen's lifecycle events.
        lifecycle.addObserver(mButtonsView)
        val buttonConfig: BottomButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(buttonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        // The left button of the bar is the Next action; it calls onProceed on the flow callbacks
        // when they are set.
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }

        // Gives the target icon a placeholder background before any data arrives.
        mCurrencyTargetLeft.setBackgroundResource(CurrencyHelper().getDrawableCurrencyUnSlectedFlow(302))

        // Disables Next and starts the shimmers; stopLoading undoes this once a success or error
        // state arrives.
        startLoading()
    }

    override fun observe() {
        // Observes with the fragment as owner; states other than the four handled ones are
        // ignored.
        mViewModel.mLiveData.observe(this, Observer {
            when (it) {
                is CurrencyState.Error -> {
                    showError(it.error)
                }
                is CurrencyState.CurrencySuccessStep1 -> {
                    initData(it.data)
                }
                is CurrencyState.NegativeBalanceBlock -> {
                    negativeBalanceBlock(it.error)
                }
                is CurrencyState.CurrencySuccessReplaceLeftList -> {
                    changeLeftCurrencyList(it.item)
                }
                else -> {}
            }
        })
    }

    private fun negativeBalanceBlock(error: BranotecException?) {
        // Shows a non-cancelable dialog with the server's message. The positive button and the
        // close button do the same thing: each raises doServerCallFromReload, dismisses the dialog
        // and steps back, so neither leaves the user on this screen.
        showGenericDialog(requireContext()) {
            cancelable = false
            isBgTransparent = false
            isCloseFragmentAfterError = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(error?.messageText)
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            positiveClickListener {
                mViewModel.doServerCallFromReload = true
                mDialog?.dismiss()
                mClickButtons?.onBack()
            }
            closeClickListener {
                mViewModel.doServerCallFromReload = true
                mDialog?.dismiss()
                mClickButtons?.onBack()
            }
        }
    }

    /**
     * Replaces the target list after a CurrencySuccessReplaceLeftList state and selects its first
     * value. It expects a non-empty values list, since get(0) throws on an empty one. Unlike
     * initLists it inserts no ILS row and sets no listener; the existing listener reads
     * mTargetLeftList and mCurrencyCodeTargetLeft at tap time and so uses the new list.
     */
    private fun changeLeftCurrencyList(item: CurrencyLeftExchangeWrapper) {
        // Kept in the populate object so that collectData reads the PDF url of the current
        // wrapper.
        getPopulatorLiveData()?.value?.let { it.targetItemWrapperLeft = item }
        mCurrencyTargetLeft_text.text = ""
        mCurrencyTargetLeft_text.text = item.currencyCode?.values?.get(0)?.currencyLongDescription
        mCurrencyTargetLeft_text.visibility = View.VISIBLE
        // let runs even when the first value is null; the stored code then becomes null, and empty
        // strings are passed for the symbol and swift code.
        item.currencyCode?.values?.get(0).let {
            mCurrencyCodeTargetLeft = it?.currencyCode
            setcurrencyIconForTargetLeft(it?.currencyCode, it?.currencySymbol ?: "", it?.currencySwiftCode ?: "")
        }

        mTargetLeftList = item
        mTargetItemLeft = item.currencyCode?.values?.get(0)

        // Ends the left-side shimmer and shows the target content again.
        stopShimerForLeftSide()

        // Rebuilds the accessibility text now that the target text has changed.
        handleContentDescription()
    }


    /**
     * Handles the first success state. data holds the target list, the overall balances and the
     * origin accounts, in that order.
     */
    private fun initData(data: Triple<CurrencyLeftExchangeWrapper, BalanceAndCreditLimit, CurrencyRightForeignAccountType>) {
        // Hides all shimmers and enables Next first; the content views are made visible below.
        stopLoading()
        val targetLeft = data.first
        val originRight = data.third

        // Selections 1 and 2 each fix one side, as createAdapter shows. A null or any other value
        // falls to the default branches.
        val isLeftProccess = getPopulatorLiveData()?.value?.currencySelection

        // Chooses the header text from the list sizes before initLists inserts an ILS row. With
        // selection 1 and a single target value the title is text 526; with selection 3 and a
        // single origin account it is 525. A null list does not count as size 1 and goes to the
        // else branch.
        when (isLeftProccess) {
            1 -> {
                when (targetLeft.currencyCode?.values?.size) {
                    1 -> {
                        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(526))
                    }
                    else -> {
                        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(525))
                    }
                }
            }
            2 -> {
                when (originRight.foreignAccountTypeDataList?.size) {
                    1 -> {
                        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(526))
                    }
                    else -> {
                        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(525))
                    }
                }
            }
            3 -> {
                if (originRight.foreignAccountTypeDataList?.size == 1) {
                    mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(525))
                } else {
                    mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(501))
                }
            }
            else -> {
                mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(501))
            }
        }
        mUpperGreyHeader.animateHeader()

        mCurrencyTargetLeft.visibility = View.VISIBLE
        mCurrencyOriginRight.visibility = View.VISIBLE


        // The target change link is shown unless selection 2 fixes the target side.
        if (isLeftProccess != 2)
            mChangeTargetLink.visibility = View.VISIBLE

        // The origin change link needs more than one account, and selection 1 keeps it hidden
        // because that selection fixes the origin.
        originRight.foreignAccountTypeDataList?.let {
            if (isLeftProccess != 1 && it.size > 1)
                mChangeOriginLink.visibility = View.VISIBLE
        }

        mChangeTargetTitle.visibility = View.VISIBLE
        mChangeOriginTitle.visibility = View.VISIBLE
        mCurrencyTargetLeftShadow.visibility = View.VISIBLE
        mCurrencyOriginRightShadow.visibility = View.VISIBLE


        // The links only forward to the icon's click, so all picking logic sits in the listeners
        // set by createAdapter. The subscriptions go into the base composite disposable.
        if (isLeftProccess != 2) {
            mBaseCompositeDisposable.add(
                RxView.clicks(mChangeTargetLink).subscribe {
                    mCurrencyTargetLeft.performClick()
                })
        }
        if (isLeftProccess != 1) {
            mBaseCompositeDisposable.add(
                RxView.clicks(mChangeOriginLink).subscribe {
                    mCurrencyOriginRight.performClick()
                })
        }

        // Stored before initLists, which reads currentBalance for the inserted ILS row, and before
        // initHeaderView, which reads both balances.
        getPopulatorLiveData()?.value?.let { it.totalBalancesResponse = data.second }

        // Must run before initHeaderView, because createAdapter sets mOriginItemRight, and the
        // header uses that item to decide which balances to show.
        initLists(
            targetLeft, originRight
        )
        initHeaderView()

        enableLeftButtonWitAnimation()

        // Runs last so the descriptions see the final texts and link visibility.
        handleContentDescription()
    }

    /**
     * Fills the two balance slots. With no origin item, or an item whose code is not 1, it shows
     * that item's own balances and symbol. Code 1 keeps the totals from totalBalancesResponse with
     * the NIS symbol. With selection 1, for example, the first origin row is the inserted ILS row
     * with code 1, so the totals are shown.
     */
    fun initHeaderView() {
        var currentBalance = getPopulatorLiveData()?.value?.totalBalancesResponse?.currentBalance
        var withdrawalBalance = getPopulatorLiveData()?.value?.totalBalancesResponse?.withdrawalBalance
        var currencySymbol = getString(R.string.nis_symbol)

        if (mOriginItemRight?.currencyCode != 1) {
            currentBalance = mOriginItemRight?.currentBalance
            withdrawalBalance = mOriginItemRight?.withdrawalBalance
            currencySymbol = CurrencyHelper().getCurrency(mOriginItemRight?.currencyCode).toString()
        }

        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(InfoHeaderModel(getString(R.string.currency_up_current_currency), currentBalance, currencySymbol))
            .setSlotTwo(InfoHeaderModel(getString(R.string.currency_currency_withdrow), withdrawalBalance, currencySymbol))
            .build()

        mInfoHeaderView.applyConfig(mInfoHeaderConfig)
    }

    /**
     * The error argument is not read. The base screen error is shown, and loading stops so that
     * Next and the shimmers are reset.
     */
    private fun showError(error: BranotecException?) {
        showErrorOnCurrentScreen()
        stopLoading()
    }

    /**
     * Fills both sides from the server lists, changing them in place, and ends by wiring the taps
     * in createAdapter.
     */
    private fun initLists(targetLeft: CurrencyLeftExchangeWrapper, originRight: CurrencyRightForeignAccountType) {
        mTargetLeftList = targetLeft

        // Selection 1 offers ILS as the origin, selection 2 offers ILS as the target
        val isLeftProccess = getPopulatorLiveData()?.value?.currencySelection
        if (isLeftProccess == 1) {
            // For selection 1 the ILS row goes in at index 0 and so becomes the origin. The insert
            // only happens when the list is a MutableList, and let runs even when the balance is
            // null, which gives the row a null balance.
            if (originRight.foreignAccountTypeDataList == null) originRight.foreignAccountTypeDataList = ArrayList()
            getPopulatorLiveData()?.value?.totalBalancesResponse?.currentBalance.let {
                (originRight.foreignAccountTypeDataList as? MutableList)?.add(
                    0, ForeignAccountTypeDataList(
                        currencyLongDescription = getString(R.string.currency_new_ils),
                        currentBalance = it,
                        currencySymbol = "NIS",
                        currencyCode = 1,
                    )
                )
            }
        }
        // For selection 2 the ILS item goes first in the target values. Nothing is inserted when
        // values is null or not mutable.
        if (isLeftProccess == 2) {
            targetLeft.currencyCode?.values?.let {
                (it as? MutableList)?.add(0, CurrencyItem(
                    currencySwiftCode = "NIS",
                    currencyLongDescription = getString(R.string.currency_new_ils),
                    currencyCode = 1,
                ))
            }
        }

        getPopulatorLiveData()?.value?.let { it.targetItemWrapperLeft = targetLeft }
        // This line and the block below take the first value. With selection 2 that is the
        // inserted ILS item, and an empty values list makes get(0) throw.
        mCurrencyTargetLeft_text.text = targetLeft.currencyCode?.values?.get(0)?.currencyLongDescription
        mCurrencyTargetLeft_text.visibility = View.VISIBLE
        targetLeft.currencyCode?.values?.get(0).let {
            mCurrencyCodeTargetLeft = it?.currencyCode
            // With selection 2 the fixed ILS target gets a disabled drawable, passed as a resource
            // id in the code slot with singleFile set.
            if (isLeftProccess != 2)
                setcurrencyIconForTargetLeft(it?.currencyCode, it?.currencySymbol ?: "", it?.currencySwiftCode ?: "")
            else
                setcurrencyIconForTargetLeft(R.drawable.ic_currency_ils_disabled, singleFile = true)
        }
        // This keeps the list non-null; an empty list leaves the origin side without a selection.
        // For selection 1 it always holds at least the ILS row.
        if (originRight.foreignAccountTypeDataList == null) originRight.foreignAccountTypeDataList = ArrayList()
        // For other selections the origin icon uses the single-account drawable only when exactly
        // one account exists. Selection 1 shows code 1 as the fixed origin and dims the target
        // text to 65 percent alpha.
        if (isLeftProccess != 1)
            originRight.foreignAccountTypeDataList?.getOrNull(0).let {
                setcurrencyIconForOriginRight(it?.currencyCode, it?.currencySymbol ?: "", it?.currencySwiftCode ?: "", originRight.foreignAccountTypeDataList?.size == 1)
            }
        else {
            setcurrencyIconForOriginRight(1, singleFile = true)
            mCurrencyTargetLeft_text.alpha = 0.65f
        }
        // getOrNull leaves the text and the code null when the origin list is empty.
        mCurrencyOriginRightText.text = originRight.foreignAccountTypeDataList?.getOrNull(0)?.currencyLongDescription
        mCurrencyOriginRightText.visibility = View.VISIBLE
        mCurrencyCodeOriginRight = originRight.foreignAccountTypeDataList?.getOrNull(0)?.currencyCode

        createAdapter(targetLeft, originRight)
    }

    /**
     * Sets the initial selections to the first item on each side and registers the tap handlers. A
     * side gets a listener only when it can change: the origin needs a selection other than 1 and
     * more than one account, and the target needs a selection other than 2. Otherwise the view is
     * marked not clickable.
     */
    private fun createAdapter(targetLeft: CurrencyLeftExchangeWrapper, originRight: CurrencyRightForeignAccountType) {
        // Reads mTargetLeftList, which initLists set, rather than the targetLeft argument; both
        // refer to the same wrapper here.
        mTargetItemLeft = mTargetLeftList?.currencyCode?.values?.get(0)
        mOriginItemRight = originRight.foreignAccountTypeDataList?.getOrNull(0)

        val isLeftProccess = getPopulatorLiveData()?.value?.currencySelection

        if (originRight.foreignAccountTypeDataList != null &&
            isLeftProccess != 1 &&
            originRight.foreignAccountTypeDataList?.size ?: 0 > 1
        ) {
            mCurrencyOriginRight.setOnClickListener {
                mDubbleCurrencyTextError.gone()
                // The size is checked again at tap time. With more than one account, the exchange
                // dialog gets the accounts, both current codes and a callback object built on this
                // fragment.
                if (originRight.foreignAccountTypeDataList!!.size > 1) {
                    CurrencyExchangeDialog(requireContext(), lifecycle, originRight, mCurrencyCodeOriginRight, mCurrencyCodeTargetLeft, CurrencyStep1InitialCreateAdapterRight(this))
                } else {
                    mCurrencyOriginRightTextError.visibility = View.VISIBLE
                    mCurrencyOriginRightTextError.bounceViewAnim(1000, 100).start()
                }
            }
        } else mCurrencyOriginRight.isClickable = false

        if (isLeftProccess != 2) {
            // Opens the terminal currency dialog with the current target values and both codes,
            // read at tap time, plus a callback object built on this fragment.
            mCurrencyTargetLeft.setOnClickListener {
                mDubbleCurrencyTextError.gone()
                mTargetLeftList?.currencyCode?.values?.let {
                    TerminalCurrencyDialog(StaticDataManager.getStaticText(503), StaticDataManager.getStaticText(500), requireContext(), lifecycle, it, mCurrencyCodeTargetLeft, mCurrencyCodeOriginRight,
                        mCurrencyItem = CurrencyStep1InitialCreateAdapterTarget(this))
                }
            }
        } else mCurrencyTargetLeft.isClickable = false
    }

    /**
     * Sets the origin icon from CurrencyHelper, where -1 means no drawable, and singleFile
     * switches to the single-account drawable. With no drawable, the missing label shows the
     * symbol, or the swift code when the symbol is empty, over a default background; symbol "" and
     * swift "X" show "X". The method ends by refreshing the accessibility text.
     */
    fun setcurrencyIconForOriginRight(currencyCode: Int?, symbol: String = "", swiftCode: String = "", singleFile: Boolean = false) {
        var drawableResId = CurrencyHelper().getDrawableCurrencyUnSlectedFlow(currencyCode)
        if (singleFile) drawableResId = CurrencyHelper().getDrawableCurrencyOnlyOne(currencyCode)

        if (drawableResId != -1) {
            mCurrencyOriginRight.setBackgroundResource(drawableResId)
            mMissingCurrencyRight.visibility = View.GONE
        } else {
            mMissingCurrencyRight.visibility = View.VISIBLE
            mMissingCurrencyRight.text = symbol.ifEmpty { swiftCode.ifEmpty { "" } }
            mCurrencyOriginRight.setBackgroundResource(R.drawable.ic_currency_defualt_unselected_flow)
        }

        handleContentDescription()
    }

    /**
     * Target counterpart of setcurrencyIconForOriginRight, with two differences. singleFile does
     * not change the lookup, and when the lookup returns -1 with singleFile set, currencyCode
     * itself is used as the background resource and the label is left as it was. It does not
     * refresh the accessibility text; callers do that.
     */
    private fun setcurrencyIconForTargetLeft(currencyCode: Int?, symbol: String = "", swiftCode: String = "", singleFile: Boolean = false) {
        val drawableResId = CurrencyHelper().getDrawableCurrencyUnSlectedFlow(currencyCode)

        if (drawableResId != -1) {
            mCurrencyTargetLeft.setBackgroundResource(drawableResId)
            mMissingCurrencyLeft.visibility = View.GONE
        } else {
            // In single mode the code is already a drawable resource id
            if (singleFile) currencyCode?.let { mCurrencyTargetLeft.setBackgroundResource(it) }
            else {
                mMissingCurrencyLeft.visibility = View.VISIBLE
                mMissingCurrencyLeft.text = symbol.ifEmpty { swiftCode.ifEmpty { "" } }
                mCurrencyTargetLeft.setBackgroundResource(R.drawable.ic_currency_defualt_unselected_flow)
            }
        }
    }

    /**
     * Reverses startShimmerForLeftSide and shows the target change link whatever the
     * currencySelection is.
     */
    private fun stopShimerForLeftSide() {
        mCurrencyShimmer1.visibility = View.GONE
        mTargetTextShimmering.visibility = View.GONE
        mCurrencyShimmer1.stopShimmering()
        mTargetTextShimmering.stopShimmering()
        mCurrencyTargetLeft_text.visibility = View.VISIBLE
        mCurrencyTargetLeft.visibility = View.VISIBLE

        mChangeTargetLink.visibility = View.VISIBLE

        mChangeTargetTitle.visibility = View.VISIBLE
        mCurrencyTargetLeftShadow.visibility = View.VISIBLE
    }

    /**
     * Hides the target content with INVISIBLE, which keeps its layout space, while the left
     * shimmers run. It also hides the duplicate error.
     */
    fun startShimmerForLeftSide() {
        mCurrencyShimmer1.visibility = View.VISIBLE
        mTargetTextShimmering.visibility = View.VISIBLE
        mCurrencyShimmer1.startShimmering()
        mTargetTextShimmering.startShimmering()
        mCurrencyTargetLeft_text.visibility = View.INVISIBLE
        mCurrencyTargetLeft.visibility = View.INVISIBLE

        mChangeTargetLink.visibility = View.INVISIBLE

        mChangeTargetTitle.visibility = View.INVISIBLE
        mCurrencyTargetLeftShadow.visibility = View.INVISIBLE
        mDubbleCurrencyTextError.visibility = View.GONE
    }

    /**
     * Only starts the animations and disables Next; which shimmers are visible is left to the
     * layout or to startLoadingFromReload.
     */
    private fun startLoading() {
        mButtonsView.disableLeftButtonClick()
        mCurrencyShimmer1.startShimmering()
        mCurrencyShimmer2.startShimmering()
        mTargetTextShimmering.startShimmering()
        mCurrencyOriginTextShimmering.startShimmering()
    }

    /**
     * Returns the screen to its loading look before data is fetched again: shimmers visible, both
     * texts cleared, content invisible and both errors gone.
     */
    private fun startLoadingFromReload() {
        mCurrencyShimmer1.visibility = View.VISIBLE
        mCurrencyShimmer2.visibility = View.VISIBLE
        mCurrencyOriginTextShimmering.visibility = View.VISIBLE
        mTargetTextShimmering.visibility = View.VISIBLE
        mCurrencyTargetLeft_text.text = ""
        mCurrencyOriginRightText.text = ""

        mCurrencyTargetLeft.visibility = View.INVISIBLE
        mCurrencyOriginRight.visibility = View.INVISIBLE
        mChangeTargetLink.visibility = View.INVISIBLE
        mChangeOriginLink.visibility = View.INVISIBLE
        mChangeTargetTitle.visibility = View.INVISIBLE
        mChangeOriginTitle.visibility = View.INVISIBLE
        mCurrencyTargetLeftShadow.visibility = View.INVISIBLE
        mCurrencyOriginRightShadow.visibility = View.INVISIBLE
        mDubbleCurrencyTextError.visibility = View.GONE
        mCurrencyOriginRightTextError.visibility = View.GONE

        startLoading()
    }

    /**
     * Stops and removes every shimmer and enables Next. initData makes the content visible
     * afterwards, while showError leaves the content as it is.
     */
    private fun stopLoading() {
        mButtonsView.enableLeftButtonClick()
        mCurrencyShimmer1.stopShimmering()
        mCurrencyShimmer2.stopShimmering()
        mTargetTextShimmering.stopShimmering()
        mCurrencyOriginTextShimmering.stopShimmering()
        mCurrencyShimmer1.visibility = View.GONE
        mCurrencyShimmer2.visibility = View.GONE
        mCurrencyOriginTextShimmering.visibility = View.GONE
        mTargetTextShimmering.visibility = View.GONE
    }

    override fun getName(): String = "currency_exchange_amount_step1"

    /**
     * Builds the spoken text for each icon from the side's title, the selected currency text and,
     * when that side's change link is visible, the link text. A target text "X" with a visible
     * link gives the 513 text, "X" and the 514 text, separated by spaces. A hidden link leaves a
     * trailing space.
     */
    fun handleContentDescription() {
        val title3 = if (mChangeTargetLink.isVisible) StaticDataManager.getStaticText(514) else ""
        mCurrencyTargetLeft.contentDescription = "${StaticDataManager.getStaticText(513)} ${mCurrencyTargetLeft_text.text} $title3"
        mCurrencyTargetLeft.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)

        val title4 = if (mChangeOriginLink.isVisible) mChangeOriginLink.text.toString() else ""
        mCurrencyOriginRight.contentDescription = "${StaticDataManager.getStaticText(512)} ${mCurrencyOriginRightText.text} $title4"
        mCurrencyOriginRight.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /**
     * Resets the step when the user comes back to it. The loading look returns, and the codes and
     * selections are cleared so the dialogs and conditionSatisfied start fresh.
     * doServerCallFromReload is raised on the view model, the same flag the negative-balance
     * dialog raises.
     */
    override fun cleanStepOnBack(populatorData: CurrencyPopulate?) {
        super.cleanStepOnBack(populatorData)
        startLoadingFromReload()
        mCurrencyCodeOriginRight = null
        mCurrencyCodeTargetLeft = null
        mTargetItemLeft = null
        mOriginItemRight = null
        mViewModel.doServerCallFromReload = true
    }
}
