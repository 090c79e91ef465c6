package com.pelrorex.d11.prediction;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Constant {

    public static String updatedMessage = "Please download our new app from Playstore. Old app will not work after sometime.";

    public static ArrayList<HashMap<String, String>> sportTeamList = new ArrayList<>();
    public static SharedPreferences notification_pref = null;
    /**
     * Rotates through 0 to notificationIds.length - 1; GCMIntentService wraps it back to 0 when it
     * reaches the array length.
     */
    public static int notificationIdIndex = 0;
    public static SharedPreferences.Editor set_notification_permission = null;

    public static String app_new_PackageName = "com.pelrorex.d11.prediction";
    public static String app_CurrentPackageName = "com.pelrorex.d11.prediction";
    public static String app_PackageName = "com.pelrorex.d11.prediction";
    public static String playStoreVersion;
    public static String showMessage;

    public static String adMod;

    /**
     * Cleared by ImageViewActivity after its first back press, so later screens skip the ad for
     * the rest of the process.
     */
    public static boolean showAdOnce = true; // show the ad only once
    /**
     * When true, every back press in ImageViewActivity tries to show the ad and showAdOnce is
     * ignored.
     */
    public static boolean showAdMultipleTimes = false; // show ads on every back press

    public static String facebook_interstitial = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID_Test";
    public static String facebook_banner = "YOUR_BANNER_PLACEMENT_ID";

}
