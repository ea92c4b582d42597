// Stand-in for RootShell (served only from JitPack): looks for an su binary in Android's usual places.
package com.stericson.RootShell;

import java.io.File;

public class RootShell {

    private static final String[] PLACES = {"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/",
            "/system/sbin/", "/vendor/bin/", "/data/local/bin/", "/data/local/xbin/", "/data/local/"};

    public static boolean isRootAvailable() {
        for (String place : PLACES) {
            if (new File(place + "su").exists()) return true;
        }
        return false;
    }
}
