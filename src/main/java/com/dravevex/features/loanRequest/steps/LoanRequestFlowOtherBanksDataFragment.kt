/*
 * Runs one step of the loan request flow: it asks whether the applicant has income and expenses at
 * other banks, takes an amount for each "yes" answer, and lets them attach documents for the
 * income. The populate method fills the views from a LoanRequestPopulate, and collectData writes
 * the answers back into it. conditionSatisfied and onConditionNotSatisfied decide whether the
 * proceed action may go on; the isShowDialogNeeded flag makes the flow stop once to offer document
 * upload. Uploading first asks for the camera permission, then starts a chooser through
 * startActivityForResult, and passes the result on to DocumentsContainerView. All view fields are
 * lateinit, so initView must run before populate, collectData or any click handler touches them.
 */
package com.dravevex.features.loanRequest.steps

import unnamed.createGenericDialog

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.dialog.ExplanationListDialogTribe
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowQuestionVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.attachFilesViews.DocumentsContainerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.animations.AnimUtils
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

/**
 * Typed on LoanRequestPopulate as the data model and LoanRequestFlowQuestionVM as the view model,
 * whose class token is handed to the base constructor.
 */
class LoanRequestFlowOtherBanksDataFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowQuestionVM>(LoanRequestFlowQuestionVM::class.java) {

    private lateinit var topHeader: UpperGreyHeader
    private lateinit var scrollView: ScrollView
    private lateinit var stepOverview: AppCompatTextView
    private lateinit var incomeQuestionLayout: LinearLayoutCompat
    private lateinit var incomeQuestionTitle: AppCompatTextView
    private lateinit var incomePositiveBtn: AppCompatButton
    private lateinit var incomeNegativeBtn: AppCompatButton
    private lateinit var incomeExpandableContainer: ExpandableLayoutContainer
    private lateinit var incomeExpandableTitle: AppCompatTextView
    private lateinit var uploadDocumentsRationalTv: AppCompatTextView
    private lateinit var uploadDocumentsRestrictionsTv: AppCompatTextView
    private lateinit var uploadDocumentsBtn: LinearLayoutCompat
    private lateinit var incomeAmountEt: FocuseCurrencyEditText
    internal lateinit var maxDocsErrorTv: AppCompatTextView
    private lateinit var uploadDocumentsBtnText: AppCompatTextView
    private lateinit var uploadDocumentsHelpBtn: AppCompatImageButton
    private lateinit var documentsContainerView: DocumentsContainerView
    private lateinit var attachDocsLaterTv: AppCompatTextView
    private lateinit var expensesQuestionLayout: LinearLayoutCompat
    private lateinit var expensesQuestionTitle: AppCompatTextView
    private lateinit var expensesExpandableTitle: AppCompatTextView
    private lateinit var expensesPositiveBtn: AppCompatButton
    private lateinit var expensesNegativeBtn: AppCompatButton
    private lateinit var expensesExpandableContainer: ExpandableLayoutContainer
    private lateinit var expensesAmountEt: FocuseCurrencyEditText
    private lateinit var proceedBtn: CreditBottomBarView

    /**
     * Starts true, and conditionSatisfied sets it to false the first time it blocks for missing
     * documents. After that, the missing-documents stop never happens again for this fragment
     * instance.
     */
    private var isShowDialogNeeded = true

    /**
     * Returns true when the "yes" button is not selected, since "no" needs no amount. When "yes"
     * is selected, the field must have children and its money value must be positive after toInt
     * truncation: 250 passes, but 0.5 becomes 0 and fails.
     */
    private fun isCorrectState(button: AppCompatButton, text: FocuseCurrencyEditText): Boolean {
        return !button.isSelected || (button.isSelected && text.childCount != 0 && text.getMoneyValue().toInt() > 0)
    }


