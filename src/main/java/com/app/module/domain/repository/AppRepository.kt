/*
 * Declares the read and favorite-update operations the domain layer calls, mostly as Flows, so
 * callers observe results rather than fetching them once.
 */
package com.app.module.domain.repository

import com.app.module.domain.model.Answer
import com.app.module.domain.model.Audio
import com.app.module.domain.model.Item
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.Question
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Video
import com.app.module.domain.model.Wrap
import kotlinx.coroutines.flow.Flow

/**
 * Interface to the data layer.
 */
interface AppRepository {
    fun getItems(item: MoreItem, favorite: Boolean): Flow<List<MoreItem>>
    fun getMainItems(item: Item, favorite: Boolean): Flow<List<MoreItem>>
    fun getPronunciationItems(item: MoreItem): Flow<List<MoreItem>>
    fun getVideoByGroup(groupId: Int): Flow<List<Video>>
    fun getPronunciation(): Flow<Map<Item, List<MoreItem>>>
    /**
     * getQuestions is overloaded: this form selects by table and the next by an Audio item, and
     * both map each Question to its list of answers.
     */
    fun getQuestions(table: TABLE): Flow<Map<Question, List<Answer>>>
    fun getQuestions(item: Audio): Flow<Map<Question, List<Answer>>>
    fun getVocabById(item: Wrap): Flow<String>
    fun getContentById(item: Wrap): Flow<String>
    fun getQuizById(item: Wrap): Flow<String>
    fun getContentWithId(item: MoreItem): Flow<String>
    /**
     * Unlike most of its neighbours, this returns a plain String rather than a Flow, so the caller
     * gets one value and no later updates.
     */
    fun getMeaningWord(item: MoreItem): String
    fun getLessonsByItem(item: MenuItem): Flow<List<Audio>>
    fun updateFavoriteItem(item: MoreItem): Int
    fun updateFavorite(item: MoreItem): Int
}
