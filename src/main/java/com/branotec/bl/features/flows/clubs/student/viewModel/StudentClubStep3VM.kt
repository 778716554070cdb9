/*
 * Sends the StudentClubPopulate, converted by StudentClubRequestConvertor, to the repository's
 * second service. It turns the response into a single titled section of four labelled bullets, and
 * the shimmering variant returns the same section with blank bullets. checkIfDetailsChanged
 * compares bulletsList by position against the populate, so it reflects only the most recent
 * prepareSectionsListData call.
 */
package com.branotec.bl.features.flows.clubs.student.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.clubs.student.helpers.StudentClubRequestConvertor
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubRepository
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.bl.model.response.clubs.student.StudentClubSecondServiceRespond
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData

class StudentClubStep3VM : BaseViewModelFlow<StudentClubPopulate>() {

    private val mStudentClubRepository: StudentClubRepository = StudentClubRepository()
    val mLiveData : MutableLiveData<StudentClubState> = mStudentClubRepository.mLiveData

    /**
     * Kept as a field rather than a local so checkIfDetailsChanged can read the last response;
     * positions 0 to 3 hold institution, degree, education area and academic year.
     */
    private val bulletsList = arrayListOf<BulletData>()

    fun secondServiceStudentClub(studentClubPopulate: StudentClubPopulate) {
        mStudentClubRepository.secondServiceStudentClub(StudentClubRequestConvertor.getSecondServiceBody(studentClubPopulate))
    }

    override fun load(data: MutableLiveData<StudentClubPopulate>) {

    }

    fun prepareSectionsListDataShimmering(): ArrayList<SectionData> {
        val bulletDataList = arrayListOf<BulletData>()
        // Four blank entries, one for each bullet that prepareSectionsListData adds.
        bulletDataList.add(BulletData(" ",null))
        bulletDataList.add(BulletData(" ",null))
        bulletDataList.add(BulletData(" ",null))
        bulletDataList.add(BulletData(" ",null))

        val sectionsList = arrayListOf<SectionData>()
        //Student Club Fields
        var sectionTitle = StaticDataManager.getStaticText(8869)
        sectionsList.add(SectionData(sectionTitle, bulletDataList))
        return sectionsList
    }

    fun prepareSectionsListData(respond: StudentClubSecondServiceRespond):  ArrayList<SectionData>? {
        val sectionsList = arrayListOf<SectionData>()

        // Cleared first so a repeated response replaces the bullets instead of appending to them;
        // the returned section holds this same list, so a later call also changes sections
        // returned earlier.
        bulletsList.clear()
        bulletsList.add(BulletData(StaticDataManager.getStaticText(8880), respond.academicInstitutionDescription))
        bulletsList.add(BulletData(StaticDataManager.getStaticText(8871), respond.academicDegreeDescription))
        bulletsList.add(BulletData(StaticDataManager.getStaticText(8881), respond.educationAreaDescription))
        bulletsList.add(BulletData(StaticDataManager.getStaticText(8873), respond.currentAcademicYearNumber))


        //Student Club Fields
        var sectionTitle = StaticDataManager.getStaticText(8869)
        sectionsList.add(SectionData(sectionTitle, bulletsList))
        return sectionsList
    }


    /**
     * Returns true at the first position whose value differs. If prepareSectionsListData was never
     * called, every getOrNull gives null, so the result is false only when all four populate
     * fields are null too.
     */
    fun checkIfDetailsChanged(studentClubPopulate: StudentClubPopulate): Boolean {
        if (bulletsList.getOrNull(0)?.value != studentClubPopulate.academicInstitutionDescription) {
            return true
        }
        if (bulletsList.getOrNull(1)?.value != studentClubPopulate.academicDegreeDescription) {
            return true
        }
        if (bulletsList.getOrNull(2)?.value != studentClubPopulate.educationAreaDescription) {
            return true
        }
        if (bulletsList.getOrNull(3)?.value != studentClubPopulate.currentAcademicYearNumber) {
            return true
        }
        return false
    }
}
