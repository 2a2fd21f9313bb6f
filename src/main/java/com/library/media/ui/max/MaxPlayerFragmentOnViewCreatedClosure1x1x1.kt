/*
 * Swaps the loading spinner and the play/pause button by UI state: Buffering shows the spinner and
 * hides the button, Ready does the reverse, and any other state keeps the last visibility.
 */
package com.library.media.ui.max

import android.view.View
import com.library.media.common.PlayerUIState
import kotlinx.coroutines.CoroutineScope

internal class MaxPlayerFragmentOnViewCreatedClosure1x1x1(
    private val fragment: MaxPlayerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the surrounding coroutine is cancelled; the scope argument is
        // unused.
        fragment.viewModel.uiState.collect { state ->
            when (state) {
                is PlayerUIState.Buffering -> {
                    fragment.binding.progressBarPlayer.visibility = View.VISIBLE
                    fragment.binding.buttonPlayPause.visibility = View.GONE
                }
                is PlayerUIState.Ready -> {
                    fragment.binding.progressBarPlayer.visibility = View.GONE
                    fragment.binding.buttonPlayPause.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }
}
