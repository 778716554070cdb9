/*
 * Third wizard step that shows a fixed, three-entry vertical timeline in a RecyclerView. When the
 * view is created, it looks up the list and shadow views and builds the timeline drawing
 * attributes from dp sizes and one color. It then fills mDataList with two completed entries and
 * one inactive entry, and attaches a TimeLineAdapter built over that list and those attributes. A
 * scroll listener shows a drop shadow whenever the first child has moved above the top of the
 * list. Forward navigation from this step is always allowed.
 */
package com.velvitra.features.flows.blockMyCreditCard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvitra.R
import com.velvitra.databinding.FragmentBlockMyCreditCardStep3Binding
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardStep3Obj
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardSharedVM
import com.velvitra.features.flows.blockMyCreditCard.viewModel.BlockMyCreditCardStep3VM
import com.velvitra.features.flows.trackerCreditCard.adapter.TimeLineAdapter
import com.velvitra.helpers.timeLineView.OrderStatus
import com.velvitra.helpers.timeLineView.TimeLineModel
import com.velvitra.helpers.timeLineView.TimelineAttributes
import com.velvitra.helpers.timeLineView.TimelineView
import com.velvitra.helpers.timeLineView.dpToPx
import com.velvitra.helpers.timeLineView.getColorCompat
import com.velvitra.helpers.timeLineView.setGone
import com.velvitra.helpers.timeLineView.setVisible
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.findAndReplace

class BlockMyCreditCardStep3 :
    BaseWizardFragment<FragmentBlockMyCreditCardStep3Binding, BlockMyCreditCardStep3Obj, BlockMyCreditCardStep3VM, BlockMyCreditCardSharedVM>(
        BlockMyCreditCardStep3VM::class.java,
        BlockMyCreditCardSharedVM::class.java
    ) {

    /**
     * This list is filled by setDataListItems before initAdapter hands it to the adapter, so the
     * adapter sees all three entries from its first layout.
     */
    private val mDataList = ArrayList<TimeLineModel>()
    private var mWithDeliveryPerson: Boolean = false

    /**
     * These lateinit fields are assigned only in onStepViewCreated and its helpers. Reading one
     * earlier throws UninitializedPropertyAccessException, so any new use must come after the view
     * is created.
     */
    private lateinit var mAttributes: TimelineAttributes
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var dropshadow: View

    companion object {
        fun newInstance(): BlockMyCreditCardStep3 {
            return BlockMyCreditCardStep3()
        }
    }

    // region ####################### Wizard Lifecycle ###########################

    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        dropshadow = view.findViewById(R.id.dropshadow)
        recyclerView = view.findViewById(R.id.recyclerview)

        // The attributes must exist before initRecyclerView runs, because initAdapter passes them
        // to the adapter. Each size is converted from dp with the current context, which
        // requireContext demands is attached.
        mAttributes = TimelineAttributes(
            11f.dpToPx(requireContext()),
            R.color.color_time_line.getColorCompat(requireContext()),
            true,
            0f.dpToPx(requireContext()),
            0f.dpToPx(requireContext()),
            0f.dpToPx(requireContext()),
            0f.dpToPx(requireContext()),
            0f.dpToPx(requireContext()),
            3f.dpToPx(requireContext()),
            R.color.color_time_line.getColorCompat(requireContext()),
            R.color.color_time_line.getColorCompat(requireContext()),
            TimelineView.LineStyle.NORMAL.lineStyle,
            4f.dpToPx(requireContext()),
            2f.dpToPx(requireContext()),
        )

        // The order matters: the list is filled first, and only then is the adapter created over
        // it.
        setDataListItems()
        initRecyclerView()
    }

    /**
     * The left button label is read from the same static text id that step 2 uses.
     */
    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment(
            name = "Step3",
            buttonsViewConfig = WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(CreditCardStaticDataManager.getStaticText(3)),
            )
        )
    }

    override fun onStepDoViewModelOperations() {

    }

    override fun onStepDisplayData(data: BlockMyCreditCardStep3Obj) {

    }

    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): FragmentBlockMyCreditCardStep3Binding {
        return FragmentBlockMyCreditCardStep3Binding.inflate(
            layoutInflater, parent, false
        )
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
            }
            Wizard.Step.State.PREV -> {
            }
            Wizard.Step.State.NEXT -> {
            }
            Wizard.Step.State.ENDED -> {
            }
        }
        return false
    }

    /**
     * This step never blocks forward navigation, unlike step 2's abort check.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    // endregion

    // region ####################### Private ###########################

    private fun showBubbleProgress() {
        binding.blockMyCreditCardStep3DetailsNavigator.visibility = View.VISIBLE
    }

    private fun showContactToDelivery() {
        mWithDeliveryPerson = true
    }

    private fun hideContactToDelivery() {
        mWithDeliveryPerson = false
    }

    private fun populateFlowNavigation(data: BlockMyCreditCardStep3Obj) {
        val steps: MutableList<String> =  mutableListOf()
        val number = CreditCardStaticDataManager.getStaticText(58)
        // fills in the last digits of the plastic card number
        steps.add(
            number.findAndReplace(data.creditCardsResponse?.suffixPlasticCardNumber.orEmpty())
    )

        binding. blockMyCreditCardStep3DetailsNavigator.setItemsWithSelectiveIndexAnimation(
            steps,
            steps.size -1
        )
    }

    ///////////virtual time line/////////////

    private fun setDataListItems() {
        // Clearing first keeps the list at exactly three entries if the view is created again on
        // the same fragment instance; without it, each re-creation would append another three.
        mDataList.clear()
        // The entries show in the order they are added: the first two are COMPLETED and the last
        // is INACTIVE.
        mDataList.add(
            TimeLineModel(
                "הבקשה אצלינו",
                OrderStatus.COMPLETED
            )
        )
        mDataList.add(
            TimeLineModel(
                "הכרטיס אושר",
                OrderStatus.COMPLETED
            )
        )
        mDataList.add(
            TimeLineModel(
                "משלוח הכרטיס",
                OrderStatus.INACTIVE
            )
        )
    }

    private fun initRecyclerView() {

        initAdapter()
        // This listener runs on every scroll and only toggles the shadow; it does not change the
        // data or the adapter.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("LongLogTag")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Child 0 is the topmost laid-out row. A top of -12 means that row is partly
                // scrolled off, so the shadow shows; a top of 0 means the list is at its start, so
                // the shadow is hidden.
                val view = recyclerView.getChildAt(0)
                if ((view.top < 0)) {
                    dropshadow.setVisible()
                } else {
                    dropshadow.setGone()
                }
            }
        })
    }

    private fun initAdapter() {

        // The layout is vertical and not reversed, so the first entry in mDataList is drawn at the
        // top.
        mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager
        val mRecyclerAdapter = TimeLineAdapter(mDataList, mAttributes)
        recyclerView.adapter = mRecyclerAdapter
    }

    // endregion
}
