/*
 * Runs the account-opening screen where the user reviews and signs forms before continuing. The
 * view model drives it through FormsState values, and observe maps each one to a UI handler.
 * Tapping a signing form asks the view model for that form's PDF, which returns as
 * PdfDateRetrieved and opens a dialog. Tapping a reading document goes through a
 * storage-permission check first, and the file returns as PdfFileRetrieved. The proceed button
 * sends the adapter's validity result to the view model, which answers with an error, a
 * content-invalid state or FormsSinged, which opens WelcomeActivity and closes this screen.
 */
package com.branotec.bl.features.singingForms

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.PDFView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.singingForms.views.PdfDialogOpenApp
import com.branotec.bl.features.singingForms.welcome.WelcomeActivity
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.signingForms.FormData
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.io.File

/**
 * initView, observe, getLayout and getViewModelClass are the hooks this activity gives
 * BaseVMActivity; mViewModel and mBaseCompositeDisposable come from that base class.
 */
class FormsSigningActivity : BaseVMActivity<FormsSigningVM>() {

    /**
     * Read from the launching intent in initHomePageWrapper and passed on unchanged to
     * WelcomeActivity; it stays null if the extra is missing.
     */
    private var loginData: HomepageWrapper? = null
    private lateinit var mSigningFormsAdapter: FormsSigningAdapter
    private lateinit var mPdfViewer: PDFView
    private lateinit var mReadingDocsAdapter: DocsAdapter
    private lateinit var mBottomApprovalText: AppCompatTextView
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mTopFormDesc: AppCompatTextView
    private lateinit var mProceedButton: BottomBarView
    private lateinit var mSigningFormsRecycler: RecyclerView
    private lateinit var mReadingDocsRecycler: RecyclerView
    private lateinit var mPdfDialog: PdfDialogOpenApp
    private lateinit var mFormsTopTitle: AppCompatTextView
    private lateinit var mFormsAndDocsLayout: ConstraintLayout
    private lateinit var mMainScrollView: NestedScrollView
    private lateinit var mFormsErrorText: AppCompatTextView
    private lateinit var mClose: AppCompatImageView
    /**
     * The clicked document's name and URL are kept in fields because the permission answer arrives
     * later in onRequestPermissionsResult, which needs them to fetch the file.
     */
    private var mCurrentClickedPdfName: String? = null
    private var mCurrentClickedPdfUrl: String? = null
    /**
     * Held in a field so the listener can remove itself from inside its own callback.
     */
    private lateinit var mLayoutListener: OnGlobalLayoutListener


    override fun observe() {
        // Each FormsState subtype goes to exactly one handler, and the view model decides which
        // screen changes happen and in what order.
        mViewModel.getLiveData().observe(this) {
            when (it) {
                is FormsState.ShowLoadingViews -> showLoading(it.loadingType)
                is FormsState.UsersFormsRetrieved -> onUsersFormsRetrieved(
                    it.forms,
                    it.docs,
                    it.accountType
                )
                is FormsState.PdfDateRetrieved -> showPdf(it.pdf, it.title)
                is FormsState.PdfFileRetrieved -> showPdfFile(it.filePath, it.title)
                is FormsState.UserContentInValid -> showErrorText(it.invalidContent)
                is FormsState.FormsSinged -> onFormsSinged(it.accountType, it.partnerName)
                is FormsState.ServerError -> onErrorOccurred(it.error)
            }
        }
    }

    // 0 = proceed button loading, 1 = forms and docs lists loading
    private fun showLoading(type: Int) {
        // Any type other than 0 or 1 is ignored.
        when (type) {
            0 -> showLoadingProceedButton(true)
            1 -> showLoadingForms()
        }
    }

    private fun showErrorText(errorType: Int) {
        // Only error type 0 is handled. It shows the error text and scrolls the main scroll view
        // to the forms list's y offset so the invalid forms come into view.
        when (errorType) {
            0 -> {
                mFormsErrorText.visibility = View.VISIBLE
                mMainScrollView.smoothScrollTo(0, mSigningFormsRecycler.y.toInt())
            }
        }
    }

    private fun hideErrorText() {
        // INVISIBLE rather than GONE keeps the text's layout space, so showing or hiding it does
        // not shift the list below.
        mFormsErrorText.visibility = View.INVISIBLE
    }

