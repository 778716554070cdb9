package fenvotor.control.views.edittexts;

import android.view.KeyEvent;

public interface SNEditTextKeyboardClickListener {
    void onKeyPressed(int keyCode, KeyEvent event);
}
