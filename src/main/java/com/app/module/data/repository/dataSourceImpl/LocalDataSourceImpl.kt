/*
 * Implements local storage by splitting the work between two DAOs. Group-scoped home, audio and
 * video rows, their flows, and the per-item content, quiz and vocab text all go through roomDao.
 * Item lists, pronunciation, questions, meanings and favorites go through sqliteDao. Every method
 * delegates directly and keeps no state of its own, and the Wrap-based lookups pick their query
 * from the item's tab.
 */
package com.app.module.data.repository.dataSourceImpl

import com.app.module.data.local.dao.RoomDao
import com.app.module.data.local.dao.SqliteDao
import com.app.module.data.local.entity.AudioEntity
import com.app.module.data.local.entity.HomeEntity
import com.app.module.data.local.entity.VideoEntity
import com.app.module.data.repository.dataSource.LocalDataSource
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Audio
import com.app.module.domain.model.Item
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.Question
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Video
import com.app.module.domain.model.Wrap
import kotlinx.coroutines.flow.Flow

class LocalDataSourceImpl(private val roomDao: RoomDao, private val sqliteDao: SqliteDao) :
    LocalDataSource {
    override fun getHomeByGroup(groupId: Int): Flow<List<Audio>> {
        return roomDao.getHomeByGroup(groupId)
    }

    override suspend fun insertHomes(items: List<HomeEntity>) {
        roomDao.insertHomes(items)
    }

    override suspend fun deleteHomeByGroup(groupId: Int) {
        roomDao.deleteHomeByGroup(groupId)
    }

    override fun getAudioByGroupAndType(groupId: Int, table: TABLE): Flow<List<Audio>> {
        // TABLE.VIEWS maps to the type string "View", and every other TABLE value maps to "Mixer",
        // so an unexpected table reads mixer rows.
        return roomDao.getAudioByGroupAndType(groupId, if (table == TABLE.VIEWS) "View" else "Mixer")
    }

    override suspend fun insertAudios(items: List<AudioEntity>) {
        roomDao.insertAudios(items)
    }

    override suspend fun deleteAudioByGroupAndType(groupId: Int, table: TABLE) {
        // Uses the same TABLE-to-string mapping as the query above; the two must stay in sync or a
        // refresh would delete one type and read another.
        roomDao.deleteAudioByGroupType(groupId, if (table == TABLE.VIEWS) "View" else "Mixer")
    }

    override fun getVideoByGroup(groupId: Int): Flow<List<Video>> {
        return roomDao.getVideoByGroup(groupId)
    }

    override suspend fun insertVideos(items: List<VideoEntity>) {
        roomDao.insertVideos(items)
    }

    override suspend fun deleteVideoByGroup(groupId: Int) {
        roomDao.deleteVideoByGroup(groupId)
    }

    override fun getContentById(item: Wrap): String {
        // HOME and VIDEO get their own query, and any other tab falls through to the audio table,
        // so a new TABLE value is treated as audio unless a branch is added.
        return when (item.tab) {
            TABLE.HOME -> roomDao.getHomeContentById(item.id)
            TABLE.VIDEO -> roomDao.getVideoContentById(item.id)
            else -> roomDao.getAudioContentById(item.id)
        }
    }

    override fun getQuizById(item: Wrap): String {
        // Same tab routing as getContentById: anything other than HOME or VIDEO reads the audio
        // table.
        return when (item.tab) {
            TABLE.HOME -> roomDao.getHomeQuizById(item.id)
            TABLE.VIDEO -> roomDao.getVideoQuizById(item.id)
            else -> roomDao.getAudioQuizById(item.id)
        }
    }

    override fun getVocabById(item: Wrap): String {
        return when (item.tab) {
            TABLE.HOME -> roomDao.getHomeVocabById(item.id)
            TABLE.VIDEO -> roomDao.getVideoVocabById(item.id)
            else -> roomDao.getAudioVocabById(item.id)
        }
    }

    /**
     * Reads through sqliteDao, not roomDao, and is not suspend, so the caller decides which thread
     * runs it.
     */
    override fun getMainItems(item: Item, favorite: Boolean): List<MoreItem> {
        return sqliteDao.getMainItems(item, favorite)
    }

    override fun getItems(item: MoreItem, favorite: Boolean): List<MoreItem> {
        return sqliteDao.getItems(item, favorite)
    }

    override fun getPronunciation(): Map<Item, List<MoreItem>> {
        return sqliteDao.getPronunciation()
    }

    override fun getPronunciationItems(item: MoreItem): List<MoreItem> {
        return sqliteDao.getPronunciationItems(item)
    }

    override fun getQuestions(table: TABLE): Map<Question, List<Answer>> {
        return sqliteDao.getQuestions(table)
    }

    override fun getQuestions(item: Audio): Map<Question, List<Answer>> {
        return sqliteDao.getQuestions(item)
    }

    override fun getContentWithId(item: MoreItem): String {
        return sqliteDao.getContentWithId(item)
    }

    override fun getMeaningWord(item: MoreItem): String {
        return sqliteDao.getContentWithId(item)
    }

    /**
     * Passes the Int result of sqliteDao through unchanged.
     */
    override fun updateFavorite(item: MoreItem): Int {
        return sqliteDao.updateFavorite(item)
    }

    override fun updateFavoriteItem(item: MoreItem): Int {
        return sqliteDao.updateFavoriteItem(item)
    }
}
