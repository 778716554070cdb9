/*
 * Shows a mortgage screen whose data comes from the view model as a stream of states. Loading
 * starts on the first resume, and each state handler fills one part: the header, the leftover
 * amount, the mortgage card list or the messages section. Three responses arrive independently, so
 * flags record which have succeeded. Parts that need two responses are drawn by whichever of the
 * pair arrives second: the leftover amount needs mortgages and amounts, and the messages need
 * mortgages and status. Tapping a mortgage opens a shimmering info dialog, and from it a
 * previous-payments dialog, each filled by a later state. A refresh resets flags and views to
 * shimmering and loads again.
 */
package com.branotec.bl.features.worlds.mortgageWorld

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.common.dialogs.MortgageInfoDialog
import com.branotec.bl.features.common.dialogs.MortgagePreviousPayments
import com.branotec.bl.features.common.dialogs.ScrollableSectionsDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.mortgageWorld.adapter.MessagesAdapter
import com.branotec.bl.features.worlds.mortgageWorld.adapter.MortgagesAdapter
import com.branotec.bl.features.worlds.mortgageWorld.viewModel.MortgageWorldState
import com.branotec.bl.features.worlds.mortgageWorld.viewModel.MortgageWorldVM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.mortgageWorld.FullMortgageData
import com.branotec.bl.model.response.mortgageWorld.MortgagePayment
import com.branotec.bl.model.response.mortgageWorld.MortgageRouteData
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageAmountsResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgageStatusResponse
import com.branotec.bl.model.response.mortgageWorld.MortgageWorldMortgagesResponse
import com.branotec.bl.model.response.mortgageWorld.SubLoan
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.gone
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * Typed on MortgageWorldVM; mViewModel, mAllFeaturesSharedVM and the two observer disposables used
 * below come from the base class, not from this class.
 */
class MortgageWorldFragment : BaseWorldFragment<MortgageWorldVM>(MortgageWorldVM::class.java) {

    private var mMessagesList: RecyclerView? = null
    private var mMessagesAdapter: MessagesAdapter? = null
    private var mMessagesTitle: AppCompatTextView? = null
    private var mNestedScrollLayout: NestedScrollView? = null
    private var mMortgageInfoUpperTitle: AppCompatTextView? = null
    private var mMortgageInfoUpperTitleShimmer: ShimmerTextView? = null
    private var mMortgageInfoBottomTitle: AppCompatTextView? = null
    private var mMortgageInfoBottomTitleShimmer: ShimmerTextView? = null
    private var mMortgageInfoHelpButton: AppCompatImageButton? = null
    private var mMortgageAmount: AppCompatTextView? = null
    private var mMortgageAmountShimmer: ShimmerTextView? = null
    private var mUpperSectionGroup: Group? = null
    private var mMortgageInfoError: AppCompatTextView? = null
    private var mMortgageLeftoverAmount: AppCompatTextView? = null
    private var mMortgageLeftoverAmountShimmer: ShimmerTextView? = null
    private var mMessagesGroup: Group? = null
    private var mMortgagesTitleBackground: View? = null
    private var mMortgagesTitle: AppCompatTextView? = null
    private var mMortgagesList: RecyclerView? = null
    private var mMortgagesAdapter: MortgagesAdapter? = null
    private var mMortgagesError: AppCompatTextView? = null
    private var mMortgageCardShimmer: ConstraintLayout? = null
    private var mMortgageLastPaymentTitleShimmer: AppCompatTextView? = null
    private var mMortgageTotalLeftoverTitleShimmer: AppCompatTextView? = null
    private var mMortgageRouteEndDateTitleShimmer: AppCompatTextView? = null
    private var mMortgageCardRouteBalanceTitleShimmer: AppCompatTextView? = null
    private var mWrittenComShadowLayout: ShadowLayout? = null
    private var mWrittenComButton: BranotecButtonView? = null


