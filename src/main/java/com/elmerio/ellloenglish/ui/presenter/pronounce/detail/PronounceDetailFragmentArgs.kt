/*
 * Moves the single required MoreItem argument of the pronunciation detail screen in and out of a
 * Bundle or a SavedStateHandle under the key "item". The to-methods write it and the companion's
 * from-methods read it back, so both sides must use the same key. Each direction checks at runtime
 * whether MoreItem implements Parcelable or Serializable to pick how it is stored, and the readers
 * reject a missing or null value with IllegalArgumentException.
 */
package com.elmerio.ellloenglish.ui.presenter.pronounce.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.app.module.domain.model.MoreItem
import java.io.Serializable

/**
 * The args the pronunciation detail needs: the MoreItem it shows.
 */
data class PronounceDetailFragmentArgs(
    val item: MoreItem,
) : NavArgs {
    /**
     * Writes the item under "item"; if MoreItem implements both interfaces, the Parcelable branch
     * wins because it is checked first.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MoreItem::class.java)) {
            result.putParcelable("item", item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MoreItem::class.java)) {
            result.putSerializable("item", item as Serializable)
        } else {
            // Reached only when MoreItem implements neither interface, so no Bundle is returned in
            // that case.
            throw UnsupportedOperationException(
                MoreItem::class.java.name + " must implement Parcelable or Serializable or must " +
                    "be an Enum."
            )
        }
        return result
    }

    /**
     * Uses the same type checks and key as toBundle, but writes into a new SavedStateHandle
     * instead of a Bundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(MoreItem::class.java)) {
            result.set("item", item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MoreItem::class.java)) {
            result.set("item", item as Serializable)
        } else {
            throw UnsupportedOperationException(
                MoreItem::class.java.name + " must implement Parcelable or Serializable or must " +
                    "be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PronounceDetailFragmentArgs {
            // Sets the class loader on the bundle before reading, so the stored MoreItem is
            // restored with this class's loader.
            bundle.classLoader = PronounceDetailFragmentArgs::class.java.classLoader
            val __item : MoreItem?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(MoreItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(MoreItem::class.java)) {
                    // Reads with the untyped get and casts the result, which covers either storage
                    // form, since both writers use the same key.
                    __item = bundle.get("item") as MoreItem?
                } else {
                    throw UnsupportedOperationException(MoreItem::class.java.name + " must " +
                        "implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // so callers get a distinct message for each case.
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return PronounceDetailFragmentArgs(__item)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PronounceDetailFragmentArgs {
            val __item : MoreItem?
            if (savedStateHandle.contains("item")) {
                if (Parcelable::class.java.isAssignableFrom(MoreItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(MoreItem::class.java)) {
                    // Follows the same steps as fromBundle, except that no class loader is set on
                    // the handle.
                    __item = savedStateHandle.get<Any>("item") as MoreItem?
                } else {
                    throw UnsupportedOperationException(MoreItem::class.java.name + " must " +
                        "implement Parcelable or Serializable or must be an Enum.")
                }
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return PronounceDetailFragmentArgs(__item)
        }
    }
}
