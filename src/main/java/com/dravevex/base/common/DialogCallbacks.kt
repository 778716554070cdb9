package com.dravevex.base.common

import unnamed.GenericDialogCloseActivityOnCloseClick
import unnamed.GenericDialogCloseActivityOnPositiveClick
import unnamed.GenericDialogCloseActivityOnNegativeClick
import unnamed.GenericDialogLoginListener
import unnamed.NoPermissionsDialogClose
import unnamed.NoPermissionsDialogLoginListener

/* The names under which BaseVMActivity builds its error dialogs by hand: the dialog's login listener,
 * then the close / positive / negative callbacks that close the activity (the unnamed package's classes). */
typealias GenericDialogListener = GenericDialogLoginListener
typealias CloseActivityAfterErrorListener = GenericDialogCloseActivityOnCloseClick
typealias PositiveDefaultCallback = GenericDialogCloseActivityOnPositiveClick
typealias NegativeDefaultCallback = GenericDialogCloseActivityOnNegativeClick
typealias NoPermissionsDialogListener = NoPermissionsDialogLoginListener
typealias NoPermissionsCloseListener = NoPermissionsDialogClose
