/*
 * Shows a lobby of check transactions that can be switched between three options (all checks,
 * deposit and return, deposit checks), narrowed by date range and amount, and opened into
 * per-check detail dialogs. initView finds the views, builds the toolbar, bottom button, adapter
 * and listeners, and then asks the view model for the first load. Results come back as
 * ChecksTransactionsState values on the view model's LiveData, and observe hands each one to a
 * handler that fills the list, the empty or error view, or the detail dialog that is open. Fields
 * carry state between these steps: mTransactions is the all-checks list that position-based
 * handlers index into, the retrieval min-date fields limit the filter dialog's earliest date, and
 * the two dialog fields point at the detail dialog that later results update. A detail dialog is
 * shown first with a shimmer and filled in when the view model's follow-up request answers.
 */
package com.branotec.bl.features.flows.checksTransactions

import android.content.Intent
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.ChecksLoadingDialog
import com.branotec.bl.features.common.dialogs.ChecksOperationsDialog
import com.branotec.bl.features.common.dialogs.EnterPhoneNumberDialog
import com.branotec.bl.features.flows.checksTransactions.adapter.ChecksTransactionAdapter
import com.branotec.bl.features.flows.checksTransactions.dialog.InfoChecksInCustodysDialog
import com.branotec.bl.features.flows.checksTransactions.viewModel.ChecksTransactionsLobbyVM
import com.branotec.bl.features.flows.checksTransactions.viewModel.ChecksTransactionsState
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog
import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksViewerActivity
import com.branotec.bl.helpers.BanksHelper
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.model.Check
import com.branotec.bl.model.CheckItem
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import com.branotec.bl.model.response.checkingAccount.TransactionsItem
import com.branotec.bl.model.response.checksTransactionLobby.CheckingLobbyRowItem
import com.branotec.bl.model.response.checksTransactionLobby.ChecksInCustodyResponse
import com.branotec.bl.model.response.checksTransactionLobby.ChequesPerDateListItem
import com.branotec.bl.model.response.checksTransactionLobby.ReturnChecksResponse
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.bl.model.response.checksTransactions.ChecksTransactionsLobbyResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.futureOrPastDateInMonth
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.text.Regex

/**
 * mViewModel and mBaseCompositeDisposable, used throughout, come from BaseVMActivity, which is
 * typed here with ChecksTransactionsLobbyVM.
 */
class ChecksTransactionsLobbyActivity : BaseVMActivity<ChecksTransactionsLobbyVM>(){
    private lateinit var mToolbarView: ToolbarView
    private lateinit var mScanCheckButton: BottomBarView
    private lateinit var mScanCheckButtonConfig: BottomConfig
    /**
     * Created in initAdapter. Every use goes through a safe call, so nothing is drawn if it is
     * still null.
     */
    private var mTransactionsAdapter: ChecksTransactionAdapter? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    /**
     * Holds the operations dialog that was opened last. Each handleChecksBlueDialogLogic call
     * replaces it. Result handlers such as updateDialogRegularCheck's siblings and
     * onSuccessBankList write into whatever instance is stored here when the result arrives.
     */
    internal var mInfoChecksOperationsDialog: InfoChecksOperationsDialog? = null
    /**
     * Holds the custody dialog that was opened last. onSuccessCheckInCustodyDetails and
     * onSuccessChecksInCustodyUpdateDialog fill and update it through this field.
     */
    internal var mInfoChecksInCustodysDialog: InfoChecksInCustodysDialog? = null

    /**
     * Lower and upper amount taken from the filter dialog in pagingLogic. When both equal
     * BigDecimal.ZERO, the all-checks reload is sent without any amount range.
     */
    private var mFromAmount: BigDecimal = BigDecimal.ZERO
    private var mToAmount: BigDecimal = BigDecimal.ZERO

    lateinit var mEmptyStateImage: AppCompatImageView
    lateinit var mList: RecyclerView
    /**
     * Created by initChecksDialogLoader. updateDialogRegularCheck acts only while this loader is
     * showing, and setChecksError shows its message on it.
     */
    var loader: ChecksLoadingDialog? = null
    lateinit var mMiddleText: AppCompatTextView
    lateinit var mFilterText: AppCompatTextView
    lateinit var mFilterCover: LinearLayout
    internal var mFilterDialog: CheckingAccountWorldFilterDialog? = null
    internal var mCommentDialog: EnterPhoneNumberDialog? = null
    /**
     * Set to true by every list-level result handler (init success, empty, error). Stays false
     * until the first answer arrives.
     */
    var mIsInitEnded = false
    /**
     * startShimmer, showErrorScreen and showEmptyScreen make the list or the empty-state views
     * visible only when this is true.
     */
    var mIsAnimationEnded = false
    /**
     * The all-checks transactions from the last successful load. Position-based handlers read
     * mTransactions[position], so a position outside the current list throws
     * IndexOutOfBoundsException. pagingLogic empties it whenever a new filter request is sent.
     */
    var mTransactions = ArrayList<TransactionsItem>()

    /**
     * Passed to the filter dialog so that it preselects this range. It starts as a one-month
     * range.
     */
    var mDateRange: CheckingAccountWorldFilterDialog.DateRange = CheckingAccountWorldFilterDialog.DateRange.Month()

    /**
     * Index into mSortMethodResponse that the filter dialog shows as selected: 0 all checks, 1
     * deposit and return, 2 deposit checks.
     */
    internal var mSelectedSortMethodPosition = 0

    /**
     * Id of the option that is currently shown. pagingLogic sets it from the chosen range's sort
     * method key. The filter click handler reads it to pick which retrieval min date the dialog
     * gets.
     */
    private var mSortMethodSelected: String = ChecksTransactionsLobbyVM.ChecksTransactionsOption.ALL_CHECKS.id

    /**
     * Earliest retrieval date reported by the last all-checks response. It is null until that
     * response arrives, and the other two min dates fall back to it.
     */
    var mAllChecksRetrievalMinDate: String? = null
    /**
     * Earliest retrieval date reported by the returned-checks response. It is used for the
     * deposit-and-return option.
     */
    var mReturnChecksResponseRetrievalMinDate: String? = null
    /**
     * Earliest retrieval date reported by the custody response. It is used for the deposit-checks
     * option.
     */
    var mCheckInCustodyResponseRetrievalMinDate: String? = null


    /**
     * Registered in initListeners. Its callback handles result codes 2 and 25 and ignores all
     * other codes.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * The filter dialog's three sort choices. Their order fixes the positions used by
     * mSelectedSortMethodPosition, and each id is matched against the sort key in pagingLogic.
     */
    private var mSortMethodResponse: ArrayList<SortMethodResponse> = arrayListOf(
        SortMethodResponse(StaticDataManager.getStaticText(5561),        ChecksTransactionsLobbyVM.ChecksTransactionsOption.ALL_CHECKS.id),
        SortMethodResponse(StaticDataManager.getStaticText(5562),  ChecksTransactionsLobbyVM.ChecksTransactionsOption.DEPOSIT_AND_RETURN.id),
        SortMethodResponse(StaticDataManager.getStaticText(5564),  ChecksTransactionsLobbyVM.ChecksTransactionsOption.DEPOSIT_CHECKS.id))

