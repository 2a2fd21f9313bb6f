package com.library.media.ui.mini

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the mini player only when it is visible and the playback manager allows it.
 */
internal class MinPlayerFragmentOnViewCreatedClosure1x1x3(
    private val fragment: MinPlayerFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.visible.collect{
            fragment.binding.miniPlayer.visibility =if (it && fragment.viewModel.playbackManager.isVisibility())
                View.VISIBLE else View.GONE
        }
    }
}
