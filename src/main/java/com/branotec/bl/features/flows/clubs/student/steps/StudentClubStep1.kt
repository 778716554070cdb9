/*
 * Runs the first step of a student club wizard: the user picks an institute, a degree type and a
 * degree from search dialogs, and an academic year from a horizontal list. When the view is
 * created, the form is hidden behind shimmer placeholders until club info arrives, either as a
 * parcelable in the activity intent or from the view model's LiveData. Only then are the fields
 * shown and the click handlers registered. Picked codes are held in mStudentClubPopulate, and
 * collectData copies them, with the displayed texts, into the wizard's shared data.
 * conditionSatisfied allows proceeding only when all four picks are made.
 */
package com.branotec.bl.features.flows.clubs.student.steps

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.GeneralSearchDialog
import com.branotec.bl.features.flows.clubs.student.adapters.StudentClubYearsAdapter
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.features.flows.clubs.student.viewModel.StudentClubStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.utils.animations.AnimUtils
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

class StudentClubStep1 :
    BaseVMFlowFragment<StudentClubPopulate, StudentClubStep1VM>(StudentClubStep1VM::class.java) {
    override fun getLayout(): Int = R.layout.fragment_student_club_step_1
    /**
     * Club info behind the three pick lists and the year list. It is null until onSuccess stores
     * it, and the click handlers replace a null list from the view model with an empty one.
     */
    private var studentClubInfoRespond: StudentClubInfoRespond? = null

    override fun initView(view: View) {
        super.initView(view)
        // findViews must run first because every later step reads the lateinit views.
        // initRecyclerView must come before checkIfNetworkCallIsNeeded because the intent path
        // calls onSuccess synchronously, and onSuccess submits years to the adapter. The observer
        // is set up before any fetch starts, so the fetch result is seen.
        findViews(view)
        showEmptyState()
        subscribeToObserver()
        initRecyclerView()
        checkIfNetworkCallIsNeeded()

    }

    /**
     * Called only from onSuccess, so the cover views and the proceed button react only after club
     * info is available.
     */
    private fun setClickListeners() {
        setOnProceedButtonClickListener()
        setOnInstituteEditTextClickListener()
        setOnDegreeTypeEditTextClickListener()
        setOnDegreeEditTextClickListener()

    }

    private fun setOnProceedButtonClickListener() {
        // throttleFirst passes only the first click in each 1000 ms window, so a quick double tap
        // reaches onProceed and the error display once.
        mBaseCompositeDisposable.add(
            RxView.clicks(mProceedButton)
                .throttleFirst(
                    1000L,
                    TimeUnit.MILLISECONDS
                ).subscribe {
                    // onProceed runs before the errors are refreshed. showErrorMessages runs on
                    // every accepted click and clears the errors of fields that are now filled.
                    mClickButtons?.onProceed()
                    showErrorMessages()
                }
        )
    }


    /**
     * Each field is checked on its own: an empty one gets its static error text, and a filled one
     * has its error cleared with null. All missing fields are therefore marked at once.
     */
    private fun showErrorMessages() {
        val emptyInstitute =
            mInstituteNameEditText.mEditText.text.isNullOrBlank()
        mInstituteNameEditText.setError(
            if(emptyInstitute)
            StaticDataManager.getStaticText(8886)
            else null)

        val emptyDegreeType = mDegreeTypeEditText.mEditText.text.isNullOrBlank()
        mDegreeTypeEditText.setError(
            if(emptyDegreeType)
            StaticDataManager.getStaticText(8887)
            else null)

        val emptyDegree =
            mDegreeEditText.mEditText.text.isNullOrBlank()
        mDegreeEditText.setError(
            if(emptyDegree)
            StaticDataManager.getStaticText(8888)
            else null)

        // The year has no edit text, so its error is a separate text view. When no year is
        // selected, that view bounces, is announced for accessibility and takes focus.
        if(mAdapter.isYearSelected())
            mYearErrorText.gone()
        else {
            mYearErrorText.visible()
            val mAnimUtilsBuilder = AnimUtils.AnimUtilsBuilder()
            mAnimUtilsBuilder.bounceView(
                mYearErrorText,
                1000,
                100
            ).build().start()
            mYearErrorText.announceForAccessibility(mYearErrorText.text)
            mYearErrorText.requestFocus()
        }

        // Scroll to the first field that is still missing
        when {
            // The branches follow the form's top-down order. For example, with both the institute
            // and the degree empty, the view scrolls to the institute. When everything is filled
            // and a year is picked, no branch matches and the scroll position stays as it is.
            mInstituteNameEditText.text.isBlank() ->
                mScrollView.scrollTo(0, mInstituteNameEditText.top)
            mDegreeTypeEditText.text.isBlank() ->
                mScrollView.scrollTo(0, mDegreeTypeEditText.top)
            mDegreeEditText.text.isBlank() ->
                mScrollView.scrollTo(0, mDegreeEditText.top)
            !mAdapter.isYearSelected() ->
                mScrollView.scrollTo(0, mYearErrorText.top)



        }




    }

    /**
     * Returns true only when the three texts are non-blank and a year was picked. selectedYear
     * starts empty and is set only by the adapter's press listener.
     */
    override fun conditionSatisfied(): Boolean {
        return !mDegreeEditText.text.isBlank() &&
                !mDegreeTypeEditText.text.isBlank() &&
                !mInstituteNameEditText.text.isBlank() &&
                selectedYear.isNotBlank()
    }


    private var selectedYear = ""
    /**
     * Created with the fragment's lifecycle when the fragment is constructed, before any view
     * exists. It is attached to the RecyclerView in initRecyclerView.
     */
    private val mAdapter = StudentClubYearsAdapter(lifecycle)
    private fun initRecyclerView(){
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // A pressed year is stored in two places: selectedYear, for conditionSatisfied, and
        // mStudentClubPopulate, for collectData. The press also hides the year error at once.
        mAdapter.onItemPressedListener = {
            selectedYear = it
            mStudentClubPopulate.currentAcademicYearNumber = it
            mYearErrorText.gone()
        }
    }


    override fun toolbarCloseListeners() {
        // Close and back set different activity result codes before ending the wizard through
        // mClickButtons. If there is no activity, no result is set.
        activity?.setResult(4)
        mClickButtons?.finishWizrd()
    }


    override fun toolbarBackListeners() {
        activity?.setResult(16)
        mClickButtons?.finishWizrd()
    }



    /**
     * Holds the codes picked in this step until collectData copies them into the wizard's data.
     * The descriptions are read from the fields instead.
     */
    internal val mStudentClubPopulate = StudentClubPopulate()


    /**
     * Opens the degree dialog with its search box hidden and no default option. The list comes
     * from the view model, built from the stored club info.
     */
    private fun setOnDegreeEditTextClickListener() {
        mBaseCompositeDisposable.add(
            RxView.clicks(mDegreeCover)
                .throttleFirst(
                    1000L,
                    TimeUnit.MILLISECONDS
                ).subscribe {
                    val title = StaticDataManager.getStaticText(8872)
                    val mList = mViewModel.getDegreeList(studentClubInfoRespond)

                    showDialog(
                        title = title,
                        mItems = mList ?: arrayListOf(),
                        mEditText = mDegreeEditText,
                        mHidesearch = true,
                        mDefault = null,
                        mParameter = Parameter.DEGREE
                    )

                }
        )
    }

    private fun setOnDegreeTypeEditTextClickListener() {
        mBaseCompositeDisposable.add(
            RxView.clicks(mDegreeTypeCover)
                .throttleFirst(
                    1000L,
                    TimeUnit.MILLISECONDS
                ).subscribe {
                    val title = StaticDataManager.getStaticText(8871)
                    val mList = mViewModel.getDegreeTypeList(studentClubInfoRespond)

                    showDialog(
                        title = title,
                        mItems = mList ?: arrayListOf(),
                        mEditText = mDegreeTypeEditText,
                        mHidesearch = true,
                        mDefault = null,
                        mParameter = Parameter.DEGREE_TYPE
                    )
                }
        )
    }

    /**
     * Only the institute dialog keeps its search box and adds the view model's default option to
     * the list.
     */
    private fun setOnInstituteEditTextClickListener() {
        mBaseCompositeDisposable.add(
            RxView.clicks(mInstituteCover)
                .throttleFirst(
                    1000L,
                    TimeUnit.MILLISECONDS
                ).subscribe {
                    val title = StaticDataManager.getStaticText(8870)
                    val mList = mViewModel.getInstituteList(studentClubInfoRespond)
                    showDialog(
                        title = title,
                        mItems = mList ?: arrayListOf(),
                        mEditText = mInstituteNameEditText,
                        mHidesearch = false,
                        mDefault = mViewModel.defaultGeneralOption,
                        mParameter = Parameter.INSTITUTE
                    )
                }
        )
    }


    /**
     * Builds a new GeneralSearchDialog on each tap. mParameter decides which code in
     * mStudentClubPopulate and which cover description a pick updates.
     */
    private fun showDialog(
        title:String,
        mItems: ArrayList<GeneralOption>,
        mEditText: BaseEditText,
        mHidesearch : Boolean,
        mDefault : GeneralOption?,
        mParameter: Parameter
    ) {
        GeneralSearchDialog(requireContext(),lifecycle).apply {
            setDialogTitle(title)
            setItemList(mItems)
            mDefault?.let { addDefaultGeneralOption(it) }
            if(mHidesearch)
                hideSearchBox()
            onItemPickedListener { mItem ->
                val mNameText = mItem.text
                // Names longer than 30 characters are cut and end with "..."
                val builder = StringBuilder()
                // For a 35-character name, the field shows the first 30 characters plus "...", 33
                // characters in all. A name of exactly 30 characters is shown whole.
                if (mNameText.length > 30) {
                        builder.append(mNameText.subSequence(0, 30))
                                builder.append("...")
                    } else
                        builder.append(mNameText)
                    val name = builder.toString()
                // The field receives the possibly shortened name. collectData later stores this
                // text as the description, and the cover descriptions below read it back.
                mEditText.setText(name)
                // If the picked code is null, the text is still set, but the stored code and the
                // cover description stay unchanged. A non-null code is parsed with toInt, so it
                // must be a decimal integer string.
                mItem.code?.let {
                    val code = it.toInt()

                    when(mParameter){
                        Parameter.DEGREE -> {
                            mStudentClubPopulate.educationAreaCode = code
                            // The cover description now holds the field's static label, the picked
                            // value and a fixed Hebrew suffix. It replaces the value-less
                            // description set in setTexts.
                            mDegreeCover.contentDescription = "${StaticDataManager.getStaticText(8872)} ${mDegreeEditText.mEditText.text} לחץ לבחירה"
                        }
                        Parameter.DEGREE_TYPE -> {
                            mStudentClubPopulate.academicDegreeCode = code
                            mDegreeTypeCover.contentDescription = "${StaticDataManager.getStaticText(8871)} ${mDegreeTypeEditText.mEditText.text} לחץ לבחירה"
                        }
                        Parameter.INSTITUTE -> {
                            mStudentClubPopulate.academicInstitutionCode = code
                            mInstituteCover.contentDescription = "${StaticDataManager.getStaticText(8870)} ${mInstituteNameEditText.mEditText.text} לחץ לבחירה"

                        }
                    }
                }

            }
            // Closing or cancelling the dialog without a pick only removes focus from the field.
            // The text and the codes stay as they were.
            setOnCloseClickListener {
                mEditText.clearFocus()
            }
            setOnCancelListener {
                mEditText.clearFocus()
            }
        }
    }

    /**
     * Hides every form view and shows the shimmer placeholders until club info arrives. onSuccess
     * reverses each of these steps.
     */
    private fun showEmptyState(){
        mUpperGreyHeader.gone()
        mInstituteNameEditText.gone()
        mDegreeTypeEditText.gone()
        mDegreeEditText.gone()
        mYearText.gone()
        mRecyclerView.gone()
        mProceedButton.gone()
        mDegreeEditTextArrow.gone()
        mInstituteEditTextArrow.gone()
        mDegreeTypeEditTextArrow.gone()
        startShimmering()
    }




    /**
     * Tells showDialog which field a picked option belongs to.
     */
    enum class Parameter{
        INSTITUTE,
        DEGREE_TYPE,
        DEGREE
    }



    private fun subscribeToObserver(){
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. Success
        // fills the form. An error only stops the shimmer, which leaves the fields hidden.
        mViewModel.mLiveData.observe(viewLifecycleOwner){
            when(it){
                is StudentClubState.StudentClubFirstServiceSuccess -> {
                    onSuccess(it.studentClubInfoRespond)
                }
                is StudentClubState.StudentClubFirstServiceError -> {
                    stopShimmering()
                }
                else -> {}
            }
        }
    }

    /**
     * Shared by the network path and the intent path. It stores the info first, because the year
     * list fill and the dialog handlers read it, and it registers the click listeners last.
     */
    private fun onSuccess(studentClubInfoRespond: StudentClubInfoRespond){
        this.studentClubInfoRespond = studentClubInfoRespond
        mUpperGreyHeader.visible()
        mInstituteNameEditText.visible()
        mDegreeTypeEditText.visible()
        mDegreeEditText.visible()
        mYearText.visible()
        mRecyclerView.visible()
        mProceedButton.visible()
        mDegreeEditTextArrow.visible()
        mInstituteEditTextArrow.visible()
        mDegreeTypeEditTextArrow.visible()
        mInstituteNameEditText.showClearBtn(false)
        mDegreeTypeEditText.showClearBtn(false)
        mDegreeEditText.showClearBtn(false)
        setTexts()
        stopShimmering()
        addItemsToRecyclerView()
        setClickListeners()



    }

    private fun addItemsToRecyclerView(){
        // The years come from the view model, built from the stored info and a context. The whole
        // range of the adapter's current list is then marked as changed.
        mAdapter.submitList(mViewModel.getYearsList(studentClubInfoRespond,requireContext()))
        mAdapter.notifyItemRangeChanged(0,mAdapter.currentList.size)
    }

    override fun populate(data: StudentClubPopulate?) {
        // When the wizard returns from step 2, the flag is passed to the view model and then
        // reset, so it is handled once per return. Null data or a false flag does nothing.
        if(data != null && data.fromStep2ToStep1){
            mViewModel.fromStep2ToStep1()
            data.fromStep2ToStep1 = false
        }
    }

    /**
     * Copies the picked codes from mStudentClubPopulate, and the texts shown in the fields as the
     * matching descriptions.
     */
    override fun collectData(data: StudentClubPopulate){
        if(data != null) {
            data.academicDegreeCode = mStudentClubPopulate.academicDegreeCode
            data.academicDegreeDescription = mDegreeTypeEditText.text
            data.academicInstitutionCode = mStudentClubPopulate.academicInstitutionCode
            data.academicInstitutionDescription = mInstituteNameEditText.text
            data.currentAcademicYearNumber = mStudentClubPopulate.currentAcademicYearNumber
            data.educationAreaCode = mStudentClubPopulate.educationAreaCode
            data.educationAreaDescription = mDegreeEditText.text
            // The PDF URL is replaced, and needToUpdatePDF set, only when the stored URL differs
            // from the one in the club info. If the info has no URL, the comparison is against
            // null, so a stored empty string counts as different: it is written back as empty and
            // the flag is set.
            if(data.pdfUrl != studentClubInfoRespond?.metadata?.attributes?.pdfRestUrlMetadata?.url) {
                data.pdfUrl =
                    studentClubInfoRespond?.metadata?.attributes?.pdfRestUrlMetadata?.url ?: ""
                data.needToUpdatePDF = true
            }
        }
    }

    private fun checkIfNetworkCallIsNeeded(){
        // If club info was passed in the activity intent under this key, no network call is made
        // and the form fills at once. Otherwise the view model fetches the info, and the result
        // arrives through subscribeToObserver.
        val savedIntro = activity?.intent?.extras?.getParcelable<StudentClubInfoRespond>("STUDENT_CLUB_INTRO_BUNDLE")
        if(savedIntro == null) {
            mViewModel.getFirstStepStudentClubInfo()
        }
        else {
            this.studentClubInfoRespond = savedIntro
            this.onSuccess(savedIntro)
        }
    }

    private fun startShimmering(){
        // Both shimmer views run while data loads. stopShimmering is called on both success and
        // error.
        mShortShimmer.startShimmering()
        mShortShimmer.visible()
        mLongShimmer.startShimmering()
        mLongShimmer.visible()
    }


    private fun stopShimmering(){
        mShortShimmer.stopShimmering()
        mShortShimmer.gone()
        mLongShimmer.stopShimmering()
        mLongShimmer.gone()
    }


    private fun setTexts(){
        // Every label comes from StaticDataManager by numeric id. The covers start with
        // descriptions that contain no value, and showDialog replaces them after a pick.
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(8869))
        mInstituteNameEditText.setHint(StaticDataManager.getStaticText(8870))
        mDegreeTypeEditText.setHint(StaticDataManager.getStaticText(8871))
        mDegreeEditText.setHint(StaticDataManager.getStaticText(8872))
        mYearText.text = StaticDataManager.getStaticText(8873)
        mProceedButton.text = StaticDataManager.getStaticText(3)
        mYearErrorText.text = StaticDataManager.getStaticText(8889)
        mInstituteCover.contentDescription = "${StaticDataManager.getStaticText(8870)} לחץ לבחירה"
        mDegreeTypeCover.contentDescription = "${StaticDataManager.getStaticText(8871)} לחץ לבחירה"
        mDegreeCover.contentDescription = "${StaticDataManager.getStaticText(8872)} לחץ לבחירה"
    }





    /**
     * These are internal rather than private, so other code in the same module can read these
     * fields and the cover views.
     */
    internal lateinit var mInstituteNameEditText: BaseEditText
    private lateinit var mInstituteEditTextArrow: AppCompatImageView

    internal lateinit var mDegreeTypeEditText: BaseEditText
    private lateinit var mDegreeTypeEditTextArrow: AppCompatImageView
    internal lateinit var mDegreeEditText: BaseEditText
    private lateinit var mDegreeEditTextArrow: AppCompatImageView


    private lateinit var mYearText: AppCompatTextView
    private lateinit var mYearErrorText: AppCompatTextView

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mProceedButton: AppCompatButton

    private lateinit var mUpperGreyHeader: UpperGreyHeader

    private lateinit var mLongShimmer: ShimmerTextView
    private lateinit var mShortShimmer: ShimmerTextView

    private lateinit var mScrollView: NestedScrollView


    /**
     * Clicks on these views open the three dialogs. Their content descriptions hold the field
     * label and, after a pick, the picked value.
     */
    internal lateinit var mInstituteCover: View
    internal lateinit var mDegreeTypeCover: View
    internal lateinit var mDegreeCover: View

    /**
     * Binds every lateinit view. Any method that touches these views before this runs throws
     * UninitializedPropertyAccessException.
     */
    private fun findViews(view: View) {
        mScrollView = view.findViewById(R.id.fragment_student_club_step_1_scroll_view)
        mUpperGreyHeader = view.findViewById(R.id.fragment_student_club_step_1_grey_header)
        mLongShimmer = view.findViewById(R.id.fragment_student_club_step_1_long_shimmer)
        mShortShimmer = view.findViewById(R.id.fragment_student_club_step_1_short_shimmer)
        mInstituteNameEditText = view.findViewById(R.id.fragment_student_club_step_1_institute_edit_text)
        mInstituteEditTextArrow = view.findViewById(R.id.fragment_student_club_step_1_institute_arrow)
        mDegreeTypeEditText = view.findViewById(R.id.fragment_student_club_step_1_type_edit_text)
        mDegreeTypeEditTextArrow = view.findViewById(R.id.fragment_student_club_step_1_type_arrow)
        mDegreeEditText = view.findViewById(R.id.fragment_student_club_step_1_degree_edit_text)
        mDegreeEditTextArrow = view.findViewById(R.id.fragment_student_club_step_1_degree_arrow)
        mYearText = view.findViewById(R.id.fragment_student_club_step_1_year_text)
        mYearErrorText = view.findViewById(R.id.fragment_student_club_step_1_year_error_text)
        mRecyclerView = view.findViewById(R.id.fragment_student_club_step_1_recycler_view)
        mProceedButton = view.findViewById(R.id.fragment_student_club_step_1_proceed_button)
        mInstituteCover = view.findViewById(R.id.fragment_student_club_step_1_institute_cover)
        mDegreeTypeCover = view.findViewById(R.id.fragment_student_club_step_1_type_cover)
        mDegreeCover = view.findViewById(R.id.fragment_student_club_step_1_degree_cover)
    }


}
