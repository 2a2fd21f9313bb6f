/*
 * Shows each emitted duration in the duration text, formatted by the view model's formatDuration.
 */
package com.library.media.ui.max

import kotlinx.coroutines.CoroutineScope

internal class MaxPlayerFragmentOnViewCreatedClosure1x1x3(
    private val fragment: MaxPlayerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.duration.collect { duration ->
            fragment.binding.txtPlayerDuration.text = fragment.viewModel.formatDuration(duration)
        }
    }
}
