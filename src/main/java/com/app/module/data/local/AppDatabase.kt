/*
 * Room database holding the home, audio and video entity tables at schema version 2; exportSchema
 * = false writes no schema file, and roomDao returns Room's generated DAO.
 */
package com.app.module.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.app.module.data.local.dao.RoomDao
import com.app.module.data.local.entity.AudioEntity
import com.app.module.data.local.entity.HomeEntity
import com.app.module.data.local.entity.VideoEntity

@Database(
    entities = [
        HomeEntity::class, AudioEntity::class, VideoEntity::class
    ], version = 2, exportSchema = false
)


abstract class AppDatabase : RoomDatabase() {
    abstract fun roomDao(): RoomDao
}
