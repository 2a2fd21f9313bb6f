/*
 * Loads the lessons for a MenuItem into a StateFlow and turns them into the player's playlist or a
 * download.
 */
package com.elmerio.ellloenglish.ui.presenter.audios

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.module.data.di.Data
import com.app.module.domain.model.Audio
import com.app.module.domain.model.MenuItem
import com.app.module.domain.repository.AppRepository
import com.elmerio.ellloenglish.ui.presenter.audio.toMediaItem
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AudiosViewModel(
    private val repository: AppRepository = Data.repository,
    val playbackManager: PlaybackManager = Media.playbackManager,
) : ViewModel() {
    private val _state = MutableStateFlow<List<Audio>>(emptyList())
    val state: StateFlow<List<Audio>> = _state

    fun loadData(item: MenuItem) = viewModelScope.launch {
        // Collection lasts until viewModelScope ends, so each new emission replaces the whole
        // list.
        repository.getLessonsByItem(item).collect { _state.value = it }
    }

    /** Hands the loaded lessons to the player as its playlist, keyed by lesson id. */
    fun makePlaylist() {
        val audios = state.value
        // Uses the list as it stands at the call; associateBy keeps the last Audio for a repeated
        // id, so two lessons with id "7" leave one map entry.
        playbackManager.addMediaItems(audios.map { it.toMediaItem() }, audios.associateBy { it.id })
    }

    fun downloadItem(audio: Audio, onFinish: (Audio) -> Unit) {
        // The callback gets back the original Audio, not the media item.
        playbackManager.downloadHandler.startDownload(audio.toMediaItem()) { onFinish(audio) }
    }
}
