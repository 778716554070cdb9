package com.dravevex.features.paymentPostponed.steps

import unnamed.GenericDialogCloseFragmentOnCloseClick
import unnamed.GenericDialogCloseFragmentOnPositiveClick
import unnamed.GenericDialogCloseFragmentOnNegativeClick
import unnamed.GenericDialogLoginListener

/* The names under which PaymentPostponedFlowAgreement builds its error dialog by hand: the dialog's
 * login listener, then the close / positive / negative callbacks that close the fragment's screen. */
typealias GenericDialogDefaultListener = GenericDialogLoginListener
typealias GenericDialogCloseListener = GenericDialogCloseFragmentOnCloseClick
typealias GenericDialogPositiveListener = GenericDialogCloseFragmentOnPositiveClick
typealias GenericDialogNegativeListener = GenericDialogCloseFragmentOnNegativeClick
