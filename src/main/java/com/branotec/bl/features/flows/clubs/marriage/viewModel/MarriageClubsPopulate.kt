/*
 * A single shared BasePopulate instance used by the marriage clubs flow.
 */
package com.branotec.bl.features.flows.clubs.marriage.viewModel

import com.branotec.utils.base.BasePopulate

object MarriageClubsPopulate : BasePopulate()
