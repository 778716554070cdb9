/*
 * Invoking this object passes its dialog and fragment to closeFragment, which finishes the hosting
 * activity or dismisses.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseFragmentOnNegativeClick(private val dialog: GenericDialog, private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        dialog.closeFragment(fragment)
    }
}
