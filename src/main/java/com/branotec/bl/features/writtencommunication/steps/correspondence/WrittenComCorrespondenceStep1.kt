/*
 * Shows one written-correspondence thread in a wizard step, lets the customer close it or answer
 * it with text and attachments, and sends either action through the view model. The view model's
 * LiveData drives the screen: a load state puts a single placeholder row in the list, a retrieved
 * thread fills the adapter and builds the bottom buttons from the populate data's response and
 * termination codes, and an update result either finishes the wizard or proceeds to the next step.
 * Choosing to answer reveals the attachment editor, whose add actions pass runtime permission
 * checks before opening the camera or document picker. Their results come back in onActivityResult
 * and are handed to the view model, which reports added files or validation errors back as states.
 * The populate object is the state shared with the flow: its serial id goes into every request and
 * is replaced by the returned process id before proceeding, and collectData copies the attached
 * files into it.
 */
package com.branotec.bl.features.writtencommunication.steps.correspondence

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrlTitleWithContact
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.writtencommunication.adapter.WrittenComCorrespondenceAdapter
import com.branotec.bl.features.writtencommunication.adapter.WrittenCorrespondenceAdapterItem
import com.branotec.bl.features.writtencommunication.customView.WrittenComFileAttachItem
import com.branotec.bl.features.writtencommunication.dialog.WrittenFilesDialog
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.features.writtencommunication.viewmodel.correspondence.WrittenComCorrespondencePopulate
import com.branotec.bl.features.writtencommunication.viewmodel.correspondence.WrittenComCorrespondenceStep1VM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.request.writtencom.WrittenCorrespondenceRequestParams
import com.branotec.bl.model.response.writtencom.WrittenComCorrespondenceRetrieverResponse
import com.branotec.bl.model.response.writtencom.WrittenUpdateCorrespondenceResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomAction
import com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomBehaviourStates
import com.branotec.utils.widgets.view.config.BottomButtonConfig.ButtonSize
import com.branotec.utils.widgets.view.config.BottomConfig
import java.io.File

