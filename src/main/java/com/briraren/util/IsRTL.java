/*
 * Switches an activity's whole window to right-to-left layout when the default locale writes right
 * to left, and otherwise leaves the direction unchanged.
 */
package com.briraren.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class IsRTL {

    public static void ifSupported(Activity activity) {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
