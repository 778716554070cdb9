/*
 * Shows the user's debit authorizations as a list loaded through ChargeMyAccountLobbyVM, with
 * shimmer placeholders visible until the view model reports a list, an empty result or an error.
 * observe routes each state to a UI method. A row can open a details dialog that asynchronously
 * receives purpose text, a PDF and a one-year charge history, or it can start the update or cancel
 * flow. The bottom button and the empty state start creation flows. The menu flag, held both as an
 * intent extra and as a field, decides whether the first load opens the creation flow
 * automatically and whether cancelling that flow closes the lobby. onActivityResult reloads the
 * data after a successful flow.
 */
package com.branotec.bl.features.flows.chargeMyAccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.ExpendedEmptyView
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.GeneralScrollListDialog
import com.branotec.bl.features.common.dialogs.base.DebitAuthorizationDetailsDialog
import com.branotec.bl.features.flows.chargeMyAccount.adapter.ChargeMyAccountLobbyAdapter
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.CancelDebitPermissionFlowActivity
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.ChargeMyAccountUpdateFlowActivity
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountLobbyVM
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountState
import com.branotec.bl.features.flows.directDebit.DirectDebitFlowActivity
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.DebitAuthorizationInitResponse
import com.branotec.bl.model.response.chargeMyAccount.DebitAuthorizationsItem
import com.branotec.bl.model.response.chargeMyAccount.PreviousChargesResponse
import com.branotec.utils.animations.AnimUtils
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.getCalendar
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.extenssion.getYYYYyearFromYYYYMMDDFormat
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.pxToDp
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.gone
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.Calendar

class DebitAuthorizationLobby : BaseVMActivity<ChargeMyAccountLobbyVM>() {

    companion object {
        private const val CHARGE_MY_ACCOUNT_CLICKED_FORM_THE_MENU: String =
            "charge_my_account_clicked_form_the_menu"
        private const val CHARGE_MY_ACCOUNT_UPDATE_BUNDLE = "charge_my_account_update_bundle"
        /**
         * Flows started with this code trigger a reload on RESULT_OK; on RESULT_CANCELED they
         * either reveal the list or close the lobby, depending on the menu flag.
         */
        private const val REQUEST_CODE = 18
        /**
         * Used only for the direct-debit flow launched from the empty state, and any OK or cancel
         * result from it finishes the lobby.
         */
        private const val REQUEST_CODE_TWO = 19

        /**
         * A null flag is stored as a null extra, so getBooleanExtra later falls back to its
         * default and reads it as false.
         */
        fun getIntent(context: Context, isChargeMyAccountButtonFromMenu: Boolean?): Intent {
            val intent = Intent(context, DebitAuthorizationLobby::class.java)
            intent.putExtra(
                CHARGE_MY_ACCOUNT_CLICKED_FORM_THE_MENU,
                isChargeMyAccountButtonFromMenu
            )
            return intent
        }
    }

    /**
     * Holds the most recently opened details dialog so that a later SuccessGetDebitsPurposeText
     * can fill it and stop its shimmer.
     */
    private var infoDialog: DebitAuthorizationDetailsDialog? = null
    /**
     * Created in shimmering state before the request is sent, then filled in place by whichever
     * previous-charges state arrives.
     */
    private var previousChargesDialog: GeneralScrollListDialog? = null
    /**
     * When true, cancelling a REQUEST_CODE flow finishes the activity instead of showing the list.
     */
    private var isChargeMyAccountButtonFromMenu = false
    override fun getViewModelClass(): Class<ChargeMyAccountLobbyVM> {
        return ChargeMyAccountLobbyVM::class.java
    }

    override fun getLayout() = R.layout.activity_debit_authorization_lobby

    /**
     * Set when a details dialog opens and reused in the PDF subtitle and in the previous-charges
     * dialog subtitle.
     */
    private var mInstitutionName: String? = ""
    private var mInstitutionCode: String? = ""
    private lateinit var mToolbar: ToolbarView
    private lateinit var mEmptyState: ExpendedEmptyView
    private lateinit var mNewDebitButton: BottomBarView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mErrorTitle: AppCompatTextView
    private lateinit var mDebitList: RecyclerView
    private lateinit var mAdapter: ChargeMyAccountLobbyAdapter

    private lateinit var mCardShimmering: View
    private lateinit var mTitleShimmering: ShimmerTextView
    private lateinit var mLineShimmering: View
    private lateinit var mSubtitleShimmering: ShimmerTextView
    private lateinit var mAmountShimmering: ShimmerTextView

