/*
 * Carries one required navigation argument, audio, and moves it into and out of a Bundle or a
 * SavedStateHandle under the key "audio". Every direction checks at run time whether Audio is
 * Parcelable or Serializable and uses the matching call; if it is neither, an
 * UnsupportedOperationException is thrown. Both readers reject a missing key or a null value with
 * IllegalArgumentException, so a parsed instance always holds a non-null audio.
 */
package com.elmerio.ellloenglish.ui.presenter.audio.tabs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.app.module.domain.model.Audio
import java.io.Serializable

data class TranscriptFragmentArgs(
    val audio: Audio
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Audio::class.java)) {
            result.putParcelable("audio", this.audio as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Audio::class.java)) {
            result.putSerializable("audio", this.audio as Serializable)
        } else {
            throw UnsupportedOperationException(Audio::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same key as toBundle, so fromSavedStateHandle reads back exactly what this writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Audio::class.java)) {
            result.set("audio", this.audio as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Audio::class.java)) {
            result.set("audio", this.audio as Serializable)
        } else {
            throw UnsupportedOperationException(Audio::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TranscriptFragmentArgs {
            // Points the Bundle at this app's class loader so a custom Audio class can be resolved
            // when the Bundle is unmarshalled.
            bundle.classLoader = TranscriptFragmentArgs::class.java.classLoader
            val __audio : Audio?
            if (bundle.containsKey("audio")) {
                if (Parcelable::class.java.isAssignableFrom(Audio::class.java) ||
                        Serializable::class.java.isAssignableFrom(Audio::class.java)) {
                    // Casting to Audio? lets a stored null through to the check below, while a
                    // value of an unrelated type fails with ClassCastException.
                    __audio = bundle.get("audio") as Audio?
                } else {
                    throw UnsupportedOperationException(
                            Audio::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__audio == null) {
                    throw IllegalArgumentException("Argument \"audio\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key has no default to fall back on, so it is reported separately from
                // a key that is present but holds null.
                throw IllegalArgumentException("Required argument \"audio\" is missing and does not have an android:defaultValue")
            }
            return TranscriptFragmentArgs(__audio)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                TranscriptFragmentArgs {
            val __audio : Audio?
            if (savedStateHandle.contains("audio")) {
                if (Parcelable::class.java.isAssignableFrom(Audio::class.java) ||
                        Serializable::class.java.isAssignableFrom(Audio::class.java)) {
                    // Reads the value under the same "audio" key; a null result is rejected by the
                    // check that follows.
                    __audio = savedStateHandle.get<Audio?>("audio")
                } else {
                    throw UnsupportedOperationException(
                            Audio::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__audio == null) {
                    throw IllegalArgumentException("Argument \"audio\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"audio\" is missing and does not have an android:defaultValue")
            }
            // By this point __audio is known to be non-null, because every other branch has
            // already thrown.
            return TranscriptFragmentArgs(__audio)
        }
    }
}
