/*
 * Builds the action from the Audio tab to the audios screen, passing the chosen MenuItem under the
 * key item.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.audio

import android.os.Bundle
import androidx.navigation.NavDirections
import com.app.module.domain.model.MenuItem
import com.elmerio.ellloenglish.R

class AudioFragmentDirections private constructor() {
    private data class ActionNavigationAudioToAudiosFragment(val item: MenuItem) : NavDirections {
        /**
         * The argument key must match the one AudiosFragmentArgs.fromBundle reads.
         */
        override val actionId: Int = R.id.action_navigation_audio_to_audios_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putParcelable("item", this.item)
                return result
            }
    }

    companion object {
        fun actionNavigationAudioToAudiosFragment(item: MenuItem): NavDirections = ActionNavigationAudioToAudiosFragment(item)
    }
}
