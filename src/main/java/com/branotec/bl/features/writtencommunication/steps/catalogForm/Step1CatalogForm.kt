/*
 * Builds a form step at runtime from the field list for this step, places the generated item views
 * in a scrolling column, and wires each item's clicks to pickers, repeated-item add/remove, and
 * file or photo attachment. initView finds this fragment's index among the updater's fragments and
 * passes the step fields at that index to onCreateFormFile, which fills mItemList and mLayout in
 * matching order. Pickers ask the view model for their lists, and the answers come back through
 * observe, which fills whichever dialog is currently held. mLastItem records the item behind the
 * latest click or attach request, and later results such as added files, validation errors and
 * activity results are applied to it. When the user proceeds, conditionSatisfied validates every
 * item and collectData merges their data into the populate object by field name.
 */
package com.branotec.bl.features.writtencommunication.steps.catalogForm

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.GeneralPickerDialog
import com.branotec.bl.features.common.dialogs.GeneralSearchDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileAttachItem
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileInterfaceItem
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.features.writtencommunication.viewmodel.catalogForm.WrittenComStep1CatalogFormVM
import com.branotec.bl.features.writtencommunication.viewmodel.catalogForm.WrittenComStep1CatalogFormVM.SourceType
import com.branotec.bl.helpers.BanksHelper
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.ListItem
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.writtencom.CountriesResponse
import com.branotec.bl.model.response.writtencom.USStateResponse
import com.branotec.bl.model.response.writtencom.ValuesList
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.io.File

