/*
 * Collects uiState and shows either the progress bar or the play/pause button. Buffering shows the
 * spinner, Ready shows the button, and any other state leaves visibility unchanged.
 */
package com.library.media.ui.mini

import android.view.View
import com.library.media.common.PlayerUIState
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the progress bar or the play/pause button depending on the player UI state.
 */
internal class MinPlayerFragmentOnViewCreatedClosure1x1x1(
    private val fragment: MinPlayerFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.uiState.collect {
            if (it is PlayerUIState.Buffering) {
                fragment.binding.progressBarPlayer.visibility = View.VISIBLE
                fragment.binding.buttonPlayPause.visibility = View.GONE
            } else if (it is PlayerUIState.Ready) {
                fragment.binding.progressBarPlayer.visibility = View.GONE
                fragment.binding.buttonPlayPause.visibility = View.VISIBLE
                // On Ready the mini player is shown only when visible is true and the playback
                // manager also allows it.
                fragment.binding.miniPlayer.visibility=if (fragment.viewModel.visible.value && fragment.viewModel.playbackManager.isVisibility())View.VISIBLE else View.GONE
            }
        }
    }
}
