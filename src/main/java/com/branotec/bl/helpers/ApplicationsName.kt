/*
 * A closed set of singleton objects naming applications, with None as an explicit no-app value, so
 * a when over it can be exhaustive.
 */
package com.branotec.bl.helpers

sealed class ApplicationsName {
    object Bit : ApplicationsName()
    object OpenAccount : ApplicationsName()
    object Market : ApplicationsName()
    object Wonder : ApplicationsName()
    object Business : ApplicationsName()
    object GooglePay : ApplicationsName()
    object BitAddCard : ApplicationsName()
    object None : ApplicationsName()
}
