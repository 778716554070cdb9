package com.dravevex.base.flow.fragmentManagerFlow

import unnamed.GenericDialogLoginListener2
import unnamed.GenericDialogCloseFragmentOnCloseClick
import unnamed.GenericDialogCloseFragmentOnNegativeClick
import unnamed.GenericDialogCloseFragmentOnPositiveClick

/* The names under which BaseFMVMFlowFragment builds its error dialogs by hand: the dialog's login
 * listener, then the close / positive / negative callbacks that close the fragment's screen. */
typealias createGenericDialog3 = GenericDialogLoginListener2
typealias createGenericDialog41 = GenericDialogCloseFragmentOnCloseClick
typealias createGenericDialog42 = GenericDialogCloseFragmentOnPositiveClick
typealias createGenericDialog43 = GenericDialogCloseFragmentOnNegativeClick
