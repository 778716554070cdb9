package com.dravevex.features.greenCredit.model

/**
 * How a loan request goes on after the server's check, kept in mFlowProccedType: straight to
 * approval, through the questionnaire, or to a branch. The codes follow the check's optionTypeCode
 * (1 quick, 3 branch).
 */
enum class FlowType(val type: Int) {
    QUICK(1),
    QUESTION(2),
    BRANCH(3)
}
