/*
 * Carries a required MenuItem argument under the key "item": toBundle puts it in as a Parcelable,
 * and fromBundle reads it back. fromBundle throws IllegalArgumentException when the key is absent
 * or holds null.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.videos

import android.os.Bundle
import androidx.navigation.NavArgs
import com.app.module.domain.model.MenuItem

data class VideosFragmentArgs(
    val item: MenuItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable("item", this.item)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideosFragmentArgs {
            // The class loader is set first so that the MenuItem Parcelable can be rebuilt.
            bundle.classLoader = VideosFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val __item: MenuItem = bundle.getParcelable("item")
                ?: throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            return VideosFragmentArgs(__item)
        }
    }
}
