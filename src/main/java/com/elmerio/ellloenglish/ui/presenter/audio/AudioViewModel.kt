/*
 * Feeds the audio lesson screen: it plays a chosen lesson and, when the playback manager reports a
 * move to another item, loads that lesson's text, quiz and vocabulary into three string
 * StateFlows. It registers itself as the manager's transition listener on creation and removes
 * itself in onCleared. Content and vocabulary are wrapped into HTML with the lesson title before
 * they are published, while the quiz string is published exactly as the repository emits it.
 * Player events and the playlist pass straight through to the playback manager.
 */
package com.elmerio.ellloenglish.ui.presenter.audio

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.data.di.Data
import com.app.module.domain.model.Audio
import com.app.module.domain.repository.AppRepository
import com.app.module.preferences.Pref
import com.google.gson.Gson
import com.library.media.common.PlayerEvent
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import com.elmerio.ellloenglish.helper.execute
import com.elmerio.ellloenglish.helper.wrapStringToHtml
import com.elmerio.ellloenglish.helper.wrapVocabToHtml
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The defaults take the shared instances from Data and Media, so callers can pass their own
 * instead.
 */
class AudioViewModel (
    private val repository: AppRepository = Data.repository,
    private val playbackManager: PlaybackManager = Media.playbackManager,
) : ViewModel(), PlaybackManager.OnMediaItemTransition {

    /**
     * Each flow starts as an empty string, so observers see "" until the repository's first
     * emission arrives.
     */
    private val _content = MutableStateFlow("")
    val content: StateFlow<String> = _content

    private val _quiz = MutableStateFlow("")
    val quiz: StateFlow<String> = _quiz

    private val _vocab = MutableStateFlow("")
    val vocab: StateFlow<String> = _vocab

    init {
        playbackManager.setTransitionListener(this)
    }

    /**
     * Starts three independent coroutines; none waits for another, so the three flows may update
     * in any order.
     */
    override fun updateUiForPlayingMediaItem(context: Context, item: Audio) {
        getContent(context, item)
        getQuiz(item)
        getVocab(context, item)
    }

    /**
     * Collection goes on for as long as the repository flow emits and ends when viewModelScope is
     * cancelled; the returned Job lets a caller stop it sooner.
     */
    fun getQuiz(item: Audio) = viewModelScope.launch {
        repository.getQuizById(item).collect{
            _quiz.value = it
        }
    }

    fun getVocab(context: Context, item: Audio) = viewModelScope.launch {
        repository.getVocabById(item).collect{
            _vocab.value = wrapVocabToHtml(context, item.title, it)
        }
    }

    fun getContent(context: Context, audio: Audio) = viewModelScope.launch {
        repository.getContentById(audio).collect{
            _content.value = wrapStringToHtml(context, audio.title, it)
        }
    }
    /* Handles media events.*/
    fun onMediaEvent(playerEvent: PlayerEvent) =
        viewModelScope.launch {
            playbackManager.onPlayerEvent(playerEvent)
    }
    /**
     * First records the lesson as JSON in the recent-items preference, then builds its media item
     * and hands the result to the playback manager, passing the auto-start preference as
     * playWhenReady.
     */
    fun playRadio(context: Context, audio: Audio) {
        viewModelScope.execute(
            onPreExecute = {
                val json = Gson().toJson(audio)
                Pref.saveRecent(context, json)
            },
            doInBackground = { audio.toMediaItem() },
            onPostExecute = {
                playbackManager.playMediaItem(
                    mediaItem = it,
                    playWhenReady = Pref.isAutoStartOn(context)
                )
            }
        )
    }

    fun getPlaylist() = playbackManager.getPlaylist()

    /**
     * Removing the listener matches the registration in init, so the manager is not left calling
     * into a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        playbackManager.removeTransitionListener()
    }

}

/** The player's item of a lesson, keyed by the lesson's id; the lesson list builds its playlist alike. */
internal fun Audio.toMediaItem(): MediaItem = MediaItem.Builder()
    .setUri(uri)
    .setMediaId(id)
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setArtworkUri(Uri.parse(image))
            .setTitle(title)
            .build()
    ).build()
