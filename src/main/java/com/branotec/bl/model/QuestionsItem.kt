/*
 * Holds a question, its editable answer, and an optional answer list.
 */
package com.branotec.bl.model

data class QuestionsItem(
        var question : String? = null,
        var answer : String? = null,
        val answerList: List<String>? = null
)
