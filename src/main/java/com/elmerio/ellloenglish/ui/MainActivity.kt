/*
 * Hosts the bottom navigation and its NavHostFragment, then shows a banner ad unless the
 * remove-ads preference is set. The banner follows the activity through resumeAd, pauseAd and
 * destroyAd, and the keep-screen-on preference is reapplied on every resume. Purchases go through
 * the application's billing manager with this activity.
 */
package com.elmerio.ellloenglish.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.UIApplication
import com.elmerio.ellloenglish.databinding.ActivityMainBinding
import com.elmerio.ellloenglish.ui.ads.BannerAd
import com.library.media.di.Media
import com.library.media.ui.PlayerViewModel
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    val playerViewModel: PlayerViewModel = Media.playerViewModel
    private val bannerAd = BannerAd()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The billing manager's create and destroy follow this activity's lifecycle
        lifecycle.addObserver((application as UIApplication).inAppBillingManager)

        // The cast throws unless the container with this id holds a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        val navController = navHost.navController
        binding.navView.setupWithNavController(navController)
        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = MainActivityOnCreateClosure(navController, this, binding.navView))

        if (Pref.isRemoveAd(this)) {
            binding.bannerAd.visibility = View.GONE
        } else {
            binding.bannerAd.addView(bannerAd.bannerAd(this, MainActivityOnCreateClosure2x1(binding.bannerAd)))
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked in onResume rather than onCreate so a setting changed elsewhere takes effect on
        // return; clearFlags turns it off again.
        if (Pref.isKeepScreenOn(this)) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        bannerAd.resumeAd(this)
    }

    override fun onPause() {
        // Ad work stops before super.onPause, just as destroyAd runs before super.onDestroy.
        bannerAd.pauseAd(this)
        super.onPause()
    }

    override fun onDestroy() {
        bannerAd.destroyAd()
        super.onDestroy()
    }

    fun launchPurchaseFlow() {
        (application as UIApplication).inAppBillingManager.purchase(this)
    }
}
