/*
 * Holds the item list for one category and reacts to taps on its entries. loadData must run first:
 * it stores the category in item, which onItemClick and onActionButtonClick read, and starts
 * collecting the repository flow into state. onItemClick picks audio playback or text to speech by
 * the category's table, and onActionButtonClick flips the favorite flag and reloads through
 * loadData.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.items

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.app.module.data.di.Data
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.TABLE
import com.app.module.domain.repository.AppRepository
import com.library.media.di.Media
import com.library.media.handler.PlaybackManager
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.helper.TTSHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ItemsViewModel(
    private val repository: AppRepository = Data.repository,
    private val playbackManager: PlaybackManager = Media.playbackManager
) : ViewModel() {

    private val _state = MutableStateFlow<List<MoreItem>>(emptyList())
    val state: StateFlow<List<MoreItem>> = _state
    val isFavorite = MutableStateFlow(false)
    val isVisible = MutableStateFlow(View.GONE)

    /**
     * Category from the last loadData call; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: MoreItem
    fun loadData(context: Context, item: MoreItem){
        this.item = item
        viewModelScope.launch {
            // The favorite flag is read once here, so a change only applies through a new loadData
            // call. Every emission replaces the whole list and repeats the matching hint toast.
            repository.getItems(item, isFavorite.value).collect{ items ->
                _state.value = items

                when(item.table) {
                    TABLE.MOST_WORD, TABLE.MOST_WORD_CATEGORIES -> {
                        Toast.makeText(context, context.getString(R.string.touch_word_audio_message),
                            Toast.LENGTH_SHORT).show()
                    }
                    TABLE.MOST_PHRASE, TABLE.MOST_PHRASE_CATEGORIES -> {
                        Toast.makeText(context, context.getString(R.string.touch_phrase_audio_message),
                            Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        }
    }

    fun onItemClick(context: Context, itemClick: MoreItem){
        // The branch follows the loaded category's table, not the tapped entry's, so every entry
        // in one list is handled the same way.
        when(item.table){
            TABLE.MOST_WORD, TABLE.MOST_WORD_CATEGORIES, TABLE.MOST_PHRASE, TABLE.MOST_PHRASE_CATEGORIES -> {
                val mediaItem: MediaItem = MediaItem.Builder()
                    .setUri(itemClick.uri.lowercase())
                    .setMediaId(itemClick.id.toString())
                    .setMediaMetadata(MediaMetadata.Builder().setTitle(itemClick.title).build())
                    .build()
                playbackManager.setMediaItem(mediaItem, true)
            }
            else -> {
                TTSHelper.speak(itemClick.title, context)
            }
        }
    }

    fun onFavoriteItemClick(item: MoreItem): Int{
        return repository.updateFavoriteItem(item)
    }

    fun onActionButtonClick(context: Context) {
        // Toggling before the reload makes loadData query with the new value: false becomes true
        // and getItems is called with true.
        isFavorite.value = !isFavorite.value
        loadData(context, item)
    }
}
