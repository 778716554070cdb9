/*
 * Holds the toolbar views of a wizard screen: the container and both buttons are required, while
 * the title, subtitle and progress view may be absent.
 */
package com.branotec.base.wizard.base.model

import android.view.View
import android.widget.TextView

import com.branotec.base.wizard.widget.WizardProgressView

data class WizardToolbarModel(var mainView: View,
                              var closeBtn: View, var backBtn: View,
                              var title: TextView? = null,
                              var subTitle: TextView? = null,
                              var progressView: WizardProgressView? = null)
