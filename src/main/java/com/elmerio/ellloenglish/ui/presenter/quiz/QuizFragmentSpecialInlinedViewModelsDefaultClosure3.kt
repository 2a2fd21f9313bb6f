/*
 * Supplies the ViewModelStore of the owner in ownerDelegate, and resolves that lazy owner only
 * when invoked.
 */
package com.elmerio.ellloenglish.ui.presenter.quiz

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class QuizFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
