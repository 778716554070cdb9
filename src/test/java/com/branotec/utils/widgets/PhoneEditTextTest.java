package com.branotec.utils.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone field of the phone-collection flow (PhoneCollectionStep1): it puts the dash after the
 * prefix as the user types, hands back the bare digits, and shows the flow's length message when
 * input goes past a full number.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneEditTextTest {

    private PhoneEditText newField() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return new PhoneEditText(context, Robolectric.buildAttributeSet().build());
    }

    private static void type(PhoneEditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.mEditText.getText().append(key);
        }
    }

    @Test
    public void typedNumberGetsItsDashAndGivesBackTheDigits() {
        PhoneEditText field = newField();
        field.setTextFilter("Too long");

        type(field, "0541234567");

        assertEquals("054-1234567", field.getText());
        assertEquals("0541234567", field.getUnformattedText());
        assertEquals(View.GONE, field.mErrorText.getVisibility());
    }

    @Test
    public void typingPastAFullNumberShowsTheLengthMessageAndKeepsTheNumber() {
        PhoneEditText field = newField();
        field.setTextFilter("Too long");
        type(field, "0541234567");

        type(field, "8");

        assertEquals("054-1234567", field.getText());
        assertEquals(View.VISIBLE, field.mErrorText.getVisibility());
        assertEquals("Too long", field.getError());
    }
}
