package com.branotec.bl.features.flows.scanChecks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.scanChecks.steps.ScanChecksFlowStep2;
import com.branotec.bl.features.flows.scanChecks.adapter.ChecksListAdapter;
import com.branotec.bl.features.flows.scanChecks.dialog.FullScreenCheckInfoDialog;
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksSharedData;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.BranotecUuid;
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate;
import com.branotec.bl.model.request.scanChecks.ChequeData;
import com.branotec.bl.model.request.scanChecks.ChequeDepositValidationDataWrapper;
import com.branotec.bl.model.request.scanChecks.ChequeToSafeBoxWrapper;
import com.branotec.bl.model.request.scanChecks.ChequeTwoToOne;
import com.branotec.bl.model.response.scanChecks.ScanCheckItem;
import com.branotec.bl.model.response.scanChecks.TotalSucceedChecksData;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import fenvotor.control.activities.SNChequeScanActivity;

import stubserver.BankServer;
import stubserver.ChequeScanAndOpenBankingEndpoints;

/**
 * The cheque deposit, opened as the app opens its action (ActionTypeEnum.CHECK_DEPOSIT): a first use shows
 * the service's terms (step 1); going on, the amount step asks the bank (stand-in) for the deposit's
 * limits and the customer's phone; two cheques of 1,250 are typed, photographed and deposited: the list with their
 * cards and commission (step 3), the deposit (step 4), and the bank holds the cheques and credited the account.
 * <p>
 * The cheque engine is a native library that can't be had (its shadows find no cheque in any frame), so the
 * camera screen's answer to the start of ScanChecksCameraActivity is given as that screen gives it after a
 * capture: {@link #capture} does what its onSuccessBackSide does (parses the number lines, sends the check,
 * puts both sides in the image safe, joins them) and builds its result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanChecksFlowTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        ChequeScanAndOpenBankingEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        this.url = url;
        cookie = login.getHeaderField("Set-Cookie");
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
    }

    private String url;
    private String cookie;
    private ActivityController<ScanChecksFlowActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        BankServer.shared().reset();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void aPhotographedChequeIsDeposited() throws Exception {
        BigDecimal before = balance();
        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.CHECK_DEPOSIT.getId(), RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        controller = Robolectric.buildActivity(ScanChecksFlowActivity.class, intent).setup();
        ScanChecksFlowActivity activity = controller.get();
        idle(200);
        assertEquals(0, activity.getCurrentPagerPosition());
        TextView terms = activity.findViewById(R.id.scan_checks_step1_body);
        assertEquals(StaticDataManager.INSTANCE.getStaticText(2036), terms.getText().toString());

        activity.onProceed();
        ScanChecksFlowStep2 amountStep = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScanChecksFlowStep2) amountStep = (ScanChecksFlowStep2) fragment;
        }
        assertNotNull(amountStep);
        ScanChecksPopulate populate = null;
        for (int i = 0; i < WAIT_MS / 20; i++) {
            idle(20);
            populate = amountStep.getPopulatorLiveData().getValue();
            if (populate != null && populate.getPhoneNumber() != null && populate.getScanChecksInitResponse() != null) break;
        }
        assertEquals(1, activity.getCurrentPagerPosition());
        assertEquals("1234567", populate.getPhoneNumber());
        assertEquals(ChequeScanAndOpenBankingEndpoints.CHEQUE_MAX_AMOUNT, populate.getScanChecksInitResponse().getChequeData().getChequeAmount());

        // two cheques of 1,250, each its amount, then the scan button (the explanation of the photograph first, once), then the
        // camera; the success popup scans another after the first and, after the second, goes on to the list, which shows the
        // cheques once the bank answered their requests
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CurrencyEditText amount = amountStep.getView().findViewById(R.id.scan_checks_step2_amount);
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView list = view(activity, R.id.scan_checks_step3_recycler);
        for (int cheque = 1; cheque <= 2; cheque++) {
            amount.mEditText.setText("1250");
            idle(20);
            this.<BottomBarView>view(activity, R.id.scan_checks_step2_buttons_view).getMLeftClicked().invoke(null);
            if (cheque == 1) {
                waitFor(() -> ShadowDialog.getLatestDialog() instanceof FullScreenCheckInfoDialog);
                ((BottomBarView) ShadowDialog.getLatestDialog().findViewById(R.id.bottomButtonView)).getMLeftClicked().invoke(null);
            }
            waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
            Intent camera = shadow.getNextStartedActivityForResult().intent;
            assertEquals(ScanChecksCameraActivity.class.getName(), camera.getComponent().getClassName());
            // The camera screen starts the cheque engine's scanner, whose licence the engine's stand-in refuses.
            ScanChecksCameraActivity scanning = Robolectric.buildActivity(ScanChecksCameraActivity.class, camera).setup().get();
            assertEquals(SNChequeScanActivity.class.getName(), shadowOf(scanning).getNextStartedActivity().getComponent().getClassName());
            shadow.receiveResult(camera, ScanChecksCameraActivity.CROP_IMAGES_REQUEST_CODE, capture(camera.getParcelableExtra("check_item")));
            // as on a phone, the list (the next page) is laid out before the bank answers the cheque's requests
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            // the success popup, touched once the bank answered the cheque's requests (as while it is read)
            waitFor(() -> ScanChecksSharedData.Companion.getInstance().checkIfAllRequestsHaveBeenCompleted() && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_title_and_content_buttons) != null);
            BottomBarView buttons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_title_and_content_buttons);
            if (cheque == 1) buttons.getMRightButton().performClick(); else buttons.getMLeftClicked().invoke(null);
        }
        waitFor(() -> activity.getCurrentPagerPosition() == 2 && shown(activity, R.id.scan_checks_step3_commission));
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(20);
            cards.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.scan_check_step3_check_title)).getText().toString());
        }
        assertEquals(Collections.nCopies(2, StaticDataManager.INSTANCE.getStaticText(2013).replace("%@", "\u20aa1,250")), cards);
        TotalSucceedChecksData listed = ((ChecksListAdapter) list.getAdapter()).getTotalSucceedChecksData();
        assertEquals("2", listed.getSuccessChecksCount());
        assertEquals("2500", listed.getSuccessChecksSum());
        this.<BottomBarView>view(activity, R.id.scan_checks_step3_buttons_view).getMLeftClicked().invoke(null);

        // the deposit's result
        waitFor(() -> activity.getCurrentPagerPosition() == 3 && shown(activity, R.id.scan_checks_step4_amount));
        TextView deposited = view(activity, R.id.scan_checks_step4_amount);
        assertTrue(deposited.getText().toString(), deposited.getText().toString().contains("2,500"));
        assertEquals(StaticDataManager.INSTANCE.getStaticText(2026).replaceFirst("%@", "2"),
                this.<TextView>view(activity, R.id.scan_checks_step4_title).getText().toString());
        assertEquals(0, before.add(new BigDecimal("2500")).compareTo(balance()));
        String cheques = get("ServerServices/current-account/transactions?groupCode=8");
        assertTrue(cheques, cheques.contains("Cheque deposit 1234567"));
    }

    /**
     * What ScanChecksCameraActivity does when the engine read both sides of a cheque (onSuccessBackSide): the
     * number lines "1234567", "12/34567" and "123456" joined and parsed into the cheque's fields, the check
     * sent, each side (scaled to 1324x598, JPEG of quality 20) put in the image safe under "requestId_01/02",
     * the two joined; then its result: the cheque, and whether the most cheques of the static data is reached.
     */
    private static Intent capture(ScanCheckItem item) {
        SessionManager session = SessionManager.getInstance();
        item.setRawText("1234567-12-34567-123456");
        String[] parts = item.getRawText().split("-");
        ChequeDepositValidationDataWrapper validation = new ChequeDepositValidationDataWrapper();
        ChequeData cheque = validation.getChequeData();
        cheque.setChequeAmount(item.getAmount());
        item.setCheckSerialNumber(parts[0]);
        cheque.setChequeSerialNumber(parts[0]);
        item.setBankNumber(parts[1]);
        cheque.setPayingBankNumber(parts[1]);
        item.setFullBranchNumber(parts[2]);
        item.setBranchNumber(parts[2].substring(0, 3));
        cheque.setPayingBranchNumber(parts[2].substring(0, 3));
        item.setActionCode(parts[2].substring(3, 5));
        cheque.setActionCode(parts[2].substring(3, 5));
        item.setAccountNumber(parts[3]);
        cheque.setPayingAccountNumber(parts[3]);
        cheque.setSerialNumber("1");
        validation.getCreditedAccountData().setCreditedBankNumber(session.getBankNumber());
        validation.getCreditedAccountData().setCreditedBranchNumber(session.getBranchNumber());
        validation.getCreditedAccountData().setCreditedAccountNumber(session.getAccountNumber());

        ScanChecksSharedData shared = ScanChecksSharedData.Companion.getInstance();
        item.setFrontCheck(jpeg());
        shared.validateCheck(item, validation);
        shared.uploadCheckToSafeBox(item, true, safeBox(item, true));
        item.setBackCheck(jpeg());
        shared.uploadCheckToSafeBox(item, false, safeBox(item, false));
        shared.getTwoImagesToOneUrl(item, new ChequeTwoToOne(item.getOriginFileNameFront(), item.getOriginFileNameRear(),
                session.getBankNumber(), session.getBranchNumber(), session.getAccountNumber(), LocalDate.now().toString()));
        item.setCheckFinish(true);

        int most = StaticDataManager.INSTANCE.getMutualStaticData().getDepositChecks().getMaximumDepositChecks();
        Intent data = new Intent();
        data.putExtra(ScanChecksCameraActivity.CHECK_ITEM, item);
        data.putExtra(ScanChecksCameraActivity.IS_FINISH, shared.getChecksListSize() >= most);
        if (shared.getChecksListSize() >= most) data.putExtra(ScanChecksCameraActivity.MAX_DEPOSIT_CHECKS, most);
        return data;
    }

    /** A side of the cheque as the camera screen puts it in the safe (the flavor "prod" is the environment PRD). */
    private static ChequeToSafeBoxWrapper safeBox(ScanCheckItem item, boolean front) {
        String prefix = BranotecUuid.INSTANCE.get();
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String requestId = prefix.length() < 36 ? prefix + uuid.substring(0, Math.min(uuid.length(), 36 - prefix.length())) : prefix;
        String name = requestId + "_" + (front ? ScanChecksCameraActivity.CHECKS_FRONT : ScanChecksCameraActivity.CHECKS_BACK);
        byte[] bytes = front ? item.getFrontCheck() : item.getBackCheck();
        if (front) item.setOriginFileNameFront(name); else item.setOriginFileNameRear(name);
        return new ChequeToSafeBoxWrapper("PRD", requestId, front ? ScanChecksCameraActivity.CHECKS_FRONT : ScanChecksCameraActivity.CHECKS_BACK,
                ScanChecksCameraActivity.JPG, name, ScanChecksCameraActivity.MIME_TYPE, bytes.length, bytes);
    }

    private static byte[] jpeg() {
        Bitmap side = Bitmap.createBitmap(ScanChecksCameraActivity.CHECKS_AMOUNT_WIDTH, ScanChecksCameraActivity.CHECKS_AMOUNT_HEIGHT, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        side.compress(Bitmap.CompressFormat.JPEG, ScanChecksCameraActivity.QUALITY, stream);
        return stream.toByteArray();
    }

    private BigDecimal balance() throws Exception {
        return new BigDecimal(com.google.gson.JsonParser.parseString(get("ServerServices/general/accounts/selectedAccount/totalBalances"))
                .getAsJsonObject().get("currentBalance").getAsString());
    }

    private String get(String path) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + path).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Idles until the condition holds (at most a minute). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean shown(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @SuppressWarnings("unchecked")
    private static <V> V view(android.app.Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
