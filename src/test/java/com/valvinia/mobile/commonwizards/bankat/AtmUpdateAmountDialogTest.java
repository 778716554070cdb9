package com.valvinia.mobile.commonwizards.bankat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ATM withdrawal's change-amount dialog inflates its layout, hands on a multiple of 100 up to
 * the starting amount, and turns a typed amount above that starting amount into the error alert.
 */
@RunWith(RobolectricTestRunner.class)
public class AtmUpdateAmountDialogTest {

    private final List<String> changed = new ArrayList<>();
    private final List<Object> alerts = new ArrayList<>();

    private AtmUpdateAmountDialog show(int initialAmount) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorHandlingManager errors = (ErrorHandlingManager) Proxy.newProxyInstance(
                ErrorHandlingManager.class.getClassLoader(), new Class<?>[] {ErrorHandlingManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("openAlertDialog")) {
                        alerts.add(args[1]);
                    }
                    return null;
                });
        AtmUpdateAmountDialog dialog = new AtmUpdateAmountDialog(activity, android.R.style.Theme_Material_Light,
                changed::add, initialAmount, errors);
        dialog.show();
        return dialog;
    }

    @Test
    public void handsOnAMultipleOfHundred() {
        AtmUpdateAmountDialog dialog = show(500);
        ((EditText) dialog.findViewById(R.id.CPML_txtQuantity)).setText("300");
        dialog.findViewById(R.id.atmUp_btnUpdate).performClick();

        assertEquals(List.of("300"), changed);
        assertTrue(alerts.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAmountAboveTheStartingOneEndsInTheAlert() {
        AtmUpdateAmountDialog dialog = show(500);
        ((EditText) dialog.findViewById(R.id.CPML_txtQuantity)).setText("900");
        dialog.findViewById(R.id.atmUp_btnUpdate).performClick();

        assertTrue(changed.isEmpty());
        assertEquals(List.of(312), alerts);
        assertTrue(dialog.isShowing());
    }
}
