/*
 * Stores today's date as a yyyyMMdd string in a private top-level variable.
 */
package com.dravevex.base.dialog

import com.branotec.utils.extenssion.todayDate

private var mTodayDate = todayDate("yyyyMMdd")
