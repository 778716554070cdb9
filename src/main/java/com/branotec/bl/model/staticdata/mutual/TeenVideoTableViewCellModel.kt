/*
 * Holds nullable titles, a URL postfix and a code for each of two videos.
 */
package com.branotec.bl.model.staticdata.mutual

/**
 * Every field defaults to null, so either video's entries may be absent and readers must check
 * each one.
 */
data class TeenVideoTableViewCellModel(
    val mainTitleVideo1: String? = null,
    val contentTitleVideo1: String? = null,
    val infoTitleVideo1: String? = null,
    val urlPostfixVideo1: String? = null,
    val dwhCodeVideo1: String? = null,
    val mainTitleVideo2: String? = null,
    val contentTitleVideo2: String? = null,
    val infoTitleVideo2: String? = null,
    val urlPostfixVideo2: String? = null,
    val dwhCodeVideo2: String? = null
)
