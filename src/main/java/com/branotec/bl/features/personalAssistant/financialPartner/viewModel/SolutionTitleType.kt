/*
 * The fixed set of title variants that getCourseType picks from a trend name.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.viewModel

sealed class SolutionTitleType {
    object NegativeBalance : SolutionTitleType()
    object PositiveBalance : SolutionTitleType()
    object Summer : SolutionTitleType()
    object Passover :SolutionTitleType()
}
