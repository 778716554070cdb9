package com.dravevex.features.paymentPostponed.steps

import unnamed.GenericDialogCloseFragment1
import unnamed.GenericDialogCloseFragment2
import unnamed.GenericDialogCloseFragment3
import unnamed.GenericDialogLoginListener2

/* The names under which PaymentPostponedFlowAgreement builds its error dialog by hand: the dialog's
 * login listener, then the close / positive / negative callbacks that close the fragment's screen. */
typealias GenericDialogDefaultListener = GenericDialogLoginListener2
typealias GenericDialogCloseListener = GenericDialogCloseFragment1
typealias GenericDialogPositiveListener = GenericDialogCloseFragment2
typealias GenericDialogNegativeListener = GenericDialogCloseFragment3
