package com.app.module.data.repository

import com.app.module.data.remote.mapper.toEntity
import com.app.module.domain.model.Audio
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import java.io.IOException
import retrofit2.HttpException

/**
 * Network-bound resource for the home entries of a group.
 *
 * Emits the cached rows first, then replaces the stored rows with the remote ones and
 * emits the local query. On an HTTP or IO failure only the local query is emitted.
 *
 * @param groupId group of the local query
 * @param deleteGroupId group whose stored rows are deleted before the insert
 * @param remoteGroupId group requested from the remote source
 */
class AppRepositoryImplGetHomeByGroupInlinedNetworkBoundResourceDefaultClosure(
    private val repository: AppRepositoryImpl,
    private val groupId: Int,
    deleteRepository: AppRepositoryImpl,
    private val deleteGroupId: Int,
    remoteRepository: AppRepositoryImpl,
    private val remoteGroupId: Int,
) : suspend (FlowCollector<List<Audio>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<Audio>>) {
        val data = repository.localDataSource.getHomeByGroup(groupId = groupId).first()
        collector.emit(data)
        val result = try {
            (repository.remoteDataSource.getHomeByGroup(remoteGroupId)).let { list ->
                repository.localDataSource.deleteHomeByGroup(deleteGroupId)
                repository.localDataSource.insertHomes((list.map { it.toEntity() }))
            }
            repository.localDataSource.getHomeByGroup(groupId)
        } catch (httpException: HttpException) {
            repository.localDataSource.getHomeByGroup(groupId)
        } catch (ioException: IOException) {
            repository.localDataSource.getHomeByGroup(groupId)
        }
        collector.emitAll(result)
    }
}
