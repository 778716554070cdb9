/*
 * Same key, male and female shape as Gender, but without @Keep or BaseResponse.
 */
package com.velvitra.staticloader.response

data class ErrorPropertyMutual(val key: String,
                               val male: String,
                               val female: String)
