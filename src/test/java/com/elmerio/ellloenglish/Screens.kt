package com.elmerio.ellloenglish

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.elmerio.ellloenglish.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Starts the app's launcher activity and helps tests follow its screens. */
class Screens {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        .also { ShadowLooper.idleMainLooper() }
    /** The activity on screen, a new one after the controller recreates it. */
    val activity: MainActivity get() = controller.get()

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController

    /** The fragment on screen. */
    val fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    fun waitFor(condition: () -> Boolean) = com.elmerio.ellloenglish.waitFor(condition)

    /** The row at [position] of [list], scrolled into view and laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitFor {
            list.measure(
                View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY)
            )
            list.layout(list.left, list.top, list.right, list.bottom)
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}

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
