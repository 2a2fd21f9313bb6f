/*
 * Robolectric tests cover the More tab: category lists with favorites and search, item lists whose
 * phrases play audio, grammar content, word meanings, the drawer's vocabulary entry, and the
 * translation dialog. The translation tests cover a missing separator, an answer that comes after
 * its screen is gone, activity recreation and no connection. The helpers look up the current
 * fragment's list on every call, because each navigation replaces the fragment that owns it, and
 * they find rows by title in itemsListFiltered. One test points the translate.url system property
 * at a local HttpServer, then sets the property back and stops the server in a finally block.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more

import android.net.ConnectivityManager
import android.view.View
import com.google.android.material.navigation.NavigationView
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import android.webkit.WebView
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.MenuItem
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.Screens
import com.elmerio.ellloenglish.StandIns
import com.elmerio.ellloenglish.helper.TTSHelper
import com.elmerio.ellloenglish.ui.dialog.TranslateDialogFragment
import com.elmerio.ellloenglish.ui.presenter.adapter.MenuAdapter
import com.elmerio.ellloenglish.ui.presenter.adapter.MoreAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.library.media.di.Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.widget.Filter
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MoreTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    private val screens = Screens()

    /**
     * Looked up on every call instead of stored, because navigation replaces the fragment and with
     * it the RecyclerView.
     */
    private fun list(): RecyclerView = screens.fragment.requireView().findViewById(R.id.recyclerView)

    private fun titles() = (list().adapter as MoreAdapter).itemsListFiltered.map { it.title }

    private fun row(title: String): View {
        // indexOfFirst gives -1 for a title that is not shown, and that -1 is what reaches
        // screens.row.
        val position = (list().adapter as MoreAdapter).itemsListFiltered.indexOfFirst { it.title == title }
        return screens.row(list(), position)
    }

    /** Opens the More tab's entry with this title and waits for its list. */
    private fun open(title: String, destination: Int) {
        screens.activity.binding.navView.selectedItemId = R.id.navigation_more
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.navigation_more }
        val menu = list()
        // The menu list may hold entries that are not MenuItem; the safe cast skips them instead
        // of throwing.
        val position = (menu.adapter as MenuAdapter).currentList.indexOfFirst { (it as? MenuItem)?.title == title }
        screens.row(menu, position).performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == destination }
        // The destination's list fills after the navigation ends, so an empty or missing adapter
        // is waited out.
        screens.waitFor { (list().adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun aCategoryListsItsEntriesWithFavoritesAndSearch() {
        open("English Idioms & Phrases", R.id.morecate_fragment)
        assertEquals(listOf("Break the ice", "Piece of cake", "Under the weather", "Hit the books"), titles())

        row("Break the ice").findViewById<View>(R.id.favoriteButton).performClick()
        // The row is looked up again inside the wait, so the check reads the view after any rebind
        // rather than the one clicked.
        screens.waitFor { shadowOf(row("Break the ice").findViewById<View>(R.id.favoriteButton).background).createdFromResId == R.drawable.ic_action_favorited }

        screens.fragment.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        // The first press of the floating button is expected to show only favorites, the one just
        // marked plus "Piece of cake"; the second press brings back all four.
        screens.waitFor { titles().toSet() == setOf("Break the ice", "Piece of cake") }
        screens.fragment.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        screens.waitFor { titles().size == 4 }

        // Filtering on the filter's worker leaves the shown rows alone until its results are published
        val adapter = list().adapter as MoreAdapter
        Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java)
            .apply { isAccessible = true }.invoke(adapter.filter, "weather")
        // The adapter still reports four rows because only the filtering step ran, not the
        // publishing of its results.
        assertEquals(4, adapter.itemCount)

        val toolbar = screens.fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        (toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("weather", false)
        // Going through the SearchView runs the whole filter, and only the entry containing
        // "weather" stays.
        screens.waitFor { titles() == listOf("Under the weather") }
    }

    @Test
    fun aCategoryEntryOpensItsItemsAndAPhraseTapPlaysItsAudio() {
        open("English Useful Expressions", R.id.morecate_fragment)
        row("At the restaurant").performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.moreitems_fragment }
        screens.waitFor { (list().adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Could I see the menu, please?", "Can I have the bill?"), titles())

        // Goes back to the More tab root so that open starts again from its menu.
        screens.navController.popBackStack(R.id.navigation_more, false)
        open("Most Common Phrases", R.id.moreitems_fragment)
        assertEquals(listOf("How are you?", "Nice to meet you."), titles())
        row("How are you?").performClick()
        val player = Media.playbackManager.player
        screens.waitFor { player.currentMediaItem != null }
        // The phrase's audio address is built from the media.url system property plus a fixed
        // path, so the expected value follows that property.
        assertEquals(System.getProperty("media.url") + "/enspeak/master/phrases/how_are_you.mp3",
            player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun aGrammarEntryOpensItsContent() {
        open("Grammar Rules", R.id.morecate_fragment)
        row("Adjective order").performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.content_fragment }
        val webView = screens.fragment.requireView().findViewById<WebView>(R.id.webView)
        screens.waitFor { shadowOf(webView).lastLoadDataWithBaseURL?.data?.contains("lovely small old round") == true }
    }

    @Test
    fun aTranslationComesBackTranslatedAndSpeakingPassesTheTitle() {
        open("English Idioms & Phrases", R.id.morecate_fragment)
        // Saves the target language when one is given, opens the translate dialog for "Break the
        // ice", reads its title, and dismisses it at once so the next call finds a new dialog
        // under the same tag.
        fun translated(language: String?): CharSequence {
            language?.let { Pref.saveTranslate(screens.activity, it) }
            row("Break the ice").findViewById<View>(R.id.translateButton).performClick()
            screens.waitFor { screens.fragment.childFragmentManager.findFragmentByTag("translate")?.view != null }
            val dialog = screens.fragment.childFragmentManager.findFragmentByTag("translate") as TranslateDialogFragment
            return dialog.requireView().findViewById<TextView>(R.id.titleTextView).text.also { dialog.dismissNow() }
        }
        // With no language saved, both sides of the separator show the original title.
        assertEquals("Break the ice | Break the ice", translated(null))
        assertEquals("briser le glace | Break the ice", translated("fr"))
        assertEquals("phá vỡ cái băng | Break the ice", translated("vi"))

        row("Piece of cake").findViewById<View>(R.id.imageView).performClick()
        // Tapping a row's image speaks its title, which shows as the last spoken text on the
        // helper's instance.
        assertEquals("Piece of cake", shadowOf(TTSHelper.getInstance(screens.activity)).lastSpokenText)
    }

    @Test
    fun aTranslationWithoutItsSeparatorAfterLeavingTheScreenAndOnRecreation() {
        // A translation endpoint that drops the separator, and holds its answer when asked to
        val holdNext = AtomicBoolean()
        // holdNext makes only the next request block on the latch until the test counts it down;
        // answered counts the responses the handler has sent.
        val hold = CountDownLatch(1)
        val answered = AtomicInteger()
        // Port 0 lets the system choose a free port; every answer is one sentence with no
        // separator in it.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                if (holdNext.getAndSet(false)) hold.await()
                val body = """{"sentences": [{"trans": "briser le glace"}]}""".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
                answered.incrementAndGet()
            }
            start()
        }
        val standIn = System.getProperty("translate.url")
        // The earlier value is kept in standIn, so the finally block can restore it.
        System.setProperty("translate.url", "http://127.0.0.1:${server.address.port}/")
        fun translated(title: String): CharSequence {
            row(title).findViewById<View>(R.id.translateButton).performClick()
            screens.waitFor { screens.fragment.childFragmentManager.findFragmentByTag("translate")?.view != null }
            val dialog = screens.fragment.childFragmentManager.findFragmentByTag("translate") as TranslateDialogFragment
            return dialog.requireView().findViewById<TextView>(R.id.titleTextView).text.also { dialog.dismissNow() }
        }
        try {
            open("English Useful Expressions", R.id.morecate_fragment)
            // Even without a separator in the answer, the title shows the translation, then the
            // separator, then the original.
            assertEquals("briser le glace | At the restaurant", translated("At the restaurant"))
            row("At the restaurant").performClick()
            screens.waitFor { screens.navController.currentDestination!!.id == R.id.moreitems_fragment }
            screens.waitFor { (list().adapter?.itemCount ?: 0) > 0 }
            assertEquals("briser le glace | Could I see the menu, please?", translated("Could I see the menu, please?"))

            // The answer comes back after the items screen is left, and nothing crashes
            val crashes = mutableListOf<Throwable>()
            // Uncaught exceptions on this thread go into a list rather than ending the run, so a
            // crash from the late answer shows up in the assertion below.
            val handler = Thread.currentThread().uncaughtExceptionHandler
            Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
            holdNext.set(true)
            // The third request is held while the test leaves the items screen before its answer
            // arrives.
            row("Could I see the menu, please?").findViewById<View>(R.id.translateButton).performClick()
            screens.navController.popBackStack()
            screens.waitFor { screens.navController.currentDestination!!.id == R.id.morecate_fragment }
            hold.countDown()
            // Three answers means the two earlier translations plus the held one; the 200 ms idle
            // then lets that late answer's callback run on the main looper.
            screens.waitFor { answered.get() == 3 }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            // The previous handler is put back before asserting, so a failure here does not leave
            // the collecting handler in place.
            Thread.currentThread().uncaughtExceptionHandler = handler
            assertEquals(listOf<Throwable>(), crashes)

            // The sheet keeps its texts when the activity is recreated
            row("At the restaurant").findViewById<View>(R.id.translateButton).performClick()
            screens.waitFor { screens.fragment.childFragmentManager.findFragmentByTag("translate")?.view != null }
            // Recreating with the dialog open checks that the restored sheet shows the same text
            // as before.
            screens.controller.recreate()
            ShadowLooper.idleMainLooper()
            val sheet = screens.fragment.childFragmentManager.findFragmentByTag("translate")!!
            assertEquals("briser le glace | At the restaurant", sheet.requireView().findViewById<TextView>(R.id.titleTextView).text)
        } finally {
            // Runs even when an assertion fails, so later tests get the earlier translation
            // endpoint back and the port is released.
            System.setProperty("translate.url", standIn)
            server.stop(0)
        }
    }

    @Test
    fun withoutAConnectionTheTranslationSaysSo() {
        open("English Idioms & Phrases", R.id.morecate_fragment)
        val connectivity = screens.activity.getSystemService(ConnectivityManager::class.java)
        // With no active network info the device looks offline; the toast is checked right after
        // the tap with no wait.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        row("Break the ice").findViewById<View>(R.id.translateButton).performClick()
        assertEquals(screens.activity.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWordOf3000WordsShowsItsMeaning() {
        open("3000 Words", R.id.morecate_fragment)
        row("ability").performClick()
        // A word's meaning shows in an AlertDialog, not on a new destination.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.contains("the power to do something"))
    }

    @Test
    fun theDrawersYourVocabularyOpensTheOwnWords() {
        // The drawer's vocabulary entry opens an items list directly, not by way of the More tab
        // menu.
        screens.activity.findViewById<NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(R.id.navigation_your_vocabulary, 0)
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.moreitems_fragment }
        screens.waitFor { (list().adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("resilient", "thrive", "eager", "vivid"), titles())
    }
}
