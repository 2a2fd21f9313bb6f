/*
 * Feeds each item list from the view model into the fragment's adapter. Empty lists are skipped
 * unless isFavorite is true, so an emptied favorites list clears the rows while other modes keep
 * their earlier rows.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import kotlinx.coroutines.CoroutineScope

internal class CateFragmentOnViewCreatedClosure1x1x1(
    private val fragment: CateFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.state.collect { moreItems ->
            if (moreItems.isNotEmpty() || fragment.viewModel.isFavorite.value) {
                fragment.moreAdapter.addData(moreItems)
            }
        }
    }
}
