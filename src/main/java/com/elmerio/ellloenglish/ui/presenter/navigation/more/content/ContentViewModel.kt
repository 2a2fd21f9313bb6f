/*
 * Fetches a MoreItem's text from the repository into a StateFlow that starts empty;
 * ContentFragment treats blank text as still loading.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.module.data.di.Data
import com.app.module.domain.model.MoreItem
import com.app.module.domain.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ContentViewModel(
    private val repository: AppRepository = Data.repository,
) : ViewModel() {
    private val _content = MutableStateFlow("")
    val content: StateFlow<String> = _content

    fun getContent(item: MoreItem) = viewModelScope.launch {
        // The collection runs until viewModelScope is cancelled, each emission replacing the text.
        repository.getContentWithId(item).collect { _content.value = it }
    }
}
