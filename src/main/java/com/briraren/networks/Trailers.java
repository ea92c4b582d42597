/*
 * Trailer browsing screen. A WebView loads remote pages, and a bottom navigation bar switches
 * pages, shows an about dialog or opens a mail link. Links containing "watch" are intercepted and
 * open a player chooser dialog instead of loading. After that, an interstitial is shown from Unity
 * Ads or AppLovin MAX, depending on Constant.applovinOff. Ad ids and switches come from the static
 * Constant fields that SplashActivity fills from the server reply, and the MAX interstitial is
 * reloaded each time one is hidden.
 */
package com.briraren.networks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.briraren.util.Constant;
import com.briraren.util.IsRTL;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Trailers extends AppCompatActivity implements MaxAdViewAdListener  {


    /**
     * GameID and placementId are copied from Constant when the activity object is created, so
     * later changes to Constant do not reach this instance.
     */
    private String GameID = Constant.unityGameId;
    private Boolean testMode = false;
    private String placementId = Constant.unityPlacementId;
    public BottomNavigationView botoes;
    public WebView layout_home;
    /**
     * Created in onCreate, shown from intercepted watch links, and loaded again in onAdHidden.
     */
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;
    private MaxAdView adView;
    /**
     * The layout view with id adsMax. Its visibility and auto-refresh follow Constant.applovinOff,
     * and createBannerAd adds its banner into the view with the same id.
     */
    private MaxAdView adsMax;
    public LinearLayout adsAppodeal;
    public ProgressBar progressBar2;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on views as they are
        // inflated; this happens before setContentView.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailers);
        IsRTL.ifSupported(this);

        progressBar2 = findViewById(R.id.progressBar2);


        // Unity Ads is initialised with the ids copied from Constant, and the placement is loaded
        // early so it can be ready when a watch link is tapped.
        UnityAds.initialize(this, GameID, testMode);
        UnityAds.load(placementId);

        IUnityAdsListener listener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {


                // Shown when a Unity ad starts playing.
                Toast.makeText(Trailers.this, "Aguarde...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

                // Loads the placement again after each ad finishes, so the next watch link can
                // find one ready.
                UnityAds.load(placementId);

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        };



        // The mediation provider is set before initializeSdk, and the banner is created only once
        // the initialisation callback runs.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                createBannerAd();
            }

            // Builds a full-width banner, sized by the banner_height dimension, and adds it to the
            // adsMax container. Its events go to this activity's listener methods.
            private void createBannerAd() {
                adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", Trailers.this);
                adView.setListener(Trailers.this);
                int width = ViewGroup.LayoutParams.MATCH_PARENT; // Match the container width.
                // The value is in pixels, converted from the dimension resource.
                int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
                adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightDp));
                ViewGroup rootContainer = findViewById(R.id.adsMax);
                rootContainer.addView(adView);
                adView.loadAd();
            }

        } );

        // The interstitial starts loading at once, so it may already be ready by the first watch
        // link.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();


        adsMax = findViewById(R.id.adsMax);
        this.adsAppodeal = findViewById(R.id.adsappodeal);




        // A non-empty applovinOff hides both ad containers and stops MAX auto-refresh; an empty
        // one shows them and starts it.
        if (!Constant.applovinOff.isEmpty())
        {
            adsAppodeal.setVisibility(View.GONE);
            adsMax.setVisibility(View.GONE);
            adsMax.stopAutoRefresh();

        } else
        {
            adsAppodeal.setVisibility(View.VISIBLE);
            adsMax.setVisibility(View.VISIBLE);

            adsMax.startAutoRefresh();

        }





        UnityAds.setListener(listener);


        this.botoes = findViewById(R.id.botoes);
        // Each item is handled in place, and true is returned so that the bar marks the item as
        // selected.
        this.botoes.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.z_genero:
                        // Genre and home both reload the same WebView, which stays on this screen.
                        layout_home.loadUrl("http://site.example/pages/genre.html");
                        break;
                    case R.id.z_home:
                        layout_home.loadUrl("http://site.example/pages/home.html");
                        break;
                    // This item shows a static about dialog instead of loading a page.
                    case R.id.z_movie:
                        AlertDialog.Builder alerta = new AlertDialog.Builder(Trailers.this);
                        alerta.setIcon(R.drawable.logo_vermelho);
                        alerta.setTitle("Sobre Nós");
                        alerta.setMessage("Cine Vision Networks é o melhor app indexador de trailers, com base no The Movie Database (conhecido como TMDb) é uma base de dados grátis e de código aberto sobre Filmes e Séries de TV. Criado por Travis Bell em 2008, a diferença para as outras base de dados, é que TMDb é atualizado constantemente pela comunidade. Era conhecido apenas por ser uma base de dados de filmes, mas em 2013 foi adicionado a parte de Séries de TV.");
                        alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        alerta.create();
                        alerta.show();
                        break;
                    case R.id.z_serie:
                        // This item opens the mail link through contactUs.
                        contactUs();
                        break;
                }
                return true;
            }
        });
        this.layout_home = findViewById(R.id.layout_home);




        this.layout_home.setWebViewClient(new WebViewClient() {
            // Any URL without "watch" returns false, which lets the WebView load it. Watch URLs
            // are consumed by returning true, so they never load in the page.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("watch")) {
                    final Dialog dialog = new Dialog(Trailers.this, R.style.Theme_AppCompat_Translucent);
                    dialog.setContentView(R.layout.trailerplayer);
                    ImageView back_player = dialog.findViewById(R.id.back_player);
                    CardView embeddedPlayerButton = dialog.findViewById(R.id.cast_1);
                    CardView youtubeButton = dialog.findViewById(R.id.cast_2);

                    back_player.setOnClickListener(v -> dialog.dismiss());
                    embeddedPlayerButton.setOnClickListener( v -> {
                        Intent intent = new Intent(getBaseContext(), EmbeddedPlayerActivity.class);

                        // Turns a watch URL into the embed form for the embedded player; for
                        // example, .../watch?v=abc becomes .../embed/abc.
                        intent.putExtra("streamUrl", url.replace("/watch?v=", "/embed/"));
                        startActivity(intent);
                    });

                    // Hands the original URL to the single package set by setPackage. If that app
                    // is absent, startActivity throws ActivityNotFoundException.
                    youtubeButton.setOnClickListener( v -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.google.android.youtube");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    });

                    dialog.show();


                } else {
                    return false;
                }

                // Runs once the chooser dialog is shown. A non-empty applovinOff uses Unity: it
                // requests a load and shows the placement only if it is already ready. Otherwise
                // the MAX interstitial is shown, but only if it has loaded. When neither is ready,
                // no ad appears.
                if (!Constant.applovinOff.isEmpty())
                {
                    UnityAds.load(placementId);
                    DisplayAds();

                } else{

                    if (interstitialAd.isReady()) {
                        interstitialAd.showAd();
                    }
                }





                return true;
            }

            // Each finished page load hides the spinner and reveals the WebView; nothing here
            // shows the spinner again.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar2.setVisibility(View.GONE);
                layout_home.setVisibility(View.VISIBLE);

            }
        });
        // The first page is the same home page that the z_home item reloads.
        this.layout_home.loadUrl("http://site.example/pages/home.html");
        this.layout_home.getSettings().setJavaScriptEnabled(true);

    }

    /**
     * Opens a mailto link through ACTION_VIEW, which hands it to a mail app on the device.
     */
    public void contactUs() {
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse("mailto:contact@mail.example"));
        startActivity(i);
    }

    /**
     * Shows the Unity placement only when isReady reports it as loaded. Otherwise it does nothing
     * and relies on the load the caller just requested.
     */
    private void DisplayAds()
    {
        if(UnityAds.isReady(placementId)){
            UnityAds.show(this, placementId);
        }
    }




    /**
     * The MAX listener callbacks are empty except onAdHidden.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) { }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }

    @Override
    public void onAdDisplayed(final MaxAd ad) { }

    @Override
    public void onAdClicked(final MaxAd ad) { }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Loads the next interstitial once the shown one is closed, so a later watch link can show
        // another.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    public void onAdRevenuePaid(MaxAd ad) {

    }
}
