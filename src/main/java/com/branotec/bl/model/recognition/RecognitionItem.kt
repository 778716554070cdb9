/*
 * Carries a mutable type string and two flags that default to false, plus a fixed SharedPrefKeys
 * recognition type.
 */
package com.branotec.bl.model.recognition

import com.branotec.bl.features.common.SharedPrefKeys

data class RecognitionItem(var type:String , var showStatus : Boolean = false , var isSignedIn: Boolean = false ,  val recognitionTypes: SharedPrefKeys.RecognitionTypes)