    private lateinit var mButtonConfig: BottomConfig

    /**
     * Binds views, reads the menu flag, and shows the title and new-debit button. It ends by
     * building the adapter and starting the shimmer, so the screen shows placeholders until the
     * first view model state arrives.
     */
    override fun initView() {
        mToolbar = findViewById(R.id.debit_authorization_toolbar)
        mEmptyState = findViewById(R.id.debit_authorization_empty_state)
        mNewDebitButton = findViewById(R.id.debit_authorization_new_permission_button)
        mTitle = findViewById(R.id.debit_authorization_title)
        mErrorTitle = findViewById(R.id.debit_authorization_error_message)
        mDebitList = findViewById(R.id.debit_authorization_list)
        mCardShimmering = findViewById(R.id.debit_authorization_card_shimmering)
        mTitleShimmering = findViewById(R.id.debit_authorization_title_shimmering)
        mLineShimmering = findViewById(R.id.debit_authorization_line_shimmering)
        mSubtitleShimmering = findViewById(R.id.debit_authorization_subtitle_shimmering)
        mAmountShimmering = findViewById(R.id.debit_authorization_amount_shimmering)

        // Read once here and kept until a flow returns RESULT_OK, even after initLobby clears the extra.
        isChargeMyAccountButtonFromMenu =
            intent.getBooleanExtra(CHARGE_MY_ACCOUNT_CLICKED_FORM_THE_MENU, false)
        mNewDebitButton.visible()
        mTitle.visible()
        mTitle.text = StaticDataManager.getStaticText(2504)
        mToolbar.applyConfig(
            ToolbarConfig(
                mTitle = StaticDataManager.getStaticText(2504),
                mSubtitle = UserDataManager.mNickNameWithAccount
            )
        )
        // Both toolbar actions close the lobby.
        mToolbar.setToolbarListeners(lifecycle, { finish() }, { finish() })

        setAdapter()
        startShimmering()
        setNewDebitButton()

    }

    /**
     * The adapter receives three callbacks: show details, update, and cancel. The update and
     * cancel callbacks both launch with REQUEST_CODE, so a successful update or cancellation
     * reloads the list.
     */
    private fun setAdapter() {
        mAdapter = ChargeMyAccountLobbyAdapter(
            lifecycle,
            { showDebitDetails ->
                showDebitDetails.idProductDetails?.let {
                    mViewModel.getDebitPurpose(it)
                }
                openBlueDialog(showDebitDetails)
                if (showDebitDetails.idProductDetails == null) {
                    showPopUpDetails(null)
                }
            },
            { updateObject ->
                val bundle = Bundle().apply {
                    putString("institution_party_id", updateObject.institutionPartyId)
                    putString("institution_serial_id", updateObject.institutionShortSerialId)
                    putString("id_product_details", updateObject.idProductDetails)
                }

                val updateFlowintent =
                    Intent(this, ChargeMyAccountUpdateFlowActivity::class.java)
                updateFlowintent.putExtra(
                    CHARGE_MY_ACCOUNT_UPDATE_BUNDLE,
                    bundle
                )
                startActivityForResult(updateFlowintent, REQUEST_CODE)
                overridePendingTransition(
                    R.anim.credit_fragment_slide_in_from_left,
                    R.anim.credit_fragment_slide_out_to_right
                )
            },
            { updateObject ->
                val intent =
                    CancelDebitPermissionFlowActivity.getIntent(
                        this,
                        updateObject.institutionPartyId,
                        updateObject.institutionShortSerialId,
                        updateObject.idProductDetails
                    )
                startActivityForResult(intent, REQUEST_CODE)
                overridePendingTransition(
                    R.anim.credit_fragment_slide_in_from_left,
                    R.anim.credit_fragment_slide_out_to_right
                )
            }
        )
        mDebitList.layoutManager = LinearLayoutManager(this)
        mDebitList.adapter = mAdapter
        mDebitList.isNestedScrollingEnabled = false
    }


