/*
 * Wraps one lazily built ExoPlayer and turns its listener callbacks into a single StateFlow of
 * PlayerState values for observers. Callers first hand over the queue and its Audio lookup with
 * addMediaItems, then start playback through playMediaItem and drive it with onPlayerEvent.
 * Callbacks publish title changes, readiness, buffering, speed and play state. While the player is
 * playing, a coroutine emits the position every 500 ms until playback pauses or stops.
 */
package com.library.media.handler

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Player.STATE_BUFFERING
import androidx.media3.common.Player.STATE_ENDED
import androidx.media3.common.Player.STATE_IDLE
import androidx.media3.common.Player.STATE_READY
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.app.module.domain.model.Audio
import com.app.module.preferences.Pref
import com.library.media.common.PlayerEvent
import com.library.media.common.PlayerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Registers itself on the player as its listener, so every callback below reports on that one
 * player instance.
 */
class PlaybackManager(val context: Context, cacheDataSource: CacheDataSource.Factory, val downloadHandler: DownloadTracker) : Player.Listener {

    private val _state = MutableStateFlow<PlayerState>(PlayerState.Initial)
    val state: StateFlow<PlayerState> = _state.asStateFlow()
    private var mediaItems = emptyList<MediaItem>()
    /**
     * Keyed by mediaId and used to find the Audio behind a transition; both collections stay empty
     * until addMediaItems is called.
     */
    private var mapItems = emptyMap<String, Audio>()