    private fun onFormsSinged(accountType: Int?, partnerName: String?) {
        // A null accountType is sent as 0, and partnerName is added only when it is non-null.
        // finish() then removes this screen, so back does not return to the signed forms.
        startActivity(
            Intent(this@FormsSigningActivity, WelcomeActivity::class.java)
                .putExtra(
                    "accountType",
                    accountType ?: 0
                )
                .putExtra("extra_post_login", loginData).apply {
                    partnerName?.let { putExtra("partnerName", it) }
                }
        )
        finish()
    }

    private fun onUsersFormsRetrieved(forms: List<FormData>, docs: List<DocData>, accountType: Int) {
        // Account type 2 and 3 get their own event names, and every other value uses the default
        // name. Each event goes to both Firebase and Facebook.
        Analytic.reportCustomEvent(
            when (accountType) {
                2 -> "C1confirmation_open_card"
                3 -> "C2confirmation_open_card"
                else -> "confirmation_open_card"
            },
            Analytic.AnalyticCustomEventProvider.Firebase,
            Analytic.AnalyticCustomEventProvider.Facebook
        )
        mSigningFormsAdapter.setItems(forms)
        mReadingDocsAdapter.setItems(docs)
        // The close button is hidden in initView and appears only once forms have arrived.
        mClose.visible()
    }

    /**
     * Expression body: the function returns whatever the start or stop animation call returns.
     */
    private fun showLoadingProceedButton(isShow: Boolean) = if (isShow) {
        mProceedButton.startLoadingAnimation()
    } else {
        mProceedButton.stopLoadingAnimation()
    }


    private fun initializeButton() {
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(getString(R.string.ok_proceed))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        val buttonsConfig = BottomConfig(buttonConfig, null)
        mProceedButton.setBottomConfig(buttonsConfig)

        // The error text is hidden first so that a new invalid result from the view model visibly
        // shows it again. The adapter's validity check result goes to the view model, with null as
        // the second argument.
        mProceedButton.mLeftClicked = {
            hideErrorText()
            mViewModel.proceedButtonClicked(
                mSigningFormsAdapter.formsValidityCheck(),
                null
            )
        }
    }

    private fun showLoadingForms() {
        mSigningFormsAdapter.showLoadingState()
        mReadingDocsAdapter.showLoadingState()
    }

    private fun initSigningFormsAndTitle() {
        // The first name is joined directly to the resource string, so any space between them must
        // come from the resource.
        mFormsTopTitle.text =
            UserDataManager.partyFirstName.plus(getString(R.string.forms_your_account_awaits))
        // The second callback sends a form's PDF id and name to the view model. The result comes
        // back as PdfDateRetrieved and is shown by showPdf.
        mSigningFormsAdapter = FormsSigningAdapter(
            mBaseCompositeDisposable,
            applicationContext,
            { },
            { pdfId, pdfName ->
                mViewModel.retrieveSingingFormPdf(pdfId, pdfName)
            })
        mSigningFormsRecycler.adapter = mSigningFormsAdapter
        mSigningFormsRecycler.layoutManager = LinearLayoutManager(this)

        // A document click stores its URL and name, then runs the permission check. That check
        // leads to retrieveDocPdfFile and, through PdfFileRetrieved, to showPdfFile.
        mReadingDocsAdapter = DocsAdapter(
            mBaseCompositeDisposable,
            { docPdfUrl, docPdfName ->
                mCurrentClickedPdfUrl = docPdfUrl
                mCurrentClickedPdfName = docPdfName
                checkPermissionToPhoneStorage()
            })
        mReadingDocsRecycler.adapter = mReadingDocsAdapter
        mReadingDocsRecycler.layoutManager = LinearLayoutManager(this)
    }

