/*
 * Describes an FAQ section: an optional title with its nullable list of Questions.
 */
package com.dravevex.network.response.base

data class FAQquestions(

    val title: String? = null,

    val questions: List<Questions>? = null
    
)
