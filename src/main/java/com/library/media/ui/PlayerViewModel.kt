/*
 * Turns PlaybackManager's state stream into observable UI values and forwards user actions back to
 * it. An init coroutine collects each PlayerState and updates separate MutableStateFlows for
 * duration, progress percent, elapsed-time text, play flag, title and speed, plus the ui state.
 * onMediaEvent launches each action on viewModelScope. It also sets progress and repeat locally.
 * Speed and repeat start from stored preferences. The progress percent needs a Ready event to set
 * duration first and stays 0 until then.
 */
package com.library.media.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.common.PlayerState
import com.library.media.common.PlayerUIState
import com.library.media.handler.PlaybackManager

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

open class PlayerViewModel(
    context: Context, val playbackManager: PlaybackManager
) : ViewModel() {
    private val _uiState = MutableStateFlow<PlayerUIState>(PlayerUIState.Initial)
    val uiState: StateFlow<PlayerUIState> = _uiState

    var duration = MutableStateFlow(0L)
    var progress = MutableStateFlow(0)
    var progressString = MutableStateFlow("00:00")
    var isPlaying = MutableStateFlow(false)
    var visible = MutableStateFlow(false)
    var speedString = MutableStateFlow(Pref.getSpeed(context))
    var repeatMode = MutableStateFlow(Pref.getRepeat(context))
    var displayTitle = MutableStateFlow("")

    init {
        viewModelScope.launch {
            playbackManager.state.collect { event ->
                when (event) {
                    PlayerState.Initial -> PlayerUIState.Initial
                    is PlayerState.Change -> displayTitle.value = event.displayTitle ?: ""
                    is PlayerState.Buffering -> {
                        calculateProgressValues(event.progress)
                        _uiState.value = PlayerUIState.Buffering
                    }

                    is PlayerState.End -> {
                        // End only resets the shown position; duration, play flag and title keep
                        // their last values.
                        progressString.value = "00:00"
                        progress.value = 0
                    }

                    is PlayerState.Playing -> {
                        isPlaying.value = event.isPlaying
                    }

                    is PlayerState.Progress -> {
                        calculateProgressValues(event.progress)
                    }

                    is PlayerState.Ready -> {
                        duration.value = event.duration
                        // On Ready the title is re-read from the manager, replacing any title set
                        // by an earlier Change event.
                        displayTitle.value = playbackManager.currentMediaTitle()
                        _uiState.value = PlayerUIState.Ready
                    }

                    is PlayerState.Speed -> {
                        // This stores the speed as text, so 1.5 becomes "1.5".
                        speedString.value = event.speed.toString()
                    }
                }
            }
        }
    }

    fun onMediaEvent(playerEvent: PlayerEvent): Job = viewModelScope.launch {
        when (playerEvent) {
            PlayerEvent.SkipPrevious -> playbackManager.onPlayerEvent(
                PlayerEvent.SkipPrevious
            )

            PlayerEvent.SkipNext -> playbackManager.onPlayerEvent(PlayerEvent.SkipNext)
            PlayerEvent.Backward -> playbackManager.onPlayerEvent(PlayerEvent.Backward)
            PlayerEvent.Forward -> playbackManager.onPlayerEvent(PlayerEvent.Forward)
            PlayerEvent.PlayPause -> playbackManager.onPlayerEvent(PlayerEvent.PlayPause)
            is PlayerEvent.UpdateProgress -> {
                // Progress is set here before forwarding, so the bar follows the user's seek
                // without waiting for the next Progress event.
                progress.value = playerEvent.newProgress
                playbackManager.onPlayerEvent(PlayerEvent.UpdateProgress(playerEvent.newProgress))
            }

            is PlayerEvent.Speed -> playbackManager.onPlayerEvent(
                PlayerEvent.Speed(playerEvent.newSpeed)
            )

            is PlayerEvent.Repeat -> {
                playbackManager.onPlayerEvent(PlayerEvent.Repeat(playerEvent.repeatMode))
                // Repeat mode is recorded only after the request has been forwarded to the
                // manager.
                repeatMode.value = playerEvent.repeatMode
            }

            is PlayerEvent.Stop -> playbackManager.onPlayerEvent(PlayerEvent.Stop)
        }
    }

    fun formatDuration(duration: Long): String {
        // This counts total minutes and does not wrap at an hour. For example, 3,900,000 ms shows
        // as "65:00".
        val minute = TimeUnit.MINUTES.convert(duration, TimeUnit.MILLISECONDS)
        // Seconds are the remainder after whole minutes and any leftover milliseconds are dropped.
        // For example, 125,000 ms gives 2 minutes and 5 seconds, which shows as "02:05".
        val seconds = TimeUnit.SECONDS.convert(duration, TimeUnit.MILLISECONDS) - TimeUnit.SECONDS.convert(
            1, TimeUnit.MINUTES
        ) * minute
        return String.format(Locale.US, "%02d:%02d", minute, seconds)
    }

    private fun calculateProgressValues(currentProgress: Long) {
        // The percent uses integer math, multiplying before dividing. For example, 30,000 of
        // 120,000 ms gives 25. The result is 0 when either value is not positive, which also
        // avoids dividing by a zero duration.
        progress.value =
            if (currentProgress > 0 && duration.value > 0) (currentProgress * 100 / duration.value).toInt()
            else 0
        // The time text comes from the raw position and does not depend on whether duration is
        // known.
        progressString.value = formatDuration(currentProgress)
    }

    fun setVisibility(value: Boolean) {
        visible.value = value
    }
}
