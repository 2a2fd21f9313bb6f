/*
 * Loads pronunciation entries from the repository into a state flow that maps each Item to its
 * list of MoreItem entries, and plays one chosen entry through the shared playback manager. The UI
 * reads state while speakPronunciationItem hands one entry to playback.
 */
package com.elmerio.ellloenglish.ui.presenter.pronounce

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.data.di.Data
import com.app.module.domain.model.Item
import com.app.module.domain.model.MoreItem
import com.app.module.domain.repository.AppRepository
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PronounceViewModel(
    private val repository: AppRepository = Data.repository,
    private val playbackManager: PlaybackManager = Media.playbackManager,
) : ViewModel() {

    private val _state = MutableStateFlow<Map<Item, List<MoreItem>>>(emptyMap())
    val state: StateFlow<Map<Item, List<MoreItem>>> = _state

    init {
        viewModelScope.launch {
            if (state.value.isEmpty()) {
                // Each emission replaces the whole map rather than merging, and collection
                // continues for as long as viewModelScope is active.
                repository.getPronunciation().collect { _state.value = it }
            }
        }
    }
fun speakPronunciationItem(item: MoreItem) {
        // Builds a media item from the entry's uri, id and title.
        val mediaItem = MediaItem.Builder()
            .setUri(item.uri)
            .setMediaId(item.id.toString())
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(item.title)
                    .build()
            )
            .build()

        // Hands the built item to the playback manager.
        playbackManager.setMediaItem(mediaItem, true)
    }
}
