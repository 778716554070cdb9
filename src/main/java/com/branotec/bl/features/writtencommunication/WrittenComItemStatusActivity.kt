/*
 * Shows the status of one written-communication request, received from the calling screen as the
 * intent extra "DATA_ITEM", together with the list of files attached to it. initView binds the
 * views and fills the header rows from that item. It then wires the share button, file list and
 * bottom button, asks the view model for the files, and hides the content behind a shimmer.
 * observe reacts to the view model's states: a file list reveals the content and appends rows, and
 * a PDF result completes the viewer that a file tap opened earlier. Each lifecycle override
 * reports the event to the Dynatrace Callback before calling super.
 */
package com.branotec.bl.features.writtencommunication

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.callback.Callback
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.ShareInformationDialog
import com.branotec.bl.features.writtencommunication.adapter.WrittenComFilesAdapter
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComItemStatusVM
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.model.SharingInformationItem
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.response.writtencom.WrittenComStatusFilesResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.concurrent.TimeUnit

class WrittenComItemStatusActivity : BaseVMActivity<WrittenComItemStatusVM>() {

    companion object {
        /**
         * Result code passed to setResult by both toolbar callbacks and by the bottom button's
         * left click just before the activity finishes.
         */
        const val WRITTEN_COM_ITEM_STATUS_RESULT_CODE = 280
    }

    private lateinit var mToolbar: ToolbarView
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mShimmer: ShimmerTextView

    private lateinit var mLayout1TextLeft: AppCompatTextView
    private lateinit var mLayout1TextRight: AppCompatTextView
    private lateinit var mLayout1: LinearLayoutCompat

    private lateinit var mLayout2TextLeft: AppCompatTextView
    private lateinit var mLayout2TextRight: AppCompatTextView
    private lateinit var mLayout2: LinearLayoutCompat

    private lateinit var mLayout3TextLeft: AppCompatTextView
    private lateinit var mLayout3TextRight: AppCompatTextView
    private lateinit var mLayout3: LinearLayoutCompat

    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mListTitle: AppCompatTextView
    private lateinit var mList: RecyclerView
    private lateinit var mShare: AppCompatTextView

    /**
     * Parceled request item read in initView; it stays null when the extra is absent, and then
     * initText fills nothing and showScreen keeps every detail row gone.
     */
    private var mData: WrittenComStatusItemResponse? = null
    /**
     * Backing list handed to the adapter by reference; successStatusFiles appends to it in place
     * and then notifies the adapter of the inserted range.
     */
    private val mArrayListFiles = ArrayList<WrittenComFileData>()
    private lateinit var mWrittenComFilesAdapter: WrittenComFilesAdapter

    override fun getLayout() = R.layout.activity_written_com_status_item

    override fun initView() {
        mToolbar = findViewById(R.id.written_status_item_toolbar)
        mHeaderTitle = findViewById(R.id.written_status_item_grey_header)
        mTitleText = findViewById(R.id.written_status_item_title)
        mLayout1 = findViewById(R.id.written_status_item_layout1)
        mLayout1TextRight = findViewById(R.id.written_status_item_layout1_right)
        mLayout1TextLeft = findViewById(R.id.written_status_item_layout1_left)
        mLayout2 = findViewById(R.id.written_status_item_layout2)
        mLayout2TextRight = findViewById(R.id.written_status_item_layout2_right)
        mLayout2TextLeft = findViewById(R.id.written_status_item_layout2_left)
        mLayout3 = findViewById(R.id.written_status_item_layout3)
        mLayout3TextRight = findViewById(R.id.written_status_item_layout3_right)
        mLayout3TextLeft = findViewById(R.id.written_status_item_layout3_left)
        mListTitle = findViewById(R.id.written_status_item_list_title)
        mList = findViewById(R.id.written_status_item_list)
        mShare = findViewById(R.id.written_status_item_share)
        mButtonsView = findViewById(R.id.written_status_item_button)
        mShimmer = findViewById(R.id.written_status_item_shimmer)

        // Must be read before initText, the adapter's click handler and getFiles, which all use
        // mData.
        mData = intent.getParcelableExtra("DATA_ITEM")

        initToolbar()
        initText(mData)
        initListener()
        initAdapter()
        initBottomConfig()

        // The file request is sent before the shimmer starts; content becomes visible only in
        // successStatusFiles, so on OnGeneralError the details stay hidden behind the shimmer.
        mViewModel.getFiles(mData)

        startShimmer()
    }

