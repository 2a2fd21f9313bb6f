/*
 * Checks the settings screen end to end. The lazy settings property opens it from the toolbar, and
 * preference() finds entries by their string-resource keys. Each test acts on an entry and then
 * reads the result back through Pref, the file system or the app's own screens. Actions behind a
 * confirmation dialog are answered through the latest AlertDialog, with the main looper idled so
 * the posted work runs before the assertion. Later effects are checked where they are read: the
 * window's keep-screen-on flag after a pause and resume, and the text size of a content page's
 * WebView.
 */
package com.elmerio.ellloenglish.ui.presenter.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.app.module.data.di.Data
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.Screens
import com.elmerio.ellloenglish.StandIns
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    private val screens = Screens()

    /**
     * Opening the screen happens on first access inside each test, once only, even though every
     * preference() call reads this property.
     */
    private val settings: SettingsFragment by lazy {
        screens.activity.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_setting, 0)
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.settingsFragment }
        screens.fragment as SettingsFragment
    }

    /**
     * The key is a string resource resolved through the activity; !! turns a missing entry into an
     * immediate test failure.
     */
    private fun <T : Preference> preference(key: Int): T = settings.findPreference(screens.activity.getString(key))!!

    private fun choose(key: Int, value: String) {
        val list = preference<ListPreference>(key)
        // Calls the change listener first, as a ListPreference does, and stores the value only if
        // the listener accepts it.
        if (list.callChangeListener(value)) list.value = value
    }

    private fun answer(button: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        // Runs what the click posted to the main thread, so file and database checks see its
        // result.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun eachSwitchAndListSavesItsValueAndIsReadWhereItIsUsed() {
        // Each switch starts on, since a single click leaves Pref reading false.
        preference<SwitchPreferenceCompat>(R.string.PREFS_SCREEN_ON).performClick()
        assertFalse(Pref.isKeepScreenOn(screens.activity))
        preference<SwitchPreferenceCompat>(R.string.PREFS_DOWNLOAD_AUTO).performClick()
        assertFalse(Pref.isDownloadOn(screens.activity))
        preference<SwitchPreferenceCompat>(R.string.PREFS_AUTO_START).performClick()
        assertFalse(Pref.isAutoStartOn(screens.activity))
        choose(R.string.PREFS_TRANSLATE, "Spanish")
        // Choosing the "Spanish" entry stores "es"; returning to "English" stores "en".
        assertEquals("es", Pref.getTranslate(screens.activity))
        // Going back to the first value is saved too
        choose(R.string.PREFS_TRANSLATE, "English")
        assertEquals("en", Pref.getTranslate(screens.activity))
        choose(R.string.PREFS_WEB_TEXT_SIZE, "LARGEST")
        // Going LARGEST then NORMAL proves a change back is stored, and the summary then reads
        // "Default: NORMAL"; LARGEST is chosen again for the page check below.
        choose(R.string.PREFS_WEB_TEXT_SIZE, "NORMAL")
        assertEquals("NORMAL", Pref.getTextSize(screens.activity))
        assertEquals("Default: NORMAL", preference<ListPreference>(R.string.PREFS_WEB_TEXT_SIZE).summary)
        choose(R.string.PREFS_WEB_TEXT_SIZE, "LARGEST")
        assertEquals("LARGEST", Pref.getTextSize(screens.activity))

        // The main screen reads keep-screen-on when it comes back
        screens.controller.pause().resume()
        // Keep-screen-on was switched off above, so after resume the flag bit masks to 0.
        assertEquals(0, screens.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // A page's text follows the text size
        screens.navController.navigate(R.id.content_fragment, Bundle().apply {
            // The content destination takes its item from the "item" argument.
            putParcelable("item", MoreItem(id = 1, title = "Present Simple", table = TABLE.TENSES))
        })
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.content_fragment }
        val webView = screens.fragment.requireView().findViewById<WebView>(R.id.webView)
        // The stored "LARGEST" must reach the WebView as WebSettings.TextSize.LARGEST.
        assertEquals(WebSettings.TextSize.LARGEST, webView.settings.textSize)
    }

    @Test
    fun theToolbarEntryGoesBack() {
        // This entry's key is a literal rather than a string resource.
        settings.findPreference<Preference>("toolbar")!!.performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.navigation_home }
    }

    @Test
    fun clearCacheEmptiesTheFilesDirectoryAfterOk() {
        // Reports external storage as removed before the cache is cleared; the file is then
        // written to the internal files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        val file = File(screens.activity.filesDir, "audio.mp3").apply { writeText("clip") }
        preference<Preference>(R.string.PREFS_CLEAR_CACHE).performClick()
        // Cancel must leave the file in place; only a second click answered with OK deletes it.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(file.exists())
        preference<Preference>(R.string.PREFS_CLEAR_CACHE).performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertFalse(file.exists())
    }

    @Test
    fun resetDatabaseDeletesTheDatabaseAfterOkAndLeavesItAfterCancel() {
        // Reading the proverb items through the repository and taking the first emission makes
        // sure "app.db" exists before the reset.
        runBlocking { Data.repository.getMainItems(MenuItem(table = TABLE.PROVERB), false).first() }
        val database = screens.activity.getDatabasePath("app.db")
        assertTrue(database.exists())
        preference<Preference>(R.string.PREFS_RESET_DATA).performClick()
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(database.exists())
        preference<Preference>(R.string.PREFS_RESET_DATA).performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertFalse(database.exists())
    }
}
