/*
 * Exposes a video's text content and its quiz as StateFlows that start as empty strings.
 * getContent and getQuiz(video) each launch a coroutine in viewModelScope that copies every value
 * from the repository's flow into the matching StateFlow until the view model is cleared.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.module.data.di.Data
import com.app.module.domain.model.Video
import com.app.module.domain.repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VideoViewModel(
    private val repository: AppRepository = Data.repository,
) : ViewModel() {
    private val _content = MutableStateFlow("")
    val content: StateFlow<String> = _content
    private val _quiz = MutableStateFlow("")

    /**
     * This no-argument getQuiz only reads the flow, while the overload that takes a Video starts
     * the loading.
     */
    fun getQuiz(): StateFlow<String> = _quiz

    fun getContent(video: Video) = viewModelScope.launch {
        repository.getContentById(video).collect { _content.value = it }
    }

    fun getQuiz(video: Video) = viewModelScope.launch {
        repository.getQuizById(video).collect { _quiz.value = it }
    }
}
