/*
 * Carries one nullable Audio argument under the key "item" to and from a Bundle or a
 * SavedStateHandle for the quiz screen. Each writer has a matching reader on the same key, so
 * toBundle pairs with fromBundle and toSavedStateHandle with fromSavedStateHandle. Every path
 * checks Audio's class at runtime and throws UnsupportedOperationException if it implements
 * neither Parcelable nor Serializable.
 */
package com.elmerio.ellloenglish.ui.presenter.quiz

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.app.module.domain.model.Audio
import java.io.Serializable

data class QuizFragmentArgs(
    val item: Audio?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so an Audio that implements both is stored as
        // a Parcelable; a null item is still stored under the key.
        if (Parcelable::class.java.isAssignableFrom(Audio::class.java)) {
            result.putParcelable("item", this.item as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Audio::class.java)) {
            result.putSerializable("item", this.item as Serializable?)
        } else {
            throw UnsupportedOperationException(Audio::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Same branch order as toBundle, so both forms store the value in the same way.
        if (Parcelable::class.java.isAssignableFrom(Audio::class.java)) {
            result.set("item", this.item as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Audio::class.java)) {
            result.set("item", this.item as Serializable?)
        } else {
            throw UnsupportedOperationException(Audio::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuizFragmentArgs {
            // This class loader lets the Bundle find the Audio class when it unparcels the stored
            // value.
            bundle.classLoader = QuizFragmentArgs::class.java.classLoader
            val __item : Audio?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(Audio::class.java) ||
                    Serializable::class.java.isAssignableFrom(Audio::class.java)) {
                    // The cast to Audio? throws ClassCastException if a value of another type is
                    // stored under "item".
                    __item = bundle.get("item") as Audio?
                } else {
                    throw UnsupportedOperationException(Audio::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return QuizFragmentArgs(__item)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): QuizFragmentArgs {
            val __item : Audio?
            if (savedStateHandle.contains("item")) {
                if (Parcelable::class.java.isAssignableFrom(Audio::class.java) ||
                    Serializable::class.java.isAssignableFrom(Audio::class.java)) {
                    __item = savedStateHandle.get<Audio?>("item")
                } else {
                    throw UnsupportedOperationException(Audio::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return QuizFragmentArgs(__item)
        }
    }
}
