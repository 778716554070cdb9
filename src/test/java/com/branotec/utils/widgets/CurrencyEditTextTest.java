package com.branotec.utils.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * The amount field of the flows (e.g. the budget tool reads moneyValue after the user typed the
 * amount): typed digits are shown as a shekel amount with thousands grouping, and the value is read
 * back as a number.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyEditTextTest {

    @Test
    public void typedAmountIsFormattedAndReadBack() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        CurrencyEditText field = new CurrencyEditText(context);

        for (char key : "1234".toCharArray()) {
            field.mEditText.getText().append(key);
        }

        assertEquals(CurrencyEditText.NIS_SYMBOL + "1,234", field.mEditText.getText().toString());
        assertEquals(0, new BigDecimal("1234").compareTo(field.getMoneyValue()));
    }

    @Test
    public void zeroAmountWithDecimalsIsRefused() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        CurrencyEditText field = new CurrencyEditText(context);

        field.setCurrencySymbolAndText(CurrencyEditText.NIS_SYMBOL, "0.00");

        assertFalse("a zero amount passed validation", field.amountValidation("Enter an amount"));
    }
}
