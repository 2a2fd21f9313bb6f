/*
 * Robolectric tests drive the launched main activity through its navigation controller, toolbar
 * menu, drawer menu and bound views, then assert where navigation lands and which preferences and
 * intents result. JUnit makes a new test instance for each test, so each test gets a fresh
 * activity from the field initializer, already set up and with the main looper idled.
 * StandIns.start runs once per class, before any activity is built, so every screen loads against
 * what it prepares.
 */
package com.elmerio.ellloenglish.ui

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.MenuItem
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.StandIns
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The main screen: start, home groups, toolbar and drawer. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    /**
     * Idling the main looper right after setup lets posted work, such as the start destination and
     * the home list, finish before any test body reads the views.
     */
    private val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { ShadowLooper.idleMainLooper() }

    /**
     * A getter rather than a stored value, so each read finds the controller of the current host
     * fragment; a missing host fragment fails the cast.
     */
    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController

    private val toolbar get() = activity.findViewById<MaterialToolbar>(R.id.toolbar)

    @Test
    fun startsToHomeWithTheGroupsTheBottomBarAndTheBanner() {
        assertEquals(R.id.navigation_home, navController.currentDestination!!.id)
        // The home grid is expected to hold exactly 17 groups once setup has idled.
        assertEquals(17, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.binding.navView.visibility)
        assertEquals(View.VISIBLE, activity.binding.bannerAd.visibility)
        // Visibility alone is not enough here: the banner container must also hold an AdView as
        // its first child.
        assertTrue(activity.binding.bannerAd.getChildAt(0) is AdView)
    }

    @Test
    fun aGroupOpensTheLessonsOfThatGroup() {
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // relies on row 1 being on screen after setup.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(R.id.audios_fragment, navController.currentDestination!!.id)
        // The lessons destination receives the tapped group as a parcelable under the key "item";
        // position 1 is expected to be the group with id 1.
        val group = navController.currentBackStackEntry!!.arguments!!.getParcelable<MenuItem>("item")!!
        assertEquals("Sound Grammar", group.title)
        assertEquals(1, group.id)
        // The bottom bar is hidden on the lessons destination.
        assertEquals(View.GONE, activity.binding.navView.visibility)
    }

    @Test
    fun theNightModeSwitchIsSavedAndApplied() {
        // The assertions follow with no looper idle, so the menu action must save the preference
        // and set the default night mode synchronously.
        toolbar.menu.performIdentifierAction(R.id.menu_day_night_node, 0)
        assertTrue(Pref.isNightMode(activity))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aPurchaseStaysUnpaidAndTheBannerStays() {
        // After the purchase flow is idled, the remove-ads preference is still false and the
        // banner is still shown.
        toolbar.menu.performIdentifierAction(R.id.menu_purchase, 0)
        ShadowLooper.idleMainLooper()
        assertFalse(Pref.isRemoveAd(activity))
        assertEquals(View.VISIBLE, activity.binding.bannerAd.visibility)
    }

    @Test
    fun theSettingsEntriesOpenSettingsAndAStoreLinkStartsItsIntent() {
        toolbar.menu.performIdentifierAction(R.id.menu_setting, 0)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.settingsFragment, navController.currentDestination!!.id)
        // Goes back from settings before the drawer entry is used.
        navController.popBackStack()
        ShadowLooper.idleMainLooper()

        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.navigation_rate_app, 0)
        // nextStartedActivity takes the latest intent the application started; the store entry is
        // expected to start a view intent for the app's store page.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.elmerio.ellloenglish", started.dataString)
    }
}
