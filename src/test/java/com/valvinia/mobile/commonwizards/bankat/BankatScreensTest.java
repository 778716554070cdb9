package com.valvinia.mobile.commonwizards.bankat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The screens of com.valvinia.mobile.commonwizards.bankat open under the app, with the bank server stand-in's static data loaded, and show their
 * layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class BankatScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void bankatWhatsNowShowsItsLayout() throws Exception {
        OldScreens.startShowing(BankatWhatsNow.class);
    }

    @Test
    public void bankatWithdrawalActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(BankatWithdrawalActivity.class);
    }

    @Test
    public void cashWithdrawalAtmActivityOpensShowingItsLayout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashWithdrawalAtmActivity.class);
        intent.putExtra("EXTRA_WITHDRAWAL_AMOUNT", "500");
        intent.putExtra("EXTRA_ATM_CODE", "123456");
        intent.putExtra("EXTRA_ATM_DATE", "15/12/2026");
        intent.putExtra("EXTRA_IS_REGULAR_AMOUNT", true);
        OldScreens.startShowing(CashWithdrawalAtmActivity.class, intent);
    }

    @Test
    public void atmWithdrawalStatusActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(AtmWithdrawalStatusActivity.class);
    }

    @Test
    public void holdingMinusInTheChangeAmountDialogStopsAtZero() throws Exception {
        Activity activity = OldScreens.startShowing(BankatWithdrawalActivity.class);
        AtmUpdateAmountDialog dialog = new AtmUpdateAmountDialog(activity, com.valvinia.mobile.commonwizards.R.style.full_screen_dialog,
                new AtmUpdateAmountDialog.OnClickListener() {
                    @Override
                    public void changeAmount(String amount) {
                    }
                }, 700, null);
        dialog.show();
        View minus = dialog.findViewById(com.valvinia.mobile.ui.R.id.CPML_imgMinus);
        minus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        minus.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 0, 0, 0));
        EditText amount = (EditText) dialog.findViewById(com.valvinia.mobile.ui.R.id.CPML_txtQuantity);
        assertEquals("0", amount.getText().toString());
    }
}
