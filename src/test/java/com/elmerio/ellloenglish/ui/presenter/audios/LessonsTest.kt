/*
 * Robolectric tests walk the lessons flow: from the home grid or the audio tab into a lesson list,
 * through search, into the player with its transcript and quiz tabs, then the mini and full player
 * controls, the playlist sheet and downloads. Each test owns a Screens object that gives it the
 * activity, nav controller, current fragment, activity controller and a waitFor call taking a
 * condition. Most loads in these screens finish later, so the tests wait on a condition rather
 * than on one looper idle. Playback is checked on the shared player from Media.playbackManager,
 * which the lesson screens and the mini and full players all drive.
 */
package com.elmerio.ellloenglish.ui.presenter.audios

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.webkit.WebView
import android.widget.SearchView
import androidx.viewpager2.widget.ViewPager2
import android.widget.TextView
import com.elmerio.ellloenglish.ui.presenter.adapter.WrapAdapter
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import androidx.media3.common.Player
import com.library.media.common.PlayerEvent
import com.app.module.domain.model.Audio
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.ui.presenter.audio.tabs.TranscriptFragment
import com.elmerio.ellloenglish.ui.presenter.audio.tabs.QuestionFragment
import org.junit.Assert.assertFalse
import com.library.media.service.MediaDownloadService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.Screens
import com.elmerio.ellloenglish.StandIns
import com.google.android.material.appbar.MaterialToolbar
import com.library.media.di.Media
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LessonsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    private val screens = Screens()

    /**
     * Taps a home group and waits twice: first for the lessons destination, then for that screen's
     * list to fill, because its rows load after the fragment appears. The list returned belongs to
     * the new fragment, even though it has the same view id as the home grid.
     */
    private fun openGroup(position: Int): RecyclerView {
        val grid = screens.activity.findViewById<RecyclerView>(R.id.recyclerView)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.audios_fragment }
        val list = screens.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter may still be null right after navigation, so a null adapter counts as zero
        // rows.
        screens.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    @Test
    fun theAudioTabsRangesOpenTheirLessonsByType() {
        // Setting selectedItemId on the bottom bar navigates the same way a tap on that tab would.
        screens.activity.binding.navView.selectedItemId = R.id.navigation_audio
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.navigation_audio }
        val pager = screens.fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)
        // The audio tab's pager holds two pages of ranges.
        assertEquals(2, pager.adapter!!.itemCount)
        // The first child fragment's root view is itself the ranges list; its first row opens the
        // lessons of that range.
        val views = screens.fragment.childFragmentManager.fragments.first().requireView() as RecyclerView
        views.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.audios_fragment }
        val list = screens.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        screens.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Compared as sets so the order the lessons arrive or are sorted in does not matter.
        assertEquals(setOf("v1", "v2"), (list.adapter as WrapAdapter).itemsListFiltered.map { it.id }.toSet())
    }

    @Test
    fun aGroupsLessonsLoadAndTheSearchNarrowsThem() {
        val list = openGroup(0)
        assertEquals(3, list.adapter!!.itemCount)

        // Filtering on the filter's worker leaves the shown rows alone until its results are published
        android.widget.Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java)
            .apply { isAccessible = true }.invoke((list.adapter as WrapAdapter).filter, "food")
        assertEquals(3, list.adapter!!.itemCount)

        val toolbar = screens.fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        (toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("food", false)
        // setQuery with submit false still notifies the query text listener, so the filter runs
        // and the three lessons narrow to the one that matches "food".
        screens.waitFor { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun aLessonOpensThePlayerWithItsMediaItem() {
        val list = openGroup(0)
        // Position 1 is the second lesson, so the player is expected to get all three lessons of
        // the group with h2 as the current item.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.radio_fragment }
        val player = Media.playbackManager.player
        screens.waitFor { player.currentMediaItem != null }
        assertEquals("h2", player.currentMediaItem!!.mediaId)
        assertEquals("Talk 2: Favorite Food", player.currentMediaItem!!.mediaMetadata.title)
        assertEquals(3, player.mediaItemCount)
        // Waiting for STATE_READY makes sure the media item has been prepared before the tabs are
        // checked.
        screens.waitFor { player.playbackState == Player.STATE_READY }

        val webView = screens.fragment.childFragmentManager.fragments
            .first { it is TranscriptFragment }.requireView().findViewById<WebView>(R.id.webView)
        // The shadow WebView keeps the last loadDataWithBaseURL call, so the transcript page is
        // matched on a word from its content.
        screens.waitFor { shadowOf(webView).lastLoadDataWithBaseURL?.data?.contains("curry") == true }
        // Opening a lesson records it in the recent preference as JSON that holds its id.
        assertTrue(Pref.getRecent(screens.activity).contains("\"id\":\"h2\""))

        // The quiz page stays as loaded: no refresh each second
        val quiz = screens.fragment.childFragmentManager.fragments
            .first { it is QuestionFragment }.requireView().findViewById<WebView>(R.id.webView)
        screens.waitFor { shadowOf(quiz).lastLoadDataWithBaseURL?.data?.contains("renderQuiz") == true }
        // The wait above already saw the quiz page, so lastLoadDataWithBaseURL is not null here.
        assertFalse(shadowOf(quiz).lastLoadDataWithBaseURL.data.contains("content=\"1\""))

        // Popping to home without removing it leaves home current; the mini player is expected to
        // appear there because a lesson is loaded.
        screens.navController.popBackStack(R.id.navigation_home, false)
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.navigation_home }
        val mini = screens.activity.findViewById<View>(R.id.fragment_min_player)
        screens.waitFor { mini.findViewById<View>(R.id.miniPlayer).visibility == View.VISIBLE }
        assertEquals("Talk 2: Favorite Food", mini.findViewById<TextView>(R.id.textViewTitle).text.toString())
        mini.findViewById<View>(R.id.buttonSpeed).performClick()
        // Position 4 of the speed dialog sets 1.5; the player and the button label are each
        // awaited, because both update after the click.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 4, 4)
        screens.waitFor { player.playbackParameters.speed == 1.5f }
        screens.waitFor { mini.findViewById<TextView>(R.id.buttonSpeed).text == "1.5x" }
        // Paused, and reopened with auto-start off, the lesson stays paused
        mini.findViewById<View>(R.id.buttonPlayPause).performClick()
        // The click pauses the player by clearing playWhenReady, which is what the reopen check
        // below relies on.
        screens.waitFor { !player.playWhenReady }
        Pref.saveAutoStart(screens.activity, false)
        // Tapping the mini player container reopens the player screen, passing the current lesson
        // as the "audio" argument.
        screens.activity.findViewById<View>(R.id.fragment_min_player).performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.radio_fragment }
        assertEquals("h2", screens.navController.currentBackStackEntry!!.arguments!!.getParcelable<Audio>("audio")!!.id)
        // No condition marks that nothing happened, so the test idles five times over about 250 ms
        // before checking that playback did not resume.
        repeat(5) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertFalse(player.playWhenReady)

        // The home toolbar's "recent" reopens it too
        screens.navController.popBackStack(R.id.navigation_home, false)
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.navigation_home }
        // The recent action on the home toolbar opens the lesson saved by the earlier visit.
        screens.activity.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_recent, 0)
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.radio_fragment }
        assertEquals("h2", screens.navController.currentBackStackEntry!!.arguments!!.getParcelable<Audio>("audio")!!.id)
    }

    @Test
    fun theLessonPlayersToolbarAndPlaylistSheet() {
        val list = openGroup(0)
        // Position 0 opens the first lesson, h1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.radio_fragment }
        val player = Media.playbackManager.player
        screens.waitFor { player.currentMediaItem?.mediaId == "h1" }
        val screen = screens.fragment.requireView()

        screen.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_text_size, 0)
        // Position 3 of the text size dialog is saved as "LARGER"; position 1 of the speed dialog
        // below sets 0.75.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 3, 3)
        assertEquals("LARGER", Pref.getTextSize(screens.activity))
        screen.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_speed, 0)
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
        screens.waitFor { player.playbackParameters.speed == 0.75f }

        screen.findViewById<View>(R.id.fabPlaylist).performClick()
        // The sheet is a child fragment tagged "playlist"; its view exists only once the
        // transaction has run, so the test waits for it.
        screens.waitFor { screens.fragment.childFragmentManager.findFragmentByTag("playlist")?.view != null }
        val sheet = screens.fragment.childFragmentManager.findFragmentByTag("playlist")!!.requireView()
            .findViewById<RecyclerView>(R.id.playlistRecycleView)
        // Row 2 has to be laid out before it can be clicked; tapping it switches the player to h3.
        screens.waitFor { sheet.findViewHolderForAdapterPosition(2) != null }
        sheet.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        screens.waitFor { player.currentMediaItem?.mediaId == "h3" }

        // A sheet the system restores without its playlist closes
        screen.findViewById<View>(R.id.fabPlaylist).performClick()
        screens.waitFor { screens.fragment.childFragmentManager.findFragmentByTag("playlist")?.view != null }
        // Recreating the activity makes the system restore the open sheet without its playlist;
        // the sheet is expected to close itself, so the tag lookup finds nothing.
        screens.controller.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(null, screens.fragment.childFragmentManager.findFragmentByTag("playlist"))
    }

    @Test
    fun theFullPlayersControlsDriveThePlayer() {
        val list = openGroup(0)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = Media.playbackManager.player
        // No play press is needed because opening a lesson starts playback on its own.
        screens.waitFor { player.isPlaying }
        val full = screens.activity.findViewById<View>(R.id.fragment_max_player)

        full.findViewById<View>(R.id.buttonPlayPause).performClick()
        // Both flags are checked so that a player which stays ready but paused is told apart from
        // one that is still buffering to play.
        screens.waitFor { !player.playWhenReady && !player.isPlaying }
        full.findViewById<View>(R.id.buttonPlayPause).performClick()
        screens.waitFor { player.isPlaying }

        // Stopped as a video screen stops it, play resumes the same playlist
        screens.activity.playerViewModel.onMediaEvent(PlayerEvent.Stop)
        // Stop leaves the player idle; the next play must prepare it again with the same three
        // items, not an empty queue.
        screens.waitFor { player.playbackState == Player.STATE_IDLE }
        full.findViewById<View>(R.id.buttonPlayPause).performClick()
        screens.waitFor { player.isPlaying }
        assertEquals(3, player.mediaItemCount)

        full.findViewById<View>(R.id.buttonRepeat).performClick()
        // One tap on repeat moves the player to REPEAT_MODE_ALL, and the preference stores it as
        // 2.
        screens.waitFor { player.repeatMode == Player.REPEAT_MODE_ALL }
        assertEquals(2, Pref.getRepeat(screens.activity))

        full.findViewById<View>(R.id.buttonSpeed).performClick()
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 4, 4)
        screens.waitFor { player.playbackParameters.speed == 1.5f }
        // The speed is saved as the string "1.5", apart from the button's "1.5x" label.
        assertEquals("1.5", Pref.getSpeed(screens.activity))
        screens.waitFor { full.findViewById<TextView>(R.id.buttonSpeed).text == "1.5x" }
    }

    @Test
    fun aDownloadCompletesAndTheRowShowsIt() {
        // The device's network is validated, which the download manager requires
        val connectivity = screens.activity.getSystemService(ConnectivityManager::class.java)
        // The network is given internet and validated capabilities, and callbacks already
        // registered are called by hand so listeners see the change.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }

        val list = openGroup(0)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.downloadButton).performClick()
        // The system starts the download service that the app asked for
        val request = shadowOf(screens.activity.application).nextStartedService
        Robolectric.buildService(MediaDownloadService::class.java, request).create().startCommand(0, 1)

        // No filter is set, so the first filtered item is the lesson in row 0.
        val audio = (list.adapter as WrapAdapter).itemsListFiltered[0]
        // Waits for the handler to report the file as downloaded, then for row 0 to be rebound
        // with the delete icon.
        screens.waitFor { Media.playbackManager.downloadHandler.isDownloaded(audio.uri) }
        screens.waitFor {
            val button = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.downloadButton)
            shadowOf(button.background).createdFromResId == R.drawable.ic_delete_selector
        }
    }
}
