/*
 * Builds the navigation actions that leave the category screen for either the items screen or the
 * content screen, each carrying one MoreItem. Callers use the companion factories, which return
 * the private action classes typed as NavDirections. The navigation controller then reads each
 * action's destination id and an argument Bundle that stores the item under the key "item".
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.app.module.domain.model.MoreItem
import com.elmerio.ellloenglish.R

import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion factories are
 * used.
 */
class CateFragmentDirections private constructor() {
    /**
     * Being a data class, two actions holding equal items compare equal.
     */
    private data class ActionCateFragmentToItemsFragment(val item: MoreItem) : NavDirections {
        override val actionId: Int
            get() = R.id.action_cateFragment_to_itemsFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check tests MoreItem's declared class, not the instance, so the same branch
                // is taken on every call; Parcelable is chosen when both interfaces apply.
                if (Parcelable::class.java.isAssignableFrom(MoreItem::class.java)) {
                    result.putParcelable("item", this.item as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MoreItem::class.java)) {
                    result.putSerializable("item", this.item as Serializable)
                } else {
                    // The exception is thrown when arguments is read, not when the action is
                    // created.
                    throw UnsupportedOperationException(MoreItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Same bundle shape as the items action; only the destination id differs, so both screens read
     * "item" the same way.
     */
    private data class ActionCateFragmentToContentFragment(val item: MoreItem) : NavDirections {
        override val actionId: Int
            get() = R.id.action_cateFragment_to_contentFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(MoreItem::class.java)) {
                    result.putParcelable("item", this.item as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MoreItem::class.java)) {
                    result.putSerializable("item", this.item as Serializable)
                } else {
                    throw UnsupportedOperationException(MoreItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionCateFragmentToItemsFragment(item: MoreItem): NavDirections = ActionCateFragmentToItemsFragment(item)

        fun actionCateFragmentToContentFragment(item: MoreItem): NavDirections = ActionCateFragmentToContentFragment(item)
    }
}
