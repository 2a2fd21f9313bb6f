/*
 * Shows two TabFragment pages in a ViewPager2, labelled through TabLayoutMediator from the titles
 * array. The binding exists only between onCreateView and onDestroyView.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.FragmentNavigationAudioBinding
import com.elmerio.ellloenglish.ui.presenter.navigation.audio.tab.TabFragment
import com.google.android.material.tabs.TabLayoutMediator

/** The Audio tab: the View and Mixer pages of lesson ranges. */
class AudioFragment : Fragment() {
    private var _binding: FragmentNavigationAudioBinding? = null
    /**
     * Throws if read outside that window, for example from a callback that outlives the view.
     */
    private val binding get() = _binding!!
    /**
     * Its size sets the page count, and index i labels page i.
     */
    private val titles = arrayOf(R.string.audio_tab_view, R.string.audio_tab_mixer)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNavigationAudioBinding.inflate(inflater, container, false)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            // The page index travels as the position argument, set again each time the adapter
            // builds a page.
            override fun createFragment(position: Int): Fragment =
                TabFragment().apply { arguments = bundleOf("position" to position) }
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
