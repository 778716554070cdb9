/*
 * Closed set of course groups that decide which courses the list shows.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.viewModel

sealed class CourseType {
    object HeightBalanceCourse: CourseType()
    object ChildrenCourse: CourseType()
    object PassoverBalance: CourseType()
}
