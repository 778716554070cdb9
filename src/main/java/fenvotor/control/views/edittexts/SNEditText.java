package fenvotor.control.views.edittexts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * SNEditText is a custom EditText that listening for keyboard clicks
 * When a key is pressed, it is notifying SNEditTextKeyboardClickListener and sends a callback to listener.
 */
public class SNEditText extends AppCompatEditText {

    SNEditTextKeyboardClickListener editTextKeyboardClickListener;

    public SNEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Listeners hear about the key before the input method handles it, such as a back press that
     * would close the keyboard. They cannot consume it, because the result always comes from the
     * default handling.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (editTextKeyboardClickListener != null)
            editTextKeyboardClickListener.onKeyPressed(keyCode, event);
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Sets keyboard click listener to this {@link SNEditText}.
     *
     * @param editTextKeyboardClickListener
     */
    public void setEditTextKeyboardClickListener(SNEditTextKeyboardClickListener editTextKeyboardClickListener) {
        // Pass null to stop notifications; onKeyPreIme skips a null listener.
        this.editTextKeyboardClickListener = editTextKeyboardClickListener;
    }

}
