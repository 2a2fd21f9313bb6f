/*
 * Shows a video's transcript and quiz as two pages of a ViewPager2, both given the same video from
 * this screen's navigation arguments. TabLayoutMediator labels the tabs from titles, and the
 * binding lives only between onCreateView and onDestroyView.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentVideoBinding
import com.elmerio.ellloenglish.ui.presenter.navigation.video.video.tabs.QuestionFragment
import com.elmerio.ellloenglish.ui.presenter.navigation.video.video.tabs.QuestionFragmentArgs
import com.elmerio.ellloenglish.ui.presenter.navigation.video.video.tabs.TranscriptFragment
import com.elmerio.ellloenglish.ui.presenter.navigation.video.video.tabs.TranscriptFragmentArgs
import com.google.android.material.tabs.TabLayoutMediator

/** The video screen: the video with its transcript, and its quiz. */
class VideoFragment : Fragment() {
    private var _binding: FragmentVideoBinding? = null
    private val binding get() = _binding!!
    /**
     * Read lazily from the fragment's arguments the first time it is used.
     */
    private val args: VideoFragmentArgs by navArgs()
    /**
     * Order matches the pages: index 0 is the transcript, index 1 the quiz.
     */
    private val titles = arrayOf(R.string.video_tab_transcript, R.string.video_tab_quiz)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVideoBinding.inflate(inflater, container, false)
        // Passing this fragment makes the pages its children, following its lifecycle.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            // Position 0 builds the transcript page; every other position builds the quiz, each
            // from its own Args bundle holding args.video.
            override fun createFragment(position: Int): Fragment =
                if (position == 0) TranscriptFragment().apply { arguments = TranscriptFragmentArgs(args.video).toBundle() }
                else QuestionFragment().apply { arguments = QuestionFragmentArgs(args.video).toBundle() }
        }
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
