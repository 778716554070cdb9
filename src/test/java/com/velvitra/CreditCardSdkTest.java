package com.velvitra;

import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.networkmanager.SessionManager;
import com.google.gson.Gson;
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCard;
import com.velvitra.api.network.base.NetworkManagerConfig;
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditLastResponse;
import com.velvitra.base.dialog.shareDialog.CreditCardShareCreditInformationDialog;
import com.velvitra.features.flows.blockMyCreditCard.BlockMyCreditCardFlowActivityCreditCard;
import com.velvitra.features.flows.blockMyCreditCard.BlockMyCreditCardLobby;
import com.velvitra.features.flows.concentrationLimitCreditCard.ConcentrationLimitCreditCardLobby;
import com.velvitra.features.flows.increaseCredit.IncreaseCreditLimitLobby;
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep3Obj;
import com.velvitra.features.flows.orderCreditCard.OrderCreditCardLobby;
import com.velvitra.features.flows.redemptionCreditCard.RedemptionCreditCardIntro;
import com.velvitra.features.flows.redemptionCreditCard.RedemptionCreditCardLobby;
import com.velvitra.features.flows.redemptionCreditCard.adapter.RedemptionCreditCardAdapter;
import com.velvitra.features.flows.trackerCreditCard.TrackerCreditCardLobby;
import com.velvitra.base.model.CreditCardUserData;
import com.velvitra.staticloader.CreditCardSdkStates;
import com.velvitra.staticloader.CreditCardStaticDataManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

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

import stubserver.BankServer;
import stubserver.CardCancellationEndpoints;

