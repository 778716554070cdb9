/*
 * Hosts a multi-step wizard in which a subclass supplies an ordered list of step fragments and the
 * activity shows one at a time in a single container, while keeping the toolbar, progress view,
 * bubbles and grey header in line with the shown step. onCreate checks the step list and the
 * WizardConfig rules and builds the toolbar, then onPostCreate calls wizardInit to load the first
 * step that is not skipped. Navigation runs through wizardNext, wizardPrev, returnTo and
 * wizardJumpToStep. Each works out a 1-based step number and hands it to wizardLoadStep, which
 * notifies the outgoing and incoming fragments, swaps them and updates currentStepReal and
 * currentStepIndex. Lifecycle and results are reported through onWizardSateChanged. The global
 * flags Wizard.isCallbackTriggered and Wizard.isCheckNextValidation decide whether step callbacks
 * and the forward check run during a load.
 */
package com.branotec.base.wizard.base.ui

import android.content.Intent
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import com.branotec.base.wizard.Loger
import com.branotec.base.wizard.R
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.model.WizardToolbarModel
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared
import com.branotec.base.wizard.callback.IWizardController
import com.branotec.base.wizard.callback.IWizardStateChanged
import com.branotec.base.wizard.config.WizardConfig
import com.branotec.base.wizard.databinding.ActivityBaseWizardBinding
import com.branotec.base.wizard.databinding.WizardToolbarBinding
import com.branotec.base.wizard.gone
import com.branotec.base.wizard.hideKeyboard
import com.branotec.base.wizard.invisible
import com.branotec.base.wizard.setTextAndVisibilityAny
import com.branotec.base.wizard.visible
import com.branotec.base.wizard.visibilityOrGone
import com.branotec.base.wizard.visibilityOrInvisible
import com.branotec.base.wizard.widget.WizardBubbles
import com.branotec.base.wizard.widget.WizardProgressView
import com.branotec.base.wizard.widget.WizardUpperGreyHeader
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

/**
 * viewModelSharedClass is used once in onCreate to obtain the shared view model, scoped to this
 * activity, so steps can reach the same instance.
 */
