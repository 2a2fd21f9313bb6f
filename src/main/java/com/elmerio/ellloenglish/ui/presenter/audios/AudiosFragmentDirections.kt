/*
 * Builds the navigation action from the audios screen to the radio screen, passing one Audio under
 * the key audio.
 */
package com.elmerio.ellloenglish.ui.presenter.audios

import android.os.Bundle
import androidx.navigation.NavDirections
import com.app.module.domain.model.Audio
import com.elmerio.ellloenglish.R

class AudiosFragmentDirections private constructor() {
    private data class ActionAudiosFragmentToRadioFragment(val audio: Audio) : NavDirections {
        override val actionId: Int = R.id.action_audios_fragment_to_radio_fragment

        /**
         * A new Bundle is made on each read, so callers may change it without touching this
         * action.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putParcelable("audio", this.audio)
                return result
            }
    }

    companion object {
        fun actionAudiosFragmentToRadioFragment(audio: Audio): NavDirections = ActionAudiosFragmentToRadioFragment(audio)
    }
}
