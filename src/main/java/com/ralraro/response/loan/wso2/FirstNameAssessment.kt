/*
 * Carries only a Hebrew first name, which is required and non-null.
 */
package com.ralraro.response.loan.wso2

class FirstNameAssessment(val hebrew: String)
