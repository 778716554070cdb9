/*
 * Describes one lobby entry with a viewType that starts at -1, an optional sectionType, text and
 * one nullable field for each payload kind (insights, financial partner, categories, tips, teen
 * video), all null by default.
 */
package com.branotec.bl.model.response.personalAssistance

import com.branotec.bl.model.staticdata.mutual.BudgetManagmentLobbyTips
import com.branotec.bl.model.staticdata.mutual.TeenVideoTableViewCellModel

data class PartnerLobbyItem(
	var viewType: Int = -1,
	var sectionType: PARTNER_SECTION_TYPE? = null,
	var text: String? = null,
	var insightsItem: InsightsItem? = null,
	var financialPartnerResponse: FinancialPartnerResponse? = null,
	var categoriesResponse: CategoriesResponse? = null,
	var tips: BudgetManagmentLobbyTips? = null,
	var teensVideo: TeenVideoTableViewCellModel? = null
)
