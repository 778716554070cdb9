/*
 * Provides the base for one wizard step screen. It places a subclass's view binding inside a
 * shared scrolling frame, can add a buttons bar pinned above or below the scroller or appended to
 * the scrolled content, and forwards navigation and toolbar requests to the host activity as an
 * IWizardController. Setup follows the lifecycle: onAttach captures the controller, onCreate asks
 * the subclass for its config, onCreateView builds the layout from that config, and onViewCreated
 * runs the subclass hooks, observes the step's live data and fetches or reloads it. Button clicks
 * go through default next and previous handlers, which ask the subclass before calling the
 * controller and update the global Wizard flags. A per-fragment view model holds the step's data,
 * and a shared view model is held by the activity.
 */
package com.branotec.base.wizard.base.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.branotec.base.wizard.R
import com.branotec.base.wizard.Loger
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.gone
import com.branotec.base.wizard.visibilityOrGone
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared
import com.branotec.base.wizard.callback.IWizardController
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.base.wizard.databinding.FragmentBaseWizardBinding
import com.branotec.base.wizard.databinding.WizardButtonsBinding
import com.branotec.base.wizard.widget.WizardButtonsView
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

/**
 * V is the step's own binding and OBJ is the data it shows. The class objects are passed in so
 * that the lazy view model properties can create VM per fragment and SVM per activity through
 * ViewModelProvider.
 */
