/*
 * Wraps a nullable, mutable list of Suggestion objects that defaults to empty.
 */
package com.ralraro.response.loan

import java.util.ArrayList

data class SuggestionsList (
    var branotecRuleEngineNativLobiKviatMutzarimSuggestionsOutput: ArrayList<Suggestion>? = arrayListOf()) {

}
