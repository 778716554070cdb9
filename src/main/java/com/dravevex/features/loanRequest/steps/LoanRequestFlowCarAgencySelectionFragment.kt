/*
 * Lets the user pick a car agency or brand for a car-loan request from a searchable list and
 * writes the choice into the shared loan populate data. initView binds the views, sets texts for
 * the current purpose code, and wires the picker and bottom button. observe fills agenciesList
 * when the view model publishes CarAgenciesRequestSuccess; until then a tap on the picker does
 * nothing. A pick sets agencySelectedName, isAgencySelected and the agency code and description on
 * carLoanData, and the bottom button proceeds only once a name is set. populate records the screen
 * path and sends the screen's reports.
 */
package com.dravevex.features.loanRequest.steps

import android.annotation.SuppressLint
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.common.dialog.GeneralSearchDialog
import com.dravevex.common.model.GeneralOption
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCarAgencySelectionVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.Pair

class LoanRequestFlowCarAgencySelectionFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCarAgencySelectionVM>(
    LoanRequestFlowCarAgencySelectionVM::class.java
) {
    private lateinit var header: UpperGreyHeader
    private lateinit var parentConstraint: ConstraintLayout
    private lateinit var agencyPickerLayout: ConstraintLayout
    private lateinit var agenciesNameEt: BaseEditText
    private lateinit var agenciesShimmer: ShimmerTextView
    private lateinit var agenciesArrowCover: View
    private lateinit var agencyNoteBottomText: AppCompatTextView
    private lateinit var proceedBtn: CreditBottomBarView
    private lateinit var agencyNoteTitle: AppCompatTextView
    private lateinit var agencyNoteSubtitle1: LinearLayoutCompat
    private lateinit var agencyNoteSubtitle2: LinearLayoutCompat
    /**
     * Options for the search dialog, empty until the first CarAgenciesRequestSuccess and replaced
     * as a whole on each one, so a dialog opened later gets the latest filtered list.
     */
    private var agenciesList = arrayListOf<GeneralOption>()
    /**
     * Set only by a pick in the dialog and never reset here; it drives conditionSatisfied and lets
     * initView hide the shimmer at once when the view is rebuilt after a pick.
     */
    private var isAgencySelected = false
    /**
     * Name of the picked option; the bottom button checks this, not isAgencySelected, before
     * proceeding, and it becomes the "type" value of the Firebase event.
     */
    private var agencySelectedName = ""
    override fun getLayout() = R.layout.fragment_car_agency_selection
    override fun getScreenName(): String? = null

    override fun initView(view: View) {
        super.initView(view)
        parentConstraint = view.findViewById(R.id.car_agency_constraint)
        header = view.findViewById(R.id.car_agency_title)
        agencyPickerLayout = view.findViewById(R.id.agency_picker_layout)
        agenciesNameEt = agencyPickerLayout.findViewById(R.id.agency_name_et)
        agenciesShimmer = agencyPickerLayout.findViewById(R.id.agencies_shimmer)
        agenciesArrowCover = agencyPickerLayout.findViewById(R.id.agencies_cover)
        agencyNoteBottomText = view.findViewById(R.id.agency_note_bottom_text)
        // initView can run again on the same instance, so the old bottom bar is removed as a
        // lifecycle observer before the field points at the new view; initViewsLogic adds the new
        // one.
        if (::proceedBtn.isInitialized) lifecycle.removeObserver(proceedBtn)
        proceedBtn = view.findViewById(R.id.choose_agency_proceed_btn)
        agencyNoteTitle = view.findViewById(R.id.agency_note_title)
        agencyNoteTitle.text = GreenStaticDataManager.getStaticText(568)
        agencyNoteSubtitle1 = view.findViewById(R.id.agency_note_subtitle1)
        agencyNoteSubtitle2 = view.findViewById(R.id.agency_note_subtitle2)
        // Both calls need the views bound above: setInitialValues fills the header and note rows,
        // and initViewsLogic wires agenciesArrowCover and proceedBtn.
        setInitialValues()
        initViewsLogic()
        // With a pick already made, the shimmer is hidden now instead of being left for the next
        // CarAgenciesRequestSuccess.
        if (isAgencySelected) {
            agenciesShimmer.stopShimmering()
            agenciesShimmer.visibility = View.GONE
        }
    }

    @SuppressLint("InflateParams")
    private fun setInitialValues() {
        agencyNoteBottomText.text = GreenStaticDataManager.getStaticText(526)
        // purpose code 2 is a new car (brand), 1 is a used car (agency)
        if (populatorLiveData?.value?.carLoanData?.purposeCode == 2) {
            // Each branch sets the header and both note rows, putting the same string in the row's
            // inner text view and on the row's contentDescription for accessibility services; any
            // other purpose code, or no populate value, leaves the layout's own texts.
            header.setHeaderTitle(GreenStaticDataManager.getStaticText(527))
            agencyNoteSubtitle1.findViewById<AppCompatTextView>(R.id.item_text_simple_value).text =
                GreenStaticDataManager.getStaticText(561)
            agencyNoteSubtitle1.contentDescription = GreenStaticDataManager.getStaticText(561)
            agencyNoteSubtitle2.findViewById<AppCompatTextView>(R.id.item_text_simple_value).text =
                GreenStaticDataManager.getStaticText(562)
            agencyNoteSubtitle2.contentDescription = GreenStaticDataManager.getStaticText(562)

        } else if (populatorLiveData?.value?.carLoanData?.purposeCode == 1) {
            header.setHeaderTitle(GreenStaticDataManager.getStaticText(535))
            agencyNoteSubtitle1.findViewById<AppCompatTextView>(R.id.item_text_simple_value).text =
                GreenStaticDataManager.getStaticText(563)
            agencyNoteSubtitle1.contentDescription = GreenStaticDataManager.getStaticText(563)
            agencyNoteSubtitle2.findViewById<AppCompatTextView>(R.id.item_text_simple_value).text =
                GreenStaticDataManager.getStaticText(564)
            agencyNoteSubtitle2.contentDescription = GreenStaticDataManager.getStaticText(564)
        }

        // The field is display-only, disabled and without a clear button, so its text can only
        // come from the dialog opened through agenciesArrowCover.
        agenciesNameEt.setEnabled(false)
        agenciesNameEt.showClearBtn(false)


    }

    private fun initViewsLogic() {
        // Taps on the cover over the picker open the search dialog; throttleFirst lets one tap
        // through per second, so a quick double tap opens one dialog.
        mBaseCompositeDisposable.add(
            RxView.clicks(agenciesArrowCover)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // These stay empty when the purpose code is neither 1 nor 2.
                    var dialogTitle = ""
                    var searchHint = ""
                    var pickerHint = ""

                    if (populatorLiveData?.value?.carLoanData?.purposeCode == 2) {
                        dialogTitle = GreenStaticDataManager.getStaticText(530)
                        searchHint = GreenStaticDataManager.getStaticText(537)
                        pickerHint = GreenStaticDataManager.getStaticText(542)

                    } else if (populatorLiveData?.value?.carLoanData?.purposeCode == 1) {
                        dialogTitle = GreenStaticDataManager.getStaticText(529)
                        searchHint = GreenStaticDataManager.getStaticText(532)
                        pickerHint = GreenStaticDataManager.getStaticText(541)
                    }

                    // Before the agencies arrive the list is empty and the tap is ignored rather
                    // than opening an empty dialog.
                    if (agenciesList.isNotEmpty()) {
                        val generalSearchDialog = GeneralSearchDialog(requireActivity(), lifecycle)
                        generalSearchDialog.apply {
                            setDialogTitle(dialogTitle)
                            setSearchBoxText(searchHint)
                            setItemList(agenciesList)
                            // A pick puts the name in the field, switches the hint to the
                            // picked-state text, and writes the code and description straight into
                            // the shared carLoanData; if populatorLiveData has no value, only the
                            // local state changes.
                            onItemPickedListener {
                                agencySelectedName = it.text
                                agenciesNameEt.setText(agencySelectedName)
                                agenciesNameEt.hint = pickerHint
                                isAgencySelected = true
                                populatorLiveData?.value?.carLoanData?.agencyCode = it.itemId
                                populatorLiveData?.value?.carLoanData?.agencyDesc = it.text
                            }
                        }
                    }
                }
        )
        // Registering the bar as a lifecycle observer here pairs with its removal in initView when
        // the view is rebuilt.
        proceedBtn.apply {
            lifecycle.addObserver(this)
            val config = BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
            val bottomConfig = BottomConfig(config)
            setBottomConfig(bottomConfig)
            // The left-click callback is the proceed action: with a picked name it calls onProceed
            // and then logs the Firebase event, otherwise it shows the purpose-specific error on
            // the field.
            mLeftClicked = {
                if (!agencySelectedName.isNullOrEmpty()) {
                    mClickButtons?.onProceed()
                    reportCustomEvent()
                } else
                    onConditionNotSatisfied()
            }
        }
    }

    override fun observe() {
        // Only CarAgenciesRequestSuccess is handled; every other state is ignored.
        mViewModel.publisher.subscribe {
            when (it) {
                is LoanRequestOrderState.CarAgenciesRequestSuccess -> {
                    val agencies = it.data.agencies
                    // agency codes 32 and 33 are left out of the picker
                    val filteredList =
                        agencies.filter { agency -> agency.valueCode != 32 && agency.valueCode != 33 }
                    // Null descriptions become empty text and null codes become 0; for example an
                    // agency with code 7 and no description shows as an empty row with itemId 7.
                    agenciesList = ArrayList(filteredList.map { agency ->
                        GeneralOption(
                            agency.valueLongDescription ?: "",
                            agency.valueCode ?: 0
                        )
                    })
                    // Once the list is in, the loading placeholder goes away and the field hint
                    // takes the same text the dialog uses as its title for that purpose code.
                    agenciesShimmer.stopShimmering()
                    agenciesShimmer.visibility = View.GONE

                    if (populatorLiveData?.value?.carLoanData?.purposeCode == 2) {
                        agenciesNameEt.hint = GreenStaticDataManager.getStaticText(530)
                    } else if (populatorLiveData?.value?.carLoanData?.purposeCode == 1) {
                        agenciesNameEt.hint = GreenStaticDataManager.getStaticText(529)
                    }

                }
                else -> {}
            }
        }.also { mBaseCompositeDisposable.add(it) }
    }

    override fun requestViewForAccessibility(): View? {
        return header
    }

    /**
     * True only after a dialog pick; unlike the bottom button, this ignores agencySelectedName.
     */
    override fun conditionSatisfied(): Boolean {
        return isAgencySelected
    }

    /**
     * Shows the error matching the purpose code on the field; other codes show nothing.
     */
    override fun onConditionNotSatisfied() {
        if (populatorLiveData?.value?.carLoanData?.purposeCode == 2) {
            agenciesNameEt.setError(GreenStaticDataManager.getStaticText(577))
        } else if (populatorLiveData?.value?.carLoanData?.purposeCode == 1) {
            agenciesNameEt.setError(GreenStaticDataManager.getStaticText(576))
        }
    }

    /**
     * Clears continueWithLowerAmount, moves the current DWH screen into the previous slot, sets
     * screen 10 and flow 101, and appends the new screen to the path: current 5 with path "x,5"
     * becomes previous 5 with path "x,5,10".
     */
    override fun populate(populate: LoanRequestPopulate?) {
        populate?.carLoanData?.continueWithLowerAmount = false
        populate?.mDwhPrevScreen = populate?.mDwhCurrentScreen
        populate?.mDwhCurrentScreen = 10
        populate?.mDwhFlow = 101
        populate?.mDwhCurrentScreenPath = "${populate?.mDwhCurrentScreenPath},${populate?.mDwhCurrentScreen}"
        // The report reads the fields just assigned, so it must follow them; the loan amount comes
        // from populatorLiveData, not from the populate argument.
        mViewModel.reportDwh(
            populate?.mDwhCurrentScreen,
            300,
            populate?.mDwhPrevScreen,
            populate?.mDwhFlow,
            "",
            10454,
            populate?.mDwhCurrentScreenPath,
            10454,
            populatorLiveData?.value?.mLoanAmount?.toInt(),
            "",
            0,
            0,
            ""
        )
        reportCarLoanEvent()
    }

    /**
     * Nothing to collect, since a dialog pick already writes the agency into carLoanData.
     */
    override fun collectData(populate: LoanRequestPopulate) {}

    /**
     * Sends a screen-view event, only while attached to an activity, and a Facebook custom event,
     * both named for a new-car brand or used-car agency by purpose code; other codes send nothing,
     * and so does a null reporter.
     */
    private fun reportCarLoanEvent() {
        if (populatorLiveData?.value?.carLoanData?.purposeCode == 2) {
            (activity)?.let { LoansAnalytics.reporter?.reportScreenViewEvent("loan_new_car_brand", it) }
            LoansAnalytics.reporter?.reportCustomEvent(
                "loan_new_car_brand",
                Providers.LoansAnalyticCustomEventProvider.Facebook
            )
        } else if (populatorLiveData?.value?.carLoanData?.purposeCode == 1) {
            (activity)?.let { LoansAnalytics.reporter?.reportScreenViewEvent("loan_old_car_agency", it) }
            LoansAnalytics.reporter?.reportCustomEvent(
                "loan_old_car_agency",
                Providers.LoansAnalyticCustomEventProvider.Facebook
            )
        }
    }

    /**
     * Sends a Firebase event whose map holds the picked name under "type"; it is called only on
     * the proceed path, after onProceed.
     */
    private fun reportCustomEvent() {
        val map = ArrayMap<String, String>()
        map["type"] = agencySelectedName

        if (populatorLiveData?.value?.carLoanData?.purposeCode == 2) {

            LoansAnalytics.reporter?.reportCustomEvent(
                Pair("loan_new_car_action", map) as Pair<String, ArrayMap<String, String>?>,
                Providers.LoansAnalyticCustomEventProvider.Firebase
            )
        } else if (populatorLiveData?.value?.carLoanData?.purposeCode == 1) {

            LoansAnalytics.reporter?.reportCustomEvent(
                Pair("loan_old_car_action", map) as Pair<String, ArrayMap<String, String>?>,
                Providers.LoansAnalyticCustomEventProvider.Firebase
            )
        }
    }
}
