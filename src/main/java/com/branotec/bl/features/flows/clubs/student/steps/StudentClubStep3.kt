/*
 * Shows the result of the student club second service call as a sections list and an expandable
 * message, with a proceed button. initView starts with shimmer placeholder sections and a
 * non-clickable proceed button. populate asks the view model whether the details changed, and only
 * then resets the step and calls the service again. When the success state arrives, the list is
 * filled, the expandable opens with the first message text, and the button becomes clickable.
 * Proceed clicks are throttled and forwarded to mClickButtons.
 */
package com.branotec.bl.features.flows.clubs.student.steps

import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.features.flows.clubs.student.viewModel.StudentClubStep3VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.bl.model.response.clubs.student.StudentClubSecondServiceRespond
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

class StudentClubStep3 :
    BaseVMFlowFragment<StudentClubPopulate, StudentClubStep3VM>(StudentClubStep3VM::class.java) {
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mSectionsList: SectionsList
    private lateinit var mExpendable: ExpandableLayoutWithTitle
    private lateinit var mProceedButton: AppCompatButton

    override fun getLayout(): Int {
        return R.layout.fragment_student_club_step_3
    }

    override fun initView(view: View) {
       super.initView(view)
        findViews(view)
        initTexts()
        showLoadingState()
        setOnProceedButtonClickListener()
    }

    private fun showLoadingState() {
        // The shimmer data is passed with true; the success path passes the real data with false.
        mSectionsList.setData(mViewModel.prepareSectionsListDataShimmering(), true)
    }

    override fun observe() {
        mViewModel.mLiveData.observe(viewLifecycleOwner) {
            // Only the success state is handled here, so an error state leaves the shimmer and the
            // disabled button in place.
            when (it) {
                is StudentClubState.StudentClubSecondServiceSuccess -> onSuccessRespond(it.respond)
                else -> {}
            }
        }
    }

    private fun onSuccessRespond(respond: StudentClubSecondServiceRespond) {
        // A null result from the view model becomes an empty list.
        mSectionsList.setData(mViewModel.prepareSectionsListData(respond) ?: arrayListOf(), false)
        mExpendable.expandOnStart()
        // addView appends, so clearStep clears the content before each new request to keep a
        // single message view.
        mExpendable.addView(getExpendableInnerText(respond))
        mProceedButton.isClickable = true
    }

    private fun initTexts() {
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(8878))
        mExpendable.setTitle(StaticDataManager.getStaticText(75))
        mProceedButton.text = StaticDataManager.getStaticText(3)
    }

    private fun getExpendableInnerText(respond: StudentClubSecondServiceRespond): AppCompatTextView {
        return AppCompatTextView(requireContext()).apply {
            // Takes the description of the first message, or null when the list is null or empty,
            // which leaves the text view blank.
            text = respond.messages?.getOrNull(0)?.messageDescription
            textSize = 15f
            setTextColor(AppCompatResources.getColorStateList(context, R.color.colorAccent))
            gravity = Gravity.RIGHT
            typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
        }
    }

    private fun setOnProceedButtonClickListener() {
        // The subscription belongs to the base composite disposable. clearStep runs this method
        // again to make the button non-clickable during a reload.
        mBaseCompositeDisposable.add(
            RxView.clicks(mProceedButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // With no mClickButtons set, the click does nothing.
                    mClickButtons?.onProceed()
                }
        )
        // After the subscription, whose setOnClickListener makes the button clickable again.
        mProceedButton.isClickable = false
    }

    override fun populate(populate: StudentClubPopulate?) {
        populate?.let {
            // When the details are unchanged, for example when the user comes back to this step,
            // the shown result stays and no request is made.
            if (mViewModel.checkIfDetailsChanged(populate)) {
                clearStep()
                mViewModel.secondServiceStudentClub(populate)
            }

        }
    }

    /**
     * Puts the step back in its loading state: shimmer sections, a non-clickable proceed button
     * and an empty expandable, ready for the new response.
     */
    private fun clearStep() {
        showLoadingState()
        setOnProceedButtonClickListener()
        mExpendable.clearContent()
    }

    private fun findViews(view: View) {
        mUpperGreyHeader = view.findViewById(R.id.fragment_student_club_step_3_upper_grey_header)
        mSectionsList = view.findViewById(R.id.fragment_student_club_step_3_section_list)
        mExpendable = view.findViewById(R.id.fragment_student_club_step_3_expendable)
        mProceedButton = view.findViewById(R.id.fragment_student_club_step_3_proceed_button)
    }

    override fun collectData(populate: StudentClubPopulate) {
    }

    /**
     * This step never blocks moving forward; progress waits on the proceed button becoming
     * clickable.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

}
