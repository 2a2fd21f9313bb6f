/*
 * Carries the category screen's one required MenuItem argument and converts it to and from a
 * Bundle or a SavedStateHandle under the key "item". The two to* methods write the value as
 * Parcelable if MenuItem implements that interface, otherwise as Serializable. The two from*
 * factories read the same key back, so writer and reader must agree on it. A missing key, a null
 * value or a MenuItem that implements neither interface throws instead of producing args.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.app.module.domain.model.MenuItem

import java.io.Serializable

data class CateFragmentArgs(
    val item: MenuItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is made on the MenuItem class, not on this instance, so Parcelable is chosen
        // whenever both interfaces are implemented.
        if (Parcelable::class.java.isAssignableFrom(MenuItem::class.java)) {
            result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MenuItem::class.java)) {
            result.putSerializable("item", this.item as Serializable)
        } else {
            // Reached only when MenuItem implements neither interface, so every call fails the
            // same way for that type.
            throw UnsupportedOperationException(MenuItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(MenuItem::class.java)) {
            result.set("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MenuItem::class.java)) {
            result.set("item", this.item as Serializable)
        } else {
            throw UnsupportedOperationException(MenuItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CateFragmentArgs {
            // The class loader is set before reading so the Bundle can rebuild a parcelled
            // MenuItem whose class the default loader may not resolve.
            bundle.setClassLoader(CateFragmentArgs::class.java.getClassLoader())
            val __item : MenuItem?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(MenuItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(MenuItem::class.java)) {
                    // Reads with an untyped get and casts, so a non-null stored value of another
                    // type fails here with ClassCastException.
                    __item = bundle.get("item") as MenuItem?
                } else {
                    throw UnsupportedOperationException(MenuItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected apart from an absent key, so
                // the message tells the two cases apart.
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return CateFragmentArgs(__item)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CateFragmentArgs {
            val __item : MenuItem?
            if (savedStateHandle.contains("item")) {
                if (Parcelable::class.java.isAssignableFrom(MenuItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(MenuItem::class.java)) {
                    __item = savedStateHandle.get<MenuItem?>("item")
                } else {
                    throw UnsupportedOperationException(MenuItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return CateFragmentArgs(__item)
        }
    }
}
