/*
 * Submits the flow's data as soon as load is called. A non-null StudentClubPopulate is converted
 * with the same getSecondServiceBody that step 3 uses and sent to the repository's third service,
 * while nothing is sent if the LiveData holds no value.
 */
package com.branotec.bl.features.flows.clubs.student.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.clubs.student.helpers.StudentClubRequestConvertor
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubRepository
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.utils.base.BaseViewModelFlow

class StudentClubStep4VM: BaseViewModelFlow<StudentClubPopulate>() {

    private val mStudentClubRepository: StudentClubRepository = StudentClubRepository()
    val mLiveData : MutableLiveData<StudentClubState> = mStudentClubRepository.mLiveData

    override fun load(data: MutableLiveData<StudentClubPopulate>) {
        data?.value?.let { mStudentClubRepository.thirdServiceStudentClub(
            StudentClubRequestConvertor.getSecondServiceBody(
                it
            )
        ) }
    }
}
