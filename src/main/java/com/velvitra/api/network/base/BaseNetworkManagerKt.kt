/*
 * Shared URL parts and the app id as compile-time constants, which Java sees as static fields of
 * BaseNetworkManagerKt.
 */
@file:JvmName("BaseNetworkManagerKt")

package com.velvitra.api.network.base

const val STATIC_BASE_URL = "https://static.portal.example"

const val PRE_LOGIN_URL_SUFFIX = "prelogin/"

const val SERVER_SERVICES_URL_SUFFIX = "ServerServices/"

const val THIRD_GEN_APP_ID = "YOUR_APP_ID"
