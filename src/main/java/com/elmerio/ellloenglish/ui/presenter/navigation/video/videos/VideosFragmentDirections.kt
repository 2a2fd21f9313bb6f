/*
 * Creates the NavDirections from the videos list to one video. A private class reports the action
 * id and, on each read of arguments, builds a new Bundle holding the video under "video", the key
 * that VideoFragmentArgs.fromBundle expects.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.videos

import android.os.Bundle
import androidx.navigation.NavDirections
import com.app.module.domain.model.Video
import com.elmerio.ellloenglish.R

class VideosFragmentDirections private constructor() {
    private data class ActionVideosFragmentToVideoFragment(val video: Video) : NavDirections {
        override val actionId: Int = R.id.action_videos_fragment_to_video_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putParcelable("video", this.video)
                return result
            }
    }

    companion object {
        fun actionVideosFragmentToVideoFragment(video: Video): NavDirections = ActionVideosFragmentToVideoFragment(video)
    }
}
