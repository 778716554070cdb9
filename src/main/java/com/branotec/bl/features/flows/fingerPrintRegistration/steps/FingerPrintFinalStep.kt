/*
 * Runs the last screen of the fingerprint registration flow. It shows shimmer placeholders until
 * the view model reports the server result through mLiveData: Start triggers the server call,
 * success fills in the texts and plays a check animation, and error shows the shared error screen.
 * populate writes the preferred recognition type back to stored preferences. Outside the
 * before-login path it also refreshes the cached first name, gender code and branch number. The
 * close button and both toolbar actions end the wizard, and open PostLoginActivity first when
 * FingerPrintRegistrationFlowActivity.mIsBeforeLogin is set.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.steps

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.auth.postlogin.PostLoginActivity
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.fingerPrintRegistration.FingerPrintRegistrationFlowActivity
import com.branotec.bl.features.flows.fingerPrintRegistration.marketing.FINGERPRINT_REGISTRATION_CUSTOM_REPORT_STEP3
import com.branotec.bl.features.flows.fingerPrintRegistration.viewModel.FingerPrintFinalStepVM
import com.branotec.bl.features.flows.fingerPrintRegistration.viewModel.FingerPrintState
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.model.pullpullatur.FingerPrintPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The fragment takes its view model class from the base class through
 * FingerPrintFinalStepVM::class.java, and it receives FingerPrintPopulate data.
 */
class FingerPrintFinalStep : BaseVMFlowFragment<FingerPrintPopulate,FingerPrintFinalStepVM>(FingerPrintFinalStepVM::class.java) {
    override fun getName(): String = "join_fingerprint_step3_success"
    override fun getLayout(): Int = R.layout.fragment_finger_print_final_step
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mAttention: ExpandableLayoutWithTitle
    private lateinit var mCheckAnim: LottieAnimationView
    /**
     * These shimmer views and mShimmerApprove fill the screen until onSuccess calls
     * stopShimmering, which hides them and reveals the real views.
     */
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mTitleShimmer2: ShimmerTextView
    private lateinit var mCommentShimmer: ShimmerTextView
    private lateinit var mCommentShimmer2: ShimmerTextView
    private lateinit var mAttentionShimmer: ShimmerTextView
    private lateinit var mShimmerApprove: ShimmerProfile
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig


