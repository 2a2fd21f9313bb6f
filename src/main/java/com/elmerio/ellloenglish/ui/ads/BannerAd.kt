/*
 * Builds an adaptive banner AdView, starts loading it and tells the caller whether to show it:
 * View.VISIBLE once it loads, View.GONE if loading fails. The view is kept in a field so that
 * later pause, resume and destroy calls reach it. bannerAd must run first, or those calls do
 * nothing. Pause and resume are skipped while Pref.isRemoveAd is true for the context.
 */
package com.elmerio.ellloenglish.ui.ads

import android.content.Context
import android.view.View
import com.app.module.preferences.Pref
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.elmerio.ellloenglish.R

class BannerAd {
    private var adView: AdView? = null

    fun bannerAd(context: Context, callback: (Int) -> Unit): AdView {
        // Each call replaces the stored view, so an earlier banner no longer receives pause,
        // resume or destroy.
        adView = AdView(context)
        adView!!.adUnitId = context.getString(R.string.banner_ad_unit)
        adView!!.setAdSize(adSize(context))
        adView!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                callback(View.VISIBLE)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                callback(View.GONE)
            }
        }
        adView!!.loadAd(AdRequest.Builder().build())
        return adView!!
    }

    fun pauseAd(context: Context) {
        if (!Pref.isRemoveAd(context))
            adView?.pause()
    }

    fun resumeAd(context: Context) {
        if (!Pref.isRemoveAd(context))
            adView?.resume()
    }

    fun destroyAd() {
        adView?.destroy()
    }

    private fun adSize(context: Context): AdSize {
        val adWidthPixels = context.resources.displayMetrics.widthPixels
        val density = context.resources.displayMetrics.density
        // Converts the width to dp: a screen 1080 pixels wide at density 2.75 gives 392.7, which
        // truncates to 392.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }
}
