/*
 * Fetches raw DTO lists for a group from the network; callers map them to entities and store them
 * locally.
 */
package com.app.module.data.repository.dataSource

import com.app.module.data.remote.dto.AudioDto
import com.app.module.data.remote.dto.HomeDto
import com.app.module.data.remote.dto.VideoDto
import com.app.module.domain.model.TABLE

interface RemoteDataSource {
    suspend fun getHomeByGroup(groupId: Int): List<HomeDto>
    suspend fun getAudioByGroupAndType(groupId: Int, table: TABLE): List<AudioDto>
    suspend fun getVideoByGroup(groupId: Int): List<VideoDto>
}
