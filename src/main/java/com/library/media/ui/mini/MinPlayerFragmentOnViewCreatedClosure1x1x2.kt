/*
 * Collects isPlaying and sets the button background, pause while playing and play otherwise, so
 * the icon shows the action a tap will take.
 */
package com.library.media.ui.mini

import androidx.core.content.ContextCompat
import com.library.media.R
import kotlinx.coroutines.CoroutineScope

/**
 * Switches the play/pause button icon whenever the playing state changes.
 */
internal class MinPlayerFragmentOnViewCreatedClosure1x1x2(
    private val fragment: MinPlayerFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.isPlaying.collect {
            fragment.binding.buttonPlayPause.background= ContextCompat.getDrawable(
                fragment.requireContext(),
                if (it) R.drawable.ic_media_pause else R.drawable.ic_media_play
            )
        }
    }
}
