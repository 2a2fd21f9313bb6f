/*
 * Applies each emitted Int directly as the progress bar's visibility, so emitters must send View
 * visibility constants.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import kotlinx.coroutines.flow.FlowCollector

internal class CateFragmentOnViewCreatedClosure1x1x2x1(private val fragment: CateFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.binding.progressBar.visibility = value
    }
}
