/*
 * Wraps local data source reads in cold flows that emit one value each, and turns an IOException
 * into a fallback value (an error message string, an empty list or an empty map) so collectors do
 * not get that exception. Lesson lists are routed by the menu item's table: TABLE.HOME goes to
 * getHomeByGroup and every other table goes to getAudioByGroupAndType. Both of those build their
 * flow from a closure object that receives this repository and the group id, plus the table for
 * audio. The synchronous methods call the local source directly and catch nothing.
 */
package com.app.module.data.repository

import com.app.module.data.repository.dataSource.LocalDataSource
import com.app.module.data.repository.dataSource.RemoteDataSource
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Audio
import com.app.module.domain.model.Item
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.Question
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Video
import com.app.module.domain.model.Wrap
import com.app.module.domain.repository.AppRepository
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * remoteDataSource is a var, so it can be reassigned after construction. localDataSource is fixed.
 */
class AppRepositoryImpl(internal val localDataSource: LocalDataSource, internal var remoteDataSource: RemoteDataSource) :
    AppRepository {

    /**
     * For example, a MenuItem with table HOME and id 3 gives getHomeByGroup(3). Any other table
     * passes both the id and that table on.
     */
    override fun getLessonsByItem(item: MenuItem): Flow<List<Audio>> {
        return if (item.table == TABLE.HOME)
            getHomeByGroup(item.id)
        else
            getAudioByGroupAndType(item.id, item.table)
    }

    override fun getContentById(item: Wrap): Flow<String> {
        // The flow is cold, so the local read runs on each collection and not when this method is
        // called.
        return flow {
            try {
                emit(localDataSource.getContentById(item))
            } catch (e: IOException) {
                // This message is emitted in place of content. A collector can only tell it from
                // real content by comparing the text.
                emit("An unexpected error occured")
            }
        }
    }

    override fun getQuizById(item: Wrap): Flow<String> {
        return flow {
            try {
                emit(localDataSource.getQuizById(item))
            } catch (e: IOException) {
                emit("An unexpected error occured")
            }
        }
    }

    override fun getVocabById(item: Wrap): Flow<String> {
        return flow {
            try {
                emit(localDataSource.getVocabById(item))
            } catch (e: IOException) {
                emit("An unexpected error occured")
            }
        }
    }

    override fun getMainItems(item: Item, favorite: Boolean): Flow<List<MoreItem>> {
        return flow {
            try {
                emit(localDataSource.getMainItems(item, favorite))
            } catch (e: IOException) {
                // Only IOException is replaced by an empty list. Any other exception still reaches
                // the collector.
                emit(emptyList())
            }
        }
    }

    override fun getItems(item: MoreItem, favorite: Boolean): Flow<List<MoreItem>> {
        return flow {
            try {
                emit(localDataSource.getItems(item, favorite))
            } catch (e: IOException) {
                emit(emptyList())
            }
        }
    }

    override fun getPronunciation(): Flow<Map<Item, List<MoreItem>>> {
        return flow {
            try {
                emit(localDataSource.getPronunciation())
            } catch (e: IOException) {
                // The empty map is the fallback for pronunciation groups that could not be read.
                val hashmap = hashMapOf<Item, List<MoreItem>>()
                emit(hashmap)
            }
        }
    }

    override fun getPronunciationItems(item: MoreItem): Flow<List<MoreItem>> {
        return flow {
            try {
                emit(localDataSource.getPronunciationItems(item))
            } catch (e: IOException) {
                emit(emptyList())
            }
        }
    }

    override fun getQuestions(table: TABLE): Flow<Map<Question, List<Answer>>> {
        return flow {
            try {
                emit(localDataSource.getQuestions(table))
            } catch (e: Exception) {
                val hashmap = hashMapOf<Question, List<Answer>>()
                emit(hashmap)
            }
        }
    }

    override fun getQuestions(item: Audio): Flow<Map<Question, List<Answer>>> {
        return flow {
            try {
                emit(localDataSource.getQuestions(item))
            } catch (e: Exception) {
                val hashmap = hashMapOf<Question, List<Answer>>()
                emit(hashmap)
            }
        }
    }

    override fun getContentWithId(item: MoreItem): Flow<String> {
        return flow {
            try {
                emit(localDataSource.getContentWithId(item))
            } catch (e: IOException) {
                emit("An unexpected error occured")
            }
        }
    }

    /**
     * This reads the same content as getContentWithId, but synchronously and without a catch, so
     * an IOException reaches the caller.
     */
    override fun getMeaningWord(item: MoreItem): String {
        return localDataSource.getContentWithId(item)
    }

    /**
     * The returned Int comes unchanged from the local source.
     */
    override fun updateFavorite(item: MoreItem): Int {
        return localDataSource.updateFavorite(item)
    }

    override fun updateFavoriteItem(item: MoreItem): Int {
        return localDataSource.updateFavoriteItem(item)
    }

    /**
     * The closure receives this repository and groupId three times each, and the flow runs it only
     * when collected.
     */
    private fun getHomeByGroup(groupId: Int): Flow<List<Audio>> = flow(
        AppRepositoryImplGetHomeByGroupInlinedNetworkBoundResourceDefaultClosure(
            this, groupId, this, groupId, this, groupId
        )
    )

    private fun getAudioByGroupAndType(groupId: Int, table: TABLE): Flow<List<Audio>> = flow(
        AppRepositoryImplGetAudioByGroupAndTypeInlinedNetworkBoundResourceDefaultClosure(
            this, groupId, table, this, groupId, table, this, groupId, table
        )
    )

    /**
     * The group id is passed three times, in the same way as the closures above.
     */
    override fun getVideoByGroup(groupId: Int): Flow<List<Video>> =
        getVideoByGroupNetworkBound(groupId, groupId, groupId)
}