abstract class BaseWizardActivity<SVM : BaseWizardViewModelShared>(private val viewModelSharedClass: Class<SVM>) :
    AppCompatActivity(), IWizardController, IWizardStateChanged {

    protected val wizardDisposable = CompositeDisposable()
    /**
     * Assigned at the very start of onCreate, before super.onCreate, so it is usable from that
     * point on.
     */
    lateinit var viewModelShared: SVM

    private lateinit var binding: ActivityBaseWizardBinding

    /**
     * Position i holds step number i + 1, and every step number in this class is 1-based. The list
     * can grow through wizardAddStepFrom or be cut short through wizardRemoveStepsTo.
     */
    private lateinit var steps: ArrayList<BaseWizardFragment<*, *, *, *>>

    /**
     * Counts only the STEP entries and is recomputed by wizardValidateSteps. It is the total given
     * to the progress view.
     */
    private var totalSteps = 0
    /**
     * True only when no entry is INTRO or LOBBY. It shifts the start index used in
     * wizardGetCurrentStepProgress.
     */
    private var isAllSteps = false

    private lateinit var wizardConfig: WizardConfig
    private lateinit var wizardToolbarModel: WizardToolbarModel
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null

    private var wizardStateChanged: IWizardStateChanged? = null

    /**
     * Called once in onCreate, and the list must hold at least 2 entries or onCreate throws.
     */
    protected abstract fun onWizardGetSteps(): ArrayList<BaseWizardFragment<*, *, *, *>>

    /**
     * currentStepReal is 1-based and currentStepIndex is 0-based. wizardLoadStep, wizardInit and
     * wizardRemoveStepsTo keep currentStepIndex equal to currentStepReal - 1.
     */
    private var currentStepReal: Int = 1
    private var currentStepIndex: Int = currentStepReal - 1
    /**
     * While true, wizardLoadStep only marks the current step to fetch data and does not send it
     * NEXT, PREV or ENDED. It is cleared after the first load completes.
     */
    private var isInitState = false
    /**
     * wizardApplyConfig runs before super.onCreate, so an override must not touch views. Any
     * invalid step list or config throws from here and stops the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        wizardStateChanged = this

        viewModelShared = ViewModelProvider(this)[viewModelSharedClass]

        Loger.d("--------onCreate Started--------")
        Loger.isDebugEnabled = false
        Loger.d("isDebug-" + Loger.isDebugEnabled)

        isInitState = true
        Loger.d("isInit: $isInitState")

        wizardConfig = wizardApplyConfig()
        super.onCreate(savedInstanceState)

        binding = ActivityBaseWizardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (wizardConfig.isRtl) window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL

        // The enter transition is held until the decor view has been laid out. The posted block
        // then starts it and lets wizardTransition set the slide transitions.
        postponeEnterTransition()

        window.decorView.post {
            startPostponedEnterTransition()
            wizardTransition(window.decorView)
        }

        Loger.d("Getting steps...")
        steps = onWizardGetSteps()

        Loger.d("Getting steps...OK! Checking size...")
        if (steps.isEmpty() || steps.size < 2) {
            throw Exception("Please provide at least 2 steps")
        }

        // This must run before the toolbar is built, because wizardUpdateProgressTotalSteps reads
        // the totalSteps it computes.
        wizardValidateSteps()

        Loger.d("Getting steps...OK! Checking size...OK!")

        Loger.d("Setting Toolbar View...")
        // binding is inflated just above, so the container is non-null here, and
        // wizardToolbarModel is assigned before anything reads it.
        wizardGetToolbarContainer()?.let {
            val inflater = LayoutInflater.from(this)
            wizardToolbarModel = wizardGetToolbar(inflater, it)
            wizardUpdateProgressTotalSteps()
            it.addView(wizardToolbarModel.mainView)
        }
        Loger.d("Setting Toolbar View...OK!")

        Loger.d("Checking if stepsToSkip are valid...")
        // stepsToSkip holds 1-based step numbers. With 4 steps, skipping 4 numbers fails the first
        // check, skipping 3 fails the second, and any set containing 4 fails the third. All
        // messages are collected and thrown as one exception.
        val stepsToSkip = wizardConfig.stepsToSkip
        val error = StringBuilder()
        if (stepsToSkip.size == steps.size) {
            error.append("\n\n*** Can't skip the whole wizard! please check WizardConfig.stepsToSkip! ***\n\n")
        }

        if (stepsToSkip.size == steps.size - 1) {
            error.append("\n\n*** Can't show only final step! please check WizardConfig.stepsToSkip! ***\n\n")
        }

        if (stepsToSkip.isNotEmpty() && stepsToSkip.contains(steps.size)) {
            error.append("\n\n*** Can't skip the final step!\nPlease remove the final from: WizardConfig.stepsToSkip! ***\n\n")
        }

        if (!error.isBlank() || error.isNotEmpty()) {
            throw Exception(error.toString())
        } else {
            error.clear()
        }
        Loger.d("Checking if stepsToSkip are valid...OK!")

        // These are 1-based step numbers too. The final step number is rejected because closing
        // there is treated as success in returnTo.
        if (wizardConfig.stepsNotifyAbandon.isNotEmpty()) {
            Loger.d("Checking if abandon steps are valid...")
            val stepsToShowAbandonDialog = wizardConfig.stepsNotifyAbandon
            if (stepsToShowAbandonDialog.contains(steps.size)) {
                throw Exception("\n\n*** Abandon dialog cannot be shown when the whole process is success.\nPlease remove the final stepNumber from: WizardConfig: stepsToShowAbandonDialog! ***\n\n")
            }
            Loger.d("Checking if abandon steps are valid...OK!")
        }

        // Scrolling of the bubbles is locked while they hold 3 or fewer items.
        wizardGetBubbles().apply {
            setCountChangedListener {
                setScrollLock(it <= 3)
            }
        }

        // The order of notifications is CREATE here, CREATED in onPostCreate, and RESUMING on
        // every onResume.
        notifyWizardState(Wizard.Result.CREATE)
        Loger.d("--------onCreate Ended--------")
    }

    /**
     * wizardInit runs here so the first step loads only after onCreate has validated the steps and
     * built the toolbar.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        notifyWizardState(Wizard.Result.CREATED)
        Loger.d("Call wizardInit()")
        wizardInit()
    }

    override fun onStart() {
        super.onStart()
        Loger.d("onStart is called")
        // Posting defers adjustFontScale until the content view is attached. It runs again on
        // every onStart.
        findViewById<ViewGroup>(android.R.id.content).post { adjustFontScale() }
    }

    override fun onResume() {
        super.onResume()
        notifyWizardState(Wizard.Result.RESUMING)
    }

    /**
     * Returns null if this is called before onCreate inflates the binding. Callers use that as the
     * sign that no toolbar exists yet.
     */
    private fun wizardGetToolbarContainer(): ConstraintLayout? =
        if (::binding.isInitialized) binding.abwToolbarContainer else null

    /**
     * This can be overridden. The default slides entering content in from the right and exiting
     * content out to the left, and excluding the system bar backgrounds keeps them still.
     */
    open fun wizardTransition(decorView: View) {
        window.enterTransition = Slide().apply {
            slideEdge = Gravity.RIGHT
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }
        window.exitTransition = Slide().apply {
            slideEdge = Gravity.LEFT
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }
    }

    /**
     * This can be overridden to customise the wizard. It is called before super.onCreate and
     * before any view exists.
     */
    open fun wizardApplyConfig() = WizardConfig()

    /**
     * The default toolbar wraps the inflated layout in a full-width, wrap-content ConstraintLayout
     * pinned top, start and end. It returns a model holding its close, back, title, subtitle and
     * progress views, with the default clicks already wired.
     */
    open fun wizardGetToolbar(inflater: LayoutInflater, container: ViewGroup): WizardToolbarModel {
        Loger.d("Setting Toolbar View...Setting default toolbar")

        //Main View No Margins
        val mainBasicView = ConstraintLayout(container.context)
        mainBasicView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // attachToParent is false because the root is added to mainBasicView, not to container.
        // The activity's own layoutInflater is used here, not the inflater parameter.
        val binding = WizardToolbarBinding.inflate(layoutInflater, container, false)

        mainBasicView.addView(binding.root)

        // Cloning captures the current children before the three edge constraints are added and
        // applied back to the layout.
        val constraintSet = ConstraintSet()
        with(constraintSet) {
            clone(mainBasicView)
            connect(binding.root.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(binding.root.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(binding.root.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            applyTo(mainBasicView)
        }

        return binding.run {
            WizardToolbarModel(mainBasicView, wizardToolbarClose, wizardToolbarBack, wizardToolbarTitle, wizardToolbarSubtitle, wizardToolbarProgressView).apply {
                wizardSetToolbarDefaultClicks(this)
            }
        }
    }

    /**
     * A null or out-of-range number falls back to the current step, so with 5 steps, asking for 7
     * returns the current step's name.
     */
    fun wizardGetStepName(stepNumber: Int? = null): String {
        return if (stepNumber == null || !wizardIsStepInRange(stepNumber)) {
            steps[currentStepIndex].stepGetName()
        } else {
            steps[stepNumber - 1].stepGetName()
        }.also {
            Loger.d("Requesting step name: $it")
        }
    }

    fun wizardGetScreenName(): String {
        return wizardConfig.screenName
    }

    override fun wizardGetUpperGrayHeader(): WizardUpperGreyHeader {
        return binding.abwUpperGrayHeader
    }

    override fun wizardGetBubbles(): WizardBubbles {
        return binding.abwBubbles
    }

    override fun wizardSetBubblesVisibility(shouldVisible: Boolean) {
        binding.abwBubbles.visibilityOrGone(shouldVisible)
        binding.abwBubblesDivider.visibilityOrGone(shouldVisible)
    }

    /**
     * A null subtitle is passed on as an empty string.
     */
    override fun wizardSetUpperGreyHeader(title: Any, subTitle: Any?) {
        Loger.d("Setting UpperGrayHeader...")
        wizardGetUpperGrayHeader().run {
            visible()
            setHeaderTitle(title)
            setHeaderSubTitle(subTitle ?: "")
        }
        Loger.d("Setting UpperGrayHeader...OK!")
    }

    /**
     * Shimmer types other than the three listed are ignored.
     */
    override fun wizardSetUpperGreyHeaderShimmering(shimmerType: Wizard.ShimmerType, shouldVisible: Boolean) {
        with(wizardGetUpperGrayHeader()) {
            when (shimmerType) {
                Wizard.ShimmerType.TITLES_ALL -> setShimmering(shouldVisible)
                Wizard.ShimmerType.TITLE -> setTitleShimmer(shouldVisible)
                Wizard.ShimmerType.SUBTITLE -> setSubTitleShimmer(shouldVisible)
                else -> Unit
            }
        }
    }

    /**
     * On the first step this always goes through returnTo as a close. Otherwise it acts only when
     * the step shows a back button and the current 0-based index is not in hideBackSteps. super is
     * never called, so the fragment back stack is not popped here.
     */
    override fun onBackPressed() {
        Loger.d("onBackPressed")
        val isFirst = wizardIsFirstStep()
        if ((wizardGetStep().stepConfig.isShowBackButton && !wizardConfig.hideBackSteps.contains(currentStepIndex)) || isFirst) {
            Wizard.isCallbackTriggered = false
            returnTo(isFirst)
        }
    }

    /**
     * isClose is true for the close button and for back on the first step, and false for an
     * ordinary back. The return target comes from the current step's closeReturnTo or
     * backReturnTo, matching the action.
     */
    private fun returnTo(isClose: Boolean) {
        var validateAbandon = false
        var shouldBack = false

        Wizard.isCallbackTriggered = true
        var currentStepNumber = currentStepReal

        if (!isClose) {
            currentStepNumber--
        }

        val isLast = wizardIsLastStep()
        val currentStep = wizardGetStep()

        val returnTo = if (isClose) currentStep.stepConfig.closeReturnTo else currentStep.stepConfig.backReturnTo


        // On a close from a step listed in stepsNotifyAbandon, a true result from the ABANDONED
        // notification keeps the wizard where it is. A false result goes on to the return-target
        // handling below.
        if (wizardConfig.stepsNotifyAbandon.contains(currentStepNumber) && isClose) {
            if (notifyWizardState(Wizard.Result.ABANDONED)) return
            validateAbandon = true
            shouldBack = true
        } else if (currentStep.stepType() != Wizard.Step.Type.STEP && (currentStep.stepConfig.closeReturnTo != Wizard.ReturnTo.NONE || currentStep.stepConfig.backReturnTo != Wizard.ReturnTo.NONE)) {
            Wizard.isCallbackTriggered = false
            wizardEnd(Wizard.Result.ABORTED)
            return
        } else if (!isClose) {
            if (currentStep.stepConfig.backReturnTo == Wizard.ReturnTo.NONE && isLast) {
                validateAbandon = false
                shouldBack = false
            } else {
                shouldBack = !currentStep.onStepStateChanged(Wizard.Step.State.PREV)
                if (shouldBack) {
                    Wizard.isCallbackTriggered = true
                    wizardPrev()
                }
                Wizard.isCallbackTriggered = false
                return
            }
        } else {
            validateAbandon = true
            shouldBack = true
        }

        // This is reached only on close. With NONE the wizard ends, as ENDED_OK on the last step
        // and as ABORTED before it. INTRO and LOBBY load the first step of that type as number
        // index + 1, and nothing loads if no such step exists.
        if (shouldBack && validateAbandon) {
            when (returnTo) {
                Wizard.ReturnTo.NONE -> {
                    Wizard.isCallbackTriggered = false
                    if (isClose) {
                        if (isLast) {
                            wizardEnd(Wizard.Result.ENDED_OK)
                        } else {
                            wizardEnd(Wizard.Result.ABORTED)
                        }
                    }
                }
                Wizard.ReturnTo.INTRO -> {
                    for ((stepNumber, step) in steps.withIndex()) {
                        if (step.stepType() == Wizard.Step.Type.INTRO) {
                            wizardLoadStep(stepNumber + 1)
                            return
                        }
                    }
                }
                Wizard.ReturnTo.LOBBY -> {
                    for ((stepNumber, step) in steps.withIndex()) {
                        if (step.stepType() == Wizard.Step.Type.LOBBY) {
                            wizardLoadStep(stepNumber + 1)
                            return
                        }
                    }
                }
            }
        }
        Wizard.isCallbackTriggered = false
    }

    /**
     * This resets the container and the counters, then loads the first step that is not skipped.
     * For example, with 5 steps and stepsToSkip {1, 2} it loads step 3. If every step is skipped,
     * wizardGetFirstStep returns 0 and the wizard ends as ABORTED.
     */
    private fun wizardInit() {
        Loger.d("Init wizard...")
        binding.abwStepsContainer.removeAllViews()
        currentStepReal = 1
        currentStepIndex = 0
        val firstStepNumber = wizardGetFirstStep(1)

        if (firstStepNumber == 0) {
            Loger.d("Init wizard...No Valid step!")
            wizardEnd(Wizard.Result.ABORTED)
            return
        } else {
            isInitState = true
            Loger.d("Init wizard...Loading first Step")
            wizardLoadStep(firstStepNumber, true)
            Loger.d("Init wizard...OK!")
        }
    }

    private fun wizardGetLastIndex(): Int {
        Loger.d("getWizardLastIndex...Called")
        return (steps.size - 1).also {
            Loger.d("getWizardLastIndex...Last index is: $it")
        }
    }

    /**
     * A null or out-of-range number returns the current step instead of throwing.
     */
    private fun wizardGetStep(stepNumber: Int? = null): BaseWizardFragment<*, *, *, *> {
        return if (stepNumber == null || !wizardIsStepInRange(stepNumber)) {
            steps[currentStepIndex]
        } else {
            steps[stepNumber - 1]
        }
    }

    /**
     * The load is blocked only when it is not a first load, it moves forward,
     * Wizard.isCheckNextValidation is set and the current step's onStepCanProceedNavigation
     * returns false. Since isNext is true there, the inner (!isNext || ...) reduces to
     * !canProceed. The flag is set back to true at the end either way, so clearing it skips the
     * check for one load only.
     */
    private fun wizardLoadStep(stepNumber: Int, isFirstStep: Boolean = false) {
        val isNext = stepNumber > currentStepReal
        val currentStep = wizardGetStep()

        if (!(!isFirstStep && isNext && Wizard.isCheckNextValidation && (!isNext || !currentStep.onStepCanProceedNavigation()))) {


            val nextStep = wizardGetStep(stepNumber)
            // isLast feeds the animations. Going forward it tells whether the target is the last
            // step, and going back it tells whether the step being left is the last.
            val isLast = if (isNext) {
                nextStep.stepIsFetchData = true
                onWizardSateChanged(Wizard.Result.NEXT)
                wizardIsLastStep(stepNumber)
            } else {
                onWizardSateChanged(Wizard.Result.PREV)
                wizardIsLastStep(currentStepReal)
            }

            // Unless returnTo already sent PREV (isCallbackTriggered), the outgoing step gets NEXT
            // or PREV to match the direction. It always gets ENDED afterwards.
            if (isInitState) {
                currentStep.stepIsFetchData = true
            } else {
                if (!Wizard.isCallbackTriggered) {
                    if (isNext) {
                        currentStep.onStepStateChanged(Wizard.Step.State.NEXT)
                    } else {
                        currentStep.onStepStateChanged(Wizard.Step.State.PREV)
                    }
                }
                currentStep.onStepStateChanged(Wizard.Step.State.ENDED)
            }

            // This restores the default close and back clicks, dropping any custom handlers the
            // previous step set.
            wizardSetToolbarDefaultClicks(wizardToolbarModel)

            //Animation
            val supportFragment = supportFragmentManager

            supportFragment.beginTransaction().apply {
                // The pair is read as (enter, exit). Going forward the second value becomes the
                // enter animation and the first the pop-exit, and going back they swap. The exit
                // and pop-enter slots are 0.
                nextStep.stepTransitionAnimations(isLast)?.let { (enter, exit) ->
                    val (forward, back) = if (isNext) {
                        exit to enter
                    } else {
                        enter to exit
                    }
                    setCustomAnimations(forward, 0, 0, back)
                }
            }.apply {
                replace(R.id.abwStepsContainer, nextStep)
                addToBackStack(null)
            }.commit()

            //Last config
            supportFragment.executePendingTransactions()

            nextStep.onStepStateChanged(Wizard.Step.State.LOAD_DATA)

            //Toolbar visibilities
            if (!nextStep.isManuallyControlToolbarVisibility) {
                when (nextStep.stepType()) {
                    Wizard.Step.Type.INTRO -> {
                        wizardGetToolbarContainer()?.gone()
                    }
                    Wizard.Step.Type.LOBBY, Wizard.Step.Type.STEP -> {
                        wizardGetToolbarContainer()?.visible()
                    }
                    Wizard.Step.Type.UNDEFINED -> Unit
                }
            }

            currentStepReal = stepNumber
            currentStepIndex = stepNumber - 1
            isInitState = false

            // Going back trims the bubbles to the new current index.
            if (!isNext) {
                wizardGetBubbles().removeTo(currentStepIndex)
            }

            // Bubbles show only when both the global config and the step's own config allow them
            // for its type.
            wizardSetBubblesVisibility(wizardConfig.isShowBubbles() && nextStep.stepConfig.isShowBubbles(nextStep.stepType()))

            // On INTRO and LOBBY the progress resets to 0 and is hidden. On a STEP it shows when
            // enabled and the index is not excluded, and an index in completeStepsIndex shows it
            // as full.
            when (nextStep.stepType()) {
                Wizard.Step.Type.INTRO, Wizard.Step.Type.LOBBY -> {
                    wizardToolbarModel.progressView?.apply {
                        updateCurrentStep(0)
                        invisible()
                    }
                }
                Wizard.Step.Type.STEP -> {
                    wizardToolbarModel.progressView?.apply {
                        visibilityOrInvisible(wizardConfig.isShowProgressSteps && !wizardConfig.excludedPositions.contains(currentStepIndex))
                        updateCurrentStep(if (wizardConfig.completeStepsIndex.contains(currentStepIndex)) totalSteps else wizardGetCurrentStepProgress())
                    }
                }
                Wizard.Step.Type.UNDEFINED -> Unit
            }
        }
        Wizard.isCheckNextValidation = true
    }

    /**
     * The result is the 1-based position among STEP entries. With [INTRO, STEP, STEP, STEP, STEP]
     * and currentStepReal 3, startIndex is 2 and the subList(2, 4) has size 2, so the result is 4
     * - 2 = 2. With no INTRO or LOBBY the result equals currentStepReal.
     */
    private fun wizardGetCurrentStepProgress(): Int {
        val startIndex = if (isAllSteps) currentStepReal else currentStepIndex
        val stepsList = steps.subList(startIndex, steps.size - currentStepReal + startIndex)
        return totalSteps - stepsList.size
    }

    /**
     * Close goes straight to returnTo(true), while back goes through onBackPressed so the
     * back-button rules apply.
     */
    private fun wizardSetToolbarDefaultClicks(wizardToolbarModel: WizardToolbarModel) {
        with(wizardToolbarModel) {
            closeBtn.setOnClickListener {
                returnTo(true)
            }
            backBtn.setOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * The handler stays in place only until the next wizardLoadStep resets the default clicks.
     */
    override fun wizardSetToolbarCustomClicksClose(close: () -> Unit) {
        wizardToolbarModel.closeBtn.setOnClickListener {
            close()
        }
    }

    override fun wizardSetToolbarCustomClicksBack(back: () -> Unit) {
        wizardToolbarModel.backBtn.setOnClickListener {
            back()
        }
    }

    /**
     * This returns the next number not in stepsToSkip, or 0 past the end. With 5 steps and skip
     * {3, 4}, calling it from 2 recurses through 3 and 4 and returns 5.
     */
    private fun wizardGetNextStep(stepNumber: Int): Int {
        var tempIndex = stepNumber + 1

        if (wizardIsStepInRange(tempIndex)) {
            if (wizardConfig.stepsToSkip.contains(tempIndex)) {
                tempIndex = wizardGetNextStep(tempIndex)
            }
            return tempIndex
        } else {
            return 0
        }
    }

    /**
     * If the previous entry is not a STEP, it is returned only when the current step's
     * backReturnTo is not NONE, and 0 otherwise, which ends the wizard in wizardPrev. Skipped
     * numbers are passed over recursively while they are in range.
     */
    private fun wizardGetPrevStep(stepNumber: Int): Int {
        val tempIndex = stepNumber - 1
        val isNotStep = wizardIsNotStepType(tempIndex)
        return if (isNotStep) {
            if (wizardGetStep().stepConfig.backReturnTo != Wizard.ReturnTo.NONE) {
                tempIndex
            } else {
                0
            }
        } else if (!wizardConfig.stepsToSkip.contains(tempIndex)) {
            tempIndex
        } else {
            if (wizardIsStepInRange(tempIndex)) {
                wizardGetPrevStep(tempIndex)
            } else {
                0
            }
        }
    }

    /**
     * This returns the first number from startIndex onward that is not skipped, or 0 if none
     * remains.
     */
    private fun wizardGetFirstStep(startIndex: Int): Int {
        if (wizardIsStepInRange(startIndex)) {
            if (wizardConfig.stepsToSkip.contains(startIndex)) {
                return wizardGetFirstStep(startIndex + 1)
            }
            return startIndex
        } else {
            return 0
        }
    }

    override fun wizardSetTitles(title: Any, subTitle: Any) {
        wizardToolbarModel.title?.let {
            it.setTextAndVisibilityAny(title)
        }
        wizardToolbarModel.subTitle?.let {
            it.setTextAndVisibilityAny(subTitle)
        }
    }

    override fun wizardSetTitle(whichTitle: Wizard.Title, title: Any) {
        when (whichTitle) {
            Wizard.Title.TITLE -> {
                wizardToolbarModel.title?.let {
                    it.setTextAndVisibilityAny(title)
                }
            }
            Wizard.Title.SUB_TITLE -> {
                wizardToolbarModel.subTitle?.let {
                    it.setTextAndVisibilityAny(title)
                }
            }
            Wizard.Title.BOTH -> Unit
        }
    }

    /**
     * The flag is passed to each selected view's setTextAndVisibilityAny, and BOTH applies it to
     * the title and the subtitle.
     */
    override fun wizardSetTitleVisibility(whichTitle: Wizard.Title, shouldVisible: Boolean) {
        when (whichTitle) {
            Wizard.Title.TITLE -> {
                wizardToolbarModel.title?.let {
                    it.setTextAndVisibilityAny(shouldVisible)
                }
            }
            Wizard.Title.SUB_TITLE -> {
                wizardToolbarModel.subTitle?.let {
                    it.setTextAndVisibilityAny(shouldVisible)
                }
            }
            Wizard.Title.BOTH -> {
                wizardToolbarModel.title?.let {
                    it.setTextAndVisibilityAny(shouldVisible)
                }
                wizardToolbarModel.subTitle?.let {
                    it.setTextAndVisibilityAny(shouldVisible)
                }
            }
        }
    }

    override fun wizardGetToolbarModel() = wizardToolbarModel

    /**
     * Storing the flag in the config makes later wizardLoadStep calls respect it.
     */
    override fun wizardSetProgressStepsVisibility(shouldVisible: Boolean) {
        wizardToolbarModel.progressView?.visibilityOrInvisible(shouldVisible)
        wizardConfig.isShowProgressSteps = shouldVisible
    }

    override fun wizardSetToolbarContainerVisibility(shouldVisible: Boolean) {
        wizardGetToolbarContainer()?.run {
            visibilityOrGone(shouldVisible)
        }
    }

    /**
     * hideBackSteps is matched against the 0-based current index, the same as in onBackPressed.
     */
    override fun wizardSetBackButtonVisibility(shouldVisible: Boolean) {
        wizardToolbarModel.backBtn.visibilityOrInvisible(shouldVisible && !wizardConfig.hideBackSteps.contains(currentStepIndex))
    }

    /**
     * When no next number exists, the wizard ends as ENDED_OK if the current step is the last one.
     * Otherwise, for example when every remaining step is skipped, it ends as ABORTED.
     */
    override fun wizardNext() {
        Loger.d("WizardNext...Called")
        hideKeyboard()
        val nextStepNumber = wizardGetNextStep(currentStepReal)
        if (nextStepNumber == 0) {
            Loger.d("WizardNext...Step number: $nextStepNumber not exist!")
            if (wizardIsLastStep()) {
                wizardEnd(Wizard.Result.ENDED_OK)
            } else {
                wizardEnd(Wizard.Result.ABORTED)
            }
        } else {
            wizardLoadStep(nextStepNumber)
        }
    }

    override fun wizardPrev() {
        Loger.d("WizardPrev...Called")
        hideKeyboard()
        val prevStepNumber = wizardGetPrevStep(currentStepReal)
        if (prevStepNumber == 0) {
            Loger.d("WizardPrev...Step number: $prevStepNumber not exist!")
            wizardEnd(Wizard.Result.ABORTED)
        } else {
            wizardLoadStep(prevStepNumber)
        }
    }

    /**
     * The current step gets ENDED before RESTARTING is reported, and wizardInit then reloads the
     * first step as a first load.
     */
    override fun wizardRestart() {
        Loger.d("wizardRestart...Called")
        hideKeyboard()
        wizardGetStep().onStepStateChanged(Wizard.Step.State.ENDED)
        notifyWizardState(Wizard.Result.RESTARTING)
        wizardInit()
        Loger.d("wizardRestart...ENDED")
    }

    /**
     * Jumping to the current step does nothing, a skipped target throws, and an out-of-range
     * target is only logged. The jump loads as a first step, so the forward check is bypassed.
     */
    override fun wizardJumpToStep(stepNumber: Int) {
        if (currentStepReal == stepNumber) return

        if (wizardIsStepInRange(stepNumber)) {
            if (wizardConfig.stepsToSkip.contains(stepNumber)) {
                throw Exception("\n\n*** step #$stepNumber defined as a step to skip! ***\n\n")
            }
            Loger.d("jumping to step #$stepNumber")
            wizardLoadStep(stepNumber, true)
        } else {
            Loger.d("\n\n*** Step #$stepNumber is out of the wizard's steps range! ***\n\n")
        }
    }

    /**
     * Every insertAfterStepNumber from below 1 up to size - 1 inserts right after the current
     * step, and size or above appends at the end. Inserting the reversed list at the same index
     * keeps the given order: with current index 1, [X, Y] lands at indexes 2 and 3.
     */
    override fun wizardAddStepFrom(insertAfterStepNumber: Int, stepToAdd: ArrayList<BaseWizardFragment<*, *, *, *>>) {
        Loger.d("wizardAddStepFrom...inserting new steps after step $insertAfterStepNumber")

        val insertAfterIndex: Int = when {
            insertAfterStepNumber <= 0 -> currentStepIndex
            insertAfterStepNumber >= steps.size -> -1
            else -> currentStepIndex
        }

        if (insertAfterIndex == -1) {
            stepToAdd.forEach {
                steps.add(it)
            }
        } else {
            stepToAdd.reversed().forEach {
                steps.add(insertAfterIndex + 1, it)
            }
        }

        // Re-validation may throw if an inserted INTRO or LOBBY now follows a STEP, and it also
        // refreshes the progress total.
        wizardValidateSteps()
        wizardUpdateProgressTotalSteps()
        Loger.d("wizardAddStepFrom...DONE")
    }

    /**
     * This keeps steps 1 to removeToStep and makes removeToStep the current position, without
     * loading its fragment. With 6 steps, current 2 and removeToStep 4, steps 1 to 4 remain and
     * the current step becomes 4. A target below the current step or out of range throws.
     */
    override fun wizardRemoveStepsTo(removeToStep: Int) {
        Loger.d("wizardRemoveStepsTo...Removing steps AFTER $removeToStep")

        if (removeToStep < currentStepReal) {
            throw Exception("\n\n*** Can't remove steps BEFORE step $removeToStep(CURRENT)! ***\n\n")
        }

        val removeToStepIndex = removeToStep - 1
        val tempSteps = ArrayList<BaseWizardFragment<*, *, *, *>>()

        if (wizardIsStepInRange(removeToStep)) {
            tempSteps.addAll(steps)
            steps.clear()

            tempSteps.forEachIndexed { index, fragment ->
                if (index <= removeToStepIndex) {
                    steps.add(fragment)
                }
            }

            currentStepReal = removeToStep

            currentStepIndex = removeToStepIndex

            wizardValidateSteps()

            wizardUpdateProgressTotalSteps()

        } else {
            throw Exception("\n\n*** Step #$removeToStep is out of the wizard's steps range! ***\n\n")
        }
        Loger.d("wizardRemoveStepsTo...DONE!")
    }

    /**
     * The order is ABOUT_TO_END, then ENDED to the current step, then the given result, then
     * finish.
     */
    override fun wizardEnd(wizardResult: Wizard.Result) {
        Loger.d("wizardEnd...Called")

        hideKeyboard()

        notifyWizardState(Wizard.Result.ABOUT_TO_END)

        wizardGetStep().onStepStateChanged(Wizard.Step.State.ENDED)

        notifyWizardState(wizardResult)
        finish()
    }

    /**
     * With a null argument the current step is tested.
     */
    override fun wizardIsLastStep(stepNumber: Int?): Boolean {
        val actionName = "wizardIsLastStep"

        Loger.d("$actionName...Called")
        val isLast = if (stepNumber != null) {
            stepNumber - 1 == wizardGetLastIndex()
        } else {
            currentStepIndex == wizardGetLastIndex()
        }
        Loger.d("$actionName...Step #: ${stepNumber ?: currentStepReal} isLast: $isLast")

        return isLast
    }

    /**
     * This is true only when the first step that is not skipped exists and equals currentStepReal.
     */
    fun wizardIsFirstStep(): Boolean {
        val actionName = "wizardIsFirstStep"

        Loger.d("$actionName...Called")

        val firstIndex = wizardGetFirstStep(1)
        var isFirst = false
        if (firstIndex > 0 && firstIndex == currentStepReal) {
            isFirst = true
        }

        Loger.d("$actionName...Step number $firstIndex ${if (isFirst) "Is First!" else "isn't the first step"}")

        return isFirst
    }

    /**
     * Valid step numbers run from 1 to steps.size, inclusive.
     */
    fun wizardIsStepInRange(stepNumber: Int): Boolean {
        val actionName = "wizardIsStepWithingRange"
        Loger.d("$actionName...Called")

        val isInRange = if (stepNumber > 0) stepNumber <= steps.size else false
        Loger.d("Step #$stepNumber is ${if (isInRange) "valid!" else "invalid"}")

        return isInRange
    }

    override fun wizardSetResult(resultCode: Int, data: Intent?) {
        if (data == null) {
            setResult(resultCode)
        } else {
            setResult(resultCode, data)
        }
    }

    /**
     * This counts the STEP entries and rejects any INTRO or LOBBY placed after a STEP. [INTRO,
     * LOBBY, STEP, STEP] gives totalSteps 2 and isAllSteps false, while [STEP, INTRO] throws.
     * UNDEFINED neither counts nor clears isAllSteps.
     */
    private fun wizardValidateSteps() {
        var lastStepType: Wizard.Step.Type = steps[0].stepType()
        totalSteps = 0
        isAllSteps = true
        for ((i, it) in steps.withIndex()) {
            val currentStepType = it.stepType()
            when (currentStepType) {
                Wizard.Step.Type.INTRO, Wizard.Step.Type.LOBBY -> {
                    isAllSteps = false
                    if (i > 0 && lastStepType == Wizard.Step.Type.STEP) {
                        throw Exception("\n\n*** Lobby, Intro step type can't be after STEP type.\nCheck onWizardGetSteps() method in your Activity! ***\n\n")
                    }
                }
                Wizard.Step.Type.STEP -> totalSteps++
                Wizard.Step.Type.UNDEFINED -> Unit
            }
            lastStepType = currentStepType
        }
    }

    /**
     * This forces font scale 1.0 and the US locale on the resources, then recomputes scaledDensity
     * from density. It also reports ACCESSIBILITY_DELEGATE whenever a child of the content view
     * requests to send an accessibility event.
     */
    private fun adjustFontScale() {
        val wm: WindowManager? = getSystemService(WINDOW_SERVICE) as? WindowManager
        wm?.let {
            Loger.d("adjusting font scale")
            val configuration = resources.configuration
            configuration.fontScale = 1.0f
            val metrics = resources.displayMetrics
            wm.defaultDisplay?.getMetrics(metrics)
            resources.configuration.setLocale(Locale.US)
            metrics.scaledDensity = resources.configuration.fontScale * metrics.density
            resources.updateConfiguration(resources.configuration, metrics)
        }

        findViewById<View>(android.R.id.content).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
                notifyWizardState(Wizard.Result.ACCESSIBILITY_DELEGATE)
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    }

    /**
     * A true result from the listener tells returnTo to cancel an abandon.
     */
    private fun notifyWizardState(wizardState: Wizard.Result): Boolean {
        Loger.d("notifyWizardState: $wizardState")
        return onWizardSateChanged(wizardState)
    }

    /**
     * A null or invalid number tests the current step instead.
     */
    private fun wizardIsNotStepType(stepNumber: Int? = null): Boolean {
        return (if (stepNumber != null && wizardIsStepInRange(stepNumber)) wizardGetStep(stepNumber) else wizardGetStep()).stepType() != Wizard.Step.Type.STEP
    }

    /**
     * A non-null container means onCreate has already assigned wizardToolbarModel in the same
     * block.
     */
    private fun wizardUpdateProgressTotalSteps() {
        if (wizardGetToolbarContainer() != null) {
            wizardToolbarModel.progressView?.setSteps(totalSteps)
        }
    }
}
