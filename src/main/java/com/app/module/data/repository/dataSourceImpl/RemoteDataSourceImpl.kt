/*
 * Queries the remote service for a group's home, audio and video items and returns each response's
 * results list. Each call builds a JSON filter string from the group id and passes it to
 * ServiceApi along with a sort field.
 */
package com.app.module.data.repository.dataSourceImpl

import com.app.module.data.remote.ServiceApi
import com.app.module.data.remote.dto.AudioDto
import com.app.module.data.remote.dto.HomeDto
import com.app.module.data.remote.dto.VideoDto
import com.app.module.data.repository.dataSource.RemoteDataSource
import com.app.module.domain.model.TABLE

class RemoteDataSourceImpl(
    private val serviceApi: ServiceApi
) : RemoteDataSource {

    override suspend fun getHomeByGroup(groupId: Int): List<HomeDto> =
        serviceApi.getHomeByGroup("""{"groupId":$groupId}""", "orderId", Int.MAX_VALUE).results

    override suspend fun getAudioByGroupAndType(groupId: Int, table: TABLE): List<AudioDto> {
        // Every TABLE value other than VIEWS maps to the type Mixer.
        val type = if (table == TABLE.VIEWS) "View" else "Mixer"
        return serviceApi.getAudioByGroupAndType("""{"groupId":$groupId, "type": "$type"}""", "-orderId").results
    }

    override suspend fun getVideoByGroup(groupId: Int): List<VideoDto> =
        serviceApi.getVideoByGroup("""{"groupId":$groupId}""", "-orderId").results

}
