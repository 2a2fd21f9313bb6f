/*
 * Converts the required Video argument to and from a Bundle under the key "video", so what
 * toBundle writes is what fromBundle expects. A missing entry makes fromBundle throw
 * IllegalArgumentException.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.video.tabs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.app.module.domain.model.Video

data class QuestionFragmentArgs(
    val video: Video
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable("video", this.video)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuestionFragmentArgs {
            // The class loader must be set before getParcelable so that Video's class can be
            // resolved.
            bundle.classLoader = QuestionFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val __video: Video = bundle.getParcelable("video")
                ?: throw IllegalArgumentException("Required argument \"video\" is missing and does not have an android:defaultValue")
            return QuestionFragmentArgs(__video)
        }
    }
}