    override fun getViewModelClass() = ChecksTransactionsLobbyVM::class.java


    override fun getLayout(): Int = R.layout.activity_checks_transactions_lobby

    /**
     * The findViewById calls must come before the init helpers, since each helper uses the
     * lateinit views. initListeners calls registerForActivityResult, which the platform accepts
     * only before the activity reaches STARTED, so it must stay in this setup path.
     */
    override fun initView() {
        mToolbarView = findViewById(R.id.checksTransactionLobbyToolbar)
        mScanCheckButton = findViewById(R.id.checksTransactionLobbyButton)
        mFilterText = findViewById(R.id.checksTransactionLobbyFilterText)
        mMiddleText = findViewById(R.id.checksTransactionLobbyTitleMiddleText)
        mEmptyStateImage = findViewById(R.id.checksTransactionLobbyTitleEmptyScreenImage)
        mList = findViewById(R.id.checksTransactionLobbyList)
        mFilterCover = findViewById(R.id.checksTransactionLobbyFilterTextCover)
        initToolbar()
        initText()
        initButtonConfig()
        initAdapter()
        initListeners()

        // Runs an enter animation of 200 ms on the bottom button, with InitViewEnterAnimation as
        // the finish listener.
        EnterAnimationHelper(
            lifecycle, arrayListOf(
                mScanCheckButton
            ), mAnimationDuration = 200, finishAnimationListener = InitViewEnterAnimation(
                this
            )
        )

        // The first load is started last, after the adapter is installed, so the OnLoad shimmer
        // and the first result can reach mTransactionsAdapter.
        checkIfIntentFromCustodyChecks()

    }

    /**
     * Chooses the first load. With the custody extra set, it requests the deposit-checks list for
     * the last 30 days up to today. Otherwise it requests all checks for the number of days in the
     * checksTransactionLobbyNumberOfDays key, which defaults to 30. If the key were 45, for
     * example, the start date would be 45 days before today.
     */
    private fun checkIfIntentFromCustodyChecks() {
        val intent = intent
        // Comparing with true sends both a missing extra and a null intent to the all-checks
        // branch.
        if(intent?.getBooleanExtra("FROM_CUSTODY_CHECKS_TO_CHECKS_TRANSACTIONS", false) == true) {
            mViewModel.getDepositChecksList(
                "yyyyMMdd".futureOrPastDate(-30),
                "yyyyMMdd".todayDate(), true)
        } else {
            mViewModel.getAllChecks(
                "yyyyMMdd".futureOrPastDate(StaticDataManager.getAndroidKey("checksTransactionLobbyNumberOfDays", 30) * -1),
                "yyyyMMdd".todayDate())
        }
    }

    /**
     * Sets the filter label and the middle status text. startShimmer and showErrorScreen later
     * reset the middle text to the same static text.
     */
    private fun initText() {
        mFilterText.text = StaticDataManager.getStaticText(2110)
        mMiddleText.text = StaticDataManager.getStaticText(123)
    }

