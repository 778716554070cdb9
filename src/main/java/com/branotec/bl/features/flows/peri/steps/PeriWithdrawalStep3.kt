/*
 * Shows the closing summary screen of a withdrawal flow, driven by the view model's live data:
 * Loading shows shimmer placeholders, SuccessWithdrawalStep3 fills in the summary, and Error shows
 * the shared error screen. The state handlers touch lateinit views, so they rely on initView
 * having bound them first. After a success, initData fills the amount, title, commissions, status
 * and attention text, and an EnterAnimationHelper then swaps the shimmers for the real views. The
 * bottom buttons and toolbar actions set the activity result and post a WorldFowardWrapper request
 * through WhatsNewUpdateRequestLiveData; both buttons also call finishWizrd.
 */
package com.branotec.bl.features.flows.peri.steps

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.depositStatus.DepositStatusLobbyActivity
import com.branotec.bl.features.flows.peri.viewmodel.PeriState
import com.branotec.bl.features.flows.peri.viewmodel.WithdrawalStep3VM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.peri.PeriWithdrawalStep3Response
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.Locale

/**
 * Final step of the flow; it reads everything from WithdrawalStep3VM and nothing from
 * PeriPopulate.
 */
class PeriWithdrawalStep3 : BaseVMFlowFragment<PeriPopulate, WithdrawalStep3VM>(
    WithdrawalStep3VM::class.java
) {
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mText: AppCompatTextView
    private lateinit var mTitleTV: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mTextShimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mTitleTVShimmer: ShimmerTextView
    private lateinit var mAnim: LottieAnimationView
    private lateinit var mAnimShimmer: ShimmerProfile
    private lateinit var mSummaryStatusText: AppCompatTextView
    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private var mButtonConfig: BottomConfig? = null
    /**
     * Set in initData and read later in stopShimmering, which runs from the animation callback and
     * has no response at hand.
     */
    private var mHasDisclosureData = false
    /**
     * This step reports false, and collectData and populate do nothing, since the screen takes its
     * content only from view model states.
     */
    override fun conditionSatisfied(): Boolean {
        return false
    }

    override fun collectData(populate: PeriPopulate) {}
    override fun populate(populate: PeriPopulate?) {}
    override fun getLayout(): Int {
        return R.layout.fragment_peri_withdrawal_step3
    }

    override fun initView(view: View) {
        super.initView(view)
        mTitleTV = view.findViewById(R.id.periWithdrawalStep3Title)
        mAmount = view.findViewById(R.id.periWithdrawalStep3Amount)
        mText = view.findViewById(R.id.periWithdrawalStep3text)
        mTextShimmer = view.findViewById(R.id.periDepositStep3TextShimmer)
        mTitleTVShimmer = view.findViewById(R.id.periWithdrawalStep3TitleShimmer)
        mAmountShimmer = view.findViewById(R.id.periWithdrawalStep3AmountShimmer)
        mButtonsView = view.findViewById(R.id.periWithdrawalStep3ButtonsView)
        mAnimShimmer = view.findViewById(R.id.periWithdrawalStep3ApproveShimmer)
        mAnim = view.findViewById(R.id.periWithdrawalStep3ApproveAnimation)
        mSummaryStatusText = view.findViewById(R.id.periWithdrawalStep3StatusText)
        mCommissionsView = view.findViewById(R.id.periWithdrawalStep3CommissionsView)
        mExpandableAttention = view.findViewById(R.id.periWithdrawalStep3Attention)
        // left button: new operation, right button: balance / status
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(
                    StaticDataManager.getStaticText(
                        29
                    )
                )
                .setStyle(R.style.FlowFinalStepEnabledButton).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build(),
            BottomButtonConfig.Builder()
                .setText(
                    if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")) StaticDataManager.getStaticText(
                        2320
                    ) else StaticDataManager.getStaticText(
                        26
                    )
                )
                .setStyle(R.style.FlowFinalStepEnabledButton).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        )
        // The `!!` cannot fail here because mButtonConfig was assigned just above.
        mButtonsView.setBottomConfig(mButtonConfig!!)
        mButtonsView.setMLeftClicked {
            goToDepositWorld()
            mClickButtons?.finishWizrd()
        }
        // The isDepositStatusNewEnabled flag picks both this action and the right button's text
        // above, so the label and the behaviour change together.
        mButtonsView.setMRightClicked {
            if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")) {
                openStatusLobby()
            } else {
                goToHomePage()
            }
            mClickButtons?.finishWizrd()
        }
    }

    private fun goToHomePage() {
        val intent = Intent()
        intent.putExtra("go_to_inner_world", 1)
        // Result code 2 carries inner-world index 1 in the extra, and the home page request posted
        // next uses the same index as its first argument.
        activity?.setResult(2, intent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(1, 0, false, 2, 8))
    }

    private fun openStatusLobby() {
        activity?.setResult(Activity.RESULT_OK)
        // Sets RESULT_OK and then launches the status lobby on top of the current activity.
        requireActivity().startActivity(Intent(context, DepositStatusLobbyActivity::class.java))
    }

    private fun goToDepositWorld() {
        val intent = Intent()
        // Same pattern as goToHomePage, but with inner-world index 4 in both the extra and the
        // wrapper.
        intent.putExtra("go_to_inner_world", 4)
        activity?.setResult(2, intent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(4, 0, false, 2, 8))
    }

    /**
     * Close and back share the same body: RESULT_OK plus a wrapper built only from that result
     * code.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(resultCode = Activity.RESULT_OK))
    }

    override fun toolbarBackListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(resultCode = Activity.RESULT_OK))
    }

    override fun observe() {
        // The fragment itself is the lifecycle owner. Any state other than the three handled ones
        // is ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is PeriState.Error -> showError()
                is PeriState.Loading -> {
                    startShimmering()
                }
                is PeriState.SuccessWithdrawalStep3 -> {
                    initData(it.data)
                }
                else -> {}
            }
        }
    }

    private fun initData(response: PeriWithdrawalStep3Response?) {
        // Recorded before the animation starts, so stopShimmering can later decide whether to
        // reveal the commissions view.
        mHasDisclosureData = response?.fullDisclosureData != null
        activity?.setResult(Activity.RESULT_OK)
        // A default wrapper is posted as soon as a success state arrives, whether or not the
        // response is null.
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper()
        )
        // The four shimmer layouts are handed to the helper together with this lifecycle. Its
        // callback, stopShimmering, hides them and shows the real content.
        EnterAnimationHelper(
            lifecycle, arrayListOf<LinearLayout>(
                mAnimShimmer,
                mTitleTVShimmer,
                mAmountShimmer,
                mTextShimmer
            )
        ) {
            stopShimmering()
        }

        // Whole amounts use the grouped integer format and others use two decimals; for example
        // 1500.0 shows as 1,500 and 1500.5 as 1,500.50. Because toInt clamps values outside the
        // Int range, such amounts fail the equality test and take the decimal branch.
        response?.eventWithdrawalAmount?.toDouble()?.let {
            if (it == it.toInt().toDouble())
                mAmount.formatPreFixSymbol(getString(R.string.nis_symbol),
                    String.format(Locale.US, "%,d", it.toInt()),
                    0.6f) else mAmount.formatPrefixAndDecimalPoint(getString(R.string.nis_symbol),
                String.format(Locale.US, "%,.2f", it),
                0.6f)
        }
        response?.let {
            mTitleTV.text =
                StaticDataManager.getStaticText(7055)
            // Commissions are filled and shown only when disclosure data exists, always with the
            // caption from static text 2259.
            if (response.fullDisclosureData != null) {
                mCommissionsView.setCommissionsData(
                    response.fullDisclosureData!!,
                    StaticDataManager.getStaticText(2259)
                )
                mCommissionsView.visible()
            }
            // With the flag off, the status text is hidden. With it on, the text is set here and
            // made visible later in stopShimmering.
            if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled"))
                mSummaryStatusText.text = StaticDataManager.getStaticText(
                    7057
                )
            else mSummaryStatusText.gone()

            // Inflated with no parent. If the layout root is not a TextView, the cast yields null,
            // no message is added, and the attention block is still made visible.
            val textView: TextView? =
                LayoutInflater.from(context).inflate(R.layout.item_deposit_text_layout, null) as? TextView

            textView?.text = it.getFullMessage()
            // setPadding takes pixels, so this is a 10px top padding, while the text size below is
            // given in dp.
            textView?.setPadding(0, 10, 0, 0)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

            if (textView != null) {
                mExpandableAttention.addView(textView)
            }
            mExpandableAttention.visible()

        }
        // Records the operation under the NEW_PERI id; this runs even when the response is null.
        UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.NEW_PERI.id)

        // A null or empty productFreeText falls back to static text 3061. Otherwise static text
        // 3055 is passed through findAndReplace with the free text.
        mText.text = if (response?.productFreeText.isNullOrEmpty())
            StaticDataManager.getStaticText(3061)
        else
            StaticDataManager.getStaticText(3055).findAndReplace(response?.productFreeText.orEmpty())
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Starts all four shimmers and makes them visible. The real views stay in whatever state the
     * layout gives them until stopShimmering runs.
     */
    private fun startShimmering() {
        mAnimShimmer.startShimmering()
        mTitleTVShimmer.startShimmering()
        mAmountShimmer.startShimmering()
        mTextShimmer.startShimmering()
        mAnimShimmer.visible()
        mAmountShimmer.visible()
        mTitleTVShimmer.visible()
        mTextShimmer.visible()
    }

    /**
     * Reveals the content views using the same flag and disclosure conditions that initData used,
     * then stops and removes all four shimmers.
     */
    private fun stopShimmering() {
        mAnim.setVisibility(View.VISIBLE)
        mAnim.playAnimation()
        mTitleTV.visible()
        mAmount.visible()
        mText.visible()
        mButtonsView.visible()
        if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")) mSummaryStatusText.visible()
        if (mHasDisclosureData) mCommissionsView.visible()
        mExpandableAttention.visible()
        mAnimShimmer.stopShimmering()
        mTitleTVShimmer.stopShimmering()
        mAmountShimmer.stopShimmering()
        mTextShimmer.stopShimmering()
        mAnimShimmer.visibility = View.GONE
        mAmountShimmer.visibility = View.GONE
        mTitleTVShimmer.visibility = View.GONE
        mTextShimmer.visibility = View.GONE
    }

    /**
     * The Lottie animation is cancelled before the base teardown so it does not keep playing on a
     * destroyed view.
     */
    override fun onDestroyView() {
        mAnim.cancelAnimation()
        super.onDestroyView()
    }
}