    override fun initView() {

        // Every view must be bound before the init calls below, because they read these fields.
        mFormsAndDocsLayout = findViewById(R.id.forms_view_layout)
        mMainScrollView = findViewById(R.id.forms_main_scroll_view)
        mSigningFormsRecycler = findViewById(R.id.forms_singing_forms_recycler_view)
        mReadingDocsRecycler = findViewById(R.id.forms_reading_docs_recycler_view)
        mProceedButton = findViewById(R.id.forms_proceed_btn)
        mBottomApprovalText = findViewById(R.id.approve_docs_text)
        mTitleText = findViewById(R.id.approve_docs_text)
        mTopFormDesc = findViewById(R.id.forms_for_reading_desc)
        mFormsErrorText = findViewById(R.id.forms_error_text)
        mFormsTopTitle = findViewById(R.id.forms_title)
        mPdfViewer = findViewById(R.id.pdf_viewer)
        mClose = findViewById(R.id.forms_close)
        mClose.gone()
        mClose.setOnClickListener { finish() }

        // The adapters are lateinit and created in initSigningFormsAndTitle. The button click,
        // showLoadingForms and onUsersFormsRetrieved would throw if they ran before it.
        initStaticTexts()
        initSigningFormsAndTitle()
        initializeButton()
        initHomePageWrapper()
        scrollToTop()
    }

    private fun scrollToTop() {
        // The listener runs after the next layout pass, once the lists have a size, and scrolls to
        // the top. It then removes itself so later layouts, such as list updates, do not keep
        // pulling the view back up.
        mLayoutListener = OnGlobalLayoutListener {
            mMainScrollView.smoothScrollTo(0, 0)
            mMainScrollView.viewTreeObserver.removeOnGlobalLayoutListener(mLayoutListener)
        }
        mMainScrollView.viewTreeObserver.addOnGlobalLayoutListener(mLayoutListener)
    }

    private fun initHomePageWrapper() {
        // Returns null when the intent has no such extra.
        loginData = intent.getParcelableExtra("extra_post_login")
    }

    private fun initStaticTexts() {
        // Every step is null-safe. If static data is missing, the texts are set to null and show
        // nothing.
        val staticData = StaticDataManager.mutualStaticData?.openAccount
        mTitleText.text = staticData?.signDocuments?.title
        mTopFormDesc.text = staticData?.signDocuments?.subTitle
        mBottomApprovalText.text = staticData?.signDocuments?.acceptText
    }

    private fun onErrorOccurred(error: BranotecException?) {
        // Only the proceed button's spinner is stopped here. The message text comes from the
        // exception and may be null.
        showErrorOnCurrentScreen(error?.messageText)
        showLoadingProceedButton(false)
    }

    override fun getLayout() = R.layout.activity_signing_forms


    private fun checkPermissionToPhoneStorage() {
        // If write permission is already granted, the file is fetched at once. Otherwise the
        // request is made and the fetch waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            askForWritePermission()
        } else {
            mViewModel.retrieveDocPdfFile(mCurrentClickedPdfUrl, mCurrentClickedPdfName)
        }
    }

    private fun askForWritePermission() {
        // Request code 1 must match the check in onRequestPermissionsResult, or the answer is
        // ignored.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            1
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result, for the first permission requested (write), decides. For example,
        // results of granted then denied still fetch the file. If write is denied, nothing happens
        // and the document does not open.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mViewModel.retrieveDocPdfFile(mCurrentClickedPdfUrl, mCurrentClickedPdfName)
        }
    }

    private fun showPdf(response: GeneralPdfResponse?, pdfTitle: String?) {
        // A new dialog is built for each PDF, and the field then points to the latest one. It
        // takes the activity's lifecycle.
        mPdfDialog = PdfDialogOpenApp(this, lifecycle)
        mPdfDialog.showPdfFromByteArray(response)
        mPdfDialog.setTitleText(pdfTitle)
        // The dialog gets a single small close button, with no second button because the config's
        // second slot is null.
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(getString(R.string.general_close))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        val buttonsConfig = BottomConfig(buttonConfig, null)
        mPdfDialog.setButtonsConfig(buttonsConfig)
    }

    private fun showPdfFile(filePath: String?, pdfTitle: String?) {
        mPdfDialog = PdfDialogOpenApp(this, lifecycle)
        // Unlike showPdf, the content is read from a local file path returned by the document
        // download.
        mPdfDialog.showPdFile(File(filePath))
        mPdfDialog.setTitleText(pdfTitle)
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(getString(R.string.general_close))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()
        val buttonsConfig = BottomConfig(buttonConfig, null)
        mPdfDialog.setButtonsConfig(buttonsConfig)
    }

    /**
     * Tells the base class which view model type to create for mViewModel.
     */
    override fun getViewModelClass() = FormsSigningVM::class.java
}
