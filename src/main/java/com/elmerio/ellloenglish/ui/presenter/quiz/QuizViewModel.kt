/*
 * Holds the quiz questions, each mapped to its answers, in a StateFlow that is replaced whole on
 * every emission from the repository. Either getQuestions overload, by table or by audio item,
 * launches a collector in viewModelScope and returns its Job.
 */
package com.elmerio.ellloenglish.ui.presenter.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.module.data.di.Data
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Audio
import com.app.module.domain.model.Question
import com.app.module.domain.model.TABLE
import com.app.module.domain.repository.AppRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class QuizViewModel(
    private val repository: AppRepository = Data.repository
): ViewModel() {
    /**
     * Starts as an empty map, so observers see no questions until the first emission.
     */
    private val _state = MutableStateFlow<Map<Question, List<Answer>>>(mapOf())
    val state: StateFlow<Map<Question, List<Answer>>> = _state

    fun getQuestions(table: TABLE): Job = viewModelScope.launch {
        repository.getQuestions(table).collect { _state.value = it }
    }
    fun getQuestions(item: Audio): Job = viewModelScope.launch {
        repository.getQuestions(item).collect { _state.value = it }
    }
}
