package com.pro.dragonworld.villagephotoframe.Util;

public class Extra {
    // Facebook Audience Network placement id of the interstitial: set the real one here.
    public static String fb_Interstitial = "YOUR_PLACEMENT_ID";
}
