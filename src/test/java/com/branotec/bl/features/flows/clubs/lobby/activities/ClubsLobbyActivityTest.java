package com.branotec.bl.features.flows.clubs.lobby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.clubs.helpers.ClubsLogicHelper;
import com.branotec.bl.features.flows.clubs.lobby.adapters.ClubsLobbyAdapter;
import com.branotec.bl.features.flows.clubs.marriage.activities.MarriageClubsFlowActivity;
import com.branotec.bl.features.flows.clubs.marriage.activities.MarriageClubsIntroActivity;
import com.branotec.bl.features.flows.clubs.student.activities.StudentClubFlowActivity;
import com.branotec.bl.features.flows.clubs.student.activities.StudentsClubIntroActivity;
import com.branotec.bl.model.response.postLogin.InitiationData;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.ClubsAndDebitAuthorizationsEndpoints;

/**
 * Joining a club from the clubs lobby, opened as the menu's clubs action (howToOpen 18) opens it through
 * ClubsLogicHelper. With the bank's android keys enabling the clubs and the user's birth date from the initiation
 * data, the lobby offers the clubs of the user's age: dana01 (41) the married-couples club only, whose intro leads
 * to its flow (what applies, the agreement, the join); yoni02 (23) both, of which he picks the student club, whose
 * intro leads to its flow (institution, degree, area of study and year; the agreement; the choice checked; the
 * join). The last step shows the approval once the bank (stand-in) has recorded the membership.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the flow's first step has room for its list of what applies under the views above it.
@Config(qualifiers = "h1200dp")
public class ClubsLobbyActivityTest {

    private final java.util.List<ActivityController<?>> controllers = new java.util.ArrayList<>();
    private String url;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        ClubsAndDebitAuthorizationsEndpoints.register(BankServer.shared());
    }

    /** Logs the user in and keeps what the post-login screen keeps of the initiation data (PostLoginVM.getInitData). */
    private void logIn(String identifier, String password) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write(("identifier=" + identifier + "&credentials=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        InitiationData init = GeneralInitiationNetworkManager.INSTANCE.getInitiationData().blockingGet();
        UserDataManager.INSTANCE.updateBirthDate(init.getPartyInfo().getBirthDate());
        UserDataManager.INSTANCE.setTodayDate(init.getValidityDate());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) controller.destroy();
        UserDataManager.INSTANCE.updateBirthDate(null);
        UserDataManager.INSTANCE.setTodayDate(null);
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void joiningTheMarriedCouplesClub() throws Exception {
        logIn("dana01", "Dana1234");
        MarriageClubsIntroActivity intro = pickClub(1, 0, ClubsLogicHelper.ClubType.MARRIAGE, MarriageClubsIntroActivity.class);
        intro.findViewById(R.id.marriageClubBtn).performClick();
        Intent flowIntent = shadowOf(intro).getNextStartedActivity();
        assertEquals(MarriageClubsFlowActivity.class.getName(), flowIntent.getComponent().getClassName());
        MarriageClubsFlowActivity flow = start(MarriageClubsFlowActivity.class, flowIntent);
        ViewPager pager = flow.findViewById(R.id.activity_clubs_flow_pager);

        RecyclerView options = flow.findViewById(R.id.marriageClubRecyclerView);
        waitFor(() -> options.getChildCount() > 0);
        options.getChildAt(0).findViewById(R.id.small_switch_btn).performClick();
        this.<BottomBarView>view(flow, R.id.marriageClubBottomBarView).getMLeftClicked().invoke(null);
        waitFor(() -> pager.getCurrentItem() == 1);

        // The document shows only once the bank's agreement is loaded.
        View document = flow.findViewById(R.id.general_pdf_agreement);
        waitFor(() -> document.getVisibility() == View.VISIBLE);
        this.<BottomBarView>view(flow, R.id.general_pdf_bottom_bar_view).getMLeftClicked().invoke(null);

        // The approval's placeholder goes only once the bank has answered the join.
        View approvalShimmer = flow.findViewById(R.id.fragment_marriage_club_step_3_text_approved_shimmering);
        waitFor(() -> pager.getCurrentItem() == 2 && approvalShimmer.getVisibility() == View.GONE);
        assertTrue("the bank holds the membership", ClubsAndDebitAuthorizationsEndpoints.clubsOf("dana01").contains("married-club"));
    }

    /** On the birthday itself the year just completed counts: 21 today, so the married-couples club's age is met. */
    @Test
    public void ageCountsTheYearCompletedOnTheBirthday() {
        UserDataManager.INSTANCE.updateBirthDate("20030110");
        UserDataManager.INSTANCE.setTodayDate("20240110");
        assertEquals(21, ClubsLogicHelper.INSTANCE.getAge());
    }

    @Test
    public void joiningTheStudentClub() throws Exception {
        logIn("yoni02", "Yoni5678");
        StudentsClubIntroActivity intro = pickClub(2, 0, ClubsLogicHelper.ClubType.STUDENT, StudentsClubIntroActivity.class);
        // The shimmer goes once the bank's lists have come; the join hands them to the flow.
        View introShimmer = intro.findViewById(R.id.clubs_intro_expendable_shimmer);
        waitFor(() -> introShimmer.getVisibility() == View.GONE);
        intro.findViewById(R.id.clubs_intro_buttons_view).performClick();
        Intent flowIntent = shadowOf(intro).getNextStartedActivity();
        assertEquals(StudentClubFlowActivity.class.getName(), flowIntent.getComponent().getClassName());
        assertTrue(flowIntent.hasExtra("STUDENT_CLUB_INTRO_BUNDLE"));
        StudentClubFlowActivity flow = start(StudentClubFlowActivity.class, flowIntent);
        ViewPager pager = flow.findViewById(R.id.activity_clubs_flow_pager);

        pick(flow, R.id.fragment_student_club_step_1_institute_cover);
        pick(flow, R.id.fragment_student_club_step_1_type_cover);
        pick(flow, R.id.fragment_student_club_step_1_degree_cover);
        clickItem(flow.findViewById(R.id.fragment_student_club_step_1_recycler_view), 0);
        flow.findViewById(R.id.fragment_student_club_step_1_proceed_button).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);

        View document = flow.findViewById(R.id.general_pdf_agreement);
        waitFor(() -> document.getVisibility() == View.VISIBLE);
        this.<BottomBarView>view(flow, R.id.general_pdf_bottom_bar_view).getMLeftClicked().invoke(null);
        waitFor(() -> pager.getCurrentItem() == 2);

        // The bank's check of the choice makes the step's button clickable.
        View proceed = flow.findViewById(R.id.fragment_student_club_step_3_proceed_button);
        waitFor(() -> proceed.isClickable());
        proceed.performClick();

        View approvalShimmer = flow.findViewById(R.id.fragment_student_club_step_4_text_approved_shimmering);
        waitFor(() -> pager.getCurrentItem() == 3 && approvalShimmer.getVisibility() == View.GONE);
        assertTrue("the bank holds the membership", ClubsAndDebitAuthorizationsEndpoints.clubsOf("yoni02").contains("student-club"));
    }

    /** Opens the lobby as the menu does, checks it offers the clubs, picks the one at the position, and opens its intro. */
    private <A extends android.app.Activity> A pickClub(int offered, int position, ClubsLogicHelper.ClubType type, Class<A> intro)
            throws InterruptedException {
        Intent lobbyIntent = ClubsLogicHelper.INSTANCE.returnIntentAccordingToDeepLink(0, RuntimeEnvironment.getApplication());
        ClubsLobbyActivity lobby = start(ClubsLobbyActivity.class, lobbyIntent);
        RecyclerView clubs = lobby.findViewById(R.id.clubs_lobby_activity_recycler_view);
        waitFor(() -> clubs.getChildCount() > 0);
        assertEquals("the clubs of the user's age are offered", offered, clubs.getAdapter().getItemCount());
        assertEquals(type, ((ClubsLobbyAdapter) clubs.getAdapter()).getMItems().get(position).getClubType());
        clickItem(clubs, position);
        Intent introIntent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(intro.getName(), introIntent.getComponent().getClassName());
        return start(intro, introIntent);
    }

    /** Opens the field's list of the bank's options and picks the first, as a user does. */
    private static void pick(android.app.Activity activity, int cover) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(cover).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickItem(dialog.findViewById(R.id.general_dialog_layout_list), 0);
        waitFor(() -> !dialog.isShowing());
    }

    /** Clicks the list's item, the list laid out at a phone screen's size, once the list holds it. */
    private static void clickItem(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private <A extends android.app.Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private <V> V view(android.app.Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    /** Runs the main looper, its clock moving with the real one, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