class WrittenComCorrespondenceStep1 :
    BaseVMFlowFragment<WrittenComCorrespondencePopulate, WrittenComCorrespondenceStep1VM>(
        WrittenComCorrespondenceStep1VM::class.java
    ) {
    /**
     * Request codes keep the camera, the picker and the two permission requests apart in
     * onActivityResult and onRequestPermissionsResult, so each must stay distinct within its
     * callback.
     */
    private val REQUEST_CODE_TAKE_PICTURE = 31
    private val REQUEST_CODE_FILE_PICK = 83
    private val REQUEST_CODE_PERMISSIONS = 1
    private val REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS = 24

    private lateinit var mScroll: NestedScrollView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmailTextView: AppCompatTextView
    private lateinit var mEntityIdTextView: AppCompatTextView
    private lateinit var mErrorTextView: AppCompatTextView
    internal lateinit var mButtonsView: BottomBarView
    internal lateinit var mFileAttachment: WrittenComFileAttachItem
    private lateinit var mAnswerUserName: AppCompatTextView
    private lateinit var mAnswerUserImage: AppCompatImageView
    private lateinit var mAnswerUserCover: ConstraintLayout
    private lateinit var mAnswerButtonsView: BottomBarView
    internal lateinit var mBirdLottie: LottieAnimationView

    /**
     * Holds the thread rows; its item list is mutated in place by the expand handler and replaced
     * by handleShimmering and onSuccess.
     */
    private var mAdapter: WrittenComCorrespondenceAdapter? = null
    /**
     * Path of the temp file handed to the camera, read back when the result carries no thumbnail
     * and cleared afterwards.
     */
    private var imageAbsolutePath: String? = null
    /**
     * Last retrieved thread, kept so the expand handler can insert the rows that the split list
     * left out.
     */
    private var mData: WrittenComCorrespondenceRetrieverResponse? = null
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mAnswerButtonConfig: BottomConfig

    override fun getLayout() = R.layout.fragment_written_com_correspondence_step1

    override fun initView(view: View) {
        super.initView(view)
        view.apply {
            mScroll = findViewById(R.id.writtenComScrollView)
            mRecyclerView = findViewById(R.id.writtenComRecyclerView)
            mEmailTextView = findViewById(R.id.writtenComSubject)
            mEntityIdTextView = findViewById(R.id.writtenEntityId)
            mErrorTextView = findViewById(R.id.written_com_error)
            mButtonsView = findViewById(R.id.written_com_button_view)
            mFileAttachment = findViewById(R.id.writtenComAnswerFileAttachItem)
            mAnswerUserName = findViewById(R.id.writtenComAnswerName)
            mAnswerUserImage = findViewById(R.id.writtenComAnswerProfile)
            mAnswerUserCover = findViewById(R.id.writtenComAnswerCover)
            mAnswerButtonsView = findViewById(R.id.writtenComAnswerBottomBarView)
            mBirdLottie = findViewById(R.id.writtenComAnswerBird)

            // Order matters: the adapter must exist before handleShimmering fills it with the
            // placeholder row.
            initText()
            initAdapter()
            handleShimmering()
            initAnswerText()
        }
    }

    private fun initText() {
        // Without a populate value none of these texts are set.
        getPopulatorLiveData()?.value?.apply {
            data?.requestTreatmentModeDesc?.also { mEmailTextView.text = it }
            // The serial id is substituted into static text 4424 by findAndReplace; without an id
            // an empty string is passed.
            mEntityIdTextView.text = StaticDataManager.getStaticText(4424).findAndReplace(
                data?.requestSerialId ?: ""
            )
            mErrorTextView.text = StaticDataManager.getStaticText(123)
        }
    }

    private fun initAdapter() {
        mAdapter = WrittenComCorrespondenceAdapter(
            context = requireContext(),
            lifecycle = lifecycle,
            allFileListener = { item ->
                item.fileList?.also { handleAllFilesDialog(it) }
            },
            fileClickListener = { item, _ ->
                showFileDialog(item)
            },
            deepLinkClickListener = { item, _ ->
                if (item.linkIdMobile != null) {
                    // A mobile link id takes priority over a website link; only a numeric id that
                    // maps to an enabled action type is stored for the deep link and ends the
                    // wizard with result code 8, anything else shows the screen error.
                    item.linkIdMobile?.also {
                        // A non-numeric id becomes null and is checked as -1 below.
                        val mDeepLinkNum = it.toIntOrNull()
                        val actionTypeEnum = ActionTypeEnum.getActionTypeById(mDeepLinkNum ?: -1)
                        val isEnabled = ActionTypeEnum.isEnabled(mDeepLinkNum ?: -1)
                        if (actionTypeEnum != null && isEnabled) {
                            DeepLinkData.mDeepLinkNum = mDeepLinkNum ?: -1
                            requireActivity().setResult(8)
                            mClickButtons?.finishWizrd()
                        } else showErrorOnCurrentScreen()
                    }
                } else item.linkIdWebsite?.also {
                    // The website link id is substituted into the URL template before it is
                    // opened.
                    requireContext().openWebUrlTitleWithContact(
                        "https://login.bank.example/ServerServices/deepLink/%@?campaign=&ref".findAndReplace(
                            it
                        )
                    )
                }
            },
            expendClickListener = {
                // Expands the collapsed middle part of the correspondence thread
                mData?.correspondence?.let {
                    // The middle part is every correspondence except the first and the last; for a
                    // thread of 5 entries, subList(1, 4) yields entries 1 to 3.
                    val correspondenceRetrieverItems =
                        mViewModel.getCorrespondenceRetrieverItems(it.subList(1, it.size - 1))
                    mAdapter?.mItems?.also { mItems ->
                        mItems.getOrNull(0)?.collapse = false

                        // The first row is redrawn without its collapsed state, the middle rows
                        // are inserted right after it, and the last row is refreshed, so with 3
                        // middle entries positions 1 to 3 animate in.
                        mAdapter?.notifyItemChanged(0)
                        mItems.addAll(1, correspondenceRetrieverItems)
                        mAdapter?.notifyItemRangeInserted(1, correspondenceRetrieverItems.size)
                        mAdapter?.notifyItemChanged(mItems.size - 1)
                    }
                }
            }
        )
        // Sets the durations used when the expand handler inserts and redraws rows.
        val itemAnimator = DefaultItemAnimator()

        itemAnimator.addDuration = 100
        itemAnimator.moveDuration = 700
        itemAnimator.changeDuration = 500

        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = itemAnimator
    }

    private fun handleShimmering() {
        // Clears the list and puts in one default-constructed item as the placeholder until the
        // thread arrives; this runs at start and on every load state.
        mAdapter?.mItems?.clear()
        mAdapter?.setItems(arrayListOf(WrittenCorrespondenceAdapterItem()))
    }

    override fun collectData(populate: WrittenComCorrespondencePopulate) {
        // Copies the currently attached files into the populate object so the next step receives
        // them.
        populate?.fileList = mFileAttachment.getFileList()
    }

    override fun stepConfiguration() {
        // Lets the layout resize above the soft keyboard while the answer editor is in use.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun populate(populate: WrittenComCorrespondencePopulate?) {
        // Routes both toolbar buttons through handleToolBar, which guards an unsent answer before
        // leaving.
        updateToolbarListeners(
            pBackCallback = { handleToolBar(false) },
            pCloseCallback = { handleToolBar(true) }
        )
    }

    private fun handleToolBar(isFromBackButton: Boolean) {
        // A visible answer cover means the answer editor is open; with empty text and no files the
        // step leaves at once, otherwise the abandon dialog asks first and its confirm action runs
        // the same exit.
        if (mAnswerUserCover.isVisible()) {
            if (mFileAttachment.getEditText().isNullOrEmpty() && mFileAttachment.getFileList().isNullOrEmpty()) {
                activity?.hideKeyboard()
                // Back returns to the previous step and close finishes the wizard; both play the
                // same slide transition.
                if (isFromBackButton) mClickButtons?.onBack()
                else mClickButtons?.finishWizrd()
                requireActivity().overridePendingTransition(
                    R.anim.credit_fragment_slide_in_from_right,
                    R.anim.credit_fragment_slide_out_to_left
                )
            } else showAbandonDialog(
                null,
                {
                    activity?.hideKeyboard()
                    if (isFromBackButton) mClickButtons?.onBack()
                    else mClickButtons?.finishWizrd()
                    requireActivity().overridePendingTransition(
                        R.anim.credit_fragment_slide_in_from_right,
                        R.anim.credit_fragment_slide_out_to_left
                    )
                }
            )
        } else {
            activity?.hideKeyboard()
            if (isFromBackButton) mClickButtons?.onBack()
            else mClickButtons?.finishWizrd()
        }
    }

    override fun observe() {
        // The PDF states complete the request started in showFileDialog by passing the document
        // stream, or null on failure, to the activity.
        mViewModel.mLiveData.observe(this, Observer {
            when (it) {
                is WrittenComState.OnError -> onError()
                is WrittenComState.OnLoad -> handleShimmering()
                is WrittenComState.OnGeneralError -> onGeneralError()
                is WrittenComState.SuccessCorrespondenceRetriever -> onSuccess(it.data)
                is WrittenComState.SuccessUpdateCorrespondence ->
                    onSuccessUpdateCorrespondence(it.data, it.isUpdate)
                is WrittenComState.AddFileToList -> showFileList(it.data)
                is WrittenComState.OnFileValidationError -> showAttachFileError(it.message)
                is WrittenComState.SuccessStatusFilePdf ->
                    activityCallbacks?.onActivityShowPdfDone(it.data?.docStream)
                is WrittenComState.SuccessStatusFilePdfError ->
                    activityCallbacks?.onActivityShowPdfDone(null)
                else -> {}
            }
        })
    }

    private fun showAttachFileError(message: String?) {
        mFileAttachment.showErrorText(message)
    }

    private fun showFileList(data: WrittenComFileData?) {
        // A null file data is ignored.
        data?.also { mFileAttachment.addFile(data) }
    }

    private fun onSuccessUpdateCorrespondence(
        responseItem: WrittenUpdateCorrespondenceResponse?,
        isUpdate: Boolean
    ) {
        // Result code 20 is set on every successful update before deciding where to go.
        hideKeyboard()
        activity?.setResult(20)
        // Only an update flagged isUpdate with attachments moves on, after the returned core
        // process id replaces the serial id in the populate data; otherwise the wizard finishes.
        // Without click callbacks the method returns without finishing.
        if (isUpdate && mFileAttachment.getFileList().isNotEmpty()) {
            val serialID = responseItem?.coreProcessId
            val populate =
                getPopulatorLiveData()?.value

            populate?.requestSerialId = serialID

            mClickButtons?.onProceed() ?: return
        } else mClickButtons?.finishWizrd()
    }

    private fun onSuccess(data: WrittenComCorrespondenceRetrieverResponse?) {
        // The full response is kept for the expand handler, while the adapter gets the split item
        // list the view model builds from it.
        mData = data

        data?.also {
            mAdapter?.setItems(mViewModel.getCorrespondenceRetrieverItemsOfSplit(data))
        }

        val populate = getPopulatorLiveData()?.value

        // The buttons depend on the populate data's codes, so without populate data no buttons are
        // set up here.
        populate?.data?.apply {
            initBottomConfig(responseSwitch, terminationInitiatorTypeCode)
        }
    }

    private fun initAnswerText() {
        // Picks the avatar by the stored gender and shows the user's first name above the answer
        // editor.
        mAnswerUserImage.setImageResource(
            if (StaticDataManager.isMale) R.drawable.ic_man
            else R.drawable.ic_woman
        )

        mAnswerUserName.text = UserDataManager.partyFirstName
    }

    private fun onError() {
        // Swaps the list for the error text, animates it and moves input and accessibility focus
        // to it so screen readers announce it, then shows only the default button.
        mRecyclerView.gone()
        mErrorTextView.visible()
        mErrorTextView.bounceViewAnim(1000, 100).start()
        mErrorTextView.requestFocus()
        mErrorTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        initBottomConfig(null, null)
    }

    private fun initBottomConfig(
        responseSwitch: Int?,
        terminationInitiatorTypeCode: Int?
    ) {
        // A response switch of 1 adds the first button with static text 4427; any other value or
        // null leaves it out.
        val btnLaterButton =
            if (responseSwitch == 1)
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(4427))
                    .setBottomAction(BottomAction.NEXT)
                    .setBehaviourStates(BottomBehaviourStates.ENABLED)
                    .setButtonSize(ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowPreviousEnabledButton)
                    .build()
            else null

        // A termination initiator code of 1 adds the second button with static text 4426.
        val btnCloseButton =
            if (terminationInitiatorTypeCode == 1)
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(4426))
                    .setBottomAction(BottomAction.NEXT)
                    .setBehaviourStates(BottomBehaviourStates.ENABLED)
                    .setButtonSize(ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowPreviousEnabledButton)
                    .build()
            else null

        // Without any of the two buttons a single default button is shown
        val mClose =
            if (btnCloseButton == null && btnLaterButton == null)
                // Example: codes (1, 1) show both buttons, (1, 0) only the first, (0, 1) only the
                // second, and (null, null), as from onError, only this default button.
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(8))
                    .setBottomAction(BottomAction.NEXT)
                    .setBehaviourStates(BottomBehaviourStates.ENABLED)
                    .setButtonSize(ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowPreviousEnabledButton)
                    .build()
            else btnLaterButton

        mButtonConfig = BottomConfig(mClose, btnCloseButton)

        mButtonsView.setBottomConfig(mButtonConfig)
        // The left click sends a close request only when both codes are 1, disabling both buttons
        // first so it cannot be sent twice; in every other case it just finishes the wizard.
        mButtonsView.setMLeftClicked {
            if (responseSwitch == 1 &&
                terminationInitiatorTypeCode == 1
            ) {
                mButtonsView.disableLeftButton()
                mButtonsView.disableRightButton()

                // The final argument is false here and true in the answer request;
                // onSuccessUpdateCorrespondence proceeds only when its isUpdate flag is true. The
                // parameters flag the closure and carry the serial id and a gender code of 1 or 2.
                mViewModel.updateCorrespondence(
                    0,
                    "110",
                    0,
                    "1020",
                    arrayListOf(
                        WrittenCorrespondenceRequestParams(
                            "closedByCustomerFlag", "1"
                        ),
                        WrittenCorrespondenceRequestParams(
                            "SRNumber",
                            getPopulatorLiveData()?.value?.data?.requestSerialId
                                ?: ""
                        ),
                        WrittenCorrespondenceRequestParams(
                            "customerGender",
                            if (StaticDataManager.isMale) "1" else "2"
                        ),
                    ),
                    false
                )
            } else mClickButtons?.finishWizrd()
        }
        // The right click opens the answer editor and hides this bar, leaving the answer bar as
        // the only action.
        mButtonsView.setMRightClicked { showEditText(); mButtonsView.gone() }
        mButtonsView.visible()
    }

    private fun handleAllFilesDialog(list: List<WrittenComFileData>) {
        // The dialog learns from the session manager, through its listener, whether the user is
        // logged in.
        val dialog = WrittenFilesDialog(
            requireContext(),
            lifecycle,
            listener = object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean =
                    SessionManager.getInstance().isLoggedIn
            })

        val populate = getPopulatorLiveData()?.value

        // Without populate data the dialog is built but never shown; each listed file opens
        // through showFileDialog, and the button only dismisses.
        populate?.data?.also { data ->
            dialog.setTitle(data.emailSubject ?: "")
            dialog.setList(list, { item, _ -> showFileDialog(item) })

            dialog.setButtonViewText(StaticDataManager.getStaticText(8), null) { dialog.dismiss() }

            dialog.show()
        }
    }

    private fun showFileDialog(item: WrittenComFileData) {
        // Starts loading the PDF for this file of the request, then tells the activity to expect
        // it; the matching success or error state in observe later delivers the stream or null.
        mViewModel.getPdfFile(
            getPopulatorLiveData()?.value?.data?.requestSerialId,
            item.fileId
        )

        activityCallbacks?.onActivityShowPdfRequest(
            PdfObject(pdfDialogTitle = item.fileName, pdfFileName = item.fileName)
        )
    }

    private fun onGeneralError() {
        // The keyboard is hidden before the generic error is shown on the current screen.
        hideKeyboard()
        showErrorOnCurrentScreen()
    }

    /**
     * Nothing on this step blocks moving on; the answer button checks its own input.
     */
    override fun conditionSatisfied() = true

    private fun initAnswerButtonView() {
        // A single large proceed button sends the answer.
        val button = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(87))
            .setBehaviourStates(BottomBehaviourStates.ENABLED)
            .setButtonSize(ButtonSize.BIG_200)
            .setBottomAction(BottomAction.NEXT)
            .setStyle(R.style.FlowProceedButton)
            .build()

        mAnswerButtonConfig = BottomConfig(button)
        mAnswerButtonsView.setBottomConfig(mAnswerButtonConfig)
        mAnswerButtonsView.setMLeftClicked {
            // An answer needs text or at least one file; otherwise the error text is shown and
            // nothing is sent.
            if (mFileAttachment.getEditText().isNullOrEmpty() && mFileAttachment.getFileList().isNullOrEmpty()) {
                mFileAttachment.showErrorText(StaticDataManager.getStaticText(4376))
                return@setMLeftClicked
            }

            hideKeyboard()

            // Scrolls down to the bird animation and posts the rest, so the loading animation
            // starts after the scroll request is queued.
            mScroll.smoothScrollTo(0, mBirdLottie.bottom)

            mScroll.post {
                // The request is sent from the loading animation's callback together with the bird
                // animation; it carries the file count, the text as emailBody, the serial id, the
                // gender code and true as the update flag, so a success with files proceeds to the
                // next step.
                mAnswerButtonsView.startLoadingAnimation {
                    mBirdLottie.playAnimation()
                    mViewModel.updateCorrespondence(
                        0,
                        "110",
                        mFileAttachment.getFileList().size,
                        "1020",
                        arrayListOf(
                            WrittenCorrespondenceRequestParams(
                                "emailBody",
                                mFileAttachment.getEditText()
                            ),
                            WrittenCorrespondenceRequestParams(
                                "SRNumber",
                                getPopulatorLiveData()?.value?.data?.requestSerialId
                                    ?: ""
                            ),
                            WrittenCorrespondenceRequestParams(
                                "customerGender",
                                if (StaticDataManager.isMale) "1" else "2"
                            )
                        ),
                        true
                    )
                }
            }
        }
    }

    private fun showEditText() {
        // The answer button is configured before the editor so the bar is ready when the enter
        // animation reveals it.
        initAnswerButtonView()
        mFileAttachment.setLayoutMargin(30.dpToPx(), 10.dpToPx(), 20.dpToPx(), 17.dpToPx())
        mFileAttachment.initAdapter(lifecycle)
        // initEditText gets the scroll view and returns the edit field that receives focus after
        // the animation.
        val edit = mFileAttachment.initEditText(mScroll)
        // When the attachment view shows an error, the scroll moves to the bottom of the thread
        // list.
        mFileAttachment.setListenerErrorShow { mScroll.smoothScrollTo(0, mRecyclerView.bottom) }

        // Adding a file or an image each passes through a permission check first; other actions
        // are ignored here.
        mFileAttachment.onAddOrRemoveFile { _, action, _ ->
            when (action) {
                WrittenComFileAttachItem.WrittenComAddFileAction.ADD_FILE -> checkForStoragePermissions()
                WrittenComFileAttachItem.WrittenComAddFileAction.ADD_IMAGE -> checkPermissionToCamera()
                else -> {}
            }
        }

        // The answer cover is animated in; once done, focus and the keyboard go to the edit field,
        // and the answer bar and bird appear.
        EnterAnimationHelper(
            lifecycle,
            arrayListOf(mAnswerUserCover),
            finishAnimationListener = {
                mScroll.post {
                    edit.requestFocus()

                    requireContext().showKeyboard(edit)

                    mAnswerButtonsView.visible()
                    mBirdLottie.visible()
                }
            })
    }

    private fun checkPermissionToCamera() {
        context?.also {
            // Only the camera grant decides whether to request; the request also asks for storage
            // read, and onRequestPermissionsResult opens the camera when the first result, the
            // camera's, is granted.
            if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), REQUEST_CODE_PERMISSIONS
                )
            } else {
                openCamera()
            }
        }
    }

    private fun checkForStoragePermissions() {
        // Without storage read permission the picker opens only after the user grants it in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS
            )
        } else openFileManager()
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val imageFile: File?
        val storageDir = requireActivity().getExternalFilesDir(null)
        // The photo goes into a temp file in the app's external files directory, shared with the
        // camera app through the FileProvider authority so it can write the full image there.
        imageFile = File.createTempFile("photo", "jpg", storageDir)
        // The path is kept because the camera result may come back without a thumbnail, and the
        // file is then decoded instead.
        imageAbsolutePath = imageFile.absolutePath
        val photoURI = FileProvider.getUriForFile(
            requireContext(),
            BankApp.getSharingFileProviderPath(),
            imageFile
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE)
    }

    private fun openFileManager() {
        // Accepts any MIME type and several files at once, so the result comes back with either a
        // single uri or clip data.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(Intent.createChooser(intent, "pick file"), REQUEST_CODE_FILE_PICK)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // A denied or empty result shows a dialog that leads to the app settings; the camera
            // and storage cases differ only in title text and animation.
            REQUEST_CODE_PERMISSIONS -> if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) openCamera() else showNoPermissionDialogAndRedirectToSettings(
                titleText = StaticDataManager.getStaticText(4368),
                content = StaticDataManager.getStaticText(4369),
                lottieResource = R.raw.photo_documents,
                rightButtonText = StaticDataManager.getStaticText(4370),
            )

            REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) openFileManager() else showNoPermissionDialogAndRedirectToSettings(
                    titleText = StaticDataManager.getStaticText(4371),
                    content = StaticDataManager.getStaticText(4369),
                    lottieResource = R.raw.add_documents,
                    rightButtonText = StaticDataManager.getStaticText(4370),
                )
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // A thumbnail in the "data" extra is used when present; otherwise the image the camera
            // wrote to the temp file is decoded.
            val bitmap = data?.extras?.get("data") as? Bitmap
            if (bitmap != null) {
                mViewModel.handleCameraIntent(
                    currentFilePath = requireActivity().getExternalFilesDir(null),
                    contentResolver = requireActivity().contentResolver,
                    bitmap = bitmap
                )
            } else {
                imageAbsolutePath?.let {
                    val bitmap = BitmapFactory.decodeFile(it)

                    mViewModel.handleCameraIntent(
                        currentFilePath = requireActivity().getExternalFilesDir(null),
                        contentResolver = requireActivity().contentResolver,
                        bitmap = bitmap
                    )
                }
                // The path is cleared so a later result cannot reuse an old photo.
                imageAbsolutePath = null
            }
        }

        // The current attachment list is passed to the view model with each uri, and one copy is
        // started per uri.
        if (requestCode == REQUEST_CODE_FILE_PICK && resultCode == Activity.RESULT_OK && data != null) {
            val arr = mFileAttachment.getFileList()

            // A single pick arrives as data.data and a multiple pick as clipData.
            if (data.data != null) {
                mViewModel.copyFileToTempDir(
                    listOfFiles = arr,
                    data = data.data!!,
                    contentResolver = requireActivity().contentResolver,
                    tempDir = requireActivity().getExternalFilesDir(null),
                )
            } else if (data.clipData != null) {
                if (data.clipData!!.itemCount > 0) {
                    // Only as many picked files are taken as still fit under the limit of 20
                    val itemsToTake =
                        if (data.clipData!!.itemCount + arr.size > 20) {
                            mFileAttachment.showErrorText(StaticDataManager.getStaticText(4393))
                            // This reduces to 20 minus the attached count: with 18 files attached
                            // and 5 picked, 5 - (5 + 18 - 20) = 2 are copied.
                            data.clipData!!.itemCount - (data.clipData!!.itemCount + arr.size - 20)
                        } else data.clipData!!.itemCount

                    // With 20 or more already attached the count is zero or below, and nothing is
                    // copied.
                    if (itemsToTake > 0) {
                        for (i in 0 until itemsToTake) {
                            mViewModel.copyFileToTempDir(
                                listOfFiles = arr,
                                data = data.clipData?.getItemAt(i)?.uri!!,
                                contentResolver = requireActivity().contentResolver,
                                tempDir = requireActivity().getExternalFilesDir(null),
                            )
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
