/*
 * Hands the populatable base a new, empty StudentClubPopulate each time it asks for its populator
 * value.
 */
package com.branotec.bl.features.flows.clubs.student.viewModel

import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class StudentClubFlowVM : BasePopulatableViewModel<StudentClubPopulate>() {
    override fun getPopulatorValue(): StudentClubPopulate {
        return StudentClubPopulate()
    }
}
