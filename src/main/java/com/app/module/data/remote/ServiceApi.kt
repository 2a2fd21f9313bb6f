/*
 * Retrofit suspend GET calls to three Parse classes, each sending a fixed application-id header
 * and returning a wrapper whose results list holds the matched records.
 */
package com.app.module.data.remote

import com.app.module.data.remote.dto.Audios
import com.app.module.data.remote.dto.Homes
import com.app.module.data.remote.dto.Videos
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ServiceApi {
    /**
     * where takes a JSON constraint string, and order takes sort field names, where a leading
     * minus means descending.
     */
    @Headers("X-Parse-Application-Id: RU5HUE9EX0FQUF9JRA==")
    @GET("classes/EllloAudio")
    suspend fun getAudioByGroupAndType(
        @Query("where") where: String,
        @Query("order") order: String,
    ): Audios

    @Headers("X-Parse-Application-Id: RU5HUE9EX0FQUF9JRA==")
    @GET("classes/EllloVideo")
    suspend fun getVideoByGroup(
        @Query("where") where: String,
        @Query("order") order: String,
    ): Videos

    /**
     * Only this call passes limit, so the other two use the server's default page size.
     */
    @Headers("X-Parse-Application-Id: RU5HUE9EX0FQUF9JRA==")
    @GET("classes/EllloHome")
    suspend fun getHomeByGroup(
        @Query("where") where: String,
        @Query("order") order: String,
        @Query("limit") limit: Int
    ): Homes
}
