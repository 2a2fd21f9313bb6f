/*
 * Holds one video record: a numeric group id and seven string fields.
 */
package com.app.module.data.remote.dto

data class VideoDto(
    val objectId: String,
    val groupId: Int,
    val title: String,
    val video: String,
    val content: String,
    val quiz : String,
    val vocab : String,
    val image: String
)
