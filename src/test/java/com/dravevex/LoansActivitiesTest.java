package com.dravevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branotec.networkmanager.SessionManager;
import com.branotec.networkmanager.model.AllAccounts;
import com.dravevex.base.SsoWebViewActivityTribe;
import com.dravevex.features.pointOfSale.PointOfSaleAccountPickerActivity;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Every screen of the loans SDK is declared in the manifest and opens under Robolectric from the intent
 * the SDK's own builders give it, showing its layout (the network calls the screens start go to the loans
 * server, which answers the ones no test queued with 404 at once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoansActivitiesTest {

    private MockWebServer server;
    private List<AllAccounts> accounts;

    @Before
    public void setUp() throws Exception {
        server = LoansServer.get();
        LoansServer.answerUnqueuedAtOnce(server, true);
        accounts = SessionManager.getInstance().getAccountsList();
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setAccountsList(accounts);
        LoansServer.answerUnqueuedAtOnce(server, false);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the screen of the intent, checks that it is declared and shows its own layout, closes it and gives it back. */
    private static Activity opens(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
        assertEquals(screen.getName(), info.name);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Activity activity = controller.get();
        Method getLayout = screen.getDeclaredMethod("getLayout");
        getLayout.setAccessible(true);
        int layout = (Integer) getLayout.invoke(activity);
        View expected = LayoutInflater.from(activity).inflate(layout, new android.widget.FrameLayout(activity), false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(screen.getSimpleName() + " shows nothing", content.getChildCount() > 0);
        assertEquals(screen.getSimpleName(), expected.getClass(), content.getChildAt(0).getClass());
        if (expected instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) expected;
            for (int i = 0; i < root.getChildCount(); i++) {
                int id = root.getChildAt(i).getId();
                if (id != View.NO_ID) {
                    assertNotNull(screen.getSimpleName() + " lacks " + activity.getResources().getResourceEntryName(id),
                            activity.findViewById(id));
                }
            }
        }
        if (!activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
        return activity;
    }

    @Test
    public void creditLobby() throws Exception {
        opens(LoansSDK.Companion.getGreenCreditLobbyIntent(app(), true));
    }

    @Test
    public void greenCreditFlow() throws Exception {
        opens(LoansSDK.Companion.getGreenCreditIntent(app(), true, false, "12", "40000", false, null, null));
    }

    @Test
    public void momentCreditFlow() throws Exception {
        opens(LoansSDK.Companion.getMomentCreditIntent(app(), true, "77", false, null, null));
    }

    @Test
    public void loanRequestIntro() throws Exception {
        opens(LoansSDK.Companion.getLoanRequestIntroIntent(app(), true, "Dana", "Dana"));
    }

    @Test
    public void loanRequestFlow() throws Exception {
        opens(LoansSDK.Companion.getLoanRequestIntent(app(), true, "Dana", null, null, false, false, false, false, null, false));
    }

    @Test
    public void loanStatus() throws Exception {
        opens(LoansSDK.Companion.getLoanStatusIntent(app(), true, "Dana", "Dana"));
    }

    @Test
    public void loanRepaymentFlow() throws Exception {
        opens(LoansSDK.Companion.getLoanRepaymentIntent(app(), true, "Dana", "Dana"));
    }

    @Test
    public void paymentPostponedIntro() throws Exception {
        opens(LoansSDK.Companion.getPostponedIntroIntent(app(), true, "12-600-123456", "1", "1", "100", "1",
                "1500.00", "Car loan", "0", "Dana", "Dana"));
    }

    @Test
    public void paymentPostponedFlow() throws Exception {
        opens(LoansSDK.Companion.getPostponedLoanIntent(app(), true, "12-600-123456", "1", "1", "100", "1",
                "1500.00", "Car loan", "0", "Dana", "Dana"));
    }

    @Test
    public void pointOfSaleAccountPicker() throws Exception {
        SessionManager.getInstance().setAccountsList(Arrays.asList(
                new Gson().fromJson("{\"bankNumber\":\"12\",\"branchNumber\":\"600\",\"accountNumber\":\"123456\"}", AllAccounts.class),
                new Gson().fromJson("{\"bankNumber\":\"12\",\"branchNumber\":\"600\",\"accountNumber\":\"654321\"}", AllAccounts.class)));
        Intent picker = LoansSDK.Companion.getPointOfSaleIntent(app(), true, "Dana", "Dana", new android.util.ArrayMap<>());
        assertEquals(PointOfSaleAccountPickerActivity.class.getName(), picker.getComponent().getClassName());
        Activity shown = opens(picker);
        // "Choose an account" stands above the list of accounts.
        ViewGroup column = (ViewGroup) shown.findViewById(R.id.pos_account_title).getParent();
        assertTrue("the title stands under the list", column.indexOfChild(shown.findViewById(R.id.pos_account_title))
                < column.indexOfChild(shown.findViewById(R.id.pos_account_picker_list)));
    }

    @Test
    public void pointOfSaleIntro() throws Exception {
        opens(LoansSDK.Companion.getPointOfSaleIntroIntent(app(), true, "Dana", "Dana"));
    }

    @Test
    public void pointOfSaleFlow() throws Exception {
        opens(LoansSDK.Companion.getPointOfSaleFlowIntent(app(), true, null, "Dana", "Dana", null, false, null, false, null));
    }

    @Test
    public void ssoWebView() throws Exception {
        opens(new Intent(app(), SsoWebViewActivityTribe.class)
                .putExtra("my_sso_url", "ng-portals-embed/rb/he/credit-and-mortgage/request")
                .putExtra("my_sso_name", "Loan request"));
    }
}
