/*
 * Room DAO for cached lessons. Inserts replace rows whose primary key already exists, list queries
 * return Flows that emit again whenever the queried table changes, and deletes clear one group
 * (and, for audio, one type) of a tab. Each query picks rows by the tab text ('HOME', 'AUDIO' or
 * 'VIEW') together with the group id, ordered by order_id. The by-id getters are blocking and
 * return one column as a String.
 */
package com.app.module.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.app.module.data.local.entity.AudioEntity
import com.app.module.data.local.entity.HomeEntity
import com.app.module.data.local.entity.VideoEntity
import com.app.module.domain.model.Audio
import com.app.module.domain.model.Video
import kotlinx.coroutines.flow.Flow

@Dao
interface RoomDao {
    /** INSERT **/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHomes(items: List<HomeEntity>)

    /**
     * REPLACE deletes the conflicting row and inserts the new one, so a repeated id with the same
     * tab overwrites every column.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAudios(items: List<AudioEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideos(items: List<VideoEntity>)

    /** SELECT **/
    // Home
    @Query("SELECT * FROM home WHERE tab = 'HOME' AND group_id = :groupId ORDER BY order_id ASC")
    fun getHomeByGroup(groupId: Int): Flow<List<Audio>>


    // Audio
    @Query("SELECT * FROM home WHERE tab = 'AUDIO' AND group_id = :groupId And type = :type ORDER BY order_id ASC")
    fun getAudioByGroupAndType(groupId: Int, type: String): Flow<List<Audio>>

    // Video
    @Query("SELECT * FROM home WHERE tab = 'VIEW' AND group_id = :groupId ORDER BY order_id ASC")
    fun getVideoByGroup(groupId: Int): Flow<List<Video>>

    /** DELETE **/
    @Query(
        "DELETE FROM home " + "WHERE tab = 'HOME' AND group_id = :groupId"
    )
    /**
     * Clears exactly the rows that getHomeByGroup returns for the same group id.
     */
    suspend fun deleteHomeByGroup(groupId: Int)

    @Query(
        "DELETE FROM home " + "WHERE tab = 'AUDIO' " + "AND group_id = :groupId " + "AND type = :type"
    )
    suspend fun deleteAudioByGroupType(groupId: Int, type: String)

    @Query(
        "DELETE FROM home " + "WHERE tab = 'VIEW' " + "AND group_id = :groupId"
    )
    suspend fun deleteVideoByGroup(groupId: Int)

    /**
     * Not suspend, so it runs on the calling thread; the builder's allowMainThreadQueries permits
     * that on the main thread.
     */
    @Query("SELECT content FROM home WHERE id = :id")
    fun getHomeContentById(id: String): String

    @Query("SELECT quiz FROM home WHERE id = :id")
    fun getHomeQuizById(id: String): String

    @Query("SELECT vocab FROM home WHERE id = :id")
    fun getHomeVocabById(id: String): String

    /**
     * The home, audio and video content getters run the same SQL, so one id returns the same text
     * whichever of them is called.
     */
    @Query("SELECT content FROM home WHERE id = :id")
    fun getAudioContentById(id: String): String

    @Query("SELECT quiz FROM home WHERE id = :id")
    fun getAudioQuizById(id: String): String

    @Query("SELECT vocab FROM home WHERE id = :id")
    fun getAudioVocabById(id: String): String

    @Query("SELECT content FROM home WHERE id = :id")
    fun getVideoContentById(id: String): String

    @Query("SELECT quiz FROM home WHERE id = :id")
    fun getVideoQuizById(id: String): String

    @Query("SELECT vocab FROM home WHERE id = :id")
    fun getVideoVocabById(id: String): String


}