    override fun initView(view: View) {
        super.initView(view)
        mTitle = view.findViewById(R.id.finger_print_final_step_title)
        mComment = view.findViewById(R.id.finger_print_final_step_comment)
        mAttention = view.findViewById(R.id.finger_print_final_step_attention)
        mCheckAnim = view.findViewById(R.id.finger_print_final_step_check_animation)
        mTitleShimmer = view.findViewById(R.id.finger_print_final_step_title_shimmer)
        mTitleShimmer2 = view.findViewById(R.id.finger_print_final_step_title_shimmer2)
        mCommentShimmer = view.findViewById(R.id.finger_print_final_step_comment_shimmer)
        mCommentShimmer2 = view.findViewById(R.id.finger_print_final_step_comment_shimmer2)
        mAttentionShimmer = view.findViewById(R.id.finger_print_final_step_attention_shimmer)
        mShimmerApprove = view.findViewById(R.id.finger_print_final_step_approve_shimmer)
        mButtonsView = view.findViewById(R.id.finger_print_final_step_bottom_view)
        // Registering the bar as a lifecycle observer lets it follow the fragment's lifecycle
        // events without being driven by hand.
        lifecycle.addObserver(mButtonsView)
        // The single button is enabled from the start, so the user can close the step even before
        // the server call returns.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
            .setText(getString(R.string.general_close))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton).build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // Both branches end with finishWizrd; they differ only in what the hosting activity does
        // first.
        mButtonsView.mLeftClicked = {
            activity?.let {
                if (FingerPrintRegistrationFlowActivity.mIsBeforeLogin) {
                    // A request code of -1 makes startActivityForResult act like startActivity, so
                    // no result comes back to this activity.
                    it.startActivityForResult(Intent(it, PostLoginActivity::class.java), -1, null)
                    mClickButtons?.finishWizrd()
                } else {
                    // RESULT_OK tells the activity that started the flow that registration
                    // finished after login.
                    it.setResult(Activity.RESULT_OK)
                    mClickButtons?.finishWizrd()
                }
            }
        }
    }

    /**
     * Returns true with no checks, so this step places no condition of its own on moving on.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun observe() {
        // Using the fragment as lifecycle owner means states are delivered only while it is
        // active.
        mViewModel.mLiveData.observe(this){ result ->
            when (result){
                is FingerPrintState.Start -> firstCall()
                is FingerPrintState.UpdateFingerPrintSuccess -> onSuccess(result.data)
                is FingerPrintState.UpdateFingerPrintError -> onError()
            }
        }
    }

    private fun onError(){
        showErrorOnCurrentScreen()
    }

    private fun firstCall(){
        // The server call starts only when the view model emits Start, and each call gets a fresh
        // id from BranotecUuid.
        mViewModel.doServerCall(BranotecUuid.get())
    }

    /**
     * The texts are looked up by numeric id in StaticDataManager, and the data argument is not
     * read.
     */
    private fun onSuccess(data: Any?) {
        mTitle.text = StaticDataManager.getStaticText(1858)
        mComment.text = StaticDataManager.getStaticText(1859)
        // The inflated TextView has no parent until addView, which places it inside the expandable
        // attention layout.
        val popupView = LayoutInflater.from(context).inflate(R.layout.item_text_layout,null) as TextView
        popupView.text = StaticDataManager.getStaticText(1889)
        mAttention.addView(popupView)
        // Shimmers are hidden before playAnimation because stopShimmering is what makes mCheckAnim
        // visible.
        stopShimmering()
        mCheckAnim.playAnimation()
        // Setting the result here reports success even if the user leaves without pressing close.
        activity?.setResult(Activity.RESULT_OK)

    }

    private fun stopShimmering(){
        changeViewsVisibility(arrayListOf(mTitleShimmer, mTitleShimmer2, mCommentShimmer, mCommentShimmer2, mAttentionShimmer, mShimmerApprove),View.GONE)
        changeViewsVisibility(arrayListOf(mTitle, mComment, mAttention, mCheckAnim),View.VISIBLE)
    }

    private fun changeViewsVisibility(list: List<View>, visibility:Int){
        list.forEach{it.visibility = visibility}
    }

    override fun onDestroyView() {
        // Cancelling the Lottie animation before super releases the view keeps it from running
        // against a torn-down view.
        mCheckAnim.cancelAnimation()
        super.onDestroyView()
    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(FINGERPRINT_REGISTRATION_CUSTOM_REPORT_STEP3, Analytic.AnalyticCustomEventProvider.Firebase)
    }

    override fun populate(populate: FingerPrintPopulate?) {
        // Both are delegated properties, so each read and assignment goes to the stored
        // preference. Defaults are 1 and false.
        var preferredRecognition by DelegatePrefs.preference(requireContext(), "FAST_ENTRANCE_DEFAULT", 1)
        val isRegisteredToQuickGlance by DelegatePrefs.preference(requireContext(), "REGISTER_TO_FAST_VIEW", false)
        // With quick glance registered, keep one identifier if chosen, otherwise use two identifiers
        if (isRegisteredToQuickGlance){
            // For example, a stored value equal to ONE_IDENTIFIER's id is written back unchanged,
            // while any other value, such as the default 1 if it differs, becomes TWO_IDENTIFIERS.
            if (preferredRecognition == SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id){
                preferredRecognition = SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id
            }else{
                preferredRecognition = SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
            }
        }else
            preferredRecognition = SharedPrefKeys.RecognitionTypes.FINGERPRINT.id
        if(FingerPrintRegistrationFlowActivity.mIsBeforeLogin){
            // Both toolbar callbacks do the same thing as the close button's before-login branch.
            updateToolbarListeners({
                activity?.let {
                    it.startActivityForResult(Intent(it, PostLoginActivity::class.java), -1, null)
                    mClickButtons?.finishWizrd()
                }
            }, {
                activity?.let {
                    it.startActivityForResult(Intent(it, PostLoginActivity::class.java), -1, null)
                    mClickButtons?.finishWizrd()
                }
            })
        }
        else{
            // The gender cache defaults to 3 and is set here to 1 for male and 2 otherwise.
            var isMaleCache by DelegatePrefs.preference(requireContext(), "gender_prefs", 3)
            var firstNameCache by DelegatePrefs.preference(requireContext(), "PRIVATE_USER_NAME", "")
            var branchNumberCache by DelegatePrefs.preference(requireContext(), "USER_DEFUALT_BRANCH", "")
            // A null first name is stored as an empty string so that the String preference is
            // never assigned null.
            firstNameCache = UserDataManager.partyFirstName ?: ""
            isMaleCache = if (StaticDataManager.isMale) 1 else 2
            branchNumberCache = SessionManager.getInstance().branchNumber
        }
    }

    /**
     * Left empty because this final step gathers no input to pass along the flow.
     */
    override fun collectData(populate: FingerPrintPopulate) {

    }
}
