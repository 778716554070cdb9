/*
 * Fragment step of a flow where the user either adds a new email address or toggles existing ones,
 * then writes the result into the flow's populate object. When the view model emits SuccessInit,
 * successInit keeps the response in mData and fills mCopyList, a working list built from its
 * emails that feeds the adapter. Adapter delete taps change action codes in mCopyList. The add
 * button shows or hides the new-email field, and that visibility picks the mode for both the
 * bottom-bar check and collectData. collectData then either appends a new entry or marks one
 * existing entry, and copies the untouched sections from mData.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.steps

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePersonalInformation.adapters.UpdatePersonalInformationAdapter
import com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.viewModel.UpdatePersonalInformationEmailStep1VM
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationData
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Nearly every decision here depends on whether mNewEmailEditText is visible: visible means add a
 * new address, hidden means work on the loaded list.
 */
class UpdatePersonalInformationEmailStep1 : BaseVMFlowFragment<UpdatePersonalInformationPopulate, UpdatePersonalInformationEmailStep1VM>(UpdatePersonalInformationEmailStep1VM::class.java) {

    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mUpperText: AppCompatTextView
    private lateinit var mAddEmailButton: BranotecButtonView
    private lateinit var mNewEmailEditText: BaseEditText
    private lateinit var mEmailsListView: RecyclerView
    private lateinit var mEmailAdapter: UpdatePersonalInformationAdapter
    /**
     * Working list shown in the adapter and sent on. It stays null until successInit gets non-null
     * emails, and every toggle and added entry lands here while mData keeps the response's own
     * list.
     */
    private var mCopyList : ArrayList<UpdatePersonalInformationData>? = null
    private lateinit var mBottomText: AppCompatTextView
    /**
     * Nothing in this class changes it, so collectData always sends 1.
     */
    private var mAllAccountButtonSelectedSwitch: Int = 1

    /**
     * Set only by successInit. It is the source for the accounts, addresses, phone numbers and
     * systems that collectData passes through.
     */
    private var mData: UpdatePersonalInformationRespone? = null

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mScroll: ScrollView
    private lateinit var mErrorText: AppCompatTextView
    /**
     * Holds the last format result from validateEmail; it is only read back inside that method.
     */
    private var mIsEmailValid = false

    private lateinit var mLinearLayoutManager: LinearLayoutManager

    override fun initView(view: View) {
        super.initView(view)
        mHeader = view.findViewById(R.id.updateEmailHeaderStep1)
        mAddEmailButton = view.findViewById(R.id.updateNewEmailButtonStep1)
        mUpperText = view.findViewById(R.id.updateEmailUpperTextStep1)
        mButtonsView = view.findViewById(R.id.updateEmailBottomBarViewStep1)
        mNewEmailEditText = view.findViewById(R.id.updateNewEmailEditTextStep1)
        mEmailsListView = view.findViewById(R.id.updateEmailListStep1)
        mBottomText = view.findViewById(R.id.updateEmailBottomTextStep1)
        mScroll= view.findViewById(R.id.updateEmailScrollStep1)
        mErrorText = view.findViewById(R.id.updateEmailErrorStep1)
        initText()
        initRecyclerView()
        initListener()
        initButtonsView()
    }

    private fun initButtonsView() {
        val theBuilder = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(4084))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
        mButtonConfig = BottomConfig(theBuilder.build())

        mButtonsView.setBottomConfig(mButtonConfig)

