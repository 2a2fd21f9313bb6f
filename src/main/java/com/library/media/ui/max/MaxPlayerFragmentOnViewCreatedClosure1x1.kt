/*
 * Launches the coroutines that keep the max player's views in step with its view model. It is a
 * suspend function object taking a CoroutineScope. It starts seven child coroutines in that scope:
 * three through sibling closure classes and four inline. Each one collects a flow and writes the
 * values into the fragment's binding. The repeat-mode collector also saves each value to
 * preferences.
 */
package com.library.media.ui.max

import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import com.app.module.preferences.Pref
import com.library.media.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MaxPlayerFragmentOnViewCreatedClosure1x1(private val fragment: MaxPlayerFragment) :
    suspend (CoroutineScope) -> Unit {

    // Starts one collector per view-model flow that drives the player UI.
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Inside with, viewModel, binding and requireContext resolve on the fragment, and
        // this@with hands that same fragment to the sibling closures.
        with(fragment) {
            // Each launch returns at once, so invoke ends after starting every collector, and each
            // collector runs until the scope is cancelled.
            coroutineScope.launch(block = MaxPlayerFragmentOnViewCreatedClosure1x1x1(this@with))
            coroutineScope.launch(block = MaxPlayerFragmentOnViewCreatedClosure1x1x2(this@with))
            coroutineScope.launch(block = MaxPlayerFragmentOnViewCreatedClosure1x1x3(this@with))
            coroutineScope.launch {
                viewModel.progressString.collect(object : FlowCollector<String> {
                    override suspend fun emit(value: String) {
                        binding.txtPlayerProgress.text = value
                    }

                })
            }
            coroutineScope.launch {
                viewModel.progress.collect {
                    binding.seekBar.progress = it
                }
            }

            coroutineScope.launch {
                viewModel.speedString.collect(object : FlowCollector<String> {
                    override suspend fun emit(value: String) {
                        // A value such as "1.5" is shown as "1.5x".
                        binding.buttonSpeed.text = "${value}x"
                    }

                })
            }

            coroutineScope.launch {
                viewModel.repeatMode.collect(object : FlowCollector<Int> {
                    override suspend fun emit(value: Int) {
                        // Only REPEAT_MODE_ONE picks the repeat-one icon, and any other mode,
                        // REPEAT_MODE_OFF included, shows the repeat-on icon.
                        binding.buttonRepeat.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                if (value == Player.REPEAT_MODE_ONE) R.drawable.ic_media_repeat_one else R.drawable.ic_media_repeat_on
                            )

                        // Every emitted mode is saved, so the stored preference tracks the latest
                        // value from the view model.
                        Pref.saveRepeat(requireContext(), value)

                    }

                })
            }
        }
    }

}
