/*
 * Runs process-wide setup once at start: provides the data and media layers, applies the saved
 * night mode, creates the speech helper and starts the Mobile Ads SDK; it also hands out the shared
 * billing manager.
 */
package com.elmerio.ellloenglish;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.app.module.data.di.Data;
import com.app.module.preferences.Pref;
import com.elmerio.ellloenglish.billing.InAppBillingManager;
import com.elmerio.ellloenglish.helper.TTSHelper;
import com.elmerio.ellloenglish.helper.ThemeHelper;
import com.library.media.di.Media;

public class UIApplication extends Application {
    public InAppBillingManager getInAppBillingManager() {
        return InAppBillingManager.getInstance(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Data.INSTANCE.provide(this);
        Media.INSTANCE.provide(this);
        // The night mode defaults to false when it has never been stored.
        ThemeHelper.INSTANCE.setNightMode(getApplicationContext(), Pref.INSTANCE.isNightMode(getApplicationContext()));
        // Called only to create the shared instance early; the returned value is dropped.
        TTSHelper.INSTANCE.getInstance(getApplicationContext());

        // The completion listener is empty, so nothing waits for ad initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
