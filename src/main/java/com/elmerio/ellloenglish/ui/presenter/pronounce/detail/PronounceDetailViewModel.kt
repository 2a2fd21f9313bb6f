/*
 * Holds the list shown on the pronunciation detail screen and starts playback of a chosen entry.
 * loadData feeds the repository's pronunciation items for a given MoreItem into state, and
 * onPlayItem turns one MoreItem into a media3 MediaItem that it hands to the PlaybackManager.
 */
package com.elmerio.ellloenglish.ui.presenter.pronounce.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.data.di.Data
import com.app.module.domain.model.MoreItem
import com.app.module.domain.repository.AppRepository
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PronounceDetailViewModel(
    private val repository: AppRepository = Data.repository,
    private val playbackManager: PlaybackManager = Media.playbackManager
) : ViewModel() {

    /**
     * Starts as an empty list, so observers see nothing until loadData's first emission arrives.
     */
    private val _state = MutableStateFlow<List<MoreItem>>(mutableListOf())
    val state: StateFlow<List<MoreItem>> = _state

    /**
     * Collects for as long as viewModelScope lives. Each call launches another collector, and the
     * returned Job lets the caller cancel it.
     */
    fun loadData(item: MoreItem): Job = viewModelScope.launch {
        repository.getPronunciationItems(item).collect { items ->
            _state.value = items.toMutableList()
        }
    }

    fun onPlayItem(item: MoreItem) {
        // The item's id becomes the media id as a string, and its title is the only metadata set.
        val mediaItem = MediaItem.Builder()
            .setUri(item.uri)
            .setMediaId(item.id.toString())
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(item.title)
                    .build()
            )
            .build()

        playbackManager.setMediaItem(mediaItem, true)
    }

}
