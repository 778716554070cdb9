/*
 * Runs the first step of an address-change flow. The user enters either a street address (city,
 * street, house, entrance, apartment) or a postal box (city and box number), and picks the city
 * and street in search dialogs fed by the view model. initView binds the views and wires the
 * listeners, then keeps the form locked behind shimmer placeholders until populate (saved
 * extraData) or the SuccessInit state from observe fills it. Typing in a dialog calls getCites or
 * getAddress, and the results come back through updateCities and updateStreet, which cache them
 * and refresh the open dialog. conditionSatisfied checks the form and rejects an unchanged
 * address, and collectData writes the new entry plus the loaded response into the populate object.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps

import android.util.Base64
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.dialogs.GeneralSearchDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePersonalInformation.adapters.UpdateInfoIntroAdapter
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.viewModel.UpdatePersonalInformationAddressStep1VM
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.CitiesData
import com.branotec.bl.model.response.updatePersonalInformation.CityData
import com.branotec.bl.model.response.updatePersonalInformation.StreetData
import com.branotec.bl.model.response.updatePersonalInformation.StreetRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdateInfoItem
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationData
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationSystems
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * State shared between methods: mData is set by successInit and read by collectData and
 * conditionSatisfied, while mCityData and mStreetData are caches that name lookups match against
 * to resolve codes.
 */
