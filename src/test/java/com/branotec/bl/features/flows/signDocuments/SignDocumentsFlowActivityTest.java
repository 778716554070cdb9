package com.branotec.bl.features.flows.signDocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.ChequesAndDocumentsEndpoints;

/**
 * Signing a document the bank sent (signDocuments) as the app starts it (ActionTypeEnum.SIGN_DOCUMENTS): the first
 * step shows the PDF of the document awaiting dana01's signature (stand-in, bank.json's awaitingDocuments), and
 * signing it sends the signature, after which the bank holds no document awaiting her signature.
 */
@RunWith(RobolectricTestRunner.class)
public class SignDocumentsFlowActivityTest {

    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        ChequesAndDocumentsEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        cookie = login.getHeaderField("Set-Cookie");
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), cookie));
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theAwaitingDocumentIsShownAndSigned() throws Exception {
        assertEquals(200, awaiting());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(caller, false, ActionTypeEnum.SIGN_DOCUMENTS, null, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        SignDocumentsFlowActivity activity = Robolectric.buildActivity(SignDocumentsFlowActivity.class, started).setup().get();
        View pdf = activity.findViewById(R.id.sign_documents_pdf);
        // The PDF view is visible from the layout on; the document is shown once the loading shimmer stops.
        View shimmer = activity.findViewById(R.id.sign_documents_top_shimmering);
        View zeroState = activity.findViewById(R.id.sign_document_zero_stat_top_text);
        waitFor(() -> shimmer.getVisibility() == View.GONE, () -> "document still loading");
        assertTrue("no document shown", pdf.getVisibility() == View.VISIBLE && zeroState.getVisibility() != View.VISIBLE);

        BottomBarView buttons = pdf.findViewById(R.id.general_pdf_bottom_bar_view);
        buttons.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        ViewPager pager = activity.findViewById(R.id.sign_documents_flow_pager);
        // The signed state: step 2, and the bank holds no document awaiting her signature.
        waitFor(() -> pager.getCurrentItem() == 1 && signedAtBank(), () -> "step " + pager.getCurrentItem());
    }

    private boolean signedAtBank() {
        try {
            return awaiting() == 204;
        } catch (Exception e) {
            return false;
        }
    }

    /** The answer's status when the bank is asked for the documents awaiting the user's signature. */
    private int awaiting() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url
                + "ServerServices/customer-services/requests/awaiting-tasks?emailPartyTypeCode=1").openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        return get.getResponseCode();
    }

    /** Runs the main looper, its clock moving with the real one, until the condition holds. */
    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
