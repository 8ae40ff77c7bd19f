// Stand-in for the Google Mobile Ads SDK (not served in the version the app calls): no ad network here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
