/*
 * Closed set of player commands; commands without arguments are singleton objects, while Repeat,
 * Speed and UpdateProgress carry a value.
 */
package com.library.media.common

/**
 * Player Control
 */
sealed class PlayerEvent {
    object PlayPause : PlayerEvent()

    object SkipPrevious : PlayerEvent()

    object SkipNext : PlayerEvent()

    object Forward : PlayerEvent()

    object Backward : PlayerEvent()

    object Stop : PlayerEvent()

    /**
     * Data classes compare by value.
     */
    data class Repeat(val repeatMode: Int) : PlayerEvent()

    data class Speed(val newSpeed: Float) : PlayerEvent()

    data class UpdateProgress(val newProgress: Int) : PlayerEvent()
}