    /**
     * Guards the initial load in onResume; cleanAllView sets it back to true so a recreated view
     * loads again.
     */
    private var isFirstTime = true
    /**
     * The three success flags are set by their success handlers and cleared together by
     * refreshWorld and cleanAllView; they decide when the paired sections may be drawn.
     */
    private var mortgagesSuccess: Boolean = false
    private var mortgageAmountsSuccess: Boolean = false
    private var mortgageStatusSuccess: Boolean = false
    /**
     * A new instance is assigned on every mortgage tap, and the info and error states always write
     * to the latest one.
     */
    private lateinit var mMortgageInfoDialog: MortgageInfoDialog
    /**
     * Holds only the help-button click subscriptions, separate from the base class disposables,
     * and is cleared in cleanAllView.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Assigned when the previous-payments button is pressed, before the request for its data is
     * sent.
     */
    private lateinit var mPreviousPaymentsDialog: MortgagePreviousPayments

    /**
     * Cached so that a response which arrives before the mortgages can still be drawn once they
     * succeed.
     */
    private var mMortgageAmountsResponse: MortgageWorldMortgageAmountsResponse? = null
    private var mStatusResponse: MortgageWorldMortgageStatusResponse? = null

    /**
     * Set in onAttach only when the host implements the interface; otherwise it stays null and is
     * passed as null to the deep link router.
     */
    private var mWorldNavigationListener: WorldNavigationListener? = null
    private var mContext: Context? = null

    override fun getLayout() = R.layout.fragment_mortgage_world

    /**
     * The same value is compared in the swipe-to-top handler in observe.
     */
    override fun getWorldTag() = 9

    /**
     * Routes each published state to one handler; any state not matched falls to the else branch
     * and is ignored.
     */
    override fun observe() {

        // The subscription is stored in a disposable owned by the base class, so its disposal is
        // handled there.
        mObserverCompositeDisposable.add(
            mViewModel.mPublisher.subscribe {
                when (it) {
                    is MortgageWorldState.MortgagesSuccess -> {
                        mortgagesSuccess(it.data)
                    }
                    is MortgageWorldState.MortgagesError -> {
                        mortgagesError()
                    }

                    is MortgageWorldState.MortgageAmountsSuccess -> {
                        mortgageAmountsSuccess(it.data)
                    }

                    is MortgageWorldState.MortgageAmountsError -> {
                        mortgageAmountsError()
                    }


                    is MortgageWorldState.MortgageAdditionalInfoSuccess -> {
                        displayMortgageInfoInDialog(
                            it.fullMortgageData,
                            it.banksList
                        )
                    }

                    is MortgageWorldState.MortgageAdditionalInfoError -> {
                        // Needs a mortgage to have been tapped first, because the lateinit dialog
                        // is only assigned in showMortgageInfoDialog.
                        mMortgageInfoDialog.showErrorState(it.mortgageDataResponse)
                    }

                    is MortgageWorldState.MortgagePaymentsDataSuccess -> {
                        // A null list is ignored, so the dialog keeps whatever it was showing.
                        it.list?.let { list ->
                            displayPreviousPaymentInsDialog(list)
                        }
                    }

                    is MortgageWorldState.MortgagePaymentsDataError -> {
                        // Like the info error above, this needs the previous-payments dialog to
                        // have been created by showPreviousPaymentsDialog first.
                        mPreviousPaymentsDialog.showErrorText()
                    }

                    is MortgageWorldState.MortgageStatusSuccess -> {
                        mortgageStatusSuccess(it.data)
                    }

                    is MortgageWorldState.MortgagesRefreshWorld -> {
                        refreshWorld()
                    }

                    is MortgageWorldState.GoToZeroPosition -> {
                        zeroPosition()
                    }
                    else -> {}
                }
            }
        )

        // Swipe-to-top events carry a world tag, and only the value this fragment returns from
        // getWorldTag scrolls it back to the top.
        mBaseCompositeDisposable.add(
            mAllFeaturesSharedVM.mInnerWorldSwipeToTopPublisher.subscribe {
                if (it == 9) {
                    zeroPosition()
                }
            })
    }

