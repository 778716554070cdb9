/*
 * Adapts ActivityContainer for the business variant. It parses indirect-message JSON into the Biz
 * model classes and supplies its own home-page banner key. Every lifecycle override reports to the
 * Dynatrace Callback before calling the superclass, so instrumentation runs ahead of the base
 * behaviour.
 */
package com.branotec.bl.features.bottomTabFragments

import android.os.Bundle

import com.dynatrace.android.callback.Callback
import com.google.gson.Gson
import com.branotec.bl.model.indirectMessage.BizIndirectMessagesObject
import com.branotec.bl.model.indirectMessage.BizIndirectMessagesParamsStringObject
import com.branotec.bl.model.indirectMessage.IndirectMessagesParamsStringObject

class BizActivityContainer : ActivityContainer() {
    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Gson builds the Biz object straight from the JSON string, and the narrowed return type hands
     * it back already typed.
     */
    override fun getParsedIndirectMessageObject(gson: Gson, urList: String): BizIndirectMessagesObject {
        return gson.fromJson<BizIndirectMessagesObject>(urList, BizIndirectMessagesObject::class.java)
    }

    /**
     * Parses into the Biz params subclass but returns it as the base
     * IndirectMessagesParamsStringObject, so callers treat both variants through one type.
     */
    override fun getParsedIndirectMessagesParamsStringObject(gson: Gson, urList: String): IndirectMessagesParamsStringObject {
        return gson.fromJson<BizIndirectMessagesParamsStringObject>(urList, BizIndirectMessagesParamsStringObject::class.java)
    }

    /**
     * Fixed banner identifier that this variant returns in place of the base value.
     */
    override fun getBannerHomePageValue(): String {
        return "BIZZBANNERHOMEPAGE1"
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }
}
