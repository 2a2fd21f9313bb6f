/*
 * Closed set of states a player reports; all but Initial and End carry a value.
 */
package com.library.media.common

/**
 * Player State
 */
sealed class PlayerState {
    object Initial : PlayerState()

    data class Buffering(val progress: Long) : PlayerState()

    data class Playing(val isPlaying: Boolean) : PlayerState()

    data class Progress(val progress: Long) : PlayerState()

    data class Speed(val speed: Float) : PlayerState()

    /**
     * As a data object, End prints just its name in toString.
     */
    data object End : PlayerState()

    data class Ready(val duration: Long) : PlayerState()

    data class Change(val displayTitle: String?) : PlayerState()
}
