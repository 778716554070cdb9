/*
 * Declares navigation callbacks: back, proceed, step jumps, toolbar titles and finishing.
 */
package com.branotec.utils.listener

interface NavigationListener{

    fun onBack()
    fun onProceed()
    fun goToStep(step : Int)
    fun changeFlowToolBarTitleAndSubTitle(title : String,subTitle : String)
    fun finishWizrd()

}