    /**
     * Builds a fresh dialog for the tapped position, shows it shimmering, and asks the view model
     * for full data; the answer comes back as an info success or error state.
     */
    private fun showMortgageInfoDialog(response: MortgageWorldMortgagesResponse?, pos: Int) {
        mMortgageInfoDialog = MortgageInfoDialog()
        val transaction = childFragmentManager.beginTransaction()
        // Any earlier dialog with the same tag is removed in the same transaction, so only one
        // info dialog is shown at a time.
        val prev: Fragment? =
            childFragmentManager.findFragmentByTag(MortgageInfoDialog::class.java.simpleName)
        if (prev != null) {
            transaction.remove(prev)
        }
        transaction.addToBackStack(null)
        mMortgageInfoDialog.addToLifeCycle(lifecycle)
        mMortgageInfoDialog.show(transaction, MortgageInfoDialog::class.java.simpleName)
        val dialog = mMortgageInfoDialog
        // Any click reported by the dialog through this listener dismisses it.
        dialog.setOnClickListener {
            dialog.dismiss()
        }

        // With a null response the titles are left unset and the dialog is only shown shimmering.
        response?.let {
            mMortgageInfoDialog.setTitle(StaticDataManager.getStaticText(3791))
            mMortgageInfoDialog.setBottomDialogTitle(
                StringBuilder().append(
                    it.data?.get(pos)?.interestTypeDescription
                ).append(", ").append(it.data?.get(pos)?.linkageTypeDescription).toString()
            )
        }

        mMortgageInfoDialog.shimmering(true)


        // The request is sent only when the item's serial id and its account, branch and bank
        // numbers are all present; otherwise no request is made.
        if (response?.data?.get(pos)?.mortgageLoanSerialId != null
            && response.data?.get(pos)?.accountNumber != null
            && response.data?.get(pos)?.branchNumber != null
            && response.data?.get(pos)?.bankNumber != null
        ) {
            mViewModel.getFullMortgageData(
                response, pos
            )
        }
    }


    /**
     * Fills the open info dialog with the full data and the bank list, then wires its
     * previous-payments button.
     */
    private fun displayMortgageInfoInDialog(
        data: FullMortgageData,
        response: BanksResponse
    ) {
        mMortgageInfoDialog.setData(data, response)
        // The dialog is created before the request on purpose, so the payments success or error
        // state finds mPreviousPaymentsDialog already assigned. The account, branch and bank
        // numbers come from the session, not from the selected mortgage.
        mMortgageInfoDialog.setOnPreviousPaymentsClicked {
            data.selectedMortgage?.mortgageLoanSerialId
                ?.let { showPreviousPaymentsDialog(it) }
            data.selectedMortgage?.mortgageLoanSerialId?.let {
                mViewModel.getPreviousPaymentsData(
                    it,
                    SessionManager.getInstance().accountNumber,
                    SessionManager.getInstance().branchNumber,
                    SessionManager.getInstance().bankNumber
                )
            }
        }
    }

    /**
     * Creates a new dialog on every call, bound to this fragment's lifecycle; requireContext
     * throws if the fragment is not attached.
     */
    fun showPreviousPaymentsDialog(s: String) {
        mPreviousPaymentsDialog = MortgagePreviousPayments(requireContext(), lifecycle)
        mPreviousPaymentsDialog.setMortgageLoanSerialId(s)
    }

    /**
     * Hands the received list to the most recently created previous-payments dialog.
     */
    private fun displayPreviousPaymentInsDialog(list: List<MortgagePayment?>) {
        mPreviousPaymentsDialog.setPaymentsData(list as List<MortgagePayment>)
    }

    /**
     * Both lists jump to their first item at once, while the outer scroll view animates to the
     * top.
     */
    private fun zeroPosition() {
        mMessagesList?.scrollToPosition(0)
        mMortgagesList?.scrollToPosition(0)
        mNestedScrollLayout?.smoothScrollTo(0, 0)
    }

