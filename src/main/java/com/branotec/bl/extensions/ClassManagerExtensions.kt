/*
 * Decides which activity and fragment classes the app runs. The container and the all-balances
 * fragment are picked by comparing the application id with "com.valvinia.businessapp". The other
 * four functions read a class name from manifest meta-data under a fixed key and load that class
 * by reflection. Each call repeats the meta-data lookup. If the key is missing, the cast to String
 * throws, and if the name is unknown, Class.forName throws ClassNotFoundException.
 */
package com.branotec.bl.extensions

import android.content.pm.PackageManager

import androidx.fragment.app.Fragment

import com.branotec.bl.BankApp
import com.branotec.bl.features.bottomTabFragments.ActivityContainer
import com.branotec.bl.features.bottomTabFragments.BizActivityContainer
import com.branotec.bl.features.worlds.allBalancesWorld.AllBalancesWorldFragment
import com.branotec.bl.features.worlds.allBalancesWorld.biz.AllBalancesWorldBizFragment

/**
 * Only "com.valvinia.businessapp" gets the biz container. Any other id gets the regular one. An
 * instance is created just to read its class.
 */
fun getActivityContainer(): Class<*> {
    return if (BankApp.getApplicationId() == "com.valvinia.businessapp") BizActivityContainer()::class.java else ActivityContainer()::class.java
}

fun getTransfersActivity(): Class<*>{
    // GET_META_DATA is required here; it makes PackageManager fill metaData from the manifest's
    // meta-data entries.
    val ai = BankApp.applicationContext().packageManager.getApplicationInfo(BankApp.applicationContext().getPackageName(), PackageManager.GET_META_DATA)
    // The stored value must be a string holding a fully qualified class name.
    val activityName = ai.metaData["transfers_activity_screen"] as String
    return Class.forName(activityName)
}

/**
 * It uses the same id test as getActivityContainer and returns a new fragment each time.
 */
fun getAllBalanceFragmentWorld(): Fragment = if(BankApp.getApplicationId() == "com.valvinia.businessapp") AllBalancesWorldBizFragment() else AllBalancesWorldFragment()

/**
 * This works like getTransfersActivity, reading a different meta-data key.
 */
fun getLoginActivityScreen(): Class<*>{
    val ai = BankApp.applicationContext().packageManager.getApplicationInfo(BankApp.applicationContext().packageName, PackageManager.GET_META_DATA)
    val activityName = ai.metaData["login_activity_screen"] as String
    return Class.forName(activityName)
}

/**
 * This works like getTransfersActivity, reading a different meta-data key.
 */
fun getDeepLinksActivity(): Class<*>{
    val ai = BankApp.applicationContext().packageManager.getApplicationInfo(BankApp.applicationContext().packageName, PackageManager.GET_META_DATA)
    val activityName = ai.metaData["deep_link_handling_activity_screen"] as String
    return Class.forName(activityName)
}

/**
 * This works like getTransfersActivity, reading a different meta-data key.
 */
fun getSplashActivity(): Class<*>{
    val ai = BankApp.applicationContext().packageManager.getApplicationInfo(BankApp.applicationContext().packageName, PackageManager.GET_META_DATA)
    val activityName = ai.metaData["splash_activity_screen"] as String
    return Class.forName(activityName)
}
