/*
 * Carries the MoreItem an items screen opens with, stored as a Parcelable under the key item.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.items

import android.os.Bundle
import androidx.navigation.NavArgs
import com.app.module.domain.model.MoreItem

data class ItemsFragmentArgs(
    val item: MoreItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable("item", this.item)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ItemsFragmentArgs {
            // The class loader is set so the Bundle can rebuild MoreItem; a bundle with no item
            // makes fromBundle throw IllegalArgumentException.
            bundle.classLoader = ItemsFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val __item: MoreItem = bundle.getParcelable("item")
                ?: throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            return ItemsFragmentArgs(__item)
        }
    }
}