class Step1CatalogForm : BaseVMFlowFragment<WrittenComPopulate, WrittenComStep1CatalogFormVM>(
        WrittenComStep1CatalogFormVM::class.java) {

    private lateinit var mScroll: NestedScrollView
    private lateinit var mLayout: LinearLayoutCompat
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Only one search dialog is held at a time: handleDropDown dismisses a showing one and
     * replaces it, and the list callbacks in observe fill whatever instance is current.
     */
    private var mGeneralSearchDialog: GeneralSearchDialog? = null
    private var mGeneralPickerDialog: GeneralPickerDialog? = null
    /**
     * Picker rows built from the bank response. The list stays empty until onSuccessBanksList
     * runs, and handleBankDialog treats an empty list as the signal to fetch banks.
     */
    private val mBanksList = ArrayList<ListItem>()
    /**
     * Raw bank response kept so collectData can copy it into the populate object; it stays null if
     * banks were never loaded in this fragment.
     */
    private var mBankList: BanksResponse? = null
    /**
     * Item behind the latest click or attach action. handleAddItem, showErrorText and the
     * file-picker result all act on it, so it has to be set before those asynchronous results
     * arrive.
     */
    private var mLastItem: WrittenComFileInterfaceItem? = null
    /**
     * Path of the temp file handed to the camera as its output target. It is read once the camera
     * returns and then reset to null.
     */
    private var imageAbsolutePath: String? = null
    /**
     * Kept in the same order as mLayout's children. Add and remove rely on the two sharing
     * indices, and every item is renumbered after each change.
     */
    private var mItemList = mutableListOf<WrittenComFileInterfaceItem>()

    override fun initView(view: View) {
        super.initView(view)
        mScroll = view.findViewById(R.id.written_com_step1_scroll)
        mLayout = view.findViewById(R.id.written_com_step1_layout)
        mButtonsView = view.findViewById(R.id.written_com_step1_button_bar)
        initBtnLogic()

        // The step fields are taken at the same index as this fragment in the updater's list. If
        // the fragment is not found, or the populate value is null, no form is built.
        for ((index, frag) in mUpdater?.getListOfFragments().orEmpty().withIndex()) {
            if (frag.mFrag == this) {
                onCreateFormFile(getPopulatorLiveData()?.value?.writtenComFormSteps?.get(index))
            }
        }
    }

    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)

        mButtonConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build().let { bottomButtonConfig ->
                    BottomConfig(bottomButtonConfig)
                }

        mButtonsView.setBottomConfig(mButtonConfig)

        // Focus is cleared from every item before the flow is asked to proceed.
        mButtonsView.setMLeftClicked {
            mItemList.forEach { formFileItem -> formFileItem.clearFocus() }
            mClickButtons?.onProceed()
        }

    }

    /**
     * Always creates a new picker. When banks are not loaded yet, it starts the fetch and gives
     * the item an empty BankItem, so the selection callback has an object to write into. The rows
     * arrive later through onSuccessBanksList and updateList.
     */
    private fun handleBankDialog(item: WrittenComFileInterfaceItem, position: Int) {
        if (mGeneralPickerDialog?.isShowing == true) {
            mGeneralPickerDialog?.dismiss()
        }
        mGeneralPickerDialog = GeneralPickerDialog(requireContext(), lifecycle)
        if (mBanksList.isEmpty()) {
            mViewModel.getBanksList()
            item.getItem()?.bankItem = BanksResponse.BankItem()
        }

        // The selection writes the chosen id and title into the item's bankItem, sets the icon,
        // and redraws the item.
        mGeneralPickerDialog?.setItemList(item.getItem()?.label.orEmpty(), mBanksList, null) { selectedItem ->
            item.getItem()?.bankItem?.bankNumber = selectedItem.id
            item.getItem()?.bankItem?.bankName = selectedItem.title
            item.getItem()?.drawableRes = selectedItem.drawableRes
            item.getItem()?.let { itemData ->
                item.updateItem(itemData)
            }
            // a new bank invalidates the chosen branch
            mItemList.getOrNull(mViewModel.getSourceTypeNumber(mItemList, SourceType.BRANCH.type))
                    ?.let { branchItem ->
                        branchItem.getItem()?.let { itemData ->
                            itemData.value = ""
                            // The branch item is found by source type through the view model;
                            // getOrNull skips this step when the index is outside mItemList.
                            branchItem.updateItem(itemData)
                        }
                    }
        }

    }

    /**
     * Options come from one of three sources. A comma-separated values string on the item is used
     * first. Otherwise the view model is asked for countries or states, and those arrive later in
     * observe. Otherwise the item's valuesList is used at once through getStub, with the search
     * box hidden.
     */
    private fun handleDropDown(item: WrittenComFileInterfaceItem, position: Int) {
        if (mGeneralSearchDialog?.isShowing == true) {
            mGeneralSearchDialog?.dismiss()
        }
        mGeneralSearchDialog = GeneralSearchDialog(requireContext(), lifecycle)
        mGeneralSearchDialog?.setDialogTitle(item.getItem()?.label.orEmpty())
        if (item.getItem()?.values != null) {
            // Splits on commas without trimming, so "A,B,C" gives three options, while "A, B"
            // gives "A" and " B".
            item.getItem()?.values?.split(",")?.map { GeneralOption(it, false, true) }?.let { itemList ->
                mGeneralSearchDialog?.setItemList(ArrayList(itemList))
            }
        } else {
            when {
                item.getItem()?.sourceType == SourceType.COUNTRY.type -> {
                    mViewModel.getCountries()
                }
                item.getItem()?.sourceType == SourceType.STATE.type -> {
                    mViewModel.getUsaState()
                }
                item.getItem()?.sourceType == SourceType.IMMEDIATE_TRANSFER_GOAL.type -> {
                    getStub(item.getItem()?.valuesList)
                    mGeneralSearchDialog?.hideSearchBox()
                }
            }
        }

        // Picking an option stores its text as the item's value and redraws the item. The same
        // listener also serves lists that are filled after the dialog opens.
        mGeneralSearchDialog?.onItemPickedListener { generalListItem ->
            item.getItem()?.value = generalListItem.text
            item.getItem()?.let { itemData ->
                item.updateItem(itemData)
            }
        }
    }

    /**
     * Merges the data by field name. An entry whose stringName equals the item's name is replaced
     * in place, and otherwise the data is appended. Items returning null are skipped and keep any
     * earlier entry. Example: stored [a, b] and items giving a' and c result in [a', b, c].
     */
    override fun collectData(populate: WrittenComPopulate) {
        val stepData = populate?.step1FormData ?: arrayListOf()

        mItemList.forEach {
            val data = it.collectData()
            if (data != null) {
                val existElement = stepData.firstOrNull { formData -> formData.stringName == it.getItem()?.name }

                // A match with an empty or null stringName counts as no match, so the data is
                // appended rather than replaced.
                if (existElement?.stringName.isNullOrEmpty()) {
                    stepData.add(data)
                } else {
                    stepData[stepData.indexOf(existElement)] = data
                }
            }
        }
        populate?.step1FormData = stepData
        // The bank response is copied only if it was loaded in this fragment; otherwise populate
        // keeps its earlier bankList.
        if (mBankList != null && populate != null) {
            populate.bankList = mBankList!!
        }
    }

    /**
     * Every item's error is cleared first. Every item is then checked even after one fails, so
     * each invalid item shows its own error. The result is the AND of all checks, which is true
     * for an empty list.
     */
    override fun conditionSatisfied(): Boolean {
        var shouldProceed = true

        mItemList.onEach {
            var mPositionToScroll = 0
            it.handleError(null)
            val shouldProceedItem = it.checkValidation()
            // scroll to the first invalid item only
            if (!shouldProceedItem && shouldProceed) {
                // Items that are not Views give 0, which scrolls to the top.
                mPositionToScroll = (it as? View)?.top ?: 0
                mScroll.smoothScrollTo(0, mPositionToScroll)
            }
            shouldProceed = shouldProceed and shouldProceedItem
        }
        return shouldProceed
    }

    override fun getLayout(): Int = R.layout.fragment_written_com_step1_catalog_form

    /**
     * Sets only the toolbar callbacks. Close sets result 260 and finishes the host activity; back
     * steps back in the flow.
     */
    override fun populate(populate: WrittenComPopulate?) {
        updateToolbarListeners({
            activity?.setResult(260)
            activity?.finish()
        }, {
            mClickButtons?.onBack()
        })
    }

    override fun observe() {
        // States not listed in the when fall into the empty else branch and are ignored.
        mViewModel.mLoadLiveData.observe(this) { state ->
            when (state) {
                is WrittenComState.OnSuccessBanksList -> onSuccessBanksList(state.data)
                is WrittenComState.OnErrorCountry,
                WrittenComState.OnErrorBanksList,
                WrittenComState.OnErrorBranchList -> {
                    showErrorOnCurrentScreen()
                }
                is WrittenComState.OnSuccessBranchList -> onSuccessBranchList(state.data)
                is WrittenComState.OnSuccessCountryList -> onSuccessCountryList(state.data)
                is WrittenComState.OnSuccessStateList -> onSuccessStateList(state.data)
                is WrittenComState.AddFileToList -> {
                    handleAddItem(state.data)
                }
                is WrittenComState.OnFileValidationError -> {
                    showErrorText(state.message)
                }
                else -> {}
            }

        }
    }

    /**
     * Appends the file to mLastItem's file list, redraws the item and clears its error. Null data
     * or a missing mLastItem does nothing.
     */
    private fun handleAddItem(data: WrittenComFileData?) {
        if (data != null) {
            mLastItem?.getItem()?.fileList?.add(
                    data
            )
            mLastItem?.getItem()?.let {
                mLastItem?.updateItem(it)
                showErrorText(null)
            }
        }
    }

    private fun onSuccessBranchList(data: BranchesList) {
        // Each branch becomes the option "number - name"; for example, branch 12 named Main gives
        // "12 - Main". A null branch list leaves the dialog untouched.
        val itemList = data.branches?.map {
            GeneralOption("${it.branchNumber} - ${it.branchName}")
        }?.let {
            ArrayList(it)
        }
        if (itemList != null) {
            mGeneralSearchDialog?.setItemList(itemList)
        }
    }

    /**
     * The raw response is stored and the picker rows are rebuilt from scratch, so a repeated
     * response does not duplicate rows.
     */
    private fun onSuccessBanksList(data: BanksResponse) {
        mBankList = data
        // mBanksList is rebuilt from the response. mBankList keeps the raw response for collectData.
        mBanksList.clear()
        data.list?.forEach {
            val bankItem = ListItem(it.bankNumber, it.bankName)
            // The icon is looked up by bank number through BanksHelper.
            bankItem.drawableRes = BanksHelper().getDrawable(bankItem.id)
            mBanksList.add(bankItem)
        }
        // A picker that opened before the response arrived gets its rows here. If no picker
        // exists, the rows wait in mBanksList.
        mGeneralPickerDialog?.updateList(mBanksList)
    }

    /**
     * Sets result 10000 and clears focus from every item; finishing or stepping back is left to
     * the caller.
     */
    override fun toolbarBackListeners() {
        activity?.setResult(10000)
        mItemList.forEach { formFileItem -> formFileItem.clearFocus() }
    }

    /**
     * ADJUST_RESIZE shrinks the window when the keyboard shows, so lower fields can still be
     * scrolled into view.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Maps each country entry's description to an option. A null response or map leaves the dialog
     * as it is.
     */
    private fun onSuccessCountryList(data: CountriesResponse?) {
        data?.countryId?.values?.map {
            GeneralOption("${it.countryDescription}")
        }?.let {
            ArrayList(it)
        }?.also { itemList ->
            mGeneralSearchDialog?.setItemList(itemList)
        }
    }

    /**
     * Builds options from the hebrewName of each non-null valuesList entry and fills the current
     * search dialog at once.
     */
    private fun getStub(data: ArrayList<ValuesList?>?) {
        data?.filterNotNull()?.map {
            GeneralOption("${it.hebrewName}")
        }?.let {
            ArrayList(it)
        }?.also { itemList ->
            mGeneralSearchDialog?.setItemList(itemList)
        }
    }

    /**
     * Maps each state entry's description to an option. A null response or map leaves the dialog
     * as it is.
     */
    private fun onSuccessStateList(data: USStateResponse?) {
        data?.isoBankStateCode?.values?.map {
            GeneralOption("${it.isoBankStateDescrption}")
        }?.let {
            ArrayList(it)
        }?.also { itemList ->
            mGeneralSearchDialog?.setItemList(itemList)
        }
    }

    /**
     * Wires only the items that exist at build time; items added later are wired in
     * onAddItemOrRemove.
     */
    private fun initItemClicks() {
        mItemList.forEach {
            handleItemClick(it)
        }
    }

    /**
     * Registers three callbacks on the item: a click that dispatches on view holder type and
     * source type, add or remove of a repeated item, and file or photo attach.
     */
    private fun handleItemClick(item: WrittenComFileInterfaceItem) {
        item.onClickItem(
                lambda@{ selectedItem, position ->
                    mLastItem = selectedItem

                    // view holder type 7 moves to the next step, 8 and 6 open a picker
                    when (selectedItem.getItem()?.viewHolderType) {
                        7 -> {
                            mClickButtons?.onProceed()
                        }
                        8,
                        6 -> {
                            if (selectedItem.getItem()?.values != null) {
                                handleDropDown(selectedItem, position)
                            }

                            when (selectedItem.getItem()?.sourceType) {
                                SourceType.BANK.type -> {
                                    handleBankDialog(selectedItem, position)
                                }
                                SourceType.BRANCH.type -> {
                                    // The bank number is read from the current items through the
                                    // view model. The dropdown is opened before the branch fetch
                                    // so that onSuccessBranchList has a dialog to fill.
                                    val bankNumber = mViewModel.getBankNumber(mItemList)

                                    if (bankNumber != null) {
                                        handleDropDown(selectedItem, position)
                                        mViewModel.getBranchList(bankNumber)
                                    } else {
                                        // no bank chosen yet: mark both the bank and the branch items
                                        mItemList.getOrNull(mViewModel.getSourceTypeNumber(mItemList, SourceType.BANK.type))?.let { bankItem ->
                                            val errorMsgTemplate = StaticDataManager.getStaticText(55)
                                            // The error text is a shared template with the field's
                                            // label inserted by findAndReplace.
                                            bankItem.handleError(errorMsgTemplate.findAndReplace(bankItem.getItem()?.label.orEmpty()))
                                        }
                                        mItemList.getOrNull(mViewModel.getSourceTypeNumber(mItemList, SourceType.BRANCH.type))?.let { branchItem ->
                                            val errorMsgTemplate = StaticDataManager.getStaticText(55)
                                            branchItem.handleError(errorMsgTemplate.findAndReplace(branchItem.getItem()?.label.orEmpty()))
                                        }
                                    }
                                }
                                SourceType.IMMEDIATE_TRANSFER_GOAL.type -> {
                                    if (selectedItem.getItem()?.valuesList != null) {
                                        handleDropDown(selectedItem, position)
                                    }
                                }
                                SourceType.COUNTRY.type -> {
                                    handleDropDown(selectedItem, position)
                                }
                                SourceType.STATE.type -> {
                                    handleDropDown(selectedItem, position)
                                }
                                SourceType.IMMEDIATE_TRANSFER_GOAL.type -> {
                                    handleDropDown(selectedItem, position)
                                }
                            }

                        }
                    }
                }
        )

        // On add, the view model builds a new item from itemToAdd, and the item is bound, given
        // the same callbacks, and inserted at the same index in mLayout and mItemList. On remove,
        // that index is dropped from both. Every item then gets its new index; for example,
        // removing index 1 from [a, b, c] leaves a at 0 and c at 1.
        item.onAddItemOrRemove(lambda@{ itemToAdd, position, isAdd ->
            if (isAdd) {
                // If no item is returned, nothing is inserted, but positions are still renumbered.
                val mLayoutItem = mViewModel.getItem(itemToAdd, requireContext())

                if (mLayoutItem != null) {
                    mLayoutItem.first?.setItem(itemToAdd, mScroll, lifecycle, position)
                    handleItemClick(mLayoutItem.first!!)
                    (mLayoutItem.first as? View)?.let { layoutView ->
                        mLayout.addView(layoutView, position)
                    }

                    mItemList.add(
                            position,
                            mLayoutItem.first!!
                    )

                }
            } else {
                // The list entry and the layout child are removed at the same index, which keeps
                // the two aligned.
                mItemList.removeAt(position)
                mLayout.removeViewAt(position)
            }

            mItemList.onEachIndexed { index, catalogFormFileItem ->
                catalogFormFileItem.updatePosition(index)
            }

        })

        // The requesting item is recorded so that the picked file or photo is later added to it.
        item.onAddOrRemoveFile(lambda@{ selectedItem, action, position ->
            mLastItem = selectedItem
            when (action) {
                WrittenComFileAttachItem.WrittenComAddFileAction.ADD_FILE -> {
                    checkForStoragePermissions()
                }
                WrittenComFileAttachItem.WrittenComAddFileAction.ADD_IMAGE -> {
                    checkPermissionToCamera()
                }
                else -> {}
            }
        })

    }

    /**
     * CAMERA and READ_EXTERNAL_STORAGE are requested together under code 1. Only the first result,
     * the camera one, is checked in onRequestPermissionsResult.
     */
    private fun checkPermissionToCamera() {
        context?.let {
            if (ContextCompat.checkSelfPermission(it, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            } else {
                openCamera()
            }
        }
    }

    /**
     * The storage request uses code 24, and a grant there opens the file picker.
     */
    private fun checkForStoragePermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 24)
        } else {
            openFileManager()
        }

    }

    /**
     * Creates a temp file in the app's external files directory and exposes it through
     * FileProvider with the app's sharing authority. The file is passed as EXTRA_OUTPUT, and the
     * result returns under request code 31.
     */
    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val image = File.createTempFile("photo", "jpg", requireActivity().getExternalFilesDir(null))
        imageAbsolutePath = image.absolutePath
        val mUri = FileProvider.getUriForFile(requireContext(), BankApp.getSharingFileProviderPath(), image)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri)
        startActivityForResult(cameraIntent, 31)
    }

    /**
     * Opens the document picker for any MIME type with multi-select enabled, under code 83. A
     * single pick comes back in data and several in clipData.
     */
    private fun openFileManager() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*";
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent,
                "pick file"), 83)
    }

    /**
     * A denied or empty result shows a settings-redirect dialog with texts and an animation that
     * depend on which request was made. Other request codes only reach super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when {
            requestCode == 1 -> {
                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openCamera()
                } else {
                    showNoPermissionDialogAndRedirectToSettings(StaticDataManager.getStaticText(4368), StaticDataManager.getStaticText(4369), R.raw.photo_documents, StaticDataManager.getStaticText(4370))
                }
            }
            requestCode == 24 -> {
                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openFileManager()
                } else {
                    showNoPermissionDialogAndRedirectToSettings(StaticDataManager.getStaticText(4371), StaticDataManager.getStaticText(4369), R.raw.add_documents, StaticDataManager.getStaticText(4370))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Camera result: a "data" Bitmap in the extras is used first. Without extras, the file written
     * to imageAbsolutePath is decoded instead. Either bitmap goes to the view model with the
     * external files directory and content resolver.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((requestCode == 31) && (resultCode == Activity.RESULT_OK)) {
            if (data?.extras != null) {
                (data.extras?.get("data") as? Bitmap)?.let {
                    mViewModel.handleCameraIntent(it, requireActivity().getExternalFilesDir(null), requireActivity().contentResolver)
                }
            } else if (imageAbsolutePath != null) {
                BitmapFactory.decodeFile(imageAbsolutePath).let {
                    mViewModel.handleCameraIntent(it, requireActivity().getExternalFilesDir(null), requireActivity().contentResolver)
                }
                imageAbsolutePath = null
            }
        }

        if (requestCode == 83 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A picked file is used only when mLastItem has a file list; otherwise it is
                // ignored.
                mLastItem?.getItem()?.fileList?.let { fileList ->

                    if (data.data != null) {
                        mViewModel.copyFileToTempDir(fileList, data.data!!, requireActivity().getExternalFilesDir(null), requireActivity().contentResolver)
                    } else if (data.clipData != null && data.clipData?.itemCount != null && data.clipData?.itemCount!! > 0) {
                        // at most 20 files in total; the extra picked files are dropped
                        val itemCount = if (data.clipData!!.itemCount + fileList.size > 20) {
                            showErrorText(StaticDataManager.getStaticText(4393))
                            // Only enough files to reach 20 are taken. Example: 5 picked with 18
                            // stored gives 5 - (5 + 18 - 20) = 2 copied, and the error is shown.
                            data.clipData!!.itemCount - (data.clipData!!.itemCount + fileList.size - 20)
                        } else {
                            data.clipData!!.itemCount
                        }
                        // With 20 or more files already stored the count is zero or less, so
                        // nothing is copied.
                        if (itemCount > 0) {
                            for (i in 0 until itemCount) {
                                mViewModel.copyFileToTempDir(fileList, data.clipData?.getItemAt(i)?.uri!!, requireActivity().getExternalFilesDir(null), requireActivity().contentResolver)
                            }
                        }
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showErrorText(msg: String?) {
        // The index is mLastItem's index in mItemList. The error is applied only when the item
        // is found, and a null msg clears it.
        val positionToHandle = mLastItem?.let { mItemList.indexOf(it) }
        if (positionToHandle != null) {
            if (positionToHandle >= 0 && positionToHandle < mItemList.size) {
                mItemList[positionToHandle].handleError(msg)
                // Only setting an error scrolls to the item; clearing one does not.
                if (msg != null) {
                    (mItemList[positionToHandle] as? View)?.let {
                        mScroll.smoothScrollTo(0, it.top)
                    }
                }

            }
        }

    }

    /**
     * Rebuilds the whole form: clears mLayout, replaces mItemList with the view model's generated
     * items, adds each View item in order, and then wires their callbacks.
     */
    private fun onCreateFormFile(list: ArrayList<WrittenComFormField>?) {
        mLayout.removeAllViews()
        mItemList = mViewModel.getLayoutItem(list, requireContext(), mScroll, lifecycle).toMutableList()

        mItemList.onEach {
            (it as? View)?.let {
                mLayout.addView(it)
            }
        }
        initItemClicks()
    }

}
