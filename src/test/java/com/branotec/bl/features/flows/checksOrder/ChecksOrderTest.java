package com.branotec.bl.features.flows.checksOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderState;
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM;
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep2VM;
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep4VM;
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate;
import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request;
import com.branotec.bl.model.response.checksOrder.Chequebook;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.FlowsAmEndpoints;

/**
 * Ordering a chequebook (checksOrder) through its steps' view models and network manager, against the bank
 * server stand-in: what the account may order, the approval, the execution.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksOrderTest {

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        FlowsAmEndpoints.register(server);
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(server.getUrl(), server.getUrl(), server.getUrl(), "Test", "", null));
    }

    @Test
    public void aChequebookIsOrderedToTheBranchAndTheAccountMayThenOrderOneLess() throws Exception {
        Chequebook before = offered();
        assertEquals(Integer.valueOf(2), before.getChequebookMaxOrderQuantity());
        assertEquals(Integer.valueOf(600), before.getDeliveryBranchNumber());

        ChecksOrderStep2VM approval = new ChecksOrderStep2VM();
        approval.load(populate(1));
        ChecksOrderState.SuccessVerify verified = await(approval.getMFirstLiveData(), ChecksOrderState.SuccessVerify.class);
        assertEquals(1, verified.getSuccess().getCheckBookData().getChequebookOrderedQuantity());
        assertEquals("Branch 600", verified.getSuccess().getCheckBookData().getBranchName());

        ChecksOrderStep4VM execution = new ChecksOrderStep4VM();
        execution.load(new MutableLiveData<>());
        ChecksOrderState.SuccessSummary summary = await(execution.getMFirstLiveData(), ChecksOrderState.SuccessSummary.class);
        assertTrue(summary.getData().getExecutingDate().matches("\\d{8}"));

        assertEquals(Integer.valueOf(1), offered().getChequebookMaxOrderQuantity());
    }

    @Test
    public void moreChequebooksThanTheAccountMayOrderAreRefused() throws Exception {
        ChecksOrderStep2VM approval = new ChecksOrderStep2VM();
        approval.load(populate(3));
        ChecksOrderState.BlockBusinessError refused = await(approval.getMFirstLiveData(), ChecksOrderState.BlockBusinessError.class);
        assertTrue(refused.getError().getMessageText().contains("2 chequebooks"));
    }

    private static Chequebook offered() throws InterruptedException {
        ChecksOrderStep1VM init = new ChecksOrderStep1VM();
        init.load(new MutableLiveData<>());
        ChecksOrderState.SuccessInit state = await(init.getMFirstLiveData(), ChecksOrderState.SuccessInit.class);
        assertTrue(state.getFromInit());
        return state.getSuccess().getChequebooks().get(0);
    }

    private static MutableLiveData<ChecksOrderPopulate> populate(int quantity) {
        ChecksOrderPopulate populate = new ChecksOrderPopulate();
        populate.setRequest(new CheckOrderStep2Request("1234567", "050", 1, 2, quantity, 1, 12, 600, 2));
        return new MutableLiveData<>(populate);
    }

    /** Runs the main looper until the view model has posted a state of the given type. */
    private static <S> S await(LiveData<ChecksOrderState> states, Class<S> type) throws InterruptedException {
        List<ChecksOrderState> seen = new ArrayList<>();
        states.observeForever(seen::add);
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ChecksOrderState state : seen) {
                if (type.isInstance(state)) return type.cast(state);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + "; states " + seen);
    }
}
