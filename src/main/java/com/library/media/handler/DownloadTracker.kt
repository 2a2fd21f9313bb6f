/*
 * DownloadTracker keeps an in-memory map of completed downloads keyed by URI to answer
 * isDownloaded. The map is seeded from the download index at construction and then updated from
 * DownloadManager callbacks. startDownload sends an add request to MediaDownloadService and stores
 * a callback that later receives state changes.
 */
package com.library.media.handler

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadIndex
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.library.media.di.Media
import com.library.media.service.MediaDownloadService
import java.io.IOException
import java.util.HashMap

@UnstableApi
class DownloadTracker(val context: Context, downloadManager: DownloadManager = Media.downloadManager) : DownloadManager.Listener {
    private val downloadIndex: DownloadIndex = downloadManager.downloadIndex
    /**
     * Only completed downloads are put here, and this class never removes entries.
     */
    private val downloads = HashMap<Uri, Download>()
    /**
     * A single slot: a later startDownload replaces it, and it fires for every download's change,
     * not only the one started.
     */
    private var onDownload: ((state: Int) -> Unit)? = null

    init {
        loadDownloads()
        downloadManager.addListener(this)
    }

    /**
     * Matches only when the string parses to a Uri equal to the request's URI.
     */
    fun isDownloaded(uri: String): Boolean {
        val download = downloads[Uri.parse(uri)]
        return download != null && download.state == Download.STATE_COMPLETED
    }

    private fun loadDownloads() {
        try {
            downloadIndex.getDownloads(Download.STATE_COMPLETED).use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    val download = loadedDownloads.download
                    downloads[download.request.uri] = download
                }
            }
        } catch (e: IOException) {
            // An IOException is swallowed, leaving the map with whatever entries were read before
            // the failure.
            e.localizedMessage
        }
    }

    fun startDownload(mediaItem: MediaItem, onDownload: (state: Int) -> Unit) {
        this.onDownload = onDownload
        // checkNotNull throws IllegalStateException when the item was built without a URI.
        val downloadRequest = DownloadRequest.Builder(
            mediaItem.mediaId, checkNotNull(mediaItem.localConfiguration).uri
        ).build()
        // The last argument false asks that the service not be started in the foreground.
        DownloadService.sendAddDownload(
            context,
            MediaDownloadService::class.java,
            downloadRequest,
            false
        )

    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        // Other states, such as downloading, are not stored but still reach the callback.
        if (download.state == Download.STATE_COMPLETED) {
            downloads[download.request.uri] = download
        }
        onDownload?.invoke(download.state)
    }
}