    /**
     * Built on first access, so the listener and the repeat mode saved in Pref apply only from
     * then on; items load through the given cache data source factory.
     */
    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context)
            .setAudioAttributes(AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build(), true)
            .setHandleAudioBecomingNoisy(true)
            .setTrackSelector(DefaultTrackSelector(context))
            .setSeekBackIncrementMs(5000)
            .setSeekForwardIncrementMs(10000)
            .setMediaSourceFactory(DefaultMediaSourceFactory(context).setDataSourceFactory(cacheDataSource))
            .build().also {
                it.addListener(this)
                it.repeatMode = Pref.getRepeat(context)
            }
    }

    /**
     * Holds the progress coroutine; each play start replaces it, and cancelling it stops the
     * position ticks.
     */
    private var job: Job? = Job()
    fun setMediaItem(mediaItem: MediaItem, playWhenReady: Boolean) {
        player.apply {
            setMediaItem(mediaItem)
            this.playWhenReady = playWhenReady
            prepare()
        }
    }

    /**
     * An item that is already current resumes instead of reloading. For a queue [a, b, c], passing
     * b loads the whole queue at index 1 so that skipping works; an item not in the queue plays
     * alone.
     */
    fun playMediaItem(mediaItem: MediaItem, playWhenReady: Boolean) {
        if (mediaItem != player.currentMediaItem) {
            val index = mediaItems.indexOf(mediaItem)
            if (index != -1) playMediaItems(mediaItems, index, playWhenReady) else setMediaItem(mediaItem, playWhenReady)
        } else continuousPlaying(playWhenReady)
    }

    private fun playMediaItems(mediaItems: List<MediaItem>, index: Int?, playWhenReady: Boolean) {
        player.apply {
            // A null index falls back to the first item, and playback starts at position 0.
            setMediaItems(mediaItems, index ?: 0, 0L)
            this.playWhenReady = playWhenReady
            prepare()
        }
    }
    interface OnMediaItemTransition {
        fun updateUiForPlayingMediaItem(context: Context, item: Audio)
    }
    private var transition: OnMediaItemTransition? = null
    fun onPlayerEvent(playerEvent: PlayerEvent) {
        when (playerEvent) {
            //Main Player Control Actions
            PlayerEvent.SkipNext -> {
                player.seekToNext()
                player.playWhenReady = Pref.isAutoStartOn(context)
            }

            PlayerEvent.SkipPrevious -> {
                player.seekToPrevious()
                player.playWhenReady = Pref.isAutoStartOn(context)
            }

            PlayerEvent.Backward -> player.seekBack()
            PlayerEvent.Forward -> player.seekForward()

            PlayerEvent.PlayPause -> {
                // Buffering with playWhenReady set counts as playing, so a tap during buffering
                // pauses rather than asking to play again.
                if (player.isPlaying || player.playbackState == STATE_BUFFERING && player.playWhenReady) {
                    player.pause()
                    stopProgressUpdate()
                } else continuousPlaying(true)
            }

            PlayerEvent.Stop -> {
                player.playWhenReady = false
                // After stop() the player is idle but keeps its playlist, which continuousPlaying
                // prepares again on the next PlayPause.
                player.stop()
                player.seekTo(0)
                stopProgressUpdate()
            }

            is PlayerEvent.Speed -> {
                player.setPlaybackSpeed(playerEvent.newSpeed)
            }

            is PlayerEvent.Repeat -> {
                player.repeatMode = playerEvent.repeatMode
            }

            is PlayerEvent.UpdateProgress -> {
                val newProgress = playerEvent.newProgress
                // newProgress is a percentage: for a duration of 200000 ms and 25, this seeks to
                // 50000 ms.
                player.seekTo(player.duration * newProgress / 100)
            }
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // The title falls back to an empty string when the item or its metadata title is null.
        _state.value = PlayerState.Change(mediaItem?.mediaMetadata?.title?.toString().orEmpty())
        val item = mediaItem?.mediaId?.let {
            mapItems[it]
        }
        // The listener is told only when the mediaId matches an entry from addMediaItems.
        item?.let {
            transition?.updateUiForPlayingMediaItem(context, it)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            STATE_READY -> {
                _state.value = PlayerState.Ready(player.duration)
            }
            STATE_BUFFERING -> {
                _state.value = PlayerState.Buffering(player.currentPosition)
            }
            STATE_ENDED -> {
                _state.value = PlayerState.End
            }
            STATE_IDLE -> {}
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
        _state.value = PlayerState.Speed(playbackParameters.speed)
    }

    // Update UI  Progress
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        _state.value = PlayerState.Playing(isPlaying)
        if (isPlaying) {
            // Runs on the Main dispatcher and stores the new coroutine in job so
            // stopProgressUpdate can cancel it.
            job = GlobalScope.launch(Dispatchers.Main) {
                startProgressUpdate()
            }
        } else {
            stopProgressUpdate()
        }
    }

    private suspend fun startProgressUpdate() = job.run {
        // Loops until the coroutine is cancelled; delay is the point where cancellation takes
        // effect.
        while (true) {
            delay(500)
            _state.value = PlayerState.Progress(player.currentPosition)
        }
    }

    private fun stopProgressUpdate() {
        job?.cancel()
        // Publishes a paused state directly, so observers update even when no isPlaying change
        // follows.
        _state.value = PlayerState.Playing(false)
    }

    /**
     * Resumes according to the current state. Idle is prepared again only if a current item
     * exists, ended rewinds to 0 first, and buffering is left alone.
     */
    private fun continuousPlaying(playWhenReady: Boolean) {
        when (player.playbackState) {
            STATE_IDLE -> {
                // Stopped: the playlist is still there and is prepared again
                player.currentMediaItem?.let {
                    player.playWhenReady = playWhenReady
                    player.prepare()
                }
            }
            STATE_READY, STATE_ENDED -> {
                if (player.playbackState == STATE_READY) _state.value = PlayerState.Ready(player.duration)
                if (player.playbackState == STATE_ENDED) player.seekTo(0)
                player.playWhenReady = playWhenReady
            }
            STATE_BUFFERING -> {
            }
        }
    }

    /**
     * Sorted by ascending id; the comparator never returns 0, so equal ids keep no defined order.
     */
    fun getPlaylist() = mapItems.values.toList().sortedWith { a, b -> if (a.id > b.id) 1 else -1 }

    /**
     * Uses a string template, so a missing item or uri yields the text "null".
     */
    fun currentUri() = "${player.currentMediaItem?.localConfiguration?.uri}"

    /**
     * True only when the player is ready and its playlist holds at least one item.
     */
    fun isVisibility() = player.playbackState == STATE_READY && player.mediaItemCount > 0

    fun currentMediaTitle() = player.mediaMetadata.title?.toString().orEmpty()

    /**
     * Only replaces the lookup data; the player's current playlist changes only on the next
     * playMediaItem.
     */
    fun addMediaItems(mediaItems: List<MediaItem>, maps: Map<String, Audio>) {
        this.mediaItems = mediaItems
        this.mapItems = maps
    }

    fun removeTransitionListener() {
        this.transition = null
    }

    /**
     * A single slot: a new listener replaces the previous one.
     */
    fun setTransitionListener(transition: OnMediaItemTransition) {
        this.transition = transition
    }
}
