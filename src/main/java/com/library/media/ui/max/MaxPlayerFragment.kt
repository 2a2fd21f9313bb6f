/*
 * Builds the full-size player screen. It inflates a view binding, maps each control to a
 * PlayerEvent sent to PlayerViewModel, and once the view exists runs a collector block bound to
 * STARTED. Listeners and collectors reach views through the non-null binding getter, so they must
 * only run between onCreateView and onDestroyView.
 */
package com.library.media.ui.max

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.databinding.FragmentMaxPlayerBinding
import com.library.media.di.Media
import com.library.media.helper.speedDialog
import com.library.media.ui.PlayerViewModel
import kotlinx.coroutines.launch

class MaxPlayerFragment: Fragment() {
    private var _binding: FragmentMaxPlayerBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView, while the
     * backing field is null.
     */
    val binding get() = _binding!!
    val viewModel: PlayerViewModel = Media.playerViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMaxPlayerBinding.inflate(inflater, container, false)

        binding.apply {
            // lifecycleScope dispatches on Main.immediate, so on the main thread these listeners
            // are registered before onCreateView returns.
            lifecycleScope.launch {
                buttonRepeat.setOnClickListener {
                    // REPEAT_MODE_ONE becomes REPEAT_MODE_ALL, and any other current value,
                    // including REPEAT_MODE_OFF, becomes REPEAT_MODE_ONE.
                    viewModel.onMediaEvent(
                        PlayerEvent.Repeat(
                            if (viewModel.repeatMode.value == Player.REPEAT_MODE_ONE) Player.REPEAT_MODE_ALL
                            else Player.REPEAT_MODE_ONE
                        )
                    )
                }
                buttonBackward.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.Backward)
                }
                buttonForward.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.Forward)
                }
                buttonSkipPrevious.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.SkipPrevious)
                }
                buttonSkipNext.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.SkipNext)
                }
                buttonPlayPause.setOnClickListener {
                    viewModel.onMediaEvent(PlayerEvent.PlayPause)
                }
                seekBar.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        // Only user drags are forwarded, so progress set from code isn't sent back
                        // as a seek, while each step of a drag sends its own UpdateProgress.
                        if (fromUser) viewModel.onMediaEvent(PlayerEvent.UpdateProgress(progress))
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }
                })
                buttonSpeed.setOnClickListener {
                    speedDialog(requireContext()) { newSpeed: String ->
                        if (Pref.getSpeed(requireContext()) != newSpeed) {
                            viewModel.onMediaEvent(PlayerEvent.Speed(newSpeed.toFloat()))
                            Pref.saveSpeed(requireContext(), newSpeed)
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
            // The block runs each time the fragment reaches STARTED and is cancelled when it drops
            // below STARTED.
            this@MaxPlayerFragment.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                MaxPlayerFragmentOnViewCreatedClosure1x1(this@MaxPlayerFragment)
            )
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding access throws until the next onCreateView.
        _binding = null
    }
}
