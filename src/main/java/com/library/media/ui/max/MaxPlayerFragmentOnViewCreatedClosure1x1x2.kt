/*
 * Sets the play/pause button background to the pause icon while playing and the play icon
 * otherwise, replacing it on every isPlaying emission. requireContext throws if the fragment is
 * detached.
 */
package com.library.media.ui.max

import androidx.core.content.ContextCompat
import com.library.media.R
import kotlinx.coroutines.CoroutineScope

internal class MaxPlayerFragmentOnViewCreatedClosure1x1x2(
    private val fragment: MaxPlayerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.isPlaying.collect { playing ->
            fragment.binding.buttonPlayPause.background =
                ContextCompat.getDrawable(fragment.requireContext(),
                    if (playing) R.drawable.ic_media_pause else R.drawable.ic_media_play
                )
        }
    }
}
