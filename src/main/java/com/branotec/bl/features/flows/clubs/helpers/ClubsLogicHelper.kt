/*
 * Decides which clubs the current user may join, based on their age and on remote feature flags.
 * It also routes club deep links either to a club's intro screen or to a not-eligible screen.
 * getEligibleClubs computes the age once and passes it through both eligibility checks, each of
 * which returns a display Club or null. returnIntentAccordingToDeepLink reuses the same checks,
 * with the age taken from getAge. Each age window is bounded by the constants below, and both ends
 * are inclusive.
 */
package com.branotec.bl.features.flows.clubs.helpers

import android.content.Context
import android.content.Intent

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.clubs.lobby.activities.ClubFromDeepLinkActivity
import com.branotec.bl.features.flows.clubs.lobby.activities.ClubsLobbyActivity
import com.branotec.bl.features.flows.clubs.lobby.adapters.Club
import com.branotec.bl.features.flows.clubs.marriage.activities.MarriageClubsIntroActivity
import com.branotec.bl.features.flows.clubs.student.activities.StudentsClubIntroActivity
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.getUserAge
import com.branotec.utils.extenssion.todayDate

import java.util.ArrayList

object ClubsLogicHelper {

    const val STUDENT_CLUB_MIN_AGE = 18
    const val STUDENT_CLUB_MAX_AGE = 35

    const val MARRIED_CLUB_MIN_AGE = 21
    const val MARRIED_CLUB_MAX_AGE = 45

    /**
     * The list follows the check order, student first and then marriage. It is empty when neither
     * check passes. For example, age 25 with both flags on gives two entries, STUDENT then
     * MARRIAGE.
     */
    fun getEligibleClubs(): ArrayList<Club> {
        val clubsList = ArrayList<Club>()
        // The birth date is parsed with the "yyyyMMdd" pattern. A null birth date yields age 0,
        // which lies outside both windows, so the list comes back empty.
        val userAge = getUserAge(UserDataManager.todayDate, UserDataManager.getBirthDate(), "yyyyMMdd")
        isEligibleForStudentClub(userAge)?.let { clubsList.add(it) }
        isEligibleForMarriedClub(userAge)?.let { clubsList.add((it)) }
        return clubsList
    }


    fun isEligibleForStudentClub(age: Int): Club? {
        // The age window and the flag must both hold. For example, 18 and 35 pass but 36 fails.
        if (age in STUDENT_CLUB_MIN_AGE..STUDENT_CLUB_MAX_AGE && StaticDataManager.getAndroidKey("isStudentClubEnabled")) {
            return Club(StaticDataManager.getStaticText(8852), StaticDataManager.getStaticText(8853), R.drawable.ic_student_club, ClubType.STUDENT)
        }
        return null
    }

    fun isEligibleForMarriedClub(age: Int): Club? {
        // Same pattern as the student check with a different window: age 20 fails and 45 passes.
        if (age in MARRIED_CLUB_MIN_AGE..MARRIED_CLUB_MAX_AGE && StaticDataManager.getAndroidKey("isMarriageClubEnabled")) {
            return Club(StaticDataManager.getStaticText(8855), StaticDataManager.getStaticText(8856), R.drawable.ic_marriage_club, ClubType.MARRIAGE)
        }
        return null
    }

    fun getAge(): Int {
        // Uses the imported two-argument getUserAge, not the three-argument member that
        // getEligibleClubs calls.
        return getUserAge(UserDataManager.todayDate, UserDataManager.getBirthDate()).toInt()
    }

    /**
     * Every branch builds an Intent, so null is never returned. An eligible user goes to the
     * club's intro activity. Otherwise ClubFromDeepLinkActivity opens with the club name under
     * "DEEP_LINK_CLUB_NAME", the key that activity reads. Any other action id opens the lobby.
     */
    fun returnIntentAccordingToDeepLink(deepLinkActionTypeId: Int, context: Context): Intent? {
        return when (deepLinkActionTypeId) {
            ActionTypeEnum.STUDENT_CLUB.id -> {
                Intent(context, if (isEligibleForStudentClub(ClubsLogicHelper.getAge()) != null) StudentsClubIntroActivity::class.java else ClubFromDeepLinkActivity::class.java).putExtra(
                    "DEEP_LINK_CLUB_NAME", StaticDataManager.getStaticText(8912)
                )
            }
            ActionTypeEnum.MARRIAGE_CLUBS.id -> {
                Intent(context, if (isEligibleForMarriedClub(ClubsLogicHelper.getAge()) != null) MarriageClubsIntroActivity::class.java else ClubFromDeepLinkActivity::class.java).putExtra(
                    "DEEP_LINK_CLUB_NAME", StaticDataManager.getStaticText(8911)
                )
            }
            else -> {
                Intent(context, ClubsLobbyActivity::class.java)
            }
        }
    }

    enum class ClubType{
        STUDENT, MARRIAGE
    }

    /**
     * Returns the amount of full years that passed between [startDate] and today's date.
     * [startDate] is converted from [dataFormat] to "yyyyMMdd"; both today's date and [startDate]
     * must consist of 8 digits, otherwise 0 is returned.
     * [endDate] is not used, today's date is taken instead.
     * @param endDate - end date (most recent)
     * @param startDate - (aka birthday)
     * @param dataFormat - pattern for date format.
     */
    fun getUserAge(endDate: String?, startDate: String?, dataFormat: String): Int {
        var differenceInYears = 0
        if (startDate != null) {
            val creationDateFormat = startDate.dateFormat(dataFormat, "yyyyMMdd")

            val digitsOnly = Regex("[0-9]{8}")
            val todayDate = todayDate("yyyyMMdd")
            if (digitsOnly.matches(todayDate) && digitsOnly.matches(startDate)) {
                // The first four characters of each string are taken as years and subtracted. The
                // result is lowered by one if today's month and day fall before the birth month
                // and day. Example: birth 20000615 and today 20240614 give 24, the months match,
                // 14 < 15, so 23.
                differenceInYears = (todayDate.substring(startIndex = 0, endIndex = 4)).toInt() - (startDate.substring(
                    startIndex = 0,
                    endIndex = 4
                )).toInt()
                // A month or day that fails to parse becomes 0 and takes part in the comparison as
                // such.
                val monthOfBirthDate = creationDateFormat.dateFormat("yyyyMMdd", "MM").toIntOrNull() ?: 0
                val monthOfCreation = todayDate.dateFormat("yyyyMMdd", "MM").toIntOrNull() ?: 0
                val dayOfBirthDate = creationDateFormat.dateFormat("yyyyMMdd", "dd").toIntOrNull() ?: 0
                val dayOfCreation = todayDate.dateFormat("yyyyMMdd", "dd").toIntOrNull() ?: 0

                if (monthOfCreation < monthOfBirthDate) {
                    differenceInYears--;
                } else if (monthOfCreation == monthOfBirthDate && dayOfCreation < dayOfBirthDate) {
                    differenceInYears--;
                }

            }
        }
        return differenceInYears
    }
}
