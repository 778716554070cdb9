/*
 * Forwards a PDF URL to the getPdf method of its own StudentClubRepository and exposes that
 * repository's StudentClubState LiveData directly as mLiveData. It is set at construction, so no
 * separate subscription step is needed, and load is left empty.
 */
package com.branotec.bl.features.flows.clubs.student.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubRepository
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.utils.base.BaseViewModelFlow

class StudentClubStep2VM : BaseViewModelFlow<StudentClubPopulate>() {

    private val mStudentClubRepository: StudentClubRepository = StudentClubRepository()
    val mLiveData : MutableLiveData<StudentClubState> = mStudentClubRepository.mLiveData

    fun getPDFForSecondStep(pdfUrl: String){
        mStudentClubRepository.getPdf(pdfUrl)
    }

    override fun load(data: MutableLiveData<StudentClubPopulate>) {

    }

}
