/*
 * Numbered service kinds. The ids run from 0 to 8 and then 10 and 11, with no entry for 9.
 */
package com.branotec.bl.features.sideMenu.viewmodel

enum class ServiceType(val id: Int) {
    UP_CONTROL(0),
    EMAIL_MAILING(1),
    COMMERCIALS_APPROVAL(2),
    REMEMBER_ME(3),
    SHAKE_TO_LOGOUT(4),
    NOTIFICATIONS(5),
    PERSONAL_CUSTOMIZATION(6),
    SIGN_IN(7),
    MAIL_NET(8),
    QUICK_GLANCE(10),
    DOAR_NET(11)
}
