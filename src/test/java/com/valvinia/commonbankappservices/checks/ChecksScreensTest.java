package com.valvinia.commonbankappservices.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branotec.bl.features.common.AppStatics;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.checkordertoclient.NewOrderChecksActivity;
import com.valvinia.commonbankappservices.checks.digitalChecks.DigitalCheckImageActivity;
import com.valvinia.commonbankappservices.checks.order.OrderChecksActivity;
import com.valvinia.commonbankappservices.checks.returnChecks.CheckReturnActivity;
import com.valvinia.mobile.bl.core.BnhpDynamicJsonConverter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ResponseReturnCheck;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.staticdata.AccessibilityStaticDataObject;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import retrofit.mime.TypedString;

/**
 * The checks screens open under the app with dana01 logged in as the older login does (OldSession): the single-check
 * viewer, the cheque-book order wizards (legacy and REST), the digital check image and the returned-cheque redeposit
 * wizard, started with the one-cheque list that the current account's adapter hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksScreensTest {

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
    public void checkReturnActivityOpensWithTheReturnedCheque() throws Exception {
        ArrayList<SingleCheckData> returned = new ArrayList<>();
        returned.add(new SingleCheckData("12", "600", "123456", "5001", "20261201", "1500.5", "77", "1", "2", "3",
                "20261130", "77", "back", "front", "5001"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckReturnActivity.class)
                .putParcelableArrayListExtra("returnCheckData", returned);
        CheckReturnActivity activity = Robolectric.buildActivity(CheckReturnActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void redepositAnswerReadsAReturnedChequeWithCents() throws Exception {
        Object answer = new BnhpDynamicJsonConverter().fromBody(
                new TypedString("{\"returnedCheques\":[{\"referenceNumber\":5001,\"chequeAmount\":1500.5}]}"),
                ResponseReturnCheck.class);
        ResponseReturnCheck redeposit = (ResponseReturnCheck) ((BnhpJsonRestResponseEntity) answer).getServiceResponse();
        assertEquals(1500.5, redeposit.getReturnedCheques().get(0).getChequeAmount(), 0);
    }

    @Test
    public void singleCheckActivityOpens() throws Exception {
        OldScreens.startShowing(SingleCheckActivity.class);
    }

    @Test
    public void newOrderChecksActivityOpens() throws Exception {
        OldScreens.startShowing(NewOrderChecksActivity.class);
    }

    @Test
    public void digitalCheckImageActivityOpens() throws Exception {
        OldScreens.startShowing(DigitalCheckImageActivity.class);
    }

    @Test
    public void digitalCheckImageActivityKeepsTheChequeWhenRecreated() throws Exception {
        UserSessionData.getInstance().getStaticDataObject().setAccessibilityData(
                new ObjectMapper().readValue("{\"accessibilityStrings\":{}}", AccessibilityStaticDataObject.class));
        UserSessionData.getInstance().addLargeObjectToMap(DigitalCheckImageActivity.CHECK_IMAGE_MAP_KEY,
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DigitalCheckImageActivity.class)
                .putExtra(DigitalCheckImageActivity.CHECK_IMAGE_KEY_NAME, DigitalCheckImageActivity.CHECK_IMAGE_MAP_KEY);
        ActivityController<DigitalCheckImageActivity> screen =
                Robolectric.buildActivity(DigitalCheckImageActivity.class, intent).setup();
        // Turning the phone makes the screen anew.
        screen.recreate();
        ImageView cheque = screen.get().findViewById(R.id.imgCheck);
        assertNotNull(((BitmapDrawable) cheque.getDrawable()).getBitmap());
    }

    @Test
    public void orderChecksActivityOpens() throws Exception {
        OldScreens.startShowing(OrderChecksActivity.class);
    }
}
