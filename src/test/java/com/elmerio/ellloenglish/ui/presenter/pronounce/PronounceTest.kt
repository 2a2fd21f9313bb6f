/*
 * Drives the pronunciation screens through the running activity under Robolectric.
 * openPronunciation selects the pronunciation entry in the navigation drawer. sounds() then
 * collects the sound rows nested inside each category row of the shared recycler view. The tests
 * click a speak button or a word and compare the URI handed to the shared media player with the
 * "media.url" system property plus a fixed path.
 */
package com.elmerio.ellloenglish.ui.presenter.pronounce

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.Screens
import com.elmerio.ellloenglish.StandIns
import com.elmerio.ellloenglish.ui.presenter.adapter.PronounceAdapter
import com.app.module.domain.model.MenuItem
import com.google.android.material.navigation.NavigationView
import com.library.media.di.Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PronounceTest {
    /**
     * Runs once before any test instance exists, so it comes before the screens field of every
     * instance is built.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    /**
     * JUnit builds a new instance for each test method, so each test gets its own Screens.
     */
    private val screens = Screens()

    /**
     * Looked up anew on every call, so after navigating to the detail screen the same helper finds
     * that screen's list.
     */
    private fun list(): RecyclerView = screens.fragment.requireView().findViewById(R.id.recyclerView)

    /** The sounds on screen by title, each the view of its row. */
    private fun sounds(): Map<String, View> {
        // Keys are row titles, so two sounds sharing a title would keep only the row seen last.
        val sounds = mutableMapOf<String, View>()
        for (i in 0 until list().childCount) {
            // Only category rows currently attached as children of the list are visited; each
            // holds its sounds as direct children of predicateLayout.
            val group = list().getChildAt(i).findViewById<ViewGroup>(R.id.predicateLayout)
            for (j in 0 until group.childCount) {
                sounds[group.getChildAt(j).findViewById<TextView>(R.id.titleTextView).text.toString()] = group.getChildAt(j)
            }
        }
        return sounds
    }

    private fun openPronunciation() {
        screens.activity.findViewById<NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(R.id.navigation_pronunciation, 0)
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.pronunciationFragment }
        // Counts sound rows across every attached category, so three is reached only after the
        // sounds of all categories are bound.
        screens.waitFor { sounds().size == 3 }
    }

    @Test
    fun theCategoriesListTheirSoundsAndASpeakButtonPlaysTheSound() {
        openPronunciation()
        val categories = (0 until list().childCount).map {
            list().getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString()
        }
        // Compared as sets, so the order of categories from the data does not matter.
        assertEquals(setOf("Vowels", "Consonants"), categories.toSet())
        val sound = sounds().getValue("/θ/ as in think")
        // The row must span its group's full width, and its title must be shown and wider than 20
        // pixels.
        assertEquals((sound.parent as View).width, sound.width)
        assertTrue(sound.findViewById<TextView>(R.id.titleTextView).run { isShown && width > 20 })

        sound.findViewById<View>(R.id.buttonSpeak).performClick()
        val player = Media.playbackManager.player
        screens.waitFor { player.currentMediaItem != null }
        // Expected value is the "media.url" property followed by "/pronunciation/master/th.mp3";
        // the !! calls fail the test if the item has no local configuration.
        assertEquals(System.getProperty("media.url") + "/pronunciation/master/th.mp3",
            player.currentMediaItem!!.localConfiguration!!.uri.toString())

        // A smaller set of categories replaces the rows on screen
        val adapter = list().adapter as PronounceAdapter
        // A single category mapped to an empty sound list still yields one category row.
        adapter.addData(mapOf(MenuItem(title = "Vowels") to emptyList()))
        screens.row(list(), 0)
        assertEquals(1, list().childCount)
    }

    @Test
    fun aSoundOpensItsDetailAndAWordTapPlaysIt() {
        openPronunciation()
        sounds().getValue("/eɪ/ as in day").performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.pronunciationDetailFragment }
        // Three items: position 0 is the header, positions 1 and 2 are the words "day" and "rain".
        screens.waitFor { (list().adapter?.itemCount ?: 0) == 3 }

        val header = list().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("/eɪ/ as in day", header.findViewById<TextView>(R.id.titleTextView).text.toString())
        // createdFromResId names the drawable resource that was set on the illustration view.
        assertEquals(R.drawable.pron_long_a, shadowOf(header.findViewById<ImageView>(R.id.illustrationImageView).drawable).createdFromResId)
        val words = (1..2).map { screens.row(list(), it) }
        assertEquals(listOf("day", "rain"), words.map { it.findViewById<TextView>(R.id.titleTextView).text.toString() })

        words[1].performClick()
        val player = Media.playbackManager.player
        // Matching on the title rather than on any current item ties the check to the tapped word,
        // since the player is reached through a shared static.
        screens.waitFor { player.currentMediaItem?.mediaMetadata?.title == "rain" }
        assertEquals(System.getProperty("media.url") + "/pronunciation/master/rain.mp3",
            player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }
}
