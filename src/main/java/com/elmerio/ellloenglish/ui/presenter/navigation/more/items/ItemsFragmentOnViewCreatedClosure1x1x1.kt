package com.elmerio.ellloenglish.ui.presenter.navigation.more.items

import kotlinx.coroutines.CoroutineScope

// Pushes the loaded items into the adapter; an empty list is only shown in favorite mode.
internal class ItemsFragmentOnViewCreatedClosure1x1x1(
    private val fragment: ItemsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.state.collect {
            if (it.isNotEmpty() || fragment.viewModel.isFavorite.value) {
                fragment.moreAdapter.addData(it)
            }
        }
    }
}
