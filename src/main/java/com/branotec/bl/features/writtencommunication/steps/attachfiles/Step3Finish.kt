/*
 * Fragment for the last screen of the written-communication wizard. It lays out summary texts
 * taken from the populator's step-2 parameters and hides them behind shimmer placeholders until
 * the view model reports a finished upload, then shows them and plays a Lottie animation. initView
 * binds the views, sets up the two bottom buttons and positions each section from those
 * parameters. observe waits for a load state and calls stopShimmering, which shows only the
 * sections whose source text is non-empty and can add an execution-time line. Both buttons close
 * the wizard, but each sets a different result on the hosting activity.
 */
package com.branotec.bl.features.writtencommunication.steps.attachfiles

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.features.writtencommunication.viewmodel.attachfiles.WrittenComStep3FinishVM
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Wizard step whose view model type and populator type (WrittenComPopulate) are fixed through the
 * BaseVMFlowFragment generics.
 */
class Step3Finish : BaseVMFlowFragment<WrittenComPopulate, WrittenComStep3FinishVM>(
    WrittenComStep3FinishVM::class.java
) {

    /**
     * Holds the left and right button settings built in initView. It is nullable only because it
     * is assigned there and not at construction.
     */
    private var mButtonConfig: BottomConfig? = null
    private lateinit var mTitleTV: AppCompatTextView
    private lateinit var mTitleTVShimmer: ShimmerTextView
    private lateinit var mTitleTVShimmerLine2: ShimmerTextView
    private lateinit var mTitleSecondTV: AppCompatTextView
    private lateinit var mTitleTVSecondShimmerLine1: ShimmerTextView
    private lateinit var mTitleTVSecondShimmerLine2: ShimmerTextView
    private lateinit var mTitleTVSecondShimmerLine3: ShimmerTextView

    private lateinit var mTitleTime: AppCompatTextView

    private lateinit var mTitleThirdTV: AppCompatTextView
    private lateinit var mTitleThirdTVBulletsTitle: AppCompatTextView
    private lateinit var mTitleThirdTVBullets: RecyclerView
    private lateinit var mTitleThirdTVShimmerLine1: ShimmerTextView
    private lateinit var mTitleThirdTVShimmerLine2: ShimmerTextView

    private lateinit var mTitleFourthTV: AppCompatTextView
    private lateinit var mTitleFourthTVShimmer: ShimmerTextView

    private lateinit var mButtonsView: BottomBarView
    /**
     * Stays null until setBulletList runs, which happens only when actionSummaryThirdText is
     * non-null. Each call of setBulletList replaces it with a new adapter.
     */
    private var mBulletsListAdapter: BulletsListRestoreLoginAdapter? = null
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mAnimShimmer: ShimmerProfile
    private lateinit var mAnim: LottieAnimationView

    /**
     * This step gathers no input, so it writes nothing into the populator.
     */
    override fun collectData(populate: WrittenComPopulate) {
        //Nothing
    }

    override fun conditionSatisfied(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.fragment_written_com_step3_finish
    }

    override fun initView(view: View) {
        super.initView(view)

        mTitleTV = view.findViewById(R.id.written_com_finish_title)
        mTitleTVShimmer = view.findViewById(R.id.written_com_finish_title_shimmer)
        mTitleTVShimmerLine2 = view.findViewById(R.id.written_com_finish_title_shimmer_line2)

        mTitleSecondTV = view.findViewById(R.id.written_com_finish_title_second_text)
        mTitleTVSecondShimmerLine1 = view.findViewById(R.id.written_com_finish_second_shimmer_line1)
        mTitleTVSecondShimmerLine2 = view.findViewById(R.id.written_com_finish_second_shimmer_line2)
        mTitleTVSecondShimmerLine3 = view.findViewById(R.id.written_com_finish_second_shimmer_line3)

        mTitleTime = view.findViewById(R.id.written_com_finish_title_time)

        mExpandableAttention =
            view.findViewById(R.id.written_com_finish_title_second_text_expandable)
        mTitleThirdTV = view.findViewById(R.id.written_com_finish_title_third_text)
        mTitleThirdTVBulletsTitle =
            view.findViewById(R.id.written_com_finish_title_third_text_bullets_title)
        mTitleThirdTVBullets = view.findViewById(R.id.written_com_finish_title_third_text_bullets)
        mTitleThirdTVShimmerLine1 =
            view.findViewById(R.id.written_com_finish_third_shimmer_line1)
        mTitleThirdTVShimmerLine2 =
            view.findViewById(R.id.written_com_finish_third_shimmer_line2)

        mTitleFourthTV = view.findViewById(R.id.written_com_finish_title_fourth_text)
        mTitleFourthTVShimmer = view.findViewById(R.id.written_com_finish_fourth_shimmer_line1)

        mButtonsView = view.findViewById(R.id.written_com_finish_buttons_view)
        // Registering the bottom bar as a lifecycle observer lets it receive the fragment's
        // lifecycle events, which means BottomBarView must implement LifecycleObserver.
        lifecycle.addObserver(mButtonsView)

        mAnimShimmer = view.findViewById(R.id.written_com_finish_lottie_shimmer)
        mAnim = view.findViewById(R.id.written_com_finish_lottie)

        // Both buttons share the same style, ENABLED state and NEXT action, so the action does not
        // tell them apart. What each button does comes from the left and right click handlers
        // below. Their labels come from static text ids.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder().setText(
                StaticDataManager.getStaticText(4421)
            )
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build(),
            BottomButtonConfig.Builder().setText(
                StaticDataManager.getStaticText(26)
            )
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        // Left button: sets result code 280 on the hosting activity and then asks the flow to
        // finish. If mClickButtons is null, the result is set but nothing finishes.
        mButtonsView.setMLeftClicked {
            activity?.setResult(280)
            mClickButtons?.finishWizrd()
        }
        mButtonsView.setMRightClicked {
            // The right button's result intent carries the go_to_tab and go_to_inner_world extras,
            // which the receiver of result code 7 reads.
            val returnIntent = Intent().apply {
                putExtra("go_to_tab", 4)
                putExtra("go_to_inner_world", 1)
            }
            // Posts a home-page update request before the wizard closes, so the request goes out
            // ahead of the activity result.
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(1, 0, false, 2, 8))
            activity?.setResult(7, returnIntent)
            mClickButtons?.finishWizrd()
        }

        // Reads the populator's current value once and does not observe it. If there is no value
        // or no step2Data, every view keeps its layout defaults, and later changes to the
        // populator are not reflected here.
        getPopulatorLiveData()?.value?.step2Data?.let {
            it.parametersList?.let { parameters ->
                parameters.actionSummaryText?.let { text ->
                    mTitleTV.text = text
                }

                // Picks the gendered second text. A male user gets the male text only if it is
                // non-empty and otherwise falls through to the female text. A female user gets the
                // female text when it is non-empty and nothing otherwise. Example: isMale true,
                // male text empty, female text "X" gives "X".
                if (parameters.actionSummarySecondText.isNullOrEmpty().not() &&
                    StaticDataManager.isMale
                ) {
                    mTitleSecondTV.setTextStyledSpan(
                        parameters.actionSummarySecondText ?: "",
                        StyleType.BOLD
                    )
                } else if (parameters.actionSummarySecondTextFemale.isNullOrEmpty().not()) {
                    mTitleSecondTV.setTextStyledSpan(
                        parameters.actionSummarySecondTextFemale ?: "", StyleType.BOLD
                    )
                }

                // When at least one second text exists, the bullets title is re-anchored. It goes
                // below the expandable block if handleRequest is non-blank, and below the second
                // text if not.
                if (parameters.actionSummarySecondText.isNullOrEmpty() &&
                    parameters.actionSummarySecondTextFemale.isNullOrEmpty()
                ) {
                    // no second text: the bullets title keeps its layout anchor
                } else {
                    (mTitleThirdTVBulletsTitle.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        topToBottom = if (parameters.handleRequest.isNullOrBlank()
                                .not()
                        ) R.id.written_com_finish_title_second_text_expandable else R.id.written_com_finish_title_second_text
                    }
                }
                // A non-null handleRequest, even an empty one, sets the title and adds the body
                // view. The expandable block is made visible only later, in stopShimmering, and
                // only if handleRequest is non-empty.
                parameters.handleRequest?.let { handleRequest ->
                    mExpandableAttention.setTitle(handleRequest)
                    val backToBody = StringBuilder()
                    backToBody.append(parameters.handleRequestText)
                    backToBody.toString()
                    // The body is a standalone TextView inflated from item_text_layout and added
                    // as the expandable block's content. setTextSize(float) treats 15 as scaled
                    // pixels.
                    val text = LayoutInflater.from(context)
                        .inflate(R.layout.item_text_layout, null) as TextView

                    text.text = backToBody
                    text.setTextColor(
                        ContextCompat.getColor(
                            mExpandableAttention.context,
                            R.color.blue_marine
                        )
                    )
                    text.textSize = 15F

                    mExpandableAttention.addView(text)

                    // If no second text exists, the expandable block keeps its layout-file anchor.
                    // Otherwise it is placed directly below the second text.
                    if (!(parameters.actionSummarySecondText.isNullOrEmpty() &&
                                parameters.actionSummarySecondTextFemale.isNullOrEmpty())
                    ) {
                        (mExpandableAttention.layoutParams as? ConstraintLayout.LayoutParams).apply {
                            this?.topToBottom = mTitleSecondTV.id
                        }
                    }
                }

                parameters.actionSummaryThirdHeadline?.let { text ->
                    mTitleThirdTVBulletsTitle.setTextStyledSpan(text, StyleType.BOLD)
                }

                // A male user's bullets come from thirdText. Any other user gets the female text,
                // or an empty string, which setBulletList turns into an empty list. The fourth
                // text is then anchored under the bullets list, and the third-section shimmer
                // lines are shown until loading ends.
                parameters.actionSummaryThirdText?.let { thirdText ->
                    val bullets = if (StaticDataManager.isMale) thirdText else
                        parameters.actionSummaryThirdTextFemale ?: ""
                    setBulletList(bullets)
                    (mTitleFourthTV.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        topToBottom = R.id.written_com_finish_title_third_text_bullets
                    }
                    mTitleThirdTVShimmerLine1.visible()
                    mTitleThirdTVShimmerLine2.visible()
                }

                // The fourth text is filled in bold at once, but it stays hidden behind its
                // shimmer line until stopShimmering runs.
                parameters.actionSummaryFourthText?.let { text ->
                    mTitleFourthTV.setTextStyledSpan(text, StyleType.BOLD)
                    mTitleFourthTVShimmer.visible()
                }
            }
        }
    }

    /**
     * Builds the bullet rows by splitting on '#' and dropping empty pieces. Example: "a#b##c#"
     * splits into ["a","b","","c",""] and gives three bullets: a, b, c.
     */
    private fun setBulletList(bullets: String) {
        val spPosibble = bullets.split("#")

        val bulletsList = ArrayList<BulletsListRestoreLoginAdapter.BulletData>()
        for (posibble in spPosibble) {
            if (TextUtils.isEmpty(posibble).not()) {
                bulletsList.add(BulletsListRestoreLoginAdapter.BulletData(posibble))
            }
        }

        mBulletsListAdapter = BulletsListRestoreLoginAdapter(
            requireContext(), R.color.blue, R.font.font_branotec_light,
            false, null
        )

        // A fresh vertical LinearLayoutManager and the new adapter are attached each time. Nested
        // scrolling is turned off so the list does not scroll on its own inside the screen's
        // scrolling parent.
        mTitleThirdTVBullets.apply {
            layoutManager =
                LinearLayoutManager(this.context)
            adapter = mBulletsListAdapter
            isNestedScrollingEnabled = false
        }

        mBulletsListAdapter?.setItems(bulletsList)

    }

    /**
     * Only three states are handled. FinishUpload reveals the content without a time line,
     * FinishUploadWitheTime also passes executingDateTime, and OnError shows static error texts
     * while the shimmers keep running. Any other state is ignored.
     */
    override fun observe() {
        mViewModel.mLoadLiveData.observe(this) {
            if (it is WrittenComState.FinishUpload) {
                stopShimmering()
            } else if (it is WrittenComState.FinishUploadWitheTime) {
                stopShimmering(it.data.executingDateTime)
            } else if (it is WrittenComState.OnError) {
                showErrorOnCurrentScreen(
                    StaticDataManager.getStaticText(50),
                    StaticDataManager.getStaticText(51)
                )
            }
        }
    }

    /**
     * The populate argument is ignored. Only the toolbar listeners are set: the first finishes the
     * wizard and the second steps back.
     */
    override fun populate(populate: WrittenComPopulate?) {
        updateToolbarListeners({
            mClickButtons?.finishWizrd()
        }, {
            mClickButtons?.onBack()
        }
        )
    }

    /**
     * Stops and hides all nine placeholders (the animation shimmer and eight text shimmers), then
     * shows the Lottie animation and the first two texts. The bullets, the fourth text and the
     * expandable block are shown only when their source strings are non-empty, so a null or empty
     * value keeps that section in its layout-default state.
     */
    private fun stopShimmering(timeExc: String? = null) {
        mAnimShimmer.stopShimmering()
        mTitleTVShimmer.stopShimmering()
        mTitleTVShimmerLine2.stopShimmering()
        mTitleTVSecondShimmerLine1.stopShimmering()
        mTitleTVSecondShimmerLine2.stopShimmering()
        mTitleTVSecondShimmerLine3.stopShimmering()
        mTitleThirdTVShimmerLine1.stopShimmering()
        mTitleThirdTVShimmerLine2.stopShimmering()
        mTitleFourthTVShimmer.stopShimmering()
        mAnimShimmer.visibility = View.GONE
        mTitleTVShimmer.visibility = View.GONE
        mTitleTVShimmerLine2.visibility = View.GONE
        mTitleTVSecondShimmerLine1.visibility = View.GONE
        mTitleTVSecondShimmerLine2.visibility = View.GONE
        mTitleTVSecondShimmerLine3.visibility = View.GONE
        mTitleThirdTVShimmerLine1.visibility = View.GONE
        mTitleThirdTVShimmerLine2.visibility = View.GONE
        mTitleFourthTVShimmer.visibility = View.GONE
        mAnim.visibility = View.VISIBLE
        mAnim.playAnimation()

        mTitleTV.visibility = View.VISIBLE
        mTitleSecondTV.visibility = View.VISIBLE
        getPopulatorLiveData()?.value?.step2Data?.parametersList?.actionSummaryThirdText?.let {
            if (it.isEmpty().not()) {
                mTitleThirdTVBullets.visibility = View.VISIBLE
                mTitleThirdTVBulletsTitle.visibility = View.VISIBLE
            }
        }
        getPopulatorLiveData()?.value?.step2Data?.parametersList?.actionSummaryFourthText?.let {
            if (it.isEmpty().not()) {
                mTitleFourthTV.visibility = View.VISIBLE
            }
        }

        getPopulatorLiveData()?.value?.step2Data?.parametersList?.handleRequest?.let {
            if (it.isEmpty().not()) {
                mExpandableAttention.visibility = View.VISIBLE
            }
        }

        // The time line needs a non-empty timeExc and a step1FormData that is non-null and
        // non-empty. A null step1FormData makes the comparison with false fail, so the line is
        // hidden. Each 'T' is replaced by a space so the value fits the "yyyy-MM-dd
        // HH:mm:ss.SSSSS" pattern. The value is then formatted twice, as dd.MM.yy and as HH:mm,
        // and both results are passed to findAndReplace on static text 4429.
        if (timeExc.isNullOrEmpty()
                .not() && getPopulatorLiveData()?.value?.step1FormData?.isEmpty() == false
        ) {
            val readyTime = timeExc?.replace("T", " ") ?: ""
            mTitleTime.visible()
            mTitleTime.text =
                StaticDataManager.getStaticText(4429)
                    .findAndReplace(
                        readyTime.dateFormat(
                            "yyyy-MM-dd HH:mm:ss.SSSSS",
                            "dd.MM.yy"
                        ),
                        readyTime.dateFormat(
                            "yyyy-MM-dd HH:mm:ss.SSSSS",
                            "HH:mm"
                        )
                    )

        } else {
            mTitleTime.gone()
        }

    }

    /**
     * Cancels the Lottie animation started in stopShimmering before the view goes away, so it does
     * not keep playing on a view that is being torn down.
     */
    override fun onDestroyView() {
        mAnim.cancelAnimation()

        super.onDestroyView()
    }
}