    override fun initView(view: View) {
        super.initView(view)
        scrollView = view.findViewById(R.id.other_banks_income_scroll_view)
        topHeader = view.findViewById(R.id.other_banks_income_title)
        stepOverview = view.findViewById(R.id.step_overview)
        incomeQuestionLayout = view.findViewById(R.id.other_banks_income_question_layout)
        // Both question layouts reuse the ids question_title, btn_positive and btn_negative. Each
        // lookup is therefore scoped to its own layout, because a lookup from the root view would
        // return the first match for both questions.
        incomeQuestionTitle = incomeQuestionLayout.findViewById(R.id.question_title)
        incomePositiveBtn = incomeQuestionLayout.findViewById(R.id.btn_positive)
        incomeNegativeBtn = incomeQuestionLayout.findViewById(R.id.btn_negative)
        incomeExpandableContainer = view.findViewById(R.id.other_banks_income_expandable)
        incomeExpandableTitle = view.findViewById(R.id.income_expandable_title)
        incomeAmountEt = view.findViewById(R.id.other_banks_income_et)
        maxDocsErrorTv = view.findViewById(R.id.max_docs_error_tv)
        uploadDocumentsRationalTv = view.findViewById(R.id.upload_docs_rational_tv)
        uploadDocumentsBtn = view.findViewById(R.id.upload_files_layout)
        uploadDocumentsBtnText = view.findViewById(R.id.upload_text_tribe)
        uploadDocumentsHelpBtn = view.findViewById(R.id.upload_docs_help_btn)
        uploadDocumentsRestrictionsTv = view.findViewById(R.id.upload_docs_restrictions)
        documentsContainerView = view.findViewById(R.id.other_banks_documents_container)
        attachDocsLaterTv = view.findViewById(R.id.attach_docs_later_tv)
        expensesQuestionLayout = view.findViewById(R.id.other_banks_expenses_question_layout)
        expensesQuestionTitle = expensesQuestionLayout.findViewById(R.id.question_title)
        expensesExpandableTitle = view.findViewById(R.id.expenses_expandable_title)
        expensesPositiveBtn = expensesQuestionLayout.findViewById(R.id.btn_positive)
        expensesNegativeBtn = expensesQuestionLayout.findViewById(R.id.btn_negative)
        expensesExpandableContainer = view.findViewById(R.id.other_banks_expenses_expandable)
        expensesAmountEt = expensesExpandableContainer.findViewById(R.id.other_banks_expenses_et)
        proceedBtn = view.findViewById(R.id.other_banks_income_proceed_btn)

        // Must follow the bindings above, because both calls read the lateinit view fields.
        setInitialValues()
        setViewsLogic()
    }

    /**
     * A question title comes from the server's titlesMap when that key has a non-empty value; a
     * missing response, a missing key or an empty string falls back to the numbered static text.
     * All other labels always come from static text.
     */
    private fun setInitialValues() {
        if(populatorLiveData?.value?.mQuestionResponse?.titlesMap?.get("incomeInOtherBank1").isNullOrEmpty())
            incomeQuestionTitle.text = GreenStaticDataManager.getStaticText(259)
        else
            incomeQuestionTitle.text = populatorLiveData?.value?.mQuestionResponse?.titlesMap?.get("incomeInOtherBank1")

        if(populatorLiveData?.value?.mQuestionResponse?.titlesMap?.get("expensesInOtherBank1").isNullOrEmpty())
            expensesQuestionTitle.text = GreenStaticDataManager.getStaticText(266)
        else
            expensesQuestionTitle.text = populatorLiveData?.value?.mQuestionResponse?.titlesMap?.get("expensesInOtherBank1")


        stepOverview.text = GreenStaticDataManager.getStaticText(257)
        incomeExpandableTitle.text = GreenStaticDataManager.getStaticText(260)
        uploadDocumentsRationalTv.text = GreenStaticDataManager.getStaticText(262)
        uploadDocumentsRestrictionsTv.text = GreenStaticDataManager.getStaticText(263)
        uploadDocumentsBtnText.text = GreenStaticDataManager.getStaticText(264)
        attachDocsLaterTv.text = GreenStaticDataManager.getStaticText(265)
        expensesExpandableTitle.text = GreenStaticDataManager.getStaticText(267)
    }

