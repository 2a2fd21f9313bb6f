/*
 * Emits a group's cached videos once, refreshes them from the remote source, then streams the
 * local store, so collectors see cached data even when the network fails.
 */
package com.app.module.data.repository

import com.app.module.data.remote.mapper.toEntity
import com.app.module.domain.model.Video
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import java.io.IOException

fun AppRepositoryImpl.getVideoByGroupNetworkBound(
    localGroupId: Int,
    deleteGroupId: Int,
    remoteGroupId: Int
): Flow<List<Video>> = flow {
    val localVideo = localDataSource.getVideoByGroup(localGroupId).first()
    emit(localVideo)
    try {
        val remoteVideos = remoteDataSource.getVideoByGroup(remoteGroupId)
        // Reached only after the remote fetch succeeds, so an HTTP or IO error leaves the old rows
        // untouched.
        localDataSource.deleteVideoByGroup(deleteGroupId)
        localDataSource.insertVideos(remoteVideos.map { it.toEntity() })
    } catch (_: HttpException) {
        // Network failure: keep serving the cached videos
    } catch (_: IOException) {
    }
    emitAll(localDataSource.getVideoByGroup(localGroupId))
}
