package com.app.module.data.repository

import com.app.module.data.remote.mapper.toEntity
import com.app.module.domain.model.Audio
import com.app.module.domain.model.TABLE
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import java.io.IOException
import retrofit2.HttpException

/**
 * Network-bound resource for the audio of a group and table.
 *
 * Emits the cached rows first, then replaces the stored rows with the remote ones and
 * emits the local query. On an HTTP or IO failure only the local query is emitted.
 *
 * @param groupId group of the local query
 * @param table table of the local query
 * @param deleteGroupId group whose stored rows are deleted before the insert
 * @param deleteTable table whose stored rows are deleted before the insert
 * @param remoteGroupId group requested from the remote source
 * @param remoteTable table requested from the remote source
 */
class AppRepositoryImplGetAudioByGroupAndTypeInlinedNetworkBoundResourceDefaultClosure(
    private val repository: AppRepositoryImpl,
    private val groupId: Int,
    private val table: TABLE,
    deleteRepository: AppRepositoryImpl,
    private val deleteGroupId: Int,
    private val deleteTable: TABLE,
    remoteRepository: AppRepositoryImpl,
    private val remoteGroupId: Int,
    private val remoteTable: TABLE,
) : suspend (FlowCollector<List<Audio>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<Audio>>) {
        val data = repository.localDataSource.getAudioByGroupAndType(groupId = groupId, table = table).first()
        collector.emit(data)
        val result = try {
            (repository.remoteDataSource.getAudioByGroupAndType(remoteGroupId, remoteTable)).let { list ->
                repository.localDataSource.deleteAudioByGroupAndType(
                    deleteGroupId,
                    deleteTable
                )
                repository.localDataSource.insertAudios((list.map { it.toEntity() }))
            }
            repository.localDataSource.getAudioByGroupAndType(groupId, table)
        } catch (httpException: HttpException) {
            repository.localDataSource.getAudioByGroupAndType(groupId, table)
        } catch (ioException: IOException) {
            repository.localDataSource.getAudioByGroupAndType(groupId, table)
        }
        collector.emitAll(result)
    }
}
