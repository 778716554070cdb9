/*
 * Shows the user's list of deposits, and a zero state when there are none, using states from
 * PeriIntroVM. The screen waits for two results before it draws anything: the deposit list
 * (SuccessInit or EmptyState) and the deposit-status check (SuccessStatus or StatusError).
 * handleResponse joins them and holds off until the status flag is set, while shimmer placeholders
 * fill the screen. Tapping an item opens a details dialog built from the item's fields; its
 * buttons and the adapter callbacks start deposit or withdrawal activities. The results of those
 * activities either reload the screen or pass result code 2 back to the caller. A nickname edit is
 * saved through the view model, and success reloads the page.
 */
package com.branotec.bl.features.flows.peri

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.callback.Callback
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.AsteriskOperationsDialog
import com.branotec.bl.features.common.dialogs.GeneralEditTextDialog
import com.branotec.bl.features.flows.depositStatus.DepositStatusLobbyActivity
import com.branotec.bl.features.flows.peri.adapter.ClickFlow
import com.branotec.bl.features.flows.peri.adapter.PeriIntroAdapter
import com.branotec.bl.features.flows.peri.marketing.PERI_CUSTOM_REPORT_ZERO_STATE
import com.branotec.bl.features.flows.peri.viewmodel.PeriIntroVM
import com.branotec.bl.features.flows.peri.viewmodel.PeriState
import com.branotec.bl.model.GeneralAsteriskListItem
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.request.peri.DepositSaveNickname
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.bl.model.response.peri.PeriDataItem
import com.branotec.bl.model.response.peri.PeriWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatForPercent
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

/**
 * Request codes used here: 8 for deposit or withdrawal started from the details dialog or the
 * new-deposit button, 31 for flows started from list items or the zero state, and 640 for the
 * status lobby.
 */
class PeriLobbyActivity : BaseVMActivity<PeriIntroVM>() {

    private lateinit var mContainer: ConstraintLayout
    private lateinit var mToolBar: ToolbarView
    private lateinit var mPeriList: RecyclerView
    private lateinit var mZeroState: EmptyView
    /**
     * Last response passed to initFieldsData. startDepositFlow forwards it to PeriDepositActivity,
     * so it stays null until the list has been drawn once.
     */
    private var mTotalPeriResponse: PeriWrapperDataList? = null
    private lateinit var mBtnShimmer: ShimmerTextView
    private lateinit var mCardShimmer: View
    private lateinit var mTitleShimmer : ShimmerTextView
    private lateinit var mLineShimmer : View
    private lateinit var mSubtitleShimmer : ShimmerTextView
    private lateinit var mAmountShimmer : ShimmerTextView
    /**
     * Details dialog created by the most recent showPeriDetailsPopup call. It is dismissed once a
     * nickname is confirmed.
     */
    var dialogFrag: AsteriskOperationsDialog? = null
    /**
     * Text confirmed in the nickname popup. Each showPeriDetailsPopup call resets it to null. The
     * subtitle tap listener copies it into the item's productFreeText so the popup is prefilled
     * with it.
     */
    var mNewNickname: String? = null
    private var mAmount: String? = null
    private lateinit var mAdapter: PeriIntroAdapter
    /**
     * Makes the one-time zero-state setup (analytics event, button, animation, click listener) run
     * only once. Nothing in this class resets it, so later onEmptyState calls only update the link
     * and visibility.
     */
    private var showEmptyState: Boolean = false
    private var mErrorDialog: AlertDialog? = null

    /**
     * List response held until the status result also arrives. Both refresh methods clear it.
     */
    private var mData: PeriWrapperDataList? = null
    /**
     * Three states: null means no status result yet, and handleResponse does nothing. True or
     * false controls the zero-state link and the header item's moreItems flag.
     */
    private var mStatusLinkVisible: Boolean? = null
    /**
     * Set by the EmptyState state and cleared only by refreshList.
     */
    private var mEmptyState: Boolean = false

