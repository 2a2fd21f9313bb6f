package com.library.media.service

import android.app.Notification
import android.content.Context

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler

import com.library.media.R
import com.library.media.di.Media

/**
 * A required service to manage downloads.
 */
class MediaDownloadService : DownloadService(
    1,
    DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    "download_channel",
    R.string.download_channel_name,
    R.string.download_channel_description
) {
    override fun getDownloadManager(): DownloadManager = Media.downloadManager

    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        val notificationHelper = provideDownloadNotificationHelper(this)

        return notificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_downloading_24,
            null,
            null,
            downloads,
            notMetRequirements
        )
    }

    /**
     * Build a notification helper
     * @param context the context to use for building the notification helper
     * @return the notification helper to use for building the notification
     */
    private fun provideDownloadNotificationHelper(context: Context):
            DownloadNotificationHelper =
        DownloadNotificationHelper(context, "download_channel")
}
