package com.elmerio.ellloenglish.ui.presenter.navigation.more.items

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs the item screen's collectors in their own coroutines to update the UI.
internal class ItemsFragmentOnViewCreatedClosure1x1(
    private val fragment: ItemsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = ItemsFragmentOnViewCreatedClosure1x1x1(fragment))
        scope.launch(block = ItemsFragmentOnViewCreatedClosure1x1x2(fragment))
        scope.launch { fragment.viewModel.isFavorite.collect(ItemsFragmentOnViewCreatedClosure1x1x3x1(fragment)) }
    }
}
