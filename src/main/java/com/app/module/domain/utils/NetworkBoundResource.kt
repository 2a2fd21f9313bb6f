package com.app.module.domain.utils

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

fun <ResultType, RequestType> networkBoundResource(
    fetchFromLocal: () -> Flow<ResultType>,
    shouldFetchFromRemote: (ResultType) -> Boolean = { true },
    fetchFromRemote: suspend () -> RequestType,
    saveRemoteData: suspend (RequestType) -> Unit
) = flow {
    val local = fetchFromLocal().first()
    if (shouldFetchFromRemote.invoke(local)) {
        emit(local)
        try {
            val remote = fetchFromRemote()
            saveRemoteData(remote)
        } catch (ex: HttpException) {
            // Remote failure: fall back to the local data below
        } catch (ex: IOException) {
            // Remote failure: fall back to the local data below
        }
    }
    emitAll(fetchFromLocal())
}
