@file:JvmName("ElveRioStaticManagerKt")

package com.elverio.staticloader

///////////////////////////Credit Data Law/////////////////////
const val CREDIT_DATA_LAW = "credit_data_law.json"
