/*
 * Runs process-wide setup once at start: applies the saved night mode, creates the speech helper
 * and starts the Mobile Ads SDK; it also hands out the shared billing manager.
 */
package com.elmerio.ellloenglish;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.elmerio.ellloenglish.billing.InAppBillingManager;
import com.elmerio.ellloenglish.util.SpeechUtil;
import com.elmerio.ellloenglish.util.StorageUtil;
import com.elmerio.ellloenglish.util.UIUtil;

public class UIApplication extends Application {
    public InAppBillingManager getInAppBillingManager() {
        return InAppBillingManager.getInstance(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // NIGHT_MODE defaults to false when it has never been stored.
        boolean night_mode = StorageUtil.loadBool(getApplicationContext(), "NIGHT_MODE", false);
        UIUtil.setNightMode(getApplicationContext(), night_mode);
        // Called only to create the shared instance early; the returned value is dropped.
        SpeechUtil.getInstance(getApplicationContext());

        // The completion listener is empty, so nothing waits for ad initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
