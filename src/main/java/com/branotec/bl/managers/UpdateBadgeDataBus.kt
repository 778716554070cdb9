/*
 * Empty sealed base for messages carried by the badge-update LiveData bus.
 */
package com.branotec.bl.managers

sealed class UpdateBadgeDataBus
