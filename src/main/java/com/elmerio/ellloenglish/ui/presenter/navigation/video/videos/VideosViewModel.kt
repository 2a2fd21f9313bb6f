/*
 * Holds the list of videos for a menu group, which starts empty. loadData launches a coroutine in
 * viewModelScope that collects the repository's flow for the item's id and replaces state with
 * each list it emits.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.videos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.module.data.di.Data
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.Video
import com.app.module.domain.repository.AppRepository
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VideosViewModel(
    private val repository: AppRepository = Data.repository,
    val playbackManager: PlaybackManager = Media.playbackManager,
) : ViewModel() {
    private val _state = MutableStateFlow<List<Video>>(emptyList())
    val state: StateFlow<List<Video>> = _state

    fun loadData(item: MenuItem) = viewModelScope.launch {
        repository.getVideoByGroup(item.id).collect { _state.value = it }
    }
}
