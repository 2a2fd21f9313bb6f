/*
 * Robolectric tests open the video tab's first range and check that its list loads, that search
 * narrows it, and that a video opens the video screen with its player and transcript. The video
 * screen hides the bottom bar and banner and sets the shared player view model's visible flag to
 * false. The helper moves through the bottom bar and the ranges list, waiting after each step, and
 * returns the videos list. The last test also takes the activity through pause, stop, start and
 * resume to check that the transcript builds a new player and leaves the old one idle.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video

import android.view.View
import android.webkit.WebView
import android.widget.SearchView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Video
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.Screens
import com.elmerio.ellloenglish.StandIns
import com.elmerio.ellloenglish.ui.presenter.adapter.WrapAdapter
import com.elmerio.ellloenglish.ui.presenter.navigation.video.video.tabs.TranscriptFragment
import androidx.media3.common.Player
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = StandIns.start()
    }

    private val screens = Screens()

    private fun openLatestVideos(): RecyclerView {
        // Selecting the tab on the bottom bar navigates as a tap would, and the range at position
        // 0 then opens its videos.
        screens.activity.binding.navView.selectedItemId = R.id.navigation_video
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.navigation_video }
        val ranges = screens.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        ranges.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.videos_fragment }
        val list = screens.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The videos load after the fragment appears, so a missing adapter counts as zero rows
        // until they arrive.
        screens.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    @Test
    fun aRangesVideosLoadAndTheSearchNarrowsThem() {
        val list = openLatestVideos()
        // Compared as sets because the test does not rely on the order of the rows.
        assertEquals(setOf("vid1", "vid2"), (list.adapter as WrapAdapter).itemsListFiltered.map { it.id }.toSet())

        val toolbar = screens.fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        (toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("directions", false)
        // The query "directions" is expected to leave only vid2.
        screens.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("vid2", (list.adapter as WrapAdapter).itemsListFiltered[0].id)
    }

    @Test
    fun aVideoOpensTheVideoScreenWithItsPlayerAndTranscript() {
        val list = openLatestVideos()
        // The row's position is found by id rather than assumed, since the list order is not fixed
        // here.
        val video = (list.adapter as WrapAdapter).itemsListFiltered.first { it.id == "vid1" } as Video
        val position = (list.adapter as WrapAdapter).itemsListFiltered.indexOf(video)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        screens.waitFor { screens.navController.currentDestination!!.id == R.id.video_Fragment }

        val transcriptFragment = screens.fragment.childFragmentManager.fragments.first { it is TranscriptFragment } as TranscriptFragment
        val transcript = transcriptFragment.requireView()
        val playerView = transcript.findViewById<PlayerView>(R.id.videoView)
        // The player is attached to the PlayerView after the screen opens, so the media item is
        // awaited before its address is compared with the video's uri.
        screens.waitFor { playerView.player?.currentMediaItem != null }
        assertEquals(video.uri, playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        val webView = transcript.findViewById<WebView>(R.id.webView)
        // The transcript page is matched on a word from its content, taken from the last
        // loadDataWithBaseURL call.
        screens.waitFor { shadowOf(webView).lastLoadDataWithBaseURL?.data?.contains("latte") == true }

        assertEquals(View.GONE, screens.activity.binding.navView.visibility)
        assertEquals(View.GONE, screens.activity.binding.bannerAd.visibility)
        assertEquals(false, screens.activity.playerViewModel.visible.value)

        // Back on screen, the transcript builds its player again and lets the old one go
        val first = transcriptFragment.player!!
        // The lifecycle steps take the screen away and bring it back; the transcript fragment is
        // expected to make a new player, which is told apart from the old one by identity.
        screens.controller.pause().stop().start().resume()
        screens.waitFor { transcriptFragment.player !== first }
        // The old player is left in STATE_IDLE once the new one has replaced it.
        assertEquals(Player.STATE_IDLE, first.playbackState)
    }
}
