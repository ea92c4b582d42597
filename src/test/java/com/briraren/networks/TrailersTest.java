/*
 * Checks Trailers screen by screen: home page loading and ad containers, the bottom-navigation
 * actions, trailer links that open a player dialog, and the activity that dialog starts. Every
 * test opens Trailers through open(), which sets Constant.applovinOff first and reassigns the
 * trailers and home fields used by the other helpers.
 */
package com.briraren.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.mediation.ads.MaxAdView;
import com.briraren.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrailersTest {

    /**
     * A YouTube watch link. The in-app player must receive its embed form with the same video id.
     */
    private static final String TRAILER = "https://www.youtube.com/watch?v=abc123";
    private Trailers trailers;
    private WebView home;

    /** Opens Trailers from the Intent that the splash sends. */
    private void open(String applovinOff) {
        // Trailers reads the flag while it is created, so it must be set before building.
        Constant.applovinOff = applovinOff;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Trailers.class);
        // Uses the same flag as the Intent the splash sends.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        trailers = Robolectric.buildActivity(Trailers.class, intent).setup().get();
        home = trailers.findViewById(R.id.layout_home);
    }

    private String lastLoaded() {
        return shadowOf(home).getLastLoadedUrl();
    }

    private void tap(int item) {
        trailers.findViewById(item).performClick();
    }

    private Dialog tapLink(String url) {
        // A true result means Trailers handled the link itself instead of letting the WebView
        // navigate, and the dialog it showed is then the latest one.
        assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, url));
        return ShadowDialog.getLatestDialog();
    }

    private Intent started() {
        return shadowOf(trailers).getNextStartedActivity();
    }

    @Test
    public void opensHomeShowsItWhenLoadedAndShowsAdsUnlessApplovinOff() {
        open("");
        View progress = trailers.findViewById(R.id.progressBar2);
        assertEquals("http://site.example/pages/home.html", lastLoaded());
        // Until the page finishes, the spinner shows and the WebView stays hidden.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, home.getVisibility());
        // Calling the client's callback by hand stands in for a finished load and swaps the two
        // visibilities.
        shadowOf(home).getWebViewClient().onPageFinished(home, lastLoaded());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, home.getVisibility());
        ViewGroup adsMax = trailers.findViewById(R.id.adsMax);
        assertEquals(View.VISIBLE, trailers.findViewById(R.id.adsappodeal).getVisibility());
        assertEquals(View.VISIBLE, adsMax.getVisibility());
        // With applovinOff empty, both ad containers show and adsMax gets a MaxAdView as its first
        // child.
        assertTrue(adsMax.getChildAt(0) instanceof MaxAdView);

        // Setting applovinOff to "1" hides both ad containers.
        open("1");
        assertEquals(View.GONE, trailers.findViewById(R.id.adsappodeal).getVisibility());
        assertEquals(View.GONE, trailers.findViewById(R.id.adsMax).getVisibility());
    }

    @Test
    public void bottomNavigationLoadsPagesShowsAboutAndOpensMail() {
        open("");
        tap(R.id.z_genero);
        assertEquals("http://site.example/pages/genre.html", lastLoaded());
        tap(R.id.z_home);
        assertEquals("http://site.example/pages/home.html", lastLoaded());
        tap(R.id.z_movie);
        // Tapping z_movie shows the about dialog rather than loading a page.
        assertEquals("Sobre Nós", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tap(R.id.z_serie);
        // Tapping z_serie starts a mailto Intent instead of navigating.
        assertEquals(Uri.parse("mailto:contact@mail.example"), started().getData());
    }

    @Test
    public void trailerLinkOpensPlayerDialogOtherLinksLoadInPage() {
        // Runs once for each applovinOff value, so the player flow must not depend on whether ads
        // are off.
        for (String applovinOff : new String[] {"", "1"}) {
            open(applovinOff);
            Dialog player = tapLink(TRAILER);
            assertTrue(player.isShowing());
            player.findViewById(R.id.cast_1).performClick();
            Intent embedded = started();
            assertEquals(EmbeddedPlayerActivity.class.getName(), embedded.getComponent().getClassName());
            // cast_1 rewrites the watch link into its embed form for EmbeddedPlayerActivity.
            assertEquals("https://www.youtube.com/embed/abc123", embedded.getStringExtra("streamUrl"));
            player.findViewById(R.id.cast_2).performClick();
            Intent youtube = started();
            assertEquals(Intent.ACTION_VIEW, youtube.getAction());
            // cast_2 sends the untouched watch link to the YouTube app by package.
            assertEquals("com.google.android.youtube", youtube.getPackage());
            assertEquals(TRAILER, youtube.getDataString());
            player.findViewById(R.id.back_player).performClick();
            // The dismissal only takes effect after the main looper runs, so idle before checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(player.isShowing());

            WebViewClient client = shadowOf(home).getWebViewClient();
            // A false result lets the WebView load the link itself, with no new dialog and no
            // activity started.
            assertFalse(client.shouldOverrideUrlLoading(home, "http://site.example/pages/movie.html"));
            assertSame(player, ShadowDialog.getLatestDialog());
            assertNull(started());
            tap(R.id.z_genero);
            assertEquals("http://site.example/pages/genre.html", lastLoaded());
        }
    }

    @Test
    public void embeddedPlayerLoadsStreamUrl() {
        open("");
        tapLink(TRAILER).findViewById(R.id.cast_1).performClick();
        EmbeddedPlayerActivity player = Robolectric.buildActivity(EmbeddedPlayerActivity.class, started()).setup().get();
        // The activity's only view is its WebView, which sits as the first child of the content
        // root.
        WebView view = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(view).getLastLoadedUrl());
    }
}
