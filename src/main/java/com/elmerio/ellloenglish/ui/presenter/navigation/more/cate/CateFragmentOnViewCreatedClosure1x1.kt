package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import com.elmerio.ellloenglish.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs the category screen's collectors in their own coroutines to update the UI.
internal class CateFragmentOnViewCreatedClosure1x1(
    private val fragment: CateFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = CateFragmentOnViewCreatedClosure1x1x1(fragment))
        scope.launch { fragment.viewModel.isVisible.collect(CateFragmentOnViewCreatedClosure1x1x2x1(fragment)) }
        scope.launch {
            // Switches the action button icon between list and favorite.
            fragment.viewModel.isFavorite.collect { value ->
                fragment.binding.floatingActionButton.setImageResource(
                    if (value) R.drawable.ic_fab_list_24 else R.drawable.ic_action_favorite,
                )
            }
        }
    }
}
