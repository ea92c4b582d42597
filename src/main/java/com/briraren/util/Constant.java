/*
 * Holds the server endpoint and the ad and feature settings as mutable statics. Tests point
 * API_URL at a local server, and the splash copies values such as applovin_off and
 * interstital_ad_click into these fields.
 */
package com.briraren.util;

public class Constant {

    public static String API_URL = "http://site.example/api.php";

    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String adMobBannerId = "";
    public static String applovinOff = "";
    public static String commentsOff = "";
    public static String detailsOff = "";
    public static String adMobInterstitialId = "";
    public static String adMobPublisherId = "";
    public static boolean isBanner = false;
    public static boolean isInterstitial = false;
    public static int AD_COUNT_SHOW = 0;
}
