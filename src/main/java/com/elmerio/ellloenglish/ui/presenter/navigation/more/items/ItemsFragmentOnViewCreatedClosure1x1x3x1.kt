/*
 * Sets the fragment's floating action button icon from each Boolean sent to this collector.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.items

import com.elmerio.ellloenglish.R
import kotlinx.coroutines.flow.FlowCollector

// Switches the action button icon between list and favorite.
internal class ItemsFragmentOnViewCreatedClosure1x1x3x1(
    private val fragment: ItemsFragment
) : FlowCollector<Boolean> {

    /**
     * Runs for every emitted value, so the icon follows the latest one; the fragment's binding
     * must still exist when it runs.
     */
    override suspend fun emit(value: Boolean) {
        fragment.binding.floatingActionButton.setImageResource(
            if (value) R.drawable.ic_fab_list_24
            else R.drawable.ic_action_favorite
        )
    }
}
