package com.library.media.ui.mini

import kotlinx.coroutines.flow.FlowCollector

/**
 * Puts each emitted title into the title view and selects it so it scrolls.
 */
internal class MinPlayerFragmentOnViewCreatedClosure1x1x4x1(
    private val fragment: MinPlayerFragment
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        fragment.binding.textViewTitle.text = value
        fragment.binding.textViewTitle.isSelected = true
    }
}
