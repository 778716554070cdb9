package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel.ChargeMyAccountCancelState;
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel.ChargeMyAccountCancelStep1VM;
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel.ChargeMyAccountCancelStep2VM;
import com.branotec.bl.model.pullpullatur.DeleteDebitPermissionPopulate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;

/**
 * The job of cancelling a debit authorization, through its two steps' view models and network manager,
 * against the bank server stand-in: step 1 asks to delete the authorization the lobby handed over and shows
 * it with its purpose note, step 2 approves the deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelDebitPermissionTest {

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        server.reset();
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(server.getUrl(), server.getUrl(), server.getUrl(), "Test", "", null));
    }

    @Test
    public void theHandedAuthorizationIsDeletedInTwoSteps() throws Exception {
        MutableLiveData<DeleteDebitPermissionPopulate> populate =
                new MutableLiveData<>(new DeleteDebitPermissionPopulate("510001", "44", "510001-44"));

        ChargeMyAccountCancelStep1VM step1 = new ChargeMyAccountCancelStep1VM();
        step1.load(populate);
        ChargeMyAccountCancelState.SuccessStartChargeMyAccountCancel start =
                (ChargeMyAccountCancelState.SuccessStartChargeMyAccountCancel) await(step1.getMLiveData());
        assertEquals("Electric Company", start.getData().getInstitutionName());
        assertEquals("44", start.getData().getInstitutionShortSerialId());
        assertEquals("Home electricity", start.getPurpose().getPartyComments());

        ChargeMyAccountCancelStep2VM step2 = new ChargeMyAccountCancelStep2VM();
        step2.load(populate);
        ChargeMyAccountCancelState.SuccessApproveChargeMyAccountCancel approved =
                (ChargeMyAccountCancelState.SuccessApproveChargeMyAccountCancel) await(step2.getMLiveData());
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), approved.getData().getExecutingDate());
        assertEquals("Electric Company", approved.getData().getInstitutionName());
    }

    /** Runs the main looper until the step posts its state. */
    private static ChargeMyAccountCancelState await(MutableLiveData<ChargeMyAccountCancelState> liveData)
            throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (liveData.getValue() != null) return liveData.getValue();
            Thread.sleep(20);
        }
        throw new AssertionError("no state");
    }
}
