/*
 * Startup screen that decides where the app goes next. When the device reports a connection it
 * posts an encoded get_app_details request, and the JSON reply fills ad and feature settings in
 * the static Constant fields and then picks one outcome. The outcomes are checked in a fixed
 * order: maintenance dialog, the trailers screen, a blocking dialog on rooted devices, an
 * update-link dialog, the delayed hand-off to the main screen, or a new-version dialog. The
 * response handler stores ativar_login, atualizar and nova_versao in fields that the dialogs and
 * the delayed runnable read later, so those methods depend on a reply having been parsed first.
 * With no connection, only a failure dialog and a toast are shown.
 */
package com.briraren.networks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.stericson.RootShell.RootShell;
import com.briraren.util.API;
import com.briraren.util.Constant;
import com.briraren.util.IsRTL;
import com.briraren.util.NetworkUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the splashScreen runnable routes onward; 2000 is two seconds.
     */
    private static final int SPLASH_DURATION = 2000;
    /**
     * Set by onBackPressed and read by the delayed runnable, so leaving during the wait starts no
     * further screen.
     */
    private boolean mIsBackButtonPressed;

    MyApplication myApplication;

    /**
     * Compared with the server's app_version as a string. Only an exact match, such as "4.0"
     * against "4.0", lets the flow reach splashScreen.
     */
    String versionName = "4.0";
    /**
     * Server-supplied strings that stay null until a reply is parsed. Each non-empty value sends
     * checkLicense or splashScreen down a different branch, and atualizar and nova_versao are also
     * the links that the two update dialogs open.
     */
    String atualizar, nova_versao, manutencao, ativar_login, Lingua  = Locale.getDefault().getLanguage(), versao_black;

    /**
     * Copied from user_status in the reply; splashScreen pairs it with the stored login flag.
     */
    boolean isLoginDisable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the navigation bar; the sticky immersive flag lets a swipe reveal it briefly
        // before it hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_splash);

        IsRTL.ifSupported(this);
        myApplication = MyApplication.getInstance();


        // Routing only ever starts from the network reply, so without a connection the activity
        // stays on the failure dialog until its exit button finishes it.
        if (NetworkUtils.isConnected(SplashActivity.this)) {

                checkLicense();
        } else {
            connection();
            Toast.makeText(SplashActivity.this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }



    }




    /**
     * Waits SPLASH_DURATION on the main thread, then starts the next screen with CLEAR_TOP and
     * finishes this one. Every branch opens MainActivity; the branches differ only in clearing the
     * stored login flag or also opening SignInActivity.
     */
    private void splashScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back was pressed during the delay and the activity is already closing, so no
                // screen is started.
                if (mIsBackButtonPressed) {
                    // Do nothing
                    return;
                }

                // The login checks apply only once the introduction flag is set.
                if (myApplication.getIsIntroduction()) {

                    // With user_status true and a stored login, the session is kept and the main
                    // screen opens.
                    if (isLoginDisable && myApplication.getIsLogin()) {
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();


                    } else if (!isLoginDisable && myApplication.getIsLogin()) {
                        // The server reported user_status false for a stored login, so the flag is
                        // cleared first and the next launch treats the user as logged out.
                        myApplication.saveIsLogin(false);
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();

                    } else if (!ativar_login.isEmpty())  {

                        // With a non-empty ativar_login, both MainActivity and SignInActivity are
                        // started. The sign-in screen is started second, so it is launched above
                        // the main screen.
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();

                        Intent signIn = new Intent(getApplicationContext(), SignInActivity.class);
                        signIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(signIn);
                        finish();

                    } else  {

                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();


                    }



                } else {
                    // Without the introduction flag, the login checks are skipped and the main
                    // screen opens directly.
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                }
            }
        }, SPLASH_DURATION);
    }

    @Override
    public void onBackPressed() {
        // Recorded before the default handling so that the pending runnable sees it.
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }

    /**
     * Builds the request from the JSON tree Gson makes out of a new API object and adds
     * method_name and user_id. It Base64-encodes that JSON with API.toBase64 and posts it as the
     * single data parameter to Constant.API_URL. The reply is handled asynchronously in the
     * callback below.
     */
    private void checkLicense() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        Gson gson = new Gson();

        JsonElement element = gson.toJsonTree(new API());

        element.getAsJsonObject().addProperty("method_name", "get_app_details");

        // Logged-in users send their stored id and others send an empty string, so the user_id key
        // is always present.
        if (myApplication.getIsLogin()) {

            element.getAsJsonObject().addProperty("user_id", myApplication.getUserId_2());
        } else {

            element.getAsJsonObject().addProperty("user_id", "");
        }
        params.put("data", API.toBase64(element.toString()));

        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The bytes are decoded with the platform default charset.
                String res = new String(response);

                try {
                    JSONObject mainJson = new JSONObject(res);

                    // Each JSON getter throws JSONException on a missing or mistyped key. That
                    // lands in the catch below, which leaves the splash screen showing with no
                    // routing.
                    isLoginDisable = mainJson.getBoolean("user_status");
                    JSONArray jsonArray_1 = mainJson.getJSONArray("LIVETV");
                    // Only the first LIVETV entry is read; an entry carrying a status key is
                    // treated as an error reply, and only a toast is shown.
                    JSONObject jOdj1 = jsonArray_1.getJSONObject(0);
                    if (jOdj1.has("status")) {
                        Toast.makeText(SplashActivity.this, getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    } else {


                        // The value is discarded, but the call still throws if package_name is
                        // absent, which stops the rest of the parsing.
                        jOdj1.getString("package_name");
                        // These static Constant fields are read by Trailers in its field
                        // initialisers and onCreate, so they must be set before that screen is
                        // created.
                        Constant.unityGameId = jOdj1.getString("unity_id");
                        Constant.unityPlacementId = jOdj1.getString("unity_interstitial");
                        Constant.isBanner = jOdj1.getBoolean("banner_ad");
                        Constant.isInterstitial = jOdj1.getBoolean("interstital_ad");
                        Constant.adMobBannerId = jOdj1.getString("banner_ad_id");
                        Constant.applovinOff = jOdj1.getString("applovin_off");
                        Constant.commentsOff = jOdj1.getString("comments_off");
                        Constant.detailsOff = jOdj1.getString("details_off");
                        Constant.adMobInterstitialId = jOdj1.getString("interstital_ad_id");
                        Constant.adMobPublisherId = jOdj1.getString("publisher_id");
                        Constant.AD_COUNT_SHOW = jOdj1.getInt("interstital_ad_click");

                        String app_version = jOdj1.getString("app_version");

                        atualizar = jOdj1.getString("app_atualizar");
                        nova_versao = jOdj1.getString("new_version");
                        manutencao = jOdj1.getString("manutencao");
                        ativar_login = jOdj1.getString("ativar_login");
                        versao_black = jOdj1.getString("versao_black");

                        // The first match wins. Example: with device language en and both
                        // manutencao and versao_black empty, Trailers opens even on a rooted
                        // device, because the language check comes before the root check.
                        if (!manutencao.isEmpty()) {
                            manutencao_msg();
                        } else if (!(versao_black).isEmpty()) {
                            trailersDB();
                        } else if (!("pt").equals(Locale.getDefault().getLanguage())) {
                            trailersDB();
                        } else if ((RootShell.isRootAvailable())) {
                            RootAchei();
                        } else if (!(atualizar).isEmpty()) {
                            atualizador();
                        } else if (!(app_version).isEmpty() && app_version.equals(versionName)) {
                            splashScreen();
                        } else {
                            atualizarVersao();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    /**
     * Non-cancelable dialog whose only button finishes this activity.
     */
    private void invalidDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.invalid_license))
                .setMessage(getString(R.string.license_msg))
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setIcon(R.mipmap.ic_launcher).show();
    }

    /**
     * Opens the trailers screen with CLEAR_TOP and finishes the splash, so pressing back does not
     * return here.
     */
    private void trailersDB() {
        Intent mainIntent = new Intent(getApplicationContext(), Trailers.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }


    /**
     * Shown when RootShell reports root access. The dialog cannot be dismissed with back or an
     * outside touch, and its only button finishes the activity.
     */
    private void RootAchei() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rootblockTitle))
                .setMessage(getString(R.string.rootblockMensage))
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }




    /**
     * Non-cancelable maintenance notice whose only button finishes the activity.
     */
    private void manutencao_msg() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.manutencao_title))
                .setMessage(getString(R.string.manutencao_msg))
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setIcon(R.mipmap.ic_launcher).show();
    }

    /**
     * The button opens the atualizar string as a URI with ACTION_VIEW. This activity is not
     * finished, so it stays open behind the opened link.
     */
    private void atualizador() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.atualizar_title))
                .setMessage(getString(R.string.atualizar_msg))
                .setCancelable(false)
                .setPositiveButton(R.string.yes_install, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(atualizar));
                        startActivity(i);
                    }
                })
                .setIcon(R.mipmap.ic_launcher).show();
    }

    /**
     * Same flow as atualizador, but it opens nova_versao; it is reached when the server version
     * differs from versionName.
     */
    private void atualizarVersao() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.atualizar_title))
                .setMessage(getString(R.string.atualizar_msg2))
                .setCancelable(false)
                .setPositiveButton(R.string.yes_install, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(nova_versao));
                        startActivity(i);
                    }
                })
                .setIcon(R.mipmap.ic_launcher).show();
    }

    /**
     * Shows the failedconnection layout as a full-screen translucent dialog whose exit button
     * finishes the activity.
     */
    private void connection() {
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Translucent);
        dialog.setContentView(R.layout.failedconnection);

        Button mButtonExit = dialog.findViewById(R.id.button_exit);
        mButtonExit.setOnClickListener(view -> finish());

        dialog.show();
    }


}
