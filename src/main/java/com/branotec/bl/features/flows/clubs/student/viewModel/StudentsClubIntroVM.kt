/*
 * Serves the intro screen: once load swaps mLiveData for its own repository's LiveData,
 * getFirstStepStudentClubInfo requests the info and getStudentEligibilityList extracts the
 * admission-term texts from the response. The repository is cleared along with the view model.
 */
package com.branotec.bl.features.flows.clubs.student.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubRepository
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.utils.base.BaseViewModel

class StudentsClubIntroVM : BaseViewModel() {

    private val mStudentClubRepository: StudentClubRepository = StudentClubRepository()
    var mLiveData : MutableLiveData<StudentClubState> = MutableLiveData()
        private set

    /**
     * Observers attached to mLiveData before load watch the placeholder instance and never see
     * repository states.
     */
    override fun load() {
        subscribeToLiveData()
    }

    fun getFirstStepStudentClubInfo(){
        mStudentClubRepository.getFirstStepStudentClubInfo()
    }

    fun getStudentEligibilityList(studentClubInfoRespond: StudentClubInfoRespond): List<String>?{

        var list = arrayListOf<String>()
        studentClubInfoRespond.admissionTerms?.forEach {
            // Terms without a description are skipped, and a null admissionTerms gives an empty
            // list, never null.
            list.add(it.messageDescription ?: return@forEach)
        }



        return  list
    }

    private fun subscribeToLiveData() {
        mLiveData = mStudentClubRepository.mLiveData
    }

    override fun onCleared() {
        super.onCleared()
        mStudentClubRepository.clear()

    }

}
