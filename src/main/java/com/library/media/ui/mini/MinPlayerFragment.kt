/*
 * Shows the mini player controls and turns each button tap into a PlayerEvent sent to the view
 * model. The view binding exists only between onCreateView and onDestroyView. The separate
 * collector classes read both binding and viewModel, so neither can be private. The chosen
 * playback speed is saved to Pref and sent to the view model only when it differs from the stored
 * value. onViewCreated runs a collector block while the view is at least STARTED.
 */
package com.library.media.ui.mini

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.databinding.FragmentMinPlayerBinding
import com.library.media.di.Media
import com.library.media.helper.speedDialog
import com.library.media.ui.PlayerViewModel
import kotlinx.coroutines.launch

class MinPlayerFragment : Fragment() {
    // This property is only valid between onCreateView and onDestroyView.
    private var _binding: FragmentMinPlayerBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    internal val binding get() = _binding!!
     /**
      * Read once from Media.playerViewModel when the fragment is created; a public var, so it can
      * be replaced before the view is built.
      */
     var viewModel: PlayerViewModel = Media.playerViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMinPlayerBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleScope.launch {
                // The skip buttons are nullable binding fields, meaning they are missing from some
                // layout variants; safe calls leave those taps unhandled there.
                buttonSkipPrevious?.setOnClickListener { viewModel.onMediaEvent(PlayerEvent.SkipPrevious) }
                buttonSkipNext?.setOnClickListener { viewModel.onMediaEvent(PlayerEvent.SkipNext) }
                buttonBackward.setOnClickListener { viewModel.onMediaEvent(PlayerEvent.Backward) }
                buttonForward.setOnClickListener { viewModel.onMediaEvent(PlayerEvent.Forward) }
                buttonPlayPause.setOnClickListener { viewModel.onMediaEvent(PlayerEvent.PlayPause) }
                buttonSpeed.setOnClickListener {
                    // Comparing with the saved speed means picking the current speed again sends
                    // no event and writes nothing.
                    speedDialog(requireContext()) { speed ->
                        if (Pref.getSpeed(requireContext()) != speed){
                            viewModel.onMediaEvent(PlayerEvent.Speed(speed.toFloat()))
                            Pref.saveSpeed(requireContext(),speed)
                        }
                    }.show()
                }
            }
        }
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The block starts each time the view lifecycle reaches STARTED and is cancelled when
            // it drops below, so collectors stop touching views while stopped.
            repeatOnLifecycle(
                Lifecycle.State.STARTED,
                MinPlayerFragmentOnViewCreatedClosure1x1(this@MinPlayerFragment)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the views be freed; any access through binding after this
        // throws.
        _binding = null
    }

}
