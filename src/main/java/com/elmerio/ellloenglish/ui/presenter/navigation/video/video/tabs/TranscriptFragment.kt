/*
 * Shows a video's transcript in a WebView above a player for the same video, with an optional
 * banner ad. onCreateView inflates the layout and attaches the banner unless the preference check
 * reports ads removed. onViewCreated starts collecting the shared view model's content and then
 * asks the view model to load it for the video passed as a navigation argument. Each collected
 * content value both refreshes the page and rebuilds the ExoPlayer, so the player field is
 * replaced over time and finally released in onDestroy. The banner's pause, resume and destroy
 * calls follow the fragment's own lifecycle callbacks.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.video.tabs

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.navArgs
import com.app.module.preferences.Pref
import com.elmerio.ellloenglish.databinding.FragmentVideoTranscriptBinding
import com.elmerio.ellloenglish.helper.execute
import com.elmerio.ellloenglish.helper.wrapStringToHtml
import com.elmerio.ellloenglish.ui.ads.BannerAd
import com.elmerio.ellloenglish.ui.presenter.navigation.video.video.VideoViewModel
import kotlinx.coroutines.launch

class TranscriptFragment : Fragment() {
    private var _binding: FragmentVideoTranscriptBinding? = null

    /**
     * The getter throws once onDestroy has cleared the backing field, so it must only be read
     * while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * The view model is scoped to the host activity, so its content can be shared with other
     * fragments in that activity.
     */
    private val viewModel: VideoViewModel by activityViewModels()
    private val args: TranscriptFragmentArgs by navArgs()
    private val bannerAd = BannerAd()
    var player: ExoPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoTranscriptBinding.inflate(inflater, container, false)
        binding.run {
            if (!Pref.isRemoveAd(requireContext())) {
                adView.removeAllViews()
                adView.addView(
                    bannerAd.bannerAd(requireContext()) {
                        // The banner helper hands back a visibility value, which the container
                        // applies to itself.
                        adView.visibility = it
                    },
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                )
            }
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return, so a flow that re-emits there
            // causes another page load and another player rebuild.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.content.collect { content ->
                    lifecycleScope.execute(
                        {
                            // Blank content shows the spinner, and any non-blank text hides it.
                            binding.progressBar.visibility =
                                if (content.isBlank()) View.VISIBLE else View.GONE
                        },
                        { wrapStringToHtml(requireContext(), args.video.title, content) },
                        { binding.webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null) }
                    )
                    // Each emission builds a new player; the one before it is let go
                    player?.release()
                    player = ExoPlayer.Builder(requireContext()).setAudioAttributes(
                        AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                            .setUsage(C.USAGE_MEDIA).build(),
                        true
                    ).setHandleAudioBecomingNoisy(true).build()
                    binding.videoView.player = player
                    val mediaItem = MediaItem.fromUri(args.video.uri)
                    player?.let { player ->
                        player.setMediaItem(mediaItem)
                        player.prepare()
                        player.play()
                        player.playWhenReady = true
                    }
                }
            }
        }
        // The load is requested on every view creation, and its result arrives through the content
        // flow collected above.
        viewModel.getContent(args.video)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.adView.visibility = View.GONE
        } else if (binding.adView.childCount > 0) {
            binding.adView.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        bannerAd.pauseAd(requireContext())
    }

    override fun onResume() {
        super.onResume()
        bannerAd.resumeAd(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and released before its reference is dropped, and clearing
        // _binding last makes any later binding read throw.
        player?.stop()
        player?.release()
        player = null
        bannerAd.destroyAd()
        _binding = null
    }
}
