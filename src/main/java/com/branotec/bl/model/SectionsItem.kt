/*
 * Gson model of a titled section and its list of questions.
 */
package com.branotec.bl.model

import com.google.gson.annotations.SerializedName

data class SectionsItem(

		@SerializedName("section_title")
	val sectionTitle: String? = null,

	val questions: List<QuestionsItem>? = null
)
