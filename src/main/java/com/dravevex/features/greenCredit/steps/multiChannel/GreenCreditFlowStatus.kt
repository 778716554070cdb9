/*
 * Family-status step of the credit flow, asking for one owner or, when mMultiOwners is true, for
 * two owners. initView fills a row of five buttons from the first owner's familyStatusCode values
 * and wires throttled click streams into the base composite disposable; in multi-owner mode it
 * also shows a partner row and a bottom "next" bar. With one owner, a tap selects a status and
 * advances on its own after a delay; with two owners, advancing goes through the bottom bar and
 * conditionSatisfied, which needs both rows chosen. populate sets titles, analytics and Dwh screen
 * tracking, collectData writes the chosen codes into ownersListBody, and a ReLoadFragQuestion
 * state clears the selections.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_SINGALE_FAMILY
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowQuestionVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.requests.loan.data.Owners
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class GreenCreditFlowStatus : BaseVMFlowFragment<GreenCreditPopulate,GreenCreditFlowQuestionVM>(GreenCreditFlowQuestionVM::class.java) {

    /**
     * Set by selectAndClear and cleared by clearSelection; conditionSatisfied reads it only in
     * multi-owner mode.
     */
    private var statusSelected:Boolean = false
    private var statusPartnerSelected:Boolean = false
    /**
     * Single-owner guard: after the first tap it becomes true, and later taps no longer select or
     * advance until reloadData resets it.
     */
    private var clicked:Boolean = false
    private lateinit var mUpperGreyHeader:UpperGreyHeader
    private lateinit var mTitle:AppCompatTextView
    /**
     * A button's position here is the index into familyStatusCode values, both for its label and
     * for the code collectData stores.
     */
    private val btnArray = arrayListOf<Button>()
    private val btnPartnerArray = arrayListOf<Button>()
    private lateinit var mBtn1: Button
    private lateinit var mBtn2: Button
    private lateinit var mBtn3: Button
    private lateinit var mBtn4: Button
    private lateinit var mBtn5: Button
    private lateinit var mBtnPartner1: Button
    private lateinit var mBtnPartner2: Button
    private lateinit var mBtnPartner3: Button
    private lateinit var mBtnPartner4: Button
    private lateinit var mBtnPartner5: Button
    private lateinit var mError: TextView
    private lateinit var mButtonConfig : BottomConfig
    private lateinit var mButtonsView : BottomBarView
    private lateinit var mPartnerTitle : AppCompatTextView

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_status
    }

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        mTitle = view.findViewById(R.id.step_1_family_status_title)
        mTitle.let {
            // The title comes from titlesMap; static text 4 is used when that entry is null or
            // empty.
            val titleFamilyStatus = populatorLiveData?.value?.titlesMap?.get("familyStatusCode")
            if (titleFamilyStatus.isNullOrEmpty()) {
                mTitle.text = GreenStaticDataManager.getStaticText(4)
            } else {
                mTitle.text = titleFamilyStatus
            }
        }
        mBtn1 = view.findViewById(R.id.btn1)
        mBtn2 = view.findViewById(R.id.btn2)
        mBtn3 = view.findViewById(R.id.btn3)
        mBtn4 = view.findViewById(R.id.btn4)
        mBtn5 = view.findViewById(R.id.btn5)
        btnArray.add(mBtn1)
        btnArray.add(mBtn2)
        btnArray.add(mBtn3)
        btnArray.add(mBtn4)
        btnArray.add(mBtn5)

        mError = view.findViewById(R.id.error)
        mError.text = GreenStaticDataManager.getStaticText(26)

        // Button i shows the long description at index i of the first owner's familyStatusCode
        // values, and its content description is the accessibility string followed by that same
        // text.
        btnArray.forEachIndexed { index, button ->
            button.text = populatorLiveData?.value?.owners?.get(0)?.familyStatusCode?.values?.get(index)?.valueLongDescription
            button.contentDescription = context?.getString(R.string.accessibility_i)+populatorLiveData?.value?.owners?.get(0)?.familyStatusCode?.values?.get(index)?.valueLongDescription
            // throttleFirst passes the first click and drops any further clicks within
            // BUTTON_DURATION milliseconds. The subscription goes into mBaseCompositeDisposable so
            // it is disposed together with the base class's other subscriptions.
            val d = RxView.clicks(button).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS).subscribe {
                if (!clicked)
                {
                    selectAndClear(button)
                }
                // With two owners, clicked is never set, so the selection can change freely and
                // each tap hides the error. With one owner the first tap sets clicked, which
                // blocks further selection.
                if (populatorLiveData?.value?.mMultiOwners == true) {
                    mError.visibility = View.INVISIBLE
                } else {
                    clicked = true
                }
            }
            mBaseCompositeDisposable.add(d)
        }

        // Header title falls back to static text 19 for two owners and to static text 3 for one.
        if (populatorLiveData?.value?.mMultiOwners == true) {
            mUpperGreyHeader.setHeaderTitle(populatorLiveData?.value?.titlesMap?.get("title")
                    .let {
                        if (it.isNullOrEmpty()) {
                            GreenStaticDataManager.getStaticText(19)
                        } else {
                            it
                        }
                    })
            // The partner title, partner buttons and bottom bar are assigned only in this branch,
            // so their lateinit fields stay unset for a single owner.
            mPartnerTitle = view.findViewById(R.id.step_1_family_partner_status_title)
            mPartnerTitle.visibility = View.VISIBLE

            mButtonsView = view.findViewById(R.id.green_credit_step1_buttons_view)
            mButtonsView.visibility = View.VISIBLE
            mButtonsView.enableLeftButton()

            mBtnPartner1 = view.findViewById(R.id.btn_partner_1)
            mBtnPartner2 = view.findViewById(R.id.btn_partner_2)
            mBtnPartner3 = view.findViewById(R.id.btn_partner_3)
            mBtnPartner4 = view.findViewById(R.id.btn_partner_4)
            mBtnPartner5 = view.findViewById(R.id.btn_partner_5)
            mBtnPartner1.visibility = View.VISIBLE
            mBtnPartner2.visibility = View.VISIBLE
            mBtnPartner3.visibility = View.VISIBLE
            mBtnPartner4.visibility = View.VISIBLE
            mBtnPartner5.visibility = View.VISIBLE

            btnPartnerArray.add(mBtnPartner1)
            btnPartnerArray.add(mBtnPartner2)
            btnPartnerArray.add(mBtnPartner3)
            btnPartnerArray.add(mBtnPartner4)
            btnPartnerArray.add(mBtnPartner5)

            // Partner labels also come from the first owner's value list; the content description
            // adds the second owner's first name between the accessibility string and the label.
            btnPartnerArray.forEachIndexed { index, button ->
                button.text = populatorLiveData?.value?.owners?.get(0)?.familyStatusCode?.values?.get(index)?.valueLongDescription
                button.contentDescription = context?.getString(R.string.accessibility_partner_family_status) + populatorLiveData?.value?.owners?.get(1)?.partyFirstName + populatorLiveData?.value?.owners?.get(0)?.familyStatusCode?.values?.get(index)?.valueLongDescription
                val d = RxView.clicks(button).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS).subscribe {
                    mError.visibility = View.INVISIBLE
                    selectAndClearPartner(button)
                }
                mBaseCompositeDisposable.add(d)
            }

            // Must run after mButtonsView is assigned above, because initBtnLogic dereferences it.
            initBtnLogic()

        } else {
            mUpperGreyHeader.setHeaderTitle(populatorLiveData?.value?.titlesMap?.get("title").let {
                if (it.isNullOrEmpty()) {
                    GreenStaticDataManager.getStaticText(3)
                } else {
                    it
                }
            })
        }
        // Marks on the shared populate object that the questionnaire screen was shown.
        populatorLiveData?.value?.mSeenQuestioneryFlow = true
    }

    /**
     * Registers the bottom bar as a lifecycle observer, gives it an enabled, big "next" button
     * labelled with static text 98, and makes a left-button click call onProceed. The flow's own
     * checks, such as conditionSatisfied, decide whether that succeeds.
     */
    private fun initBtnLogic(){

        lifecycle.addObserver(mButtonsView)
        this.mButtonsView.let {
            val buttonConfig = BottomButtonConfig.Builder()
                    .setText(GreenStaticDataManager.getStaticText(98))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            mButtonConfig = BottomConfig(buttonConfig)
            it.setBottomConfig(mButtonConfig)

            it.mLeftClicked = {
                mClickButtons?.onProceed()
            }
        }
    }

    /**
     * Radio-style selection: the tapped button becomes selected with white text, and every other
     * button in the owner row is deselected and turned blue_marine.
     */
    private fun selectAndClear(button: Button?) {
        button?.isSelected = true
        button?.setTextColor(ContextCompat.getColor(button.context, R.color.white))
        btnArray.forEach {
            if (it != button) {
                it.isSelected = false
                it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
            }
        }
        statusSelected = true
        // Compared with false, not negated, so a null populate value does not auto-advance; only
        // an explicit single-owner flow does.
        if (populatorLiveData?.value?.mMultiOwners == false){
            proceed()
        }
    }

    /**
     * Same radio behaviour for the partner row, without auto-advance; in this mode the flow moves
     * on only through the bottom bar.
     */
    private fun selectAndClearPartner(button: Button?) {
        button?.isSelected = true
        button?.setTextColor(ContextCompat.getColor(button.context, R.color.white))
        btnPartnerArray.forEach {
            if (it != button) {
                it.isSelected = false
                it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
            }

        }

        statusPartnerSelected = true
    }

    /**
     * Posts onProceed on the header view's handler 500 ms later instead of calling it at once.
     */
    private fun proceed() {
        mUpperGreyHeader.postDelayed({
            mClickButtons?.onProceed()
        },500)

    }

    /**
     * In multi-owner mode both rows must be chosen; otherwise the error text is shown and focused,
     * and false is returned. A single owner always passes, because that path advances only after a
     * selection.
     */
    override fun conditionSatisfied(): Boolean {
        return if (populatorLiveData?.value?.mMultiOwners == true) {
            if (statusSelected && statusPartnerSelected) {
                true
            } else {
                mError.visibility = View.VISIBLE
                mError.requestFocus()
                false
            }
        } else {
            true
        }
    }

    override fun populate(populate: GreenCreditPopulate?) {
        if (populate?.mMultiOwners == true) {
            // Falls back to static text 17, with findAndReplace given the second owner's first
            // name, or an empty string when the name is missing.
            mPartnerTitle.text = populatorLiveData?.value?.titlesMap?.get("familyStatusCodeOwner2").let {
                if (it.isNullOrEmpty()) {
                    GreenStaticDataManager.getStaticText(17).findAndReplace((populate?.owners?.get(1)?.partyFirstName?:""))
                } else {
                    it
                }

            }
            // Assumes the hosting context is a GreenCreditFlowActivity; the cast throws otherwise.
            LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_family_status", context as GreenCreditFlowActivity)
            LoansAnalytics.reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_FAMILY,
                    Providers.LoansAnalyticCustomEventProvider.Facebook)

            //Dwh
            populatorLiveData?.value?.mDwhPrevScreen =populatorLiveData?.value?.mDwhCurrentScreen
            // Dwh tracking: the previous screen takes the old current screen, then the current
            // screen becomes 60 and ",60" is appended to the path. For example, a path "20"
            // becomes "20,60".
            populatorLiveData?.value?.mDwhCurrentScreen = 60
            populatorLiveData?.value?.let {
                it.mDwhCurrentScreenPath += ","+it.mDwhCurrentScreen
            }
            populatorLiveData?.value?.mDwhFlow = 104

        } else {
            activity?.let {
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_single_family_status", it)
            }

            LoansAnalytics.reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_FAMILY,
                    Providers.LoansAnalyticCustomEventProvider.Facebook)
            //Dwh
            populatorLiveData?.value?.mDwhPrevScreen =populatorLiveData?.value?.mDwhCurrentScreen
            // Single-owner counterpart: screen 20 and flow 103, in place of 60 and 104.
            populatorLiveData?.value?.mDwhCurrentScreen = 20
            populatorLiveData?.value?.let {
                it.mDwhCurrentScreenPath += ","+it.mDwhCurrentScreen
            }
            populatorLiveData?.value?.mDwhFlow = 103
        }
        // Sends the Dwh values just updated, so it must run after either branch above has changed
        // them.
        mViewModel?.reportDwh(populatorLiveData?.value?.mDwhCurrentScreen,300,
                populatorLiveData?.value?.mDwhPrevScreen,populatorLiveData?.value?.mDwhFlow,"",
                0,populatorLiveData?.value?.mDwhCurrentScreenPath,10396)

        (activity as GreenCreditFlowActivity).setBackEnable(true)
    }

    /**
     * Appends a new Owners body and fills entries 0 and 1 of ownersListBody by index. Each
     * familyStatusCode is the valueCode at the index of the selected button in the matching row.
     */
    override fun collectData(populate: GreenCreditPopulate) {
        populate?.ownersListBody?.add(Owners()) // Add new Body
        populate?.ownersListBody?.get(0)?.familyStatusCode = populate?.owners?.get(0)?.familyStatusCode?.values?.get(getRelationshipSelectedButton())?.valueCode
        populate?.ownersListBody?.get(0)?.partyId = populate?.owners?.get(0)?.partyId
        if (populatorLiveData?.value?.mMultiOwners == true) {
            populate?.ownersListBody?.add(Owners()) // Add new Body
            populate?.ownersListBody?.get(1)?.familyStatusCode = populate?.owners?.get(1)?.familyStatusCode?.values?.get(getRelationshipSpouseSelectedButton())?.valueCode
            populate?.ownersListBody?.get(1)?.partyId = populate?.owners?.get(1)?.partyId
            //Swap Owner is partner
            if(populate?.owners?.get(0)?.isPartner == true){
                val holder = populate?.ownersListBody?.get(0)?.partyId
                populate?.ownersListBody?.get(0)?.partyId = populate?.ownersListBody?.get(1)?.partyId
                populate?.ownersListBody?.get(1)?.partyId = holder
            }
        }
    }


    /**
     * Returns the position of the first selected button, or -1 when none is selected.
     */
    private fun getRelationshipSelectedButton() : Int {
        btnArray.forEach {
            if(it.isSelected){
                return btnArray.indexOf(it)
            }
        }
        return -1
    }

    private fun getRelationshipSpouseSelectedButton() : Int {
        btnPartnerArray.forEach {
            if(it.isSelected){
                return btnPartnerArray.indexOf(it)
            }
        }
        return -1
    }

    /**
     * Resets the owner row's visuals and its flag; clearSpuseSelection does the same for the
     * partner row.
     */
    private fun clearSelection() {
        btnArray.forEach {
            it.isSelected = false
            it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
        }
        statusSelected = false
    }

    private fun clearSpuseSelection() {
        btnPartnerArray.forEach {
            it.isSelected = false
            it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
        }
        statusPartnerSelected = false
    }

    /**
     * Observes with the fragment as lifecycle owner; only ReLoadFragQuestion states have an
     * effect, and all others are ignored.
     */
    override fun observe() {
        mViewModel?.mFirstLiveData?.observe(this, Observer {
            when (it) {
                is CreditOrderState.ReLoadFragQuestion -> {
                    reloadData(it)
                }
                else -> {}
            }
        })
    }

    /**
     * The mode is read from the state's own data rather than from populatorLiveData. Resetting
     * clicked lets single-owner taps select and advance again.
     */
    private fun reloadData(question: CreditOrderState.ReLoadFragQuestion) {
        val populate = question.data?.value
        if (populate?.mMultiOwners == true) {
            clearSelection()
            clearSpuseSelection()
        } else {
            clearSelection()
        }
       clicked = false
    }
}