        // In add mode, proceeding needs a valid, non-duplicate address. In list mode, it needs the
        // working list to differ from the loaded one. Either way, a failed check stops before
        // mClickButtons.
        mButtonsView.setMLeftClicked {
            if(mNewEmailEditText.isVisible()){
                if (validateEmail()) {
                    mClickButtons?.onProceed()
                }
            }
            else{
                // nothing was changed compared to the loaded emails
                if (mData?.emails?.equals(mCopyList) == true) {
                    setErrorText(StaticDataManager.getStaticText(1793))
                } else {
                    mClickButtons?.onProceed()
                }
            }
        }
        // The bottom bar is registered as a lifecycle observer, so it gets this fragment's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)
    }

    private fun setErrorText(text: String) {
        // Scrolls back to the top so the error view comes into sight, then runs a bounce animation
        // on it.
        mScroll.scrollTo(0, 0)
        mErrorText.text = text
        mErrorText.visibility = View.VISIBLE
        mErrorText.bounceViewAnim(1000, 100).start()
        // Requests accessibility focus so screen readers announce the new error at once.
        mErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }


    private fun initText() {
        mHeader.setHeaderTitle(StaticDataManager.getStaticText(4068))
        mAddEmailButton.setText(StaticDataManager.getStaticText(4069))
        mUpperText.text = StaticDataManager.getStaticText(4070)
        mNewEmailEditText.setHint(StaticDataManager.getStaticText(4074))
        mBottomText.text = StaticDataManager.getStaticText(4093)
        // This unselected styling must match the hide branch in initListener, or the first toggle
        // would look different from later ones.
        mAddEmailButton.setTextColor(R.color.blue_marine)
        mAddEmailButton.setButtonBackground(R.drawable.btn_flow_previous_enabled)
        mAddEmailButton.contentDescription =
            getString(
                R.string.accessibility_button_unselected,
                StaticDataManager.getStaticText(4069)
            )

    }

    override fun populate(populate: UpdatePersonalInformationPopulate?) {
        //Not Required
    }

    override fun collectData(populate: UpdatePersonalInformationPopulate) {
        populate?.apply {
            // The visibility check must match the one made at proceed time. Otherwise an address
            // checked as valid would not be the one collected.
            if(mNewEmailEditText.isVisible()){
                val email = mNewEmailEditText.getMEditText()?.text.toString()
                // emailAddress is named in its own position, so the positional arguments after it
                // still line up. If mCopyList is null, nothing is added.
                mCopyList?.add(UpdatePersonalInformationData(
                    1,
                    null,
                    90,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    emailAddress = email,
                    null,
                    2))
            }
            else{
                // mark the first email that is not deleted
                mCopyList?.firstOrNull {
                    // Entries with action code 5 are skipped. If all entries have 5, or the list
                    // is empty, no entry is marked.
                    it.actionCode != 5
                }?.also { data ->
                    data.actionCode = 3
                    data.selectedRowSwitch = 0
                }
            }

            allAccountButtonSelectedSwitch = mAllAccountButtonSelectedSwitch
            vitrualBranchIndication = 0
            // need to set the Body for other switches/fields that we have collected...but not changed
            accounts = mData?.accounts
            emails = mCopyList
            addresses = mData?.addresses
            phoneNumbers = mData?.phoneNumbers
            systems = mData?.systems
        }
    }

    private fun validateEmail(): Boolean {
        if (mNewEmailEditText.isVisible()){
            mIsEmailValid = ValidationUtils.validateEmail(mNewEmailEditText.getMEditText()?.text.toString())
            if(mIsEmailValid) {
                mNewEmailEditText.error = null

                val email = mNewEmailEditText.getMEditText()?.text.toString()

                mCopyList?.forEach {
                    if(email == it.emailAddress) {
                        mNewEmailEditText.error = StaticDataManager.getStaticText(194)
                        // Scrolls the field into view so its error is seen, then returns early on
                        // the first match.
                        mScroll.smoothScrollTo(0, mNewEmailEditText.top)
                        return false
                    }
                }
            }
            else{
                mScroll.smoothScrollTo(0, mNewEmailEditText.top)
                mNewEmailEditText.error = StaticDataManager.getStaticText(4075)
                return false

            }

            return mIsEmailValid
        }
        return true
    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.fragment_update_personal_information_email_step1
    }

    private fun initRecyclerView() {

        // The first callback is a no-op. The second hides any shown error before toggling the
        // tapped row.
        mEmailAdapter = UpdatePersonalInformationAdapter(
            { _, _ ->
            },
            { item, int ->
                mErrorText.gone()
                handleDelete(item, int)
            })
        mEmailsListView.layoutManager = LinearLayoutManager(mEmailsListView.context).also {
            mLinearLayoutManager = it
        }
        mEmailsListView.adapter = mEmailAdapter
        // Shows a single placeholder row until successInit replaces the items.
        mEmailAdapter.setItems(
            listOf(
                UpdatePersonalInformationData(
                    emailAddress = ""
                )
            )
        )

    }

    private fun handleDelete(item: UpdatePersonalInformationData, index: Int) {

        // The index is used on mCopyList directly, which matches the adapter rows because
        // successInit gives the adapter this same list. For example, code 2 becomes 5 (and
        // variousAddressCode becomes 1); a second tap gives 0, not 2.
        if(mCopyList?.get(index)?.actionCode != 5){
            mCopyList?.get(index)?.actionCode = 5
            mCopyList?.get(index)?.variousAddressCode = 1
        }else{
            mCopyList?.get(index)?.actionCode = 0
        }

        // This is called even when mCopyList is null and nothing changed.
        mEmailAdapter.notifyItemChanged(index)
    }

    private fun initListener() {
        mAddEmailButton.onClick(lifecycle) {
            mErrorText.gone()
            // Showing the field switches to add mode. Hiding it clears the text, so reopening
            // starts with an empty field.
            if (!mNewEmailEditText.isVisible()) {
                mNewEmailEditText.visibility = View.VISIBLE
                mAddEmailButton.setTextColor(R.color.white)
                mAddEmailButton.setButtonBackground(R.drawable.selector_switch_toggle)
                mAddEmailButton.contentDescription = getString(
                    R.string.accessibility_button_selected,
                    StaticDataManager.getStaticText(4069)
                )
            } else {
                mNewEmailEditText.setText("")
                mNewEmailEditText.visibility = View.GONE
                mAddEmailButton.setTextColor(R.color.blue_marine)
                mAddEmailButton.setButtonBackground(R.drawable.btn_flow_previous_enabled)
                mAddEmailButton.contentDescription =
                    getString(
                        R.string.accessibility_button_unselected,
                        StaticDataManager.getStaticText(4069)
                    )
            }
        }
    }

    override fun observe() {
        // Only SuccessInit is handled; every other state is ignored here.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is UpdatePersonalInformationState.SuccessInit -> {
                    successInit(it.data)
                }
                else -> {}
            }
        }
    }

    private fun successInit(data: UpdatePersonalInformationRespone) {
          // Each email goes through the UpdatePersonalInformationData(it) constructor into a fresh
          // ArrayList. If data.emails is null, mCopyList keeps its earlier value.
          data.emails?.map {
              // copy
              UpdatePersonalInformationData(it)
          }?.also{
              mCopyList = ArrayList()
              mCopyList?.addAll(it)
          }


        // Null accounts count as zero, so the bottom text appears only with two or more accounts.
        // Nothing in this class hides it again.
        if ((data.accounts?.size ?: 0) > 1){
            mBottomText.visible()
        }

        mData = data
        mCopyList?.let {
            // The adapter gets mCopyList itself, not a copy, so handleDelete's index refers to the
            // same entries the user taps.
            mEmailAdapter.setItems(it)
        }
    }

}
