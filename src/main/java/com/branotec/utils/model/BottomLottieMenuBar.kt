/*
 * Holds name, title and lottie strings, all nullable and defaulting to null.
 */
package com.branotec.utils.model

data class BottomLottieMenuBar(
    val name: String? = null,
    val title: String? = null,
    val lottie: String? = null
)
