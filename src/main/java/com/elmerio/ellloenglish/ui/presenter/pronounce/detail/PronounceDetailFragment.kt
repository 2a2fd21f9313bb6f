/*
 * onCreateView builds the view, a player and the adapter, onViewCreated feeds the adapter from the
 * view model, and onDestroyView frees both the player and the binding. The argument's item is
 * placed before every emitted list, so the list always has at least one row.
 */
package com.elmerio.ellloenglish.ui.presenter.pronounce.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elmerio.ellloenglish.databinding.FragmentPronunciationDetailBinding
import com.elmerio.ellloenglish.ui.presenter.adapter.PronounceDetailAdapter
import kotlinx.coroutines.launch

/** A sound's detail: the sound itself as the header, then its practice words. */
class PronounceDetailFragment : Fragment() {
    private var _binding: FragmentPronunciationDetailBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that span throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val viewModel: PronounceDetailViewModel by viewModels()
    private val args: PronounceDetailFragmentArgs by navArgs()
    private var player: ExoPlayer? = null
    private lateinit var detailAdapter: PronounceDetailAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPronunciationDetailBinding.inflate(inflater, container, false)
        // One player is made per view and kept in player so onDestroyView can release it; the
        // adapter gets this same instance.
        val exoPlayer = ExoPlayer.Builder(requireContext()).build().also { player = it }
        detailAdapter = PronounceDetailAdapter(exoPlayer) { viewModel.onPlayItem(it) }
        binding.recyclerView.adapter = detailAdapter
        binding.toolbar.title = args.item.title
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { items -> detailAdapter.submitList(listOf(args.item) + items) }
            }
        }
        // Called after the collector is launched, but collection only begins once the view is
        // STARTED. Because state is a StateFlow, the latest list still arrives at that point.
        viewModel.loadData(args.item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
        player = null
        _binding = null
    }
}
