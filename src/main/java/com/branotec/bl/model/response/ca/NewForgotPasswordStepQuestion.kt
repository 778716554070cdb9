/*
 * Mutable holder for one question's id, text and answer, plus a nullable creditCardQuestion flag.
 */
package com.branotec.bl.model.response.ca

data class NewForgotPasswordStepQuestion(
    var questionID: String,
    var question: String,
    var answer: String,
    var creditCardQuestion: Boolean? = null
)