    /**
     * Opens a fresh details dialog for one authorization. It starts shimmering, with an empty
     * subtitle, until showPopUpDetails fills it. It also wires the PDF and previous-charges
     * actions, whose results come back through observe.
     */
    private fun openBlueDialog(debit: DebitAuthorizationsItem) {
        val dialog = DebitAuthorizationDetailsDialog()
        infoDialog = dialog
        val ft = supportFragmentManager.beginTransaction()
        // Any dialog already showing under the same tag is removed in the same transaction, so
        // only one details dialog stays in the fragment manager.
        supportFragmentManager.findFragmentByTag(DebitAuthorizationDetailsDialog::class.java.simpleName)
            ?.let {
                ft.remove(it)
            }
        ft.addToBackStack(null)
        dialog.addToLifeCycle(lifecycle)
        dialog.show(ft, DebitAuthorizationDetailsDialog::class.java.simpleName)
        dialog.shimmering(true)
        debit.institutionName?.let {
            dialog.setBottomDialogTitle(it)
        }
        dialog.setBottomDialogSubtitle("")
        dialog.setTitle(StaticDataManager.getStaticText(3900))
        dialog.confDialogButtonTitle(StaticDataManager.getStaticText(8))
        dialog.getDebitDetails(debit)
        dialog.setOnClickListener {
            dialog.dismiss()
        }
        // Stored so that later callbacks, which fire after this method returns, can build
        // subtitles for this authorization.
        mInstitutionName = debit.institutionName
        mInstitutionCode = debit.institutionShortSerialId
        dialog.setPdfClickListener {
            mInstitutionName = debit.institutionName
            // The PDF action does nothing when the metadata has no URL. Otherwise the file name
            // combines the serial id, today's date converted from the ISO pattern to ddMMyyyy and
            // then to dd.MM.yy, and the current hour and minute.
            debit.metadata?.attributes?.pdfRestUrlMetadata?.url?.let { url ->
                val pdfObject = PdfObject(
                    pdfDialogTitle = StaticDataManager.getStaticText(3882),
                    pdfDialogSubTitle = findAndReplace(
                        StaticDataManager.getStaticText(3884),
                        mInstitutionName ?: ""
                    ),
                    pdfFileName = findAndReplace(
                        StaticDataManager.getStaticText(3909),
                        "${debit.institutionShortSerialId}_${UserDataManager.todayDate
                            ?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "ddMMyyyy")
                            ?.dateFormat("ddMMyyyy", "dd.MM.yy")}",
                        "${getCalendar().get(Calendar.HOUR_OF_DAY)}:${getCalendar().get(Calendar.MINUTE)}"
                    ),
                    pdfAction = 2,
                    pdfTheme = 2
                )
                // The request dialog is shown before the fetch, and SuccessPdf later hands the
                // data to showPdfDone.
                showPdfRequest(pdfObject)
                mViewModel.getPdf(getPdfCid(url))
            }
        }
        // Requests the charges for the range between a date offset by -365 days and today, both in
        // yyyyMMdd. The shimmering dialog is opened first so that the result state has a dialog to
        // fill. A missing today date or serial id is sent as an empty string.
        dialog.setPreviousChargesClickListener {
            val endDate =
                UserDataManager.todayDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyyMMdd") ?: ""
            openPreviousChargesDialogShimmering()
            mViewModel.getPreviousCharges(debit.institutionShortSerialId ?: "", "".futureOrPastDate("yyyyMMdd", -365), endDate)
        }
    }


    /**
     * Replaces the list with the empty-state page, hides the title and bottom button, and clears
     * the adapter's items.
     */
    private fun startEmptyState() {
        mNewDebitButton.gone()
        mTitle.gone()
        // The animation is shown only when the screen is taller than 700 dp; on shorter screens it
        // is hidden.
        if (AnimUtils.getScreenHeight(this).pxToDp() > 700) {
            mEmptyState.setLottieEmptyPage(R.raw.zero_status_machine)
            mEmptyState.setLottieLoop()
        } else {
            mEmptyState.setLottieGone()
        }

        mEmptyState.setTexts(3912, 3913, 3914, 4049)
        mEmptyState.setRedButtonConfig(2505)
        mEmptyState.setSecondButtonText(lifecycle, 2493)
        mEmptyState.visible()
        mEmptyState.startEnterAnimation(lifecycle)
        // The first button starts the creation flow under REQUEST_CODE. The second starts the
        // direct-debit flow under REQUEST_CODE_TWO, whose result closes the lobby.
        mEmptyState.setButtonsClickListener({
            val intent = Intent(this, ChargeMyAccountFlowActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
            overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_left,
                R.anim.credit_fragment_slide_out_to_right
            )
        }, {
            val directDebitIntent = Intent(this, DirectDebitFlowActivity::class.java)
            startActivityForResult(directDebitIntent, REQUEST_CODE_TWO)
            overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_left,
                R.anim.credit_fragment_slide_out_to_right
            )
        })
        mAdapter.mItems?.clear()
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Makes all five placeholders visible, but only the three text placeholders run a shimmer
     * animation; the card and line are just shown.
     */
    private fun startShimmering() {
        mCardShimmering.visibility = View.VISIBLE
        mTitleShimmering.visibility = View.VISIBLE
        mLineShimmering.visibility = View.VISIBLE
        mSubtitleShimmering.visibility = View.VISIBLE
        mAmountShimmering.visibility = View.VISIBLE

        mTitleShimmering.startShimmering()
        mSubtitleShimmering.startShimmering()
        mAmountShimmering.startShimmering()
    }

    /**
     * Reverses startShimmering by stopping the three animations and hiding all five placeholders.
     */
    private fun stopShimmering() {
        mTitleShimmering.stopShimmering()
        mSubtitleShimmering.stopShimmering()
        mAmountShimmering.stopShimmering()

        mCardShimmering.visibility = View.GONE
        mTitleShimmering.visibility = View.GONE
        mLineShimmering.visibility = View.GONE
        mSubtitleShimmering.visibility = View.GONE
        mAmountShimmering.visibility = View.GONE
    }

    /**
     * Configures the bottom button and launches the creation flow from its left click under
     * REQUEST_CODE. The button is then registered as a lifecycle observer of this activity.
     */
    private fun setNewDebitButton() {
        val config = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3891))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(config)
        mNewDebitButton.setBottomConfig(mButtonConfig)
        mNewDebitButton.setMLeftClicked {
            val intent = Intent(this, ChargeMyAccountFlowActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
            overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_left,
                R.anim.credit_fragment_slide_out_to_right
            )
        }
        lifecycle.addObserver(mNewDebitButton)
    }

    /**
     * Each view model state maps to one UI method, and states not listed are ignored. The
     * previous-charges error and empty states reuse the dialog with a static-text id in place of
     * data.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ChargeMyAccountState.SuccessGetUserDebits -> {
                    initLobby(it.data)
                }
                is ChargeMyAccountState.Error -> {
                    showError()
                }
                is ChargeMyAccountState.EmptyState -> {
                    openEmptyState()
                }
                is ChargeMyAccountState.SuccessGetDebitsPurposeText -> {
                    showPopUpDetails(it.data)
                }
                is ChargeMyAccountState.SuccessPdf -> {
                    showPdfDone(it.data.data)
                }
                is ChargeMyAccountState.SuccessGetPreviousCharges -> {
                    openPreviousChargesDialog(it.data)
                }
                is ChargeMyAccountState.ErrorGetPreviousCharges -> {
                    openPreviousChargesDialog(null, 3924)
                }
                is ChargeMyAccountState.EmptyGetPreviousCharges -> {
                    openPreviousChargesDialog(null, 3925)
                }
                else -> {}
            }
        }
    }

    /**
     * Fills the subtitle only when a response is present. It always stops the shimmer, and it does
     * nothing when no details dialog has been opened.
     */
    private fun showPopUpDetails(response: ChargeMyAccountGetPermissionGoalResponse?) {
        infoDialog?.let {
            response?.let { res ->
                it.updateBottomDialogSubtitle(res.partyComments ?: "")
            }
            it.shimmering(false)
        }
    }

    private fun openEmptyState() {
        stopShimmering()
        startEmptyState()
    }

    /**
     * Only swaps the title for the error message; the list and bottom button keep their current
     * visibility.
     */
    private fun showError() {
        stopShimmering()
        mTitle.gone()
        mErrorTitle.visible()
        mErrorTitle.text = StaticDataManager.getStaticText(3928)
    }

    /**
     * Items are set on the adapter even when the creation flow is launched. In that case the
     * shimmer keeps running and the list stays hidden until the flow returns.
     */
    private fun initLobby(response: DebitAuthorizationInitResponse?) {
        mTitle.visible()
        mErrorTitle.gone()
        // The extra is cleared after the first automatic launch, so later loads (such as the
        // reload after RESULT_OK) show the list instead of opening the flow again. The field read
        // in initView keeps its value until a flow returns RESULT_OK.
        if (intent.getBooleanExtra(CHARGE_MY_ACCOUNT_CLICKED_FORM_THE_MENU, false)) {
            intent.putExtra(CHARGE_MY_ACCOUNT_CLICKED_FORM_THE_MENU, false)
            val intent = Intent(this, ChargeMyAccountFlowActivity::class.java)
            intent.putExtra("from_menu", true)
            startActivityForResult(intent, REQUEST_CODE)
            overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_left,
                R.anim.credit_fragment_slide_out_to_right
            )
        } else {
            stopShimmering()
            mDebitList.visibility = View.VISIBLE
        }

        // A null response or a null list leaves the adapter unchanged.
        response?.debitAuthorizations?.let {
            mAdapter.setItems(it)
        }
    }

    /**
     * A successful OTP reloads the data. A new-activity request is forwarded with its own request
     * code, a failure does nothing, and a cancel closes the lobby.
     */
    override fun otpIsRequired(requestCode: Int) {
        OtpContainerDialog.start(supportFragmentManager) {
            when (it) {
                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    mViewModel.load()
                }
                is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                    startActivityForResult(it.intent, it.requestCode)
                    overridePendingTransition(
                        R.anim.credit_fragment_slide_in_from_left,
                        R.anim.credit_fragment_slide_out_to_right
                    )
                }
                is OtpContainerDialog.OtpActionStatus.OnFailure -> {
                }
                is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                    finish()
                }
                else -> {}
            }
        }
    }

    /**
     * Creates the dialog for the next previous-charges result and overwrites any earlier
     * reference.
     */
    private fun openPreviousChargesDialogShimmering() {
        previousChargesDialog = GeneralScrollListDialog(this, lifecycle).apply {
            setTitle(StaticDataManager.getStaticText(3915))
            startShimmering()
            setCloseButtonImage(R.drawable.ic_close_dark)
        }
    }

    /**
     * Fills the dialog created by openPreviousChargesDialogShimmering; if none exists, nothing
     * happens. With a response it builds rows; without one it shows the static text for errorText.
     */
    private fun openPreviousChargesDialog(response: PreviousChargesResponse?, errorText: Int? = -1) {
        previousChargesDialog?.apply {
            stopShimmering()
            setSubtitle(
                findAndReplace(StaticDataManager.getStaticText(3884), mInstitutionName ?: "")
            )
            // Rows are built as label and amount pairs. The current year starts as the reference,
            // so items in the current year get no header. When the year changes, a header row
            // holding the new year is inserted, for example items in years Y, Y-1, Y-1 produce one
            // Y-1 header before the second item.
            response?.let { res ->
                val year = UserDataManager.todayDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy")
                val list = arrayListOf<Pair<String, String>>()
                var yearFiller = year
                res.transactions?.forEach {
                    // a header row is added whenever the year changes
                    if (it?.eventDate?.getYYYYyearFromYYYYMMDDFormat() != yearFiller) {
                        list.add(Pair(it?.eventDate?.getYYYYyearFromYYYYMMDDFormat() ?: "", ""))
                        yearFiller = it?.eventDate?.getYYYYyearFromYYYYMMDDFormat() ?: year
                    }
                    // For an eventDate whose month is 03, monthNum is 2, which indexes the short
                    // month-name list. A missing month defaults to index 0.
                    val month = it?.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("MM")
                    val monthNum = (month?.toInt() ?: 1) - 1
                    val monthName = (StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(monthNum)).toString()
                    val label = "${it?.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd")} $monthName"
                    list.add(Pair(label, it?.eventAmount ?: ""))
                }
                setAdapterData(list)
            }
                ?: setError(StaticDataManager.getStaticText(errorText))
            // The left button only closes the dialog.
            setLeftButtonsListener(
                StaticDataManager.getStaticText(8)
            ) {
                this.dismiss()
            }
        }
    }

    /**
     * Results under REQUEST_CODE either reload the data or resolve the pending shimmer. Results
     * under REQUEST_CODE_TWO end the lobby.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Clearing the flag means a later cancel shows the list instead of finishing. The shimmer
        // returns while load runs, and the next state decides between the list and the empty view.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            isChargeMyAccountButtonFromMenu = false
            mViewModel.load()
            mDebitList.visibility = View.GONE
            mEmptyState.visibility = View.GONE
            mNewDebitButton.visible()
            mTitle.visible()
            startShimmering()
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_CANCELED) {
            // When the lobby was opened from the menu, the creation flow launched by initLobby was
            // the purpose of the visit, so cancelling it closes the lobby.
            if (!isChargeMyAccountButtonFromMenu) {
                stopShimmering()
                mDebitList.visibility = View.VISIBLE
            } else {
                finish()
            }
        } else if (requestCode == REQUEST_CODE_TWO && (resultCode == RESULT_CANCELED || resultCode == RESULT_OK)) {
            finish()
        }
    }
}
