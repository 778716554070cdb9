package com.branotec.bl.features.singingForms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.singingForms.network.SigningFormsNetworkManager;
import com.branotec.bl.features.singingForms.views.PdfDialogOpenApp;
import com.branotec.bl.features.singingForms.welcome.WelcomeActivity;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.dravevex.LoansServer;
import com.dravevex.network.donloadPdfFile.Downloader;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.OnBoardingFormsEndpoints;

/**
 * Signing the forms of a newly opened account, opened as the post-login screen opens it: the screen lists the
 * form the bank asks the account to sign; once it is approved, proceeding signs it with the bank and moves on to
 * the welcome page.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsSigningActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        // A second start reads the static data that the first one saved from the stand-in, whose documents' links
        // name the stand-in's own address (the bundled copy names its default port).
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mutual.json");
        for (int i = 0; i < WAIT_MS / 50 && !AppStatics.written(saved); i++) {
            Thread.sleep(50);
        }
        AppStatics.load();
        OnBoardingFormsEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        SessionManager.getInstance().setBankNumber("12");
        SessionManager.getInstance().setSelectedAccountNumber("12-600-123456");
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theApprovedFormIsSignedAndTheWelcomePageOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormsSigningActivity.class);
        ActivityController<FormsSigningActivity> controller = Robolectric.buildActivity(FormsSigningActivity.class, intent).setup();
        try {
            FormsSigningActivity activity = controller.get();
            RecyclerView forms = activity.findViewById(R.id.forms_singing_forms_recycler_view);
            waitFor(() -> forms.getAdapter().getItemCount() == 1, () -> "forms: " + forms.getAdapter().getItemCount());
            RecyclerView.Adapter adapter = forms.getAdapter();
            RecyclerView.ViewHolder row = adapter.createViewHolder(forms, adapter.getItemViewType(0));
            adapter.bindViewHolder(row, 0);
            String text = ((TextView) row.itemView.findViewById(R.id.item_form_content_text_view)).getText().toString();
            assertTrue(text, text.contains("Account opening agreement"));

            // The documents to read, from the static data: the description, and a document that opens as the bank's PDF.
            assertTrue(((TextView) activity.findViewById(R.id.forms_for_reading_desc)).getText().toString().startsWith("Before your account opens"));
            RecyclerView docs = activity.findViewById(R.id.forms_reading_docs_recycler_view);
            assertEquals(2, docs.getAdapter().getItemCount());
            RecyclerView.ViewHolder doc = docs.getAdapter().createViewHolder(docs, docs.getAdapter().getItemViewType(0));
            docs.getAdapter().bindViewHolder(doc, 0);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            doc.itemView.findViewById(R.id.main_item_container).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof PdfDialogOpenApp, () -> "no document dialog");
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/static/portalserver/mobile/AccountV3/docs/account_terms.pdf").toPath()),
                    Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "documents/doc.pdf").toPath()));
            ShadowDialog.getLatestDialog().dismiss();

            // A finger's touch on the form's text, as the screen lays it out.
            waitFor(() -> forms.findViewHolderForAdapterPosition(0) != null, () -> "the form's row is not laid out");
            LoansServer.touch(forms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_form_content_text_view));
            BottomBarView proceed = activity.findViewById(R.id.forms_proceed_btn);
            proceed.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            waitFor(activity::isFinishing, () -> "still on the forms");
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, next.getIntExtra("accountType", -1));
            // signed with the bank: nothing is left to sign
            assertTrue(SigningFormsNetworkManager.INSTANCE.retrieveForms("12-600-123456", "12").blockingGet().getDocumentsData().isEmpty());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    // A document that cannot be fetched (nothing answers at its address) gives no file to open.
    @Test
    public void aDocumentThatCannotBeFetchedGivesNoFile() throws Exception {
        File target = File.createTempFile("doc", ".pdf");
        assertNull(Downloader.downloadFile(target.getPath(), "http://127.0.0.1:1/x"));
    }

    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
