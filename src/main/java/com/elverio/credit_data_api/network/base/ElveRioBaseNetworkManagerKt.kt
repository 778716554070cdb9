/*
 * Shared constants: the app id for request configuration, and path suffixes that are appended to
 * configured base URLs.
 */
@file:JvmName("ElveRioBaseNetworkManagerKt")

package com.elverio.credit_data_api.network.base

const val THIRD_GEN_APP_ID = "bankApp3Generation"

const val SERVER_SERVICES_URL_SUFFIX = "ServerServices/"

const val PRE_LOGIN_URL_SUFFIX = "prelogin/"

const val STATIC_BASE_URL = "https://static.portal.example"