/**
 * The card SDK as the app starts it: CreditCardSDK loads the texts and keys from the bank server
 * stand-in's static files, and each of its intent builders opens its flow on the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreditCardSdkTest {

    private final List<CreditCardSdkStates> states = new CopyOnWriteArrayList<>();
    private LifecycleRegistry lifecycle;
    private LifecycleOwner owner;
    private String url;

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        owner = new LifecycleOwner() {
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        lifecycle = LifecycleRegistry.createUnsafe(owner);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @After
    public void tearDown() {
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        CreditCardStaticDataManager.INSTANCE.clearAll();
    }

    private void startSdk() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        new CreditCardSDK(lifecycle, context, url, url, url, false, state -> {
            states.add(state);
            return Unit.INSTANCE;
        });
        CardSdkManagers.rebuild();
        for (int i = 0; i < 60_000 / 20 && states.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // The SDK's start - the base URLs, and the texts and flow keys from the static server.
    @Test
    public void sdkLoadsTextsAndKeysFromStaticServer() throws Exception {
        startSdk();
        assertEquals(CreditCardSdkStates.CardStaticSuccess.INSTANCE, states.get(0));
        assertEquals(url, NetworkManagerConfig.INSTANCE.getMBaseUrl());
        assertEquals("Credit cards", CreditCardStaticDataManager.INSTANCE.getStaticText(1));
        assertNotNull(CreditCardStaticDataManager.INSTANCE.getMKeys());
    }

    private Fragment firstScreen(Intent intent) throws InterruptedException {
        startSdk();
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> flow = (Class<? extends AppCompatActivity>) classOf(intent);
        AppCompatActivity activity = Robolectric.buildActivity(flow, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dana", CreditCardUserData.INSTANCE.getPartyNickName());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded()) return fragment;
        }
        return null;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // Increase a card's credit limit - the flow opens on the card lobby.
    @Test
    public void increaseFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getIncreaseCreditInCard(app(), "Dana", false)) instanceof IncreaseCreditLimitLobby);
    }

    // The last step's share dialog takes a submit answer that has no time stamp.
    @Test
    public void increaseShareDialogTakesAnswerWithoutTimeStamp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IncreaseCreditLimitStep3Obj step3 = new IncreaseCreditLimitStep3Obj();
        step3.setCreditSubmitResponse(new IncreaseCreditLimitCreditLastResponse("1234", "5000", "8000", null, null));
        CreditCardShareCreditInformationDialog dialog = new CreditCardShareCreditInformationDialog(activity, lifecycle, uri -> Unit.INSTANCE);
        dialog.setData(step3);
        assertEquals("1234", ((TextView) dialog.findViewById(R.id.fragment_increase_credit_limit_last_four_digits_dialog)).getText().toString());
    }

    // The cards' credit concentration - the flow opens on its lobby.
    @Test
    public void concentrationFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getConcentrationLimitCreditCardInCard(app(), "Dana", false, null)) instanceof ConcentrationLimitCreditCardLobby);
    }

    // Early repayment of card credit - a first run opens on the intro.
    @Test
    public void redemptionFlowOpensOnIntro() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getRedemptionCreditInCard(app(), "Dana", false)) instanceof RedemptionCreditCardIntro);
    }

    // Once the intro has been shown (its check box ticked), the flow skips it and opens on the lobby.
    @Test
    public void redemptionFlowSkipsIntroOnceShown() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("DISPLAY_REDEMPTION_INTRO", false).commit();
        assertTrue(firstScreen(CreditCardSDK.Companion.getRedemptionCreditInCard(app(), "Dana", false)) instanceof RedemptionCreditCardLobby);
    }

    // A holder that showed the first card, disabled, with the list's header and note, shows the second without them.
    @Test
    public void redemptionCardRowReusedAfterFirstShowsNoHeaderOrNote() {
        RedemptionCreditCardAdapter adapter = new RedemptionCreditCardAdapter(lifecycle, null);
        Gson gson = new Gson();
        adapter.setItems(Arrays.asList(
                gson.fromJson("{\"cardSuffix\":\"3333\",\"creditLimitAmount\":\"5000\",\"eventShowIndication\":\"true\"}", RedemptionCreditCard.class),
                gson.fromJson("{\"cardSuffix\":\"4444\",\"creditLimitAmount\":\"5000\"}", RedemptionCreditCard.class)));
        RedemptionCreditCardAdapter.CardsViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.text_header).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.note_group).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.choose_credit_card_disabled_title).getVisibility());
    }

    // The card status tracker - the flow opens on the cards lobby.
    @Test
    public void trackerFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getTrackerCreditCardInCard(app(), "Dana", false, null)) instanceof TrackerCreditCardLobby);
    }

    // Block a card - the flow opens on the reasons lobby.
    @Test
    public void blockFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getBlockCreditCardIntent(app(), "Dana", false)) instanceof BlockMyCreditCardLobby);
    }

    // Block a card, as a caller starts it after dana01's login: a lost card is chosen, its freeze days read,
    // and the end step shows its timeline; a stolen card ends the flow with the card cancellation's result (413).
    @Test
    public void blockFlowEndsLostOnItsTimelineAndStolenInCancellation() throws Exception {
        startSdk();
        CardCancellationEndpoints.register(BankServer.shared()); // dana01's card as the bank holds it, not cancelled by an earlier test
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        try {
            ActivityController<BlockMyCreditCardFlowActivityCreditCard> lost = Robolectric.buildActivity(
                    BlockMyCreditCardFlowActivityCreditCard.class, CreditCardSDK.Companion.getBlockCreditCardIntent(app(), "Dana", false));
            AppCompatActivity flow = lost.setup().get();
            View screen = flow.getWindow().getDecorView();
            await(screen, () -> find(screen, "My card is lost") != null);
            row(find(screen, "My card is lost")).performClick();
            // dana01's one card, Visa Gold ending 3333, is tapped.
            await(screen, () -> find(screen, "Visa Gold") != null);
            assertNotNull(find(screen, "3333"));
            row(find(screen, "Visa Gold")).performClick();
            await(screen, () -> find(screen, "The card will be frozen for up to") != null && proceed(screen) != null && proceed(screen).isEnabled());
            // The freeze days loaded: the loading bars are gone, and the toolbar's Back and X show their images.
            assertTrue("loading bars stay or the toolbar's Back or X shows nothing",
                    !screen.findViewById(R.id.block_my_credit_card_step1_shimmer_top).isShown()
                            && ((ImageView) screen.findViewById(R.id.wizardToolbarBack)).getDrawable() != null
                            && ((ImageView) screen.findViewById(R.id.wizardToolbarClose)).getDrawable() != null);
            Thread.sleep(1100); // the wizard's button takes one tap a second
            proceed(screen).performClick();
            await(screen, () -> screen.findViewById(R.id.recyclerview) != null && screen.findViewById(R.id.recyclerview).isShown()
                    && ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildCount() == 3);
            RecyclerView timeline = screen.findViewById(R.id.recyclerview);
            for (int i = 0; i < 3; i++) {
                assertTrue("the timeline's row " + i + " is not shown", timeline.getChildAt(i).isShown() && timeline.getChildAt(i).getHeight() > 0);
            }
            // The end step's Continue closes the flow.
            Thread.sleep(1100);
            proceed(screen).performClick();
            await(screen, flow::isFinishing);
            assertTrue("the flow did not end", flow.isFinishing());
            lost.destroy();

            ActivityController<BlockMyCreditCardFlowActivityCreditCard> stolen = Robolectric.buildActivity(
                    BlockMyCreditCardFlowActivityCreditCard.class, CreditCardSDK.Companion.getBlockCreditCardIntent(app(), "Dana", false));
            AppCompatActivity again = stolen.setup().get();
            View lobby = again.getWindow().getDecorView();
            await(lobby, () -> find(lobby, "My card was stolen") != null);
            row(find(lobby, "My card was stolen")).performClick();
            await(lobby, again::isFinishing);
            assertEquals(413, shadowOf(again).getResultCode());
            stolen.destroy();
        } finally {
            SessionManager.getInstance().setCaCookie(null);
        }
    }

    // Back from the end step to the freeze days and on again, the timeline shows its three stages once.
    @Test
    public void blockFlowEndStepShowsItsTimelineOnceAfterBack() throws Exception {
        startSdk();
        CardCancellationEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        try {
            ActivityController<BlockMyCreditCardFlowActivityCreditCard> lost = Robolectric.buildActivity(
                    BlockMyCreditCardFlowActivityCreditCard.class, CreditCardSDK.Companion.getBlockCreditCardIntent(app(), "Dana", false));
            AppCompatActivity flow = lost.setup().get();
            View screen = flow.getWindow().getDecorView();
            await(screen, () -> find(screen, "My card is lost") != null);
            row(find(screen, "My card is lost")).performClick();
            await(screen, () -> find(screen, "Visa Gold") != null);
            row(find(screen, "Visa Gold")).performClick();
            for (int pass = 0; pass < 2; pass++) {
                await(screen, () -> find(screen, "The card will be frozen for up to") != null && proceed(screen) != null && proceed(screen).isEnabled());
                Thread.sleep(1100);
                proceed(screen).performClick();
                await(screen, () -> screen.findViewById(R.id.recyclerview) != null && screen.findViewById(R.id.recyclerview).isShown());
                if (pass == 0) screen.findViewById(R.id.wizardToolbarBack).performClick();
            }
            RecyclerView timeline = screen.findViewById(R.id.recyclerview);
            assertEquals(3, timeline.getAdapter().getItemCount());
            lost.destroy();
        } finally {
            SessionManager.getInstance().setCaCookie(null);
        }
    }

    /** Runs the main looper with the wall clock, laying the window out at a phone's size, until the condition holds. */
    private static void await(View root, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The wizard's shown button, or null. */
    private static TextView proceed(View view) {
        if (view.getId() == R.id.proceedBtn && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = proceed(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Order a new card - the flow opens on its lobby.
    @Test
    public void orderFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getOrderCreditInCard(app(), "Dana", false)) instanceof OrderCreditCardLobby);
    }
}
