/*
 * Loads the student club info through its own StudentClubRepository, passing true, and exposes
 * that repository's StudentClubState LiveData as mLiveData. Three builders turn the response's
 * institution, degree and education-area maps into GeneralOption lists. Each one caches its result
 * in a private list, so later calls ignore new responses, and the institution builder also records
 * defaultGeneralOption. Year options are rebuilt on every call as circular text items running from
 * the response's minimum year to its maximum. load is left empty.
 */
package com.branotec.bl.features.flows.clubs.student.viewModel

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.MutableLiveData
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubRepository
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.clubs.CircularTextWithBackground
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.utils.base.BaseViewModelFlow

class StudentClubStep1VM : BaseViewModelFlow<StudentClubPopulate>() {

    private val mStudentClubRepository: StudentClubRepository = StudentClubRepository()
    var mLiveData : MutableLiveData<StudentClubState> = MutableLiveData()
        private set
    /**
     * Stays null until getInstituteList finds an institution whose description matches; if several
     * match, the last one wins.
     */
    var defaultGeneralOption : GeneralOption? = null
        private set

    private val academicInstitutionList = arrayListOf<GeneralOption>()
    private val academicDegreeList = arrayListOf<GeneralOption>()
    private val educationAreaList = arrayListOf<GeneralOption>()

    /**
     * Runs after the property initializers, so the placeholder MutableLiveData from the
     * declaration is replaced by the repository's before any observer can attach.
     */
    init {
        subscribeToLiveData()
    }

    private fun subscribeToLiveData() {
        mLiveData = mStudentClubRepository.mLiveData
    }

    fun getFirstStepStudentClubInfo(){
        mStudentClubRepository.getFirstStepStudentClubInfo(true)
    }

    fun fromStep2ToStep1(){
        mStudentClubRepository.fromStep2ToStep1()
    }

    fun getInstituteList(respond: StudentClubInfoRespond?): ArrayList<GeneralOption>?{

        // Filled only while empty: once built, later calls return the same list and ignore
        // respond, while a null respond or map leaves it empty so the next call can try again.
        if (academicInstitutionList.isEmpty()){
            var instituteArray = respond?.academicInstitutionCode?.values

            instituteArray?.forEach {
                // Entries without a description are skipped rather than added with a null label.
                val text =  it.academicInstitutionDescription ?: return@forEach
                academicInstitutionList.add(GeneralOption(text,
                    it.academicInstitutionCode))

                // The institution matching static text 95 becomes the preselected option
                if (text == StaticDataManager.getStaticText(95))
                    defaultGeneralOption = GeneralOption(text, it.academicInstitutionCode)
            }

        }

        return academicInstitutionList

    }

    fun getDegreeTypeList(respond: StudentClubInfoRespond?): ArrayList<GeneralOption>? {
        if (academicDegreeList.isEmpty()){
            var degreeArray = respond?.academicDegreeCode?.values

            degreeArray?.forEach {
                val text = it.academicDegreeDescription ?: return@forEach
                academicDegreeList.add(GeneralOption(
                    text,
                    it.academicDegreeCode))
            }
        }

        return academicDegreeList
    }

    fun getDegreeList(respond: StudentClubInfoRespond?): ArrayList<GeneralOption>? {
        if (educationAreaList.isEmpty()){
            respond?.educationAreaCode?.values?.forEach {
                val text = it.educationAreaDescription ?: return@forEach
                educationAreaList.add(GeneralOption(
                    text, it.educationAreaCode))
            }
        }

        return educationAreaList
    }

    /**
     * Rebuilt on every call; e.g. min 1 and max 4 give items labelled 1, 2, 3 and 4, while a
     * missing bound or a min above max gives an empty list.
     */
    fun getYearsList(respond: StudentClubInfoRespond?, context: Context): List<CircularTextWithBackground> {
        val textList = arrayListOf<CircularTextWithBackground>()

        respond?.minAcademicYearNumber?.toInt()?.let { min ->
            respond.maxAcademicYearNumber?.toInt()?.let { max ->
                for (i in min..max) {
                    val text = i.toString()
                    val filledDrawable = AppCompatResources.getDrawable(context, R.drawable.blue_circle_unselected)
                    val selectedDrawable = AppCompatResources.getDrawable(context, R.drawable.blue_circle_selected)
                    val textColor = AppCompatResources.getColorStateList(context, R.color.BlueMarine)
                    val selectedTextColor = AppCompatResources.getColorStateList(context, R.color.white)

                    textList.add(CircularTextWithBackground(
                        text,
                        filledDrawable,
                        selectedDrawable,
                        textColor,
                        selectedTextColor,
                        false,
                        3))
                }
            }
        }

        return textList
    }

    override fun load(data: MutableLiveData<StudentClubPopulate>) {

    }
}