    /**
     * Shows the dialog only when an exception is given, and uses its messageText. The shimmer is
     * stopped in both cases so the placeholders never stay on screen after a failure.
     */
    private fun showError(e: BranotecException?) {
        e?.let {
            mErrorDialog = createGenericDialog {
                cancelable = false
                isBgTransparent = false
                setTitle(StaticDataManager.getStaticText(88))
                setMessage(it.messageText)
                setPositiveBtnText(getString(R.string.general_approve))
                setNegativeBtnText(getString(R.string.general_close))
            }.create()
            mErrorDialog?.show()
        }
        stopShimmering()
    }

    override fun getViewModelClass(): Class<PeriIntroVM> = PeriIntroVM::class.java


    /**
     * Sends each state to its handler; states not listed here are ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) { periState ->
            when (periState) {
                is PeriState.SuccessInit -> onPeriSuccess(periState.data)
                is PeriState.SuccessStatus -> onStatusSuccess(periState.data)
                is PeriState.StatusError -> {
                    // A failed status check counts as "no link". This sets the flag to a non-null
                    // value so the join in handleResponse can still finish, and a status failure
                    // never blocks the list.
                    mStatusLinkVisible = false
                    // When the empty state is already known, the zero state is shown right away;
                    // handleResponse then runs the same join as for a successful status.
                    if (mEmptyState) {
                        onEmptyState()
                    }
                    handleResponse()
                }
                is PeriState.Error -> showError(periState.error)

                is PeriState.GetNicknameSuccess -> onNicknameSuccess()

                is PeriState.EmptyState -> {
                    // Only records the empty state. For example, if EmptyState arrives first,
                    // handleResponse returns because mStatusLinkVisible is null, and the zero
                    // state appears only when a status result later sets the flag.
                    mEmptyState = true
                    handleResponse()
                }
                else -> {}
            }
        }
    }


    override fun initView() {
        mContainer = findViewById(R.id.periContainer)
        mToolBar = findViewById(R.id.periIntroToolbar)
        mZeroState = findViewById(R.id.periIntroDepositIntroZeroState)
        mBtnShimmer = findViewById(R.id.periIntroDepositBtnShimmer)
        mCardShimmer = findViewById(R.id.periIntroShimmeringCard)
        mTitleShimmer = findViewById(R.id.periIntroShimmeringTitle)
        mLineShimmer = findViewById(R.id.periIntroShimmeringLine)
        mSubtitleShimmer = findViewById(R.id.periIntroShimmeringSubtitle)
        mAmountShimmer = findViewById(R.id.periIntroShimmeringAmount)
        mPeriList = findViewById(R.id.periIntroPeriList)

        // Title comes from resources; the subtitle is the nickname-with-account text from
        // UserDataManager.
        mToolBar.applyConfig(
            ToolbarConfig(
                getString(R.string.peri_toolbar_title),
                UserDataManager.mNickNameWithAccount
            )
        )

        // Both toolbar actions close the screen.
        mToolBar.setToolbarListeners(
            lifecycle,
            {
                finish()
            },
            {
                finish()
            })
        // Callback order: deposit into an item, withdraw from an item, open the item's details,
        // and clicks on the header item.
        mAdapter = PeriIntroAdapter(lifecycle,
                { periItem ->
                    startDepositFlow(periItem)
                },
                { periItem ->
                    startWithdrawalFlow(periItem)
                },
                { periItem ->
                    showPeriDetailsPopup(periItem)

                },
                {
                // Header clicks open either the status lobby or a new deposit.
                when (it) {
                    ClickFlow.OPEN_STATUS -> openStatusLobby()
                    ClickFlow.NEW_PERI -> newDepositClick()
                }
            })
        mPeriList.layoutManager = LinearLayoutManager(this@PeriLobbyActivity)
        mPeriList.adapter = mAdapter
        // Nested scrolling is turned off, so the list does not scroll on its own.
        mPeriList.isNestedScrollingEnabled = false
        // The placeholders stay visible until handleResponse, onEmptyState or showError stops
        // them.
        startShimmering()
    }


    /**
     * Collects title/value rows from the item, then shows a new AsteriskOperationsDialog and
     * configures its title, amounts, nickname subtitle and buttons. When periData is null, the
     * apply block is skipped: dialogFrag is still replaced, but nothing is shown.
     */
    private fun showPeriDetailsPopup(periData: PeriDataItem?) {
        // Clears the nickname from an earlier dialog so the subtitle tap cannot apply it to this
        // item.
        mNewNickname = null
        dialogFrag = AsteriskOperationsDialog()
        val asteriskDialogList = ArrayList<GeneralAsteriskListItem>()
        periData?.apply {
            val principal = getString(R.string.nis_symbol) + principalAmount?.formatNumbers()
            // Example: objectiveAmount "0" or blank adds this "saved" row with the revalued
            // amount. With "5000" the row is skipped, and both amounts go to setAmounts further
            // down instead.
            revaluedTotalAmount?.let { revalued ->
                if (objectiveAmount.isNullOrBlank() || (objectiveAmount?.toFloat() == 0F)) {
                    val savedValues: String? = getString(R.string.nis_symbol) + revalued.formatNumbers()
                    val savedTitle: String? = StaticDataManager.getStaticText(7111)
                    asteriskDialogList.add(
                        GeneralAsteriskListItem(
                            savedTitle,
                            savedValues
                        )
                    )
                }
            }
            // Lien row only when a lien description exists.
            lienDescription?.let {
                val lienVal: String? = it
                val lienName: String? = getString(R.string.lien_name)
                asteriskDialogList.add(
                    GeneralAsteriskListItem(
                        lienName,
                        lienVal
                    )
                )
            }
            // Principal row is always added.
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    StaticDataManager.getStaticText(2264),
                    principal
                )
            )
            //DepositDate
            val depositStart = paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                ?: ""
            // Start date is converted from yyyyMMdd to dd.MM.yy. It becomes an empty string when
            // paymentDate is null.
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    StaticDataManager.getStaticText(2257),
                    depositStart
                )
            )
            // Fixed row made of two static texts, the same for every item.
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    StaticDataManager.getStaticText(2271),
                    StaticDataManager.getStaticText(3062)
                )
            )
            //Contract date
            val agreementDate = agreementOpeningDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
            // Agreement date row is added even when the date is null; in that case its value is
            // null.
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    StaticDataManager.getStaticText(2265),
                    agreementDate
                )
            )
            // End date row is skipped when objectiveDate is null or the string "0".
            objectiveDate?.let {
                if (it != "0") {
                    val depositEnd = it.dateFormat("yyyyMMdd", "dd.MM.yy")
                    asteriskDialogList.add(
                        GeneralAsteriskListItem(
                            StaticDataManager.getStaticText(2267),
                            depositEnd
                        )
                    )
                }
            }
            // A row is hidden only when attributes mark it hidden == true. Missing attributes
            // count as not hidden, because of the != true check.
            if (attributes?.interestBaseDescription?.hidden != true) {
                interestBaseDescription?.apply {
                    val baseInterestVal = this
                    val baseInterestTitle = StaticDataManager.getStaticText(7455)
                    asteriskDialogList.add(
                        GeneralAsteriskListItem(
                            baseInterestTitle,
                            baseInterestVal
                        )
                    )
                }
            }
            if (attributes?.variableInterestDescription?.hidden != true) {
                // The value becomes an empty string when variableInterestDescription is null.
                val interestVal = "${
                    variableInterestDescription ?: ""
                }"
                // Title is the static text, a space, then interestTypeDescription.
                val interestTitle = StaticDataManager.getStaticText(2268) + " $interestTypeDescription"
                asteriskDialogList.add(
                    GeneralAsteriskListItem(
                        interestTitle,
                        interestVal
                    )
                )
            }
            // Nominal and adjusted interest are formatted as percentages, with "%" added after the
            // number.
            val nomanalInterestVal = "${nominalInterest?.formatForPercent()}%"
            val nomanalInterestTitle = StaticDataManager.getStaticText(2277)
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    nomanalInterestTitle,
                    nomanalInterestVal
                )
            )

            val actualInterestVal = "${adjustedInterest?.formatForPercent()}%"
            val actualInterestTitle = StaticDataManager.getStaticText(2276)
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    actualInterestTitle,
                    actualInterestVal
                )
            )
            // Crediting method row; the value becomes an empty string when missing.
            val handlingVal = interestCreditingMethodDescription ?: ""
            val handlingTitle = StaticDataManager.getStaticText(2269)
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    handlingTitle,
                    handlingVal
                )
            )
            // Frequency row needs a time unit and a periodUntilNextEvent other than "0". Its value
            // puts the period and the unit into the general_first_var_second_var resource.
            timeUnitDescription?.let {
                val frequencyTitle = StaticDataManager.getStaticText(2272)
                if(periodUntilNextEvent != "0"){
                    asteriskDialogList.add(
                        GeneralAsteriskListItem(
                            frequencyTitle,
                            getString(R.string.general_first_var_second_var, periodUntilNextEvent, it)
                        )
                    )
                }
            }
            //Deposit serial number
            val depositId = depositSerialId ?: ""
            // Serial number row; the value becomes an empty string when missing.
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    StaticDataManager.getStaticText(2270),
                    depositId
                )
            )

            // Separator item, followed by a title-only row.
            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    isSeparator = true
                )
            )

            asteriskDialogList.add(
                GeneralAsteriskListItem(
                    StaticDataManager.getStaticText(3063)
                )
            )
            //Deposit details popup title
            var days =
                StaticDataManager.getStaticText(2251)
            // Puts the short product name (empty when null) into static text 2251. The result
            // becomes the list title at the end.
            days = days.findAndReplace(*arrayOf(shortProductName ?: ""))
            // The transaction removes any dialog already shown under the same tag and adds this
            // one to the back stack, so only one details dialog is open at a time and Back closes
            // it.
            dialogFrag?.let { dialog ->
                val transaction = supportFragmentManager.beginTransaction()
                val prev = supportFragmentManager.findFragmentByTag(AsteriskOperationsDialog::class.java.simpleName)
                if (prev != null) {
                    transaction.remove(prev)
                }
                transaction.addToBackStack(null)
                //setting fragment's lifecycle for operations
                dialog.addToLifeCycle(lifecycle)
                dialog.show(
                    transaction,
                    AsteriskOperationsDialog::class.java.simpleName
                )
                //setting fragment's lifecycle for interrupted calls
                dialog.addToLifeCycle(dialog.lifecycle)

                //Title
                dialog.setTitle(
                    StaticDataManager.getStaticText(2262)
                )
                //In case of objective amount doesn't exist or equals 0, dialog halv will contain only active amount

                //amounts
                revaluedTotalAmount?.let {
                    // Header amount is set only when a revalued amount exists.
                    dialog.setDialogAmount(it)
                }

                // Bottom title shows the nickname; it is hidden below when empty.
                dialog.setBottomDialogTitle(productFreeText ?: "")


                // When this Android key flag is on, a pencil subtitle offers a nickname. Which
                // static text it uses depends on whether a nickname already exists.
                if (StaticDataManager.getAndroidKey("isDepositAndDailySavingNicknameEnabled")) {
                    if (productFreeText.isNullOrEmpty()) {
                        dialog.setSubtitleWithImage(
                            StaticDataManager.getStaticText(3058),
                            R.drawable.ic_pencil_icon,
                            true
                        )
                    } else {
                        dialog.setSubtitleWithImage(
                            StaticDataManager.getStaticText(6916),
                            R.drawable.ic_pencil_icon,
                            true
                        )
                    }
                }
                if (productFreeText.isNullOrEmpty()) {
                    // Same dialog object as `dialog`, reached through the field.
                    dialogFrag?.setBottomTitleViewVisibility(View.GONE)
                }
                dialog.setDialogListItems(asteriskDialogList)

                //Deposit and withdrawal buttons
                if (additionEnablingIndication == 1 && withdrawalEnablingIndication == 1) {
                    // Both addition and withdrawal are enabled (== 1): deposit into this item, or
                    // withdraw from it.
                    dialog.confDialogButtonStrings(
                        StaticDataManager.getStaticText(7112),
                        StaticDataManager.getStaticText(2259)
                    )

                    // Each listener starts its flow and then removes the dialog from its own
                    // lifecycle observers.
                    dialog.setOnBottomClickListener(
                        {
                            periDepositClick(this@apply)
                            dialog.lifecycle.removeObserver(dialog)
                        },
                        {
                            periWithDrawlClick(this@apply)
                            dialog.lifecycle.removeObserver(dialog)
                        })
                }

                //New Deposit button
                else if (withdrawalEnablingIndication != 1) {
                    // Withdrawal is not enabled: a single new-deposit button, and the second
                    // listener does nothing.
                    dialog.confDialogButtonStrings(
                        StaticDataManager.getStaticText(2468)
                    )
                    dialog.setOnBottomClickListener(
                        {
                            newDepositClick()
                            dialog.lifecycle.removeObserver(dialog)
                        },
                        {})
                }
                //New Deposit and withdrawal buttons
                else {
                    // Withdrawal is enabled but addition is not. Example: addition 0 and
                    // withdrawal 1 land here, giving a new-deposit button and a withdraw button.
                    dialog.confDialogButtonStrings(
                        StaticDataManager.getStaticText(2468),
                        StaticDataManager.getStaticText(2259)
                    )
                    dialog.setOnBottomClickListener(
                        {
                            newDepositClick()
                            dialog.lifecycle.removeObserver(dialog)
                        },
                        {
                            periWithDrawlClick(this@apply)
                            dialog.lifecycle.removeObserver(dialog)
                        })
                }
                // Goal amounts are shown only when the revalued amount is non-zero and the
                // objective is present and non-zero. Example: revalued "0" with objective "1000"
                // gets neither this nor the "saved" row above.
                revaluedTotalAmount?.let { revalued ->
                    if (revalued.toFloat() != 0F && !objectiveAmount.isNullOrBlank() && objectiveAmount?.toFloat() != 0F) {
                        dialog.setAmounts(
                            revalued,
                            objectiveAmount ?: "",
                            productPurposeCode,
                            hebrewPurposeDescription
                        )
                    }
                }
                // Copies the last confirmed nickname into the item before opening the popup, so
                // the popup is prefilled with the newer text.
                dialog.setOnSubtitleWitheImageClickListener {
                    if (mNewNickname != null) {
                        productFreeText = mNewNickname
                    }
                    openNicknamePopup(periData)
                }
                dialog.setListTitle(days)
            }
        }
    }

    /**
     * Copies only the serial id, short name and revalued amount into a fresh item. No list
     * response is passed, unlike startDepositFlow.
     */
    private fun periDepositClick(periData: PeriDataItem) {

        val periUiData = PeriDataItem()
        periUiData.depositSerialId = periData.depositSerialId
        periUiData.shortProductName = periData.shortProductName
        periUiData.revaluedTotalAmount = periData.revaluedTotalAmount

        startActivityForResult(PeriDepositActivity.getIntent(this,periUiData,null),8)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Withdrawal counterpart of periDepositClick, using the same three copied fields and request
     * code 8.
     */
    private fun periWithDrawlClick(periData: PeriDataItem) {

        val periUiData = PeriDataItem()
        periUiData.depositSerialId = periData.depositSerialId
        periUiData.shortProductName = periData.shortProductName
        periUiData.revaluedTotalAmount = periData.revaluedTotalAmount

        startActivityForResult(PeriWithdrawalActivity.getIntent(this,periUiData),8)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }


    /**
     * The list is made invisible rather than gone, so it keeps its layout space while the
     * placeholders show. The card and line are plain Views and only change visibility.
     */
    fun startShimmering(){
        mBtnShimmer.startShimmering()
        mTitleShimmer.startShimmering()
        mSubtitleShimmer.startShimmering()
        mAmountShimmer.startShimmering()
        mPeriList.invisible()
        mBtnShimmer.visible()
        mCardShimmer.visible()
        mTitleShimmer.visible()
        mSubtitleShimmer.visible()
        mAmountShimmer.visible()
        mLineShimmer.visible()
    }

    /**
     * Reverses startShimmering, but hides the placeholders with gone.
     */
    private fun stopShimmering(){
        mBtnShimmer.stopShimmering()
        mTitleShimmer.stopShimmering()
        mSubtitleShimmer.stopShimmering()
        mAmountShimmer.stopShimmering()
        mPeriList.visible()
        mBtnShimmer.gone()
        mCardShimmer.gone()
        mTitleShimmer.gone()
        mSubtitleShimmer.gone()
        mAmountShimmer.gone()
        mLineShimmer.gone()
    }

    override fun getLayout(): Int {
        return R.layout.activity_peri_lobby
    }

    /**
     * Rebuilds the adapter: first a header item whose moreItems is the status flag, then the
     * periData of the first wrapper entry only. An empty wrapper list leaves the adapter as it
     * was, but still shows the container and stops the shimmer.
     */
    private fun initFieldsData(totalPeriResponse : PeriWrapperDataList, isStatusVisible: Boolean) {
        mContainer.visible()
        stopShimmering()
        mAmount = totalPeriResponse.depositsWrapperData?.firstOrNull()?.amount
        mTotalPeriResponse = totalPeriResponse
        totalPeriResponse.depositsWrapperData?.let {
            if(it.isNotEmpty()) {
                mAdapter.apply {
                    // The list is cleared first, so repeated responses replace the items instead
                    // of adding duplicates.
                    mItems.clear()
                    mItems.add(
                        PeriDataItem(
                            header = true,
                            moreItems = isStatusVisible
                        )
                    )
                    mItems.addAll(it[0].periData.toMutableList())
                    notifyDataSetChanged()
                }
                mPeriList.visibility = View.VISIBLE
            }
        }
    }

    //region Navigation
    private fun startDepositFlow(periData: PeriDataItem? = null) {
        // Passes the whole list response and an analytics placement extra. periData is null when
        // the flow starts from the zero state.
        val intent = PeriDepositActivity.getIntent(this,periData,mTotalPeriResponse)
        intent.putExtra("placement","lobby_daily_deposit_page")
        startActivityForResult(intent,31)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun startWithdrawalFlow(periData: PeriDataItem) {
        val intent = PeriWithdrawalActivity.getIntent(this,periData)
        intent.putExtra("placement","lobby_daily_deposit_page")
        startActivityForResult(intent,31)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * The zero state is set up once, but its link and visibility are updated on every call.
     */
    private fun onEmptyState() {
        if(!showEmptyState) {
            Analytic.reportCustomEvent(
                    PERI_CUSTOM_REPORT_ZERO_STATE,
                    Analytic.AnalyticCustomEventProvider.Facebook,
                    Analytic.AnalyticCustomEventProvider.Firebase
            )
            // Zero-state button uses static text 2468, the DISABLED behaviour state, size BIG_200
            // and the NEXT action.
            val config = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2468))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
            mZeroState.setButtonConfigEmptyPage(config)
            mZeroState.setStyleEmptyPage(1449)
            // The list container is hidden so only the zero state shows.
            mContainer.gone()
            mZeroState.setLottieEmptyPage(R.raw.zero_status_plant_animation)
            mZeroState.startEnterAnimation(lifecycle)
            // The zero-state click starts a deposit with no item.
            mZeroState.setClickListener {
                startDepositFlow()
            }
            showEmptyState = true
        }
        stopShimmering()
        // The status link appears only when a status entry qualified and the
        // isDepositStatusIndicationEnabled key is on.
        if(mStatusLinkVisible == true && StaticDataManager.getAndroidKey("isDepositStatusIndicationEnabled")) {
            mZeroState.setLinkText(StaticDataManager.getStaticText(2309)) {
                openStatusLobby()
            }
        } else {
            mZeroState.setBottomLinkGone()
        }
        mZeroState.visible()
    }

    /**
     * The status lobby reloads only on RESULT_OK. Flows with request code 8 or 31 reload on
     * RESULT_OK, or on result 2 pass their extras upward and close. Any other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 640 && resultCode == Activity.RESULT_OK -> refreshList()
            (requestCode == 31 || requestCode == 8) -> when (resultCode) {
                Activity.RESULT_OK -> {
                    refreshList()
                }
                2 -> {
                    val returnIntent = Intent()
                    // Missing extras fall back to 0 and false, so the caller always gets both
                    // keys.
                    returnIntent.putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0)
                        ?: 0)
                    returnIntent.putExtra("go_to_zero_state", data?.getBooleanExtra("go_to_zero_state", false)
                        ?: false)

                    setResult(2, returnIntent)
                    finish()
                }
            }
        }
    }

    /**
     * Full reset: hides the zero state and clears the empty flag and status flag, so the screen
     * waits for both results again.
     */
    private fun refreshList() {
        startShimmering()
        mData = null
        mZeroState.gone()
        mEmptyState = false
        mStatusLinkVisible = null
        mViewModel.load()
    }

    /**
     * Whatever completion is passed in is dropped; finishing the activity always runs as the
     * completion.
     */
    override fun handleGeneralError(completeClick: (() -> Unit)?) {
        super.handleGeneralError {
            finish()
        }
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
        // Deep-link query parameters are copied and then cleared, so they are reported once. Later
        // resumes report the intent's placement, or "other".
        val data = if(DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
            val queryData = ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink)
            DeepLinkData.mQueryParametersFlowDeepLink.clear()
            queryData
        } else {
            val pushData = ArrayMap<String,String>(1)
            pushData["placement"] = intent.getStringExtra("placement") ?: "other"
            pushData
        }
        Analytic.reportCustomEvent(
            "daily_deposit_action_click" to data,
            Analytic.AnalyticCustomEventProvider.Firebase
        )
    }

    /**
     * Runs after every list or status state. Nothing happens until the status flag is set. After
     * that, the zero state and the list are each drawn when their data is present.
     */
    private fun handleResponse() {
        if (mStatusLinkVisible != null) {
            if(mEmptyState){
                onEmptyState()
            }
            mData?.let {
                stopShimmering()
                // The non-null assertion holds because the flag was checked just above.
                initFieldsData(it, mStatusLinkVisible!!)
            } }
    }

    //endregion

    private fun onPeriSuccess(periData: PeriWrapperDataList?) {
        // A null response is stored as-is, and no list is drawn from it.
        mData = periData
        handleResponse()
    }

    private fun onStatusSuccess(t: DepositsWorldsStatus?) {
        mStatusLinkVisible = shouldStatusLinkBeVisible(t)
        handleResponse()
    }

    /**
     * True when any status entry has depositPertainingCode 1 and a cancellationStatusCode that is
     * not 9 (null counts as not 9). Example: [{9,1},{null,1}] gives true from the second entry.
     * Null data or an empty list gives false.
     */
    private fun shouldStatusLinkBeVisible(data: DepositsWorldsStatus?): Boolean {
        var drawableVoiceResponse = false
        if(data?.depositsOrderStatusData.isNullOrEmpty()|| data?.depositsOrderStatusData !=null){
            data?.depositsOrderStatusData?.let {statusData->
                for ( moneyInVoice in statusData) {
                    if (moneyInVoice.cancellationStatusCode == null || moneyInVoice.cancellationStatusCode!!  != 9) {
                        if(moneyInVoice.depositPertainingCode ==1){
                            drawableVoiceResponse=true
                            break
                        }
                    }
                }
            }

        }
        return drawableVoiceResponse
    }
    private fun openStatusLobby() {
        // Its RESULT_OK reloads the list through request code 640.
        startActivityForResult(Intent(this, DepositStatusLobbyActivity::class.java),640)
    }

    private fun newDepositClick() {
        // Starts a deposit with no item and no list response, with placement "saving_page" and
        // request code 8. No transition animation is set.
        val intent =  Intent(this, PeriDepositActivity::class.java)
        intent.putExtra("placement","saving_page")
        startActivityForResult(intent,8)
    }

    /**
     * Unlike refreshList, this keeps mEmptyState and the zero-state visibility.
     */
    private fun refreshPage() {
        startShimmering()
        mData = null
        mStatusLinkVisible = null
        mViewModel.load()
    }

    private fun openNicknamePopup(periData :PeriDataItem?){
        val dialog = GeneralEditTextDialog(this, lifecycle)
        // The title, and whether the field is prefilled, depend on whether a nickname already
        // exists.
        if(periData?.productFreeText.isNullOrEmpty())
        {
            dialog.setTitle(StaticDataManager.getStaticText(3060))
            dialog.setEditText(StaticDataManager.getStaticText(7454))
        }else {
            dialog.setTitle(StaticDataManager.getStaticText(7105))
            dialog.setEditText(StaticDataManager.getStaticText(7454), periData?.productFreeText ?: "")
        }
        // This button only closes the popup.
        dialog.setRightButtonsListener(StaticDataManager.getStaticText(59)
        ) {
            dialog.hideKeyboardAndDismissDialog()
        }

        dialog.setLeftButtonsListener(StaticDataManager.getStaticText(16)
        ) {
            dialog.hideKeyboardAndDismissDialog()
            // Saved for the subtitle tap listener in the details dialog.
            mNewNickname = dialog.getNicknameText()?.toString()
            val detailedAccountTypeCode: String? = periData?.detailedAccountTypeCode
            // A missing objectiveDate or productPurposeCode falls back to "0", and planCode is
            // always "0".
            val objectiveDate: String = periData?.objectiveDate ?: "0"
            val nicknameText: String? = dialog.getNicknameText()?.toString()
            val depositSerialId: String? = periData?.depositSerialId
            val productPurposeCode: String = periData?.productPurposeCode ?: "0"
            val planCode = "0"
            val data = DepositSaveNickname(detailedAccountTypeCode,planCode,objectiveDate,nicknameText,depositSerialId,productPurposeCode)
            // partyTextId falls back to an empty string.
            mViewModel.saveNickname(data, periData?.partyTextId ?: "")
            // The details dialog closes and the placeholders show while the save runs.
            // GetNicknameSuccess reloads through refreshPage, and an Error state stops the shimmer
            // through showError.
            dialogFrag?.dismiss()
            startShimmering()
        }
    }

    private fun onNicknameSuccess() {
        // Hides the keyboard that the nickname popup may have left open before the reload.
        hideKeyboard(mPeriList)
        refreshPage()
    }

    /**
     * This and each lifecycle override below call the matching Callback hook first and then the
     * superclass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

}