    /**
     * Each click stream passes through throttleFirst, so only the first click inside a window of
     * Constants.BUTTON_DURATION milliseconds is handled and rapid repeats are dropped. All the
     * subscriptions go into mBaseCompositeDisposable so they can be disposed together.
     */
    private fun setViewsLogic() {
        // "Yes" deselects "no", marks itself selected, opens the amount section and focuses the
        // field. The selected flag is what isCorrectState and collectData later read as the
        // answer.
        val incomePositiveDisposable = RxView.clicks(incomePositiveBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            setButtonSelection(incomeNegativeBtn, false)
            setButtonSelection(incomePositiveBtn, true)
            incomeExpandableContainer.setExpanded(true)
            incomeAmountEt.requestFocus()
        }

        val incomeNegativeDisposable = RxView.clicks(incomeNegativeBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            setButtonSelection(incomeNegativeBtn, true)
            setButtonSelection(incomePositiveBtn, false)
            incomeExpandableContainer.setExpanded(false)
        }

        val uploadDocumentsDisposable = RxView.clicks(uploadDocumentsBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            // At most 20 documents may be attached
            if (documentsContainerView.filesToUpload.size == 20) {
                maxDocsErrorTv.text = GreenStaticDataManager.getStaticText(500)
                // Bounces the limit message. onAnimationEnd clears the text, so the message is
                // visible only while the animation runs.
                val animator = AnimUtils.AnimUtilsBuilder().bounceView(
                        maxDocsErrorTv, 1000, 0)
                        .build()
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {

                    }

                    override fun onAnimationEnd(animator: Animator) {
                        maxDocsErrorTv.text = ""
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationStart(animator: Animator) {

                    }
                })

                animator.start()
            } else {
                // Below the limit, only the permission is requested here. The chooser itself is
                // opened from onRequestPermissionsResult once the permission is granted.
                requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST_CODE)
            }
        }

        val showUploadDocsHelpDisposable = RxView.clicks(uploadDocumentsHelpBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            showDocsHelpDialog()
        }

        val expensesPositiveDisposable = RxView.clicks(expensesPositiveBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            setButtonSelection(expensesNegativeBtn, false)
            setButtonSelection(expensesPositiveBtn, true)
            expensesExpandableContainer.setExpanded(true)
            expensesAmountEt.requestFocus()
        }

        val expensesNegativeDisposable = RxView.clicks(expensesNegativeBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            setButtonSelection(expensesNegativeBtn, true)
            setButtonSelection(expensesPositiveBtn, false)
            expensesExpandableContainer.setExpanded(false)
        }

        mBaseCompositeDisposable.addAll(incomePositiveDisposable,
                incomeNegativeDisposable,
                uploadDocumentsDisposable,
                showUploadDocsHelpDisposable,
                expensesPositiveDisposable,
                expensesNegativeDisposable)

        // Registers the bottom bar as a lifecycle observer of this fragment.
        lifecycle.addObserver(proceedBtn)
        proceedBtn.setBottomConfig(BottomConfig(
                BottomButtonConfig.Builder()
                        .setText(GreenStaticDataManager.getStaticText(98))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build()))

        // The safe call means nothing happens when mClickButtons is not set.
        proceedBtn.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }


    /**
     * Both answers must be valid. In addition, the first time income is "yes" and no document is
     * attached, this returns false once. Example: income "yes" with 5000 and zero documents. The
     * first call flips the flag and returns false. onConditionNotSatisfied then finds both answers
     * valid and shows the upload dialog. The next call returns true.
     */
    override fun conditionSatisfied(): Boolean {
        val allPermissive = isCorrectState(incomePositiveBtn, incomeAmountEt)
                && isCorrectState(expensesPositiveBtn, expensesAmountEt)

        // Income was reported without documents: stop once so the upload dialog is offered
        if(allPermissive && isShowDialogNeeded && incomePositiveBtn.isSelected && documentsContainerView.getDocumentsCount() == 0){
            isShowDialogNeeded = false
            return false
        }else
            return allPermissive
    }

    /**
     * Checks run in order, so the expenses error is shown only once income is valid. The else
     * branch is reached only through the one-time missing-documents stop in conditionSatisfied.
     */
    override fun onConditionNotSatisfied(populate: LoanRequestPopulate?) {
        when {
            !isCorrectState(incomePositiveBtn, incomeAmountEt) -> {
                // Scrolls the ScrollView to the top offset of the fragment's root view before
                // focusing the income field and showing its error.
                view?.let { scrollView.smoothScrollTo(0, it.top) }
                incomeAmountEt.requestFocus()
                incomeAmountEt.setError(GreenStaticDataManager.getStaticText(261))
            }
            !isCorrectState(expensesPositiveBtn, expensesAmountEt) -> {
                expensesAmountEt.requestFocus()
                expensesAmountEt.setError(GreenStaticDataManager.getStaticText(268))
            }
            else -> {       // Both answers are valid, offer to upload the documents
                showUploadDocumentsDialog()
            }
        }
    }

    /**
     * The positive button proceeds without documents. Because isShowDialogNeeded is already false,
     * the following conditionSatisfied call no longer blocks. context!! throws if the fragment is
     * not attached.
     */
    private fun showUploadDocumentsDialog(){
        createGenericDialog(context!!) {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            cancelable = true
            setTitle(GreenStaticDataManager.getStaticText(274))
            isCloseActivityAfterError = false
            isMessageHasBulletList = false
            setMessage(GreenStaticDataManager.getStaticText(275))
            setPositiveBtnText(GreenStaticDataManager.getStaticText(258))
            setNegativeBtnText(GreenStaticDataManager.getStaticText(288))

            positiveClickListener {
                mClickButtons?.onProceed()
            }
        }
    }

    /**
     * Only successful results that carry an Intent are stored; cancelled or empty results are
     * dropped. The request code is forwarded unchanged so saveDocument gets the same code the
     * chooser was started with.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            saveFiles(requestCode, data)
        }
    }

    private fun saveFiles(requestCode: Int, data: Intent) {
        documentsContainerView.saveDocument(requestCode, data)
    }

    /**
     * Points accessibility to the grey header at the top of the step.
     */
    override fun requestViewForAccessibility(): View {
        return topHeader
    }

    /**
     * On grant, the chooser is given a launcher lambda, so its result comes back through
     * onActivityResult. On denial, shouldShowRequestPermissionRationale returning false for the
     * camera usually means the user chose not to be asked again, and then an explanation dialog is
     * shown instead.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantedPermissions(grantResults)) {
            documentsContainerView.startDocumentChooser({ code, intent -> startActivityForResult(intent, code) }, false)
        } else {
            if (!shouldShowRequestPermissionRationale(PERMISSIONS[0])) {
                showDialog()
            }
        }
    }

    /**
     * Builds a help dialog with a title, a subtitle and three explanation lines from static text.
     * The left button and the close icon both just dismiss it.
     */
    private fun showDocsHelpDialog() {
        val dataList = arrayListOf<String>().apply {
            add(GreenStaticDataManager.getStaticText(271))
            add(GreenStaticDataManager.getStaticText(272))
            add(GreenStaticDataManager.getStaticText(273))
        }
        ExplanationListDialogTribe(requireContext(), this.lifecycle).apply {
            this.setTitle(GreenStaticDataManager.getStaticText(269))
            this.setCloseButtonImage(R.drawable.ic_close_dark)
            this.setSubTitle(GreenStaticDataManager.getStaticText(270))
            this.setData(dataList)
            this.setDialogIcon(this@LoanRequestFlowOtherBanksDataFragment.resources.getDrawable(R.drawable.ic_question_mark, requireContext().theme))
            this.setLeftButtonsListener(getString(R.string.general_close)) {
                this.dismiss()
            }

            this.setCloseButtonsListener {
                this.dismiss()
            }
        }.show()
    }

    /**
     * Explains the missing camera permission and offers only a close button. Bullet characters in
     * the string resource are replaced with "#" before being passed in with isMessageHasBulletList
     * set.
     */
    private fun showDialog() {
        createGenericDialog(context!!) {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            cancelable = true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            setMessage(getString(R.string.permission_first_body).replace("•","#"))
            cancelable = true
            setNegativeBtnText(getString(R.string.general_close))
        }
    }

    /**
     * An empty result array counts as denied, as Android returns one when the request is
     * interrupted. Otherwise every entry must be PERMISSION_GRANTED, so a single denial yields
     * false.
     */
    private fun grantedPermissions(grantResults: IntArray): Boolean {
        if (grantResults.isNotEmpty()) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        } else {
            return false
        }
        return true
    }

    /**
     * The selected state shows white text, and the unselected state shows blue_marine text.
     */
    private fun setButtonSelection(button: AppCompatButton, shouldActivate: Boolean) {
        if (shouldActivate) {
            button.isSelected = shouldActivate
            button.setTextColor((ContextCompat.getColor(button.context, R.color.white)))
        } else {
            button.isSelected = shouldActivate
            button.setTextColor((ContextCompat.getColor(button.context, R.color.blue_marine)))
        }
    }

    /**
     * Returns no screen name; populate reports its own screen-view event instead.
     */
    override fun getScreenName(): String? = null

    /**
     * Observes no view model data.
     */
    override fun observe() {}

    override fun getLayout() = R.layout.fragment_loan_request_other_banks_data

    override fun populate(populate: LoanRequestPopulate?) {
        populate?.run {
            if (otherBanksIncome.toDouble() > 0) {
                setButtonSelection(incomeNegativeBtn, false)
                setButtonSelection(incomePositiveBtn, true)
                incomeExpandableContainer.setExpanded(true)
                incomeAmountEt.mEditText.setText(otherBanksIncome.toString())
            } else {
                setButtonSelection(incomeNegativeBtn, true)
                setButtonSelection(incomePositiveBtn, false)
                incomeAmountEt.mEditText.setText("0")
            }
            if (otherBanksExpenses.toDouble() > 0) {
                setButtonSelection(expensesNegativeBtn, false)
                setButtonSelection(expensesPositiveBtn, true)
                expensesExpandableContainer.setExpanded(true)
                expensesAmountEt.mEditText.setText(otherBanksExpenses.toString())
            } else {
                setButtonSelection(expensesNegativeBtn, true)
                setButtonSelection(expensesPositiveBtn, false)
                expensesAmountEt.mEditText.setText("0")
            }

            documentsContainerView.restoreLastSelection(populate.mFileUploadDataArray)
        }

        // Sends the multi-owner screen name only when mMultiOwners is true; false or a null
        // populate reports the single-owner name.
        activity?.let { activity ->
            if (populate?.mMultiOwners == true) {
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_other_banks", activity)
            } else {
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_single_other_banks", activity)
            }
        }
    }

    /**
     * Amounts are written only for "yes" answers, and "no" stores "0". The document list is
     * replaced only when income is "yes", with an empty list when nothing is attached. When income
     * is "no", mFileUploadDataArray keeps whatever value it had.
     */
    override fun collectData(populate: LoanRequestPopulate) {
        if (incomePositiveBtn.isSelected) {
            populate?.otherBanksIncome = incomeAmountEt.getMoneyValue().toString()
            val docsToPropagate = documentsContainerView.filesToUpload
            if (!docsToPropagate.isEmpty()) {
                populate?.mFileUploadDataArray = docsToPropagate

            } else populate?.mFileUploadDataArray = arrayListOf()
        } else populate?.otherBanksIncome = "0"

        if (expensesPositiveBtn.isSelected) populate?.otherBanksExpenses = expensesAmountEt.getMoneyValue().toString()
        else populate?.otherBanksExpenses = "0"
    }


    companion object {
        /**
         * Holds only the camera permission, so PERMISSIONS[0] in onRequestPermissionsResult refers
         * to it.
         */
        val PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
        /**
         * The request code passed to requestPermissions when the user taps upload.
         */
        const val PERMISSIONS_REQUEST_CODE = 153
    }

}