    private fun startShimmer() {
        mShimmer.startShimmering()
        mShimmer.visible()
        showScreen(false)
    }

    private fun initAdapter() {
        // The first lambda handles a file tap: it asks the view model for that file's PDF and
        // opens the viewer at once, before the PDF has arrived. The stream, or null on error, is
        // handed over later by observe through onActivityShowPdfDone. The second callback does
        // nothing.
        mWrittenComFilesAdapter = WrittenComFilesAdapter(lifecycle, mArrayListFiles, {
            mViewModel.getPdfFile(mData?.requestSerialId, it.fileId)
            onActivityShowPdfRequest(PdfObject(it.fileName, "", true, false, it.fileName, null, 2, 2))
        }, {
        })
        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = mWrittenComFilesAdapter
    }

    private fun initBottomConfig() {
        // Builds a single small button with the NEXT action; its left click closes the screen with
        // the result code, like the toolbar.
        val buttonConfigBuilder = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowPreviousEnabledButton)

        mButtonConfig = BottomConfig(buttonConfigBuilder.build())
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            setResult(WRITTEN_COM_ITEM_STATUS_RESULT_CODE)
            finish()
        }
    }

    private fun initListener() {

        /* Share the request */
        mBaseCompositeDisposable.add(RxView.clicks(mShare)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // throttleFirst drops any further clicks for Constants.BUTTON_DURATION
                    // milliseconds after the first, so a double tap builds only one dialog. The
                    // item carries the subject, a fixed "0" amount, the validity date reformatted
                    // from the ISO timestamp pattern to day.month.two-digit-year, and the serial
                    // id. Any missing value, including a date that fails to parse, becomes "".
                    val sheringItem = SharingInformationItem(
                            type = 6,
                            titleName = mData?.emailSubject ?: "",
                            Amount = "0",
                            executingTime = mData?.validityDate?.let { validityDate ->
                                validityDate.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                            }?.let { date -> date.formatToPattern("dd.MM.yy") } ?: "",
                            reference = mData?.requestSerialId ?: "")

                    // The dialog is created on each accepted click and given its header text and
                    // the sharing item.
                    val shareDialog = ShareInformationDialog(this, lifecycle)
                    shareDialog.setHeaderTitle(StaticDataManager.getStaticText(3251))
                    shareDialog.setSheringItem(sheringItem)
                }
        )
    }

    private fun initToolbar() {
        // Both toolbar callbacks do the same thing: set the result code and finish.
        mToolbar.setToolbarListeners(lifecycle,
                {
                    setResult(WRITTEN_COM_ITEM_STATUS_RESULT_CODE)
                    finish()
                },
                {
                    setResult(WRITTEN_COM_ITEM_STATUS_RESULT_CODE)
                    finish()
                })
        mToolbar.applyConfig(ToolbarConfig(mTitle = StaticDataManager.getStaticText(4350),
                mSubtitle = UserDataManager.mNickNameWithAccount))
    }

    private fun initText(data: WrittenComStatusItemResponse?) {
        data?.let {
            it.emailSubject?.let { emailSubject -> mHeaderTitle.setHeaderTitle(emailSubject) }
            // Maps the treatment mode to a title: 1 and 3 map to different texts, 2 to a third
            // text, and any other code, including null, leaves the title empty.
            mTitleText.text = when (it.requestTreatmentModeCode) {
                1 -> StaticDataManager.getStaticText(4400)
                2 -> StaticDataManager.getStaticText(4402)
                3 -> StaticDataManager.getStaticText(4401)
                else -> ""
            }
            // Each of the three rows is filled only when its field is non-null. showScreen checks
            // the same fields, so a row without data stays gone. Inside these lets, `it` is the
            // field's string, not the item.
            it.validityDate?.let {
                mLayout1TextRight.text = StaticDataManager.getStaticText(4405)
                mLayout1TextLeft.text = it.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { date -> date.formatToPattern("dd.MM.yy") } ?: ""
            }
            it.updatingDate?.let {
                mLayout2TextRight.text = StaticDataManager.getStaticText(4406)
                // The timestamp is parsed with the ISO pattern that has milliseconds and a literal
                // Z, then printed as dd.MM.yy; when parsing yields null the row text becomes "".
                mLayout2TextLeft.text = it.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { date -> date.formatToPattern("dd.MM.yy") } ?: ""
            }
            it.requestSerialId?.let {
                mLayout3TextRight.text = StaticDataManager.getStaticText(4407)
                mLayout3TextLeft.text = it
            }
            mListTitle.text = StaticDataManager.getStaticText(4408)
            mShare.text = StaticDataManager.getStaticText(32)
        }
    }

    /**
     * Only four states are handled here; a file list reveals the screen and the two PDF states
     * finish the viewer opened by a file tap.
     */
    override fun observe() {
        mViewModel.mLoadLiveData.observe(this) {
            when (it) {
                is WrittenComState.SuccessStatusFiles -> {
                    successStatusFiles(it.data)
                }

                is WrittenComState.OnGeneralError -> {
                    // Shows the error on this screen with an empty callback; the shimmer and the
                    // hidden content are left as they are.
                    showErrorOnCurrentScreen {
                    }
                }

                is WrittenComState.SuccessStatusFilePdf -> {
                    // Passes null as the stream when the response has no data, the same as the
                    // error state below.
                    onActivityShowPdfDone(it.data?.docStream)
                }

                is WrittenComState.SuccessStatusFilePdfError -> {
                    onActivityShowPdfDone(null)
                }
                // The other states are the other written-communication screens'.
                else -> {}
            }
        }
    }

    /**
     * Reveals the screen first, then appends one item per returned document, each converted by the
     * view model. For example, with 2 rows already present and 3 documents returned, startPosition
     * is 2 and the adapter is told 3 rows were inserted at 2. With no document list, the count is
     * 0.
     */
    private fun successStatusFiles(data: WrittenComStatusFilesResponse?) {
        showScreen(true)
        val startPosition = mArrayListFiles.size
        data?.docWrapper?.documentDataList?.forEach { fileData ->
            mArrayListFiles.add(mViewModel.getFileItem(fileData))
        }
        mWrittenComFilesAdapter.notifyItemRangeInserted(startPosition, mArrayListFiles.size - startPosition)
    }

    /**
     * Hides or reveals all content views at once, with the shimmer always in the opposite state.
     * Each row container also needs its field to be non-null, while the texts inside it follow
     * isShow alone and so stay hidden under a gone parent.
     */
    private fun showScreen(isShow: Boolean) {
        mHeaderTitle.visibility = if (isShow) View.VISIBLE else View.GONE
        mTitleText.visibility = if (isShow) View.VISIBLE else View.GONE

        mLayout1.visibility = if (isShow && mData?.validityDate != null) View.VISIBLE else View.GONE
        mLayout1TextRight.visibility = if (isShow) View.VISIBLE else View.GONE
        mLayout1TextLeft.visibility = if (isShow) View.VISIBLE else View.GONE

        mLayout2.visibility = if (isShow && mData?.updatingDate != null) View.VISIBLE else View.GONE
        mLayout2TextRight.visibility = if (isShow) View.VISIBLE else View.GONE
        mLayout2TextLeft.visibility = if (isShow) View.VISIBLE else View.GONE

        mLayout3.visibility = if (isShow && mData?.requestSerialId != null) View.VISIBLE else View.GONE
        mLayout3TextRight.visibility = if (isShow) View.VISIBLE else View.GONE
        mLayout3TextLeft.visibility = if (isShow) View.VISIBLE else View.GONE

        mListTitle.visibility = if (isShow) View.VISIBLE else View.GONE
        mList.visibility = if (isShow) View.VISIBLE else View.GONE
        mShare.visibility = if (isShow) View.VISIBLE else View.GONE
        mButtonsView.visibility = if (isShow) View.VISIBLE else View.GONE

        mShimmer.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun getViewModelClass() = WrittenComItemStatusVM::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override below calls the Callback hook first and super second.
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

}
