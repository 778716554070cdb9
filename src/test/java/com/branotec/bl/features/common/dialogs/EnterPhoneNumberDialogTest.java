package com.branotec.bl.features.common.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ContextThemeWrapper;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.model.staticdata.genders.ErrorPropertyMutual;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import kotlin.Unit;

/**
 * The phone dialog of the contact and cheque-comment screens: a number the user typed is checked
 * on "done" and handed on as prefix and number; a wrong one shows the static text of its error
 * code and goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterPhoneNumberDialogTest {

    /** The screen's lifecycle, which the dialog follows. */
    private static final class Screen implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private SparseArray<ErrorPropertyMutual> savedTexts;
    private EnterPhoneNumberDialog dialog;
    private String[] handedOn;

    @Before
    public void setUp() {
        savedTexts = StaticDataManager.INSTANCE.getMTextDictionary();
        SparseArray<ErrorPropertyMutual> texts = new SparseArray<>();
        texts.put(53, new ErrorPropertyMutual("53", "Unknown prefix", "Unknown prefix"));
        StaticDataManager.INSTANCE.setMTextDictionary(texts);

        Screen screen = new Screen();
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        dialog = new EnterPhoneNumberDialog(context, screen.getLifecycle());
        dialog.setButtonViewText("Back", "Send");
        dialog.setTextEditText("");
        dialog.setOnProceedPhone((prefix, number) -> {
            handedOn = new String[]{prefix, number};
            return Unit.INSTANCE;
        });
        // The dialog starts listening for the user's edits 100 ms after the number is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @After
    public void tearDown() {
        StaticDataManager.INSTANCE.setMTextDictionary(savedTexts);
    }

    private void typeAndPressDone(String digits) {
        for (char key : digits.toCharArray()) {
            dialog.mPhoneEditText.mEditText.getText().append(key);
        }
        dialog.mPhoneEditText.mEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The button's loading animation runs before the number is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTypedMobileNumberIsHandedOnAsPrefixAndNumber() {
        typeAndPressDone("0541234567");

        assertEquals("054", handedOn[0]);
        assertEquals("1234567", handedOn[1]);
        assertEquals(View.GONE, dialog.mPhoneEditText.mErrorText.getVisibility());
    }

    @Test
    public void aNumberWithAnUnknownPrefixShowsItsErrorAndGoesNowhere() {
        typeAndPressDone("0111234567");

        assertNull(handedOn);
        assertEquals(View.VISIBLE, dialog.mPhoneEditText.mErrorText.getVisibility());
        assertEquals("Unknown prefix", dialog.mPhoneEditText.getError());
    }
}
