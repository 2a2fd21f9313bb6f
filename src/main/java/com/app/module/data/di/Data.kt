/*
 * Builds the data layer once: provide creates the Room database and an HTTP client with a disk
 * cache. It then builds a local source over the Room and asset-database DAOs, and a remote source
 * over the Retrofit service. Finally it joins both into the repository that callers read. All
 * state sits in lateinit fields of this singleton, so provide must run before repository or
 * okHttpClient is read; reading either earlier throws UninitializedPropertyAccessException.
 */
package com.app.module.data.di

import android.content.Context
import androidx.room.Room
import com.app.module.data.local.AppDatabase
import com.app.module.data.local.dao.SqliteDao
import com.app.module.data.remote.ServiceApi
import com.app.module.data.repository.AppRepositoryImpl
import com.app.module.data.repository.dataSourceImpl.LocalDataSourceImpl
import com.app.module.data.repository.dataSourceImpl.RemoteDataSourceImpl
import com.app.module.domain.repository.AppRepository
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Data {

    private lateinit var database: AppDatabase

    lateinit var repository: AppRepository

    internal lateinit var okHttpClient: OkHttpClient

    fun provide(context: Context) {
        // allowMainThreadQueries lets the blocking String getters of RoomDao run on the main
        // thread. fallbackToDestructiveMigration rebuilds the tables, dropping cached rows, when
        // the schema version changes without a migration.
        database = Room.databaseBuilder(
            context, AppDatabase::class.java, "elllo.db"
        ).allowMainThreadQueries().fallbackToDestructiveMigration().build()

        val client = OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .cache(Cache(File(context.cacheDir, "http_cache"), 20L * 1024 * 1024))
            .build()

        // Must be set before retrofit is first read below, because its lazy initializer reads this
        // field.
        okHttpClient = client

        val localRepository = LocalDataSourceImpl(
            database.roomDao(), SqliteDao(context)
        )

        // A second provide call replaces okHttpClient, but retrofit keeps the client it was first
        // built with.
        val remoteRepository = RemoteDataSourceImpl(
            retrofit.create(ServiceApi::class.java)
        )

        repository = AppRepositoryImpl(
            localDataSource = localRepository,
            remoteDataSource = remoteRepository
        )
    }

    // The lesson server; the system property "lessons.url" points it elsewhere (at a local server in tests)
    private val baseUrl get() = System.getProperty("lessons.url", "https://lessons.example/parse/")!!

    // Built on first use, after provide() has set okHttpClient
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(baseUrl)
            .client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build()
    }


}
