/*
 * Takes the launcher class from the package manager's launch intent, so the test follows the
 * manifest. It then drives the activity through Robolectric's full setup, drains the main looper,
 * and draws the decor view into an ARGB bitmap before scanning it for text.
 */
package com.elmerio.ellloenglish

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The app's start here (see README): with the stand-in servers running, launches the manifest's
 * launcher activity under Robolectric, leaves it on the home screen, writes a screenshot to
 * target/screenshot.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails with ClassCastException if the launcher activity is not an AppCompatActivity.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(AppCompatActivity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Runs the tasks that setup queued on the main looper before the window is captured.
        ShadowLooper.idleMainLooper()

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either
        // dimension is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        // The path is relative to the working directory, and outputStream throws if the target
        // folder does not exist.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        println("Texts on screen:")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // A view that is not visible hides its whole subtree, so its children are never visited.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
