/*
 * Carries the MoreItem whose content is shown, parcelled under the key item; toBundle and
 * fromBundle must use the same key.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.content

import android.os.Bundle
import androidx.navigation.NavArgs
import com.app.module.domain.model.MoreItem

data class ContentFragmentArgs(
    val item: MoreItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable("item", this.item)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContentFragmentArgs {
            // The class loader lets the Bundle rebuild MoreItem; a missing item throws
            // IllegalArgumentException instead of giving null.
            bundle.classLoader = ContentFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val __item: MoreItem = bundle.getParcelable("item")
                ?: throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            return ContentFragmentArgs(__item)
        }
    }
}
