/*
 * Runs SplashActivity under Robolectric against a local AppServer and checks where the server's
 * answer leads: a no-network dialog, an error toast, maintenance or update dialogs, Trailers, or
 * MainActivity and SignInActivity after a 2 s delay. Each test gets a fresh server loaded with
 * details from the JSON file, which the test edits before launching. The helpers poll the main
 * looper while real HTTP runs. Tests read started activities most recent first.
 */
package com.briraren.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.briraren.server.AppServer;
import com.briraren.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private AppServer server;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        // A new server per test means edits to details and activeUsers never leak into the next
        // test.
        server = new AppServer();
        Constant.API_URL = server.url();
        // Under pt-BR the splash takes its normal path; blackVersionAndOtherLocalesOpenTrailers
        // shows that another locale sends it to Trailers instead.
        Locale.setDefault(new Locale("pt", "BR"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch() {
        // Resolving the launcher Intent from the manifest proves SplashActivity is the app's entry
        // point. setup() then runs create, start and resume, and each call replaces splash.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep each, so about 5 s of real time. The answer arrives
     * over real HTTP, so real time has to pass, and idling the looper lets queued main-thread work
     * run.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            looper.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the answer's dialog and presses its button. */
    private AlertDialog awaitDialogAndPress() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        looper.idle();
        return dialog;
    }

    /** Waits for the answer to schedule the splash delay; nothing starts before it ends. */
    private void awaitSplashDelay() throws InterruptedException {
        // The paused looper's clock does not move during the wait, so a delay posted now is due
        // exactly at end. For example, uptime 100 gives end 2100; after 1999 ms the clock reads
        // 2099 and nothing has started; the last 1 ms reaches 2100 and fires it.
        long end = SystemClock.uptimeMillis() + 2000;
        await(() -> looper.getLastScheduledTaskTime().toMillis() >= end);
        looper.idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
    }

    private void logIn(String userId) {
        // Writes the same keys MyApplication reads. commit() is synchronous, so the flag is stored
        // before launch.
        app.getSharedPreferences("myapp", 0).edit().putBoolean("IsLoggedIn", true).putString("user_id", userId).commit();
    }

    /** The latest activity started, and forgets it. */
    private String nextStarted() {
        // Robolectric pops the most recently started Intent, so repeated calls walk backwards
        // through the start order.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void noConnectionShowsDialogWhoseButtonExits() {
        // A null active network makes NetworkUtils.isConnected false before any request is sent,
        // which the null lastRequest below confirms.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        assertEquals(app.getString(R.string.conne_msg1), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_exit).performClick();
        assertTrue(splash.isFinishing());
        assertNull(server.lastRequest);
    }

    @Test
    public void requestCarriesUserAndAnswerSettingsLandInConstant() throws Exception {
        // Logging in as user 7 makes the request carry that id.
        logIn("7");
        server.details.addProperty("applovin_off", "1");
        server.details.addProperty("interstital_ad_click", 3);
        launch();
        // Waits on a value that only the answer sets. By then applovin_off "1" has become
        // Constant.applovinOff and interstital_ad_click 3 has become AD_COUNT_SHOW.
        await(() -> "1".equals(Constant.applovinOff));
        assertEquals("get_app_details", server.lastRequest.get("method_name").getAsString());
        assertEquals("7", server.lastRequest.get("user_id").getAsString());
        assertEquals(3, Constant.AD_COUNT_SHOW);
    }

    @Test
    public void serverErrorToastsAndStartsNothing() throws Exception {
        // With null details the server answers a failed status. The splash toasts, and 5 s, well
        // past the 2 s delay, still starts nothing.
        server.details = null;
        launch();
        await(() -> app.getString(R.string.something_went).equals(ShadowToast.getTextOfLatestToast()));
        looper.idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());
    }

    @Test
    public void maintenanceDialogClosesOnOk() throws Exception {
        // Maintenance takes precedence over versao_black "1", which alone would open Trailers.
        // Pressing OK finishes the splash.
        server.details.addProperty("manutencao", "1");
        server.details.addProperty("versao_black", "1");
        launch();
        assertEquals(app.getString(R.string.manutencao_title), shadowOf(awaitDialogAndPress()).getTitle().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void blackVersionAndOtherLocalesOpenTrailers() throws Exception {
        server.details.addProperty("versao_black", "1");
        launch();
        await(() -> splash.isFinishing());
        Intent sent = shadowOf(splash).getNextStartedActivity();
        // Builds Trailers from the exact Intent the splash sent, so the check covers what that
        // Intent carries.
        Trailers trailers = Robolectric.buildActivity(Trailers.class, sent).setup().get();
        WebView home = trailers.findViewById(R.id.layout_home);
        assertEquals("http://site.example/pages/home.html", shadowOf(home).getLastLoadedUrl());

        server.details.addProperty("versao_black", "");
        // An empty versao_black under Locale.US still leads to Trailers, because any locale other
        // than pt-BR takes this route.
        Locale.setDefault(Locale.US);
        launch();
        await(() -> splash.isFinishing());
        assertEquals(Trailers.class.getName(), nextStarted());
    }

    @Test
    public void updateDialogsOpenTheirLinks() throws Exception {
        // A non-empty app_atualizar wins over new_version: its dialog button opens app_atualizar's
        // link in an ACTION_VIEW Intent.
        server.details.addProperty("app_atualizar", "http://site.example/update.apk");
        server.details.addProperty("new_version", "http://site.example/new.apk");
        launch();
        assertEquals(app.getString(R.string.atualizar_msg), shadowOf(awaitDialogAndPress()).getMessage().toString());
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://site.example/update.apk", open.getDataString());

        // Clearing the shadow's record makes the next wait find the new dialog rather than the
        // first one.
        ShadowAlertDialog.reset();
        server.details.addProperty("app_atualizar", "");
        // With app_atualizar empty and app_version set to 3.9, the second dialog opens the
        // new_version link.
        server.details.addProperty("app_version", "3.9");
        launch();
        assertEquals(app.getString(R.string.atualizar_msg2), shadowOf(awaitDialogAndPress()).getMessage().toString());
        assertEquals("http://site.example/new.apk", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void currentVersionOpensMainAfterDelayAndSignInWhenLoginIsOn() throws Exception {
        // The details as loaded from the file lead to MainActivity only after the full delay, and
        // to nothing else.
        launch();
        awaitSplashDelay();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertNull(nextStarted());

        // With ativar_login "1" and no stored login, MainActivity is started first and
        // SignInActivity after it, so SignInActivity pops first.
        server.details.addProperty("ativar_login", "1");
        launch();
        awaitSplashDelay();
        assertEquals(SignInActivity.class.getName(), nextStarted());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void loginStaysOnlyForUsersTheServerLists() throws Exception {
        server.details.addProperty("ativar_login", "1");
        // User 7 is listed, so user_status is true: the login flag stays set and no SignInActivity
        // follows MainActivity.
        server.activeUsers.add("7");
        logIn("7");
        launch();
        awaitSplashDelay();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertNull(nextStarted());
        assertTrue(MyApplication.getInstance().getIsLogin());

        // User 8 is not listed, so user_status is false and the stored login flag is cleared.
        logIn("8");
        launch();
        awaitSplashDelay();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertFalse(MyApplication.getInstance().getIsLogin());
    }

    @Test
    public void backDuringSplashDelayStartsNothing() throws Exception {
        launch();
        // Pressing back before the delay ends cancels the start, so nothing opens even after the
        // full 2 s.
        splash.onBackPressed();
        awaitSplashDelay();
        assertNull(nextStarted());
    }
}
