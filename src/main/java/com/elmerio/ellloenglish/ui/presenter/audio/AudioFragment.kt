/*
 * Shows the screen for one audio item: a toolbar with back navigation and speed and text-size
 * dialogs, a three-tab pager for transcript, quiz and vocabulary, an optional banner ad, and a
 * playlist button. The activity-scoped view model is the shared hub. Toolbar actions, playlist
 * picks and the pager's page creation all call into it, and loading and playback start when pages
 * are created, not in onCreateView. The binding exists only between onCreateView and
 * onDestroyView. The banner ad is paused, resumed and destroyed along with the fragment's
 * lifecycle.
 */
package com.elmerio.ellloenglish.ui.presenter.audio

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.app.module.domain.model.Audio
import com.app.module.preferences.Pref
import com.google.android.material.tabs.TabLayoutMediator
import com.library.media.common.PlayerEvent
import com.library.media.helper.speedDialog
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentRadioBinding
import com.elmerio.ellloenglish.helper.textSizeDialog
import com.elmerio.ellloenglish.ui.ads.BannerAd
import com.elmerio.ellloenglish.ui.dialog.PlaylistListDialogFragment
import com.elmerio.ellloenglish.ui.presenter.audio.tabs.QuestionFragment
import com.elmerio.ellloenglish.ui.presenter.audio.tabs.TranscriptFragment
import com.elmerio.ellloenglish.ui.presenter.audio.tabs.VocabFragment

class AudioFragment : Fragment() {
    private var _binding: FragmentRadioBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private val args : AudioFragmentArgs by navArgs()
    /**
     * Scoped to the host activity, so it outlives this fragment's view and is the same instance
     * for every fragment of that activity.
     */
    private val viewModel : AudioViewModel by activityViewModels()

    private val bannerAd = BannerAd()

    /**
     * The order must match the adapter's positions 0, 1 and 2, because the tab mediator looks up
     * titles by page position.
     */
    private val titles = arrayOf(R.string.radio_tab_transcript, R.string.radio_tab_quiz, R.string.radio_tab_vocab)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentRadioBinding.inflate(inflater, container, false)
        val view = binding.root

        /*
        Tool bar
         */
        binding.toolbar.apply {
            inflateMenu(R.menu.radio_menu)
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_back)
            setNavigationOnClickListener {
                findNavController().popBackStack()
            }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_timer_off -> {
                    }
                    R.id.menu_speed -> {
                        speedDialog(requireContext()) {
                            // The speed event is sent and saved only when the picked value differs
                            // from the stored one, so picking the current speed does nothing.
                            if (Pref.getSpeed(requireContext()) != it) {
                                viewModel.onMediaEvent(PlayerEvent.Speed(it.toFloat()))
                                Pref.saveSpeed(requireContext(), it)
                            }
                        }.show()
                    }
                    R.id.menu_text_size -> {
                        textSizeDialog(requireContext()) {
                            if (Pref.getTextSize(requireContext()) != it) Pref.saveTextSize(requireContext(), it)
                        }.show()
                    }
                }
                // Every menu click is reported as handled, including ids with no branch.
                true
            }
        }

        /*
        Tabs
         */
        val tabLayout = binding.tabs
        val viewPager = binding.viewPager
        val stateAdapter = StateAdapter(childFragmentManager, lifecycle, args.audio)
        viewPager.adapter = stateAdapter
        // With the limit equal to the item count (3), all pages are built as soon as the pager
        // lays out. Every load call in createFragment therefore runs up front, not when a tab is
        // first opened.
        viewPager.offscreenPageLimit = stateAdapter.itemCount
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()

        // The ad view's old children are cleared first, so a recreated view does not stack a
        // second banner.
        if (!Pref.isRemoveAd(requireContext())) {
            val bAdView = binding.adView
            bAdView.removeAllViews()
            // The callback hands back a visibility value that is applied to the container
            // directly.
            val ad = bannerAd.bannerAd(requireContext()) { bAdView.visibility = it }
            val adParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            bAdView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            bAdView.addView(ad, adParams)
        }

        /*
        Playlist
         */
        binding.fabPlaylist.setOnClickListener {
            // Picked items are cast to Audio, so a playlist entry of any other type would throw a
            // ClassCastException.
            PlaylistListDialogFragment().newInstance(viewModel.getPlaylist()) {
                (it as Audio).run { viewModel.playRadio(requireContext(), it) }
            }.show(childFragmentManager, "playlist")
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        bannerAd.pauseAd(requireContext())
    }

    override fun onResume() {
        super.onResume()
        bannerAd.resumeAd(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bannerAd.destroyAd()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    /*
    View Pagers
     */
    private inner class StateAdapter(fm: FragmentManager, lifecycle: Lifecycle, val audio: Audio) : FragmentStateAdapter(fm, lifecycle) {
        /**
         * Must stay equal to titles.size, or the mediator indexes past the array.
         */
        override fun getItemCount(): Int = 3
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> TranscriptFragment().apply {
                    // Creating page 0 loads the transcript and starts playback of the audio passed
                    // in the navigation arguments.
                    this@AudioFragment.viewModel.getContent(context = this@AudioFragment.requireContext(), audio = audio)
                    this@AudioFragment.viewModel.playRadio(context = this@AudioFragment.requireContext(), audio = audio)
                }
                1 -> QuestionFragment().apply {
                    this@AudioFragment.viewModel.getQuiz(item = audio)
                }
                else -> VocabFragment().apply {
                    this@AudioFragment.viewModel.getVocab(context = this@AudioFragment.requireContext(), item = audio)
                }
            }
        }
    }

}