    /**
     * Binds every view reference, then sets the static texts and listeners; the order matters
     * because setTexts and initListeners use the bound views.
     */
    override fun initView(view: View) {

        mNestedScrollLayout = view.findViewById(R.id.mortgage_world_nested_scroll_layout)

        mMortgageInfoUpperTitle = view.findViewById(R.id.mortgage_world_info_upper_title)
        mMortgageInfoUpperTitleShimmer =
            view.findViewById(R.id.mortgage_world_info_upper_title_shimmer)
        mMortgageInfoBottomTitle = view.findViewById(R.id.mortgage_world_info_bottom_title)
        mMortgageInfoBottomTitleShimmer =
            view.findViewById(R.id.mortgage_world_info_bottom_title_shimmer)
        mMortgageInfoHelpButton = view.findViewById(R.id.mortgage_world_info_help_button)
        mMortgageAmount = view.findViewById(R.id.mortgage_world_mortgage_amount)
        mMortgageAmountShimmer = view.findViewById(R.id.mortgage_world_mortgage_amount_shimmer)
        mUpperSectionGroup = view.findViewById(R.id.mortgage_world_upper_section_group)
        mMortgageInfoError = view.findViewById(R.id.mortgage_world_mortgage_info_error)
        mMortgageLeftoverAmount = view.findViewById(R.id.mortgage_world_mortgage_leftover_amount)
        mMortgageLeftoverAmountShimmer =
            view.findViewById(R.id.mortgage_world_mortgage_leftover_amount_shimmer)
        mMessagesTitle = view.findViewById(R.id.mortgage_world_messages_title)
        mMessagesList = view.findViewById(R.id.mortgage_world_messages_list)
        mMessagesGroup = view.findViewById(R.id.mortgage_world_messages_group)
        mMortgagesTitleBackground = view.findViewById(
            R.id.mortgage_world_mortgages_title_background
        )
        mMortgagesTitle = view.findViewById(R.id.mortgage_world_mortgages_title)
        mMortgagesList = view.findViewById(R.id.mortgage_world_mortgages_list)
        mMortgagesError = view.findViewById(R.id.mortgage_world_mortgages_error)
        mMortgageCardShimmer = view.findViewById(R.id.mortgage_world_mortgage_card_shimmer)
        mMortgageLastPaymentTitleShimmer =
            view.findViewById(R.id.mortgage_shimmer_card_last_payment_title)
        mMortgageTotalLeftoverTitleShimmer =
            view.findViewById(R.id.mortgage_shimmer_card_total_leftover_title)
        mMortgageRouteEndDateTitleShimmer =
            view.findViewById(R.id.mortgage_shimmer_card_route_end_date_title)
        mMortgageCardRouteBalanceTitleShimmer =
            view.findViewById(R.id.mortgage_shimmer_card_route_balance_title)
        mWrittenComShadowLayout = view.findViewById(R.id.mortgage_world_button_shadow)
        mWrittenComButton = view.findViewById(R.id.mortgage_world_button)


        // Posting defers the scroll until the view is laid out, so the screen starts at the top
        // once its content has been measured.
        mMortgageInfoUpperTitle?.post { mNestedScrollLayout?.scrollTo(0, 0) }



        setTexts()
        initListeners()
    }



    /**
     * When the action is disabled the button's wrapper is hidden, but the click handler is still
     * attached to the button inside it.
     */
    private fun initListeners() {
            if (!ActionTypeEnum.WRITTEN_COMMUNICATION.isEnabled)
                mWrittenComShadowLayout?.gone()
            mWrittenComButton?.onClick(lifecycle) {
                // The shared view model is fetched in the activity scope, so it is the same
                // instance other fragments of that activity get.
                DeeplinkRouter(requireActivity()).routingTo(
                    moveTo = "6008~50~119~0~0",
                    mWorldNavigationListener,
                    mAllFeaturesSharedVM = ViewModelProvider(requireActivity())[AllFeaturesSharedVM::class.java],
                    lifecycle = lifecycle,
                    fromDeepLink = false
                )
            }
    }

    /**
     * Every label comes from StaticDataManager by numeric id; both error views use the same id.
     */
    private fun setTexts() {
        mMortgageInfoError?.text = StaticDataManager.getStaticText(
            3808
        )
        mMessagesTitle?.text = StaticDataManager.getStaticText(
            3776
        )
        mMortgagesTitle?.text = StaticDataManager.getStaticText(
            3777
        )
        mMortgagesError?.text = StaticDataManager.getStaticText(
            3808
        )
        mMortgageLastPaymentTitleShimmer?.text = StaticDataManager.getStaticText(
            3757
        )
        mMortgageTotalLeftoverTitleShimmer?.text = StaticDataManager.getStaticText(
            3762
        )
        mMortgageRouteEndDateTitleShimmer?.text = StaticDataManager.getStaticText(
            3752
        )
        mMortgageCardRouteBalanceTitleShimmer?.text = StaticDataManager.getStaticText(
            3775
        )
        mWrittenComButton?.setText(StaticDataManager.getStaticText(
            3820
        ))
    }

