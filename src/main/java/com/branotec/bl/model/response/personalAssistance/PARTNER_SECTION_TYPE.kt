/*
 * Names the section kinds a PartnerLobbyItem can hold in sectionType.
 */
package com.branotec.bl.model.response.personalAssistance

enum class PARTNER_SECTION_TYPE {
    PERSONATICS,
    BUDGET_FLOW1,
    BUDGET_FLOW3,
    FINANCIAL_PARTNER,
    TIPS,
    TOP,
    TEEN_VIDEO
}
