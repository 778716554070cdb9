package com.branotec.base.wizard.base.viewModel

import androidx.lifecycle.ViewModel

/**
 * The view model a wizard's steps share: BaseWizardActivity and each BaseWizardFragment get the
 * same instance from the activity's ViewModelProvider, so a flow's subclass carries the values one
 * step sets and a later step reads.
 */
abstract class BaseWizardViewModelShared : ViewModel()