class UpdatePersonalInformationAddressStep1 : BaseVMFlowFragment<UpdatePersonalInformationPopulate,UpdatePersonalInformationAddressStep1VM>(
        UpdatePersonalInformationAddressStep1VM::class.java) {

    /**
     * Last search text sent to getCites. A dialog text change equal to it sends no new request.
     */
    private var mCityPreFix = ""
    /**
     * Last search text sent to getAddress, used the same way as mCityPreFix.
     */
    private var mStreetPreFix = ""

    lateinit var mAddress: BaseEditText
    private lateinit var mAddressCover: View
    private lateinit var mApartmentShimmering: ShimmerTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    lateinit var mCity: BaseEditText
    /**
     * City cache, searched by exact name to find the city code for the street dialog and for
     * collectData. populate and successInit seed it with the single stored city, and each
     * updateCities replaces it.
     */
    var mCityData: CitiesData? = null
    private lateinit var mCityCover: View
    private lateinit var mCityShimmering: ShimmerTextView
    /**
     * Loaded response. It stays null until successInit, so collectData and conditionSatisfied see
     * no prior addresses, accounts or systems before then.
     */
    private var mData: UpdatePersonalInformationRespone? = null
    /**
     * One dialog reference shared by the city and street pickers. Each cover click replaces it,
     * and updateCities and updateStreet push results into it only while it is showing.
     */
    var mDialog: GeneralSearchDialog? = null
    private lateinit var mEntrance: BaseEditText
    private lateinit var mEntranceShimmering: ShimmerTextView
    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mHouseNum: BaseEditText
    private lateinit var mHouseNumShimmering: ShimmerTextView
    private lateinit var mLayoutShimmering: LinearLayoutCompat
    private lateinit var mLinerLayout: LinearLayoutCompat
    lateinit var mApartment: BaseEditText
    private lateinit var mSwitchButton: SwitchBtnView
    private lateinit var mSeperator: View
    private lateinit var mSeperatorText: AppCompatTextView
    private lateinit var mAccountListView: RecyclerView
    private lateinit var mStreetArrowImage: AppCompatImageView
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Holds 1 when the user tapped an account item whose title differs from mNickNameWithAccount,
     * otherwise 0. Only 0 turns on the unchanged-address check, and 1 makes collectData drop a
     * system entry.
     */
    private var mAllAccountButtonSelectedSwitch = 0
    private lateinit var mAccountAdapter: UpdateInfoIntroAdapter
    /**
     * Street cache searched by exact name in collectData. successInit seeds it with the stored
     * street, and each updateStreet replaces it.
     */
    var mStreetData: StreetRespone? = null
    private lateinit var mZipCodeText: AppCompatTextView
    private lateinit var mStreetShimmering: ShimmerTextView
    private lateinit var mTopError: AppCompatTextView
    private lateinit var mScroll: ScrollView

    /**
     * Items of the account chooser. successInit fills it only when the response has more than one
     * account.
     */
    private val mAccountList: ArrayList<UpdateInfoItem> = arrayListOf()
    /**
     * Backing lists handed to the search dialog. Each is cleared and refilled from the latest
     * cache on every response.
     */
    var mCityGeneralOption = arrayListOf<GeneralOption>()
    var mStreetGeneralOption = arrayListOf<GeneralOption>()

    /**
     * Views are looked up before the init calls because those calls touch the lateinit fields.
     * handleShimmering(true) runs last, so the covers and inputs stay disabled until data arrives.
     */
    override fun initView(view: View) {
        super.initView(view)

        mHeader = view.findViewById(R.id.updateAddressHeaderStep1)
        mCity = view.findViewById(R.id.updateAddressCityPickerStep1)
        mCityCover = view.findViewById(R.id.updateAddressCityPickerCoverStep1)
        mCityShimmering = view.findViewById(R.id.updateAddressCityShimmerStep1)
        mAddress = view.findViewById(R.id.updateAddressStreetPickerStep1)
        mAddressCover = view.findViewById(R.id.updateAddressStreetPickerCoverStep1)
        mStreetArrowImage = view.findViewById(R.id.updateAddressStreetArrowStep1)
        mStreetShimmering = view.findViewById(R.id.updateAddressStreetShimmerStep1)
        mHouseNum = view.findViewById(R.id.updateAddressHouseNumStep1)
        mEntrance = view.findViewById(R.id.updateAddressEntranceStep1)
        mApartment = view.findViewById(R.id.updateAddressApartmentStep1)
        mApartmentShimmering = view.findViewById(R.id.updateAddressApartmentShimmerStep1)
        mButtonsView = view.findViewById(R.id.updateAddressBottomBarViewStep1)
        mSwitchButton = view.findViewById(R.id.updateAddressSwitchButtonStep1)
        mZipCodeText = view.findViewById(R.id.updateAddressZipCodeStep1)
        mSeperator = view.findViewById(R.id.updateAddressSepratorStep1)
        mSeperatorText = view.findViewById(R.id.updateAddreesSepratorTextStep1)
        mAccountListView = view.findViewById(R.id.updatAddressAccountListStep1)
        mLinerLayout = view.findViewById(R.id.updateAddressLinerLayout)
        mTopError = view.findViewById(R.id.updateAddressErrorStep1)
        mScroll = view.findViewById(R.id.updateAddressScrollStep1)
        mLayoutShimmering = view.findViewById(R.id.updateAddressLinerLayoutShimmering)
        mHouseNumShimmering = view.findViewById(R.id.updateAddressHouseNumShimmerStep1)
        mEntranceShimmering = view.findViewById(R.id.updateAddressEntranceShimmerStep1)

        initText()
        initRecyclerView()
        initListener()
        initButtonsView()
        initButton()

        handleShimmering(true)
    }

    /**
     * true shows and animates the placeholders, and false hides and stops them and sets the field
     * hints. In both cases the two covers, the switch and the house, entrance and apartment inputs
     * are enabled only when isShown is false. The city and street text inputs are not touched here
     * and stay as initButton left them.
     */
    private fun handleShimmering(isShown : Boolean) {
        if (isShown) {
            mCityShimmering.visible()
            mStreetShimmering.visible()
            mApartmentShimmering.visible()
            mLayoutShimmering.visible()
            mEntranceShimmering.visible()
            mHouseNumShimmering.visible()
            mCityShimmering.startShimmering()
            mStreetShimmering.startShimmering()
            mApartmentShimmering.startShimmering()
            mEntranceShimmering.startShimmering()
            mHouseNumShimmering.startShimmering()
        } else {
            mCityShimmering.gone()
            mStreetShimmering.gone()
            mApartmentShimmering.gone()
            mLayoutShimmering.gone()
            mEntranceShimmering.gone()
            mHouseNumShimmering.gone()
            mCityShimmering.stopShimmering()
            mStreetShimmering.stopShimmering()
            mApartmentShimmering.stopShimmering()
            mEntranceShimmering.stopShimmering()
            mHouseNumShimmering.stopShimmering()
            // Hints are set only when loading ends, so they never appear under the placeholders.
            mCity.hint = StaticDataManager.getStaticText(1781)
            mAddress.hint = StaticDataManager.getStaticText(1751)
            mHouseNum.hint = StaticDataManager.getStaticText(1780)
            mEntrance.hint = StaticDataManager.getStaticText(1754)
            mApartment.hint = StaticDataManager.getStaticText(1755)
        }
        mCityCover.isEnabled = !isShown
        mAddressCover.isEnabled = !isShown
        mSwitchButton.isEnabled = !isShown
        mHouseNum.mEditText.isEnabled = !isShown
        mEntrance.mEditText.isEnabled = !isShown
        mApartment.mEditText.isEnabled = !isShown
    }

    private fun initText() {
        mHeader.setHeaderTitle(StaticDataManager.getStaticText(1750))
        mSwitchButton.setPositiveBtnText(StaticDataManager.getStaticText(1779))
        mSwitchButton.setNegativeBtnText(StaticDataManager.getStaticText(4051))
        mZipCodeText.text = StaticDataManager.getStaticText(1756 as Int?)
        mSeperatorText.text = StaticDataManager.getStaticText(1757 as Int?)
    }

    private fun initButton() {
        // The city and street inputs cannot be typed into and show no clear button. Their text
        // comes only from a dialog pick, from populate, from successInit or from cleanEditText.
        mCity.mEditText.isEnabled = false
        mCity.showClearBtn(false)
        mAddress.mEditText.isEnabled = false
        mAddress.showClearBtn(false)
        // The entrance input rejects special characters, as do both dialogs' search boxes.
        mEntrance.setFilter(arrayOf(FilterTypes.DisableSpecialCharsFilter))
    }

    private fun initRecyclerView() {
        // On a tap, every item whose title equals the tapped title is marked selected and all
        // others cleared. The items are then set again so the list redraws, and the switch value
        // is stored. Tapping the item titled mNickNameWithAccount gives 0, and any other title
        // gives 1.
        mAccountAdapter = UpdateInfoIntroAdapter(lifecycle, { _, ui ->
            mAccountList.forEach {
                it.selected = it.title.equals(ui.title)
            }
            mAccountAdapter.setItems(mAccountList)
            mAllAccountButtonSelectedSwitch =
                if (!ui.title.equals(UserDataManager.mNickNameWithAccount)) 1 else 0
        })
        mLinearLayoutManager = LinearLayoutManager(mAccountListView.context)
        mAccountListView.layoutManager = mLinearLayoutManager
        mAccountListView.adapter = mAccountAdapter
    }

    private fun initListener() {
        // throttleFirst keeps only the first click in each 1000 ms window, so a double tap opens
        // one dialog.
        mBaseCompositeDisposable.add(
                RxView.clicks(mCityCover)
                        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                        .subscribe {
                            mTopError.gone()
                            // Closes an earlier dialog still on screen, so only one search dialog
                            // is visible at a time.
                            if (true == mDialog?.isShowing)
                                mDialog?.dismiss()

                            val lDialog = GeneralSearchDialog(requireContext(), lifecycle)
                            lDialog.setDialogTitle(StaticDataManager.getStaticText(1782))
                            lDialog.setDialogSearchBoxBottomText(StaticDataManager.getStaticText(1784))
                            mCityGeneralOption.clear()
                            // mDialog still holds the previous dialog at this point
                            mDialog?.setItemListWithClear(mCityGeneralOption)
                            lDialog.setSearchBoxFilter(FilterTypes.DisableSpecialCharsFilter)
                            // Only GeneralOption picks are handled. Any other item type, or null,
                            // changes nothing.
                            lDialog.onItemPickedListener { item ->
                                item?.apply {
                                    when (this) {
                                        is GeneralOption -> {
                                            mCity.text = text
                                            // Picking a city re-enables the apartment field, which
                                            // the switch callback disables while the city is
                                            // empty.
                                            mApartment.mEditText.isEnabled = true
                                            // mDialog already points to lDialog here, because it
                                            // is assigned before show, so the current dialog is
                                            // the one dismissed.
                                            mDialog?.dismiss()
                                            mAddress.requestFocus()
                                        }
                                        else -> {}
                                    }
                                }
                            }
                            lDialog.setOnCloseClickListener {
                                mCity.requestFocus()
                            }
                            lDialog.setOnTextChangeListener {
                                // Repeated identical text sends no request. Results arrive later
                                // through updateCities, not through this listener.
                                if (it != mCityPreFix) {
                                    mViewModel.getCites(it)
                                    mCityPreFix = it
                                }
                            }
                            lDialog.setOnDismissListener { hideKeyboard() }
                            mDialog = lDialog
                            mDialog?.show()
                        })


        mBaseCompositeDisposable.add(
                RxView.clicks(mAddressCover)
                        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                        .subscribe {

                            mTopError.gone()
                            // Each cached city whose name equals the city text overwrites lCode,
                            // so the last match wins, and a missing match or a null cityCode
                            // leaves -1. Example: with the seeded cache holding one city named as
                            // in mCity with code 5000, lCode becomes 5000 and the dialog opens.
                            // With an empty cache it stays -1 and the city field shows an error
                            // instead.
                            var lCode: Int = -1
                            mCityData?.cities?.forEach {
                                if (it.cityName.equals(mCity.text.toString())) {
                                    lCode = it.cityCode ?: -1
                                }
                            }
                            if (lCode != -1 && mCity.text.isNotEmpty()) {
                                val lDialog = GeneralSearchDialog(requireContext(), lifecycle)
                                lDialog.setDialogTitle(StaticDataManager.getStaticText(1768))
                                lDialog.setDialogSearchBoxBottomText(
                                        StaticDataManager.getStaticText(1785)
                                )
                                mStreetGeneralOption.clear()
                                // mDialog still holds the previous dialog at this point
                                mDialog?.setItemListWithClear(mStreetGeneralOption)
                                lDialog.setSearchBoxFilter(FilterTypes.DisableSpecialCharsFilter)
                                lDialog.onItemPickedListener { item ->
                                    item?.apply {
                                        when (this) {
                                            is GeneralOption -> {
                                                mAddress.text = text
                                                mDialog?.dismiss()
                                                mHouseNum.requestFocus()
                                            }

                                            else -> {}
                                        }
                                    }
                                }
                                lDialog.setOnCloseClickListener {
                                    mAddress.requestFocus()
                                }
                                lDialog.setOnTextChangeListener {
                                    if (it != mStreetPreFix) {
                                        // The request carries the resolved city code as text, plus
                                        // the search text and the city name, each UTF-8 encoded
                                        // and then Base64 encoded.
                                        mViewModel.getAddress(
                                                lCode.toString(),
                                                Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.DEFAULT),
                                                Base64.encodeToString(mCity.text.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                                        )
                                        mStreetPreFix = it
                                    }
                                }
                                lDialog.setOnDismissListener { hideKeyboard() }

                                mDialog = lDialog
                                mDialog?.show()
                            } else mCity.error =
                                    StaticDataManager.getStaticText(1759)
                        })
        // Both branches call cleanEditText, so toggling drops everything typed, the city included.
        // A false value shows the street parts and gives the apartment field a 6-character limit.
        // A true value hides them and reuses the apartment field with a different hint and a
        // 5-character limit.
        mSwitchButton.mOnSwitchClicked = { value: Boolean ->
            hideKeyboard()
            mTopError.gone()
            if (!value) {
                mLinerLayout.visible()
                mAddress.visible()
                mStreetArrowImage.visible()
                mAddressCover.visible()
                cleanEditText()
                mApartment.hint =
                        StaticDataManager.getStaticText(1755)
                mApartment.setFilter(arrayOf(FilterTypes.LengthFilter(6)))
                mApartment.mEditText.isEnabled = true
            } else {
                mLinerLayout.gone()
                mAddress.gone()
                mStreetArrowImage.gone()
                mAddressCover.gone()
                mApartment.hint = StaticDataManager.getStaticText(4051)
                mApartment.setFilter(arrayOf(FilterTypes.LengthFilter(5)))
                cleanEditText()
                // The apartment field stays disabled while no city is set. populate,
                // successInit and a city pick enable it again.
                if (mCity.text.isEmpty()) {
                    mApartment.mEditText.isEnabled = false
                }
            }
        }
        // Each of these three focus streams hides the top error and opens the keyboard when its
        // field gains focus. Bursts are throttled by Constants.BUTTON_DURATION.
        mBaseCompositeDisposable.add(
                RxView.focusChanges(mApartment.mEditText)
                        .throttleFirst(
                                Constants.BUTTON_DURATION.toLong(),
                                TimeUnit.MILLISECONDS
                        )
                        .subscribe {
                            mTopError.gone()
                            if (it) context?.showKeyboard(mApartment.mEditText)
                        }
        )
        mBaseCompositeDisposable.add(
                RxView.focusChanges(mEntrance.mEditText)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            mTopError.gone()
                            if (it) context?.showKeyboard(mEntrance.mEditText)
                        }
        )
        mBaseCompositeDisposable.add(
                RxView.focusChanges(mHouseNum.mEditText)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            mTopError.gone()
                            if (it) context?.showKeyboard(mHouseNum.mEditText)
                        }
        )
    }

    /**
     * Empties all five inputs. Field enablement is left to the callers.
     */
    fun cleanEditText() {
        mAddress.text = ""
        mCity.text = ""
        mApartment.text = ""
        mEntrance.text = ""
        mHouseNum.text = ""
    }

    private fun initButtonsView() {
        // A single big button with the NEXT action, enabled from the start. Validation happens in
        // conditionSatisfied, not by disabling the button.
        mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(4084))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        // onProceed is posted to the switch's message queue, so it runs on a later pass of the
        // main loop rather than inside the click handler.
        mButtonsView.mLeftClicked = {
            mSwitchButton.post { mClickButtons?.onProceed() }
        }
        // Registers the bar as a lifecycle observer so it receives the fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)
    }

    override fun collectData(populate: UpdatePersonalInformationPopulate) {
        // The prior addresses are copied into a new list and the new entry is appended, so
        // existing entries are kept. If mData or its addresses are null, lData is null, the append
        // is skipped and addresses is set to null.
        val lData: ArrayList<UpdatePersonalInformationData>? =
                mData?.addresses?.let { ArrayList(it) }
        populate?.apply {
            val lAddress = UpdatePersonalInformationData()
            // A true current state builds a street entry with detailsTypeCode 12. Otherwise the
            // entry gets code 20, no street fields, and the apartment text as postOfficeBox.
            if (mSwitchButton.getCurrentState()) {
                //actionCode
                lAddress.actionCode = 2
                //addressId
                lAddress.addressId = 0
                //selectedRowSwitch
                lAddress.selectedRowSwitch = 1
                lAddress.cityName = mCity.text
                lAddress.detailsTypeCode = 12
                lAddress.variousAddressCode = 1
                lAddress.faultyAddressIndication = 0
                //cityCode
                mCityData?.cities?.forEachIndexed { _, citiesData ->
                    if (citiesData.cityName == mCity.text) {
                        lAddress.cityCode = citiesData.cityCode
                        lAddress.cityToStreetsDivisionCode = citiesData.cityToStreetsDivisionCode
                    }
                }
                //streetCode
                mStreetData?.streets?.forEachIndexed { _, streetData ->
                    if (streetData.streetName == mAddress.text)
                        lAddress.streetCode = streetData.streetCode
                }
                lAddress.streetName = mAddress.text
                lAddress.entranceNumber = mEntrance.text
                // Numbers are parsed only from non-empty fields, so an empty apartment or house
                // field leaves that number unset.
                if (mApartment.text.isNotEmpty()) {
                    lAddress.apartmentNumber = mApartment.text.toInt()
                }

                if (mHouseNum.text.isNotEmpty()) {
                    lAddress.buildingNumber = mHouseNum.text.toInt()
                }
                //add to list
                lData?.add(lAddress)
            } else {
                //actionCode
                lAddress.actionCode = 2

                //addressId
                lAddress.addressId = 0

                //selectedRowSwitch
                lAddress.selectedRowSwitch = 1

                lAddress.cityName = mCity.text

                // Code 20 marks the box entry, against 12 for the street entry. populate and
                // successInit also align the switch by comparing against 12.
                lAddress.detailsTypeCode = 20

                lAddress.variousAddressCode = 1

                lAddress.faultyAddressIndication = 0

                //cityCode
                mCityData?.cities?.forEachIndexed { _, citiesData ->
                    if (citiesData.cityName == mCity.text) {
                        lAddress.cityCode = citiesData.cityCode
                        lAddress.cityToStreetsDivisionCode = citiesData.cityToStreetsDivisionCode
                    }
                }

                // In this branch the apartment field holds the box number.
                if (mApartment.text.isNotEmpty()) {
                    lAddress.postOfficeBox = mApartment.text.toInt()
                }

                //add to list
                lData?.add(lAddress)
            }
            val systems: ArrayList<UpdatePersonalInformationSystems>? =
                    mData?.systems?.let { ArrayList(it) }
            // With value 1, the first system whose systemCode is 6 is removed.
            // return@forEachIndexed only ends the current iteration, so the !toShowNickNames guard
            // is what keeps the first match. Example: codes [3, 6, 6] give foundIndex 1 and leave
            // [3, 6]. With no match, nothing is removed.
            if (mAllAccountButtonSelectedSwitch == 1) {
                var foundIndex: Int? = 0
                var toShowNickNames = false

                systems?.forEachIndexed { index, personalInformationSystems ->
                    if (!toShowNickNames && personalInformationSystems.systemCode == 6) {
                        foundIndex = index
                        toShowNickNames = true
                        return@forEachIndexed
                    }
                }

                if (toShowNickNames) {
                    foundIndex?.let {
                        systems?.removeAt(it)
                    }
                }
            }
            // allAccountButtonSelectedSwitch
            allAccountButtonSelectedSwitch = mAllAccountButtonSelectedSwitch
            //vitrualBranchIndication
            vitrualBranchIndication = 0
            // Accounts, emails and phone numbers are passed on from mData unchanged, while
            // addresses and systems use the rebuilt lists.
            accounts = mData?.accounts
            emails = mData?.emails
            addresses = lData
            phoneNumbers = mData?.phoneNumbers
            this.systems = systems
        }
    }

    /**
     * The street branch requires city, street and house number, and each empty one gets its own
     * field error. When a prior address exists and the switch value is 0, the form is compared
     * with the first stored address. If it is fully equal, the top error is shown and false is
     * returned at once.
     */
    override fun conditionSatisfied(): Boolean {
        var lResult = true
        var lOldResult = true

        if (mSwitchButton.getCurrentState()) {


            if (mCity.text.isEmpty()) {
                lResult = false
                mCity.error = StaticDataManager.getStaticText(1759)
            }

            if (mAddress.text.isEmpty()) {
                lResult = false
                mAddress.error = StaticDataManager.getStaticText(1783)
            }

            if (mHouseNum.text.isEmpty()) {
                lResult = false
                mHouseNum.error =
                        StaticDataManager.getStaticText(379)
            }

            // Only the first stored address is compared. A null first entry or a switch value of 1
            // skips the check, and the result then depends on the required fields alone.
            if (mData != null && mData?.addresses != null && mData?.addresses?.size!! > 0) {
                mData?.addresses?.let {
                    //check if we stayed the same
                    it[0]?.let { address ->
                        when (mAllAccountButtonSelectedSwitch) {
                            0 -> {
                                if (mCity.text != (address.cityName ?: "")) lOldResult = false
                                if (mAddress.text != (address.streetName
                                                ?: "")
                                ) lOldResult = false
                                if (mHouseNum.text != (address.buildingNumber?.toString()
                                                ?: "")
                                ) lOldResult = false
                                // An empty apartment counts as equal to a stored 0, and an empty
                                // entrance to a stored null. Example: stored apartmentNumber 0
                                // with the field empty does not mark a change.
                                if (!(mApartment.text.isEmpty() && address.apartmentNumber == 0) &&
                                        mApartment.text != (address.apartmentNumber?.toString()
                                                ?: "")
                                ) lOldResult = false
                                if (!(mEntrance.text.isEmpty() && address.entranceNumber == null) &&
                                        mEntrance.text != (address.entranceNumber
                                                ?: "")
                                ) lOldResult = false

                                if (lOldResult) {
                                    setError(StaticDataManager.getStaticText(1793))
                                    return false
                                }
                            }
                        }
                    }
                }
            } else if (!lResult) {
                setError(StaticDataManager.getStaticText(1793))
                return false
            }

        } else {
            // The box branch requires the city and the box number, which is held in the apartment
            // field. also sets each field error while lResult is assigned.
            if (mCity.text.isEmpty()) lResult = false.also {
                mCity.error = StaticDataManager.getStaticText(1759)
            }

            if (mApartment.text.isEmpty()) lResult = false.also {
                mApartment.error = StaticDataManager.getStaticText(378)
            }

            // Only city and box number are compared with the first stored address. Here, empty
            // fields alone give field errors but no top error.
            if (mData != null)
                mData?.addresses?.let {
                    if (it.isNotEmpty() && it[0] != null) {
                        it[0]?.let { address ->
                            when (mAllAccountButtonSelectedSwitch) {
                                0 -> {
                                    if (mCity.text != (address.cityName ?: "")) lOldResult = false
                                    if (mApartment.text != (address.postOfficeBox?.toString()
                                                    ?: "")
                                    ) lOldResult = false

                                    if (lOldResult) {
                                        setError(
                                                StaticDataManager.getStaticText(1793)
                                        )
                                        return false
                                    }
                                }
                            }
                        }
                    }
                }
        }

        return lResult
    }

    override fun getLayout(): Int {
        return R.layout.fragment_update_personal_information_address_step1
    }

    /**
     * Applies saved extraData. The switch is aligned so that detailsTypeCode 12 means a true
     * current state, in two posted passes. The first toggles on a mismatch, and the nested post
     * checks again after that click has run, toggling once more with the matching filter and hint.
     * The fields are written only after the toggles because the switch callback clears them.
     */
    override fun populate(populate: UpdatePersonalInformationPopulate?) {
        populate?.apply {
            extraData?.let {
                mSwitchButton.post postSwitch@{
                    if (!mSwitchButton.getCurrentState() && it.detailsTypeCode == 12) {
                        mSwitchButton.performClick()
                    } else if (mSwitchButton.getCurrentState() && it.detailsTypeCode != 12) {
                        mSwitchButton.performClick()
                    }

                    mSwitchButton.post postPostSwitch@{
                        handleShimmering(false)
                        if (!mSwitchButton.getCurrentState() && it.detailsTypeCode == 12) {
                            mSwitchButton.performClick()
                            mApartment.setFilter(arrayOf(FilterTypes.LengthFilter(6)))
                            mApartment.hint = StaticDataManager.getStaticText(1755)
                        } else if (mSwitchButton.getCurrentState() && it.detailsTypeCode != 12) {
                            mSwitchButton.performClick()
                            mApartment.setFilter(arrayOf(FilterTypes.LengthFilter(5)))
                            mApartment.hint = StaticDataManager.getStaticText(4051)
                        }

                        // Enabled in every case, because the callback may have disabled it while
                        // the city was still empty.
                        mApartment.mEditText.isEnabled = true

                        mCity.text = it.cityName ?: ""

                        mAddress.text = it.streetName ?: ""

                        mHouseNum.text = (it.buildingNumber?.toString() ?: "")

                        mApartment.text = (it.apartmentNumber?.toString() ?: "")

                        mEntrance.text = it.entranceNumber ?: ""

                        // A stored postOfficeBox overwrites the apartment text, since both share
                        // the one field.
                        it.postOfficeBox?.let { postOfficeBox ->
                            mApartment.text = postOfficeBox.toString()
                        }
                    }
                }

                //setup data fields
                mCityData = CitiesData(arrayListOf()).also { cityData ->
                    cityData.cities?.add(
                            CityData(
                                    it.cityName,
                                    it.cityCode,
                                    it.cityToStreetsDivisionCode
                            )
                    )
                }
            }
        }
    }

    override fun observe() {
        super.observe()
        // Routes view model states to the matching handler. Any other state is ignored here.
        mViewModel.mLiveData.observe(this@UpdatePersonalInformationAddressStep1, {
            when (it) {
                is UpdatePersonalInformationState.ChangeAddressCities -> {
                    updateCities(it.data)
                }
                is UpdatePersonalInformationState.ChangeAddressStreet -> {
                    updateStreet(it.data)
                }
                is UpdatePersonalInformationState.SuccessInit -> {
                    successInit(it.data)
                }
                else -> {}
            }
        })
    }

    /**
     * Prefills the form only when populate has no extraData, so a saved entry takes precedence
     * over the loaded one. Unlike populate, a stored apartment, building or box number of 0 leaves
     * its field empty.
     */
    private fun successInit(data: UpdatePersonalInformationRespone?) {

        data?.addresses?.let {
            if (it.isNotEmpty() && it[0] != null) {
                it[0]?.let { address ->
                    if (getPopulatorLiveData()?.value?.extraData == null) {

                        mSwitchButton.post postSwitch@ {
                            if (!mSwitchButton.getCurrentState() && address.detailsTypeCode == 12) {
                                mSwitchButton.performClick()
                            } else if (mSwitchButton.getCurrentState() && address.detailsTypeCode != 12) {
                                mSwitchButton.performClick()
                            }

                            mSwitchButton.post postPostSwitch@ {
                                if (!mSwitchButton.getCurrentState() && address.detailsTypeCode == 12) {
                                    mSwitchButton.performClick()
                                    mApartment.setFilter(arrayOf(FilterTypes.LengthFilter(6)))
                                } else if (mSwitchButton.getCurrentState() && address.detailsTypeCode != 12) {
                                    mSwitchButton.performClick()
                                    mApartment.setFilter(arrayOf(FilterTypes.LengthFilter(5)))
                                }

                                mApartment.mEditText.isEnabled = true

                                //cityName
                                mCity.text = address.cityName ?: ""

                                //streetName
                                mAddress.text = address.streetName ?: ""

                                //apartmentNumber
                                address.apartmentNumber?.let { aptNum ->
                                    if (aptNum != 0)
                                        mApartment.text = aptNum.toString()
                                }

                                //entranceNumber
                                mEntrance.text = address.entranceNumber ?: ""

                                //buildingNumber
                                address.buildingNumber?.let { bldNummber ->
                                    if (bldNummber != 0)
                                        mHouseNum.text = bldNummber.toString()
                                }

                                //postOfficeBox
                                address.postOfficeBox?.let { postBoxNumber ->
                                    if (postBoxNumber != 0)
                                        mApartment.text = postBoxNumber.toString()
                                }
                            }
                        }

                        //setup data fields

                        mCityData = CitiesData(arrayListOf()).also { cityData ->
                            cityData.cities?.add(
                                    CityData(
                                            address.cityName,
                                            address.cityCode,
                                            address.cityToStreetsDivisionCode
                                    )
                            )
                        }

                        // Requests the cities matching the stored name, so mCityData is refreshed
                        // from the response through updateCities.
                        mViewModel.getCites(address.cityName ?: "")

                        //special logic - we need aditional api calls
                        address.cityName?.let { cityName2 ->
                            mViewModel.getCites(cityName2)

                            // The street request uses the stored city code, or a single space when
                            // it is null, and the whole stored street name as search text.
                            // mStreetData is then seeded with the stored street and code until
                            // updateStreet replaces it.
                            address.streetName?.let { streetInside ->
                                val lHackData = "${address.cityCode ?: " "}"
                                val lStreetData =
                                        streetInside.toByteArray(Charsets.UTF_8).let { streetArray ->
                                            Base64.encodeToString(streetArray, Base64.DEFAULT) ?: ""
                                        }

                                val lCityData =
                                        cityName2.toByteArray(Charsets.UTF_8).let { cityArray ->
                                            Base64.encodeToString(cityArray, Base64.DEFAULT) ?: ""
                                        }

                                mViewModel.getAddress(
                                        lHackData,
                                        lStreetData,
                                        lCityData
                                )

                                mStreetData = StreetRespone(arrayListOf())
                                mStreetData?.streets?.add(
                                        StreetData(
                                                streetInside,
                                                address.streetCode
                                        )
                                )
                            }
                        }
                    }
                }
            }
        }

        // The chooser appears only with more than one account. It lists the nickname item, then an
        // item titled by static text 4073, and each successInit call appends both.
        data?.accounts?.let {
            if (it.size > 1) {
                mSeperator.visible()
                mSeperatorText.visible()
                mAccountListView.visible()
                mAccountList.add(
                        UpdateInfoItem(
                                0,
                                UserDataManager.mNickNameWithAccount,
                                null,
                                null,
                                4,
                                false,
                                true
                        )
                )
                mAccountList.add(
                        UpdateInfoItem(
                                0,
                                StaticDataManager.getStaticText(4073),
                                null,
                                null,
                                4,
                                false,
                                false
                        )
                )
                mAccountAdapter.setItems(mAccountList)
            }
        }


        // Stored last and followed by unlocking the form. With no stored addresses, the form
        // unlocks empty.
        mData = data
        handleShimmering(false)
    }

    /**
     * The cache is always replaced, but the dialog list is rebuilt only while a dialog is showing.
     * index counts every street, including those with a null name, so each option keeps its
     * position in the response. Example: names [A, null, B] give options (A, 0) and (B, 2).
     */
    private fun updateStreet(data: StreetRespone) {
        mStreetData = data
        if (mDialog?.isShowing == true) {
            mStreetGeneralOption.clear()
            var index = 0
            data.streets?.forEach {
                it.streetName?.let { streetName ->
                    mStreetGeneralOption.add(GeneralOption(streetName, index))
                }
                index++
            }
            mDialog?.setItemListWithClear(mStreetGeneralOption)
            // The new list is handed to the dialog first, and forceFilter is called after it.
            mDialog?.forceFilter()
        }
    }

    /**
     * Scrolls to the top so the banner is on screen, shows it with a bounce, and sends an
     * accessibility-focused event for the banner view.
     */
    private fun setError(error: String) {
        mScroll.scrollTo(0, 0)
        mTopError.text = error
        mTopError.visibility = View.VISIBLE
        mTopError.bounceViewAnim(1000, 100).start()
        mTopError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }

    /**
     * Same steps as updateStreet, applied to cities. Names that are null are skipped but still
     * advance the index.
     */
    private fun updateCities(data: CitiesData) {
        mCityData = data
        if (mDialog?.isShowing == true) {
            mCityGeneralOption.clear()
            var index = 0
            data.cities?.forEach {
                it.cityName?.let { name ->
                    mCityGeneralOption.add(GeneralOption(name, index))
                }
                index++
            }
            mDialog?.setItemListWithClear(mCityGeneralOption)
            mDialog?.forceFilter()
        }
    }


}