    /**
     * Observes the bus with this fragment as lifecycle owner. The safe cast yields null both for
     * other event types and for content already handled, so only an unhandled mortgage refresh
     * event reaches the view model, with its refresh value.
     */
    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.MORTGAGEWORLDBUS
            .observe(this) { liveDataSingleEvent ->
                (liveDataSingleEvent.getContentIfNotHandled() as? Worlds.RefreshMortgageWorld)?.let {
                    mViewModel.refreshWorld(
                        it.refresh
                    )
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // Only the first resume after creation or after cleanAllView starts a load; later resumes
        // keep the data already shown.
        if (isFirstTime) {
            mViewModel.load()
            isFirstTime = false
        }

        with(WorldRefreshManager) {
            // The flag is cleared before scrolling, so a pending request to reset the position is
            // acted on only once.
            if (shouldRefreshMortgageWorld) {
                shouldRefreshMortgageWorld = false
                zeroPosition()
            }
        }
    }

    /**
     * Pairs with mortgagesSuccess, which draws the leftover amount itself when this response
     * arrived first.
     */
    private fun mortgageAmountsSuccess(mortgageAmountsResponse: MortgageWorldMortgageAmountsResponse) {
        mortgageAmountsSuccess = true
        mMortgageAmountsResponse = mortgageAmountsResponse
        // the leftover amount is shown only once the mortgages have loaded too
        if (mortgagesSuccess) setMortgageLeftover()
    }

    /**
     * Hides the leftover amount and stops its shimmer; mortgagesError also calls it, since without
     * mortgages no leftover is shown.
     */
    private fun mortgageAmountsError() {
        mMortgageLeftoverAmountShimmer?.invisible()
        mMortgageLeftoverAmountShimmer?.stopShimmering()
        mMortgageLeftoverAmount?.invisible()
    }

    /**
     * Shows the leftover text only when removalBalanceTotalAmt is greater than zero, with the
     * formatted amount inserted into the static text; zero or a negative value hides it. A null
     * amount leaves the visibility as it was, and the shimmer is stopped in every case.
     */
    private fun setMortgageLeftover() {
        mMortgageAmountsResponse?.let {
            val removalBalanceTotalAmt = it.removalBalanceTotalAmt
            if (removalBalanceTotalAmt != null) {
                if (removalBalanceTotalAmt.toDouble() > 0) {
                    mMortgageLeftoverAmount?.visible()
                    mMortgageLeftoverAmount?.text = StaticDataManager.getStaticText(
                        3751
                    ).findAndReplace(removalBalanceTotalAmt.formatCurrency())
                } else {
                    mMortgageLeftoverAmount?.invisible()
                }
            }
        }
        mMortgageLeftoverAmountShimmer?.invisible()
        mMortgageLeftoverAmountShimmer?.stopShimmering()
    }

    /**
     * Swaps the card shimmer for content, fills the header and the list, then draws any paired
     * section whose other response is already in.
     */
    private fun mortgagesSuccess(response: MortgageWorldMortgagesResponse) {
        mMortgageCardShimmer?.invisible()
        mUpperSectionGroup?.visible()
        mMortgagesList?.visible()
        mortgagesSuccess = true
        // A missing party id inserts an empty string into the header text.
        val partyID = response.partyId ?: ""
        mMortgageInfoUpperTitle?.text = StaticDataManager.getStaticText(
            3754
        ).findAndReplace(
            partyID
        )
        // Converts the date from year-month-day digits to day.month.two-digit-year; a null date
        // inserts an empty string.
        val validityDate = response.validityDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
        mMortgageInfoBottomTitle?.text = StaticDataManager.getStaticText(
            3750
        ).findAndReplace(
            validityDate
        )
        mMortgageAmount?.formatCurrency(response.revaluedBalance.toString(), 0.6f)
        // Joins the bottom title and the amount so a screen reader announces them together.
        mMortgageAmount?.contentDescription =
            StringBuilder().append(mMortgageInfoBottomTitle?.text).append(", ")
                .append(mMortgageAmount?.text).toString()


        // a message with code "14" carries the text for the help button
        response.messages?.let {
            // The loop does not stop at the first match; each message with that code calls
            // setHelpButton again.
            if (it.size > 0) {
                for (i in 0 until it.size) {
                    if (it[i].messageCode != null && it[i].messageCode == "14") {
                        setHelpButton(it[i].messageDescription ?: "")
                    }
                }
            }
        }

        // A new adapter is built on every success. Its first callback opens the info dialog for a
        // tapped position, and its second opens the route popup for a tapped route.
        mMortgagesAdapter = MortgagesAdapter(
            lifecycle,
            { pos ->
                showMortgageInfoDialog(
                    response,
                    pos
                )
            },
            { mortgageRouteData ->
                displayMortgageRoutePopup(
                    mortgageRouteData
                )
            }
        )
        // Null data leaves the new adapter without items.
        response.data?.let { mortgagesAdapter ->
            mMortgagesAdapter?.setItems(mortgagesAdapter)
        }
        // The list is configured and the loading state ended before the paired sections are drawn.
        confMortgagesList()
        stopLoading()
        if (mortgageAmountsSuccess) setMortgageLeftover()
        if (mortgageStatusSuccess) setMessagesSection()
    }

    /**
     * Ends loading in error mode, so the mortgages titles show while the list stays hidden, and
     * shows both error texts in place of the data.
     */
    private fun mortgagesError() {
        mortgageAmountsError()
        stopLoading(true)
        mMortgageCardShimmer?.invisible()
        mMortgageInfoError?.visible()
        mMortgagesError?.visible()
    }

    /**
     * Builds the route popup from the sub-loan data. One upper section holds the first bullet
     * list, and the bottom holds four sections built from upperSectionList2, upperSectionList3,
     * bottomSectionList1 and bottomSectionList2, in that order. Each bottom section reuses the
     * same three row labels.
     */
    private fun displayMortgageRoutePopup(data: MortgageRouteData) {
        val upperSectionsList = ArrayList<SectionData>()
        val bottomSectionList = ArrayList<SectionData>()
        val upperSectionList1 = ArrayList<BulletData>()
        val upperSectionList2 = ArrayList<BulletData>()
        val upperSectionList3 = ArrayList<BulletData>()
        val bottomSectionList1 = ArrayList<BulletData>()
        val bottomSectionList2 = ArrayList<BulletData>()
        val subLoanData: SubLoan = data.subLoanData

        upperSectionList1.add(
            BulletData(
                StaticDataManager.getStaticText(3780),
                subLoanData.subLoansPrincipalAmount?.formatCurrency()
            )
        )
        upperSectionList1.add(
            BulletData(
                StaticDataManager.getStaticText(3781),
                subLoanData.validityInterestRate,
                10.dpToPx()
            )
        )
        upperSectionList1.add(
            BulletData(
                StaticDataManager.getStaticText(3782),
                subLoanData.basicIndexValue?.formatNumbers()
            )
        )
        // The next exit date row is left out when the date is null, empty or "0"; for example "0"
        // produces no row.
        with(subLoanData.nextExitDate) {
            if (!(isNullOrEmpty() || subLoanData.nextExitDate.equals("0"))) {
                upperSectionList1.add(
                    BulletData(
                        StaticDataManager.getStaticText(3783),
                        subLoanData.nextExitDate
                            ?.parseToDate("yyyyMMdd")
                            ?.formatToPattern("dd.MM.yy")
                    )
                )
            }
        }
        // The single upper section has an empty title.
        upperSectionsList.add(SectionData("", upperSectionList1, 1))

        upperSectionList2.add(
            BulletData(
                StaticDataManager.getStaticText(3786),
                subLoanData.principalBalanceAmount?.formatCurrency()
            )
        )
        upperSectionList2.add(
            BulletData(
                StaticDataManager.getStaticText(3787),
                subLoanData.principalLinkageAmount?.formatCurrency()
            )
        )
        upperSectionList2.add(
            BulletData(
                StaticDataManager.getStaticText(3788),
                subLoanData.amountAndLinkageOfPrincipal?.formatCurrency()
            )
        )
        // Despite its name, upperSectionList2 goes into the bottom sections, as upperSectionList3
        // does below.
        bottomSectionList.add(
            SectionData(
                StaticDataManager.getStaticText(3785),
                upperSectionList2,
                1
            )
        )


        upperSectionList3.add(
            BulletData(
                StaticDataManager.getStaticText(3786),
                subLoanData.interestAmount?.formatCurrency()
            )
        )
        upperSectionList3.add(
            BulletData(
                StaticDataManager.getStaticText(3787),
                subLoanData.interestLinkageAmount?.formatCurrency()
            )
        )
        upperSectionList3.add(
            BulletData(
                StaticDataManager.getStaticText(3788),
                subLoanData.interestAndLinkageTotalAmount?.formatCurrency()
            )
        )
        bottomSectionList.add(
            SectionData(
                StaticDataManager.getStaticText(3789),
                upperSectionList3,
                1
            )
        )



        bottomSectionList1.add(
            BulletData(
                StaticDataManager.getStaticText(3786),
                subLoanData.deferredInterestAmount?.formatCurrency()
            )
        )
        bottomSectionList1.add(
            BulletData(
                StaticDataManager.getStaticText(3787),
                subLoanData.deferredInterestLinkageAmount?.formatCurrency()
            )
        )
        bottomSectionList1.add(
            BulletData(
                StaticDataManager.getStaticText(3788),
                subLoanData.amountAndLinkageOfInterestDeferred?.formatCurrency()
            )
        )
        bottomSectionList.add(
            SectionData(
                StaticDataManager.getStaticText(3790),
                bottomSectionList1,
                1
            )
        )


        bottomSectionList2.add(
            BulletData(
                StaticDataManager.getStaticText(3786),
                subLoanData.principalAndInterestAndInterestDeferredTotalAmount?.formatCurrency()
            )
        )
        bottomSectionList2.add(
            BulletData(
                StaticDataManager.getStaticText(3787),
                subLoanData.sumOfPrincipalAndCurrentLinkageAndDeferredLinkageAmount
                    ?.formatCurrency()
            )
        )
        bottomSectionList2.add(
            BulletData(
                StaticDataManager.getStaticText(3788),
                subLoanData.revaluedBalance?.formatCurrency()
            )
        )
        // This last section uses the same static id for its title as for its third row.
        bottomSectionList.add(
            SectionData(
                StaticDataManager.getStaticText(3788),
                bottomSectionList2,
                1
            )
        )

        // The popup title inserts the sub-loan serial id, or an empty string when it is null, and
        // the subtitle inserts the mortgage serial id.
        ScrollableSectionsDialog(
            requireContext(),
            lifecycle
        ).apply {
            setDialogTitle(
                StaticDataManager.getStaticText(
                    3778
                ).findAndReplace(
                    subLoanData.subLoansSerialId ?: ""
                )
            )
            setDialogSubTitle(
                StaticDataManager.getStaticText(
                    3779
                ).findAndReplace(
                    data.mortgageLoanSerialId
                )
            )
            setUpperSections(upperSectionsList, false)
            setBottomSectionsTitle(
                StaticDataManager.getStaticText(
                    3784
                )
            )
            setBottomSections(bottomSectionList, false)
            setCloseButton(
                StaticDataManager.getStaticText(
                    8
                )
            )
        }
    }

    /**
     * Sets the button's accessibility text, subscribes to its clicks, then makes it visible. Each
     * accepted click builds a new explanation dialog whose text is a static prefix followed by the
     * given description.
     */
    private fun setHelpButton(description: String) {
        mMortgageInfoHelpButton?.let {
            with(it) {
                contentDescription =
                    StaticDataManager.getStaticText(
                        3809
                    )
                mCompositeDisposable.add(
                    RxView.clicks(it)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                            ExplanationDialog(
                                context = requireContext(),
                                lifecycle
                            ).apply {
                                setDialogTitle(
                                    StaticDataManager.getStaticText(
                                        3809
                                    )
                                )
                                setDialogText(
                                    StaticDataManager.getStaticText(
                                        3810
                                    ) + description
                                )
                                setCloseButton(
                                    StaticDataManager.getStaticText(
                                        8
                                    )
                                )
                            }
                        }
                )
                visible()
            }
        }
    }

