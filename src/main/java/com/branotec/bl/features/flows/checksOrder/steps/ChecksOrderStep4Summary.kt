/*
 * Shows the success screen at the end of a checks-order flow, where a view model pushes
 * ChecksOrderState values that switch between shimmer loading, an error screen, the order summary
 * and a PDF agreement. populate stores whether delivery goes to the home (delivery type code 2)
 * and the PDF URL. showSummaryData later reads both to choose the home or branch layout, and only
 * the home path asks the view model for the PDF, whose arrival makes the PDF link clickable. Many
 * texts, views and button actions depend on the "isChequeReservationAddressEnabled" Android key,
 * which is read again at every use. The bottom buttons and the toolbar back and close actions set
 * activity results and post WorldFowardWrapper requests, and the buttons then finish the wizard.
 */
package com.branotec.bl.features.flows.checksOrder.steps

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.paris.utils.setPaddingLeft
import com.airbnb.paris.utils.setPaddingRight
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.marketing.ORDER_CHECKS_SUCCESS
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderState
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep4VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.common.view.TextBullet
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * populate receives a ChecksOrderPopulate and collectData would write to one. The base is given
 * ChecksOrderStep4VM's class, and this code reaches that view model as mViewModel.
 */
class ChecksOrderStep4Summary : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep4VM>(
    ChecksOrderStep4VM::class.java) {

    /**
     * Set in populate. setHomeDeliveryData sends a null value to getPdf as an empty string.
     */
    private var mPdfUrl: String? = null
    /**
     * True only when the request's deliveryAddressTypeCode is exactly 2. A null populate or a null
     * request leaves it false, which selects the branch layout.
     */
    private var mIsHomeDelivery: Boolean = false
    /**
     * Attention section used only by the home-delivery path when the reservation-address key is
     * off. mInfoExpandableWithTitle serves the branch path and the key-on home path.
     */
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mWhereText: AppCompatTextView
    private lateinit var mHowToOpenText: AppCompatTextView
    private lateinit var mHomeRememberText: AppCompatTextView
    private lateinit var mHowToOpenList: RecyclerView
    private lateinit var mCommissionsExpandable: NewCommissionView
    private lateinit var mCommissionsExpandableBottom: NewCommissionView
    private lateinit var mCommissionsExpandableShimmer: ShimmerTextView
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mInfoExpandableWithTitle: ExpandableLayoutWithTitle
    private lateinit var mInfoExpandableWithTitleShimmer: ShimmerTextView
    private lateinit var mCommissionPdf: AppCompatTextView
    private lateinit var mNextButtons: BottomBarView
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mTitleTextUpperShimmer: ShimmerTextView
    private lateinit var mWhereTextShimmer: ShimmerTextView
    private lateinit var mTitleTextBottomShimmer: ShimmerTextView
    private lateinit var mShimmerGroup: Group
    /**
     * Created only in initAdapter when the reservation-address key is on. Because it is lateinit,
     * every use must sit behind the same key check.
     */
    private lateinit var mHowToOpenAdapter: BulletsListRestoreLoginAdapter

    override fun getLayout(): Int = R.layout.fragment_check_order_step4

    /**
     * Binds every view before initBottomConfig and initAdapter run, because both of them touch
     * mNextButtons or mHowToOpenList.
     */
    override fun initView(view: View) {
        super.initView(view)
        mSuccessAnim = view.findViewById(R.id.checks_order_step4_success_animation)
        mTitleText = view.findViewById(R.id.checks_order_final_title)
        mTitleTextUpperShimmer = view.findViewById(R.id.checks_order_final_title_upper_shimmer)
        mTitleTextBottomShimmer = view.findViewById(R.id.checks_order_final_title_bottom_shimmer)
        mWhereText = view.findViewById(R.id.checks_order_last_step_text)
        mWhereTextShimmer = view.findViewById(R.id.checks_order_last_step_text_shimmer)
        mCommissionsExpandable = view.findViewById(R.id.checks_order_expandable_commissions2)
        mCommissionsExpandableBottom = view.findViewById(R.id.checks_order_expandable_commissions2_bottom)
        mCommissionsExpandableShimmer = view.findViewById(R.id.checks_order_expandable_commissions2_shimmer)
        mInfoExpandableWithTitle = view.findViewById(R.id.checks_order_step4_expandable_attention)
        mInfoExpandableWithTitleShimmer = view.findViewById(R.id.checks_order_step4_expandable_attention_shimmer)
        mCommissionPdf = view.findViewById(R.id.checks_order_step4_pdf)
        mNextButtons = view.findViewById(R.id.checks_order_last_buttons)
        mShimmerGroup = view.findViewById(R.id.checks_order_step4_shimmer_group)
        mExpandableAttention = view.findViewById(R.id.checks_order_last_step_to_home_attentation)
        mHomeRememberText = view.findViewById(R.id.checks_order_last_step_text_remember)
        mHowToOpenText = view.findViewById(R.id.checks_order_how_to_open_text)
        mHowToOpenList = view.findViewById(R.id.checks_order_how_to_open_list)

        // Registers the bottom bar as a lifecycle observer so that it follows this fragment's
        // lifecycle.
        lifecycle.addObserver(mNextButtons)
        initBottomConfig()
        initAdapter()
    }

    /**
     * Draws nothing itself. It records the two fields that showSummaryData and setHomeDeliveryData
     * read later, reports the success event to Firebase and Facebook, and reports a screen view.
     */
    override fun populate(populatedData: ChecksOrderPopulate?) {
        hideKeyboard()
        mIsHomeDelivery =
            populatedData?.request?.deliveryAddressTypeCode == 2
        mPdfUrl = populatedData?.pdfUrl

        Analytic.reportCustomEvent(
            ORDER_CHECKS_SUCCESS,
            Analytic.AnalyticCustomEventProvider.Firebase,
            Analytic.AnalyticCustomEventProvider.Facebook
        )
        Analytic.reportScreenViewEvent("order_check_step4_success", requireActivity())
    }

    /**
     * Any state not listed here is ignored. The observer is bound to this fragment as its
     * lifecycle owner.
     */
    override fun observe() {
        mViewModel.mFirstLiveData.observe(this) {
            when (it) {
                is ChecksOrderState.Loading -> startLoading()
                is ChecksOrderState.Error -> showError()
                is ChecksOrderState.SuccessSummary -> showSummaryData(it.data)
                is ChecksOrderState.SuccessPdfAgreement -> onPdfArrived(it.data)
                else -> {}
            }
        }
    }

    /**
     * Does not open the PDF at once. It subscribes to clicks on the PDF text, and each click first
     * sends a PdfObject whose file name is built from a static-text template and todayAsFilename,
     * then passes the response's data to onActivityShowPdfDone. A null response passes null data.
     * The subscription is held in mBaseCompositeDisposable.
     */
    private fun onPdfArrived(data: GeneralPdfResponse?) {
        mBaseCompositeDisposable.add(RxView.clicks(mCommissionPdf).subscribe {
            activityCallbacks?.onActivityShowPdfRequest(
                PdfObject(
                    StaticDataManager.getStaticText(1294),
                    pdfFileName = findAndReplace(
                        StaticDataManager.getStaticText(1144),
                        todayAsFilename("")
                    ),
                    pdfTheme = 2,
                    pdfAction = 2
                )
            )
            activityCallbacks?.onActivityShowPdfDone(data?.data)
        })
    }

    /**
     * With the key off, nothing is created and mHowToOpenList keeps its layout state. With the key
     * on, the list gets a vertical LinearLayoutManager and takes no part in nested scrolling. It
     * also stays hidden until setHomeDeliveryData fills it and shows it.
     */
    private fun initAdapter() {
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
            mHowToOpenAdapter = BulletsListRestoreLoginAdapter(
                requireContext(),
                R.color.blue_marine,
                R.font.font_branotec_light, true,
                dpToPx(10)
            )
            mHowToOpenList.layoutManager = LinearLayoutManager(mHowToOpenList.context)
            mHowToOpenList.adapter = mHowToOpenAdapter
            mHowToOpenList.isNestedScrollingEnabled = false
            gone(mHowToOpenList)
        }
    }

    /**
     * Ends the shimmer and plays the success animation. It then fills the commissions view, the
     * title and, chosen by mIsHomeDelivery, the delivery section. A null response still draws the
     * screen, with empty strings in place of missing values.
     */
    private fun showSummaryData(data: ChecksOrderApproveResponse?) {
        stopLoading()
        visible(mSuccessAnim)
        mSuccessAnim?.playAnimation()
        // With the key on, the commissions go into the bottom view and the top view is hidden.
        // With the key off, only the top view is filled and shown, and the bottom view keeps its
        // layout visibility.
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
            mCommissionsExpandableBottom.setCommissionsData(
                data?.fullDisclosureData,
                mCommissionsExpandableBottom.context?.getString(R.string.checks_order_toolbar_title),
                true
            )
            visible(mCommissionsExpandableBottom)
            gone(mCommissionsExpandable)
        } else {
            mCommissionsExpandable.setCommissionsData(
                data?.fullDisclosureData,
                mCommissionsExpandable.context?.getString(R.string.checks_order_toolbar_title),
                true
            )
            visible(mCommissionsExpandable)
        }
        when {
            // The single-book title needs both the key on and a quantity of exactly 1, and a null
            // quantity falls to the else branch. For example, quantity 3 with type description T
            // fills the template with "3" and "T", and missing values become "".
            StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)
                && data?.checkBookData?.chequebookOrderedQuantity == 1 ->
                mTitleText.text = StaticDataManager.getStaticText(6372)
            else -> {
                val titleText = findAndReplace(
                    StaticDataManager.getStaticText(1122),
                    *arrayOf<String>(
                        data?.checkBookData?.chequebookOrderedQuantity?.toString() ?: "",
                        data?.checkBookData?.chequebookTypeDescription ?: ""
                    )
                )
                mTitleText.text = titleText
            }
        }


        // mIsHomeDelivery is set only by populate. If populate has not stored true before the
        // summary arrives, the branch layout is drawn.
        if (mIsHomeDelivery) {
            setHomeDeliveryData(data)
        } else {
            setBranchDeliveryData(data)
        }
    }


    /**
     * Fills the where-text template with the branch number and branch name, then lists the
     * delivery address messages in the attention section.
     */
    private fun setBranchDeliveryData(data: ChecksOrderApproveResponse?) {
        val whereText = StaticDataManager.getStaticText(1124)
        mWhereText.text = findAndReplace(
            whereText, *arrayOf<String>(
                data?.checkBookData?.deliveryBranchNumber?.toString() ?: "", data?.checkBookData?.branchName ?: ""
            )
        )
        mInfoExpandableWithTitle.setTitle(getString(R.string.general_attention))
        // Each message is followed by a newline, so messages A and B give "A\nB\n". A null or
        // empty list gives an empty text view, which is still added and shown.
        val attention = StringBuilder()
        for (msg in data?.deliveryAddressMessages.orEmpty()) {
            attention.append(msg.messageDescription).append("\n")
        }
        // Inflated without a parent, so the layout's root layout params are not applied, and
        // addView supplies the params instead.
        val textView = LayoutInflater.from(context)
            .inflate(R.layout.item_text_layout, null) as TextView
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_marine))
        textView.setTextSize(13f)
        textView.setPaddingLeft(dpToPx(30))
        textView.setPaddingRight(dpToPx(30))
        textView.text = attention.toString()
        textView.gravity = Gravity.RIGHT
        mInfoExpandableWithTitle.addView(textView)
        visible(mInfoExpandableWithTitle)
    }

    /**
     * Builds the home-delivery attention section, requests the agreement PDF, sets the address
     * text and the PDF link text, and then shows the link.
     */
    private fun setHomeDeliveryData(data: ChecksOrderApproveResponse?) {
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
            visible(mInfoExpandableWithTitle)
            // The second static text is wrapped in asterisks on its own line, and the whole title
            // is passed with StyleType.BOLD.
            mInfoExpandableWithTitle.setTitleWithStyleType(
                StaticDataManager.getStaticText(6360) + "\n" +
                    "*" + StaticDataManager.getStaticText(6361) + "*",
                StyleType.BOLD)
            mHowToOpenText.text = StaticDataManager.getStaticText(6364)
            visible(mHowToOpenText)
            // Relies on mHowToOpenAdapter, which exists only because initAdapter ran under the
            // same key. The bullets appear in the order they are listed here.
            mHowToOpenAdapter.setItems(arrayListOf(
                BulletsListRestoreLoginAdapter.BulletData(StaticDataManager.getStaticText(6363), true),
                BulletsListRestoreLoginAdapter.BulletData(StaticDataManager.getStaticText(6362), true)
            ))
            visible(mHowToOpenList)
        } else {
            visible(mExpandableAttention)
            mExpandableAttention.setTitle(StaticDataManager.getStaticText(1132))
            // The bullets come from one static text split on "#", and empty pieces are skipped.
            // For example, "a##b#" gives two bullets, a and b.
            val details = StaticDataManager.getStaticText(1133).split("#")
            for (item in details) {
                if (item.isNotEmpty()) {
                    mExpandableAttention.addView(TextBullet(requireContext()).apply {
                        setContentText(item)
                    })
                }
            }
            val textView = LayoutInflater.from(context)
                .inflate(R.layout.item_text_layout, null) as TextView
            textView.text = StaticDataManager.getStaticText(1134)
            textView.textSize = 15f
            textView.setTextColor(mExpandableAttention.resources.getColor(R.color.blue_marine))
            mExpandableAttention.addView(textView)
        }


        // The PDF is requested only on the home-delivery path. A null mPdfUrl is sent as an empty
        // string.
        mViewModel.getPdf(mPdfUrl ?: "")
        // Sets the default address text, which the branches below set again. Only a key-on order
        // of exactly one book uses the other template.
        mWhereText.text = findAndReplace(
            StaticDataManager.getStaticText(1123),
            *arrayOf<String>(data?.checkBookData?.accountAddress ?: ""))
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
            mCommissionPdf.text = StaticDataManager.getStaticText(6373)
            if (data?.checkBookData?.chequebookOrderedQuantity == 1) {
                mWhereText.text = findAndReplace(
                    StaticDataManager.getStaticText(6376),
                    *arrayOf<String>(data?.checkBookData?.accountAddress ?: ""))
            } else {
                mWhereText.text = findAndReplace(
                    StaticDataManager.getStaticText(1123),
                    *arrayOf<String>(data?.checkBookData?.accountAddress ?: ""))
            }
        } else {
            mCommissionPdf.text = getString(R.string.general_terms_mail)
            mWhereText.text = findAndReplace(
                StaticDataManager.getStaticText(1123),
                *arrayOf<String>(data?.checkBookData?.accountAddress ?: ""))
        }

        // Shown in both key cases. Until onPdfArrived subscribes, this code attaches no click
        // handling to the link.
        visible(mCommissionPdf)
    }

    /**
     * stopLoading reverses these steps on the same five shimmer views, so a shimmer added to one
     * method must be added to the other.
     */
    private fun startLoading() {
        visible(mShimmerGroup)
        mTitleTextUpperShimmer.startShimmering()
        mTitleTextBottomShimmer.startShimmering()
        mWhereTextShimmer.startShimmering()
        mCommissionsExpandableShimmer.startShimmering()
        mInfoExpandableWithTitleShimmer.startShimmering()
    }

    private fun stopLoading() {
        mTitleTextUpperShimmer.stopShimmering()
        mTitleTextBottomShimmer.stopShimmering()
        mWhereTextShimmer.stopShimmering()
        mCommissionsExpandableShimmer.stopShimmering()
        mInfoExpandableWithTitleShimmer.stopShimmering()
        gone(mShimmerGroup)
    }

    /**
     * Stops the shimmer before handing off to the base error screen, so the placeholders do not
     * keep animating behind it.
     */
    private fun showError() {
        stopLoading()
        showErrorOnCurrentScreen()
    }

    /**
     * Both buttons use action NEXT, the ENABLED state, size SMALL_135 and the same style, and they
     * differ only in text. The key decides which of the two is passed first to BottomConfig.
     */
    private fun initBottomConfig() {
        val bottomNext = BottomButtonConfig.Builder()
            .setText(
                if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled",
                        false)) {
                    StaticDataManager.getStaticText(19)
                } else {
                    StaticDataManager.getStaticText(19)
                }
            ).setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton).build()
        val bottomDone = BottomButtonConfig.Builder()
            .setText( if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled",
                    false)) {
                StaticDataManager.getStaticText(6351)
            } else {
                getString(R.string.general_main_button)
            }
            ).setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton).build()
        val bottomConfig = if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled",
                false)) BottomConfig(bottomDone, bottomNext) else BottomConfig(bottomNext, bottomDone)
        mNextButtons.setBottomConfig(bottomConfig)
        // With the key on, the button sets result 15 and finishes the wizard. With the key off,
        // stayInTheSameView sets result 2 with go_to_inner_world 2 and posts the matching home
        // request, and then the wizard finishes.
        mNextButtons.mLeftClicked = {
            if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled",
                    false)) {
                activity?.setResult(15)
            } else {
                stayInTheSameView()
            }
            mClickButtons?.finishWizrd()
        }
        // Always sets result 2. The go_to_inner_world extra and the first WorldFowardWrapper value
        // are 2 with the key on and 1 with it off, both with resultCode 2 and requestCode 8, so
        // the activity result and the home-page request agree.
        mNextButtons.mRightClicked = {
            val intent = Intent()
            if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled",
                    false)) {
                intent.putExtra("go_to_inner_world", 2)
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                    WorldFowardWrapper(2, resultCode = 2, requestCode = 8)
                )
            } else {
                intent.putExtra("go_to_inner_world", 1)
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                    WorldFowardWrapper(1, resultCode = 2, requestCode = 8)
                )
            }
            this.activity?.setResult(2, intent)
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Posts resultCode -1 to the home page before the base close handling runs.
     */
    override fun toolbarCloseListeners() {
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(resultCode = -1)
        )
        super.toolbarCloseListeners()
    }

    /**
     * Does not call the base back handler and does not finish the wizard. It only sets the result
     * and posts the home request that stayInTheSameView builds.
     */
    override fun toolbarBackListeners() {
        stayInTheSameView()
    }

    /**
     * Sets the same result and home request as the right button does with the key on: inner world
     * 2, resultCode 2 and requestCode 8. It does not finish the wizard, so its callers decide
     * whether to.
     */
    private fun stayInTheSameView() {
        val intent = Intent()
        intent.putExtra("go_to_inner_world", 2)
        activity?.setResult(2, intent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(2, resultCode = 2, requestCode = 8)
        )
    }

    /**
     * Writes nothing into dataToCollect.
     */
    override fun collectData(dataToCollect: ChecksOrderPopulate) {
    }

    override fun conditionSatisfied(): Boolean = true

    /**
     * Cancels the Lottie animation before the base tears the view down, so that it stops with the
     * views.
     */
    override fun onDestroyView() {
        mSuccessAnim?.cancelAnimation()
        super.onDestroyView()
    }

}
