/*
 * Holds the category screen's list of MoreItem rows, a favourite filter and a visibility flag, and
 * passes downloads on to the playback manager. loadData collects a repository flow filtered by the
 * current favourite flag and replaces the list on each emission. onActionButtonClick flips that
 * flag and reloads.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.cate

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import com.app.module.data.di.Data
import com.app.module.domain.model.Item
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.TABLE
import com.app.module.domain.repository.AppRepository
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import com.elmerio.ellloenglish.R

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CateViewModel(
    private val repository: AppRepository = Data.repository,
    private val playbackManager: PlaybackManager = Media.playbackManager,
) : ViewModel() {

    /**
     * Written only inside this class and exposed read-only as state; the list stays empty until
     * the first emission.
     */
    private val _state = MutableStateFlow<List<MoreItem>>(emptyList())
    val state: StateFlow<List<MoreItem>> = _state

    val isFavorite: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Holds a View visibility constant and starts at View.GONE.
     */
    val isVisible: MutableStateFlow<Int> = MutableStateFlow(View.GONE)

    // Loads the data
    fun loadData(context: Context, item: Item) = viewModelScope.launch {
        // The favourite flag is read once when loading starts, so a later change only applies
        // after loadData is called again.
        repository.getMainItems(
            item,
            isFavorite.value,
        ).collect { data ->
            _state.value = data
            when(item.table) {
                TABLE.MOST_WORD_CATEGORIES,
                TABLE.MOST_PHRASE_CATEGORIES,
                TABLE.TOPIC,
                TABLE.TOPIC_IDIOMS -> {
                    // The hint toast appears on every emission, so it repeats each time the flow
                    // emits.
                    Toast.makeText(context, context.getString(R.string.touch_to_detail_message), Toast.LENGTH_SHORT).show()
                }
                TABLE.VOCAB_3000 -> {
                    Toast.makeText(context, context.getString(R.string.touch_mean_message), Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }
    fun getMeaningWord(item: MoreItem) = repository.getMeaningWord(item)
    fun onFavoriteClick(item: MoreItem) = repository.updateFavorite(item)

    /**
     * Flipping the flag, for example from false to true, makes the reload request rows for the new
     * value.
     */
    fun onActionButtonClick(context: Context,item: Item) {
        isFavorite.value = !isFavorite.value
        loadData(context,item)
    }
    fun onDownloadItem(item: MoreItem, onFinish: (MoreItem) -> Unit) {
        // Download logic
        val mediaItem = MediaItem.Builder()
            .setUri(item.uri)
            .setMediaId(item.id.toString())
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(item.title)
                    .build()
            )
            .build()

        // The media id is the item's id as text, and onFinish receives the same item once the
        // handler invokes its completion callback.
        playbackManager.downloadHandler.startDownload(mediaItem){
            onFinish(item)
        }
    }
}
