/*
 * Passes each call on to the wrapped owner producer and returns whatever owner it yields at that
 * moment.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import androidx.lifecycle.ViewModelStoreOwner

class CateFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
