package com.elmerio.ellloenglish.ui.presenter.navigation.more.items

import kotlinx.coroutines.CoroutineScope

// Applies the emitted visibility value to the progress bar.
internal class ItemsFragmentOnViewCreatedClosure1x1x2(
    private val fragment: ItemsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.isVisible.collect {
            fragment.binding.progressBar.visibility = it
        }
    }
}
