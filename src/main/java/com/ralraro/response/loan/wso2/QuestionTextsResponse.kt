/*
 * Holds a non-null code and desc; instances compare by identity.
 */
package com.ralraro.response.loan.wso2

class QuestionTextsResponse(
    val code:String,
    val desc:String
)