    /**
     * The toolbar shows a static title and the user's party nickname as its second line. Its two
     * close actions are handled by ToolbarCloseFirst and ToolbarCloseSecond.
     */
    private fun initToolbar(){
        mToolbarView.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(5551),
                UserDataManager.partyNickName,
                false
            )
        )

        mToolbarView.setToolbarListeners(lifecycle, ToolbarCloseFirst(this), ToolbarCloseSecond(this))
    }

    /**
     * Configures a single large, enabled bottom button. Its left click runs CheckDepositAction.
     */
    private fun initButtonConfig() {

        val firstButton = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(2625))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mScanCheckButtonConfig = BottomConfig(firstButton)
        mScanCheckButton.setBottomConfig(mScanCheckButtonConfig)
        // The button is enabled before its click handler is attached, because the config alone
        // sets the ENABLED state only as a behaviour value.
        mScanCheckButton.enableLeftButton()
        mScanCheckButton.setMLeftClicked(CheckDepositAction(this))

    }

    /**
     * Opens the info dialog for the all-checks row at position, which must be a valid index into
     * mTransactions. The header is filled at once from that transaction. The detail list comes
     * from the view model, and the shimmer stays on until one of the updateDialog handlers turns
     * it off.
     */
    internal fun handleChecksBlueDialogLogic(position: Int, checksTransactionsOption: String) {
        val close = getString(R.string.general_close)

        mInfoChecksOperationsDialog = InfoChecksOperationsDialog()

        mInfoChecksOperationsDialog?.let {bottomDrawerFragment ->
            val fragmentTransaction = supportFragmentManager.beginTransaction()

            // Any dialog already shown under the same tag is removed in the same transaction that
            // shows the new one, so only one copy stays attached. addToBackStack lets Back pop the
            // dialog.
            val prev = supportFragmentManager.findFragmentByTag(InfoChecksOperationsDialog::class.java.simpleName)
            prev?.let { fragmentTransaction.remove(it) }
            fragmentTransaction.addToBackStack(null)
            // The dialog is tied to this activity's lifecycle before show commits the transaction.
            bottomDrawerFragment.addToLifeCycle(lifecycle)
            bottomDrawerFragment.show(fragmentTransaction, InfoChecksOperationsDialog::class.java.simpleName)

            bottomDrawerFragment.setTitle(StaticDataManager.getStaticText(2458))
            bottomDrawerFragment.handleShimmering(true)
            bottomDrawerFragment.setDialogAmount(mTransactions[position].eventAmount, type = mTransactions[position].eventActivityTypeCode)
            // internalLinkCode chooses the subtitle: 5 and 6 each have their own static text, and
            // any other value or null leaves the subtitle empty. A code that is not numeric would
            // throw NumberFormatException in toInt.
            when (mTransactions[position].internalLinkCode?.toInt()) {
                5 -> bottomDrawerFragment.setBottomDialogSubtitle(StaticDataManager.getStaticText(2159))
                6 -> bottomDrawerFragment.setBottomDialogSubtitle(StaticDataManager.getStaticText(2150))
                else -> bottomDrawerFragment.setBottomDialogSubtitle("")
            }
            // The reference-number and amount rows are added only when those fields are present.
            mTransactions[position].referenceNumber?.let {
                bottomDrawerFragment.setCheckReferenceNumber(StaticDataManager.getStaticText(2164), it)
            }
            mTransactions[position].activityDescription?.let { bottomDrawerFragment.setBottomDialogTitle(it) }
            mTransactions[position].eventAmount?.let {
                bottomDrawerFragment.setCheckAmount(StaticDataManager.getStaticText(2165), it)
            }
            bottomDrawerFragment.confDialogButtonStrings(close)
            // The list items are built by the view model from the same position and option. Their
            // contents depend on ChecksTransactionsLobbyVM.
            bottomDrawerFragment.setDialogListItems(mViewModel.getInfoChecksBlueDialogList(position, mTransactions, checksTransactionsOption))
            bottomDrawerFragment.setOnBottomClickListener(DismissBlueDialogOnResult(bottomDrawerFragment))
        }
    }

    /**
     * Opens the info dialog for a returned check. The amount is always shown with type 2. Both the
     * link text and the bottom buttons depend on flags from the item and on config keys. The
     * dialog's row list starts empty and is filled by onSuccessBankList once getBanksList answers.
     */
    internal fun handleChecksBlueDialogLogic(item: ReturnedChequesItem, checksTransactionsOption: String) {
        val close = getString(R.string.general_close)

        val bottomDrawerFragment = InfoChecksOperationsDialog()
        // Stored so that onSuccessBankList and later updates reach this instance.
        mInfoChecksOperationsDialog = bottomDrawerFragment

        bottomDrawerFragment.let {
            val fragmentTransaction = supportFragmentManager.beginTransaction()

            val prev = supportFragmentManager.findFragmentByTag(InfoChecksOperationsDialog::class.java.simpleName)
            if (prev != null) {
                fragmentTransaction.remove(prev)
            }
            fragmentTransaction.addToBackStack(null)
            bottomDrawerFragment.addToLifeCycle(lifecycle)
            bottomDrawerFragment.show(fragmentTransaction, InfoChecksOperationsDialog::class.java.simpleName)

            it.setTitle(StaticDataManager.getStaticText(2458))
            it.setDialogAmount(item.chequeAmount, type = 2)
            it.setBottomDialogSubtitle(StaticDataManager.getStaticText(2150))
            // The outer let is not a safe call, so the inner safe call is what skips a null
            // reference number.
            item.referenceNumber.let {
                it?.let { it1 -> bottomDrawerFragment.setCheckReferenceNumber(StaticDataManager.getStaticText(2164), it1) }
            }
            bottomDrawerFragment.setBottomDialogTitle(StaticDataManager.getStaticText(5555))
            item.chequeAmount?.let {
                bottomDrawerFragment.setCheckAmount(StaticDataManager.getStaticText(2165), it) }

            // There are three outcomes. With the form switch at 1 and isFileProducForReturn on,
            // the link opens the return-check scan dialog. With the key on but the switch not 1,
            // the link opens the message action. With the key off, no asterisk text or link is
            // set.
            if(item.formGenerateEnablingSwitch?.toInt() == 1 && StaticDataManager.getAndroidKey("isFileProducForReturn")) {
                bottomDrawerFragment.setBottomDialogAsterixText(StaticDataManager.getStaticText(8752))
                bottomDrawerFragment.setBottomDialogLink(StaticDataManager.getStaticText(8753), ShowReturnCheckScanDialog(bottomDrawerFragment, this, item))
            } else if (StaticDataManager.getAndroidKey("isFileProducForReturn")) {
                bottomDrawerFragment.setBottomDialogAsterixText(StaticDataManager.getStaticText(8751))
                bottomDrawerFragment.setBottomDialogLink(StaticDataManager.getStaticText(8763), YourMessageAction(this, bottomDrawerFragment))
            }


            // The redeposit button is added in front of Close only when the item's redeposit
            // switch is 1 and isRedepositChequeEnable is on. Otherwise Close is the only button.
            if(item.directChannelRedepositEnablingSwitch?.toInt() == 1 && StaticDataManager.getAndroidKey("isRedepositChequeEnable")) {
                bottomDrawerFragment.confDialogButtonStrings(StaticDataManager.getStaticText(8771), close)
            } else {
                bottomDrawerFragment.confDialogButtonStrings(close)
            }

            // Starts the bank lookup whose OnSuccessBankList result builds the rows. The empty
            // list set below is the placeholder until then.
            mViewModel.getBanksList(item, checksTransactionsOption)
            bottomDrawerFragment.setDialogListItems(ArrayList())

            bottomDrawerFragment.setCheckClickListener(OpenCheckViewerAction(item, checksTransactionsOption, this))
            // RedepositCheckResult receives the item and the dialog to handle the bottom buttons.
            // The check image click opens the viewer through OpenCheckViewerAction.
            bottomDrawerFragment.setOnBottomClickListener(RedepositCheckResult(item, this, bottomDrawerFragment))
        }
    }

    /**
     * Opens the custody dialog for one payment-date group. It shows the group's total at once,
     * shimmers until onSuccessCheckInCustodyDetails answers, and links the pencil subtitle to the
     * comment editor for this group.
     */
    internal fun handleChecksInCustodyBlueDialogLogic(item: ChequesPerDateListItem, checksTransactionsOption: String) {
        val close = getString(R.string.general_close)

        mInfoChecksInCustodysDialog = InfoChecksInCustodysDialog()

        mInfoChecksInCustodysDialog?.let { infoChecksInCustodysDialog ->
            val fragmentTransaction = supportFragmentManager.beginTransaction()

            val prev = supportFragmentManager.findFragmentByTag(InfoChecksInCustodysDialog::class.java.simpleName)
            prev?.let { fragmentTransaction.remove(it) }
            fragmentTransaction.addToBackStack(null)
            infoChecksInCustodysDialog.addToLifeCycle(lifecycle)
            infoChecksInCustodysDialog.show(fragmentTransaction, InfoChecksInCustodysDialog::class.java.simpleName)

            infoChecksInCustodysDialog.setTitle(StaticDataManager.getStaticText(2458))
            infoChecksInCustodysDialog.setDialogAmount(item.totalChequesAmountPerPeriod)
            infoChecksInCustodysDialog.confDialogButtonStrings(close)

            // The shimmer is started here and stopped in onSuccessCheckInCustodyDetails or
            // onSuccessChecksInCustodyUpdateDialog.
            infoChecksInCustodysDialog.startShimmering()
            infoChecksInCustodysDialog.shimmering(true)

            infoChecksInCustodysDialog.setBottomDialogSubtitle("")
            // The dialog title is the party comment when one exists. Otherwise the title is not
            // set.
            item.partyComment?.let {
                infoChecksInCustodysDialog.setBottomDialogTitle(it) }

                // The same paymentDate is sent as both start and end, so the request covers that
                // single day. A null date sends two empty strings.
                mViewModel.getCheckInCustodyDetails(item.paymentDate ?: "", item.paymentDate ?: "")

            // The subtitle text depends on whether the group already has a comment: 5910 when it
            // does, 5911 when it does not. The same choice is made in showUpdateCommentDialog and
            // in the update handler.
            infoChecksInCustodysDialog.setSubtitleWithImage(StaticDataManager.getStaticText(if(item.partyComment != null) 5910 else 5911),
                R.drawable.ic_pencil_icon, true)
            infoChecksInCustodysDialog.setOnBottomClickListener(DismissCustodyDialogOnResult(infoChecksInCustodysDialog))
            infoChecksInCustodysDialog.setOnSubtitleWitheImageClickListener(ShowUpdateCommentDialogAction(this, item))
        }
    }

    /**
     * Shows the dialog for a transaction that holds several checks. It sets each Check's date to
     * the transaction's event date in dd.MM.yy, and this changes the list that was passed in,
     * which the click listener later opens in the viewer.
     */
    private fun showChecksDialog(checks: ArrayList<Check>, item: TransactionsItem) {
         for(check in checks) {
             // The value is the same for every check. A null or unparseable eventDate leaves each
             // date as an empty string.
             val formatedValueDate = item.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
             check.date = formatedValueDate.orEmpty()
         }

        // Each CheckItem's index equals its position in checks, so a click position points back
        // into the same list given to OpenCheckViewerAtPositionListener.
        val checkString = ArrayList(checks.mapIndexed { index, check -> CheckItem(index, check.amount, check.number) })
        // Each pair is a label and a value for the dialog's general list. A missing date or
        // reference number shows as an empty value.
        val checkEventDate = getString(R.string.transfers_on_date) to (item.eventDate ?: "").dateFormat("yyyyMMdd", "dd.MM.yy")
        val referenceNumber = getString(R.string.transfers_reference) to (item.referenceNumber?.formatReferenceNumber() ?: "")
        val generalList = arrayListOf(checkEventDate, referenceNumber)

        val eventActivityTypeCode = item.eventActivityTypeCode

        // Every minus sign is stripped, so an amount such as -1,200.00 is shown as 1,200.00. The
        // sign can then only be seen through the type passed to setDialogAmount.
        val eventAmount = item.eventAmount?.findAndReplaceString("-", "")
        val checksDialog = ChecksOperationsDialog()
        val checkTransactionsOperationsDialogConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        // The dialog is configured before show is called, and its content is filled after show.
        checksDialog.needToClosePopUp(true)
        checksDialog.setDialogButtonsConfig(BottomConfig(checkTransactionsOperationsDialogConfig))
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        var prev = supportFragmentManager.findFragmentByTag(ChecksOperationsDialog::class.java.simpleName)
        prev?.let { fragmentTransaction.remove(it) }
        fragmentTransaction.addToBackStack(null)
        checksDialog.addToLifeCycle(lifecycle)
        checksDialog.show(fragmentTransaction, ChecksOperationsDialog::class.java.simpleName)
        checksDialog.setType(3)
        checksDialog.setTitle(StaticDataManager.getStaticText(2458))
        checksDialog.setDialogAmount(eventAmount, type = eventActivityTypeCode)
        // The title's placeholder is replaced with the number of checks, so three checks put "3"
        // into the title.
        checksDialog.setBottomDialogTitle(StaticDataManager.getStaticText(1918).findAndReplace(checks.size.toString()))
        checksDialog.setGeneralList(generalList)
        checksDialog.setChecksList(checkString)
        checksDialog.setShareVisible(true)
        checksDialog.setOnClickListener(OpenCheckViewerAtPositionListener(this, checks))
        // DismissWhenTrueListener receives the dialog, so the bottom button can close it.
        checksDialog.setOnBottomClickListener(DismissWhenTrueListener(checksDialog))

    }

    /**
     * Installs the adapter with AdapterItemSelected as the row-click handler. It seeds a single
     * default row, the same one startShimmer sets while a load is running.
     */
    private fun initAdapter() {
        mTransactionsAdapter = ChecksTransactionAdapter(lifecycle, AdapterItemSelected(this))

        mList.apply {
            mLinearLayoutManager = LinearLayoutManager(context)
            layoutManager = mLinearLayoutManager
            adapter = mTransactionsAdapter
            // Declares that the list's own size does not change with the item count.
            setHasFixedSize(true)
        }

        val items = arrayListOf<CheckingLobbyRowItem>()

        items.add(CheckingLobbyRowItem())
        mTransactionsAdapter?.setItems(items)

    }


    /**
     * Sets up the filter click handler and the result launcher.
     */
    private fun initListeners() {

        // throttleFirst lets through only the first click in each BUTTON_DURATION window, so a
        // double tap opens a single filter dialog. The subscription goes into the base composite
        // disposable.
        mBaseCompositeDisposable.add(
            RxView.clicks(mFilterText)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A new filter dialog is built on each click. It gets the current range, the
                    // selected position and the five listeners.
                    mFilterDialog = CheckingAccountWorldFilterDialog(this, lifecycle)
                    mFilterDialog?.setMinDate(mAllChecksRetrievalMinDate ?: "")
                    mFilterDialog?.showAmountContainer(true)
                    mFilterDialog?.setTextBottomAmountText(StaticDataManager.getStaticText(5560))
                    mFilterDialog?.setSortedMethod(mSortMethodResponse,mSelectedSortMethodPosition, dateRange = mDateRange)

                    // For either non-all option, the min date set just above is replaced by that
                    // option's own retrieval min date. If that option has not loaded yet, the
                    // all-checks date is used, and after that an empty string.
                    if(ChecksTransactionsLobbyVM.ChecksTransactionsOption.ALL_CHECKS.id != mSortMethodSelected) {
                        if(mSortMethodSelected == ChecksTransactionsLobbyVM.ChecksTransactionsOption.DEPOSIT_AND_RETURN.id)
                            mFilterDialog?.setMinDate(mReturnChecksResponseRetrievalMinDate ?: mAllChecksRetrievalMinDate ?: "")
                        else
                            mFilterDialog?.setMinDate(mCheckInCustodyResponseRetrievalMinDate ?: mAllChecksRetrievalMinDate ?: "")
                    }
                    mFilterDialog?.setListChangeListener(InitListenersSortMethodSelected(this))
                    mFilterDialog?.setValidationListener(InitListenersAmountRangeCheck(this))
                    mFilterDialog?.setDateRangeListener(InitListenersDateRangeSelected(this))
                    mFilterDialog?.setOnCloseClickListener(InitListenersKeyboardHide(this))
                    mFilterDialog?.setAmountListener(InitListenersAmountChanged(this))
                }
        )

        // Result code 2 passes the target's navigation extras up to this activity's caller and
        // then finishes. Missing extras become 0, -1 and false. Result code 25 reloads all checks
        // for the configured number of days.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 2){
                val intent = Intent()
                intent.putExtra("go_to_inner_world", result?.data?.getIntExtra("go_to_inner_world", 0) ?: 0)
                intent.putExtra("go_to_tab", result?.data?.getIntExtra("go_to_tab", -1) ?: -1)
                intent.putExtra("go_to_zero_state", result?.data?.getBooleanExtra("go_to_zero_state", false) ?: false)
                setResult(result.resultCode, intent)
                finish()
            } else if (result.resultCode == 25) {
                mViewModel.getAllChecks(
                    "yyyyMMdd".futureOrPastDate(StaticDataManager.getAndroidKey("checksTransactionLobbyNumberOfDays", 30) * -1),
                    "yyyyMMdd".todayDate(), true)
            }
        }
    }

    // Reloads the list for the date range, sort method and amounts chosen in the filter dialog
    fun pagingLogic(dateRange: CheckingAccountWorldFilterDialog.DateRange, position: Int) {
        // An unknown range type leaves sortMethod empty, which matches no option below, so no
        // request is sent.
        var sortMethod = ""
        val startDate: String
        val endDate: String
        when (dateRange) {
            is CheckingAccountWorldFilterDialog.DateRange.Month -> {
                dateRange.days
                // The three named ranges differ only in their day count. For each one, the start
                // date is today minus that many days and the end date is today.
                startDate = String().futureOrPastDateInMonth("yyyyMMdd", dateRange.days * -1)
                endDate = "yyyyMMdd".todayDate()
                sortMethod = dateRange.sortMethod?.dataGroupCatenatedKey ?: ""
                mFromAmount = dateRange.fromAmount
                mToAmount = dateRange.toAmount
            }
            is CheckingAccountWorldFilterDialog.DateRange.HalfYear -> {
                dateRange.days
                startDate = String().futureOrPastDateInMonth("yyyyMMdd", dateRange.days * -1)
                endDate = "yyyyMMdd".todayDate()
                sortMethod = dateRange.sortMethod?.dataGroupCatenatedKey ?: ""
                mFromAmount = dateRange.fromAmount
                mToAmount = dateRange.toAmount
            }
            is CheckingAccountWorldFilterDialog.DateRange.Year -> {
                dateRange.days
                startDate = String().futureOrPastDateInMonth("yyyyMMdd", dateRange.days * -1)
                endDate = "yyyyMMdd".todayDate()
                sortMethod = dateRange.sortMethod?.dataGroupCatenatedKey ?: ""
                mFromAmount = dateRange.fromAmount
                mToAmount = dateRange.toAmount
            }
            is CheckingAccountWorldFilterDialog.DateRange.DaysInRange -> {
                // A custom range uses its own start and end dates exactly as the dialog gave them.
                startDate = dateRange.startDate
                endDate = dateRange.endDate
                sortMethod = dateRange.sortMethod?.dataGroupCatenatedKey ?: ""
                mFromAmount = dateRange.fromAmount
                mToAmount = dateRange.toAmount
            }
            else -> {
                startDate = ""
                endDate = ""
            }
        }
        mSortMethodSelected = sortMethod
        // All checks with both amounts at zero is sent without an amount range. A from-amount of
        // 100 with a to-amount of 0 is sent as "100" and "0". BigDecimal.equals also compares
        // scale, so an amount of 0.00 does not count as zero here.
        if (sortMethod == ChecksTransactionsLobbyVM.ChecksTransactionsOption.ALL_CHECKS.id) {
            if (mFromAmount.equals(BigDecimal.ZERO) && mToAmount.equals(BigDecimal.ZERO)) {
                mViewModel.getAllChecks(startDate, endDate, false)
            } else {
                mViewModel.getAllChecks(startDate, endDate, false, mFromAmount.toString(), mToAmount.toString())
            }
        } else if (sortMethod == ChecksTransactionsLobbyVM.ChecksTransactionsOption.DEPOSIT_AND_RETURN.id) {
            mViewModel.getReturnedChecks(startDate, endDate)
        } else if (sortMethod == ChecksTransactionsLobbyVM.ChecksTransactionsOption.DEPOSIT_CHECKS.id) {
            mViewModel.getDepositChecksList(startDate, endDate)
        }
        // Emptied after the request is sent. onSuccessInitChecks fills it again, and until then
        // the position-based handlers have no rows to index.
        mTransactions = ArrayList()
    }

    /**
     * Every state from the view model is sent to one handler. States not listed here are ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ChecksTransactionsState.OnLoad -> startShimmer()
                is ChecksTransactionsState.OnSuccessInitChecks -> onSuccessInitChecks(it.data, it.fromLoad)
                is ChecksTransactionsState.EmptyState -> showEmptyScreen(it.fromLoad)
                is ChecksTransactionsState.GeneralError -> showErrorScreen()
                is ChecksTransactionsState.OnSuccessReturnedCreditCheck -> updateDialogWithdrawWithReturnedCreditCheck(it.data, it.position, it.eventDate)
                is ChecksTransactionsState.OnSuccessReturnedDebitCheck -> updateDialogWithdrawWithReturnedDebitCheck(it.data, it.position, it.eventDate)
                is ChecksTransactionsState.OnSuccessRegularCheck -> updateDialogRegularCheck(it.data, it.position, it.eventDate)
                is ChecksTransactionsState.ChecksError -> setChecksError(it.data)
                is ChecksTransactionsState.OnSuccessReturnedChecks -> onSuccessReturnedChecks(it.data)
                is ChecksTransactionsState.OnSuccessBankList -> onSuccessBankList(it.data, it.item, it.eventDate)
                is ChecksTransactionsState.OnSuccessChecksInCustody -> onSuccessChecksInCustody(it.data)
                is ChecksTransactionsState.OnSuccessCheckInCustodyDetails -> onSuccessCheckInCustodyDetails(it.data)
                is ChecksTransactionsState.ChecksInCustodyError -> checksInCustodyError(it.data)
                is ChecksTransactionsState.OnSuccessChecksInCustodyUpdateDialog -> onSuccessChecksInCustodyUpdateDialog(it.data)
                is ChecksTransactionsState.OnSuccessReturnCheckPdf -> onActivityShowPdfDone(it.data.data)
                is ChecksTransactionsState.OnErrorReturnCheckPdf -> onActivityShowPdfDone(null)
                else -> {}
            }
        }
    }

    /**
     * Shown for each OnLoad. It disables the filter until a list-level handler enables it again,
     * puts back the single placeholder row, and hides the status text and the empty image.
     */
    private fun startShimmer() {
        mFilterText.isEnabled = false


        val items = arrayListOf<CheckingLobbyRowItem>()
        items.add(CheckingLobbyRowItem())
        mTransactionsAdapter?.setItems(items)

        // The list is made visible only after the enter animation has ended.
        if (mIsAnimationEnded) mList.visible()
        mMiddleText.text = StaticDataManager.getStaticText(123)
        mMiddleText.gone()
        mEmptyStateImage.gone()

    }

    /**
     * Shows the error on the loader if one exists. A null message is shown as an empty string.
     */
    private fun setChecksError(s: String?) {
        loader?.showError(s ?: "")
    }

    /**
     * Fills the open operations dialog for a returned credit check. Row 1 holds the value date and
     * row 2 the original creation date, both in dd.MM.yy and empty when missing. Row 3, the
     * message detail, is added only when present. Then the shimmer stops, the rows are shown, and
     * the check click is wired with this response.
     */
    private fun updateDialogWithdrawWithReturnedCreditCheck(response: ChecksResponse?, position: Int, eventDate: String) {
        val dialogItems = arrayListOf<ChecksRowItemWithDrawable>()

        val title1 = StaticDataManager.getStaticText(2167)
        val value1 = mTransactions[position].valueDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
        dialogItems.add(ChecksRowItemWithDrawable(1, title1, value1))

        val title2 = StaticDataManager.getStaticText(2168)
        val value2 = mTransactions[position].originalEventCreateDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
        dialogItems.add(ChecksRowItemWithDrawable(2, title2, value2))

        mTransactions[position].beneficiaryDetailsData?.messageDetail?.let {
            val title3 = StaticDataManager.getStaticText(2166)
            val value3 = mutableListOf(it)
            dialogItems.add(ChecksRowItemWithDrawable(3, title3, extraInfoList = value3))
        }

        mInfoChecksOperationsDialog?.handleShimmering(false)

        mInfoChecksOperationsDialog?.updateDialogListItems(dialogItems)

        mInfoChecksOperationsDialog?.setCheckClickListener(ReturnedCreditCheckListAction(response, this, eventDate))
    }
    /**
     * Creates a new loader on each call. A back press is handled by ClearChecksLoader.
     */
    internal fun initChecksDialogLoader() {
        loader = ChecksLoadingDialog(lifecycle, this)
        loader?.setOnBackPressedListener(ClearChecksLoader(this))
    }

    /**
     * Handles an all-checks result. It stores the min date, replaces mTransactions, and sets the
     * adapter rows built by the view model. When transactions is null, both mTransactions and the
     * adapter keep their previous contents.
     */
    private fun onSuccessInitChecks(response: ChecksTransactionsLobbyResponse?, fromLoad: Boolean) {
        mFilterText.isEnabled = true

        mAllChecksRetrievalMinDate = response?.retrievalTransactionData?.retrievalMinDate
        response?.transactions?.let {
            mTransactions = it
            // The last flag is !fromLoad, so the first load and later reloads ask the view model
            // for different list builds.
            mTransactionsAdapter?.setItems(mViewModel.addTransactionsToGeneralItemsList(mTransactions, StaticDataManager.getStaticText(5552),
                StaticDataManager.getStaticText(5553), !fromLoad))
        }

        mIsInitEnded = true
    }

    /**
     * Hides the list and shows the generic status text. The text and the empty image become
     * visible only when the animation has ended.
     */
    private fun showErrorScreen(){
        mFilterText.isEnabled = true

        mList.gone()
        mMiddleText.text = StaticDataManager.getStaticText(123)
        if (mIsAnimationEnded){
            mMiddleText.visible()
            mEmptyStateImage.visible()
        }
        mIsInitEnded = true
    }

    /**
     * Hides the list. When fromLoad is true, the message gets the configured day count, so a key
     * value of 30 puts "30" into the text. When it is false, a different static text is shown.
     */
    private fun showEmptyScreen(fromLoad: Boolean){
        mFilterText.isEnabled = true

        mList.gone()
        mMiddleText.text = if(fromLoad) StaticDataManager.getStaticText(2163).findAndReplace(StaticDataManager.getAndroidKey("checksTransactionLobbyNumberOfDays", 30).toString()) else StaticDataManager.getStaticText(40)

        if (mIsAnimationEnded){
            mMiddleText.visible()
            mEmptyStateImage.visible()
        }
        mIsInitEnded = true
    }

    /**
     * Creates the loader before the request, because updateDialogRegularCheck does nothing unless
     * that loader is showing.
     */
    internal fun handleSimpleCheckCase(position: Int, eventDate: String) {
        initChecksDialogLoader()
        mViewModel.getBlueDialogList(position, mTransactions, eventDate)
    }

    /**
     * Builds the rows of the returned-check dialog. Rows 1 and 2 always show the value and return
     * dates. counter starts at 2 and goes up only for each field that is present, so the row ids
     * stay consecutive. For example, a bank and a reference with no branch or account give ids 3
     * and 4. A null bank response shows an error and keeps only the two date rows.
     */
    private fun onSuccessBankList(response: BanksResponse?, item: ReturnedChequesItem?, eventDate: String) {

        val dialogItems = arrayListOf<ChecksRowItemWithDrawable>()

        val title1 = StaticDataManager.getStaticText(2167)
        val value1 = item?.valueDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
        dialogItems.add(ChecksRowItemWithDrawable(1, title1, value1))

        val title2 = StaticDataManager.getStaticText(2168)
        val value2 = item?.returnDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
        dialogItems.add(ChecksRowItemWithDrawable(2, title2, value2))

        var counter = 2
        response?.let {
            item?.payingBankNumber?.let {
                counter += 1

                val title =  StaticDataManager.getStaticText(2169)
                // The bank number must be numeric for toInt. The view model looks up the name in
                // the bank list, and BanksHelper provides the icon.
                val value = mViewModel.getBankName(response.list, it.toInt())
                val drawable = BanksHelper().getDrawable(it.toInt())
                dialogItems.add(ChecksRowItemWithDrawable(counter, title, value, icon = drawable))
            }
            item?.payingBranchNumber?.let {
                counter += 1

                val title =  StaticDataManager.getStaticText(2170)
                val value = it
                dialogItems.add(ChecksRowItemWithDrawable(counter, title, value))
            }
            item?.payingAccountNumber?.let {
                counter += 1

                val title =  StaticDataManager.getStaticText(2171)
                val value = it
                dialogItems.add(ChecksRowItemWithDrawable(counter, title, value))
            }

            item?.referenceNumber?.let {
                counter += 1

                val title =  StaticDataManager.getStaticText(5557)
                val value = it.formatReferenceNumber()
                dialogItems.add(ChecksRowItemWithDrawable(counter, title, value))
            }

            // This is a plain let, and isNullOrEmpty skips both null and empty reason text.
            item?.dishonoredReasonDescription.let {
                if (!it.isNullOrEmpty()) {
                    counter += 1
                    val check = mutableListOf(it)
                    dialogItems.add(ChecksRowItemWithDrawable(counter, StaticDataManager.getStaticText(2166), extraInfoList = check))
                }
            }

        } ?: run {
            mInfoChecksOperationsDialog?.setErrorMessage(StaticDataManager.getStaticText(2100))
        }

        mInfoChecksOperationsDialog?.updateDialogListItems(dialogItems)
    }

    /**
     * Handles the deposit-and-return result. A null response changes nothing on screen. An empty
     * or null returned list shows the empty screen with its non-load message.
     */
    private fun onSuccessReturnedChecks(response: ReturnChecksResponse?) {

        mFilterText.isEnabled = true

        mReturnChecksResponseRetrievalMinDate = response?.retrievalMinDate

        response?.let {
            if ((response.returnedCheques?.size ?: 0) == 0) {
                showEmptyScreen(false)
            }else{
                response.returnedCheques?.let {
                    mTransactionsAdapter?.setItems(
                        mViewModel.addReturnChecksToGeneralItemsList(it, StaticDataManager.getStaticText(5552),
                            StaticDataManager.getStaticText(5553), true))
                }
            }

        }
    }

    /**
     * Handles the custody list result. A null response or an empty date list shows the empty
     * screen. Otherwise the adapter rows are built by the view model.
     */
    private fun onSuccessChecksInCustody(response: ChecksInCustodyResponse?) {

        mFilterText.isEnabled = true

        response ?: run { showEmptyScreen(false) }

        response?.let {
            mCheckInCustodyResponseRetrievalMinDate = response.retrievalMinDate
            if ((response.chequesPerDateList?.size ?: 0) == 0) {
                showEmptyScreen(false)
            }else{
                response.chequesPerDateList?.let {
                    mTransactionsAdapter?.setItems(
                        mViewModel.addChecksInCustodyToGeneralItemsList(it, StaticDataManager.getStaticText(5552),
                            StaticDataManager.getStaticText(5553), true))
                }
            }

        }
    }

    /**
     * Fills the custody dialog with the checks of one day. The shimmer always stops, and a null
     * response shows an error instead of the list.
     */
    private fun onSuccessCheckInCustodyDetails(response: ChecksInCustodyResponse?) {

        mInfoChecksInCustodysDialog?.stopShimmering()

        response ?: run { mInfoChecksInCustodysDialog?.setDialogError(StaticDataManager.getStaticText(123)) }

        response?.let {

            // The title's placeholder gets the first check's payment date in dd.MM.yy, or an empty
            // string when the list is empty.
            mInfoChecksInCustodysDialog?.setPlaceHolderTitle(StaticDataManager.getStaticText(5907).findAndReplace(
                response.chequeInCustodyList?.getOrNull(0)?.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))

            // The elvis operator binds tighter than >, so a null list counts as 0. The count
            // subtitle is set only for two or more checks.
            if(response.chequeInCustodyList?.size ?: 0 > 1)
            mInfoChecksInCustodysDialog?.setPlaceHolderSubTitle(StaticDataManager.getStaticText(5908).findAndReplace(
                response.chequeInCustodyList?.size?.toString() ?: ""))


            // Every check except the last gets a bottom line. With three checks, indices 0 and 1
            // show one and index 2 does not.
            mInfoChecksInCustodysDialog?.setChecksList(response.chequeInCustodyList?.mapIndexed { index, item ->
                CheckItem(index, item.chequeAmount ?: "", item.referenceNumber ?: "", comment = item.partyComment, showBottomLine = (index+1) != response.chequeInCustodyList?.size, showUpdateComment = true)}?.let { ArrayList(it) })

            // Both listeners get the whole response, so a click can reach the check it refers to.
            mInfoChecksInCustodysDialog?.setOnClickListener(OnSuccessCheckInCustodyItemClick(this, response))
            mInfoChecksInCustodysDialog?.setOnCommentButtonClicked(CheckInCustodyItemSelectedListener(response, this))

        }
    }

    /**
     * Handles the answer to a comment update. It expects exactly one date group, and a null
     * response or any other count shows the error flow. The dialog subtitle is refreshed, and when
     * a comment came back the dialog title and the matching list row are updated too.
     */
    private fun onSuccessChecksInCustodyUpdateDialog(response: ChecksInCustodyResponse?) {
        response ?: run { checksInCustodyError(null) }

        response?.let {

            if (response.chequesPerDateList?.size != 1) {
                checksInCustodyError(null)
            } else{
                response.chequesPerDateList?.get(0)?.let { responseItem ->

                    mInfoChecksInCustodysDialog?.updateSubtitleWithImage(
                        StaticDataManager.getStaticText(if (responseItem.partyComment != null) 5910 else 5911))

                    // The comment is written only while a custody dialog exists.
                    if(mInfoChecksInCustodysDialog != null) responseItem.partyComment?.let { comment ->
                        mInfoChecksInCustodysDialog?.updateBottomDialogTitle(comment)

                        mTransactionsAdapter?.mItems?.let {
                            for (item in it) {
                                // A row matches only when its payment date, total amount and check
                                // count all equal those in the response. Only the first match is
                                // changed, in place.
                                if (item.chequesPerDateListItem?.paymentDate?.equals(responseItem.paymentDate) == true &&
                                    item.chequesPerDateListItem?.totalChequesAmountPerPeriod?.equals(responseItem.totalChequesAmountPerPeriod) == true &&
                                    item.chequesPerDateListItem?.chequesInCustodyCounterPerPeriod?.equals(responseItem.chequesInCustodyCounterPerPeriod) == true) {
                                    item.chequesPerDateListItem?.partyComment = comment
                                    break
                                }
                            }
                        }
                    }

                    mInfoChecksInCustodysDialog?.stopShimmering()
                    // The pencil action is linked again with the updated item, so a later edit
                    // starts from the new comment.
                    mInfoChecksInCustodysDialog?.setOnSubtitleWitheImageClickListener(ShowUpdateCustodyCommentAction(this, responseItem))
                }
            }
        }
    }

    /**
     * Fills the operations dialog for a returned debit check. The date rows come from
     * mTransactions[position]. The bank, branch, account, reference and reason rows come from the
     * first value of the pair, using the same counter rule as onSuccessBankList. The pair's second
     * value supplies the bank names.
     */
    private fun updateDialogWithdrawWithReturnedDebitCheck(pair: Pair<ReturnedDebitChecksResponse, BanksResponse>?, position: Int, eventDate: String) {

        val dialogItems = arrayListOf<ChecksRowItemWithDrawable>()

        val title1 = StaticDataManager.getStaticText(2167)
        val value1 = mTransactions[position].valueDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
        dialogItems.add(ChecksRowItemWithDrawable(1, title1, value1))

        val title2 = StaticDataManager.getStaticText(2168)
        val value2 = mTransactions[position].originalEventCreateDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
        dialogItems.add(ChecksRowItemWithDrawable(2, title2, value2))

        var counter = 2
        pair?.let { response->
            response.first.payingBankNumber?.let {
                counter++

                val title = StaticDataManager.getStaticText(2169)
                val value = mViewModel.getBankName(response.second.list, it.toInt())
                val drawable = BanksHelper().getDrawable(it.toInt())
                dialogItems.add(ChecksRowItemWithDrawable(counter, title, value, icon = drawable))
            }

            response.first.payingBranchNumber?.let {
                counter++

                val title = StaticDataManager.getStaticText(2170)
                val value = it
                dialogItems.add(ChecksRowItemWithDrawable(counter, title, value))
            }

            response.first.payingAccountNumber?.let {
                counter++

                val title = StaticDataManager.getStaticText(2171)
                val value = it
                dialogItems.add(ChecksRowItemWithDrawable(counter, title, value))
            }

            response.first.referenceNumber?.let {
                counter++

                val title = StaticDataManager.getStaticText(5557)
                val value = it.formatReferenceNumber()
                dialogItems.add(ChecksRowItemWithDrawable(counter, title, value))
            }

            // The reason rows are built by the view model from the whole list, and they are added
            // only when the list is not empty.
            response.first.dishonoredReasons?.let {
                if (it.isNotEmpty()) {
                    counter += 1
                    dialogItems.add(ChecksRowItemWithDrawable(
                        counter, StaticDataManager.getStaticText(2166), extraInfoList = mViewModel.getChecksDishonoredList(response.first.dishonoredReasons)))
                }
            }

        } ?: run {
            mInfoChecksOperationsDialog?.setErrorMessage(StaticDataManager.getStaticText(2100))
        }

        // The link follows the same three-way rule as the returned-check overload, but it is
        // driven by the response rather than by the list item.
        if (pair?.first?.formGenerateEnablingSwitch?.toInt() == 1 && StaticDataManager.getAndroidKey("isFileProducForReturn")) {
            mInfoChecksOperationsDialog?.setBottomDialogAsterixText(StaticDataManager.getStaticText(8752))
            mInfoChecksOperationsDialog?.setBottomDialogLink(StaticDataManager.getStaticText(8753), ReturnedDebitCheckScanAction(this, pair))
        } else if (StaticDataManager.getAndroidKey("isFileProducForReturn")) {
            mInfoChecksOperationsDialog?.setBottomDialogAsterixText(StaticDataManager.getStaticText(8751))
            mInfoChecksOperationsDialog?.setBottomDialogLink(StaticDataManager.getStaticText(8763), OpenYourMessageAction(this))
        }

        mInfoChecksOperationsDialog?.handleShimmering(false)

        // When redeposit is allowed, the bottom bar gets two buttons handled by
        // ReturnedDebitCheckRescanHandler. Otherwise it gets a single button and no new bottom
        // listener is set here.
        if(pair?.first?.directChannelRedepositEnablingSwitch?.toInt() == 1 && StaticDataManager.getAndroidKey("isRedepositChequeEnable")) {
            mInfoChecksOperationsDialog?.updateButtonsView(BottomConfig(BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8771))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build(), BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()))
            mInfoChecksOperationsDialog?.setOnBottomClickListener(ReturnedDebitCheckRescanHandler(pair, this))
        } else  mInfoChecksOperationsDialog?.updateButtonsView(BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()))


        mInfoChecksOperationsDialog?.updateDialogListItems(dialogItems)
        mInfoChecksOperationsDialog?.setCheckClickListener(ReturnedDebitCheckViewerAction(pair, this, eventDate, position))
    }

    /**
     * Acts only while the loader from handleSimpleCheckCase is showing. One check opens the viewer
     * at index 0. Two or more open showChecksDialog. A null or empty list opens the error dialog
     * and leaves the loader up.
     */
    private fun updateDialogRegularCheck(response: ChecksResponse?, position: Int, eventDate: String) {
        if (loader?.isShowing == true) {
            if(response?.list != null && response.list?.isNotEmpty() == true) {
                response.list?.also { checksList ->
                    if (checksList.size == 1) {
                        startChecksViewerActivity(mViewModel.getCheckList(checksList, eventDate), 0)
                        loader?.stopLoading()
                        loader?.dismiss()
                    } else if (checksList.size > 1) {
                        showChecksDialog(mViewModel.getCheckList(checksList, eventDate), mTransactions[position])
                        loader?.stopLoading()
                        loader?.dismiss()
                    }
                }
                // Clears the list on the response object after use. If the same object is handled
                // again while the loader is still showing, it takes the error branch.
                response.list = null
            } else showChecksErrorDialog(position)
        }
    }

    /**
     * The argument is not used. Every custody error shows the same screen-level error, and
     * ChecksInCustodyErrorDismiss handles its close.
     */
    private fun checksInCustodyError(item: String?) {
        showErrorOnCurrentScreen(completeClick = ChecksInCustodyErrorDismiss(this))
    }

    /**
     * Any comment dialog that is still showing is dismissed first, so only one is open. The new
     * one is filled with the current comment, and the edit field is limited to 25 characters.
     * CommentConfirmationListener gets the callback to run when the user proceeds.
     */
    fun showUpdateCommentDialog(item: ChequesPerDateListItem, function: () -> Unit) {
        if(mCommentDialog?.isShowing == true) mCommentDialog?.dismiss()
        mCommentDialog = EnterPhoneNumberDialog(this, lifecycle).apply {
            setTitle(StaticDataManager.getStaticText(if(item.partyComment != null) 5910 else 5911))
            setButtonViewText(StaticDataManager.getStaticText(16), StaticDataManager.getStaticText(59))
            setEditTextValue(item.partyComment)

            // Comment: up to 25 digits, Latin or Hebrew letters and spaces
            setEditTextFilter(arrayOf(FilterTypes.LengthFilter(25), FilterTypes.CustomRegexFilter(Regex("^[0-9a-zA-Z\u0590-\u05fe ]+$"))), CommentFilterErrorListener(this))
            // The title font is set after setTitle and applies to the text that was already set.
            changeTitleFontSize(22f, R.font.font_branotec_regular)
            onProceed = CommentConfirmationListener(function, this)
        }
    }

    /**
     * Tells the user that the checks for the transaction at position could not be shown. The
     * title's three placeholders get the reference, the NIS symbol with the formatted amount, and
     * the value date in dd.MM.yy. The positive button runs CallBankingCallCenterAction, while the
     * negative and close buttons use no-op actions.
     */
    internal fun showChecksErrorDialog(position: Int) {
        val alertDialog = createGenericDialog {
            cancelable = true
            isBgTransparent = false
            setShowSeparator(false)
            // The activity stays open after this error dialog is closed.
            isCloseActivityAfterError = false
            setIconResource(R.drawable.ic_info_icon)
            setTitle(StaticDataManager.getStaticText(1927).findAndReplace(mTransactions[position].referenceNumber.toString(),
                "${getString(R.string.nis_symbol)}${mTransactions[position].eventAmount.toString().formatNumbers()}", mTransactions[position].valueDate.toString().dateFormat("yyyyMMdd", "dd.MM.yy")))
            applyTitleFont(R.font.font_branotec_light)
            applyMessageBodyFont(R.font.font_branotec_light)
            applyTitleStyle(StyleType.BOLD)
            setMessage(StaticDataManager.getStaticText(1928))
            setPositiveBtnText(StaticDataManager.getStaticText(9))
            positiveClickListener(CallBankingCallCenterAction(this@ChecksTransactionsLobbyActivity))
            setNegativeBtnText(StaticDataManager.getStaticText(8))
            negativeClickListener(NoOpSecondaryAction)
            closeClickListener(NoOpPrimaryAction)
        }.create()
        alertDialog?.show()

    }

    /**
     * ChecksViewerIntentInitializer fills the intent with the checks and the starting position.
     * Because the request code is negative, startActivityForResult behaves like startActivity and
     * no result comes back to this activity.
     */
    fun startChecksViewerActivity(item: ArrayList<Check>, position: Int) {
        val intent = Intent(this, ChecksViewerActivity::class.java).also(ChecksViewerIntentInitializer(item, position))
        this.startActivityForResult(intent, -1, null)
    }


}