@Suppress("UNCHECKED_CAST", "MemberVisibilityCanBePrivate")
abstract class BaseWizardFragment<V : ViewBinding, OBJ : Any, VM : BaseWizardViewModel<OBJ>, SVM : BaseWizardViewModelShared>(
    private val viewModelClass: Class<VM>,
    private val viewModelSharedClass: Class<SVM>
) : Fragment() {

    /**
     * Assigned in onCreateView from onStepBindingRequest; the binding getter throws if it is read
     * before then.
     */
    private var _binding: V? = null
    /**
     * Non-null only between onCreateView and onDestroyView; bindingBase throws outside that
     * window.
     */
    private var _bindingBase: FragmentBaseWizardBinding? = null

    protected var TAG = javaClass.simpleName

    /**
     * Assigned only if the host context implements IWizardController; otherwise it stays
     * uninitialized and every wizard* call throws UninitializedPropertyAccessException, including
     * the header lookup in onCreateView.
     */
    private lateinit var wizardController: IWizardController

    /**
     * Mutable after creation: onCreate may downgrade bubblesVisibility, and
     * wizardSetBackButtonVisibility writes isShowBackButton back into it.
     */
    internal lateinit var stepConfig: WizardConfigFragment
    private var stepButtonsView: WizardButtonsView? = null
    private var stepButtonsViewBackground: View? = null
    protected val stepDisposable = CompositeDisposable()
    /**
     * Lives on the fragment instance, not the view, so it stays false when the view is recreated
     * later and onViewCreated then reloads instead of fetching.
     */
    internal var stepIsFetchData = true

    /**
     * Reset to false on every onViewCreated and set to true only by
     * wizardSetToolbarContainerVisibility.
     */
    internal var isManuallyControlToolbarVisibility = false

    protected abstract fun onStepConfigRequest(): WizardConfigFragment

    abstract fun onStepBindingRequest(inflater: LayoutInflater, container: ViewGroup): V

    abstract fun onStepDoViewModelOperations()

    abstract fun onStepDisplayData(obj: OBJ)

    protected abstract fun onStepViewCreated(view: View, savedInstanceState: Bundle?)

    /**
     * Returning true means the subclass handled the transition itself, so the default next and
     * previous handlers do not navigate.
     */
    abstract fun onStepStateChanged(state: Wizard.Step.State): Boolean

    abstract fun stepType(): Wizard.Step.Type

    /**
     * Returns false unconditionally.
     */
    fun removeButtonsView() = false

    /**
     * Checked before NEXT; when it returns false, onStepStateChanged is not called and no
     * navigation happens.
     */
    abstract fun onStepCanProceedNavigation(): Boolean

    private val bindingBase get() = _bindingBase!!

    /**
     * Scoped to this fragment, so each step instance gets its own VM.
     */
    val viewModel by lazy { ViewModelProvider(this).get(viewModelClass) }

    /**
     * viewModelShared is scoped to the parent activity.
     */
    protected val viewModelShared by lazy { ViewModelProvider(requireActivity()).get(viewModelSharedClass) }

    val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface throws ClassCastException here, and the
            // empty catch discards it.
            wizardController = context as IWizardController
        } catch (_: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onCreateView, which reads stepConfig for the header, titles, back button
        // and buttons layout.
        stepConfig = onStepConfigRequest()

        // Bubbles shown "in step only" are hidden for any step type other than STEP
        if (stepType() != Wizard.Step.Type.STEP
            && stepConfig.bubblesVisibility == Wizard.BubblesVisibility.SHOW_IN_STEP_ONLY
        ) {
            stepConfig.bubblesVisibility = Wizard.BubblesVisibility.HIDE
        }
    }

    override fun onStart() {
        super.onStart()
        // Posting defers the adjustment to the view's message queue, after the current pass.
        // Failures are only logged, so a font problem never crashes the step.
        requireView().post {
            try {
                stepAdjustFontScale()
            } catch (ex: Exception) {
                Loger.e(ex.message.toString())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment manager attaches the returned root.
        _bindingBase = FragmentBaseWizardBinding.inflate(inflater, container, false)
        setHasOptionsMenu(false)

        // The header starts hidden for every step, and only its shimmering state comes from the
        // config.
        getWizardUpperGreyHeader().apply {
            gone()
            setShimmering(stepConfig.upperGrayHeaderShimmering)
        }

        // populate static data from base config
        stepConfig.upperGrayHeaderTitles?.let { wizardSetUpperGreyHeader(it.first, it.second) }
        wizardSetBackButtonVisibility(stepConfig.isShowBackButton)

        bindingBase.wfScrollerContent.apply {
            // The step root is added as the first child of the scroller content. The SCROLLABLE
            // branch of stepSetButtons relies on this when it reads child 0.
            _binding = onStepBindingRequest(layoutInflater, this)
            // A real id is needed because ConstraintSet.connect in stepSetButtons addresses this
            // root by its id.
            binding.root.id = View.generateViewId()
            addView(binding.root)
        }

        // Runs after the step content is added, so a SCROLLABLE buttons bar is placed below
        // existing content.
        stepConfig.buttonsViewConfig?.let { stepSetButtons(it, bindingBase.root) }
        // A missing subtitle is sent as an empty string, because wizardSetTitles takes a non-null
        // subtitle.
        stepConfig.titles?.let { wizardSetTitles(it.first, it.second ?: "") }

        return bindingBase.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isManuallyControlToolbarVisibility = false

        onStepViewCreated(view, savedInstanceState)
        onStepDoViewModelOperations()

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        viewModel.stepGetLiveData().observe(viewLifecycleOwner) { onStepDisplayData(it) }

        // Fetch data on first time creation
        if (stepIsFetchData) {
            stepIsFetchData = false
            viewModel.stepFetchData()
        } else viewModel.stepReloadData()
    }

    override fun onDestroyView() {
        // clear() disposes current subscriptions but keeps the container usable, so subscriptions
        // can be added again after the view is recreated.
        stepDisposable.clear()
        _bindingBase = null
        super.onDestroyView()
    }

    /**
     * INTRO and LOBBY steps get null, meaning no animation pair. For other types, lastPage = true
     * gives the last-page enter and exit pair, and the default false gives the prev/next pair.
     */
    open fun stepTransitionAnimations(lastPage: Boolean = false): Pair<Int, Int>? {
        return if (stepType() == Wizard.Step.Type.INTRO || stepType() == Wizard.Step.Type.LOBBY)
            null
        else if (lastPage)
            Pair(R.anim.wizard_last_page_enter, R.anim.wizard_last_page_exit)
        else
            Pair(R.anim.wizard_prev_page, R.anim.wizard_next_page)
    }

    fun stepGetContentScrollView() = bindingBase.wfScroller

    //region Step Buttons
    fun stepSetButtonsBackground(@ColorRes color: Int, visible: Boolean = false) {
        stepButtonsViewBackground?.apply {
            setBackgroundResource(color)
            visibilityOrGone(visible)
        }
    }

    fun stepSetButtonsVisibility(visible: Boolean) {
        stepGetButtonsView()?.visibilityOrGone(visible)
        stepButtonsViewBackground?.visibilityOrGone(visible)
    }

    fun stepGetButtonsView() = stepButtonsView

    fun stepGetName() = stepConfig.name

    /**
     * Forces font scale 1 and the US locale on this fragment's resources. scaledDensity is then
     * recomputed as 1 × density, so with density 2.75 it becomes 2.75 whatever the system font
     * size is, and sp sizes render like dp.
     */
    fun stepAdjustFontScale() {
        val context = requireContext()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        wm?.apply {
            resources.configuration.fontScale = 1f
            val metrics = resources.displayMetrics
            defaultDisplay?.getMetrics(metrics)
            resources.configuration.setLocale(Locale.US)
            metrics.scaledDensity = resources.configuration.fontScale * metrics.density
            resources.updateConfiguration(resources.configuration, metrics)
        }
    }

    /**
     * Sets isCallbackTriggered before asking the subclass. If navigation is allowed and NEXT was
     * not consumed, it clears isCheckNextValidation and navigates, leaving the flag true.
     * Otherwise it resets the flag to false.
     */
    private fun wizardDefaultActionNext() {
        Wizard.isCallbackTriggered = true
        // Default callback
        if (onStepCanProceedNavigation() && !onStepStateChanged(Wizard.Step.State.NEXT)) {
            // Internal next trigger
            Wizard.isCheckNextValidation = false
            wizardInternalNext()
        } else Wizard.isCallbackTriggered = false
    }

    /**
     * Unlike NEXT, there is no onStepCanProceedNavigation check; only a consumed PREV state blocks
     * navigation.
     */
    private fun wizardDefaultActionPrev() {
        Wizard.isCallbackTriggered = true
        // Default callback
        if (!onStepStateChanged(Wizard.Step.State.PREV)) {
            // Internal prev trigger
            wizardInternalPrev()
        } else Wizard.isCallbackTriggered = false
    }

    /**
     * Can be called again after the view exists: the current buttons view is first detached from
     * its parent, then a new bar is inflated for the given location.
     */
    fun stepSetButtons(buttonsViewConfig: WizardButtonsViewConfig, parentView: View? = null) {
        val view = parentView ?: bindingBase.root
        stepButtonsView?.let {
            (it.parent as ViewGroup).removeView(it)
        }

        val wfContainerMain = view.findViewById<ConstraintLayout>(R.id.wfContainerMain)
        val wfScrollerContent = view.findViewById<ConstraintLayout>(R.id.wfScrollerContent)
        val wfScroller = view.findViewById<ScrollView>(R.id.wfScroller)
        val set = ConstraintSet()
        var binding: WizardButtonsBinding? = null

        when (buttonsViewConfig.buttonsLocation) {
            Wizard.Button.Location.STATIC_TOP, Wizard.Button.Location.STATIC_BOTTOM -> {
                val scroller = wfContainerMain.findViewById<ScrollView>(R.id.wfScroller)
                val params = wfScroller.layoutParams
                // Height 0 lets the constraints set below decide the scroller's height, so it
                // fills the space left beside the pinned buttons bar.
                params.height = 0
                scroller.layoutParams = params

                // Inflate buttons layout to main container.
                binding = WizardButtonsBinding.inflate(layoutInflater, wfContainerMain, false).apply {
                    wfButtonsView.apply {
                        id = View.generateViewId() // Generate id to constraint set
                        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        stepButtonsView = this
                    }
                    wfContainerMain.addView(root)
                }

                // clone copies the container's existing constraints before adding links. For
                // STATIC_BOTTOM the chain is container top, then scroller, then buttons, then
                // container bottom. STATIC_TOP mirrors it, with the buttons at the top.
                set.clone(wfContainerMain)
                if (buttonsViewConfig.buttonsLocation == Wizard.Button.Location.STATIC_BOTTOM) {
                    set.connect(wfScroller.id, ConstraintSet.TOP, wfContainerMain.id, ConstraintSet.TOP)
                    set.connect(binding.root.id, ConstraintSet.BOTTOM, wfContainerMain.id, ConstraintSet.BOTTOM)
                    set.connect(wfScroller.id, ConstraintSet.BOTTOM, binding.root.id, ConstraintSet.TOP)
                } else {
                    set.connect(binding.root.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    set.connect(wfScroller.id, ConstraintSet.TOP, binding.root.id, ConstraintSet.BOTTOM)
                    set.connect(wfScroller.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
                set.applyTo(wfContainerMain)
            }
            Wizard.Button.Location.SCROLLABLE -> {
                // Child 0 is the step root added in onCreateView; the buttons are chained below it
                // and pinned to the bottom of the scroll content.
                val lastView = wfScrollerContent.getChildAt(0)
                // Inflate buttons layout to scrollable container.
                binding = WizardButtonsBinding.inflate(layoutInflater, wfScrollerContent, false).apply {
                    wfButtonsView.apply {
                        id = View.generateViewId() // Generate id to constraint set
                        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        stepButtonsView = this
                    }
                    wfScrollerContent.addView(root)
                }

                set.clone(wfScrollerContent)
                set.connect(binding.root.id, ConstraintSet.BOTTOM, wfScrollerContent.id, ConstraintSet.BOTTOM)
                set.connect(lastView.id, ConstraintSet.BOTTOM, binding.root.id, ConstraintSet.TOP)
                set.connect(lastView.id, ConstraintSet.TOP, wfScrollerContent.id, ConstraintSet.TOP)
                set.applyTo(wfScrollerContent)
            }
            else -> {
            }
        }

        // Runs only when one of the location branches above set stepButtonsView.
        stepButtonsView?.also { wizardButtonView ->
            stepButtonsViewBackground = binding!!.wfButtonsViewBackground
            wizardButtonView.setBottomConfig(buttonsViewConfig)
            // Both listeners route NEXT and PREVIOUS to the same default handlers and ignore any
            // other action.
            wizardButtonView.setClickListeners({ action ->
                when (action) {
                    Wizard.Button.Action.NEXT -> wizardDefaultActionNext()
                    Wizard.Button.Action.PREVIOUS -> wizardDefaultActionPrev()
                    else -> Unit
                }
            }, { action ->
                when (action) {
                    Wizard.Button.Action.NEXT -> wizardDefaultActionNext()
                    Wizard.Button.Action.PREVIOUS -> wizardDefaultActionPrev()
                    else -> Unit
                }
            })
            // The buttons view observes the view's lifecycle, so it is let go with the view.
            viewLifecycleOwner.lifecycle.addObserver(wizardButtonView)
            // Applies the config's initial visibility to both the bar and its background.
            stepSetButtonsVisibility(buttonsViewConfig.isShown)
        }
    }

    /**
     * The left button supports animated enable and disable; the right button only supports plain
     * ENABLED and DISABLED. Any other combination is ignored, as is any call made while there is
     * no buttons view.
     */
    fun stepSetButtonState(which: Wizard.Button.Which, buttonState: Wizard.Button.State) {
        stepButtonsView?.apply {
            when (which) {
                Wizard.Button.Which.LEFT -> {
                    when (buttonState) {
                        // Regular states
                        Wizard.Button.State.ENABLED -> enableLeftButton()
                        Wizard.Button.State.DISABLED -> disableLeftButton()
                        Wizard.Button.State.ENABLED_WITH_ANIMATION -> enableLeftButtonWithAnimation()
                        Wizard.Button.State.DISABLE_WITH_ANIMATION -> disableLeftButtonWithAnimation()
                        else -> Unit
                    }
                }
                Wizard.Button.Which.RIGHT -> {
                    when (buttonState) {
                        // Regular states
                        Wizard.Button.State.ENABLED -> enableRightButton()
                        Wizard.Button.State.DISABLED -> disableRightButton()
                        else -> Unit
                    }
                }
                else -> Unit
            }
        }
    }

    fun stepSetButtonText(which: Wizard.Button.Which, buttonText: String) {
        stepButtonsView?.apply {
            when (which) {
                Wizard.Button.Which.LEFT -> setLeftButtonText(buttonText)
                Wizard.Button.Which.RIGHT -> setRightButtonText(buttonText)
                else -> Unit
            }
        }
    }

    //endregion

    //region ToolbarController Callbacks

    fun stepGetDataObj() = viewModel.data ?: viewModel.stepGetLiveData().value

    fun wizardSetToolbarCustomClicksClose(close: () -> Unit) {
        wizardController.wizardSetToolbarCustomClicksClose(close)
    }

    fun wizardSetToolbarCustomClicksBack(back: () -> Unit) {
        wizardController.wizardSetToolbarCustomClicksBack(back)
    }

    fun wizardSetBackButtonVisibility(visible: Boolean) {
        // Stored in stepConfig as well, so the value is kept in the config alongside the
        // controller call.
        stepConfig.isShowBackButton = visible
        wizardController.wizardSetBackButtonVisibility(visible)
    }

    /**
     * Public navigation resets isCallbackTriggered to false. The internal variant used by the
     * button handlers leaves it true, which tells button-driven navigation apart from direct
     * calls.
     */
    fun wizardNext() {
        Wizard.isCallbackTriggered = false
        wizardController.wizardNext()
    }

    private fun wizardInternalNext() = wizardController.wizardNext()

    fun wizardPrev() {
        Wizard.isCallbackTriggered = false
        wizardController.wizardPrev()
    }

    private fun wizardInternalPrev() = wizardController.wizardPrev()

    fun wizardRestart() = wizardController.wizardRestart()

    fun wizardJumpToStep(index: Int) = wizardController.wizardJumpToStep(index)

    fun wizardAddStepFrom(index: Int, stepToAdd: ArrayList<BaseWizardFragment<*, *, *, *>>) {
        wizardController.wizardAddStepFrom(index, stepToAdd)
    }

    fun wizardRemoveStepsTo(index: Int) = wizardController.wizardRemoveStepsTo(index)

    fun wizardEnd(wizardResult: Wizard.Result) = wizardController.wizardEnd(wizardResult)

    /**
     * A null index is passed through to the controller unchanged.
     */
    fun wizardIsLastStep(index: Int? = null) = wizardController.wizardIsLastStep(index)

    protected fun getWizardUpperGreyHeader() = wizardController.wizardGetUpperGrayHeader()

    protected fun getWizardBubbles() = wizardController.wizardGetBubbles()

    fun wizardSetBubblesVisibility(visible: Boolean) = wizardController.wizardSetBubblesVisibility(visible)

    /**
     * title and subTitle are typed Any and handed to the controller as given.
     */
    fun wizardSetUpperGreyHeader(title: Any, subTitle: Any? = null) = wizardController.wizardSetUpperGreyHeader(title, subTitle)

    fun wizardSetUpperGreyHeaderShimmering(shimmerType: Wizard.ShimmerType = Wizard.ShimmerType.TITLES_ALL, shimmering: Boolean = true) {
        wizardController.wizardSetUpperGreyHeaderShimmering(shimmerType, shimmering)
    }

    fun wizardSetResult(resultCode: Int, intent: Intent? = null) = wizardController.wizardSetResult(resultCode, intent)

    fun wizardGetToolbarModel() = wizardController.wizardGetToolbarModel()

    fun wizardSetTitles(title: Any, subTitle: Any) = wizardController.wizardSetTitles(title, subTitle)

    fun wizardSetTitle(whichTitle: Wizard.Title, text: Any) = wizardController.wizardSetTitle(whichTitle, text)

    fun wizardSetTitleVisibility(whichTitle: Wizard.Title, visible: Boolean) {
        wizardController.wizardSetTitleVisibility(whichTitle, visible)
    }

    fun wizardSetProgressStepsVisibility(visible: Boolean) = wizardController.wizardSetProgressStepsVisibility(visible)

    fun wizardSetToolbarContainerVisibility(visible: Boolean) {
        // Recorded before the controller call, and reset on the next onViewCreated.
        isManuallyControlToolbarVisibility = true
        wizardController.wizardSetToolbarContainerVisibility(visible)
    }

    //endregion
}