    /**
     * Pairs with mortgagesSuccess, which draws the messages itself when this response arrived
     * first.
     */
    private fun mortgageStatusSuccess(data: MortgageWorldMortgageStatusResponse) {
        mortgageStatusSuccess = true
        mStatusResponse = data
        if (mortgagesSuccess) setMessagesSection()
    }

    /**
     * Shows the group and builds a new adapter on each call; a null status list leaves the adapter
     * empty while the group is still shown.
     */
    private fun setMessagesSection() {
        mMessagesGroup?.visible()
        mMessagesAdapter = MessagesAdapter()
        mStatusResponse?.requestStatusDataList?.let {
            mMessagesAdapter?.setItems(it)
        }
        confMessagesList()
    }

    /**
     * LinearLayoutManager defaults to vertical orientation; a fresh manager and adapter are set on
     * every call.
     */
    private fun confMessagesList() {
        mMessagesList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = mMessagesAdapter
        }
    }

    private fun confMortgagesList() {
        mMortgagesList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = mMortgagesAdapter
        }
    }

    /**
     * Puts the screen back into its loading look before calling load. The flags are cleared first,
     * so each pair must succeed again before its section is drawn, even though the cached
     * responses are kept.
     */
    private fun refreshWorld() {
        mNestedScrollLayout?.scrollTo(0, 0)
        mortgagesSuccess = false
        mortgageAmountsSuccess = false
        mortgageStatusSuccess = false
        mMortgageInfoError?.invisible()
        mMortgagesError?.invisible()
        mUpperSectionGroup?.invisible()
        mMortgageLeftoverAmount?.invisible()
        mMessagesGroup?.gone()
        mMortgagesTitleBackground?.invisible()
        mMortgagesTitle?.invisible()
        mMortgagesList?.gone()
        mMortgageInfoUpperTitleShimmer?.visible()
        mMortgageInfoBottomTitleShimmer?.visible()
        mMortgageAmountShimmer?.visible()
        mMortgageLeftoverAmountShimmer?.visible()
        mMortgageInfoUpperTitleShimmer?.startShimmering()
        mMortgageInfoBottomTitleShimmer?.startShimmering()
        mMortgageAmountShimmer?.startShimmering()
        mMortgageLeftoverAmountShimmer?.startShimmering()
        mMortgageCardShimmer?.visible()
        mViewModel.load()
    }

    /**
     * Titles are shown in both cases, but the mortgages list is made visible only when error is
     * false; passing null keeps it hidden as well.
     */
    private fun stopLoading(error: Boolean? = false) {
        mMortgageInfoUpperTitleShimmer?.invisible()
        mMortgageInfoBottomTitleShimmer?.invisible()
        mMortgageAmountShimmer?.invisible()
        mMortgageInfoUpperTitleShimmer?.stopShimmering()
        mMortgageInfoBottomTitleShimmer?.stopShimmering()
        mMortgageAmountShimmer?.stopShimmering()
        mMortgagesTitleBackground?.visible()
        mMortgagesTitle?.visible()
        if (error == false) mMortgagesList?.visible()
    }

    /**
     * Drops view and adapter references, disposes the help-button subscriptions, and resets flags
     * and cached responses. isFirstTime is set to true so the next onResume loads from scratch.
     */
    override fun cleanAllView() {
        mMortgageInfoUpperTitle = null
        mMortgageInfoUpperTitleShimmer = null
        mMortgageInfoBottomTitle = null
        mMortgageInfoBottomTitleShimmer = null
        mMortgageInfoHelpButton = null
        mMortgageAmount = null
        mMortgageAmountShimmer = null
        mUpperSectionGroup = null
        mMortgageInfoError = null
        mMortgageLeftoverAmount = null
        mMortgageLeftoverAmountShimmer = null
        mMessagesTitle = null
        mMessagesList = null
        mMessagesAdapter = null
        mMessagesGroup = null
        mMortgagesTitleBackground = null
        mMortgagesTitle = null
        mMortgagesList = null
        mMortgagesAdapter = null
        mMortgagesError = null
        mMortgageCardShimmer = null
        mNestedScrollLayout = null
        mMortgageLastPaymentTitleShimmer = null
        mMortgageTotalLeftoverTitleShimmer = null
        mMortgageRouteEndDateTitleShimmer = null
        mMortgageCardRouteBalanceTitleShimmer = null
        mWrittenComShadowLayout = null
        mWrittenComButton = null
        mCompositeDisposable.clear()
        mortgagesSuccess = false
        mortgageAmountsSuccess = false
        mortgageStatusSuccess = false
        mMortgageAmountsResponse = null
        mStatusResponse = null
        isFirstTime = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Any host that does not implement the interface leaves the listener null.
        if (context is WorldNavigationListener) {
            mWorldNavigationListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mContext = null
    }
}
