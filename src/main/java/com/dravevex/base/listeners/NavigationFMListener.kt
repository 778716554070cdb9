/*
 * Navigation callbacks for moving forward with or without validation, moving back, or jumping
 * several steps at once.
 */
package com.dravevex.base.listeners

interface NavigationFMListener {
    fun onProceed()
    fun onProceedNoValidation()
    fun onBack(psckListener: () -> Unit)
    fun jumpBackwardOverNumberOfSteps(number: Int)
    fun jumpForwardOverNumberOfSteps(number: Int)
}
