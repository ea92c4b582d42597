/*
 * Keeps a static handle to the running Application and wraps the private "myapp" preferences file.
 * It reads the intro flag, the login flag and the stored user id, and writes the login flag.
 */
package com.briraren.networks;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        preferences = getSharedPreferences("myapp", MODE_PRIVATE);
    }

    /**
     * Stays null until onCreate has run, so callers must not use it before the Application is
     * created.
     */
    public static MyApplication getInstance() {
        return mInstance;
    }

    public boolean getIsIntroduction() {
        return preferences.getBoolean("IsIntroduction", true);
    }

    public boolean getIsLogin() {
        return preferences.getBoolean("IsLoggedIn", false);
    }

    public void saveIsLogin(boolean flag) {
        preferences.edit().putBoolean("IsLoggedIn", flag).apply();
    }

    public String getUserId_2() {
        return preferences.getString("user_id", "");
    }
}
