package com.dravevex.base.flow.fragmentManagerFlow

import unnamed.CreateGenericDialog3
import unnamed.CreateGenericDialog4Close
import unnamed.CreateGenericDialog4Negative
import unnamed.CreateGenericDialog4Positive

/* The names under which BaseFMVMFlowFragment builds its error dialogs by hand: the dialog's login
 * listener, then the close / positive / negative callbacks that close the fragment's screen. */
typealias createGenericDialog3 = CreateGenericDialog3
typealias createGenericDialog41 = CreateGenericDialog4Close
typealias createGenericDialog42 = CreateGenericDialog4Positive
typealias createGenericDialog43 = CreateGenericDialog4Negative
