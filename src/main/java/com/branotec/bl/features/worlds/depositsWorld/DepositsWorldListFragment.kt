/*
 * Shows the deposits world screen: a header with a combined balance and action buttons, and a list
 * of deposit, daily-interest, savings and status rows built from four view-model answers. The view
 * model pushes DepositsWorldState events through mPublisher. Each answer handler bumps
 * mStatus.requestsCounter and records success, error or emptiness, and handleResponse builds the
 * list only when the counter reaches 4. Until then the header and list show shimmer placeholders;
 * reload and onNicknameSuccess reset the counter and flags before asking the view model for a
 * fresh round. Row taps go through one click lambda that, by the row's stringType, opens a details
 * dialog or starts an addition, withdrawal, new-deposit or status activity with request code 8.
 */
package com.branotec.bl.features.worlds.depositsWorld

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.features.flows.openNewDeposit.NewDepositLobbyActivity
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.dialogs.AsteriskOperationsDialog
import com.branotec.bl.features.common.dialogs.DepositsWorldOperationsDialog
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.common.dialogs.GeneralEditTextDialog
import com.branotec.bl.features.flows.depositStatus.DepositStatusLobbyActivity
import com.branotec.bl.features.flows.depositWithdrawal.DepositWithdrawalFlowActivity
import com.branotec.bl.features.flows.depositWithdrawal.ExistsDepositAdditionActivity
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.features.flows.peri.PeriWithdrawalActivity
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.base.DepositSection
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.features.worlds.depositsWorld.adapters.DepositWorldAdapter
import com.branotec.bl.features.worlds.depositsWorld.viewmodel.DepositsSectionPosition
import com.branotec.bl.features.worlds.depositsWorld.viewmodel.DepositsWorldListVM
import com.branotec.bl.features.worlds.depositsWorld.viewmodel.DepositsWorldState
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.GeneralAsteriskListItem
import com.branotec.bl.model.request.peri.DepositSaveNickname
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem
import com.branotec.bl.model.response.depositsWorld.DepositsWorldGeneralResponse
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsCompositeTotal
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.bl.model.response.peri.PeriDataItem
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.LoadingDialog
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatForPercent
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DepositsWorldListFragment : BaseWorldFragment<DepositsWorldListVM>(DepositsWorldListVM::class.java) {
    /**
     * Marks a load round in flight. initView sets it once the adapter accepts the shimmer list,
     * and handleResponse clears it at the end of a round; reload does nothing while it is true, so
     * a second reload cannot restart a round that is still collecting answers.
     */
    private var mRequestTrigger = false
    private var mTitle: AppCompatTextView? = null
    private var mIcon: AppCompatImageButton? = null
    private var mError: AppCompatTextView? = null
    private var mAmount: AppCompatTextView? = null
    private var mShimmerAmount: ShimmerTextView? = null
    private var mRightButton: BranotecButtonView? = null
    private var mLeftButton: BranotecButtonView? = null
    private var mMultiButton: View? = null
    private var mMultiShadow: View? = null
    private var mAppBar: AppBarLayout? = null
    private var mCoordinatorLayout: CoordinatorLayout? = null
    /**
     * Answers cached between arrival and handleResponse, which reads them only after all four have
     * come in; refreshComposites and refreshSavings overwrite them later.
     */
    private var mCompositeResponse: DepositsWorldsCompositeTotal? = null
    private var mPeriResponse: DepositsWorldGeneralResponse? = null
    private var mSavingsResponse: DepositsWorldGeneralResponse? = null
    private var mExplanationDialog: ExplanationDialog? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAlertGeneralError: DialogWithLottieHeaderTitleAndContent? = null
    private var mAdapter: DepositWorldAdapter? = null
    /**
     * The rows handed to the adapter through setItems. Several steps replace the reference with a
     * new list instead of editing it, so always pass the current value to the adapter after
     * changing it.
     */
    private var mItemsList = ArrayList<ItemDepositWorld>()
    /**
     * Bookkeeping for one load round: requestsCounter counts answers, the success flags are null
     * until answered, the empty flags tell "no data" apart from a failure, and
     * depositStatusLinkVisible decides the status row and the longer info text.
     */
    private var mStatus = DepositWorldStatus()
    /**
     * Index where the savings rows begin, set to the list size right after the deposit rows are
     * added. reloadSavings and refreshSavings work from it, and -1 stops reloadSavings from
     * touching the list.
     */
    private var mSavingsPosition: Int = 0
    private var mCenterError: AppCompatTextView? = null
    private var dialogFrag: AsteriskOperationsDialog? = null
    private var mType: String? = null

    /**
     * Section start indices returned by the view model's fillItems; scrollToSection reads them to
     * jump to the section the shared view model asks for.
     */
    private var mDepositsSectionPosition = DepositsSectionPosition()
    private val loader: LoadingDialog? by lazy { context?.let { LoadingDialog(it) {} } }
    /**
     * Row index of the last status action; -1 means none. onChancelDepositsFail checks it before
     * use, and onDepositStatusSuccessRefresh resets it to -1 afterwards.
     */
    private var mLastIndexClicked: Int = -1
    /**
     * Lets onResume start the first load only once per view; cleanAllView sets it back to true so
     * a new view loads again.
     */
    private var isFirstTime = true

    /**
     * Same value that observe compares against the inner-world swipe-to-top publisher.
     */
    override fun getWorldTag() = 4

    override fun getLayout() = R.layout.fragment_deposit_world

    override fun initView(v: View) {
        mTitle = v.findViewById(R.id.deposits_world_composite_title)
        mIcon = v.findViewById(R.id.deposit_world_question_mark)
        mError = v.findViewById(R.id.deposits_world_composite_error)
        mAmount = v.findViewById(R.id.deposits_world_composite_amount)
        mShimmerAmount = v.findViewById(R.id.deposits_world_composite_amount_shimmer)
        mRightButton = v.findViewById(R.id.deposits_world_right_button)
        mLeftButton = v.findViewById(R.id.deposits_world_left_button)
        mMultiShadow = v.findViewById(R.id.deposits_world_left_button_shadow)
        mMultiButton = v.findViewById(R.id.deposits_world_left_multi)
        mAppBar = v.findViewById(R.id.deposits_world_upp_bar)
        mCoordinatorLayout = v.findViewById(R.id.deposit_coordinator)
        // Starts a new round for this view: counter at 0, success flags null (not answered) and
        // empty flags false, matching the reset in reload and onNicknameSuccess.
        mStatus.requestsCounter = 0
        mStatus.compositeSuccess = null
        mStatus.periSuccess = null
        mStatus.savingsSuccess = null
        mStatus.periEmpty = false
        mStatus.savingsEmpty = false

        // Single click handler for every row, chosen by stringType, then by flow. For example, a
        // "dailyInterestDeposit" row with LEFT_CLICK goes to periDepositClick, while
        // "accountSavingDeposit" and "related_item" rows open the savings dialog whatever the
        // flow. A "depositStatus" row reacts only to INFO_CLICK, and an unknown type does nothing.
        val o = { item: ItemDepositWorld, _: Int, flow: ClickFlow ->
            when (item.stringType) {
                "israeliCurrencyDeposit" -> when (flow) {
                    ClickFlow.LEFT_CLICK -> depositAdditionClick(item)
                    ClickFlow.RIGHT_CLICK -> depositWithDrawlClick(item)
                    ClickFlow.ITEM_CLICK -> fillPeriDialog(item, "israeliCurrencyDeposit")
                    else -> {}
                }
                "dailyInterestDeposit" -> when (flow) {
                    ClickFlow.LEFT_CLICK -> periDepositClick(item)
                    ClickFlow.RIGHT_CLICK -> periWithDrawlClick(item)
                    ClickFlow.ITEM_CLICK -> fillPeriDialog(item, "dailyInterestDeposit")
                    else -> {}
                }
                "accountSavingDeposit" -> fillSavingsDialog(item, "accountSavingDeposit")
                "depositStatus" -> when (flow) {
                    ClickFlow.INFO_CLICK -> openStatusLobby()
                    else -> {}
                }
                "related_item" -> fillSavingsDialog(item, "related_item")
                else -> {}
            }
        }
        mAdapter = DepositWorldAdapter(lifecycle, o)
        // Puts the header into its loading state (shimmer amount, button texts and click wiring)
        // before any answer arrives.
        fillComposite(null, isLoading = true, withError = false)

        mItemsList.clear()
        mItemsList = ArrayList()
        // Fills the list with placeholder rows from the view model; handleResponse later drops
        // every row whose isShimmering is set.
        mItemsList = mViewModel.fillShimmering(mItemsList)


        mCenterError = v.findViewById(R.id.deposits_world_center_error)
        mRecyclerView = v.findViewById(R.id.deposits_list)
        mAdapter?.setItems(mItemsList)?.also { mRequestTrigger = true }
        // Rows animate in over 100 ms and move over 670 ms; changeDuration 0 makes
        // notifyItemChanged redraw a row with no change animation.
        val defaultAnimator = DefaultItemAnimator()
        defaultAnimator.run {
            addDuration = 100
            moveDuration = 670
            changeDuration = 0
        }
        mRecyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.itemAnimator = defaultAnimator
        // The multi-action button appears only when this Android key is on. Otherwise the button
        // is gone, but its shadow stays in the layout shrunk to 1 px wide, and requestLayout
        // applies the new width.
        if(StaticDataManager.getAndroidKey("isDepositMultiActionEnabled")){
            mMultiShadow?.visible()
            mMultiButton?.visible()
        } else {
            mMultiButton?.gone()
            mMultiShadow?.layoutParams?.width = 1
            mMultiShadow?.requestLayout()
        }
        zeroPosition()
    }

    /**
     * Builds the label and value rows for a deposit or daily-interest row and shows them in an
     * AsteriskOperationsDialog. It dismisses a dialog that is still showing and replaces
     * dialogFrag, so only the newest dialog is kept. Nothing is shown when the row has no data.
     */
    private fun fillPeriDialog(item: ItemDepositWorld, type: String) {
        if (dialogFrag?.dialog?.isShowing == true)
            dialogFrag?.dismiss()
        dialogFrag = AsteriskOperationsDialog()

        val listItems = ArrayList<GeneralAsteriskListItem>()
        item.data?.apply {
            val amount = getString(R.string.nis_symbol) + principalAmount?.formatNumbers()
            revaluedTotalAmount?.let {
                // The revalued total gets its own row only when objectiveAmount is blank or zero;
                // with a nonzero objective and total, the amounts go to setAmounts further down
                // instead. For example, objective "0" and total 5000 gives a row; objective
                // "20000" gives none.
                if (objectiveAmount.isNullOrBlank().not() && objectiveAmount?.toFloat() != 0F){

                } else {
                    listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(7111), getString(R.string.nis_symbol) + it.formatNumbers()))
                }

            }
            if (lienDescription != null) {
                listItems.add(GeneralAsteriskListItem(getString(R.string.lien_name), lienDescription))
            }
            listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2264), amount))
            // Standing order row only for "israeliCurrencyDeposit", only when metadata doesn't
            // hide it and only when an amount is present.
            if (type == "israeliCurrencyDeposit" && item.metaData?.standingOrderAmount?.hidden != true && standingOrderAmount != null){
                listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(7460), getString(R.string.nis_symbol) + standingOrderAmount?.formatNumbers()))
            }
            // Dates arrive as year-month-day digits and are reformatted to
            // day.month.two-digit-year; a missing payment date shows as an empty value.
            listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2257), paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))
            // Deposits show their end exit date only when present, and other types always show a
            // fixed static text under the same label.
            if (type == "israeliCurrencyDeposit") {
                endExitDate?.let {
                    listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2271), it.dateFormat("yyyyMMdd", "dd.MM.yy")))
                }
            } else {
                listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2271), StaticDataManager.getStaticText(3062)))
            }

            listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2265), agreementOpeningDate?.dateFormat("yyyyMMdd", "dd.MM.yy")))
            // An objective date of "0" counts as no date, the same as null.
            if (objectiveDate != null && objectiveDate != "0") {
                listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2267), objectiveDate?.dateFormat("yyyyMMdd", "dd.MM.yy")))
            }
            if (type == "israeliCurrencyDeposit") {
                // Renewal count shown only when positive, so a deposit never renewed has no such
                // row.
                if (renewalCounter > 0){
                    listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(6918), renewalCounter.toString()))
                }
                // Metadata hides a row only when hidden is exactly true; missing metadata or a
                // null flag shows the row.
                if (item.metaData?.interestTypeDescription?.hidden != true){
                    listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2347), interestTypeDescription ?: ""))
                }
            }
            if (item.metaData?.interestBaseDescription?.hidden != true){
                interestBaseDescription?.let {
                    listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(7455), it))
                }
            }
            if (item.metaData?.variableInterestDescription?.hidden != true) {
                // The label joins static text 2268 and interestTypeDescription with a space.
                listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2268) + " " + interestTypeDescription, variableInterestDescription ?: ""))
            }
            // Interest rates are formatted by formatForPercent and then given a "%" suffix.
            listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2277), nominalInterest?.formatForPercent() + "%"))
            listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2276), adjustedInterest?.formatForPercent() + "%"))
            listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2269), interestCreditingMethodDescription ?: ""))
            // Time-to-next-event row only when the period isn't "0" and a time unit is present;
            // both go into the two-value string resource.
            if(periodUntilNextEvent != "0" && timeUnitDescription != null) {
                listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2272), getString(R.string.general_first_var_second_var, periodUntilNextEvent, timeUnitDescription ?: "")))
            }
            listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(2270), depositSerialId ?: ""))
            // Daily-interest dialogs end with a separator followed by one row that has only a
            // label.
            if (type == "dailyInterestDeposit") {
                listItems.add(GeneralAsteriskListItem(isSeparator = true))
                listItems.add(GeneralAsteriskListItem(StaticDataManager.getStaticText(3063)))
            }
            // Static text 2251 with the short product name put in by findAndReplace, empty when
            // the name is missing.
            val listTitle = StaticDataManager.getStaticText(2251).findAndReplace(shortProductName ?: "")
            dialogFrag?.also { f ->
                val ft = childFragmentManager.beginTransaction()
                val fragment = childFragmentManager.findFragmentByTag(AsteriskOperationsDialog::class.java.simpleName)
                if (fragment != null) {
                    ft.remove(fragment)
                }
                ft.addToBackStack(null)
                // The dialog is tied both to this fragment's lifecycle and to its own lifecycle.
                f.addToLifeCycle(lifecycle)
                f.show(ft, AsteriskOperationsDialog::class.java.simpleName)
                f.addToLifeCycle(f.lifecycle)
                f.setTitle( StaticDataManager.getStaticText(if (type == "israeliCurrencyDeposit") 2283 else 2262))
                revaluedTotalAmount?.let { f.setDialogAmount(it) }
                productFreeText?.let { f.setBottomDialogTitle(it) }
                // The nickname (productFreeText) is the bottom title, empty when there is none; a
                // null or empty nickname also hides the bottom title view below.
                f.setBottomDialogTitle(productFreeText ?: "")
                // With the nickname key on, a pencil subtitle appears whose text differs by
                // whether a nickname exists; tapping it opens openNicknamePopup.
                if (StaticDataManager.getAndroidKey("isDepositAndDailySavingNicknameEnabled")){
                    if (productFreeText.isNullOrEmpty()){
                        f.setSubtitleWithImage(StaticDataManager.getStaticText(3058), R.drawable.ic_pencil_icon, true)
                    } else {
                        f.setSubtitleWithImage(StaticDataManager.getStaticText(6916), R.drawable.ic_pencil_icon, true)
                    }
                }
                if (productFreeText.isNullOrEmpty()) {
                    dialogFrag?.setBottomTitleViewVisibility(View.GONE)
                }
                f.setDialogListItems(listItems)
                when(type){
                    "israeliCurrencyDeposit" -> {
                        // Adding to this deposit needs the addition indication to be exactly 1 and
                        // the Android key to be on; otherwise the first button opens a new deposit
                        // instead.
                        val isAddToExistDepositEnable = (additionEnablingIndication != null && additionEnablingIndication == 1 &&
                                StaticDataManager.getAndroidKey("isAddToExistDepositEnabled"))
                        val rightButtonText = StaticDataManager.getStaticText(if (isAddToExistDepositEnable) 6051 else 2466)
                        // With withdrawal allowed (indication 1) the dialog has two buttons: add
                        // or new deposit, and withdraw. Without it, there is one button, and the
                        // second listener only dismisses.
                        if (withdrawalEnablingIndication != null && withdrawalEnablingIndication == 1) {
                            f.confDialogButtonStrings(rightButtonText, StaticDataManager.getStaticText(2260))
                            f.setOnBottomClickListener({
                                if (isAddToExistDepositEnable){
                                    depositAdditionClick(item)
                                } else {
                                    newDepositClick(type)
                                }
                                // Each action button removes the dialog from its own lifecycle's
                                // observers once it starts its flow.
                                f.lifecycle.removeObserver(f)
                            }, {
                                depositWithDrawlClick(item)
                                f.lifecycle.removeObserver(f)
                            })
                        } else {
                            f.confDialogButtonStrings(rightButtonText)
                            f.setOnBottomClickListener({
                                if (isAddToExistDepositEnable){
                                    depositAdditionClick(item)
                                } else {
                                    newDepositClick(type)
                                }
                                f.lifecycle.removeObserver(f)
                            }, {
                                f.dismiss()
                            })
                        }
                    } else -> {
                    // Daily-interest buttons depend on the indications. Addition 1 and withdrawal
                    // 1 give deposit and withdraw; addition not 1 with withdrawal 1 gives new
                    // deposit and withdraw; any other mix gives only new deposit, with an empty
                    // second listener.
                    if (additionEnablingIndication != null && additionEnablingIndication == 1 && withdrawalEnablingIndication != null && withdrawalEnablingIndication == 1) {
                        f.confDialogButtonStrings(StaticDataManager.getStaticText(7112), StaticDataManager.getStaticText(2259))
                        f.setOnBottomClickListener({
                            periDepositClick(item)
                            f.lifecycle.removeObserver(f)
                        }, {
                            periWithDrawlClick(item)
                            f.lifecycle.removeObserver(f)
                        })
                    } else if (withdrawalEnablingIndication != null && withdrawalEnablingIndication == 1){
                        f.confDialogButtonStrings(StaticDataManager.getStaticText(2468), StaticDataManager.getStaticText(2259))
                        f.setOnBottomClickListener({
                            newDepositClick(type)
                            f.lifecycle.removeObserver(f)
                        }, {
                           periWithDrawlClick(item)
                            f.lifecycle.removeObserver(f)
                        })
                    } else {
                        f.confDialogButtonStrings(StaticDataManager.getStaticText(2468))
                        f.setOnBottomClickListener({
                            newDepositClick(type)
                            f.lifecycle.removeObserver(f)
                        }, {})
                    }
                }
                }

                // Target progress is shown only when both the revalued total and the objective are
                // nonzero, the reverse of the rule for the separate total row.
                if (revaluedTotalAmount != null && revaluedTotalAmount.toFloat() != 0F &&
                    !objectiveAmount.isNullOrBlank() && objectiveAmount.toFloat() != 0F) {
                    f.setAmounts(
                        revaluedTotalAmount,
                        objectiveAmount,
                        productPurposeCode,
                        hebrewPurposeDescription
                    )
                }
                f.setOnSubtitleWitheImageClickListener {
                    openNicknamePopup(item, type )
                }
                f.setListTitle(listTitle)
            }
        }
    }

    /**
     * Builds the label and value rows for a savings or related-savings row and shows them in a
     * DepositsWorldOperationsDialog with one button, static text 8. Both listeners dismiss it, and
     * the first also removes it from its lifecycle's observers. Nothing is shown when the row has
     * no data.
     */
    private fun fillSavingsDialog(item: ItemDepositWorld, type: String) {
        val dialog = DepositsWorldOperationsDialog()
        item.data?.apply {
            val listItem = ArrayList<Pair<String, String>>()
            val amount = getString(R.string.nis_symbol) + principalAmount?.formatNumbers()
            val withdrawal = getString(R.string.nis_symbol) + withdrawalAmount?.formatNumbers()
            // Same rule as the deposit dialog: the revalued balance gets its own row only when
            // there is no nonzero objective amount.
            revaluedBalance?.let {
                if (objectiveAmount.isNullOrBlank().not() && objectiveAmount?.toFloat() != 0F){

                } else {
                    listItem.add(Pair(StaticDataManager.getStaticText(7461), getString(R.string.nis_symbol) + it.formatNumbers()))
                }
            }
            // The withdrawal row appears only when a withdrawal amount is present.
            withdrawalAmount?.let {
                listItem.add(Pair(StaticDataManager.getStaticText(7456), getString(R.string.nis_symbol) + it.formatNumbers()))
            }
            listItem.add(Pair(StaticDataManager.getStaticText(2264), amount))
            listItem.add(Pair(StaticDataManager.getStaticText(2257), paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))

            // The next exit date row appears only when that date is present.
            nextExitDate?.let {
                listItem.add(Pair(StaticDataManager.getStaticText(2271), nextExitDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))
            }
            listItem.add(Pair(StaticDataManager.getStaticText(2265), agreementOpeningDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))

            if (objectiveDate != null && objectiveDate != "0"){
                listItem.add(Pair(StaticDataManager.getStaticText(2267), objectiveDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))
            }

            listItem.add(Pair(StaticDataManager.getStaticText(2277), statedAnnualInterestRate?.formatForPercent() + "%"))
            listItem.add(Pair(StaticDataManager.getStaticText(2276), adjustedInterest?.formatForPercent() + "%"))
            linkageTypeDescription?.let {
                listItem.add(Pair(StaticDataManager.getStaticText(7457), it))
            }
            // The saving period is joined with the months string through the two-value string
            // resource.
            listItem.add(Pair(StaticDataManager.getStaticText(2279), getString(R.string.general_first_var_second_var, savingPeriod, getString(R.string.months))))
            listItem.add(Pair(StaticDataManager.getStaticText(2274), depositingMethodDescription ?: ""))
            listItem.add(Pair(StaticDataManager.getStaticText(7458), interestPaymentMethodDescription ?: ""))
            listItem.add(Pair(StaticDataManager.getStaticText(2270), eventNumber ?: ""))

            val listTitle = shortSavingDepositName


            // Title for "related_item" rows: static text 2282 followed by the row's related
            // account.
            val relatedSavingsTitle = getString(R.string.general_first_var_second_var, StaticDataManager.getStaticText(2282), item.relatedAccount)
            dialog.also { f ->
                val ft = childFragmentManager.beginTransaction()
                // As in fillPeriDialog, a dialog already held under the class-name tag is removed
                // in the same transaction that shows this one.
                val fragment = childFragmentManager.findFragmentByTag(DepositsWorldOperationsDialog::class.java.simpleName)
                if (fragment != null) {
                    ft.remove(fragment)
                }
                ft.addToBackStack(null)
                f.addToLifeCycle(lifecycle)
                f.show(ft, DepositsWorldOperationsDialog::class.java.simpleName)
                f.addToLifeCycle(f.lifecycle)
                f.setTitle(if (type == "related_item") relatedSavingsTitle else StaticDataManager.getStaticText(2273))
                f.setBottomDialogTitle(productFreeText ?: "")
                if (productFreeText.isNullOrEmpty()) {
                    f.setBottomTitleViewVisibility(View.GONE)
                }
                revaluedBalance?.let { f.setDialogAmount(it) }
                productFreeText?.let { f.setBottomDialogTitle(it) }
                f.setDialogListItems(listItem)
                f.confDialogButtonStrings(StaticDataManager.getStaticText(8))
                f.setOnBottomClickListener({
                    f.lifecycle.removeObserver(f)
                    dialog.dismiss()
                }, {
                    dialog.dismiss()
                })
                // Target progress is shown only when both the balance and the objective are
                // nonzero; the last argument true is passed only from this savings dialog.
                if (revaluedBalance != null && revaluedBalance.toFloat() != 0F &&
                    !objectiveAmount.isNullOrBlank() && objectiveAmount.toFloat() != 0F) {
                    f.setAmounts(revaluedBalance, objectiveAmount, productPurposeCode, hebrewPurposeDescription, true )
                }
                f.setListTitle(listTitle ?: "")
            }
        }
    }

    /**
     * Only RefreshDepositWorld events reach the view model, with their refresh value; any other
     * content, including a null one, is ignored.
     */
    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.DEPOSITWORLDBUS.observe(this){
            it.getContentIfNotHandled().let { data -> when(data){
                is Worlds.RefreshDepositWorld -> {
                    mViewModel.refreshWorld(data.refresh)
                }
                else -> {}
            } }
        }
    }

    /**
     * Sends each view-model state to its handler. Answer states feed the round counter, Reload
     * states bring back placeholders, and Refresh states rebuild only the header or the savings
     * part. The subscription goes into mObserverCompositeDisposable; the swipe-to-top one goes
     * into mBaseCompositeDisposable.
     */
    override fun observe() {
        mObserverCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is DepositsWorldState.GetPeriSuccess -> onPeriSuccess(it.success)
                is DepositsWorldState.GetPeriError -> onPeriError()
                is DepositsWorldState.GetSavingsSuccess -> onSavingsSuccess(it.success)
                is DepositsWorldState.GetSavingsError -> onSavingsError()
                is DepositsWorldState.GetCompositeSuccess -> onCompositeSuccess(it.success)
                is DepositsWorldState.GetCompositeError -> onCompositeError(it.error)
                is DepositsWorldState.GetCompositeEmpty -> onCompositeEmpty()
                is DepositsWorldState.GetSavingsEmpty -> onSavingsEmpty()
                is DepositsWorldState.GetPeriEmpty -> onPeriEmpty()
                is DepositsWorldState.ReloadWorld -> reload()
                is DepositsWorldState.ReloadComposite -> reloadComposite()
                is DepositsWorldState.RefreshSavings -> refreshSavings(it.success, it.emptyState)
                is DepositsWorldState.RefreshComposite -> refreshComposites(it.success)
                is DepositsWorldState.ReloadSavings -> reloadSavings()
                is DepositsWorldState.CheckForScroll -> checkAllBalancesScroll()
                is DepositsWorldState.GetDepositsStatueSuccess -> onDepositStatusSuccess(it.success)
                is DepositsWorldState.GetDepositsStatueFail -> onDepositStatusError()
                is DepositsWorldState.GetDepositsStatueSuccessRefresh -> onDepositStatusSuccessRefresh(it.success)
                is DepositsWorldState.ChancelDepositsFail -> onChancelDepositsFail()
                is DepositsWorldState.GoToZeroPosition -> zeroPosition()
                is DepositsWorldState.GetNicknameSuccess -> onNicknameSuccess()
            }
        })
        mBaseCompositeDisposable.add(mAllFeaturesSharedVM.mInnerWorldSwipeToTopPublisher.subscribe {
            // 4 is this world's tag from getWorldTag, so only swipes aimed at this world scroll it
            // back to the top.
            if (it == 4) {
                zeroPosition()
            }
        })
    }

    /**
     * Turns the clicked row back into a depositStatus row and redraws it before showing the
     * general error. It indexes with mLastIndexClicked and skips the row when none is selected.
     */
    private fun onChancelDepositsFail() {
        if (mLastIndexClicked >= 0) {
            mAdapter?.mItems?.get(mLastIndexClicked)?.stringType = "depositStatus"
            mAdapter?.notifyItemChanged(mLastIndexClicked)
        }
        onGeneralError()
    }

    /**
     * Builds a new error dialog on each call; both its left button and its close control dismiss
     * it.
     */
    private fun onGeneralError() {
        mAlertGeneralError = DialogWithLottieHeaderTitleAndContent(requireContext(), unnamed.GenericDialogLoginListener()).apply {
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(StaticDataManager.getStaticText(50))
            setContentText(StaticDataManager.getStaticText(51))
            buttonConfig(StaticDataManager.getStaticText(8))
            leftButtonClickListener {
                mDialog?.dismiss()
            }
            closeClickListener {
                mDialog?.dismiss()
            }
        }
        mAlertGeneralError?.create()?.show()
    }

    /**
     * Resets the link flag, then sets it at the first order whose cancellation code is null or not
     * 9 and stops there. For example, codes [9, 9] leave it false, and [9, null] make it true. A
     * null or empty list leaves it false.
     */
    private fun shouldStatusLinkBeVisible(success: DepositsWorldsStatus?) {
        mStatus.depositStatusLinkVisible = false
        if (success?.depositsOrderStatusData?.isNullOrEmpty() == true){

        } else {
            success?.depositsOrderStatusData?.let { list ->
                for (item in list){
                    if (item.cancellationStatusCode == null || item.cancellationStatusCode != 9){ // display link only if one of them is with different code
                        mStatus.depositStatusLinkVisible = true
                        return
                    }
                }
            }
        }
    }

    /**
     * An empty answer counts toward the four answers. Success is set false, but periEmpty keeps
     * handleResponse from treating it as a failure.
     */
    private fun onPeriEmpty() {
        mStatus.requestsCounter++
        mStatus.periEmpty = true
        mStatus.periSuccess = false
        handleResponse()
    }

    private fun onSavingsEmpty() {
        mStatus.requestsCounter++
        mStatus.savingsEmpty = true
        mStatus.savingsSuccess = false
        handleResponse()
    }

    /**
     * An empty header answer counts as answered and shows the same header error as a failed one.
     */
    private fun onCompositeEmpty() {
        mStatus.requestsCounter++
        mStatus.compositeSuccess = false
        handleResponse()
    }



    /**
     * The first resume starts the load unless the view model was already loaded through the
     * replace-account path. Later resumes refresh only when the shared view model asks to scroll
     * this world, and they clear that replace-account flag.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstTime && !mViewModel.isLoadedFromReplaceAccount) {
            mViewModel.load()
            isFirstTime = false
            zeroPosition()
        } else if (mAllFeaturesSharedVM?.shouldScrollDepositWorld == true) {
            mViewModel.isLoadedFromReplaceAccount = false
            mViewModel.refreshWorld()
        }
    }

    /**
     * Each answer handler stores its result, counts the answer and calls handleResponse, which
     * builds the list only on the fourth answer, whatever the order of arrival.
     */
    private fun onCompositeSuccess(success: DepositsWorldsCompositeTotal?) {
        mCompositeResponse = success
        mStatus.compositeSuccess = true
        mStatus.requestsCounter++
        handleResponse()
    }

    private fun onPeriSuccess(success: DepositsWorldGeneralResponse?) {
        mPeriResponse = success
        mStatus.requestsCounter++
        mStatus.periSuccess = true
        handleResponse()
    }

    private fun onSavingsSuccess(success: DepositsWorldGeneralResponse?) {
        mSavingsResponse = success
        mStatus.requestsCounter++
        mStatus.savingsSuccess = true
        handleResponse()
    }

    /**
     * The error itself isn't used; a failed header answer only counts and sets compositeSuccess
     * false.
     */
    private fun onCompositeError(error: BranotecException?) {
        mStatus.requestsCounter++
        mStatus.compositeSuccess = false
        handleResponse()
    }

    private fun onPeriError() {
        mStatus.requestsCounter++
        mStatus.periSuccess = false
        handleResponse()
    }

    private fun onSavingsError() {
        mStatus.requestsCounter++
        mStatus.savingsSuccess = false
        handleResponse()
    }

    /**
     * A failed status answer hides the status row and uses the short info text.
     */
    private fun onDepositStatusError() {
        mStatus.requestsCounter++
        mStatus.depositStatusLinkVisible = false
        handleResponse()
    }

    private fun onDepositStatusSuccess(success: DepositsWorldsStatus?) {
        mStatus.requestsCounter++
        shouldStatusLinkBeVisible(success)
        handleResponse()
    }

    /**
     * Finds the status entry whose reference number matches the selected row, puts it on that row
     * and sets the row back to "depositStatus". The row is redrawn even with no match, and the
     * selection is then cleared to -1.
     */
    private fun onDepositStatusSuccessRefresh(success: DepositsWorldsStatus?) {
        success?.depositsOrderStatusData?.forEach {
            if (mAdapter?.mItems?.get(mLastIndexClicked)?.depositsOrderStatusData?.referenceNumber?.equals(it?.referenceNumber) == true){
                mAdapter?.mItems?.get(mLastIndexClicked)?.depositsOrderStatusData = it
                mAdapter?.mItems?.get(mLastIndexClicked)?.stringType = "depositStatus"
            }
        }
        mAdapter?.notifyItemChanged(mLastIndexClicked)
        mLastIndexClicked = -1

    }

    /**
     * Scrolls the list to its first row and expands the app bar with animation.
     */
    private fun zeroPosition() {
        mRecyclerView?.scrollToPosition(0)
        mAppBar?.setExpanded(true, true)
    }

    /**
     * Builds the whole screen once per round. Calls before the fourth answer do nothing. It drops
     * the placeholders, fills the header, may put the status row first, then adds deposit and
     * savings rows or error cells for each section.
     */
    private fun handleResponse() {
        // all four requests (composite, peri, savings, status) have answered
        if (mStatus.requestsCounter == 4) {
            loader?.dismiss()
            mCenterError?.gone()
            mRecyclerView?.visible()
            val newListItem = ArrayList<ItemDepositWorld>()
            // Keeps only rows that aren't placeholders; a list of nothing but placeholders becomes
            // empty.
            if (mItemsList.size > 0) {
                for (i in mItemsList){
                    if (!i.isShimmering) {
                        newListItem.add(i)
                    }
                }
            }
            mItemsList = newListItem
            // Only an explicit false shows the header error; true, or a null answer with no error,
            // takes the normal path, where a missing amount shows neither amount nor error.
            if (mStatus.compositeSuccess == false){
                fillComposite(null, isLoading = false, withError = true)
            } else {
                fillComposite(mCompositeResponse, isLoading = false, withError = false)
            }
            // The status row at index 0 needs both the status link from the status answer and the
            // Android key.
            if (mStatus.depositStatusLinkVisible){
                if (StaticDataManager.getAndroidKey("isDepositStatusIndicationEnabled")) {
                    val static = StaticDataManager
                    ItemDepositWorld(
                        0,
                        stringType = "depositStatus",
                        title = static.getStaticText(2320),
                        subTitle = static.getStaticText(2308),
                        withdrawDepositText = static.getStaticText(2309)
                    ).also { mItemsList.add(0, it) }
                }
            }
            // A section counts as failed only when it isn't successful and wasn't empty. For
            // example, peri empty gives periSuccess false with periEmpty true, which is not a
            // failure.
            val isDepositError =
                mStatus.periSuccess == false && !mStatus.periEmpty
            val isSavingsError =
                mStatus.savingsSuccess == false && !mStatus.savingsEmpty
            // Both sections failed and no status row: the centre error replaces the list. Both
            // failed with a status row: error cells are added so the status row stays visible.
            if (isDepositError && isSavingsError && !mStatus.depositStatusLinkVisible) {
                mCenterError?.visible()
                mRecyclerView?.invisible()
                mSavingsPosition = 0
            } else if (isDepositError && isSavingsError) {
                mViewModel.fillDepositsError(mItemsList)
                mViewModel.fillSavingsError(mItemsList)
            } else if (isDepositError) {
                mViewModel.fillDepositsError(mItemsList)
                // Savings rows start after the deposit error cells, so the position is taken
                // before fillItems adds the savings rows.
                mSavingsPosition = mItemsList.size
                val (first, second) = mViewModel.fillItems(mSavingsResponse, mItemsList, mDepositsSectionPosition)
                mItemsList = first
                mDepositsSectionPosition = second
            } else if (isSavingsError) {
                // Deposits first, then the savings position, then the savings error cells, so a
                // later savings refresh replaces rows from that index.
                val (first, second) = mViewModel.fillItems(mPeriResponse, mItemsList, mDepositsSectionPosition)
                mItemsList = first
                mDepositsSectionPosition = second
                mSavingsPosition = mItemsList.size
                mViewModel.fillSavingsError(mItemsList)
            } else {
                val (first, second) = mViewModel.fillItems(mPeriResponse, mItemsList, mDepositsSectionPosition)
                mItemsList = first
                mDepositsSectionPosition = second
                mSavingsPosition = mItemsList.size

                val (first1, second1) = mViewModel.fillItems(mSavingsResponse, mItemsList, mDepositsSectionPosition)
                mItemsList = first1
                mDepositsSectionPosition = second1
            }
            // Scrolls to a requested section only once the adapter has accepted the new list.
            mAdapter?.setItems(mItemsList)?.also {
                scrollToSection()
            }
            if (mCenterError?.visibility == View.VISIBLE) {
                mCenterError?.text = StaticDataManager.getStaticText(41)
            }
            // Ends the round so a later reload can run again.
            mRequestTrigger = false
            checkAllBalancesScroll()
        }
    }

    /**
     * Used when the shared view model asks for a section: collapses the app bar without animation,
     * re-sets the rows and scrolls.
     */
    private fun checkAllBalancesScroll() {
        if (mAllFeaturesSharedVM.shouldScrollDepositWorld) {
            mAppBar?.setExpanded(false, false)
            mAdapter?.setItems(mItemsList)?.also {
                scrollToSection()
            }
        }
    }

    /**
     * Maps the requested section to its start index, or 0 for anything else. It scrolls that row
     * to the top only when the index is inside the list, then clears the request so it happens
     * once. For example, index 5 with 8 rows scrolls; with 3 rows the request stays for a later
     * call.
     */
    private fun scrollToSection() {
        if (mAllFeaturesSharedVM.shouldScrollDepositWorld) {
            val scrollTo = mAllFeaturesSharedVM.scrollToDepositSection
            val index = when (scrollTo) {
                DepositSection.DEPOSIT_SECTION -> mDepositsSectionPosition.depositSectionPos
                DepositSection.PERI_SECTION -> mDepositsSectionPosition.periSectionPos
                DepositSection.SAVINGS_SECTION -> mDepositsSectionPosition.savingsSectionPos
                DepositSection.RELATED_SAVINGS_SECTION -> mDepositsSectionPosition.relatedSavingsSectionPos
                else -> 0
            }
            if (mAdapter?.mItems != null && mItemsList.size > index) {
                mAppBar?.setExpanded(false, false)
                (mRecyclerView?.layoutManager as? LinearLayoutManager)?.let {
                    it.scrollToPositionWithOffset(index, 0)
                }
                mAllFeaturesSharedVM.scrollToDepositSection = null
                mAllFeaturesSharedVM.shouldScrollDepositWorld = false
            }
        }
    }

    /**
     * Drives the header. Loading wires the buttons, shows the shimmer amount and hides amount and
     * error. Otherwise the shimmer stops, and either the error text (static 41) or the formatted
     * balance is shown.
     */
    private fun fillComposite(composite: DepositsWorldsCompositeTotal?, isLoading: Boolean, withError: Boolean) {
        if (isLoading) {
            mTitle?.text = StaticDataManager.getStaticText(2266)
            mRightButton?.setText(StaticDataManager.getStaticText(2468))
            mRightButton?.onClick(lifecycle) { compositeClickFlow(ClickFlow.RIGHT_CLICK) }
            mLeftButton?.setText(StaticDataManager.getStaticText(2466))
            mLeftButton?.onClick(lifecycle) { compositeClickFlow(ClickFlow.LEFT_CLICK) }
            mMultiButton?.setOnClickListener { showBottomSheet(70) }
            mIcon?.apply {
                contentDescription = getString(R.string.accessibility_deposit_question_mark)
                // throttleFirst lets through only the first tap within Constants.BUTTON_DURATION
                // milliseconds, so a quick double tap opens one dialog.
                mBaseCompositeDisposable.add(
                    RxView.clicks(this).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                        .subscribe {
                            compositeClickFlow(ClickFlow.INFO_CLICK)
                        }
                )
            }
            mAmount?.invisible()
            mError?.gone()
            mShimmerAmount?.startShimmering()
            mShimmerAmount?.visible()
            val arr = arrayListOf(mRightButton, mLeftButton)
            for (button in arr) {
                button?.apply {
                    // Runs after layout, when the line count is known: a label that wraps past one
                    // line drops to 11.5 sp, otherwise it stays at 13 sp.
                    post {
                        if (getLineCount() > 1) {
                            this@apply.setTextSize(11.5F)
                        } else {
                            this@apply.setTextSize(13F)
                        }

                    }
                }
            }
        } else {
            mShimmerAmount?.stopShimmering()
            mShimmerAmount?.gone()
            if (withError) {
                mError?.text = StaticDataManager.getStaticText(41)
                mError?.visible()
                mAmount?.gone()
            } else {
                // The amount is shown only for a non-empty balance string, drawn with the currency
                // symbol through formatToSmallSymbol.
                if (composite?.revaluatedDepositBalanceAmount?.isNotEmpty() == true) {
                    mAmount?.formatToSmallSymbol(
                        getString(R.string.nis_symbol),
                        composite.revaluatedDepositBalanceAmount,
                        0.6F
                    )
                    // The spoken description is the header title followed by the shown amount
                    // text.
                    mAmount?.contentDescription =
                        StaticDataManager.getStaticText(2266) + ' ' + (mAmount?.text ?: "") + ' '
                    mAmount?.visible()
                    mError?.gone()
                }
            }
        }
    }

    /**
     * Header actions. Right opens PeriDepositActivity with no item data unless its onScreen flag
     * is set, left opens the new-deposit lobby, and info opens the explanation dialog. Any other
     * flow does nothing.
     */
    private fun compositeClickFlow(flow: ClickFlow) {
        when (flow) {
            ClickFlow.RIGHT_CLICK -> {
                // Without a host activity the right button does nothing.
                val activity = activity ?: return
                if (!PeriDepositActivity.onScreen){
                    val intent = PeriDepositActivity.getIntent(requireContext(), null, null, false)
                    intent.putExtra("placement", "saving_page")
                    activity.startActivityForResult(intent, 8)
                }
            }
            ClickFlow.LEFT_CLICK -> {
                newDepositClick( "israeliCurrencyDeposit")
            }
            ClickFlow.INFO_CLICK -> {
                val dialog = ExplanationDialog(requireContext(), lifecycle)
                mExplanationDialog = dialog
                dialog.setCloseButton(StaticDataManager.getStaticText(8))
                // The info dialog adds the status paragraph only when the status row could be
                // shown, using the same two conditions as handleResponse.
                if (mStatus.depositStatusLinkVisible && StaticDataManager.getAndroidKey("isDepositStatusIndicationEnabled") ) {
                    dialog.setDialogTexts(
                        StaticDataManager.getStaticText(29),
                        withStatusText()
                    )
                } else {
                    dialog.setDialogTexts(
                        StaticDataManager.getStaticText(29),
                        StaticDataManager.getStaticText(2280)
                    )
                }
            }
            else -> {

            }
        }
    }

    /**
     * Status title wrapped in asterisks on its own line, then its explanation, a blank line and
     * the general explanation text.
     */
    private fun withStatusText(): String {
        return "*${StaticDataManager.getStaticText(2320)}*\n" +
                "${StaticDataManager.getStaticText(6052)}\n\n"+
                StaticDataManager.getStaticText(2280)
    }

    /**
     * Copies the serial id, short name and revalued total into a PeriDataItem for the
     * daily-interest deposit screen; a row without data starts nothing.
     */
    private fun periDepositClick(item: ItemDepositWorld) {
        item.data?.let {
            val dataItem = PeriDataItem().apply {
                depositSerialId = it.depositSerialId
                shortProductName = it.shortProductName
                revaluedTotalAmount = it.revaluedTotalAmount
            }
            activity?.apply {
                val intent =
                    PeriDepositActivity.getIntent(requireContext(), dataItem, null)
                intent.putExtra("placement", "saving_page")
                startActivityForResult(intent, 8)
            }
            activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * Same three fields as periDepositClick, passed to the daily-interest withdrawal screen.
     */
    private fun periWithDrawlClick(item: ItemDepositWorld) {
        item.data?.let {
            val dataItem = PeriDataItem().apply {
                depositSerialId = it.depositSerialId
                shortProductName = it.shortProductName
                revaluedTotalAmount = it.revaluedTotalAmount
            }
            activity?.apply {
                val intent =
                    PeriWithdrawalActivity.getIntent(requireContext(), dataItem)
                intent.putExtra("placement", "saving_page")
                startActivityForResult(intent, 8)
            }
            activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

    }

    /**
     * The withdrawal flow gets the full converted item under the "depositsDataItem" extra.
     */
    private fun depositWithDrawlClick(item: ItemDepositWorld) {
        activity?.apply {
            val intent = Intent(this, DepositWithdrawalFlowActivity::class.java)
            intent.putExtra("depositsDataItem", depositDataItem(item))
            intent.putExtra("placement", "saving_page")
            startActivityForResult(intent, 8)
        }
    }

    /**
     * Unlike the other launchers it uses requireActivity, which throws IllegalStateException when
     * the fragment isn't attached to an activity.
     */
    internal fun depositAdditionClick(item: ItemDepositWorld) {
        val dataItem = depositDataItem(item)

        requireActivity().apply {
            startActivityForResult(
                ExistsDepositAdditionActivity.getIntent(requireActivity(), dataItem, null), 8
            )
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

    }

    /** The row's deposit as the addition and withdrawal flows take it. */
    private fun depositDataItem(item: ItemDepositWorld): DepositDataItem {
        // A row without data yields an empty DepositDataItem. interestTypeHidden comes from the
        // row metadata, not from the data.
        val dataItem = DepositDataItem()
        item.data?.apply data@{
            dataItem.apply {
                shortProductName = this@data.shortProductName
                withdrawalEnablingIndication = this@data.withdrawalEnablingIndication
                revaluedTotalAmount = this@data.revaluedTotalAmount
                adjustedInterest = this@data.adjustedInterest
                principalAmount = this@data.principalAmount
                endExitDate = this@data.endExitDate
                interestTypeCode = this@data.interestTypeCode
                depositSerialId = this@data.depositSerialId
                objectiveAmount = this@data.objectiveAmount
                paymentDate = this@data.paymentDate
                productFreeText = this@data.productFreeText
                hebrewPurposeDescription = this@data.hebrewPurposeDescription
                productPurposeCode = this@data.productPurposeCode
                shortSavingDepositName = this@data.shortSavingDepositName
                agreementOpeningDate = this@data.agreementOpeningDate
                objectiveDate = this@data.objectiveDate
                periodUntilNextEvent = this@data.periodUntilNextEvent
                timeUnitDescription = this@data.timeUnitDescription
                interestTypeDescription = this@data.interestTypeDescription
                interestCreditingMethodDescription = this@data.interestCreditingMethodDescription
                variableInterestDescription = this@data.variableInterestDescription
                interestTypeHidden = item.metaData?.interestTypeDescription?.hidden
                additionEnablingIndication = this@data.additionEnablingIndication
            }
        }
        return dataItem
    }

    /**
     * Only "israeliCurrencyDeposit" opens the new-deposit lobby; any other type, such as
     * "dailyInterestDeposit", opens PeriDepositActivity.
     */
    internal fun newDepositClick(type: String) {
         val intent = if (type == "israeliCurrencyDeposit") {
            Intent(context, NewDepositLobbyActivity::class.java)
        } else {
            Intent(context, PeriDepositActivity::class.java)
        }
        intent.putExtra("placement", "saving_page")
        activity?.startActivityForResult(intent, 8)
    }

    /**
     * Starts a full new round unless one is already in flight: resets mStatus as initView does,
     * shows placeholders in the header and list, scrolls to the top and asks the view model for
     * all answers again.
     */
    private fun reload() {
        if (!mRequestTrigger) {
            mRequestTrigger = true
            mAppBar?.setExpanded(true, true)
            mItemsList.clear()
            mStatus.requestsCounter = 0
            mStatus.compositeSuccess = null
            mStatus.periSuccess = null
            mStatus.savingsSuccess = null
            mStatus.periEmpty = false
            mStatus.savingsEmpty = false
            fillComposite(null, isLoading = true, withError = false)
            mItemsList = mViewModel.fillShimmering(mItemsList)
            mAdapter?.setItems(mItemsList)
            mRecyclerView?.scrollToPosition(0)
            mViewModel.initWorld()
        }
    }

    /**
     * Brings back the header placeholder without touching the counter; refreshComposites later
     * fills it in.
     */
    private fun reloadComposite() {
        mAppBar?.setExpanded(true, true)
        fillComposite(null, isLoading = true, withError = false)
    }

    /**
     * Refreshes only the header. It never increments requestsCounter, and it acts only while the
     * counter is exactly 4. At any other count it just stores the response and flag for the next
     * handleResponse.
     */
    private fun refreshComposites(success: DepositsWorldsCompositeTotal?) {
        mCompositeResponse = success
        mStatus.compositeSuccess = success != null
        if (mStatus.requestsCounter == 4) {
            mCenterError?.gone()
            mRecyclerView?.visible()
            if (mStatus.compositeSuccess == false){
                fillComposite(null, isLoading = false, withError = true)
            } else {
                fillComposite(mCompositeResponse, isLoading = false, withError = false)
            }

            val isDepositError =
                mStatus.periSuccess == false && !mStatus.periEmpty
            val isSavingsError =
                mStatus.savingsSuccess == false && !mStatus.savingsEmpty
            // Same nothing-to-show rule as refreshSavings: for example, deposits failed with
            // savings empty shows the centre error, but only when the header itself succeeded.
            if (((isDepositError && isSavingsError)||
                        (isDepositError && mStatus.savingsEmpty) ||
                        (isSavingsError && mStatus.periEmpty)) ||
                        (mStatus.periEmpty && mStatus.savingsEmpty)) {
                    if (mStatus.compositeSuccess == true) {
                        mCenterError?.visible()
                        mRecyclerView?.invisible()
                    }
                }
            mAdapter?.setItems(mItemsList)
            if (mCenterError?.visibility == View.VISIBLE) {
                mCenterError?.text = StaticDataManager.getStaticText(41)
            }
        }
    }

    /**
     * Turns the savings part back into placeholders from mSavingsPosition. The view model returns
     * the new list and position, and a null position becomes -1, which stops later calls.
     */
    private fun reloadSavings() {
        mAppBar?.setExpanded(true, true)
        if (mSavingsPosition != -1) {
            val (first, second) = mViewModel.fillSavingsShimmering(mItemsList, mSavingsPosition)
            mItemsList = first
            mSavingsPosition = second ?: -1
            mAdapter?.setItems(mItemsList)
        }
    }

    /**
     * Replaces only the savings part after a full round: removes the savings rows from
     * mSavingsPosition, then adds error cells or new rows. Before the round is complete it only
     * stores the answer and flags for handleResponse.
     */
    private fun refreshSavings(success: DepositsWorldGeneralResponse?, empty: Boolean) {
        mSavingsResponse = success
        mStatus.savingsSuccess = success != null
        mStatus.savingsEmpty = empty
        if (mStatus.requestsCounter == 4) {
            mItemsList = mViewModel.removeSavingsCells(mItemsList, mSavingsPosition)
            mSavingsPosition = mItemsList.size
            mCenterError?.gone()
            mRecyclerView?.visible()
            val isDepositError =
                mStatus.periSuccess == false && !mStatus.periEmpty
            val isSavingsError =
                mStatus.savingsSuccess == false && !mStatus.savingsEmpty
            // The centre error is shown when neither section has rows to show. For example, peri
            // empty with savings failed, or both empty. It appears only when the header succeeded;
            // otherwise the list stays visible.
            if (((isDepositError && isSavingsError)||
                        (isDepositError && mStatus.savingsEmpty) ||
                        (isSavingsError && mStatus.periEmpty)) ||
                        (mStatus.periEmpty && mStatus.savingsEmpty)
            ) {
                if (mStatus.compositeSuccess == true) {
                    mCenterError?.visible()
                    mRecyclerView?.invisible()
                }
            } else if (mStatus.savingsSuccess == false && !mStatus.savingsEmpty) {
                mViewModel.fillSavingsError(mItemsList)
            } else {
                val (first, second) = mViewModel.fillItems(mSavingsResponse, mItemsList, mDepositsSectionPosition)
                mItemsList = first
                mDepositsSectionPosition = second
            }
            mAdapter?.setItems(mItemsList)
            if (mCenterError?.visibility == View.VISIBLE) {
                mCenterError?.text = StaticDataManager.getStaticText(41)
            }
        }
    }

    /**
     * Releases everything tied to this view: observers come off the lifecycle, the adapter and
     * buttons are cleared and all view and answer references are nulled. isFirstTime and the
     * replace-account flag are reset so the next view loads again on resume.
     */
    override fun cleanAllView() {

        mViewModel.didServerCallSideMenuLogic = false
        UserDataManager.isFromSideMenu = false
        lifecycle.apply {
            mAdapter?.let { removeObserver(it) }
            mRightButton?.let { removeObserver(it) }
            mLeftButton?.let { removeObserver(it) }
            mExplanationDialog?.let { removeObserver(it) }
        }
        mItemsList.clear()
        mAdapter?.onActivityDestroy()
        mAdapter = null
        mRightButton?.clear()
        mLeftButton?.clear()
        mExplanationDialog?.clear()
        mExplanationDialog = null
        mPeriResponse = null
        mSavingsResponse = null
        mCompositeResponse = null
        mRecyclerView?.adapter = null
        mRecyclerView = null
        mPeriResponse = null
        mSavingsResponse = null
        mCompositeResponse = null
        mCenterError = null
        mTitle = null
        mIcon = null
        mError = null
        mAmount = null
        mShimmerAmount = null
        mRightButton = null
        mLeftButton = null
        mAppBar = null
        mCoordinatorLayout = null
        isFirstTime = true
        mViewModel.isLoadedFromReplaceAccount = false
    }

    private fun openStatusLobby(){
        val intent = Intent(context, DepositStatusLobbyActivity::class.java)
        intent.putExtra("placement", "saving_page")
        activity?.startActivityForResult(intent, 8)
    }

    /**
     * Asks for a deposit nickname. Title and prefilled text depend on whether a nickname exists
     * and on the type; a "related_item" or savings row uses the third title.
     */
    private fun openNicknamePopup(item: ItemDepositWorld, type: String){
        mType = type
        val dialog = GeneralEditTextDialog(requireActivity(), lifecycle)
        if (item.data?.productFreeText.isNullOrEmpty()){
            when(type){
                "israeliCurrencyDeposit" -> {
                    dialog.setTitle(StaticDataManager.getStaticText(6914))
                }
                "dailyInterestDeposit" -> {
                    dialog.setTitle(StaticDataManager.getStaticText(3060))
                }
                else -> {
                    dialog.setTitle(StaticDataManager.getStaticText(7451))
                }
            }
            dialog.setEditText(StaticDataManager.getStaticText(7454))
        } else {
            when(type){
                "israeliCurrencyDeposit" -> {
                    dialog.setTitle(StaticDataManager.getStaticText(6915))
                }
                "dailyInterestDeposit" -> {
                    dialog.setTitle(StaticDataManager.getStaticText(7105))
                }
                else -> {
                    dialog.setTitle(StaticDataManager.getStaticText(7452))
                }
            }
            dialog.setEditText(StaticDataManager.getStaticText(7454), item.data?.productFreeText ?: "")
        }
        dialog.setRightButtonsListener(StaticDataManager.getStaticText(59)) {
            dialog.hideKeyboardAndDismissDialog()
        }
        // Saving shows the loader and waits 800 ms on the main thread. It then closes the edit
        // dialog and the details dialog and sends the nickname with the row's account type, serial
        // id and purpose code; a missing purpose code is sent as "0" and a missing party id as "".
        dialog.setLeftButtonsListener(StaticDataManager.getStaticText(16)) {
            loader?.show()
            mBaseCompositeDisposable.add(
                Single.just("")
                    .delay(
                        800L,
                        TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread()
                    ).subscribe { _ ->
                        dialog.hideKeyboardAndDismissDialog()
                        dialogFrag?.dismiss()
                        mViewModel.saveNickname(
                            DepositSaveNickname(
                                item.data?.detailedAccountTypeCode,
                                "0",
                                "0",
                                productFreeText = dialog.getNicknameText(),
                                item.data?.depositSerialId,
                                item.data?.productPurposeCode ?: "0"
                            ), item.data?.partyTextId ?: ""
                        )
                    }
            )
        }
    }

    /**
     * After a saved nickname, the round state is reset and all answers are requested again, so the
     * renamed row comes back through handleResponse. No placeholders are shown and mRequestTrigger
     * isn't checked.
     */
    private fun onNicknameSuccess() {
        mItemsList.clear()
        mStatus.requestsCounter = 0
        mStatus.compositeSuccess = null
        mStatus.periSuccess = null
        mStatus.savingsSuccess = null
        mStatus.periEmpty = false
        mStatus.savingsEmpty = false
        mViewModel.initWorld()
    }

}
