/*
 * Media builds the shared media3 playback and download objects and exposes them through lateinit
 * properties. provide creates one SimpleCache and hands it both to the DownloadManager, which
 * fills it, and to the CacheDataSource factory given to PlaybackManager, so playback reads
 * finished downloads from the same folder. provide must run before any of the three properties is
 * read, or reading them throws UninitializedPropertyAccessException.
 */
package com.library.media.di

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import com.library.media.handler.DownloadTracker
import com.library.media.handler.PlaybackManager
import com.library.media.ui.PlayerViewModel
import java.io.File
import java.util.concurrent.Executor

object Media {
    private fun provideHttpDataSourceFactory(): DataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setUserAgent("Mozilla/5.0 (Windows NT 10.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/113.0.0.0 Safari/537.36")
            .setConnectTimeoutMs(5000)
    }

    /**
     * A null write sink factory makes this source read-only over the cache: streamed bytes are not
     * stored, so only downloads fill the cache.
     */
    private fun provideDataSourceFactory(downloadCache: Cache): CacheDataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(downloadCache)
            .setUpstreamDataSourceFactory(provideHttpDataSourceFactory())
            .setCacheWriteDataSinkFactory(null)
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so files then go
     * under internal filesDir.
     */
    private fun provideDownloadDirectory(context: Context) =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "audios")

    private fun provideDatabaseProvider(context: Context): DatabaseProvider =
        StandaloneDatabaseProvider(context)

    fun provide(context: Context) {
        // One cache instance is shared by downloads and playback
        val cache = SimpleCache(
            provideDownloadDirectory(context),
            NoOpCacheEvictor(),
            provideDatabaseProvider(context)
        )
        // Executor(Runnable::run) runs each submitted task directly on the thread that submits it
        // instead of on a pool.
        downloadManager = DownloadManager(
            context,
            provideDatabaseProvider(context),
            cache,
            provideHttpDataSourceFactory(),
            Executor(Runnable::run)
        )
        // Allows up to five downloads to run at the same time.
        downloadManager.setMaxParallelDownloads(5)

        playbackManager = PlaybackManager(
            context,
            provideDataSourceFactory(cache),
            provideDownloadTracker(context, downloadManager)
        )
        playerViewModel = PlayerViewModel(
            context,
            playbackManager
        )
    }

    /**
     * Internal so DownloadTracker's default constructor argument can read it.
     */
    internal lateinit var downloadManager: DownloadManager
    lateinit var playbackManager: PlaybackManager
    lateinit var playerViewModel: PlayerViewModel

    private fun provideDownloadTracker(context: Context, downloadManager: DownloadManager) =
        DownloadTracker(context, downloadManager)
}
