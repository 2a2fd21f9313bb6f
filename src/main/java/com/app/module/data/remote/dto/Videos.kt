/*
 * Wraps the list of VideoDto records carried under the results field.
 */
package com.app.module.data.remote.dto

data class Videos(
    val results: List<VideoDto>
)
