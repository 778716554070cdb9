package com.renletix.hapoalim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.PhoneKeyStore;
import stubserver.BankServer;

/**
 * The start command (README): runs the program under Robolectric, the host. The real Application
 * (BankApp) and the manifest's launcher activity, pointed at the bank server stand-in through
 * BankApp.initServerConfig, go through the app's own chain: splash and static data, the intro,
 * the login screen, and with the stand-in's test user the logged-in home as far as it is built.
 * Each screen reached is saved as target/start/NN-Screen.png. Not a test of the suite (its name
 * ends in no "Test"): run it with mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    private final File out = new File("target/start");
    private final List<String> reached = new ArrayList<>();

    @Test
    public void start() throws Exception {
        BankServer server = BankServer.shared();
        String url = server.getUrl();
        System.out.println("start: bank server stand-in at " + url);
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", "41.4.1", url));
        // The phone's key store, which fingerprint login makes its key in, is the stand-in. The sensor is
        // Robolectric's ShadowFingerprintManager: a run gives a finger and a touch through it (README, Start).
        PhoneKeyStore.install();
        out.mkdirs();

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String user = System.getProperty("start.user", "dana01");
        String password = System.getProperty("start.password", "Dana1234");

        // Each activity that a screen starts is created by the host (as the system would), shown,
        // pictured, and driven by the screen's own buttons where the chain waits for the user. The
        // main looper's clock moves on with the wall clock, so the screens' delays run out.
        for (int step = 0; intent != null && step < 12; step++) {
            String className = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(className).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("start: reached " + reached + "; the next screen, " + className
                        + ", is not in the build yet (see build/left-out.txt)");
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            settle(activity, 2000);
            picture(activity, step);
            Intent next = waitForNext(activity, 60000);
            if (next == null) {
                next = drive(activity, user, password);
            }
            intent = next;
        }
        System.out.println("start: screens reached " + reached + ", pictures in " + out.getAbsolutePath());
    }

    /**
     * Where the chain waits for the user: the intro's "next time", the login's user and password, the
     * legal terms after a first login, the account's forms to sign and the welcome page after them.
     */
    private Intent drive(Activity activity, String user, String password) throws Exception {
        String name = activity.getClass().getSimpleName();
        if (name.equals("IntroActivity")) {
            View skip = activity.findViewById(R.id.next_time);
            if (skip != null) skip.performClick();
        } else if (name.equals("LoginIntroActivity")) {
            // The login screen's own fields and its continue button (the bottom bar's proceed button).
            ((android.widget.EditText) activity.findViewById(R.id.login_user_name_edit)).setText(user);
            ((android.widget.EditText) activity.findViewById(R.id.login_password_edit)).setText(password);
            activity.findViewById(R.id.login_view_continue).findViewById(R.id.proceedBtn).performClick();
        } else if (name.equals("PostLoginActivity")) {
            // A first login shows the legal terms, which the user accepts with the dialog's button.
            android.app.Dialog terms = ShadowDialog.getLatestDialog();
            if (terms == null || !terms.isShowing()) return null;
            terms.findViewById(R.id.leftTV).performClick();
        } else if (name.equals("FormsSigningActivity")) {
            // The account's forms to sign after login: the user approves each and proceeds.
            androidx.recyclerview.widget.RecyclerView forms = activity.findViewById(com.branotec.bl.R.id.forms_singing_forms_recycler_view);
            androidx.recyclerview.widget.RecyclerView.Adapter adapter = forms.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(forms, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                row.itemView.findViewById(com.branotec.bl.R.id.forms_clickable_check).performClick();
            }
            ((com.branotec.utils.widgets.view.BottomBarView) activity.findViewById(com.branotec.bl.R.id.forms_proceed_btn)).getMLeftClicked()
                    .invoke(com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        } else if (name.equals("WelcomeActivity")) {
            activity.findViewById(com.branotec.bl.R.id.welcome_to_my_account).performClick();
        } else {
            return null;
        }
        return waitForNext(activity, 60000);
    }

    private Intent waitForNext(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private void settle(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void picture(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s.png", step, activity.getClass().getSimpleName());
        try (FileOutputStream stream = new FileOutputStream(new File(out, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        reached.add(activity.getClass().getSimpleName());
        System.out.println("start: " + name);
    }
}
