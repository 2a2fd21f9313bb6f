/*
 * Wires navigation to the activity's chrome: when invoked, it registers a destination listener and
 * a mini player click handler, then returns without suspending. The listener sets three things per
 * destination: the bottom bar, the player view model's visibility flag and the banner ad.
 * Top-level tabs show all three, inner screens hide only the bottom bar, and the video and radio
 * screens hide all three. It reads activity.binding and activity.playerViewModel, so both must be
 * ready before invocation.
 */
package com.elmerio.ellloenglish.ui

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.navOptions
import com.app.module.domain.model.Audio
import com.app.module.preferences.Pref
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.library.media.common.PlayerEvent
import com.elmerio.ellloenglish.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shows or hides the bottom bar, mini player and banner per destination, and opens the recent audio from the mini player.
class MainActivityOnCreateClosure(
    private val navController: NavController,
    private val activity: MainActivity,
    private val bottomNavigationView: BottomNavigationView
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; everything here is listener registration.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        navController.addOnDestinationChangedListener { _, dest, _ ->
            when (dest.id) {
                R.id.navigation_home, R.id.navigation_video, R.id.navigation_audio, R.id.navigation_more -> {
                    bottomNavigationView.visibility = View.VISIBLE
                    activity.playerViewModel.setVisibility(true)
                    // This only ever shows the banner; it is hidden only by the video and radio
                    // branches, so removed-ads users never get it back here.
                    if (!Pref.isRemoveAd(activity)) {
                        activity.binding.bannerAd.visibility = View.VISIBLE
                    }
                }
                R.id.audios_fragment, R.id.morecate_fragment, R.id.moreitems_fragment, R.id.content_fragment,
                R.id.settingsFragment, R.id.quizFragment, R.id.videos_fragment,
                R.id.pronunciationFragment, R.id.pronunciationDetailFragment -> {
                    // Unlike the tab branch, these updates are queued on the main thread through
                    // the activity's lifecycle scope rather than applied inside the listener call.
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        bottomNavigationView.visibility = View.GONE
                        activity.playerViewModel.setVisibility(true)
                        if (!Pref.isRemoveAd(activity)) {
                            activity.binding.bannerAd.visibility = View.VISIBLE
                        }
                    }
                }
                R.id.video_Fragment -> {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        bottomNavigationView.visibility = View.GONE
                        // Playback is stopped before the player is hidden, so leaving the video
                        // screen does not resume audio.
                        activity.playerViewModel.onMediaEvent(PlayerEvent.Stop)
                        activity.playerViewModel.setVisibility(false)
                        activity.binding.bannerAd.visibility = View.GONE
                    }
                }
                // Unlike the video branch, the player is hidden without sending Stop, so playback
                // continues.
                R.id.radio_fragment -> {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        bottomNavigationView.visibility = View.GONE
                        activity.playerViewModel.setVisibility(false)
                        activity.binding.bannerAd.visibility = View.GONE
                    }
                }
                else -> {}
            }
        }

        activity.findViewById<View>(R.id.fragment_min_player).setOnClickListener {
            val audioPrefs = Pref.getRecent(activity)
            // A blank stored value means there is no recent audio, and the click does nothing.
            if (audioPrefs.isNotBlank()) {
                // The saved JSON becomes an Audio passed under key "audio"; reaching
                // radio_fragment then triggers the listener's radio branch.
                val audio = Gson().fromJson(audioPrefs, Audio::class.java)
                navController.navigate(
                    R.id.radio_fragment,
                    bundleOf("audio" to audio),
                    navOptions {
                        // Forward navigation slides in from the right, and back navigation
                        // reverses it.
                        anim {
                            enter = R.anim.slide_in_right
                            exit = R.anim.slide_out_left
                            popEnter = R.anim.slide_in_left
                            popExit = R.anim.slide_out_right
                        }
                    }
                )
            }
        }
    }
}
