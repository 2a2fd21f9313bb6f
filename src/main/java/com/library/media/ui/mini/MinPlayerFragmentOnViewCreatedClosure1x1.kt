/*
 * Holds a MinPlayerFragment and, when invoked with a CoroutineScope, launches five child
 * coroutines in that scope. They run concurrently and are cancelled along with the scope, and
 * invoke returns without waiting for any of them.
 */
package com.library.media.ui.mini

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MinPlayerFragmentOnViewCreatedClosure1x1(private val fragment: MinPlayerFragment) :
    suspend (CoroutineScope) -> Unit {

    // Starts one collector per view-model flow that drives the mini player.
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        coroutineScope.launch(block = MinPlayerFragmentOnViewCreatedClosure1x1x1(fragment))
        coroutineScope.launch(block = MinPlayerFragmentOnViewCreatedClosure1x1x2(fragment))
        coroutineScope.launch(block = MinPlayerFragmentOnViewCreatedClosure1x1x3(fragment))
        coroutineScope.launch {
            fragment.viewModel.displayTitle.collect(MinPlayerFragmentOnViewCreatedClosure1x1x4x1(fragment))
        }
        coroutineScope.launch {
            // Appends an x to each speed string, so "1.5" is shown as "1.5x".
            fragment.viewModel.speedString.collect { fragment.binding.buttonSpeed.text = "${it}x" }
        }
    }
}
