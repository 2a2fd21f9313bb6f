/*
 * Declares the local storage operations the repository uses. Home, audio and video rows can be
 * read as flows, inserted and deleted per group. It also declares synchronous lookups for text
 * content, item lists, quiz questions and favorite updates, keyed by Wrap, Item, MoreItem, Audio
 * or TABLE.
 */
package com.app.module.data.repository.dataSource

import com.app.module.data.local.entity.AudioEntity
import com.app.module.data.local.entity.HomeEntity
import com.app.module.data.local.entity.VideoEntity
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Audio
import com.app.module.domain.model.Item
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.Question
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Video
import com.app.module.domain.model.Wrap
import kotlinx.coroutines.flow.Flow

interface LocalDataSource {
    fun getHomeByGroup(groupId: Int): Flow<List<Audio>>
    suspend fun insertHomes(items: List<HomeEntity>)
    suspend fun deleteHomeByGroup(groupId: Int)
    fun getAudioByGroupAndType(groupId: Int, table: TABLE): Flow<List<Audio>>
    suspend fun insertAudios(items: List<AudioEntity>)
    suspend fun deleteAudioByGroupAndType(groupId: Int, table: TABLE)
    /**
     * Returns a Flow, so callers can take a single snapshot with first() or keep collecting it.
     */
    fun getVideoByGroup(groupId: Int): Flow<List<Video>>
    suspend fun insertVideos(items: List<VideoEntity>)
    /**
     * Called before insertVideos when a group is refreshed, so the new remote list replaces the
     * old rows instead of being added to them.
     */
    suspend fun deleteVideoByGroup(groupId: Int)
    fun getContentById(item: Wrap): String
    fun getQuizById(item: Wrap): String
    fun getVocabById(item: Wrap): String
    fun getMainItems(item: Item, favorite: Boolean): List<MoreItem>
    fun getItems(item: MoreItem, favorite: Boolean): List<MoreItem>
    fun getPronunciation(): Map<Item, List<MoreItem>>
    fun getPronunciationItems(item: MoreItem): List<MoreItem>
    fun getQuestions(table: TABLE): Map<Question, List<Answer>>
    fun getQuestions(item: Audio): Map<Question, List<Answer>>
    fun getContentWithId(item: MoreItem): String
    fun getMeaningWord(item: MoreItem): String
    fun updateFavorite(item: MoreItem): Int
    fun updateFavoriteItem(item: MoreItem): Int
}
