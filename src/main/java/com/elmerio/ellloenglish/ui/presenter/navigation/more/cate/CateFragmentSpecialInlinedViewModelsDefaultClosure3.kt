/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call forces the Lazy, so the
 * owner must exist by then.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class CateFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
