package com.dravevex.base.common

import unnamed.GenericDialogCloseActivity1
import unnamed.GenericDialogCloseActivity2
import unnamed.GenericDialogCloseActivity3
import unnamed.GenericDialogLoginListener
import unnamed.NoPermissionsDialogClose
import unnamed.NoPermissionsDialogLoginListener

/* The names under which BaseVMActivity builds its error dialogs by hand: the dialog's login listener,
 * then the close / positive / negative callbacks that close the activity (the unnamed package's classes). */
typealias GenericDialogListener = GenericDialogLoginListener
typealias CloseActivityAfterErrorListener = GenericDialogCloseActivity1
typealias PositiveDefaultCallback = GenericDialogCloseActivity2
typealias NegativeDefaultCallback = GenericDialogCloseActivity3
typealias NoPermissionsDialogListener = NoPermissionsDialogLoginListener
typealias NoPermissionsCloseListener = NoPermissionsDialogClose
