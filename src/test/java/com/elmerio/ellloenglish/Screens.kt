package com.elmerio.ellloenglish

import android.os.SystemClock
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.elmerio.ellloenglish.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Starts the app's launcher activity and helps tests follow its screens. */
class Screens {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        .also { ShadowLooper.idleMainLooper() }
    val activity: MainActivity = controller.get()

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController

    /** The fragment on screen. */
    val fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** Runs the main looper until [condition] holds, while background work (network, databases) goes on. */
    fun waitFor(condition: () -> Boolean) {
        val end = SystemClock.uptimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            check(SystemClock.uptimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }
}
